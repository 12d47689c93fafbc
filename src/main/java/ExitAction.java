/*
 * Keyboard action for the exit shortcut: it clicks the menu's exit button through doClick, which
 * opens the exit confirmation, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {

	private final MainMenuPanel panel;

	ExitAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.exitButton.doClick();
		panel.exitButton.requestFocusInWindow();
	}

}
