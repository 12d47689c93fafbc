/*
 * Starts a fresh Learn Now exam through Gui before each test. Each test then moves to the first
 * question of a given type through the Go-to list, and answers it with simulated clicks, key
 * presses, focus changes or mouse drags. After each answer, the test checks whether the question's
 * own isCorrect() reports right or wrong. The match, drag and drop, table and tree tests depend on
 * the widget layout and names that ExamPanel3 and its answer panels build.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * Each question type answered in a Learn Now exam, with the mouse and where bound
 * the keys, is counted right or wrong.
 */
public class QuestionTypesTest {

    /**
     * Reassigned by tests that start another exam on the same frame.
     */
    private ExamPanel3 exam;

    @Before
    public void startLearnNow() throws Exception {
        // Each run disposes the old windows, rewrites the sample data and logs the sample user in,
        // so tests do not share answers.
        exam = Gui.startExam("Learn Now");
    }

    /** Shows the first question of this type through the Go-to list. */
    private Question goTo(int type) throws Exception {
        // Fails the test, rather than skipping it, when the sample exam has no question of this
        // type.
        int index = Gui.indexOfType(exam, type);
        if (index == -1) {
            throw new AssertionError("no question of type " + type);
        }
        // The Go-to list holds another entry before the questions, so question index 0 is item 1.
        Gui.goToItem(exam, index + 1);
        // Confirms that the combo selection actually moved the panel.
        assertEquals(index, exam.currentQuestion);
        return exam.questionSet.getQuestion(index);
    }

    /**
     * Searches from the given answer onward, and returns -1 when none of the remaining answers is
     * correct.
     */
    private static int firstCorrect(Question q, int from) {
        for (int i = from; i < q.getAnswers().size(); i++) {
            if (((Answer) q.getAnswers().elementAt(i)).isCorrect()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void choiceQuestionsWithMouseAndKeys() throws Exception {
        Question single = goTo(0);
        int right = firstCorrect(single, 0);
        // Picks a different answer, wrapping round. With four answers and right = 3, this clicks
        // answer 0.
        Gui.click(exam.radioButtons[(right + 1) % single.getAnswers().size()]);
        assertFalse(single.isCorrect());
        // Letter key codes are consecutive, so right = 2 sends VK_C. These keys act on press
        // alone.
        Gui.press(exam, KeyEvent.VK_A + right, false);
        assertTrue(single.isCorrect());

        Question multiple = goTo(1);
        int first = firstCorrect(multiple, 0);
        Gui.click(exam.checkBoxes[first]);
        // Only one correct box is ticked, so a question with several correct answers must still be
        // wrong here.
        assertFalse(multiple.isCorrect());
        for (int i = first + 1; i < multiple.getAnswers().size(); i++) {
            if (((Answer) multiple.getAnswers().elementAt(i)).isCorrect()) {
                Gui.press(exam, KeyEvent.VK_A + i, false);
            }
        }
        assertTrue(multiple.isCorrect());
    }

    @Test
    public void fillInAndShortAnswerQuestions() throws Exception {
        Question blank = goTo(2);
        JTextField field = Gui.fields(exam).get(0);
        field.setText("Main");
        assertFalse(blank.isCorrect());
        // The blank's check is case-sensitive: "Main" fails and "main" passes.
        field.setText("main");
        assertTrue(blank.isCorrect());

        // Short answers are graded by the candidate's own Correct/Incorrect buttons, which this
        // test reaches from a Quick Drill exam. The text typed into the area does not decide the
        // result.
        exam = Gui.startExam("Quick Drill");
        Question shortAnswer = goTo(4);
        Gui.find(exam, JTextArea.class).setText("a virtual machine for Java");
        Gui.click(exam.correctButton);
        assertTrue(shortAnswer.isCorrect());
        Gui.click(exam.incorrectButton);
        assertFalse(shortAnswer.isCorrect());
    }

    @Test
    public void matchPairsQuestion() throws Exception {
        Question match = goTo(3);
        for (int row = 0; row < 5; row++) {
            // getNumber is the 1-based column of the right match, so a number of 3 means button
            // index 2.
            int column = ((Answer) match.getAnswers().elementAt(row)).getNumber();
            Gui.click(exam.matchButtons[row][column - 1]);
        }
        assertTrue(match.isCorrect());
        // Moving row 0 to the fifth column is expected to break the match.
        Gui.click(exam.matchButtons[0][4]);
        assertFalse(match.isCorrect());

        // a number key picks its column in the row that has the focus, also once the focus moved
        focus(exam.matchButtons[0][0], true);
        focus(exam.matchButtons[1][0], false);
        Gui.press(exam, KeyEvent.VK_3, false);
        assertTrue(exam.matchButtons[1][2].isSelected());

        // with four pairs the rows' focus listeners switch the keys of a four by four grid
        match.getAnswers().removeElementAt(4);
        goTo(0);
        goTo(3);
        focus(exam.matchButtons[0][0], true);
        assertEquals(4, exam.matchButtons.length);
    }

    /** Gives this button the focus, as its focus listeners see it, and with andLose takes it away. */
    private static void focus(final JRadioButton button, final boolean andLose) throws Exception {
        // Calls the listeners directly, so the result does not depend on the window holding real
        // keyboard focus.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FocusEvent focus = new FocusEvent(button, FocusEvent.FOCUS_GAINED);
                FocusListener[] listeners = button.getFocusListeners();
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].focusGained(focus);
                    if (andLose) {
                        listeners[i].focusLost(focus);
                    }
                }
            }
        });
    }

    @Test
    public void matchRowsKeepTheirLettersWithRandomizedChoices() throws Exception {
        ExamFrame frame = Gui.window(ExamFrame.class);
        // Goes back to the main menu on the current frame. The Main item opens a modal
        // confirmation, so it is clicked without waiting.
        Gui.clickLater(Gui.menu(frame, "Main"));
        Gui.answer("Select New Exam", "Yes");
        Gui.click(Gui.button(frame, "Learn Now"));
        Gui.click(Gui.button(frame, "Randomize answer choices"));
        Gui.click(Gui.button(frame, "Start Exam"));
        exam = Gui.find(frame, ExamPanel3.class);
        Question match = goTo(3);
        // The stored copy keeps the bank's answer order. Clicking by its numbers checks that each
        // row stays tied to its own pair even when the displayed choices are shuffled.
        Question stored = Gui.stored(match.getLabel());
        for (int row = 0; row < 5; row++) {
            int column = ((Answer) stored.getAnswers().elementAt(row)).getNumber();
            Gui.click(exam.matchButtons[row][column - 1]);
        }
        assertTrue(match.isCorrect());
    }

    @Test
    public void dragAndDropQuestion() throws Exception {
        Question dnd = goTo(5);
        DragDropPanel panel = Gui.find(exam, DragDropPanel.class);
        // Slot 0 takes piece l1, slot 1 takes l0 and slot 2 takes l2. These names come from
        // pieceForSlot minus 1.
        int[] pieceForSlot = { 2, 1, 3 };
        for (int slot = 0; slot < 3; slot++) {
            Component piece = Gui.named(panel, "l" + (pieceForSlot[slot] - 1));
            Point from = piece.getLocation();
            Point to = Gui.named(panel, "m" + slot).getLocation();
            Gui.mouse(piece, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
            // The mouse coordinates are relative to the piece, so the drag goes halfway from its
            // grab point at (5, 5).
            Gui.mouse(piece, MouseEvent.MOUSE_DRAGGED, 5 + (to.x - from.x) / 2, 5 + (to.y - from.y) / 2, 1);
            // The release point uses the piece's current position, which may have changed during
            // the drag. That way the piece's origin lands on the slot's location.
            Gui.mouse(piece, MouseEvent.MOUSE_RELEASED, 5 + to.x - piece.getX(), 5 + to.y - piece.getY(), 1);
            assertEquals(to, piece.getLocation());
        }
        assertTrue(dnd.isCorrect());
        Component piece = Gui.named(panel, "l0");
        // A double click on a placed piece is expected to undo its placement.
        Gui.mouse(piece, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
        assertFalse(dnd.isCorrect());
    }

    @Test
    public void pickAndClickQuestion() throws Exception {
        Question pick = goTo(6);
        RegionLabel picture = Gui.find(exam, RegionLabel.class);
        // (100, 75) is expected to miss the right region, and (300, 225) to hit it.
        Gui.mouse(picture, MouseEvent.MOUSE_PRESSED, 100, 75, 1);
        assertFalse(pick.isCorrect());
        Gui.mouse(picture, MouseEvent.MOUSE_PRESSED, 300, 225, 1);
        assertTrue(pick.isCorrect());
    }

    @Test
    public void orderedListQuestion() throws Exception {
        Question ordered = goTo(7);
        StepOrderPanel panel = Gui.find(exam, StepOrderPanel.class);
        // The second list under the panel is the one the steps are chosen from.
        JList steps = Gui.all(panel, JList.class).get(1);
        String[] order = { "Write the .java source file", "Compile it with javac",
                "Package the classes into a jar", "Run the program with java" };
        for (int i = 0; i < order.length; i++) {
            steps.setSelectedValue(order[i], false);
            Gui.click(panel.addButton);
        }
        assertTrue(ordered.isCorrect());
    }

    @Test
    public void treeListQuestion() throws Exception {
        Question treeQuestion = goTo(8);
        TreeListPanel panel = Gui.find(exam, TreeListPanel.class);
        JTree tree = Gui.find(panel, JTree.class);
        JList items = Gui.find(panel, JList.class);
        String[][] sets = { { "int", "boolean" }, { "String", "Object" }, { "class", "return" } };
        for (int category = 0; category < 3; category++) {
            for (int i = 0; i < 2; i++) {
                // The index reduces to 3 × category + 1, giving rows 1, 4 and 7. This skips the
                // two rows each filled category is expected to add beneath it.
                tree.setSelectionPath(tree.getPathForRow(category + 1 + (category == 0 ? 0 : 2 * category)));
                items.setSelectedValue(sets[category][i], false);
                Gui.click(panel.addButton);
            }
        }
        assertTrue(treeQuestion.isCorrect());
    }

    @Test
    public void tableListQuestion() throws Exception {
        Question table = goTo(9);
        TableListPanel panel = Gui.find(exam, TableListPanel.class);
        JTable rows = Gui.find(panel, JTable.class);
        JList items = Gui.find(panel, JList.class);
        // The list items hold these names with a leading space, and setSelectedValue matches them
        // exactly.
        String[] choice = { " ArrayList", " TreeMap", " HashSet" };
        for (int row = 0; row < 3; row++) {
            rows.setRowSelectionInterval(row, row);
            items.setSelectedValue(choice[row], false);
            // A double click on the list puts the selected item into the selected row.
            Gui.mouse(items, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
        }
        assertTrue(table.isCorrect());
        rows.setRowSelectionInterval(0, 0);
        items.setSelectedValue(" HashSet", false);
        Gui.mouse(items, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
        assertFalse(table.isCorrect());
    }
}
