import java.awt.Color;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Common Swing routines for JESAS.
 */

public class SwingUtils {

  /**
   * Each setter only prints a message on failure, so the previous look-and-feel stays active.
   * Components that already exist keep their old UI until SwingUtilities.updateComponentTreeUI is
   * run on them, so these setters take full effect only when called before frames are built.
   */
  public static void setSystemLookAndFeel() {
    try {
       UIManager.setLookAndFeel(
        UIManager.getSystemLookAndFeelClassName());
    } catch(Exception e) {
       System.out.println("Error setting native LAF: " + e);
    } // end try catch

  } // end of static void setSystemLookAndFeel() method

  public static void setCrossPlatformLookAndFeel() {
    try {
      UIManager.setLookAndFeel(
        UIManager.getCrossPlatformLookAndFeelClassName());
    } catch(Exception e) {
      System.out.println("Error setting Java LAF: " + e);
    } // end try catch

  } // end of static void setCrossPlatformLookAndFeel() method

  // Use Motif look-and-feel
  public static void setMotifLookAndFeel() {
    // The class name is loaded by reflection. A runtime that lacks the class, or a platform that
    // rejects it with UnsupportedLookAndFeelException, reaches the catch and only prints.
    try {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf." +
        "motif.MotifLookAndFeel");
    } catch(Exception e) {
      System.out.println("Error setting Motif LAF: " + e);
    } // end try catch

  } // end of static void setMotifLookAndFeel() method

  // Use Windows look-and-feel.
  public static void setWindowsLookAndFeel() {
    try {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf." +
        "windows.WindowsLookAndFeel");
    } catch(Exception e) {
      System.out.println("Error setting Windows LAF: " + e);
    } // end try catch

  } // end of static void setWindowsLookAndFeel() method

  public static void setMacLookAndFeel() {
    try {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf." +
        "mac.MacLookAndFeel");
    } catch(Exception e) {
      System.out.println("Error setting Macintosh LAF: " + e);
    } // end try catch

  } // end of static void setMacLookAndFeel() method

  // Use Metal look-and-feel.
  public static void setMetalLookAndFeel() {
    try {
      UIManager.setLookAndFeel(
        "javax.swing.plaf." +
        "metal.MetalLookAndFeel");
    } catch(Exception e) {
      System.out.println("Error setting Metal LAF: " + e);
    } // end try catch

  } // end of static void setMetalLookAndFeel() method

  // Use GTK look-and-feel.
  public static void setGtkLookAndFeel() {
    try {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
    } catch(Exception e) {
      System.out.println("Error setting GTK LAF: " + e);
    } // end try catch

  } // end of static void setGtkLookAndFeel() method

  /**
   * The content becomes the content pane and covers the frame, so both get the same background.
   * The frame is made visible before it is returned, so components added afterwards need a
   * revalidate to appear.
   */
  public static JFrame createFrame(Container content, 
                                   int width, int height, 
                                   String title, Color bgColor) {
    JFrame frame = new JFrame(title);
    frame.setBackground(bgColor);
    content.setBackground(bgColor);
    frame.setSize(width, height);
    frame.setContentPane(content);
    // Every frame created through these factories gets an ExitWindowAdapter.
    frame.addWindowListener(new ExitWindowAdapter());
    frame.setVisible(true);

    return frame;

  } // end of static JFrame createFrame(Container content, int width, int height, String title, Color bgColor) method

  // create an instance of a JFrame with a white background
  public static JFrame createFrame(Container content, 
                                   int width, int height, String title) {
    return createFrame(content, width, height, title,  Color.white);

  } // end of static JFrame createFrame(Container content, int width, int height, String title) method

  // create an instance of a JFrame setting title to include class name    
  public static JFrame createFrame(Container content, 
                                   int width, int height) {
    // The title is the fully qualified class name of the content, for example
    // "javax.swing.JPanel".
    return createFrame(content, width, height, 
                       content.getClass().getName(), Color.white);

  } // end of static JFrame createFrame(Container content, int width, int height) method

} // end of SwingUtils class
