import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$12 extends AbstractAction {

         ExamPanel3$12(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    /**
     * Fires the item review button like a mouse press, then focuses it.
     */
    public void actionPerformed(ActionEvent e) {
        panel.itemReviewButton.doClick();
        panel.itemReviewButton.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
