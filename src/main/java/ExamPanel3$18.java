import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$18 extends AbstractAction {

         ExamPanel3$18(ExamPanel3 panel, String name, int index) {
            super(name);
            this.panel = panel;
        this.index = index;
      }

    /**
     * index must lie within radioButtons, or this throws ArrayIndexOutOfBoundsException when
     * fired.
     */
    public void actionPerformed(ActionEvent e) {
        panel.radioButtons[index].doClick();
        panel.radioButtons[index].requestFocusInWindow();
    }
    private final int index;
    private final ExamPanel3 panel;
  
}
