/*
 * Tests the score report of a mock exam in which at most the first question was answered. Each
 * test builds that report through Gui, starting from a fresh install. Further tests cover the
 * report's chart, question table and review, the no-printer message on each print path, saved
 * reports and e-mail to a local GreenMail server. Saved exams must load for their owner and be
 * refused for another user, and the exam history must list and delete entries. Modal dialogs are
 * opened with clickLater and then answered with Gui.answer, because a waiting click would block
 * until the dialog closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The score report of a finished mock exam, printing, saving, mailing, saved exams
 * and the exam history.
 */
public class ResultsTest {

    /**
     * Set by finishedMock or by the test, and used by the helpers below.
     */
    private ExamFrame frame;
    private ExamPanel3 exam;

    /** A mock exam ended with only a choice question answered, and its score report. */
    private ExamResultPanel finishedMock() throws Exception {
        exam = Gui.startExam("Mock Exam");
        frame = Gui.window(ExamFrame.class);
        Question first = exam.questionSet.getQuestion(0);
        // Only a single-choice first question is answered, so the result is at most one right
        // answer.
        if (first.getQuestionType() == 0) {
            for (int i = 0; i < first.getAnswers().size(); i++) {
                if (((Answer) first.getAnswers().elementAt(i)).isCorrect()) {
                    Gui.click(exam.radioButtons[i]);
                }
            }
        }
        // The confirmation dialog is modal, so the click must not wait for it.
        Gui.clickLater(exam.endExamButton);
        Gui.answer("Confirmation", "Yes");
        Gui.click(Gui.button(frame, "Exam Report"));
        return Gui.find(frame, ExamResultPanel.class);
    }

    private JTable questionTable(ExamResultPanel result) {
        for (JTable t : Gui.all(result, JTable.class)) {
            // Picks the table out by its row count, which must equal the number of exam questions.
            if (t.getRowCount() == exam.questionSet.getSelectedCount()) {
                return t;
            }
        }
        throw new AssertionError("no question table");
    }

    /** Picks the file in the open file chooser dialog and approves it. */
    private static void choose(String title, final File file) throws Exception {
        JDialog d = Gui.dialog(title);
        final JFileChooser chooser = Gui.find(d, JFileChooser.class);
        // on the event thread, where the chooser fills its file list
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        Gui.idle();
    }

    @Test
    public void scoreReportSortsOpensQuestionsAndReviewsIncorrect() throws Exception {
        ExamResultPanel result = finishedMock();
        // With at most one answer right, the report must show FAIL.
        assertTrue(Gui.labels(result).contains("FAIL"));
        assertNotNull(Gui.find(result, ScoreChartPanel.class));
        assertNotNull(Gui.find(result, BarChartPanel.class));
        JTable questions = questionTable(result);
        // Two clicks on the first column's header sort it twice. Row 0 is then expected to hold
        // the highest question number.
        Gui.mouse(questions.getTableHeader(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
        Gui.mouse(questions.getTableHeader(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
        int last = exam.questionSet.getSelectedCount();
        assertEquals(new Integer(last), questions.getValueAt(0, 0));
        questions.setRowSelectionInterval(0, 0);
        // A double press on a row opens that question. Numbers are 1-based, so number last is
        // index last - 1.
        Gui.mouse(questions, MouseEvent.MOUSE_PRESSED, 5, 5, 2);
        assertEquals(last - 1, Gui.find(frame, ExamPanel3.class).currentQuestion);

        Gui.click(Gui.button(frame, "Exam Report"));
        Gui.click(Gui.button(frame, "Review Incorrect"));
        ExamPanel3 review = Gui.find(frame, ExamPanel3.class);
        assertEquals(3, review.displayMode);
        // Review Incorrect is expected to open at a question that is not correct.
        assertFalse(review.questionSet.getQuestion(review.currentQuestion).isCorrect());
    }

    @Test
    public void reportLeavesOutSectionlessQuestionsAndStartsTheHistory() throws Exception {
        exam = Gui.startExam("Mock Exam");
        frame = Gui.window(ExamFrame.class);
        // The history file is removed after the exam starts, so the count below sees only this
        // exam's entry.
        new File("data/eh.edb").delete();
        int single = Gui.indexOfType(exam, 0);
        Gui.goToItem(exam, single + 1);
        Question answered = exam.questionSet.getQuestion(single);
        for (int i = 0; i < answered.getAnswers().size(); i++) {
            if (((Answer) answered.getAnswers().elementAt(i)).isCorrect()) {
                Gui.click(exam.radioButtons[i]);
            }
        }
        // The answered question's score is set to 0 before ending. The report must still build,
        // and one history entry must still be stored.
        answered.setScore(0);
        Gui.clickLater(exam.endExamButton);
        Gui.answer("Confirmation", "Yes");
        Gui.click(Gui.button(frame, "Exam Report"));
        assertNotNull(Gui.find(frame, ExamResultPanel.class));
        assertEquals(1, new ExamHistoryStore().countHistories());
    }

    /** This machine has no printer: the print dialog says so, and OK closes it. */
    private void dismissNoPrinter() throws Exception {
        Gui.answer("Message", "OK");
    }

    @Test
    public void printingDrawsTheReportPage() throws Exception {
        ExamResultPanel result = finishedMock();
        // Without a printer, each print path (the button, the menu item and the printer itself)
        // shows a Message dialog to dismiss.
        Gui.clickLater(Gui.button(result, "Print Result"));
        dismissNoPrinter();
        Gui.clickLater(Gui.menu(frame, "Print"));
        dismissNoPrinter();

        final ScoreReportPrinter[] printer = new ScoreReportPrinter[1];
        // The constructor shows the no-printer message, so it runs on another thread while this
        // one dismisses the message. The join is capped at ten seconds.
        Thread t = new Thread(new Runnable() {
            public void run() {
                printer[0] = new ScoreReportPrinter("./images/printlogo.gif", "Java", "Sam Student", "1",
                        "sam@example.com", "JESAS Score Report", "101", new int[] { 4, 5 },
                        new int[] { 3, 1 }, new String[] { "One", "Two" }, 2, 4, 9, 60, 44, "FAIL");
            }
        });
        t.start();
        dismissNoPrinter();
        t.join(10000);
        // ReportPage is an inner class, so its constructor takes the enclosing ScoreReportPrinter.
        // It is made accessible to draw the page without a printer.
        Class page = Class.forName("ScoreReportPrinter$ReportPage");
        Constructor make = page.getDeclaredConstructor(ScoreReportPrinter.class);
        make.setAccessible(true);
        Printable report = (Printable) make.newInstance(printer[0]);
        // The image matches the default Paper's US Letter size in points, and is painted white
        // first so drawn marks stand out.
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, report.print(g, new PageFormat(), 0));
        int dark = 0;
        // Every second pixel in each direction is sampled: 306 × 396 = 121,176 samples. A blue
        // channel below 128 counts as dark, and more than 100 dark samples shows the page drew
        // something.
        for (int x = 0; x < 612; x += 2) {
            for (int y = 0; y < 792; y += 2) {
                if ((image.getRGB(x, y) & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        assertTrue(dark > 100);
    }

    @Test
    public void saveResultWritesTheReportIntoReports() throws Exception {
        // The name combines the sample user's first and last names with the e-mail address. The
        // file is deleted first, so reading it proves the new write.
        File saved = new File("./reports/SamStudent-sam@example.com.txt");
        saved.delete();
        ExamResultPanel result = finishedMock();
        Gui.clickLater(Gui.button(result, "Save Result"));
        Gui.answer("Save Exam Report", "OK");
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(text.contains("REMARKS"));
    }

    @Test
    public void emailResultIsDeliveredOrItsErrorShown() throws Exception {
        GreenMail receiver = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        receiver.start();
        // Points a mail session built from the system properties at the local server.
        System.setProperty("mail.smtp.port", "3025");
        try {
            ExamResultPanel result = finishedMock();
            Gui.click(Gui.button(result, "Email Result"));
            MailReportFrame mail = Gui.window(MailReportFrame.class);
            Gui.clickLater(Gui.button(mail, "Send"));
            assertEquals("The report was sent to sam@example.com", Gui.answer("Email Result", "OK"));
            assertTrue(receiver.waitForIncomingEmail(5000, 1));
            MimeMessage message = receiver.getReceivedMessages()[0];
            assertEquals("admin@example.com", message.getFrom()[0].toString());
            assertTrue(message.getSubject().startsWith("Exam Report"));
            assertTrue(((String) message.getContent()).contains("REMARKS"));

            // With the server stopped, a second send must fail and report its error in the same
            // dialog.
            receiver.stop();
            Gui.click(Gui.button(result, "Email Result"));
            Gui.clickLater(Gui.button(mail, "Send"));
            assertTrue(Gui.answer("Email Result", "OK").startsWith("The report could not be sent"));
        } finally {
            receiver.stop();
        }
    }

    @Test
    public void savedExamLoadsBackOnlyForItsUser() throws Exception {
        // An absolute path, so the chooser selects exactly this file.
        File file = new File("saved.exm").getAbsoluteFile();
        file.delete();
        ExamResultPanel result = finishedMock();
        Gui.clickLater(Gui.button(result, "Save Exam"));
        choose("Save", file);
        assertTrue(file.exists());

        // The saved exam must load both from the menu in Mock Exam mode and from the Load Exam
        // button in Learn Now mode.
        Gui.click(Gui.button(frame, "Main"));
        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.clickLater(Gui.menu(frame, "Load Exam"));
        choose("Open", file);
        assertNotNull(Gui.find(frame, ExamResultPanel.class));

        Gui.click(Gui.button(frame, "Main"));
        Gui.click(Gui.button(frame, "Learn Now"));
        Gui.clickLater(Gui.button(frame, "Load Exam"));
        choose("Open", file);
        assertNotNull(Gui.find(frame, ExamResultPanel.class));

        // The values given to setSiteNumber and setCandidateName are what Ann types at login
        // later, so they act as her e-mail and password.
        ExamRecord ann = new ExamRecord();
        ann.setSiteNumber("ann@example.com");
        ann.setCandidateName("pw1");
        ann.setTitle("Ann");
        ann.setRegistrationNumber("Lee");
        new EncryptedStore().addUser(ann);
        Gui.click(Gui.button(frame, "Main"));
        Gui.clickLater(Gui.button(frame, "Logout"));
        Gui.answer("Logout", "Yes");
        Gui.login(frame, "ann@example.com", "pw1");
        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.clickLater(Gui.button(frame, "Load Exam"));
        choose("Open", file);
        // The file belongs to the sample user, so Ann's load is refused and the frame stays on the
        // exam selection panel.
        assertTrue(Gui.answer("Exam Load Error", "OK").contains("owned by another user"));
        assertNotNull(Gui.find(frame, ExamPanel.class));
    }

    @Test
    public void historyListsDeletesAndCloses() throws Exception {
        finishedMock();
        Gui.click(Gui.menu(frame, "Exam History"));
        ExamHistoryPanel history = Gui.find(frame, ExamHistoryPanel.class);
        JTable rows = Gui.find(history, JTable.class);
        assertEquals(1, rows.getRowCount());
        assertTrue(Gui.labels(history).contains("%"));
        // Clicks the header at x = 40, inside a column after the first.
        Gui.mouse(rows.getTableHeader(), MouseEvent.MOUSE_CLICKED, 40, 5, 1);
        Gui.click(Gui.button(history, "Select All"));
        // Select All ticks the check column, column 0, of every row.
        assertEquals(Boolean.TRUE, rows.getValueAt(0, 0));
        Gui.clickLater(Gui.button(history, "Delete Exams"));
        Gui.answer("Delete Exam History", "Yes");
        assertEquals(0, new ExamHistoryStore().countHistories());
        // Deleting rebuilds the history view, so the panel is looked up again before Close.
        history = Gui.find(frame, ExamHistoryPanel.class);
        Gui.click(Gui.button(history, "Close Window"));
        // Closing the history is expected to return to the score report it was opened from.
        assertNotNull(Gui.find(frame, ExamResultPanel.class));
    }
}
