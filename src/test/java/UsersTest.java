/*
 * Drives the login screen and main menu through the Gui helper, answers error dialogs by title and
 * button, and checks which panel the frame shows afterwards. Stored results are read back through
 * new UserStore and ProductList instances, so each assertion checks what was written rather than
 * what a screen holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Login, new user, auto-login, profile and logout, on the login screen and the main
 * menu.
 */
public class UsersTest {

    @Test
    public void loginRefusesWrongPasswordAndUnknownEmail() throws Exception {
        ExamFrame frame = Gui.start();
        Gui.login(frame, "sam@example.com", "wrong");
        // Gui.answer gives back the dialog's message and closes it with the named button, and a
        // wrong password and an unknown email give different messages.
        assertEquals("Invalid Password", Gui.answer("User Authentication Error", "OK"));
        Gui.login(frame, "nobody@example.com", "sam123");
        assertEquals("User(Email) not found", Gui.answer("User Authentication Error", "OK"));
        assertNotNull(Gui.find(frame, LoginPanel.class));

        Gui.login(frame, "sam@example.com", "sam123");
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
    }

    @Test
    public void newUserIsCheckedStoredAndLoggedIn() throws Exception {
        ExamFrame frame = Gui.start();
        Gui.clickLater(Gui.button(frame, "New User"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        Gui.clickLater(Gui.button(dialog, "Create Profile"));
        assertEquals("First name missing", Gui.answer("User Authentication Error", "OK"));

        Gui.fillProfile(dialog, "Ann", "Lee", "ann.example.com", "pw1");
        Gui.clickLater(Gui.button(dialog, "Create Profile"));
        assertEquals("Format: Email ID", Gui.answer("User Authentication Error", "OK"));

        // Only field index 2 changes, so the other values from fillProfile stay as they were.
        Gui.fields(dialog).get(2).setText("ann@example.com");
        Gui.clickLater(Gui.button(dialog, "Create Profile"));
        // Waits for the click started by clickLater to finish before the stored user is read.
        Gui.idle();
        // The value entered second, "Lee", is read back through getRegistrationNumber.
        assertEquals("Lee", new UserStore().findUser("ann@example.com").getRegistrationNumber());
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
    }

    @Test
    public void autoLoginOpensMainMenuUntilLogout() throws Exception {
        ExamFrame frame = Gui.start();
        Gui.find(frame, JCheckBox.class).setSelected(true);
        Gui.login(frame, "sam@example.com", "sam123");
        // Once the box is ticked, a login leaves product 0 enabled, with the email as its value.
        Settings product = new ProductList().getProduct(0);
        assertTrue(product.getEnabled());
        assertEquals("sam@example.com", product.getValue());

        frame.dispose();
        // Starting the program again with that state stored opens the main menu and skips the
        // login panel.
        JESAS.main(new String[0]);
        frame = Gui.window(ExamFrame.class);
        assertNotNull(Gui.find(frame, MainMenuPanel.class));
        assertNull(Gui.find(frame, LoginPanel.class));

        Gui.clickLater(Gui.menu(frame, "Logout"));
        // Confirming logout brings back the login panel and clears the enabled flag on product 0.
        Gui.answer("Logout", "Yes");
        assertNotNull(Gui.find(frame, LoginPanel.class));
        assertFalse(new ProductList().getProduct(0).getEnabled());
    }

    @Test
    public void profileChangesAreStored() throws Exception {
        ExamFrame frame = Gui.mainMenu();
        Gui.clickLater(Gui.menu(frame, "Change User Profile"));
        UserProfileDialog dialog = Gui.window(UserProfileDialog.class);
        List<JTextField> fields = Gui.fields(dialog);
        // The dialog opens with the logged-in user's data, and the first field is read back
        // through getTitle.
        assertEquals("Sam", fields.get(0).getText());
        fields.get(0).setText("Samuel");
        Gui.clickLater(Gui.button(dialog, "Apply Changes"));
        Gui.idle();
        assertEquals("Samuel", new UserStore().findUser("sam@example.com").getTitle());
    }
}
