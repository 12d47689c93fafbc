/*
 * Builds and runs the exam setup screen, where the user picks an exam, difficulty, sections, a
 * question selection mode, a time limit and a question count, then starts an exam, reloads a saved
 * one or returns to the main menu. The constructor reads a key from disk. loadExamState then
 * copies the chosen ExamDefinition's settings into fields and decrypts the product list to learn
 * the access level; the create methods build widgets from those fields, so it must run first.
 * Listeners write each change straight back into the ExamDefinition held by examDatabase, or into
 * fields such as selectionMode and maxQuestionsLimit. On start, setUserParameters counts and caps
 * the questions for the chosen mode and rebuilds the QuestionSelector, and the button handler
 * checks access level and a host digest before swapping the frame's main panel to ExamPanel3.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control panel for exam and question
 * selection setup.
 **/
class ExamSetupPanel extends JPanel implements ActionListener, MouseListener
{

	private JPanel mainPanel; //contains the whole setup panel
	private JPanel headerPanel; // top panel

	private JPanel examSelectPanel; //panel containing combo box to select exams
	private JLabel examLabel; // the label indicating the combo box
	private JComboBox examCombo; // combo box to select exams
	private JComboBox difficultyCombo; //combo box to select difficulty level

	private JPanel sectionPanel; // contains the section selection panel
	private JPanel sectionHeaderPanel; // header for the section panel
	private JLabel sectionLabel; // label for the section panel

	private JPanel sectionListHost; // parent container for scroll pane
	private JPanel sectionsPanel; // panel with section checkboxes
	private JScrollPane sectionsScroll; // for viewing sections.

	private JPanel settingsPanel; //panel with the question selection modes
	private JRadioButton defaultModeRadio;
	private JRadioButton excludeModeRadio;
	private JRadioButton missedModeRadio;
	private JRadioButton notesModeRadio;
	private ButtonGroup modeGroup;

	private JPanel defaultModePanel;
	private JPanel excludeModePanel;
	private JPanel missedModePanel;
	private JPanel notesModePanel;

	/**
	 * Thresholds for the exclude and missed modes. loadExamState fills them from the exam, and
	 * they seed spinners bounded 1..10, so a stored value outside that range makes
	 * SpinnerNumberModel reject it at construction.
	 */
	private int excludeCount, missedCount;
	private SpinnerNumberModel excludeCountModel;
	private SpinnerNumberModel missedCountModel;
	private JSpinner excludeSpinner;
	private JSpinner missedSpinner;
	private JLabel excludeTimesLabel;
	private JLabel missedTimesLabel;

	private JPanel rightPanel;
	private JPanel modePanel;

	private JPanel scoreSettingsPanel; //panel containing score and time settings
	private JPanel scoreHeaderPanel; //pane header
	private JLabel scoreHeaderLabel; //header label
	private JPanel scoreFieldsPanel; //data entry for score

	private JLabel requiredScoreLabel; // percent score needed to pass
	private JPanel timeLimitPanel;
	private JPanel timeSpinnerPanel;
	private JCheckBox useTimeCheckBox;
	private SpinnerNumberModel timeLimitModel, questionCountModel;
	private JSpinner timeLimitSpinner;
	private JSpinner questionCountSpinner;
	private JLabel minutesLabel;
	private JPanel questionCountPanel;
	private JLabel questionsLabel;

	//-- components for question order selection
	private JPanel questionOrderPanel;
	private JPanel orderHeaderPanel;
	private JLabel orderHeaderLabel;
	private JPanel orderOptionsPanel;
	private ButtonGroup orderGroup;
	private JRadioButton defaultOrderRadio;
	private JRadioButton chapterOrderRadio;

	//-- components for grade mode selection
	private JPanel gradeModePanel;
	private JPanel gradeHeaderPanel;
	private JLabel gradeHeaderLabel;
	private JPanel gradeOptionsPanel;
	private ButtonGroup gradeGroup;
	private JRadioButton defaultGradeRadio;
	private JRadioButton gradeEachRadio;

	private JPanel infoPanel;
	private JPanel infoHeaderPanel;
	private JLabel infoTitleLabel;
	private JPanel infoDetailsPanel;
	private JPanel todayPanel;
	private JLabel todayLabel;
	private JLabel dateLabel;
	private JPanel timePanel;
	private JLabel timeTextLabel;

	/**
	 * Public and static, so the label made by the latest createInfoPanel call replaces any earlier
	 * one; it starts with the frame's time text at build time.
	 */
	public static JLabel timeLabel;
	private JPanel userPanel;
	private JLabel userLabel;
	private JLabel userNameLabel;
	private JPanel bottomPanel;
	private JPanel buttonBar;
	private JPanel footerPanel;
	private JPanel leftButtonPanel;
	private JPanel accessPanel;
	private JPanel accessSpacerPanel;
	private JLabel accessLevelLabel;
	private JPanel helpButtonPanel;
	private JPanel reloadButtonPanel;

	private JPanel emailPanel;
	private JLabel emailTextLabel;
	private JLabel emailValueLabel;
	private JPanel modeInfoPanel;
	private JLabel modeLabel;
	private JLabel modeValueLabel;
	private JPanel randomPanel;
	private JPanel randomHeaderPanel;
	private JPanel randomOptionsPanel;
	private ButtonGroup randomGroup;
	private JRadioButton randomOrderRadio;
	private JRadioButton defaultRandomRadio;
	private JLabel randomTitleLabel;

	JButton objectiveButton;
	JButton referenceButton;
	private JButton contextHelpButton;
	JButton helpButton;
	private JButton unselectAllButton;
	JButton startButton;
	JButton purchaseButton;
	private JButton clearCorrectButton;
	private JButton clearNotesButton;
	private JButton clearIncorrectButton;
	JButton mainButton;
	JButton reloadButton;

	private InputMap objectiveInputMap;
	private InputMap helpInputMap;
	private InputMap reloadInputMap;
	private InputMap mainInputMap;
	private InputMap startInputMap;
	private InputMap referenceInputMap;
	private InputMap purchaseInputMap;

	private ActionMap objectiveActionMap;
	private ActionMap helpActionMap;
	private ActionMap mainActionMap;
	private ActionMap startActionMap;
	private ActionMap referenceActionMap;
	private ActionMap purchaseActionMap;
	private ActionMap reloadActionMap;

	/**
	 * Used only by the constructor to read the initial access level; later reads decrypt
	 * ./data/prodlist.pdb instead and overwrite productInfo.
	 */
	ProductList productList;
	Settings productInfo;
	QuestionSelector questionSet;

	ExamFrame examApp;
	ExamDatabase2 examDatabase;
	ExamDefinition currentExam;
	UserStore userStore;
	ExamRecord examRecord;

	ResourceBundle messages;
	HelpSet helpSet;
	HelpBroker helpBroker;
	/**
	 * Last product list read from disk. It is unsealed with cipher into a Vector of Settings,
	 * indexed by examIndex to get that exam's entry.
	 */
	SealedObject sealedProducts;

	/**
	 * Read once in the constructor from a serialized file. Each product list read initializes a
	 * fresh Blowfish cipher in decrypt mode with this key.
	 */
	SecretKey secretKey;
	Cipher cipher;

	/**
	 * Copies of the current exam's stored settings, refilled by loadExamState on every exam switch
	 * and read by the create and refresh methods.
	 */
	private int timeLimitMinutes;
	private int requiredScorePercent;
	private int questionsInDb;
	/**
	 * Upper bounds for the question-count spinner: maxLearnQuestions applies in exam mode 1,
	 * maxQuickQuestions in mode 2 and maxQuestions otherwise.
	 */
	private int maxQuestions, maxLearnQuestions, maxQuickQuestions;
	private int questionsTotal;
	private int sectionCount; // total number of sections

	/**
	 * Question selection mode: 0 default, 1 exclude, 2 missed, 3 notes, matching the four radio
	 * rows; stored in the exam through setSectionIndex.
	 */
	private int selectionMode;

	/**
	 * Cap taken from the question-count spinner. setUserParameters never sets a question count
	 * above it, and each loadExamState resets it to maxQuestions.
	 */
	private int maxQuestionsLimit;
	/**
	 * Sum of the weights of the checked sections; setQuestionCountFromAccess lowers the exam's
	 * question count to this value.
	 */
	private int selectedQuestionCount;

	/**
	 * One check box per section, index p matching section p. The label text, such as "01. ", is
	 * how SectionCheckListener maps a box back to its section.
	 */
	private JCheckBox[] sectionCheckBoxes;

	private JFrame demoFrame;

	/**
	 * Display name for examMode shown in the info panel; stays null when the mode is none of 0 to
	 * 3.
	 */
	private String examModeName;

	private String userFullName;
	/**
	 * Note text of the exam's product Settings. It is compared with the bundle's "demo" and "full"
	 * strings to choose button text, question limits and whether a host check runs.
	 */
	private String accessLevel;
	private String purchaseButtonText;
	private String accessLevelText;

	/**
	 * Document paths from the exam's getMode and getRules; the objective and reference buttons
	 * pass them to HelpPanel.
	 */
	private String objectiveDocPath;
	private String referenceDocPath;

	private String userEmail;

	/**
	 * Display flags cached from the exam, used to preset the order, randomize and grade radios and
	 * the time check box. The listeners write to the exam, not to these fields; the next
	 * loadExamState reads them back.
	 */
	private boolean displayBySection;
	private boolean randomizeOrder;
	private boolean gradeEach;
	private boolean useTimeLimit;

	/**
	 * When true, setUserParameters skips its error dialogs. The main-menu path sets it before
	 * saving settings, and the start path clears it so an empty selection is reported.
	 */
	private boolean suppressDialogs = false;
	private int examMode = 0; // 0 mock exam, 1 learn now, 2 quick drill, 3 adaptive exam

	private int examIndex;
	private int difficultyIndex;

	private int examCount;

	// colors for window
	private Color headerBgColor = new Color(112, 136, 156);

	private Color groupBgColor = new Color(112, 136, 156);

	private Color lightBgColor = new Color(213, 220, 225);

	private Color panelBgColor = new Color(213, 220, 225);

	private Color textColor = new Color(255, 255, 255);

	private Color darkBgColor = new Color(143, 161, 179);

	private Color sectionBgColor = new Color(240, 240, 223);

	private Color selectColor = new Color(213, 220, 225);

	private Color footerColor = new Color(95, 117, 139);

	private Color buttonHighlightColor = new Color(219, 223, 234);

	private Color toolbarColor = new Color(232, 224, 217);

	private Color hoverColor = new Color(217, 217, 255); // highlight

	/**
	 * Shared by every hover-tracked button: mouseEntered saves the button's color here and
	 * mouseExited restores it. This works because the pointer is inside only one button at a time.
	 */
	private Color previousBackground;

	private Font titleFont = new Font("Ariel", Font.PLAIN, 12);
	private Font smallFont = new Font("Ariel", Font.PLAIN, 11);

	/**
	 * create user panel within whole application frame
	 * @param app frame holding this panel.
	 * @param database full set of definitions.
	 * @param set contains selected questions.
	 **/
	public ExamSetupPanel(ExamFrame app, ExamDatabase2 database,
						  QuestionSelector set)
	{
		examDatabase = database;
		questionSet = set;
		examApp = app;

		// read the decryption key
		try
		{
			// Read relative to the working directory. Without this file the program prints a
			// message and exits, because every later product list decryption needs the key.
			ObjectInputStream oi = new ObjectInputStream(new FileInputStream("l$c1.class"));
			secretKey = (SecretKey) oi.readObject();
			oi.close();
		} catch (FileNotFoundException e3)
		{
			System.out.println("l$c1.class File Not found.");
			System.exit(0);
		} catch (Exception e2)
		{
			System.out.println("Error reading key.");
			System.exit(0);
		}

		// These frame resources must be set before loadExamState, which looks up strings in
		// messages.
		helpSet = examApp.getHelpSet();
		helpBroker = examApp.getHelpBroker();
		messages = examApp.getBundle();

		// set menus
		examApp.getMenuBarRef().setVisible(true);
		// The menu bar is shown with its hide item disabled while this screen is up, and screen
		// number 2 is recorded in the frame.
		examApp.getHideMenuBarItem().setText(messages.getString("hidemenubar"));
		examApp.getHideMenuBarItem().setEnabled(false);
		examApp.setScreen(2);

		// get last user parameters
		userStore = new UserStore();
		examRecord = userStore.findUser(ExamFrame.getEmail()); // get user data
		// The name line is built from the record's title and registration number, and the e-mail
		// label shows the record's site number.
		userFullName = examRecord.getTitle() + " " + examRecord.getRegistrationNumber();
		userEmail = examRecord.getSiteNumber();

		examCount = examDatabase.getExamCount();
		if (ExamApp.debug)
		{
			System.out.println("num exam = " + examCount);
		}

		difficultyIndex = ExamFrame.getDifficulty();

		// get previous exam settings
		examIndex = ExamFrame.getExamId();
		currentExam = examDatabase.getExam(examIndex);
		// The exam mode is kept in the exam's time-limit slot. A value of 0, 1, 2 or 3 selects the
		// name shown in the info panel and decides which right-hand option groups are built.
		examMode = currentExam.getTimeLimit();
		if (examMode == 0)
		{
			examModeName = messages.getString("mockexam");
		} else if (examMode == 1)
		{
			examModeName = messages.getString("learnnow");
		} else if (examMode == 2)
		{
			examModeName = messages.getString("quickdrill");
		} else if (examMode == 3)
		{
			examModeName = messages.getString("adaptiveexam");
		}

		// Must run before any widget is built. It fills selectionMode, the spinner start values,
		// the question maximums and sectionCount, all of which the create methods read, and it
		// needs secretKey and messages already set.
		loadExamState();
		// access level (demo or full) of the selected exam
		accessLevel = "";
		// The access level is read again here from ProductList, replacing the value loadExamState
		// decrypted. This value is what the footer label and purchase button start with.
		productList = new ProductList(); // get product list
		productInfo = productList.getProduct(examIndex);
		accessLevel = productInfo.getNote();
		if (ExamApp.debug)
		{
			System.out.println("accessLevel= " + accessLevel);
		}
		// Chooses the footer text pair; a note matching neither string leaves both texts as
		// loadExamState set them.
		if (accessLevel.equals(messages.getString("demo")))
		{
			accessLevelText = messages.getString("accessLevelText1");
			purchaseButtonText = messages.getString("purchaseBtnText1");
		} else if (accessLevel.equals(messages.getString("full")))
		{
			accessLevelText = messages.getString("accessLevelText2");
			purchaseButtonText = messages.getString("purchaseBtnText2");
		}

		setLayout(new BorderLayout());

		mainPanel = new JPanel(new BorderLayout());
		// main panel - top
		headerPanel = new JPanel(new BorderLayout());

		createExamSelectPanel();
		headerPanel.add(examSelectPanel, BorderLayout.CENTER);
		headerPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		mainPanel.add(headerPanel, BorderLayout.NORTH);

		// main panel - middle
		sectionPanel = new JPanel(new BorderLayout());

		sectionHeaderPanel = new JPanel(new BorderLayout());
		sectionHeaderPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
		sectionLabel = new JLabel("       " + messages.getString("sectionselection"));
		sectionLabel.setFont(smallFont);

		// A throwaway button with the same text and zero margin. Its preferred size is copied to
		// unselectAllButton, so the real button keeps one size when its text switches between
		// "unselect all" and "select all".
		JButton sectionButtonPadder = new JButton(messages.getString("unselectall"));
		sectionButtonPadder.setMargin(new Insets(0, 0, 0, 0));
		sectionButtonPadder.setFont(smallFont);

		unselectAllButton = new JButton(messages.getString("unselectall"));
		unselectAllButton.setFont(smallFont);
		unselectAllButton.setMargin(new Insets(0, 0, 0, 0));
		unselectAllButton.setToolTipText(messages.getString("toolmsg14"));
		unselectAllButton.setBackground(selectColor);
		unselectAllButton.setMnemonic(KeyEvent.VK_A);
		unselectAllButton.setPreferredSize(sectionButtonPadder.getPreferredSize());

		sectionHeaderPanel.add(unselectAllButton, BorderLayout.WEST);
		sectionHeaderPanel.add(sectionLabel, BorderLayout.CENTER);

		sectionHeaderPanel.setBackground(darkBgColor);
		sectionLabel.setForeground(textColor);
		sectionPanel.add(sectionHeaderPanel, BorderLayout.NORTH);

		// The flow layout keeps the grid of section rows at its preferred width inside the scroll
		// pane instead of stretching it across.
		sectionListHost = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sectionListHost.setBackground(textColor);
		// Uses sectionCount from loadExamState for the grid rows; buildSectionCheckboxes fills the
		// rows later.
		createSectionsPanel();
		sectionListHost.add(sectionsPanel);

		sectionListHost.setBackground(sectionBgColor);
		sectionsScroll = new JScrollPane(sectionListHost);
		sectionPanel.add(sectionsScroll, BorderLayout.CENTER);
		mainPanel.add(sectionPanel, BorderLayout.CENTER);

		// question selection modes
		createSettingsPanel();
		mainPanel.add(settingsPanel, BorderLayout.SOUTH);

		add(mainPanel, BorderLayout.CENTER);

		// right panel
		rightPanel = new JPanel(new BorderLayout());
		createScorePanel();
		// Mode 1 stacks the order, randomize and grade groups in a three-row grid, and mode 2 gets
		// only the order group. The grade and randomize radios exist only in mode 1, which is why
		// their listener setup and refreshControls test the same condition.
		if (currentExam.getTimeLimit() == 1)
		{
			modePanel = new JPanel(new GridLayout(3, 0));
			createOrderPanel();
			modePanel.add(questionOrderPanel);
			createRandomPanel();
			modePanel.add(randomPanel);
			createGradePanel();
			modePanel.add(gradeModePanel);
		} else if (currentExam.getTimeLimit() == 2)
		{
			modePanel = new JPanel(new BorderLayout());
			createOrderPanel();
			modePanel.add(questionOrderPanel, BorderLayout.NORTH);
		}
		// user information
		createInfoPanel();
		rightPanel.add(infoPanel, BorderLayout.NORTH);
		// score settings
		rightPanel.add(scoreSettingsPanel, BorderLayout.SOUTH);

		rightPanel.add(modePanel, BorderLayout.CENTER);
		modePanel.setBackground(selectColor);

		add(rightPanel, BorderLayout.EAST);
		// bottom panel with buttons
		createButtonPanel();
		add(bottomPanel, BorderLayout.SOUTH);

		// button colors
		objectiveButton.setBackground(toolbarColor);
		referenceButton.setBackground(toolbarColor);
		purchaseButton.setBackground(toolbarColor);
		mainButton.setBackground(buttonHighlightColor);
		helpButton.setBackground(buttonHighlightColor);
		contextHelpButton.setBackground(buttonHighlightColor);
		startButton.setBackground(buttonHighlightColor);
		reloadButton.setBackground(buttonHighlightColor);

		clearCorrectButton.setBackground(selectColor);
		clearNotesButton.setBackground(selectColor);
		clearIncorrectButton.setBackground(selectColor);

		examCombo.setBackground(selectColor);
		examCombo.setFont(smallFont);
		difficultyCombo.setBackground(selectColor);
		difficultyCombo.setFont(smallFont);
		difficultyCombo.setForeground(Color.red);

		// Filled before the item listeners are attached below, so the initial setSelectedIndex
		// calls neither reload the exam nor write a difficulty level.
		populateExamCombo(); //exam Combo box

		// Must follow createSectionsPanel, whose panel it fills with rows.
		buildSectionCheckboxes(); //section check boxes

		populateDifficultyCombo(); //difficulty Level Combo


		// actions
		// for help
		helpBroker.enableHelpKey(examApp.getRootPane(), "intro", helpSet);
		helpButton.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
		contextHelpButton.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));

		unselectAllButton.addActionListener(this);

		purchaseButton.addActionListener(this);

		// One listener serves all four spinner models and tells them apart by reference.
		SpinnerChangeListener s = new SpinnerChangeListener();
		timeLimitModel.addChangeListener(s);
		questionCountModel.addChangeListener(s);
		excludeCountModel.addChangeListener(s);
		missedCountModel.addChangeListener(s);

		examCombo.addItemListener(new ExamSelectListener());

		difficultyCombo.addItemListener(new DifficultyListener());

		objectiveButton.addActionListener(this);
		referenceButton.addActionListener(this);

		// One listener handles the three clear buttons and branches on the event source.
		ClearHistoryListener clearHistoryListener = new ClearHistoryListener();

		clearCorrectButton.addActionListener(clearHistoryListener);
		clearIncorrectButton.addActionListener(clearHistoryListener);
		clearNotesButton.addActionListener(clearHistoryListener);

		// Each mode radio gets its own listener instance; they share no state beyond the panel's
		// fields.
		defaultModeRadio.addActionListener(new ExamModeListener());
		excludeModeRadio.addActionListener(new ExamModeListener());
		missedModeRadio.addActionListener(new ExamModeListener());
		notesModeRadio.addActionListener(new ExamModeListener());

		defaultOrderRadio.addActionListener(new QuestionOrderListener());
		chapterOrderRadio.addActionListener(new QuestionOrderListener());

		// The randomize and grade radios are only built in mode 1, so their listeners are attached
		// under the same test.
		if (currentExam.getTimeLimit() == 1)
		{
			randomOrderRadio.addActionListener(new RandomizeListener());
			defaultRandomRadio.addActionListener(new RandomizeListener());

			defaultGradeRadio.addActionListener(new GradeModeListener());
			gradeEachRadio.addActionListener(new GradeModeListener());
		}

		// finishing up
		objectiveButton.setFont(smallFont);
		helpButton.setFont(smallFont);
		contextHelpButton.setFont(smallFont);
		mainButton.setFont(smallFont);
		startButton.setFont(smallFont);
		reloadButton.setFont(smallFont);
		referenceButton.setFont(smallFont);
		purchaseButton.setFont(smallFont);
		// Every button gets a flat look with no border, no focus ring and zero margin; the mouse
		// listener registered below gives each one a hover color.
		unselectAllButton.setBorderPainted(false);
		clearCorrectButton.setBorderPainted(false);
		clearNotesButton.setBorderPainted(false);
		clearIncorrectButton.setBorderPainted(false);
		objectiveButton.setBorderPainted(false);
		helpButton.setBorderPainted(false);
		contextHelpButton.setBorderPainted(false);
		mainButton.setBorderPainted(false);
		startButton.setBorderPainted(false);
		reloadButton.setBorderPainted(false);
		referenceButton.setBorderPainted(false);
		purchaseButton.setBorderPainted(false);
		unselectAllButton.setFocusPainted(false);
		clearCorrectButton.setFocusPainted(false);
		clearNotesButton.setFocusPainted(false);
		clearIncorrectButton.setFocusPainted(false);
		objectiveButton.setFocusPainted(false);
		helpButton.setFocusPainted(false);
		contextHelpButton.setFocusPainted(false);
		mainButton.setFocusPainted(false);
		startButton.setFocusPainted(false);
		reloadButton.setFocusPainted(false);
		referenceButton.setFocusPainted(false);
		purchaseButton.setFocusPainted(false);
		clearNotesButton.setMargin(new Insets(0, 0, 0, 0));
		clearIncorrectButton.setMargin(new Insets(0, 0, 0, 0));
		clearCorrectButton.setMargin(new Insets(0, 0, 0, 0));
		objectiveButton.setMargin(new Insets(0, 0, 0, 0));
		helpButton.setMargin(new Insets(0, 0, 0, 0));
		contextHelpButton.setMargin(new Insets(0, 0, 0, 0));
		mainButton.setMargin(new Insets(0, 0, 0, 0));
		startButton.setMargin(new Insets(0, 0, 0, 0));
		reloadButton.setMargin(new Insets(0, 0, 0, 0));
		referenceButton.setMargin(new Insets(0, 0, 0, 0));
		purchaseButton.setMargin(new Insets(0, 0, 0, 0));
		unselectAllButton.addMouseListener(this);
		clearCorrectButton.addMouseListener(this);
		clearNotesButton.addMouseListener(this);
		clearIncorrectButton.addMouseListener(this);
		objectiveButton.addMouseListener(this);
		helpButton.addMouseListener(this);
		contextHelpButton.addMouseListener(this);
		mainButton.addMouseListener(this);
		startButton.addMouseListener(this);
		reloadButton.addMouseListener(this);
		referenceButton.addMouseListener(this);
		purchaseButton.addMouseListener(this);
		// Each bind method maps a bare letter key, pressed anywhere in the focused window, to a
		// click on its button.
		bindObjectiveKey(); //Objective key
		bindReferenceKey(); //Reference key
		bindHelpKey(); //help key
		bindMainKey(); //Main key
		bindPurchaseKey();
		bindStartKey();
		bindReloadKey();

		// timer
		new ClockPanel(examApp, true);
	}

	/**
	 * Creates the empty grid that holds one row per section. The row count comes from
	 * sectionCount, so loadExamState must have run first.
	 */
	private void  createSectionsPanel()
	{
		sectionsPanel = new JPanel();

		sectionsPanel.setBackground(sectionBgColor);
		sectionsPanel.setLayout(new GridLayout(sectionCount, 0));

	}

	/**
	 * Builds the header row with the exam label and an empty combo box; populateExamCombo adds the
	 * items once the rest of the screen exists.
	 */
	private void  createExamSelectPanel()
	{
		examSelectPanel = new JPanel(new BorderLayout());
		examSelectPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
		examLabel = new JLabel(messages.getString("examcombo"));
		examLabel.setFont(smallFont);
		examLabel.setForeground(textColor);
		examSelectPanel.add(examLabel, BorderLayout.WEST);
		examSelectPanel.setBackground(darkBgColor);
		examCombo = new JComboBox();
		examCombo.setToolTipText("Click to Select Exam");
		examCombo.setForeground(Color.red);
		examSelectPanel.add(examCombo, BorderLayout.CENTER);
	}

	/**
	 * Builds the four mode rows, each a radio with its own extra controls, and selects the radio
	 * for the loaded selectionMode. The difficulty combo is created here but filled by
	 * populateDifficultyCombo. Spinner start values come from excludeCount and missedCount.
	 */
	private void  createSettingsPanel()
	{
		settingsPanel = new JPanel(new GridLayout(4, 0));
		difficultyCombo = new JComboBox();
		difficultyCombo.setToolTipText("Click to Select Difficulty Level");
		JLabel difficultyLabel = new JLabel("Difficulty Level:", JLabel.CENTER);
		difficultyLabel.setForeground(textColor);
		difficultyLabel.setFont(smallFont);
		defaultModeRadio = new JRadioButton(messages.getString("defaultMode"));
		excludeModeRadio = new JRadioButton(messages.getString("excludeMode"));
		missedModeRadio = new JRadioButton(messages.getString("missedMode"));
		notesModeRadio = new JRadioButton(messages.getString("notesMode"));
		defaultModeRadio.setFont(smallFont);
		excludeModeRadio.setFont(smallFont);
		missedModeRadio.setFont(smallFont);
		notesModeRadio.setFont(smallFont);
		defaultModeRadio.setMnemonic(KeyEvent.VK_S);
		excludeModeRadio.setMnemonic(KeyEvent.VK_E);
		missedModeRadio.setMnemonic(KeyEvent.VK_M);
		notesModeRadio.setMnemonic(KeyEvent.VK_W);
		// The exclude and notes radios take the missed radio's preferred width, so the first
		// control after each radio starts at the same offset.
		excludeModeRadio.setPreferredSize(missedModeRadio.getPreferredSize());
		notesModeRadio.setPreferredSize(missedModeRadio.getPreferredSize());
		if (selectionMode == 0)
			defaultModeRadio.setSelected(true);
		if (selectionMode == 1)
			excludeModeRadio.setSelected(true);
		if (selectionMode == 2)
			missedModeRadio.setSelected(true);
		if (selectionMode == 3)
			notesModeRadio.setSelected(true);

		modeGroup = new ButtonGroup();
		modeGroup.add(defaultModeRadio);
		modeGroup.add(excludeModeRadio);
		modeGroup.add(missedModeRadio);
		modeGroup.add(notesModeRadio);

		defaultModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defaultModePanel.add(defaultModeRadio);
		defaultModePanel.add(Box.createHorizontalStrut(82));
		defaultModePanel.add(difficultyLabel);
		defaultModePanel.add(difficultyCombo);


		excludeModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The exclude threshold spinner runs from 1 to 10 in steps of 1; its listener writes the
		// value to the exam's score value.
		excludeCountModel = new SpinnerNumberModel(excludeCount, 1, 10, 1);
		excludeSpinner = new JSpinner(excludeCountModel);
		excludeTimesLabel = new JLabel(messages.getString("moretimes"));
		excludeTimesLabel.setFont(smallFont);
		clearCorrectButton = new JButton(messages.getString("clear"));
		clearCorrectButton.setFont(smallFont);
		excludeModePanel.add(excludeModeRadio);
		excludeModePanel.add(excludeSpinner);
		excludeModePanel.add(excludeTimesLabel);
		excludeModePanel.add(clearCorrectButton);

		missedModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The missed threshold spinner has the same 1..10 range; its value becomes the exam's max
		// score, which countMissedQuestions compares retries against.
		missedCountModel = new SpinnerNumberModel(missedCount, 1, 10, 1);
		missedSpinner = new JSpinner(missedCountModel);
		missedSpinner.setPreferredSize(excludeSpinner.getPreferredSize());
		missedTimesLabel = new JLabel(messages.getString("moretimes"));
		missedTimesLabel.setFont(smallFont);
		clearIncorrectButton = new JButton(messages.getString("clear"));
		clearIncorrectButton.setFont(smallFont);
		missedModePanel.add(missedModeRadio);
		missedModePanel.add(missedSpinner);
		missedModePanel.add(missedTimesLabel);
		missedModePanel.add(clearIncorrectButton);

		notesModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		clearNotesButton = new JButton(messages.getString("clear"));
		clearNotesButton.setFont(smallFont);
		notesModePanel.add(notesModeRadio);
		// The strut stands in for the spinner and label of the rows above, since the notes mode
		// has no threshold.
		notesModePanel.add(Box.createHorizontalStrut(112));
		notesModePanel.add(clearNotesButton);


		defaultModeRadio.setBackground(darkBgColor);
		defaultModeRadio.setForeground(textColor);
		defaultModePanel.setBackground(darkBgColor);
		excludeModeRadio.setBackground(darkBgColor);
		excludeModeRadio.setForeground(textColor);
		excludeModePanel.setBackground(darkBgColor);
		missedModeRadio.setBackground(darkBgColor);
		missedModeRadio.setForeground(textColor);
		missedModePanel.setBackground(darkBgColor);
		notesModeRadio.setBackground(darkBgColor);
		notesModeRadio.setForeground(textColor);
		notesModePanel.setBackground(darkBgColor);

		excludeTimesLabel.setForeground(textColor);
		missedTimesLabel.setForeground(textColor);

		settingsPanel.add(defaultModePanel);
		settingsPanel.add(excludeModePanel);
		settingsPanel.add(missedModePanel);
		settingsPanel.add(notesModePanel);
	}

	private void  createScorePanel()
	{
		scoreSettingsPanel = new JPanel(new BorderLayout());
		scoreSettingsPanel.setBackground(panelBgColor);
		scoreHeaderPanel = new JPanel();
		scoreHeaderPanel.setBackground(headerBgColor);
		scoreHeaderLabel = new JLabel(messages.getString("gs"));

		scoreHeaderLabel.setFont(titleFont);
		scoreHeaderLabel.setForeground(textColor);
		scoreHeaderPanel.add(scoreHeaderLabel);

		scoreSettingsPanel.add(scoreHeaderPanel, BorderLayout.NORTH);
		createScoreFields();
		scoreSettingsPanel.add(scoreFieldsPanel, BorderLayout.CENTER);

	}

	// pass score, time limit and number of questions
	private void  createScoreFields()
	{
		// Three stacked rows: the required score label, the time limit check box with its minutes
		// spinner, and the question count spinner.
		scoreFieldsPanel = new JPanel(new GridLayout(3, 0));
		scoreFieldsPanel.setBackground(panelBgColor);
		scoreFieldsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		JPanel requiredScorePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel requiredScorePrefixLabel = new JLabel(messages.getString("requiredscore"));
		requiredScorePrefixLabel.setFont(smallFont);
		// Shows requiredScorePercent with a percent sign, e.g. "70 % ". It is read-only here, and
		// refreshControls rewrites it after an exam switch.
		requiredScoreLabel = new JLabel(requiredScorePercent + " % ");
		requiredScoreLabel.setFont(smallFont);
		requiredScoreLabel.setForeground(Color.red);
		requiredScorePanel.add(requiredScorePrefixLabel);
		requiredScorePanel.add(requiredScoreLabel);
		requiredScorePanel.setBackground(panelBgColor);

		timeLimitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeLimitPanel.setBackground(panelBgColor);
		useTimeCheckBox = new JCheckBox(messages.getString("strUseTime"));
		useTimeCheckBox.setFont(smallFont);
		// Attached before the box is preset below. A preset to checked fires it once and writes
		// the same shuffled flag back to the exam.
		useTimeCheckBox.addItemListener(new TimeLimitListener());
		useTimeCheckBox.setBackground(panelBgColor);
		useTimeCheckBox.setMargin(new Insets(0, 0, 0, 0));
		timeLimitPanel.add(useTimeCheckBox);

		timeSpinnerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeSpinnerPanel.setBackground(panelBgColor);
		// Minutes run from 1 to 180. The start value comes from the exam's correct-count slot
		// through loadExamState.
		timeLimitModel = new SpinnerNumberModel(timeLimitMinutes, 1, 180, 1);
		timeLimitSpinner = new JSpinner(timeLimitModel);
		minutesLabel = new JLabel(messages.getString("minutes"));
		minutesLabel.setFont(smallFont);
		if (useTimeLimit)
		{
			useTimeCheckBox.setSelected(true);
			timeLimitSpinner.setEnabled(true);
		} else
		{
			useTimeCheckBox.setSelected(false);
			timeLimitSpinner.setEnabled(false);
		}
		timeLimitPanel.add(timeLimitSpinner);
		timeLimitPanel.add(minutesLabel);
		// number of questions, bounded by the exam mode
		questionCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		questionCountPanel.setBackground(panelBgColor);
		// The count spinner starts at its maximum, so by default every available question is
		// asked. With maxLearnQuestions at 30 in mode 1, the spinner shows 30 and allows 1..30. A
		// maximum of 0 would be rejected by SpinnerNumberModel.
		if (examMode == 1)
		{
			questionCountModel = new SpinnerNumberModel(maxLearnQuestions, 1, maxLearnQuestions, 1);
		} else if (examMode == 2)
		{
			questionCountModel = new SpinnerNumberModel(maxQuickQuestions, 1, maxQuickQuestions, 1);
		} else
		{
			questionCountModel = new SpinnerNumberModel(maxQuestions, 1, maxQuestions, 1);
		}
		questionCountSpinner = new JSpinner(questionCountModel);
		// Matches the time spinner's width so the two spinners line up.
		questionCountSpinner.setPreferredSize(timeLimitSpinner.getPreferredSize());
		questionsLabel = new JLabel(messages.getString("questions"));
		questionsLabel.setFont(smallFont);
		JLabel selectmaxlabel = new JLabel(messages.getString("selectmax"));
		selectmaxlabel.setFont(smallFont);
		questionCountPanel.add(selectmaxlabel);
		questionCountPanel.add(Box.createHorizontalStrut(1));
		questionCountPanel.add(questionCountSpinner);
		questionCountPanel.add(questionsLabel);

		scoreFieldsPanel.add(requiredScorePanel);
		scoreFieldsPanel.add(timeLimitPanel);
		scoreFieldsPanel.add(questionCountPanel);

	}

	// right panel - order of questions selection
	private void  createOrderPanel()
	{

		// Builds the question order group. Chapter order starts selected when displayBySection is
		// set, and the listener writes the exam's allow-review flag that displayBySection is read
		// from.
		questionOrderPanel = new JPanel(new BorderLayout());
		orderHeaderPanel = new JPanel();
		orderHeaderLabel = new JLabel(messages.getString("qds"));
		orderHeaderLabel.setFont(titleFont);
		orderHeaderLabel.setForeground(textColor);
		orderHeaderPanel.add(orderHeaderLabel);

		questionOrderPanel.add(orderHeaderPanel, BorderLayout.NORTH);

		orderOptionsPanel = new JPanel(new GridLayout(2, 0));
		orderOptionsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));

		orderGroup = new ButtonGroup();
		defaultOrderRadio = new JRadioButton(messages.getString("defaultQueOrder"));
		chapterOrderRadio = new JRadioButton(messages.getString("byChapterQueOrder"));
		defaultOrderRadio.setFont(smallFont);
		chapterOrderRadio.setFont(smallFont);
		if (displayBySection)
		{
			chapterOrderRadio.setSelected(true);
		} else
		{
			defaultOrderRadio.setSelected(true);
		}
		orderGroup.add(defaultOrderRadio);
		orderGroup.add(chapterOrderRadio);
		orderOptionsPanel.add(defaultOrderRadio);
		orderOptionsPanel.add(chapterOrderRadio);

		questionOrderPanel.add(orderOptionsPanel, BorderLayout.CENTER);

		questionOrderPanel.setBackground(groupBgColor);
		orderHeaderPanel.setBackground(groupBgColor);
		orderOptionsPanel.setBackground(lightBgColor);
		defaultOrderRadio.setBackground(lightBgColor);
		chapterOrderRadio.setBackground(lightBgColor);

	}

	/**
	 * Builds the grade group, preset from gradeEach; only mode 1 calls it.
	 */
	private void  createGradePanel()
	{

		gradeModePanel = new JPanel(new BorderLayout());
		gradeModePanel.setBackground(panelBgColor);
		gradeHeaderPanel = new JPanel();
		gradeHeaderPanel.setBackground(headerBgColor);

		gradeHeaderLabel = new JLabel(messages.getString("ec"));

		gradeHeaderLabel.setFont(titleFont);
		gradeHeaderLabel.setForeground(textColor);

		gradeHeaderPanel.add(gradeHeaderLabel);
		gradeModePanel.add(gradeHeaderPanel, BorderLayout.NORTH);

		gradeOptionsPanel = new JPanel(new GridLayout(2, 0));
		gradeOptionsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		gradeOptionsPanel.setBackground(panelBgColor);
		gradeGroup = new ButtonGroup();
		defaultGradeRadio = new JRadioButton(messages.getString("defaultGradeMode"));
		gradeEachRadio = new JRadioButton(messages.getString("gradeEachMode"));
		defaultGradeRadio.setFont(smallFont);
		gradeEachRadio.setFont(smallFont);
		defaultGradeRadio.setBackground(panelBgColor);
		gradeEachRadio.setBackground(panelBgColor);
		if (gradeEach)
		{
			gradeEachRadio.setSelected(true);
		} else
		{
			defaultGradeRadio.setSelected(true);
		}

		gradeGroup.add(defaultGradeRadio);
		gradeGroup.add(gradeEachRadio);
		gradeOptionsPanel.add(defaultGradeRadio);
		gradeOptionsPanel.add(gradeEachRadio);
		gradeModePanel.add(gradeOptionsPanel, BorderLayout.CENTER);

	}

	/**
	 * Builds the randomize group, preset from randomizeOrder; only mode 1 calls it.
	 */
	private void  createRandomPanel()
	{
		randomPanel = new JPanel(new BorderLayout());
		randomPanel.setBackground(panelBgColor);
		randomHeaderPanel = new JPanel();
		randomHeaderPanel.setBackground(headerBgColor);
		randomTitleLabel = new JLabel(messages.getString("acd"));
		randomTitleLabel.setFont(titleFont);
		randomTitleLabel.setForeground(textColor);
		randomHeaderPanel.add(randomTitleLabel);
		randomPanel.add(randomHeaderPanel, BorderLayout.NORTH);
		randomOptionsPanel = new JPanel(new GridLayout(2, 0));
		randomOptionsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		randomOptionsPanel.setBackground(panelBgColor);
		randomGroup = new ButtonGroup();
		defaultRandomRadio = new JRadioButton(messages.getString("defaultRandomOrder"));
		randomOrderRadio = new JRadioButton(messages.getString("randomOrder"));
		defaultRandomRadio.setFont(smallFont);
		randomOrderRadio.setFont(smallFont);
		defaultRandomRadio.setBackground(panelBgColor);
		randomOrderRadio.setBackground(panelBgColor);
		if (randomizeOrder)
		{
			randomOrderRadio.setSelected(true);
		} else
		{
			defaultRandomRadio.setSelected(true);
		}
		randomGroup.add(defaultRandomRadio);
		randomGroup.add(randomOrderRadio);
		randomOptionsPanel.add(defaultRandomRadio);
		randomOptionsPanel.add(randomOrderRadio);
		randomPanel.add(randomOptionsPanel, BorderLayout.CENTER);

	}

	/**
	 * right hand top panel - user data
	 **/
	private void  createInfoPanel()
	{
		// Reads userFullName, userEmail and examModeName, which the constructor sets before
		// calling this.
		infoPanel = new JPanel(new BorderLayout());
		infoHeaderPanel = new JPanel();
		infoTitleLabel = new JLabel("General Information");
		infoTitleLabel.setFont(titleFont);
		infoTitleLabel.setForeground(textColor);

		todayLabel = new JLabel(messages.getString("today"));
		dateLabel = new JLabel(examApp.getDateText());
		JLabel datetimeDivider = new JLabel("|");
		datetimeDivider.setForeground(Color.white);
		todayLabel.setFont(smallFont);
		dateLabel.setFont(smallFont);
		timeTextLabel = new JLabel("Time: ");
		timeLabel = new JLabel();
		timeLabel.setText(examApp.getTimeText());
		timeTextLabel.setFont(smallFont);
		timeLabel.setFont(smallFont);
		todayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Mode 2 puts a title in the header and date and time rows in a five-row grid. Mode 1
		// moves date, divider and time into the header and uses three rows. The user, e-mail and
		// mode rows are appended in both cases, so mode 2 ends with 5 rows and mode 1 with 3.
		if (examMode == 2)
		{
			infoDetailsPanel = new JPanel(new GridLayout(5, 0));
			infoDetailsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
			infoHeaderPanel.add(infoTitleLabel);
			infoPanel.add(infoHeaderPanel, BorderLayout.NORTH);

			todayPanel.add(todayLabel);
			todayPanel.add(dateLabel);
			infoDetailsPanel.add(todayPanel);
			timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			timePanel.add(timeTextLabel);
			timePanel.add(timeLabel);

			infoDetailsPanel.add(timePanel);
			dateLabel.setForeground(Color.red);
			timeLabel.setForeground(Color.red);
			timePanel.setBackground(lightBgColor);
			todayPanel.setBackground(lightBgColor);
			dateLabel.setFont(smallFont);
			timeLabel.setFont(smallFont);
		} else if (examMode == 1)
		{
			infoDetailsPanel = new JPanel(new GridLayout(3, 0));
			infoDetailsPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
			infoHeaderPanel.add(dateLabel);
			infoHeaderPanel.add(datetimeDivider);
			infoHeaderPanel.add(timeLabel);
			infoPanel.add(infoHeaderPanel, BorderLayout.NORTH);
			todayLabel.setForeground(new Color(255, 255, 255));
			dateLabel.setForeground(new Color(255, 255, 210));
			timeLabel.setForeground(new Color(255, 255, 210));
			todayLabel.setFont(smallFont);
			dateLabel.setFont(smallFont);
			datetimeDivider.setFont(smallFont);
			timeLabel.setFont(smallFont);
			todayPanel.setBackground(groupBgColor);
		}
		// Common rows follow, each a label with its value shown in red.
		userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		userPanel.setBackground(lightBgColor);
		userLabel = new JLabel(messages.getString("user"));
		userNameLabel = new JLabel(userFullName);
		userNameLabel.setForeground(Color.red);
		userLabel.setFont(smallFont);
		userNameLabel.setFont(smallFont);
		userPanel.add(userLabel);
		userPanel.add(userNameLabel);
		infoDetailsPanel.add(userPanel);

		emailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		emailPanel.setBackground(lightBgColor);
		emailTextLabel = new JLabel("E-mail: ");
		emailValueLabel = new JLabel(userEmail);
		emailTextLabel.setFont(smallFont);
		emailValueLabel.setFont(smallFont);
		emailValueLabel.setForeground(Color.red);
		emailPanel.add(emailTextLabel);
		emailPanel.add(emailValueLabel);
		infoDetailsPanel.add(emailPanel);

		modeInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modeInfoPanel.setBackground(lightBgColor);
		modeLabel = new JLabel(messages.getString("exammode"));
		modeValueLabel = new JLabel(examModeName);
		modeValueLabel.setForeground(Color.red);
		modeLabel.setFont(smallFont);
		modeValueLabel.setFont(smallFont);
		modeInfoPanel.add(modeLabel);
		modeInfoPanel.add(modeValueLabel);
		infoDetailsPanel.add(modeInfoPanel);

		infoPanel.add(infoDetailsPanel, BorderLayout.CENTER);
		infoPanel.setBackground(lightBgColor);
		infoHeaderPanel.setBackground(groupBgColor);
		infoDetailsPanel.setBackground(lightBgColor);
	}

	/**
	 * Builds the footer. The top bar holds objective and reference on the left and the access
	 * label with the purchase button on the right; below a separator sit help, context help and
	 * main on the left and reload and start on the right.
	 */
	private void  createButtonPanel()
	{
		bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setBackground(footerColor);
		buttonBar = new JPanel(new BorderLayout());
		buttonBar.setBackground(footerColor);
		leftButtonPanel = new JPanel(new FlowLayout());
		leftButtonPanel.setBackground(footerColor);
		objectiveButton = new JButton(messages.getString("obj"));
		referenceButton = new JButton(messages.getString("ref"));
		leftButtonPanel.add(objectiveButton);
		leftButtonPanel.add(referenceButton);
		buttonBar.add(leftButtonPanel, BorderLayout.WEST);

		accessPanel = new JPanel();
		accessPanel.setBackground(footerColor);
		accessSpacerPanel = new JPanel();
		accessSpacerPanel.setBackground(footerColor);

		accessLevelLabel = new JLabel(messages.getString("accessexam") + accessLevel, JLabel.CENTER);
		accessLevelLabel.setForeground(textColor);
		accessPanel.add(accessLevelLabel);
		// Sized to a button labelled with the demo text, so the purchase button keeps one width
		// when its text switches between the demo and full strings.
		JButton padder = new JButton(messages.getString("purchaseBtnText1"));
		purchaseButton = new JButton(purchaseButtonText);
		padder.setMargin(new Insets(0, 0, 0, 0));
		purchaseButton.setPreferredSize(padder.getPreferredSize());
		accessPanel.add(purchaseButton);
		buttonBar.add(accessPanel, BorderLayout.EAST);
		bottomPanel.add(buttonBar, BorderLayout.NORTH);
		bottomPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.CENTER);
		footerPanel = new JPanel(new BorderLayout());
		footerPanel.setBackground(footerColor);
		helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		helpButtonPanel.setBackground(footerColor);
		helpButton = new JButton(messages.getString("help"));
		helpButton.setVerticalTextPosition(SwingConstants.CENTER);
		helpButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		contextHelpButton = new JButton(new ImageIcon(messages.getString("gifcontextualhelp16")));
		contextHelpButton.setToolTipText("Show field level help");
		ImageIcon homeIcon = new ImageIcon(messages.getString("gifhome16"));
		mainButton = new JButton(messages.getString("main"), homeIcon);
		mainButton.setVerticalTextPosition(SwingConstants.CENTER);
		mainButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		mainButton.setToolTipText("Home to learn and take exam");
		reloadButton = new JButton(messages.getString("reload"));
		reloadButton.setToolTipText("Reload Previous Exam");
		startButton = new JButton(messages.getString("startexam"));
		startButton.setToolTipText("Start Exam");
		helpButtonPanel.add(helpButton);
		helpButtonPanel.add(contextHelpButton);
		helpButtonPanel.add(mainButton);
		footerPanel.add(helpButtonPanel, BorderLayout.CENTER);
		reloadButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		reloadButtonPanel.setBackground(footerColor);
		// The objective margin is zeroed before its preferred size is copied, so help and main
		// match that compact size.
		objectiveButton.setMargin(new Insets(0, 0, 0, 0));
		helpButton.setPreferredSize(objectiveButton.getPreferredSize());
		mainButton.setPreferredSize(objectiveButton.getPreferredSize());
		reloadButtonPanel.add(reloadButton);
		reloadButtonPanel.add(startButton);
		footerPanel.add(reloadButtonPanel, BorderLayout.EAST);

		// Alt-letter mnemonics; the bind methods add bare-letter shortcuts for the same buttons.
		purchaseButton.setMnemonic(KeyEvent.VK_B);
		objectiveButton.setMnemonic(KeyEvent.VK_O);
		referenceButton.setMnemonic(KeyEvent.VK_R);
		reloadButton.setMnemonic(KeyEvent.VK_L);
		mainButton.setMnemonic(KeyEvent.VK_M);
		helpButton.setMnemonic(KeyEvent.VK_H);
		startButton.setMnemonic(KeyEvent.VK_S);

		// for button reaction
		mainButton.addActionListener(this);
		helpButton.addActionListener(this);
		startButton.addActionListener(this);

		bottomPanel.add(footerPanel, BorderLayout.SOUTH);
		reloadButton.addActionListener(this);
	}

	// button 
	public void  actionPerformed(ActionEvent e)
	{
		// for main
		if (e.getSource().equals(mainButton))
		{

			// Saves the chosen settings quietly. setUserParameters runs with dialogs suppressed
			// and its result is ignored, so the main menu opens even when no question matches.
			suppressDialogs = true;
			setUserParameters();
			ClockPanel.stop();
			examApp.disableMain();
			examApp.disableLoadExam();
			examApp.disableHistory();
			examApp.disableTips();
			examApp.disableCancel();
			// Each navigation clears the frame's main panel, adds the new panel and calls validate
			// so it is laid out.
			examApp.mainPanel.removeAll();
			examApp.mainPanel.setLayout(new BorderLayout());
			MainMenuPanel mainmenu = new MainMenuPanel(examApp, examDatabase, questionSet);
			examApp.mainPanel.add(mainmenu, BorderLayout.CENTER);
			examApp.mainPanel.validate();
		} else
		if (e.getSource().equals(startButton))
		{
			String osname;

			if (ExamApp.debug)
			{
				System.out.println("\n\n>>>>>>>>>>>>>>>>>>>>>Start Test button Pressed");
			}

			// Called first, before the selection is checked below.
			ExamTimerPanel.submit();

			// Dialogs are on for this path, so an empty selection is reported and the start is
			// cancelled by the return.
			suppressDialogs = false;

			if (!setUserParameters())
				return;

			// os.name decides how the host identity is read for full access; "NONAME" is used if
			// the property is unset.
			osname = System.getProperty("os.name", "NONAME");

			//for demo
			if (accessLevel.equals(messages.getString("demo")))
			{
				if (ExamApp.debug)
				{

					System.out.println("Inside Demo");

					System.out.println(">>>>>>>>>>>>>>>>>>>>>DEMO Access");

				}

				// While the exam runs, main and cancel are enabled and load, history and tips are
				// disabled.
				examApp.enableMain();
				examApp.disableLoadExam();
				examApp.disableHistory();
				examApp.disableTips();
				examApp.enableCancel();
				examApp.mainPanel.removeAll();
				examApp.mainPanel.setLayout(new BorderLayout());
				// ExamPanel3 receives the selector rebuilt by setUserParameters, with mode
				// argument 0.
				ExamPanel3 examMenu = new ExamPanel3(examApp, examDatabase, questionSet, 0);
				examApp.mainPanel.add(examMenu, BorderLayout.CENTER);
				ClockPanel.stop();

				// The time-limit check box state is kept in the exam's shuffled flag. When it is
				// set, a timer starts with the minutes kept in the correct-count slot, e.g. 90.
				if (currentExam.getShuffled())
				{
					ExamTimerPanel timer = new ExamTimerPanel(examApp, examDatabase, questionSet, currentExam.getCorrectCount());
				}
				examApp.mainPanel.validate();
				return;

			}
			// for full access 
			if (osname.equalsIgnoreCase("Windows 2000"))

			{

				// The host identity for Windows 2000 is the system key followed by the product
				// name; key "K1" and name "P" give "K1P". It is passed through
				// HmacCalculator.hmacHex and must equal the host value stored in the product
				// Settings.
				SystemStamp stamp = new SystemStamp();
				StringBuffer hostId = new StringBuffer();
				hostId.append(stamp.getSystemKey()).append(productInfo.getName());
				String hostId2 = HmacCalculator.hmacHex(hostId.toString());

				// Both a matching digest and a "full" note are needed. Otherwise this branch ends
				// without changing screens.
				if (hostId2.equals(productInfo.getHost()) &&

				accessLevel.equals(messages.getString("full")))
				{
					if (ExamApp.debug)
					{

						System.out.println(">>>>>>>>>>>>>>>>>>>>>FULL Access");

					}

					examApp.enableMain();
					examApp.disableLoadExam();
					examApp.disableHistory();
					examApp.disableTips();
					examApp.enableCancel();
					examApp.mainPanel.removeAll();
					examApp.mainPanel.setLayout(new BorderLayout());
					ExamPanel3 examMenu = new ExamPanel3(examApp, examDatabase, questionSet, 0);
					examApp.mainPanel.add(examMenu, BorderLayout.CENTER);
					ClockPanel.stop();

					if (currentExam.getShuffled())
					{
						ExamTimerPanel timer = new ExamTimerPanel(examApp, examDatabase, questionSet, currentExam.getCorrectCount());
					}
					examApp.mainPanel.validate();
					return;

				}
			} else
			if (osname.equalsIgnoreCase("Linux") ||

			osname.equalsIgnoreCase("SunOS"))

			{

				// Linux and SunOS read the host identity through HostIdReader instead of
				// SystemStamp; the rest of the check is the same.
				StringBuffer hostId = new StringBuffer();

				HostIdReader hostIdReader = new HostIdReader();
				hostId.append(hostIdReader.readHostId()).append(productInfo.getName());
				String hostId2 = HmacCalculator.hmacHex(hostId.toString());

				if (hostId2.equals(productInfo.getHost()) &&

				accessLevel.equals(messages.getString("full")))
				{
					if (ExamApp.debug)
					{

						System.out.println(">>>>>>>>>>>>>>>>>>>>>FULL Access");

					}

					examApp.enableMain();
					examApp.disableLoadExam();
					examApp.disableHistory();
					examApp.disableTips();
					examApp.enableCancel();
					examApp.mainPanel.removeAll();
					examApp.mainPanel.setLayout(new BorderLayout());
					ExamPanel3 examMenu = new ExamPanel3(examApp, examDatabase, questionSet, 0);
					examApp.mainPanel.add(examMenu, BorderLayout.CENTER);
					ClockPanel.stop();

					if (currentExam.getShuffled())
					{
						ExamTimerPanel timer = new ExamTimerPanel(examApp, examDatabase, questionSet, currentExam.getCorrectCount());
					}
					examApp.mainPanel.validate();
					return;

				}
			} else
			{
				// Any other system uses SystemStamp, as Windows 2000 does.
				SystemStamp stamp = new SystemStamp();
				StringBuffer hostId = new StringBuffer();
				hostId.append(stamp.getSystemKey()).append(productInfo.getName());
				String hostId2 = HmacCalculator.hmacHex(hostId.toString());

				if (hostId2.equals(productInfo.getHost()) &&

				accessLevel.equals(messages.getString("full")))
				{
					if (ExamApp.debug)
					{

						System.out.println(">>>>>>>>>>>>>>>>>>>>>FULL Access");

					}

					examApp.enableMain();
					examApp.disableLoadExam();
					examApp.disableHistory();
					examApp.disableTips();
					examApp.enableCancel();
					examApp.mainPanel.removeAll();
					examApp.mainPanel.setLayout(new BorderLayout());
					ExamPanel3 examMenu = new ExamPanel3(examApp, examDatabase, questionSet, 0);
					examApp.mainPanel.add(examMenu, BorderLayout.CENTER);
					ClockPanel.stop();

					if (currentExam.getShuffled())
					{
						ExamTimerPanel timer = new ExamTimerPanel(examApp, examDatabase, questionSet, currentExam.getCorrectCount());
					}
					examApp.mainPanel.validate();
					return;

				} else
				{
					// Shown from this branch when the digest or the access level doesn't match.
					JOptionPane.showMessageDialog(this, messages.getString("reinstall"), messages.getString("crerror"), JOptionPane.ERROR_MESSAGE);
				}
			}

		} else
		if (e.getSource().equals(reloadButton))
		{
			// loadSavedExam returns false on cancel, mismatch or read error, and this screen stays
			// up. On success examDatabase and questionSet may hold the loaded objects, which the
			// result panel receives.
			if (!loadSavedExam())
				return;
			ClockPanel.stop();
			// The result screen enables history and tips and disables cancel.
			examApp.enableHistory();
			examApp.enableTips();
			examApp.disableCancel();
			examApp.mainPanel.removeAll();
			examApp.mainPanel.setLayout(new BorderLayout());

			ExamResultPanel resultsPanel = new ExamResultPanel(examApp, examDatabase, questionSet);
			examApp.mainPanel.add(resultsPanel, BorderLayout.CENTER);
			examApp.mainPanel.validate();

		} else

		if (e.getSource().equals(purchaseButton))
		{
			// In demo, purchase opens the activation dialog and then re-reads the access level. In
			// full access, it launches a browser instead.
			currentExam = examDatabase.getExam(examIndex);
			if (accessLevel.equals(messages.getString("demo")))
			{
				if (ExamApp.debug)
				{

					System.out.println("You are in DEMO");

				}

				// Centers a 400 by 225 dialog. On a 1024 by 768 screen it sits at x 312, y 272,
				// since 225 / 2 truncates to 112.
				Dimension dialogDimensions = Toolkit.getDefaultToolkit().getScreenSize();

				// get size of the dialog
				int dialogWidth = 400;
				int dialogHeight = 225;

				demoFrame = new JFrame();
				ActivationDialog activationDialog = new ActivationDialog(examApp, examIndex);
				activationDialog.setBounds(dialogDimensions.width / 2 - dialogWidth / 2, dialogDimensions.height / 2 - dialogHeight / 2, dialogWidth, dialogHeight);
				activationDialog.setVisible(true);

				// reload the access level after activation
				try
				{
					// Re-reads the product list after the dialog. Cipher setup errors are not
					// reported, and any read or unseal failure prints a stack trace and leaves
					// accessLevel unchanged.
					cipher = Cipher.getInstance("Blowfish");
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
				} catch (NoSuchPaddingException nspe)
				{} catch (NoSuchAlgorithmException nsae)
				{} catch (InvalidKeyException ike)
				{}

				try
				{
					ObjectInputStream prodlstIn = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
					sealedProducts = (SealedObject) prodlstIn.readObject();
					// The unsealed object is a Vector of Settings indexed by exam number; this
					// exam's note is the new access level.
					productInfo = (Settings) ((Vector) sealedProducts.getObject(cipher)).elementAt(examIndex);
					accessLevel = productInfo.getNote();
				} catch (Exception prodlstException)
				{
					prodlstException.printStackTrace();
				}

				if (accessLevel.equals(messages.getString("demo")))
				{
					accessLevelText = messages.getString("accessLevelText1");
					purchaseButtonText = messages.getString("purchaseBtnText1");
					accessLevelLabel.setText(new StringBuffer().append(messages.getString("accessexam")).append(accessLevel).toString());
					purchaseButton.setText(purchaseButtonText);
					// For demo, the exam's passing grade is written into its passing score, used
					// as the question count. For full access, the selector's question total is
					// written instead.
					int passScore = currentExam.getPassingGrade();
					currentExam.setPassingScore(passScore);
				} else
				if (accessLevel.equals(messages.getString("full")))
				{
					accessLevelText = messages.getString("accessLevelText2");
					purchaseButtonText = messages.getString("purchaseBtnText2");
					accessLevelLabel.setText(new StringBuffer().append(messages.getString("accessexam")).append(accessLevel).toString());
					purchaseButton.setText(purchaseButtonText);
					int passScore = questionSet.getNumQuestions();
					currentExam.setPassingScore(passScore);
				}
			} else
			if (accessLevel.equals(messages.getString("full")))
			{
				if (ExamApp.debug)
				{

					System.out.println("You have already full access");

				}

				try
				{
					// For full access, this button runs an external command, chosen by os.name,
					// that opens the vendor's web page. An IOException from exec is only logged.
					String cpu = System.getProperty("os.arch", "NOARCH");
					String osname = System.getProperty("os.name", "NONAME");
					String osversion = System.getProperty("os.version", "NOVERSION");

					String[] cmd;
					if (osname.equalsIgnoreCase("Windows 2000"))
					{
						cmd = new String[]
								{
								"cmd.exe", "/c", "start",
										"http://www.vendor.example"};
					} else
					if (osname.equalsIgnoreCase("Windows 98"))
					{
						cmd = new String[]
								{
								"start", "http://www.vendor.example"};
					} else
					if (osname.equalsIgnoreCase("Linux"))
					{
						cmd = new String[]
								{
								"sh", "-c", "htmlview http://www.vendor.example"};
					} else
					if (osname.equalsIgnoreCase("SunOS"))
					{
						cmd = new String[]
								{
								"sh", "-c", "netscape http://www.vendor.example"};
					} else
					{
						cmd = new String[]
								{
								"start", "http://www.vendor.example"};
					}
					Runtime.getRuntime().exec(cmd);
				} catch (IOException ioe)
				{
					System.out.println("Exception Catched");
				}
			}
		} else
		if (e.getSource().equals(objectiveButton))
		{
			// Objective and reference both replace the screen with a HelpPanel on their own
			// document path.
			examApp.mainPanel.removeAll();
			examApp.mainPanel.setLayout(new BorderLayout());
			HelpPanel helpPanel = new HelpPanel(examApp, examDatabase, questionSet, objectiveDocPath, 0);
			examApp.mainPanel.add(helpPanel, BorderLayout.CENTER);
			examApp.mainPanel.validate();
		} else
		if (e.getSource().equals(referenceButton))
		{
			examApp.mainPanel.removeAll();
			examApp.mainPanel.setLayout(new BorderLayout());
			HelpPanel helpPanel = new HelpPanel(examApp, examDatabase, questionSet, referenceDocPath, 0);
			examApp.mainPanel.add(helpPanel, BorderLayout.CENTER);
			examApp.mainPanel.validate();
		} else
		if (e.getSource().equals(helpButton))
		{
			// Only sets the help ID. The CSH.DisplayHelpFromSource listener added in the
			// constructor shows the topic.
			CSH.setHelpIDString(examApp.getRootPane(), "intro");
			CSH.setHelpIDString(helpButton, "intro");
		} else
		if (e.getSource().equals(unselectAllButton))
		{
			// The button acts as a toggle through its selected flag. The first press clears every
			// section and relabels the button "select all"; the next press selects all again.
			currentExam = examDatabase.getExam(examIndex);
			Vector sections = currentExam.getSections();
			sectionCount = sections.size();
			unselectAllButton.setSelected(!unselectAllButton.isSelected());
			unselectAllButton.setText(!unselectAllButton.isSelected() ? messages.getString("unselectall") : messages.getString("selectall"));
			if (unselectAllButton.isSelected())
			{
				for (int p = 0; p < sectionCount; p++)
				{
					PossessionSection s = (PossessionSection) sections.elementAt(p);
					s.deselect();
					// Setting each check box fires SectionCheckListener, which changes the same
					// section again and recomputes selectedQuestionCount.
					sectionCheckBoxes[p].setSelected(false);
				}
			} else
			{
				for (int p = 0; p < sectionCount; p++)
				{
					PossessionSection s = (PossessionSection) sections.elementAt(p);
					s.select();
					sectionCheckBoxes[p].setSelected(true);
				}
			}
		}
	}

	// load data
	public boolean loadSavedExam()
	{
		// Returns true when a file is read and both checks pass, or when the chosen path is empty.
		// Returns false on cancel, on an exam or user mismatch, and on any exception.
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		boolean rval = false;

		JFileChooser chooser = new JFileChooser();
		ExamFileFilter filter = new ExamFileFilter();
		chooser.addChoosableFileFilter(filter);

		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			String fileName = file.getPath();

			// An empty path returns true without reading, so the reload handler shows results for
			// the data already held.
			if (fileName == null || fileName.length() == 0)
			{
				return true;
			}

			try
			{
				fis = new FileInputStream(fileName);
				ois = new ObjectInputStream(fis);
				// The file holds four objects in order: exam id string, user e-mail string,
				// ExamDatabase2 and QuestionSelector. Deserialization is limited by the
				// ExamFrame.SAVED_EXAM_CLASSES filter.
				ois.setObjectInputFilter(ExamFrame.SAVED_EXAM_CLASSES);
				String savedExamString = (String) ois.readObject();
				String savedUserString = (String) ois.readObject();

				// A non-numeric id throws NumberFormatException, which the catch below reports as
				// a corrupt file.
				int savedExamNum = Integer.parseInt(savedExamString);

				if (savedExamNum != ExamFrame.getExamId())
				{

					// A file saved for another exam is refused, and the user must first select the
					// matching exam on this screen.
					JOptionPane.showMessageDialog(this, "Selected exam and reload exam do not match", "Exam Load Error", JOptionPane.ERROR_MESSAGE);
					ois.close();
					fis.close();
					return false;
				}

				// The saved e-mail must match the current user's, ignoring case.
				if (savedUserString.equalsIgnoreCase(ExamFrame.getEmail()))
				{
					ExamFrame.setExamId(Integer.parseInt(savedExamString));
					ExamFrame.setEmail(savedUserString);
					// Replaces this panel's database and selector with the saved ones; the reload
					// handler passes them on to the result panel.
					examDatabase = (ExamDatabase2) ois.readObject();
					questionSet = (QuestionSelector) ois.readObject();
					ois.close();
					fis.close();
					rval = true;
				} else
				{
					JOptionPane.showMessageDialog(this, "User" + savedUserString + "cannot load exam. Exam owned by another user. ", "Exam Load Error", JOptionPane.ERROR_MESSAGE);
					ois.close();
					fis.close();
					return false;
				}
			}

			catch (Exception e)
			{
				System.out.println("Unable to load saved exam file: " + fileName + "\n\n");
				e.printStackTrace();
				// Any failure while opening or reading, including a bad cast, ends here with a
				// dialog and false.
				JOptionPane.showMessageDialog(this, "Unable to open file. File may be corrupt ", "File Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else
		{
			if (ExamApp.debug)
			{
				System.out.println("Open command cancelled by user.\n");
			}
		}
		return rval;
	}

	/**
	 * Count for mode 0. setQuestionCountFromAccess caps the exam's question count by access level
	 * and by the checked sections, then the selector is rebuilt in mode 0 and the capped count is
	 * returned. The first read only feeds the debug output.
	 */
	private int countQuestionsWithDefaults()
	{
		int returnNum = Integer.MIN_VALUE;

		if (ExamApp.debug)
		{
			System.out.println(">>>>>>>>>>>>>>>>>>>>Inside findNumQuestionsWithDefaults()");
		}
		//get no of questions in the database
		returnNum = currentExam.getPassingScore();
		if (ExamApp.debug)
		{
			System.out.println("before >>>>>>>>>>>>>>>>>>>>No. of Questions in DB= " + returnNum);
		}

		setQuestionCountFromAccess();
		if (ExamApp.debug)
		{
			System.out.println("after Access to Exam>>>>>>>>>>>>>>>>>>>No. of Questions in DB= " + returnNum);
		}

		// Mode 0 is stored before the selector is built, so it is constructed for default
		// selection.
		currentExam.setSectionIndex(0);
		questionSet = new QuestionSelector(currentExam);

		returnNum = currentExam.getPassingScore();
		if (ExamApp.debug)
		{
			System.out.println("after>>>>>>>>>>>>>>>>>>>>No. of Questions in DB= " + returnNum);
		}

		return returnNum;
	}

	// questions that have notes
	private int countQuestionsWithNotes()
	{
		// Count for mode 3. After the same cap, a mode 0 selector is built and its questions whose
		// hasResponse is true are counted, e.g. 2 of 5. Mode 3 is then stored for the selector
		// that setUserParameters builds next.
		int returnNum = Integer.MIN_VALUE, i = 0;
		int notesCount = 0;

		if (ExamApp.debug)
		{
			System.out.println(">>>>>>>>>>>>>>>>>>>>inside findNumQuestionsWithNotes");
		}
		setQuestionCountFromAccess();

		currentExam.setSectionIndex(0);
		questionSet = new QuestionSelector(currentExam);

		returnNum = questionSet.getSelectedCount(); //numquestions
		if (ExamApp.debug)
		{
			System.out.println("No. of Questions in DB= " + returnNum);
		}
		for (i = 0; i < returnNum; i++)
		{
			if (ExamApp.debug)
			{
				System.out.println("i= " + i);
			}
			Question q = questionSet.getQuestion(i);
			if (q.hasResponse())
			{
				notesCount++;
			}
		}

		if (ExamApp.debug)
		{
			System.out.println("No. of Questions with notes in DB= " + notesCount);
		}
		currentExam.setSectionIndex(3);

		return notesCount;
	}

	/**
	 * Count for mode 1. It counts questions whose attempt count is below the exclude threshold
	 * from getScoreValue: threshold 3 with attempts 0, 3, 5 and 1 gives 2. Mode 1 is then stored
	 * in the exam.
	 */
	private int countQuestionsExcludingCorrect()
	{
		int returnNum = Integer.MIN_VALUE, i = 0;
		int excCnt = 0;
		setQuestionCountFromAccess();

		currentExam.setSectionIndex(0);
		questionSet = new QuestionSelector(currentExam);

		returnNum = questionSet.getSelectedCount(); //numquestions
		int excludeThreshold = currentExam.getScoreValue(); // get numexclude value

		if (ExamApp.debug)
		{
			System.out.println("No. of Questions in DB= " + returnNum);
		}
		for (i = 0; i < returnNum; i++)
		{
			Question q = questionSet.getQuestion(i);
			if (ExamApp.debug)
			{
				System.out.println("NumExclude = " + excludeThreshold);
				System.out.println("ExcludeCounterValue = " + q.getAttempts());

			}
			if (q.getAttempts() >= excludeThreshold)
			{
				if (!q.isReviewed())
				{}
			} else
			{
				excCnt++;
			}
		}

		if (ExamApp.debug)
		{
			System.out.println("No. of Questions after excluding correct Qs= " + excCnt);
		}
		currentExam.setSectionIndex(1);
		return excCnt;
	}

	/**
	 * Count for mode 2. It counts questions whose retry count is at least the getMaxScore
	 * threshold: threshold 2 with retries 0, 2 and 4 gives 2. Mode 2 is then stored in the exam.
	 */
	private int countMissedQuestions()
	{
		int returnNum = Integer.MIN_VALUE, i = 0;
		int missCnt = 0;

		setQuestionCountFromAccess();

		currentExam.setSectionIndex(0);
		questionSet = new QuestionSelector(currentExam);

		returnNum = questionSet.getSelectedCount(); // NO OF questions
		int missedThreshold = currentExam.getMaxScore(); //get numIncorrect value
		if (ExamApp.debug)
		{
			System.out.println("No. of Questions in DB= " + returnNum);
		}
		for (i = 0; i < returnNum; i++)
		{
			Question q = questionSet.getQuestion(i);
			if (q.getRetries() >= missedThreshold)
			{
				missCnt++;
			}
		}
		if (ExamApp.debug)
		{
			System.out.println("No. of Missed Questions in DB= " + missCnt);
		}

		currentExam.setSectionIndex(2);
		return missCnt;
	}

	/**
	 * Returns the smallest of three values by two pairwise comparisons: (5, 2, 9) gives 2, and on
	 * a tie the earlier argument wins.
	 */
	public int minOfThree(int x, int y, int z)
	{
		int min;

		min = x <= y ? x : y;

		min = min <= z ? min : z;

		return min;

	}

	/**
	 * Checks the selection for the current selectionMode and prepares the exam. The mode's count,
	 * capped at maxQuestionsLimit, becomes the exam's passing score and a new QuestionSelector is
	 * built. Returns true only if that selector has a selected question; on failure it resets the
	 * exam to mode 0 and shows "nomatch" unless suppressDialogs is set. A mode outside 0..3
	 * returns false with no dialog.
	 */
	private boolean setUserParameters()
	{
		// This local holds the mode's count. The field of the same name, set from section weights,
		// is what setQuestionCountFromAccess reads.
		int selectedQuestionCount = 0;

		if (ExamApp.debug)
		{

			System.out.println("inside set user parameters");

		}

		if (selectionMode == 0)
		{
			selectedQuestionCount = countQuestionsWithDefaults();
			if (ExamApp.debug)
			{
				System.out.println(">>>>>>>>>>>>>>>>.No. of Questions with defaults= " + selectedQuestionCount);
			}

			if (selectedQuestionCount != 0)
			{
				// Cap example: 40 matching questions with the spinner at 25 stores 25, while 12
				// matching stores 12.
				if (selectedQuestionCount <= maxQuestionsLimit)
				{
					currentExam.setPassingScore(selectedQuestionCount);
				} else
				{
					currentExam.setPassingScore(maxQuestionsLimit);
				}

				// Rebuilt so the selector reflects the new count and the section index the count
				// method left behind.
				questionSet = new QuestionSelector(currentExam);
				if (questionSet.getSelectedCount() <= 0)
				{
					if (!suppressDialogs)
					{
						JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
					}
					currentExam.setSectionIndex(0);
					return false;
				}
				return true;
			} else
			{
				// Error message
				if (!suppressDialogs)
				{
					JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
				}
				currentExam.setSectionIndex(0);
				return false;
			}
		} else
		if (selectionMode == 1)
		{
			// Same steps as mode 0, using the count of questions not yet answered the threshold
			// number of times.
			selectedQuestionCount = countQuestionsExcludingCorrect();
			if (ExamApp.debug)
			{
				System.out.println("No. of Questions to be excluded= " + selectedQuestionCount);
			}

			if (selectedQuestionCount != 0)
			{
				if (selectedQuestionCount <= maxQuestionsLimit)
				{
					currentExam.setPassingScore(selectedQuestionCount);
				} else
				{
					currentExam.setPassingScore(maxQuestionsLimit);
				}

				questionSet = new QuestionSelector(currentExam);
				if (questionSet.getSelectedCount() <= 0)
				{
					if (!suppressDialogs)
					{
						JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
					}
					currentExam.setSectionIndex(0);
					return false;
				}
				return true;
			} else
			{
				// Error message
				if (!suppressDialogs)
				{
					JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
				}
				currentExam.setSectionIndex(0);
				return false;
			}
		} else
		if (selectionMode == 2)
		{
			// Same steps, using the count of questions missed at least the threshold number of
			// times.
			selectedQuestionCount = countMissedQuestions();
			if (ExamApp.debug)
			{
				System.out.println("No. of missed Questions= " + selectedQuestionCount);
			}

			if (selectedQuestionCount != 0)
			{
				if (selectedQuestionCount <= maxQuestionsLimit)
				{
					currentExam.setPassingScore(selectedQuestionCount);
				} else
				{
					currentExam.setPassingScore(maxQuestionsLimit);
				}

				questionSet = new QuestionSelector(currentExam);
				if (questionSet.getSelectedCount() <= 0)
				{
					if (!suppressDialogs)
					{
						JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
					}
					currentExam.setSectionIndex(0);
					return false;
				}
				return true;
			} else
			{
				// Error message
				if (!suppressDialogs)
				{
					JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
				}
				currentExam.setSectionIndex(0);
				return false;
			}

		} else
		if (selectionMode == 3)
		{
			// Same steps, using the count of questions that carry notes.
			selectedQuestionCount = countQuestionsWithNotes();
			if (ExamApp.debug)
			{
				System.out.println("No. of Questions with notes= " + selectedQuestionCount);
			}
			if (selectedQuestionCount != 0)
			{
				if (selectedQuestionCount <= maxQuestionsLimit)
				{
					currentExam.setPassingScore(selectedQuestionCount);
				} else
				{
					currentExam.setPassingScore(maxQuestionsLimit);
				}
				questionSet = new QuestionSelector(currentExam);
				if (questionSet.getSelectedCount() <= 0)
				{
					if (!suppressDialogs)
					{
						JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
					}
					currentExam.setSectionIndex(0);
					return false;
				}
				return true;
			} else
			{
				// Error message
				if (!suppressDialogs)
				{
					JOptionPane.showMessageDialog(this, messages.getString("nomatch"), messages.getString("qsc"), JOptionPane.ERROR_MESSAGE);
				}
				currentExam.setSectionIndex(0);
				return false;
			}
		}

		return false;

	}

	/**
	 * Rebuilds one row per section of the current exam: a numbered check box preset from the
	 * section's selected flag and a read-only field with its name. Called at construction and
	 * after each exam switch; the old rows are removed first.
	 */
	private void  buildSectionCheckboxes()
	{
		currentExam = examDatabase.getExam(examIndex);
		Vector sections = currentExam.getSections();
		sectionCount = sections.size();
		sectionCheckBoxes = new JCheckBox[sectionCount];
		if (ExamApp.debug)
		{
			System.out.println("no of sections: " + sectionCount + "\n");
		}
		sectionsPanel.removeAll();
		sectionsPanel.setLayout(new GridLayout(sectionCount, 0));

		for (int p = 0; p < sectionCount; p++)
		{
			JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tempPanel.setBackground(sectionBgColor);
			PossessionSection s = (PossessionSection) sections.elementAt(p);
			String sectionName = s.getSection();
			boolean selected = s.isSelected();
			// Labels use two digits: p 0 gives "01. ", p 8 gives "09. " and p 9 gives "10. ".
			// SectionCheckListener matches these exact strings, so a format change here must be
			// made there too.
			if (p < 9)
			{
				sectionCheckBoxes[p] = new JCheckBox("0" + (p + 1) + ". ", selected);
			} else
			{
				sectionCheckBoxes[p] = new JCheckBox((p + 1) + ". ", selected);
			}
			sectionCheckBoxes[p].setFont(smallFont);
			sectionCheckBoxes[p].setBackground(sectionBgColor);
			// The listener is attached after the box is created with its state, so building the
			// rows doesn't fire it.
			sectionCheckBoxes[p].addItemListener(new SectionCheckListener());
			sectionCheckBoxes[p].setMargin(new Insets(0, 0, 0, 0));
			sectionCheckBoxes[p].setEnabled(true);
			tempPanel.add(new JLabel("  "));
			tempPanel.add(sectionCheckBoxes[p]);
			// The name goes in a separate non-editable field, so the check box text stays a plain
			// number.
			JTextField sectionTextField = new JTextField();
			sectionTextField.setFont(smallFont);
			sectionTextField.setBorder(new LineBorder(sectionBgColor));
			sectionTextField.setEditable(false);
			sectionTextField.setOpaque(true);
			sectionTextField.setToolTipText("Section Selection for Exam");
			sectionTextField.setBackground(sectionBgColor);
			sectionTextField.setSelectionColor(Color.WHITE);
			sectionTextField.setMargin(new Insets(0, 0, 0, 0));
			sectionTextField.setText("      " + sectionName);
			tempPanel.add(sectionTextField);
			sectionsPanel.add(tempPanel);
		}

		// Validated because rows are replaced on a panel that may already be showing.
		sectionsPanel.validate();

	}

	/**
	 * Adds "category - title" for each exam in database order, so the combo index equals the exam
	 * index. An examIndex outside the list makes setSelectedIndex throw.
	 */
	private void  populateExamCombo()
	{
		for (int i = 0; i < examCount; i++)
		{
			ExamDefinition e = examDatabase.getExam(i);
			examCombo.addItem(e.getCategory() + " - " + e.getTitle());
		}

		examCombo.setSelectedIndex(examIndex);

	}

	/**
	 * Index 0 is General and 3 is Advanced. difficultyIndex from the frame selects one, and a
	 * later change becomes the exam's level.
	 */
	private void  populateDifficultyCombo()
	{
		difficultyCombo.addItem("General");
		difficultyCombo.addItem("Beginner");
		difficultyCombo.addItem("Intermediate");
		difficultyCombo.addItem("Advanced");
		difficultyCombo.setSelectedIndex(difficultyIndex);
	}

	/**
	 * Sum of the question weights of the selected sections
	 **/
	private int countSelectedSectionQuestions()
	{
		// Weights 10, 15 and 5 with the first and third sections checked give 15; with none
		// checked the result is 0.
		int returnNum = 0;

		currentExam = examDatabase.getExam(examIndex);
		Vector sections = currentExam.getSections();
		sectionCount = sections.size();

		for (int p = 0; p < sectionCount; p++)
		{
			PossessionSection s = (PossessionSection) sections.elementAt(p);
			if (s.isSelected())
			{
				returnNum += s.getWeight();
			}
		}

		return returnNum;
	}

	// select question no according to access level (demo or full)
	private void  setQuestionCountFromAccess()
	{
		// Sets the exam's passing score, used here as the question count: the passing grade for
		// demo and the selector's total for full access. The value is then lowered to
		// selectedQuestionCount, so full access with 200 questions and checked sections weighing
		// 60 gives 60. Only the text fields are updated, not the labels.
		int passingScore;

		if (ExamApp.debug)
		{
			System.out.println(">>>>>>>>>>>in side setNumQuestionsFromAccessLevel ");
		}

		try
		{
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		} catch (NoSuchPaddingException nspe)
		{} catch (NoSuchAlgorithmException nsae)
		{} catch (InvalidKeyException ike)
		{}

		try
		{
			ObjectInputStream prodlstIn = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
			sealedProducts = (SealedObject) prodlstIn.readObject();
			// Same product list read as in loadExamState; a failure prints a stack trace and keeps
			// the previous accessLevel.
			productInfo = (Settings) ((Vector) sealedProducts.getObject(cipher)).elementAt(examIndex);
			accessLevel = productInfo.getNote();
		} catch (Exception prodlstException)
		{
			prodlstException.printStackTrace();
		}
		// A note matching neither string leaves the score as it was, apart from the clamp below.
		if (accessLevel.equals(messages.getString("demo")))
		{
			accessLevelText = messages.getString("accessLevelText1");
			purchaseButtonText = messages.getString("purchaseBtnText1");
			passingScore = currentExam.getPassingGrade();
			currentExam.setPassingScore(passingScore);
			if (ExamApp.debug)
			{
				System.out.println(new StringBuffer().append(">>>>>>>>>>>in side setNumQuestionsFromAccessLevel ").append(currentExam.getPassingScore()).toString());
			}
		} else
		if (accessLevel.equals(messages.getString("full")))
		{
			accessLevelText = messages.getString("accessLevelText2");
			purchaseButtonText = messages.getString("purchaseBtnText2");
			passingScore = questionSet.getNumQuestions();
			currentExam.setPassingScore(passingScore);
			if (ExamApp.debug)
			{
				System.out.println(new StringBuffer().append(">>>>>>>>>>>in side setNumQuestionsFromAccessLevel ").append(currentExam.getPassingScore()).toString());
			}
		}
		if (ExamApp.debug)
		{
			System.out.println(new StringBuffer().append(">>>>>>>>>>>in side setNumQuestionsFromAccessLevel ").append(currentExam.getPassingScore()).toString());
		}

		// no more questions than the selected sections hold
		if (selectedQuestionCount < currentExam.getPassingScore())
		{
			currentExam.setPassingScore(selectedQuestionCount);
		}
		if (ExamApp.debug)
		{
			System.out.println(new StringBuffer().append(">>>>>>>>>>>in side setNumQuestionsFromAccessLevel ").append(currentExam.getPassingScore()).toString());
		}

	}

	/**
	 * Set internal state on exam selection.
	 **/
	private void  loadExamState()
	{
		// get previous exam settings
		examIndex = ExamFrame.getExamId();
		difficultyIndex = ExamFrame.getDifficulty();
		currentExam = examDatabase.getExam(examIndex);
		// Writes examMode back into the exam's time-limit slot. On an exam switch, examMode still
		// holds the mode read for the first exam, so the new exam takes that mode.
		currentExam.setTimeLimit(examMode);
		if (ExamApp.debug)
		{
			System.out.println("Exam Mode " + currentExam.getTimeLimit());
		}
		// paths of the objectives and reference documents
		objectiveDocPath = currentExam.getMode();
		referenceDocPath = currentExam.getRules();

		// get access level
		try
		{
			// Same Blowfish unsealing as elsewhere. If it fails, accessLevel keeps whatever value
			// it held.
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		} catch (NoSuchPaddingException nspe)
		{} catch (NoSuchAlgorithmException nsae)
		{} catch (InvalidKeyException ike)
		{}

		try
		{
			ObjectInputStream prodlstIn = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
			sealedProducts = (SealedObject) prodlstIn.readObject();
			productInfo = (Settings) ((Vector) sealedProducts.getObject(cipher)).elementAt(examIndex);
			accessLevel = productInfo.getNote();
		} catch (Exception prodlstException)
		{
			prodlstException.printStackTrace();
		}
		// logic for access level
		if (accessLevel.equals(messages.getString("demo")))
		{
			accessLevelText = messages.getString("accessLevelText1");
			purchaseButtonText = messages.getString("purchaseBtnText1");
			// Demo keeps the smaller of the stored count and the passing grade: 50 stored with 20
			// allowed gives 20.
			int numIniProgramQuestions = currentExam.getPassingScore();
			int numQuestionsProgram = currentExam.getPassingGrade();
			if (numIniProgramQuestions <= numQuestionsProgram)
				currentExam.setPassingScore(numIniProgramQuestions);
			else
				currentExam.setPassingScore(numQuestionsProgram);
		} else
		if (accessLevel.equals(messages.getString("full")))
		{
			accessLevelText = messages.getString("accessLevelText2");
			purchaseButtonText = messages.getString("purchaseBtnText2");
			// Full access keeps the stored count when it is no more than the current selector's
			// selected count; otherwise it uses the selector's total.
			int numIniProgramQuestions = currentExam.getPassingScore();
			if (numIniProgramQuestions <= questionSet.getSelectedCount())
				currentExam.setPassingScore(numIniProgramQuestions);
			else
				currentExam.setPassingScore(questionSet.getNumQuestions());
		}
		// Refreshes the row count used by createSectionsPanel and the section loops.
		sectionCount = currentExam.getSections().size();

		// set exam settings to class var for display
		displayBySection = currentExam.getAllowReview();
		// The exam's getters map to the panel's settings as follows: allow-review to section
		// display, adaptive to random order, shuffled to time-limit use, and check-each-answer to
		// grading each answer.
		randomizeOrder = currentExam.getAdaptive();
		useTimeLimit = currentExam.getShuffled();
		gradeEach = currentExam.getCheckEachAnswer();

		// Section index becomes selectionMode, correct count becomes minutes, elapsed seconds
		// becomes the required percent, and score value and max score become the two thresholds.
		selectionMode = currentExam.getSectionIndex();
		timeLimitMinutes = currentExam.getCorrectCount();
		questionsTotal = currentExam.getPassingScore();
		requiredScorePercent = currentExam.getElapsedSeconds();
		excludeCount = currentExam.getScoreValue();
		missedCount = currentExam.getMaxScore();
		if (ExamApp.debug)
		{
			System.out.println("numquestions = " + questionsTotal);
		}
		// A fresh selector built from the updated exam supplies the three spinner maximums and the
		// database question count.
		questionSet = new QuestionSelector(currentExam);
		maxQuestions = questionSet.getNumQuestions();
		maxLearnQuestions = questionSet.getNormalCount();
		maxQuickQuestions = questionSet.getType4Count();
		// Switching exams drops any earlier spinner cap.
		maxQuestionsLimit = maxQuestions;
		// the new selector sets the section weights that are summed here
		selectedQuestionCount = countSelectedSectionQuestions();
		questionsInDb = questionSet.getSelectedCount();
		if (ExamApp.debug)
		{
			System.out.println("numquestions in DB= " + questionsInDb);
		}

	}

	//refresh controls - on main window
	private void  refreshControls()
	{
		// Pushes the reloaded exam settings into the existing widgets after an exam switch. When a
		// spinner value differs, SpinnerChangeListener runs and writes it straight back to the
		// exam; the count spinner sets maxQuestionsLimit from getNumQuestions.
		currentExam = examDatabase.getExam(examIndex);
		difficultyCombo.setSelectedIndex(ExamFrame.getDifficulty());
		timeLimitModel.setValue(new Integer(currentExam.getCorrectCount()));
		questionCountModel.setValue(new Integer(currentExam.getNumQuestions()));
		excludeCountModel.setValue(new Integer(currentExam.getScoreValue()));
		missedCountModel.setValue(new Integer(currentExam.getMaxScore()));
		int currentMode = currentExam.getSectionIndex();
		if (ExamApp.debug)
		{
			System.out.println("Q selection is " + currentMode);
		}
		// setSelected on a radio fires no ActionEvent, so the mode, order, randomize and grade
		// listeners don't run here. The exam keeps the values they would have written.
		if (currentMode == 0)
			defaultModeRadio.setSelected(true);
		else
		if (currentMode == 1)
			excludeModeRadio.setSelected(true);
		else
		if (currentMode == 2)
			missedModeRadio.setSelected(true);
		else
		if (currentMode == 3)
			notesModeRadio.setSelected(true);
		// Changing the check box here does fire TimeLimitListener, which stores the same flag in
		// the exam and enables or disables the spinner.
		if (useTimeLimit)
		{
			useTimeCheckBox.setSelected(true);
			timeLimitSpinner.setEnabled(true);
		} else
		{
			useTimeCheckBox.setSelected(false);
			timeLimitSpinner.setEnabled(false);
		}

		if (displayBySection)
		{
			chapterOrderRadio.setSelected(true);
		} else
		{
			defaultOrderRadio.setSelected(true);
		}

		// The grade and randomize radios exist only in mode 1.
		if (currentExam.getTimeLimit() == 1)
		{
			if (gradeEach)
			{
				gradeEachRadio.setSelected(true);
			} else
			{
				defaultGradeRadio.setSelected(true);
			}

			if (randomizeOrder)
			{
				randomOrderRadio.setSelected(true);
			} else
			{
				defaultRandomRadio.setSelected(true);
			}
		}

		// Labels are rewritten from the access level and texts set by loadExamState.
		accessLevelLabel.setText(messages.getString("accessexam") + accessLevel);
		purchaseButton.setText(purchaseButtonText);
		requiredScoreLabel.setText(requiredScorePercent + " % ");

	}

	/**
	 * Looks up the exam at examIndex; the two helpers below are thin wrappers over the database
	 * and the exam.
	 */
	private ExamDefinition getCurrentExam()
	{
		return getExam(examIndex);
	}

	private ExamDefinition getExam(int index)
	{
		return examDatabase.getExam(index);
	}

	private Vector getSections(ExamDefinition currentExam)
	{
		return currentExam.getSections();
	}

	/**
	 * Binds a bare O press, with no modifier, anywhere in the focused window to the objective
	 * button. The action clicks the button, which runs its action listeners, then moves focus to
	 * it.
	 */
	private void  bindObjectiveKey()
	{
		objectiveInputMap = objectiveButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		objectiveInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0, false), "objectiveBtnPressed");
		objectiveActionMap = objectiveButton.getActionMap();
		objectiveActionMap.put("objectiveBtnPressed",
							   new AbstractAction("objectiveBtnPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				objectiveButton.doClick();
				objectiveButton.requestFocusInWindow();
			}

		});
		objectiveButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, objectiveInputMap);
		objectiveButton.setActionMap(objectiveActionMap);
	}

	/**
	 * Same binding for R on the reference button.
	 */
	private void  bindReferenceKey()
	{
		referenceInputMap = referenceButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		referenceInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0, false), "refBtnPressed");
		referenceActionMap = referenceButton.getActionMap();
		referenceActionMap.put("refBtnPressed",
							   new AbstractAction("refBtnPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				referenceButton.doClick();
				referenceButton.requestFocusInWindow();
			}

		});
		referenceButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, referenceInputMap);
		referenceButton.setActionMap(referenceActionMap);
	}

	/**
	 * Same binding for H on the help button; the click runs both the CSH listener and this panel's
	 * handler.
	 */
	private void  bindHelpKey()
	{
		helpInputMap = helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		helpInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 0, false), "helpButtonPressed");
		helpActionMap = helpButton.getActionMap();
		helpActionMap.put("helpButtonPressed",
						  new AbstractAction("helpButtonPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				helpButton.doClick();
				helpButton.requestFocusInWindow();
			}

		});
		helpButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, helpInputMap);
		helpButton.setActionMap(helpActionMap);
	}

	/**
	 * Same binding for M on the main button.
	 */
	private void  bindMainKey()
	{
		mainInputMap = mainButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		mainInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false), "mainMenuButtonPressed");
		mainActionMap = mainButton.getActionMap();
		mainActionMap.put("mainMenuButtonPressed",
						  new AbstractAction("mainMenuButtonPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				mainButton.doClick();
				mainButton.requestFocusInWindow();
			}

		});
		mainButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, mainInputMap);
		mainButton.setActionMap(mainActionMap);
	}

	/**
	 * Same binding for B on the purchase button.
	 */
	private void  bindPurchaseKey()
	{
		purchaseInputMap = purchaseButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		purchaseInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0, false), "PurchaseAddExamButtonPressed");
		purchaseActionMap = purchaseButton.getActionMap();
		purchaseActionMap.put("PurchaseAddExamButtonPressed",
							  new AbstractAction("PurchaseAddExamButtonPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				purchaseButton.doClick();
				purchaseButton.requestFocusInWindow();
			}

		});
		purchaseButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, purchaseInputMap);
		purchaseButton.setActionMap(purchaseActionMap);
	}

	private void  bindStartKey()
	{
		startInputMap = startButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The action name matches the purchase binding, but each button resolves it in its own
		// ActionMap, so S still clicks only the start button.
		startInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false), "PurchaseAddExamButtonPressed");
		startActionMap = startButton.getActionMap();
		startActionMap.put("PurchaseAddExamButtonPressed",
						   new AbstractAction("PurchaseAddExamButtonPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				startButton.doClick();
				startButton.requestFocusInWindow();
			}

		});
		startButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, startInputMap);
		startButton.setActionMap(startActionMap);
	}

	private void  bindReloadKey()
	{
		reloadInputMap = reloadButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Same pattern for L on the reload button, again with its own ActionMap.
		reloadInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, false), "PurchaseAddExamButtonPressed");
		reloadActionMap = reloadButton.getActionMap();
		reloadActionMap.put("PurchaseAddExamButtonPressed",
							new AbstractAction("PurchaseAddExamButtonPressed")
		{

			public void  actionPerformed(ActionEvent e)
			{
				reloadButton.doClick();
				reloadButton.requestFocusInWindow();
			}

		});
		reloadButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, reloadInputMap);
		reloadButton.setActionMap(reloadActionMap);
	}

	/**
	 * Mouse button click handler
	 **/
	public void  mouseClicked(MouseEvent e)
	{}

	/**
	 * Mouse button press handler
	 **/
	public void  mousePressed(MouseEvent e)
	{}

	/**
	 * Mouse button release handler
	 **/
	public void  mouseReleased(MouseEvent e)
	{}

	/**
	 * Mouse button mouse enter handler
	 **/
	public void  mouseEntered(MouseEvent e)
	{
		// For example, the start button's highlight color is saved and replaced with hoverColor
		// until the pointer leaves.
		Component ctrl = (Component) e.getSource();
		previousBackground = ctrl.getBackground();
		ctrl.setBackground(hoverColor);
	}

	/**
	 * Mouse button mouse exit handler
	 **/
	public void  mouseExited(MouseEvent e)
	{
		Component ctrl = (Component) e.getSource();
		// Restores the color saved on entry for the same button.
		ctrl.setBackground(previousBackground);
	}

	/**
	 * Internal spinner control model change handler.
	 **/
	private class SpinnerChangeListener implements ChangeListener
	{
		/**
		 * Identifies the changed model by reference and stores its value: minutes go to the exam's
		 * correct-count slot and the thresholds to score value and max score. The question count
		 * goes only into maxQuestionsLimit, which setUserParameters reads when the exam starts.
		 */
		public void  stateChanged(ChangeEvent ce)
		{
			// Fetched each time, so the write goes to the exam at the current examIndex.
			currentExam = examDatabase.getExam(examIndex);
			SpinnerModel m = (SpinnerModel) ce.getSource();
			if (m.equals(timeLimitModel))
			{
				Integer p = (Integer) m.getValue();
				timeLimitMinutes = p.intValue();

				currentExam.setCorrectCount(timeLimitMinutes);
			} else
			if (m.equals(questionCountModel))
			{
				Integer p = (Integer) m.getValue();
				maxQuestionsLimit = p.intValue();
			} else
			if (m.equals(excludeCountModel))
			{
				Integer p = (Integer) m.getValue();
				excludeCount = p.intValue();
				currentExam.setScoreValue(excludeCount);
			} else
			if (m.equals(missedCountModel))
			{
				Integer p = (Integer) m.getValue();
				missedCount = p.intValue();
				currentExam.setMaxScore(missedCount);
			}
		}

	}

	private class ExamSelectListener implements ItemListener
	{

		/**
		 * JComboBox reports a deselect of the old item and a select of the new one. This handler
		 * doesn't check which, so it runs for both, each time reading the new index.
		 */
		public void  itemStateChanged(ItemEvent ie)
		{
			// switch exams and initialize
			examIndex = examCombo.getSelectedIndex();
			// Stored in the frame first, because loadExamState reads the exam id back from
			// ExamFrame.
			ExamFrame.setExamId(examIndex);
			if (ExamApp.debug)
			{
				System.out.println("Selected Exam No. " + examIndex);
			}
			// The order matters. loadExamState refreshes the fields and sectionCount,
			// buildSectionCheckboxes uses the new exam's sections, and refreshControls pushes the
			// cached fields into the widgets.
			loadExamState();
			buildSectionCheckboxes();
			refreshControls();
		}

	}

	private class DifficultyListener implements ItemListener
	{

		/**
		 * Stores the new difficulty in the frame and as the level of the exam at the frame's exam
		 * id.
		 */
		public void  itemStateChanged(ItemEvent ie)
		{
			difficultyIndex = difficultyCombo.getSelectedIndex();
			ExamFrame.setDifficulty(difficultyIndex);
			//retrieve an existing exam
			examIndex = ExamFrame.getExamId();
			currentExam = examDatabase.getExam(examIndex);
			currentExam.setLevel(difficultyIndex);

		}

	}

	/**
	 * Internal handler for manual section check boxes.
	 **/
	private class SectionCheckListener implements ItemListener
	{

		/**
		 * Maps a check box back to its section by comparing its text with both label formats for
		 * each index; "03. " matches p 2. The matched section is selected or deselected to follow
		 * the event, then selectedQuestionCount is recomputed from the weights.
		 */
		public void  itemStateChanged(ItemEvent ce)
		{
			// select and deselect the section matching the check box label
			currentExam = examDatabase.getExam(examIndex);
			Vector sections = currentExam.getSections();
			sectionCount = sections.size();
			AbstractButton b = (AbstractButton) ce.getItem();
			int index = 0;
			String chText = b.getText();
			for (int p = 0; p < sectionCount; p++)
			{
				if (chText.equals("0" + (p + 1) + ". ") ||

				chText.equals((p + 1) + ". "))
				{
					if (ExamApp.debug)
					{

						System.out.println("in for loop checkboxlistener");

					}

					index = p;
					int sectionState = ce.getStateChange();
					PossessionSection s = (PossessionSection) sections.elementAt(index);
					if (sectionState == ItemEvent.SELECTED)
						s.select();
					if (sectionState == ItemEvent.DESELECTED)
						s.deselect();
				}
			}

			selectedQuestionCount = countSelectedSectionQuestions();
		}

	}

	class ExamModeListener implements ActionListener
	{
		/**
		 * Records the clicked mode radio as selectionMode 0..3 and stores it in the exam's section
		 * index, which the count methods and setUserParameters read.
		 */
		public void  actionPerformed(ActionEvent e)
		{
			currentExam = examDatabase.getExam(examIndex);
			if (e.getSource().equals(defaultModeRadio))
			{
				selectionMode = 0;
				currentExam.setSectionIndex(selectionMode);
			} else
			if (e.getSource().equals(excludeModeRadio))
			{
				selectionMode = 1;
				currentExam.setSectionIndex(selectionMode);
			} else
			if (e.getSource().equals(missedModeRadio))
			{
				selectionMode = 2;
				currentExam.setSectionIndex(selectionMode);
			} else
			if (e.getSource().equals(notesModeRadio))
			{
				selectionMode = 3;
				currentExam.setSectionIndex(selectionMode);
			}
		}
	}

	/**
	 * Internal radio button handler for question order.
	 **/

	class QuestionOrderListener implements ActionListener
	{
		/**
		 * Default order clears and chapter order sets the exam's allow-review flag, which
		 * loadExamState later reads as displayBySection.
		 */
		public void  actionPerformed(ActionEvent e)
		{
			currentExam = examDatabase.getExam(examIndex);
			if (e.getSource().equals(defaultOrderRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("random order selected.");
				}
				currentExam.setAllowReview(false);
			} else
			if (e.getSource().equals(chapterOrderRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("display by section selected");
				}
				currentExam.setAllowReview(true);
			}
		}
	}

	class RandomizeListener implements ActionListener
	{
		/**
		 * Stores the choice as the exam's adaptive flag, which loadExamState later reads as
		 * randomizeOrder.
		 */
		public void  actionPerformed(ActionEvent e)
		{
			currentExam = examDatabase.getExam(examIndex);
			if (e.getSource().equals(defaultRandomRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("no randomize radio button.");
				}
				currentExam.setAdaptive(false);
			} else
			if (e.getSource().equals(randomOrderRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("randomize radio button");
				}
				currentExam.setAdaptive(true);
			}
		}
	}

	class GradeModeListener implements ActionListener
	{
		/**
		 * Stores the choice as the exam's check-each-answer flag, which loadExamState later reads
		 * as gradeEach.
		 */
		public void  actionPerformed(ActionEvent e)
		{
			currentExam = examDatabase.getExam(examIndex);
			if (e.getSource().equals(defaultGradeRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("grade set to false");
				}
				currentExam.setCheckEachAnswer(false);
			} else
			if (e.getSource().equals(gradeEachRadio))
			{
				if (ExamApp.debug)
				{
					System.out.println("grade set to true");
				}
				currentExam.setCheckEachAnswer(true);
			}
		}
	}

	private class TimeLimitListener implements ItemListener
	{
		/**
		 * Mirrors the check box into the exam's shuffled flag, which the start handler tests
		 * before creating a timer. The minutes spinner is enabled only while the box is checked.
		 */
		public void  itemStateChanged(ItemEvent e)
		{
			currentExam = examDatabase.getExam(examIndex);
			if (useTimeCheckBox.isSelected())
			{
				currentExam.setShuffled(true);
				timeLimitSpinner.setEnabled(true);
			} else
			{
				currentExam.setShuffled(false);
				timeLimitSpinner.setEnabled(false);
			}
		}

	}

	class ClearHistoryListener implements ActionListener
	{

		/**
		 * Each clear button opens a QuestionStore on the exam's summary value and resets one kind
		 * of history (tries, hints or notes), then confirms with a bundle message.
		 */
		public void  actionPerformed(ActionEvent e)
		{

			int selectedQuestionCount = questionSet.getSelectedCount();

			if (e.getSource().equals(clearCorrectButton))
			{

				ExamDefinition currentExam = examDatabase.getExam(examIndex);
				// Tries are reset for the correct-answer history used by the exclude mode.
				QuestionStore db = new QuestionStore(currentExam.getSummary());
				db.resetTries();
				JOptionPane.showMessageDialog(ExamSetupPanel.this, messages.getString("correctans"), messages.getString("qsc"), JOptionPane.INFORMATION_MESSAGE);

			} else
			if (e.getSource().equals(clearIncorrectButton))
			{
				ExamDefinition currentExam = examDatabase.getExam(examIndex);
				QuestionStore db = new QuestionStore(currentExam.getSummary());
				// Hints are reset for the incorrect-answer history used by the missed mode.
				db.resetHints();
				JOptionPane.showMessageDialog(ExamSetupPanel.this, messages.getString("incorrectans"), messages.getString("qsc"), JOptionPane.INFORMATION_MESSAGE);

			} else
			if (e.getSource().equals(clearNotesButton))
			{

				ExamDefinition currentExam = examDatabase.getExam(examIndex);
				QuestionStore db = new QuestionStore(currentExam.getSummary());
				// Notes are cleared, which affects what the notes mode can count.
				db.clearNotes();
				JOptionPane.showMessageDialog(ExamSetupPanel.this, messages.getString("delnotes"), messages.getString("qsc"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
