import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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
        throw new AssertionError("no dialog " + title);
    }

    /** The first component of the given type under c, or null. */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing button under c whose text is text. */
    static AbstractButton button(Container c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    && child.isShowing()) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Presses the button of the modal dialog with this title, and waits for its work. */
    static void answer(String title, String buttonText) throws Exception {
        JDialog d = dialog(title);
        clickLater(button(d, buttonText));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
