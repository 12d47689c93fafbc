import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$6 extends AbstractAction {

         ExamPanel3$6(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * nextButton is static, so this clicks the one button shared by every panel.
     */
    public void actionPerformed(ActionEvent e) {
        ExamPanel3.nextButton.doClick();
        ExamPanel3.nextButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
