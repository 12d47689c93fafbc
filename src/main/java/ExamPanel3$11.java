import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$11 extends AbstractAction {

         ExamPanel3$11(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Clicks the exhibit button as a mouse press would, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.exhibitButton.doClick();
        panel.exhibitButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
