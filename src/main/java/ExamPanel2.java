/*
 * Shows the review screen after an exam attempt: a sortable table of every selected question with
 * status and marked icons and, when examMode is 1 or 2, a results tab with per-section scores and
 * bar charts. The constructor loads the current exam record from ExamDatabase2, then builds the
 * review table, the results panel and the footer toolbar in that order before wiring listeners.
 * Toolbar clicks and double-clicks in the question table empty the shared ExamFrame.mainPanel and
 * put another screen in it (ExamPanel3, MainMenuPanel or ExamResultPanel). Before that, they set
 * the shared question index or display mode on ExamFrame. The score counters are instance fields
 * filled by one pass over the questions.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as the ActionListener for the footer buttons and as the MouseListener that gives them a
 * hover colour, so one instance handles events from all of its own buttons.
 */
class ExamPanel2 extends JPanel implements ActionListener, MouseListener {

    private boolean flag;
    private JButton reportButton, markButton, incompleteButton, homeButton,
            retakeButton, helpButton, contextHelpButton;
    private JPanel footerPanel, topPanel, mainPanel, markPanel, bottomPanel,
            helpPanel, retakePanel;
    private JSeparator separator;
    private JScrollPane questionScroll, reportScroll;
    JTable questionTable;
    private JTable reportTable;
    private ImageIcon markedIcon, unmarkedIcon, correctIcon, wrongIcon,
            answeredIcon, unansweredIcon;
    private JTabbedPane mainTabs;
    private JPanel resultsPanel, resultsTablePanel, resultsSouthPanel,
            questionsPanel;
    private JTabbedPane resultTabs;
    private JPanel overallPanel, sectionPanel, sectionChart, sectionPanel1, sectionChart1, sectionPanel2, sectionChart2,
            sectionPanel3, sectionChart3,legendPanel;
    private JLabel legendLabel,markedLabel,markedIconLabel, unansweredLabel,unmarkedIconLabel,correctLabel,correctIconLabel,wrongLabel,wrongIconLabel,answeredLabel,unansweredIconLabel;
    /**
     * These counters start at zero and are only ever incremented inside buildResultsPanel, so a
     * second call on the same panel would add to the totals of the first run; the section arrays
     * are sized by the exam's section count.
     */
    private int passMark=0,percentScore=0, sectionPercents[], sectionTotals[], sectionCorrect[], sectionAttempted[], sectionShown[],questionCount=0,sectionCount=0,correctCount=0,attemptedCount=0,shownCount=0;
    private String sectionNames[];
    private String resultText = "",currentSectionName; 
    private Color headerColor = new Color(219, 223, 234),panelColor = new Color(240, 240, 223);
    int examNumber;
    /**
     * Holds the value returned by the exam record's getTimeLimit(); 0 (newMode), 1 and 2 select
     * which tabs and footer buttons appear, and any other value adds neither the results tab nor
     * the report and home buttons.
     */
    private int examMode;
    private ExamDefinition examRecord;
    private Font labelFont = new Font("Ariel", Font.PLAIN, 11);
    /**
     * Mode value passed to ExamFrame and ExamPanel3 for a fresh run through the questions;
     * goToMode leaves the question index as it is for this mode.
     */
    static final int newMode = 0;
    private Color barColor = new Color(95, 117, 139),
            whiteColor = new Color(255, 255, 255), backgroundColor
            = new Color(143, 161, 179), hoverColor = new Color(217, 217, 255);
    /**
     * Background of the button under the mouse, saved by mouseEntered and written back by
     * mouseExited; one field is shared by all hover-tracked buttons.
     */
    private Color savedBackground;
    QuestionSelector questions;
    ExamDatabase2 examStore;
    ExamFrame app;
    ResourceBundle bundle;
    HelpSet helpSet;
    HelpBroker helpBroker;

    /**
     * Requires ExamFrame.getExamId() to name an exam that examStore can return, since examRecord
     * is dereferenced straight away for the mode.
     */
    public ExamPanel2(ExamFrame app1, ExamDatabase2 examStore1,QuestionSelector questions1) {
        flag = false;
        questions = questions1;
        examStore = examStore1;
        app = app1;
        bundle = app.getBundle();
        app.setScreen(5);
        helpSet = app.getHelpSet();
        helpBroker = app.getHelpBroker();
        markedIcon = new ImageIcon(bundle.getString("gifm"));
        unmarkedIcon = new ImageIcon(bundle.getString("gifum"));
        correctIcon = new ImageIcon(bundle.getString("gifc"));
        wrongIcon = new ImageIcon(bundle.getString("gific"));
        answeredIcon = new ImageIcon(bundle.getString("gifa"));
        unansweredIcon = new ImageIcon(bundle.getString("gifua"));
        examNumber = ExamFrame.getExamId();
            if (ExamApp.debug)
            System.out.println("Current Exam Number = " + examNumber);
        examRecord = examStore.getExam(examNumber);
        // examMode must be set before buildToolbar and before the tab listener runs, because both
        // branch on it.
        examMode = examRecord.getTimeLimit();
            if (ExamApp.debug)
            System.out.println("Exam Mode is " + examMode);
        setLayout(new BorderLayout());
        // Builds questionsPanel, which the first tab needs, so it must run before mainTabs is
        // filled.
        buildReviewPanel();
        // The results panel is built in every mode, so its counters and charts are computed even
        // when mode 0 does not show the tab.
        resultsPanel = buildResultsPanel();
        mainTabs = new JTabbedPane();        
        mainTabs.addTab(bundle.getString("qset"), new ImageIcon(""),
                questionsPanel,
                bundle.getString("qset"));
        // Only modes 1 and 2 get a second tab, which is why TabChangeListener only reacts to index
        // 1 in those modes.
        if (examMode == 1
                || examMode == 2)
            mainTabs.addTab(bundle.getString("cres"), new ImageIcon(""),
                    resultsPanel, bundle.getString("cres"));
        mainTabs.setFont(labelFont);
        add(mainTabs, BorderLayout.CENTER); 
        // Creates every footer button and panel; the addActionListener calls below and the tab
        // listener touch those fields, so this call has to come first.
        buildToolbar();
        add(footerPanel, BorderLayout.SOUTH);
        setBackground(backgroundColor);
        // Added after both tabs exist so that adding tabs does not fire the listener before
        // topPanel and separator have been created.
        mainTabs.addChangeListener(new TabChangeListener());
        markButton.addActionListener(this);
        reportButton.addActionListener(this);
        helpButton.addActionListener(this);
        homeButton.addActionListener(this);
        retakeButton.addActionListener(this);
        incompleteButton.addActionListener(this);
    }

    /**
     * Lays out the footer as topPanel (help buttons left, mark and incomplete buttons right) above
     * a separator, with the report, home and retake buttons below it. All buttons share the same
     * font, colours and hover listener.
     */
    private void buildToolbar() {
        footerPanel = new JPanel(new BorderLayout());
        footerPanel.setBackground(barColor);
        topPanel = new JPanel(new BorderLayout());
        topPanel.setBackground(barColor);
        // Holds the buttons that jump back into the exam at the first marked or first unanswered
        // question.
        markPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        markPanel.setBackground(barColor);
        incompleteButton = new JButton(bundle.getString("rincomp"));
        incompleteButton.setMargin(new Insets(0, 0, 0, 0));
        markButton = new JButton(bundle.getString("rmark"));
        // The other text buttons copy the incomplete button's preferred size, so incompleteButton
        // must be built before any of them.
        markButton.setPreferredSize(incompleteButton.getPreferredSize());
        markButton.setMargin(new Insets(0, 0, 0, 0));
        markButton.setToolTipText(bundle.getString("toolmsg1"));
        // Jumping to marked questions is only offered when at least one question is marked; the
        // same rule for unanswered questions follows below.
        if (!hasMarkedQuestion())
            markButton.setEnabled(false);
        else
            markButton.setEnabled(true);
        markPanel.add(markButton);
        incompleteButton.setToolTipText(bundle.getString("toolmsg2"));
        incompleteButton.setHorizontalTextPosition(AbstractButton.LEADING);
        if (!hasUnansweredQuestion())
            incompleteButton.setEnabled(false);
        else
            incompleteButton.setEnabled(true);
        markPanel.add(incompleteButton);
        topPanel.add(markPanel, BorderLayout.EAST);
        footerPanel.add(topPanel, BorderLayout.NORTH);
        separator = new JSeparator(SwingConstants.HORIZONTAL);
        footerPanel.add(separator, BorderLayout.CENTER);
        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBackground(barColor);
        reportButton = new JButton(bundle.getString("examreport"));
        reportButton.setPreferredSize(incompleteButton.getPreferredSize());
        reportButton.setMargin(new Insets(0, 0, 0, 0));
        reportButton.setToolTipText(bundle.getString("toolmsg3"));
        reportButton.setBackground(new Color(232, 224, 217));
        helpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        helpPanel.setBackground(barColor);
        helpButton = new JButton(bundle.getString("help"));
        helpButton.setPreferredSize(reportButton.getPreferredSize());
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.setToolTipText(bundle.getString("toolmsg4"));
        contextHelpButton
                = new JButton(new ImageIcon(bundle.getString("gifcontextualhelp16")));
        contextHelpButton.setToolTipText(bundle.getString("toolmsg5"));
        contextHelpButton.setMargin(new Insets(0, 0, 0, 0));
        ImageIcon icon = new ImageIcon(bundle.getString("gifhome16"));
        homeButton = new JButton(bundle.getString("main"), icon);
        homeButton.setVerticalTextPosition(SwingConstants.CENTER);
        homeButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        homeButton.setPreferredSize(incompleteButton.getPreferredSize());
        homeButton.setMargin(new Insets(0, 0, 0, 0));
        homeButton.setToolTipText(bundle.getString("toolmsg6"));
        helpPanel.add(helpButton);
        helpPanel.add(contextHelpButton);
        topPanel.add(helpPanel, BorderLayout.WEST);
        retakePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        retakePanel.setBackground(barColor);
        retakeButton = new JButton(bundle.getString("retexam"));
        retakeButton.setPreferredSize(incompleteButton.getPreferredSize());
        retakeButton.setMargin(new Insets(0, 0, 0, 0));
        retakeButton.setToolTipText(bundle.getString("toolmsg7"));
        retakePanel.add(retakeButton);
        bottomPanel.add(retakePanel, BorderLayout.EAST);
        footerPanel.add(bottomPanel, BorderLayout.SOUTH);
        // Mode 0 shows only the report button; modes 1 and 2 also show the home button. For other
        // mode values neither is added to the footer.
        if (examMode == newMode) {  //can view only examreport button
            JPanel reportPanel = new JPanel();
            reportPanel.add(reportButton);
            reportPanel.setBackground(barColor);
            bottomPanel.add(reportPanel, BorderLayout.WEST);
        } else if (examMode == 1 || examMode == 2) {
            JPanel homePanel = new JPanel();
            homePanel.setBackground(barColor);
            homePanel.add(reportButton);
            homePanel.add(homeButton);
            bottomPanel.add(homePanel, BorderLayout.WEST);
        }
        // F1 on the frame's root pane and the help button both open the help topic with the ID
        // "intro"; the context button lets the user click a component to see its help.
        helpBroker.enableHelpKey(app.getRootPane(), "intro", helpSet);
        helpButton.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
        contextHelpButton.addActionListener(new CSH.DisplayHelpAfterTracking(
                helpBroker));
        homeButton.setMnemonic(KeyEvent.VK_M);
        reportButton.setMnemonic(KeyEvent.VK_R);
        markButton.setMnemonic(KeyEvent.VK_A);
        incompleteButton.setMnemonic(KeyEvent.VK_N);
        retakeButton.setMnemonic(KeyEvent.VK_X);
        helpButton.setMnemonic(KeyEvent.VK_P);
        homeButton.setFont(labelFont);
        reportButton.setFont(labelFont);
        markButton.setFont(labelFont);
        incompleteButton.setFont(labelFont);
        retakeButton.setFont(labelFont);
        helpButton.setFont(labelFont);
        contextHelpButton.setFont(labelFont);
        homeButton.setBorderPainted(false);
        reportButton.setBorderPainted(false);
        markButton.setBorderPainted(false);
        incompleteButton.setBorderPainted(false);
        retakeButton.setBorderPainted(false);
        helpButton.setBorderPainted(false);
        contextHelpButton.setBorderPainted(false);
        homeButton.setFocusPainted(false);
        reportButton.setFocusPainted(false);
        markButton.setFocusPainted(false);
        incompleteButton.setFocusPainted(false);
        retakeButton.setFocusPainted(false);
        helpButton.setFocusPainted(false);
        contextHelpButton.setFocusPainted(false);
        // All seven buttons use this panel as a MouseListener so mouseEntered and mouseExited can
        // swap their background to hoverColor and back.
        homeButton.addMouseListener(this);
        reportButton.addMouseListener(this);
        markButton.addMouseListener(this);
        incompleteButton.addMouseListener(this);
        retakeButton.addMouseListener(this);
        helpButton.addMouseListener(this);
        contextHelpButton.addMouseListener(this);
        homeButton.setBackground(headerColor);
        reportButton.setBackground(headerColor);
        markButton.setBackground(headerColor);
        incompleteButton.setBackground(headerColor);
        retakeButton.setBackground(headerColor);
        helpButton.setBackground(headerColor);
        contextHelpButton.setBackground(headerColor);
    }

    /**
     * Identifies the button by comparing the event source with each field, so only the six buttons
     * registered in the constructor reach a branch; the context help button is served only by its
     * CSH listener.
     */
    public void actionPerformed(ActionEvent evt) {
        // Retake, incomplete and mark all follow the same steps: unpause the exam timer, enable
        // Cancel, store the display mode on the frame, move the shared question index with
        // goToMode, then show a new ExamPanel3 built with that display mode.
        if (evt.getSource().equals(retakeButton)) {
            ExamTimerPanel.setPaused(false);
            app.enableCancel();
            app.setDisplayMode(newMode);
            goToMode(newMode);
            ExamFrame.mainPanel.removeAll();
            ExamFrame.mainPanel.setLayout(new BorderLayout());
            ExamFrame.mainPanel.add(new ExamPanel3(app,examStore,questions,app.getDisplayMode()), BorderLayout.CENTER);
            ExamFrame.mainPanel.validate();
        } else if (evt.getSource().equals(incompleteButton)) {
            ExamTimerPanel.setPaused(false);
            app.enableCancel();
            app.setDisplayMode(1);
            goToMode(1);
            ExamFrame.mainPanel.removeAll();
            ExamFrame.mainPanel.setLayout(new BorderLayout());
            ExamFrame.mainPanel.add(new ExamPanel3(app,examStore,questions,app.getDisplayMode()), BorderLayout.CENTER);
            ExamFrame.mainPanel.validate();
        } else if (evt.getSource().equals(markButton)) {
            ExamTimerPanel.setPaused(false);
            app.enableCancel();
            app.setDisplayMode(2);
            goToMode(2);
            ExamFrame.mainPanel.removeAll();
            ExamFrame.mainPanel.setLayout(new BorderLayout());
            ExamFrame.mainPanel.add(new ExamPanel3(app,examStore,questions,app.getDisplayMode()), BorderLayout.CENTER);
            ExamFrame.mainPanel.validate();
        } else if (evt.getSource().equals(homeButton)) {
            ClockPanel.stop();
            ExamTimerPanel.submit();
            app.disableMain();
            app.disableCancel();
            ExamFrame.setQuestionIndex(0);
            ExamFrame.mainPanel.removeAll();
            ExamFrame.mainPanel.setLayout(new BorderLayout());
            ExamFrame.mainPanel.add(new MainMenuPanel(app,examStore,questions),
                    BorderLayout.CENTER);
            ExamFrame.mainPanel.validate();
        } else if (evt.getSource().equals(reportButton)) {
            ExamTimerPanel.submit();
            app.enablePrint();
            app.enableSave();
            app.enableHistory();
            app.enableTips();
            app.disableLoadExam();
            app.disableCancel();
            ExamFrame.mainPanel.removeAll();
            ExamFrame.mainPanel.setLayout(new BorderLayout());
            ExamFrame.mainPanel.add(new ExamResultPanel(app,examStore,questions),
                    BorderLayout.CENTER);
            ExamFrame.mainPanel.validate();
        } else if (evt.getSource().equals(helpButton)) {
            CSH.setHelpIDString(app.getRootPane(), "intro");
            CSH.setHelpIDString(helpButton, "intro");
        }
    }

    /**
     * Points ExamFrame's question index at the first question that matches the mode. If no
     * question matches, or for an unknown mode, the index keeps its old value.
     */
    private void goToMode(int mode) {
        if (mode == 0) {
            ExamFrame.setQuestionIndex(ExamFrame.getQuestionIndex());
        } else if (mode == 1) {
            for (int i = 0; i < questions.getSelectedCount(); i++)
                if (!questions.getQuestion(i).isPartiallyCorrect()) {
                    ExamFrame.setQuestionIndex(i);
                    break;
                }
        } else if (mode == 2) {
            for (int i = 0; i < questions.getSelectedCount(); i++)
                if (questions.getQuestion(i).isMarked()) {
                    ExamFrame.setQuestionIndex(i);
                    break;
                }
        }
    }

    /**
     * Counts shown, attempted and correct questions per section, works out the overall and
     * per-section percentages, and builds a sortable section table over a score panel, with chart
     * tabs below. It also assigns the resultsPanel field and returns it.
     */
    public JPanel buildResultsPanel() {
        Vector sections = examRecord.getSections();
        sectionCount = sections.size();
        if (ExamApp.debug)
            System.out.println("no of sections: " + sectionCount);
        sectionTotals = new int[sectionCount];
        sectionPercents = new int[sectionCount];
        sectionNames = new String[sectionCount];
        sectionCorrect = new int[sectionCount];
        sectionAttempted = new int[sectionCount];
        sectionShown = new int[sectionCount];
        questionCount = questions.getSelectedCount();
        // The required pass percentage is taken from the exam record's getElapsedSeconds() and is
        // compared directly with percentScore below.
        passMark = examRecord.getElapsedSeconds();
        int sectionNum = 0,i = 0;
        // Each question is counted once in total and, by the section number from getScore(), in
        // the matching slot of the per-section arrays.
        for (i = 0; i < questionCount; i++) {
            Question qs = questions.getQuestion(i);
            sectionNum = qs.getScore();
            if (qs.isReviewed()) {
                shownCount++;
                // Section numbers from getScore() are used as 1-based indexes here; a zero or
                // negative one is left out of the section counts, and a too-large value throws
                // ArrayIndexOutOfBoundsException.
                if (sectionNum > 0) sectionShown[sectionNum - 1]++;
            }
            if (qs.isPartiallyCorrect()) {
                attemptedCount++;
                if (sectionNum > 0) sectionAttempted[sectionNum - 1]++;
            }
            // correctCount counts every question whose evaluate() is true. The per-section count
            // skips questions that isReviewed() reports.
            if (qs.evaluate()) {
                correctCount++;
                if (!qs.isReviewed() && sectionNum > 0)
                    sectionCorrect[sectionNum - 1]++;
            }
            if (sectionNum > 0)
                sectionTotals[sectionNum - 1]++;
            else if (ExamApp.debug)
                System.out.println("GradExam:Zero/Negative Section Number");
        }
        // Integer percentage that drops any fraction, for example 7 correct out of 9 gives 700 / 9
        // = 77; at least one selected question is needed, as a zero questionCount makes this
        // division throw ArithmeticException.
        percentScore = (correctCount * 100) / questionCount;
        // The pass test is inclusive: with passMark 70, a score of exactly 70 takes the "pass"
        // text.
        if (percentScore >= passMark)
            resultText = bundle.getString("pass");
        else
            resultText = bundle.getString("fail");
        // Sections are matched to the count arrays by their position in the exam's section Vector,
        // so section number n from getScore() belongs to element n - 1 here.
        for (i = 0; i < sectionCount; i++) {
            PossessionSection section = (PossessionSection) sections.elementAt(i);
            currentSectionName = section.getSection();
            // A section percentage is correct over attempted rather than over all its questions;
            // for example, 3 correct of 5 attempted gives 60, and a section with no attempts shows
            // 0 instead of dividing by zero.
            if (sectionAttempted[i] != 0)
                sectionPercents[i] = (sectionCorrect[i] * 100) / sectionAttempted[i];
            else
                sectionPercents[i] = 0;
            sectionNames[i] = currentSectionName;
        }
        String[] columnNames = {bundle.getString("tabsecnm"),bundle.getString("tabpercent"),bundle.getString("tabattempted"),
            bundle.getString("tabcorrect"),bundle.getString("tabansshown")};
        int columnCount = columnNames.length;
        // Builds one row per section with name, percent, attempted, correct and shown; the numbers
        // are wrapped as Integer so getColumnClass reports a numeric class for those columns.
        Object[][] rowData = new Object[sectionCount][columnCount];
        for (i = 0; i < sectionCount; i++) {
            rowData[i][0] = sectionNames[i];
            rowData[i][1] = new Integer(sectionPercents[i]);
            rowData[i][2] = new Integer(sectionAttempted[i]);
            rowData[i][3] = new Integer(sectionCorrect[i]);
            rowData[i][4] = new Integer(sectionShown[i]);
        }
        SectionTableModel reportModel = new SectionTableModel(this,
                columnNames, rowData);
        // The JTable sees the sorter rather than the model, and clicking a header lets
        // installHeaderListener change the row order.
        TableSorter reportSorter = new TableSorter(reportModel);
        reportTable = new JTable(reportSorter);
        reportSorter.installHeaderListener(reportTable);
        reportScroll = new JScrollPane(reportTable);
        reportScroll.setViewportView(reportTable);
        // GridLayout(2, 0) stacks two equal rows: the section table with the score line, then the
        // chart tabs.
        resultsPanel = new JPanel(new GridLayout(2, 0));
        resultsTablePanel = new JPanel(new BorderLayout());
        resultsTablePanel.add(reportScroll, BorderLayout.CENTER);
        resultsSouthPanel = new JPanel(new GridLayout(2, 0));
        JPanel scorePanel = new JPanel(new FlowLayout());
        JPanel reqdPanel = new JPanel(new FlowLayout());
        JPanel curPanel = new JPanel(new FlowLayout());
        JLabel reqdLabel = new JLabel(bundle.getString("reqdscore"));
        JLabel reqdScoreLabel = new JLabel("" + passMark + " %.");
        reqdScoreLabel.setForeground(Color.red);
        reqdPanel.add(reqdLabel);
        reqdPanel.add(reqdScoreLabel);
        JLabel curLabel = new JLabel(bundle.getString("curscore"));
        JLabel curScoreLabel = new JLabel("" + percentScore + " %.");
        curScoreLabel.setForeground(Color.red);
        curPanel.add(curLabel);
        curPanel.add(curScoreLabel);
        scorePanel.add(reqdPanel);
        scorePanel.add(Box.createHorizontalStrut(10));
        scorePanel.add(curPanel);
        reqdPanel.setBackground(panelColor);
        curPanel.setBackground(panelColor);
        scorePanel.setBackground(panelColor);
        resultsTablePanel.add(scorePanel, BorderLayout.SOUTH);
        resultsPanel.add(resultsTablePanel);
        resultsPanel.setBackground(backgroundColor);
        resultTabs = new JTabbedPane();
        // The first results tab compares the overall percentage with the pass mark in one chart.
        overallPanel = new ScoreChartPanel(passMark, percentScore);
        resultTabs.add(overallPanel, bundle.getString("taboverall"));
        boolean panelFlag,labelFlag,numberFlag;
        i=0;labelFlag=false;numberFlag=false;
        // Bar charts take at most 8 sections each; up to 8 sections fit on one tab, and larger
        // exams are split into tabs of 8.
        if (sectionCount <= 8) {
            panelFlag=true;
            sectionPanel = new JPanel(new BorderLayout());
            sectionChart = new BarChartPanel(sectionPercents,sectionNames,panelFlag,labelFlag,numberFlag);
            i=0;
            sectionPanel.add(sectionChart, BorderLayout.CENTER);
            resultTabs.add(sectionPanel, bundle.getString("tabbysec"));
        } else if (sectionCount > 8 && sectionCount <= 16) {
            panelFlag=true;
            labelFlag=false;numberFlag=false;
            int length = 8;
            int thisSectionPercents[] = new int[length];
            String thisSectionNames[] = new String[length];
            for (i = 0; i < 8; i++) {
                thisSectionPercents[i] = sectionPercents[i];
                thisSectionNames[i] = sectionNames[i];
            }
            sectionPanel1 = new JPanel(new BorderLayout());
            sectionChart1 = new BarChartPanel(thisSectionPercents,thisSectionNames,panelFlag,labelFlag,numberFlag);
            panelFlag=false;
            sectionPanel1.add(sectionChart1, BorderLayout.CENTER);
            resultTabs.add(sectionPanel1, bundle.getString("tabbysec1"));
            numberFlag=true;
            // The second chart's arrays are sized to the remaining sections, so it has exactly
            // sectionCount - 8 entries.
            int thisSectionPercents1[] = new int[sectionCount - 8];
            String thisSectionNames1[] = new String[sectionCount - 8];
            for (i = 0; i < sectionCount - 8; i++) {
                thisSectionPercents1[i] = sectionPercents[i + 8];
                thisSectionNames1[i] = sectionNames[i + 8];
            }
            sectionPanel2 = new JPanel(new BorderLayout());
            sectionChart2 = new BarChartPanel(thisSectionPercents1,thisSectionNames1,panelFlag,numberFlag,labelFlag);
            i=0;labelFlag=false;numberFlag=false;
            sectionPanel2.add(sectionChart2, BorderLayout.CENTER);
            resultTabs.add(sectionPanel2, bundle.getString("tabbysec2"));
        } else if (sectionCount > 16) { 
            panelFlag=true;
            labelFlag=false;numberFlag=false;
            int length = 8;
            int thisSectionPercents[] = new int[length];
            String thisSectionNames[] = new String[length];
            for (i = 0; i < 8; i++) {
                thisSectionPercents[i] = sectionPercents[i];
                thisSectionNames[i] = sectionNames[i];
            }
            sectionPanel1 = new JPanel(new BorderLayout());
            sectionChart1 = new BarChartPanel(thisSectionPercents,thisSectionNames,panelFlag,labelFlag,numberFlag);
            panelFlag=false;labelFlag=true;
            sectionPanel1.add(sectionChart1, BorderLayout.CENTER);
            resultTabs.add(sectionPanel1, bundle.getString("tabbysec1"));
            int thisSectionPercents1[] = new int[8];
            String thisSectionNames1[] = new String[8];
            for (i = 0; i < 8; i++) {
                thisSectionPercents1[i] = sectionPercents[i + 8];
                thisSectionNames1[i] = sectionNames[i + 8];
            }
            sectionPanel2 = new JPanel(new BorderLayout());
            sectionChart2 = new BarChartPanel(thisSectionPercents1,thisSectionNames1,panelFlag,labelFlag,numberFlag);
            numberFlag=false;labelFlag=true;
            sectionPanel2.add(sectionChart2, BorderLayout.CENTER);  
            resultTabs.add(sectionPanel2, bundle.getString("tabbysec2"));
            int thisSectionPercents2[] = new int[8];
            String thisSectionNames2[] = new String[8];
            // The third tab's arrays always hold 8 slots; with 19 sections only slots 0 to 2 are
            // filled, and the rest keep the default 0 and null values.
            for (i = 0; i < sectionCount - 16 && i < 8; i++) {
                thisSectionPercents2[i] = sectionPercents[i + 16];
                thisSectionNames2[i] = sectionNames[i + 16];
            }
            sectionPanel3 = new JPanel(new BorderLayout());
            sectionChart3 = new BarChartPanel(thisSectionPercents2,thisSectionNames2,panelFlag,numberFlag,labelFlag);
            labelFlag=true;numberFlag=false;
            sectionPanel3.add(sectionChart3, BorderLayout.CENTER);
            resultTabs.add(sectionPanel3, bundle.getString("tabbysec3"));
        }
        // GridLayout ignores the constraint, so the chart tabs simply take the second grid row.
        resultsPanel.add(resultTabs, BorderLayout.SOUTH);
        // Column widths are set after the table is built, using the model's sample row.
        sizeSectionColumns(reportTable, reportModel);
        return resultsPanel;
    } 

    /**
     * Builds one table row per selected question, holding its 1-based number, a status icon, a
     * marked icon, the getHint() text, a level name and a type name. A double-click on a row opens
     * that question. A legend panel sits below the table.
     */
    public void buildReviewPanel() {
        int i = 0;
        String[] columnNames = {bundle.getString("tabqnum"),
            bundle.getString("tabstatus"),
            bundle.getString("tabmarked"),
            bundle.getString("tabsecnm"),
            bundle.getString("tablevel"),
            bundle.getString("tabtype")};
        int columnCount = columnNames.length;
        Object[][] rowData = new Object[questions.getSelectedCount()][columnCount];
        for (i = 0; i < questions.getSelectedCount(); i++) {
            Question qs = questions.getQuestion(i);
            // Stores the 1-based question number in column 0; the double-click handler reads it
            // back to find the question, whatever order the table is sorted in.
            rowData[i][0] = new Integer(i + 1);
            // A question whose isPartiallyCorrect() is true counts as answered and shows the
            // correct or wrong icon according to isCorrect(); otherwise it shows the unanswered
            // icon.
            if (qs.isPartiallyCorrect()) {
                if (qs.isCorrect())
                    rowData[i][1] = correctIcon;
                else
                    rowData[i][1] = wrongIcon;
            } else
                rowData[i][1] = unansweredIcon;
            if (qs.isMarked())
                rowData[i][2] = markedIcon;
            else
                rowData[i][2] = unmarkedIcon;
            rowData[i][3] = new String(qs.getHint());
            // Maps getFlag() values 0 to 3 to the level1 to level4 resource strings; any other
            // value shows the "unknown" text.
            switch (qs.getFlag()) {
                case 0:
                    rowData[i][4] = new String(bundle.getString("level1"));
                    break;
                case 1:
                    rowData[i][4] = new String(bundle.getString("level2"));
                    break;
                case 2:
                    rowData[i][4] = new String(bundle.getString("level3"));
                    break;
                case 3:
                    rowData[i][4] = new String(bundle.getString("level4"));
                    break;
                default:
                    rowData[i][4] = new String(bundle.getString("unknown"));
            }
            // Maps getQuestionType() values 0 to 9 to qtype1 to qtype10, falling back to "unknown"
            // for anything else.
            switch (qs.getQuestionType()) {
                case 0:
                    rowData[i][5] = new String(bundle.getString("qtype1"));
                    break;
                case 1:
                    rowData[i][5] = new String(bundle.getString("qtype2"));
                    break;
                case 2:
                    rowData[i][5] = new String(bundle.getString("qtype3"));
                    break;
                case 3:
                    rowData[i][5] = new String(bundle.getString("qtype4"));
                    break;
                case 4:
                    rowData[i][5] = new String(bundle.getString("qtype5"));
                    break;
                case 5:
                    rowData[i][5] = new String(bundle.getString("qtype6"));
                    break;
                case 6:
                    rowData[i][5] = new String(bundle.getString("qtype7"));
                    break;
                case 7:
                    rowData[i][5] = new String(bundle.getString("qtype8"));
                    break;
                case 8:
                    rowData[i][5] = new String(bundle.getString("qtype9"));
                    break;
                case 9:
                    rowData[i][5] = new String(bundle.getString("qtype10"));
                    break;
                default:
                    rowData[i][5] = new String(bundle.getString("unknown"));
            }
        }
        QuestionTableModel questionModel = new QuestionTableModel(this,
                columnNames, rowData);
        TableSorter questionSorter = new TableSorter(questionModel);
        questionTable = new JTable(questionSorter);
        questionSorter.installHeaderListener(questionTable);
        questionTable.setBackground(Color.white);
        // The click count is checked in mousePressed, so the second press of a double-click opens
        // the question without waiting for the release.
        questionTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    app.enableCancel();
                    ExamPanel3 questionPanel
                        = new ExamPanel3(app,examStore,questions,newMode);
                    // getSelectedRow gives the row as displayed; column 0 of that row holds the
                    // question number it shows. For example, if the question numbered 7 sits in
                    // row 0 after sorting, curVal is 7 and index 6 is opened.
                    int curQueNum = questionTable.getSelectedRow();
                    int curVal
                        = ((Integer) questionTable.getValueAt(curQueNum, 0)).intValue();
                    if (ExamApp.debug){
                        System.out.println("curQueNum = " + curQueNum);
                        System.out.println("curVal = " + curVal);
                    }
                    // The new ExamPanel3 is built in newMode and then set to the chosen zero-based
                    // index and told to display it before it replaces the review screen.
                    questionPanel.setCurrentIndex(curVal - 1);  
                    questionPanel.showQuestion(curVal - 1);
                    ExamFrame.mainPanel.removeAll();
                    ExamFrame.mainPanel.setLayout(new BorderLayout());
                    ExamFrame.mainPanel.add(questionPanel, BorderLayout.CENTER);
                    ExamFrame.mainPanel.validate();
                }
            } 
        }); 
        questionsPanel = new JPanel(new BorderLayout());
        questionScroll = new JScrollPane(questionTable);
        questionScroll.setViewportView(questionTable);
        questionsPanel.add(questionScroll, BorderLayout.CENTER);
        // The legend pairs each icon with a resource string in the order marked, unmarked,
        // correct, wrong, unanswered.
        legendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        legendPanel.setBackground(panelColor);
        legendLabel = new JLabel(bundle.getString("legend"));
        markedIconLabel = new JLabel(markedIcon);
        markedLabel = new JLabel(bundle.getString("legend1"));
        unmarkedIconLabel = new JLabel(unmarkedIcon);
        unansweredLabel = new JLabel(bundle.getString("legend2"));
        correctIconLabel = new JLabel(correctIcon);
        correctLabel = new JLabel(bundle.getString("legend3"));
        wrongIconLabel = new JLabel(wrongIcon);
        wrongLabel = new JLabel(bundle.getString("legend4"));
        unansweredIconLabel = new JLabel(unansweredIcon);
        answeredLabel = new JLabel(bundle.getString("legend6"));
        legendPanel.add(legendLabel);
        legendPanel.add(markedIconLabel);
        legendPanel.add(markedLabel);
        legendPanel.add(unmarkedIconLabel);
        legendPanel.add(unansweredLabel);
        legendPanel.add(correctIconLabel);
        legendPanel.add(correctLabel);
        legendPanel.add(wrongIconLabel);
        legendPanel.add(wrongLabel);
        legendPanel.add(unansweredIconLabel);
        legendPanel.add(answeredLabel);
        legendLabel.setFont(labelFont);
        markedLabel.setFont(labelFont);
        unansweredLabel.setFont(labelFont);
        correctLabel.setFont(labelFont);
        wrongLabel.setFont(labelFont);
        answeredLabel.setFont(labelFont);
        questionsPanel.add(legendPanel, BorderLayout.SOUTH);
        // Sizing needs the columns that JTable creates from the model, so it runs after the table
        // exists.
        sizeQuestionColumns(questionTable, questionModel);
    }

    /**
     * Scans the selected questions in order and returns true at the first marked one; with no
     * questions, or none marked, it returns false.
     */
    public boolean hasMarkedQuestion() {
        int i = 0;
        boolean found = false;
        int ques = questions.getSelectedCount();
        while (i < ques) {
            Question qs = questions.getQuestion(i);
            if (!found && qs.isMarked()) {
                found = true;
                return found;
            }
            i++;
        }
        return found;
    }

    /**
     * Returns true at the first question whose isPartiallyCorrect() is false and false when every
     * question passes that test or the list is empty.
     */
    public boolean hasUnansweredQuestion() {
        int i = 0;
        boolean found = false;
        int ques = questions.getSelectedCount();
        while (i < ques) {
            Question qs = questions.getQuestion(i);
            if (!qs.isPartiallyCorrect())
                return true;
            i++;
        }
        return found;
    }

    /**
     * Sets each of the six column widths to the preferred width of the default renderer for that
     * column's class, drawing the model's sample value; the header text is not measured.
     */
    private void sizeQuestionColumns(JTable table, QuestionTableModel model) {
        TableColumnModel colModel = null;
        TableCellRenderer headerRenderer = null;
        int vColIndex = 0;
        int width = 0;
        // The sample row holds values as wide as the widest expected content, so the columns fit
        // them no matter what the real rows hold.
        Object[] longValues = model.sampleRow;
        for (vColIndex = 0; vColIndex < 6; vColIndex++) {
            colModel = table.getColumnModel();
            TableColumn col = colModel.getColumn(vColIndex);
            width = 0;
            // getColumnClass reads row 0 of the model, so this call, and so building the table,
            // needs at least one row of data.
            headerRenderer
                = table.getDefaultRenderer(model.getColumnClass(vColIndex));
            Component c = headerRenderer.getTableCellRendererComponent(
                    table, longValues[vColIndex], false, false, 0, vColIndex);
            // width is reset to 0 just before this, so the maximum is simply the renderer's
            // preferred width.
            width = Math.max(width, c.getPreferredSize().width);
            col.setPreferredWidth(width);
        }
    }

    /**
     * Does the same sizing as sizeQuestionColumns for the five section columns; it also needs at
     * least one section row, because getColumnClass reads row 0.
     */
    private void sizeSectionColumns(JTable table, SectionTableModel model) {
        TableColumnModel colModel = null;
        TableCellRenderer headerRenderer = null;
        int vColIndex = 0;
        int width = 0;
        Object[] longValues = model.sampleRow;
        for (vColIndex = 0; vColIndex < 5; vColIndex++) {
            colModel = table.getColumnModel();
            TableColumn col = colModel.getColumn(vColIndex);
            width = 0;
            headerRenderer
                = table.getDefaultRenderer(model.getColumnClass(vColIndex));
            Component c = headerRenderer.getTableCellRendererComponent(
                    table, longValues[vColIndex], false, false, 0, vColIndex);
            width = Math.max(width, c.getPreferredSize().width);
            col.setPreferredWidth(width);
        }
    }

    /**
     * Saves the button's current background before painting the hover colour so mouseExited can
     * restore it; this relies on each exit following the matching enter on the same button.
     */
    public void mouseEntered(MouseEvent evt) {
        Component op = (Component) evt.getSource();
        savedBackground = op.getBackground();
        op.setBackground(hoverColor);
    }

    /**
     * Restores whatever mouseEntered saved, which is the last background saved across all tracked
     * buttons.
     */
    public void mouseExited(MouseEvent evt) {
        Component op = (Component) evt.getSource();
        op.setBackground(savedBackground);
    }

    /**
     * The remaining MouseListener methods are empty because only hover needs handling.
     */
    public void mouseClicked(MouseEvent evt) {
    } 

    public void mousePressed(MouseEvent evt) {
    } 

    public void mouseReleased(MouseEvent evt) {
    } 

    /**
     * A read-only table model over fixed arrays for the section results; its sampleRow is used
     * only to size the columns.
     */
    static class SectionTableModel extends AbstractTableModel {
        String[] columnNames;
        Object[][] rowData;
        public final Object[] sampleRow;
        private final ExamPanel2 owner; 

        public SectionTableModel(ExamPanel2 examPanel_this, String[] columnNames, Object[][] rowData) {
            owner = examPanel_this;
            // Wide sample values for column sizing: a long string for the section name and small
            // numbers for the numeric columns.
            sampleRow = new Object[] {
                    "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                    new Float(16),
                    new Integer(16),
                    new Integer(16),
                    new Integer(16)
                    };
            this.columnNames = columnNames;
            this.rowData = rowData;
        } 

        public int getColumnCount() {
            return columnNames.length;
        } 

        public int getRowCount() {
            return rowData.length;
        } 

        public String getColumnName(int col) {
            return columnNames[col];
        } 

        public Object getValueAt(int row, int col) {
            return rowData[row][col];
        } 

        /**
         * Reports the class of the value in row 0, so each column must hold the same type in every
         * row and the model must have at least one row.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        } 
    } 

    /**
     * A read-only table model over fixed arrays for the per-question review table, with a
     * sampleRow used to size its six columns.
     */
    static class QuestionTableModel extends AbstractTableModel {
        String[] columnNames;
        Object[][] rowData;
        public final Object[] sampleRow;
        private final ExamPanel2 owner; 

        public QuestionTableModel(ExamPanel2 examPanel_this, String[] columnNames, Object[][] rowData) {
            owner = examPanel_this;
            // Sample widths for sizing: a two-digit number, Class objects for the two icon
            // columns, and long strings for the section, level and type text.
            sampleRow = new Object[] {
                    new Integer(26),
                    ImageIcon.class,
                    ImageIcon.class,
                    "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
                    "xxxxxxxxxxx",
                    "xxxxxxxxxxx"
                    };
            this.columnNames = columnNames;
            this.rowData = rowData;
        } 

        public int getColumnCount() {
            return columnNames.length;
        } 

        public int getRowCount() {
            return rowData.length;
        } 

        public String getColumnName(int col) {
            return columnNames[col];
        } 

        public Object getValueAt(int row, int col) {
            return rowData[row][col];
        } 

        /**
         * The status and marked columns hold ImageIcon values in row 0, so they report ImageIcon
         * and the default renderer draws them as icons.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        } 
    } 

    /**
     * Only modes 1 and 2 have a results tab; this listener shows the footer's top controls on the
     * question tab and hides them on the results tab.
     */
    private class TabChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
            int index = sourceTabbedPane.getSelectedIndex();
            // Index 0 is the question set tab, where jumping back to marked or unanswered
            // questions makes sense, so the top bar and its buttons are shown.
            if ((examMode == 1
                    || examMode == 2)
                    && index == 0) { 
                topPanel.setVisible(true);
                separator.setVisible(true);
                helpButton.setVisible(true);
                homeButton.setVisible(true);
                incompleteButton.setVisible(true);
                markButton.setVisible(true);
            } else if ((examMode == 1
                    || examMode == 2)
                    && index == 1) {
                topPanel.setVisible(false);
                separator.setVisible(false);
                homeButton.setVisible(false);
                incompleteButton.setVisible(false);
                markButton.setVisible(false);
            }
        }
    }
}
