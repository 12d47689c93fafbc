/*
 * Modal Swing dialog that creates, edits, removes and authenticates user and admin profiles. It
 * picks its form rows and buttons from the editMode flag and the integer mode. The constructor
 * loads a secret key from disk, may look up the current user by the frame's stored email, and then
 * calls buildLayout, which registers this class and two inner listeners on the widgets. A press of
 * the primary button reaches actionPerformed. That method checks the fields, then either passes
 * records to UserStore, EncryptedStore or AdminStore, or calls updateUser or updateAdminPassword.
 * Each of those two methods decrypts a sealed Vector with Blowfish, changes one matching record
 * and seals the whole list back with the same key.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Serves as the ActionListener for both buttons and as the MouseListener for their hover
 * highlight. The inner AutoLoginListener tracks the check box and UserSelectListener tracks the
 * user combo box.
 */
public class UserProfileDialog extends JDialog implements ActionListener, MouseListener {

  // display items -----------------------------------------------------------
  private Font font = new Font("Ariel", Font.PLAIN, 11);

  static int width  = 450;
  static int height = 250;

  private Container contentPane;
  private JPanel     headerPanel;
  private JPanel     formPanel;
  private String     message;

  private JPanel  firstNamePanel;
  private JPanel  lastNamePanel;
  private JPanel  emailPanel;
  private JPanel  passwordPanel;
  private JPanel  verifyPanel;
  private JPanel  userPanel;
  private JPanel  loginNamePanel;
  private JComboBox userCombo;

  private JLabel  messageLabel;
  private JLabel  firstNameLabel;
  private JLabel  lastNameLabel;
  private JLabel  loginNameLabel;
  private JLabel  passwordLabel;
  private JLabel  verifyLabel;
  private JLabel  emailLabel;

  private JTextField     firstNameField;
  private JTextField     lastNameField;
  private JTextField     emailField;
  private JTextField     loginNameField;
  private JPasswordField verifyPasswordField;
  private JPasswordField passwordField;

  // navigation panel
  private JPanel      bottomPanel;
  private JPanel      buttonPanel;
  private JButton     primaryButton;
  private JButton     cancelButton;
  private JCheckBox   autoLoginCheckBox;

  // other variables
  private String        title = "User Authentication Error";
  /**
   * Email of the record that filled the form. It is kept apart from emailField so the stored
   * record can still be found by its old address after the user types a new one.
   */
  private String        oldEmail = "";
  /**
   * Follows the check box through AutoLoginListener and is written into records on save. It starts
   * false, and the setSelected calls in buildLayout only fire the listener when they change the
   * state.
   */
  boolean               autoLogin    = false;
  boolean               editMode     = false;
  /**
   * Chooses the form variant together with editMode. With editMode true, 1 edits a chosen user, 2
   * removes one, 4 changes the admin password, and any other value edits the current user. With
   * editMode false, 3 is admin login and any other value creates a new user.
   */
  int                   mode         = 0;

  ExamDatabase2           settings;
  QuestionSelector        options;
  UserStore             userStore;
  ExamRecord              currentUser;
  ExamFrame               app;

  private Color         darkColor       = new Color(95,117,139);
  private Color         lightColor      = new Color(219,223,234);
  private Color         backgroundColor = new Color(232,224,217);
  private Color         highlightColor  = new Color(217,217,255);
  private Color         savedBackground;

  /**
   * Holds the last sealed list read by updateUser or updateAdminPassword. secretKey is loaded once
   * in the constructor, and cipher is rebuilt for decryption on each update.
   */
  SealedObject          sealedUsers;
  SecretKey             secretKey;
  Cipher                cipher;

// c'tor
  public UserProfileDialog(ExamFrame app, boolean editMode, int mode, ExamDatabase2 settings, QuestionSelector options) {

    // A true modal flag means showing the dialog blocks its caller on the frame until dispose is
    // called.
    super(app, true);

    // initialize
    this.app      = app;
    this.settings = settings;
    this.options  = options;
    userStore         = new UserStore();
    this.editMode = editMode;
    this.mode     = mode;

    sealedUsers   = null;
    secretKey     = null;
    cipher        = null;
    try {
      // Reads one serialized SecretKey from the working directory. updateUser and
      // updateAdminPassword need it, so any failure here prints a message and ends the JVM.
      ObjectInputStream in = new ObjectInputStream(new FileInputStream("l$c1.class"));
      secretKey = (SecretKey)in.readObject();
      in.close();
    }
    catch (FileNotFoundException  ex){
      System.out.println("l$c1.class File Not found.");
      System.exit(0);
    }
    catch (Exception e) {
      System.out.println("Error reading key.");
      System.exit(0);
    }

    // find autologin user if not first time
    if (editMode == true) {
      // Looks up the user by the frame's stored email, but only in edit mode. buildLayout reads
      // this record for mode 0, while modes 1 and 2 replace it with the first stored user.
      currentUser = userStore.findUser(ExamFrame.getEmail());
      if (ExamApp.debug == true) {
        System.out.println("user= " + currentUser);
        System.out.println("email id= " + ExamFrame.getEmail());
      }
    }

    // build the layout
    buildLayout();
    // Sizes the dialog to the preferred sizes of the rows that buildLayout added.
    pack();
  }

  /**
   * Builds the layout for the dialog.
   */
  public void buildLayout() {

    setTitle("User Profile");

    // specify container
    contentPane = getContentPane();

    // top panel of dialog
    headerPanel = new JPanel(new BorderLayout());

    // message label at top of dialog
    if (editMode == false) {
      message = "Please Enter User Name and Password.";
    }
    else if (editMode == true) {
      message = "Edit User Profile. Click \"Apply Changes\" to Update User Profile.";
      primaryButton = new JButton("Apply Changes");
    }

    messageLabel = new JLabel(message, JLabel.CENTER);
    messageLabel.setBorder(new EmptyBorder(new Insets(3,3,3,3)));

    headerPanel.add(messageLabel, BorderLayout.NORTH);
    headerPanel.add(Box.createVerticalStrut(5));

    contentPane.add(headerPanel, BorderLayout.NORTH);

    // middle panel of dialog
    if (editMode == true && mode == 1) {
      // GridLayout(rows, 0) fixes the row count and derives the columns. Modes 1 and 2 add seven
      // rows, the new-user and edit-current forms add six, and mode 4 and admin login add two
      // panels into three rows.
      formPanel = new JPanel(new GridLayout(7,0));
    }
    else if (editMode == true && mode == 2) {
      formPanel = new JPanel(new GridLayout(7,0));
    }
    else if (editMode == true && mode == 4) {
      formPanel = new JPanel(new GridLayout(3,0));
    }
    else if (editMode == false && mode == 3) {
      formPanel = new JPanel(new GridLayout(3,0));
    }
    else {
      formPanel = new JPanel(new GridLayout(6,0));
    }

    // user selection
    userPanel = new JPanel(new FlowLayout());
    // verifyLabel is created here because its preferred size later sets the width of every other
    // label.
    JLabel userLabel = new JLabel("User :");
    verifyLabel = new JLabel("Verify Password :");
    userCombo = new JComboBox();
    userCombo.setToolTipText("Click to Select User");
    // FlowLayout.LEFT is the int 0, so this call resolves to add(Component, int index) and inserts
    // the label at position 0. Placement still comes from the panel's default centered FlowLayout.
    userPanel.add(userLabel,  FlowLayout.LEFT);
    userPanel.add(userCombo);

    // verify password
    verifyPanel = new JPanel(new FlowLayout());
    verifyPasswordField = new JPasswordField(16);
    verifyPanel.add(verifyLabel,         FlowLayout.LEFT);
    verifyPanel.add(verifyPasswordField);

    // first name
    firstNamePanel = new JPanel(new FlowLayout());
    firstNameLabel = new JLabel("First Name :");
    firstNameField = new JTextField(16);
    firstNamePanel.add(firstNameLabel, FlowLayout.LEFT);
    firstNamePanel.add(firstNameField);

    // last name
    lastNamePanel  = new JPanel(new FlowLayout());
    lastNameLabel  = new JLabel("Last Name :");
    lastNameField  = new JTextField(16);
    lastNamePanel.add(lastNameLabel,  FlowLayout.LEFT);
    lastNamePanel.add(lastNameField);

    // email address
    emailPanel     = new JPanel(new FlowLayout());
    emailLabel     = new JLabel("Email ID :");
    emailField     = new JTextField(16);
    emailPanel.add(emailLabel,     FlowLayout.LEFT);
    emailPanel.add(emailField);

    // password
    passwordPanel  = new JPanel(new FlowLayout());
    passwordLabel  = new JLabel("Password :");
    passwordField  = new JPasswordField(16);
    passwordPanel.add(passwordLabel,  FlowLayout.LEFT);
    passwordPanel.add(passwordField);

    // auto login check button
    JPanel p = new JPanel();
    autoLoginCheckBox = new JCheckBox("Auto login to this user profile");
    // The listener is registered before the fill-in code below calls setSelected, so those calls
    // also update autoLogin and the current record.
    autoLoginCheckBox.addItemListener(new AutoLoginListener());
    autoLoginCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    p.add(autoLoginCheckBox);

    // login name (for admin login)
    loginNamePanel  = new JPanel(new FlowLayout());
    loginNameLabel  = new JLabel("Login Name :");
    loginNameField  = new JTextField(16);
    loginNamePanel.add(loginNameLabel,  FlowLayout.LEFT);
    loginNamePanel.add(loginNameField);

    if (editMode == true && mode == 1) {
      formPanel.add(userPanel);
      formPanel.add(firstNamePanel);
      formPanel.add(lastNamePanel);
      formPanel.add(emailPanel);
      formPanel.add(passwordPanel);
      formPanel.add(verifyPanel);
      formPanel.add(p); // auto login
    }
    // remove user
    else if (editMode == true && mode == 2) {
      formPanel.add(userPanel);
      formPanel.add(firstNamePanel);
      formPanel.add(lastNamePanel);
      formPanel.add(emailPanel);
      formPanel.add(passwordPanel);
      formPanel.add(verifyPanel);
      formPanel.add(p); // auto login

      // Removal shows the chosen user read-only, so only the combo box can change what is
      // displayed.
      passwordField.setEditable(false);
      verifyPasswordField.setEditable(false);
      firstNameField.setEditable(false);
      lastNameField.setEditable(false);
      emailField.setEditable(false);
      autoLoginCheckBox.setEnabled(false);
    }
    // change admin password
    else if (editMode == true && mode == 4) {
      formPanel.add(passwordPanel);
      formPanel.add(verifyPanel );
    }
    // admin login
    else if (editMode == false && mode == 3) {
      formPanel.add(loginNamePanel);
      formPanel.add(passwordPanel);
    }
    // new user
    else {
      formPanel.add(firstNamePanel);
      formPanel.add(lastNamePanel);
      formPanel.add(emailPanel);
      formPanel.add(passwordPanel);
      formPanel.add(verifyPanel);
      formPanel.add(p); // auto login
    }

    contentPane.add(formPanel, BorderLayout.CENTER);

    // bottom panel of dialog
    bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);

    // button panel
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // update fields when in edit mode
    if (editMode == true && mode == 0) {
      // Record fields map to the form as follows: title to first name, registration number to last
      // name, site number to email, and candidate name to both password fields.
      firstNameField.setText(currentUser.getTitle());
      lastNameField.setText(currentUser.getRegistrationNumber());
      oldEmail = currentUser.getSiteNumber();
      emailField.setText(currentUser.getSiteNumber());
      passwordField.setText(currentUser.getCandidateName());
      verifyPasswordField.setText(currentUser.getCandidateName());

      // In mode 0 the check box follows the enabled flag of the product settings at the frame's
      // product index, not the record's own flag.
      ProductList productList = new ProductList();
      Settings productSettings = productList.getProduct(ExamFrame.getProductIndex());
      autoLoginCheckBox.setSelected(productSettings.getEnabled());
    }
    else if (editMode == true && (mode == 1 || mode == 2)) {
      // Fills the form from the first stored user by hand. That user matches combo index 0, and
      // the combo listener is only added at the end of buildLayout, so the initial selection never
      // calls showUser.
      currentUser = userStore.getUser(0);
      firstNameField.setText(currentUser.getTitle());
      lastNameField.setText(currentUser.getRegistrationNumber());
      oldEmail = currentUser.getSiteNumber();
      emailField.setText(currentUser.getSiteNumber());
      passwordField.setText(currentUser.getCandidateName());
      verifyPasswordField.setText(currentUser.getCandidateName());
      autoLoginCheckBox.setSelected(currentUser.isPassed());
    }

    // buttons
    if (editMode == true && mode == 1) {
      primaryButton = new JButton("Apply Changes");
      cancelButton = new JButton("Cancel");
      // enter user names in combo box
      populateUserCombo();
    }
    else if (editMode == true && mode == 2) {
      primaryButton = new JButton("Remove User");
      cancelButton = new JButton("Cancel");
      // enter user names in combo box
      populateUserCombo();
    }
    else if (editMode == true && mode == 4) {
      primaryButton = new JButton("OK");
      cancelButton = new JButton("Cancel");
    }
    else if (editMode == false && mode == 3) {
      primaryButton = new JButton("OK");
      cancelButton = new JButton("Cancel");
    }
    else if (editMode == true) {
     primaryButton = new JButton("Apply Changes");
     cancelButton = new JButton("Cancel");
    }
    else {
      primaryButton = new JButton("Create Profile");
      cancelButton = new JButton("Cancel");
    }

    // Both buttons exist by this point because every branch above creates a primary and a cancel
    // button.
    buttonPanel.add(primaryButton);
    buttonPanel.add(cancelButton);

    bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

    contentPane.add(bottomPanel, BorderLayout.SOUTH);

    // styling
    primaryButton.setFont(font);
    cancelButton.setFont(font);
    primaryButton.setBackground(lightColor);
    cancelButton.setBackground(lightColor);
    autoLoginCheckBox.setBackground(backgroundColor);
    buttonPanel.setBackground(darkColor);
    headerPanel.setBackground(backgroundColor);
    formPanel.setBackground(backgroundColor);
    passwordPanel.setBackground(backgroundColor);
    userPanel.setBackground(backgroundColor);
    firstNamePanel.setBackground(backgroundColor);
    lastNamePanel.setBackground(backgroundColor);
    emailPanel.setBackground(backgroundColor);
    verifyPanel.setBackground(backgroundColor);
    loginNamePanel.setBackground(backgroundColor);
    p.setBackground(backgroundColor);
    primaryButton.setFocusPainted(false);
    cancelButton.setFocusPainted(false);
    primaryButton.setBorderPainted(false);
    cancelButton.setBorderPainted(false);
    // Hover highlighting is handled by mouseEntered and mouseExited below.
    primaryButton.addMouseListener(this);
    cancelButton.addMouseListener(this);
    primaryButton.setMargin(new Insets(0,0,0,0));
    cancelButton.setMargin(new Insets(0,0,0,0));
    // set font
    messageLabel.setFont(font);
    firstNameLabel.setFont(font);
    lastNameLabel.setFont(font);
    loginNameLabel.setFont(font);
    passwordLabel.setFont(font);
    verifyLabel.setFont(font);
    emailLabel.setFont(font);
    autoLoginCheckBox.setFont(font);
    // preferred size of labels (for alignment)
    messageLabel.setPreferredSize(verifyLabel.getPreferredSize());
    firstNameLabel.setPreferredSize(verifyLabel.getPreferredSize());
    lastNameLabel.setPreferredSize(verifyLabel.getPreferredSize());
    loginNameLabel.setPreferredSize(verifyLabel.getPreferredSize());
    passwordLabel.setPreferredSize(verifyLabel.getPreferredSize());
    emailLabel.setPreferredSize(verifyLabel.getPreferredSize());

    // register event handler
    userCombo.addItemListener(new UserSelectListener());
    primaryButton.addActionListener(this);
    cancelButton.addActionListener(this);

  }

  /**
   * Enters all the user names into the combo box.
   */
  private void populateUserCombo() {
    // Entry i reads "first last  (email)" and comes from userStore.getUser(i), so a combo index
    // maps straight to a store index for showUser. With no stored users, setSelectedIndex(0)
    // throws IllegalArgumentException.
    int n = userStore.countUsers();
    ExamRecord rec;
    for (int i = 0; i < n; i++) {
      rec = userStore.getUser(i);
      userCombo.addItem(rec.getTitle() + " " + rec.getRegistrationNumber() + "  (" + rec.getSiteNumber() + ")");
    }
    userCombo.setSelectedIndex(0);
  }

  /**
   * Shows the selected user.
   */
  private void showUser(int u) {
    // u is a combo index. oldEmail is reset as well, so a later save finds this user's record even
    // if its email field is edited.
    currentUser = userStore.getUser(u);
    firstNameField.setText(currentUser.getTitle());
    lastNameField.setText(currentUser.getRegistrationNumber());
    emailField.setText(currentUser.getSiteNumber());
    oldEmail = currentUser.getSiteNumber();
    passwordField.setText(currentUser.getCandidateName());
    verifyPasswordField.setText(currentUser.getCandidateName());
    autoLoginCheckBox.setSelected(currentUser.isPassed());
  }

  /**
   * The event handler for button presses.
   */
  public void actionPerformed(ActionEvent e) {

    // Cancel closes the dialog without writing anything.
    if (e.getSource().equals(cancelButton)) {
      dispose();
    }

    // handle password for create first new user or change user's password
    else if (e.getSource().equals(primaryButton)) {

      // *******************************
      //--- change admin password
      // *******************************
      if (editMode == true && mode == 4) {
        if (ExamApp.debug == true) {
          System.out.println("Inside Change Password");
        }
        AdminStore adminStore = new AdminStore();
        adminStore.getAdmin(ExamFrame.getStatus());

        // if password is left blank
        if (new String(passwordField.getPassword()).equals("")) {
          JOptionPane.showMessageDialog(primaryButton, "Password field is blank." , title, JOptionPane.ERROR_MESSAGE);
          passwordField.requestFocus();
          return;
        }
        // if password is invalid
        if (!(new String(passwordField.getPassword())).equals(new String(verifyPasswordField.getPassword())) ) {
          JOptionPane.showMessageDialog(primaryButton, "Passwords do not match." , title, JOptionPane.ERROR_MESSAGE);
          verifyPasswordField.requestFocus();
          return;
        }

        // update database
        updateAdminPassword(ExamFrame.getStatus());

        dispose();

        return;
      }

      // ***********************************
      //--- admin login
      // ***********************************
      else if (editMode == false && mode == 3) {
        AdminStore adminStore = new AdminStore();
        // Admin login is a linear search on course code. The index of the first match becomes the
        // frame's status, which updateAdminPassword later uses to find the record.
        int n = adminStore.getAdminCount();
        ExamState currentAdmin = new ExamState();
        String adminLoginName = "";

        // check for admin login name
        if (loginNameField.getText().equals("")) {
          JOptionPane.showMessageDialog(primaryButton, "Login name missing" , title, JOptionPane.ERROR_MESSAGE);
          loginNameField.requestFocus();
          return;
        }

        // see if login name is admin
        for (int i = 0; i < n; i++) {
          currentAdmin = adminStore.getAdmin(i);
          if (loginNameField.getText().equals(currentAdmin.getCourseCode())) {
            adminLoginName = loginNameField.getText();
            ExamFrame.setStatus(i);
            break;
          }
        }

        // if not found, error message
        if (adminLoginName.equals("")) {
          JOptionPane.showMessageDialog(primaryButton, "Login name not found" , title, JOptionPane.ERROR_MESSAGE);
          loginNameField.requestFocus();
          return;
        }
        else if (loginNameField.getText().equals(adminLoginName)) {
          if (ExamApp.debug == true) {
            System.out.println("Admin found");
          }
        }

        // validate stored password with text field
        if (!(new String(passwordField.getPassword())).equals(currentAdmin.getAnswerKey()) ) {
          JOptionPane.showMessageDialog(primaryButton, "Invalid Password" , title, JOptionPane.ERROR_MESSAGE);
          passwordField.requestFocus();
          return;
        }
        if (ExamApp.debug == true) {
          System.out.println("Password OK");
        }
        dispose();
        // The dialog is disposed before the exam screen is shown, so the modal block ends first.
        app.showExamScreen();
        return;
      }

      // *******************************
      //--- all remaining cases
      // *******************************
      // check for first, last name, email and password validity
      if (firstNameField.getText().equals("")) {
        JOptionPane.showMessageDialog(primaryButton, "First name missing" , title, JOptionPane.ERROR_MESSAGE);
        firstNameField.requestFocus();
        return;
      }
      if (lastNameField.getText().equals("")) {
        JOptionPane.showMessageDialog(primaryButton, "Last name missing" , title, JOptionPane.ERROR_MESSAGE);
        lastNameField.requestFocus();
        return;
      }
      if (emailField.getText().equals("")) {
        JOptionPane.showMessageDialog(primaryButton, "Email missing" , title, JOptionPane.ERROR_MESSAGE);
        emailField.requestFocus();
        return;
      }
      if (!(new EmailValidator().validate(emailField.getText()))) {
        JOptionPane.showMessageDialog(primaryButton, "Format: Email ID" , title, JOptionPane.ERROR_MESSAGE);
        emailField.requestFocus();
        return;
      }

      // check for duplicate email id
      if (editMode == false) {
        int n = userStore.countUsers();
        for (int i = 0; i < n; i++) {
          currentUser = userStore.getUser(i);
          if (emailField.getText().equals(currentUser.getSiteNumber())) {
            if (ExamApp.debug == true) {
              System.out.println("Duplicate Email found");
            }
            JOptionPane.showMessageDialog(primaryButton, "Duplicate Email found" , title, JOptionPane.ERROR_MESSAGE);
            emailField.requestFocus();
            return;
          }
        }
      }

      // if password is invalid
      if (!(new String(passwordField.getPassword())).equals(new String(verifyPasswordField.getPassword())) ) {
        JOptionPane.showMessageDialog(primaryButton, "Passwords do not match." , title, JOptionPane.ERROR_MESSAGE);
        verifyPasswordField.requestFocus();
        return;
      }

      // set autologin name
      ExamFrame.setEmail(emailField.getText());

      // update edited user
      if (editMode == true && mode == 0) {
        // The record is found by its old email and updateUser matches on that address. For
        // example, if a record had address A and the user typed B, the record stored under A is
        // rewritten with B.
        currentUser = userStore.findUser(oldEmail);
        if (ExamApp.debug == true) {
          System.out.println("email ID= " + ExamFrame.getEmail());
          System.out.println("remove: old email ID= " + oldEmail);
          System.out.println("remove: new email ID= " + currentUser.getSiteNumber());
        }
        updateUser(currentUser.getSiteNumber());

        // autologin
        if (autoLogin == true) {
          app.enableAutologin();
        }
        else {
          app.disableAutologin();
        }

        dispose();
      }
      else if (editMode == true && mode == 1) {
        currentUser = userStore.findUser(oldEmail);
        if (ExamApp.debug == true) {
          System.out.println("email ID= " + ExamFrame.getEmail());
          System.out.println("remove: old email ID= " + oldEmail);
          System.out.println("remove: new email ID= " + currentUser.getSiteNumber());
        }
        updateUser(currentUser.getSiteNumber());
        dispose();
        return;
      }
      else if (editMode == true && mode == 2) {
        // cannot remove last user
        if (userStore.getUserCount() == 1) {
          JOptionPane.showMessageDialog(primaryButton, "Last User cannot be removed" , "Last User", JOptionPane.WARNING_MESSAGE);
          return;
        }
        // remove this user record; account
        currentUser = userStore.findUser(oldEmail);
        // Exam histories are removed before the user record itself.
        EncryptedStore eser = new EncryptedStore();
        eser.removeExamHistories(currentUser);
        eser.removeUser(currentUser);
        dispose();
        return;
      }
      // add new user
      else if (editMode == false) {

        // add new user record
        currentUser = new ExamRecord();
        // The exam name is a 1-based sequence string. With three stored users, the new record gets
        // "4".
        currentUser.setExamName(String.valueOf(userStore.countUsers() + 1));
        currentUser.setTitle(firstNameField.getText());
        currentUser.setRegistrationNumber(lastNameField.getText());
        currentUser.setSiteNumber(emailField.getText());
        currentUser.setCandidateName(new String(passwordField.getPassword()));
        currentUser.setPassed(autoLogin);
        (new EncryptedStore()).addUser(currentUser);

        // autologin
        if (mode == 0) {
          if (autoLogin == true) {
            app.enableAutologin();
          }
          else {
            app.disableAutologin();
          }
          dispose();
          app.showFirstScreen();
        }
        else if (mode == 1 || mode == 2) {
          dispose();
          return;
        }
      }
    }
  }

  private void closeWindow(WindowEvent e) {
    setVisible(false);
    dispose();
  }

  /**
   * Updates the profile of the user with the given email ID.
   */
  public void updateUser(String id) {

    try {
      // Builds a fresh Blowfish cipher in decrypt mode from the loaded key for reading the sealed
      // user list.
      cipher = Cipher.getInstance("Blowfish");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
    }
    catch(NoSuchPaddingException ex) {
    }
    catch(NoSuchAlgorithmException ex) {
    }
    catch(InvalidKeyException ex) {
    }

    String name = "./data/user.edb";
    Vector records = null;
    try {
      // The user file holds one serialized SealedObject that wraps a Vector with one ExamRecord
      // per user. Any read or decrypt failure returns before anything is written.
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));
      sealedUsers = (SealedObject)in.readObject();
      records = (Vector)sealedUsers.getObject(cipher);
      in.close();
    }
    catch (Exception e) {
      return;
    }
    int n = records.size();

    ExamRecord rec;
    for (int i = 0; i < n; i++) {
      // user file stores an ExamRecord object for each user
      rec = (ExamRecord)records.elementAt(i);
      // Matches the email without regard to case and updates only the first match. If nothing
      // matches, the unchanged list is still sealed and written back.
      if (id.equalsIgnoreCase(rec.getSiteNumber())) {
        rec.setTitle(firstNameField.getText());
        rec.setRegistrationNumber(lastNameField.getText());
        rec.setSiteNumber(emailField.getText());
        rec.setCandidateName(new String(passwordField.getPassword()));
        // Saves the check box state in the record as its auto-login flag.
        rec.setPassed(autoLogin);
        if (ExamApp.debug == true) {
          System.out.println("User found" + rec);
        }
        break;
      }
    }

    // save back to disk
    name = "./data/user.edb";
    File userFile = new File(name);

    try {
      // A separate cipher in encrypt mode seals the whole Vector, edited record included, with the
      // same key the file was read with.
      Cipher encrypter = Cipher.getInstance("Blowfish");
      encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
      SealedObject sealedObject = new SealedObject(records, encrypter);
      // the old file goes only once the new list is sealed
      if (userFile.exists() == true) {
        userFile.delete();
      }
      userFile.createNewFile();
      FileOutputStream stream = new FileOutputStream(userFile);
      ObjectOutputStream out = new ObjectOutputStream(stream);
      // flush pushes the ObjectOutputStream buffer into the file stream before that stream is
      // closed.
      out.writeObject(sealedObject);
      out.flush();
      stream.close();
    }
    catch (NoSuchPaddingException ex) {
    }
    catch (NoSuchAlgorithmException ex) {
    }
    catch (InvalidKeyException ex) {
    }
    catch (Exception e) {
    }
  }

  /**
   * Updates admin password for given admin.
   * @param  user  admin's number
   */
  public void updateAdminPassword(int user) {

    try {
      cipher = Cipher.getInstance("Blowfish");
      cipher.init(Cipher.DECRYPT_MODE, secretKey);
    }
    catch(NoSuchPaddingException ex) {
    }
    catch(NoSuchAlgorithmException ex) {
    }
    catch(InvalidKeyException ex) {
    }

    // The admin file holds one sealed Vector with one ExamState object per admin, read the same
    // way as the user file.
    String name = "./data/adm.edb";
    Vector records = null;
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));
      sealedUsers = (SealedObject)in.readObject();
      records     = (Vector)sealedUsers.getObject(cipher);
      in.close();
    }
    catch (Exception e) {
      return;
    }
    int n = records.size();
    ExamState rec;
    for (int i = 0; i < n; i++) {
      // admin file stores an ExamState object for each admin
      rec = (ExamState)records.elementAt(i);
      // Admin records store a 1-based number as text, and user is a 0-based index. For example,
      // status 0 matches the record whose student name is "1". A non-numeric value throws
      // NumberFormatException.
      if (user == Integer.parseInt(rec.getStudentName()) - 1) {
        // Only the answer key changes. The verify field was already checked against this value in
        // actionPerformed.
        rec.setAnswerKey(new String(passwordField.getPassword()));
        if (ExamApp.debug == true) {
          System.out.println("Admin password updated");
        }
        break;
      }
    }

    name = "./data/adm.edb";
    File userFile = new File(name);

    try {
      Cipher encrypter = Cipher.getInstance("Blowfish");
      encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
      // As in updateUser, the file is only replaced once the edited list has been sealed.
      SealedObject sealedObject = new SealedObject(records, encrypter);
      // the old file goes only once the new list is sealed
      if (userFile.exists() == true) {
        userFile.delete();
      }
      userFile.createNewFile();
      FileOutputStream stream = new FileOutputStream(userFile);
      ObjectOutputStream out = new ObjectOutputStream(stream);
      out.writeObject(sealedObject);
      out.flush();
      stream.close();
    }
    catch (NoSuchPaddingException ex) {
    }
    catch (NoSuchAlgorithmException ex) {
    }
    catch (InvalidKeyException ex) {
    }
    catch (Exception e) {
    }

  }

// mouse listener
  public void mouseEntered(MouseEvent e) {
    // One savedBackground field serves both buttons. This works because every enter on a component
    // is followed by an exit from it before another enter.
    Component c= (Component)e.getSource();
    savedBackground= c.getBackground();
    c.setBackground(highlightColor);
  }
  public void mouseExited(MouseEvent e) {
    Component c= (Component)e.getSource();
    // Restores the color saved on entry, which was the light button color set in buildLayout.
    c.setBackground(savedBackground);
  }
  public void mouseClicked(MouseEvent e){}
  public void mousePressed(MouseEvent evt){}
  public void mouseReleased(MouseEvent evt){}

// private class to handle events from the autologin check box
  private class AutoLoginListener implements ItemListener {
    /**
     * Sets autoLogin from the state change. In edit mode it also sets the flag on the record
     * currently shown, so the record follows the box as it is toggled.
     */
    public void itemStateChanged(ItemEvent e) {

      if (ExamApp.debug == true) {
        System.out.println("auto login selected");
      }
      int selected = e.getStateChange();
      if (selected == ItemEvent.SELECTED) {
        autoLogin = true;
        if (editMode == true) {
          currentUser.setPassed(true);
        }
      }
      else if (selected == ItemEvent.DESELECTED) {
        autoLogin = false;
        if (editMode == true) {
          currentUser.setPassed(false);
        }
      }
    }
  }

// private class to react to items selected from the combo box/drop down list
  private class UserSelectListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // The state change is not checked, so this runs for both the deselect and the select event
      // of one change. Each call reads the current index, so both show the newly selected user.
      int index = userCombo.getSelectedIndex();
      if (ExamApp.debug) System.out.println("Selected User No. " + index);
      showUser(index);
    }
  }

}
