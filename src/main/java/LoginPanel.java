/*
 * Builds the login screen: a logo on top, an admin column on the left and a user login column on
 * the right, with every text taken from the frame's resource bundle. The constructor stores the
 * frame, database and question selector, resets the frame's menu bar and then builds the layout.
 * Pressing Login checks the email against each UserStore record and the password against the
 * matched record. On success it sets frame state and replaces ExamFrame.mainPanel's content with a
 * MainMenuPanel. Plain A, L, N and U keys press the matching controls anywhere in the window, but
 * focus listeners on the two text fields switch these keys off while the user types. A mouse hover
 * recolors the buttons, and an inner item listener mirrors the auto-login checkbox into
 * autoLoginSelected.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Login Panel.
 */
public class LoginPanel extends JPanel implements ActionListener, FocusListener, MouseListener
{
    static int               width                   = 750;
    static int               height                  = 535;
	/**
	 * Used for the two column header titles; tinyFont below is used for the labels, buttons and
	 * checkbox.
	 */
	private Font             titleFont                = new Font("Ariel",
            Font.PLAIN, 14);

    private Font             tinyFont = new Font("Ariel",
            Font.PLAIN, 11);
    
    /** Top Level Panel */
    public JPanel            formPanel;

    /** Main Level Panel */
    public JPanel            mainPanel;

    /** Logo Panel */
    private JPanel           logoPanel;

    /** Admin Panel */
    private JPanel           adminPanel;

    /** Login Panel */
    private JPanel           loginPanel;

    /** Login Panel Field Panel */
    private JPanel           loginFieldsPanel;

    /** Email Row Panel */
    private JPanel           emailRowPanel; 

    /** Password Panel */
    private JPanel           passwordRowPanel;

    /** Auto Login  Panel */
    private JPanel           autoLoginRowPanel;

    /** Button Panel */
    private JPanel           buttonPanel;
    
    /** Logo Label */
    private JLabel           logoLabel;

    /** Admin text label */
    private JLabel           adminTextLabel;

    /** Login text label */
    private JLabel           loginTextLabel;

    /** Email Label */
    private JLabel           emailLabel;

    /** Password Label */
    private JLabel           passwordLabel;

    /** Admin Button */
    JButton                  adminButton;

    /** Login Button */
    JButton                  loginButton;

    /** New User Button */
    JButton                  newUserButton;

    /** Email Text Field */
    private JTextField       emailField;   

    /** Password Text Field */
    private JPasswordField   passwordField;

    /** Auto Login Check Box */
    JCheckBox                autoLoginCheckBox;

    /** Logo Icon */
    private ImageIcon        logoIcon;

    /** Gray */
    private Color            grayColor              = new Color(107, 107, 107);

    /** Purple  */
    private Color            purpleColor            = new Color(64, 0, 128);

    /** White */
    private Color            whiteColor             = new Color(255, 255, 255);

    /** Beige */
    private Color            beigeColor             = new Color(222, 222, 190);

    /** Light Blue */
    private Color            lightBlueColor         = new Color(183, 219, 255);

    /** Admin Header Panel */
    private JPanel           adminHeaderPanel;

    /** Admin Button Panel */
    private JPanel           adminButtonPanel;

    /** Login Header Panel */
    private JPanel           loginHeaderPanel;

    /** Fields Panel */
    private JPanel           fieldsPanel;    

    /** Admin Title Label */
    private JLabel           adminTitleLabel;

    /** Login Title Label  */
    private JLabel           loginTitleLabel;

    /** darkBlue */

    /** buttonColor */
    private Color            buttonColor            = new Color(232, 224, 217);
    /**
     * Background given to a button while the pointer is over it.
     */
    private Color            hoverColor             = new Color(217, 217, 255);
    /**
     * Holds the background a button had before hover so mouseExited can put it back; one slot
     * serves all three buttons because the pointer leaves one button before it enters the next.
     */
    private Color            savedBackground;

    /**
     * Kept as fields so focusGained and focusLost can rebind the shortcut keys after the install
     * methods have run.
     */
    private InputMap         adminInputMap;
    private InputMap         loginInputMap;
    private InputMap         newUserInputMap;
    private InputMap         autoLoginInputMap;

    /**
     * Each action map links one action name, such as adminButtonPressed, to the action that clicks
     * its control.
     */
    private ActionMap        adminActionMap;
    private ActionMap        loginActionMap;
    private ActionMap        newUserActionMap;
    private ActionMap        autoLoginActionMap;

    /** auto login selected true/false */
    boolean                  autoLoginSelected      = false;
    
    /** A reference to the exam database. */
    ExamDatabase2                 examDatabase;
    /** A reference to the question selector. */
    QuestionSelector         questionSet;
    /**
     * Owner of the dialogs opened here, and the object whose menu items and autologin state the
     * login handler switches.
     */
    ExamFrame                frame;

    /** Localized UI texts. */
    ResourceBundle           messages;

    /**
     * Create the panel.
     */
    public LoginPanel(ExamFrame frame, ExamDatabase2 examDatabase, QuestionSelector questionSet)
    {

        this.examDatabase = examDatabase;
        this.questionSet = questionSet;
        this.frame = frame;
        
        // Must be set before buildLayout, which reads every label, button and icon path from it; a
        // key missing from the bundle makes getString throw MissingResourceException.
        messages = frame.getBundle();
        // The menu bar is shown, while its hide item gets its localized label and is disabled on
        // this screen.
        frame.getMenuBarRef().setVisible(true);
        frame.getHideMenuBarItem().setText(messages.getString("hidemenubar"));
        frame.getHideMenuBarItem().setEnabled(false);
        // These static calls on ClockPanel and ExamTimerPanel run every time a login panel is
        // built, before any component exists.
        ClockPanel.stop(); 
        ExamTimerPanel.submit();
        
        buildLayout();
    }

    /**
     * Build the LoginPanel layout.
     */
    private void buildLayout()
    {
        // The logo panel goes in NORTH and mainPanel in CENTER, so the two columns take all the
        // remaining space.
        this.setLayout(new BorderLayout());

        // Five pixels of padding on every side, used only by the logo panel.
        EmptyBorder emptyBorder10 = new EmptyBorder(5, 5, 5, 5);
        // Left inset only, so the two long text labels do not touch the column edge.
        EmptyBorder leftBorder = new EmptyBorder(0, 5, 0, 0);

        /**
         * Top Panel
         */
        logoPanel = new JPanel(new BorderLayout());
        logoPanel.setBackground(whiteColor);
        logoPanel.setBorder(emptyBorder10);
        logoIcon = new ImageIcon(messages.getString("gifbiglogo"));
        logoLabel = new JLabel(logoIcon, SwingConstants.CENTER);
        logoPanel.add(logoLabel, BorderLayout.CENTER);
        add(logoPanel, BorderLayout.NORTH);

        /**
         * Main Panel
         */
        mainPanel = new JPanel(new GridLayout(0, 2));

        // left
        /**
         * 1. Admin Panel (Left)
         */
        adminPanel = new JPanel(new BorderLayout());
        // Added first to mainPanel's grid of two columns (0 rows means as many as needed), so this
        // column takes the left half and the login column the right half.
        adminPanel.setBackground(beigeColor);

        // grey
        /**
         * 1a. Admin Header Panel (Top)
         */
        adminHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        adminHeaderPanel.setBackground(grayColor);
        // The same examadmin key labels both this title and the admin button below.
        adminTitleLabel = new JLabel(messages.getString("examadmin"), SwingConstants.LEFT);
        adminTitleLabel.setForeground(whiteColor);
        adminHeaderPanel.add(adminTitleLabel);
        adminPanel.add(adminHeaderPanel, BorderLayout.NORTH);

        /**
         * Admin Text Label (Center)
         */
        adminTextLabel = new JLabel(messages.getString("admintext"),
                SwingConstants.CENTER);
        adminTextLabel.setBorder(leftBorder);
        // Keeps the text at the top of the CENTER region instead of centered vertically when the
        // column is tall.
        adminTextLabel.setVerticalAlignment(SwingConstants.TOP);
        adminPanel.add(adminTextLabel, BorderLayout.CENTER);

        /**
         * Admin Button Panel (Bottom)
         */
        adminButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        adminButtonPanel.setBackground(beigeColor);
        adminButton = new JButton(messages.getString("examadmin"));
        // Always enabled, whereas the new-user button and the auto-login checkbox depend on the
        // stored admin record further down.
        adminButton.setEnabled(true);
        adminButtonPanel.add(adminButton);
        adminPanel.add(adminButtonPanel, BorderLayout.SOUTH);
        mainPanel.add(adminPanel);

        // right
        /**
         * 2. Login Panel (Right)
         */
        loginPanel = new JPanel(new BorderLayout());
        loginPanel.setBackground(lightBlueColor);

        /**
         * 2a. Login Header Panel (Top)
         */
        loginHeaderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        loginHeaderPanel.setBackground(purpleColor);
        loginTitleLabel = new JLabel(messages.getString("userlogin"),
                SwingConstants.LEFT);
        loginTitleLabel.setForeground(whiteColor);
        loginHeaderPanel.add(loginTitleLabel);
        loginPanel.add(loginHeaderPanel, BorderLayout.NORTH);

        /**
         * 2b. Login Fields Panel (Center)
         */
        loginFieldsPanel = new JPanel(new BorderLayout());
        loginFieldsPanel.setBackground(lightBlueColor);

        // login text panel
        loginTextLabel = new JLabel(messages.getString("logintext"),
                SwingConstants.LEFT);
        loginTextLabel.setBorder(leftBorder);
        loginTextLabel.setVerticalAlignment(SwingConstants.TOP);

        // Password Panel
        passwordRowPanel = new JPanel(new FlowLayout());
        // The password row is built before the email row because the email label and field copy
        // their preferred sizes from the password components.
        passwordRowPanel.setBackground(lightBlueColor);
        passwordLabel = new JLabel(messages.getString("password"),
                SwingConstants.LEFT);

        
        passwordField = new JPasswordField(16);
        // The panel listens for focus on this field and the email field so that typing letters
        // does not fire the shortcut keys.
        passwordField.addFocusListener(this);
        // FlowLayout.LEFT is the int 0, so this picks add(Component, int) and inserts the label at
        // index 0; it does not change the row alignment, which stays the FlowLayout default of
        // centered.
        passwordRowPanel.add(passwordLabel, FlowLayout.LEFT);
        passwordRowPanel.add(Box.createHorizontalStrut(1));
        passwordRowPanel.add(passwordField);

        // Email panel
        emailRowPanel = new JPanel(new FlowLayout());
        emailRowPanel.setBackground(lightBlueColor);
        emailLabel = new JLabel(messages.getString("email1"),
                SwingConstants.LEFT);

        
        // Giving both labels the same width makes the email and password fields start at the same
        // x in their centered rows.
        emailLabel.setPreferredSize(passwordLabel.getPreferredSize());

        
        emailField = new JTextField(16);
        emailField.setPreferredSize(passwordField.getPreferredSize());
        emailField.addFocusListener(this);
        emailRowPanel.add(emailLabel, FlowLayout.LEFT);
        emailRowPanel.add(emailField);

        // fields panel
        fieldsPanel = new JPanel(new GridLayout(4, 0));
        // The grid is four rows by one column: intro text, email row, password row and auto-login
        // row, in the order they are added.
        fieldsPanel.setBackground(lightBlueColor);
        fieldsPanel.add(loginTextLabel);
        fieldsPanel.add(emailRowPanel);
        fieldsPanel.add(passwordRowPanel);

        // auto login row panel
        autoLoginRowPanel = new JPanel(new FlowLayout());
        autoLoginRowPanel.setBackground(lightBlueColor);
        autoLoginCheckBox = new JCheckBox(messages.getString("autologin"));
        autoLoginCheckBox.setBackground(lightBlueColor);
        autoLoginRowPanel.add(autoLoginCheckBox);
        fieldsPanel.add(autoLoginRowPanel);

        // add to panel
        loginFieldsPanel.add(fieldsPanel, BorderLayout.NORTH);
        // fieldsPanel sits in NORTH of loginFieldsPanel, so the four rows keep their preferred
        // height and any extra height stays empty below them.
        loginPanel.add(loginFieldsPanel, BorderLayout.CENTER);

        /**
         * 2c. Login & New User Button Panel (Bottom)
         */
        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.setBackground(lightBlueColor);

        loginButton = new JButton(messages.getString("login"));
        newUserButton = new JButton(messages.getString("newuser"));
        // The login button takes the new-user button's preferred size, so both buttons match; this
        // is why newUserButton must be created first.
        loginButton.setPreferredSize(newUserButton.getPreferredSize());

        buttonPanel.add(loginButton);
        buttonPanel.add(newUserButton);
        loginPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(loginPanel);

        add(mainPanel, BorderLayout.CENTER);

        loginTitleLabel.setFont(titleFont);
        adminTitleLabel.setFont(titleFont);
        emailLabel.setFont(tinyFont);
        passwordLabel.setFont(tinyFont);
        adminTextLabel.setFont(tinyFont);
        loginTextLabel.setFont(tinyFont);
        adminButton.setFont(tinyFont);
        loginButton.setFont(tinyFont);
        newUserButton.setFont(tinyFont);
        autoLoginCheckBox.setFont(tinyFont);

        // Mnemonics bind Alt plus the letter; the plain-letter bindings are installed separately
        // by the install methods.
        adminButton.setMnemonic(KeyEvent.VK_A);
        loginButton.setMnemonic(KeyEvent.VK_L);
        newUserButton.setMnemonic(KeyEvent.VK_N);
        autoLoginCheckBox.setMnemonic(KeyEvent.VK_U);

        adminButton.setBackground(buttonColor);
        loginButton.setBackground(buttonColor);
        newUserButton.setBackground(buttonColor);
        // With no border or focus ring painted, the hover color is the only pointer feedback the
        // buttons give.
        adminButton.setBorderPainted(false);
        loginButton.setBorderPainted(false);
        newUserButton.setBorderPainted(false);
        adminButton.setFocusPainted(false);
        loginButton.setFocusPainted(false);
        newUserButton.setFocusPainted(false);
        autoLoginCheckBox.setFocusPainted(false);

        // Reads the first admin record: isStarted decides whether auto-login can be chosen, and
        // isTimed decides whether new users can register.
        ExamState admin = new AdminStore().getAdmin(0);
        autoLoginCheckBox.setEnabled(admin.isStarted());
        newUserButton.setEnabled(admin.isTimed());

        // focusGained and focusLost use the four input map fields, which stay null until these
        // installs run.
        installAutoLoginShortcut();
        installAdminShortcut();
        installLoginShortcut();
        installNewUserShortcut();
        // Keeps autoLoginSelected in step with the checkbox, including toggles made by the U
        // shortcut.
        autoLoginCheckBox.addItemListener(new AutoLoginListener());
        adminButton.addActionListener(this);
        newUserButton.addActionListener(this);
        loginButton.addActionListener(this);
        // Only these three buttons get the mouse listener, which is why the hover handlers can
        // cast the event source to Component.
        newUserButton.addMouseListener(this);
        adminButton.addMouseListener(this);
        loginButton.addMouseListener(this);
    }

    /**
     * Button events.
     * 
     * @param event A UI action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Components do not override equals, so this compares identity to find which button fired.
        if (event.getSource().equals(adminButton))
        {
			// These locals hide the static width and height fields and set the dialog size, which
			// is centered on screen; on a 1920x1080 screen x = 960 - 225 = 735 and y = 540 - 87 =
			// 453, since 175 / 2 truncates to 87.
			int width = 450;
			int height = 175;

			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			
			// The int passed is 3 here, while the new-user branch passes 0 to the same dialog
			// class.
			JDialog dialog = new UserProfileDialog(frame, false, 3, examDatabase, questionSet);
			dialog.setBounds((d.width / 2) - (width / 2), (d.height / 2)
					- (height / 2), width, height);
			dialog.setVisible(true);
		}
		else if (event.getSource().equals(loginButton))
		{
			// A new store is built on every click, so the key and user file are read and decrypted
			// again on each login attempt.
			UserStore userStore = new UserStore();
			int nUsers = userStore.countUsers();
			// Placeholder only: every path that reaches the password check has first replaced it
			// with the matched record from the loop.
			ExamRecord user = new ExamRecord();
			String s = "";

			// Only an exactly empty string counts as blank; spaces alone go on to the lookup and
			// fail there as not found.
			if (emailField.getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, messages.getString("blankemail"),
						messages.getString("userverify"),
						JOptionPane.ERROR_MESSAGE);
				emailField.requestFocusInWindow();
				return;
			} else
			{
				// Linear scan in store order that compares the email with getSiteNumber using
				// case-sensitive equals and stops at the first match, so user keeps that record.
				for (int n = 0; n < nUsers; n++)
				{
					user = userStore.getUser(n);

					if (emailField.getText().equals(user.getSiteNumber()))
					{
						s = emailField.getText();

						break;
					}
				}

				// s is still empty only when no record matched, because an empty email already
				// returned above.
				if (s.equals(""))
				{
					JOptionPane.showMessageDialog(this,messages.getString("emailnotfound"),
							messages.getString("userverify"),
							JOptionPane.ERROR_MESSAGE);
					emailField.requestFocusInWindow();
					return;
				}
			}

			// Reached only after a match, so this is always true and just prints a debug line.
			if (emailField.getText().equals(s))
			{
				if (ExamApp.debug)  System.out.println("User found");
			}

			// The char array from getPassword becomes a String and is compared, case-sensitively,
			// with the matched record's getCandidateName.
			String pw = new String(passwordField.getPassword());

			if (!pw.equals(user.getCandidateName()))
			{
				JOptionPane.showMessageDialog(this, 
						messages.getString("invalidpassword"),
						messages.getString("userverify"),
						JOptionPane.ERROR_MESSAGE);
				passwordField.requestFocusInWindow();

				return;
			} else
			{ 
				if (ExamApp.debug) System.out.println("Password OK");

				// The flag is set by AutoLoginListener: when it is set the email is stored and
				// autologin is enabled on the frame; otherwise autologin is disabled.
				if (autoLoginSelected)
				{
					ExamFrame.setEmail(emailField.getText()); 
					frame.enableAutologin();
				} else if (!autoLoginSelected)
				{
					frame.disableAutologin();
				}

				// The email is stored in both cases, so ExamFrame always holds the signed-in
				// address once the password matches.
				ExamFrame.setEmail(emailField.getText());				
				// Leaves profile and logout as the only actions this sequence turns on for the
				// signed-in user.
				frame.disableMain();
				frame.disableLoadExam();
				frame.disableSave();
				frame.disableCancel();
				frame.disablePrint();
				frame.enableProfileAndLogout();
				
				// The old content is cleared, a fresh BorderLayout is set and validate lays out
				// the new MainMenuPanel; without validate the new child may not appear until the
				// next layout pass.
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(new MainMenuPanel(frame, examDatabase, 
						questionSet),
						BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();

				return;
			}
		}   
		else if (event.getSource().equals(newUserButton))
		{
			// The new-user dialog is taller; on a 1920x1080 screen it lands at x = 735 and y = 540
			// - 125 = 415.
			int width = 450;
			int height = 250;

			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

			// open the new user dialog
			JDialog dialog = new UserProfileDialog(frame, false, 0, examDatabase, questionSet);
			dialog.setBounds((d.width / 2) - (width / 2), (d.height / 2)
                    - (height / 2), width, height);
			dialog.setVisible(true);
        }
    }

    /**
     * Exits the application. 
     * 
     * @param event The WindowEvent we're handling. 
     */
    private void onWindowClosing(WindowEvent event)
    {
        // Ends the JVM with status 0.
        System.exit(0);
    }

    // keyboard shortcuts for the buttons
    private void installAdminShortcut()
    {
        // WHEN_IN_FOCUSED_WINDOW makes the key work wherever focus is in the window; the false
        // argument binds the key press, not the release.
        adminInputMap = adminButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
        adminInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, false),
                "adminButtonPressed");

        adminActionMap = adminButton.getActionMap();

        // The action name links the keystroke entry in the input map to this action in the action
        // map.
        adminActionMap.put("adminButtonPressed", new AbstractAction(
                "adminButtonPressed") {
            public void actionPerformed(ActionEvent a)
            {

                // doClick fires the button's action listeners just like a mouse click, so
                // actionPerformed runs the admin branch, and then focus moves to the button.
                adminButton.doClick();
                adminButton.requestFocusInWindow();
            }
        });

        adminButton.setInputMap(JButton.WHEN_IN_FOCUSED_WINDOW, adminInputMap);
        adminButton.setActionMap(adminActionMap);
    }

    /**
     * Same pattern as the admin shortcut, with L pressing the login button.
     */
    private void installLoginShortcut()
    {
        loginInputMap = loginButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
        loginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, false),
                "loginButtonPressed");

        loginActionMap = loginButton.getActionMap();

        loginActionMap.put("loginButtonPressed", new AbstractAction(
                "loginButtonPressed") {
            public void actionPerformed(ActionEvent a)
            {

                loginButton.doClick();
                loginButton.requestFocusInWindow();
            }
        });

        loginButton.setInputMap(JButton.WHEN_IN_FOCUSED_WINDOW, loginInputMap);
        loginButton.setActionMap(loginActionMap);
    }

    /**
     * Same pattern, with N pressing the new-user button.
     */
    private void installNewUserShortcut()
    {
        newUserInputMap = newUserButton
                .getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
        newUserInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false),
                "newUserButtonPressed");

        newUserActionMap = newUserButton.getActionMap();

        newUserActionMap.put("newUserButtonPressed", new AbstractAction(
                "newUserButtonPressed") {
            public void actionPerformed(ActionEvent a)
            {

                newUserButton.doClick();
                newUserButton.requestFocusInWindow();
            }
        });

        newUserButton.setInputMap(JButton.WHEN_IN_FOCUSED_WINDOW,
                newUserInputMap);
        newUserButton.setActionMap(newUserActionMap);
    }

    /**
     * Same pattern for the checkbox with U; doClick toggles its selection, which fires the item
     * listener.
     */
    private void installAutoLoginShortcut()
    {
        autoLoginInputMap = autoLoginCheckBox
                .getInputMap(JCheckBox.WHEN_IN_FOCUSED_WINDOW);
        autoLoginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, false),
                "autoLoginCbPressed");

        autoLoginActionMap = autoLoginCheckBox.getActionMap();

        autoLoginActionMap.put("autoLoginCbPressed", new AbstractAction(
                "autoLoginCbPressed") {
            public void actionPerformed(ActionEvent a)
            {

                // doClick has no visible effect while the checkbox is disabled, so U does nothing
                // when the admin record disables auto-login.
                autoLoginCheckBox.doClick();
                autoLoginCheckBox.requestFocusInWindow();
            }
        });

        autoLoginCheckBox.setInputMap(JCheckBox.WHEN_IN_FOCUSED_WINDOW,
                autoLoginInputMap);
        autoLoginCheckBox.setActionMap(autoLoginActionMap);
    }

    /**
     * The four keystrokes are rebound to none, a name with no action in any of the maps, so typing
     * a, l, n or u in the email or password field inserts the letter instead of pressing a
     * control; Alt-letter mnemonics are different keystrokes and keep working.
     */
    public void focusGained(FocusEvent ev)
    {
        adminInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, false),
                "none");
        loginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, false),
                "none");
        newUserInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false),
                "none");
        autoLoginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, false),
                "none");
    }

    /**
     * Restores the shortcut bindings; when focus moves from email to password this runs first and
     * focusGained follows, so the keys end up disabled again.
     */
    public void focusLost(FocusEvent ev)
    {
        adminInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, false),
                "adminButtonPressed");
        loginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0, false),
                "loginButtonPressed");
        newUserInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false),
                "newUserButtonPressed");
        autoLoginInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, false),
                "autoLoginCbPressed");
    }

    public void mouseClicked(MouseEvent m)
    {
    }

    public void mousePressed(MouseEvent m)
    {
    }

    public void mouseReleased(MouseEvent m)
    {
    }

    public void mouseEntered(MouseEvent m)
    {    	
		// The source is always one of the three buttons, the only components this listener is
		// added to.
		Component b = (Component) m.getSource();
		savedBackground = b.getBackground();
		b.setBackground(hoverColor);
	}

	public void mouseExited(MouseEvent m) 
	{
		Component b = (Component) m.getSource();

		b.setBackground(savedBackground);
    }    	
    
    // item listener
    private class AutoLoginListener implements ItemListener
    {
        /**
         * The checkbox reports either SELECTED or DESELECTED, and the flag is set to match; the
         * debug line prints on both changes.
         */
        public void itemStateChanged(ItemEvent ev)
        {
            int state;

            if (ExamApp.debug)
                System.out.println("auto login selected");

            state = ev.getStateChange();

            if (state == ItemEvent.SELECTED)
            {
                autoLoginSelected = true;
            }
            else if (state == ItemEvent.DESELECTED)
            {
                autoLoginSelected = false;
            }
        }
    }
}
