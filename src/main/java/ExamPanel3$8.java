import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$8 extends AbstractAction {

         ExamPanel3$8(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the notes button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.notesButton.doClick();
        panel.notesButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
