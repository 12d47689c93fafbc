import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$10 extends AbstractAction {

         ExamPanel3$10(ExamPanel3 panel, String name) {
            super(name);
            this.panel = panel;
      }

    // toggles the question list popup
    public void actionPerformed(ActionEvent e) {
        if (panel.questionCombo.isPopupVisible()) {
            panel.questionCombo.hidePopup();
        } else {
            panel.questionCombo.showPopup();
        }
        // Focus is requested in both branches, so the combo keeps keyboard focus whether its popup
        // just opened or closed.
        panel.questionCombo.requestFocusInWindow();
    }
    private final ExamPanel3 panel;
  
}
