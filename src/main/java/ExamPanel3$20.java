import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$20 extends AbstractAction {

         ExamPanel3$20(ExamPanel3 panel, String name, int index) {
            super(name);
            this.panel = panel;
        this.index = index;
      }

    /**
     * Clicking toggles checkBoxes[index]; index must stay below the array length or this throws.
     */
    public void actionPerformed(ActionEvent e) {
        panel.checkBoxes[index].doClick();
        panel.checkBoxes[index].requestFocusInWindow();
    }
    private final int index;
    private final ExamPanel3 panel;
  
}
