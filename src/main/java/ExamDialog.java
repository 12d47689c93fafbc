/*
 * Lets an administrator add an exam, or pick one from a combo box and update or remove it, and
 * keeps the exam file and the product list in step. The constructor builds the form, lists every
 * exam in edit mode and shows the first one through showExam, which sets currentExam.
 * actionPerformed validates the fields, removes the chosen exam with its product or builds a new
 * exam with a default product, then adds both back for mode 1. Finally it reloads the exams into
 * the admin panel and closes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Admin dialog to add (editMode false, mode 1), update (true, 1) or remove (true, 2) an exam.
 * Element i of prodlist.pdb is the product of exam i, so every change to exam.edb makes the same
 * change to the product list: an update takes the exam and its product out and appends both again.
 */
public class ExamDialog extends JDialog implements ActionListener {

	/**
	 * The panel that gets the reloaded exam repository and a new exam session once a change is
	 * saved.
	 */
	private AdminPanel admin;
	private boolean editMode;
	private int mode;
	/**
	 * Loaded once when the dialog is built, so combo index i and getExam(i) refer to the same
	 * exam.
	 */
	private ExamDatabase2 examRepository = new ExamDatabase2();
	/**
	 * The exam on screen in edit mode, as set by showExam; when adding, actionPerformed replaces
	 * it with a freshly built exam.
	 */
	private ExamDefinition currentExam;

	private JComboBox examCombo = new JComboBox();
	private JTextField topicField = new JTextField(16);
	private JTextField categoryField = new JTextField(16);
	private JTextField titleField = new JTextField(16);
	private JTextField subjectField = new JTextField(16);
	private JButton primaryButton;
	private JButton cancelButton = new JButton("Cancel");

	private Color darkColor = new Color(95, 117, 139);
	private Color lightColor = new Color(219, 223, 234);
	private Color backgroundColor = new Color(232, 224, 217);

	public ExamDialog(ExamFrame owner, AdminPanel admin, boolean editMode, int mode) {
		super(owner, true);
		this.admin = admin;
		this.editMode = editMode;
		this.mode = mode;

		Container contentPane = getContentPane();
		JPanel formPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		formPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		formPanel.setBackground(backgroundColor);
		// In edit mode the topic field is read-only, because the topic identifies the exam and is
		// the name of its paired product.
		if (editMode) {
			setTitle(mode == 2 ? "Remove Exam" : "Update Exam");
			primaryButton = new JButton(mode == 2 ? "Remove Exam" : "Apply Changes");
			for (int i = 0; i < examRepository.getExamCount(); i++) {
				ExamDefinition exm = examRepository.getExam(i);
				examCombo.addItem(exm.getCategory() + " - " + exm.getTitle());
			}
			formPanel.add(new JLabel("Exam :"));
			formPanel.add(examCombo);
			topicField.setEditable(false);
		} else {
			setTitle("Add Exam");
			primaryButton = new JButton("Add Exam");
		}
		formPanel.add(new JLabel("Exam ID :"));
		formPanel.add(topicField);
		formPanel.add(new JLabel("Exam Number :"));
		formPanel.add(categoryField);
		formPanel.add(new JLabel("Exam Title :"));
		formPanel.add(titleField);
		formPanel.add(new JLabel("Subject :"));
		formPanel.add(subjectField);
		// For removal the remaining fields are read-only too, so the form only shows the exam that
		// will be deleted.
		if (mode == 2) {
			categoryField.setEditable(false);
			titleField.setEditable(false);
			subjectField.setEditable(false);
		}
		contentPane.setBackground(backgroundColor);
		contentPane.add(formPanel, BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(darkColor);
		primaryButton.setBackground(lightColor);
		cancelButton.setBackground(lightColor);
		buttonPanel.add(primaryButton);
		buttonPanel.add(cancelButton);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		primaryButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// A change of selection fires a DESELECTED and a SELECTED event, so acting only on
		// SELECTED loads the new exam once.
		examCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					showExam(examCombo.getSelectedIndex());
				}
			}
		});
		// Fills the form and currentExam before the user touches the combo; with no exams,
		// currentExam stays null.
		if (editMode && examRepository.getExamCount() > 0) {
			showExam(0);
		}
	}

	private void showExam(int index) {
		currentExam = examRepository.getExam(index);
		topicField.setText(currentExam.getTopic());
		categoryField.setText(currentExam.getCategory());
		titleField.setText(currentExam.getTitle());
		subjectField.setText(currentExam.getSubject());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(cancelButton)) {
			dispose();
			return;
		}
		// Topic, category and title are required, and blank-only text counts as empty; subject may
		// be left empty.
		if (topicField.getText().trim().length() == 0 || categoryField.getText().trim().length() == 0
				|| titleField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the exam ID, number and title.",
					"Exam Admin", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only a new exam can clash with an existing topic, since the topic field cannot be edited
		// in edit mode.
		if (!editMode && examRepository.findExam(topicField.getText().trim()) != null) {
			JOptionPane.showMessageDialog(this, "An exam with this ID already exists.",
					"Exam Admin", JOptionPane.ERROR_MESSAGE);
			return;
		}
		ExamDatabase examDatabase = new ExamDatabase();
		ProductStore productStore = new ProductStore();
		Settings product;
		if (editMode) {
			// Product i belongs to exam i, so the product is fetched by the combo index before the
			// exam and product are removed.
			product = new ProductList().getProduct(examCombo.getSelectedIndex());
			examDatabase.removeExam(currentExam);
			productStore.removeProduct(product);
		} else {
			// fillSampleData supplies the defaults, and the lines below override them; for topic
			// 201 the bank file becomes JM201.qdb.
			currentExam = new ExamDefinition();
			examDatabase.fillSampleData(currentExam);
			String topic = topicField.getText().trim();
			currentExam.setTopic(topic);
			currentExam.setSummary("JM" + topic + ".qdb");
			currentExam.setLabel("SD" + topic + ".qdb");
			PossessionSection section = new PossessionSection();
			section.setSection("Section 1");
			section.setNumber(1);
			currentExam.addSection(section);
			product = new Settings();
			product.setName(topic);
			product.setNote("DEMO");
			// A question bank is only created when its file is missing, so an existing bank for
			// the same topic is kept.
			if (!new File("./data/" + currentExam.getSummary()).exists()) {
				new QuestionStore(currentExam.getSummary()).initDefaultDb();
			}
			// the admin screen's question spinner allows no more than the bank holds
			currentExam.setNumQuestions(new QuestionSelector(currentExam).getNumQuestions());
		}
		// Mode 1 writes the edited fields and appends the exam and its product again, so an
		// updated exam moves to the end of both lists. Mode 2 skips this, so the removal stands.
		if (mode == 1) {
			currentExam.setCategory(categoryField.getText().trim());
			currentExam.setTitle(titleField.getText().trim());
			currentExam.setSubject(subjectField.getText().trim());
			examDatabase.addExam(currentExam);
			productStore.addProduct(product);
		}
		// A new repository rereads the stored exams; the session is only replaced when at least
		// one exam is left, and it starts on the first one.
		ExamDatabase2 exams = new ExamDatabase2();
		admin.setExamRepository(exams);
		if (exams.getExamCount() > 0) {
			admin.setExamSession(new QuestionSelector(exams.getExam(0)));
		}
		dispose();
	}
}
