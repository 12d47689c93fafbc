import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$5 extends AbstractAction {

         ExamPanel3$5(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the previous button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.prevButton.doClick();
        panel.prevButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
