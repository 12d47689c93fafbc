/*
 * Shows the logged-in user's past attempts at the current exam, in the current exam mode, as a
 * sortable table with a checkbox per row, a summary of mode, average score, exam and user, and
 * buttons to select all, delete checked attempts and close. The constructor counts matching
 * records in ExamHistoryStore; if there are any, buildTable fills rowData and originalIndexes,
 * which holds each row's position in the store. Otherwise a "no history" notice replaces the
 * table. Table checkbox edits and the select-all button both write column 0 of rowData, the same
 * array the table model holds. deleteSelectedRecords decrypts the full history vector, drops
 * checked rows, re-encrypts and rewrites it, and actionPerformed then rebuilds this panel.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as the action listener for its three buttons and as their mouse listener for hover
 * highlighting.
 */
class ExamHistoryPanel extends JPanel implements ActionListener, MouseListener {
  private Font smallFont = new Font("Ariel", Font.PLAIN, 11);
  private JScrollPane tableScrollPane;
  private JPanel bottomPanel;
  private JPanel leftButtonPanel;
  private JPanel rightButtonPanel;
  private JButton closeButton;
  private JButton selectAllButton;
  private JButton deleteButton;
  private JPanel historyPanel;
  private JPanel summaryPanel;
  private JLabel examLabel;
  private JLabel examNameLabel;
  private JLabel userLabel;
  private JLabel userEmailLabel;
  private JLabel examModeLabel;
  private JLabel examModeValueLabel;
  private JLabel avgScoreLabel;
  private JLabel avgScoreValueLabel;
  /**
   * totalScore and historyCount are summed in buildTable, which then derives averageScore from
   * them.
   */
  private int totalScore = 0;
  private int averageScore = 0;
  private int historyCount = 0;
  private JTable table;
  ExamHistoryTableModel tableModel;
  private JTabbedPane tabbedPane;
  private String userInfo;
  private Color backgroundColor = new Color(143, 161, 179);
  private Color whiteColor = new Color(255, 255, 255);
  private Color grayColor = new Color(107, 107, 107);
  private Color beigeColor = new Color(222, 222, 190);
  private Color hoverColor = new Color(217, 217, 255);
  /**
   * One field shared by all three buttons: mouseEntered stores the hovered button's colour here
   * and mouseExited puts it back.
   */
  private Color savedBackground;
  private Font titleFont = new Font("Ariel", Font.BOLD, 16);
  private Font bodyFont = new Font("Ariel", Font.PLAIN, 12);
  /**
   * For each table row, the position of its record in the history store, in ascending store order;
   * deleteSelectedRecords relies on that order.
   */
  private int[] originalIndexes;
  /**
   * Table rows, where column 0 holds a Boolean checked flag; this is the same array the table
   * model reads and writes.
   */
  private Object[][] rowData;
  private Color darkColor = new Color(95, 117, 139);
  private Color buttonColor = new Color(219, 223, 234);
  private Color summaryColor = new Color(240, 240, 223);
  /**
   * Taken from the exam definition's getTimeLimit, matched against each record's getPoints, and
   * mapped by buildTable to a mode label for values 0 to 3.
   */
  private int examMode;
  private QuestionRecord currentRecord;
  private QuestionSelector navigator;
  private ExamDatabase2 dataStore;
  private ExamFrame mainFrame;
  private UserStore userStore;
  private ExamRecord currentUser;
  ResourceBundle messages;

  /**
   * Reads the exam id and email from ExamFrame's static accessors, then finds the exam definition
   * and the user. findUser must return a user, because its title and registration number are read
   * right away to build userInfo.
   */
  public ExamHistoryPanel(ExamFrame a, ExamDatabase2 b, QuestionSelector n) {
    navigator = n;
    dataStore = b;
    mainFrame = a;
    messages = mainFrame.getBundle(); 
    mainFrame.getMenuBarRef().setVisible(true);
    mainFrame.getHideMenuBarItem().setText(messages.getString("hidemenubar"));
    mainFrame.getHideMenuBarItem().setEnabled(false);
    int examID = ExamFrame.getExamId();
    ExamDefinition ed = dataStore.getExam(examID);
    examMode = ed.getTimeLimit();
    userStore = new UserStore();
    currentUser = userStore.findUser(ExamFrame.getEmail());
    userInfo = currentUser.getTitle() + " " + currentUser.getRegistrationNumber();
    setLayout(new BorderLayout());
    bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.setBackground(darkColor);
    leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    leftButtonPanel.setBackground(darkColor);
    deleteButton = new JButton(messages.getString("deleteexams"));
    deleteButton.setMargin(new Insets(0, 0, 0, 0));
    deleteButton.setToolTipText(messages.getString("toolmsg13"));
    deleteButton.setFont(smallFont);
    leftButtonPanel.add(deleteButton);
    JButton unselectAllButton = new JButton(messages.getString("unselectall"));
    unselectAllButton.setMargin(new Insets(0, 0, 0, 0));
    unselectAllButton.setBorderPainted(false);
    selectAllButton = new JButton(messages.getString("selectall"));
    selectAllButton.setMargin(new Insets(0, 0, 0, 0));
    // unselectAllButton is never added to a panel and is used only for measuring. Giving
    // select-all and delete its preferred size keeps select-all the same width when its text
    // switches between the two labels.
    selectAllButton.setPreferredSize(unselectAllButton.getPreferredSize());
    deleteButton.setPreferredSize(unselectAllButton.getPreferredSize());     
    selectAllButton.setToolTipText(messages.getString("toolmsg14"));
    selectAllButton.setHorizontalTextPosition(SwingConstants.LEADING);     
    selectAllButton.setFont(smallFont);     
    leftButtonPanel.add(selectAllButton);
    bottomPanel.add(leftButtonPanel, BorderLayout.WEST);
    rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    rightButtonPanel.setBackground(darkColor);
    // getScreen must return 1 to 4. closeButton is only created in these branches and is used
    // without a check further down. Only the tooltip differs between them.
    if (mainFrame.getScreen() == 1) {
      closeButton = new JButton(messages.getString("closewindow"));
      closeButton.setMargin(new Insets(0, 0, 0, 0));
      closeButton.setToolTipText(messages.getString("toolmsg16"));
      closeButton.setFont(smallFont);
      rightButtonPanel.add(closeButton);
    }
    else if (mainFrame.getScreen() == 2) {
      closeButton = new JButton(messages.getString("closewindow"));
      closeButton.setMargin(new Insets(0, 0, 0, 0));
      closeButton.setToolTipText(messages.getString("toolmsg17"));
      closeButton.setFont(smallFont);
      rightButtonPanel.add(closeButton);
    }
    else if (mainFrame.getScreen() == 3) {
      closeButton = new JButton(messages.getString("closewindow"));
      closeButton.setMargin(new Insets(0, 0, 0, 0));
      closeButton.setToolTipText(messages.getString("toolmsg18"));
      closeButton.setFont(smallFont);
      rightButtonPanel.add(closeButton);
    }
    else if (mainFrame.getScreen() == 4) {
      closeButton = new JButton(messages.getString("closewindow"));
      closeButton.setMargin(new Insets(0, 0, 0, 0));
      closeButton.setToolTipText(messages.getString("toolmsg15"));
      closeButton.setFont(smallFont);
      rightButtonPanel.add(closeButton);
    }
    bottomPanel.add(rightButtonPanel, BorderLayout.EAST);
    add(bottomPanel, BorderLayout.SOUTH);
    closeButton.setBackground(buttonColor);
    selectAllButton.setBackground(buttonColor);
    deleteButton.setBackground(buttonColor);
    closeButton.setFocusPainted(false);
    selectAllButton.setFocusPainted(false);
    deleteButton.setFocusPainted(false);
    closeButton.setBorderPainted(false);
    selectAllButton.setBorderPainted(false);
    deleteButton.setBorderPainted(false);
    // Hover highlighting: mouseEntered and mouseExited swap each button's background with
    // hoverColor.
    closeButton.addMouseListener(this);
    selectAllButton.addMouseListener(this);
    deleteButton.addMouseListener(this);
    setBackground(backgroundColor);
    ExamHistoryStore ehs = new ExamHistoryStore();
    String examName = ed.getTopic();
    int numTabData = 0;
    // A record matches when its getText equals the user's email and its getImage equals the exam
    // topic, both ignoring case, and its getPoints equals examMode. buildTable repeats this test,
    // so the two must stay in step.
    for (int k = 0; k < ehs.countHistories(); k++) {
      currentRecord = ehs.getHistory(k);
      String userEmailID1 = currentRecord.getText();
      String examnm = currentRecord.getImage();
      if (ExamApp.debug) {
        System.out.println("userEmailID1= "+userEmailID1);
        System.out.println("userEmailID2= "+ExamFrame.getEmail());
      }
      if (userEmailID1.equalsIgnoreCase(ExamFrame.getEmail()) &&
          examnm.equalsIgnoreCase(examName) &&
          currentRecord.getPoints() == examMode)
        numTabData++;
    }
    if (ExamApp.debug) System.out.println("numTabData= "+numTabData);
    // With at least one match, buildTable builds the table and summary and they are shown in a
    // single tab. Otherwise a titled beige panel with the "nohistory" text is shown instead.
    if (numTabData > 0) {
      buildTable();
      tabbedPane = new JTabbedPane();
      tabbedPane.addTab(messages.getString("examhistory"), new ImageIcon(messages.getString("gifhistory16")), historyPanel,
                        messages.getString("examhistory"));
      tabbedPane.setFont(smallFont);
      add(tabbedPane, BorderLayout.CENTER);
    }
    else {
      // Both buttons act on rowData, and no table or rowData exists in this branch, so they are
      // hidden.
      deleteButton.setVisible(false);
      selectAllButton.setVisible(false);
      JPanel beigePanel = new JPanel(new BorderLayout());
      beigePanel.setBackground(beigeColor); 
      JPanel grayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      grayPanel.setBackground(grayColor);
      JLabel colorLabel1 = new JLabel(messages.getString("examhistory"), SwingConstants.LEFT);
      colorLabel1.setFont(titleFont);
      colorLabel1.setForeground(whiteColor);
      grayPanel.add(colorLabel1);      
      beigePanel.add(grayPanel, BorderLayout.NORTH);
      JLabel addResultLabel = new JLabel(messages.getString("nohistory"), SwingConstants.LEFT);
      addResultLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
      addResultLabel.setVerticalAlignment(SwingConstants.TOP);
      addResultLabel.setFont(bodyFont);
      beigePanel.add(addResultLabel, BorderLayout.CENTER);
      JPanel flowPanel = new JPanel(new GridLayout(0, 1));
      flowPanel.add(beigePanel);
      add(flowPanel, BorderLayout.CENTER);
    }
    // Mnemonics and action listeners are added after both branches, so all three buttons get them
    // in either case.
    deleteButton.setMnemonic(KeyEvent.VK_D);
    selectAllButton.setMnemonic(KeyEvent.VK_S);
    closeButton.setMnemonic(KeyEvent.VK_C);
    deleteButton.addActionListener(this);
    selectAllButton.addActionListener(this);
    closeButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    int ans;
    if (e.getSource().equals(selectAllButton)) {
      // The button's selected state serves as the toggle flag, and its text names the next action.
      // For example, the first click sets selected to true, the text becomes "unselectall" and
      // every row's column 0 becomes true.
      selectAllButton.setSelected(!selectAllButton.isSelected());
      selectAllButton.setText(!selectAllButton.isSelected() ? messages.getString("selectall") : messages.getString("unselectall"));
      for (int ron = 0; ron < rowData.length; ron++)
        rowData[ron][0] = new Boolean(selectAllButton.isSelected());
      // rowData is written directly, not through the model, so the table is told to refresh by
      // passing it a whole-table change event.
      table.tableChanged(new TableModelEvent(tableModel));
    }
    else if (e.getSource().equals(closeButton)) {
      // Close returns to a different panel depending on getScreen: 4 goes to ExamResultPanel, 1
      // to ExamPanel and 2 to ExamSetupPanel.
      if (mainFrame.getScreen() == 4) {
        // Each branch re-enables the same frame controls and then replaces mainPanel's contents;
        // only the class of the new panel differs.
        mainFrame.enableMain(); 
        mainFrame.disableCancel(); 
        mainFrame.enableHistory();
        mainFrame.enableTips(); 
        ExamFrame.mainPanel.removeAll();
        ExamFrame.mainPanel.setLayout(new BorderLayout());
        ExamFrame.mainPanel.add(new ExamResultPanel(mainFrame, dataStore, navigator),
                                BorderLayout.CENTER);
        ExamFrame.mainPanel.validate(); 
        return; 
      }
      else if (mainFrame.getScreen() == 1) {
        mainFrame.enableMain(); 
        mainFrame.disableCancel(); 
        mainFrame.enableHistory();
        mainFrame.enableTips(); 
        ExamFrame.mainPanel.removeAll();
        ExamFrame.mainPanel.setLayout(new BorderLayout());
        ExamFrame.mainPanel.add(new ExamPanel(mainFrame, dataStore, navigator),
                                BorderLayout.CENTER);
        ExamFrame.mainPanel.validate(); 
        return; 
      }
      else if (mainFrame.getScreen() == 2) {
        mainFrame.enableMain(); 
        mainFrame.disableCancel(); 
        mainFrame.enableHistory();
        mainFrame.enableTips(); 
        ExamFrame.mainPanel.removeAll();
        ExamFrame.mainPanel.setLayout(new BorderLayout());
        ExamFrame.mainPanel.add(new ExamSetupPanel(mainFrame, dataStore, navigator),
                                BorderLayout.CENTER);
        ExamFrame.mainPanel.validate(); 
        return; 
      }
    }
    else if (e.getSource().equals(deleteButton)) {
      ans = JOptionPane.showConfirmDialog(this,
    		  	messages.getString("histmsg1"),
            messages.getString("histmsg2"),                                   
            JOptionPane.YES_NO_OPTION);
      if (ans == JOptionPane.YES_OPTION) {
        // After the file is rewritten, a new ExamHistoryPanel is built in place of this one, so
        // rows, numbering and the average are recomputed from the history store.
        deleteSelectedRecords();
        ExamFrame.mainPanel.removeAll();
        ExamFrame.mainPanel.setLayout(new BorderLayout());
        ExamFrame.mainPanel.add(new ExamHistoryPanel(mainFrame, dataStore, navigator),
                                BorderLayout.CENTER);
        ExamFrame.mainPanel.validate();
        return;
      }
      else if (ans == JOptionPane.NO_OPTION) return;
    }
  }

  /**
   * Scans every record, copies the matching ones into an array sized for all records, then trims
   * it to the match count. It then builds the model, the sorted JTable, the summary bar, the
   * renderers and the column widths.
   */
  public void buildTable() {
    ExamHistoryStore ehs = new ExamHistoryStore();
    ExamDefinition ed = dataStore.getExam(ExamFrame.getExamId());
    String examName = ed.getTopic();
    // Columns are looked up later by their localized header text, so these bundle strings must be
    // distinct; the single-space header marks the checkbox column.
    String[] columnNames = {" ", messages.getString("id"), messages.getString("date"),
                            messages.getString("time1"), messages.getString("passscore"),
                            messages.getString("yourscore"), messages.getString("result1"),
                            messages.getString("qstat"), messages.getString("telapsed")};
    int numCol = columnNames.length;
    int numRec = ehs.countHistories();
    Object[][] data = new Object[numRec][numCol];
    int[] origIndex = new int[numRec];
    int newExamCount = 0;
    for (int j = 0; j < ehs.countHistories(); j++) {
      QuestionRecord e = ehs.getHistory(j);
      String userEmailID = e.getText();
      String examnm = e.getImage();
      if (userEmailID.equalsIgnoreCase(ExamFrame.getEmail()) &&
          examnm.equalsIgnoreCase(examName) &&
          e.getPoints() == examMode) {
        if (ExamApp.debug) {
          System.out.println("Exam Mode = "+examMode);
          System.out.println("Email ID = "+userEmailID);
          System.out.println("Exam ID = "+examnm);
        }
        // Fields are read from the record as they stand. For example, 18, 2 and 20 give stat as
        // "18" plus the correct1 text, then " 2" plus unanswered, then " 20" plus total1.
        int passscore = e.getSection();
        int yourscore = e.getOrder();
        totalScore += yourscore;
        historyCount++;
        int correctTries = e.getTime();
        int unanswered = e.getLimit();
        int totalTries = e.getAttempts();
        String stat = ""+correctTries+messages.getString("correct1")+" "+
          unanswered+messages.getString("unanswered")+" "+totalTries+messages.getString("total1");
        String result;
        // A score equal to the pass score passes: 70 against 70 gives "pass".
        if (yourscore >= passscore) result = messages.getString("pass");
        else result = messages.getString("fail");
        // The ID column is a 1-based running number in match order, not the store position; that
        // position goes into origIndex.
        origIndex[newExamCount] = j;
        data[newExamCount][0] = new Boolean(false);
        data[newExamCount][1] = new Integer(newExamCount+1);
        data[newExamCount][2] = new String(e.getExplanation());
        data[newExamCount][3] = new String(e.getAnswer());
        data[newExamCount][4] = new Integer(passscore);
        data[newExamCount][5] = new Integer(yourscore);
        data[newExamCount][6] = new String(result);
        data[newExamCount][7] = new String(stat);
        data[newExamCount][8] = new String(e.getTag());
        newExamCount++;
      }
    }
    // Integer division truncates: scores 70, 85 and 90 give 245 / 3 = 81.
    if (historyCount != 0) averageScore = totalScore / historyCount;
    else averageScore = 0;
    // The trimmed arrays hold exactly one entry per matching record, so originalIndexes.length
    // equals rowData.length.
    originalIndexes = new int[newExamCount];
    rowData = new Object[newExamCount][numCol];
    for (int k = 0; k < newExamCount; k++) {
      originalIndexes[k] = origIndex[k];
      if (ExamApp.debug) System.out.println("datas= "+originalIndexes[k]);
      for (int ge = 0; ge < numCol; ge++) {
        rowData[k][ge] = data[k][ge];
      }
    }
    // The model keeps a reference to rowData itself, so checkbox edits made in the table are
    // visible to actionPerformed and deleteSelectedRecords.
    tableModel = new ExamHistoryTableModel(this, columnNames, rowData);
    TableSorter sorter = new TableSorter(tableModel);
    table = new JTable(sorter);
    sorter.installHeaderListener(table);
    tableScrollPane = new JScrollPane(table);
    tableScrollPane.setViewportView(table);
    historyPanel = new JPanel(new BorderLayout());
    historyPanel.add(tableScrollPane, BorderLayout.CENTER);
    examModeLabel = new JLabel(messages.getString("exammode"));
    // examMode must be 0 to 3, because examModeValueLabel is used without a check on the next
    // line.
    if (examMode == 0)
      examModeValueLabel = new JLabel(messages.getString("mockexam"));
    else if (examMode == 1)
      examModeValueLabel = new JLabel(messages.getString("learnnow"));
    else if (examMode == 2)
      examModeValueLabel = new JLabel(messages.getString("quickdrill"));
    else if (examMode == 3)
      examModeValueLabel = new JLabel(messages.getString("adaptiveexam"));
    examModeValueLabel.setForeground(Color.red);
    examModeLabel.setFont(smallFont);
    examModeValueLabel.setFont(smallFont);
    examLabel = new JLabel(messages.getString("exam1"));
    examNameLabel = new JLabel(ed.getSubject());
    examNameLabel.setForeground(Color.red);
    examLabel.setFont(smallFont);
    examNameLabel.setFont(smallFont);
    avgScoreLabel = new JLabel(messages.getString("avgscore"));
    avgScoreValueLabel = new JLabel(String.valueOf(averageScore) + "%   ");
    avgScoreValueLabel.setForeground(Color.red);
    avgScoreLabel.setFont(smallFont);
    avgScoreValueLabel.setFont(smallFont);
    userLabel = new JLabel(messages.getString("user"));
    userEmailLabel = new JLabel(userInfo);
    userEmailLabel.setForeground(Color.red);
    userLabel.setFont(smallFont);
    userEmailLabel.setFont(smallFont);
    summaryPanel = new JPanel(new BorderLayout());
    summaryPanel.setBackground(summaryColor);
    JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    modePanel.setBackground(summaryColor);
    modePanel.add(examModeLabel);
    modePanel.add(examModeValueLabel);
    JPanel scorePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    scorePanel.setBackground(summaryColor);
    scorePanel.add(avgScoreLabel);
    scorePanel.add(avgScoreValueLabel);
    scorePanel.add(examLabel);
    scorePanel.add(examNameLabel);
    JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    userPanel.setBackground(summaryColor);
    userPanel.add(userLabel);
    userPanel.add(userEmailLabel);
    summaryPanel.add(modePanel, BorderLayout.WEST);
    summaryPanel.add(scorePanel, BorderLayout.CENTER);
    summaryPanel.add(userPanel, BorderLayout.EAST);
    historyPanel.add(summaryPanel, BorderLayout.SOUTH);
    // Colours String cells by content: red for the fail text, green for the pass text and blue for
    // anything else, such as the stat strings.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public void setValue(Object value) {
        if (value instanceof String) {
          String val = (String)value;
          if (val.equalsIgnoreCase(messages.getString("fail")))
            setForeground(Color.red);
          else if (val.equalsIgnoreCase(messages.getString("pass")))
            setForeground(Color.green);
          else
            setForeground(Color.blue);
          setText(val);
        }
      }
    };
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    table.getColumn(messages.getString("result1")).setCellRenderer(renderer);
    table.getColumn(messages.getString("qstat")).setCellRenderer(renderer);
    // Fixed width ranges are set for every column except the stat column. fitColumnWidths then
    // sets preferred widths from sample values.
    TableColumn column = table.getColumn(" ");
      column.setWidth(16);
      column.setMinWidth(16);
      column.setMaxWidth(20);
    column = table.getColumn(messages.getString("id"));
      column.setWidth(30);
      column.setMinWidth(30);
      column.setMaxWidth(40);
    column = table.getColumn(messages.getString("date"));
      column.setWidth(80);
      column.setMinWidth(80);
      column.setMaxWidth(100);
    column = table.getColumn(messages.getString("time1"));
      column.setWidth(60);
      column.setMinWidth(60);
      column.setMaxWidth(80);
    column = table.getColumn(messages.getString("passscore"));
      column.setWidth(80);
      column.setMinWidth(80);
      column.setMaxWidth(80);
    column = table.getColumn(messages.getString("yourscore"));
      column.setWidth(80);
      column.setMinWidth(80);
      column.setMaxWidth(80);
    column = table.getColumn(messages.getString("result1"));
      column.setWidth(60);
      column.setMinWidth(60);
      column.setMaxWidth(80);
    column = table.getColumn(messages.getString("telapsed"));
      column.setWidth(100);
      column.setMinWidth(100);
      column.setMaxWidth(120);
    table.sizeColumnsToFit(0);
    fitColumnWidths(table, tableModel);
  }

  /**
   * Reads a serialized SecretKey from the file l$c1.class and uses it with Blowfish to unseal the
   * history Vector in ./data/eh.edb. It keeps unchecked and non-displayed records, then seals the
   * kept list with the same key and overwrites the file.
   */
  public void deleteSelectedRecords() {
    Vector histories = null;
    SecretKey key = null;
    Cipher cipher = null;
    try {
      ObjectInputStream ois =
        new ObjectInputStream(new FileInputStream("l$c1.class"));
      key = (SecretKey)ois.readObject();
      ois.close();
    }
    catch (FileNotFoundException e) {
      System.out.println("l$c1.class File Not found.");
      // A missing or unreadable key file ends the whole program through System.exit(0).
      System.exit(0);
    }
    catch (Exception e) {
      System.out.println("Error reading key.");
      System.exit(0);
    }
    try {
      cipher = Cipher.getInstance("Blowfish");
      cipher.init(Cipher.DECRYPT_MODE, key);
    }
    catch (NoSuchPaddingException nspe) { }
    catch (NoSuchAlgorithmException nsae) { }
    catch (InvalidKeyException ike) { }
    try {
      ObjectInputStream ois =
        new ObjectInputStream(new FileInputStream("./data/eh.edb"));
      SealedObject sobj = (SealedObject)ois.readObject();
      histories = (Vector)sobj.getObject(cipher);
      ois.close();
    }
    catch (Exception e) { }
    // originalIndexes were taken from ExamHistoryStore positions and are used here as indexes into
    // this vector, so both must list the records in the same order.
    int n = histories.size();
    Vector kept = new Vector();
    if (ExamApp.debug)
      System.out.println("before: num of exam histories in db= "+histories.size());
    int numTableData = rowData.length;
    if (ExamApp.debug) System.out.println("numTableData= "+numTableData);
    // keep every record that is not in the table or whose row is not checked
    int i, k = 0;
    for (i = 0; i < n; i++) {
      // originalIndexes is ascending because buildTable fills it in store order, so one forward
      // pass with k as a cursor matches each table row. Example: n = 6, originalIndexes {1, 4},
      // row 0 checked and row 1 not. kept then keeps records 0, 2, 3, 4 and 5.
      if (k < numTableData && i == originalIndexes[k]) {
        // A checked row is left out of kept, which removes it from the file, and the cursor moves
        // on to the next table row.
        if (((Boolean)rowData[k][0]).booleanValue()) { k++; }
        else if (!((Boolean)rowData[k][0]).booleanValue()) {
          kept.addElement(histories.elementAt(i));
          k++;
        }
      }
      else {
        kept.addElement(histories.elementAt(i));
      }
    }
    // kept already holds references to every surviving element, so clearing the original vector
    // loses nothing.
    histories.clear();
    if (ExamApp.debug)
      System.out.println("after: num of exam histories in db= "+kept.size());   
    // The file is overwritten in full with kept. Records belonging to other users, exams or modes
    // pass through unchanged.
    File file = new File("./data/eh.edb");
    Cipher encrypter;
    try {    
      encrypter = Cipher.getInstance("Blowfish");
      encrypter.init(Cipher.ENCRYPT_MODE, key);
      SealedObject sealed = new SealedObject(kept, encrypter);
      // createNewFile does nothing if the file exists; FileOutputStream then truncates it before
      // the sealed object is written.
      file.createNewFile();
      FileOutputStream out = new FileOutputStream(file);
      ObjectOutputStream oos = new ObjectOutputStream(out);
      oos.writeObject(sealed);
      oos.flush();
      out.close();
    }
    catch (NoSuchPaddingException nspe) { }
    catch (NoSuchAlgorithmException nsae) { }
    catch (InvalidKeyException ike) { }
    catch (Exception e) { }
  }

  /**
   * For each of the 9 columns, renders that column's sampleRow value with the table's default
   * renderer for the column class. The rendered width becomes the column's preferred width.
   */
  private void fitColumnWidths(JTable table1, ExamHistoryTableModel model) {
    Component cellComp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    // getColumnClass reads row 0, so this needs at least one row; buildTable is only called when
    // at least one record matched.
    Object[] longValues = model.sampleRow;
    for (int i = 0; i < 9; i++) {
      cellComp = table1.getDefaultRenderer(model.getColumnClass(i))
        .getTableCellRendererComponent(table1, longValues[i],
                                       false, false, 0, i);
      cellWidth = cellComp.getPreferredSize().width;
      table1.getColumnModel().getColumn(i).setPreferredWidth(Math.max(headerWidth, cellWidth));
    }
  }

  /**
   * Hover highlight: remembers the current background before painting hoverColor.
   */
  public void mouseEntered(MouseEvent e) {
    Component c1 = (Component)e.getSource();
    savedBackground = c1.getBackground();
    c1.setBackground(hoverColor);
  }

  public void mouseExited(MouseEvent e) {
    Component c2 = (Component)e.getSource();
    c2.setBackground(savedBackground);
  }

  public void mouseClicked(MouseEvent e) { }

  public void mousePressed(MouseEvent e) { }

  public void mouseReleased(MouseEvent e) { }

  /**
   * Serves the shared rowData array to the JTable; only the checkbox column can be edited.
   */
  static class ExamHistoryTableModel extends AbstractTableModel {
    String[] columnNames;
    Object[][] data;
    public final Object[] sampleRow;  // sample row used for column width 

    private final ExamHistoryPanel owner;
    public ExamHistoryTableModel(ExamHistoryPanel o, String[] columnames, Object[][] datas) {
      owner = o;
      // Values whose rendered widths set each column's preferred width, in column order.
      sampleRow = new Object[] { Boolean.TRUE, new Integer(4), "xxxxxxxxx",
                                 "xxxxxx", new Integer(20), new Integer(20),
                                 "xxxxx", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                                 "xxxxxxxxxxx"};
      columnNames = columnames;
      data = datas;
    }

    public int getColumnCount() { return columnNames.length; }

    public int getRowCount() { return data.length; }

    public String getColumnName(int col) { return columnNames[col]; }

    public Object getValueAt(int row, int col) { return data[row][col]; }

    /**
     * Writes go straight into the shared rowData, so a table click changes what
     * deleteSelectedRecords sees; writes to other columns are ignored.
     */
    public void setValueAt(Object aValue, int row, int col) {
      if (col == 0) {
        data[row][0] = aValue;
        fireTableCellUpdated(row, 0);
      }
    }

    public boolean isCellEditable(int row, int col) { return col == 0; }

    /**
     * Replaces AbstractTableModel's version, so a checkbox edit only prints the new value in debug
     * mode and fires no model event.
     */
    public void fireTableCellUpdated(int rown, int coln) {
      if (ExamApp.debug)
        System.out.println("data["+rown+"]= "+((Boolean)data[rown][coln]).booleanValue());
    }

    /**
     * Reports the class of row 0's value. Column 0 is therefore Boolean, which makes JTable draw
     * it as a checkbox and edit it as one.
     */
    public Class getColumnClass(int columnIndex) {
      return getValueAt(0, columnIndex).getClass();
    }
  }
}
