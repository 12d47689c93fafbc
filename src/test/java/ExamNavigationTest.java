/*
 * Drives a Learn Now exam through keys, buttons and item numbers. It then checks marking, notes,
 * exhibits, reset, show and check answer, pausing, countdown alerts, time-up choices and the item
 * review table. Each test starts the exam through learnNow or the menu and keeps the panel and
 * frame in fields. Those fields are read again after any screen change, because review and exam
 * panels are looked up anew each time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Moving through a Learn Now exam, the question aids, show and check answer, the
 * timer, and the item review screen.
 */
public class ExamNavigationTest {

    private ExamPanel3 exam;
    private ExamFrame frame;

    /**
     * Starts a Learn Now exam and keeps both the exam panel and its frame.
     */
    private void learnNow() throws Exception {
        exam = Gui.startExam("Learn Now");
        frame = Gui.window(ExamFrame.class);
    }

    @Test
    public void nextPreviousKeysGoToAndDisplayModes() throws Exception {
        learnNow();
        Gui.press(exam, KeyEvent.VK_N, false);
        assertEquals(1, exam.currentQuestion);
        Gui.press(exam, KeyEvent.VK_P, false);
        assertEquals(0, exam.currentQuestion);
        Gui.press(exam, KeyEvent.VK_RIGHT, true);
        assertEquals(1, exam.currentQuestion);
        Gui.click(ExamPanel3.nextButton);
        assertEquals(2, exam.currentQuestion);
        Gui.click(exam.prevButton);
        assertEquals(1, exam.currentQuestion);
        // Item numbers start at 1, so going to item 5 leaves currentQuestion at 4.
        Gui.goToItem(exam, 5);
        assertEquals(4, exam.currentQuestion);
        Gui.click(ExamPanel3.nextButton);
        assertEquals(5, exam.currentQuestion);

        // answer a choice question and mark another: incomplete and marked start at them
        int answered = Gui.indexOfType(exam, 0);
        Gui.goToItem(exam, answered + 1);
        Gui.click(exam.radioButtons[0]);
        Gui.press(exam, KeyEvent.VK_DOWN, false);
        // Two past the answered index, wrapping around; with 13 questions and answered 12, marked
        // is 1, so it never equals answered.
        int marked = (answered + 2) % exam.questionSet.getSelectedCount();
        Gui.goToItem(exam, marked + 1);
        Gui.press(exam, KeyEvent.VK_M, false);
        assertTrue(exam.questionSet.getQuestion(marked).isMarked());
        Gui.click(exam.itemReviewButton);
        ExamPanel2 review = Gui.find(frame, ExamPanel2.class);
        Gui.click(Gui.button(review, "Review Incomplete"));
        exam = Gui.find(frame, ExamPanel3.class);
        assertEquals(1, exam.displayMode);
        // Review Incomplete uses display mode 1 and opens at the first unanswered question: index
        // 0, or index 1 when question 0 is the answered one.
        assertEquals(answered == 0 ? 1 : 0, exam.currentQuestion);
        Gui.click(exam.itemReviewButton);
        Gui.click(Gui.button(Gui.find(frame, ExamPanel2.class), "Review Marked"));
        exam = Gui.find(frame, ExamPanel3.class);
        // Review Marked uses display mode 2 and opens at the marked question.
        assertEquals(2, exam.displayMode);
        assertEquals(marked, exam.currentQuestion);
    }

    @Test
    public void markNotesExhibitInstructionsAndReset() throws Exception {
        learnNow();
        // The loop keeps the last index whose note is not "noexhibit", so the test needs at least
        // one such question.
        int withExhibit = -1;
        for (int i = 0; i < exam.questionSet.getSelectedCount(); i++) {
            if (!exam.questionSet.getQuestion(i).getNote().equals("noexhibit")) {
                withExhibit = i;
            }
        }
        Gui.goToItem(exam, withExhibit + 1);
        Question q = exam.questionSet.getQuestion(withExhibit);
        Gui.click(exam.markCheckBox);
        assertTrue(q.isMarked());
        Gui.click(exam.exhibitButton);
        assertTrue(exam.imageDialog.isShowing());
        exam.imageDialog.dispose();

        Gui.clickLater(exam.notesButton);
        NotesDialog notes = Gui.window(NotesDialog.class);
        Gui.find(notes, JTextArea.class).setText("read the JLS");
        // Saving the notes dialog stores the text as the stored record's response, and Delete
        // Notes sets that response to "".
        Gui.click(Gui.button(notes, "Save"));
        assertEquals("read the JLS", Gui.stored(q.getLabel()).getResponse());
        Gui.clickLater(exam.notesButton);
        notes = Gui.window(NotesDialog.class);
        Gui.click(Gui.button(notes, "Delete Notes"));
        assertEquals("", Gui.stored(q.getLabel()).getResponse());

        // The second choice makes the question partially correct, and Reset with Yes clears that
        // again.
        Gui.click(exam.radioButtons[1]);
        assertTrue(q.isPartiallyCorrect());
        Gui.clickLater(exam.resetButton);
        Gui.answer("Confirmation", "Yes");
        assertFalse(q.isPartiallyCorrect());

        Gui.click(exam.instructionsButton);
        assertTrue(Gui.page(frame, "Instructions"));
        Gui.click(Gui.button(frame, "Close Window"));
        assertNotNull(Gui.find(frame, ExamPanel3.class));
    }

    @Test
    public void showAnswerKeepsTheLearnersAnswerAndCheckAnswerShowsIt() throws Exception {
        learnNow();
        // For the type 7 step-order question, the first entry of the second list is added. The
        // test treats answer element 3 as the learner's answer.
        int ordered = Gui.indexOfType(exam, 7);
        Gui.goToItem(exam, ordered + 1);
        StepOrderPanel steps = Gui.find(exam, StepOrderPanel.class);
        Gui.all(steps, JList.class).get(1).setSelectedIndex(0);
        Gui.click(steps.addButton);
        Question q = exam.questionSet.getQuestion(ordered);
        String mine = ((Answer) q.getAnswers().elementAt(3)).getPossibleAnswer();
        Gui.click(exam.showAnswerButton);
        assertEquals("Hide Answer", exam.showAnswerButton.getText());
        JList shown = Gui.all(exam, JList.class).get(0);
        // While shown, the answer list holds the 4 steps in order; hiding it brings back the
        // learner's one-entry list with the answer unchanged.
        assertEquals(4, shown.getModel().getSize());
        assertEquals("Write the .java source file", shown.getModel().getElementAt(0));
        Gui.click(exam.showAnswerButton);
        assertEquals(1, Gui.all(exam, JList.class).get(0).getModel().getSize());
        assertEquals(mine, ((Answer) q.getAnswers().elementAt(3)).getPossibleAnswer());

        int treeIndex = Gui.indexOfType(exam, 8);
        Gui.goToItem(exam, treeIndex + 1);
        TreeListPanel tree = Gui.find(exam, TreeListPanel.class);
        Gui.find(tree, JTree.class).setSelectionRow(1);
        Gui.find(tree, JList.class).setSelectedIndex(1);
        Gui.click(tree.addButton);
        Question treeQuestion = exam.questionSet.getQuestion(treeIndex);
        String treeAnswer = ((Answer) treeQuestion.getAnswers().elementAt(3)).getPossibleAnswer();
        // For the type 8 tree question, Show and then Hide must keep the learner's entry, and the
        // question stays incorrect.
        Gui.click(exam.showAnswerButton);
        Gui.click(exam.showAnswerButton);
        assertEquals(treeAnswer, ((Answer) treeQuestion.getAnswers().elementAt(3)).getPossibleAnswer());
        assertFalse(treeQuestion.isCorrect());
    }

    @Test
    public void checkEachAnswerShowsTheAnswer() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.button(frame, "Learn Now"));
        Gui.click(Gui.button(frame, "Check each answer"));
        Gui.click(Gui.button(frame, "Start Exam"));
        exam = Gui.find(frame, ExamPanel3.class);
        assertTrue(exam.checkAnswerButton.isEnabled());
        // Check Answer can be used once per question, and it shows the question's explanation in a
        // label.
        Gui.click(exam.checkAnswerButton);
        assertFalse(exam.checkAnswerButton.isEnabled());
        String explanation = exam.questionSet.getQuestion(exam.currentQuestion).getExplanation();
        assertTrue(Gui.labels(exam).contains(explanation));
    }

    @Test
    public void pauseCountdownAlertsAndTimeUpOffersReportOrCancel() throws Exception {
        learnNow();
        Gui.click(exam.pauseButton);
        assertTrue(ExamTimerPanel.isPaused());
        assertEquals("Resume", exam.pauseButton.getText());
        // While paused, Next is disabled.
        assertFalse(ExamPanel3.nextButton.isEnabled());
        Gui.click(exam.pauseButton);
        assertFalse(ExamTimerPanel.isPaused());

        // The running timer is submitted first so that only the new one updates the status label.
        ExamTimerPanel.submit();
        ExamTimerPanel timer = new ExamTimerPanel(frame, frame.getSession(), exam.questionSet, 16);
        // 901 s drops to 900 s, which is 15 minutes, after one tick. That tick must show the
        // 15-minute alert within 1.5 s.
        timer.remainingSeconds = 901;
        Thread.sleep(1500);
        assertTrue(ExamPanel3.statusLabel.getText().contains("15 minutes"));
        ExamTimerPanel.submit();
        Thread.sleep(1200);

        // A timer created with 0 must ask at once whether to show the exam report.
        new ExamTimerPanel(frame, frame.getSession(), exam.questionSet, 0);
        Gui.answer("Would you like to have exam report now?", "Exam Report");
        assertNotNull(Gui.find(frame, ExamResultPanel.class));

        // A fresh exam is started because the report screen replaced the previous one.
        learnNow();
        ExamTimerPanel.submit();
        new ExamTimerPanel(frame, frame.getSession(), exam.questionSet, 0);
        Gui.answer("Would you like to have exam report now?", "Cancel Exam");
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
    }

    @Test
    public void itemReviewSortsOpensQuestionsAndReports() throws Exception {
        learnNow();
        Gui.click(exam.itemReviewButton);
        ExamPanel2 review = Gui.find(frame, ExamPanel2.class);
        assertNotNull(Gui.find(review, ScoreChartPanel.class));
        assertNotNull(Gui.find(review, BarChartPanel.class));
        int last = exam.questionSet.getSelectedCount();
        JTable questions = null;
        // Picks the table with one row per question, which is the question list.
        for (JTable t : Gui.all(review, JTable.class)) {
            if (t.getRowCount() == last) {
                questions = t;
            }
        }
        // Two clicks on the first column header must put the highest item number, equal to the
        // question count, in the top row.
        Gui.mouse(questions.getTableHeader(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
        Gui.mouse(questions.getTableHeader(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
        assertEquals(new Integer(last), questions.getValueAt(0, 0));
        questions.setRowSelectionInterval(0, 0);
        // A double press on the top row opens that question, at index last - 1.
        Gui.mouse(questions, MouseEvent.MOUSE_PRESSED, 5, 5, 2);
        exam = Gui.find(frame, ExamPanel3.class);
        assertEquals(last - 1, exam.currentQuestion);

        Gui.click(exam.itemReviewButton);
        Gui.click(Gui.button(frame, "Back to Exam"));
        assertNotNull(Gui.find(frame, ExamPanel3.class));
        Gui.click(Gui.find(frame, ExamPanel3.class).itemReviewButton);
        Gui.click(Gui.button(frame, "Exam Report"));
        assertNotNull(Gui.find(frame, ExamResultPanel.class));
    }
}
