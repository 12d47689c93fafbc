import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard action that only moves focus to the answer area; nothing is clicked.
 */
class ExamPanel3$1 extends AbstractAction {

         ExamPanel3$1(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    public void actionPerformed(ActionEvent e) {
        panel.answerContainer.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
