/*
 * Shows an image in a scrollable window with one close button along the bottom. The constructor
 * builds the layout: a bordered white display panel fills the centre and holds a scroll pane
 * around a single label, and a dark strip with a right-aligned button sits in the south. Callers
 * hand an icon to setImage and then call showWindow or configureWindow to make the frame appear.
 * The frame is its own button listener and disposes itself when the button fires.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class ExhibitFrame extends JFrame implements ActionListener {

	private JButton closeButton;
	private JScrollPane scrollPane;
	
	private JPanel outerPanel;
	private JPanel displayPanel;
	private JPanel southPanel;
	private JPanel buttonPanel;
	
	private JLabel imageLabel;
	
	//colors

	private Color lightColor = new Color(219, 223, 234);
	private Color darkColor = new Color(95, 117, 139);
	private Color borderColor = new Color(143, 161, 179);
	
	/**
	 * The path is relative to the working directory of the running process, not to the class or
	 * jar.
	 */
	private Image iconImage = Toolkit.getDefaultToolkit().getImage("./images/j.gif");

	public ExhibitFrame() {
		super("JESAS Exhibit");

		this.setIconImage(iconImage);

		//GET CONTENT PANE
		Container cPane = this.getContentPane();

		cPane.setLayout(new BorderLayout());

		//===== OUTER PANEL ======
		outerPanel = new JPanel(new BorderLayout());
		outerPanel.setBackground(borderColor);
		
		//===== DISPLAY PANEL ======
		displayPanel = new JPanel(new BorderLayout());
		// The 5-pixel line uses the same colour as the outer panel's background, so the white
		// display area looks framed by it.
		displayPanel.setBorder(new LineBorder(borderColor, 5));
		displayPanel.setBackground(Color.white);
		
		//exhibit label
		imageLabel = new JLabel();
		
		//add label to scroll pane
		scrollPane = new JScrollPane(imageLabel);
		// The label is the scroll pane's only view, so an image larger than the window can be
		// scrolled instead of clipped.
		scrollPane.setViewportView(imageLabel);
		displayPanel.add(scrollPane, BorderLayout.CENTER);
		
		outerPanel.add(displayPanel, BorderLayout.CENTER);
		outerPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		
		//place in CENTER AREA of content pane
		cPane.add(outerPanel, BorderLayout.CENTER);
		
		//===== SOUTH PANEL =====
		southPanel = new JPanel(new BorderLayout());
		southPanel.setBorder(new EmptyBorder(3,3,3,3));
		southPanel.setBackground(darkColor);
		
		//create close button
		closeButton = new JButton("Close Window");
		
		// A right-aligned flow layout inside the strip's EAST region keeps the button at its
		// preferred size against the right edge.
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(darkColor);
		buttonPanel.add(closeButton);
		
		southPanel.add(buttonPanel, BorderLayout.EAST);

		//place in SOUTH AREA of content pane
		cPane.add(southPanel, BorderLayout.SOUTH);

	//===== ADD LISTENERS ======
		closeButton.setBackground(lightColor);
		closeButton.addActionListener(this);
		
	}

	/**
	 * The source check means only the close button closes the window; dispose releases this frame
	 * without calling System.exit.
	 */
	public void actionPerformed(ActionEvent aEvent) {
		//get event source
		Object aSource = aEvent.getSource();
		
		//check if it was the close button
		if (aSource.equals(closeButton))
			this.dispose();
			
	}
	
	/**
	 * The label is made opaque with a white background so that any part of the view the image does
	 * not cover shows white.
	 */
	public void setImage(ImageIcon image) {
		imageLabel.setIcon(image);
		imageLabel.setOpaque(true);
		imageLabel.setBackground(Color.white);
	}
	
	/**
	 * Visibility is set before resizability; showWindow passes true for both.
	 */
	public void configureWindow(boolean displayWindow, boolean sizeable) {
		this.setVisible(displayWindow);
		this.setResizable(sizeable);
	}
	
	public void showWindow() {
		this.configureWindow(true, true);
	}
	
}
