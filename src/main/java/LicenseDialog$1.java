import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseDialog$1 extends WindowAdapter {

         LicenseDialog$1(LicenseDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Closing the window exits the program, the same as pressing Deny.
     */
    public void windowClosing(WindowEvent e) {
      dialog.exitOnClose(e);
    }

    private final LicenseDialog dialog;
}
