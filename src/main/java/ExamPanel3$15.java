import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$15 extends AbstractAction {

         ExamPanel3$15(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the pause button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.pauseButton.doClick();
        panel.pauseButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
