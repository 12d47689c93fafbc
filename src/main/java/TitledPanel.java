import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel that shows one component in its centre under a titled border, as the font dialog's
 * preview and choosers use it.
 */
class TitledPanel extends JPanel {

	public TitledPanel(String title, Color background, Font titleFont, JComponent child) {
		super(new BorderLayout());
		setBackground(background);
		TitledBorder border = new TitledBorder(title);
		border.setTitleFont(titleFont);
		setBorder(border);
		add(child, BorderLayout.CENTER);
	}
}
