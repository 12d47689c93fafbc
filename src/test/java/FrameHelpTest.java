/*
 * Checks the frame's menus, dialogs and pages: help topics, About, tutorial and tips pages, font
 * size, look and feel, language, hiding the menu bar and its popup, and the web site command. Help
 * checks go through helpTopic, which waits for the help window, reads its topic id and hides it
 * again, so each later check starts from a hidden window. One test renames the help set away to
 * show that the screens still open without it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Help, About, the tutorial and tips pages, font, look and feel, language, the menu
 * bar and its popup, and the web site.
 */
public class FrameHelpTest {

    private ExamFrame frame;

    /** Waits for the help window and returns the topic it shows, then closes it. */
    private String helpTopic() throws Exception {
        HelpBroker help = frame.getHelpBroker();
        // Polls every 100 ms for up to about 10 s, since the help window may not be displayed yet
        // when the click returns.
        for (int i = 0; i < 100 && !help.isDisplayed(); i++) {
            Thread.sleep(100);
        }
        assertTrue(help.isDisplayed());
        String id = help.getCurrentID().id;
        // Hiding the window keeps the next poll from passing at once on a window that is still
        // open.
        help.setDisplayed(false);
        return id;
    }

    @Test
    public void helpTopicsScreenHelpF1AndHelpButtonsOpenTheirTopics() throws Exception {
        frame = Gui.start();
        Gui.click(Gui.menu(frame, "JESAS Help Topics"));
        assertEquals("intro", helpTopic());
        Gui.click(Gui.menu(frame, "Help On Screen"));
        assertEquals("intro", helpTopic());
        // F1 pressed on the root pane must open the same intro topic as the menu items.
        Gui.press(frame.getRootPane(), KeyEvent.VK_F1, false);
        assertEquals("intro", helpTopic());

        Gui.login(frame, "sam@example.com", "sam123");
        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.click(Gui.button(frame, "Help"));
        assertEquals("intro", helpTopic());
        Gui.clickLater(Gui.button(frame, "Buy Full Rights To Exam"));
        ActivationDialog activation = Gui.window(ActivationDialog.class);
        // The activation dialog's Help button opens its own topic, unlike the screen's Help.
        Gui.click(Gui.button(activation, "Help"));
        assertEquals("activatingjesas", helpTopic());
    }

    @Test
    public void withoutItsHelpSetTheProgramStartsAndOpensItsScreens() throws Exception {
        File helpSet = new File("JESASHelp/jesas.hs");
        File away = new File("JESASHelp/jesas.hs.away");
        // The finally block renames the help set back even when an assertion fails, so later tests
        // still find it.
        helpSet.renameTo(away);
        try {
            frame = Gui.mainMenu();
            Gui.click(Gui.button(frame, "Mock Exam"));
            assertNotNull(Gui.find(frame, ExamPanel.class));
        } finally {
            away.renameTo(helpSet);
        }
    }

    @Test
    public void aboutShowsLogoAndOpensTheBuyingTopic() throws Exception {
        frame = Gui.start();
        Gui.clickLater(Gui.menu(frame, "About"));
        AboutDialog about = Gui.window(AboutDialog.class);
        assertNotNull(Gui.find(about, JLabel.class).getIcon());
        // The buying button opens the acquiringjesas topic and closes the About dialog.
        Gui.click(Gui.button(about, "Buying JESAS Product"));
        assertEquals("acquiringjesas", helpTopic());
        assertFalse(about.isShowing());
        Gui.clickLater(Gui.menu(frame, "About"));
        about = Gui.window(AboutDialog.class);
        Gui.click(Gui.button(about, "OK"));
        assertFalse(about.isShowing());
    }

    @Test
    public void tutorialAndTipsPagesCloseToTheScreenBefore() throws Exception {
        frame = Gui.mainMenu();
        Gui.click(Gui.menu(frame, "JESAS Tutorial"));
        assertTrue(Gui.page(frame, "JESAS Tutorial"));
        // Close Window returns to whichever screen was showing before, here the main menu and then
        // the exam choice panel.
        Gui.click(Gui.button(frame, "Close Window"));
        assertNotNull(Gui.find(frame, MainMenuPanel.class));

        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.click(Gui.menu(frame, "Exam Tips"));
        assertTrue(Gui.page(frame, "Exam Tips"));
        Gui.click(Gui.button(frame, "Close Window"));
        assertNotNull(Gui.find(frame, ExamPanel.class));
    }

    @Test
    public void fontChangesTheQuestionText() throws Exception {
        frame = Gui.start();
        Gui.clickLater(Gui.menu(frame, "Change Font"));
        FontChooserDialog fonts = Gui.window(FontChooserDialog.class);
        // Sets the slider to 20, and OK applies that size to exams started afterwards.
        Gui.find(fonts, JSlider.class).setValue(20);
        Gui.click(Gui.button(fonts, "OK"));
        Gui.login(frame, "sam@example.com", "sam123");
        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.click(Gui.button(frame, "Start Exam"));
        ExamPanel3 exam = Gui.find(frame, ExamPanel3.class);
        boolean found = false;
        for (JLabel label : Gui.all(exam, JLabel.class)) {
            // Question text labels are recognised by their HTML heading prefix. found makes the
            // test fail if no such label exists.
            if (label.getText() != null && label.getText().startsWith("<html><body><h4>")) {
                assertEquals(20, label.getFont().getSize());
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void lookAndFeelLanguageMenuBarAndPopup() throws Exception {
        frame = Gui.start();
        // Nimbus is set first so that choosing the Java look and feel is seen as a switch to
        // Metal.
        UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        Gui.click(Gui.menu(frame, "Java Look & Feel"));
        assertEquals("Metal", UIManager.getLookAndFeel().getID());
        Gui.click(Gui.menu(frame, "English (United States)"));
        assertEquals(Locale.US, frame.getCurrentLocale());
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());

        Gui.login(frame, "sam@example.com", "sam123");
        Gui.click(Gui.button(frame, "Mock Exam"));
        Gui.click(Gui.button(frame, "Start Exam"));
        // The hide item toggles the bar's visibility and its own text between hide and show.
        Gui.click(frame.getHideMenuBarItem());
        assertFalse(frame.getJMenuBar().isVisible());
        assertEquals("Show Menu Bar", frame.getHideMenuBarItem().getText());
        Gui.click(frame.getHideMenuBarItem());
        assertTrue(frame.getJMenuBar().isVisible());

        final javax.swing.JMenuBar bar = frame.getJMenuBar();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A right-button press flagged as a popup trigger at (200, 5) on the bar must open
                // the popup that holds the hide item.
                bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, 200, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        assertTrue(frame.getHideMenuBarItem().isShowing());
    }

    @Test
    public void visitWebSiteRunsTheBrowserCommand() throws Exception {
        File log = new File("browser.log");
        // The old log is deleted first, so the poll below only sees a file written by this click.
        log.delete();
        frame = Gui.start();
        Gui.click(Gui.menu(frame, "examvendor.example"));
        // Waits up to about 5 s for the browser command to write the log, which must then hold the
        // site address.
        for (int i = 0; i < 50 && !log.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals("http://www.vendor.example", new String(Files.readAllBytes(log.toPath())).trim());
    }
}
