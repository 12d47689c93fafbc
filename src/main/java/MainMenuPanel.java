/*
 * Builds the menu screen and sends the user from it into a study, mock, adaptive or drill session,
 * or out through logout or exit. The constructor reads the current exam from the exam manager,
 * sets up the frame's menus, and lays out a logo header, a single row of four mode panels, and a
 * footer. Every button has a mnemonic plus a plain-letter key binding whose Action just clicks
 * that button, so mouse, Alt-key and bare-letter presses all reach the one actionPerformed.
 * actionPerformed works out which button fired by comparing the event source, updates the shared
 * currentExam and the frame, then swaps ExamFrame.mainPanel to a setup or exam panel. The mouse
 * listener methods give the buttons a hover color.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Home screen for the student and the program's menu screen.
 * Holds an array of buttons that switch the main panel from
 * the current panel to the panel specified by the user.
 */
public class MainMenuPanel extends JPanel implements ActionListener, MouseListener {
	static int width = 750;
	static int height = 535;
	private InputMap studyInputMap;	//this is the map that we bind the action to
	private InputMap practiceInputMap;
	private InputMap drillInputMap;
	private InputMap exitInputMap;
	private InputMap adaptiveInputMap;
	private InputMap logoutInputMap;

	private ActionMap studyActionMap;
	private ActionMap practiceActionMap;
	private ActionMap drillActionMap;
	private ActionMap exitActionMap;
	private ActionMap adaptiveActionMap;
	private ActionMap logoutActionMap;
	/**
	 * Package-private so that the shortcut Action classes can call doClick and
	 * requestFocusInWindow on them directly.
	 */
	JButton studyButton;
	JButton practiceButton;
	JButton drillButton;
	JButton exitButton;
	JButton adaptiveButton;
	JButton logoutButton;
	private JPanel headerPanel;
	private JPanel buttonGrid;
	private JPanel studyPanel;
	private JPanel practicePanel;
	private JPanel adaptivePanel;
	private JPanel drillPanel;
	private JPanel footerPanel;

	private JLabel logoLabel;
	private JLabel learnNowLabel;
	private JLabel learnNowTextLabel;
	private JLabel mockExamLabel;
	private JLabel mockTextLabel;
	private JLabel quickDrillLabel;
	private JLabel quickDrillTextLabel;

	private JPanel adaptiveHeaderPanel;
	private JPanel adaptiveFooterPanel;
	private JLabel adaptiveExamLabel;
	private JLabel adaptiveTextLabel;
	private ImageIcon logoIcon;

	private JPanel studyHeaderPanel, mockHeaderPanel, drillHeaderPanel;
	private JPanel studyFooterPanel, practiceFooterPanel, drillFooterPanel;

	/**
	 * Fixed RGB values: pale yellow and light blue alternate across the four mode panels, and gray
	 * or dark blue fill their headers.
	 */
	private Color grayColor = new Color(128,128,128);
	private Color darkBlueColor = new Color(0,0,160);
	private Color whiteColor = new Color(255, 255, 255);
	private Color paleYellowColor = new Color(255, 255, 217);
	private Color lightBlueColor = new Color(183, 219, 255);
	private Color navyColor = new Color(0, 0, 128);
	private Color lightGrayBlueColor = new Color(219, 223, 234);
	private Color beigeColor = new Color(232, 224, 217);
	private Color hoverColor = new Color(217, 217, 255);

	/**
	 * Only one background is saved at a time; this works because each mouseExited restores the
	 * color saved by the mouseEntered just before it.
	 */
	private Color savedBackground;
	/**
	 * Font family names are looked up at runtime, and an unknown name falls back to a default
	 * font, so these fonts render even if "Ariel" is not installed.
	 */
	private Font titleFont = new Font("Ariel", Font.PLAIN, 14);
	private Font smallFont = new Font("Ariel", Font.PLAIN, 11);
	private Font buttonFont = new Font("Ariel", Font.PLAIN, 11);
	/**
	 * The manager and question bank are passed unchanged to each exam or setup panel this menu
	 * opens.
	 */
	ExamDatabase2 examManager;
	QuestionSelector questionBank;
	ExamFrame frame;
	/**
	 * Loaded once in the constructor, then changed in place by the mode buttons through
	 * setTimeLimit and, for the drill, setCheckEachAnswer and setAdaptive.
	 */
	ExamDefinition currentExam;
	ResourceBundle messages;//resource bundle for the correct language
	static final int DEFAULT_MODE = 0;
	/**
	 * Static, so one value is shared by every menu instance; each new menu resets it to false.
	 */
	private static boolean sessionFlag;
	/**
	 * Constructor for MainMenuPanel - sets all features of this
	 * panel: a logo header, a row of four exam mode panels and
	 * a footer with the exit and logout buttons, and adds the
	 * corresponding button listeners.
	 * frame is the frame that the panel is being added to
	 * examManager provides the current exam
	 * questionBank is the bank of questions for the exam
	 */
	public MainMenuPanel(ExamFrame frame,
			ExamDatabase2 examManager,
			QuestionSelector questionBank) {
		this.examManager = examManager;
		this.questionBank = questionBank;
		this.frame = frame;
		// Must run before anything else here calls getString, because every label, button text and
		// logo path below comes from this bundle.
		messages = this.frame.getBundle();
		this.frame.enableFont();
		int currentExamNumber = ExamFrame.getExamId();
		if (ExamApp.debug) System.out.println("First Screen- currentExamNumber: " + currentExamNumber);
		// The exam id is read from ExamFrame's static state, so this menu always shows whatever
		// exam the frame currently has selected.
		currentExam = examManager.getExam(currentExamNumber);
		this.frame.setTitle("Jmerge Exam Simulator");
		this.frame.setScreen(0);
		this.frame.getMenuBarRef().setVisible(true);
		// The hide-menu-bar item is relabeled and disabled while this screen is up, so the user
		// cannot hide the menu bar from here.
		this.frame.getHideMenuBarItem().setText(messages.getString("hidemenubar"));
		this.frame.getHideMenuBarItem().setEnabled(false);

		// The session flag is cleared and history and tips are disabled on every return to this
		// menu; the mode buttons turn history and tips back on.
		setSessionFlag(false);
		this.frame.disableHistory();
		this.frame.disableTips();
		this.frame.enableProfileAndLogout();

		setLayout(new BorderLayout());
		// The 5-pixel border pads the header; the left-only border pads the description labels.
		EmptyBorder padding = new EmptyBorder(5,5,5,5);
		EmptyBorder paddingSmall = new EmptyBorder(0,5,0,0);
		//*********HEADER PANEL*********
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBackground(whiteColor);
		headerPanel.setBorder(padding);

		// ImageIcon treats this bundle value as an image file name, so the logo can differ per
		// locale.
		logoIcon = new ImageIcon(messages.getString("gifbiglogo"));
		logoLabel = new JLabel(logoIcon, JLabel.CENTER);
		headerPanel.add(logoLabel, BorderLayout.CENTER);
		add(headerPanel, BorderLayout.NORTH);

		//**********BUTTON GRID PANEL**************************
		buttonGrid = new JPanel(new GridLayout(0,4));
		buttonGrid.setBackground(paleYellowColor);
		//**********LEARN NOW!WINDOW*****************************
		studyPanel = new JPanel(new BorderLayout());
		//***LEARN NOW HEADER***
		studyHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// One key serves both the header label and the button below it, so the two texts always
		// match.
		learnNowLabel = new JLabel(messages.getString("learnnow"),JLabel.LEFT);
		learnNowLabel.setFont(titleFont);
		learnNowLabel.setForeground(whiteColor);
		studyHeaderPanel.add(learnNowLabel);
		studyPanel.add(studyHeaderPanel, BorderLayout.NORTH);
		learnNowTextLabel = new JLabel(messages.getString("learnnowtext"),JLabel.LEFT);
		learnNowTextLabel.setBorder(paddingSmall);
		learnNowTextLabel.setVerticalAlignment(JLabel.TOP);
		learnNowTextLabel.setFont(smallFont);
		studyPanel.add(learnNowTextLabel, BorderLayout.CENTER);
		//***LEARN NOW FOOTER***
		studyFooterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		studyButton = new JButton(messages.getString("learnnow"));
		studyFooterPanel.add(studyButton);
		studyPanel.add(studyFooterPanel, BorderLayout.SOUTH);
		//**********MOCK EXAM WINDOW*****************************
		practicePanel = new JPanel(new BorderLayout());
		//***PRACTICE/MOCK HEADER***
		mockHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mockExamLabel = new JLabel(messages.getString("mockexam"),JLabel.LEFT);
		mockExamLabel.setFont(titleFont);
		mockExamLabel.setForeground(whiteColor);
		mockHeaderPanel.add(mockExamLabel);
		practicePanel.add(mockHeaderPanel, BorderLayout.NORTH);
		mockTextLabel = new JLabel(messages.getString("mocktext"),JLabel.LEFT);
		mockTextLabel.setBorder(paddingSmall);
		mockTextLabel.setVerticalAlignment(JLabel.TOP);
		mockTextLabel.setFont(smallFont);
		practicePanel.add(mockTextLabel, BorderLayout.CENTER);
		//***MOCK FOOTER***
		practiceFooterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		practiceButton = new JButton(messages.getString("mockexam"));
		practiceFooterPanel.add(practiceButton);
		practicePanel.add(practiceFooterPanel,BorderLayout.SOUTH);
		//**********QUICK DRILL WINDOW***************************
		drillPanel = new JPanel(new BorderLayout());
		//***DRILL HEADER***
		drillHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		quickDrillLabel = new JLabel(messages.getString("quickdrill"),JLabel.LEFT);
		quickDrillLabel.setFont(titleFont);
		quickDrillLabel.setForeground(whiteColor);
		drillHeaderPanel.add(quickDrillLabel);
		drillPanel.add(drillHeaderPanel, BorderLayout.NORTH);
		quickDrillTextLabel = new JLabel(messages.getString("quickdrilltext"),JLabel.LEFT);
		quickDrillTextLabel.setBorder(paddingSmall);
		quickDrillTextLabel.setVerticalAlignment(JLabel.TOP);
		quickDrillTextLabel.setFont(smallFont);
		drillPanel.add(quickDrillTextLabel, BorderLayout.CENTER);
		//***DRILL FOOTER***
		drillFooterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		drillButton = new JButton(messages.getString("quickdrill"));
		drillFooterPanel.add(drillButton);
		drillPanel.add(drillFooterPanel, BorderLayout.SOUTH);
		//*****ADAPTIVE WINDOW**************************
		adaptivePanel = new JPanel(new BorderLayout());
		//***ADAPTIVE HEADER***
		adaptiveHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		adaptiveExamLabel = new JLabel(messages.getString("adaptiveexam"),JLabel.LEFT);
		adaptiveExamLabel.setFont(titleFont);
		adaptiveExamLabel.setForeground(whiteColor);
		adaptiveHeaderPanel.add(adaptiveExamLabel);
		adaptivePanel.add(adaptiveHeaderPanel, BorderLayout.NORTH);
		adaptiveTextLabel = new JLabel(messages.getString("adaptivetext"),JLabel.LEFT);
		adaptiveTextLabel.setBorder(paddingSmall);
		adaptiveTextLabel.setVerticalAlignment(JLabel.TOP);
		adaptiveTextLabel.setFont(smallFont);
		adaptivePanel.add(adaptiveTextLabel, BorderLayout.CENTER);
		//***ADAPTIVE FOOTER***
		adaptiveFooterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		adaptiveButton = new JButton(messages.getString("adaptiveexam"));
		adaptiveFooterPanel.add(adaptiveButton);
		adaptivePanel.add(adaptiveFooterPanel, BorderLayout.SOUTH);


		//*****SETTING COLORS*************************
		studyPanel.setBackground(paleYellowColor);
		practicePanel.setBackground(lightBlueColor);
		drillPanel.setBackground(lightBlueColor);
		adaptivePanel.setBackground(paleYellowColor);
		//*****HEADER COLORS*******
		studyHeaderPanel.setBackground(grayColor);
		mockHeaderPanel.setBackground(darkBlueColor);
		drillHeaderPanel.setBackground(darkBlueColor);
		adaptiveHeaderPanel.setBackground(grayColor);
		//*****FOOTER COLORS******
		studyFooterPanel.setBackground(paleYellowColor);
		practiceFooterPanel.setBackground(lightBlueColor);
		drillFooterPanel.setBackground(lightBlueColor);
		adaptiveFooterPanel.setBackground(paleYellowColor);

		// This add order sets the left-to-right order on screen: study, mock, adaptive, drill.
		buttonGrid.add(studyPanel);
		buttonGrid.add(practicePanel);
		buttonGrid.add(adaptivePanel);
		buttonGrid.add(drillPanel);
		add(buttonGrid,BorderLayout.CENTER);

		footerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		footerPanel.setBackground(navyColor);
		exitButton = new JButton(messages.getString("exitapp"));
		logoutButton = new JButton(messages.getString("logout"));
		footerPanel.add(exitButton);
		footerPanel.add(logoutButton);
		add(footerPanel, BorderLayout.SOUTH);

		// These are the normal colors that mouseExited restores after the hover color.
		studyButton.setBackground(beigeColor);
		practiceButton.setBackground(beigeColor);
		adaptiveButton.setBackground(beigeColor);
		drillButton.setBackground(beigeColor);
		exitButton.setBackground(lightGrayBlueColor);
		logoutButton.setBackground(lightGrayBlueColor);

		// Mnemonics add Alt+letter triggers; the bindings made below add the same letters with no
		// modifier.
		studyButton.setMnemonic(KeyEvent.VK_L);
		practiceButton.setMnemonic(KeyEvent.VK_M);
		adaptiveButton.setMnemonic(KeyEvent.VK_A);
		drillButton.setMnemonic(KeyEvent.VK_Q);
		exitButton.setMnemonic(KeyEvent.VK_X);
		logoutButton.setMnemonic(KeyEvent.VK_O);

		// Only the study and practice buttons depend on the stored admin state; adaptive and drill
		// always start enabled. A disabled button ignores doClick, so its letter shortcut has no
		// effect either.
		ExamState admin = new AdminStore().getAdmin(0);
		studyButton.setEnabled(admin.isCompleted());
		practiceButton.setEnabled(admin.isRandomized());

		//adding action key bindings
		bindExitShortcut();
		bindLogoutShortcut();
		bindStudyShortcut();
		bindPracticeShortcut();
		bindAdaptiveShortcut();
		bindDrillShortcut();

		// One listener handles every button; actionPerformed tells them apart by event source.
		exitButton.addActionListener(this);
		logoutButton.addActionListener(this);
		studyButton.addActionListener(this);
		practiceButton.addActionListener(this);
		adaptiveButton.addActionListener(this);
		drillButton.addActionListener(this);
		exitButton.setFont(buttonFont);
		logoutButton.setFont(buttonFont);
		studyButton.setFont(buttonFont);
		practiceButton.setFont(buttonFont);
		adaptiveButton.setFont(buttonFont);
		drillButton.setFont(buttonFont);
		exitButton.setBorderPainted(false);
		logoutButton.setBorderPainted(false);
		studyButton.setBorderPainted(false);
		practiceButton.setBorderPainted(false);
		adaptiveButton.setBorderPainted(false);
		drillButton.setBorderPainted(false);
		exitButton.setFocusPainted(false);
		logoutButton.setFocusPainted(false);
		studyButton.setFocusPainted(false);
		practiceButton.setFocusPainted(false);
		adaptiveButton.setFocusPainted(false);
		drillButton.setFocusPainted(false);
		exitButton.setMargin(new Insets(0,0,0,0));
		logoutButton.setMargin(new Insets(0,0,0,0));
		studyButton.setMargin(new Insets(0,0,0,0));
		practiceButton.setMargin(new Insets(0,0,0,0));
		adaptiveButton.setMargin(new Insets(0,0,0,0));
		drillButton.setMargin(new Insets(0,0,0,0));

		//give the buttons of each group the same preferred size
		exitButton.setPreferredSize(logoutButton.getPreferredSize()); //set exit button same size as logout
		studyButton.setPreferredSize(adaptiveButton.getPreferredSize());
		drillButton.setPreferredSize(adaptiveButton.getPreferredSize());
		practiceButton.setPreferredSize(adaptiveButton.getPreferredSize());
		adaptiveButton.setPreferredSize(practiceButton.getPreferredSize());
		// The mouse listeners are added last, after the colors are set, so the first mouseEntered
		// saves the final button color.
		exitButton.addMouseListener(this);
		logoutButton.addMouseListener(this);
		studyButton.addMouseListener(this);
		practiceButton.addMouseListener(this);
		adaptiveButton.addMouseListener(this);
		drillButton.addMouseListener(this);

	}

	/**
	 * Performs an action based on which button is pressed
	 * and performs the appropriate tasks that need to be
	 * performed by the buttons.  As an
	 * exception to this, when the exit button is pressed, a
	 * confirmation will be asked for by the user.  If the
	 * user selects "No" on the confirmation, nothing will happen.
	 * If "Yes" is selected, the program will be terminated.
	 */

	public void actionPerformed(ActionEvent event) {
		// Sources are compared with equals, so only these six buttons trigger anything; any other
		// source falls through every branch and does nothing.
		if(event.getSource().equals(exitButton)){
			int result = JOptionPane.showConfirmDialog(this, 
					messages.getString("simmsg6"),
					messages.getString("simmsg7"),
					JOptionPane.YES_NO_OPTION);
			// OK_OPTION has the same value as YES_OPTION, so Yes ends the program. Closing the
			// dialog returns CLOSED_OPTION, which matches neither branch and also leaves the menu
			// open.
			if(result == JOptionPane.OK_OPTION){
				System.exit(0);
			}
			else if(result == JOptionPane.NO_OPTION){
				//do nothing
				return;
			}
		}
		else if(event.getSource().equals(practiceButton)){
			// Every mode goes through the same reset: the question index goes back to zero, the
			// clock and exam timer are stopped or submitted, and the frame's main, load-exam,
			// history and tips items are re-enabled.
			ExamFrame.setQuestionIndex(0);
			ClockPanel.stop();
			ExamTimerPanel.submit();
			frame.enableMain();
			frame.enableLoadExam();
			frame.enableHistory();
			frame.enableTips();
			// Each mode passes a different number to setTimeLimit: mock 0, study 1, drill 2,
			// adaptive 3. This call is the only difference between the mock and adaptive branches.
			currentExam.setTimeLimit(0);
			// Clearing, setting a new layout, adding and then validating swaps the screen in
			// place; without validate the new panel would not be laid out.
			ExamFrame.mainPanel.removeAll();
			ExamFrame.mainPanel.setLayout(new BorderLayout());
			ExamFrame.mainPanel.add(
					new ExamPanel(frame,examManager, questionBank), BorderLayout.CENTER);
			ExamFrame.mainPanel.validate();
			return; 
		}
		else if(event.getSource().equals(adaptiveButton)) {
			ExamFrame.setQuestionIndex(0);
			ClockPanel.stop();
			ExamTimerPanel.submit();
			frame.enableMain();
			frame.enableLoadExam();
			frame.enableHistory();
			frame.enableTips();
			// Adaptive opens ExamPanel directly, like the mock exam, with no setup step.
			currentExam.setTimeLimit(3);
			ExamFrame.mainPanel.removeAll();
			ExamFrame.mainPanel.setLayout(new BorderLayout());
			ExamFrame.mainPanel.add(new ExamPanel(frame,
					examManager,questionBank),
					BorderLayout.CENTER);
			ExamFrame.mainPanel.validate();
			return;
		}
		else if(event.getSource().equals(studyButton)){
			ExamFrame.setQuestionIndex(0);
			ClockPanel.stop();
			ExamTimerPanel.submit();
			frame.enableMain();
			frame.enableLoadExam();
			frame.enableHistory();
			frame.enableTips();
			currentExam.setTimeLimit(1);
			ExamFrame.mainPanel.removeAll();
			ExamFrame.mainPanel.setLayout(new BorderLayout());
			// Study goes to ExamSetupPanel, not ExamPanel, so the user configures the session
			// before it starts.
			ExamFrame.mainPanel.add(new ExamSetupPanel(frame,
					examManager, questionBank),
					BorderLayout.CENTER);

			ExamFrame.mainPanel.validate();
			return; 
		}
		else if(event.getSource().equals(drillButton)){
			// Checked before any state change, so refusing leaves the menu and the currentExam
			// untouched.
			if(questionBank.getType4Count() == 0){
				JOptionPane.showMessageDialog(this,
						messages.getString("zeroquesquickdrill"),
						messages.getString("noques"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// This is reached only when the bank has at least one question of the kind
			// getType4Count counts.
			ExamFrame.setQuestionIndex(0);
			ClockPanel.stop();
			ExamTimerPanel.submit();
			frame.enableMain();
			frame.enableLoadExam();
			frame.enableHistory();
			frame.enableTips();
			// Drill, like study, opens the setup panel, but only after clearing the two flags
			// below.
			currentExam.setTimeLimit(2);
			// Only the drill clears these two flags; the other modes keep whatever the currentExam
			// already held.
			currentExam.setCheckEachAnswer(false);
			currentExam.setAdaptive(false);
			ExamFrame.mainPanel.removeAll();
			ExamFrame.mainPanel.setLayout(new BorderLayout());
			ExamFrame.mainPanel.add(
					new ExamSetupPanel(frame,examManager, questionBank),
					BorderLayout.CENTER);
			ExamFrame.mainPanel.validate();
			return; 
		}
		else if(event.getSource().equals(logoutButton)){
			// Logout confirmation is handed to the frame; this panel does not change its own state
			// here.
			frame.confirmLogout();
			return;
		}
	}
	/**
	 * Static accessors for the flag shared by all menus; the constructor resets it to false.
	 */
	public static boolean getSessionFlag() {
		return sessionFlag;
	}
	public static void setSessionFlag(boolean status) {
		sessionFlag = status;
	}	

	/**
	 * Binds the L key to the learn now button.
	 */

	private void bindStudyShortcut() {
		studyInputMap = studyButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);		
		// The final false means the binding fires on key press, not key release, and the 0
		// modifier means the bare L key with no Alt or Ctrl.
		studyInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_L, 0, false),
		"studyModeButtonPressed");

		// The action name links the input map entry to the Action; if the two strings differed,
		// pressing L would do nothing.
		studyActionMap = studyButton.getActionMap();
		studyActionMap.put("studyModeButtonPressed",
				new StudyModeAction(this,"studyModeButtonPressed"));

		// The maps set here are the same objects fetched above, so the bindings are already in
		// place before these calls.
		studyButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, studyInputMap);
		studyButton.setActionMap(studyActionMap);	
	}

	/** Binds the M key to the mock exam button. */
	private void bindPracticeShortcut() {
		// Same pattern as the study binding: the bare M key runs PracticeExamAction, which clicks
		// the mock exam button.
		practiceInputMap = practiceButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		practiceInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_M, 0, false),
		"practiceExamButtonPressed");
		practiceActionMap = practiceButton.getActionMap();
		practiceActionMap.put("practiceExamButtonPressed",
				new PracticeExamAction(this,"practiceExamButtonPressed"));
		practiceButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, practiceInputMap);
		practiceButton.setActionMap(practiceActionMap);
	}
	
	/** Binds the Q key to the quick skill drill button. */
	private void bindDrillShortcut() {
		// The bare Q key runs DrillAction, so the empty-bank check in actionPerformed applies to
		// keyboard use too.
		drillInputMap = drillButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		drillInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, 0, false),
		"skillDrillButtonPressed");
		drillActionMap = drillButton.getActionMap();
		drillActionMap.put("skillDrillButtonPressed",
				new DrillAction(this,"skillDrillButtonPressed"));
		drillButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, drillInputMap);
		drillButton.setActionMap(drillActionMap);
	}

	/** Binds the X key to the exit button. */
	private void bindExitShortcut() {
		// The bare X key clicks the exit button, so the keyboard also passes through the Yes/No
		// confirmation.
		exitInputMap = exitButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		exitInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_X, 0, false),
		"exitButtonPressed");
		exitActionMap = exitButton.getActionMap();
		exitActionMap.put("exitButtonPressed",
				new ExitAction(this,"exitButtonPressed"));
		exitButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, exitInputMap);
		exitButton.setActionMap(exitActionMap);
	}

	/** Binds the A key to the adaptive mode button. */

	private void bindAdaptiveShortcut() {
		// The bare A key runs AdaptiveModeAction, which clicks the adaptive button.
		adaptiveInputMap = adaptiveButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);		
		adaptiveInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_A, 0, false),
		"adaptiveModeButtonPressed");

		adaptiveActionMap = adaptiveButton.getActionMap();
		adaptiveActionMap.put("adaptiveModeButtonPressed",
				new AdaptiveModeAction(this,"adaptiveModeButtonPressed"));

		adaptiveButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, adaptiveInputMap);
		adaptiveButton.setActionMap(adaptiveActionMap);	
	}
	
	/** Binds the O key to the logout button. */
	private void bindLogoutShortcut() {
		// The bare O key runs LogoutAction, which clicks the logout button.
		logoutInputMap = logoutButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);		
		logoutInputMap.put(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, 0, false),
		"logoutButtonPressed");

		logoutActionMap = logoutButton.getActionMap();
		logoutActionMap.put("logoutButtonPressed",
				new LogoutAction(this,"logoutButtonPressed"));

		logoutButton.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, logoutInputMap);

		logoutButton.setActionMap(logoutActionMap);	
	}

	public void mouseEntered(MouseEvent e) {
		// The cast holds because this listener is added only to JButtons.
		Component c = (Component)e.getSource();
		// The current color is saved before the hover color is applied, so mouseExited can restore
		// whichever color the button had.
		savedBackground = c.getBackground();
		c.setBackground(hoverColor);// a light lavendar 
	}
	public void mouseExited(MouseEvent e) {
		Component c = (Component)e.getSource();
		c.setBackground(savedBackground);
	}
	/**
	 * Present only to satisfy MouseListener; pressed, clicked and released need no handling
	 * because clicks arrive through actionPerformed.
	 */
	public void mousePressed(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
}
