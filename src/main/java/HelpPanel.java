/*
 * Shows an HTML help page, loaded from a file under the working directory, in a read-only editor
 * pane with a Close button below it. Closing clears the shared ExamFrame.mainPanel and rebuilds
 * whichever screen the frame reports through getScreen. The rebuilt screen gets the exam database
 * and navigator this panel was given and, for one screen, the stored variant. The C key is bound
 * to the same button through its input and action maps, and the mouse listener tints the button
 * while the pointer is over it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/******************************************************************************
 * Class: HelpPanel <br>
 * Displays a help page for the software.<br>
 * Area is displayed in the main panel of the application.
 *****************************************************************************/
public class HelpPanel extends JPanel implements ActionListener, MouseListener {

	private Font font = new Font("Ariel", Font.PLAIN, 11);

	JButton closeButton;

	private JPanel pagePanel;
	private JPanel bodyPanel;
	private JScrollPane pageScroll;
	private JPanel buttonBar;
	private JPanel outerPanel;
	ExamDatabase2 exams;
	QuestionSelector navigator;
	ExamFrame mainFrame;

	private String pageName;
	private String pageFile;
	private String pageUrl;

	private JEditorPane pageView;
	private JScrollPane helpScroll;

	/**
	 * Read only when rebuilding screen 3, where it is passed on to ExamPanel3. Values 0 to 3 each
	 * add a panel, and any other value leaves that screen empty.
	 */
	private int variant;
	
	private Color borderColor = new Color(95, 117, 139);
	private Color lightColor = new Color(143, 161, 179);
	private Color paleColor = new Color(219, 223, 234);
	private Color hoverColor = new Color(217, 217, 255);
	
	/**
	 * Holds the background captured on mouse entry so that mouseExited can put it back. It is one
	 * field shared by every component this listener is attached to, and only closeButton is
	 * attached here.
	 */
	private Color savedColor;
	private InputMap inputMap;
	private ActionMap actionMap;
	static final int defaultKeyMode = 0;

	ResourceBundle messages;

	public HelpPanel(ExamFrame mainFrame, ExamDatabase2 exams,
			QuestionSelector navigator, String pageFile, int variant) {

		this.exams = exams;
		this.navigator = navigator;
		this.mainFrame = mainFrame;
		// The bundle is taken from the frame before the button text is looked up below. It must
		// hold a "closewindow" key, or getString throws MissingResourceException.
		this.messages = mainFrame.getBundle();
		this.pageFile = pageFile;
		this.variant = variant;

		setLayout(new BorderLayout());

		// Set up panels
		outerPanel = new JPanel(new BorderLayout());
		outerPanel.setBackground(lightColor);

		pagePanel = new JPanel(new BorderLayout());
		pagePanel.setBorder(new LineBorder(lightColor, 10));
		pagePanel.setBackground(Color.white);

		// For example, with user.dir set to /home/app and pageFile set to help/index.html on a
		// Unix system, the URL is file:/home/app/help/index.html. This means pageFile must be
		// relative to the working directory.
		pageUrl = "file:" + System.getProperty("user.dir")
				+ System.getProperty("file.separator") + pageFile;

		pageView = new JEditorPane();
		pageView.setEditable(false);
		try {
			// If setPage fails, the error is printed and the panel is still built, leaving the
			// pane empty.
			pageView.setPage(pageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pageScroll = new JScrollPane(pageView);
		pagePanel.add(pageScroll, BorderLayout.CENTER);
		outerPanel.add(pagePanel, BorderLayout.CENTER);
		outerPanel.add(new JSeparator(SwingConstants.HORIZONTAL),
				BorderLayout.SOUTH);
		add(outerPanel, BorderLayout.CENTER);

		// Button bar panel
		buttonBar = new JPanel(new BorderLayout());
		closeButton = new JButton();
		closeButton.setText(messages.getString("closewindow"));

		JPanel helpButtonFlow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		helpButtonFlow.add(closeButton);
		buttonBar.add(helpButtonFlow, BorderLayout.EAST);
		add(buttonBar, BorderLayout.SOUTH);

		helpButtonFlow.setBackground(borderColor);
		buttonBar.setBorder(new LineBorder(borderColor, 3));
		buttonBar.setBackground(borderColor);

		// Exit button formatting
		closeButton.setMnemonic(KeyEvent.VK_C);
		closeButton.setBackground(paleColor);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setFont(font);
		closeButton.setFocusPainted(false);
		closeButton.setBorderPainted(false);
		closeButton.addMouseListener(this);
		// Must run after closeButton exists, because it reads the button's maps and sets them
		// back.
		bindMnemonicKey();
		// Button listener
		closeButton.addActionListener(this);

	}

	/**
	 * Returns to the main, tips, setup, exam, result.
	 */
	public void actionPerformed(ActionEvent event) {
		// The mainFrame getScreen value picks which screen to rebuild: 0 is the main menu, 1
		// ExamPanel, 2 setup, 3 ExamPanel3, 4 results and 5 ExamPanel2. Any other value leaves
		// mainPanel empty.
		if (event.getSource().equals(closeButton)) {

			// Everything is removed first so that only the rebuilt screen occupies the center. The
			// validate call at the end then lays the new child out.
			ExamFrame.mainPanel.removeAll();
			ExamFrame.mainPanel.setLayout(new BorderLayout());

			if (this.mainFrame.getScreen() == 0) {
				this.mainFrame.disableMain();
				this.mainFrame.enableTips();
				this.mainFrame.enableHistory();
				ExamFrame.mainPanel.add(new MainMenuPanel(this.mainFrame,
						exams, navigator), BorderLayout.CENTER);
			} else if ((this.mainFrame.getScreen() == 1)) {
				this.mainFrame.enableMain();
				this.mainFrame.enableHistory();
				this.mainFrame.enableTips();
				// Screens 1 and 2 restart at question 0, while screens 3, 4 and 5 set the index to
				// its current value.
				ExamFrame.setQuestionIndex(0);
				ExamFrame.mainPanel.add(
						new ExamPanel(mainFrame, exams, navigator),
						BorderLayout.CENTER);
			} else if (this.mainFrame.getScreen() == 2) {
				this.mainFrame.enableMain();
				this.mainFrame.enableHistory();
				this.mainFrame.enableTips();
				ExamFrame.setQuestionIndex(0);
				ExamFrame.mainPanel.add(new ExamSetupPanel(mainFrame, exams,
						navigator), BorderLayout.CENTER);
			} else if ((this.mainFrame.getScreen() == 3)) {
				// Screens 3 and 5 enable main but disable history and tips. Screens 1, 2 and 4
				// enable all three.
				this.mainFrame.enableMain();

				this.mainFrame.disableHistory();
				this.mainFrame.disableTips();
				exams.getExam(ExamFrame.getExamId());
				ExamFrame.setQuestionIndex(ExamFrame.getQuestionIndex());

				if (variant == 0)
					ExamFrame.mainPanel.add(new ExamPanel3(mainFrame,
							exams, navigator,
							0), BorderLayout.CENTER);
				else if (variant == 1)
					ExamFrame.mainPanel.add(new ExamPanel3(mainFrame,
							exams, navigator,
							1),
							BorderLayout.CENTER);
				else if (variant == 2)
					ExamFrame.mainPanel.add(new ExamPanel3(mainFrame,
							exams, navigator,
							2),
							BorderLayout.CENTER);
				else if (variant == 3)
					ExamFrame.mainPanel
							.add(new ExamPanel3(mainFrame, exams,
									navigator,
									3),
									BorderLayout.CENTER);
			} else if (this.mainFrame.getScreen() == 4) {
				this.mainFrame.enableMain();
				this.mainFrame.enableHistory();
				this.mainFrame.enableTips();
				ExamFrame.setQuestionIndex(ExamFrame.getQuestionIndex());

				ExamFrame.mainPanel.add(new ExamResultPanel(mainFrame, exams,
						navigator), BorderLayout.CENTER);
			} else if (this.mainFrame.getScreen() == 5) {
				this.mainFrame.enableMain();

				this.mainFrame.disableHistory();
				this.mainFrame.disableTips();
				ExamFrame.setQuestionIndex(ExamFrame.getQuestionIndex());

				ExamFrame.mainPanel.add(new ExamPanel2(mainFrame, exams,
						navigator), BorderLayout.CENTER);

			}
			ExamFrame.mainPanel.validate();
		}
	}

	/**
	 * Binds the C key to the close button.
	 * 
	 */
	private void bindMnemonicKey() {
		inputMap = closeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// C with no modifiers fires while any component in the window has focus, not only the
		// button. The false argument makes it trigger on key press rather than release.
		inputMap.put(
				KeyStroke.getKeyStroke(KeyEvent.VK_C, 0, false),
				"mainMenuButtonPressed");

		actionMap = closeButton.getActionMap();

		actionMap.put("mainMenuButtonPressed", new AbstractAction(
				"mainMenuButtonPressed") {
			public void actionPerformed(ActionEvent e) {
				// doClick fires the button's action listeners, so the key takes the same path into
				// actionPerformed as a mouse click.
				closeButton.doClick();
				closeButton.requestFocusInWindow();
			}
		});
		
		closeButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
		closeButton.setActionMap(actionMap);
	}
	
	public void mouseEntered(MouseEvent e) {
		Component item = (Component) e.getSource();
		// Saving the background before setting the hover color lets mouseExited restore whatever
		// the button had, which is paleColor here.
		savedColor = item.getBackground();
		item.setBackground(hoverColor);
	}

	public void mouseExited(MouseEvent e) {
		Component item = (Component) e.getSource();
		item.setBackground(savedColor);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
