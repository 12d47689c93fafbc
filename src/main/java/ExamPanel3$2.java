import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$2 extends AbstractAction {

         ExamPanel3$2(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Only moves keyboard focus to the answer area; nothing is clicked there.
     */
    public void actionPerformed(ActionEvent e) {
        panel.answerContainer.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
