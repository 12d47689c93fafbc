import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$13 extends AbstractAction {

         ExamPanel3$13(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the check answer button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.checkAnswerButton.doClick();
        panel.checkAnswerButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
