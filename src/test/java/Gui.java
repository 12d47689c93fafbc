import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's own windows in the tests: a fresh installed folder, finding windows and
 * components, and clicking as a user would.
 */
class Gui {

    /** Rewrites the key and the sample data in the working directory (target/jesas). */
    static void freshInstall() throws Exception {
        SampleDataWriter.main(new String[0]);
    }

    /**
     * A fresh installation started as a user starts it, through the licence agreement: the frame
     * at its login screen.
     */
    static ExamFrame start() throws Exception {
        Window[] old = Window.getWindows();
        for (int i = 0; i < old.length; i++) {
            old[i].dispose();
        }
        freshInstall();
        // as in a new program: the first exam is the chosen one
        ExamFrame.setExamId(0);
        JESAS.main(new String[0]);
        click(button(window(LicenseDialog.class), "Accept"));
        return window(ExamFrame.class);
    }

    /** Types the login and presses Login on the login screen. */
    static void login(ExamFrame frame, String email, String password) throws Exception {
        List<JTextField> fields = fields(frame);
        fields.get(0).setText(email);
        fields.get(1).setText(password);
        clickLater(button(frame, "Login"));
        idle();
    }

    /** The questions of a sealed question bank in ./data, as stored. */
    static Vector bank(String file) throws Exception {
        ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream("l$c1.class"));
        SecretKey key = (SecretKey) keyIn.readObject();
        keyIn.close();
        ObjectInputStream in = new ObjectInputStream(new FileInputStream("./data/" + file));
        Vector questions = (Vector) ((SealedObject) in.readObject()).getObject(key);
        in.close();
        return questions;
    }

    /** The stored question of the sample Java exam's bank with this label, or null. */
    static Question stored(String label) throws Exception {
        Vector questions = bank("JM101.qdb");
        for (int i = 0; i < questions.size(); i++) {
            if (((Question) questions.elementAt(i)).getLabel().equals(label)) {
                return (Question) questions.elementAt(i);
            }
        }
        return null;
    }

    /** A fresh installation with the sample user logged in: the frame at the main menu. */
    static ExamFrame mainMenu() throws Exception {
        ExamFrame frame = start();
        login(frame, "sam@example.com", "sam123");
        return frame;
    }

    /** The sample user's exam, started from this main menu button and the Start Exam button. */
    static ExamPanel3 startExam(String modeButton) throws Exception {
        ExamFrame frame = mainMenu();
        click(button(frame, modeButton));
        click(button(frame, "Start Exam"));
        return find(frame, ExamPanel3.class);
    }

    /** The index of the exam's first question of this type, or -1. */
    static int indexOfType(ExamPanel3 exam, int type) {
        for (int i = 0; i < exam.questionSet.getSelectedCount(); i++) {
            if (exam.questionSet.getQuestion(i).getQuestionType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** Chooses this item of the exam's Go-to list: item n is question index n - 1. */
    static void goToItem(final ExamPanel3 exam, final int item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                exam.questionCombo.setSelectedIndex(item);
            }
        });
    }

    /** Presses (and for a key bound on release, releases) a key in c's window. */
    static void press(final Component c, final int keyCode, final boolean release) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        keyCode, KeyEvent.CHAR_UNDEFINED));
                if (release) {
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                            0, keyCode, KeyEvent.CHAR_UNDEFINED));
                }
            }
        });
    }

    /** Fills a user profile dialog's name, e-mail and both password fields. */
    static void fillProfile(Container dialog, String first, String last, String email, String password) {
        List<JTextField> fields = fields(dialog);
        fields.get(0).setText(first);
        fields.get(1).setText(last);
        fields.get(2).setText(email);
        fields.get(3).setText(password);
        fields.get(4).setText(password);
    }

    /** The text fields under c, in order. */
    static List<JTextField> fields(Container c) {
        List<JTextField> list = new ArrayList<JTextField>();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JTextField && child.isShowing()) {
                list.add((JTextField) child);
            } else if (child instanceof Container) {
                list.addAll(fields((Container) child));
            }
        }
        return list;
    }

    /** The menu item of the frame's menu bar, in a menu or a submenu, with this text. */
    static JMenuItem menu(JFrame frame, String text) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem item = menuItem(bar.getMenu(i), text);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static JMenuItem menuItem(JMenu menu, String text) {
        Component[] items = menu.getMenuComponents();
        for (int j = 0; j < items.length; j++) {
            if (items[j] instanceof JMenuItem && text.equals(((JMenuItem) items[j]).getText())) {
                return (JMenuItem) items[j];
            }
            if (items[j] instanceof JMenu && menuItem((JMenu) items[j], text) != null) {
                return menuItem((JMenu) items[j], text);
            }
        }
        return null;
    }

    /** Waits until the event thread has done what is queued. */
    static void idle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** The showing window of the given type, waited for up to ten seconds. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--) {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                    return type.cast(windows[j]);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " showing");
    }

    /** Whether c's page shows this text, waited for up to ten seconds: pages load in the background. */
    static boolean page(Container c, String text) throws Exception {
        for (int i = 0; i < 100 && !find(c, JEditorPane.class).getText().contains(text); i++) {
            Thread.sleep(100);
        }
        return find(c, JEditorPane.class).getText().contains(text);
    }

    /** The showing dialog with this title, waited for up to ten seconds. */
    static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof JDialog && windows[j].isShowing()
                        && title.equals(((JDialog) windows[j]).getTitle())) {
                    return (JDialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        StringBuffer showing = new StringBuffer();
        Window[] windows = Window.getWindows();
        for (int j = 0; j < windows.length; j++) {
            if (windows[j] instanceof JDialog && windows[j].isShowing()) {
                showing.append(" [").append(((JDialog) windows[j]).getTitle()).append(']');
            }
        }
        throw new AssertionError("no dialog " + title + "; showing:" + showing);
    }

    /** The first component of the given type under c, or null. */
    static <T extends Component> T find(Container c, Class<T> type) {
        List<T> list = all(c, type);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The components of the given type under c, in order. */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            }
            if (child instanceof Container) {
                list.addAll(all((Container) child, type));
            }
        }
        return list;
    }

    /** The component under c with this name. */
    static Component named(Container c, String name) {
        List<Component> list = all(c, Component.class);
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                return list.get(i);
            }
        }
        throw new AssertionError("no component " + name);
    }

    /** Sends a mouse event of the given id to c at (x, y), as the mouse does. */
    static void mouse(final Component c, final int id, final int x, final int y, final int clicks)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** The first showing button under c whose text is text, or null. */
    static AbstractButton button(Container c, String text) {
        List<AbstractButton> list = buttons(c, text);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The showing buttons under c whose text is text, in order. */
    static List<AbstractButton> buttons(Container c, String text) {
        List<AbstractButton> list = new ArrayList<AbstractButton>();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    && child.isShowing()) {
                list.add((AbstractButton) child);
            }
            if (child instanceof Container) {
                list.addAll(buttons((Container) child, text));
            }
        }
        return list;
    }

    /** All the label texts under c, one after another. */
    static String labels(Container c) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('|');
            } else if (child instanceof Container) {
                sb.append(labels((Container) child));
            }
        }
        return sb.toString();
    }

    /** Clicks and waits until the click's work on the event thread is done. */
    static void click(final AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Clicks without waiting, for a click that opens a modal dialog. */
    static void clickLater(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * Presses the button of the modal dialog with this title, waits for its work and returns the
     * message the dialog showed.
     */
    static String answer(String title, String buttonText) throws Exception {
        JDialog d = dialog(title);
        JOptionPane pane = find(d, JOptionPane.class);
        clickLater(button(d, buttonText));
        idle();
        return pane == null ? null : String.valueOf(pane.getMessage());
    }
}
