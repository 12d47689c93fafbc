import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$14 extends AbstractAction {

         ExamPanel3$14(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the end exam button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.endExamButton.doClick();
        panel.endExamButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
