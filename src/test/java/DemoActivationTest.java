/*
 * Runs UI tests through the Gui helper on the Mock Exam screen, where a logged-in user must see
 * the DEMO label. One test rewrites the first stored exam with a passing grade of 3, starts the
 * program again, and expects the exam to report "(of 3 )". The other types keys into the
 * activation dialog and checks each refusal message, then checks that product 0 still carries the
 * DEMO note.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * DEMO access caps the questions; the activation dialog refuses every key it is given
 * here and unlocks nothing.
 */
public class DemoActivationTest {

    /**
     * Logs in, opens Mock Exam and asserts DEMO before returning the same frame, so both tests
     * begin on the exam choice screen in demo mode.
     */
    private ExamFrame mockExamScreen(ExamFrame frame) throws Exception {
        Gui.login(frame, "sam@example.com", "sam123");
        Gui.click(Gui.button(frame, "Mock Exam"));
        assertTrue(Gui.labels(frame).contains("DEMO"));
        return frame;
    }

    @Test
    public void demoAccessCapsTheQuestionCount() throws Exception {
        Gui.start().dispose();
        ExamDatabase2 stored = new ExamDatabase2();
        ExamDefinition first = stored.getExam(0);
        ExamDefinition second = stored.getExam(1);
        ExamDatabase writer = new ExamDatabase();
        // Both exams are removed and added back in the same order, and only the first gets passing
        // grade 3 before it is added.
        writer.removeExam(first);
        writer.removeExam(second);
        first.setPassingGrade(3);
        writer.addExam(first);
        writer.addExam(second);

        // The program is launched again so that it reads the exams as rewritten above.
        JESAS.main(new String[0]);
        ExamFrame frame = mockExamScreen(Gui.window(ExamFrame.class));
        Gui.click(Gui.button(frame, "Start Exam"));
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        assertTrue(Gui.labels(exam).contains("(of 3 )"));
        // Stops the clock and submits the timer so that neither keeps running once the test ends.
        ClockPanel.stop();
        ExamTimerPanel.submit();
    }

    @Test
    public void activationRefusesEmptyShortAndWrongKeys() throws Exception {
        ExamFrame frame = mockExamScreen(Gui.start());
        // clickLater lets the test go on while the dialog that the button opens waits for input.
        Gui.clickLater(Gui.button(frame, "Buy Full Rights To Exam"));
        ActivationDialog dialog = Gui.window(ActivationDialog.class);
        List<JTextField> fields = Gui.fields(dialog);
        fields.get(0).setText("sam@example.com");
        Gui.clickLater(Gui.button(dialog, "Activate"));
        // Only the email field is filled, so the empty key is refused; Gui.answer presses OK and
        // returns the shown text.
        assertEquals("Please enter valid activation key", Gui.answer("Activation Key Error", "OK"));

        String refused = "Invalid activation key. Please enter valid activation key.";
        // A 16-character key and then a 32-character key both get the same refusal.
        fields.get(1).setText("0123456789ABCDEF");
        Gui.clickLater(Gui.button(dialog, "Activate"));
        assertEquals(refused, Gui.answer("Message", "OK"));
        fields.get(1).setText("0123456789ABCDEF0123456789ABCDEF");
        Gui.clickLater(Gui.button(dialog, "Activate"));
        assertEquals(refused, Gui.answer("Message", "OK"));
        // Nothing was unlocked, because the first product's note still reads DEMO.
        assertEquals("DEMO", new ProductList().getProduct(0).getNote());
    }
}
