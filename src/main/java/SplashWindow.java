/*
 * Shows a short message in a borderless window in the middle of the screen while other work runs.
 * showSplash sets the text, centres a fixed 300 by 100 window and shows it; hideSplash hides it
 * and releases its resources.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Small undecorated window that shows a message while ExamApp loads the exams and products.
 */
class SplashWindow extends JWindow {

	private JLabel messageLabel;

	private Color darkColor = new Color(95, 117, 139);

	public SplashWindow() {
		messageLabel = new JLabel("", SwingConstants.CENTER);
		messageLabel.setFont(new Font("Ariel", Font.BOLD, 16));
		messageLabel.setForeground(darkColor);
		messageLabel.setBorder(new LineBorder(darkColor, 2));
		getContentPane().setBackground(Color.white);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
	}

	public void showSplash(String message) {
		messageLabel.setText(message);
		int width = 300;
		int height = 100;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 by 1080 screen the window lands at x = 960 - 150 = 810 and y = 540 - 50 = 490.
		setBounds(screen.width / 2 - width / 2, screen.height / 2 - height / 2, width, height);
		setVisible(true);
	}

	public void hideSplash() {
		setVisible(false);
		// dispose releases the native window; a later showSplash sets the bounds again and shows
		// it anew.
		dispose();
	}
}
