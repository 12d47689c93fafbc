import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$9 extends AbstractAction {

         ExamPanel3$9(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the reset button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.resetButton.doClick();
        panel.resetButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
