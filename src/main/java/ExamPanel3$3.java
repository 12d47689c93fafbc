import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$3 extends AbstractAction {

         ExamPanel3$3(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Clicking the mark check box toggles it, as a mouse click would.
     */
    public void actionPerformed(ActionEvent e) {
        panel.markCheckBox.doClick();
        panel.markCheckBox.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
