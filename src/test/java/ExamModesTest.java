/*
 * Starts each exam mode from the main menu and drives it to its end. The Mock, Adaptive, Learn Now
 * and Quick Drill tests answer, mark or end questions through the exam panel and read the outcome
 * from dialogs that Gui.answer closes. Other tests check the stored attempt and retry counters,
 * and a Quick Drill against an exam stripped of its drill question. The last checks confirm that
 * the exam timer is submitted and the clock stopped after each way of leaving an exam. Every step
 * goes through the shared frame field, which each test sets for itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The four exam modes started from the main menu and run to their end, and
 * leaving an exam from the menus.
 */
public class ExamModesTest {

    private ExamFrame frame;

    @Test
    public void mockExamShowsItsPagesCountsDownAndEnds() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.button(frame, "Mock Exam"));
        // Randomizes the answer choices, then opens the Objectives page and closes it again, which
        // must lead back to the exam choice panel.
        Gui.click(Gui.button(frame, "Randomize answer choices"));
        Gui.click(Gui.button(frame, "Objectives"));
        assertTrue(Gui.page(frame, "Exam Objectives"));
        Gui.click(Gui.button(frame, "Close Window"));
        assertNotNull(Gui.find(frame, ExamPanel.class));

        Gui.click(Gui.button(frame, "Start Exam"));
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        // After about 2.5 s the countdown must read 00:29:5x. If it started at 00:30:00 and ticked
        // twice, it reads 00:29:58.
        Thread.sleep(2500);
        assertTrue(ExamPanel3.timeLabel.getText(), ExamPanel3.timeLabel.getText().contains("00:29:5"));
        // Ending the exam asks for confirmation, and Yes leads to the item review panel.
        Gui.clickLater(exam.endExamButton);
        Gui.answer("Confirmation", "Yes");
        assertNotNull(Gui.find(frame, ExamPanel2.class));
    }

    @Test
    public void adaptiveExamGoesByLevelAndEndsWithAGrade() throws Exception {
        ExamPanel3 exam = Gui.startExam("Adaptive Exam");
        frame = Gui.window(ExamFrame.class);
        QuestionSelector questions = exam.questionSet;
        // Each question's flag must be no greater than the next one's, so the selected questions
        // come in level order.
        for (int i = 1; i < questions.getSelectedCount(); i++) {
            assertTrue(questions.getQuestion(i - 1).getFlag() <= questions.getQuestion(i).getFlag());
        }
        // answer every level-one question wrongly: the exam ends there, failed
        String message = null;
        while (message == null) {
            Question q = questions.getQuestion(exam.currentQuestion);
            assertEquals(0, q.getFlag());
            // Type 0 is answered with radio buttons and type 1 with check boxes. The first answer
            // not marked correct is clicked, and only that one.
            if (q.getQuestionType() == 0 || q.getQuestionType() == 1) {
                for (int i = 0; i < q.getAnswers().size(); i++) {
                    if (!((Answer) q.getAnswers().elementAt(i)).isCorrect()) {
                        Gui.click(q.getQuestionType() == 0 ? exam.radioButtons[i] : exam.checkBoxes[i]);
                        break;
                    }
                }
            } else {
                // Any other type is answered by selecting the first table row and double-clicking
                // the list at (5, 5).
                TableListPanel table = Gui.find(exam, TableListPanel.class);
                Gui.find(table, JTable.class).setRowSelectionInterval(0, 0);
                Gui.mouse(Gui.find(table, javax.swing.JList.class), java.awt.event.MouseEvent.MOUSE_CLICKED, 5, 5, 2);
            }
            // Worked out before Next changes currentQuestion. With level1Count 4, the result
            // dialog is awaited once index 3 is answered.
            boolean last = exam.currentQuestion == exam.level1Count - 1;
            // Next may open the result dialog, so the click must not block; Gui.idle lets the
            // events settle before currentQuestion is read again.
            Gui.clickLater(ExamPanel3.nextButton);
            Gui.idle();
            if (last) {
                message = Gui.answer("Adaptive Exam Result", "OK");
            }
        }
        assertTrue(message, message.contains("failed") && message.contains("D-"));
        assertNotNull(Gui.find(frame, ExamResultPanel.class));
    }

    @Test
    public void adaptiveExamWithoutTheTopLevelEndsAfterItsLastQuestion() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.button(frame, "Adaptive Exam"));
        // The exam combo box is changed inside invokeAndWait, on the Swing event thread, before
        // Start Exam is clicked.
        final JComboBox exams = Gui.find(Gui.find(frame, ExamPanel.class), JComboBox.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                exams.setSelectedIndex(1);
            }
        });
        Gui.click(Gui.button(frame, "Start Exam"));
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        // the networking exam has no level-four question: every answer right ends it with its grade
        assertEquals(0, exam.level4Count);
        String message = null;
        while (message == null) {
            Question q = exam.questionSet.getQuestion(exam.currentQuestion);
            // Every correct answer is clicked. On a type 0 question only the last radio button
            // clicked stays selected.
            for (int i = 0; i < q.getAnswers().size(); i++) {
                if (((Answer) q.getAnswers().elementAt(i)).isCorrect()) {
                    Gui.click(q.getQuestionType() == 0 ? exam.radioButtons[i] : exam.checkBoxes[i]);
                }
            }
            // Here the result dialog is expected after the last selected question, not after the
            // last level-one question.
            boolean last = exam.currentQuestion == exam.questionSet.getSelectedCount() - 1;
            Gui.clickLater(ExamPanel3.nextButton);
            Gui.idle();
            if (last) {
                message = Gui.answer("Adaptive Exam Result", "OK");
            }
        }
        assertTrue(message, message.contains("B+"));
        assertNotNull(Gui.find(frame, ExamResultPanel.class));
    }

    @Test
    public void aClockStoppedJustBeforeTheNextOneStartsEnds() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.button(frame, "Mock Exam"));
        // The Main menu item asks "Select New Exam", and Yes returns to the main menu.
        Gui.clickLater(Gui.menu(frame, "Main"));
        Gui.answer("Select New Exam", "Yes");
        Gui.click(Gui.button(frame, "Learn Now"));
        // the setup screen's clock is stopped and the next screen's clock started at once
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ClockPanel.stop();
                new ClockPanel(frame, false);
            }
        });
        Thread.sleep(1500);
        // The label is overwritten halfway. It still reads "stopped" 1.5 s later only if nothing
        // wrote ExamSetupPanel.timeLabel in the meantime.
        ExamSetupPanel.timeLabel.setText("stopped");
        Thread.sleep(1500);
        ClockPanel.stop();
        assertEquals("stopped", ExamSetupPanel.timeLabel.getText());
    }

    @Test
    public void learnNowSelectsSectionsAndCountsIntoTheBank() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.button(frame, "Learn Now"));
        ExamSetupPanel setup = Gui.find(frame, ExamSetupPanel.class);
        // Unselect All must clear the section buttons labelled "01. " to "03. ".
        Gui.click(Gui.button(setup, "Unselect All"));
        for (int i = 1; i <= 3; i++) {
            assertTrue(!Gui.button(setup, "0" + i + ". ").isSelected());
        }
        // With no section selected, Start Exam shows the criteria message and does not start an
        // exam.
        Gui.clickLater(Gui.button(setup, "Start Exam"));
        assertEquals("No questions matched your selection criteria.",
                Gui.answer("Question Selection Criteria", "OK"));
        Gui.click(Gui.button(setup, "Select All"));
        Gui.click(Gui.button(setup, "Check each answer"));
        Gui.click(Gui.button(setup, "Start Exam"));
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        // With every section selected the exam holds 13 questions.
        assertEquals(13, exam.questionSet.getSelectedCount());

        Question q = exam.questionSet.getQuestion(0);
        // The first question is only marked and then left, and ending the exam must leave its
        // stored retries at 1.
        Gui.click(exam.markCheckBox);
        Gui.clickLater(exam.endExamButton);
        Gui.answer("Confirmation", "Yes");
        assertNotNull(Gui.find(frame, ExamPanel2.class));
        assertEquals(1, retries(q.getLabel()));

        // Clear beside "answered incorrectly" sets the wrong-answer counters back
        Gui.click(Gui.button(frame, "Main"));
        Gui.click(Gui.button(frame, "Learn Now"));
        setup = Gui.find(frame, ExamSetupPanel.class);
        // Index 1 picks the second Clear button. Its confirmation is accepted with OK, after which
        // the counter is 0 again.
        Gui.clickLater(Gui.buttons(setup, "Clear").get(1));
        Gui.answer("Question Selection Criteria", "OK");
        assertEquals(0, retries(q.getLabel()));
    }

    /**
     * Reads the stored record for the label twice; the attempts check must pass before retries are
     * returned.
     */
    private static int retries(String label) throws Exception {
        assertEquals(0, Gui.stored(label).getAttempts());
        return Gui.stored(label).getRetries();
    }

    @Test
    public void quickDrillAsksShortAnswersAndIsRefusedWithoutThem() throws Exception {
        // Quick Drill must pick 3 questions, every one of them type 4.
        ExamPanel3 exam = Gui.startExam("Quick Drill");
        frame = Gui.window(ExamFrame.class);
        assertEquals(3, exam.questionSet.getSelectedCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(4, exam.questionSet.getQuestion(i).getQuestionType());
        }
        Gui.clickLater(Gui.menu(frame, "Main"));
        Gui.answer("Select New Exam", "Yes");

        // The Question passed to removeQuestion carries only the label NX-Q04, and JM102.qdb is
        // the store it is removed from.
        Question drill = new Question();
        drill.setLabel("NX-Q04");
        new QuestionStore("JM102.qdb").removeQuestion(drill);
        Gui.click(Gui.button(frame, "Mock Exam"));
        // Exam index 1 is chosen on the Mock Exam screen, then Main returns to the menu, so Quick
        // Drill uses that exam and gets its message.
        final JComboBox exams = Gui.find(frame, JComboBox.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                exams.setSelectedIndex(1);
            }
        });
        Gui.click(Gui.button(frame, "Main"));
        Gui.clickLater(Gui.button(frame, "Quick Drill"));
        assertEquals("No QUICK DRILL questions found in database.", Gui.answer("No questions found.", "OK"));
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
    }

    @Test
    public void cancelExamAndMainLeaveNoTimerRunning() throws Exception {
        Gui.startExam("Mock Exam");
        frame = Gui.window(ExamFrame.class);
        Gui.clickLater(Gui.menu(frame, "Cancel Exam"));
        Gui.answer("Cancel Exam", "Yes");
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
        // Cancel Exam must both submit the exam timer and stop the clock.
        assertTrue(ExamTimerPanel.isSubmitted() && ClockPanel.stopped);

        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.click(Gui.button(frame, "Start Exam"));
        // A new exam starts with its timer not yet submitted, so the check after Main below is not
        // left over from the cancel.
        assertTrue(!ExamTimerPanel.isSubmitted());
        Gui.clickLater(Gui.menu(frame, "Main"));
        Gui.answer("Select New Exam", "Yes");
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
        assertTrue(ExamTimerPanel.isSubmitted() && ClockPanel.stopped);
    }

    @Test
    public void reviewScreensMainLeavesNoTimerRunning() throws Exception {
        ExamPanel3 exam = Gui.startExam("Learn Now");
        frame = Gui.window(ExamFrame.class);
        // The review screen's own Main button must stop both timers as well.
        Gui.click(exam.itemReviewButton);
        Gui.click(Gui.button(Gui.find(frame, ExamPanel2.class), "Main"));
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
        assertTrue(ExamTimerPanel.isSubmitted() && ClockPanel.stopped);
    }
}
