import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$7 extends AbstractAction {

         ExamPanel3$7(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the instructions button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.instructionsButton.doClick();
        panel.instructionsButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
