/*
 * Keyboard action for the mock exam shortcut: it clicks the menu's practice button through
 * doClick, so its listener runs, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PracticeExamAction extends AbstractAction {

	private final MainMenuPanel panel;

	PracticeExamAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.practiceButton.doClick();
		panel.practiceButton.requestFocusInWindow();
	}

}
