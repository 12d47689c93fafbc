/*
 * Shows an image with clickable rectangular regions for a question and records which region the
 * user picks. A nested mouse handler keeps a copy of the rectangles and outlines the region under
 * the pointer in yellow, or red if it is the selected one. On a press it stores the region's
 * 1-based number in the question's first answer and marks that region selected. paintComponent
 * draws the selected and hovered outlines, and select sets the selection from code without
 * touching the answer.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class RegionLabel extends JLabel {

  /**
   * index picks the question in the QuestionSelector whose first answer is updated. When mode is
   * 3, a hit also enables ExamPanel3's next button.
   */
  public RegionLabel(QuestionSelector p, Rectangle rect[], int i, ImageIcon imgIcon, int m) {
    super(imgIcon);
    rects = rect;
    mode = m;
    parent = p;
    index = i;
    setOpaque(true);
    setBackground(Color.white);
    RegionMouseHandler mouseHandler = new RegionMouseHandler(this, rects);
    addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
  }

  static class RegionMouseHandler extends MouseAdapter implements MouseMotionListener {

    Rectangle regions[];
    int current;

    public void mousePressed(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      // mouseRect must be non-null here, because paintComponent draws the outlines only when it is
      // set.
      owner.mouseRect = new Rectangle(x, y, 0, 0);
      // Every region that contains the point is handled in turn, so where rectangles overlap, the
      // last one in the array wins.
      for (int i = 0; i < regions.length; i++) {
        if (regions[i].contains(x, y)) {
          if (owner.mode == 3)
            ExamPanel3.nextButton.setEnabled(true);
          owner.selectedIndex = i;
          // store the chosen region (1-based) in the answer as "prefix:region:"
          Answer a = (Answer) owner.parent.getQuestion(owner.index).getAnswers().elementAt(0);
          String possAnsArray[] = a.getPossibleAnswer().split(":");
          // Keeps the text before the first colon and replaces the rest. For example, "q7:2:" with
          // a press in region index 4 becomes "q7:5:".
          a.setPossibleAnswer(possAnsArray[0] + ":" + String.valueOf(i + 1) + ":");
          a.select();
          owner.selectedColor = Color.red;
          owner.selectedRect = regions[i];
          owner.repaint();
        }
      }

    }

    public void mouseReleased(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      owner.mouseRect = new Rectangle(x, y, 0, 0);
      for (int i = 0; i < regions.length; i++) {

        // When the pointer is outside every region, the last hover outline stays, because
        // hoverRect is replaced only on a hit.
        if (regions[i].contains(x, y))
          if (i == owner.selectedIndex) {
            owner.hoverColor = Color.red;
            owner.hoverRect = regions[i];
            owner.repaint();
          } else {
            owner.hoverColor = Color.yellow;
            owner.hoverRect = regions[i];
            owner.repaint();
          }
      }

    }

    /**
     * Copies the array, so replacing entries in the caller's array does not change hit testing;
     * current ends up as the region count.
     */
    public RegionMouseHandler(RegionLabel r, Rectangle rect[]) {
      owner = r;
      current = 0;
      regions = new Rectangle[rect.length];
      for (int i = 0; i < rect.length; i++)
        regions[i] = rect[i];

      current = rect.length;
    }

    private final RegionLabel owner;

  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (mouseRect != null)
      if (selectedRect != null) {
        g.setColor(selectedColor);
        // Subtracting 1 from width and height keeps the outline inside the rectangle, because
        // drawRect covers width+1 by height+1 pixels.
        g.drawRect(selectedRect.x, selectedRect.y, selectedRect.width - 1, selectedRect.height - 1);
      }
    if (mouseRect != null)
      if (hoverRect != null) {
        g.setColor(hoverColor);
        g.drawRect(hoverRect.x, hoverRect.y, hoverRect.width - 1, hoverRect.height - 1);
      }

  }

  /**
   * i must be a valid index into rects. mouseRect gets a non-null rectangle so that paintComponent
   * draws the selection.
   */
  public void select(int i, Color color) {
    selectedIndex = i;
    selectedColor = color;
    mouseRect = new Rectangle(1, 1, 0, 0);
    selectedRect = rects[i];
    repaint();
  }

  int index;
  int mode;
  QuestionSelector parent;
  Rectangle mouseRect = null;
  Rectangle selectedRect = null;
  Rectangle hoverRect = null;
  Color selectedColor = Color.red;
  Color hoverColor = Color.yellow;
  Rectangle rects[];
  /**
   * -1 means no region is selected yet, so no region matches it while hovering.
   */
  int selectedIndex = -1;
}
