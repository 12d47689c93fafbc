/*
 * A JButton that shows an icon with no margin and puts any caption centred below it. The string
 * constructors load the icon from a file name through ImageIcon, and one of them also sets the
 * caption.
 */
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class IconButton extends JButton {
    private static final Insets NO_MARGIN = new Insets(0, 0, 0, 0); 

    public IconButton(Icon icon) {
        super(icon);
        setMargin(NO_MARGIN);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER); 
    } 

    public IconButton(String iconFileName) {
        this(new ImageIcon(iconFileName));
    } 

    public IconButton(String iconFileName, String description) {
        this(new ImageIcon(iconFileName));
        setText(description);
    } 

} // END public class IconButton
