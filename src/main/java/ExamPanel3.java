import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The panel is its own FocusListener for the typing components, so shortcuts can be turned off
 * while text is entered, and its own MouseListener for the background hover on the toolbar
 * buttons; its actionPerformed does nothing.
 */
class ExamPanel3 extends JPanel implements ActionListener, FocusListener,
		MouseListener {
	private Font buttonFont = new Font("Ariel", Font.PLAIN, 11);
	private Font labelFont = new Font("Tahoma", Font.PLAIN, 12);
	/**
	 * Static: each new panel assigns a fresh label in buildTopPanel, so code that reaches it
	 * through the class sees the label of the latest panel built.
	 */
	public static JLabel timeLabel;
	/**
	 * Static like timeLabel; created with empty text in buildBottomPanel and placed in the centre
	 * of the exam bar between the end buttons and Prev/Next.
	 */
	public static JLabel statusLabel;
	private JPanel topPanel;
	private JPanel timerPanel;
	/**
	 * Its text doubles as the pause state: PauseActionListener compares it with the bundle's
	 * "pause" and "resume" strings, so the text must only ever be set from those two keys.
	 */
	JButton pauseButton;
	private JPanel markPanel;
	private JPanel markBoxPanel;
	/**
	 * Mirrors the current question's marked flag; showQuestion restores its state and
	 * MarkCheckListener writes changes back with q.setMarked.
	 */
	JCheckBox markCheckBox;
	/**
	 * Set by showQuestion from the question's note; ExhibitActionListener opens the image dialog
	 * only while it is true.
	 */
	private boolean hasExhibit;
	/**
	 * Note path of the current question; the value "noexhibit", in any letter case, means the
	 * question has none.
	 */
	private String exhibitFile;

	/**
	 * Recreated by buildFreeFormPanel for each short-answer question; buildShortAnswer fills it
	 * from the stored user text right after.
	 */
	private JTextArea answerArea;
	private JScrollPane centerScroll;
	private JScrollPane optionScroll;
	/**
	 * Holder for the answer widgets of the shown question; showQuestion empties it and exactly one
	 * build or show method fills it again.
	 */
	JPanel answerContainer;
	private JPanel contentPanel;
	/**
	 * Receives the explanation label while answers are shown; showQuestion empties it, and the
	 * show methods add the label or remove it.
	 */
	private JPanel explanationPanel;
	private JPanel questionPanel;
	private JPanel bottomPanel;
	private JPanel questionTextPanel;
	/**
	 * Last HTML put into questionLabel; showQuestion builds it with the type header, and
	 * showQuickDrillAnswer replaces it with a form without the header.
	 */
	private String questionHtml;
	private JPanel navBar;
	private JPanel leftButtons;
	private JPanel rightButtons;
	private JPanel examBar;
	private JPanel endButtons;
	private JPanel navButtons;

	/**
	 * One row panel per choice, filled by buildSingleChoice or buildMultipleChoice in the order of
	 * the question's answers; showSingleChoice and showMultiChoice index it by the same positions
	 * to colour correct rows, so it must belong to the question on screen.
	 */
	private JPanel[] optionRows;

	JButton instructionsButton;
	JButton notesButton;
	JButton resetButton;
	JButton itemReviewButton;
	JButton showAnswerButton;
	JButton checkAnswerButton;
	JButton endExamButton;
	JButton exhibitButton;
	JButton prevButton;
	/**
	 * Static like timeLabel; reassigned in buildBottomPanel with the label, tool tip and listener
	 * that displayMode chooses.
	 */
	public static JButton nextButton;
	private JButton examReportButton;

	/**
	 * Entry 0 is the "Go to" prompt and entry k is "Q. k" for question index k-1; GoToItemListener
	 * parses the number back, and the navigation listeners reset the list to entry 0 after each
	 * move.
	 */
	JComboBox questionCombo;

	/**
	 * Taken from the exam's getTimeLimit value; 0 to 3 choose the centre layout, the initial
	 * button states, the end-exam listener and the branch each navigation listener runs.
	 */
	private int examType;

	/**
	 * Taken from getAdaptive; while true, buildSingleChoice and buildMultipleChoice reorder the
	 * question's Answer objects before drawing them.
	 */
	private boolean shuffleChoices;
	/**
	 * Taken from getCheckEachAnswer; for exam types 1 and 2 it decides whether Next waits for
	 * Check Answer or Show Answer and whether the end of the list leads to a review prompt.
	 */
	private boolean gradeEach;

	private JPanel responsePanel;
	private JPanel responseChoicesPanel;
	private ButtonGroup responseGroup;
	/**
	 * Self-grading radio buttons of the short-answer panel; ResponseRadioListener stores "0" or
	 * "1" in the question's third answer.
	 */
	JRadioButton incorrectButton;
	JRadioButton correctButton;
	private Color panelColor = new Color(95, 117, 139);
	private Color lightYellow = new Color(255, 255, 223);
	private Color headerColor = new Color(143, 161, 179);
	private Color buttonColor = new Color(219, 223, 234);
	private Color bottomButtonColor = new Color(232, 224, 217);
	/**
	 * Background given to correct choice rows and match cells while answers are shown.
	 */
	private Color correctColor = new Color(135, 241, 220);

	private JLabel imageLabel;
	private JLabel timeRemainingLabel;
	private JLabel questionLabel;
	private JLabel explanationLabel;
	private JLabel sectionTitleLabel;
	private JLabel sectionNameLabel;
	/**
	 * Check boxes of the shown multiple-answer question; index j carries letter 'A'+j, and
	 * ChoiceCheckAction clicks them by that index.
	 */
	JCheckBox[] checkBoxes;
	/**
	 * Radio buttons of the shown single-answer question, indexed and lettered the same way as
	 * checkBoxes.
	 */
	JRadioButton[] radioButtons;
	/**
	 * matchButtons[row][column] of the shown match question; row x is letter 'A'+x and column y
	 * carries the label y+1.
	 */
	JRadioButton[][] matchButtons;
	/**
	 * One read-only field per match row showing the chosen column digit, or "0" when the row has
	 * no choice.
	 */
	private JTextField[] matchTextFields;

	final int startIndex = 0;
	final int maxLineLength = 10;
	final String answerPrefix = "Answer ";
	final char firstLetter = 'A';
	final char firstDigit = '1';
	final String lineSeparator = "\r\n";

	int examId;

	/**
	 * Zero-based index into questionSet; the navigation and go-to listeners change it and then
	 * call showQuestion with it.
	 */
	int currentQuestion;// question number currently being displayed
	/**
	 * Set from getSelectedCount before buildBottomPanel, which needs it for the go-to entries;
	 * forward navigation stops at questionCount-1.
	 */
	int questionCount;// total number of questions in an exam
	int score = 0;
	int pendingCount;
	int selectedCount;
	boolean isReviewing = false;
	boolean isGraded = false;

	/**
	 * While true, the show methods colour correct answers and add the explanation, and
	 * buildFillBlank adds the expected answer; Show Answer, Check Answer and most navigation paths
	 * change it.
	 */
	boolean showAnswers = false;
	/**
	 * Set to true, together with the question's reviewed flag, each time Show Answer reveals an
	 * answer.
	 */
	boolean answerRevealed = false;

	/**
	 * Constructor argument that picks the Prev/Next pair: 0 steps through all questions, 1 through
	 * unanswered ones, 2 through marked ones and 3 through incorrect ones, as the buttons' tool
	 * tips say; it also picks the QuestionPanel argument in ExhibitActionListener.
	 */
	int displayMode;
	/**
	 * Per-level question counts filled once by countLevels from each question's flag 0 to 3;
	 * computeGrade treats them as consecutive blocks of question indexes in this order.
	 */
	int level1Count = 0;
	int level2Count = 0;
	int level3Count = 0;
	int level4Count = 0;
	/**
	 * Background put on a toolbar button while the pointer is over it.
	 */
	private Color hoverColor = new Color(217, 217, 255);
	/**
	 * One slot shared by all toolbar buttons: mouseEntered stores the entered button's background
	 * here and mouseExited puts it back.
	 */
	private Color savedBackground;
	/**
	 * Used the same way by HoverMouseAdapter for the foreground colour of the mark box and the
	 * choice labels.
	 */
	private Color savedForeground;

	/**
	 * Kept so focusGained and focusLost can switch each shortcut between its action name and
	 * "none" without looking the maps up again.
	 */
	private InputMap[] choiceInputMaps;
	private ActionMap[] choiceActionMaps;
	private InputMap[][] matchInputMaps;
	private ActionMap[][] matchActionMaps;
	/**
	 * Each field below holds the WHEN_IN_FOCUSED_WINDOW map of one component, stored by its bind
	 * method; later edits change the same object, so they take effect on the component at once.
	 */
	private InputMap prevInputMap;
	private InputMap nextInputMap;
	private InputMap showAnswerInputMap;
	private InputMap notesInputMap;
	private InputMap resetInputMap;
	private InputMap endExamInputMap;
	private InputMap exhibitInputMap;
	private InputMap itemReviewInputMap;
	private InputMap checkInputMap;
	private InputMap pauseInputMap;
	private InputMap instructionsInputMap;
	private ActionMap prevActionMap;
	private ActionMap nextActionMap;
	private ActionMap showAnswerActionMap;
	private ActionMap notesActionMap;
	private ActionMap resetActionMap;
	private ActionMap endExamActionMap;
	private ActionMap exhibitActionMap;
	private ActionMap itemReviewActionMap;
	private ActionMap checkActionMap;
	private ActionMap pauseActionMap;
	private ActionMap instructionsActionMap;
	private InputMap correctInputMap;
	private InputMap incorrectInputMap;
	private ActionMap correctActionMap;
	private ActionMap incorrectActionMap;
	private InputMap markInputMap;
	private InputMap comboInputMap;
	private ActionMap markActionMap;
	private ActionMap comboActionMap;
	/**
	 * Grade text written by computeGrade and shown in the exam type 3 end dialogs; static, so it
	 * outlives the panel, and some failing bands leave the previous value in place.
	 */
	static String grade = "NONE";

	/**
	 * Exhibit window reused for every exhibit this panel shows.
	 */
	ExhibitFrame imageDialog;
	HelpSet helpSet;

	HelpBroker helpBroker;
	/**
	 * Source of the questions and their Answer objects; the build methods read it and the
	 * listeners change the same objects, which the review and result panels receive.
	 */
	QuestionSelector questionSet;

	ExamDatabase2 examCatalog;

	/**
	 * Owner frame; supplies fonts, bundle, help and menu state, and its static mainPanel is where
	 * this panel is replaced by the next screen.
	 */
	ExamFrame examFrame;

	/**
	 * Resource bundle for labels; several listeners compare button text with its strings, so text
	 * and comparison must use the same keys.
	 */
	ResourceBundle messages;

	/**
	 * Order matters here: frame state and exam settings are read first, because buildBottomPanel
	 * uses displayMode and questionCount and the state blocks below use buttons that exist only
	 * after the build methods have run.
	 */
	public ExamPanel3(ExamFrame frame, ExamDatabase2 exams, QuestionSelector questions, int qDisplayMode) {

		// Must be set before buildBottomPanel, which chooses the Prev and Next buttons from it.
		this.displayMode = qDisplayMode;

		questionSet = questions;
	    examCatalog = exams;
		examFrame = frame;

		helpSet = examFrame.getHelpSet();
		helpBroker = examFrame.getHelpBroker();

		messages= examFrame.getBundle();

		// Hands the catalogue and question set to the frame and records this screen as number 3
		// there.
		examFrame.setSession(examCatalog);
		examFrame.setExamState(questionSet);
		examFrame.setScreen(3);
		// Enabled while this screen is shown; the review and result hand-offs below disable it
		// again.
		examFrame.getHideMenuBarItem().setEnabled(true);
		imageDialog = new ExhibitFrame();
		// The starting question is the index stored in ExamFrame. This class stores
		// currentQuestion there through setQuestionIndex before handing mainPanel to another panel, and
		// reads it back here.
		currentQuestion = ExamFrame.getQuestionIndex();

		// countLevels adds to the level fields, which start at 0, so it must run once per panel
		// and before any call to computeGrade.
		countLevels();
		questionCount = questionSet.getSelectedCount();

		if(ExamApp.debug)
			System.out.println("Number of Questions = "+questionCount);

		// Kept so ExamSubmitListener can look the same exam up again when it saves the question
		// data.
		examId = ExamFrame.getExamId();
		if(ExamApp.debug)
			System.out.println("Current Exam Number = "+examId);

		// examType, shuffleChoices and gradeEach are copied from this definition once, here.
		ExamDefinition exam = examCatalog.getExam(examId);

		examFrame.setTitle(exam.getTitle()+"  ["+exam.getTopic()+"]");

		examType = exam.getTimeLimit();

		shuffleChoices = exam.getAdaptive();

		gradeEach = exam.getCheckEachAnswer();

		if(ExamApp.debug){
			System.out.println("examMode= "+examType+"\n"+"gradeEach= "+gradeEach);
			System.out.println("QuestionDisplayMode= "+exam.getAllowReview());
		}

		// buildTopPanel runs first because it creates pauseButton, timeLabel and
		// timeRemainingLabel, which the state blocks below change.
		setLayout(new BorderLayout());

		buildTopPanel();
		add(topPanel, BorderLayout.NORTH);

		// Types 0, 1 and 3 use the plain layout with the explanation beside the answers; type 2
		// stacks question and answers in two equal grid rows.
		if ( examType == 0 || examType == 1 ||examType == 3) {
			buildPlainPanel();
		} else if (examType == 2) {
			if (ExamApp.debug) System.out.println("in buildskilldrillpanel");
			buildSkillDrillPanel();
		}
		add(centerScroll, BorderLayout.CENTER);
		// Creates all toolbar buttons and the go-to list that the state blocks below enable,
		// disable or hide.
		buildBottomPanel();
		add(bottomPanel, BorderLayout.SOUTH);

		// The blocks below run in sequence, so when several touch one button the later block
		// decides its state. This one handles display mode 0 for types 0 and 3: study tools off
		// and the jump list hidden.
		if(( examType == 0 || examType==3) && qDisplayMode == 0) {

			checkAnswerButton.setEnabled(false);
			showAnswerButton.setEnabled(false);
			itemReviewButton.setEnabled(false);
			notesButton.setEnabled(false);
			examReportButton.setEnabled(false);

			questionCombo.setVisible(false);

			// Type 3 moves forward only, so Prev and the report button are hidden.
			if(examType ==3){
				prevButton.setVisible(false);
				examReportButton.setVisible(false);
			}
		}

		// Display modes 1 and 2 of type 0 get the same state: item review on, ending and study
		// tools off.
		if( examType == 0 && qDisplayMode == 1 )  {
			itemReviewButton.setEnabled(true);
			endExamButton.setEnabled(false);
			notesButton.setEnabled(false);
			showAnswerButton.setEnabled(false);
			checkAnswerButton.setEnabled(false);
			examReportButton.setEnabled(false);
		}
		if( examType == 0 && qDisplayMode == 2 )  {
			itemReviewButton.setEnabled(true);
			endExamButton.setEnabled(false);
			notesButton.setEnabled(false);
			showAnswerButton.setEnabled(false);
			checkAnswerButton.setEnabled(false);
			examReportButton.setEnabled(false);
		}

		// Display mode 3 lets the user see answers and the report, with the timer parts, pause,
		// reset and jump list out of the way.
		if(( examType == 0 || examType==3 ) && qDisplayMode == 3) {

			itemReviewButton.setEnabled(false);
			showAnswerButton.setEnabled(true);
			endExamButton.setEnabled(false);
			notesButton.setEnabled(false);
			checkAnswerButton.setEnabled(false);
			examReportButton.setEnabled(true);
			resetButton.setEnabled(false);
			questionCombo.setVisible(false);
			pauseButton.setVisible(false);
			timeLabel.setVisible(false);
			timeRemainingLabel.setVisible(false);

			// For type 3 the end button is relabelled with the report text and left enabled; its
			// listener, EndExamConfirmListener, goes straight to the results in display mode 3.
			if(examType ==3){
				examReportButton.setVisible(false);
				prevButton.setVisible(false);
				endExamButton.setEnabled(true);
				if(qDisplayMode == 3)
				   endExamButton.setText(messages.getString("examreport"));
			}
		}

		// For types 1 and 2, getShuffled decides whether the timer and pause button are visible.
		if( (examType == 1 || examType ==2 ) && exam.getShuffled())  {

			pauseButton.setVisible(true);
			timeLabel.setVisible(true);
			timeRemainingLabel.setVisible(true);
			examReportButton.setEnabled(false);
		}
		else if(( examType == 1 || examType ==2 ) && ! exam.getShuffled()){
			pauseButton.setVisible(false);
			timeLabel.setVisible(false);
			timeRemainingLabel.setVisible(false);
			examReportButton.setEnabled(false);
		}

		// With gradeEach, Next starts disabled so that the answer is checked before moving on.
		if((examType == 1 || examType ==2 ) && gradeEach == true ) {
			nextButton.setEnabled(false);
		}
		// Without gradeEach there is no per-question check, so Check Answer is turned off.
		if((examType == 1 || examType ==2 ) && gradeEach == false ) {
			checkAnswerButton.setEnabled(false);
		}

		// The pause state lives in ExamTimerPanel, so a panel rebuilt during a pause shows Resume
		// and keeps navigation and the jump list off.
		if ( !ExamTimerPanel.isPaused()){
			pauseButton.setIcon(new ImageIcon((messages.getString("gifpause16"))));
			pauseButton.setText( messages.getString("pause"));
			pauseButton.setToolTipText("Pause Exam");
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			questionCombo.setEnabled(true);
			if (examType == 1 || examType == 2)
			   itemReviewButton.setEnabled(true);
			if (examType == 3){
				prevButton.setVisible(false);
				questionCombo.setVisible(false);
			}
		}
		else if( ExamTimerPanel.isPaused() ){
			pauseButton.setIcon(new ImageIcon((messages.getString("gifplay16"))));
			pauseButton.setText(messages.getString("resume"));
			pauseButton.setToolTipText("Resume Exam");
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			questionCombo.setEnabled(false);
			if (examType == 1 || examType == 2)
			   itemReviewButton.setEnabled(false);
			if (examType == 3){
				prevButton.setVisible(false);
				questionCombo.setVisible(false);
			}
		}

		// The administrator's "Disable Show Answer Button" holds over every mode above.
		if (!new AdminStore().getAdmin(0).isShowAnswers())
			showAnswerButton.setEnabled(false);

		// Right clicks on the header, question area and bottom bar open the frame's pop-up menu.
		topPanel.addMouseListener(examFrame.getPopupListener());
		questionPanel.addMouseListener(examFrame.getPopupListener());
		bottomPanel.addMouseListener(examFrame.getPopupListener());

		instructionsButton.addActionListener(new InstructionsActionListener());
		notesButton.addActionListener(new NotesActionListener());
		exhibitButton.addActionListener(new ExhibitActionListener());
		resetButton.addActionListener(new ResetActionListener());
		// The go-to list uses an ItemListener, which also fires when navigation resets the list to
		// entry 0; GoToItemListener skips that entry.
		questionCombo.addItemListener(new GoToItemListener());
		itemReviewButton.addActionListener(new ItemReviewActionListener());
		showAnswerButton.addActionListener(new ShowAnswerActionListener());
		checkAnswerButton.addActionListener(new CheckAnswerActionListener());
		// Types 0 to 2 end through ExamSubmitListener, which leads to the review panel; type 3
		// ends through EndExamConfirmListener, which leads to the results.
		if(examType == 0 || examType ==1 || examType ==2 )
		   endExamButton.addActionListener(new ExamSubmitListener());
		else if(examType == 3)
		   endExamButton.addActionListener(new EndExamConfirmListener());
		// For types 0 to 2 the report button finishes the exam and shows the results without a
		// confirmation.
		examReportButton.addActionListener(new EndExamConfirmListener());
		questionCombo.setOpaque( true );

		pauseButton.setFont(buttonFont);
		instructionsButton.setFont(buttonFont);
		notesButton.setFont(buttonFont);
		resetButton.setFont(buttonFont);
		endExamButton.setFont(buttonFont);
		exhibitButton.setFont(buttonFont);
		examReportButton.setFont(buttonFont);
		itemReviewButton.setFont(buttonFont);
		showAnswerButton.setFont(buttonFont);
		checkAnswerButton.setFont(buttonFont);
		prevButton.setFont(buttonFont);
		nextButton.setFont(buttonFont);

		// Registers the panel's own mouseEntered and mouseExited for the background hover of each
		// toolbar button.
		pauseButton.addMouseListener(this);
		instructionsButton.addMouseListener(this);
		notesButton.addMouseListener(this);
		resetButton.addMouseListener(this);
		endExamButton.addMouseListener(this);
		exhibitButton.addMouseListener(this);
		examReportButton.addMouseListener(this);
		itemReviewButton.addMouseListener(this);
		showAnswerButton.addMouseListener(this);
		checkAnswerButton.addMouseListener(this);
		prevButton.addMouseListener(this);
		nextButton.addMouseListener(this);
		markCheckBox.setFocusPainted(false);

		timeRemainingLabel.setFont(buttonFont);
		markCheckBox.setFont(buttonFont);
		questionCombo.setFont(buttonFont);

		// Built without a button, so it only recolours the mark box's text on hover and clicks
		// nothing.
		HoverMouseAdapter hml = new HoverMouseAdapter(this);

		markCheckBox.addMouseListener(hml);

		// Alt mnemonics mirror the plain-key shortcuts that the bind methods put in each input
		// map.
		instructionsButton.setMnemonic(KeyEvent.VK_U);
		notesButton.setMnemonic(KeyEvent.VK_O);
		resetButton.setMnemonic(KeyEvent.VK_T);
		endExamButton.setMnemonic(KeyEvent.VK_X);
		exhibitButton.setMnemonic(KeyEvent.VK_I);
		examReportButton.setMnemonic(KeyEvent.VK_R);
		itemReviewButton.setMnemonic(KeyEvent.VK_V);
		showAnswerButton.setMnemonic(KeyEvent.VK_S);
		checkAnswerButton.setMnemonic(KeyEvent.VK_K);
		prevButton.setMnemonic(KeyEvent.VK_P);
		nextButton.setMnemonic(KeyEvent.VK_N);

		// Called last because it needs the centre components, the bottom buttons and the listeners
		// in place.
		showQuestion(currentQuestion);

	}

	/**
	 * Required by ActionListener; each button here has its own listener class, so this method does
	 * nothing.
	 */
	public void actionPerformed(ActionEvent event) {

	}

	/**
	 * Builds the header: the pause button, label and time on the east, the mark box and section
	 * labels on the west. The pause button's text and icon follow ExamTimerPanel's state at build
	 * time.
	 */
	public void buildTopPanel() {

		topPanel = new JPanel(new BorderLayout());

		timerPanel = new JPanel();

		if ( !ExamTimerPanel.isPaused() ) {
			pauseButton = new JButton( messages.getString("pause"));
			pauseButton.setIcon(new ImageIcon( messages.getString("gifpause16")));
			pauseButton.setHorizontalTextPosition(SwingConstants.LEADING);
			pauseButton.setFocusPainted(false);
			pauseButton.setBorderPainted(false);
			pauseButton.setToolTipText("Pause Exam");
		}
		else {
			pauseButton = new JButton( messages.getString("resume"));
			pauseButton.setIcon(new ImageIcon( messages.getString("gifplay16")));
			pauseButton.setHorizontalTextPosition(SwingConstants.LEADING);
			pauseButton.setFocusPainted(false);
			pauseButton.setBorderPainted(false);
			pauseButton.setToolTipText("Resume Exam");
		}

		pauseButton.setBackground(buttonColor);

		// sized like the resume state so the button keeps its width when toggled
		JButton resumebtn = new JButton( messages.getString("resume"));
		resumebtn.setIcon(new ImageIcon( messages.getString("gifplay16")));
		resumebtn.setHorizontalTextPosition(SwingConstants.LEADING);
		resumebtn.setMargin(new Insets( 0, 0, 0, 0 ));
		pauseButton.setPreferredSize(resumebtn.getPreferredSize());
		pauseButton.setMargin(new Insets( 0, 0, 0, 0 ));
		// bindPauseKey reads pauseButton's input map, so it runs only after the button exists.
		bindPauseKey();
		pauseButton.addActionListener(new PauseActionListener());

		timerPanel.add(pauseButton);

		timeRemainingLabel = new JLabel(messages.getString("timeremaining"), SwingConstants.CENTER);
		timeRemainingLabel.setForeground(Color.white);
		timeLabel = new JLabel( " 00:00:00 " );
		timeLabel.setOpaque(true);
		timeLabel.setFont( labelFont );
		timeLabel.setForeground(new Color(64, 0, 128));
		timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		timeLabel.setBackground(lightYellow);
		timeLabel.setToolTipText("Time Remaining");

		timerPanel.add(timeRemainingLabel);
		timerPanel.add(timeLabel);

		topPanel.add(timerPanel, BorderLayout.EAST);

		markPanel = new JPanel(new BorderLayout());

		markBoxPanel = new JPanel();

		// The bundle text is replaced by "Mark " and a tool tip with the question position each
		// time showQuestion runs.
		markCheckBox = new JCheckBox( messages.getString("markquestion"));

		// This listener also fires when showQuestion restores the box with setSelected, writing
		// back the same marked flag it read.
		markCheckBox.addItemListener(new MarkCheckListener());

		markCheckBox.setHorizontalAlignment( SwingConstants.CENTER);

		markBoxPanel.add(markCheckBox);

		// Left empty here; showQuestion fills them only for exam types 1 and 2, with "Section:"
		// and the question's hint.
		sectionTitleLabel = new JLabel();
		sectionTitleLabel.setFont(buttonFont);
		sectionTitleLabel.setForeground(lightYellow);
		sectionNameLabel =new JLabel();
		sectionNameLabel.setFont(buttonFont);
		sectionNameLabel.setForeground(Color.white);

		markBoxPanel.add(sectionTitleLabel);
		markBoxPanel.add(sectionNameLabel);

		markPanel.add(markBoxPanel,BorderLayout.WEST);

		topPanel.add(markPanel, BorderLayout.WEST);

		timerPanel.setBackground(headerColor);
		markBoxPanel.setBackground(headerColor);
		markCheckBox.setBackground(headerColor);
		topPanel.setBackground(headerColor);
		// Binds the M key once markCheckBox exists.
		bindMarkKey();

	}

	/**
	 * Centre layout for exam type 2: a GridLayout with two rows gives question text and answers
	 * equal heights inside a white 12-pixel border.
	 */
	public void buildSkillDrillPanel() {

		questionPanel = new JPanel(new GridLayout(2,0));
		questionPanel.setBackground(Color.white);
		questionPanel.setBorder(new LineBorder(Color.white,12));

		questionTextPanel = new JPanel(new BorderLayout());
		questionTextPanel.setBackground(Color.white);
		questionLabel = new JLabel("");

		questionLabel.setFont(examFrame.getBoldFont());
		explanationLabel = new JLabel("");
		explanationLabel.setFont(examFrame.getBoldFont());
		imageLabel = new JLabel("");
		explanationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		explanationPanel.setBackground(Color.white);

		questionTextPanel.add(questionLabel,BorderLayout.NORTH);
		questionTextPanel.add(imageLabel,BorderLayout.CENTER);

		questionPanel.add(questionTextPanel);

		contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		contentPanel.setBackground(Color.white);

		answerContainer = new JPanel();
		answerContainer.setBackground(Color.white);
		// Index 0 puts the answers first in contentPanel's left-aligned flow.
		contentPanel.add(answerContainer,0);

		questionPanel.add(contentPanel);

		// Both names point to one scroll pane; the scroll actions use optionScroll and
		// showQuestion validates centerScroll.
		centerScroll = optionScroll = new JScrollPane(questionPanel);
	}

	/**
	 * Builds the "Check Answer Yourself" box used by short answers, in which the user grades their
	 * own text as correct or incorrect.
	 */
	private void buildResponsePanel() {
		responsePanel = new JPanel(new BorderLayout());
		responsePanel.setBackground(Color.white);
		responsePanel.setBorder(new EmptyBorder(0,5,0,0));

		JPanel headerPanel = new JPanel();
		headerPanel.setBackground(new Color(236,236,255));
		JLabel responseHead = new JLabel("Check Answer Yourself");
		headerPanel.add(responseHead);

		responseChoicesPanel = new JPanel(new GridLayout(2,0));
		responseChoicesPanel.setBackground(new Color(255,255,223));

		// The group keeps exactly one of the two selected once either is set; buildShortAnswer
		// chooses which from the third answer.
		responseGroup = new ButtonGroup();
		incorrectButton = new JRadioButton(messages.getString("incorrect"));
		correctButton = new JRadioButton(messages.getString("correct"));

		incorrectButton.setBackground(new Color(255,255,223));
		correctButton.setBackground(new Color(255,255,223));
		correctButton.setMnemonic(KeyEvent.VK_C);
		incorrectButton.setMnemonic(KeyEvent.VK_W);

		// Both bind methods read the buttons' input maps, so they run after the buttons are
		// created.
		bindCorrectKey();
		bindIncorrectKey();

		// add items to the group
		responseGroup.add(incorrectButton);
		responseGroup.add(correctButton);
		responseChoicesPanel.add(correctButton);
		responseChoicesPanel.add(incorrectButton);

		responsePanel.add(headerPanel, BorderLayout.NORTH);
		responsePanel.add(responseChoicesPanel, BorderLayout.CENTER);

		// add actionListener
		incorrectButton.addActionListener(new ResponseRadioListener());
		// These are ActionListeners, so the setSelected calls in buildShortAnswer restore the
		// state without writing it back.
		correctButton.addActionListener(new ResponseRadioListener());

	}

 	/**
 	 * Centre layout for exam types 0, 1 and 3: question text and image at the top, then
 	 * contentPanel with the answers to the north and the explanation to the west.
 	 */
 	public void buildPlainPanel() {

		questionPanel = new JPanel(new BorderLayout());
		questionPanel.setBackground(Color.white);

		questionTextPanel = new JPanel(new BorderLayout());
		questionTextPanel.setBackground(Color.white);

		questionLabel = new JLabel("");
		questionLabel.setFont(examFrame.getBoldFont());
		explanationLabel = new JLabel("");
		explanationLabel.setFont(examFrame.getBoldFont());
		 imageLabel = new JLabel("");

		questionTextPanel.add(questionLabel,BorderLayout.NORTH);
		questionTextPanel.add( imageLabel, BorderLayout.CENTER);

		questionPanel.add(questionTextPanel, BorderLayout.NORTH);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.white);

		answerContainer = new JPanel();
		explanationPanel = new JPanel();
		explanationPanel.setBackground(Color.white);

		// The explanation sits inside the same scroll pane as the answers, so a long explanation
		// scrolls with the question.
		contentPanel.add(answerContainer, BorderLayout.NORTH);
		contentPanel.add(explanationPanel, BorderLayout.WEST);

		questionPanel.add(contentPanel, BorderLayout.CENTER);

		questionPanel.setBorder( new LineBorder(Color.white, 12));
		centerScroll = optionScroll = new JScrollPane(questionPanel);

	}

	/**
	 * Builds two rows: tool and review buttons, then a separator, then the end buttons, status
	 * label and Prev/Next. showAnswerButton is made first so its preferred size can size most
	 * other buttons.
	 */
	public void buildBottomPanel() {

		bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setBackground(panelColor);

		navBar = new JPanel(new BorderLayout());
		navBar.setBackground(panelColor);

		leftButtons = new JPanel( new FlowLayout(FlowLayout.LEFT, 5, 5) );
		leftButtons.setBackground(panelColor);

		instructionsButton = new JButton(messages.getString("instructions"));
		showAnswerButton = new JButton(messages.getString("showans"));
		// The margin is zeroed before the size is read, so the buttons sized from it come out
		// alike.
		showAnswerButton.setMargin( new Insets(0,0,0,0));
		instructionsButton.setPreferredSize(showAnswerButton.getPreferredSize());
		instructionsButton.setMargin( new Insets(0,0,0,0));
		instructionsButton.setToolTipText("Instructions about taking exam");
		leftButtons.add(instructionsButton);
		notesButton = new JButton(messages.getString("notes"));
		notesButton.setPreferredSize(showAnswerButton.getPreferredSize());
		notesButton.setMargin( new Insets( 0, 0, 0, 0 ));
		notesButton.setToolTipText("Write Notes");
		leftButtons.add(notesButton);
		resetButton = new JButton(messages.getString("reset"));
		resetButton.setPreferredSize(showAnswerButton.getPreferredSize());
		resetButton.setMargin( new Insets( 0, 0, 0, 0 ));
		resetButton.setToolTipText("Reset Answer");
		leftButtons.add(resetButton);
		questionCombo = new JComboBox();
		questionCombo.setPreferredSize(showAnswerButton.getPreferredSize());
        questionCombo.setToolTipText("Go to Particular Question");
		// Entry 0 is the prompt, so list index k maps to question index k-1.
		questionCombo.addItem( "Go to" );

		// Example: questionCount 3 adds "Q. 1", "Q. 2" and "Q. 3" after the prompt.
		for (int i =0; i<questionCount; i++){

			questionCombo.addItem("Q. "+Integer.toString(i+1)); //adding as Items to the Combo box
		}
		leftButtons.add(questionCombo);
		exhibitButton = new JButton(messages.getString("exhibit"));
		exhibitButton.setMargin( new Insets(0, 0, 0, 0));
        exhibitButton.setToolTipText("Show Content");
		exhibitButton.setPreferredSize(showAnswerButton.getPreferredSize());
		leftButtons.add(exhibitButton);

		navBar.add(leftButtons,BorderLayout.WEST);

		rightButtons = new JPanel( new FlowLayout(FlowLayout.RIGHT, 5, 5) );
		rightButtons.setBackground(panelColor);
        itemReviewButton = new JButton(messages.getString("itemreview"));
		itemReviewButton.setPreferredSize(showAnswerButton.getPreferredSize());
		itemReviewButton.setMargin( new Insets( 0, 0, 0, 0));
        itemReviewButton.setToolTipText("Item Review");
        rightButtons.add(itemReviewButton);
		showAnswerButton.setToolTipText(messages.getString("showans"));
        rightButtons.add(showAnswerButton);
		checkAnswerButton = new JButton(messages.getString("checkans"));
        checkAnswerButton.setMargin( new Insets( 0, 0, 0, 0));
        checkAnswerButton.setToolTipText("Check as you answer");
		checkAnswerButton.setPreferredSize(showAnswerButton.getPreferredSize());
        rightButtons.add(checkAnswerButton);

		navBar.add(rightButtons,BorderLayout.EAST);

		bottomPanel.add(navBar, BorderLayout.NORTH);
		bottomPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.CENTER);

		examBar = new JPanel(new BorderLayout());
		examBar.setBackground(panelColor);

		endButtons = new JPanel(new FlowLayout( FlowLayout.LEFT, 5, 5 ));
		endButtons.setBackground(panelColor);
		endExamButton = new JButton(messages.getString("endexam"));
        endExamButton.setMargin( new Insets( 0, 0, 0, 0));
        endExamButton.setToolTipText("End Exam");
		endExamButton.setPreferredSize(showAnswerButton.getPreferredSize());
		examReportButton = new JButton( messages.getString("examreport"));
		examReportButton.setPreferredSize(showAnswerButton.getPreferredSize());
		examReportButton.setMargin( new Insets( 0, 0, 0, 0));
        examReportButton.setToolTipText("See exam report to assess");

        endButtons.add(endExamButton);
		endButtons.add(examReportButton);
		examBar.add(endButtons, BorderLayout.WEST);

		navButtons = new JPanel( new FlowLayout(FlowLayout.RIGHT,5,5) );
		navButtons.setBackground(panelColor);
		// displayMode picks the Prev/Next pair with its own label, tool tip and listener; modes 0
		// and 1 also enable End Exam here.
		if (displayMode == 0){
			prevButton = new JButton(messages.getString("prev"),new ImageIcon(messages.getString("gifback16")));
			prevButton.setPreferredSize(showAnswerButton.getPreferredSize());
			prevButton.setMargin( new Insets( 0, 0, 0, 0 ));
			prevButton.setToolTipText("Previous Question");
			prevButton.setPreferredSize(showAnswerButton.getPreferredSize());
			prevButton.addActionListener(new PrevActionListener());

			nextButton = new JButton(messages.getString("next"),( new ImageIcon(messages.getString("gifforward16")) ));
			nextButton.setMargin( new Insets( 0, 0, 0, 0 ));
			nextButton.setToolTipText("Next Question");
			nextButton.setPreferredSize(showAnswerButton.getPreferredSize());
			nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
			nextButton.addActionListener(new NextActionListener());

			endExamButton.setEnabled(true);

		}
		else if (displayMode == 1){
			// Mode 1 stops only at questions for which isPartiallyCorrect is false.
			prevButton = new JButton(messages.getString("previncomplete"),new ImageIcon(messages.getString("gifback16")));
			prevButton.setMargin( new Insets( 0, 0, 0, 0 ));
			prevButton.setToolTipText("Previous Incomplete Question");
			prevButton.addActionListener(new PrevIncompleteActionListener());

			nextButton = new JButton(messages.getString("nextincomplete"),( new ImageIcon(messages.getString("gifforward16")) ));
			nextButton.setMargin( new Insets( 0, 0, 0, 0 ));
			nextButton.setToolTipText("Next Incomplete Question");
			nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
			nextButton.addActionListener(new NextIncompleteActionListener());
			endExamButton.setEnabled(true);
		}
		else if (displayMode == 2){
			// Mode 2 stops only at questions flagged with the mark box.
			prevButton = new JButton(messages.getString("prevmarked"),new ImageIcon(messages.getString("gifback16")));
			prevButton.setMargin( new Insets( 0, 0, 0, 0 ));
			prevButton.setToolTipText("Previous Marked Question");
			prevButton.addActionListener(new PrevMarkedActionListener());

			nextButton = new JButton(messages.getString("nextmarked"),( new ImageIcon(messages.getString("gifforward16")) ));
			nextButton.setMargin( new Insets( 0, 0, 0, 0 ));
			nextButton.setToolTipText("Next Marked Question");
			nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
			nextButton.addActionListener(new NextMarkedActionListener());

		}
		else if (displayMode == 3){
			// Mode 3 stops only at questions for which isCorrect is false.
			prevButton = new JButton(messages.getString("previncorrect"),new ImageIcon(messages.getString("gifback16")));
			prevButton.setMargin( new Insets( 0, 0, 0, 0 ));
			prevButton.setToolTipText("Previous Incorrect Question");
			prevButton.addActionListener(new PrevIncorrectActionListener());

			nextButton = new JButton(messages.getString("nextincorrect"),(new ImageIcon(messages.getString("gifforward16")) ));
			nextButton.setMargin( new Insets( 0, 0, 0, 0 ));
			nextButton.setToolTipText("Next Incorrect Question");
			nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
			nextButton.addActionListener(new NextIncorrectActionListener());

		}

		navButtons.add(prevButton);
		navButtons.add(nextButton);
		JPanel empty = new JPanel(new FlowLayout(FlowLayout.CENTER));
		empty.setBackground(panelColor);

		// Status text shown between the end buttons and Prev/Next; it starts empty.
		statusLabel = new JLabel ("", SwingConstants.CENTER);
		statusLabel.setOpaque(true);
		statusLabel.setHorizontalAlignment( SwingConstants.CENTER);
		statusLabel.setVerticalAlignment( SwingConstants.CENTER);
		statusLabel.setBackground(lightYellow);
		statusLabel.setFont(new Font("Ariel", Font.PLAIN, 11));
		empty.add(statusLabel);

		examBar.add(navButtons, BorderLayout.EAST);

		examBar.add(empty,BorderLayout.CENTER);

		bottomPanel.add(examBar, BorderLayout.SOUTH);

		// Bindings run after all buttons and the go-to list exist, since each reads its
		// component's input map.
		bindInstructionsKey();
		bindShowAnswerKey();
		bindPrevKey();
		bindNextKey();
		bindNotesKey();
		bindResetKey();
		bindComboKey();
		bindExhibitKey();
		bindItemReviewKey();
		bindCheckKey();
		bindEndExamKey();

        showAnswerButton.setBackground(buttonColor);
		notesButton.setBackground(buttonColor);
		resetButton.setBackground(buttonColor);
		instructionsButton.setBackground(buttonColor);
		questionCombo.setBackground(buttonColor);
		exhibitButton.setBackground(buttonColor);
		itemReviewButton.setBackground(buttonColor);
		checkAnswerButton.setBackground(buttonColor);
		prevButton.setBackground(bottomButtonColor);
		nextButton.setBackground(bottomButtonColor);
		endExamButton.setBackground(bottomButtonColor);
		examReportButton.setBackground(bottomButtonColor);

		// Focus rings and borders are off, so a button shows only its background colour, which the
		// hover handlers change.
		showAnswerButton.setFocusPainted(false);
		notesButton.setFocusPainted(false);
		resetButton.setFocusPainted(false);
		instructionsButton.setFocusPainted(false);
		exhibitButton.setFocusPainted(false);
		itemReviewButton.setFocusPainted(false);
		checkAnswerButton.setFocusPainted(false);
		prevButton.setFocusPainted(false);
		nextButton.setFocusPainted(false);
		endExamButton.setFocusPainted(false);
		examReportButton.setFocusPainted(false);

		examReportButton.setFocusPainted(false);

		showAnswerButton.setBorderPainted(false);
		notesButton.setBorderPainted(false);
		resetButton.setBorderPainted(false);
		instructionsButton.setBorderPainted(false);
		exhibitButton.setBorderPainted(false);
		itemReviewButton.setBorderPainted(false);
		checkAnswerButton.setBorderPainted(false);
		prevButton.setBorderPainted(false);
		nextButton.setBorderPainted(false);
		endExamButton.setBorderPainted(false);
		examReportButton.setBorderPainted(false);

	}

	/**
	 * Shows question index questionNumber: clears the answer areas, stores the index in ExamFrame,
	 * refreshes the header widgets, builds the answer widgets for the question type, then sets
	 * question HTML, image and exhibit state. Callers pass currentQuestion, so the stored index
	 * matches what is shown.
	 */
	public void showQuestion( int questionNumber ) {
		int currentQuestionNumber;
		String questionType = "";
		// One-based number for display; index 4 appears as "Q.5".
		currentQuestionNumber =  questionNumber+1;
		hasExhibit = false;
		// The old widgets go before the build methods add new ones; otherwise two questions'
		// answers would stack in the box layout.
		answerContainer.removeAll();
		explanationPanel.removeAll();
		// Stored first so that panels opened from this screen return to this question.
		ExamFrame.setQuestionIndex(currentQuestion);

		Question q = questionAt(questionNumber);

		// Types 1 and 2 show the question's hint as the section name in the header.
		if(examType == 1 || examType ==2) {
		   sectionTitleLabel.setText("Section:");
		   String s =q.getHint();
		   sectionNameLabel.setText(s);
		}

		// In type 3, Next stays off until an answer listener turns it on, so each question must be
		// answered before moving on; display mode 3 is exempt.
		if(examType == 3 && displayMode != 3)
		   nextButton.setEnabled(false);

		// The box follows the question's stored flag; MarkCheckListener then writes the same flag
		// back.
		boolean marked = q.isMarked();
		markCheckBox.setSelected(marked );
		markCheckBox.setText("Mark ");
		markCheckBox.setToolTipText("Question "+currentQuestionNumber+ " of "+ questionCount);
		markCheckBox.setForeground(Color.white);

		// Each type code gets a header and a build method; index 4 of 20 gives "Q.5 (of 20 )"
		// followed by the type name. A type outside 0 to 9 gets an empty header and no answer
		// widgets.
		if ( q.getQuestionType() == 0 ) {
			questionType =  "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Multiple Choice, Single Answer";

			buildSingleChoice(questionNumber);
		}
		else if ( q.getQuestionType() == 1 ) {

			questionType =  "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Multiple Choice, Multiple Answers";

			buildMultipleChoice(questionNumber);
		}
		else if ( q.getQuestionType() == 2  ) {

			questionType =  "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Fill-in the Blanks";

			buildFillBlank(questionNumber);

		}
		else if ( q.getQuestionType() == 3  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Match the Pairs";

			buildMatchPanel(questionNumber);
		}
		else if ( q.getQuestionType() == 4  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Short Answers (Quick Drill)";

			buildShortAnswer(questionNumber);
		}
		else if ( q.getQuestionType() == 5  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Drag and Drop - 3 Column";

			buildDragDropPanel(questionNumber);
		}
		else if ( q.getQuestionType() == 6  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Pick and Click";

			buildPickClickPanel(questionNumber);
		}
		else if ( q.getQuestionType() == 7  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Ordered List";

			buildOrderedPanel(questionNumber);
		}
		else if ( q.getQuestionType() == 8  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Tree List";

			buildTreePanel(questionNumber);

		}
		else if ( q.getQuestionType() == 9  ) {

			questionType= "<font color= #FF0000 >"
				+"Q."+currentQuestionNumber+"</font>"+
				"<font color= #0000FF >"+" (of "+questionCount+" )"+"</font>"+" "+
				"Table List";

			tablelist(questionNumber);

		}

		// The prompt is an image path, or "noimage" when the question has no picture.
		String questionImage = q.getPrompt();

		exhibitFile = q.getNote();
		if(ExamApp.debug){
			System.out.println("question image file :"+questionImage);
			System.out.println("question exhibit file :"+exhibitFile);
		}

		// True for all four exam types, so only another type value would leave the previous label,
		// image and exhibit state in place.
		if(examType == 0 || examType ==1 || examType ==2 || examType ==3) {
			questionHtml = ("<html><body>"+
							"<h4>"+questionType+"</h4>"+
							"<font color= #000080 >"+q.getQuestionText()+"</font><br>"+
							"</body></html>");

			questionLabel.setText(questionHtml);
			questionLabel.setFont(examFrame.getBoldFont());

			// equalsIgnoreCase is called on the stored value, so prompt and note must not be null.
			if ( ! questionImage.equalsIgnoreCase("noimage") ) {
				 imageLabel.setIcon(new ImageIcon(questionImage));
				 imageLabel.setHorizontalAlignment(SwingConstants.LEFT);
			}
			else
				imageLabel.setIcon(null);

			// The button and hasExhibit are set together so the exhibit button and its listener
			// agree.
			if ( ! exhibitFile.equalsIgnoreCase("noexhibit") ) {
				exhibitButton.setEnabled(true);
				hasExhibit = true;
			}
			else {
				exhibitButton.setEnabled(false);
				hasExhibit = false;
			}
		}
		// Lays the new children out after the swap.
		centerScroll.validate();
	}

	/**
	 * Shuffles the question's answers in place by drawing them one at a time at random from those
	 * remaining. Example with A, B, C: draws of 1, 0, 0 give B, A, C. Selection and correctness
	 * travel with each Answer object; the letters are reassigned by position when the choices are
	 * drawn.
	 */
	private void randomizeChoices(int questionNumber)
	{
		Vector pa2;

		Question q = questionAt(questionNumber);
		Vector pa = answersOf(q);
		Answer ans2;

		// Read before the loop because each draw shrinks pa.
		int numAns = pa.size();
		pa2 = new Vector(numAns);

		if(ExamApp.debug)
			System.out.println("num Ans in DB= "+numAns);

		for (int i = 0; i < numAns; i++)
		{
			// Math.random is below 1, so x ranges over 0 to size-1 of the answers still left.
			int x = (int) (Math.random()*pa.size());

			if(ExamApp.debug)
				System.out.println(" randomize: x= "+x);

			ans2 = (Answer) pa.elementAt(x);
			pa2.addElement(ans2);
			pa.removeElementAt(x);
		}

		// The draws have already emptied pa; the clear leaves it empty before addAnswer appends
		// the drawn order.
		pa.clear();
		for (int j = 0; j < pa2.size(); j++)
		{
			q.addAnswer((Answer) pa2.elementAt(j));
		}
	}

	/**
	 * Builds a square grid for a match question: one row per answer, lettered A, B, C and on, each
	 * with a field showing the chosen column and one radio button per column.
	 */
	private void buildMatchPanel( int questionNumber ) {

		Answer ans;

		// Match answers are not reshuffled: Answer i is row i, whose letter the question text fixes.
		// rbg has five slots and only the first five rows get a MatchRowFocusListener, so the match
		// layout and its keyboard handling are built for at most five answers, one row and one
		// column each.
		int arrSize = 5;
		ButtonGroup[] rbg = new ButtonGroup[arrSize];

		Question q = questionSet.getQuestion(questionNumber);
		Vector pa = q.getAnswers();

		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		// Rows and columns both equal the answer count, so three answers give a 3 by 3 grid with
		// column labels 1 to 3.
		int ansColumnsCount = pa.size();
		int ansRowsCount = pa.size();

		// Replaced on each build; the focus listener, the reset and the explanation all read them
		// for the shown question.
		matchInputMaps = new InputMap[ansRowsCount][ansColumnsCount];
		matchActionMaps = new ActionMap[ansRowsCount][ansColumnsCount];
		matchButtons = new JRadioButton[ansRowsCount][ansColumnsCount];
		matchTextFields = new JTextField[ansRowsCount];
		for (int x = 0; x < ansRowsCount; x++) {
			JPanel optionRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel answerRows = new JPanel();
			char rowId = (char)('A' + x);
			JLabel rowLabel = new JLabel(rowId +".   ", SwingConstants.LEFT);
			rowLabel.setFont(examFrame.getBaseFont());
			answerRows.add(rowLabel);

			matchTextFields[x] = new JTextField(2);
			ans = (Answer) pa.elementAt(x);
			// The field shows the first character of the row answer's text, which
			// AnswerChoiceListener sets to the chosen column digit and a reset sets to "0".
			String col1Ans  = (ans.getPossibleAnswer()).substring(0, 1);
			matchTextFields[x].setHorizontalAlignment(SwingConstants.CENTER);
			// Read-only: the digit changes only when the user picks a column button.
			matchTextFields[x].setEditable(false);
			matchTextFields[x].setBackground(Color.white);
			matchTextFields[x].setSelectionColor(Color.white);
			matchTextFields[x].setFont(examFrame.getBoldFont());
			matchTextFields[x].setText(col1Ans);

			answerRows.add(matchTextFields[x]);

			answerRows.add(Box.createHorizontalStrut(25));

			// One group per row, so each row keeps a single chosen column while several rows may
			// pick the same column.
			rbg[x] = new ButtonGroup();

			for (int y = 0; y < ansColumnsCount; y++)
			{
				matchButtons[x][y] = new JRadioButton(Integer.toString(y+1)+ ".  ");
				matchButtons[x][y].setBackground(new Color(255,255,255));
				matchButtons[x][y].setFont(examFrame.getBaseFont());
				matchButtons[x][y].setFocusPainted(false);
				// A row's choice is stored on the column's Answer: button (x, y) is on when answer
				// y reports option x.
				boolean on=((Answer) pa.elementAt(y)).isOption(x);

				matchButtons[x][y].setSelected(on);
				// Binds key y+1 to this column's button; MatchRowFocusListener later narrows the
				// key to the focused row.
				bindMatchKey(x,y,ansColumnsCount);

				// setSelected above runs before this listener is added, so restoring the state
				// writes nothing back.
				matchButtons[x][y].addItemListener(new AnswerChoiceListener(rowId,matchTextFields[x], rbg[x]));

				rbg[x].add(matchButtons[x][y]);
				answerRows.add(matchButtons[x][y]);

				// Each of the first five rows gets a focus listener so that, while a button in that row
				// has focus, the number keys are switched off in every other row. Rows past index 4
				// get no focus listener.
				if (x < 5)
					matchButtons[x][y].addFocusListener(new MatchRowFocusListener(x));

			}
			optionRow.add(answerRows);
			answerRows.setBackground(new Color(255,255,255));
			optionRow.setBackground(new Color(255,255,255));

			answerContainer.add(optionRow);
		}

	}

	/**
	 * Delegates drag-and-drop answering to DragDropPanel with the shared question set and
	 * currentQuestion; the third argument is false here and true in showDragDropView, which runs
	 * after Reset.
	 */
	private void buildDragDropPanel(int question) {
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

			DragDropPanel ddp =
				new DragDropPanel(questionSet, currentQuestion, false,examType);
			// BoxLayout ignores the constraint argument, so the panel is simply stacked in
			// answerContainer.
			answerContainer.add(ddp,BorderLayout.CENTER);

	}

	/**
	 * Same delegation for pick-and-click questions; showPickClickView passes true as the third
	 * argument.
	 */
	private void buildPickClickPanel(int question) {
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

			PickNClickPanel pnc =
				new PickNClickPanel(questionSet, currentQuestion, false, examType);
			answerContainer.setForeground(Color.white);
			answerContainer.add(pnc,BorderLayout.CENTER);

	}

	/**
	 * Same delegation for ordered-list questions through StepOrderPanel.
	 */
	private void buildOrderedPanel(int question) {
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

			StepOrderPanel ddp =
				new StepOrderPanel(questionSet, currentQuestion, false, examType);
			answerContainer.add(ddp,BorderLayout.CENTER);

	}
	/**
	 * TreeListPanel takes two flags: this build passes false for both, showTreeView passes false
	 * and true, and showTreeExplanation passes showAnswers and false.
	 */
	private void buildTreePanel(int question) {
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		TreeListPanel tlp =
				new TreeListPanel(questionSet, currentQuestion, false, false, examType);
			answerContainer.add(tlp,BorderLayout.CENTER);

	}

	/**
	 * Same delegation for table-list questions through TableListPanel.
	 */
	private void tablelist(int question) {
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

			TableListPanel table =
				new TableListPanel(questionSet, currentQuestion, false,  examType);
			answerContainer.add(table,BorderLayout.CENTER);

	}

	/**
	 * Short answers keep the user's text in answer slot 1 and the self grade in slot 2, "1" for
	 * correct and "0" for incorrect. Missing slots keep the defaults "" and "0", so a new question
	 * starts with Incorrect selected.
	 */
	private void buildShortAnswer( int questionNumber ) {
		Answer ans;
		String ansText2 = new String();
		String ansText3 = "0";

		Question q = questionSet.getQuestion(questionNumber);
		Vector pa = q.getAnswers();

		if(ExamApp.debug)
			System.out.println("possAns.size() = "+pa.size());

		for (int i = 0; i < pa.size(); i++) {

			if (i == 1) {
				ans = (Answer) pa.elementAt(i);
				ansText2 = ans.getPossibleAnswer();
				if(ExamApp.debug)
					System.out.println("ansText2 = "+ansText2);

			}
			if(i == 2) {
				ans = (Answer) pa.elementAt(i);
				ansText3 = ans.getPossibleAnswer();
				if(ExamApp.debug)
					System.out.println("userstate = "+ansText3);

			}

		}

		// Creates answerArea and the two radio buttons that the lines below fill.
		buildFreeFormPanel(); //build panel for free form

		// The document listener is already attached, so a non-empty stored text fires an insert
		// that writes the same text back, selects the answer and, in type 3, enables Next.
		answerArea.setText(ansText2);

		// A stored grade other than "1" or "0" leaves both radios clear.
		if ( "1".equals(ansText3)) {
			correctButton.setSelected(true);
		}
		else if ( "0".equals(ansText3)) {
			incorrectButton.setSelected(true);
		}

	}

	/**
	 * Builds the typing area with the self-grading box to its right, inside answerContainer.
	 */
	private void buildFreeFormPanel(){

		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		JPanel answerPanel = new JPanel(new BorderLayout());
		answerPanel.setBackground(new Color(255,255,255));
		JLabel answerLabel = new JLabel("Type in your answer:");
		answerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		answerLabel.setFont(new Font("Ariel", Font.BOLD, 14));
		answerLabel.setForeground(Color.black);
		answerPanel.add(answerLabel,BorderLayout.NORTH);

		answerArea = new JTextArea(4, 32);
		// With the panel as focus listener, single-key shortcuts are off while the user types
		// here.
		answerArea.addFocusListener(this);
		answerArea.setLineWrap(true);
		answerArea.setWrapStyleWord(true);
		JScrollPane textScroll = new JScrollPane(answerArea);
		textScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// A new DocumentChangeListener takes the question current at this moment, so edits go to
		// the question this area was built for.
		answerArea.getDocument().addDocumentListener(new DocumentChangeListener());

		buildResponsePanel();

		JPanel freeFormPanel = new JPanel(new BorderLayout());
		freeFormPanel.add(textScroll, BorderLayout.WEST);

		freeFormPanel.add(responsePanel, BorderLayout.EAST);
		answerPanel.add(freeFormPanel, BorderLayout.SOUTH);
		answerContainer.add(answerPanel);
	}

	/**
	 * Fill-in-the-blank keeps the expected answer in slot 0, shown only while showAnswers is true,
	 * and the user's text in slot 1.
	 */
	private void buildFillBlank( int questionNumber ) {

		Answer ans;
		String ansText, ansText2;
		ansText = ansText2 = "";

		Question q = questionSet.getQuestion(questionNumber);
		String explanation = q.getExplanation();
		Vector pa = q.getAnswers();

		for (int i = 0; i < pa.size(); i++) {

			if (i == 0) {
				ans = (Answer) pa.elementAt(i);
				ansText = ans.getPossibleAnswer();

			}

			if (i == 1) {
				ans = (Answer) pa.elementAt(i);
				ansText2 = ans.getPossibleAnswer();

			}

		}

		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		JPanel answerPanel = new JPanel(new BorderLayout());
		answerPanel.setBackground(new Color(255,255,255));
		JLabel answerLabel = new JLabel("Type in your answer:");
		answerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		answerLabel.setFont(new Font("Ariel", Font.BOLD, 14));
		answerLabel.setForeground(Color.black);
		answerPanel.add(answerLabel,BorderLayout.NORTH);

		JTextField field = new JTextField(32);
        // Each edit is stored through DocumentChangeListener; Enter also runs
        // ShortAnswerActionListener, which trims the text and deselects the answer when nothing
        // remains.
        field.getDocument().addDocumentListener(new DocumentChangeListener());
		field.setEditable(true);
		field.setBackground(Color.white);
		field.setSelectionColor(Color.white);
		field.setToolTipText("Your Answer");
		// Fires the document listener when ansText2 is not empty, so restoring the field writes
		// the same text back and selects the answer.
		field.setText(ansText2);
		// Shortcuts are switched off while this field has focus, so letters go into the text.
		field.addFocusListener(this);
		field.addActionListener(new ShortAnswerActionListener());

		answerPanel.add(field,BorderLayout.WEST);

		// showExplanation redraws type 2 questions through showQuestion, so this block is where
		// their answer and explanation appear.
		if ( showAnswers ) {
			explanationPanel.removeAll();
			String explanText = ("<html><body> <h3>Answer:</h3>"+ansText+
				"<br><h3>Explanation:</h3>"+explanation+
				"</body></html>");
			explanationLabel.setText(explanText);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

		answerContainer.add(answerPanel);

	}

	/**
	 * Multiple-answer questions: one check box per answer, labelled by position, with the answer
	 * text in a clickable label beside it.
	 */
	private void buildMultipleChoice(int questionNumber )
	{
		Answer ans;

		// Randomized choices are reshuffled every time the question is built, including the redraw
		// triggered by Reset. The choice letters and their keys follow the new order, while the
		// selection state travels with the Answer objects.
		if (shuffleChoices == true) {
			randomizeChoices(questionNumber);
		}

		// Read after the shuffle so the loop draws the new order.
		Question q = questionSet.getQuestion(questionNumber);
		Vector pa = answersOf(q);

		int arrSize = pa.size();
		checkBoxes = new JCheckBox[arrSize];
		JLabel imageLabel[] = new JLabel[arrSize];
        optionRows = new JPanel[arrSize];
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));
		answerContainer.setBackground(new Color(255,255,255));
		for (int j = 0; j < arrSize; j++) {

		    String answerText;

		    ans = (Answer) pa.elementAt(j);
			answerText = ans.getPossibleAnswer().trim();
			boolean on=ans.isSelected();
			JPanel answerChoicePanel = new JPanel();

			answerChoicePanel.setLayout(new BoxLayout(answerChoicePanel, BoxLayout.X_AXIS));
			answerChoicePanel.setBackground(new Color(255,255,255));

			optionRows[j] = new JPanel(new BorderLayout());
			optionRows[j].setBackground(new Color(255,255,255));

			char ansLetter = (char)('A' + j);
			// ChoiceItemListener finds the Answer by matching this "X.   " text, so its format
			// must not change. The constructor sets the state before the listener is added, so
			// nothing is written back.
			checkBoxes[j] = new JCheckBox( ansLetter + ".   ", on);
			checkBoxes[j].setFont(examFrame.getBaseFont());
			checkBoxes[j].setMargin(new Insets(0,0,0,0));
			checkBoxes[j].setBackground(new Color(255,255,255));

			checkBoxes[j].addItemListener(new ChoiceItemListener());
			checkBoxes[j].setAlignmentY(Component.TOP_ALIGNMENT);
			checkBoxes[j].setFocusPainted(false);
			answerChoicePanel.add(checkBoxes[j]);

			// Binds letter keys A to H to the first eight boxes.
			bindCheckBoxKey( j, arrSize);

			imageLabel[j] = new JLabel();
			imageLabel[j].setFont(examFrame.getBoldFont());
			imageLabel[j].setText(answerText);
			imageLabel[j].setHorizontalAlignment(SwingConstants.LEFT);

			// Clicking the text label clicks the check box through HoverMouseAdapter.
			HoverMouseAdapter hml = new HoverMouseAdapter(this, checkBoxes[j]);
			imageLabel[j].addMouseListener(hml);

			optionRows[j].add(imageLabel[j],BorderLayout.NORTH);
			optionRows[j].setAlignmentY(Component.TOP_ALIGNMENT);

			answerChoicePanel.add(optionRows[j]);

			answerContainer.add(answerChoicePanel);
			answerContainer.add(Box.createRigidArea(new Dimension(0,5)));
			// Up arrow on release and Down arrow on press run ListScrollAction from anywhere in
			// the window.
			InputMap inputMap = this.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
			KeyStroke moveUp = KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0, true );
			inputMap.put( moveUp , "enableScroll" );
			KeyStroke released = KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0, false ) ;
			inputMap.put(released , "enableScroll");
			ActionMap actionMap = this.getActionMap();
			actionMap.put( "enableScroll", new ListScrollAction(this, "enableScroll") );

			this.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap );
			this.setActionMap( actionMap );
	     }
	}

	/**
	 * Single-answer questions: the same layout as buildMultipleChoice with radio buttons in one
	 * group, and an answer text containing "ans_image" drawn as an image.
	 */
	private void buildSingleChoice(int questionNumber )
	{
		Answer ans;
		ButtonGroup rbg = new ButtonGroup();

		if (shuffleChoices == true) {
			randomizeChoices(questionNumber);
		}

		Question q = questionSet.getQuestion(questionNumber);
		Vector pa = answersOf(q);

		int arrSize = pa.size();
		radioButtons = new JRadioButton[arrSize];
		JLabel imageLabel[] = new JLabel[arrSize];
        optionRows = new JPanel[arrSize];
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));
		answerContainer.setBackground(new Color(255,255,255));

		for (int j = 0; j < arrSize; j++) {

		    String answerText;

		    ans = (Answer) pa.elementAt(j);
			answerText = ans.getPossibleAnswer().trim();
			boolean on=ans.isSelected();
			JPanel answerChoicePanel = new JPanel();

			answerChoicePanel.setLayout(new BoxLayout(answerChoicePanel, BoxLayout.X_AXIS));
			answerChoicePanel.setBackground(new Color(255,255,255));

			optionRows[j] = new JPanel(new BorderLayout());
			optionRows[j].setBackground(new Color(255,255,255));

			char ansLetter = (char)('A' + j);
			radioButtons[j] = new JRadioButton(ansLetter + ".   ");
			radioButtons[j].setFont(examFrame.getBaseFont());
			// The state is set before the listener is added, so restoring it does not clear and
			// reselect answers.
			radioButtons[j].setSelected(on);
			radioButtons[j].setMargin(new Insets(0,0,0,0));
			radioButtons[j].setBackground(new Color(255,255,255));

			radioButtons[j].addItemListener(new ChoiceItemListener());
			radioButtons[j].setAlignmentY(Component.TOP_ALIGNMENT);
			radioButtons[j].setFocusPainted(false);

			answerChoicePanel.add(radioButtons[j]);

			// The group allows one radio at a time, matching the clearSelections that
			// ChoiceItemListener does on selection.
			rbg.add(radioButtons[j]);
			bindChoiceKey(j,arrSize);

			// choices containing "ans_image" are image file paths
			if ( answerText.indexOf("ans_image") == -1) {
				imageLabel[j] = new JLabel();
				imageLabel[j].setFont(examFrame.getBoldFont());
				imageLabel[j].setText(answerText);
				imageLabel[j].setHorizontalAlignment(SwingConstants.LEFT);

			}
			else {
				imageLabel[j] = new JLabel();
				imageLabel[j].setIcon(new ImageIcon(answerText));
				imageLabel[j].setHorizontalAlignment(SwingConstants.LEFT);
			}

			// Clicking the text or image label clicks the radio button.
			HoverMouseAdapter hml = new HoverMouseAdapter(this, radioButtons[j]);
			imageLabel[j].addMouseListener(hml);

			optionRows[j].add(imageLabel[j],BorderLayout.NORTH);
			optionRows[j].setAlignmentY(Component.TOP_ALIGNMENT);

			answerChoicePanel.add(optionRows[j]);
			answerContainer.add(answerChoicePanel);
			answerContainer.add(Box.createRigidArea(new Dimension(0,5)));

			// Same arrow bindings as in buildMultipleChoice, but with RadioScrollAction.
			InputMap inputMap = this.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
			KeyStroke moveUp = KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0, true );
			inputMap.put( moveUp , "enableScroll" );
			KeyStroke released = KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0, false ) ;
			inputMap.put(released , "enableScroll");
			ActionMap actionMap = this.getActionMap();
			actionMap.put( "enableScroll", new RadioScrollAction(this, "enableScroll") );

			this.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap );
			this.setActionMap( actionMap );
	     }

	}

	/**
	 * Dispatches by question type to the reset used by ResetActionListener: types 0 and 1 clear
	 * selections, 2 and 4 clear the user's text, 3 clears the match grid, and 5 to 9 rebuild their
	 * component with the third argument true. The resets redraw the question or swap the component
	 * themselves.
	 */
	public void revealAnswer(int questionNumber )
	{
		Question q = questionAt(questionNumber);

		if (q.getQuestionType() == 0) {

			resetCurrentAnswers();

		} else if (q.getQuestionType() == 1) {

			resetCurrentAnswers();

		}
		else if (q.getQuestionType() == 2) {

			resetFillBlank();
		}
		else if (q.getQuestionType() == 3) {

			resetAnswers();

		}
		else if (q.getQuestionType() == 4) {

			resetShortAnswer();
		}
		else if (q.getQuestionType() == 5) {

			showDragDropView();
		}
		else if (q.getQuestionType() == 6) {

			showPickClickView();
		}
		else if (q.getQuestionType() == 7) {

			showOrderedView();
		}
		else if (q.getQuestionType() == 8) {

			showTreeView();
		}
		else if (q.getQuestionType() == 9) {

			showTableView();
		}
	}

	/**
	 * Shows or hides correct answers and the explanation by question type, according to
	 * showAnswers; callers set that flag before calling.
	 */
	public void showExplanation( int questionNumber ) {

		Question q = questionAt(questionNumber);

		if (q.getQuestionType() == 0) {

			showSingleChoice(questionNumber);

		} else if (q.getQuestionType() == 1) {

			showMultiChoice(questionNumber);

		} else if (q.getQuestionType() == 2) {

			// buildFillBlank reads showAnswers itself, so a type 2 question is redrawn in full.
			showQuestion(questionNumber);
		}
		else if (q.getQuestionType() == 3) {

			showMatchExplanation(questionNumber);
		}

		else if (q.getQuestionType() == 4) {

			showQuickDrillAnswer(questionNumber);
		}
		else if (q.getQuestionType() == 5) {

			showDragDropExplanation(questionNumber);
		}
		else if (q.getQuestionType() == 6) {

			showPickClickExplanation(questionNumber);
		}
		else if (q.getQuestionType() == 7) {

			showOrderedExplanation(questionNumber);
		}
		else if (q.getQuestionType() == 8) {

			showTreeExplanation(questionNumber);
		}
		else if (q.getQuestionType() == 9) {

			showTableExplanation(questionNumber);
		}
	}

	/**
	 * Short answers: replaces the question label with the question text and, while showAnswers is
	 * true, the expected answer from slot 0.
	 */
	private void showQuickDrillAnswer( int questionNumber ){

		String ansText;
		Question q = questionSet.getQuestion(questionNumber);
		Answer ans;
		Vector pa = q.getAnswers();

		ansText = new String();

		for (int i = 0; i < pa.size(); i++) {

			if (i == 0) {
				ans = (Answer) pa.elementAt(i);
				ansText = ans.getPossibleAnswer();

			}

		}
		// Both branches drop the "Q.n" header that showQuestion built.
		if ( ! showAnswers ) {
			questionHtml = ("<font color= #000080 >"+q.getQuestionText()+"</font><br>");
			String questionText = ("<html><body><h3>Question:</h3>"+questionHtml+
				"</body></html>");
			questionLabel.setText( questionText );
			questionLabel.setFont(examFrame.getBoldFont());
		}
		else if ( showAnswers ) {
			questionHtml = ("<font color= #000080 >"+q.getQuestionText()+"</font><br>");
			String questionText = ("<html><body><h3>Question:</h3>"+
				questionHtml+"<h3>Answer:</h3>"+ansText+
				"</body></html>");
			questionLabel.setText( questionText );
			questionLabel.setFont(examFrame.getBoldFont());
		}

	}

	/**
	 * Drag and drop: swaps in a new DragDropPanel, calling restorePositions while answers are
	 * hidden and applyPlacements plus the explanation while they are shown.
	 */
	private void showDragDropExplanation(int questionNumber) {
		String explanText;
		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		// The panel built by showQuestion is removed first, so only one instance is in the box.
		answerContainer.removeAll();
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		DragDropPanel ddp =
				new DragDropPanel(questionSet, currentQuestion, false,
								  examType);
		if (!showAnswers) {

			ddp.restorePositions();
			answerContainer.add(ddp, BorderLayout.CENTER);
			answerContainer.revalidate();
			explanationPanel.removeAll();
		} else {
			ddp.applyPlacements();
			answerContainer.add(ddp, BorderLayout.CENTER);
			answerContainer.revalidate();
			String explanText2 = ("<html><body><h3>Explanation:</h3>" +
								 explanText +
								 "</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

	}

	/**
	 * Pick and click: a new panel calls highlightCurrent while answers are hidden and showCorrect
	 * plus the explanation while they are shown.
	 */
	private void showPickClickExplanation(int questionNumber) {
		String explanText;
		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		answerContainer.removeAll();
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		PickNClickPanel pnc =
				new PickNClickPanel (questionSet, currentQuestion, false,
								  examType);
		if (!showAnswers) {

			pnc.highlightCurrent();
			answerContainer.add(pnc, BorderLayout.CENTER);
			answerContainer.revalidate();
			explanationPanel.removeAll();
		} else {
			pnc.showCorrect();
			answerContainer.add(pnc, BorderLayout.CENTER);
			answerContainer.revalidate();
			String explanText2 = ("<html><body><h3>Explanation:</h3>" +
								 explanText +
								 "</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

	}

	/**
	 * Ordered list: a new panel calls loadSteps while answers are hidden and refresh plus the
	 * explanation while they are shown.
	 */
	private void showOrderedExplanation(int questionNumber) {
		String explanText;
		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		answerContainer.removeAll();
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		StepOrderPanel sop =
				new StepOrderPanel(questionSet, currentQuestion, false,
								  examType);
		if (!showAnswers) {

			sop.loadSteps();
			answerContainer.add(sop, BorderLayout.CENTER);
			answerContainer.revalidate();
			explanationPanel.removeAll();
		} else {
			sop.refresh();
			answerContainer.add(sop, BorderLayout.CENTER);
			answerContainer.revalidate();
			String explanText2 = ("<html><body><h3>Explanation:</h3>" +
								 explanText +
								 "</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

	}

	/**
	 * Tree list: passes showAnswers to the constructor as well, then calls resetTree while hidden
	 * and refreshTree plus the explanation while shown.
	 */
	private void showTreeExplanation(int questionNumber) {
		String explanText;
		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		answerContainer.removeAll();
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		TreeListPanel tlp =
				new TreeListPanel(questionSet, currentQuestion, showAnswers, false,
								  examType);
		if (!showAnswers) {

			tlp.resetTree();
			answerContainer.add(tlp, BorderLayout.CENTER);
			answerContainer.revalidate();
			explanationPanel.removeAll();
		} else {
			tlp.refreshTree();
			answerContainer.add(tlp, BorderLayout.CENTER);
			answerContainer.revalidate();
			String explanText2 = ("<html><body><h3>Explanation:</h3>" +
								 explanText +
								 "</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

	}

	/**
	 * Table list: a new panel calls refreshRightColumn while hidden and refreshLeftColumn plus the
	 * explanation while shown.
	 */
	private void showTableExplanation(int questionNumber) {
		String explanText;
		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		answerContainer.removeAll();
		answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

		TableListPanel table =
				new TableListPanel(questionSet, currentQuestion, false,
								  examType);
		if (!showAnswers) {

			table.refreshRightColumn();
			answerContainer.add(table, BorderLayout.CENTER);
			answerContainer.revalidate();
			explanationPanel.removeAll();
		} else {
			table.refreshLeftColumn();
			answerContainer.add(table, BorderLayout.CENTER);
			answerContainer.revalidate();
			String explanText2 = ("<html><body><h3>Explanation:</h3>" +
								 explanText +
								 "</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}

	}

	/**
	 * Match: whites every cell, then, while showAnswers is true, colours in each row the column
	 * whose number equals that row's answer number. Example: row B with getNumber 3 colours
	 * matchButtons[1][2].
	 */
	private void showMatchExplanation( int questionNumber) {
		String ansText;
		Answer ans;
		String explanText;
		int possibleAnswerDB = 0;

		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		Vector pa = q.getAnswers();
		int arrSize = pa.size();

		for (int j = 0; j < arrSize; j++)
		{
			ans = (Answer) pa.elementAt(j);
			ansText = (ans.getPossibleAnswer()).substring(0, 1);
			// getNumber counts columns from 1, hence the i+1 comparison below.
			possibleAnswerDB = ans.getNumber();

			for(int i = 0; i < arrSize; i++)
			{
				ans = (Answer) pa.elementAt(i);
				ans.getPossibleAnswer();

				// Whitening first lets Hide Answer remove earlier colouring.
				matchButtons[j][i].setBackground(new Color(255,255,255));

				if (i+1 == possibleAnswerDB)
				{
					if ( showAnswers ) {
						matchButtons[j][i].setBackground(correctColor);
		            }
				}
			}
		}

		// Hiding removes the explanation label; showing adds it.
		if ( ! showAnswers ) {
			explanationPanel.removeAll();
		}
		else {
			String explanText2 = ("<html><body><h3>Explanation:</h3>"+
								 explanText+"</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}
	}
	/**
	 * Multiple answers: whites every row, then colours rows whose Answer isCorrect while answers
	 * are shown. optionRows comes from the same build as the answer order, so index j names the
	 * same Answer even after a shuffle.
	 */
	private void showMultiChoice( int questionNumber)
	{
		Answer ans;
		String explanText;

		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		Vector pa = q.getAnswers();
		int arrSize = pa.size();

		for (int j = 0; j < arrSize; j++)
		{
			ans = (Answer) pa.elementAt(j);
			optionRows[j].setBackground(new Color(255,255,255));
			if ( showAnswers && ans.isCorrect()){
				optionRows[j].setBackground(correctColor);
			}

		}

		if ( ! showAnswers ) {
			explanationPanel.removeAll();
		}
		else {

			String explanText2 = ("<html><body><h3>Explanation:</h3>"+
								 explanText+"</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}
	}

	/**
	 * Same as showMultiChoice, for single-answer rows.
	 */
	private void showSingleChoice( int questionNumber)
	{
		Answer ans;
		String explanText;

		Question q = questionSet.getQuestion(questionNumber);

		explanText = q.getExplanation();

		Vector pa = q.getAnswers();
		int arrSize = pa.size();

		for (int j = 0; j < arrSize; j++)
		{
			ans = (Answer) pa.elementAt(j);
			optionRows[j].setBackground(new Color(255,255,255));
			if ( showAnswers && ans.isCorrect()){
				optionRows[j].setBackground(correctColor);
			}

		}

		if ( ! showAnswers ) {
			explanationPanel.removeAll();
		}
		else {

			String explanText2 = ("<html><body><h3>Explanation:</h3>"+
								 explanText+"</body></html>");
			explanationLabel.setText(explanText2);
			explanationLabel.setFont(examFrame.getBoldFont());
			explanationPanel.add(explanationLabel);
		}
	}

	/**
	 * Resets a match question: each row's field shows "0", propagateToAnswers clears that row's
	 * option, and the row answer's text becomes "0"; the grid is then redrawn from these values
	 * with no button on.
	 */
	public void resetAnswers() {

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);

		for (int j = 0; j < pa.size(); j++)
		{

			// matchTextFields must come from the shown question, so this runs only while a match
			// question is displayed.
			matchTextFields[j].setText("0");
			q.propagateToAnswers(j);
			Answer ans = ((Answer) pa.elementAt(j));
			ans.setPossibleAnswer("0");
		}

		showQuestion(currentQuestion);

	}

    /**
     * Reset for drag and drop: a new panel built with the third argument true replaces the old
     * one.
     */
    public void showDragDropView(){

			answerContainer.removeAll();
			answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

					DragDropPanel ddp =
						new DragDropPanel(questionSet, currentQuestion, true, examType);
					answerContainer.add(ddp,BorderLayout.CENTER);
					answerContainer.revalidate();

	}

	/**
	 * Reset for pick and click, built the same way with the third argument true.
	 */
	public void showPickClickView(){

			answerContainer.removeAll();
			answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

					PickNClickPanel pnc =
						new PickNClickPanel(questionSet, currentQuestion, true, examType);
					answerContainer.add(pnc,BorderLayout.CENTER);
					answerContainer.revalidate();

	}

	/**
	 * Reset for ordered lists, built the same way with the third argument true.
	 */
	public void showOrderedView(){

			answerContainer.removeAll();
			answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

					StepOrderPanel tp = new StepOrderPanel(
							questionSet, currentQuestion, true, examType);
					answerContainer.add(tp, BorderLayout.CENTER);
					answerContainer.revalidate();

	}

	/**
	 * Reset for tree lists: unlike the others, the second flag is the true one.
	 */
	public void showTreeView(){

			answerContainer.removeAll();
			answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

					TreeListPanel tree = new TreeListPanel(
							questionSet, currentQuestion, false,true, examType);
					answerContainer.add(tree, BorderLayout.CENTER);
					answerContainer.revalidate();

	}
	/**
	 * Reset for table lists, built with the third argument true.
	 */
	public void showTableView(){

			answerContainer.removeAll();
			answerContainer.setLayout(new BoxLayout(answerContainer,BoxLayout.Y_AXIS));

					TableListPanel table =
						new TableListPanel(questionSet, currentQuestion, true,  examType);
					answerContainer.add(table,BorderLayout.CENTER);
					answerContainer.revalidate();

	}

	/**
	 * Clears the user's text in slot 1, deselects it and redraws; the self grade in slot 2 stays.
	 * With fewer than two answers nothing changes and no redraw happens.
	 */
	public void resetShortAnswer() {
		Answer ans;

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);

		for (int j = 0; j < pa.size(); j++) {
			if (j == 1) {
				ans = (Answer) pa.elementAt(j);
				ans.setPossibleAnswer("");
				ans.deselect();

				showQuestion(currentQuestion);
				break;
			}

		}
	}

	/**
	 * The same reset for the fill-in text in slot 1.
	 */
	public void resetFillBlank() {
		Answer ans;

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);

		for (int j = 0; j < pa.size(); j++) {
			if (j == 1) {
				ans = (Answer) pa.elementAt(j);
				ans.setPossibleAnswer("");
				ans.deselect();

				showQuestion(currentQuestion);
				break;
			}

		}
	}

	/**
	 * Single answers use clearSelections, multiple answers deselect each Answer; both then redraw.
	 * Other types are left untouched.
	 */
	public void resetCurrentAnswers() {
		Answer ans;

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);

		if (q.getQuestionType() == 0) {

			q.clearSelections();
			showQuestion(currentQuestion);

	    } else if (q.getQuestionType() == 1) {

			for (int j = 0; j < pa.size(); j++) {

				ans = ( (Answer) pa.elementAt(j));
				ans.deselect();
			}

			showQuestion(currentQuestion);

		}

	}

	/**
	 * True only if each of the first questionCount questions has at least one selected Answer; the
	 * outer loop ends at the first question without one.
	 */
	private boolean allQuestionsAnswered() {

		Answer curAnswer;
		boolean allAnswered = true;
		boolean isSelected;

		for (int i = 0; i < questionCount && allAnswered; i++) {

			Vector a = questionSet.getQuestion(i).getAnswers();

			isSelected = false;

			for (int j = 0; j < a.size(); j++) {
				curAnswer = ( (Answer) a.elementAt(j));

				if (curAnswer.isSelected()) {

					isSelected = true;
				}
			}

			if (!isSelected) {

				allAnswered = false;
			}
		}

		return allAnswered;
	}

	private Question getCurrentQuestion() {

		return questionAt(currentQuestion);
	}

	public int getCurrentIndex() {
	    return currentQuestion;
	}

	private Question questionAt(int index) {

		if(ExamApp.debug)
			System.out.println("numQue = "+index);

	    return questionSet.getQuestion(index);
	}

	public void setCurrentIndex(int index) {
	    currentQuestion = index;
	}

	private Vector answersOf(Question q) {

		return q.getAnswers();
	}

	/**
	 * Counts the questions the current displayMode steps through: all, unanswered, marked or
	 * incorrect.
	 */
	private void refreshQuestionCount() {
		if (displayMode == 0) {
		    questionCount = questionSet.getSelectedCount();
		} else if (displayMode == 1) {
		    questionCount = countIncomplete();
		}
		else if (displayMode == 2) {
		    questionCount = countMarked();
		}
		else if (displayMode == 3) {
		    questionCount = countIncorrect();
		}
	}

	/**
	 * Moves to the first question the displayMode steps through and stores it in ExamFrame; when
	 * none matches, currentQuestion stays as it was. Mode 0 takes the stored index instead.
	 */
	private void moveToFirstUnanswered() {

		if (displayMode == 0) {
			currentQuestion = ExamFrame.getQuestionIndex();
		}
		else if (displayMode == 1) {
			for( int q = 0; q < questionSet.getSelectedCount(); q++){

				if ( ! questionSet.getQuestion(q).isPartiallyCorrect() ){
					ExamFrame.setQuestionIndex(q);
					currentQuestion =  ExamFrame.getQuestionIndex();
					return;
				}
	   		}
		}
		else if (displayMode == 2) {
			for( int q = 0; q < questionSet.getSelectedCount(); q++){

				if ( questionSet.getQuestion(q).isMarked() ){
					ExamFrame.setQuestionIndex(q);
					currentQuestion =  ExamFrame.getQuestionIndex();
					return;
				}
	   		}
		}
		else if (displayMode == 3) {
			for( int q = 0; q < questionSet.getSelectedCount(); q++){

				if (! questionSet.getQuestion(q).isCorrect() ){
					ExamFrame.setQuestionIndex(q);
					currentQuestion =  ExamFrame.getQuestionIndex();
					return;
				}
	   		}
		}
	}

	// returns -1 when the current level is failed, 1 when the last level is finished, otherwise 0
	private int computeGrade()
	{

		   // Grading for exam type 3. Questions form level blocks in index order: level 1 is [0,
		   // level1Count), level 2 follows, and so on. Inside a block the running percentage is
		   // only printed; the decision comes at the block's last question. Integer division
		   // rounds down, so 2 of 3 gives 66.
		   int sum = 0;
		   int maxScore4 = 0;

		   // Level 1 passes at 80 or more, with "D" below 86 and "D+" from 86; below 80 it sets
		   // "D-" and returns -1. Example: level1Count 5 with 4 correct gives 400/5 = 80, grade
		   // "D", return 0.
		   if( currentQuestion >= 0 && currentQuestion < level1Count){

			   // Counts correct answers from the block start up to and including the current
			   // question.
			   for(int j = 0; j < ( ( currentQuestion ) + 1 ); j++){
					Question q = questionSet.getQuestion(j);
					if (q.isCorrect())
						sum++;
			   }

			   // Running score for the part of the block seen so far: 2 correct after 3 questions
			   // prints 66.
			   if( level1Count != 0 )
				   maxScore4 = sum*100/(currentQuestion+1);
			   else
				   maxScore4 = 0;
			   if(ExamApp.debug){
				   System.out.println("Total Questions in Level 1 : "+level1Count);
				   System.out.println("Total Correct Answers Level 1 : "+sum);
				   System.out.println("Current Question Number : "+(currentQuestion+1));
				   System.out.println("Your Current Score in Level 1: "+maxScore4);
			   }

			   if(currentQuestion == (level1Count-1)){
				   if( level1Count != 0 )
			          maxScore4 = sum*100/level1Count;
			       else
			          maxScore4 = 0;
			   	   if(maxScore4 < 80) {
			   		   grade = "D-";
			   		   if(ExamApp.debug)
			   		   System.out.println("You failed level 1 with Score: "+maxScore4+" Grade: "+grade);
			   		   return -1;
			   	   }
				   else if(maxScore4>= 80 && maxScore4 < 86){
				       grade = "D";
					   if(ExamApp.debug)
					   System.out.println("You passed level 1 with Score: "+maxScore4+" Grade: "+grade);
					   return 0;
				   }
				   else if(maxScore4 >= 86){
					   grade = "D+";
					   if(ExamApp.debug)
					   System.out.println("You passed level 1 with Score: "+maxScore4+" Grade: "+grade);
					   return 0;
				   }
			   }
			   return 0;

		   }
		   // Level 2: below 75 returns -1, setting "C-" only from 50; 75 to 85 gives "C" and 86
		   // upward "C+", both returning 0. Example: level1Count 5, level2Count 4, index 8 with 3
		   // correct gives 75 and "C".
		   if( currentQuestion >= level1Count && currentQuestion < (level1Count+level2Count)){

			   for(int row = level1Count ; row < ( ( currentQuestion ) + 1 ); row++){
					Question q = questionSet.getQuestion(row);
					if (q.isCorrect())
						sum++;
			   }

			   if(level2Count != 0)
			      maxScore4 = sum*100/(currentQuestion-level1Count+1);
			   else maxScore4 = 0;
			   if(ExamApp.debug){
				   System.out.println("Total Questions in Level 2 : "+level2Count);
				   System.out.println("Total Correct Answers Level 2 : "+sum);
				   System.out.println("Current Question Number : "+(currentQuestion+1));
				   System.out.println("Your Current Score in Level 2: "+maxScore4);
			   }

			   if(currentQuestion == ((level1Count+level2Count)-1)){
		            if(level2Count != 0)
		               maxScore4 = sum*100/level2Count;
		            else maxScore4 = 0;

		            if(maxScore4 < 75 ){
						// Below 50 the grade keeps its previous value in the failing message.
						if(maxScore4>= 50)
						   grade = "C-";
						if(ExamApp.debug)
						System.out.println("You failed level 2 with Score: "+maxScore4+" Grade: "+grade);
						return -1;
				    }
		            if (maxScore4>= 75 && maxScore4 < 86){
		            	grade = "C";
						if(ExamApp.debug)
						System.out.println("You passed level 2 with Score: "+maxScore4+" Grade: "+grade);
		            	return 0;
		            }
		            else if(maxScore4 >= 86){
		            	grade = "C+";
						if(ExamApp.debug)
						System.out.println("You passed level 2 with Score: "+maxScore4+" Grade: "+grade);
		            	return 0;
		            }
			   }
			   return 0;
		   }
		   else if( currentQuestion >= (level1Count+level2Count) && currentQuestion < (level1Count+level2Count+level3Count)){

			   // Level 3 counts from level1Count+level2Count: below 70 returns -1 with "B-" only
			   // from 50; 70 to 83 sets "B" and also returns -1; 84 and upward sets "B+" and
			   // returns 0.
			   for(int row = (level1Count+level2Count); row < ( ( currentQuestion ) + 1 ); row++){
					Question q = questionSet.getQuestion(row);
					if (q.isCorrect())
						sum++;
			   }
			   if (level3Count != 0)
			   maxScore4 = sum*100/(currentQuestion-(level1Count+level2Count)+1);
			   else maxScore4 = 0;
			   if(ExamApp.debug){
				   System.out.println("Total Questions in Level 3 : "+level3Count);
				   System.out.println("Total Correct Answers for Level 3 : "+sum);
				   System.out.println("Current Question Number : "+(currentQuestion+1));
				   System.out.println("Your Current Score in Level 3: "+maxScore4);
			   }
			   if(currentQuestion == (((level1Count+level2Count)+level3Count)-1)){
		            if(level3Count != 0)
		               maxScore4 = sum*100/level3Count;
		            else maxScore4 = 0;
		        	if(maxScore4 < 70){
		        		if(maxScore4>= 50)
							grade = "B-";
						if(ExamApp.debug)
							System.out.println("You failed level 3 with Score: "+maxScore4+" Grade: "+grade);
						return -1;
					}
		            if (maxScore4 >= 70 && maxScore4 < 84){
		            	grade = "B";
		            	if(ExamApp.debug)
		    				System.out.println("You failed level 3 with Score: "+maxScore4+" Grade: "+grade);
		    			return -1;
		            }
		            else if(maxScore4 >= 84){
		            	grade = "B+";
		            	if(ExamApp.debug)
		    				System.out.println("You passed level 3 with Score: "+maxScore4+" Grade: "+grade);
		            	return 0;
		            }
		            return 0;
			   }
			   return 0;
		   }
		   else if( currentQuestion >= (level1Count+level2Count+level3Count) && currentQuestion < (level1Count+level2Count+level3Count+level4Count)){

			   // Level 4 returns 1 at its last question in every band, ending the exam: "A+" from
			   // 80, "A" from 66, "A-" from 40 to 65, and below 40 the grade is left as it was.
			   // Example: 3 questions with 2 correct give 66 and "A".
			   for(int row = (level1Count+level2Count+level3Count); row < ( ( currentQuestion ) + 1 ); row++){
					Question q = questionSet.getQuestion(row);
					if (q.isCorrect())
						sum++;
			   }
			   if(level4Count != 0)
			   maxScore4 = sum*100/(currentQuestion-(level1Count+level2Count+level3Count)+1);
			   else maxScore4 = 0;
			   if(ExamApp.debug){
				   System.out.println("Total Questions in Level 4 : "+level4Count);
				   System.out.println("Total Correct Answers for Level 4 : "+sum);
				   System.out.println("Current Question Number : "+(currentQuestion+1));
				   System.out.println("Your Current Score in Level 4: "+maxScore4);
			   }
			   if(currentQuestion == ((((level1Count+level2Count)+level3Count)+level4Count)-1)){
		            if(level4Count != 0)
		               maxScore4 = sum*100/level4Count;
		            else maxScore4 = 0;
		          if(maxScore4 < 66){
		        	if(maxScore4>= 40)
						grade = "A-";
					if(ExamApp.debug)
						System.out.println("You failed level 4 with Score: "+maxScore4+" Grade: "+grade);
					return 1;
				}
		        if (maxScore4 >= 66 && maxScore4 < 80){
		           	grade = "A";
		           	if(ExamApp.debug)
		    			System.out.println("You passed level 4 with Score: "+maxScore4+" Grade: "+grade);
		           	return 1;
		        }
		        else if (maxScore4 >= 80){
		           	grade = "A+";
		           	if(ExamApp.debug)
		    			System.out.println("You passed level 4 with Score: "+maxScore4+" Grade: "+grade);
		           	return 1;
		        }
		       return 0;
			   }
			   return 0;

		   }
		  // An index past all four blocks returns 0.
		  return 0;
	}

	/**
	 * Counts questions per flag value 0 to 3; other values are not counted, so such questions fall
	 * outside every grading block.
	 */
	private void countLevels(){
		Question q;
		int level;
		for(int j = 0; j < questionSet.getSelectedCount(); j++){

			q = questionSet.getQuestion(j);
			level = q.getFlag();
			if(level == 0)
				level1Count++;
			else if(level ==1)
				level2Count++;
			else if(level ==2)
				level3Count++;
			else if(level ==3)
				level4Count++;

		}
		if(ExamApp.debug){
			System.out.println("numLevel1 = "+level1Count);
			System.out.println("numLevel2 = "+level2Count);
			System.out.println("numLevel3 = "+level3Count);
			System.out.println("numLevel4 = "+level4Count);
		}
	}

	/**
	 * Counts questions for which isPartiallyCorrect is false, the same test the incomplete
	 * navigation uses.
	 */
	private int countIncomplete() {
		int incompleteCount = 0;

		for( int q = 0; q < questionSet.getSelectedCount(); q++){

			if ( ! questionSet.getQuestion(q).isPartiallyCorrect() )
				incompleteCount++;
   		}
		return incompleteCount;
	}

	/**
	 * Counts marked questions, the same test as the marked navigation.
	 */
	private int countMarked() {
		int markedCount = 0;

		for( int q = 0; q < questionSet.getSelectedCount(); q++){

			if ( questionSet.getQuestion(q).isMarked() )
				markedCount++;
   		}
		return markedCount;
	}

	/**
	 * Counts questions for which isCorrect is false, the same test as the incorrect navigation.
	 */
	private int countIncorrect() {
		int incorrectCount = 0;

		for( int q = 0; q < questionSet.getSelectedCount(); q++){

			if (!questionSet.getQuestion(q).isCorrect() )
				incorrectCount++;
   		}
		return incorrectCount;
	}

    /**
     * Foreground hover for the mark box and choice labels; a static nested class, so it reaches
     * the panel only through the reference passed to its constructor.
     */
    static class HoverMouseAdapter extends MouseAdapter{

		/**
		 * Null for the mark box; for a choice label, the radio or check box that a click on the
		 * label clicks.
		 */
		AbstractButton button;
		private final ExamPanel3 examPanel3;

		HoverMouseAdapter(ExamPanel3 epanel3){

			examPanel3 = epanel3;

		}
		HoverMouseAdapter(ExamPanel3 epanel3, AbstractButton button){

			examPanel3 = epanel3;
			this.button = button;

		}

		/**
		 * doClick runs the button's own listeners, so clicking the text updates the Answer just as
		 * clicking the box does.
		 */
		public void mouseClicked(MouseEvent evt){
			if (button!= null)
				button.doClick();
		}

		public void mousePressed(MouseEvent evt){

		}

		public void mouseReleased(MouseEvent evt){

		}
		/**
		 * Stores the colour in the panel's single shared slot, so the restore is right when each
		 * exit follows its enter.
		 */
		public void mouseEntered(MouseEvent evt){
			Component source = (Component)evt.getSource();
			examPanel3.savedForeground = source.getForeground();
			source.setForeground(Color.blue);
		}
		public void mouseExited(MouseEvent evt){

			((Component)evt.getSource()).setForeground(examPanel3.savedForeground);
		}
	}

    /**
     * Maps a choice button's state change to its Answer by comparing the button text with "A.   ",
     * "B.   " and so on. On selection a single-answer question clears all selections first, so
     * only the chosen Answer stays selected; deselection changes the Answer only for
     * multiple-answer questions.
     */
    private class ChoiceItemListener implements ItemListener{

			public ChoiceItemListener(){

			}
			public void itemStateChanged(ItemEvent ie){

				// In exam type 3 any answer change lets the user move on.
				if(examType ==3){
					nextButton.setEnabled(true);
				}
				Question q = getCurrentQuestion();
				Vector pa = answersOf(q);
				String cbText = ((AbstractButton)ie.getItem()).getText();
				for (int j = 0; j < pa.size(); j++)
					{
						char ansLetter = (char)('A' + j);

						// Example: text "C.   " matches j = 2, the third Answer.
						if(cbText.equals(ansLetter+".   ")){

							int stateChange = ie.getStateChange();
							Answer ans = ((Answer) pa.elementAt(j));
							if (stateChange == ItemEvent.SELECTED) {
								if(q.getQuestionType() == 0){

									q.clearSelections();

								}
								ans.select();
							}
							if (stateChange == ItemEvent.DESELECTED) {
								if(q.getQuestionType() == 1)
									ans.deselect();
							}

						}

				}

		    }
	}

	/**
	 * Runs on Enter in the fill-in field: stores the trimmed text in slot 1, selects the Answer
	 * when text remains and deselects it when empty.
	 */
	class ShortAnswerActionListener implements ActionListener{

		public ShortAnswerActionListener(){

		}
		public void actionPerformed(ActionEvent ae){

			Question q = getCurrentQuestion();
			Vector pa = answersOf(q);
			String text = new String();

			Answer ans = null;

		    text = ((JTextField) ae.getSource()).getText();

		    text = text.trim();

				  for (int j = 0; j < pa.size(); j++)
				{

				      // Only slot 1 is touched; the loop stops there.
				      if(j == 1) {
	                       ans = ((Answer) pa.elementAt(j));

					       ans.setPossibleAnswer(text);

					       if (text.length() != 0 ){
							  ans.select();
						   }
					       else ans.deselect();
	                       break;
				     }
			  }

		}
	}
   	/**
   	 * Listener for AWT text components that writes trimmed text into slot 1 the same way; q and pa
   	 * are read when the listener is created, so it writes to the question shown at that moment.
   	 */
   	class ShortAnswerTextListener implements TextListener{

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);
		Answer ans;

		String text = new String();

		public void textValueChanged(TextEvent te) {

            TextComponent txt = (TextComponent)te.getSource();

		    text = txt.getText();

		    text = text.trim();

		    if (ExamApp.debug) System.out.println("text is= "+txt.getText()+"  "+text);

			for (int j = 0; j < pa.size(); j++)
			    {

				      if(j == 1) {
	                       ans = ((Answer) pa.elementAt(j));

					       ans.setPossibleAnswer(text);

					       if (text.length() != 0 ){
							  ans.select();
						   }
					       else ans.deselect();
	                       break;
					}
				}
		}
	}

	/**
	 * Handles one match button. The row letter, field and group are fixed when the button is
	 * built; the column comes from the first character of the button text, and the choice is
	 * stored in two places, as traced at case A.
	 */
	private class AnswerChoiceListener implements ItemListener{

		ButtonGroup rbg;
		char ansLetter;
		JTextField txt;

		public AnswerChoiceListener(char letter, JTextField txtfield, ButtonGroup bg){

			rbg = bg;
			ansLetter = letter;
			txt = txtfield;

		}
		public void itemStateChanged(ItemEvent ie) {

			if(examType ==3){
				nextButton.setEnabled(true);
			}
			Question q = getCurrentQuestion();
			Vector pa = answersOf(q);
			Answer ans;

			AbstractButton ab = (AbstractButton)ie.getItem();

			String text = ab.getText().substring(0,1);

			switch (ansLetter) {
				// Row A example: choosing button "3." sets the field to "3", clears row 0's option
				// with propagateToAnswers(0), sets option 0 on answer 2, and sets answer 0's text
				// to "3". The text is written on deselection too, so the value left is that of the
				// last event delivered.
				case('A'):
					for (int j = 0; j < pa.size(); j++)
					    {
							ans = ((Answer) pa.elementAt(j));
							char item = (char)('1' + j);
							if(text.equals(item + "") ) {

								if (ie.getStateChange() == ItemEvent.SELECTED) {
								   txt.setText(item+"");
								   q.propagateToAnswers(0);
								   ans.setOption(0);
							    }

							    ((Answer) pa.elementAt(0)).setPossibleAnswer(item+"");
						    }

					}
					break;

				// Rows B to E repeat case A with row indexes 1 to 4.
				case('B'):
					for (int j = 0; j < pa.size(); j++)
					    {
							ans = ((Answer) pa.elementAt(j));
							char item = (char)('1' + j);
							if(text.equals(item + "")) {

								if (ie.getStateChange() == ItemEvent.SELECTED) {
								   txt.setText(item+"");
                                   q.propagateToAnswers(1);
								   ans.setOption(1);
							    }

							    ((Answer) pa.elementAt(1)).setPossibleAnswer(item+"");
						    }

					}
					break;

				case('C'):
					for (int j = 0; j < pa.size(); j++)
					    {
							ans = ((Answer) pa.elementAt(j));
							char item = (char)('1' + j);
							if(text.equals(item + "")) {

								if (ie.getStateChange() == ItemEvent.SELECTED) {
								   txt.setText(item+"");
                                   q.propagateToAnswers(2);
								   ans.setOption(2);
							    }

							    ((Answer) pa.elementAt(2)).setPossibleAnswer(item+"");
						    }

					}
					break;

				case('D'):
					for (int j = 0; j < pa.size(); j++)
					    {
							ans = ((Answer) pa.elementAt(j));
							char item = (char)('1' + j);
							if(text.equals(item + "")) {
								if (ie.getStateChange() == ItemEvent.SELECTED) {
								   txt.setText(item+"");
                                   q.propagateToAnswers(3);
								   ans.setOption(3);
							    }

							    ((Answer) pa.elementAt(3)).setPossibleAnswer(item+"");
						    }

					}
					break;
				case('E'):
					for (int j = 0; j < pa.size(); j++)
					    {
							ans = ((Answer) pa.elementAt(j));
							char item = (char)('1' + j);
							if(text.equals(item + "")) {
								if (ie.getStateChange() == ItemEvent.SELECTED) {
								   txt.setText(item+"");
                                   q.propagateToAnswers(4);
								   ans.setOption(4);
							    }

							    ((Answer) pa.elementAt(4)).setPossibleAnswer(item+"");
						    }

					}
					break;
				// Letters after E land here; buildMatchPanel's focus listeners also cover only the
				// first five rows.
				default:
					if(ExamApp.debug) System.out.println("Unknown anstype");
					break;
			}

		}
	}

	/**
	 * Stores every edit of a short-answer or fill-in document in slot 1 and selects that Answer. q
	 * and pa are taken when the listener is created inside a build method, so it belongs to the
	 * question shown then. Unlike ShortAnswerActionListener, it stores the text untrimmed and
	 * selects the Answer even when the text is empty.
	 */
	class DocumentChangeListener implements DocumentListener{

		Question q = getCurrentQuestion();
		Vector pa = answersOf(q);
		Answer ans;
		String text = new String();

		public void insertUpdate(DocumentEvent dme) {

			updateAnswer(dme);
	    }

		public void removeUpdate(DocumentEvent dme) {

			updateAnswer(dme);
		}

		/**
		 * Attribute changes; typing in a plain document is reported through insertUpdate and
		 * removeUpdate.
		 */
		public void changedUpdate(DocumentEvent dme) {

		}

		public void updateAnswer(DocumentEvent dme) {

			if(examType ==3){
				nextButton.setEnabled(true);
			}
			Document txt = dme.getDocument();

		    int len = txt.getLength();

			// Reads the whole text after each change rather than only the changed part.
			try{
				text = txt.getText(0, len);
			}
			catch(BadLocationException e){}

			for (int j = 0; j < pa.size(); j++)
			    {

				      if(j == 1) {
	                       ans = ((Answer) pa.elementAt(j));

					       ans.setPossibleAnswer(text);

					       ans.select();
	                       break;
					}
				}
          if(ExamApp.debug)
			System.out.println("Short Ans Text Typed is "+text);

	  }

	}

	/**
	 * While a button in this row has focus, keys 1 to 5 map to "none" in every other row. "none"
	 * has no action, so those rows let the key pass and only this row's buttons remain bound.
	 * Several buttons in the window share each number key, which is why this switch is needed.
	 * focusLost gives every button its own column's key back, as bindMatchKey set it.
	 */
	class MatchRowFocusListener implements FocusListener {

		private final int row;

		MatchRowFocusListener(int row) {
			this.row = row;
		}

        /**
         * Example with three rows and focus in row 1: rows 0 and 2 map keys 1 to 5 to "none" and
         * row 1 keeps its bindings, so key 2 clicks matchButtons[1][1].
         */
        public void focusGained(FocusEvent fe)
		{
			for (int count1 = 0; count1 < matchInputMaps.length; count1++)
			{
				for (int count2 = 0; count2 < matchInputMaps[count1].length; count2++)
				{
					if (count1 != row)
					{
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_1, 0, false ) ,"none");
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_2, 0, false ) , "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_3, 0, false ) , "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_4, 0, false ) , "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_5, 0, false ) , "none" );
					}
				}
			}
		}
        /**
         * When focus moves between rows, focusLost on the old button restores all rows before
         * focusGained on the new one disables the others again.
         */
        public void focusLost(FocusEvent fe)
		{
			for (int count1 = 0; count1 < matchInputMaps.length; count1++)
			{
				for (int count2 = 0; count2 < matchInputMaps[count1].length; count2++)
				{
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_1, 0, false ) , count2 == 0 ? "matchPairRBSelected" : "none");
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_2, 0, false ) , count2 == 1 ? "matchPairRBSelected" : "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_3, 0, false ) , count2 == 2 ? "matchPairRBSelected" : "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_4, 0, false ) , count2 == 3 ? "matchPairRBSelected" : "none" );
						matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_5, 0, false ) , count2 == 4 ? "matchPairRBSelected" : "none" );
				}
			}

		}
    }

	/**
	 * Jumps to the question picked in the list and returns the answer display to hidden.
	 */
	private class GoToItemListener implements ItemListener {

        public GoToItemListener() {}

        public void itemStateChanged(ItemEvent ie) {

			// the deselection of the previous entry is no move
			if (ie.getStateChange() != ItemEvent.SELECTED) return;
			String comboItem = (String)ie.getItem();
			// "Q. 12".substring(3) gives "12", so index 11 is shown; the prompt entry gives "to",
			// which is never parsed.
			String parsedItem = comboItem.substring(3);

		    // Navigation listeners reset the list to its prompt, which lands here and is skipped.
		    if(!comboItem.equals("Go to")){
				int qnum = Integer.parseInt(parsedItem);

				currentQuestion = qnum-1;
				if(ExamApp.debug)
			    System.out.println("gotocombo "+currentQuestion);
				// The button goes back to its show text so the next reveal starts from hidden.
				showAnswerButton.setText(messages.getString("showans"));
				showAnswerButton.setToolTipText(messages.getString("showans"));
				showAnswers = false;
				nextButton.setEnabled(true);
				prevButton.setEnabled(true);
		        showQuestion(currentQuestion);
			}
        }
    }

	/**
	 * Moves to the next question after currentQuestion whose isCorrect is false; only exam types 0
	 * and 3 are handled, and a message appears when none is left.
	 */
	private class NextIncorrectActionListener implements ActionListener
	{
		public NextIncorrectActionListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(ExamApp.debug)
				System.out.println("next:currentQuestionNumber = "+currentQuestion);

			if(examType == 0 ){
				// Scans from currentQuestion+1 to questionCount-1 inclusive.
				for(int i = (currentQuestion)+1; i <= questionCount-1; i++){

					Question q = questionSet.getQuestion(i);
				    if( ! q.isCorrect() ) {
						prevButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					// No later incorrect question: type 0 turns Next off and Prev on.
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg19"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					return;

					}
			else if ( examType == 3 ) {
				// Type 3 keeps Prev hidden on both outcomes.
				for(int i = (currentQuestion)+1; i <= questionCount-1; i++){

					Question q = questionSet.getQuestion(i);
				    if( ! q.isCorrect() ) {
						prevButton.setVisible(false);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg19"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setVisible(false);
					return;
					}
		}
	}

	/**
	 * Mirror of NextIncorrectActionListener, scanning from currentQuestion-1 down to 0.
	 */
	private class PrevIncorrectActionListener implements ActionListener
	{
		public PrevIncorrectActionListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(examType == 0 ){
				if(ExamApp.debug)
			    System.out.println("prev:currentQuestionNumber = "+currentQuestion);
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( ! question.isCorrect() ){
						nextButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				// No earlier incorrect question: Prev off, Next on.
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg18"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					return;

			}
			else if ( examType == 3 ) {
				if(ExamApp.debug)
			    System.out.println("prev:currentQuestionNumber = "+currentQuestion);
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( ! question.isCorrect() ){
						prevButton.setVisible(false);
						nextButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg18"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setVisible(false);
					nextButton.setEnabled(true);
					return;

			}

		}
	}

	/**
	 * Moves to the next marked question. Type 0 and types 1 and 2 without gradeEach show a message
	 * when none is left; with gradeEach the end of the list asks whether to go to the item review.
	 */
	private class NextMarkedActionListener implements ActionListener
	{
		public NextMarkedActionListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{

			if(examType == 0 ){
				for(int i = (currentQuestion)+1; i <= questionCount-1; i++){

					Question q = questionSet.getQuestion(i);
				    if( q.isMarked() ) {
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg17"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					return;
					}
			// A separate test rather than else, but the type 0 branch returns before reaching it.
			if((examType == 1 || examType ==2) && gradeEach == false ){
				for(int i = (currentQuestion)+1; i <= questionCount-1; i++){

					Question q = questionSet.getQuestion(i);
				    if( q.isMarked() ) {
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg17"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					return;
					}
				else if((examType == 1 || examType ==2) && gradeEach == true ){
					for(int i = (currentQuestion)+1; i <= questionCount-1; i++){

					Question q = questionSet.getQuestion(i);
				    if( q.isMarked() ) {
						// Reaching a question turns Check Answer on again, so a check can be made
						// there.
						checkAnswerButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					int choice;

					// Closing the dialog matches neither branch and leaves the buttons as they are.
					choice = JOptionPane.showConfirmDialog(ExamPanel3.this,
									messages.getString("testmsg13"),
										messages.getString("testmsg7"),JOptionPane.YES_NO_OPTION);
					if(choice == JOptionPane.YES_OPTION){

						// Yes hands mainPanel to ExamPanel2 for the review.
						examFrame.prepareReview();
						examFrame.getMenuBarRef().setVisible(true);
						examFrame.getHideMenuBarItem().setEnabled(false);

						ExamFrame.mainPanel.removeAll();
						ExamFrame.mainPanel.setLayout(new BorderLayout());
				        ExamFrame.mainPanel.add(
										 new ExamPanel2(examFrame, examCatalog, questionSet),
										 BorderLayout.CENTER);
				        ExamFrame.mainPanel.validate();

			     	}

					if(choice == JOptionPane.NO_OPTION) {
						nextButton.setEnabled(true);
						prevButton.setEnabled(true);
						return;
					}
			    }

		}
	}

	/**
	 * Mirror of NextMarkedActionListener going backwards; with gradeEach, finding none leaves Next
	 * off and Check, Show and Prev on.
	 */
	private class PrevMarkedActionListener implements ActionListener
	{
		public PrevMarkedActionListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(examType == 0 ){
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( question.isMarked() ){
						nextButton.setEnabled(true);
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg16"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					return;

			}
			if((examType == 1 || examType ==2) && gradeEach == false ){
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( question.isMarked() ){
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						nextButton.setEnabled(true);
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg16"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					return;

			}
				else if((examType == 1 || examType ==2) && gradeEach == true ){
					int i;
					for( i =(currentQuestion-1); i >= 0; i--){

					Question question = questionSet.getQuestion(i);
				    if( question.isMarked() ){
						checkAnswerButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						nextButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg16"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					checkAnswerButton.setEnabled(true);
					showAnswerButton.setEnabled(true);
					prevButton.setEnabled(true);
					nextButton.setEnabled(false);
					return;
			}
		}
	}

	/**
	 * Same search as NextMarkedActionListener, but for questions not yet answered (isPartiallyCorrect false).
	 */
	private class NextIncompleteActionListener implements ActionListener
	{
		public NextIncompleteActionListener() {
		}

		/**
		 * Branches per exam type as in NextMarkedActionListener; a question counts as unanswered
		 * while isPartiallyCorrect is false.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			if(ExamApp.debug)
				System.out.println("next:currentQuestionNumber = "+currentQuestion);

			if(examType == 0 ){
				for(int i = (currentQuestion)+1; i <= questionCount -1; i++){

					Question q = questionSet.getQuestion(i);
				    if( ! q.isPartiallyCorrect() ) {
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg15"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					return;
				   }
			if((examType == 1 || examType ==2) && gradeEach == false ){
				for(int i = (currentQuestion)+1; i <= questionCount -1; i++){

					Question q = questionSet.getQuestion(i);
				    if( ! q.isPartiallyCorrect() ) {
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg15"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					return;
				   }
			else if((examType == 1 || examType ==2) && gradeEach == true ){
					for(int i = (currentQuestion)+1; i <= questionCount -1; i++){

					Question q = questionSet.getQuestion(i);
				    if( ! q.isPartiallyCorrect() ) {
						checkAnswerButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						prevButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					int choice;

					choice = JOptionPane.showConfirmDialog(ExamPanel3.this,
									messages.getString("testmsg13"),
										messages.getString("testmsg7"),JOptionPane.YES_NO_OPTION);
					// Yes ends the search by handing the screen to the review panel.
					if(choice == JOptionPane.YES_OPTION){

						examFrame.prepareReview();
						examFrame.getMenuBarRef().setVisible(true);
						examFrame.getHideMenuBarItem().setEnabled(false);

						ExamFrame.mainPanel.removeAll();
						ExamFrame.mainPanel.setLayout(new BorderLayout());
				        ExamFrame.mainPanel.add(
										 new ExamPanel2(examFrame, examCatalog, questionSet),
										 BorderLayout.CENTER);
				        ExamFrame.mainPanel.validate();
				        return;

			     	}

					if(choice == JOptionPane.NO_OPTION) {
						nextButton.setEnabled(true);
						prevButton.setEnabled(true);
						return;
					}
		        }
		}
	}

	/**
	 * Backward search for unanswered questions, matching PrevMarkedActionListener's branches and
	 * messages.
	 */
	private class PrevIncompleteActionListener implements ActionListener
	{
		public PrevIncompleteActionListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(ExamApp.debug)
			    System.out.println("prev:currentQuestionNumber = "+currentQuestion);
			if(examType == 0 ){
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( ! question.isPartiallyCorrect() ){
						nextButton.setEnabled(true);
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg14"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					return;

			}
			if((examType == 1 || examType ==2) && gradeEach == false ){
				for( int q =(currentQuestion-1); q >= 0; q--){

					Question question = questionSet.getQuestion(q);
				    if( ! question.isPartiallyCorrect() ){
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						nextButton.setEnabled(true);
						currentQuestion = q;
						showQuestion(currentQuestion);
						return;
				    }
				}
				JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg14"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					return;

			}
				else if((examType == 1 || examType ==2) && gradeEach == true ){
					int i;
					for( i =(currentQuestion-1); i >= 0; i--){

					Question question = questionSet.getQuestion(i);
				    if( ! question.isPartiallyCorrect() ){
						checkAnswerButton.setEnabled(true);
						showAnswerButton.setText(messages.getString("showans"));
						showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						nextButton.setEnabled(true);
						currentQuestion = i;
						showQuestion(currentQuestion);
						return;
				    }
				}
					JOptionPane.showMessageDialog(examFrame, messages.getString("testmsg14"),
									messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					checkAnswerButton.setEnabled(true);
					showAnswerButton.setEnabled(true);
					prevButton.setEnabled(true);
					nextButton.setEnabled(false);
					return;
			}

		}
	}

   /**
    * Plain Next for display mode 0, with one branch per exam type.
    */
   private class NextActionListener implements ActionListener {

        public NextActionListener() {

        }
        public void actionPerformed(ActionEvent ae) {

		    if(examType==0){

				// At the last question type 0 shows a message and stays where it is.
				if (currentQuestion == questionCount -1  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this,messages.getString("testmsg9"),
								 messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					// Resetting the list fires GoToItemListener with the prompt, which it skips.
					questionCombo.setSelectedIndex(0);
					return;
				}
				else {
					prevButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					currentQuestion = currentQuestion +1;
					showQuestion(currentQuestion);
				}
			}
			else if(examType==3){
				// Exam type 3 grades on every Next: 0 advances, -1 ends the exam as failed, and 1
				// ends it after the last level, as does 0 at the last question when the exam has
				// fewer levels. Each else-branch calls computeGrade again; it recomputes from the
				// same answers and stores the same grade, so the calls agree.
				if (computeGrade() == 0 && currentQuestion < questionCount - 1){

					prevButton.setVisible(false);
					currentQuestion = currentQuestion +1;
					showQuestion(currentQuestion);

				}
				else if(computeGrade() == -1 ){

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg10")+ grade+" ",
								messages.getString("testmsg11"), JOptionPane.ERROR_MESSAGE);
					// Submits the timer only if that has not happened yet.
					if(!ExamTimerPanel.isSubmitted()){
					    ExamTimerPanel.submit();
					}
					// Finish sequence shared by the result paths: close the exam in the frame,
					// refresh menus, toolbar and status, show the menu bar, then replace mainPanel
					// with ExamResultPanel.
					examFrame.finishExam();
					examFrame.updateResultMenus();
					examFrame.resetToolBar();
				    examFrame.refreshStatus();
					examFrame.getMenuBarRef().setVisible(true);
					examFrame.getHideMenuBarItem().setEnabled(false);
			        ExamFrame.mainPanel.removeAll();
				    ExamFrame.mainPanel.setLayout(new BorderLayout());
				    ExamFrame.mainPanel.add(
									 new ExamResultPanel(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);
				    ExamFrame.mainPanel.validate();

				}
				else if(computeGrade() == 1 || currentQuestion == questionCount - 1){

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg12")+ grade+" ",
								messages.getString("testmsg11"), JOptionPane.INFORMATION_MESSAGE);
					if(!ExamTimerPanel.isSubmitted()){
					   ExamTimerPanel.submit();
					}
					examFrame.finishExam();
					examFrame.updateResultMenus();
					examFrame.resetToolBar();
				    examFrame.refreshStatus();
					examFrame.getMenuBarRef().setVisible(true);
					examFrame.getHideMenuBarItem().setEnabled(false);
			        ExamFrame.mainPanel.removeAll();
				    ExamFrame.mainPanel.setLayout(new BorderLayout());
				    ExamFrame.mainPanel.add(
									 new ExamResultPanel(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);
				    ExamFrame.mainPanel.validate();

				}

			}
			else if((examType == 1 || examType ==2) && gradeEach == false )
			{

				// Types 1 and 2 without gradeEach: the same bounds as type 0, hiding answers on
				// the way.
				if (currentQuestion == questionCount -1  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg9"), messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					return;
				}
				else {
					showAnswerButton.setText(messages.getString("showans"));
				    showAnswerButton.setToolTipText(messages.getString("showans"));
					showAnswers = false;
					prevButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					currentQuestion = currentQuestion +1;
					showQuestion(currentQuestion);
				}
			}
			else if((examType == 1 || examType ==2) && gradeEach == true )
			{
				// With gradeEach the last Next asks whether to continue to the review; No keeps
				// the user on the question.
				if (currentQuestion == questionCount -1  ) {

					int choice;

					choice = JOptionPane.showConfirmDialog(ExamPanel3.this,
									messages.getString("testmsg13"),
										messages.getString("testmsg7"),
										JOptionPane.YES_NO_OPTION);//Click : YES=0,NO=1

					if(choice == JOptionPane.YES_OPTION){

						examFrame.prepareReview();
						examFrame.getMenuBarRef().setVisible(true);
						examFrame.getHideMenuBarItem().setEnabled(false);

						ExamFrame.mainPanel.removeAll();
						ExamFrame.mainPanel.setLayout(new BorderLayout());
				        ExamFrame.mainPanel.add(
										 new ExamPanel2(examFrame, examCatalog, questionSet),
										 BorderLayout.CENTER);
				        ExamFrame.mainPanel.validate();
				        return;

			     	}

					if(choice == JOptionPane.NO_OPTION) {
						nextButton.setEnabled(true);
						prevButton.setEnabled(true);
						questionCombo.setSelectedIndex(0);
						return;
					}
				}else {
						// Moving ahead turns Check Answer on and Next off, so the new question is
						// checked before going on.
						checkAnswerButton.setEnabled(true);
					    showAnswerButton.setText(messages.getString("showans"));
					    showAnswerButton.setToolTipText(messages.getString("showans"));
						showAnswers = false;
						prevButton.setEnabled(true);
						nextButton.setEnabled(false);
						questionCombo.setSelectedIndex(0);
						currentQuestion = currentQuestion +1;
						showQuestion(currentQuestion);
				}
			}

	    }
   	}

	/**
	 * Plain Prev for display mode 0; its branches mirror NextActionListener.
	 */
	private class PrevActionListener implements ActionListener {

        public PrevActionListener() {
        }
        public void actionPerformed(ActionEvent ae) {
			if(examType==0){

				if (currentQuestion == 0  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg8"), messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					return;
				}
				else {
					nextButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					currentQuestion = currentQuestion -1;
					showQuestion(currentQuestion);
				}
			}
			else if(examType==3){

				// Type 3 keeps Prev hidden; at the first question it only shows a message.
				if (currentQuestion == 0  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg8"), messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setVisible(false);
					nextButton.setEnabled(true);
					return;
				}
				else {
					prevButton.setVisible(false);
					nextButton.setEnabled(true);
					currentQuestion = currentQuestion -1;
					showQuestion(currentQuestion);
				}
			}

			else if((examType == 1 || examType ==2) && gradeEach == false )
			{

				if (currentQuestion == 0  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg8"), messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					prevButton.setEnabled(false);
					nextButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					return;
				}
				else {
					showAnswerButton.setText(messages.getString("showans"));
				    showAnswerButton.setToolTipText(messages.getString("showans"));
					showAnswers = false;
					nextButton.setEnabled(true);
					questionCombo.setSelectedIndex(0);
					currentQuestion = currentQuestion -1;
					showQuestion(currentQuestion);
				}
			}
			else if((examType == 1 || examType ==2) && gradeEach == true )
			{

				// With gradeEach, the first question's message leaves Check, Show and Prev on and
				// Next off.
				if (currentQuestion == 0  ) {

					JOptionPane.showMessageDialog(ExamPanel3.this, messages.getString("testmsg8"), messages.getString("testmsg7"), JOptionPane.INFORMATION_MESSAGE);
					checkAnswerButton.setEnabled(true);
					showAnswerButton.setEnabled(true);
					prevButton.setEnabled(true);
					nextButton.setEnabled(false);
					questionCombo.setSelectedIndex(0);
					return;
				}
				else {
					checkAnswerButton.setEnabled(true);
					showAnswerButton.setText(messages.getString("showans"));
				    showAnswerButton.setToolTipText(messages.getString("showans"));
					showAnswers = false;
					prevButton.setEnabled(true);
					nextButton.setEnabled(false);
					questionCombo.setSelectedIndex(0);
					currentQuestion = currentQuestion -1;
					showQuestion(currentQuestion);
				}
			}
		}
	}

	/**
	 * Reveals the answer and turns itself off until navigation turns it on again; it also turns on
	 * Prev and Next, which gradeEach had turned off.
	 */
	private class CheckAnswerActionListener implements ActionListener {

        public CheckAnswerActionListener() {
        }
        public void actionPerformed(ActionEvent ae) {

			checkAnswerButton.setEnabled( false );
			prevButton.setEnabled( true );
			nextButton.setEnabled( true );
			showAnswerButton.setText(messages.getString("hideans"));
			// A fixed size so the longer hide text fits.
			showAnswerButton.setPreferredSize(new Dimension(85,22));
			showAnswerButton.setToolTipText(messages.getString("hideans"));
			showAnswers = true;
			showExplanation( currentQuestion );
		}
	}

	/**
	 * Ends the exam and shows ExamResultPanel. Type 3 in display mode 3 goes straight there
	 * without submitting; other type 3 modes ask first and submit on Yes; the other types submit
	 * and go without asking.
	 */
	private class EndExamConfirmListener implements ActionListener {

		public EndExamConfirmListener() {}

		public void actionPerformed(ActionEvent ae)
		{

		  if (examType==3){

			if ( displayMode == 3 ) {

				examFrame.finishExam();
				examFrame.updateResultMenus();
				examFrame.resetToolBar();
				examFrame.refreshStatus();
				examFrame.getMenuBarRef().setVisible(true);
				examFrame.getHideMenuBarItem().setEnabled(false);
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(
									 new ExamResultPanel(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);

				ExamFrame.mainPanel.validate();
				return;
			}

			int choice = JOptionPane.showConfirmDialog(ExamPanel3.this,
									messages.getString("testmsg6"),
									messages.getString("testmsg7"),
									JOptionPane.YES_NO_OPTION);
			if( choice == JOptionPane.YES_OPTION ) {

			   if(!ExamTimerPanel.isSubmitted()){
					   ExamTimerPanel.submit();
				}
			   examFrame.finishExam();
			   examFrame.updateResultMenus();
			   examFrame.resetToolBar();
			   examFrame.refreshStatus();
			   examFrame.getMenuBarRef().setVisible(true);
			   examFrame.getHideMenuBarItem().setEnabled(false);
			   ExamFrame.mainPanel.removeAll();
			   ExamFrame.mainPanel.setLayout(new BorderLayout());
			   ExamFrame.mainPanel.add(
									 new ExamResultPanel(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);

			   ExamFrame.mainPanel.validate();
			   return;

			}

			// No, or closing the dialog, keeps the exam running.
			if ( choice == JOptionPane.NO_OPTION ) {

			   return;
			}
		  }
		 else{

		   if(!ExamTimerPanel.isSubmitted()){
			   ExamTimerPanel.submit();
		   }

		   examFrame.finishExam();
		   examFrame.updateResultMenus();
		   examFrame.resetToolBar();
		   examFrame.refreshStatus();
		   examFrame.getMenuBarRef().setVisible(true);
		   examFrame.getHideMenuBarItem().setEnabled(false);

		   ExamFrame.mainPanel.removeAll();
		   ExamFrame.mainPanel.setLayout(new BorderLayout());
		   ExamFrame.mainPanel.add(
									 new ExamResultPanel(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);

		   ExamFrame.mainPanel.validate();
		 }
		}

	}

	/**
	 * With an exhibit, shows it in the reused dialog; otherwise swaps mainPanel for a
	 * QuestionPanel whose last argument is displayMode plus one.
	 */
	private class ExhibitActionListener implements ActionListener {

		public ExhibitActionListener() {
		}

		public void actionPerformed(ActionEvent ae)	{

            if (hasExhibit) {

				ImageIcon ii = new ImageIcon(exhibitFile);
				imageDialog.setImage(ii);
				// Example on a 1280 by 1024 screen: x = 640 - 187 = 453 and y = 512 - 267 = 245;
				// pack then sizes the dialog to its content and keeps that position.
				int dWidth = 750;
				int dHeight =  535;
				Dimension sScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
				imageDialog.setBounds(sScreenSize.width/2-(dWidth/4),
										   sScreenSize.height/2-(dHeight/2),
										   dWidth, dHeight);
				imageDialog.pack();
				imageDialog.setVisible(true);
			}
			else {
			    // Stored so the new panel can return the user to this question.
			    ExamFrame.setQuestionIndex(currentQuestion);
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				if (displayMode == 0)
				    ExamFrame.mainPanel.add(
						 new QuestionPanel(examFrame, examCatalog, questionSet, 1),
						 BorderLayout.CENTER);
				if (displayMode == 1)
				    ExamFrame.mainPanel.add(
						 new QuestionPanel(examFrame, examCatalog, questionSet, 2),
						 BorderLayout.CENTER);
				if (displayMode == 2)
				    ExamFrame.mainPanel.add(
						 new QuestionPanel(examFrame, examCatalog, questionSet, 3),
						 BorderLayout.CENTER);
				if (displayMode == 3)
				    ExamFrame.mainPanel.add(
						 new QuestionPanel(examFrame, examCatalog, questionSet, 4),
						 BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();

			}
		}
	}

	/**
	 * Confirms and moves to the review panel: with unanswered questions the prompt warns about
	 * them, otherwise a plain confirmation is shown. For types 1 and 2 it saves the question data
	 * and updates each question's counters before leaving.
	 */
	private class ExamSubmitListener implements ActionListener {

		public ExamSubmitListener() {
		}

		public void actionPerformed(ActionEvent ae)
		{
			boolean allQ = false;
			int answer = 0;

			allQ = allQuestionsAnswered();
			if(!allQ){
				answer = JOptionPane.showConfirmDialog(ExamPanel3.this,
									messages.getString("simmsg9"),
										messages.getString("testmsg2"),JOptionPane.YES_NO_OPTION);

				// Any answer but Yes, including closing the dialog, keeps the exam open.
				if(answer != JOptionPane.YES_OPTION)
					return;

				if(examType == 1 || examType ==2) {

					 for(int j = 0; j < questionSet.getSelectedCount(); j++){

						    Question q1 = questionSet.getQuestion(j);
						    if(ExamApp.debug){
						 	System.out.println("BEFORE:"+
										"     Exclude Counter Value ="+ q1.getAttempts());
						 	System.out.println("BEFORE:"+
										"     Missed Counter Value ="+ q1.getRetries());

						    }
					}

					ExamDefinition exam = examCatalog.getExam(examId);
					// Runs before the loop below, so it sees the attempt and retry counters as
					// they were before this submit.
					new QuestionStore(exam.getSummary()).updateFromSet(questionSet);

					for(int j = 0; j < questionSet.getSelectedCount(); j++){

						    Question q1 = questionSet.getQuestion(j);

							// A correct answer adds an attempt unless Show Answer set the reviewed
							// flag; a wrong answer adds a retry.
							if(q1.evaluate()){

								 if (!q1.isReviewed())
								 q1.incrementAttempts();
							}
							else {
							    q1.incrementRetries();

							}
					}
					for(int j = 0; j < questionSet.getSelectedCount(); j++){

						Question q1 = questionSet.getQuestion(j);
						if(ExamApp.debug){
							System.out.println("AFTER:"+
										"     Exclude Counter Value ="+ q1.getAttempts());

							System.out.println("AFTER:"+
										"     Missed Counter Value ="+ q1.getRetries());
						}

					}

				}

				examFrame.prepareReview();
				examFrame.getMenuBarRef().setVisible(true);
				examFrame.getHideMenuBarItem().setEnabled(false);
				ExamFrame.setQuestionIndex(currentQuestion);
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(
									 new ExamPanel2(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();

				return;
			}

			// All questions answered: a shorter confirmation with its own title.
			answer = JOptionPane.showConfirmDialog(ExamPanel3.this,
										messages.getString("testmsg4"),
										messages.getString("testmsg5"), JOptionPane.YES_NO_OPTION);

			if(answer != JOptionPane.YES_OPTION)
				return;

			    if(examType == 1 || examType ==2){

				     for(int j = 0; j < questionSet.getSelectedCount(); j++){

						    Question q1 = questionSet.getQuestion(j);
						    if(ExamApp.debug){
						 	System.out.println("BEFORE:"+
										"     Exclude Counter Value ="+ q1.getAttempts());
						 	System.out.println("BEFORE:"+
										"     Missed Counter Value ="+ q1.getRetries());

						    }
					}

					ExamDefinition exam = examCatalog.getExam(examId);
					new QuestionStore(exam.getSummary()).updateFromSet(questionSet);

					for(int j = 0; j < questionSet.getSelectedCount(); j++){

						    Question q1 = questionSet.getQuestion(j);

							if(q1.evaluate()){

								 if (!q1.isReviewed())
								 q1.incrementAttempts();
							}
							else {
							    q1.incrementRetries();

							}
					}
					for(int j = 0; j < questionSet.getSelectedCount(); j++){

						Question q1 = questionSet.getQuestion(j);
						if(ExamApp.debug){
							System.out.println("AFTER:"+
										"     Exclude Counter Value ="+ q1.getAttempts());

							System.out.println("AFTER:"+
										"     Missed Counter Value ="+ q1.getRetries());
						}

					}
				}

				examFrame.prepareReview();
				examFrame.getMenuBarRef().setVisible(true);
				examFrame.getHideMenuBarItem().setEnabled(false);

				ExamFrame.setQuestionIndex(currentQuestion);
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(
									 new ExamPanel2(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();

		}
	}

	/**
	 * Goes to the review panel without confirmation; unlike the end paths it leaves the menu bar's
	 * visibility as it is.
	 */
	private class ItemReviewActionListener implements ActionListener {

		public ItemReviewActionListener() {
		}
		public void actionPerformed(ActionEvent ae)
		{

				examFrame.prepareReview();
				examFrame.getHideMenuBarItem().setEnabled(false);
				ExamFrame.setQuestionIndex(currentQuestion);
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(
									 new ExamPanel2(examFrame, examCatalog, questionSet),
									 BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();

		}
	}

	/**
	 * Toggles between showing and hiding answers by comparing the button text with the bundle
	 * strings. Revealing also sets the question's reviewed flag, which ExamSubmitListener reads
	 * when counting attempts.
	 */
	private class ShowAnswerActionListener implements ActionListener
	{
		public ShowAnswerActionListener() {
		}
		public void actionPerformed(ActionEvent ae)
		{
			Question q = getCurrentQuestion();

			// Types 0 and 3: a plain toggle.
			if (examType == 0 || examType ==3 ) {
				if (showAnswerButton.getText().equals(messages.getString("showans"))){

					showAnswerButton.setText(messages.getString("hideans"));
					showAnswerButton.setPreferredSize(new Dimension(85,22));
					showAnswerButton.setToolTipText(messages.getString("hideans"));
					showAnswers = true;
					answerRevealed = true;

					q.setReviewed(true);

					showExplanation(currentQuestion);

				}
				else if (showAnswerButton.getText().equals(messages.getString("hideans"))){

					showAnswers = false;
					showAnswerButton.setText(messages.getString("showans"));
					showAnswerButton.setToolTipText(messages.getString("showans"));
					showExplanation(currentQuestion);
				}
			}
			else if((examType == 1 || examType ==2) && gradeEach == false) {
			   // Types 1 and 2 without gradeEach: revealing also turns Check Answer off.
			   if(showAnswerButton.getText().equals(messages.getString("showans"))){

				   showAnswerButton.setText(messages.getString("hideans"));
				   showAnswerButton.setPreferredSize(new Dimension(85,22));
				   showAnswerButton.setToolTipText(messages.getString("hideans"));
				   showAnswers = true;
				   answerRevealed = true;

				   q.setReviewed(true);
				   checkAnswerButton.setEnabled(false);

				   showExplanation(currentQuestion);

			     }
			     else if (showAnswerButton.getText().equals(messages.getString("hideans"))){

					showAnswers = false;
					showAnswerButton.setText(messages.getString("showans"));
					showAnswerButton.setToolTipText(messages.getString("showans"));
					showExplanation(currentQuestion);
				}
			}
			else if((examType == 1 || examType ==2) && gradeEach == true) {

				if(ExamApp.debug) System.out.println("inside exammode=true");

				// With gradeEach, revealing before a check counts as the check: Check turns off
				// and navigation on. Hiding needs Check off; with the hide text and Check on, no
				// branch runs.
				if(showAnswerButton.getText().equals(messages.getString("showans")) && checkAnswerButton.isEnabled()){
					if(ExamApp.debug) System.out.println("inside showans + true");

					showAnswerButton.setText(messages.getString("hideans"));
				   	showAnswerButton.setPreferredSize(new Dimension(85,22));
					showAnswerButton.setToolTipText(messages.getString("hideans"));
					checkAnswerButton.setEnabled(false);
					prevButton.setEnabled(true);
					nextButton.setEnabled(true);
					showAnswers = true;
					answerRevealed = true;
					q.setReviewed(true);

					showExplanation(currentQuestion);
				}
				else if(showAnswerButton.getText().equals(messages.getString("showans")) && !(checkAnswerButton.isEnabled())){

					showAnswerButton.setText(messages.getString("hideans"));
					showAnswerButton.setPreferredSize(new Dimension(85,22));
					showAnswerButton.setToolTipText(messages.getString("hideans"));
					showAnswers = true;
					answerRevealed = true;

					q.setReviewed(true);

					showExplanation(currentQuestion);
			    }
				else if (showAnswerButton.getText().equals(messages.getString("hideans")) && !(checkAnswerButton.isEnabled())){

					showAnswers = false;
					showAnswerButton.setText(messages.getString("showans"));
					showAnswerButton.setToolTipText(messages.getString("showans"));
					showExplanation(currentQuestion);
				}
			}

	  }
	}

	/**
	 * Opens the help panel in mainPanel with the question's feedback text and the display mode,
	 * after storing the index for the way back.
	 */
	private class InstructionsActionListener implements ActionListener
	{

		public InstructionsActionListener() {

		}
		public void actionPerformed(ActionEvent ae)
		{
			ExamFrame.setQuestionIndex(currentQuestion);
			Question q = getCurrentQuestion();

			   ExamFrame.mainPanel.removeAll();
			   ExamFrame.mainPanel.setLayout(new BorderLayout());
			   if(ExamApp.debug)
				 System.out.println("qdisplaymode = "+displayMode);
			   ExamFrame.mainPanel.add(
									 new HelpPanel(examFrame, examCatalog, questionSet, q.getFeedback(), displayMode),
									 BorderLayout.CENTER);
			   ExamFrame.mainPanel.validate();

		}
	}

	private class NotesActionListener implements ActionListener
	{

		public NotesActionListener() {

		}
		public void actionPerformed(ActionEvent ae)
		{
			ExamFrame.setQuestionIndex(currentQuestion);
			// Example on a 1280 by 1024 screen: x = 640 - 200 = 440 and y = 512 - 250 = 262.
			int width = 400;
			int height = 500;

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			JDialog nd = new NotesDialog(examFrame, examCatalog, questionSet);
			nd.setBounds(screenSize.width/2 - width/2,
					     screenSize.height/2 - height/2,
					     width, height);

			nd.setVisible(true);

		}
	}

	private class ResetActionListener implements ActionListener
	{

		public ResetActionListener() {

		}
		public void actionPerformed(ActionEvent ae)
		{
			int result;

			result = JOptionPane.showConfirmDialog(examFrame, messages.getString("testmsg1"),
								messages.getString("testmsg2"), JOptionPane.YES_NO_OPTION);

			// Yes runs the per-type reset in revealAnswer; No or closing the dialog does
			// nothing.
			if(result == JOptionPane.YES_OPTION) {

			    revealAnswer(currentQuestion );
			    return;

		    }
		    if(result == JOptionPane.NO_OPTION) return;

		}
	}

	/**
	 * Writes the mark box state to the current question; the restore in showQuestion also lands
	 * here with the same value.
	 */
	private class MarkCheckListener implements ItemListener
	{

		public MarkCheckListener() {

		}
		public void itemStateChanged(ItemEvent ie)
		{
			Question q = getCurrentQuestion();

			int stateChange = ie.getStateChange();
			if (stateChange == ItemEvent.SELECTED) {

			   q.setMarked(true);

			}
			if (stateChange == ItemEvent.DESELECTED) {

			   q.setMarked(false);
			}

		}
	}

	/**
	 * Toggles ExamTimerPanel's pause by the button's text: pausing turns off navigation, the jump
	 * list and, for types 1 and 2, item review, and resuming turns them on. Type 3 keeps Prev and
	 * the list hidden either way.
	 */
	private class PauseActionListener implements ActionListener
	{

		public PauseActionListener() {

		}
		public void actionPerformed(ActionEvent ae)
		{

			if (pauseButton.getText().equals(messages.getString("pause"))) {

			    ExamTimerPanel.setPaused( true );
				prevButton.setEnabled(false);
				nextButton.setEnabled(false);
				questionCombo.setEnabled( false );
				if (examType == 1 || examType ==2)
				   itemReviewButton.setEnabled(false);
				if(examType == 3){
					prevButton.setVisible(false);
					questionCombo.setVisible(false);
				}
				pauseButton.setIcon(new ImageIcon(messages.getString("gifplay16")));
				pauseButton.setText(messages.getString("resume"));

			}
			else if ( pauseButton.getText().equals(messages.getString("resume")) ) {

			    ExamTimerPanel.setPaused( false );
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				questionCombo.setEnabled( true );
				if (examType == 1 || examType ==2)
				   itemReviewButton.setEnabled(true);
				if(examType == 3){
					prevButton.setVisible(false);
					questionCombo.setVisible(false);
				}
				pauseButton.setIcon(new ImageIcon(messages.getString("gifpause16")));
				pauseButton.setText(messages.getString("pause"));

			}

		}
	}

	/**
	 * Stores the self grade in slot 2: "0" for Incorrect and "1" for Correct. With fewer than
	 * three answers nothing is stored.
	 */
	class ResponseRadioListener implements ActionListener{

		 public void actionPerformed(ActionEvent ae){

			 Question q = questionSet.getQuestion(currentQuestion);
			 Vector pa = q.getAnswers();
			 Answer ans;

			 if(ae.getSource().equals(incorrectButton)){
			 	incorrectButton.setSelected(true);
			 	for(int i=0;i<pa.size();i++){
			 		if(ExamApp.debug) System.out.println("i = "+i);
			 		if (i == 2){
			 			ans = (Answer) pa.elementAt(i);

			 				ans.setPossibleAnswer("0");
			 			if(ExamApp.debug) System.out.println("UserResponseRadioBtnListener : ans.getPossibleAnswerText()= "+ans.getPossibleAnswer());
			 			return;
			 		}
			 	}
			 }
			 else if(ae.getSource().equals(correctButton)){
			 	correctButton.setSelected(true);
			 	for(int i=0;i<pa.size();i++){
			 		if(ExamApp.debug) System.out.println("i = "+i);
			 		if (i == 2){
			 			ans = (Answer) pa.elementAt(i);

			 				ans.setPossibleAnswer("1");
			 			if(ExamApp.debug) System.out.println("UserResponseRadioBtnListener : ans.getPossibleAnswerText()= "+ans.getPossibleAnswer());
			 			return;
			 		}
			 	}
			 }
		 }
	 }

	/**
	 * The bind methods share one pattern: a key goes into the component's WHEN_IN_FOCUSED_WINDOW
	 * map under an action name, and an action under that name calls doClick on the component, so
	 * the component's own listeners do the work.
	 */
	private void bindMarkKey() {

		markInputMap = markCheckBox.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		markInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_M, 0, false ) ,"markCheckBoxPressed");
		markActionMap = markCheckBox.getActionMap();
		markActionMap.put( "markCheckBoxPressed", new MarkCheckBoxAction(this, "markCheckBoxPressed") );

		markCheckBox.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, markInputMap );
		markCheckBox.setActionMap( markActionMap );

	}

	private void bindShowAnswerKey() {

		showAnswerInputMap = showAnswerButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		showAnswerInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_S, 0, false ) ,"showAnsBtnPressed");
		showAnswerActionMap = showAnswerButton.getActionMap();
		showAnswerActionMap.put( "showAnsBtnPressed", new ShowAnswerAction(this, "showAnsBtnPressed") );

		showAnswerButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, showAnswerInputMap );
		showAnswerButton.setActionMap( showAnswerActionMap );

	}

	private void bindPrevKey() {

		prevInputMap = prevButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_P, 0, false ) ,"prevBtnPressed");
		// Left arrow on release also triggers Prev.
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0, true ) , "prevBtnPressed" );
		prevActionMap = prevButton.getActionMap();
		prevActionMap.put( "prevBtnPressed", new PrevAction(this, "prevBtnPressed") );

		prevButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, prevInputMap );
		prevButton.setActionMap( prevActionMap );

	}

	private void bindNextKey() {

		nextInputMap = nextButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_N, 0, false ) ,"nextBtnPressed");
		// Right arrow on release also triggers Next.
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0, true ) , "nextBtnPressed" );
		nextActionMap = nextButton.getActionMap();
		nextActionMap.put( "nextBtnPressed", new NextAction(this, "nextBtnPressed") );

		nextButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, nextInputMap );
		nextButton.setActionMap( nextActionMap );

	}

	private void bindInstructionsKey() {

		instructionsInputMap = instructionsButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		instructionsInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"instructionsBtnPressed");
		instructionsActionMap = instructionsButton.getActionMap();
		instructionsActionMap.put( "instructionsBtnPressed", new InstructionsAction(this, "instructionsBtnPressed") );

		instructionsButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, instructionsInputMap );
		instructionsButton.setActionMap( instructionsActionMap );

	}

	private void bindNotesKey() {

		notesInputMap = notesButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		notesInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_O, 0, false ) ,"notesBtnPressed");
		notesActionMap = notesButton.getActionMap();
		notesActionMap.put( "notesBtnPressed", new NotesAction(this, "notesBtnPressed") );

		notesButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, notesInputMap );
		notesButton.setActionMap( notesActionMap );

	}

	private void bindResetKey() {

		resetInputMap = resetButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		resetInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_T, 0, false ) ,"resetBtnPressed");
		resetActionMap = resetButton.getActionMap();
		resetActionMap.put( "resetBtnPressed", new ResetAction(this, "resetBtnPressed") );

		resetButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, resetInputMap );
		resetButton.setActionMap( resetActionMap );

	}

	/**
	 * Z toggles the jump list through ComboBoxAction.
	 */
	private void bindComboKey() {

		comboInputMap = questionCombo.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		comboInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_Z, 0, false ) ,"comboBoxPressed");
		comboActionMap = questionCombo.getActionMap();
		comboActionMap.put( "comboBoxPressed", new ComboBoxAction(this, "comboBoxPressed") );

		questionCombo.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, comboInputMap );
		questionCombo.setActionMap( comboActionMap );

	}

	private void bindExhibitKey() {

		exhibitInputMap = exhibitButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		exhibitInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_I, 0, false ) ,"exhibitBtnPressed");
		exhibitActionMap = exhibitButton.getActionMap();
		exhibitActionMap.put( "exhibitBtnPressed", new ExhibitAction(this, "exhibitBtnPressed") );

		exhibitButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, exhibitInputMap );
		exhibitButton.setActionMap( exhibitActionMap );

	}

	private void bindItemReviewKey() {

		itemReviewInputMap = itemReviewButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		itemReviewInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_V, 0, false ) ,"itemReviewBtnPressed");
		itemReviewActionMap = itemReviewButton.getActionMap();
		itemReviewActionMap.put( "itemReviewBtnPressed", new ItemReviewAction(this, "itemReviewBtnPressed") );

		itemReviewButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, itemReviewInputMap );
		itemReviewButton.setActionMap( itemReviewActionMap );

	}

	private void bindCheckKey() {

		checkInputMap = checkAnswerButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		checkInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_K, 0, false ) ,"gradeAnsBtnPressed");
		checkActionMap = checkAnswerButton.getActionMap();
		checkActionMap.put( "gradeAnsBtnPressed", new GradeAnswerAction(this, "gradeAnsBtnPressed") );

		checkAnswerButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, checkInputMap );
		checkAnswerButton.setActionMap( checkActionMap );

	}

	private void bindEndExamKey() {

	    endExamInputMap = endExamButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		endExamInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_X, 0, false ) ,"endExamBtnPressed");
		endExamActionMap = endExamButton.getActionMap();
		endExamActionMap.put( "endExamBtnPressed", new EndExamAction(this, "endExamBtnPressed") );

		endExamButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, endExamInputMap );
		endExamButton.setActionMap( endExamActionMap );

	}

	private void bindPauseKey() {

	    pauseInputMap = pauseButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		pauseInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"pauseBtnPressed");
		pauseActionMap = pauseButton.getActionMap();
		pauseActionMap.put( "pauseBtnPressed", new PauseAction(this, "pauseBtnPressed") );

		pauseButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, pauseInputMap );
		pauseButton.setActionMap( pauseActionMap );

	}

	private void bindCorrectKey() {

	    correctInputMap = correctButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		correctInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_C, 0, false ) ,"userResponseRadioButtonPressed");
		correctActionMap = correctButton.getActionMap();
		correctActionMap.put( "userResponseRadioButtonPressed", new ResponseRadioAction(this, "userResponseRadioButtonPressed") );

		correctButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, correctInputMap );
		correctButton.setActionMap( correctActionMap );

	}

	private void bindIncorrectKey() {

	    incorrectInputMap = incorrectButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		incorrectInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_W, 0, false ) ,"defaultUserResponseRadioButtonPressed");
		incorrectActionMap = incorrectButton.getActionMap();
		incorrectActionMap.put( "defaultUserResponseRadioButtonPressed", new DefaultResponseRadioAction(this, "defaultUserResponseRadioButtonPressed") );

		incorrectButton.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, incorrectInputMap );
		incorrectButton.setActionMap( incorrectActionMap );

	}

	/**
	 * Binds letter keys A to H to the first eight radio buttons; a ninth or later choice gets no
	 * key. The action keeps index j, so the key clicks radioButtons[j].
	 */
	private void bindChoiceKey(int j, int arrSize) {

		choiceInputMaps = new InputMap[arrSize];
		choiceActionMaps = new ActionMap[arrSize];

		choiceInputMaps[j] = radioButtons[j].getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );

		switch ( j ) {
			case(0):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_A, 0, false ) ,"choiceSelected");
				break;
			case(1):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_B, 0, false ) ,"choiceSelected");
				break;
			case(2):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_C, 0, false ) ,"choiceSelected");
				break;
			case(3):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_D, 0, false ) ,"choiceSelected");
				break;
			case(4):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_E, 0, false ) ,"choiceSelected");
				break;
			case(5):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_F, 0, false ) ,"choiceSelected");
				break;
			case(6):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_G, 0, false ) ,"choiceSelected");
				break;
			case(7):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_H, 0, false ) ,"choiceSelected");
				break;
			default:
				if(ExamApp.debug) System.out.println("error in setChoiceBinding()");
				break;

		}

		choiceActionMaps[j] = radioButtons[j].getActionMap();
		choiceActionMaps[j].put( "choiceSelected", new ChoiceSelectAction(this, "choiceSelected", j) );

		radioButtons[j].setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, choiceInputMaps[j] );
		radioButtons[j].setActionMap( choiceActionMaps[j] );

	}

	/**
	 * Binds key y+1 in column y for up to five columns; MatchRowFocusListener narrows it to the
	 * focused row.
	 */
	private void bindMatchKey(int count1, int count2, int arrSize) {

		matchInputMaps[count1][count2] = matchButtons[count1][count2].getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );

		switch ( count2 ) {
			case(0):
				matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_1, 0, false ) ,"matchPairRBSelected");
				break;
			case(1):
				matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_2, 0, false ) ,"matchPairRBSelected");
				break;
			case(2):
				matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_3, 0, false ) ,"matchPairRBSelected");
				break;
			case(3):
				matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_4, 0, false ) ,"matchPairRBSelected");
				break;
			case(4):
				matchInputMaps[count1][count2].put( KeyStroke.getKeyStroke( KeyEvent.VK_5, 0, false ) ,"matchPairRBSelected");
				break;
			default:
				break;

		}

		matchActionMaps[count1][count2] = matchButtons[count1][count2].getActionMap();
		matchActionMaps[count1][count2].put( "matchPairRBSelected", new MatchPairSelectAction(this, "matchPairRBSelected", count1, count2) );

		matchButtons[count1][count2].setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, matchInputMaps[count1][count2] );
		matchButtons[count1][count2].setActionMap( matchActionMaps[count1][count2] );

	}

	/**
	 * Same as bindChoiceKey, for the check boxes of multiple-answer questions.
	 */
	private void bindCheckBoxKey(int j, int arrSize) {

		choiceInputMaps = new InputMap[arrSize];
		choiceActionMaps = new ActionMap[arrSize];

		choiceInputMaps[j] = checkBoxes[j].getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );

		switch ( j ) {
			case(0):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_A, 0, false ) ,"choiceSelected");
				break;
			case(1):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_B, 0, false ) ,"choiceSelected");
				break;
			case(2):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_C, 0, false ) ,"choiceSelected");
				break;
			case(3):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_D, 0, false ) ,"choiceSelected");
				break;
			case(4):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_E, 0, false ) ,"choiceSelected");
				break;
			case(5):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_F, 0, false ) ,"choiceSelected");
				break;
			case(6):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_G, 0, false ) ,"choiceSelected");
				break;
			case(7):
				choiceInputMaps[j].put( KeyStroke.getKeyStroke( KeyEvent.VK_H, 0, false ) ,"choiceSelected");
				break;
			default:
				if(ExamApp.debug) System.out.println("error in setChoiceBinding()");
				break;

		}

		choiceActionMaps[j] = checkBoxes[j].getActionMap();
		choiceActionMaps[j].put( "choiceSelected", new ChoiceCheckAction(this, "choiceSelected", j) );

		checkBoxes[j].setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, choiceInputMaps[j] );
		checkBoxes[j].setActionMap( choiceActionMaps[j] );

	}

	// disables the single-key shortcuts while a text component has focus
	public void focusGained( FocusEvent fe ) {

		// "none" has no entry in the action maps, so these keys type into the field instead of
		// pressing buttons.
		markInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_M, 0, false ) ,"none");
		showAnswerInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_S, 0, false ) ,"none");
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_P, 0, false ) ,"none");
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0, true ) , "none" );
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_N, 0, false ) ,"none");
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0, true ) , "none" );
		instructionsInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"none");
		notesInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_O, 0, false ) ,"none");
		resetInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_T, 0, false ) ,"none");
		comboInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_Z, 0, false ) ,"none");
		exhibitInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_I, 0, false ) ,"none");
		itemReviewInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_V, 0, false ) ,"none");
		checkInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_K, 0, false ) ,"none");
		endExamInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_X, 0, false ) ,"none");
		pauseInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"none");
		// The self-grade keys are switched only in exam type 2.
		if ( examType == 2 ) {
			correctInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_C, 0, false ) ,"none");
			incorrectInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_W, 0, false ) ,"none");
		}

	}
	/**
	 * Puts back each action name that the bind methods set.
	 */
	public void focusLost( FocusEvent fe ) {

		markInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_M, 0, false ) ,"markCheckBoxPressed");
		showAnswerInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_S, 0, false ) ,"showAnsBtnPressed");
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_P, 0, false ) ,"prevBtnPressed");
		prevInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0, true ) , "prevBtnPressed" );
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_N, 0, false ) ,"nextBtnPressed");
		nextInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0, true ) , "nextBtnPressed" );
		instructionsInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"instructionsBtnPressed");
		notesInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_O, 0, false ) ,"notesBtnPressed");
		resetInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_T, 0, false ) ,"resetBtnPressed");
		comboInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_Z, 0, false ) ,"comboBoxPressed");
		exhibitInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_I, 0, false ) ,"exhibitBtnPressed");
		itemReviewInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_V, 0, false ) ,"itemReviewBtnPressed");
		checkInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_K, 0, false ) ,"gradeAnsBtnPressed");
		endExamInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_X, 0, false ) ,"endExamBtnPressed");
		pauseInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_U, 0, false ) ,"pauseBtnPressed");
		if ( examType == 2 ) {
			correctInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_C, 0, false ) ,"userResponseRadioButtonPressed");
			incorrectInputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_W, 0, false ) ,"defaultUserResponseRadioButtonPressed");
		}
	}

	/**
	 * Background hover for the toolbar buttons, sharing savedBackground in the same way
	 * HoverMouseAdapter shares savedForeground.
	 */
	public void mouseEntered(MouseEvent evt){
			Component source = (Component)evt.getSource();
			savedBackground = source.getBackground();
			source.setBackground(hoverColor);
		}
		public void mouseExited(MouseEvent evt){
			Component c = (Component)evt.getSource();
			c.setBackground(savedBackground);
		}
	public void mouseClicked(MouseEvent evt){

		}
		public void mousePressed(MouseEvent evt){

		}
		public void mouseReleased(MouseEvent evt){

		}

	/**
	 * Up and Down arrow action for single-answer layouts: it moves focus into the answers and,
	 * when the answers' top is at least their pane's height minus their own height minus 300
	 * pixels, scrolls to the end and adds a listener that sets the bar back to the answers' top
	 * while that test fails.
	 */
	class RadioScrollAction extends AbstractAction {

			ExamPanel3 panel;

			public RadioScrollAction(ExamPanel3 ex, String s) {
				super(s);
				panel = ex;
			}
			public void actionPerformed(ActionEvent ae) {
				answerContainer.requestFocusInWindow();
				String text = ae.getActionCommand();
				if(ExamApp.debug)
				    System.out.println("actionCommand "+text);
				if ( text == "enableScroll" ) {
		            if (answerContainer.getY() >= (optionScroll.getHeight()-answerContainer.getHeight())-300) {
						optionScroll.getVerticalScrollBar().addAdjustmentListener(
			 									new AdjustmentListener() {
			 										public void adjustmentValueChanged(AdjustmentEvent e) {
			 										 // In case some other class tries to scroll down
													 if (answerContainer.getY() < (optionScroll.getHeight()-answerContainer.getHeight()))
													 {
			 		                                      e.getAdjustable().setValue(answerContainer.getY());
												     }
			 									}});
		        	int value =  optionScroll.getVerticalScrollBar().getMaximum();
		            optionScroll.getVerticalScrollBar().setValue(value);
		            optionScroll.repaint();
		            }
				}

			}
		}

	/**
	 * Same action for multiple answers, with a 400-pixel margin and a test on the answers' bottom
	 * edge.
	 */
	class ListScrollAction extends AbstractAction {

			ExamPanel3 panel;

			public ListScrollAction(ExamPanel3 ex, String s) {
				super(s);
				panel = ex;
			}
			public void actionPerformed(ActionEvent ae) {
				answerContainer.requestFocusInWindow();
				String text = ae.getActionCommand();
				if(ExamApp.debug)
				System.out.println("actionCommand "+text);

		            if (answerContainer.getY() >= (optionScroll.getHeight()-answerContainer.getHeight())-400) {
						optionScroll.getVerticalScrollBar().addAdjustmentListener(
												new AdjustmentListener() {
													public void adjustmentValueChanged(AdjustmentEvent e) {
													 // In case some other class tries to scroll down
													 if ((answerContainer.getY() + answerContainer.getHeight()) < optionScroll.getHeight())
													 {
														  e.getAdjustable().setValue(answerContainer.getY());
												     }
												}});
		        	int value =  optionScroll.getVerticalScrollBar().getMaximum();
		            optionScroll.getVerticalScrollBar().setValue(value);
		            optionScroll.repaint();
		            }

				}

		}

	/**
	 * Keyboard action for Show Answer: clicks the button, so the same listener runs, and moves
	 * focus to it.
	 */
	private class ShowAnswerAction extends AbstractAction {

        ExamPanel3 panel;

        public ShowAnswerAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.showAnswerButton.doClick();
			panel.showAnswerButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Prev.
	 */
	private class PrevAction extends AbstractAction {

        ExamPanel3 panel;

        public PrevAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.prevButton.doClick();
			panel.prevButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Next.
	 */
	private class NextAction extends AbstractAction {

        ExamPanel3 panel;

        public NextAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.nextButton.doClick();
			panel.nextButton.requestFocusInWindow();

		}
	}

	/**
	 * Same doClick-and-focus action for Instructions.
	 */
	private class InstructionsAction extends AbstractAction {

        ExamPanel3 panel;

        public InstructionsAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.instructionsButton.doClick();
			panel.instructionsButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Notes.
	 */
	private class NotesAction extends AbstractAction {

        ExamPanel3 panel;

        public NotesAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.notesButton.doClick();
			panel.notesButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Reset, which asks for confirmation first.
	 */
	private class ResetAction extends AbstractAction {

        ExamPanel3 panel;

        public ResetAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.resetButton.doClick();
			panel.resetButton.requestFocusInWindow();

		}
    }

	/**
	 * Z opens or closes the jump list; choosing an entry goes through GoToItemListener.
	 */
	private class ComboBoxAction extends AbstractAction {

        ExamPanel3 panel;

        public ComboBoxAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			if (panel.questionCombo.isPopupVisible()) {
				panel.questionCombo.hidePopup();
			} else {
				panel.questionCombo.showPopup();
			}
			panel.questionCombo.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Exhibit.
	 */
	private class ExhibitAction extends AbstractAction {

        ExamPanel3 panel;

        public ExhibitAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.exhibitButton.doClick();
			panel.exhibitButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Item Review.
	 */
	private class ItemReviewAction extends AbstractAction {

        ExamPanel3 panel;

        public ItemReviewAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.itemReviewButton.doClick();
			panel.itemReviewButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Check Answer.
	 */
	private class GradeAnswerAction extends AbstractAction {

        ExamPanel3 panel;

        public GradeAnswerAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.checkAnswerButton.doClick();
			panel.checkAnswerButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for End Exam.
	 */
	private class EndExamAction extends AbstractAction {

        ExamPanel3 panel;

        public EndExamAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.endExamButton.doClick();
			panel.endExamButton.requestFocusInWindow();

		}
    }

	/**
	 * Same doClick-and-focus action for Pause and Resume.
	 */
	private class PauseAction extends AbstractAction {

        ExamPanel3 panel;

        public PauseAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.pauseButton.doClick();
			panel.pauseButton.requestFocusInWindow();

		}
    }

	/**
	 * M key action: clicks the mark box, running MarkCheckListener.
	 */
	private class MarkCheckBoxAction extends AbstractAction {

        ExamPanel3 panel;

        public MarkCheckBoxAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.markCheckBox.doClick();
			panel.markCheckBox.requestFocusInWindow();

		}
    }

	/**
	 * C key action: clicks the Correct radio, running ResponseRadioListener.
	 */
	private class ResponseRadioAction extends AbstractAction {

        ExamPanel3 panel;

        public ResponseRadioAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.correctButton.doClick();
			panel.correctButton.requestFocusInWindow();

		}
    }

	/**
	 * W key action: clicks the Incorrect radio, running ResponseRadioListener.
	 */
	private class DefaultResponseRadioAction extends AbstractAction {

        ExamPanel3 panel;

        public DefaultResponseRadioAction(ExamPanel3 ex, String s) {

			super(s);
			panel = ex;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.incorrectButton.doClick();
			panel.incorrectButton.requestFocusInWindow();

		}
    }

	/**
	 * idx is fixed when the key is bound. After a reshuffle of the choices the next build binds again,
	 * so the key follows the letter shown.
	 */
	private class ChoiceCheckAction extends AbstractAction {

        ExamPanel3 panel;
        int idx;

        public ChoiceCheckAction(ExamPanel3 ex, String s, int i) {

			super(s);
			panel = ex;
			idx = i;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.checkBoxes[idx].doClick();
			panel.checkBoxes[idx].requestFocusInWindow();

		}
	}

	/**
	 * Clicks radioButtons[idx] for its letter key; idx is fixed at binding, as in
	 * ChoiceCheckAction.
	 */
	private class ChoiceSelectAction extends AbstractAction {

        ExamPanel3 panel;
        int idx;

        public ChoiceSelectAction(ExamPanel3 ex, String s, int i) {

			super(s);
			panel = ex;
			idx = i;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.radioButtons[ idx ].doClick();
			panel.radioButtons[ idx ].requestFocusInWindow();

		}
    }

	/**
	 * Clicks the match button at row idx1, column idx2 for its number key.
	 */
	private class MatchPairSelectAction extends AbstractAction {

        ExamPanel3 panel;
        int idx1;
        int idx2;

        public MatchPairSelectAction(ExamPanel3 ex, String s, int x, int y) {

			super(s);
			panel = ex;
			idx1 = x;
			idx2 = y;

		}
		public void actionPerformed(ActionEvent ae)	{

			panel.matchButtons[idx1][ idx2 ].doClick();
			panel.matchButtons[idx1][ idx2 ].requestFocusInWindow();

		}
    }
}
