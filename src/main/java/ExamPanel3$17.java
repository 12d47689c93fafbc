import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$17 extends AbstractAction {

         ExamPanel3$17(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the incorrect button like a mouse press, then gives it focus.
     */
    public void actionPerformed(ActionEvent e) {
        panel.incorrectButton.doClick();
        panel.incorrectButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
