/*
 * Keyboard action for the drill shortcut: it clicks the menu's drill button with doClick, so its
 * listener runs, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DrillAction extends AbstractAction {

	private final MainMenuPanel panel;

	DrillAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.drillButton.doClick();
		panel.drillButton.requestFocusInWindow();
	}

}
