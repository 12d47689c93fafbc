import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class QuestionPanel extends JPanel implements ActionListener {

    private JButton returnButton;
    private JTextArea questionArea;
		private JScrollPane scrollPane;

    QuestionSelector examData;
    ExamDatabase2 examDatabase;
    ExamFrame app;
    Question question;
    String questionText;

    private JPanel mainPanel;
    private JPanel centerPanel;
    private JPanel bottomPanel;
    private JPanel buttonPanel;

    private int questionIndex;
    private int targetSection;

    private Color buttonScrollColor = new Color(219, 223, 234);
        private Color mainBackColor = new Color(95, 117, 139);
        private Color mainEdgeColor = new Color(143, 161, 179);

    //Construct the panel that holds the question text.
    public QuestionPanel(ExamFrame app, ExamDatabase2 examDatabase, QuestionSelector examData, int targetSection) {
        this.examDatabase = examDatabase;
        this.examData = examData;
        this.app = app;
				this.targetSection = targetSection;
        // The question shown is the one whose index ExamFrame currently holds as its exam type;
        // actionPerformed writes the same index back on return.
        questionIndex = ExamFrame.getQuestionIndex();

        question = this.examData.getQuestion(questionIndex);
        // The text is read once here, so later changes to the question only show if setText is
        // called.
        questionText = question.getQuestionText();

        if (ExamApp.debug) System.out.println(questionText);

        setLayout(new BorderLayout());

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(mainEdgeColor);

        centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(new LineBorder(mainEdgeColor,5));
        centerPanel.setBackground(Color.white);

        buildTextArea();

	      centerPanel.add(scrollPane, BorderLayout.CENTER);

        mainPanel.add(centerPanel, BorderLayout.CENTER);

				mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.CENTER);

        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.setBorder(new EmptyBorder(3, 3, 3, 3));
        bottomPanel.setBackground(mainBackColor);

        returnButton = new JButton("Return to Exam");

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBackground(mainBackColor);
        buttonPanel.add(returnButton);

        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        add(bottomPanel, BorderLayout.SOUTH);

        returnButton.setBackground(buttonScrollColor);

        returnButton.addActionListener(this);
    }

		//If the return to the exam button was pressed than return the user back to the previous mainPanel.
    public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(returnButton)) {
			    // Everything in the shared frame panel is removed first, including this panel;
			    // validate at the end lays out the replacement.
			    ExamFrame.mainPanel.removeAll();
			    ExamFrame.mainPanel.setLayout(new BorderLayout());
          ExamFrame.setQuestionIndex(questionIndex);//puts them back on the question they were viewing

          //pick the correct panel depending on the question panel we came from
          if (targetSection == 1) {
    			    ExamFrame.mainPanel.add(new ExamPanel3(app, examDatabase, examData, 0), BorderLayout.CENTER);
          } else if(targetSection == 2) {
    			    ExamFrame.mainPanel.add(new ExamPanel3(app, examDatabase, examData, 1), BorderLayout.CENTER);
          } else if (targetSection == 3) {
    			    ExamFrame.mainPanel.add(new ExamPanel3(app, examDatabase, examData, 2), BorderLayout.CENTER);
          } else if (targetSection == 4) {
    			    ExamFrame.mainPanel.add(new ExamPanel3(app, examDatabase, examData, 3), BorderLayout.CENTER);
          }

			    ExamFrame.mainPanel.validate();
			}
		}

		//Build the read-only text area that shows the question text.
    public void buildTextArea() {
			//question text
			questionArea = new JTextArea();
			questionArea.setText(null);

			// The displayed number is one-based: index 0 shows "Text of Question # 1".
			String qTag = "Text of Question # " + (questionIndex +1);
			questionArea.setToolTipText(qTag);

			questionArea.setBorder(new LineBorder(Color.white, 5));
			questionArea.setBackground(Color.white);
			// A white selection colour on the white background keeps selected text from standing
			// out.
			questionArea.setSelectionColor(Color.white);

			//word wrap
			questionArea.setLineWrap(true);
			questionArea.setWrapStyleWord(true);
			questionArea.setOpaque(true);
			questionArea.setEditable(false);

			questionArea.append(qTag + "\n-------------------\n");
			questionArea.append(questionText);

			// After the appends the caret sits at the end; moving it to 0 makes the scroll pane
			// open at the top.
			questionArea.setCaretPosition(0);

			// Scroll pane to the show the area
			scrollPane = new JScrollPane(questionArea);
			scrollPane.setViewportView(questionArea);
    }

		//Append in the displayed question text.
    public void appendText(String s) {
	    questionArea.append(s);
    }

		//Replace the displayed question text.
    public void setText(String block) {
        questionArea.setText(block);
    }

		//Reset the caret to the start and set the panel's visibility.
    public void setPanelVisible(boolean isVisible, boolean makeFocus) {
	    // The caret returns to the start whenever visibility is set, so the text is shown from the
	    // top.
	    questionArea.setCaretPosition(0);
	    setVisible(isVisible);
    }

		//Make the panel visible with the caret at the start of the text.
    public void showPanel() {
        setPanelVisible(true, true);
    }
}
