/*
 * Shows a file from the working directory in a read-only editor pane with a button that returns to
 * the main menu. The constructor builds a file URL, loads it and registers itself as the button's
 * listener. Clicking the button replaces the contents of the shared ExamFrame.mainPanel with a new
 * MainMenuPanel, passing on the database, selector and frame this panel holds.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public class DocumentPanel extends JPanel implements ActionListener {

    ExamDatabase2 examDatabase;
    QuestionSelector examData;
    ExamFrame app;

    private JButton returnButton;

    private JEditorPane pageView;

    private String pageUrl;
    private String pageFile;

    private Color mainEdgeColor = new Color(0,0,128);
    private Color buttonScrollColor = new Color(219, 223, 234);

		//Constructor for displaying a document file from the working directory.
    public DocumentPanel(ExamFrame app, ExamDatabase2 examDatabase, QuestionSelector examData, String filename) {
        this.examDatabase = examDatabase;
        this.examData = examData;
        this.app = app;
				this.pageFile = filename;

        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new LineBorder(mainEdgeColor,10));
        mainPanel.setBackground(Color.white);

        // The working directory, the platform separator and the name are joined, so a directory
        // /exam and the name help.html give file:/exam/help.html.
        pageUrl = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + pageFile;
        pageView = new JEditorPane();
        pageView.setEditable(false);

        // If loading fails the stack trace is printed and the panel is still built with an empty
        // pane.
        try {
	        pageView.setPage(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainPanel.add(new JScrollPane(pageView), BorderLayout.CENTER);

        add(mainPanel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new BorderLayout());

        returnButton = new JButton("Return Main");

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(returnButton);
	      bottomPanel.add(buttonPanel, BorderLayout.EAST);

        add(bottomPanel, BorderLayout.SOUTH);

        buttonPanel.setBackground(mainEdgeColor);
        bottomPanel.setBorder(new LineBorder(mainEdgeColor, 3));
        bottomPanel.setBackground(mainEdgeColor);
        returnButton.setBackground(buttonScrollColor);

        returnButton.addActionListener(this);
    }

		//If the return button was clicked than return the user back to the main menu.
    public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(returnButton)) {
			    // Everything is removed first so the menu is the only child, and validate() then
			    // lays out the new component.
			    ExamFrame.mainPanel.removeAll();
			    ExamFrame.mainPanel.setLayout(new BorderLayout());
			    ExamFrame.mainPanel.add(new MainMenuPanel(app, examDatabase, examData), BorderLayout.CENTER);
			    ExamFrame.mainPanel.validate();
			}
		}
}
