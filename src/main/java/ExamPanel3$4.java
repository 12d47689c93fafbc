import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$4 extends AbstractAction {

         ExamPanel3$4(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the show answer button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.showAnswerButton.doClick();
        panel.showAnswerButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
