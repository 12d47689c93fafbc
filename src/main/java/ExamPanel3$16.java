import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$16 extends AbstractAction {

         ExamPanel3$16(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the correct button like a mouse press, then gives it focus.
     */
    public void actionPerformed(ActionEvent e) {
        panel.correctButton.doClick();
        panel.correctButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
