import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExamPanel3$19 extends AbstractAction {

         ExamPanel3$19(ExamPanel3 panel, String name, int row, int column) {
            super(name);
            this.panel = panel;
        this.row = row;
        this.column = column;
      }

    /**
     * row and column are fixed at construction and must address an existing cell of matchButtons.
     */
    public void actionPerformed(ActionEvent e) {
        panel.matchButtons[row][column].doClick();
        panel.matchButtons[row][column].requestFocusInWindow();
    }
    private final int row;
    private final int column;
    private final ExamPanel3 panel;
  
}
