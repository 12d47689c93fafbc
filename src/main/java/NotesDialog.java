/*
 * Modal dialog for editing the free-text note stored in the response field of the current
 * question. The constructor picks the question from ExamFrame's static question index, copies its
 * text, then builds the layout. Save writes the edited text back to the question and persists it
 * through a QuestionStore built from the current exam's summary; Delete clears the note and
 * persists it the same way; Cancel and the close box dispose without saving. Button labels come
 * from the owner frame's resource bundle.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class NotesDialog extends JDialog implements ActionListener
{
	static int width = 400;
	static int height = 500;
	private Container contentPane;
	private JPanel mainPanel;
	private JPanel notePanel;
	private JPanel southPanel;
	private JPanel buttonBar;
	private JLabel headerLabel;
	private JLabel footerLabel;
	private JButton saveButton;
	private JButton cancelButton;
	private JButton deleteButton;
	private JPanel leftButtonPanel;
	private JPanel rightButtonPanel;
	private JTextArea noteArea;
	private JScrollPane scrollPane;
	private String headerText;
	private String footerText;
	private EmptyBorder paddingBorder;
	private BevelBorder bevelBorder;
	/**
	 * Dark is used for the button bar, medium for the note panel and pale for the button
	 * backgrounds.
	 */
	private Color darkColor = new Color(95,117,139);
	private Color mediumColor = new Color(143,161,179);
	private Color paleColor = new Color (219,223,234);
	ExamFrame owner;
	ExamDatabase2 model;
	QuestionSelector examData;
	Question noteRecord;
	String noteText;
	private int questionIndex;
	private int questionCount;
	ResourceBundle messages;

	public NotesDialog(ExamFrame owner, ExamDatabase2 model,
										  QuestionSelector examData)
	{
		// true makes the dialog modal, so showing it blocks the caller until dispose.
		super(owner, true);
		this.model = model;
		this.examData = examData;
		this.owner = owner;
		// The bundle must hold the keys deletenotes, savenotes and cancelnotes used in buildUi;
		// ResourceBundle.getString throws MissingResourceException for a missing key.
		messages = this.owner.getBundle();
		// The note edited belongs to the question at the index returned by
		// ExamFrame.getQuestionIndex().
		questionIndex = ExamFrame.getQuestionIndex();
		// Used only for the "of N" count in the header.
		questionCount = this.examData.getSelectedCount();
		noteRecord = this.examData.getQuestion(questionIndex);
		// buildUi calls trim on this text, so the question's response must not be null.
		noteText = noteRecord.getResponse();
		if (ExamApp.debug) System.out.println(noteText);
		buildUi();
		// pack sizes the dialog from its components' preferred sizes, so it has to run after
		// buildUi.
		pack();
	}

	public void buildUi()
	{
		setTitle("Notes");
		contentPane = getContentPane();
		mainPanel = new JPanel(new BorderLayout());
		paddingBorder = new EmptyBorder(5,5,5,5);
		bevelBorder = new BevelBorder(BevelBorder.LOWERED);
		mainPanel.setBorder(new CompoundBorder(paddingBorder,bevelBorder));
		notePanel = new JPanel(new BorderLayout());
		notePanel.setBackground(mediumColor);
		// The index is zero-based, so the header shows index + 1: index 4 of 20 reads "question 5
		// of 20".
		headerText = "<html><font color=white>Write your notes for "+
								 "question</font> <font color=yellow>"+
								 (this.questionIndex+1)+"</font><font color=white>"+
								 " of</font> <font color=yellow>"+questionCount+"</font>"+
								 "</html>";
		headerLabel = new JLabel(headerText,SwingConstants.CENTER);
		headerLabel.setBorder(paddingBorder);
		notePanel.add(headerLabel, BorderLayout.NORTH);
		noteArea = new JTextArea();
		noteArea.setBackground(mediumColor);
		// Cleared first, then the existing note is appended and the caret moved to the start so
		// the top of a long note is in view.
		noteArea.setText(null);
		noteArea.setToolTipText("Write your notes here");
		// This white background replaces the medium colour set on the area just above.
		noteArea.setBackground(Color.white);
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteArea.setOpaque(true);
		noteArea.setEditable(true);
		noteArea.append(noteText);
		noteArea.setCaretPosition(0);
		scrollPane = new JScrollPane(noteArea);
		scrollPane.setBorder(paddingBorder);
		scrollPane.setBackground(mediumColor);
		notePanel.add(scrollPane, BorderLayout.CENTER);
		footerText = "<html><body><font color=white>Click <b>SAVE</b> to save "+
								 "your notes.</font> </body></html>";
		footerLabel = new JLabel(footerText,SwingConstants.CENTER);
		footerLabel.setBorder(paddingBorder);
		notePanel.add(footerLabel, BorderLayout.SOUTH);
		mainPanel.add(notePanel, BorderLayout.CENTER);
		southPanel = new JPanel(new BorderLayout());
		southPanel.add(new JSeparator(SwingConstants.HORIZONTAL),BorderLayout.NORTH);
		buttonBar = new JPanel(new BorderLayout());
		buttonBar.setBackground(darkColor);
		leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftButtonPanel.setBackground(darkColor);
		deleteButton = new JButton(messages.getString("deletenotes"));
		deleteButton.setToolTipText("Delete Notes and Close.");
		leftButtonPanel.add(deleteButton);
		buttonBar.add(leftButtonPanel, BorderLayout.WEST);
		rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		rightButtonPanel.setBackground(darkColor);
		saveButton = new JButton(messages.getString("savenotes"));
		cancelButton = new JButton(messages.getString("cancelnotes"));
		// Save takes Cancel's preferred size so the two right-hand buttons match.
		saveButton.setPreferredSize(cancelButton.getPreferredSize());
		rightButtonPanel.add(saveButton);
		saveButton.setToolTipText("Save Notes and Close.");
		cancelButton.setToolTipText("Cancel Notes and Close.");
		rightButtonPanel.add(cancelButton);
 		buttonBar.add(rightButtonPanel, BorderLayout.EAST);
		southPanel.add(buttonBar, BorderLayout.SOUTH);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		// The close box goes to closeWindow, which disposes without saving, as Cancel does.
		addWindowListener(new WindowAdapter()
									{
										public void windowClosing(WindowEvent e)
										{
											closeWindow(e);
										}
									} );
		// Delete is shown only when a non-blank note exists; whitespace-only text counts as empty.
		if (noteText.trim().length()==0)
			deleteButton.setVisible(false);
		else deleteButton.setVisible(true);
		saveButton.setBackground(paleColor);
		cancelButton.setBackground(paleColor);
		deleteButton.setBackground(paleColor);
		saveButton.setMnemonic(KeyEvent.VK_S);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		deleteButton.setMnemonic(KeyEvent.VK_D);
		deleteButton.addActionListener(this);
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(cancelButton))
		{
			dispose();
		}
		else if (e.getSource().equals(saveButton))
		{
			// Whitespace-only text is stored as an empty string; any other text is stored
			// untrimmed.
			String noteValue = noteArea.getText();
			if (noteValue.trim().length()!=0)
			{
				if (ExamApp.debug) System.out.println("Notes added.");
				noteRecord.setResponse(noteValue);
			}
			else noteRecord.setResponse("");
			// This local holds the definition for ExamFrame's current exam id and hides the
			// examData field; its summary is passed to the QuestionStore that persists the note.
			ExamDefinition examData = model.getExam(ExamFrame.getExamId());
			QuestionStore dbStore = new QuestionStore(examData.getSummary());
			dbStore.updateNotes(noteRecord);
			dispose();
		}
		else if (e.getSource().equals(deleteButton))
		{
			// Only a non-blank area clears the record: if the user first erases note "abc" from
			// the area and then clicks Delete, the record still holds "abc" and that is what gets
			// persisted.
			if (noteArea.getText().trim().length()!=0)
			{
				noteRecord.setResponse("");
				noteArea.setText("");
				if (ExamApp.debug) System.out.println("Notes cleared.");
			}
			ExamDefinition examData = model.getExam(ExamFrame.getExamId());
			QuestionStore dbStore = new QuestionStore(examData.getSummary());
			dbStore.updateNotes(noteRecord);
			dispose();
		}
	}


	/**
	 * Reached only from the window listener; disposes with no save.
	 */
	final void closeWindow(WindowEvent e)
	{
		dispose();
	}


}
