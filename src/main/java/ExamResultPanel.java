/*
 * Builds the results screen shown after an exam. It scores the selected questions overall and by
 * section, then shows them in a sortable question table, a summary bar and bar-chart tabs. Buttons
 * email, print or save the report text, serialize the exam state, review incorrect answers or
 * return to other screens. The constructor calls buildResultTable, which ends by calling
 * computeResults, so every score field is filled before the labels and charts read it.
 * computeResults also builds reportText and, once per session, appends a history record to an
 * encrypted Vector file and to a text file. Each navigation branch replaces the contents of
 * ExamFrame.mainPanel with a new panel and revalidates it.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Serves as its own ActionListener for the report and navigation buttons, and as their
 * MouseListener for hover highlighting.
 */
class ExamResultPanel extends JPanel implements ActionListener,MouseListener
{
 /**
  * Shared by every label and button, including the tab titles.
  */
 private Font labelFont = new Font("Ariel",Font.PLAIN,11);
 private String userName;
 /**
  * Localized name of the mode, chosen from examType; stays empty when examType is outside 0 to 3.
  * The report text embeds it.
  */
 private String examMode="";
 /**
  * Created once in the constructor and refilled on each emailReport call.
  */
 MailReportFrame reportDialog;
 private JPanel bottomPanel;
 private JPanel topButtonPanel;
 private JPanel leftButtonPanel;
 private JPanel rightButtonPanel;
 private JButton saveButton;
 private JButton historyButton;
 private JButton emailButton;
 private JButton printResultButton;
 private JButton sendResultButton;
 private JButton incorrectButton;
 private JButton mainButton;
 private JButton helpButton;
 private JButton contextualHelpButton;
 private JPanel helpBar;
 private JPanel helpPanel;
 private JPanel navigationPanel;
 /**
  * Read from the exam definition's getTimeLimit(). It selects the table row count, the scoring
  * rule, the summary labels and which buttons and double-click jumps are offered.
  */
 int examType;//0-mock exam,1-learn now,2-quick drill,3-adaptive exam
 /**
  * Set to totalQuestions minus correctCount by computeResults. Zero makes the review-incorrect
  * button show a message instead of navigating.
  */
 private int incorrectCount=0;
 /**
  * Set only after a successful write, so later clicks on the send button show a notice instead of
  * appending the report again.
  */
 private boolean reportSaved=false;

 private JScrollPane tableScrollPane;
 JTable resultTable;
 private JPanel contentPanel;
 private JPanel summaryPanel;
 private JPanel timePanel;
 private JTabbedPane sectionTabs;
 /**
  * A percentage. In mode 3 it comes from the grade map; in other modes it comes from the exam
  * definition's getElapsedSeconds().
  */
 private int requiredScore=0;//passingScore
 private int yourScore=0;
 private String yourGrade="";
 private String passingGrade="";
 /**
  * The section arrays are allocated with length sectionCount in computeResults. A question's
  * 1-based section number minus one indexes them.
  */
 private String[] sectionNames;
 private int[] sectionScores;
 private int[] sectionTotals;
 private int[] sectionCorrect;
 private int[] sectionIncorrect;
 private int[] sectionAnswered;
 private int[] sectionUnanswered;
 private int sectionCount=0;
 /**
  * Counts the questions whose evaluate() returned true.
  */
 private int correctCount=0;

 /**
  * In mode 3 this is the number of partially correct questions; in other modes it is the selected
  * question count.
  */
 private int totalQuestions = 0;
 /**
  * Holds the localized "pass" or "fail" string. The constructor compares it with the bundle's
  * "pass" to pick the label colour.
  */
 private String resultText = "";
 /**
  * Null until computeResults builds it. The email body and the saved report file both use it.
  */
 private String reportText;

 private JLabel resultLabel;
 private JLabel resultValueLabel;
 private JLabel passingScoreLabel;
 private JLabel passingScoreValueLabel;
 private JLabel yourScoreLabel;
 private JLabel yourScoreValueLabel;
 private JPanel summaryBar;
 private JLabel examModeLabel;
 private JLabel examModeValueLabel;
 private JTabbedPane questionTabs;
 //scorepanels
 private JPanel overallPanel;
 /**
  * Only some of these are filled. Pair 1 is used for up to 8 sections, pairs 2 and 3 for more than
  * 8, and pair 4 only for more than 16.
  */
 private JPanel section1Container;
 private JPanel section1View;
 private JPanel section2Container;
 private JPanel section2View;
 private JPanel section3Container;
 private JPanel section3View;
 private JPanel section4Container;
 private JPanel section4View;

 private Color headerColor = new Color( 95, 117, 139 );
 private Color whiteColor  = new Color(255, 255, 255);
 private Color buttonColor = new Color(219, 223, 234);
 private Color accentColor = new Color(143, 161, 179);
 private Color beigeColor  = new Color(240, 240, 223);
 private Color hoverColor = new Color(217, 217, 255);

 /**
  * One field shared by all buttons. It holds the background of the button most recently entered,
  * and mouseExited restores it, so it relies on enter and exit events arriving in pairs.
  */
 private Color savedBackground;

 /**
  * Maps grade strings to numeric strings. populateGradeMap fills it, and that happens only on the
  * mode-3 path of computeResults.
  */
 private Map gradeMap = new HashMap();

 QuestionSelector examData;
 ExamDatabase2 examStore;
 ExamFrame mainFrame;
 UserStore studentLookup;
 ExamRecord currentStudent;
 ResourceBundle bundle;

 HelpSet helpSet;
 HelpBroker helpBroker;

 /**
  * The order of steps matters. The bundle must be loaded before buildResultTable. buildResultTable
  * fills the score fields that the summary labels and charts read. buildBottomBar creates the
  * button fields that the styling blocks dereference.
  */
 public ExamResultPanel( ExamFrame mainFrame, ExamDatabase2 theExamStore, QuestionSelector theExamData)
 {
  this.examData = theExamData;
  this.examStore = theExamStore;
  this.mainFrame = mainFrame;

  helpSet   = mainFrame.getHelpSet();
  helpBroker = mainFrame.getHelpBroker();
  bundle = mainFrame.getBundle();
  mainFrame.setScreen(4);
  mainFrame.setDisplayMode(3);
  mainFrame.getMenuBarRef().setVisible(true);
  mainFrame.getHideMenuBarItem().setText(bundle.getString("hidemenubar"));
  mainFrame.getHideMenuBarItem().setEnabled(false);

  reportDialog = new MailReportFrame();

  // The exam id comes from static ExamFrame state; showReport and computeResults look the same
  // exam up again.
  int examNumber = ExamFrame.getExamId();
  ExamDefinition temp = examStore.getExam(examNumber);
  examType = temp.getTimeLimit();
  studentLookup = new UserStore();
  currentStudent = studentLookup.findUser(ExamFrame.getEmail());
  // This display name goes into the report text built later in computeResults.
  userName = this.currentStudent.getTitle() + " " + this.currentStudent.getRegistrationNumber();

  if(examType==0) examMode = bundle.getString("mockexam");
  else if(examType==1) examMode = bundle.getString("learnnow");
  else if(examType==2) examMode = bundle.getString("quickdrill");
  else if(examType==3) examMode = bundle.getString("adaptiveexam");

  setLayout(new BorderLayout());
  // Uses two rows: the question table with its summary bar on top, and the chart tabs below.
  contentPanel = new JPanel(new GridLayout(2,0));

  summaryPanel = new JPanel(new BorderLayout());

  // Must run before the labels below, because it ends in computeResults, which sets yourScore,
  // requiredScore, resultText and the grades.
  buildResultTable();

  questionTabs = new JTabbedPane();
  questionTabs.add(tableScrollPane,bundle.getString("qset"));
  questionTabs.setFont(this.labelFont);
  if(ExamApp.debug) System.out.println("after buildGradExamPanel Method");
  summaryPanel.add(questionTabs,BorderLayout.CENTER);

  timePanel = new JPanel();
  timePanel.setBackground(this.beigeColor);

  passingScoreLabel = new JLabel();
  passingScoreValueLabel = new JLabel();
  passingScoreValueLabel.setForeground(new Color(0,128,128));
  yourScoreLabel = new JLabel();
  yourScoreValueLabel = new JLabel();
  // Teal only when yourScore is strictly above requiredScore; for example, 70 against a required
  // 70 shows red here.
  if(yourScore>requiredScore) yourScoreValueLabel.setForeground(new Color(0,128,128));
  else yourScoreValueLabel.setForeground(Color.red);

  examModeLabel= new JLabel(bundle.getString("exammode"));
  // Assigned only for examType 0 to 3. The setForeground call below depends on one of these
  // branches having run.
  if(examType==0)examModeValueLabel=new JLabel(bundle.getString("mockexam"));
  else if(examType==1) examModeValueLabel=new JLabel(bundle.getString("learnnow"));
  else if(examType==2) examModeValueLabel=new JLabel(bundle.getString("quickdrill"));
  else if(examType==3) examModeValueLabel=new JLabel(bundle.getString("adaptiveexam"));

  examModeValueLabel.setForeground(new Color(0,128,128));

  // Mode 3 shows letter grades in these labels; the other modes show percentages.
  if(examType==3)
  {
   passingScoreLabel.setText(bundle.getString("pgrade"));
   passingScoreValueLabel.setText(passingGrade + " ");
   yourScoreLabel.setText(bundle.getString("ygrade"));
   yourScoreValueLabel.setText(yourGrade + " ");
  }
  else
  {
   passingScoreLabel.setText(bundle.getString("pscore"));
   passingScoreValueLabel.setText(requiredScore + " % ");
   yourScoreLabel.setText(bundle.getString("yscore"));
   yourScoreValueLabel.setText(yourScore + " %");
  }

   resultLabel = new JLabel();
   resultValueLabel = new JLabel();
   // Compares against the localized pass string, so the colour follows whichever language bundle
   // is loaded.
   if(resultText.equals(bundle.getString("pass")))
   {
    resultValueLabel.setForeground(new Color(0,128,128));
   }
   else
   {
    resultValueLabel.setForeground(Color.red);
   }
   resultLabel.setText(bundle.getString("result"));
   resultValueLabel.setText(resultText);

   // Places the mode on the left, the scores in the centre and pass/fail on the right, all on the
   // beige background.
   summaryBar = new JPanel(new BorderLayout());
   summaryBar.setBackground(this.beigeColor);

   JPanel oneSummaryPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
   oneSummaryPanel.setBackground(this.beigeColor);
   oneSummaryPanel.add(examModeLabel);
   oneSummaryPanel.add(examModeValueLabel);
   JPanel twoSummaryPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
   twoSummaryPanel.setBackground(this.beigeColor);

   twoSummaryPanel.add(passingScoreLabel);
   twoSummaryPanel.add(passingScoreValueLabel);
   twoSummaryPanel.add(yourScoreLabel);
   twoSummaryPanel.add(yourScoreValueLabel);
   JPanel threeSummaryPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
   threeSummaryPanel.setBackground(this.beigeColor);
   threeSummaryPanel.add(resultLabel);
   threeSummaryPanel.add(resultValueLabel);

    summaryBar.add(oneSummaryPanel,BorderLayout.WEST);
    summaryBar.add(twoSummaryPanel,BorderLayout.CENTER);
    summaryBar.add(threeSummaryPanel,BorderLayout.EAST);

    summaryPanel.add(summaryBar,BorderLayout.SOUTH);

   contentPanel.add(summaryPanel);

  sectionTabs = new JTabbedPane();
  // The overall tab charts the required percentage against the obtained one.
  overallPanel = new ScoreChartPanel(requiredScore,yourScore);
  overallPanel.setBackground(this.whiteColor);
  sectionTabs.add(overallPanel,bundle.getString("taboverall"));
  sectionTabs.setFont(this.labelFont);

  // These booleans are passed positionally to BarChartPanel, and the argument order differs per
  // tab. Section 1 and the first split tab get (true,false,false), section3View gets
  // (false,true,false) and section4View gets (false,false,true).
  boolean isVertical = false;
  boolean flag = false;
  boolean flag2 = false;

  // section charts hold up to 8 sections per tab
  if(sectionCount<=8)
  {
   isVertical = true;
   section1Container = new JPanel(new BorderLayout());
   section1Container.setBackground(this.whiteColor);
   section1View = new BarChartPanel(sectionScores,sectionNames,isVertical,flag,flag2);
   section1View.setBackground(this.whiteColor);

   flag = false;
   section1Container.add(this.section1View,BorderLayout.CENTER);
   sectionTabs.add(section1Container,bundle.getString("tabbysec"));
  }
  else if(sectionCount>8 && sectionCount<=16)
  {
   // With 9 to 16 sections, the first 8 go to one tab and the rest to a second. For example, 12
   // sections put indexes 0 to 7 in tab one and 8 to 11 in tab two.
   isVertical=true;
   int newsectionCount=8;
   int[] scores=new int[8];
   String[] names=new String[8];
   for(int i1=0;i1<newsectionCount;i1++)
   {
    scores[i1]=sectionScores[i1];
    names[i1]=sectionNames[i1];
   }
   section2Container = new JPanel(new BorderLayout());
   section2Container.setBackground(this.whiteColor);
   section2View = new BarChartPanel(scores,names,isVertical,flag,flag2);
   section2View.setBackground(this.whiteColor);
   flag=false;
   section2Container.add(this.section2View,BorderLayout.CENTER);
   sectionTabs.add(section2Container,bundle.getString("tabbysec1"));

   isVertical=true;
   // The second tab's arrays are exactly as long as the remaining sections, so 12 sections give
   // length 4.
   newsectionCount=sectionCount-8;
   scores=new int[sectionCount-8];
   names=new String[sectionCount-8];


   for(int i1=0;i1<newsectionCount;i1++)
   {
    scores[i1]=sectionScores[i1+8];
    names[i1]=sectionNames[i1+8];
   }
   section3Container = new JPanel(new BorderLayout());
   section3Container.setBackground(this.whiteColor);
   flag2=true;
   section3View = new BarChartPanel(scores,names,flag,flag2,flag);
   section3View.setBackground(this.whiteColor);
   flag2=false;
   section3Container.add(this.section3View,BorderLayout.CENTER);
   sectionTabs.add(section3Container,bundle.getString("tabbysec2"));
  }
  else if(sectionCount>16)
  {
//2ndTab-category 1
   isVertical=true;
   // Above 16 sections, the first two chart tabs take indexes 0 to 7 and 8 to 15.
   int newsectionCount=8;
   int[] scores=new int[8];
   String[] names=new String[8];
   for(int i1=0;i1<newsectionCount;i1++)
   {
    scores[i1]=sectionScores[i1];
    names[i1]=sectionNames[i1];
   }
   section2Container = new JPanel(new BorderLayout());
   section2Container.setBackground(this.whiteColor);
   section2View = new BarChartPanel(scores,names,isVertical,flag,flag2);
   section2View.setBackground(this.whiteColor);
   flag=false;
   section2Container.add(this.section2View,BorderLayout.CENTER);
   sectionTabs.add(section2Container,bundle.getString("tabbysec1"));

//3rd tab - category2
   isVertical=true;
   // newsectionCount is still 8 here, so this loop copies indexes 8 to 15.
   scores=new int[8];
   names=new String[8];

   for(int i1=0;i1<newsectionCount;i1++)
   {
    scores[i1]=sectionScores[i1+8];
    names[i1]=sectionNames[i1+8];
   }
   section3Container = new JPanel(new BorderLayout());
   section3Container.setBackground(this.whiteColor);
   flag2=true;
   section3View = new BarChartPanel(scores,names,flag,flag2,flag);
   section3View.setBackground(this.whiteColor);
   flag2=false;
   section3Container.add(this.section3View,BorderLayout.CENTER);
   sectionTabs.add(section3Container,bundle.getString("tabbysec2"));
//4th tab - category3
   int newsectionCount3 = sectionCount - 16;
   // The last tab's arrays always have length 8. With 19 sections, entries 0 to 2 hold indexes 16
   // to 18, and the rest keep 0 scores and null names.
   int[] lastScores=new int[8];
   String[] lastNames=new String[8];

   for(int i1=0;i1<newsectionCount3;i1++)
   {
    lastScores[i1]=sectionScores[i1+16];
    lastNames[i1]=sectionNames[i1+16];
   }

   section4Container = new JPanel(new BorderLayout());
   section4Container.setBackground(this.whiteColor);
   flag=false;
   flag2=true;
   section4View = new BarChartPanel(lastScores,lastNames,flag,flag,flag2);
   section4View.setBackground(this.whiteColor);
   flag=false;
   section4Container.add(this.section4View,BorderLayout.CENTER);
   sectionTabs.add(section4Container,bundle.getString("tabbysec3"));
  }

  contentPanel.add(sectionTabs);

  add(contentPanel,BorderLayout.CENTER);

  // Creates every button field; the font, colour and listener blocks below would fail on null
  // without it.
  buildBottomBar();
  add(this.bottomPanel,BorderLayout.SOUTH);

  resultLabel.setFont(this.labelFont);
  passingScoreLabel.setFont(this.labelFont);
  yourScoreLabel.setFont(this.labelFont);
  examModeLabel.setFont(this.labelFont);
  resultValueLabel.setFont(this.labelFont);
  passingScoreValueLabel.setFont(this.labelFont);
  yourScoreValueLabel.setFont(this.labelFont);
  examModeValueLabel.setFont(this.labelFont);

  saveButton.setFont(this.labelFont);
  historyButton.setFont(this.labelFont);
  emailButton.setFont(this.labelFont);
  printResultButton.setFont(this.labelFont);
  sendResultButton.setFont(this.labelFont);
  incorrectButton.setFont(this.labelFont);
  mainButton.setFont(this.labelFont);
  helpButton.setFont(this.labelFont);
  contextualHelpButton.setFont(this.labelFont);

  saveButton.setBackground(this.buttonColor);
  historyButton.setBackground(this.buttonColor);
  emailButton.setBackground(buttonColor);
  printResultButton.setBackground(buttonColor);
  sendResultButton.setBackground(buttonColor);
  incorrectButton.setBackground(buttonColor);
  mainButton.setBackground(buttonColor);
  helpButton.setBackground(buttonColor);
  contextualHelpButton.setBackground(buttonColor);

  saveButton.setBorderPainted(false);
  historyButton.setBorderPainted(false);
  emailButton.setBorderPainted(false);
  printResultButton.setBorderPainted(false);
  sendResultButton.setBorderPainted(false);
  incorrectButton.setBorderPainted(false);
  mainButton.setBorderPainted(false);
  helpButton.setBorderPainted(false);
  contextualHelpButton.setBorderPainted(false);

  saveButton.setFocusPainted(false);
  historyButton.setFocusPainted(false);
  emailButton.setFocusPainted(false);
  printResultButton.setFocusPainted(false);
  sendResultButton.setFocusPainted(false);
  incorrectButton.setFocusPainted(false);
  mainButton.setFocusPainted(false);
  helpButton.setFocusPainted(false);
  contextualHelpButton.setFocusPainted(false);

  // Mouse listeners drive the hover colour through mouseEntered and mouseExited.
  saveButton.addMouseListener(this);
  historyButton.addMouseListener(this);
  emailButton.addMouseListener(this);
  printResultButton.addMouseListener(this);
  sendResultButton.addMouseListener(this);
  incorrectButton.addMouseListener(this);
  mainButton.addMouseListener(this);
  helpButton.addMouseListener(this);
  contextualHelpButton.addMouseListener(this);

  summaryPanel.setBackground(this.accentColor);
  contentPanel.setBackground(accentColor);

  // Pressing the help key anywhere in the frame opens the "intro" topic.
  helpBroker.enableHelpKey(mainFrame.getRootPane(), "intro", helpSet);
  // Clicking the help button shows help for the source's ID; the contextual button lets the user
  // click a component first and then shows its help.
  helpButton.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
  contextualHelpButton.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));

  // Each mnemonic activates its button with Alt plus the letter.
  this.emailButton.setMnemonic(KeyEvent.VK_R);
  this.helpButton.setMnemonic(KeyEvent.VK_L);
  this.printResultButton.setMnemonic(KeyEvent.VK_P);
  this.sendResultButton.setMnemonic(KeyEvent.VK_S);
  this.saveButton.setMnemonic(KeyEvent.VK_E);
  this.historyButton.setMnemonic(KeyEvent.VK_I);
  this.incorrectButton.setMnemonic(KeyEvent.VK_N);
  this.mainButton.setMnemonic(KeyEvent.VK_M);

  // contextualHelpButton is not added here, so it responds only through its CSH tracking listener.
  saveButton.addActionListener(this);
  historyButton.addActionListener(this);
  emailButton.addActionListener(this);
  helpButton.addActionListener(this);
  incorrectButton.addActionListener(this);
  printResultButton.addActionListener(this);
  sendResultButton.addActionListener(this);
  mainButton.addActionListener(this);
}
/**
 * Lays out two button rows separated by a line. The top row holds the report actions on the left
 * and save/history on the right; the bottom row holds help on the left and incorrect/main
 * navigation on the right.
 */
private void buildBottomBar()
{

  bottomPanel = new JPanel(new BorderLayout());
  bottomPanel.setBackground(this.headerColor);

  topButtonPanel = new JPanel(new BorderLayout());
  topButtonPanel.setBackground(headerColor);

  leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  leftButtonPanel.setBackground(headerColor);
  // historyButton is built first because its preferred size serves as the size of most buttons
  // created after it.
  historyButton = new JButton(bundle.getString("ehistory"));
  historyButton.setMargin(new Insets(0, 0, 0, 0));
  historyButton.setToolTipText(bundle.getString("toolmsg8"));
  emailButton = new JButton(bundle.getString("email"));
  // Pinning the preferred size fixes the width computed from the current label text.
  historyButton.setPreferredSize(historyButton.getPreferredSize());
  emailButton.setMargin(new Insets(0, 0, 0, 0));
  emailButton.setToolTipText(bundle.getString("toolmsg9"));
  leftButtonPanel.add(emailButton);
  printResultButton = new JButton(bundle.getString("presult"));
  printResultButton.setPreferredSize(historyButton.getPreferredSize());
  printResultButton.setMargin(new Insets(0, 0, 0, 0));
  printResultButton.setToolTipText(bundle.getString("toolmsg10"));
  sendResultButton = new JButton(bundle.getString("sresult"));
  sendResultButton.setPreferredSize(historyButton.getPreferredSize());
  sendResultButton.setMargin(new Insets(0, 0, 0, 0));
  sendResultButton.setToolTipText(bundle.getString("toolmsg19"));
  leftButtonPanel.add(printResultButton);
  leftButtonPanel.add(sendResultButton);

  topButtonPanel.add(leftButtonPanel,BorderLayout.WEST);

  rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  rightButtonPanel.setBackground(headerColor);

  saveButton = new JButton(bundle.getString("saveexam"));
  saveButton.setPreferredSize(historyButton.getPreferredSize());
  saveButton.setMargin(new Insets(0, 0, 0, 0));
  saveButton.setToolTipText(bundle.getString("toolmsg11"));
  rightButtonPanel.add(saveButton);
  rightButtonPanel.add(historyButton);
  // Admin record 0 decides availability: isReviewMode() enables printing and isShowHints() enables
  // saving the exam.
  ExamState admin = new AdminStore().getAdmin(0);
  printResultButton.setEnabled(admin.isReviewMode());
  saveButton.setEnabled(admin.isShowHints());

  topButtonPanel.add(rightButtonPanel,BorderLayout.EAST);

  bottomPanel.add(topButtonPanel,BorderLayout.NORTH);
  bottomPanel.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL),
  BorderLayout.CENTER);

  helpBar= new JPanel(new BorderLayout());
  helpBar.setBackground(headerColor);

  helpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  helpPanel.setBackground(headerColor);

  helpButton = new JButton(bundle.getString("help"));
  helpButton.setPreferredSize(historyButton.getPreferredSize());
  helpButton.setMargin(new Insets(0,0,0,0));
  helpButton.setToolTipText(bundle.getString("toolmsg4"));

  contextualHelpButton = new JButton(new ImageIcon(bundle.getString("gifcontextualhelp16")));
  contextualHelpButton.setToolTipText(bundle.getString("toolmsg5"));
  contextualHelpButton.setMargin(new Insets(0,0,0,0));

  helpPanel.add(helpButton);
  helpPanel.add(contextualHelpButton);

  helpBar.add(helpPanel,BorderLayout.WEST);

  navigationPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  navigationPanel.setBackground(headerColor);
  incorrectButton = new JButton(bundle.getString("rincorr"));
  incorrectButton.setMargin(new Insets(0,0,0,0));
  incorrectButton.setToolTipText(bundle.getString("toolmsg12"));
  // The review-incorrect button is hidden in modes 1 and 2, matching the double-click rule in the
  // result table.
  if(examType==1||examType==2) incorrectButton.setVisible(false);
  navigationPanel.add(incorrectButton);
  ImageIcon homeIcon = new ImageIcon(bundle.getString("gifhome16"));
  mainButton = new JButton(bundle.getString("main"),homeIcon);
  mainButton.setVerticalTextPosition(AbstractButton.CENTER);
  mainButton.setHorizontalTextPosition(AbstractButton.RIGHT);
  mainButton.setPreferredSize(historyButton.getPreferredSize());
  // This second call replaces the first, so mainButton ends up the size of incorrectButton.
  mainButton.setPreferredSize(incorrectButton.getPreferredSize());
  mainButton.setMargin(new Insets(0,0,0,0));
  mainButton.setToolTipText(bundle.getString("toolmsg6"));
  navigationPanel.add(mainButton);

  helpBar.add(navigationPanel,BorderLayout.EAST);
  bottomPanel.add(helpBar,BorderLayout.SOUTH);

}
/**
 * Dispatches on the event source. Each navigating branch clears ExamFrame.mainPanel, installs a
 * new panel and calls validate so the new layout is shown.
 */
public void actionPerformed(ActionEvent e)
{
  if(e.getSource().equals(mainButton))
  {
      // Leaving for the main menu turns off menu actions that apply only to an exam in progress.
      mainFrame.disablePrint();
      mainFrame.disableSave();
      mainFrame.disableMain();
      mainFrame.disableLoadExam();
      mainFrame.disableCancel();
      mainFrame.disableHistory();
      mainFrame.disableTips();

      ExamFrame.mainPanel.removeAll();
      ExamFrame.mainPanel.setLayout(new BorderLayout());
      ExamFrame.mainPanel.add(new MainMenuPanel(mainFrame,examStore,examData),BorderLayout.CENTER);
      ExamFrame.mainPanel.validate();
  }
  else if(e.getSource().equals(historyButton))
  {
      // The main-menu action is enabled here, unlike the main-button branch, so the user can get
      // back from the history screen.
      mainFrame.enableMain();
      mainFrame.disableLoadExam();
      mainFrame.disableCancel();
      mainFrame.disableHistory();
      mainFrame.disableTips();

      ExamFrame.mainPanel.removeAll();
      ExamFrame.mainPanel.setLayout(new BorderLayout());
      ExamFrame.mainPanel.add(new ExamHistoryPanel(mainFrame,examStore,examData),BorderLayout.CENTER);
      ExamFrame.mainPanel.validate();
  }
  else if(e.getSource().equals(emailButton))
  {
    emailReport();
  }
  else if(e.getSource().equals(printResultButton))
  {
    this.showReport();
  }
  else if(e.getSource().equals(sendResultButton))
  {
   this.saveReportToFile();
  }
  else if(e.getSource().equals(saveButton))
  {
      saveExam();

  }
  else if (e.getSource().equals(incorrectButton))
  {
      // With no incorrect answers the panel stays in place and only a message is shown.
      if(this.incorrectCount==0)
      {
       JOptionPane.showMessageDialog(this,
	                                              "There are no incorrect questions.",null,JOptionPane.INFORMATION_MESSAGE);

	                 return;
      }

	               mainFrame.enableMain();
	               mainFrame.disableCancel();
	               mainFrame.setDisplayMode(3);
	               // Called with 3, matching the display mode just set, so the first incorrect
	               // index is stored in ExamFrame before ExamPanel3 is built.
	               goToFirstIncorrect(3);
	               ExamFrame.mainPanel.removeAll();
	           ExamFrame.mainPanel.setLayout(new BorderLayout());
	               ExamFrame.mainPanel.add(new ExamPanel3(mainFrame,examStore,examData,mainFrame.getDisplayMode()),BorderLayout.CENTER);
	               ExamFrame.mainPanel.validate();
	  }
  else if(e.getSource().equals(helpButton))
  {
   // Sets "intro" as the help ID on both the root pane and the button. The CSH listener added in
   // the constructor reads it on the same click.
   CSH.setHelpIDString(mainFrame.getRootPane(), "intro");
   CSH.setHelpIDString(helpButton, "intro");
  }
}
/**
 * Re-reads the student, the exam and admin record 0, then passes them with the per-section arrays
 * and overall scores to ScoreReportPrinter. The printer's constructor does the work and the object
 * is not kept.
 */
public void showReport()
{
 ExamRecord currentStudent = new UserStore().findUser(ExamFrame.getEmail());
 int number = ExamFrame.getExamId();
 ExamDefinition currentExam = examStore.getExam(number);
 AdminStore adminStore = new AdminStore();
 ExamState admin = adminStore.getAdmin(0);

 String logoString = bundle.getString("gifprintlogo");
 String title = currentExam.getTitle();
 String topic = currentExam.getTopic();
 String studentName = currentStudent.getTitle() + " " + currentStudent.getRegistrationNumber();
 // Uses the record's getExamName() value as the id field and getSiteNumber() as the details field.
 String studentId = currentStudent.getExamName();
 String studentDetails = currentStudent.getSiteNumber();
 String examTitleText = admin.getExamTitleText();

 new ScoreReportPrinter(logoString, title, studentName, studentId, studentDetails, examTitleText,topic, sectionTotals,sectionCorrect,sectionNames,sectionCount,correctCount,totalQuestions,requiredScore,yourScore,resultText);
}
/**
 * In mode 3, passes the index of the first question that is not isCorrect() to
 * ExamFrame.setQuestionIndex. If every question is correct, nothing is set.
 */
private void goToFirstIncorrect(int displayMode)
{
 if(displayMode==3)
 {
  for(int i=0;i<examData.getSelectedCount();i++)
  {
   Question currentQuestion = examData.getQuestion(i);
   if(currentQuestion.isCorrect()==false)
   {
    ExamFrame.setQuestionIndex(i);
    break;
   }
  }
 }
}
/**
 * Takes mail settings from the first admin record whose getStudentName() equals "1".
 * getStudentId() supplies the SMTP host and getExamVersion() the sender, which also goes in as Cc.
 * If no record matches, host, sender and recipient all stay empty strings.
 */
public void emailReport()
{
 AdminStore adminStore = new AdminStore();
 int adminCount = adminStore.getAdminCount();
 ExamState currentAdmin = new ExamState();
 String title = "1";
 String smtpHost = "";
 String from="";
 String to="";

 for(int i=0;i<adminCount;i++)
 {
  currentAdmin = adminStore.getAdmin(i);
  if(title.equals(currentAdmin.getStudentName()))
  {
   smtpHost = currentAdmin.getStudentId();
   from = currentAdmin.getExamVersion();
   to = ExamFrame.getEmail();
   break;
  }
 }

 reportDialog.setSmtpHost(smtpHost);
 reportDialog.setFrom(from);
 reportDialog.setTo(to);
 reportDialog.setCc(from);
 reportDialog.setSubject(bundle.getString("ereport"));
 reportDialog.setBody(reportText);
 // Centres the dialog on screen. On a 1280x800 screen, x = 640-285 = 355 and y = 400-275 = 125.
 int dialogWidth=570; int dialogHeight=550;

 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	        reportDialog.setBounds(screenSize.width/2-dialogWidth/2,screenSize.height/2-dialogHeight/2,dialogWidth,dialogHeight);
    reportDialog.showWindow();

}
/**
 * Serializes four objects in a fixed order: the exam id as a string, the user email, examStore and
 * examData. Whatever loads the file must read them back in that order. Errors are printed to the
 * console; no dialog is shown.
 */
public void saveExam()
{
 JFileChooser chooser = new JFileChooser();
 ExamFileFilter filter = new ExamFileFilter();
 chooser.addChoosableFileFilter(filter);
 int appr = chooser.showSaveDialog( this );

 if ( appr == JFileChooser.APPROVE_OPTION ) {
       File f = chooser.getSelectedFile();
       String filePath = f.getPath();

  // if we have a filename, save the file..
  if ( filePath != null && filePath.length() != 0 ) {
   try {

	    // FileOutputStream replaces any existing file at the chosen path.
	    FileOutputStream fos = new FileOutputStream( filePath );
	    ObjectOutputStream out = new ObjectOutputStream( fos );
	    String examId = String.valueOf(ExamFrame.getExamId());
	    String username = ExamFrame.getEmail();
	    out.writeObject(examId);
	    out.writeObject(username);
  	    out.writeObject(examStore);
	    out.writeObject(examData);


	    out.flush();
	    out.close();
	    fos.close();
	    if(ExamApp.debug)
	    System.out.println( "Saving: " + f.getName() +
										".\n");

	   } catch( Exception e ) {
		      System.out.println(
		       "Problem in Saving Test to file: " + filePath + "\n\n");
		      e.printStackTrace();
   }
  }
 } else if(ExamApp.debug)  System.out.println("Save command cancelled by user.\n");
}
/**
 * Builds one table row per question index from 0 up to the computed count, wraps the rows in a
 * sortable model, and ends by calling computeResults.
 */
private void buildResultTable()
{
 int totalNumQuestions=0;
 if(examType==0)
 {
  totalNumQuestions = examData.getSelectedCount();
  }
 else if(examType==1)
 {
  totalNumQuestions = examData.getSelectedCount();
 }
 else if(examType==2)
 {
  totalNumQuestions = examData.getSelectedCount();
 }
 else if(examType==3)
 {
  // Mode 3 counts the partially correct questions and uses that count as the number of rows,
  // taking questions from index 0 upward.
  for(int i=0;i<examData.getSelectedCount();i++)
  {
   Question currentQuestion = examData.getQuestion(i);
   if(currentQuestion.isPartiallyCorrect()==true) totalNumQuestions++;
  }
  // Keeps at least one row, since ResultTableModel.getColumnClass reads row 0.
  if(totalNumQuestions==0)totalNumQuestions=1;
 }

  if(ExamApp.debug) System.out.println("totalNumQuestions = "+totalNumQuestions);
  String[] resultColumnNames = { bundle.getString("tabqnum"),
			 bundle.getString("tabsecnm"),
			 bundle.getString("tablevel"),
				     bundle.getString("tabcorrect"),
				     bundle.getString("tabstatus"),
				     bundle.getString("tabtype")
				   };

	 Object[][] resultTableData = new Object[totalNumQuestions][resultColumnNames.length];
 Question currentQuestion = null;

  for(int i=0;i<totalNumQuestions;i++)
  {
   currentQuestion = examData.getQuestion(i);
   // Column 0 holds the 1-based question number. The double-click handler reads it back to find
   // the question after the rows are sorted.
   resultTableData[i][0]=new Integer(i+1);
   resultTableData[i][1]=new String(currentQuestion.getHint());
   // getFlag() values 0 to 3 map to level labels; any other value shows "unknown".
   switch(currentQuestion.getFlag())
   {
    case 0:
		    resultTableData[i][2]=bundle.getString("level1");
		    break;
    case 1:
		    resultTableData[i][2]=bundle.getString("level2");
		    break;
    case 2:
		    resultTableData[i][2]=bundle.getString("level3");
		    break;
    case 3:
		 resultTableData[i][2]=bundle.getString("level4");
		    break;
    default: resultTableData[i][2]=bundle.getString("unknown");
   }

   // Boolean cells let JTable's default renderer draw check boxes for the correct and status
   // columns.
   resultTableData[i][3]=new Boolean(currentQuestion.isCorrect());
   resultTableData[i][4]=new Boolean(currentQuestion.isPartiallyCorrect());
   // getQuestionType() values 0 to 9 map to qtype1 to qtype10; anything else shows "unknown".
   switch(currentQuestion.getQuestionType())
	            {
		                case 0:
		                resultTableData[i][5]=bundle.getString("qtype1");
		                break;
		                case 1:
		                resultTableData[i][5]=bundle.getString("qtype2");
		                break;
		                case 2:
		                resultTableData[i][5]=bundle.getString("qtype3");
		                break;
			  case 3:
			  resultTableData[i][5]=bundle.getString("qtype4");
			  break;
			  case 4:
			  resultTableData[i][5]=bundle.getString("qtype5");
			  break;
			  case 5:
			  resultTableData[i][5]=bundle.getString("qtype6");
			  break;
			  case 6:
			  resultTableData[i][5]=bundle.getString("qtype7");
			  break;
			  case 7:
			  resultTableData[i][5]=bundle.getString("qtype8");
			  break;
			  case 8:
			  resultTableData[i][5]=bundle.getString("qtype9");
			  break;
			  case 9:
			  resultTableData[i][5]=bundle.getString("qtype10");
			  break;
			  default:resultTableData[i][5]=bundle.getString("unknown");
			  }
	       }

 ResultTableModel resultModel = new ResultTableModel(this,resultColumnNames,resultTableData);

  // TableSorter sits between the model and the JTable, and its header listener makes column header
  // clicks re-sort the view.
  TableSorter sorter = new TableSorter(resultModel);
  resultTable = new JTable(sorter);
  sorter.installHeaderListener(resultTable);
  resultTable.setBackground(whiteColor);
  resultTable.addMouseListener(new MouseAdapter()
  {
   public void mousePressed(MouseEvent e)
   {
    // A double click opens the selected question in ExamPanel3, except in modes 1 and 2.
    if(e.getClickCount()==2)
             {
	if(examType==1 || examType==2) return;	/* no jump to a question in learn now or quick drill */
	mainFrame.disableCancel();

	ExamPanel3 examPanel = new ExamPanel3(mainFrame,examStore,examData,mainFrame.getDisplayMode());
     // the view row differs from the question after a sort; column 0 holds its number
     int selected = ((Integer) resultTable.getValueAt(resultTable.getSelectedRow(), 0)).intValue() - 1;
     examPanel.setCurrentIndex(selected);
     examPanel.showQuestion(selected);
     ExamFrame.mainPanel.removeAll();
     ExamFrame.mainPanel.setLayout(new BorderLayout());

     ExamFrame.mainPanel.add(examPanel,BorderLayout.CENTER);
     ExamFrame.mainPanel.validate();
    }
   }
  });

	 tableScrollPane = new JScrollPane(resultTable);
  tableScrollPane.setBackground(this.whiteColor);
	 tableScrollPane.setViewportView(resultTable);
	 // Column widths come from the model's sampleRow rather than from the real data.
	 sizeColumns(this.resultTable,resultModel);

 computeResults();
}
/**
 * Works out overall and per-section results and the pass/fail text. On the first call in a session
 * it also writes the history, and it always builds reportText. Mode 3 scores by letter grade
 * through gradeMap; the other modes use the rounded percentage of correct answers.
 */
private void computeResults()
{
 // getLastActivity() is treated as a count of seconds and formatted as hh:mm:ss.
 String timeElapsed = formatElapsed(this.mainFrame.getLastActivity());
 if(ExamApp.debug)System.out.println("Today's date= "+getCurrentDate());
 if(ExamApp.debug)System.out.println("Time Elapsed= "+timeElapsed);
 int numAnswered = 0;
 int sectionNumber = 0;

 Date date = new Date();
 int number = ExamFrame.getExamId();
	        ExamDefinition currentExam = examStore.getExam(number);

	        Vector sections = currentExam.getSections();
	        // The section count comes from the exam definition, not from the questions, and every
	        // per-section array is sized to it.
	        sectionCount = sections.size();
             if(ExamApp.debug)System.out.println("no of sections: "+sectionCount);

	        sectionTotals = new int[sectionCount];
	        sectionScores = new int[sectionCount];
	        sectionNames = new String[sectionCount];
  sectionIncorrect = new int[sectionCount];
  sectionCorrect  = new int[sectionCount];
  sectionAnswered = new int[sectionCount];
  sectionUnanswered = new int[sectionCount];

  if(examType==3)
  {
   // totalQuestions starts at 0 and is only incremented here, so this method is meant to run once
   // per panel.
   for(int i=0;i<examData.getSelectedCount();i++)
   {
    Question currentQuestion = examData.getQuestion(i);
    if(currentQuestion.isPartiallyCorrect()==true) totalQuestions++;
   }

   // Must run before the lookups here and at the learner's grade below; an unmapped grade yields
   // null, and parseInt then throws.
   populateGradeMap();
   String stgrd = (String)gradeMap.get(currentExam.getExamType());
   if(ExamApp.debug)System.out.println("stgrd ="+stgrd);
   // grades map to 1..12, scaled to a percentage
   requiredScore = Integer.parseInt(stgrd)*100/12;
   passingGrade = currentExam.getExamType();
  }
  else
  {
 totalQuestions = examData.getSelectedCount();
 // Outside mode 3 the passing percentage comes straight from getElapsedSeconds().
 requiredScore = currentExam.getElapsedSeconds();
  }

           // getScore() serves as the 1-based section number. For example, a value of 2 updates
           // index 1. A value of 0 or less still counts toward the overall totals but skips every
           // section tally.
           for(int i=0;i<totalQuestions;i++)
           {
               Question currentQuestion = examData.getQuestion(i);
               sectionNumber = currentQuestion.getScore();
              if(currentQuestion.isPartiallyCorrect() == true)
               {
                  ++numAnswered;
                  if(sectionNumber>0) sectionAnswered[sectionNumber-1]++;
               }
               if (currentQuestion.evaluate() == true) {
                  ++correctCount;
                  if(sectionNumber>0) sectionCorrect[sectionNumber-1]++;
              }
              if(sectionNumber>0) sectionTotals[sectionNumber-1]++;
              else
              {
               if(ExamApp.debug)System.out.println("GradExam:Zero/Negative Section Number");
              }
           }
   // Unattempted means not partially correct, counted over the same totalQuestions.
   int numUnattempted =  totalQuestions-numAnswered;
   incorrectCount = totalQuestions-correctCount;
   if(ExamApp.debug)System.out.println("numcorrect= "+correctCount);
  if(examType==3)
  {
   // Reads the learner's grade from the static ExamPanel3.grade.
   String grd = ExamPanel3.grade;
   String stgrd = (String)gradeMap.get(grd);
   if(ExamApp.debug)System.out.println("stgrd ="+stgrd);
   // Zero correct answers forces a score of 0 whatever the grade says.
   if(correctCount==0) yourScore = 0;
   else
   {
    // For example, grade "B" maps to 8, and 8*100/12 = 800/12 = 66 after integer division.
    yourScore = Integer.parseInt(stgrd)*100/12;
   }
   yourGrade = grd;
  }
  else
  {
 // The percentage is rounded: 2 of 3 correct gives 67. A totalQuestions of zero gives 0.
 yourScore = (int)Math.round( (100.0 * correctCount)/ totalQuestions);
 if(ExamApp.debug)System.out.println("yourscore= "+yourScore);
  }
  // Equality passes: a score of 70 against a required 70 gives the pass text.
  if(yourScore>=requiredScore) resultText = bundle.getString("pass");
  else resultText = bundle.getString("fail");

   String summary = "Time :  " + date + "\n";
   summary = summary + "Required Score: = " + requiredScore + "%" + "\n";
	           summary = summary + "Your Score: =    " + yourScore + "%" + "\n";
   summary = summary + "Grade:    " + resultText + "\n";
   if(ExamApp.debug)System.out.println(summary);


	        // For each section, incorrect is total minus correct and unanswered is total minus
	        // answered. The percentage is truncated, so 2 of 3 gives 66, unlike the rounded 67
	        // overall. A section with no questions scores 0, and names come from the exam's
	        // sections in order.
	        for (int j = 0; j < sectionCount; j++) {
		      PossessionSection currentSection = (PossessionSection)sections.elementAt(j);
		      String sectionName = currentSection.getSection();
	        sectionIncorrect[j]=sectionTotals[j]-sectionCorrect[j];
	        sectionUnanswered[j] = sectionTotals[j]-sectionAnswered[j];
		    int percentScore;
            if(sectionTotals[j]!=0)
            {
             percentScore = (100*sectionCorrect[j])/sectionTotals[j];
		         sectionScores[j] = percentScore;
		        }
		      else sectionScores[j] = 0;
		      sectionNames[j] = sectionName;
	        }

        // The session flag is set before writing, so showing results again in the same session
        // adds no duplicate history entry.
        if(MainMenuPanel.getSessionFlag()==false)
      {
       MainMenuPanel.setSessionFlag(true);
       // The record's setters are filled as written: setSection gets the required score, setOrder
       // the obtained score, setTime the correct count, setLimit the unattempted count,
       // setAttempts the total and setTag the elapsed time. Whatever reads the history must use
       // the same mapping.
       QuestionRecord ehr = new QuestionRecord();
       ehr.setText(ExamFrame.getEmail());
       ehr.setImage(currentExam.getTopic());
       ehr.setPoints(currentExam.getTimeLimit());
       ehr.setExplanation(getCurrentDate());
       ehr.setAnswer(getCurrentTime());
       
       ehr.setSection(requiredScore);
       ehr.setOrder(yourScore);
       ehr.setTime(correctCount);
       ehr.setLimit(numUnattempted);
       ehr.setAttempts(totalQuestions);
       ehr.setTag(timeElapsed);
       
      		    // Appends the record first to the encrypted store and then to the plain-text log.
      		    saveExamHistory(ehr);
      		    saveHistoryText(ehr);
      }

	// getLevel() values 1 to 3 get named levels; any other value is reported as "General".
	String level = "General";
	if(currentExam.getLevel()==1) level="Beginner";
	else if(currentExam.getLevel()==2) level="Intermediate";
	else if(currentExam.getLevel()==3) level="Advanced";

	reportText =  new StringBuffer( "Exam Report.......: ").append(currentExam.getTitle()).append("\n")
          .append("========================================================").append("\n")
		     .append("EXAM DETAILS").append("\n")
		     .append("========================================================").append("\n")
		     .append("Exam..............: ").append(currentExam.getSubject()).append("\n")
		     .append("Date..............: ").append(new Date()).append("\n")
       .append("User..............: ").append(this.userName).append("\n")
		    .append("Email.............: ").append(ExamFrame.getEmail()).append("\n")
		    .append("Exam Mode.........: ").append(this.examMode).append("\n")
		    .append("Difficulty Level..: ").append(level).append("\n")
      .append("Time Elapsed......: ").append(timeElapsed).append("\n").append("\n")
          .append("========================================================").append("\n")
		     .append("OVERALL SCORE ").append("\n")
	      .append("========================================================").append("\n")
		     .append("Your Score........: ").append(yourScore).append("%").append("\n")
		     .append("Passing Score.....: ").append(requiredScore).append("%").append("\n")
		     .append("Grade.............: ").append(resultText).append("\n")
		     .append("Total Questions...: ").append(totalQuestions).append("\n")
		     .append("Attempted.........: ").append(numAnswered).append("\n")
		     .append("Unattempted.......: ").append(numUnattempted).append("\n")
		     .append("Correct...........: ").append(correctCount).append("\n")
            .append("Incorrect.........: ").append(incorrectCount).append("\n").append("\n")

          .append("========================================================").append("\n")
          .append("REPORT BY SECTION ").append("\n")
	      .append("========================================================").append("\n").toString();

     // Appends one block per section with its score and its answered, unanswered, correct and
     // incorrect counts, in section order.
     for (int j = 0; j < sectionCount; j++)
        {
         reportText = new StringBuffer(reportText)
         .append("* ").append(sectionNames[j]).append("\n")
		       .append("Score: ").append(sectionScores[j]).append("%").append(" - ( Answered:").append(sectionAnswered[j]).append(" ")
		                        .append("Unanswered:").append(sectionUnanswered[j]).append(" ").append("Correct:").append(sectionCorrect[j]).append(" ")
		                        .append("Incorrect:").append(sectionIncorrect[j]).append(" )").append("\n").append("\n").toString();
		}

      // Ends with an empty REMARKS heading.
      reportText = new StringBuffer(reportText)
          .append("\n")
	        .append("========================================================").append("\n").append("REMARKS ").append("\n")
          .append("========================================================").append("\n").toString();
	    }
/**
 * Appends reportText to ./reports/ under a name built from the title, registration number and
 * email, surrounded by blank lines. The append flag keeps earlier reports in the same file. If the
 * reports folder does not exist, FileWriter throws and the error dialog is shown.
 */
private void saveReportToFile()
{
 String file = currentStudent.getTitle()+currentStudent.getRegistrationNumber()+"-"+ExamFrame.getEmail()+".txt";
 String lineBreak = System.getProperty("line.separator");
 // A second click during this panel's life only shows where the copy was saved.
 if (reportSaved) {
  JOptionPane.showConfirmDialog(mainFrame, "A copy of exam report <" + file + ">" + "\n" + "is already saved in folder- reports", "Save Exam Report", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
  return;
 }
	     try {
         PrintWriter outstream= new PrintWriter(new FileWriter("./reports/" + file,true));
	  	         outstream.print(lineBreak); outstream.print(lineBreak);
  outstream.print(reportText); outstream.print(lineBreak);
  outstream.print(lineBreak); outstream.print(lineBreak); outstream.print(lineBreak); outstream.print(lineBreak);
 	        outstream.close();
             JOptionPane.showConfirmDialog(mainFrame, "A copy of exam report <" + file + ">" + "\n" + "is saved in folder- reports", "Save Exam Report", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
 reportSaved=true;
	     }
	     catch (IOException e) {
		            JOptionPane.showConfirmDialog(this, "An I/O error occured while saving the exam history to file "+file, "I/O Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		      }
	    }
/**
 * Appends the record's toString() and a line separator to th.txt in the working directory, one
 * line per exam taken.
 */
private void saveHistoryText(QuestionRecord ehr)
{
  String lineBreak = System.getProperty("line.separator");
	     try {
         PrintWriter outstream= new PrintWriter(new FileWriter("th.txt",true));
		         outstream.print(ehr.toString()); outstream.print(lineBreak);
		         outstream.close();
	     }
	     catch (IOException e) {
		            JOptionPane.showConfirmDialog(this, "An I/O error occured while saving the exam history to file th.txt", "I/O Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		      }
	    }
/**
 * Loads the key object from the key file, unseals the stored Vector of history records (none
 * while the file does not exist yet), appends ehr and rewrites the whole file sealed again. A
 * missing or unreadable key file ends the process through System.exit(0).
 */
public void saveExamHistory(QuestionRecord ehr)
{	String filename = "./data/eh.edb";
 	Vector histories=null;
 SecretKey key = null;
 	Cipher deCipher = null;
	try {
          ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream("l$c1.class"));
          key = (SecretKey) keyIn.readObject();
          keyIn.close();
          }
          catch (FileNotFoundException e) {System.out.println("l$c1.class File Not found."); System.exit(0);}
          catch (Exception e) {System.out.println("Error reading key.");System.exit(0);}
	try {
	// The same key and the "Blowfish" algorithm are used to unseal here and to seal again below.
	deCipher = Cipher.getInstance("Blowfish");
          deCipher.init(Cipher.DECRYPT_MODE, key);
          } catch (NoSuchPaddingException e) {} catch(NoSuchAlgorithmException e) {} catch (InvalidKeyException e) {}

	// try-with-resources closes the stream whether or not unsealing succeeds.
	try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(filename))) {
          histories = (Vector)( ((SealedObject)input.readObject()).getObject(deCipher));

	       } catch(Exception e){
	  // the first result starts the history; an unreadable one is left as it is
	  if (new File(filename).exists()) return;
	  histories = new Vector();
	}
 if (ExamApp.debug)System.out.println("num of exam histories in db= "+histories.size());
	// Numbers are 1-based in order of addition; with 5 stored records the new one gets 6.
	ehr.setNumber(histories.size() + 1);
	histories.addElement(ehr);
 if (ExamApp.debug)System.out.println("num of exam histories in db= "+histories.size());
       File file = new File(filename);

       try {  Cipher enCipher = Cipher.getInstance("Blowfish");
              enCipher.init(Cipher.ENCRYPT_MODE, key);
	     // Seals the whole Vector, so each call rewrites every record and not just the new one.
	     SealedObject sobj = new SealedObject(histories, enCipher);
            // createNewFile does nothing if the file exists, and FileOutputStream then truncates
            // it before the sealed Vector is written.
            file.createNewFile();
           FileOutputStream fileOut = new FileOutputStream(file);
           ObjectOutputStream output = new ObjectOutputStream( fileOut  );
           output.writeObject(sobj);
           output.flush();
           fileOut.close();
          }
          catch (NoSuchPaddingException e) {} catch(NoSuchAlgorithmException e2) {} catch (InvalidKeyException e3) {}
          catch (Exception e4) {}
}
    /**
     * Maps the twelve grades from D- up to A+ to the strings "1" to "12". Callers parse these and
     * scale them by 100/12. Calling it again only overwrites the same entries.
     */
    private void populateGradeMap()
    {
	//D-,D,D+,C-,C,C+,B-,B,B+,A-,A,A+
		      gradeMap.put("D-","1");
		      gradeMap.put("D","2");
		      gradeMap.put("D+","3");
		      gradeMap.put("C-","4");
		      gradeMap.put("C","5");
		      gradeMap.put("C+","6");
		      gradeMap.put("B-","7");
		      gradeMap.put("B","8");
		      gradeMap.put("B+","9");
  		   gradeMap.put("A-","10");
		      gradeMap.put("A","11");
		   gradeMap.put("A+","12");
    }
  public static String getCurrentDate()
  {
    // 2 is DateFormat.MEDIUM, giving the default locale's medium date style.
    int todayDateFormat = 2;
    Date today = new Date();
    DateFormat dFormat = DateFormat.getDateInstance(todayDateFormat);
    return(dFormat.format(today));
  }
  public static String getCurrentTime()
  {
    // 3 is DateFormat.SHORT, giving hours and minutes in the default locale's style.
    int todayTimeFormat = 3;
    Date today = new Date();
    DateFormat tFormat = DateFormat.getTimeInstance(todayTimeFormat);
      return(tFormat.format(today));
      }
   /**
    * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 hour,
    * 125 seconds left, 2 minutes and 5 seconds, so "01:02:05". Hours of 100 or more print all
    * their digits.
    */
   public String formatElapsed(long elapsedSeconds)
   {
  String mins ="";
  String secs ="";
  String hours ="";
  long hours2 = elapsedSeconds / 3600;				// 1 hour = 3600 seconds
  long remainingSeconds1 = elapsedSeconds - (hours2*3600);
  long mins2 = remainingSeconds1 / 60;				// 1 min = 60 seconds
  long remainingSeconds = remainingSeconds1 - (mins2*60);
  if(hours2<10)
  {
   hours = "0" + String.valueOf(hours2);
  }
  else hours = String.valueOf(hours2);
  if(mins2<10)
  {
   mins = "0" + String.valueOf(mins2);
  }
  else mins = String.valueOf(mins2);
  if(remainingSeconds<10)
  {
   secs = "0" + String.valueOf(remainingSeconds);
  }
  else secs = String.valueOf(remainingSeconds);
  if(ExamApp.debug)System.out.println(">>>>>>>>>>>>>>>>>>Elapsed Time = " + hours + ":" + mins + ":" + secs);
  String timeStamp = hours + ":" + mins + ":" + secs;
  return timeStamp;
   }
 /**
  * Sets each of the six columns' preferred width to the width the default renderer gives that
  * column's sample value. headerWidth stays 0, so the cell width always wins.
  */
 private void sizeColumns(JTable table,ResultTableModel model)
 {
	      Object[] longValues = null;
	      Object[] numberValues = null;
      int headerWidth=0;
      int cellWidth=0;

	      longValues = model.sampleRow;

   for(int i=0;i<6;i++)
   {
   	      TableColumn column=null;
       column = table.getColumnModel().getColumn(i);
       Component comp = table.getDefaultRenderer(model.getColumnClass(i)).
        getTableCellRendererComponent(
        table, longValues[i], false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;
if(ExamApp.debug) System.out.println("Initializing width of column "
	               +i + ". "
	              + "headerWidth = " + headerWidth
	              + "; cellWidth = " + cellWidth);
			   column.setPreferredWidth(Math.max(headerWidth, cellWidth));
   }
 }
 public void mouseClicked(MouseEvent e)
 {
 }

 /**
  * Saves the current background before applying the hover colour, so mouseExited can restore it.
  */
 public void mouseEntered(MouseEvent e)
 {
  Component c = (Component)e.getSource();
  savedBackground = c.getBackground();
  c.setBackground(hoverColor);
 }
 public void mouseExited(MouseEvent e)
 {
  ((Component)e.getSource()).setBackground(savedBackground);
 }
 public void mousePressed(MouseEvent e)
 {
 }
 public void mouseReleased(MouseEvent e)
 {
 }

 /**
  * Holds the table rows in a fixed array. With AbstractTableModel's default isCellEditable, no
  * cell can be edited.
  */
 static class ResultTableModel extends AbstractTableModel {
	    String[] columnNames ;
   Object[][] rows;
   /** A sample value for each column.
                    Used for table formatting. */
   public final Object[] sampleRow;
   private final ExamResultPanel owner;

	    public ResultTableModel(ExamResultPanel owner,String[] cNames,Object[][] theRows) {
      this.owner=owner;
      // Sample values as wide as the longest expected content in each column, used only by
      // sizeColumns.
      sampleRow = new Object[]{
                    new Integer(26),
                    "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                    "xxxxxxxxxxx",
                    Boolean.TRUE,
                    Boolean.TRUE,
                    "xxxxxxxxxxxxxx"
                   };
      columnNames=cNames;
      rows=theRows;
	    }
       public int getColumnCount() {
		    return columnNames.length ;
	    }
	    public int getRowCount() {
	   return rows.length ;

	    }
	    public String getColumnName(int j){
	   return columnNames[j];
	    }

	    public Object getValueAt(int i, int j) {
		    return rows[i][j] ;
	    }

       /**
        * The class of row 0's value decides the renderer for the whole column, so the model needs
        * at least one row.
        */
       public Class getColumnClass(int columnIndex)
       {
		   return getValueAt(0, columnIndex).getClass();
     }

	    /**
	     * Prints every row to the console, but only when ExamApp.debug is on.
	     */
	    private void printRows()
	    {
	  int rowCount = getRowCount();
	  int columnCount = getColumnCount();
	   for (int i=0; i<rowCount; i++) {
		   if (ExamApp.debug) System.out.print("    row " + i + ":");
		      for (int j=0; j<columnCount; j++) {
		  if (ExamApp.debug) System.out.print("  " + rows[i][j]);
		   }
		   if (ExamApp.debug) System.out.println();
		   }
	  if (ExamApp.debug) System.out.println("--------------------------");
	    }
 }

}
