/*
 * A modal Swing dialog for picking a font family, size and style for an ExamFrame. Two combo boxes
 * and a slider each update one of the fields fontName, fontStyle and fontSize. A listener then
 * rebuilds selectedFont from all three and applies it to the preview label. OK passes selectedFont
 * and a bold variant to the parent, Cancel discards the choice, and Set Defaults moves the
 * controls back to size 12 with the first family and the first style. A shared mouse listener
 * gives the three buttons a hover colour.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontChooserDialog extends JDialog implements ActionListener, MouseListener {
    static int width = 450;
    static int height = 325;
    
    private Container contentPane;


private JPanel centerPanel;
private JPanel controlsPanel;
private JLabel sampleLabel;

private JPanel bottomPanel;
private JPanel buttonPanel;
private JButton defaultsButton;
private JButton cancelButton;
private JButton okButton;

private Color panelColor = new Color(219, 223, 234);
private Color footerColor = new Color(95, 117, 139);
private Color previewColor = new Color(232, 224, 217);
private Color comboColor = new Color(191, 205, 238);
private Color hoverColor = new Color(217, 217, 255);
/**
 * Holds the background of the button under the pointer so mouseExited can restore it. One field is
 * enough because the pointer is over only one button at a time.
 */
private Color savedColor;



private JSlider sizeSlider;
private JComboBox fontCombo;
private JComboBox styleCombo;

/**
 * The three parts of the current choice. Each change handler updates one part, then rebuilds
 * selectedFont from all three.
 */
private String fontName = "Default";
private int fontSize = 12;
private int fontStyle = Font.PLAIN;

/**
 * The font shown in the preview and handed to the parent on OK. It is built before any control
 * exists, using the initial values above.
 */
private Font selectedFont = new Font(fontName, fontStyle, fontSize);

ExamFrame parent;


    public FontChooserDialog(ExamFrame parent)  {
	// true makes the dialog modal, blocking input to the parent frame while it is shown.
	super(parent, true);
       
	this.parent = parent;

	buildLayout();
	// pack sizes the dialog from its components' preferred sizes.
	pack();
    }
    
    public void buildLayout()  {
	setTitle("Change Font");
	contentPane = getContentPane();


	/******************************************/
	/*               CENTER PANEL             */
	/******************************************/
	centerPanel= new JPanel(new BorderLayout());

	Font titleFont = new Font("Serif", Font.PLAIN, 16);

	sampleLabel = new JLabel("<html><br><br><center>Set Fonts<br>for<br>Test Screen</center></html>");
	

	// Three rows with as many columns as needed, so the three titled control panels stack
	// vertically.
	controlsPanel = new JPanel(new GridLayout(3,0));

        JPanel rightPanel = new TitledPanel("Preview", panelColor, titleFont, sampleLabel);

	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	String[] availableFonts = ge.getAvailableFontFamilyNames();

	fontCombo = new JComboBox(availableFonts);
	fontCombo.setEditable(false);	

        TitledPanel fontPanel = new TitledPanel("Select Font", panelColor, titleFont, fontCombo);


	JPanel centerInnerPanel = new JPanel(new GridLayout(0,2));
	// The range is 0 to 24. JSlider's two-argument constructor starts at the midpoint, (0 + 24) /
	// 2 = 12, which matches the initial fontSize.
	sizeSlider = new JSlider(0,24);
	sizeSlider.setBackground(panelColor);
	sizeSlider.setMajorTickSpacing(4);
	sizeSlider.setMinorTickSpacing(2);
	sizeSlider.setPaintTicks(true);
	sizeSlider.setPaintLabels(true);

        TitledPanel sizePanel = new TitledPanel("Select Font Size", panelColor, titleFont, sizeSlider);

	styleCombo = new JComboBox();
	styleCombo.addItem("Plain");		
	styleCombo.addItem("Bold");		
	styleCombo.addItem("Italic");		
	styleCombo.setEditable(false);	
	// The order items are added sets each index, and onStyleChanged uses the index as the style: 0
	// Plain, 1 Bold, 2 Italic, 3 Bold + Italic.
	styleCombo.addItem("Bold + Italic");

        TitledPanel stylePanel = new TitledPanel("Select Font Style", panelColor, titleFont, styleCombo);
	// The style combo gets the font combo's preferred size so both columns line up.
	styleCombo.setPreferredSize(fontCombo.getPreferredSize());

	controlsPanel.add(fontPanel);
	controlsPanel.add(sizePanel);
	controlsPanel.add(stylePanel);

	centerInnerPanel.add(controlsPanel);
	centerInnerPanel.add(rightPanel);
	centerPanel.add(centerInnerPanel, BorderLayout.CENTER);
   	contentPane.add(centerPanel, BorderLayout.CENTER);

	/******************************************/
	/*              BOTTOM PANEL              */
	/******************************************/	
	bottomPanel = new JPanel(new BorderLayout());
	bottomPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
	
	buttonPanel = new JPanel(new BorderLayout());

	defaultsButton = new JButton("Set Defaults");
        cancelButton = new JButton("Cancel");
        okButton = new JButton("OK");
	// OK gets the same preferred size as Cancel, so the two buttons match in width.
	okButton.setPreferredSize(cancelButton.getPreferredSize());
	JPanel okcancelPanel = new JPanel();
        okcancelPanel.add(okButton);
        okcancelPanel.add(cancelButton);

	JPanel defaultPanel = new JPanel();
	defaultPanel.add(defaultsButton);
	buttonPanel.add(okcancelPanel, BorderLayout.EAST);
	buttonPanel.add(defaultPanel, BorderLayout.WEST);
	bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
	contentPane.add(bottomPanel, BorderLayout.SOUTH);	
	
	// Closing from the window frame goes through onWindowClosing instead of the dialog's default
	// close handling.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    onWindowClosing(evt);
		}
	    });

	defaultsButton.setBackground(panelColor);
	okButton.setBackground(panelColor);
	cancelButton.setBackground(panelColor);
	fontCombo.setBackground(comboColor);
	styleCombo.setBackground(comboColor);

	okcancelPanel.setBackground(footerColor);
	defaultPanel.setBackground(footerColor);
	buttonPanel.setBackground(footerColor);
	
	rightPanel.setBackground(previewColor);
	controlsPanel.setBackground(previewColor);
	defaultsButton.setBorderPainted(false);

	cancelButton.setBorderPainted(false);
	okButton.setBorderPainted(false);
	defaultsButton.setFocusPainted(false);

	cancelButton.setFocusPainted(false);
	okButton.setFocusPainted(false);

	// The same listener serves all three buttons and tells them apart by the event source.
	defaultsButton.addMouseListener(this);
	cancelButton.addMouseListener(this);
	okButton.addMouseListener(this);

        defaultsButton.addActionListener(this);
	cancelButton.addActionListener(this);
	okButton.addActionListener(this);	

        sizeSlider.addChangeListener(new ChangeListener() {	
		public void stateChanged(ChangeEvent evt) { 
		    onSizeChanged(evt);} });

	fontCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) { 
		    onFontChanged(evt);} });	
  
	styleCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) { 
		    onStyleChanged(evt);} });	

    }


    /**
     * Item events can fire more than once for a single change. Reading the combo's current
     * selection, not the event's item, makes repeated calls give the same font.
     */
    private void onFontChanged(ItemEvent evt)   {

	JComboBox cb = (JComboBox)evt.getSource();
	fontName = (String)cb.getSelectedItem();

	selectedFont = new Font(fontName, fontStyle, fontSize);

	sampleLabel.setFont(selectedFont);

    }

    private void onStyleChanged(ItemEvent evt)  {

	JComboBox cb = (JComboBox)evt.getSource();
	// The index equals the java.awt.Font style constant: Font.BOLD is 1, Font.ITALIC is 2, and
	// their bitwise OR is 3, which matches "Bold + Italic".
	fontStyle = cb.getSelectedIndex();

	selectedFont = new Font(fontName, fontStyle, fontSize);

	sampleLabel.setFont(selectedFont);
    
    }

    private void onSizeChanged(ChangeEvent evt) {

	JSlider slider = (JSlider)evt.getSource();

	// ChangeEvents also arrive while the knob is being dragged, so the preview follows each value,
	// including 0.
	fontSize = slider.getValue();

	selectedFont = new Font(fontName, fontStyle, fontSize);

	sampleLabel.setFont(selectedFont);
   
    }

    private void onWindowClosing(WindowEvent e) {
	
	setVisible(false);
	dispose();

    }

    /**
     * Dispatches on which button was pressed.
     */
    public void actionPerformed(ActionEvent e) { 
	
	
	if (e.getSource().equals(okButton))   {

	    parent.setBaseFont(selectedFont);	    
	    // The bold variant always uses Font.BOLD with the chosen family and size, whatever style
	    // was picked.
	    parent.setBoldFont(new Font(fontName, Font.BOLD, fontSize));	    	   
	    dispose();

	} 

	else if (e.getSource().equals(cancelButton))   {

	    dispose();
	    
	}

	else if (e.getSource().equals(defaultsButton))  {


	    // Moving the controls fires their listeners when a value actually changes. The fields are
	    // then read back from the controls, so they match what is shown even when nothing moved.
	    sizeSlider.setValue(12);
	    fontCombo.setSelectedIndex(0);
	    styleCombo.setSelectedIndex(0);

	    fontName = (String)fontCombo.getSelectedItem();
	    fontSize = sizeSlider.getValue();
	    fontStyle = styleCombo.getSelectedIndex();	    	    

	    sampleLabel.setFont(new Font(fontName, fontStyle, fontSize));


	}
	 
    }


    public void mouseClicked(MouseEvent e) {}
  
    public void mousePressed(MouseEvent e) {}
 
    public void mouseReleased(MouseEvent e) {}
    
    /**
     * Saves the current background before applying the hover colour, so mouseExited can put it
     * back.
     */
    public void mouseEntered(MouseEvent e) {
	
	Component component = (Component)e.getSource();
	savedColor = component.getBackground();
	component.setBackground(hoverColor);
        
    }

    public void mouseExited(MouseEvent e) {
	
	Component component = (Component)e.getSource();
	component.setBackground(savedColor);

    }

}
