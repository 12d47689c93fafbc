/*
 * Keyboard action for the adaptive shortcut: it clicks the menu's adaptive button through doClick,
 * so the button's listener runs, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AdaptiveModeAction extends AbstractAction {

	private final MainMenuPanel panel;

	AdaptiveModeAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.adaptiveButton.doClick();
		panel.adaptiveButton.requestFocusInWindow();
	}
}
