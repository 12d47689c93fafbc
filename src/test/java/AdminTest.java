/*
 * Runs the administration screen through the GUI the way a user would, with the Gui test helper,
 * and checks the stores afterwards. The tests cover the admin login and a wrong password, exam and
 * general settings, a password change, and saving when record files are missing. They also add,
 * update and remove users together with their histories, and exams together with their products.
 * Most tests start with start(), which opens the frame and logs in as admin; returnToMain checks
 * that the login screen comes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The administration screen reached from the login screen.
 */
public class AdminTest {

    private ExamFrame frame;

    /** Opens the admin login from the login screen and presses OK with this password. */
    private UserProfileDialog typeAdminLogin(String password) throws Exception {
        // clickLater is used where the click opens a dialog that the test must then fill, and
        // click where it does not.
        Gui.clickLater(Gui.button(frame, "Administration"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        List<JTextField> fields = Gui.fields(dialog);
        fields.get(0).setText("admin");
        fields.get(1).setText(password);
        Gui.clickLater(Gui.button(dialog, "OK"));
        return dialog;
    }

    private AdminPanel adminLogin(String password) throws Exception {
        typeAdminLogin(password);
        Gui.idle();
        return Gui.find(frame, AdminPanel.class);
    }

    private AdminPanel start() throws Exception {
        frame = Gui.start();
        return adminLogin("admin123");
    }

    private void returnToMain(AdminPanel admin) throws Exception {
        Gui.click(Gui.button(admin, "Return To Main"));
        assertNotNull(Gui.find(frame, LoginPanel.class));
    }

    @Test
    public void adminLoginRefusesWrongPasswordAndReturnsToMain() throws Exception {
        frame = Gui.start();
        UserProfileDialog dialog = typeAdminLogin("wrong");
        assertEquals("Invalid Password", Gui.answer("User Authentication Error", "OK"));
        assertNull(Gui.find(frame, AdminPanel.class));
        Gui.click(Gui.button(dialog, "Cancel"));

        returnToMain(adminLogin("admin123"));
    }

    @Test
    public void examSettingsAreStoredAndShownOnTheExamScreen() throws Exception {
        AdminPanel admin = start();
        // pass score, question count and time, in that order on their row
        java.awt.Component[] row = Gui.find(admin, JSpinner.class).getParent().getComponents();
        // The spinners are set in row order, and the asserts below show where each value is
        // stored: the first in elapsed seconds, the second as the question count, the third as the
        // correct count.
        int[] values = { 75, 8, 45 };
        for (int i = 0, n = 0; i < row.length; i++) {
            if (row[i] instanceof JSpinner) {
                ((JSpinner) row[i]).setValue(new Integer(values[n++]));
            }
        }
        Gui.click(Gui.button(admin, "Apply"));
        ExamDefinition exam = new ExamDatabase2().getExam(0);
        assertEquals(75, exam.getElapsedSeconds());
        assertEquals(8, exam.getNumQuestions());
        assertEquals(45, exam.getCorrectCount());

        returnToMain(admin);
        Gui.login(frame, "sam@example.com", "sam123");
        Gui.click(Gui.button(frame, "Mock Exam"));
        String shown = Gui.labels(Gui.find(frame, ExamPanel.class));
        // The first spinner's value is shown as the pass percentage and the third as the time in
        // minutes.
        assertTrue(shown, shown.contains("75 %") && shown.contains("45 minutes"));
    }

    @Test
    public void generalSettingsSurviveReopening() throws Exception {
        AdminPanel admin = start();
        Gui.click(Gui.button(admin, "Disable Practice Exam Mode"));
        // The second Apply button on the admin screen saves the general settings.
        Gui.click(Gui.buttons(admin, "Apply").get(1));
        ExamState stored = new AdminStore().getAdmin(0);
        // Disable Practice Exam Mode clears the randomized flag while the other flags keep their
        // values.
        assertFalse(stored.isRandomized());
        assertTrue(stored.isCompleted() && stored.isStarted() && stored.isReviewMode());

        returnToMain(admin);
        admin = adminLogin("admin123");
        assertTrue(Gui.button(admin, "Disable Practice Exam Mode").isSelected());
        assertFalse(Gui.button(admin, "Disable Study Mode").isSelected());
        Gui.click(Gui.button(admin, "Disable Printing"));
        Gui.click(Gui.buttons(admin, "Apply").get(1));
        stored = new AdminStore().getAdmin(0);
        assertFalse(stored.isRandomized() || stored.isReviewMode());

        // Default Settings restores the general settings, clearing the checkbox and setting the
        // review-mode flag back to true.
        Gui.click(Gui.buttons(admin, "Default Settings").get(1));
        assertFalse(Gui.button(admin, "Disable Printing").isSelected());
        assertTrue(new AdminStore().getAdmin(0).isReviewMode());
    }

    @Test
    public void generalSettingsTakeEffectForTheUser() throws Exception {
        AdminPanel admin = start();
        String[] boxes = { "Auto Login", "New User Button", "Study Mode", "Practice Exam Mode",
                "Show Answer Button", "Save Exam", "Printing" };
        for (String box : boxes) {
            Gui.click(Gui.button(admin, "Disable " + box));
        }
        Gui.click(Gui.buttons(admin, "Apply").get(1));
        returnToMain(admin);
        // the login screen shown now lies inside the first one
        List<LoginPanel> logins = Gui.all(frame, LoginPanel.class);
        LoginPanel login = logins.get(logins.size() - 1);
        assertFalse(login.newUserButton.isEnabled() || login.autoLoginCheckBox.isEnabled());

        Gui.login(frame, "sam@example.com", "sam123");
        assertFalse(Gui.button(frame, "Learn Now").isEnabled() || Gui.button(frame, "Mock Exam").isEnabled());
        Gui.click(Gui.button(frame, "Quick Drill"));
        Gui.click(Gui.button(frame, "Start Exam"));
        // With the Show Answer, Printing and Save Exam settings disabled, their buttons and menu
        // items stay disabled through a whole exam.
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        assertFalse(exam.showAnswerButton.isEnabled());
        Gui.clickLater(exam.endExamButton);
        Gui.answer("Confirmation", "Yes");
        Gui.click(Gui.button(frame, "Exam Report"));
        ExamResultPanel result = Gui.find(frame, ExamResultPanel.class);
        assertFalse(Gui.button(result, "Print Result").isEnabled() || Gui.button(result, "Save Exam").isEnabled());
        assertFalse(Gui.menu(frame, "Print").isEnabled() || Gui.menu(frame, "Save Exam").isEnabled());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNot() throws Exception {
        AdminPanel admin = start();
        Gui.clickLater(Gui.button(admin, "Change Password"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        List<JTextField> fields = Gui.fields(dialog);
        fields.get(0).setText("secret");
        fields.get(1).setText("secret");
        Gui.clickLater(Gui.button(dialog, "OK"));
        Gui.idle();
        returnToMain(admin);

        // After the change, the old password is refused and the new one is accepted.
        dialog = typeAdminLogin("admin123");
        assertEquals("Invalid Password", Gui.answer("User Authentication Error", "OK"));
        Gui.click(Gui.button(dialog, "Cancel"));
        assertNotNull(adminLogin("secret"));
    }

    @Test
    public void missingRecordFilesAreLeftMissing() throws Exception {
        AdminPanel admin = start();
        Gui.clickLater(Gui.button(admin, "Change Password"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        File users = new File("data/user.edb");
        File admins = new File("data/adm.edb");
        // The record files are deleted while the dialog is open, and every save path must then
        // leave them absent rather than create them.
        users.delete();
        admins.delete();
        admin.saveAdminFlags(0);
        admin.resetAdminFlags(0);
        dialog.updateAdminPassword(0);
        dialog.updateUser("sam@example.com");
        assertFalse(users.exists() || admins.exists());
    }

    @Test
    public void usersAreAddedUpdatedAndRemovedWithTheirHistory() throws Exception {
        AdminPanel admin = start();
        Gui.clickLater(Gui.button(admin, "Add User"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        Gui.fillProfile(dialog, "Ann", "Lee", "ann@example.com", "pw1");
        Gui.clickLater(Gui.button(dialog, "Create Profile"));
        Gui.idle();
        // The sample data holds one user, so the added one makes two.
        assertEquals(2, new UserStore().countUsers());

        Gui.clickLater(Gui.button(admin, "Update User"));
        dialog = Gui.window(UserProfileDialog.class);
        Gui.fields(dialog).get(1).setText("Stone");
        Gui.clickLater(Gui.button(dialog, "Apply Changes"));
        Gui.idle();
        assertEquals("Stone", new UserStore().findUser("sam@example.com").getRegistrationNumber());

        QuestionRecord samHistory = new QuestionRecord();
        samHistory.setText("sam@example.com");
        QuestionRecord annHistory = new QuestionRecord();
        annHistory.setText("ann@example.com");
        Vector histories = new Vector();
        histories.addElement(samHistory);
        histories.addElement(annHistory);
        // Replaces the history file with one record per user, sealed the same way as the sample
        // data, so removal can be checked per user.
        SampleDataWriter.seal("./data/eh.edb", histories);

        Gui.clickLater(Gui.button(admin, "Remove User"));
        dialog = Gui.window(UserProfileDialog.class);
        // Index 1 is the user added above, since the sample user comes first.
        Gui.find(dialog, JComboBox.class).setSelectedIndex(1);
        Gui.clickLater(Gui.button(dialog, "Remove User"));
        Gui.idle();
        assertNull(new UserStore().findUser("ann@example.com"));
        ExamHistoryStore left = new ExamHistoryStore();
        assertEquals(1, left.getHistoryCount());
        assertEquals("sam@example.com", left.getHistory(0).getText());
    }

    private static void assertPaired(int count) {
        ExamDatabase2 exams = new ExamDatabase2();
        ProductList products = new ProductList();
        assertEquals(count, exams.getExamCount());
        assertEquals(count, products.productCount());
        for (int i = 0; i < count; i++) {
            // Exam i's topic must equal product i's name, as the pairing by index requires.
            assertEquals(exams.getExam(i).getTopic(), products.getProduct(i).getName());
        }
    }

    @Test
    public void examsAreAddedUpdatedAndRemovedWithTheirProducts() throws Exception {
        AdminPanel admin = start();
        Gui.clickLater(Gui.button(admin, "Add Exam"));
        ExamDialog dialog = Gui.window(ExamDialog.class);
        List<JTextField> fields = Gui.fields(dialog);
        fields.get(0).setText("201");
        fields.get(1).setText("DB-201");
        fields.get(2).setText("Databases");
        Gui.clickLater(Gui.button(dialog, "Add Exam"));
        Gui.idle();
        assertPaired(3);
        assertEquals("DEMO", new ProductList().getProduct(2).getNote());
        // Adding exam 201 also creates its question bank file.
        assertTrue(new File("./data/JM201.qdb").exists());
        // The admin panel's exam list reflects the repository that ExamDialog reloads after each
        // change.
        assertEquals(3, Gui.find(admin, JComboBox.class).getItemCount());

        Gui.clickLater(Gui.button(admin, "Update Exam"));
        dialog = Gui.window(ExamDialog.class);
        Gui.fields(dialog).get(2).setText("Java Basics");
        Gui.clickLater(Gui.button(dialog, "Apply Changes"));
        Gui.idle();
        assertPaired(3);
        // The update moves exam 101 to the end, so the order becomes 102, 201, 101.
        assertEquals("Java Basics", new ExamDatabase2().findExam("101").getTitle());

        Gui.clickLater(Gui.button(admin, "Remove Exam"));
        dialog = Gui.window(ExamDialog.class);
        // Because of that move, index 0 is now exam 102, which is why 102 is the one that
        // disappears.
        Gui.find(dialog, JComboBox.class).setSelectedIndex(0);
        Gui.clickLater(Gui.button(dialog, "Remove Exam"));
        Gui.idle();
        assertPaired(2);
        assertNull(new ExamDatabase2().findExam("102"));
        assertEquals(2, Gui.find(admin, JComboBox.class).getItemCount());
    }
}
