import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
  * DragDropPanel.java
  * This panel contains the Drag & Drop option control
 */
public class DragDropPanel extends JPanel {

	// preferred size of the drag and drop area
	static int width = 675;
	static int height = 300;

	// flag colors we use for drag and drop
	private Color[] headerColors = {Color.white, Color.white};
	private Color dragColor = Color.yellow;

	// headers
	private JLabel headerLeft, headerMiddle, headerRight;
	private String[] headers;
	private String[] leftItems, rightItems;

	// labels for draw and drop
	private String blankText = "              ";
	private JLabel[] leftBlanks, leftLabels;
	private JLabel[] middleBlanks, rightLabels;

	//origin points of the left, middle and right labels
	private Point[] leftOrigins, middleOrigins, rightOrigins;

	// what we place things in
	private JLayeredPane layeredPane;

	// data
	QuestionSelector examData;
  int questionIndex;
  boolean restoreSaved = false;

	//Constructor for to set up this drag and drop panel.
	public DragDropPanel(QuestionSelector examData, int questionIndex, boolean restore, int type) {
		this.examData = examData;
		this.questionIndex = questionIndex;
		restoreSaved = restore;

		Question q = examData.getQuestion(this.questionIndex);

		// extract the header labels and lists for left and right
 		loadItems();

    // we're to reset the current drag and drop definitions for this question
    if (restoreSaved) {
 		  // resetPositions walks leftItems, so it must run after loadItems. When restore is true
 		  // the saved coordinates become -1, so restorePositions below leaves every label at its
 		  // origin.
 		  resetPositions();
    }

		// allocate the labels and origin points
		headerLeft = new JLabel();
		headerMiddle = new JLabel();
		headerRight = new JLabel();
		leftBlanks = new JLabel[leftItems.length];
		leftLabels = new JLabel[leftItems.length];
		middleBlanks = new JLabel[leftItems.length];
		// rightLabels is filled in the left-item loop, so the right list needs at least as many
		// entries as the left; extra right items are never shown.
		rightLabels = new JLabel[rightItems.length];
		leftOrigins = new Point[leftItems.length];
		middleOrigins = new Point[leftItems.length];
		rightOrigins = new Point[leftItems.length];

		// Add right panel to layered pane
		layeredPane = new JLayeredPane();
		layeredPane.setPreferredSize(new Dimension(width, height));
		layeredPane.setBorder(BorderFactory.createTitledBorder("Drag and Drop"));

		this.setBackground(Color.white);

		// figure out column width
		Insets insets = layeredPane.getInsets();
		int verticalSpacer = 30;
		int arbitraryColumnRightLen = 175;
		int arbitraryColumnOtherLen = 150;
		int itemHeight = 20;
		int textIndent = 10;
		int initialX = 50;
		int initialY = 50;

		// With zero insets the columns start at x = 50, 250 and 450 (each step adds 150 + 50).
		int column1 = insets.left + initialX;
		int column2 = column1 + arbitraryColumnOtherLen + initialX;
		int column3 = column2 + arbitraryColumnOtherLen + initialX;

		// Exactly the first three headers are used; fewer than three throws
		// ArrayIndexOutOfBoundsException.
		headerLeft = createHeaderLabel(headers[0], headerColors[0]);
		headerMiddle = createHeaderLabel(headers[1], headerColors[0]);
		headerRight = createHeaderLabel(headers[2], headerColors[0]);

		headerLeft.setBounds(initialX, verticalSpacer*0 + initialY, arbitraryColumnOtherLen, itemHeight);
		headerMiddle.setBounds(column2, verticalSpacer*0 + initialY, arbitraryColumnOtherLen, itemHeight);
		headerRight.setBounds(column3, verticalSpacer*0 + initialY, arbitraryColumnRightLen, itemHeight);
		layeredPane.add(headerLeft, JLayeredPane.DEFAULT_LAYER);
		layeredPane.add(headerMiddle, JLayeredPane.DEFAULT_LAYER);
		layeredPane.add(headerRight, JLayeredPane.DEFAULT_LAYER);

		// parallel left and middle labels
		for (int i=0; i<leftItems.length; i++) {
			leftBlanks[i] = createLabel(blankText, dragColor);
			leftLabels[i] = createLabel(leftItems[i], Color.cyan);
			middleBlanks[i] = createLabel(blankText, dragColor);
			rightLabels[i] = createLabel(rightItems[i], Color.orange);

			// Row i sits at y = 50 + 30*(i+1): headers at 50, item 0 at 80, item 1 at 110. Each
			// left label shares its blank's bounds, so the blank shows once the label is dragged
			// away.
			leftBlanks[i].setBounds(initialX, verticalSpacer*(i+1)+ initialY, arbitraryColumnOtherLen, itemHeight);
			leftLabels[i].setBounds(initialX, verticalSpacer*(i+1)+ initialY, arbitraryColumnOtherLen, itemHeight);
			middleBlanks[i].setBounds(column2, verticalSpacer*(i+1)+ initialY, arbitraryColumnOtherLen, itemHeight);
			rightLabels[i].setBounds(column3, verticalSpacer*(i+1)+ initialY, arbitraryColumnRightLen, itemHeight);

			// Names carry a column prefix and the row index, e.g. "l0", "m3", "r1".
			leftLabels[i].setName("l" + i);
			middleBlanks[i].setName("m" + i);
			rightLabels[i].setName("r" + i);

			layeredPane.add(leftBlanks[i], JLayeredPane.DEFAULT_LAYER);
			// Left and right labels go on layer 2 so they paint above the blanks on layer 0.
			layeredPane.add(leftLabels[i], new Integer(2));
			layeredPane.add(middleBlanks[i], JLayeredPane.DEFAULT_LAYER);
			layeredPane.add(rightLabels[i], new Integer(2));
		}

		for (int i=0; i<leftItems.length; i++) {
			// Origins are captured after setBounds and before restorePositions moves any label, so
			// they hold the home positions.
			leftOrigins[i] = leftLabels[i].getLocation();
			middleOrigins[i] = middleBlanks[i].getLocation();
			rightOrigins[i] = rightLabels[i].getLocation();
		}

		LabelDragListener dragListener = new LabelDragListener(layeredPane, leftOrigins, middleOrigins, leftLabels, middleBlanks, leftItems.length, q, type);
		for (int i=0; i<leftItems.length; i++) {
			leftLabels[i].addMouseMotionListener(dragListener);
			leftLabels[i].addMouseListener(dragListener);
		}

		// do any restoring
    restorePositions();

    // stack the spacing and the drag and drop area vertically
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createRigidArea(new Dimension(0, 10)));
		this.add(Box.createRigidArea(new Dimension(0, 10)));
    this.add(layeredPane);
	}

	//Load the headers and the left and right items into the appropriate arrays.
	public void loadItems(){
		String line = "";

        //This is the location of the drag drop file
        File inputFile = new File("./textfiles/dragdrop3.txt");
		int headerCount = 0, leftCount = 0, rightCount = 0;

		try {
			RandomAccessFile fileStream  = new RandomAccessFile(inputFile, "r");
      line = fileStream.readLine();
      // Expected layout: "_NumHeaders", "_NumLeft" and "_NumRight" each followed by a count line,
      // then "_Headers", header lines up to "_LeftList", left items up to "_RightList", and right
      // items to end of file. The counts size the arrays, so more lines than a count throws
      // ArrayIndexOutOfBoundsException.
      if (line.equals("_NumHeaders")) {
        headerCount = Integer.parseInt(fileStream.readLine());
      }
      line = fileStream.readLine();
      if (line.equals("_NumLeft")) {
        leftCount = Integer.parseInt(fileStream.readLine());
      }
      line = fileStream.readLine();
      if (line.equals("_NumRight")) {
        rightCount = Integer.parseInt(fileStream.readLine());
      }
      headers = new String[headerCount];
      leftItems = new String[leftCount];
      rightItems = new String[rightCount];

      line = fileStream.readLine();
      int i=0;
      if (line.equals("_Headers")) {
        while (!(line = fileStream.readLine()).equals("_LeftList")) {
            headers[i++] = line;
        }
      }
      i=0;
      if (line.equals("_LeftList")) {
        while ((line = fileStream.readLine()) != null) {
          if (!(line.equals("_RightList"))) {
            // Each item gets a leading space, e.g. "Apple" becomes " Apple".
            leftItems[i++] = " " + line;
          }
          else {
            break;
          }
        }
      }

      i=0;
      if (line.equals("_RightList")) {
        while ((line = fileStream.readLine()) != null) {
           rightItems[i++] = " " + line;
        }
      }
      fileStream.close();
		} catch(IOException e1) {
          e1.printStackTrace();
          System.out.println("exception while reading file tree.txt");
        }
	}

	//Creates what a label looks like.
	private JLabel createLabel (String text, Color color) {
		JLabel label = new JLabel(text);
		label.setVerticalAlignment(JLabel.TOP);
		label.setHorizontalAlignment(JLabel.LEFT);
		label.setOpaque(true);
		label.setBackground(color);
		label.setForeground(Color.black);
		label.setBorder(BorderFactory.createLineBorder(Color.black));
		return label;
	}

	//Create what a header label looks like.
	private JLabel createHeaderLabel (String text, Color color) {
		JLabel label = new JLabel(text);
		label.setVerticalAlignment(JLabel.TOP);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setOpaque(true);
		label.setBackground(color);
		label.setForeground(Color.blue);
		return label;
	}

	// If the drag and drop panel resizes due to an inner frame for example than we've got to
	//explicitly apply the label relocation coordinates to its component
	public void applyPlacements() {

		// get the possible answer which is a string right now and reverse the indexes.
		// first get the question
		Question q = examData.getQuestion(questionIndex);
		Vector<Answer> possibleAnswers = q.getAnswers();

		Answer answer;

		// now set the label's location to the new origin
		String[] parts;
		for(int i=0; i<leftItems.length; i++) {

			answer = possibleAnswers.elementAt(i);

			// extract the fourth element on the possible answer for the item number

			parts = answer.getPossibleAnswer().split(":");

			// compute the new origin for this question
			String ans = parts[3];
			ans = ans.trim();
			int piece = Integer.parseInt(ans);

			leftLabels[piece-1].setLocation(middleOrigins[i]);
		}
	}

	// method to restore drag and drop element locations on form load
	public void restorePositions() {

		// first get the question
		Question q = examData.getQuestion(questionIndex);
		Vector<Answer> possibleAnswers = q.getAnswers();

		Answer a;

		// now set each label's location to its saved coordinates
		String p;
		double x, y;
		// The question needs at least one answer per left item, or elementAt throws.
		for(int i=0; i<leftItems.length; i++) {

			a = possibleAnswers.elementAt(i);

			p = a.getPossibleAnswer();

			// x and y original coordinates on the drag and drop element
			// extract them
			x = Double.parseDouble(p.split(":")[0]);
			// Fields 0 and 1 are the saved x and y; -1 in either means no saved spot, so the label
			// stays at its origin.
			y = Double.parseDouble(p.split(":")[1]);

			if ( x != -1 && y != -1) {
				leftLabels[i].setLocation((int)x, (int)y);
			}
		}
	}

	//Method used to reset the current drag and drop definitions for this question
	private void resetPositions(){

		Vector<Answer> answers = examData.getQuestion(questionIndex).getAnswers();
	    Answer answer = null;
	    String origin = null;

			for (int i = 0; i < leftItems.length; i++) {
				int j = i+1;
				answer = answers.elementAt(i);
				origin = answer.getPossibleAnswer().split(":")[3];
				// Keeps field 3 and rewrites the rest, e.g. answer 0 with field 3 "2" becomes
				// "-1.0:-1.0:1:2:-1".
				answer.setPossibleAnswer("-1.0:-1.0:"+j+":"+origin+":"+"-1");
			}
	}
}
