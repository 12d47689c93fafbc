import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;


import org.junit.Test;

/**
 * The first start shows the licence agreement; Accept stores the count and opens the
 * login screen, and the next start skips the agreement.
 */
public class LicenceAgreementTest {

    @Test
    public void acceptOpensLoginAndIsRemembered() throws Exception {
        Gui.freshInstall();
        JESAS.main(new String[0]);
        LicenseDialog licence = Gui.window(LicenseDialog.class);
        assertTrue(Gui.page(licence, "Licence Agreement"));

        Gui.click(Gui.button(licence, "Accept"));
        ExamFrame frame = Gui.window(ExamFrame.class);
        assertNotNull(Gui.find(frame, LoginPanel.class));
        assertEquals(1, new ProductList().getProduct(0).getCount());

        frame.dispose();
        JESAS.main(new String[0]);
        Gui.window(ExamFrame.class);
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            assertFalse(windows[i] instanceof LicenseDialog && windows[i].isShowing());
        }
    }
}
