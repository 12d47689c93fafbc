/*
 * Keyboard action for the study shortcut: it clicks the menu's study button through doClick, so
 * its listener runs, then focuses that button.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StudyModeAction extends AbstractAction {

	private final MainMenuPanel panel;

	StudyModeAction (MainMenuPanel panel, String str) {
		super(str);
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent event) {
		panel.studyButton.doClick();
		panel.studyButton.requestFocusInWindow();
	}

}
