/*
 * Lets the user edit and send a score report by e-mail. The caller fills the From, To, Cc, Subject
 * and body fields through the setters, sets the SMTP host and calls showWindow. Send builds a MIME
 * message from the current field values and hands it to JavaMail. On success it hides the window;
 * on failure it shows the error and leaves the window open. Because Cancel and success only hide
 * the frame, the same instance can be filled and shown again.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Window that mails the score report. The fields are filled by ExamResultPanel and can be edited;
 * Send delivers the mail over SMTP to the host that was set, Cancel hides the window so the same
 * instance can be shown again.
 */
class MailReportFrame extends JFrame implements ActionListener {

	/**
	 * Read on every send, so setSmtpHost must be called before Send is pressed.
	 */
	private String smtpHost = "";

	private JTextField fromField = new JTextField();
	private JTextField toField = new JTextField();
	private JTextField ccField = new JTextField();
	private JTextField subjectField = new JTextField();
	private JTextArea bodyArea = new JTextArea();

	private JButton sendButton = new JButton("Send");
	private JButton cancelButton = new JButton("Cancel");

	private Color lightColor = new Color(219, 223, 234);
	private Color darkColor = new Color(95, 117, 139);

	/**
	 * The path is relative to the working directory, so the icon is only found when the program
	 * runs from the folder that holds images.
	 */
	private Image iconImage = Toolkit.getDefaultToolkit().getImage("./images/j.gif");

	public MailReportFrame() {
		super("JESAS Email Result");
		this.setIconImage(iconImage);

		Container cPane = this.getContentPane();
		cPane.setLayout(new BorderLayout());

		// Both grids have four rows in the same order, so each label lines up with its field.
		JPanel labelPanel = new JPanel(new GridLayout(4, 1, 3, 3));
		JPanel fieldPanel = new JPanel(new GridLayout(4, 1, 3, 3));
		labelPanel.add(new JLabel("From:"));
		fieldPanel.add(fromField);
		labelPanel.add(new JLabel("To:"));
		fieldPanel.add(toField);
		labelPanel.add(new JLabel("Cc:"));
		fieldPanel.add(ccField);
		labelPanel.add(new JLabel("Subject:"));
		fieldPanel.add(subjectField);

		JPanel headerPanel = new JPanel(new BorderLayout(5, 0));
		headerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		headerPanel.setBackground(lightColor);
		labelPanel.setBackground(lightColor);
		headerPanel.add(labelPanel, BorderLayout.WEST);
		headerPanel.add(fieldPanel, BorderLayout.CENTER);
		cPane.add(headerPanel, BorderLayout.NORTH);

		bodyArea.setLineWrap(true);
		cPane.add(new JScrollPane(bodyArea), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(darkColor);
		sendButton.setBackground(lightColor);
		cancelButton.setBackground(lightColor);
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);
		cPane.add(buttonPanel, BorderLayout.SOUTH);

		sendButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(sendButton)) {
			try {
				sendMail();
				JOptionPane.showMessageDialog(this, "The report was sent to " + toField.getText(),
						"Email Result", JOptionPane.INFORMATION_MESSAGE);
				// The window only hides after a successful send; on failure the fields keep their
				// text so the user can correct them and press Send again.
				setVisible(false);
			} catch (MessagingException ex) {
				JOptionPane.showMessageDialog(this, "The report could not be sent: " + ex.getMessage(),
						"Email Result", JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource().equals(cancelButton)) {
			setVisible(false);
		}
	}

	/**
	 * System properties (mail.smtp.port, for instance) are the defaults under the host set here.
	 */
	private void sendMail() throws MessagingException {
		// The host set here overrides mail.smtp.host, and every other SMTP setting still comes
		// from the system properties as defaults.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", smtpHost);
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		// An address that cannot be parsed throws AddressException, a subclass of
		// MessagingException, so it reaches the error dialog in actionPerformed as well.
		message.setFrom(new InternetAddress(fromField.getText()));
		// InternetAddress.parse takes a comma-separated list, so the To and Cc fields can each
		// hold several recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toField.getText()));
		// A blank Cc field is skipped, so no Cc header is set.
		if (ccField.getText().trim().length() > 0) {
			message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(ccField.getText()));
		}
		message.setSubject(subjectField.getText());
		message.setText(bodyArea.getText());
		Transport.send(message);
	}

	public void showWindow() {
		setVisible(true);
	}

	public void setSmtpHost(String host) {
		smtpHost = host;
	}

	public void setFrom(String from) {
		fromField.setText(from);
	}

	public void setTo(String to) {
		toField.setText(to);
	}

	public void setCc(String cc) {
		ccField.setText(cc);
	}

	public void setSubject(String subject) {
		subjectField.setText(subject);
	}

	public void setBody(String body) {
		bodyArea.setText(body);
		// Moves the caret to the start so a long report opens scrolled to its first line.
		bodyArea.setCaretPosition(0);
	}
}
