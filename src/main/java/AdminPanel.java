/*
 * Builds the exam program's administration screen and keeps its controls in step with stored data.
 * The constructor reads the current exam id from ExamFrame and loads that exam's values into
 * fields. It then lays out the exam settings, general check-box settings, admin settings, a side
 * menu and a footer, fills the exam list before attaching its listener, and sets the check boxes
 * after theirs. Listeners copy spinner and check-box changes into fields. The Apply buttons write
 * those fields out: exam values through ExamDatabase, and check-box flags into a Blowfish-sealed
 * Vector of ExamState records in ./data/adm.edb. Other buttons open dialogs or return to the login
 * screen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//////////////////////////////////////////////////////////
// Test administration panel: exam, general and admin settings
//////////////////////////////////////////////////////////
public class AdminPanel extends JPanel implements ActionListener {
    
    static int width = 750;
    static int height = 535;
    
    private JPanel headerPanel;
    private JPanel contentPanel;
    private JPanel placeholderPanel;
    private JPanel adminOuterPanel;
    private JPanel adminMenuPanel;
    
    private JPanel generalOptionsPanel;
    
    private JPanel loginOptionsPanel;
    
    private JPanel examOptionsPanel;
    
    private JPanel generalSettingsPanel;
    private JPanel examSettingsPanel;
    
    private JPanel generalContentPanel;
    private JPanel generalButtonPanel;
    private JPanel generalButtonFlow;
    private JButton emailSettingsButton;
    
    private JButton applyGeneralButton;
    private JButton defaultGeneralButton;

    
    private JPanel examSelectionPanel;
    private JPanel examButtonPanel;
    private JPanel examButtonFlow;
    private JButton applyExamButton;
    private JButton defaultExamButton;
    private JLabel titleLabel;
    
    private JPanel examComboPanel;

    private JPanel scorePanel;
    private JLabel passingScoreLabel;
    
    private JLabel examLabel;
    private JLabel questionCountLabel;
    private JLabel timeLabel;
    private JComboBox examComboBox;
    private JSpinner passScoreSpinner;
    private JSpinner questionCountSpinner;
    private JSpinner timeSpinner;
    private SpinnerNumberModel passScoreModel;
    private SpinnerNumberModel questionCountModel;
    private SpinnerNumberModel timeModel;
    
    
    private JPanel userAdminPanel;
    private JPanel adminSettingsPanel;
    private JPanel questionAdminPanel;
    private JPanel examAdminPanel;
    
    private JPanel footerPanel;
    private JPanel footerButtonFlow;
    
    private JButton addUserButton;
    private JButton removeUserButton;
    private JButton updateUserButton;
    private JButton addQuestionButton;
    private JButton deleteQuestionButton;
    private JButton updateQuestionButton;
    private JButton addExamButton;
    private JButton removeExamButton;
    private JButton updateExamButton;
    private JButton returnToMainButton;
    private JButton changePasswordButton;
    private JButton changeProfileButton;
    
    private JCheckBox disableAutoLoginBox;
    private JCheckBox disableSaveExamBox;
    private JCheckBox disablePracticeExamBox;
    private JCheckBox disableStudyModeBox;
    private JCheckBox disableNewUserBox;
    private JCheckBox disableShowAnswerBox;
    private JCheckBox disablePrintingBox;
    
    /**
     * Mirrors of the seven disable check boxes, kept in step by CheckBoxListener; saveAdminFlags
     * stores the negation of each. They start false to match the boxes, which are created
     * unchecked, so a setSelected(false) that fires no event still leaves box and field
     * consistent.
     */
    private boolean autoLoginDisabled = false;
    private boolean saveExamDisabled = false;
    private boolean practiceModeDisabled = false;
    private boolean studyModeDisabled = false;
    private boolean newUserDisabled = false;
    private boolean showAnswerDisabled = false;
    private boolean printingDisabled = false;
    
    /**
     * Number of exams in examRepository; refreshExamList adds exactly this many combo entries, so
     * it has to be re-read whenever the repository changes, as setExamRepository does.
     */
    private int examCount=0;
    /**
     * Position of the chosen exam both in the repository and in the combo box, since
     * refreshExamList adds entries in repository order; kept equal to ExamFrame's exam id.
     */
    private int selectedExamIndex;
    /**
     * Current spinner values, updated by SpinnerChangeListener and sent out by the exam Apply
     * button.
     */
    private int questionCount;
    /**
     * Upper bound of the question-count spinner, taken once from the session built in the
     * constructor and fixed when buildScorePanel creates the model.
     */
    private int maxQuestions;
    private int timeLimit;
    private int passScore;
    
    /**
     * Collaborators from the caller; examRepository and examSession are passed on to the login
     * panel and the user dialogs, and examRepository is replaced by loadExamSettings and
     * setExamRepository.
     */
    ProductList productList;
    ExamDatabase2 examRepository;
    QuestionSelector examSession;
    ExamFrame mainFrame;
    /**
     * The exam at selectedExamIndex, re-read by loadSelectedExam and loadExamSettings; its
     * getTopic() keys the update sent by the exam Apply button.
     */
    ExamDefinition selectedExam;
    
    /**
     * Shared palette: light for admin buttons and the combo box, medium for panel backgrounds,
     * dark for button bars and the footer, pale for the Apply, Default and Return buttons.
     */
    private Color lightColor = new Color(213,220,225);
    private Color mediumColor = new Color(143,161,179);
    private Color darkColor = new Color(95,117,139);
    private Color paleColor = new Color(219,223,234);

    
    /**
     * Working state of saveAdminFlags and resetAdminFlags; each call reloads the key,
     * re-initialises the decrypting cipher and reads the sealed records again, so no record data
     * carries from one call to the next.
     */
    SealedObject sealedAdminRecords;
    SecretKey secretKey;
    Cipher cipher;
    
    /**
     * Order matters here. Exam data is loaded before buildScorePanel so the spinner models start
     * from stored values. The exam list is filled before its item listener is attached, so the
     * initial fill does not run the selection logic. The check-box listeners are attached before
     * the boxes are set from the stored record, so the flag fields follow.
     */
    public AdminPanel(
    ExamFrame mainFrame,
    ProductList productList,
    ExamDatabase2 examRepository,
    QuestionSelector examSession) {

         
        // Stored first because every load below reads examRepository.
        this.productList = productList;
        this.examRepository = examRepository;
        this.examSession = examSession;
        this.mainFrame = mainFrame;
        // Read before refreshExamList, which loops over exactly this many exams.
        examCount = this.examRepository.getExamCount();
        selectedExamIndex = ExamFrame.getExamId();        
        selectedExam = this.examRepository.getExam(selectedExamIndex);
        // The session passed in is replaced by one built over the selected exam; maxQuestions
        // comes from it, and this replacement is what the login panel and user dialogs later
        // receive.
        this.examSession = new QuestionSelector(selectedExam);
        maxQuestions = this.examSession.getNumQuestions();
        timeLimit = selectedExam.getCorrectCount();
        passScore = selectedExam.getElapsedSeconds();
        // Sets selectedExamIndex, selectedExam, timeLimit, passScore and questionCount.
        // questionCount has to land in 1..maxQuestions before buildScorePanel, because the
        // SpinnerNumberModel constructor throws IllegalArgumentException for a start value outside
        // its bounds.
        loadSelectedExam();

        setLayout(new BorderLayout() );
       
        
        // Padding of two pixels top and bottom and three at the sides, reused by several panels
        // and compound borders.
        EmptyBorder spacer3Vert = new EmptyBorder(2,3,2,3);
        BevelBorder blueBezelOut = new BevelBorder(BevelBorder.LOWERED);
        
        headerPanel = new JPanel();
        titleLabel = new JLabel ("Test Administration Screen");
        headerPanel.add(titleLabel);
        
        // Holds the exam, general and admin settings sections; the admin menu goes east and the
        // footer south of the outer panel itself.
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(mediumColor);
        placeholderPanel = new JPanel(new BorderLayout());
        placeholderPanel.setBackground(mediumColor);
        generalSettingsPanel = new JPanel(new BorderLayout());
        generalSettingsPanel.setBackground(mediumColor);
        generalSettingsPanel.setBorder(new TitledBorder(new EtchedBorder(), "General Settings"));

        
        // Creates examComboPanel, which the exam settings section adds further down, so this call
        // has to come before that layout step.
        buildExamSelector();
        
        // Two columns with rows added as needed: login options on the left, exam options on the
        // right.
        generalOptionsPanel = new JPanel(new GridLayout(0,2));
        generalOptionsPanel.setBackground(mediumColor);
        generalOptionsPanel.setBorder(spacer3Vert);
             /////////////////////////////////////
        loginOptionsPanel = new JPanel(new GridLayout(4,0));
        loginOptionsPanel.setBackground(mediumColor);
        loginOptionsPanel.setBorder(new EmptyBorder(0,3,0,3));
        disableAutoLoginBox = new JCheckBox("Disable Auto Login");
        disableAutoLoginBox.setBackground(mediumColor);
        disableNewUserBox = new JCheckBox("Disable New User Button");
        disableNewUserBox.setBackground(mediumColor);
        disableSaveExamBox = new JCheckBox("Disable Save Exam");
        disableSaveExamBox.setBackground(mediumColor);
        disablePrintingBox = new JCheckBox("Disable Printing");
        disablePrintingBox.setBackground(mediumColor);
            
        loginOptionsPanel.add(disableAutoLoginBox);
        loginOptionsPanel.add(disableNewUserBox);
        loginOptionsPanel.add(disableSaveExamBox);
        loginOptionsPanel.add(disablePrintingBox);
        generalOptionsPanel.add(loginOptionsPanel);
           
           /////////////////////////////////////
           examOptionsPanel = new JPanel(new GridLayout(3,0));
           examOptionsPanel.setBackground(mediumColor);
           disablePracticeExamBox = new JCheckBox("Disable Practice Exam Mode");
           disablePracticeExamBox.setBackground(mediumColor);
           disableStudyModeBox = new JCheckBox("Disable Study Mode");
           disableStudyModeBox.setBackground(mediumColor);
           disableShowAnswerBox = new JCheckBox("Disable Show Answer Button");
           disableShowAnswerBox.setBackground(mediumColor);
           //set mnemonics
           disableAutoLoginBox.setMnemonic(KeyEvent.VK_L);
           disableNewUserBox.setMnemonic(KeyEvent.VK_N);
           disableSaveExamBox.setMnemonic(KeyEvent.VK_S);
           disablePrintingBox.setMnemonic(KeyEvent.VK_P);
           disablePracticeExamBox.setMnemonic(KeyEvent.VK_P);
           disableStudyModeBox.setMnemonic(KeyEvent.VK_M);
           disableShowAnswerBox.setMnemonic(KeyEvent.VK_A);

           
           examOptionsPanel.add(disablePracticeExamBox);
           examOptionsPanel.add(disableStudyModeBox);
           examOptionsPanel.add(disableShowAnswerBox);
           generalOptionsPanel.add(examOptionsPanel);

           // General settings: the check-box grid on top, the Default and Apply bar below.
           generalContentPanel = new JPanel(new BorderLayout());
           generalContentPanel.setBackground(mediumColor);
           generalButtonPanel = new JPanel(new BorderLayout() );
           generalButtonPanel.setBackground(darkColor);
           
           generalButtonFlow = new JPanel(new FlowLayout(FlowLayout.CENTER));
           generalButtonFlow.setBackground(darkColor);
           
           applyGeneralButton = new JButton("Apply");
           defaultGeneralButton = new JButton("Default Settings");
           generalButtonFlow.add(defaultGeneralButton);
           generalButtonFlow.add(applyGeneralButton);
           generalButtonPanel.add(generalButtonFlow,BorderLayout.CENTER);
           
           
           // Zero margins keep the text buttons compact.
           defaultGeneralButton.setMargin(new Insets(0,0,0,0));
           applyGeneralButton.setMargin(new Insets(0,0,0,0));
           // Copies the Default button's preferred size so both buttons in the bar share one
           // width.
           applyGeneralButton.setPreferredSize(defaultGeneralButton.getPreferredSize());
           applyGeneralButton.setBackground(paleColor);
           defaultGeneralButton.setBackground(paleColor);
           generalContentPanel.add(generalOptionsPanel, BorderLayout.NORTH);
           generalContentPanel.add(generalButtonPanel, BorderLayout.SOUTH);
           
           generalSettingsPanel.add(generalContentPanel, BorderLayout.CENTER);
           ////////////////////////////////////////
           
           buildScorePanel();
           
           examSettingsPanel = new JPanel(new BorderLayout());
           examSettingsPanel.setBackground(mediumColor);
           examSettingsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Exam Settings"));
               
           // Same Default and Apply bar layout as the general section, placed at the bottom of the
           // exam section.
           examButtonPanel = new JPanel(new BorderLayout());
           examButtonPanel.setBackground(darkColor);
           
           examButtonFlow = new JPanel(new FlowLayout(FlowLayout.CENTER));
           examButtonFlow.setBackground(darkColor);
           
           defaultExamButton = new JButton("Default Settings");
           applyExamButton = new JButton("Apply");
           
           examButtonFlow.add(defaultExamButton);
           examButtonFlow.add(applyExamButton);
           examButtonPanel.add(examButtonFlow,BorderLayout.CENTER);
           
           defaultExamButton.setMargin(new Insets(0,0,0,0));
           applyExamButton.setMargin(new Insets(0,0,0,0));
           applyExamButton.setPreferredSize(defaultExamButton.getPreferredSize());
           defaultExamButton.setBackground(paleColor);
           applyExamButton.setBackground(paleColor);
           // Combo row on top, spinner row at the bottom.
           examSelectionPanel = new JPanel(new BorderLayout());
           examSelectionPanel.setBackground(mediumColor);
           examSelectionPanel.add(examComboPanel, BorderLayout.NORTH);
           // Without a constraint BorderLayout places the strut in CENTER, keeping 20 pixels
           // between the combo row and the spinner row.
           examSelectionPanel.add(Box.createVerticalStrut(20));
           examSelectionPanel.add(scorePanel,BorderLayout.SOUTH);
           
           examSettingsPanel.add(examSelectionPanel,BorderLayout.NORTH);   
           examSettingsPanel.add(examButtonPanel,BorderLayout.SOUTH);
           // contentPanel stacks exam settings at the top, general settings in the middle and
           // admin settings at the bottom.
           contentPanel.add(examSettingsPanel, BorderLayout.NORTH);
           
        contentPanel.add(generalSettingsPanel, BorderLayout.CENTER);
           ///////////////////////////////////////
           adminOuterPanel = new JPanel(new BorderLayout());
           adminOuterPanel.setBackground(mediumColor);
           adminOuterPanel.setBorder(new TitledBorder(new EtchedBorder(), "Exam Settings"));
           adminOuterPanel.setBorder(spacer3Vert);
           adminOuterPanel.setBackground(mediumColor);
           adminSettingsPanel = new JPanel(new FlowLayout());
           adminSettingsPanel.setBackground(mediumColor);
           adminSettingsPanel.setBorder(new CompoundBorder(spacer3Vert,new TitledBorder(new EtchedBorder(), "Admin Settings")));
           emailSettingsButton = new JButton("Email Settings");
           changePasswordButton = new JButton("Change Password");
           changeProfileButton = new JButton("Change Admin Profile");
           // The Email button takes the profile button's preferred size so the two match.
           emailSettingsButton.setPreferredSize(changeProfileButton.getPreferredSize());
           changeProfileButton.setPreferredSize(changeProfileButton.getPreferredSize());
           // Explicit indexes fix the left-to-right order in the flow.
           adminSettingsPanel.add(emailSettingsButton,0);
           adminSettingsPanel.add(changePasswordButton,1);
           adminSettingsPanel.add(changeProfileButton,2);
           adminOuterPanel.add(adminSettingsPanel,BorderLayout.CENTER);


           contentPanel.add(adminSettingsPanel,BorderLayout.SOUTH);
           add(contentPanel, BorderLayout.CENTER);
           /////////////////////////////////////////////////////////////

           adminMenuPanel = new JPanel(new GridLayout(3,0));
           adminMenuPanel.setBorder(new CompoundBorder(spacer3Vert,blueBezelOut));
           userAdminPanel = new JPanel(new GridLayout(3,0));
           userAdminPanel.setBorder(new CompoundBorder(spacer3Vert,new TitledBorder(new EtchedBorder(), "User Admin")));
           addUserButton = new JButton("Add User");
           removeUserButton = new JButton("Remove User");
           updateUserButton = new JButton("Update User");
           userAdminPanel.add(addUserButton);
           userAdminPanel.add(removeUserButton);
           userAdminPanel.add(updateUserButton);
           adminMenuPanel.add(userAdminPanel);
                
           examAdminPanel = new JPanel(new GridLayout(3,0));
           examAdminPanel.setBorder(new CompoundBorder(spacer3Vert,new TitledBorder(new EtchedBorder(), "Exam Admin")));
           addExamButton = new JButton("Add Exam");
           removeExamButton = new JButton("Remove Exam");
           updateExamButton = new JButton("Update Exam");
           examAdminPanel.add(addExamButton);
           examAdminPanel.add(removeExamButton);
           examAdminPanel.add(updateExamButton);
           adminMenuPanel.add(examAdminPanel);

           
           questionAdminPanel = new JPanel(new GridLayout(3,0));
           questionAdminPanel.setBorder(new CompoundBorder(spacer3Vert,new TitledBorder(new EtchedBorder(), "Question Admin")));
           addQuestionButton = new JButton("Add Question");
           deleteQuestionButton = new JButton("Delete Question");
           updateQuestionButton = new JButton("Update Question");
           questionAdminPanel.add(addQuestionButton);
           questionAdminPanel.add(deleteQuestionButton);
           questionAdminPanel.add(updateQuestionButton);
           adminMenuPanel.add(questionAdminPanel);

           
           
           add(adminMenuPanel, BorderLayout.EAST);
           
           
           
           adminMenuPanel.setBackground(mediumColor);
           userAdminPanel.setBackground(mediumColor);
           examAdminPanel.setBackground(mediumColor);
           questionAdminPanel.setBackground(mediumColor);

           addUserButton.setBackground(lightColor);
           removeUserButton.setBackground(lightColor);
           updateUserButton.setBackground(lightColor);
          
           addExamButton.setBackground(lightColor);
           updateExamButton.setBackground(lightColor);
           removeExamButton.setBackground(lightColor);
           addQuestionButton.setBackground(lightColor);
           deleteQuestionButton.setBackground(lightColor);
           updateQuestionButton.setBackground(lightColor);
           ///////////////////////////////////////
           footerPanel = new JPanel(new BorderLayout());
           footerPanel.setBackground(darkColor);
           ////////////////////////////////////////////////////
           footerButtonFlow = new JPanel(new FlowLayout(FlowLayout.LEFT));
           footerButtonFlow.setBackground(darkColor);
           returnToMainButton = new JButton("Return To Main");
           footerButtonFlow.add(returnToMainButton);
           footerPanel.add(footerButtonFlow, BorderLayout.WEST);
           
           add(footerPanel, BorderLayout.SOUTH);
          ////////////////////////////////////////////////////
  
           
           emailSettingsButton.setBackground(lightColor);
           changePasswordButton.setBackground(lightColor);
           changeProfileButton.setBackground(lightColor);
           returnToMainButton.setBackground(paleColor);
           // Fills the combo box and pushes the selected exam's stored values into the spinner
           // models. It runs before the spinner and combo listeners exist, so neither fires for
           // this first fill.
           refreshExamList();
         // set listeners
           passScoreModel.addChangeListener(new SpinnerChangeListener());
           timeModel.addChangeListener(new SpinnerChangeListener());
           questionCountModel.addChangeListener(new SpinnerChangeListener());
           // One listener serves all seven boxes and picks the flag to update by comparing the
           // event source.
           CheckBoxListener ch = new CheckBoxListener();
           disableAutoLoginBox.addItemListener(ch);
           disableSaveExamBox.addItemListener(ch);
           disablePracticeExamBox.addItemListener(ch);
           disableStudyModeBox.addItemListener(ch);
           disableNewUserBox.addItemListener(ch);
           disableShowAnswerBox.addItemListener(ch);
           disablePrintingBox.addItemListener(ch);
           // The check boxes show the stored record for the current status id; filled after the
           // listeners exist, so the flag fields that Apply saves follow them.
           setCheckboxesFromRecord(ExamFrame.getStatus());
           
           // Attached only after the initial fill, so later selections reload the exam but
           // building the list in the constructor does not.
           examComboBox.addItemListener(new ExamSelectionListener() );
           
           // Every registered button reports to actionPerformed, which tells them apart by event
           // source.
           defaultGeneralButton.addActionListener(this);
           applyGeneralButton.addActionListener(this);
           defaultExamButton.addActionListener(this);
           applyExamButton.addActionListener(this);
           addUserButton.addActionListener(this);
           removeUserButton.addActionListener(this);
           updateUserButton.addActionListener(this);
           addExamButton.addActionListener(this);
           removeExamButton.addActionListener(this);
           updateExamButton.addActionListener(this);
           changePasswordButton.addActionListener(this);
           changeProfileButton.addActionListener(this);
           returnToMainButton.addActionListener(this);
    }
    /**
     * Ranges: passing score 1 to 100, time 1 to 999, question count 1 to maxQuestions, each
     * stepping by 1. The constructor throws IllegalArgumentException when a start value lies
     * outside its range, so passScore, timeLimit and questionCount have to be in range already.
     */
    public void buildScorePanel(){
        scorePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scorePanel.setBackground(mediumColor);
        
        passingScoreLabel = new JLabel("Passing Score: ",SwingConstants.LEFT);
        questionCountLabel = new JLabel("No. of Questions: ");
        timeLabel = new JLabel("Time: ");
        passScoreModel = new SpinnerNumberModel(passScore,1,100,1);
        passScoreSpinner = new JSpinner(passScoreModel);
        timeModel = new SpinnerNumberModel(timeLimit,1,999,1);
        timeSpinner = new JSpinner(timeModel);
        questionCountModel = new SpinnerNumberModel(questionCount,1,maxQuestions,1);
        questionCountSpinner = new JSpinner(questionCountModel);
        // The question spinner borrows the time spinner's preferred size so the two match in
        // width.
        questionCountSpinner.setPreferredSize(timeSpinner.getPreferredSize());
        
        // Struts of 25 and 35 pixels indent the row and separate the three label and spinner
        // pairs.
        scorePanel.add(Box.createHorizontalStrut(25));
        scorePanel.add(passingScoreLabel);
        scorePanel.add(passScoreSpinner);
        scorePanel.add(Box.createHorizontalStrut(35));
        scorePanel.add(questionCountLabel);
        scorePanel.add(questionCountSpinner);
        scorePanel.add(Box.createHorizontalStrut(35));
        scorePanel.add(timeLabel);
        scorePanel.add(timeSpinner);
    }
    
    /**
     * Builds the exam label and an empty combo box; refreshExamList fills it once the repository
     * count and selected index are known.
     */
    private void buildExamSelector(){
        
        examComboPanel = new JPanel(new BorderLayout());
        examComboPanel.setBackground(mediumColor);
        examLabel = new JLabel("  Exam: ",SwingConstants.LEFT);
        examComboPanel.add(examLabel,BorderLayout.WEST);
        examComboBox = new JComboBox();
        examComboBox.setToolTipText("Click to Select Exam");
        examComboBox.setBackground(lightColor);
        examComboPanel.add(examComboBox,BorderLayout.CENTER);
        
    }
    
     /**
      * Rebuilds the combo box as "category - title" entries in index order, so entry i is exam i;
      * with three exams and selectedExamIndex 1, the second entry is selected. setSelectedIndex
      * throws IllegalArgumentException unless the index is below the entry count, so
      * selectedExamIndex has to lie in 0..examCount-1.
      */
     private void refreshExamList(){
        // Once the selection listener is attached, emptying the box deselects the old entry and
        // adding the first item selects it. So ExamSelectionListener runs for index 0 during a
        // refresh, before setSelectedIndex picks the stored index.
        examComboBox.removeAllItems();
        for (int index = 0; index < examCount; index ++) {
            ExamDefinition exm = this.examRepository.getExam(index);
            examComboBox.addItem(exm.getCategory() + " - " + exm.getTitle() );
        }
        
        examComboBox.setSelectedIndex(selectedExamIndex);
        // Spinner values then follow the newly selected exam.
        loadExamSettings();

    }
     
     /**
      * Replaces examRepository with a new ExamDatabase2, reads the exam at selectedExamIndex from
      * it and writes its values into the three models. Once the spinner listeners exist, each
      * setValue that changes a model fires SpinnerChangeListener, which copies the value into
      * passScore, timeLimit or questionCount. A setValue with an equal value fires nothing.
      */
     private void loadExamSettings() {
         examRepository = new ExamDatabase2();
         selectedExam = examRepository.getExam(selectedExamIndex);
         // Pairing used here and in loadSelectedExam: getElapsedSeconds feeds the passing score,
         // getCorrectCount the time, getNumQuestions the question count.
         passScoreModel.setValue(new Integer(selectedExam.getElapsedSeconds()));
         timeModel.setValue(new Integer(selectedExam.getCorrectCount()));
        
         questionCountModel.setValue(new Integer(selectedExam.getNumQuestions()));
     }
     
    /**
     * Reads the id from ExamFrame rather than the combo box, so callers store the id there first.
     * Fills the fields from the current repository without touching the models.
     */
    private void loadSelectedExam() {
        selectedExamIndex = ExamFrame.getExamId();
        
        selectedExam = examRepository.getExam(selectedExamIndex);
        timeLimit = selectedExam.getCorrectCount();
        passScore = selectedExam.getElapsedSeconds();
        questionCount = selectedExam.getNumQuestions();
    }

    /**
     * Each box shows the opposite of one stored flag: auto login from isStarted, save exam from
     * isShowHints, practice from isRandomized, study from isCompleted, new user from isTimed, show
     * answer from isShowAnswers, printing from isReviewMode. saveAdminFlags writes the same pairs,
     * so the two have to change together. setSelected fires an item event only on a real change.
     */
    private void setCheckboxesFromRecord(int id){
        // A new AdminStore is created for each lookup.
        ExamState admin = new AdminStore().getAdmin(id);
        disableAutoLoginBox.setSelected(!admin.isStarted());
        disableSaveExamBox.setSelected(!admin.isShowHints());
        disablePracticeExamBox.setSelected(!admin.isRandomized());
        disableStudyModeBox.setSelected(!admin.isCompleted());
        disableNewUserBox.setSelected(!admin.isTimed());
        disableShowAnswerBox.setSelected(!admin.isShowAnswers());
        disablePrintingBox.setSelected(!admin.isReviewMode());
    }
    
    public ExamDatabase2 getExamRepository() {
        return examRepository;
    }
    
    /**
     * Installs a new repository and refreshes the screen from it. With no exams, the question
     * buttons and the exam remove and update buttons are disabled and the list is not rebuilt,
     * since refreshExamList cannot select index 0 in an empty box. Otherwise the selection moves
     * to the first exam, both here and in ExamFrame, before the rebuild.
     */
    public void setExamRepository(ExamDatabase2 exam){
        this.examRepository = exam;
        examCount = this.examRepository.getExamCount();
        // Logs the new count on each call, including zero.
        System.out.println("no of exams remained" + examCount);
        if (examCount <= 0) {
            
            addQuestionButton.setEnabled(false);
            deleteQuestionButton.setEnabled(false);
            updateQuestionButton.setEnabled(false);
            removeExamButton.setEnabled(false);
            updateExamButton.setEnabled(false);
        } else {
           
            selectedExamIndex = 0;
            ExamFrame.setExamId(0);
            refreshExamList();
        }
    }
    
    public QuestionSelector getExamSession() {
        return examSession;
    }
    
    public void setExamSession(QuestionSelector exselect){
        this.examSession = exselect;
    }
 
    /**
     * Dispatches on event source; each branch logs the press first. The Default exam and Change
     * Profile branches only log.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(returnToMainButton) ) {
            System.out.println("Return Main Button Pressed.");
             // Swaps the frame's main area for a new LoginPanel given the current repository and
             // session; validate makes the container lay out the new child after removeAll.
             mainFrame.disableProfileAndLogout();
             mainFrame.mainPanel.removeAll();
             mainFrame.mainPanel.setLayout(new BorderLayout());
             mainFrame.mainPanel.add(new LoginPanel( mainFrame, examRepository, examSession), BorderLayout.CENTER);
             mainFrame.mainPanel.validate();
        } else if (ae.getSource().equals(applyExamButton)) {
            System.out.println("outerCertApplyBtn: Apply Settings Button Pressed.");
            // Sends the three values SpinnerChangeListener keeps in step with the spinners, keyed
            // by the selected exam's topic, then reloads the spinners from a fresh repository so
            // they show what the repository now returns.
            ExamDatabase exm = new ExamDatabase();
            exm.updateExamSettings(
           selectedExam.getTopic(),
           passScore,
           timeLimit,
           questionCount
           );
           loadExamSettings();
        } else if (ae.getSource().equals(defaultExamButton)) {
             System.out.println("outerCertCancelBtn: Default Settings Button Pressed.");
        } else if (ae.getSource().equals(applyGeneralButton)) {
            System.out.println("certApplyBtn: Apply Settings Button Pressed.");
            // Stores the current flag fields into the record for the current status id, then
            // reloads the boxes from that record so they match what was stored.
            saveAdminFlags(ExamFrame.getStatus());
            setCheckboxesFromRecord(ExamFrame.getStatus());
        }else if (ae.getSource().equals(defaultGeneralButton)) {
           System.out.println("certCancelBtn: Default Settings Button Pressed.");
            // Sets every feature flag of the record to true, so after the reload every disable box
            // is unchecked and, through CheckBoxListener, every flag field false.
            resetAdminFlags(ExamFrame.getStatus());
            setCheckboxesFromRecord(ExamFrame.getStatus());
        }else if (ae.getSource().equals(changePasswordButton) ) {
            System.out.println("Change Password Button Pressed.");
            // Dialogs are centred on the screen. On a 1920 by 1080 screen this 450 by 175 dialog
            // gets x = 960 - 225 = 735 and y = 540 - 87 = 453, integer division dropping the half
            // pixel.
            int dlgWidth = 450;
            int dlgHeight = 175;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             // The four user dialogs differ in the boolean, the mode and the height: password true
             // and 4, add false and 1, update true and 1, remove true and 2.
             JDialog passwordDlg = new UserProfileDialog(  mainFrame, true, 4, examRepository, examSession);
             passwordDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
            passwordDlg.setVisible(true);
        }else if (ae.getSource().equals(changeProfileButton) ) {
            System.out.println("Change Profile Button Pressed.");
        }else if (ae.getSource().equals(addUserButton) ) {
            System.out.println("Add User Button Pressed.");
            int dlgWidth = 450;
            int dlgHeight = 250;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             JDialog addUserDlg = new UserProfileDialog(  mainFrame,
             false, 1, examRepository, examSession);
             addUserDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             addUserDlg.setVisible(true);
             
        }else if (ae.getSource().equals(updateUserButton) ) {
            System.out.println("Update User Button Pressed.");
            int dlgWidth = 450;
            int dlgHeight = 300;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             JDialog updateUserDlg = new UserProfileDialog( mainFrame,
             true, 1, examRepository, examSession);
             updateUserDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             updateUserDlg.setVisible(true);
        }else if (ae.getSource().equals(removeUserButton) ) {
            System.out.println("Remove User Button Pressed.");
            int dlgWidth = 450;
            int dlgHeight = 300;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             JDialog removeUserDlg = new UserProfileDialog(  mainFrame,
             true, 2, examRepository, examSession);
             removeUserDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             removeUserDlg.setVisible(true);
        }else if (ae.getSource().equals(addExamButton) ) {
            System.out.println("Add Exam Button Pressed.");
            int dlgWidth = 500;
            int dlgHeight = 450;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             // ExamDialog receives this panel itself plus a flag and a mode: add uses false and 1,
             // update true and 1, remove true and 2.
             JDialog addExamDlg = new ExamDialog(  mainFrame, this, false, 1);
             addExamDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             addExamDlg.setVisible(true);
        }else if (ae.getSource().equals(updateExamButton) ) {
            System.out.println("Update Exam Button Pressed.");
            int dlgWidth = 500;
            int dlgHeight = 500;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             JDialog updateExamDlg = new ExamDialog(  mainFrame, this, true, 1);
             updateExamDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             updateExamDlg.setVisible(true);
        }else if (ae.getSource().equals(removeExamButton) ) {
            System.out.println("Remove Exam Button Pressed.");
            int dlgWidth = 500;
            int dlgHeight = 500;
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
             JDialog removeExamDlg = new ExamDialog(  mainFrame, this, true, 2);
             removeExamDlg.setBounds(frmSize.width/2 - dlgWidth/2, frmSize.height/2 - dlgHeight/2, dlgWidth, dlgHeight);
             removeExamDlg.setVisible(true);
        }
        
    }
    /**
     * Loads the key, decrypts the stored Vector of ExamState records and updates the first record
     * whose name parses to id + 1; for example id 0 matches the record named "1". Each stored flag
     * becomes the opposite of its disable field. The whole Vector is then re-sealed with the same
     * key and written back, unchanged when no record matches.
     */
    public void saveAdminFlags(int id){
// load the admin records, update the flags of the matching record and save them back
        Vector vector = null;
        try {
            // A missing or unreadable key file ends the whole program through System.exit(0)
            // instead of returning.
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream("l$c1.class"));
            secretKey = (SecretKey) ois.readObject();
            ois.close();
        } catch (FileNotFoundException fnfe) {
            System.out.println("l$c1.class File Not found.");
            System.exit(0);
        } catch (Exception e) {
            System.out.println("Error reading key.");
            System.exit(0);
        }
        try {
            // Exceptions from getInstance and init are caught and dropped, so a cipher problem
            // only shows at the decrypt step below.
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (NoSuchPaddingException npe) {
        } catch (NoSuchAlgorithmException npa) {
        } catch (InvalidKeyException ike) {
        }
        try {
            // Reads the sealed Vector and decrypts it; the stream is closed only when both steps
            // succeed.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream("./data/adm.edb"));
            sealedAdminRecords = (SealedObject) in.readObject();
            // Any read or decrypt failure ends the save before anything is written.
            vector = (Vector) sealedAdminRecords.getObject(cipher);
            in.close();
        } catch (Exception e) {
            return;
        }
        // Integer.parseInt throws NumberFormatException for a name that is not a decimal integer;
        // it is not caught, so it leaves the method before anything is written.
        for(int i=0;i<vector.size();i++){
            ExamState admin = (ExamState)vector.elementAt(i); 
          int number = Integer.parseInt(admin.getStudentName());
            // break stops at the first match, so a later record with the same number is left
            // untouched.
            if(id==number-1){
              System.out.println("match found");
              admin.setStarted(!this.autoLoginDisabled);
              admin.setTimed(!this.newUserDisabled);
              admin.setCompleted(!this.studyModeDisabled);
              admin.setRandomized(!this.practiceModeDisabled);
              admin.setShowHints(!this.saveExamDisabled);
              admin.setReviewMode(!this.printingDisabled);
              admin.setShowAnswers(!this.showAnswerDisabled);
              break;
          }
       }    
        // createNewFile does nothing when the file exists, and FileOutputStream truncates it, so
        // the file ends up holding only the new sealed object. Any exception in this block is
        // caught and dropped silently.
        File file = new File("./data/adm.edb");
        try {
            Cipher encrypter = Cipher.getInstance("Blowfish");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
            // A separate encrypt-mode cipher seals the Vector, since the cipher field was
            // initialised for decryption.
            SealedObject sealedData = new SealedObject(vector, encrypter);
            file.createNewFile();
            FileOutputStream fileStream = new FileOutputStream(file);
            // Flushing the object stream and closing the file stream underneath completes the
            // write.
            ObjectOutputStream outStream = new ObjectOutputStream(fileStream);
            outStream.writeObject(sealedData);
            outStream.flush();
            fileStream.close();
        } catch (NoSuchPaddingException npe) {
        } catch (NoSuchAlgorithmException npa) {
        } catch (InvalidKeyException ike) {
        } catch (Exception e) {
        }
   }
       /**
        * Same load, match and write-back steps as saveAdminFlags, but every flag of the matching
        * record is set to true whatever the boxes show. Nothing is printed on a match.
        */
       public void resetAdminFlags(int id){
// load the admin records, enable every feature of the matching record and save them back
        Vector vector = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream("l$c1.class"));
            secretKey = (SecretKey) ois.readObject();
            ois.close();
        } catch (FileNotFoundException fnfe) {
            System.out.println("l$c1.class File Not found.");
            System.exit(0);
        } catch (Exception e) {
            System.out.println("Error reading key.");
            System.exit(0);
        }
        try {
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (NoSuchPaddingException npe) {
        } catch (NoSuchAlgorithmException npa) {
        } catch (InvalidKeyException ike) {
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream("./data/adm.edb"));
            sealedAdminRecords = (SealedObject) in.readObject();
            vector = (Vector) sealedAdminRecords.getObject(cipher);
            in.close();
        } catch (Exception e) {
            return;
        }
        for(int i=0;i<vector.size();i++){
            ExamState admin = (ExamState)vector.elementAt(i); 
          int number = Integer.parseInt(admin.getStudentName());
            if(id==number-1){
              admin.setStarted(true);
              admin.setTimed(true);
              admin.setCompleted(true);
              admin.setRandomized(true);
              admin.setShowHints(true);
              admin.setReviewMode(true);
              admin.setShowAnswers(true);
              break;
          }
       }    
        File file = new File("./data/adm.edb");
        try {
            Cipher encrypter = Cipher.getInstance("Blowfish");
            encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
            SealedObject sealedData = new SealedObject(vector, encrypter);
            file.createNewFile();
            FileOutputStream fileStream = new FileOutputStream(file);
            ObjectOutputStream outStream = new ObjectOutputStream(fileStream);
            outStream.writeObject(sealedData);
            outStream.flush();
            fileStream.close();
        } catch (NoSuchPaddingException npe) {
        } catch (NoSuchAlgorithmException npa) {
        } catch (InvalidKeyException ike) {
        } catch (Exception e) {
        }
     }
    
    /**
     * Copies a changed spinner value into its field, choosing the field by which model fired. The
     * cast to Integer holds because all three models were built from int values and int steps.
     */
    private class SpinnerChangeListener implements ChangeListener {
        
        public void stateChanged(ChangeEvent changeEvent) {
            
            // The source is the model, not the spinner, because the listeners are registered on
            // the models.
            SpinnerModel model = (SpinnerModel)changeEvent.getSource();
            if(model.equals(timeModel)) {
                
                Integer value = (Integer)model.getValue();
                timeLimit = value.intValue();
                } else if (model.equals(questionCountModel)) {
                    Integer value = (Integer)model.getValue();
                    questionCount = value.intValue();
                    } else if (model.equals(passScoreModel)) {
                        Integer value = (Integer)model.getValue();
                        passScore = value.intValue();
                        
                    }
            // Logs passScore on every event, whichever spinner changed.
            System.out.println("The passScore: " + passScore);
        }
        
        
    }
    
    /**
     * JComboBox fires a deselect for the old entry and a select for the new one. Only the select
     * is handled: emptying the list on refresh deselects with no index left.
     */
    private class ExamSelectionListener implements ItemListener{
        
        public void itemStateChanged(ItemEvent ie) {
            if (ie.getStateChange() != ItemEvent.SELECTED) return;
            selectedExamIndex = examComboBox.getSelectedIndex();
            // Stored in ExamFrame first because loadSelectedExam reads the id back from there.
            ExamFrame.setExamId(selectedExamIndex);
            System.out.println("Selected Exam No. " + selectedExamIndex);
            // Fields come from the current repository first, then the models from a fresh one;
            // model changes flow back into the fields through SpinnerChangeListener.
            loadSelectedExam();
            loadExamSettings();
            
        }
        
    }
    
    
    
    /**
     * Sets the flag of the box that fired: true when checked, false when unchecked. Only the
     * fields change; nothing is stored until the general Apply button calls saveAdminFlags.
     */
    class CheckBoxListener implements ItemListener {
        
        public void itemStateChanged(ItemEvent ie) {
            
            ItemSelectable check = ie.getItemSelectable();
            
            // 1 and 2 are the values of ItemEvent.SELECTED and ItemEvent.DESELECTED.
            int stateChange = ie.getStateChange();
            if (check == disableAutoLoginBox) {
                System.out.println("disAutoLoginCb Clicked");
                if (stateChange == 1) //1 is checked
                    autoLoginDisabled = true;
                else if (stateChange == 2) //2 is unchecked
                    autoLoginDisabled = false;
                
            } else if (check == disableSaveExamBox) {
                
                System.out.println("disSaveExamCb Clicked");
                if (stateChange == 1)
                    saveExamDisabled = true;
                else if (stateChange == 2)
                    saveExamDisabled = false;
            } else if (check == disablePracticeExamBox) {
                System.out.println("disCertificatinModeCb Clicked");
                if (stateChange == 1)
                    practiceModeDisabled= true;
                else if (stateChange == 2)
                    practiceModeDisabled= false;
            } else if (check == disableStudyModeBox) {
                System.out.println("disStudyModeCb Clicked");
                if (stateChange == 1)
                    studyModeDisabled= true;
                else if (stateChange == 2)
                    studyModeDisabled= false;
            } else if (check == disableNewUserBox) {
                System.out.println("disNewUserBtnCb Clicked");
                if (stateChange == 1)
                    newUserDisabled= true;
                else if (stateChange == 2)
                    newUserDisabled = false;
            } else if (check == disableShowAnswerBox) {
                System.out.println("disShowAnsBtnCb Clicked");
                if (stateChange == 1)
                    showAnswerDisabled= true;
                else if (stateChange == 2)
                    showAnswerDisabled = false;
            } else if (check == disablePrintingBox) {
                System.out.println("disPrintingCb Clicked");
                if (stateChange == 1)
                    printingDisabled= true;
                else if (stateChange == 2)
                    printingDisabled = false;
            }
        }
    }
}
