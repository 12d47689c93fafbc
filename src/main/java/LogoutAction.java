/*
 * Keyboard action for the logout shortcut: it clicks the menu's logout button through doClick, so
 * the logout listener runs, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LogoutAction extends AbstractAction {

	private final MainMenuPanel panel;

	LogoutAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.logoutButton.doClick();
		panel.logoutButton.requestFocusInWindow();
	}
}
