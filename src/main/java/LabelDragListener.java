import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;

class LabelDragListener extends MouseAdapter implements MouseMotionListener {
	/**
	 * Adds the ability to drag the letter labels. It listens for MouseEvent's.
	 * Also maintains state of the drag: whether we are currently dragging one of
	 * the letters, and where the event was initiated (if we are dragging)
	 * 
	 */
	JLayeredPane layerPane = new JLayeredPane();

	Point startPoint = new Point(0, 0);
	Point pressPoint = new Point();

	boolean dragging = false;

	// Home location of each label
	Point[] homePoints = new Point[6];
	// Location of each target slot
	Point[] slotPoints = new Point[6];

	JLabel[] slotLabels = new JLabel[6];
	JLabel[] pieceLabels = new JLabel[6];

	int[] slotAssignments = new int[6];

	int pieceCount = 0;
	int slotCount = 0;
	final char labelPrefixChar = '1';

	int mode;
	Question question;

	/**
	 * Every array is fixed at 6 entries, so a count above 6 throws ArrayIndexOutOfBoundsException.
	 * All fields are set inside the loop, so with a count of 0, layerPane, question, mode and both
	 * counts keep their defaults. Each slot starts unassigned as -1.
	 */
	public LabelDragListener(JLayeredPane layerPane, Point[] homePoints,
			Point[] slotPoints, JLabel[] pieceLabels, JLabel[] slotLabels,
			int count, Question question, int mode) {

		for (int i = 0; i < count; i++) {
			this.layerPane = layerPane;
			this.homePoints[i] = homePoints[i];
			this.slotPoints[i] = slotPoints[i];
			this.pieceLabels[i] = pieceLabels[i];
			this.slotLabels[i] = slotLabels[i];
			this.slotAssignments[i] = -1;
			this.pieceCount = count;
			this.slotCount = count;
			this.question = question;
			this.mode = mode;

		}
	}

	/**
	 * Records the press offset inside the label, so mouseDragged and mouseReleased can turn later
	 * event coordinates into the label's new top-left corner.
	 */
	public void mousePressed(MouseEvent e)// dragging started
	{
		/* The user has pressed the mouse button on the label to begin the drag */
		pressPoint.x = e.getX();
		pressPoint.y = e.getY();
		dragging = true;

		Component comp = (Component) e.getSource();

		int piecePressed = 0;

		// Get name of what label was pressed
		for (int i = 0; i < slotCount; i++) {
			// Piece labels must be named "l0" to "l5". If no name matches, index 0 is used.
			if (comp.getName().equals("l" + i)) {
				// In mode 3, pressing any piece enables the Next button of ExamPanel3.
				if (mode == 3) {
					ExamPanel3.nextButton.setEnabled(true);

				}
				piecePressed = i;
				break;
			}
		}
		// Raises the piece to layer 4 so it paints above the others while it is dragged.
		// mouseReleased drops it back to layer 2.
		layerPane.setLayer(pieceLabels[piecePressed], 4);
	}

	public boolean isDragging() {
		return dragging;
	}

	public void mouseReleased(MouseEvent e)// dragging stopped
	{
		dragging = false;

		Component comp = (Component) e.getSource();

		Point parentLoc = comp.getLocation();

		int piecePressed = 0;
		int pointOccupy = 0;
		// Get name of what label was pressed
		for (int i = 0; i < slotCount; i++) {
			if (comp.getName().equals("l" + i)) {
				piecePressed = i;
				break;
			}
		}
		// Snap letter to grid if dragged onto one.
		Point loc = new Point();
		for (int i = 0; i < slotCount; i++) {
			loc = slotLabels[i].getLocation();

			// The drop point is the label's top-left corner. It must lie within half a slot's
			// width and height of that slot's location. A 40x40 slot at (100,50) accepts x in
			// (80,120) and y in (30,70). The first matching slot wins.
			if ((e.getX() + parentLoc.x - pressPoint.x > loc.getX()
					- slotLabels[i].getWidth() / 2)
					&& (e.getY() + parentLoc.y - pressPoint.y > loc.getY()
							- slotLabels[i].getHeight() / 2)
					&& (e.getX() + parentLoc.x - pressPoint.x < loc.getX()
							+ slotLabels[i].getWidth() / 2)
					&& (e.getY() + parentLoc.y - pressPoint.y < loc.getY()
							+ slotLabels[i].getHeight() / 2)) {

				// Snap square to grid
				comp.setLocation(slotPoints[i]);

				// Both the overlap check and the assignment scan compare positions with slotLabels
				// locations. A snapped piece therefore counts only if slotPoints[i] equals
				// slotLabels[i].getLocation().
				pointOccupy = 1;
				break;
			}
		}

		// Return square to home position if not snapped to grid
		if (pointOccupy == 0) {
			comp.setLocation(homePoints[piecePressed]);
			// With no snap, loc is the drop position, so any other piece at exactly that spot is
			// also sent home.
			loc = parentLoc;
		}

		// Make sure squares are placed in unique locations.
		for (int i = 0; i < pieceCount; i++) {
			Point tmp = pieceLabels[i].getLocation();
			if ((tmp.getX() == loc.getX()) && (tmp.getY() == loc.getY())) {
				// location overlapping with another square
				// Return overlapped square to home position
				if (i != piecePressed) {
					// The dragged piece stays where it is. Any other piece at the same spot goes
					// home, so each slot holds at most one piece.
					pieceLabels[i].setLocation(homePoints[i]);
				}
			}
		}
		// Get new square assignements
		String[] newAssignment = new String[slotCount];
		pointOccupy = 0;
		int found = 0;

		for (int i = 0; i < slotCount; i++) {
			found = 0;
			Point tmp = slotLabels[i].getLocation();
			for (int j = 0; j < pieceCount; j++) {
				Point sqrLoc = pieceLabels[j].getLocation();
				if ((sqrLoc.getX() == tmp.getX())
						&& (sqrLoc.getY() == tmp.getY())) {
					// Holds the 1-based piece number for slot i. If two pieces share the slot, the
					// higher index wins.
					newAssignment[i] = String.valueOf(j + 1);
					found = 1;
				}
			}
			if (found != 1) {
				newAssignment[i] = "-1";
			}
		}

		Vector ansVec = question.getAnswers();

		// question.getAnswers() must hold at least pieceCount Answer objects, in the same order as
		// pieceLabels.
		for (int i = 0; i < pieceCount; i++) {
			// Square assignment
			String pieceNumberS = String.valueOf(Integer.parseInt(pieceLabels[i]
					.getName().substring(1, 2)) + 1);

			// Square location
			Point sqrLoc = pieceLabels[i].getLocation();

			String locXs = String.valueOf(sqrLoc.getX());
			String locYs = String.valueOf(sqrLoc.getY());

			Answer ans = (Answer) ansVec.elementAt(i);
			ans.select();

			String[] oldStr = ans.getPossibleAnswer().split(":");
			// possibleAnswer has the form "x:y:piece:correct:assigned". It needs at least four
			// fields, and field 3 is carried over unchanged.
			String correctSqr = oldStr[3];

			// Record the square location, and the box number it is assigned to.
			ans.setPossibleAnswer(locXs + ":" + locYs + ":" + pieceNumberS
					+ ":" + correctSqr + ":" + newAssignment[i]);
		}

		layerPane.setLayer(pieceLabels[piecePressed], 2);
	}

	public void mouseClicked(MouseEvent e) {
		dragging = false;
		Component comp = (Component) e.getSource();

		// Get name of what label was pressed
		int piecePressed = 0;
		for (int i = 0; i < slotCount; i++) {
			if (comp.getName().equals("l" + i)) {
				piecePressed = i;
				break;
			}
		}

		// A double click sends the piece home and records the answers the same way mouseReleased
		// does. The layer is not changed here.
		if (e.getClickCount() == 2) {
			// Double click returns the square to its home position
			pieceLabels[piecePressed].setLocation(homePoints[piecePressed]);
			String[] newAssignment = new String[slotCount];
			int found = 0;

			for (int i = 0; i < slotCount; i++) {
				found = 0;
				Point tmp = slotLabels[i].getLocation();
				for (int j = 0; j < pieceCount; j++) {
					Point sqrLoc = pieceLabels[j].getLocation();
					if ((sqrLoc.getX() == tmp.getX())
							&& (sqrLoc.getY() == tmp.getY())) {
						newAssignment[i] = String.valueOf(j + 1);
						found = 1;
					}
				}
				if (found != 1) {
					newAssignment[i] = "-1";
				}
			}

			Vector ansVec = question.getAnswers();

			for (int i = 0; i < pieceCount; i++) {
				// Square assignment
				String pieceNumberS = String.valueOf(Integer
						.parseInt(pieceLabels[i].getName().substring(1, 2)) + 1);

				// Square location
				Point sqrLoc = pieceLabels[i].getLocation();

				String locXs = String.valueOf(sqrLoc.getX());
				String locYs = String.valueOf(sqrLoc.getY());

				Answer ans = (Answer) ansVec.elementAt(i);
				ans.select();

				String[] oldStr = ans.getPossibleAnswer().split(":");
				String correctSqr = oldStr[3];

				// Record the square location, and the box number it is assigned
				// to.
				ans.setPossibleAnswer(locXs + ":" + locYs + ":" + pieceNumberS
						+ ":" + correctSqr + ":" + newAssignment[i]);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e)// dragging
	{
		/* The user is dragging the label, so move it with the mouse. */
		Component c = (Component) e.getSource();

		if (dragging) {
			Point p = c.getLocation();

			Point curr = new Point();
			// Event coordinates are relative to the label, so the grab point stays under the
			// cursor. A label at (50,50) pressed at (10,10), with the event at (15,12), moves to
			// (55,52).
			curr.x = e.getX() + p.x - pressPoint.x;
			curr.y = e.getY() + p.y - pressPoint.y;

			c.setLocation(curr.x, curr.y);

			// Repaint the parent so the moved label displays correctly
			c.getParent().repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

}
