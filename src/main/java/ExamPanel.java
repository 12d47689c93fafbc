/*
 * Builds and drives the Swing screen where the logged-in user picks an exam, sees its sections,
 * settings and access level, and then starts it, reloads a saved one or buys it. The constructor
 * looks up the user and the selected exam. It calls loadExamData to read the exam's settings and,
 * from the sealed product list, the access level. It then builds the top combo, the section list,
 * the right-hand info columns and the bottom button bar. The listeners all work on the same
 * instance fields. Changing the combo reloads the data and redraws the checkboxes and labels,
 * while the radio and checkbox listeners write choices back into the exam definition.
 * actionPerformed replaces the frame's shared main panel with the next screen. Key bindings and
 * hover listeners are attached last, after every button exists.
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Serves as the ActionListener for most buttons, with dispatch on the event source in
 * actionPerformed. It is also the MouseListener that highlights whichever button the pointer is
 * over.
 */
class ExamPanel extends JPanel implements ActionListener,MouseListener
{
	static int width = 750;
	static int height = 535;

 private JPanel mainPanel;

private JPanel topPanel;
private JPanel examComboPanel;
private JLabel examComboLabel;
private JComboBox examCombo;
private JPanel sectionPanel;
private JPanel sectionHeaderPanel;
private JLabel sectionLabel;
private JPanel sectionsPanel;
private JPanel sectionsContainer;
private JScrollPane sectionsScroll;
private JPanel detailsPanel;
private JLabel requiredScoreLabel;
private JLabel timeLimitLabel;
private JLabel numQuestionsLabel;
private JPanel rightPanel;
private JPanel eastPanel;
private JPanel detailsSectionPanel;
private JPanel detailsHeaderPanel;
private JLabel detailsTitleLabel;
private JPanel generalPanel;
private JPanel generalHeaderPanel;
private JLabel generalTitleLabel;
private JPanel generalInfoPanel;
private JPanel todayPanel;
private JLabel todayLabel;
private JLabel dateLabel;
private JPanel timePanel;
private JLabel timeLabel;
private JPanel userPanel;
private JLabel userLabel;
private JLabel userValueLabel;
private JPanel bottomBarPanel;
private JPanel buttonsSouthPanel;
private JPanel topButtonsPanel;
private JPanel leftButtonsPanel;
JButton objectiveButton;
JButton helpButton;
private JButton contextualHelpButton;
JButton mainMenuButton;
JButton startExamButton;
JButton reloadButton;
JButton refButton;
JButton purchaseButton;
private JPanel examInfoPanel;
private JPanel helpButtonsPanel;
private JPanel rightButtonsPanel;
private JPanel examInfoFillPanel;
private JLabel accessExamLabel;
private JPanel emailPanel;
private JLabel emailLabel;
private JLabel emailValueLabel;
private String emailAddress;
private JPanel examModePanel;
private JLabel examModeLabel;
private JLabel examModeValueLabel;
private String examModeText;
private JFrame frame;

private int selectedExamIndex;         // currently selected exam
private int examCount = 0;             // number of available exams
private int timeLimitMinutes;          // exam time limit
private int requiredPercent;           // passing percentage (mock exam mode)
private int numQuestions;
private int dbQuestionCount;
private int sectionCount;
private String requiredGrade = "B+";    // passing grade (adaptive exam mode)
/**
 * Holds the product's note, read from the sealed product list. It is compared against the bundle's
 * "demo" and "full" strings to choose the start-exam and purchase behaviour and the caption next
 * to the purchase button.
 */
private String accessLevel = new String();
private String descriptionText;
private String userNameAndId;
/**
 * Static, so other code can reach the time label without a reference to this panel. Every call to
 * buildGeneralSection replaces it with the newest panel's label.
 */
public static JLabel timeValueLabel;
/**
 * Passed as the fourth constructor argument of every ExamPanel3 that the start branches create.
 */
static final int INITIAL_VALUE = 0;

private JPanel randomOrderOuterPanel;
private JPanel randomOrderHeaderPanel;
private JPanel randomOrderPanel;
private ButtonGroup randomOrderGroup;
private JRadioButton randomOrderRadioButton;
private JRadioButton defaultOrderRadioButton;
private JLabel accdLabel;

/**
 * Copied from the exam's getAdaptive flag by loadExamData. It decides which radio button starts
 * out selected, and refreshLabels resyncs the buttons from it in mode 0.
 */
private boolean randomOrder;
/**
 * Caption of the purchase button. loadExamData sets it from the access level before
 * buildButtonPanel reads it, and the purchase handler changes it after activation.
 */
private String purchaseText;

/**
 * Mode flag taken from the exam record. 0 shows a required percentage, 3 shows a required grade
 * and hides the order choice, and 1 and 2 only change the mode caption.
 */
private int examMode = 0;
private String accessLevelText;
/**
 * Paths from getMode and getRules of the current exam; the objective and reference buttons hand
 * them to HelpPanel.
 */
private String objectiveExamPath;
private String referenceExamPath;
/**
 * Shared fonts: smallFont for labels and buttons, labelFont for the section headers.
 */
private Font smallFont = new Font("Ariel", Font.PLAIN, 11);
private Font labelFont = new Font("Ariel", Font.PLAIN, 12);
private Color darkBlue = new Color(95,117,139);
private Color slateBlue = new Color(112,136,156);
private Color lightSteel = new Color(213,220,225);
private Color white = new Color(255,255,255);
private Color steelBlue = new Color(143,161,179);
private Color midBlue = new Color(112,136,156);
private Color paleBlue = new Color(213,220,225);
private Color paleYellow = new Color(240, 240, 223);
private Color paleGray = new Color(213,220,225);
private Color paleBlueHighlight = new Color(219,223,234);
private Color beigeTint = new Color(232,224,217);
private Color hoverColor = new Color(217, 217, 255);
/**
 * Background of the button the pointer entered, kept so mouseExited can put it back. It is a
 * single field, so it holds one button's colour at a time.
 */
private Color savedBackground;

/**
 * Key maps filled by the bind methods; each maps one plain letter key to its button's click.
 */
private InputMap objectiveInputMap;
private InputMap helpInputMap;
private InputMap reloadInputMap;
private InputMap mainMenuInputMap;
private InputMap startInputMap;
private InputMap refInputMap;
private InputMap purchaseInputMap;

// keyboard shortcuts
private ActionMap objectiveActionMap;
private ActionMap helpActionMap;
private ActionMap mainMenuActionMap;
private ActionMap startActionMap;
private ActionMap refActionMap;
private ActionMap purchaseActionMap;
private ActionMap reloadActionMap;

 /**
  * Product catalog used once in the constructor for the initial product lookup; later lookups
  * decrypt the product list file instead.
  */
 ProductList productCatalog;
 Settings currentProduct;
 /**
  * Question selection for the current exam. It is rebuilt whenever the exam data is reloaded or an
  * exam is started, and replaced by a loaded one when a saved exam is reloaded.
  */
 QuestionSelector examSession;
 ExamFrame mainFrame;
 /**
  * Exam store passed to every next screen; loadSavedExam can replace it with a deserialized copy.
  */
 ExamDatabase2 examStore;
 ExamDefinition currentExam;
 UserStore userStore;
 /**
  * User record found by the frame's e-mail. It supplies the name/number text and the value shown
  * in the e-mail row.
  */
 ExamRecord userInfo;
  // Resources for internationalization
 ResourceBundle resourceBundle;

 // help variables
 HelpSet helpSet;
 /**
  * Help broker from the frame; the constructor wires it to the F1 key on the root pane and to both
  * help buttons.
  */
 HelpBroker helpBroker;
 // encrypted product list
 SealedObject sealedProductList;
  // Secret key for symmetric encryption
 SecretKey secretKey;
  // cipher used to unseal the product list
  Cipher blowfishCipher;

/**
* Builds the exam selection panel.
* @param exFrame the frame that hosts the panel
* @param db the database that holds the exam data
* @param selector the question selector for the current exam
*/
public ExamPanel( ExamFrame exFrame, ExamDatabase2 db, QuestionSelector selector )
{
      // The frame must be stored first, because the help set, help broker, bundle and menu bar
      // below all come from it.
      examStore =db;
      examSession = selector;
      mainFrame = exFrame;
      helpSet = mainFrame.getHelpSet();
     helpBroker = mainFrame.getHelpBroker();
    // language support
    mainFrame.setScreen(1);
    // Every getString call after this line needs the bundle, so it must be loaded before any text
    // is built.
    resourceBundle = mainFrame.getBundle();
    // The menu bar is shown, and its hide item is relabelled and disabled while this screen is
    // active.
    mainFrame.getMenuBarRef().setVisible(true);
    mainFrame.getHideMenuBarItem().setText(resourceBundle.getString("hidemenubar"));
    mainFrame.getHideMenuBarItem().setEnabled(false);

  // the logged-in user
   userStore = new UserStore();
   // Finds the user by the e-mail held statically in ExamFrame and builds the "title number" text
   // shown in the user row. The e-mail row's value comes from getSiteNumber.
   userInfo = userStore.findUser(ExamFrame.getEmail());
    userNameAndId = userInfo.getTitle() + " " + userInfo.getRegistrationNumber();
   emailAddress= userInfo.getSiteNumber();
  // retrieving from ProductList
   productCatalog = new ProductList();

   // At this point selectedExamIndex still holds its default 0, since the frame's exam id is read
   // further down. loadExamData later replaces currentProduct and accessLevel with the entry for
   // the real index, taken from the decrypted product list.
   currentProduct = productCatalog.getProduct(selectedExamIndex);
   accessLevel = currentProduct.getNote();
   if(ExamApp.debug) System.out.println(new StringBuffer().append("accessLevel= ").append(accessLevel).toString());
   // Only the demo note sets the caption texts here. loadExamData sets them again for demo and
   // full before any widget uses purchaseText.
   if (accessLevel.equals(resourceBundle.getString("demo")))
   {
     accessLevelText = resourceBundle.getString("accessLevelText1");
     purchaseText = resourceBundle.getString("purchaseBtnText1");
   }
   else if (accessLevel.equals(resourceBundle.getString("demo")))
        {
          accessLevelText = resourceBundle.getString("accessLevelText2");
          purchaseText = resourceBundle.getString("purchaseBtnText2");
        }
  // The exam count bounds the loop in populateExamCombo that fills the combo box.
  examCount= examStore.getExamCount();
  if(ExamApp.debug){
  System.out.println("num exam = " + examCount);
  }
  // retrieve the selected exam from the ExamFrame
   selectedExamIndex = ExamFrame.getExamId();
// retrieving from ExamDatabase
   currentExam = examStore.getExam(selectedExamIndex);
   // The mode flag is read through getTimeLimit, and loadExamData writes it back with
   // setTimeLimit. Values 0 to 3 pick the mode caption. Any other value leaves examModeText null,
   // so the mode row shows no text.
   examMode =  currentExam.getTimeLimit();  // getting flag value from db
       if(examMode == 0)
       {
        examModeText = (resourceBundle.getString("mockexam"));
       }
       else if(examMode == 1)
       {
        examModeText = (resourceBundle.getString("learnnow"));
       }
       else if(examMode == 2)
       {
        examModeText = (resourceBundle.getString("quickdrill"));
       }
       else if(examMode == 3)
       {
        examModeText = (resourceBundle.getString("adaptiveexam"));
       }

  // retrieving from ExamDatabase
   loadExamData();

    // loadExamData has already run by now. It must run before this layout work, because the
    // builders below read sectionCount, timeLimitMinutes, numQuestions, requiredPercent,
    // requiredGrade, randomOrder and purchaseText.
    setLayout(new BorderLayout());
    mainPanel = new JPanel(new BorderLayout());
     topPanel = new JPanel(new BorderLayout());

    // The combo is created empty here; populateExamCombo fills it once the rest of the panel
    // exists.
    buildExamComboPanel();
    topPanel.add(examComboPanel, BorderLayout.CENTER);
    topPanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.SOUTH);
    mainPanel.add(topPanel, BorderLayout.NORTH);

     sectionPanel = new JPanel(new BorderLayout());
     sectionHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
     sectionHeaderPanel.setBorder(new EmptyBorder(10,0,0,0));
     sectionHeaderPanel.setBackground(steelBlue);
     // The leading spaces shift the header text right, past the checkbox column below it.
     sectionLabel = new JLabel("                      " + resourceBundle.getString("sectionselection"));
     sectionLabel.setFont(smallFont);
     sectionLabel.setForeground(white);
     sectionHeaderPanel.add(sectionLabel);
     sectionPanel.add(sectionHeaderPanel, BorderLayout.NORTH);


     // The grid of section rows sits inside a left-aligned FlowLayout holder, so the rows keep
     // their preferred size instead of stretching over the scroll pane's width.
     sectionsContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
     sectionsContainer.setBackground(paleYellow);
     // Creates only the empty grid; refreshSectionCheckboxes fills it after the rest of the panel
     // has been built.
     buildSectionsPanel();
     sectionsContainer.add(sectionsPanel);
     sectionsScroll = new JScrollPane(sectionsContainer);

    sectionPanel.add(sectionsScroll, BorderLayout.CENTER);
    mainPanel.add(sectionPanel, BorderLayout.CENTER);
    add(mainPanel, BorderLayout.CENTER);


    eastPanel = new JPanel(new BorderLayout());
    // A grid with three rows for the general info, the details and the order choice. With examMode
    // 3 the order choice is not added, so only two rows are used.
    rightPanel = new JPanel(new GridLayout(3,0));
   // compose panels on the right side
    buildGeneralSection();
    rightPanel.add(generalPanel);

    buildDetailsSection();
    rightPanel.add(detailsSectionPanel);


    // The radio buttons exist only when examMode is not 3. The listener wiring further down uses
    // the same test, so nothing touches the null buttons in adaptive mode.
    if (examMode != 3) {
    JPanel radPanel = new JPanel(new BorderLayout());
    radPanel.setBackground(paleBlue);
    buildRandomOrderPanel();
    radPanel.add(randomOrderOuterPanel, BorderLayout.NORTH);
    rightPanel.add(radPanel);
    }

    eastPanel.add(rightPanel, BorderLayout.NORTH);
    add(eastPanel, BorderLayout.EAST);

    rightPanel.setBackground(paleBlue);
    eastPanel.setBackground(paleBlue);

    // buildButtonPanel creates all eight buttons, so it has to run before the colour, font,
    // listener and key-binding steps below.
    buildButtonPanel();
    add(bottomBarPanel, BorderLayout.SOUTH);
    // The combo is filled and its selection set before the ExamComboListener is attached further
    // down. As a result, the items added here and the initial selection do not trigger a reload.
    populateExamCombo();
    refreshSectionCheckboxes();

    // formatting for button panel
    helpButton.setBackground(paleBlueHighlight);
    contextualHelpButton.setBackground(paleBlueHighlight);
    mainMenuButton.setBackground(paleBlueHighlight);
    startExamButton.setBackground(paleBlueHighlight);
    reloadButton.setBackground(paleBlueHighlight);
    refButton.setBackground(beigeTint);
    purchaseButton.setBackground(beigeTint);
    objectiveButton.setBackground(beigeTint);

    if (examMode != 3)
    {
       // Each radio button gets its own stateless listener instance; the listener uses the event
       // source to tell them apart.
       defaultOrderRadioButton.addActionListener(new RandomOrderListener());
       randomOrderRadioButton.addActionListener(new RandomOrderListener());
    }
    // The help button gets the JavaHelp listener first and this panel second. Both run on each
    // click: one shows help and actionPerformed sets the "intro" help id.
    objectiveButton.addActionListener(this);
    refButton.addActionListener(this);
    examCombo.setBackground(paleGray);
    examCombo.setFont(smallFont);
    // Binds the help key on the frame's root pane to the "intro" topic of the frame's help set.
    helpBroker.enableHelpKey(mainFrame.getRootPane(),"intro", helpSet);
    helpButton.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
    // The contextual help button lets the user click any component afterwards and shows that
    // component's help topic.
    contextualHelpButton.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));
    helpButton.addActionListener(this);
    reloadButton.addActionListener(this);
    mainMenuButton.addActionListener(this);
    startExamButton.addActionListener(this);
    purchaseButton.addActionListener(this);
    // Attached only after populateExamCombo has run, so the combo's own setup does not reload the
    // exam data.
    examCombo.addItemListener(new ExamComboListener());
    // The clock instance is not kept. The main-menu, start and reload paths stop it through the
    // static ClockPanel.stop before they switch screens.
    new ClockPanel(mainFrame, false);
    //Associates a Default font
    objectiveButton.setFont(smallFont);
    helpButton.setFont(smallFont);
    contextualHelpButton.setFont(smallFont);
    mainMenuButton.setFont(smallFont);
    startExamButton.setFont(smallFont);
    reloadButton.setFont(smallFont);
    refButton.setFont(smallFont);
    purchaseButton.setFont(smallFont);
    // Associates No focus
    objectiveButton.setFocusPainted(false);
    helpButton.setFocusPainted(false);
    contextualHelpButton.setFocusPainted(false);
    mainMenuButton.setFocusPainted(false);
    startExamButton.setFocusPainted(false);
    reloadButton.setFocusPainted(false);
    refButton.setFocusPainted(false);
    purchaseButton.setFocusPainted(false);
    // Associates No Border
    objectiveButton.setBorderPainted(false);
    helpButton.setBorderPainted(false);
    contextualHelpButton.setBorderPainted(false);
    mainMenuButton.setBorderPainted(false);
    startExamButton.setBorderPainted(false);
    reloadButton.setBorderPainted(false);
    refButton.setBorderPainted(false);
    purchaseButton.setBorderPainted(false);
    // Wipe out empty space inside button
    objectiveButton.setMargin(new Insets(0, 0, 0, 0));
    helpButton.setMargin(new Insets(0, 0, 0, 0));
    contextualHelpButton.setMargin(new Insets(0, 0, 0, 0));
    mainMenuButton.setMargin(new Insets(0, 0, 0, 0));
    startExamButton.setMargin(new Insets(0, 0, 0, 0));
    reloadButton.setMargin(new Insets(0, 0, 0, 0));
    refButton.setMargin(new Insets(0, 0, 0, 0));
    purchaseButton.setMargin(new Insets(0, 0, 0, 0));
    // hover highlighting
    objectiveButton.addMouseListener(this);
    helpButton.addMouseListener(this);
    contextualHelpButton.addMouseListener(this);
    mainMenuButton.addMouseListener(this);
    startExamButton.addMouseListener(this);
    reloadButton.addMouseListener(this);
    refButton.addMouseListener(this);
    purchaseButton.addMouseListener(this);

    // The key bindings need the button instances, so they come last. Each binding clicks its
    // button through doClick, which runs the same listeners as a mouse click.
    bindObjectiveKey();
    bindRefKey();
    bindHelpKey();
    bindMainMenuKey();
    bindPurchaseKey();
    bindStartKey();
    bindReloadKey();
      }

 /**
  * Reacts to a new combo choice. It stores the index in the frame, reloads the exam data, rebuilds
  * the section checkboxes and updates the labels, in that order.
  */
 private class ExamComboListener implements ItemListener
{
  public void itemStateChanged(ItemEvent e)
  {

    // The index must reach ExamFrame.setExamId before the reload, because loadExamData reads the
    // exam id back from the frame. JComboBox calls this for both the deselected and the selected
    // item, so one change runs the reload twice with the same index.
    selectedExamIndex = examCombo.getSelectedIndex();
    ExamFrame.setExamId(selectedExamIndex);
    if(ExamApp.debug) System.out.println("Selected Exam No. " + selectedExamIndex);
    // refresh the panel info for the exam selected in the combo box
    loadExamData();
    refreshSectionCheckboxes();
    refreshLabels();

  }
}
 /**
  * Maps a checkbox event back to its section and marks that PossessionSection selected or
  * deselected in the current exam definition.
  */
 private class SectionCheckListener implements ItemListener
   {
    public void itemStateChanged (ItemEvent e) {
    // The exam and its sections are looked up on each event, so the listener always works on the
    // exam selected at that moment.
    ExamDefinition ed = currentExam();
    Vector sections = sectionsOf(ed);
    PossessionSection section;

// the checkbox text holds the section number
     AbstractButton abstractButton = (AbstractButton)e.getItem();
     String text = abstractButton.getText();
     // A section matches when its 1-based number followed by ". " equals the checkbox text. For
     // example, text "12. " matches index 11 and therefore the twelfth section.
     for (int i=0; i < sections.size(); i++) {
     if (text.equals((i + 1) + ". "))  {
     int stateChange = e.getStateChange();
         section = (PossessionSection) sections.elementAt(i);

         // Only SELECTED and DESELECTED states change the section; the same event never triggers
         // both calls.
         if (stateChange == ItemEvent.SELECTED) section.select();
         if (stateChange == ItemEvent.DESELECTED) section.deselect();
       }
     }
   }
 }
 /* build random order panel */
private void buildRandomOrderPanel()
{
 // Builds the order-choice box: a header label above a two-row grid that holds the default-order
 // and random-order radio buttons.
 randomOrderOuterPanel = new JPanel(new BorderLayout()); // outer
 randomOrderOuterPanel.setBackground(paleBlue);

 randomOrderHeaderPanel = new JPanel();                    // header
 randomOrderHeaderPanel.setBackground(midBlue);
 accdLabel = new JLabel((resourceBundle.getString("acd")));
 accdLabel.setFont(labelFont);
 accdLabel.setForeground(white);
 randomOrderHeaderPanel.add(accdLabel);
 randomOrderOuterPanel.add(randomOrderHeaderPanel, BorderLayout.NORTH);

 randomOrderPanel = new JPanel(new GridLayout(2,0));      // actual panel with radiobuttons
 randomOrderPanel.setBorder(new EmptyBorder(0,5,0,0));
 randomOrderPanel.setBackground(paleBlue);
 // Both buttons share one ButtonGroup, so choosing one clears the other and exactly one is
 // selected at a time.
 randomOrderGroup = new ButtonGroup();                    // radiobuttons
 defaultOrderRadioButton = new JRadioButton((resourceBundle.getString("defaultRandomOrder")));
 randomOrderRadioButton = new JRadioButton((resourceBundle.getString("randomOrder")));
 defaultOrderRadioButton.setFont(smallFont);
 randomOrderRadioButton.setFont(smallFont);
 defaultOrderRadioButton.setBackground(paleBlue);
 randomOrderRadioButton.setBackground(paleBlue);
 // The starting choice comes from randomOrder, which loadExamData reads from the exam's adaptive
 // flag.
 if(randomOrder) randomOrderRadioButton.setSelected(true);
 else defaultOrderRadioButton.setSelected(true);
 randomOrderGroup.add(defaultOrderRadioButton);
 randomOrderGroup.add(randomOrderRadioButton);
 randomOrderPanel.add(defaultOrderRadioButton);
 randomOrderPanel.add(randomOrderRadioButton);
 randomOrderOuterPanel.add(randomOrderPanel, BorderLayout.CENTER);

}

 /**
  * Builds the top strip with a caption on the left and the exam combo filling the rest; the combo
  * stays empty until populateExamCombo runs.
  */
 private void buildExamComboPanel() {
   examComboPanel = new JPanel(new BorderLayout());
   examComboPanel.setBorder(new EmptyBorder(3,3,3,3));
   examComboPanel.setBackground(steelBlue);
   examComboLabel = new JLabel( (resourceBundle.getString("examcombo")) );
   examComboLabel.setForeground(white);
   examComboLabel.setFont(smallFont);
   examComboPanel.add(examComboLabel, BorderLayout.WEST);
   examCombo = new JComboBox();
   examCombo.setToolTipText("Click to Select Exam");
   examCombo.setForeground(Color.red);
   examComboPanel.add(examCombo, BorderLayout.CENTER);
}

  /**
   * Makes the grid that refreshSectionCheckboxes fills with one row per section. sectionCount has
   * to be above zero here, because GridLayout rejects zero rows combined with zero columns.
   */
  private void buildSectionsPanel() {
   sectionsPanel = new JPanel();

   sectionsPanel.setBackground(paleYellow);
    sectionsPanel.setLayout(new GridLayout(sectionCount,0) );
  }

  /**
   * Builds the details grid with five rows, of which three are filled: the required score or
   * grade, the time limit and the number of questions. Each row is a title in small font followed
   * by a red value.
   */
  private void buildDetailsPanel() {
   detailsPanel = new JPanel(new GridLayout(5,0));
   detailsPanel.setBackground(paleBlue);

   detailsPanel.setBorder(new EmptyBorder(0,5,0,0));
   JLabel requiredTitle = new JLabel();
   JPanel requiredPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
   // Mode 0 shows the passing percentage and mode 3 shows the passing grade. For example, a
   // requiredPercent of 70 gives the text "70 % ", and a grade of "B+" is shown as it stands.
   if (examMode == 0)
   {
    requiredTitle.setText((resourceBundle.getString("requiredscore")));
    requiredScoreLabel = new JLabel(requiredPercent + " % ");
   }
   else if (examMode == 3)
   {
    requiredTitle.setText((resourceBundle.getString("requiredgrade")));
    requiredScoreLabel = new JLabel("" + requiredGrade);
   }
   requiredTitle.setFont(smallFont);
   requiredScoreLabel.setFont(smallFont);
   requiredScoreLabel.setForeground(Color.red);
   requiredPanel.add(requiredTitle);
   requiredPanel.add(requiredScoreLabel);

   requiredPanel.setBackground(paleBlue);
   detailsPanel.add(requiredPanel);

   JPanel timeLimitPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
   JLabel timeLimitTitle = new JLabel((resourceBundle.getString("timelimit1")));
   // Shows the minutes as text. For example, a timeLimitMinutes of 90 becomes "90 minutes ".
   timeLimitLabel = new JLabel(timeLimitMinutes + " minutes ");
   timeLimitLabel.setForeground(Color.red);
   timeLimitTitle.setFont(smallFont);
   timeLimitLabel.setFont(smallFont);

   // Adding the title at index 0 places it before the value in the row.
   timeLimitPanel.add(timeLimitTitle, 0);
   timeLimitPanel.add(timeLimitLabel);
   timeLimitPanel.setBackground(paleBlue);
   detailsPanel.add(timeLimitPanel);
   JPanel numQuestionsPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
   JLabel numQuestionsTitle = new JLabel();
   // The title depends on the mode: a plain question count in mode 0 and a maximum count in mode
   // 3. The value shown is numQuestions either way.
   if (examMode == 0)
    numQuestionsTitle.setText((resourceBundle.getString("numques")));
   else if (examMode == 3)
    numQuestionsTitle.setText((resourceBundle.getString("maxnumques")));
   numQuestionsTitle.setFont(smallFont);
   numQuestionsLabel = new JLabel("" + numQuestions);
   numQuestionsLabel.setForeground(Color.red);
   numQuestionsLabel.setFont(smallFont);

   numQuestionsPanel.add(numQuestionsTitle);
   numQuestionsPanel.add(numQuestionsLabel);
   numQuestionsPanel.setBackground(paleBlue);
   detailsPanel.add(numQuestionsPanel);
}

  /**
   * Wraps the details grid under a coloured header. buildDetailsPanel must run first, because its
   * panel is added here.
   */
  private void buildDetailsSection() {

   detailsSectionPanel = new JPanel(new BorderLayout());
   detailsSectionPanel.setBackground(paleBlue);
   detailsHeaderPanel = new JPanel();
   detailsHeaderPanel.setBackground(midBlue);
   detailsTitleLabel = new JLabel( (resourceBundle.getString("gs")) );
   detailsTitleLabel.setFont(labelFont);
   detailsTitleLabel.setForeground(white);
   detailsHeaderPanel.add(detailsTitleLabel);
   detailsSectionPanel.add(detailsHeaderPanel, BorderLayout.NORTH);
   buildDetailsPanel();
   detailsSectionPanel.add(detailsPanel, BorderLayout.CENTER);

}

  /**
   * Builds the general info block: a header over five rows for the date, the time, the user, the
   * e-mail value and the exam mode. The date and time texts come from the frame, and the user,
   * e-mail and mode texts come from the constructor.
   */
  private void buildGeneralSection() {

   generalPanel = new JPanel(new BorderLayout());
   generalHeaderPanel = new JPanel();
   generalTitleLabel = new JLabel((resourceBundle.getString("gen")));
   generalTitleLabel.setFont(labelFont);
   generalTitleLabel.setForeground(white);
   generalHeaderPanel.add(generalTitleLabel);
   generalPanel.add(generalHeaderPanel, BorderLayout.NORTH);
 generalInfoPanel = new JPanel(new GridLayout(5,0));

todayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
todayPanel.setBackground(lightSteel);
todayLabel = new JLabel( (resourceBundle.getString("today")));
// The date text is read once from the frame when the panel is built.
dateLabel = new JLabel(mainFrame.getDateText());

dateLabel.setForeground(Color.red);
todayLabel.setFont(smallFont);
dateLabel.setFont(smallFont);
todayPanel.add(todayLabel);
todayPanel.add(dateLabel);
generalInfoPanel.add(todayPanel);

timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
timeLabel = new JLabel ((resourceBundle.getString("time")));
// Starts with the frame's current time text. The label is also published through the static field
// so it can be updated from elsewhere.
timeValueLabel = new JLabel(); // value
timeValueLabel.setText(mainFrame.getTimeText());
timeValueLabel.setForeground(Color.red);
timeLabel.setFont(smallFont);
timeValueLabel.setFont(smallFont);
timePanel.add(timeLabel);
timePanel.add(timeValueLabel);
generalInfoPanel.add(timePanel);

userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
userLabel = new JLabel((resourceBundle.getString("user")));
userValueLabel = new JLabel(userNameAndId);

userValueLabel.setForeground(Color.red);
userLabel.setFont(smallFont);
userValueLabel.setFont(smallFont);
userPanel.add(userLabel);
userPanel.add(userValueLabel);
generalInfoPanel.add(userPanel);

emailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
emailLabel = new JLabel((resourceBundle.getString("email1")));
emailValueLabel = new JLabel(emailAddress);
emailValueLabel.setForeground(Color.red);
emailLabel.setFont(smallFont);
emailValueLabel.setFont(smallFont);
emailPanel.add(emailLabel);
emailPanel.add(emailValueLabel);
generalInfoPanel.add(emailPanel);

examModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
examModeLabel = new JLabel((resourceBundle.getString("exammode")));
examModeLabel.setFont(smallFont);
examModeValueLabel = new JLabel(examModeText);
examModeValueLabel.setFont(smallFont);
examModeValueLabel.setForeground(Color.red);
examModePanel.add(examModeLabel);
examModePanel.add(examModeValueLabel);
generalInfoPanel.add(examModePanel);

   generalPanel.add(generalInfoPanel,BorderLayout.CENTER);
   generalPanel.setBackground(lightSteel);
   generalHeaderPanel.setBackground(slateBlue);
   generalInfoPanel.setBackground(lightSteel);
   timePanel.setBackground(lightSteel);
   userPanel.setBackground(lightSteel);
   emailPanel.setBackground(lightSteel);
   examModePanel.setBackground(lightSteel);
}

 /**
  * Lays out the bottom bar in two rows split by a separator. The upper row has the objective and
  * reference buttons on the left and the access caption with the purchase button on the right. The
  * lower row has help, contextual help and main menu on the left and reload and start on the
  * right.
  */
 private void buildButtonPanel() {
   bottomBarPanel = new JPanel(new BorderLayout());
   bottomBarPanel.setBackground(darkBlue);
   topButtonsPanel = new JPanel(new BorderLayout());

   topButtonsPanel.setBackground(darkBlue);

  leftButtonsPanel = new JPanel(new FlowLayout());
  leftButtonsPanel.setBackground(darkBlue);
  objectiveButton = new JButton( (resourceBundle.getString("obj")));
  refButton = new JButton((resourceBundle.getString("ref")));
  leftButtonsPanel.add(objectiveButton);
  leftButtonsPanel.add(refButton);
  topButtonsPanel.add(leftButtonsPanel, BorderLayout.WEST);

  examInfoPanel = new JPanel();
  examInfoPanel.setBackground(darkBlue);
  examInfoFillPanel = new JPanel();
  examInfoFillPanel.setBackground(darkBlue);
  // The caption is the bundle prefix followed by the raw access level. The purchase handler and
  // refreshLabels rebuild it the same way.
  accessExamLabel =  new JLabel((resourceBundle.getString("accessexam")) + accessLevel,SwingConstants.CENTER);
  accessExamLabel.setForeground(white);
  examInfoPanel.add(accessExamLabel);

  // sizes the purchase button to fit the longer purchase text
  JButton textGaugeButton = new JButton((resourceBundle.getString("purchaseBtnText1")));
  textGaugeButton.setMargin(new Insets(0,0,0,0));
  purchaseButton = new JButton(purchaseText);
  // The purchase button takes the preferred size of a hidden button that carries the first
  // purchase text, so its size does not follow whichever caption purchaseText holds.
  purchaseButton.setPreferredSize(textGaugeButton.getPreferredSize());
  examInfoPanel.add(purchaseButton);

  topButtonsPanel.add(examInfoPanel, BorderLayout.EAST);
  bottomBarPanel.add(topButtonsPanel, BorderLayout.NORTH);

  bottomBarPanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.CENTER);

  buttonsSouthPanel = new JPanel(new BorderLayout());
  buttonsSouthPanel.setBackground(darkBlue);
  helpButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  helpButtonsPanel.setBackground(darkBlue);
  helpButton = new JButton((resourceBundle.getString("help")));
  // The icon file path comes from the bundle, so each locale can point to its own image.
  contextualHelpButton = new JButton(new ImageIcon(resourceBundle.getString("gifcontextualhelp16")));
  contextualHelpButton.setToolTipText("Show field level help");
  reloadButton = new JButton(((resourceBundle.getString("reload"))));
  reloadButton.setToolTipText("Reload Previous Exam");

   ImageIcon homeMenuIcon = new ImageIcon(resourceBundle.getString("gifhome16"));

  mainMenuButton = new JButton((resourceBundle.getString("main")),homeMenuIcon);
  mainMenuButton.setVerticalTextPosition(SwingConstants.CENTER);
  mainMenuButton.setHorizontalTextPosition(SwingConstants.RIGHT);

  mainMenuButton.setToolTipText("Home to learn and take exam");

  startExamButton = new JButton((resourceBundle.getString("startexam")));
  startExamButton.setToolTipText("Start Exam");
  helpButtonsPanel.add(helpButton);
  helpButtonsPanel.add(contextualHelpButton);
  helpButtonsPanel.add(mainMenuButton);
  buttonsSouthPanel.add(helpButtonsPanel, BorderLayout.CENTER);

  rightButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  rightButtonsPanel.setBackground(darkBlue);
  // The objective button's margin is cleared before it is measured. The help and main-menu buttons
  // then take that size, so the three buttons match.
  objectiveButton.setMargin(new Insets(0,0,0,0));
  helpButton.setPreferredSize(objectiveButton.getPreferredSize());
  mainMenuButton.setPreferredSize(objectiveButton.getPreferredSize());

  rightButtonsPanel.add(reloadButton);
  rightButtonsPanel.add(startExamButton);

  buttonsSouthPanel.add(rightButtonsPanel, BorderLayout.EAST);

  bottomBarPanel.add(buttonsSouthPanel, BorderLayout.SOUTH);



  // These mnemonics give Alt-letter access. The bind methods also map the same letters without a
  // modifier.
  purchaseButton.setMnemonic('B');
  objectiveButton.setMnemonic('O');
  refButton.setMnemonic('R');
  reloadButton.setMnemonic('L');
  mainMenuButton.setMnemonic('M');
  helpButton.setMnemonic('H');
  startExamButton.setMnemonic('S');
}

/**
 * Handles clicks by source: main menu, start exam, reload, purchase, objectives, reference and
 * help. Each screen change empties ExamFrame's shared main panel, adds the new screen and calls
 * validate so it is laid out.
 */
public void actionPerformed(ActionEvent e)
{
    // Going back to the menu stops the clock and disables the exam-related menu items before
    // swapping in MainMenuPanel.
    if (e.getSource().equals(mainMenuButton)){
    ClockPanel.stop();
    mainFrame.disableMain();
    mainFrame.disableLoadExam();
    mainFrame.disableHistory();
    mainFrame.disableTips();
    mainFrame.disableCancel();
    ExamFrame.mainPanel.removeAll();
    ExamFrame.mainPanel.setLayout(new BorderLayout());
    ExamFrame.mainPanel.add(new MainMenuPanel(mainFrame, examStore, examSession), BorderLayout.CENTER);
    ExamFrame.mainPanel.validate();

    }
    else  if (e.getSource().equals(startExamButton))
    {
    // The exam is fetched fresh from the store for the current index, and ExamTimerPanel.submit is
    // called before any access check.
    ExamDefinition examDef;
    examDef = examStore.getExam(selectedExamIndex);
    ExamTimerPanel.submit();
    String osType,hostIDString;
    // An absent "os.name" property gives "NONAME", which falls into the last branch below, the one
    // that uses HostIdReader.
    osType = System.getProperty("os.name", "NONAME");
// demo access starts the exam without a host check
       if (accessLevel.equals(resourceBundle.getString("demo")))
       {
         // In demo access the passing score comes from the passing grade. The selector is rebuilt
         // so it reflects the exam's current section choices.
         examDef.setPassingScore(examDef.getPassingGrade());
         examSession = new QuestionSelector(examDef);
         // With no selected questions, a dialog is shown and the exam's section index is set back
         // to 0 instead of starting the exam.
         if (examSession.getSelectedCount() > 0) {
    mainFrame.enableMain();
    mainFrame.disableLoadExam();
    mainFrame.disableHistory();
    mainFrame.disableTips();
    mainFrame.enableCancel();
    ExamFrame.mainPanel.removeAll();
    ExamFrame.mainPanel.setLayout(new BorderLayout());
    ExamFrame.mainPanel.add(new ExamPanel3(mainFrame, examStore, examSession, INITIAL_VALUE), BorderLayout.CENTER);
    ClockPanel.stop();
    // The clock is stopped before the exam timer is created with this panel's timeLimitMinutes, so
    // the new timer is the one left running.
    new ExamTimerPanel(mainFrame, examStore, examSession, timeLimitMinutes);
    ExamFrame.mainPanel.validate();
    }
         else
              {
                JOptionPane.showMessageDialog(this, "No questions matched your selection criteria.",
                                           "Default Selection Criteria",
                                           JOptionPane.YES_OPTION);
                                           examDef.setSectionIndex(0);
        }
       // Returning here keeps demo starts from reaching the host checks below.
       return;
       }
      // full access: the host id hash must match the product's host entry
      if(osType.equalsIgnoreCase("Windows 2000"))
       {
           // The host id is the HMAC hex of the system key followed by the product name. For
           // example, key "K" and name "N" produce hmacHex("KN"), and the exam starts only when
           // that equals the product's host entry and the access level is full.
           hostIDString = HmacCalculator.hmacHex(new StringBuffer().append(new SystemStamp().getSystemKey()).append(currentProduct.getName()).toString());
           if(hostIDString.equals(currentProduct.getHost()) && accessLevel.equals(resourceBundle.getString("full")))
           {
           examSession = new QuestionSelector(examDef);
         if (examSession.getSelectedCount() > 0) {
                mainFrame.enableMain();
                mainFrame.disableLoadExam();
                mainFrame.disableHistory();
                mainFrame.disableTips();
                mainFrame.enableCancel();
                ExamFrame.mainPanel.removeAll();
                ExamFrame.mainPanel.setLayout(new BorderLayout());
                ExamFrame.mainPanel.add(new ExamPanel3(mainFrame, examStore, examSession, INITIAL_VALUE), BorderLayout.CENTER);
                ClockPanel.stop();
                new ExamTimerPanel(mainFrame, examStore, examSession, timeLimitMinutes);
                ExamFrame.mainPanel.validate();
    }
         else
              {
                JOptionPane.showMessageDialog(this, "No questions matched your selection criteria.",
                                           "Default Selection Criteria",
                                           JOptionPane.YES_OPTION);
                                           examDef.setSectionIndex(0);
    }
       return;
       }
      }
      else
      {
        // On Linux and SunOS the host id is read through HostIdReader. The comparison is the same
        // as above: the hash of the id plus the product name has to equal the product's host
        // entry.
        if(osType.equalsIgnoreCase("Linux") || osType.equalsIgnoreCase("SunOS"))
        {
          new HostIdReader();
          hostIDString = HmacCalculator.hmacHex(new StringBuffer().append(HostIdReader.readHostId()).append(currentProduct.getName()).toString());
          if((hostIDString.equals(currentProduct.getHost()) && (accessLevel.equals(resourceBundle.getString("full")))))
          {
           examSession = new QuestionSelector(examDef);
         if (examSession.getSelectedCount() > 0) {
          mainFrame.enableMain();
          mainFrame.disableLoadExam();
          mainFrame.disableHistory();
          mainFrame.disableTips();
          mainFrame.enableCancel();
          ExamFrame.mainPanel.removeAll();
          ExamFrame.mainPanel.setLayout(new BorderLayout());
          ExamFrame.mainPanel.add(new ExamPanel3(mainFrame, examStore, examSession, INITIAL_VALUE), BorderLayout.CENTER);
          ClockPanel.stop();
          new ExamTimerPanel(mainFrame, examStore, examSession, timeLimitMinutes);
          ExamFrame.mainPanel.validate();
          }
          else
              {
                JOptionPane.showMessageDialog(this, "No questions matched your selection criteria.",
                                           "Default Selection Criteria",
                                           JOptionPane.YES_OPTION);
                                           examDef.setSectionIndex(0);
        }
          }
        }

   else
      {
          // Every other OS name, including "NONAME", uses the HostIdReader value as well.
          new HostIdReader();
          hostIDString = HmacCalculator.hmacHex(new StringBuffer().append(HostIdReader.readHostId()).append(currentProduct.getName()).toString());
          if((hostIDString.equals(currentProduct.getHost()) && (accessLevel.equals(resourceBundle.getString("full")))))
          {
           examSession = new QuestionSelector(examDef);
         if (examSession.getSelectedCount() > 0) {
          mainFrame.enableMain();
          mainFrame.disableLoadExam();
          mainFrame.disableHistory();
          mainFrame.disableTips();
          mainFrame.enableCancel();
          ExamFrame.mainPanel.removeAll();
          ExamFrame.mainPanel.setLayout(new BorderLayout());
          ExamFrame.mainPanel.add(new ExamPanel3(mainFrame, examStore, examSession, INITIAL_VALUE), BorderLayout.CENTER);
          ClockPanel.stop();
          new ExamTimerPanel(mainFrame, examStore, examSession, timeLimitMinutes);
          ExamFrame.mainPanel.validate();
          }
          else
              {
                JOptionPane.showMessageDialog(this, "No questions matched your selection criteria.",
                                           "Default Selection Criteria",
                                           JOptionPane.YES_OPTION);
                                           examDef.setSectionIndex(0);
        }
          }
          else
          {
            // Shown when the hash or the full access level does not match in this branch; no exam
            // is started.
            JOptionPane.showMessageDialog(this, "Unable to activate exam. Re-install the application.", "Critical Error", JOptionPane.YES_OPTION);
          }
   }
   }
  }
  else
  {
  if (e.getSource().equals(reloadButton))
  {
      // The screen changes to ExamResultPanel only when loadSavedExam returns true. By then the
      // examStore and examSession fields hold the objects read from the saved file.
      if(loadSavedExam()){
      ClockPanel.stop();
      mainFrame.enableHistory();
      mainFrame.enableTips();
      mainFrame.disableCancel();
      ExamFrame.mainPanel.removeAll();
      ExamFrame.mainPanel.setLayout(new BorderLayout());
      ExamFrame.mainPanel.add(new ExamResultPanel(mainFrame, examStore, examSession), BorderLayout.CENTER);
      ExamFrame.mainPanel.validate();
     }
  }
  else if (e.getSource().equals(purchaseButton))
 {
    // The exam definition is fetched up front, because after activation its passing score is set
    // from the new access level.
    ExamDefinition examDef = examStore.getExam(selectedExamIndex);
  if (accessLevel.equals(resourceBundle.getString("demo")))
  {
   if(ExamApp.debug) System.out.println("You are in DEMO");
   // Centres the fixed 400 by 225 dialog on the screen. On a 1280 by 1024 screen it is placed at x
   // = 640 − 200 = 440 and y = 512 − 112 = 400, using integer halves.
   Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
   int w = 400, h = 225;
   frame = new JFrame();
   ActivationDialog activationDialog = new ActivationDialog(mainFrame, selectedExamIndex);
   activationDialog.setBounds(((dim.width)/2)-(w/2), ((dim.height/2)-(h/2)), w, h);
   activationDialog.setVisible(true);
    //Read the key into the JVM
      try
      {
       // Reads the secret key from the file again. A missing or unreadable file ends the program
       // with exit status 0.
       ObjectInputStream in = new ObjectInputStream(new FileInputStream("l$c1.class"));
       secretKey = (SecretKey) in.readObject();
       in.close();
      }
      catch (FileNotFoundException fnfe)
      {
       System.out.println("l$c1.class File Not found.");
       System.exit(0);
      }
      catch (Exception e1)
      {
       System.out.println("Error reading key.");
       System.exit(0);
      }
      // Initialize the cipher from the key
      try
      {
       // Cipher setup errors are caught without action. getObject then fails in the next block,
       // which prints the trace and leaves accessLevel unchanged.
       blowfishCipher = Cipher.getInstance("Blowfish");
       blowfishCipher.init(Cipher.DECRYPT_MODE, secretKey);

      } catch (NoSuchPaddingException e1) {
      } catch (NoSuchAlgorithmException e1) {
      }
      catch (InvalidKeyException ike)
      {
      }

   // re-read the access level, which the activation dialog may have changed
   try
   {
   // Rereads the product list after the dialog so that a changed access level for this exam shows
   // up without a restart.
   ObjectInputStream oin = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
   sealedProductList = (SealedObject)oin.readObject();
   // getObject decrypts and deserializes the product Vector. Its entries are indexed in parallel
   // with the exams, so the exam index picks this exam's product.
   Vector productList = (Vector)sealedProductList.getObject(blowfishCipher);
   currentProduct =(Settings) productList.elementAt(selectedExamIndex);
   accessLevel = currentProduct.getNote();
    }
    catch(Exception ex){
     ex.printStackTrace();
    }
   // Still demo: the captions are restored and the passing score comes from the passing grade. The
   // selector is then rebuilt for the exam.
   if(accessLevel.equals(resourceBundle.getString("demo"))){
      accessLevelText = resourceBundle.getString("accessLevelText1");
      purchaseText = resourceBundle.getString("purchaseBtnText1");
      accessExamLabel.setText((resourceBundle.getString("accessexam")) + accessLevel);
      purchaseButton.setText(purchaseText);
      examDef.setPassingScore(examDef.getPassingGrade());
      examSession = new QuestionSelector(examDef);
   }
  else if(accessLevel.equals(resourceBundle.getString("full")) ){
          // Full access: the captions change to the full texts and the passing score is set to the
          // exam's question count.
          accessLevelText = resourceBundle.getString("accessLevelText2");
          purchaseText = resourceBundle.getString("purchaseBtnText2");
          accessExamLabel.setText((resourceBundle.getString("accessexam")) + accessLevel);
          purchaseButton.setText(purchaseText);
          examDef.setPassingScore(examDef.getNumQuestions());
          examSession = new QuestionSelector(examDef);
      }
   }
  else
  {
    // With full access the purchase button does not activate anything; it opens the vendor's site
    // through an OS command.
    if (accessLevel.equals(resourceBundle.getString("full")))
    {
     // open the vendor web site in a browser
     if(ExamApp.debug) System.out.println("You have already full access");
    try {
            String archName = System.getProperty("os.arch", "NOARCH");
            String osName = System.getProperty("os.name", "NONAME");
            String osVersion = System.getProperty("os.version", "NOVERSION");
            if(ExamApp.debug)  System.out.println(new StringBuffer().append("Operating system architecture: ").append(archName).toString());
            if(ExamApp.debug)  System.out.println(new StringBuffer().append("Operating system name: ").append(osName).toString());
            if(ExamApp.debug)  System.out.println(new StringBuffer().append("Operating system version: ").append(osVersion).toString());
            // The command is chosen by exact OS name, ignoring case. Windows 2000 goes through
            // cmd.exe, Linux and SunOS through sh -c, and every other name uses the bare start
            // form.
            String cmd[] = null;
            if (osName.equalsIgnoreCase("Windows 2000")) {
                cmd = new String[] {
                    "cmd.exe", "/c", "start", "http://www.examvendor.example"
                };
            }
            else
          if (osName.equalsIgnoreCase("Windows 98")) {
             cmd = new String[] {
               "start", "http://www.examvendor.example"
                                 };
           }
           else
          if (osName.equalsIgnoreCase("Linux")) {
             cmd = new String[] {
               "sh", "-c", "htmlview http://www.examvendor.example"
           };
         }
         else
        if (osName.equalsIgnoreCase("SunOS")) {
          cmd = new String[] {
             "sh", "-c", "netscape http://www.examvendor.example"
          };
        }
        else
            cmd = new String[] {
                "start", "http://www.examvendor.example"
            };
            Runtime rt = Runtime.getRuntime();
            // The command is run without waiting for it. A launch failure only prints a message to
            // standard output.
            rt.exec(cmd);
        }
        catch (IOException e1) {
         System.out.println("Exception Catched");
        }
      }
  }
 }
else if (e.getSource().equals(objectiveButton)) {
  // Shows the objectives document in HelpPanel, using the path loadExamData took from getMode.
  ExamFrame.mainPanel.removeAll();
  ExamFrame.mainPanel.setLayout(new BorderLayout());
  ExamFrame.mainPanel.add(new HelpPanel(mainFrame, examStore, examSession, objectiveExamPath,0), BorderLayout.CENTER);
  ExamFrame.mainPanel.validate();
   return;
 }
 else  if (e.getSource().equals(refButton)) {
  // Shows the reference document in HelpPanel, using the path loadExamData took from getRules.
  ExamFrame.mainPanel.removeAll();
  ExamFrame.mainPanel.setLayout(new BorderLayout());
  ExamFrame.mainPanel.add(new HelpPanel(mainFrame, examStore, examSession, referenceExamPath,0), BorderLayout.CENTER);
  ExamFrame.mainPanel.validate();
  return;
 }
 else  if (e.getSource().equals(helpButton)) {
                // Sets the "intro" help id on the root pane and the help button; showing the help
                // is left to the JavaHelp listener attached to the same button.
                CSH.setHelpIDString(mainFrame.getRootPane(),"intro");
                CSH.setHelpIDString(helpButton, "intro");
        return;
  }
  return;
 }
}

/**
 * Lets the user open a saved exam and returns true when it belongs to the selected exam and the
 * current user. The file holds, in order: the exam id as a string, the owner's e-mail, the
 * ExamDatabase2 and the QuestionSelector.
 */
public boolean loadSavedExam()
{
    String filename;
    String userEmailAddr, examId;

    JFileChooser chooser = new JFileChooser();
  chooser.addChoosableFileFilter(new ExamFileFilter());

  // The open dialog is modal on this panel; any choice other than approve returns false.
  int returnVal = chooser.showOpenDialog(ExamPanel.this);

  if(returnVal == JFileChooser.APPROVE_OPTION)
   {
      filename = chooser.getSelectedFile().getPath();
   }
  else
   {
     if(ExamApp.debug) System.out.println("Open command cancelled by user.\n");
     return false;
     }
  // A null or empty path returns true with examStore and examSession unchanged.
  if(filename == null) return true;
  if (filename.length() == 0) return true;
  try
   {
     FileInputStream fis = new FileInputStream(filename);
     ObjectInputStream oin = new ObjectInputStream(fis);
     // Only the classes allowed by ExamFrame's filter may be deserialized from this stream.
     oin.setObjectInputFilter(ExamFrame.SAVED_EXAM_CLASSES);
     examId = (String)oin.readObject();
     userEmailAddr = (String)oin.readObject();
     // A non-numeric id throws here. The catch block below turns that into the "file may be
     // corrupt" dialog and returns false.
     int savedExamId = Integer.parseInt(examId);
       // A file saved for a different exam than the one selected now is rejected before anything
       // else is read.
       if(savedExamId != ExamFrame.getExamId())
       {
         JOptionPane.showMessageDialog(ExamPanel.this, "Selected exam and reload exam do not match", "Exam Load Error", JOptionPane.YES_OPTION);
         oin.close();
         fis.close();
         return false;
        }
      // The owner's e-mail is compared with the current user's e-mail, ignoring case. Only a
      // matching user gets the stored database and selector.
      if(userEmailAddr.equalsIgnoreCase(ExamFrame.getEmail()))
         {
                     ExamFrame.setExamId(Integer.parseInt(examId));
                     ExamFrame.setEmail(userEmailAddr);
          // These two reads replace the panel's store and selector, which the reload handler then
          // passes to the result screen.
          examStore = (ExamDatabase2)oin.readObject();
          examSession = (QuestionSelector)oin.readObject();
          oin.close();
          fis.close();
          return true;
         }
         JOptionPane.showMessageDialog(ExamPanel.this, "User" + userEmailAddr + "cannot load exam. Exam owned by another user. ", "Exam Load Error", JOptionPane.YES_OPTION);
         oin.close();
         fis.close();
         return false;
  }
  catch (Exception e1)
   {
     if(ExamApp.debug)System.out.println("Unable to load saved exam file: " + filename + "\n\n");
     e1.printStackTrace();
     // Any read, cast or parse failure ends in this dialog and a false return.
     JOptionPane.showMessageDialog(ExamPanel.this, "Unable to open file. File may be corrupt ", "File Error", JOptionPane.YES_OPTION);
     return false;
   }
}

/**
 * Builds the percentage-based description from the current settings. With 90 minutes, 60 questions
 * and 75 percent it reads "…You have 90 minutes to answer 60 questions. A percentage of 75 or
 * higher is required to pass".
 */
private String getObjectiveText() {

  descriptionText = "The Practice Exam resembles many actual certification exams. You have " + timeLimitMinutes + " minutes to answer " + numQuestions + " questions. " + "A percentage of " + requiredPercent + " or higher is required to " + "pass";
  return descriptionText;
}

/**
 * Builds the same description with the grade instead of a percentage. With a grade of "B+" it ends
 * "A grade of B+ or higher is required to pass the exam."
 */
private String getGradeText() {
  descriptionText = "The Practice Exam resembles many actual certification exams. You have " + timeLimitMinutes + " minutes to answer " + numQuestions + " questions. " + "A grade of " + requiredGrade + " or higher is required to " + "pass the exam.";
  return descriptionText;
}

 /**
  * Reloads every exam-dependent field for the exam id held by the frame: the mode flag, the
  * document paths, the access level from the decrypted product list, the passing score, the
  * section count, the order flag, the time limit, the required score or grade, and the question
  * counts. The combo listener calls it before the views are refreshed.
  */
 private void loadExamData() {
    selectedExamIndex = ExamFrame.getExamId();
    currentExam = examStore.getExam(selectedExamIndex);
    // Writes the panel's mode flag back into the exam through setTimeLimit, the same accessor the
    // constructor reads it from.
    currentExam.setTimeLimit(examMode);
    if(ExamApp.debug)System.out.println("Exam Mode " + currentExam.getTimeLimit());
    objectiveExamPath = currentExam.getMode();
    referenceExamPath = currentExam.getRules();
      // reads key from file and initializes cipher
        try
        {
         // The key file is read on each reload. A missing or unreadable file ends the program with
         // exit status 0.
         ObjectInputStream in = new ObjectInputStream(new FileInputStream("l$c1.class"));
         secretKey = (SecretKey) in.readObject();
         in.close();
        }
        catch (FileNotFoundException fnfe)
        {
         System.out.println("l$c1.class File Not found.");
         System.exit(0);
        }
        catch (Exception e1)
        {
         System.out.println("Error reading key.");
         System.exit(0);
        }
        // Initialize the cipher from the key
        try
        {
         blowfishCipher = Cipher.getInstance("Blowfish");
         blowfishCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (NoSuchPaddingException e1) {
        } catch (NoSuchAlgorithmException e1) {
        }
        catch (InvalidKeyException ike)
        {
        }
      // A failure to read or decrypt the product list only prints a trace, and accessLevel keeps
      // its previous value.
      try{
       // take the full or demo statement
       ObjectInputStream oin2 = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
       sealedProductList = (SealedObject)oin2.readObject();
       Vector productList = (Vector)sealedProductList.getObject(blowfishCipher);
       // The product entry is taken at the exam index, so the product list must have an entry for
       // every exam index.
       currentProduct =(Settings) productList.elementAt(selectedExamIndex);
       accessLevel = currentProduct.getNote();
       }
       catch(Exception ex){
       ex.printStackTrace();
       }
    // Demo access uses the passing grade as the passing score, while full access uses the question
    // count. An access level that is neither leaves the captions and the score as they were.
    if(accessLevel.equals(resourceBundle.getString("demo")))
    {
     accessLevelText = resourceBundle.getString("accessLevelText1");
     purchaseText = resourceBundle.getString("purchaseBtnText1");
     currentExam.setPassingScore(currentExam.getPassingGrade());
     examSession = new QuestionSelector(currentExam);
   }
    else if(accessLevel.equals(resourceBundle.getString("full")) )
    {
     accessLevelText = resourceBundle.getString("accessLevelText2");
     purchaseText = resourceBundle.getString("purchaseBtnText2");
     currentExam.setPassingScore(currentExam.getNumQuestions());
     examSession = new QuestionSelector(currentExam);
    }
    // Sets the row count used by buildSectionsPanel on the first build.
    sectionCount = currentExam.getSections().size();
    randomOrder = currentExam.getAdaptive();
    // The time limit comes from getCorrectCount of the exam in a newly created ExamDatabase2, not
    // from examStore.
    timeLimitMinutes = new ExamDatabase2().getExam(selectedExamIndex).getCorrectCount();
    // Mode 3 takes the required grade from getExamType and mode 0 takes the percentage from
    // getElapsedSeconds; other modes keep the previous values.
    if (examMode == 3)
        requiredGrade = currentExam.getExamType();
    else if (examMode == 0)
        requiredPercent = currentExam.getElapsedSeconds();
    numQuestions = currentExam.getNumQuestions();
    if(ExamApp.debug)System.out.println("numquestions= " + numQuestions);
    // The selector is rebuilt once all settings are applied. Its selected count is stored as the
    // number of questions actually available.
    examSession = new QuestionSelector(currentExam);
    dbQuestionCount = examSession.getSelectedCount();
    if(ExamApp.debug)System.out.println("numquestions in DB= " + dbQuestionCount);
}

/**
 * Adds one "category - title" entry per exam, in store order, so a combo index equals an exam
 * index. selectedExamIndex must lie between 0 and examCount − 1, or setSelectedIndex throws
 * IllegalArgumentException.
 */
private void populateExamCombo()
{
   ExamDefinition currentExam;
   for(int i=0; i < examCount; i++)
   {
     currentExam = examStore.getExam(i);
     examCombo.addItem(currentExam.getCategory() + " - " + currentExam.getTitle());
   }
     examCombo.setSelectedIndex(selectedExamIndex);
}

/**
 * Writes the freshly loaded values into the labels built earlier. It assumes the details panel,
 * the access caption and, in mode 0, the radio buttons already exist.
 */
private void refreshLabels() {

  // reevaluate the details panel view
 accessExamLabel.setText((resourceBundle.getString("accessexam")) + accessLevel);
 purchaseButton.setText(purchaseText);

  // In mode 0 the order radio buttons are also resynced to the newly loaded exam's adaptive flag.
  if (examMode == 0)
  {
   requiredScoreLabel.setText(requiredPercent + " % ");
   if(randomOrder)
    randomOrderRadioButton.setSelected(true);
   else
    defaultOrderRadioButton.setSelected(true);
  }
 else if (examMode == 3)
   requiredScoreLabel.setText("" + requiredGrade);
   // The time limit and question count are refreshed in every mode.
   timeLimitLabel.setText(timeLimitMinutes + " minutes ");
   numQuestionsLabel.setText("" + numQuestions);
}

/**
 * Replaces the section rows with one row per section of the selected exam: a disabled numbered
 * checkbox plus a read-only title field. The row count must be above zero for the GridLayout.
 */
private void refreshSectionCheckboxes() {
   PossessionSection section;              // a Section in the list
   String sectionName;
   JPanel row;
    // Sections are read from examStore for the current index, and sectionCount is updated to
    // match.
    Vector sections = examStore.getExam(selectedExamIndex).getSections();
    sectionCount=sections.size();
    if(ExamApp.debug)System.out.println("no of sections: " + sectionCount + "\n");
    // the previous set of checkboxes is replaced by a new one
    sectionsPanel.removeAll();
    // The old rows are removed and the grid is reset to the new count before anything is added.
    sectionsPanel.setLayout(new GridLayout(sectionCount,0));

    for(int i=0;i<sectionCount;i++)
     {

      section = (PossessionSection)sections.elementAt(i);
      sectionName = section.getSection();
      row = new JPanel(new FlowLayout(FlowLayout.LEFT));
      row.setBackground(paleYellow);
      boolean selected = section.isSelected();
      JCheckBox cb;

      // Numbers below 10 get a leading zero, so index 0 shows "01. " and index 9 shows "10. ",
      // which keeps the columns aligned.
      if(i<9)
       {
         cb = new JCheckBox("0" + (i+1) + ". ", selected);
       }
      else
       {
       cb = new JCheckBox((i+1) + ". ", selected);
       }
      cb.setFont(smallFont);
     cb.setBackground(paleYellow);
     // The listener is attached before setSelected(true). A box built unchecked therefore fires a
     // SELECTED event into SectionCheckListener straight away.
     cb.addItemListener( new SectionCheckListener());
     cb.setMargin(new Insets(0,0,0,0));
     cb.setSelected(true);
     // Every box ends up checked and disabled, so the user cannot change the section selection on
     // this screen.
     cb.setEnabled(false);

      row.add(cb);
   // read-only field showing the section title

       JTextField title = new JTextField();
       title.setFont(smallFont);
       title.setBorder(new LineBorder(paleYellow));

       title.setEditable(false);
       title.setOpaque(true);
       title.setToolTipText("Section Selection for Exam");
       title.setBackground(paleYellow);
       title.setMargin(new Insets(0,0,0,0));
       // The leading spaces indent the section name inside its field.
       title.setText("      " + sectionName);
       row.add(title);
       sectionsPanel.add(row);

      }
    // validate lays out the new rows, because they were added to a panel that was already showing.
    sectionsPanel.validate();
}

/**
 * Returns the exam at the panel's current index, looked up fresh from the store.
 */
private ExamDefinition currentExam()
{
 return examAt(selectedExamIndex);
}

private ExamDefinition examAt(int examIdx)
{
 return examStore.getExam(examIdx);
}

/**
 * Returns the exam's section Vector itself, so changes made through it reach the exam definition.
 */
private Vector sectionsOf(ExamDefinition ed)
{
 return ed.getSections();
}

/**
 * Stores the order choice in the exam's adaptive flag. loadExamData reads that flag back into
 * randomOrder, so the choice survives a switch between exams.
 */
class RandomOrderListener implements ActionListener
{
 public void actionPerformed(ActionEvent rbe)
 {
  // The exam is fetched again on each click, so the flag always goes to the exam selected at that
  // moment.
  currentExam = examStore.getExam(selectedExamIndex);
  if(rbe.getSource().equals(defaultOrderRadioButton))
   { if(ExamApp.debug)System.out.println("no randomize radio button.");
   currentExam.setAdaptive(false);
   }
  else if(rbe.getSource().equals(randomOrderRadioButton))
   {
    if(ExamApp.debug)System.out.println("randomize radio button");
    currentExam.setAdaptive(true);
   }
 }
}
/**
 * Binds the plain O key, on key press, to clicking the objective button whenever its window has
 * focus. The action uses doClick, so the same listeners run as for a mouse click, and then moves
 * the focus to the button.
 */
private void bindObjectiveKey() {

    // The binding goes into the WHEN_IN_FOCUSED_WINDOW map, so it works even when another
    // component in the window has the focus.
    objectiveInputMap = objectiveButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    objectiveInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0, false), "objectiveBtnPressed");
    objectiveActionMap = objectiveButton.getActionMap();
    objectiveActionMap.put("objectiveBtnPressed", new AbstractAction("objectiveBtnPressed") {
      public void actionPerformed(ActionEvent e) {
        objectiveButton.doClick();
        objectiveButton.requestFocusInWindow();
      }
    });
    objectiveButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, objectiveInputMap);
    objectiveButton.setActionMap(objectiveActionMap);
 }

 /**
  * Same pattern as the objective binding, using the R key for the reference button.
  */
 private void bindRefKey() {

    refInputMap = refButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    refInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0, false), "refBtnPressed");
    refActionMap = refButton.getActionMap();
    refActionMap.put("refBtnPressed", new AbstractAction("refBtnPressed") {
      public void actionPerformed(ActionEvent e) {
        refButton.doClick();
        refButton.requestFocusInWindow();
      }
    });
    refButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, refInputMap);
    refButton.setActionMap(refActionMap);
 }

/**
 * Same pattern using the H key. The click runs both the JavaHelp display and this panel's help-id
 * handler.
 */
private void bindHelpKey() {

    helpInputMap = helpButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    helpInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 0, false), "helpButtonPressed");
    helpActionMap = helpButton.getActionMap();
    helpActionMap.put("helpButtonPressed", new AbstractAction("helpButtonPressed") {
      public void actionPerformed(ActionEvent e) {
        helpButton.doClick();
        helpButton.requestFocusInWindow();
      }
    });
    helpButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, helpInputMap);
    helpButton.setActionMap(helpActionMap);
}

/**
 * Same pattern using the M key for the main-menu button.
 */
private void bindMainMenuKey() {

    mainMenuInputMap = mainMenuButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    mainMenuInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0, false), "mainMenuButtonPressed");
    mainMenuActionMap = mainMenuButton.getActionMap();
    mainMenuActionMap.put("mainMenuButtonPressed", new AbstractAction("mainMenuButtonPressed") {
      public void actionPerformed(ActionEvent e) {
        mainMenuButton.doClick();
        mainMenuButton.requestFocusInWindow();
      }
    });
    mainMenuButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, mainMenuInputMap);
    mainMenuButton.setActionMap(mainMenuActionMap);
}



/**
 * Same pattern using the B key, which matches the purchase button's mnemonic letter.
 */
private void bindPurchaseKey() {

    purchaseInputMap = purchaseButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    purchaseInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0, false), "PurchaseAddExamButtonPressed");
    purchaseActionMap = purchaseButton.getActionMap();
    purchaseActionMap.put("PurchaseAddExamButtonPressed", new AbstractAction("PurchaseAddExamButtonPressed") {
      public void actionPerformed(ActionEvent e) {
        purchaseButton.doClick();
        purchaseButton.requestFocusInWindow();
      }
    });
    purchaseButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, purchaseInputMap);
    purchaseButton.setActionMap(purchaseActionMap);
}

/**
 * Same pattern using the S key, so pressing it runs the full start-exam path in actionPerformed.
 */
private void bindStartKey() {

    startInputMap =  startExamButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    startInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false), "startExamButtonPressed");
    startActionMap = startExamButton.getActionMap();
    startActionMap.put("startExamButtonPressed", new AbstractAction("startExamButtonPressed") {
      public void actionPerformed(ActionEvent e) {
         startExamButton.doClick();
         startExamButton.requestFocusInWindow();
      }
    });
    startExamButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, startInputMap);
    startExamButton.setActionMap(startActionMap);
}

/**
 * Same pattern using the L key, which opens the file chooser for a saved exam.
 */
private void bindReloadKey() {

    reloadInputMap = reloadButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);
    reloadInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, false), "reloadButtonPressed");
    reloadActionMap = reloadButton.getActionMap();
    reloadActionMap.put("reloadButtonPressed", new AbstractAction("reloadButtonPressed") {
      public void actionPerformed(ActionEvent e) {
         reloadButton.doClick();
         reloadButton.requestFocusInWindow();
      }
    });
    reloadButton.setInputMap(WHEN_IN_FOCUSED_WINDOW, reloadInputMap);
    reloadButton.setActionMap(reloadActionMap);
}


/**
 * Clicks, presses and releases need no hover handling.
 */
public void mouseClicked(MouseEvent mce){}
public void mousePressed(MouseEvent mpe){}
public void mouseReleased(MouseEvent mre){}
/**
 * Highlights the button under the pointer after storing its colour. Exit always fires before the
 * next enter, so each stored colour is restored before it is overwritten.
 */
public void mouseEntered(MouseEvent mee){

   Component comp = (Component)mee.getSource();

   // remember the background so mouseExited can restore it
   savedBackground = comp.getBackground();
  comp.setBackground(hoverColor);
}
/**
 * Restores the colour saved on entry, so each button goes back to its own shade from the bar's
 * colour scheme.
 */
public void mouseExited(MouseEvent mee){

      ((Component)mee.getSource()).setBackground(savedBackground);
}

}
