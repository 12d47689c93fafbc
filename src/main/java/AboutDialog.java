/*
 * Builds a modal about box for the frame that owns it. The top area holds a logo, a five-row grid
 * of text lines and a clickable web link; the bottom holds a separator and two flat buttons. The
 * constructor casts the owner to ExamFrame and copies its help set and help broker before calling
 * buildUi, because buildUi gives the broker to the buy button's help listener. The dialog is its
 * own mouse listener for hover colours on both buttons, and its own action listener: OK closes the
 * dialog, while the buy button first tags itself with a help ID and then closes it. Clicking the
 * link runs an external command chosen by the os.name property.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class AboutDialog extends JDialog
  implements ActionListener, MouseListener
{
  /**
   * Applied at the end of buildUi to every label and both buttons.
   */
  private Font smallFont = new Font("Ariel", Font.PLAIN, 11);

  private Font titleFont = new Font("Tahoma", Font.BOLD, 12);

  static int width = 450; static int height = 300;

  private Container contentPane;

  private ImageIcon logoIcon;

  private JLabel logoLabel;

  private JLabel titleLabel;

  private JLabel architectLabel;

  private JLabel maintainedLabel;

  private JLabel copyrightLabel;

  private JLabel websiteLabel;

  private JPanel northPanel;

  private JPanel imagePanel;

  private JPanel centerPanel;

  private JPanel linkPanel;

  private String titleText;

  private String architectText;

  private String maintainedText;

  private String websiteHtml;

  private String copyrightText;

  private JPanel southPanel;

  private JPanel buttonPanel;

  private JButton buyButton;

  private JButton okButton;

  private Color whiteColor = new Color(255, 255, 255);

  private Color lightBlueColor = new Color(219, 223, 234);

  private Color darkBlueColor = new Color(95, 117, 139);

  private Color beigeColor = new Color(232, 224, 217);

  private Color hoverColor = new Color(217, 217, 255);

  /**
   * Holds the background of the button most recently entered, so mouseExited can put it back. Both
   * buttons share this one field, which works because enter and exit events alternate.
   */
  private Color savedBackground;

  private ExamFrame owner;

  HelpSet helpSet;

  /**
   * Help broker taken from the owner; buildUi hands it to CSH.DisplayHelpFromSource on the buy
   * button.
   */
  HelpBroker helpBroker;

  public AboutDialog(JFrame frame)
  {
    // The true flag makes the dialog modal, so while it is visible it blocks input to the owner
    // frame.
    super(frame, true);

    // Any frame that is not an ExamFrame throws ClassCastException here. The help fields must be
    // set before buildUi runs, because buildUi reads helpBroker.
    this.owner = ((ExamFrame)frame);
    this.helpSet = this.owner.getHelpSet();
    this.helpBroker = this.owner.getHelpBroker();

    buildUi();
    // No size is set anywhere, so pack sizes the dialog from the panels' preferred sizes.
    pack();
  }

  public void buildUi()
  {
    setTitle("About JESAS");

    this.contentPane = getContentPane();

    this.northPanel = new JPanel(new BorderLayout());
    this.imagePanel = new JPanel();

    // The path is resolved against the working directory. If the file is missing, Swing does not
    // throw, and the label simply shows no image.
    this.logoIcon = new ImageIcon("./images/jabout.gif");

    this.logoLabel = new JLabel(this.logoIcon, SwingConstants.CENTER);
    this.imagePanel.add(this.logoLabel);

    this.northPanel.add(this.imagePanel, BorderLayout.NORTH);

    this.centerPanel = new JPanel(new GridLayout(5, 0));

    this.titleText = "JESAS, V1.0";
    this.titleLabel = new JLabel(this.titleText, SwingConstants.CENTER);
    this.titleLabel.setFont(this.titleFont);
    this.centerPanel.add(this.titleLabel);

    // The prefix and the name sit in their own FlowLayout row so that only the name is painted
    // red.
    JPanel architectPanel = new JPanel(new FlowLayout());
    JLabel architectNameLabel = new JLabel("Alex Carter", SwingConstants.CENTER);
    architectNameLabel.setForeground(Color.red);
    this.architectText = "Architect and Developer: ";
    this.architectLabel = new JLabel(this.architectText, SwingConstants.CENTER);
    architectPanel.add(this.architectLabel);
    architectPanel.add(architectNameLabel);
    this.centerPanel.add(architectPanel);

    this.maintainedText = "Maintained by: Examplesoft, Inc.";
    this.maintainedLabel = new JLabel(this.maintainedText, SwingConstants.CENTER);
    this.centerPanel.add(this.maintainedLabel);

    // The HTML gives the label the look of an underlined link, but a JLabel does not follow
    // anchors. The mouse listener added below does the opening.
    this.websiteHtml = "<html><body><a href=\"http://www.examplesoft.example\">http://www.examplesoft.example</a></body></html>";
    this.linkPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    this.websiteLabel = new JLabel(this.websiteHtml, SwingConstants.CENTER);
    this.websiteLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    this.linkPanel.add(this.websiteLabel);
    this.centerPanel.add(this.linkPanel);

    this.copyrightText = "Copyright (c) 2000-2003 Examplesoft, Inc.";
    this.copyrightLabel = new JLabel(this.copyrightText, SwingConstants.CENTER);
    this.centerPanel.add(this.copyrightLabel);

    this.northPanel.add(this.centerPanel, BorderLayout.CENTER);

    this.contentPane.add(this.northPanel, BorderLayout.CENTER);

    // Opens the website in a browser chosen by operating system
    this.websiteLabel.addMouseListener(new MouseInputAdapter()
    {
      public void mouseClicked(MouseEvent event) {
        try {
          // Each property has a default, so a missing property still yields a string. A missing
          // os.name gives a default that matches none of the names below and falls to the final
          // else.
          String arch = System.getProperty("os.arch", "NOARCH");
          System.out.println("Operating system architecture is " + arch);

          String osName = System.getProperty("os.name", "NONAME");
          System.out.println("Operating system name is " + osName);

          String osVersion = System.getProperty("os.version", "NOVERSION");
          System.out.println("Operating system version is " + osVersion);

          String[] command = null;
          // Names must match exactly, ignoring case, so an os.name such as "Windows XP" or "Mac OS
          // X" takes the final else branch.
          if (osName.equalsIgnoreCase("Windows 2000"))
          {
            // start is built into the Windows shell, so it is run through cmd.exe /c.
            command = new String[] { "cmd.exe", "/c", "start", "http://www.examplesoft.example" };
          }
          else if (osName.equalsIgnoreCase("Windows 98"))
          {
            command = new String[] { "start", "http://www.examplesoft.example" };
          }
          else if (osName.equalsIgnoreCase("Linux"))
          {
            // sh -c passes the whole string to the shell, which splits out the program and its
            // argument.
            command = new String[] { "sh", "-c", "htmlview http://www.examplesoft.example" };
          }
          else if (osName.equalsIgnoreCase("SunOS"))
          {
            command = new String[] { "sh", "-c", "netscape http://www.examplesoft.example" };
          }
          else command = new String[] { "start", "http://www.examplesoft.example" };

          Runtime runtime = Runtime.getRuntime();
          // exec starts the process without waiting for it, so the click handler returns at once.
          runtime.exec(command);
        }
        catch (IOException e) {
          // A command that cannot be started ends up here; only a message is printed and the
          // dialog stays open.
          System.out.println("Exception Catched");
        }
      }
    });
    this.southPanel = new JPanel(new BorderLayout());
    // A separator in the north slot of the south panel draws a rule above the button row.
    this.southPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);

    this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    this.buyButton = new JButton("Buying JESAS Product");
    this.okButton = new JButton("OK");

    // Together with the next settings, this removes the focus ring, the border and the margins so
    // each button looks like a flat coloured label.
    this.buyButton.setFocusPainted(false);
    this.okButton.setFocusPainted(false);

    this.buyButton.setBorderPainted(false);
    this.okButton.setBorderPainted(false);

    this.buyButton.setMargin(new Insets(0, 0, 0, 0));
    this.okButton.setMargin(new Insets(0, 0, 0, 0));

    // This dialog handles mouse enter and exit on both buttons to swap their background to the
    // hover colour.
    this.buyButton.addMouseListener(this);
    this.okButton.addMouseListener(this);

    this.buttonPanel.add(this.buyButton);
    this.buttonPanel.add(this.okButton);

    this.southPanel.add(this.buttonPanel, BorderLayout.SOUTH);

    this.contentPane.add(this.southPanel, BorderLayout.SOUTH);

    // DisplayHelpFromSource shows the help topic whose ID is stored on the source button. That ID
    // is only set in actionPerformed.
    this.buyButton.addActionListener(new CSH.DisplayHelpFromSource(this.helpBroker));

    // The window close box goes through closeDialog, which hides the dialog and then disposes it.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        closeDialog(event);
      }
    });
    this.buttonPanel.setBackground(this.darkBlueColor);

    this.okButton.setBackground(this.lightBlueColor);
    this.buyButton.setBackground(this.lightBlueColor);

    this.imagePanel.setBackground(this.whiteColor);
    this.centerPanel.setBackground(this.beigeColor);
    architectPanel.setBackground(this.beigeColor);
    this.linkPanel.setBackground(this.beigeColor);

    // This pass also covers titleLabel, so it replaces the titleFont that was set on the title
    // earlier.
    this.logoLabel.setFont(this.smallFont);
    this.titleLabel.setFont(this.smallFont);
    architectNameLabel.setFont(this.smallFont);
    this.architectLabel.setFont(this.smallFont);
    this.maintainedLabel.setFont(this.smallFont);
    this.copyrightLabel.setFont(this.smallFont);
    this.websiteLabel.setFont(this.smallFont);
    this.buyButton.setFont(this.smallFont);
    this.okButton.setFont(this.smallFont);

    // Swing's AbstractButton notifies action listeners in reverse order of registration. So this
    // listener runs before the help listener added above, and the help ID is already set when help
    // is shown.
    this.buyButton.addActionListener(this);
    this.okButton.addActionListener(this);
  }

  final void closeDialog(WindowEvent event)
  {
    setVisible(false);
    dispose();
  }

  /**
   * The buttons are told apart by comparing the event source with each field. Events from any
   * other source are ignored.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(this.okButton)) {
      dispose();
      return;
    }if (event.getSource().equals(this.buyButton))
    {
      // The ID must be on the button before the help listener reads it. The dialog is disposed
      // while the help window opens.
      CSH.setHelpIDString(this.buyButton, "acquiringjesas");

      dispose();
      return;
    }
  }

  /**
   * The current colour is saved before it is changed; for example, light blue is saved and the
   * hover colour is shown until the mouse leaves.
   */
  public void mouseEntered(MouseEvent event) {
    Component source = (Component)event.getSource();
    this.savedBackground = source.getBackground();
    source.setBackground(this.hoverColor);
  }

  /**
   * Puts back whatever colour the last mouseEntered saved.
   */
  public void mouseExited(MouseEvent event) {
    Component source = (Component)event.getSource();
    source.setBackground(this.savedBackground);
  }
  /**
   * This and the next two handlers are empty; they exist only to satisfy MouseListener.
   */
  public void mouseClicked(MouseEvent event) {
  }
  public void mousePressed(MouseEvent event) {
  }
  public void mouseReleased(MouseEvent event) {
  }
}
