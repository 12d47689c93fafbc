/*
 * Builds the application's main window: a fixed-size centre panel whose content is swapped between
 * login, main menu, admin, help, history and result screens, plus a menu bar and a matching
 * right-click popup menu whose items are enabled and disabled as the user moves between those
 * screens. At startup a secret key is read from a serialized key file. The key unseals an
 * encrypted resource object, and that object's class names the localized resource bundle that
 * supplies every menu label and icon path. The same key unseals and reseals the encrypted product
 * list when auto-login is enabled or disabled. A saved exam file can be reloaded through a
 * class-restricted object stream, which replaces the frame's session and exam state. Exam id,
 * question index, product index, status and e-mail are static, so every instance shares one value
 * of each.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Each screen panel and dialog this frame creates receives the frame itself as its first
 * constructor argument, together with the current session and exam state where needed.
 */
public class ExamFrame extends JFrame implements Serializable {
    /**
     * Pixel size used as both the preferred and the minimum size of the centre panel, so pack()
     * sizes the window around 770 by 535 plus the menu bar and borders.
     */
    static int width = 770;
    static int height = 535;
    /**
     * Static, so all instances share one value. mainPanel holds the current screen: most screen
     * switches clear it with removeAll, install a BorderLayout, add the new panel at CENTER and
     * call validate so the new child is laid out.
     */
    public static Container contentPane;
    public static JPanel mainPanel;
    private JMenuBar menuBar;
    private MouseListener popupListener;
    private JMenuItem userProfileItem, fontItem, mainItem, loadExamItem, saveExamItem, logoutItem, cancelExamItem, examTipsItem, examHistoryItem, tutorialItem;
    private JMenu fileMenu, examMenu, optionsMenu, webMenu, helpMenu;
    private JMenuItem printItem, exitItem, visitWebItem, aboutItem, hideMenuBarItem;
    private JMenu languageMenu;
    private JMenuItem hindiItem, englishItem;
    private JMenu lookAndFeelMenu;
    private JMenuItem javaLafItem, macLafItem, motifLafItem, windowsLafItem, gtkLafItem, metalLafItem;
    private static final String METAL_LOOK_AND_FEEL = "javax.swing.plaf.metal.MetalLookAndFeel";
    private static final String WINDOWS_LOOK_AND_FEEL = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    private JPopupMenu popupMenu;
    private Font baseFont = new Font("Default", Font.PLAIN, 12);
    private Font boldFont = new Font("Default", Font.BOLD, 12);
    private EmptyBorder emptyBorder;
    private BevelBorder bevelBorder;
    /** The classes a saved exam (.exm) holds; loading one refuses any other class. */
    static final ObjectInputFilter SAVED_EXAM_CLASSES = ObjectInputFilter.Config.createFilter(
            "java.lang.*;java.util.Vector;java.io.File;ExamDatabase2;QuestionSelector;ExamDefinition;PossessionSection;Question;Answer;!*");
    /**
     * All four defaults are 0. DEFAULT_INDEX is the fallback locale slot (0 is Locale.US in
     * locales), and DEFAULT_MODE is the mode handed to the user profile dialog.
     */
    static final int DEFAULT_MODE = 0;
    static final int DEFAULT_TYPE = 0;
    static final int DEFAULT_INDEX = 0;
    static final int DEFAULT_STATUS = 0;
    public long lastActivity = 0;
    private int displayMode = DEFAULT_MODE;
    /**
     * Screen number set by callers through setScreen; onMainScreen treats the value 4 differently
     * when choosing its confirmation text.
     */
    private int screen = 0;
    private int pageSize = 9;
    /**
     * registry is handed only to AdminPanel, while session and examState go to most screens.
     * loadExam can replace both of the latter with objects read from a saved file, so only screens
     * built afterwards see the reloaded data.
     */
    ProductList registry;
    ExamDatabase2 session;
    QuestionSelector examState;
    /**
     * Relative path: setupHelp resolves it against new File("."), so the help set is found only
     * when the working directory contains that folder.
     */
    final String helpSetPath = "./JESASHelp/jesas.hs";
    HelpSet helpSet;
    HelpBroker helpBroker;
    JMenuItem contentsItem, screenHelpItem, fieldHelpItem;
    /**
     * Static and shared. productIndex selects the entry in the product list that confirmLogout,
     * enableAutologin and disableAutologin read or change.
     */
    static int productIndex = 0;
    static int examId = 0;
    static int difficulty = 0;
    static int questionIndex = 0;
    static int status = 0;
    Locale locale = Locale.getDefault();
    /**
     * Index 0 is US English and index 1 is Hindi for India. The constructor, onEnglish and onHindi
     * pick entries by these positions, so reordering the array changes which language each menu
     * item loads.
     */
    Locale[] locales = {Locale.US, new Locale("hi", "IN")};
    private Locale currentLocale;
    private java.util.ResourceBundle bundle;
    private JMenuItem popupProfileItem, popupLogoutItem, popupMainItem, popupCancelItem;
    /**
     * Starts empty. setEmail fills it, enableAutologin stores it in the product list, and loadExam
     * compares a saved file's owner against it without regard to case.
     */
    static String email = "";
    //Blowfish encryption and decryption attributes
    SealedObject sealedObject;
    /**
     * key is read once in the constructor and used for every decrypt and encrypt step. The cipher
     * field is reinitialised in decrypt mode before each read, while encryption uses local
     * ciphers, so the field is left in decrypt mode. sealedObject keeps the last sealed object
     * read from disk.
     */
    SecretKey key;
    Cipher cipher;
    /**
     * Applied to every menu bar and popup item so all menus share one 11-point plain face.
     */
    private Font menuFont = new Font("Ariel", Font.PLAIN, 11);

    /**
     * Order matters here. The key must be loaded before loadLocale can unseal the resources, and
     * the bundle must exist before layoutFrame builds menus from its strings.
     */
    public ExamFrame (ProductList registry, ExamDatabase2 session, QuestionSelector examState) {
        SwingUtils.setCrossPlatformLookAndFeel();
        addWindowListener(new ExitWindowAdapter());
        this.registry = registry;
        this.session = session;
        this.examState = examState;

        try {
            //retrieve key from serialized key file
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream("l$c1.class"));
            key = (SecretKey)inputStream.readObject();
            inputStream.close();
        } catch (FileNotFoundException fnfe) {
            System.out.println("l$c1.class File Not found."); 
            System.exit(0);
        } catch (Exception ex) {
            System.out.println("Error reading key.");
            System.exit(0);
        }

        // Picks the index of the locales entry equal to the frame's locale, keeping 0 when nothing
        // matches. For hi_IN, i = 1 matches and localeCode becomes 1; for en_GB neither entry
        // matches, so US English is used.
        int localeCode = DEFAULT_INDEX;
        for (int i=0; i < locales.length; i++) {
            if (getLocale().equals(locales[i])) {
                localeCode = i;
            }
        }

        // Besides choosing the bundle, this call prepares the cipher and the bundle that
        // layoutFrame reads every label from.
        loadLocale(localeCode);
        layoutFrame();
    }

    //Load the resource bundle for the locale at the given index.
    public void loadLocale(int loc) {
        //Read local resources from file.
        JesasResources resources = null;
        Vector resourcesVector = null;

        //initialize cipher
        try {
            // Cipher setup errors are swallowed here. A bad key or a missing algorithm therefore
            // shows up only when the sealed object is opened below, inside that block's catch.
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (NoSuchPaddingException ne) {
            //suppress
        } catch (NoSuchAlgorithmException ne) {
            //suppress
        } catch (InvalidKeyException ne) {
            //suppress
        }

        // The resource file holds one SealedObject. Unsealing it yields a Vector whose first
        // element is the resource object; any failure is printed and leaves resources null.
        try {
            String sourceFile = "./data/jesas.res";
            ObjectInputStream in;
            in = new ObjectInputStream(new FileInputStream(sourceFile));

            sealedObject =(SealedObject) in.readObject();
            // getObject decrypts the sealed bytes with the decrypt-mode cipher and deserializes
            // the result, so a wrong key fails here.
            resourcesVector = (Vector)sealedObject.getObject(cipher);
            in.close();
            resources = (JesasResources)resourcesVector.elementAt(0);
        } catch (Exception bne) {
            System.out.println("exception caught ");
            bne.printStackTrace();
        }

        // Only the class name of the unsealed object is used. ResourceBundle.getBundle treats it
        // as the base name and tries locale variants such as base_hi_IN and base_hi before falling
        // back to the base class itself.
        currentLocale = locales[loc];
        bundle = ResourceBundle.getBundle(resources.getClass().getName(), currentLocale);
        formatDates();
    }

    /**
     * The locale chosen by the last loadLocale call; getTimeText and getDateText format with it.
     */
    public Locale getCurrentLocale () {
        return currentLocale;
    }

    /**
     * Replaced on every language switch, so a reference kept by a caller keeps the old language's
     * strings.
     */
    public ResourceBundle getBundle () {
        return bundle;
    }

    public void formatDates() {
        int dateStyle = DateFormat.FULL;
        int timeStyle = DateFormat.FULL;
        Date now = new Date();
        DateFormat.getDateInstance(dateStyle, currentLocale).format(now);
        DateFormat.getTimeInstance(timeStyle, currentLocale).format(now);
    }

    /**
     * Uses MEDIUM style for currentLocale and is evaluated at each call, so after onHindi the next
     * call formats for hi_IN.
     */
    public String getTimeText() {
        int timeStyle = DateFormat.MEDIUM;
        Date now = new Date();
        return DateFormat.getTimeInstance(timeStyle, currentLocale).format(now);
    }

    /**
     * Same as getTimeText but for the date part, also in MEDIUM style for the current locale.
     */
    public String getDateText() {
        int dateStyle = DateFormat.MEDIUM;
        Date now = new Date();
        return DateFormat.getDateInstance(dateStyle, currentLocale).format(now);
    }

    /**
     * Call order matters. createMenus must run before setupHelp, which adds listeners to the help
     * items, and setupHelp must run before createPopupMenu, which builds its listeners from
     * helpBroker. showInitialScreen runs before the add call because it may replace mainPanel with
     * a LoginPanel; the panel added is whichever one it leaves.
     */
    private void layoutFrame() {
        contentPane = getContentPane();
        emptyBorder = new EmptyBorder(5, 5, 5, 5);
        bevelBorder = new BevelBorder(BevelBorder.LOWERED);
        setFrameIcon(bundle.getString("gifj"));
        createMenus();
        setupHelp();
        createPopupMenu();
        mainPanel = new JPanel();
        showInitialScreen();
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.setBackground(Color.white);
        // Both sizes are set before pack, so the window opens with the centre panel at exactly
        // width by height.
        mainPanel.setPreferredSize(new Dimension(width, height));
        mainPanel.setMinimumSize(new Dimension(width, height));
        pack();
    }

    /**
     * Toolkit.getImage loads the picture lazily, so a wrong path leaves the frame without an icon
     * instead of throwing.
     */
    public void setFrameIcon(String imageKey) {
        Image iconImage = Toolkit.getDefaultToolkit().getImage(bundle.getString("gifj"));
        setIconImage(iconImage);
    }

    /**
     * With auto-login, the plain panel already created is filled with the main menu. Otherwise a
     * new LoginPanel becomes mainPanel, and every menu item except Font is disabled.
     */
    private void showInitialScreen() {
        if (ExamApp.isAutoLoginEnabled()) {
            if (ExamApp.debug) System.out.println("First Screen called");
            showFirstScreen();
        } else {
            if (ExamApp.debug) System.out.println("LoginApp called");
           //enable font menu item and disable other menus
            userProfileItem.setEnabled(false);
            fontItem.setEnabled(true);
            logoutItem.setEnabled(false);
            mainItem.setEnabled(false);
            loadExamItem.setEnabled(false);
            saveExamItem.setEnabled(false);
            printItem.setEnabled(false);
            cancelExamItem.setEnabled(false);
            examHistoryItem.setEnabled(false);
            examTipsItem.setEnabled(false);

            //add new screen panel
            mainPanel = new LoginPanel(this, session, examState);
            mainPanel.setBorder(new CompoundBorder(emptyBorder, bevelBorder));
        }
    }

    /**
     * Admin screen state: profile and font are disabled and logout is enabled. The remaining menu
     * items keep whatever state they had before.
     */
    public void showExamScreen() {
        userProfileItem.setEnabled(false);
        fontItem.setEnabled(false);
        logoutItem.setEnabled(true);
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new CompoundBorder(emptyBorder, bevelBorder));
        mainPanel.add(new AdminPanel(this, registry, session, examState), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * Main menu state: profile and logout on, font and every exam item off. onCancelExam and
     * onMainScreen do the same exam-item reset but leave profile, logout and font as they were.
     */
    public void showFirstScreen() {
        userProfileItem.setEnabled(true);
        fontItem.setEnabled(false);
        logoutItem.setEnabled(true);
        mainItem.setEnabled(false);
        loadExamItem.setEnabled(false);
        saveExamItem.setEnabled(false);
        printItem.setEnabled(false);
        cancelExamItem.setEnabled(false);
        examHistoryItem.setEnabled(false);
        examTipsItem.setEnabled(false);
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new CompoundBorder(emptyBorder, bevelBorder));
        mainPanel.add(new MainMenuPanel(this, session, examState), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * A fresh ProductList is built here instead of using registry, and its entry at productIndex
     * decides the prompt. With auto-login on, confirming also turns it off before the login screen
     * appears; with it off, confirming only shows the login screen. Closing the dialog returns
     * CLOSED_OPTION, which matches neither branch and leaves the screen unchanged.
     */
    public void confirmLogout() {
        ProductList prodList = new ProductList();
        Settings suiteSettings = prodList.getProduct(getProductIndex());
        if (suiteSettings.getEnabled()) {
            int returnValue = JOptionPane.showConfirmDialog(this, bundle.getString("simmsg1"), bundle.getString("simmsg2"), JOptionPane.YES_NO_OPTION);
            if (returnValue == JOptionPane.YES_OPTION)  {
                disableAutologin();
                showLoginPanel();
                return;
            } else if (returnValue == JOptionPane.NO_OPTION) {
                return;
            }
        }else if (!suiteSettings.getEnabled()) {
            int returnValue = JOptionPane.showConfirmDialog(this, bundle.getString("simmsg3"), bundle.getString("simmsg2"), JOptionPane.YES_NO_OPTION);
            if (returnValue == JOptionPane.YES_OPTION) {
                showLoginPanel();
                return;
            } else if (returnValue == JOptionPane.NO_OPTION) {
                return;
            }
        }
    }

    /**
     * Reads the whole product list and marks the current product's entry enabled with the current
     * e-mail. It then writes the list back, sealed under the same key, as the new content of the
     * file. Every exception here is swallowed, so the caller gets no sign of the outcome.
     */
    public void enableAutologin() {
        //initialize cipher
        try {
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (NoSuchPaddingException ne) {
        } catch (NoSuchAlgorithmException ne) {
        } catch (InvalidKeyException ne) {
        }

        Vector prodListVector = null;
        // This local shadows the static field but reads it through getEmail, so both hold the same
        // address.
        String email = getEmail();
        try {
            ObjectInputStream in; 
            in = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
            sealedObject = (SealedObject)in.readObject();
            prodListVector = (Vector)sealedObject.getObject(cipher);
        } catch (Exception e) {
            //ignored
        }
        Settings prodSettings = (Settings)prodListVector.elementAt(getProductIndex());
        prodSettings.setEnabled(true);
        prodSettings.setValue(email);

        if (ExamApp.debug) System.out.println("enableAutologin, email ID= "+ email);
        // Written without the leading ./ but resolved against the same working directory, so it
        // names the file just read.
        File dataFile = new File("data/prodlist.pdb");
        if (dataFile.exists()) dataFile.delete();

        try {
            // A separate cipher in encrypt mode seals the list, so the cipher field stays ready
            // for later decrypting reads.
            Cipher encrypter = Cipher.getInstance("Blowfish");
            encrypter.init(Cipher.ENCRYPT_MODE,key);
            SealedObject sealedObject = new SealedObject(prodListVector, encrypter);
            //create file
            dataFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(dataFile);
            ObjectOutputStream out = null;
            out = new ObjectOutputStream(fos);
            out.writeObject(sealedObject);
            out.flush();
            fos.close();
        } catch (NoSuchPaddingException ne) {
        } catch (NoSuchAlgorithmException ne) {
        } catch (InvalidKeyException ie) {
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Mirror of enableAutologin: it clears the entry's enabled flag and sets its value to an empty
     * string, then reseals and rewrites the file. Here the lookup and change sit inside the read's
     * try block, so a failed read is swallowed at that point.
     */
    public void disableAutologin() {
        //initialize cipher
        try {
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (NoSuchPaddingException ne) {
        } catch (NoSuchAlgorithmException ne) {
        } catch (InvalidKeyException ne) {
        }

        Vector prodListVector = null;
        try {
            ObjectInputStream in; 
            in = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
            sealedObject = (SealedObject)in.readObject();
            prodListVector = (Vector)sealedObject.getObject(cipher);
            Settings prodSettings = (Settings)prodListVector.elementAt(getProductIndex());
            prodSettings.setEnabled(false);
            prodSettings.setValue("");
        } catch (Exception e) {
            //ignored
        }

        File dataFile = new File("data/prodlist.pdb");
        if (dataFile.exists()) dataFile.delete();

        try {
            Cipher encrypter = Cipher.getInstance("Blowfish");
            encrypter.init(Cipher.ENCRYPT_MODE,key);
            SealedObject sealedObject = new SealedObject(prodListVector, encrypter);
            //create file
            dataFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(dataFile);
            ObjectOutputStream out = null;
            out = new ObjectOutputStream(fos);
            out.writeObject(sealedObject);
            out.flush();
            fos.close();
        } catch (NoSuchPaddingException ne) {
        } catch (NoSuchAlgorithmException ne) {
        } catch (InvalidKeyException ie) {
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Login state: of the items touched here, only Font stays enabled. Unlike showInitialScreen,
     * it keeps the existing mainPanel and adds the LoginPanel inside it, so any border set earlier
     * remains.
     */
    public void showLoginPanel() {
        fontItem.setEnabled(true);
        userProfileItem.setEnabled(false);
        logoutItem.setEnabled(false);
        mainItem.setEnabled(false);
        loadExamItem.setEnabled(false);
        saveExamItem.setEnabled(false);
        printItem.setEnabled(false);
        cancelExamItem.setEnabled(false);
        examHistoryItem.setEnabled(false);
        examTipsItem.setEnabled(false);
        userProfileItem.setEnabled(false);
        logoutItem.setEnabled(false);
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new LoginPanel(this, session, examState), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * Falls back to an empty help set on any error, so the broker calls below still run.
     * enableHelpKey binds the root pane's help key to the intro topic. The contents and screen
     * help items show help for the ID of the component that fired them, and the field help item
     * first lets the user click a component and then shows that component's help.
     */
    public void setupHelp() {
        try {
            URL url = new URL(new File(".").toURL(), helpSetPath);
            helpSet = new HelpSet(null, url);
            if (ExamApp.debug) System.out.println ("Found help set at " + url);
        } catch (Exception e) {
            System.out.println ("HelpSet not found");
            // an empty help set keeps the frame and the screens' help keys working without pages
            helpSet = new HelpSet();
        }

        helpBroker = helpSet.createHelpBroker();
        helpBroker.enableHelpKey(getRootPane(), "intro", helpSet);
        CSH.DisplayHelpFromSource showHelp = new CSH.DisplayHelpFromSource(helpBroker);
        screenHelpItem.addActionListener(showHelp);
        contentsItem.addActionListener(showHelp);
        fieldHelpItem.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));
    }

    /**
     * Relabels the menu bar from the current bundle after a language switch. validate lays the bar
     * out again because label widths change.
     */
    public void updateMenuTexts() {
        fileMenu.setText(bundle.getString("file"));
        printItem.setText(bundle.getString("print"));
        logoutItem.setText(bundle.getString("logout"));
        exitItem.setText(bundle.getString("exitsim"));

        examMenu.setText(bundle.getString("exam"));
        mainItem.setText(bundle.getString("main"));
        loadExamItem.setText(bundle.getString("loadexam"));
        saveExamItem.setText(bundle.getString("saveexam"));
        cancelExamItem.setText(bundle.getString("cancelexam"));
        examHistoryItem.setText(bundle.getString("examhistory"));
        examTipsItem.setText(bundle.getString("examtips"));
        tutorialItem.setText(bundle.getString("instructions"));

        optionsMenu.setText(bundle.getString("options"));
        userProfileItem.setText(bundle.getString("userprofile"));
        fontItem.setText(bundle.getString("font"));

        languageMenu.setText(bundle.getString("language"));
        englishItem.setText(bundle.getString("english"));
        hindiItem.setText(bundle.getString("hindi"));

        webMenu.setText(bundle.getString("online"));
        visitWebItem.setText(bundle.getString("visitjmerge"));

        helpMenu.setText(bundle.getString("help"));
        contentsItem.setText(bundle.getString("contents"));
        screenHelpItem.setText(bundle.getString("screenhelp"));
        fieldHelpItem.setText(bundle.getString("fieldhelp"));
        aboutItem.setText(bundle.getString("about"));
        validate();
    }

    /**
     * Builds the File, Exam, Options, Web, Look & Feel and Help menus, taking labels and icon
     * paths from the bundle, and adds them to the bar. It then wires each item to its on...
     * handler, so every menu action goes through a public method that the popup menu can reuse.
     */
    private void createMenus() {
        menuBar = new JMenuBar();
        fileMenu = new JMenu(bundle.getString("file"));
        fileMenu.setMnemonic(KeyEvent.VK_F);
        printItem = new JMenuItem(bundle.getString("print"), new ImageIcon(bundle.getString("gifprint16")));
        printItem.setMnemonic(KeyEvent.VK_P);
        printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        logoutItem = new JMenuItem(bundle.getString("logout"), new ImageIcon(""));
        logoutItem.setMnemonic(KeyEvent.VK_L);
        logoutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        exitItem = new JMenuItem(bundle.getString("exitsim"), new ImageIcon(""));
        exitItem.setMnemonic(KeyEvent.VK_X);
        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        fileMenu.add(printItem);
        fileMenu.addSeparator();
        fileMenu.add(logoutItem);
        fileMenu.add(exitItem);

        examMenu = new JMenu(bundle.getString("exam"));
        examMenu.setMnemonic(KeyEvent.VK_E);
        mainItem = new JMenuItem(bundle.getString("main"), new ImageIcon(bundle.getString("gifhome16")));
        mainItem.setMnemonic(KeyEvent.VK_N);
        mainItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        loadExamItem = new JMenuItem(bundle.getString("loadexam"), new ImageIcon(bundle.getString("gifopen16")));
        loadExamItem.setMnemonic(KeyEvent.VK_L);
        loadExamItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));
        saveExamItem = new JMenuItem(bundle.getString("saveexam"), new ImageIcon(bundle.getString("gifsave16")));
        saveExamItem.setMnemonic(KeyEvent.VK_S);
        saveExamItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        cancelExamItem = new JMenuItem(bundle.getString("cancelexam"), new ImageIcon(bundle.getString("gifdelete16")));
        cancelExamItem.setMnemonic(KeyEvent.VK_C);
        cancelExamItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        examHistoryItem = new JMenuItem(bundle.getString("examhistory"), new ImageIcon(bundle.getString("gifhistory16")));
        examHistoryItem.setMnemonic(KeyEvent.VK_H);
        examHistoryItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_MASK));
        examTipsItem = new JMenuItem(bundle.getString("examtips"), new ImageIcon(bundle.getString("giftips16")));
        examTipsItem.setMnemonic(KeyEvent.VK_T);
        examTipsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK));
        examMenu.add(mainItem);
        examMenu.addSeparator();
        examMenu.add(loadExamItem);
        examMenu.add(saveExamItem);
        examMenu.add(cancelExamItem);
        examMenu.addSeparator();
        examMenu.add(examHistoryItem);
        examMenu.add(examTipsItem);

        optionsMenu = new JMenu(bundle.getString("options"));
        optionsMenu.setMnemonic(KeyEvent.VK_O);
        userProfileItem =  new JMenuItem(bundle.getString("userprofile"), new ImageIcon(bundle.getString("gifuser16")));
        userProfileItem.setMnemonic(KeyEvent.VK_U);
        userProfileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, java.awt.event.InputEvent.CTRL_MASK));
        fontItem = new JMenuItem(bundle.getString("font"), new ImageIcon(bundle.getString("gifunderline16")));
        fontItem.setMnemonic(KeyEvent.VK_F);
        fontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
        // Radio group, so only one language is selected at a time. English starts selected and
        // Hindi starts disabled.
        ButtonGroup group = new ButtonGroup();
        languageMenu = new JMenu(bundle.getString("language"));
        languageMenu.setMnemonic(KeyEvent.VK_L);
        englishItem = new JRadioButtonMenuItem(bundle.getString("english"));
        englishItem.setSelected(true);
        englishItem.setMnemonic(KeyEvent.VK_E);
        englishItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        hindiItem = new JRadioButtonMenuItem(bundle.getString("hindi"));
        hindiItem.setMnemonic(KeyEvent.VK_M);
        hindiItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, java.awt.event.InputEvent.CTRL_MASK));
        hindiItem.setEnabled(false);
        group.add(englishItem);
        languageMenu.add(englishItem);
        group.add(hindiItem);
        languageMenu.add(hindiItem);
        optionsMenu.add(languageMenu);
        optionsMenu.add(fontItem);
        optionsMenu.addSeparator();
        optionsMenu.add(userProfileItem);

        webMenu = new JMenu(bundle.getString("web"));
        webMenu.setMnemonic(KeyEvent.VK_W);
        visitWebItem = new JMenuItem(bundle.getString("visitjmerge"), new ImageIcon(bundle.getString("gifj")));
        visitWebItem.setMnemonic(KeyEvent.VK_J);
        visitWebItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, java.awt.event.InputEvent.CTRL_MASK));
        webMenu.add(visitWebItem);

        // Look-and-feel labels are fixed English strings, not bundle keys, so updateMenuTexts
        // leaves them as they are.
        lookAndFeelMenu = new JMenu("Look & Feel");
        lookAndFeelMenu.setMnemonic(KeyEvent.VK_L);
        javaLafItem = new JRadioButtonMenuItem("Java Look & Feel", new ImageIcon(""));
        javaLafItem.setSelected(true);
        javaLafItem.setMnemonic(KeyEvent.VK_J);
        javaLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, java.awt.event.InputEvent.CTRL_MASK));

        macLafItem = new JRadioButtonMenuItem("Macintosh Look & Feel", new ImageIcon(""));
        macLafItem.setMnemonic(KeyEvent.VK_M);
        macLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, java.awt.event.InputEvent.CTRL_MASK));

        motifLafItem = new JRadioButtonMenuItem("Motif Look & Feel", new ImageIcon(""));
        motifLafItem.setMnemonic(KeyEvent.VK_O);
        motifLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));

        windowsLafItem = new JRadioButtonMenuItem("Windows Look & Feel", new ImageIcon(""));
        windowsLafItem.setMnemonic(KeyEvent.VK_W);
        windowsLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));

        gtkLafItem = new JRadioButtonMenuItem("GTK Look & Feel", new ImageIcon(""));
        gtkLafItem.setMnemonic(KeyEvent.VK_G);
        gtkLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));

        metalLafItem = new JRadioButtonMenuItem("Metal Look & Feel", new ImageIcon(""));
        metalLafItem.setMnemonic(KeyEvent.VK_T);
        metalLafItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK));

        lookAndFeelMenu.add(javaLafItem);
        lookAndFeelMenu.add(macLafItem);
        lookAndFeelMenu.add(motifLafItem);
        lookAndFeelMenu.add(windowsLafItem);
        lookAndFeelMenu.add(gtkLafItem);

        ButtonGroup lafGroup = new ButtonGroup();
        lafGroup.add(javaLafItem);
        lafGroup.add(macLafItem);
        lafGroup.add(motifLafItem);
        lafGroup.add(windowsLafItem);
        lafGroup.add(gtkLafItem);

        //test for native look and feel classes on current platform
        if (!trySetLookAndFeel(WINDOWS_LOOK_AND_FEEL)) {
            windowsLafItem.setEnabled(false);
        }
        // Like the Windows probe above, this calls UIManager.setLookAndFeel and installs the
        // look-and-feel whenever it succeeds. After both probes, Metal is therefore the active one
        // if its class loaded.
        if (!trySetLookAndFeel(METAL_LOOK_AND_FEEL)) {
            metalLafItem.setEnabled(false);
        }

        // These four are disabled whatever the probes found. In the Look & Feel menu, only the
        // Java item and, if its probe succeeded, the Windows item stay enabled.
        macLafItem.setEnabled(false);
        motifLafItem.setEnabled(false);
        gtkLafItem.setEnabled(false);
        metalLafItem.setEnabled(false);

        helpMenu = new JMenu(bundle.getString("help"));
        helpMenu.setMnemonic(KeyEvent.VK_H);
        // Label is a fixed string, not a bundle key; the item is wired to onStartExam below.
        tutorialItem = new JMenuItem("JESAS Tutorial", new ImageIcon(""));
        tutorialItem.setMnemonic(KeyEvent.VK_J);
        tutorialItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, java.awt.event.InputEvent.CTRL_MASK));

        contentsItem = new JMenuItem(bundle.getString("contents"), new ImageIcon(""));
        contentsItem.setMnemonic(KeyEvent.VK_T);
        contentsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK));

        screenHelpItem = new JMenuItem(bundle.getString("screenhelp"), new ImageIcon(bundle.getString("gifhelp16")));
        screenHelpItem.setMnemonic(KeyEvent.VK_S);
        screenHelpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));

        fieldHelpItem = new JMenuItem(bundle.getString("fieldhelp"), new ImageIcon(bundle.getString("gifcontextualhelp16")));
        fieldHelpItem.setMnemonic(KeyEvent.VK_I);
        fieldHelpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, java.awt.event.InputEvent.CTRL_MASK));

        aboutItem = new JMenuItem(bundle.getString("about"),new ImageIcon(bundle.getString("gifabout16")));
        aboutItem.setMnemonic(KeyEvent.VK_A);
        aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));

        helpMenu.add(tutorialItem);
        helpMenu.add(contentsItem);
        helpMenu.add(screenHelpItem);
        helpMenu.add(fieldHelpItem);
        helpMenu.addSeparator();
        helpMenu.add(aboutItem);
        // add menu items
        menuBar.add(fileMenu);
        menuBar.add(examMenu);
        menuBar.add(optionsMenu);
        menuBar.add(webMenu);
        menuBar.add(lookAndFeelMenu); 
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        // Each menu and item gets the same small font explicitly, since setting it on the bar
        // would not reach the items.
        fileMenu.setFont(menuFont);
        printItem.setFont(menuFont);
        logoutItem.setFont(menuFont);
        exitItem.setFont(menuFont);
        examMenu.setFont(menuFont);
        mainItem.setFont(menuFont);
        loadExamItem.setFont(menuFont);
        saveExamItem.setFont(menuFont);
        cancelExamItem.setFont(menuFont);
        examHistoryItem.setFont(menuFont);
        examTipsItem.setFont(menuFont);
        optionsMenu.setFont(menuFont);
        userProfileItem.setFont(menuFont);
        fontItem.setFont(menuFont);
        languageMenu.setFont(menuFont);
        englishItem.setFont(menuFont);
        hindiItem.setFont(menuFont);
        webMenu.setFont(menuFont);
        visitWebItem.setFont(menuFont);
        lookAndFeelMenu.setFont(menuFont);
        javaLafItem.setFont(menuFont);
        macLafItem.setFont(menuFont);
        motifLafItem.setFont(menuFont);
        windowsLafItem.setFont(menuFont);
        gtkLafItem.setFont(menuFont);
        helpMenu.setFont(menuFont);
        tutorialItem.setFont(menuFont);
        contentsItem.setFont(menuFont);
        screenHelpItem.setFont(menuFont);
        fieldHelpItem.setFont(menuFont);
        aboutItem.setFont(menuFont);

        //LOOK AND FEEL EVENT HANDLERS
        javaLafItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useJavaLookAndFeel();
            }
        });

        macLafItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useMacLookAndFeel();
            }
        });

        motifLafItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useMotifLookAndFeel();
            }
        });

        windowsLafItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useWindowsLookAndFeel();
            }
        });

        gtkLafItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useGtkLookAndFeel();
            }
        });

        //EVENT HANDLERS
        printItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onPrint(e);
            }
        });

        tutorialItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onStartExam(e);
            }
        });

        examHistoryItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onShowExamHistory(e);
            }
        });

        examTipsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onShowExamTips(e);
            }
        });
    
        cancelExamItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onCancelExam(e);
            }
        });

        mainItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onMainScreen(e);
            }
        });

        loadExamItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLoadExam(e);
            }
        });

        saveExamItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onSaveExam(e);
            }
        });

        visitWebItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onVisitWebsite(e);
            }
        });

        // screenHelpItem and contentsItem also carry the help listeners added in setupHelp, so one
        // click runs both kinds of listener.
        screenHelpItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onScreenHelp(e);
            }
        });

        contentsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onContentsHelp(e);
            }
        });

        userProfileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onUserProfile(e);
            }
        });
    
        fontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onFont(e);
            }
        });
    
        englishItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onEnglish(e);
            }
        });
    
        hindiItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onHindi(e);
            }
        });
    
        aboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onAbout(e);
            }
        });
    
        logoutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLogout(e);
            }
        });
    
        exitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExit(e);
            }
        });
   }

    //JavaLookAndFeel
    public void useJavaLookAndFeel(){
        SwingUtils.setCrossPlatformLookAndFeel();
        // updateComponentTreeUI re-creates the UI delegates of this frame's existing components;
        // without it they would keep the old look.
        SwingUtilities.updateComponentTreeUI(this);
    }

    //MetalLookAndFeel
    public void useMetalLookAndFeel(){
        SwingUtils.setMetalLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);
    }

    //GtkLookAndFeel
    public void useGtkLookAndFeel(){
        SwingUtils.setGtkLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);
    }

    //MotifLookAndFeel
    public void useMotifLookAndFeel(){
        SwingUtils.setMotifLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);
    }

    //WindowsLookAndFeel
    public void useWindowsLookAndFeel(){
        SwingUtils.setWindowsLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);
    }

    //MacLookAndFeel
    public void useMacLookAndFeel(){
        SwingUtils.setMacLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Index 0 of locales. loadLocale decrypts the resource file again before the labels are
     * refreshed from the new bundle.
     */
    public void onEnglish(ActionEvent e) {
        loadLocale(0);
        updateMenuTexts();
    }

    /**
     * Index 1 of locales, hi_IN; the menu labels are then reread from the Hindi bundle if one is
     * found.
     */
    public void onHindi(ActionEvent e) {
        loadLocale(1);
        updateMenuTexts();
    }

    /**
     * On Yes it stops the clock and submits the exam timer through their static methods, disables
     * every exam item and resets the shared question index to 0. It then shows the main menu. No,
     * or closing the dialog, changes nothing.
     */
    public void onCancelExam(ActionEvent e) {
        int returnValue = JOptionPane.showConfirmDialog(this, bundle.getString("simmsg4"), bundle.getString("simmsg5"), JOptionPane.YES_NO_OPTION);
        if(returnValue == JOptionPane.YES_OPTION){
            ClockPanel.stop();
            ExamTimerPanel.submit();
            mainItem.setEnabled(false);
            loadExamItem.setEnabled(false);
            saveExamItem.setEnabled(false);
            printItem.setEnabled(false);
            cancelExamItem.setEnabled(false);
            examHistoryItem.setEnabled(false);
            examTipsItem.setEnabled(false);
            setQuestionIndex(0);
            mainPanel.removeAll();
            mainPanel.setLayout(new java.awt.BorderLayout());
            mainPanel.add(new MainMenuPanel(this, getSession(), getExamState()), java.awt.BorderLayout.CENTER);
            mainPanel.validate();
            return;
        } else if(returnValue == JOptionPane.NO_OPTION) {
            return;
        }
    }

    /**
     * Builds a new result panel for the current session and exam state only to produce its report;
     * the panel is never added to the window.
     */
    public void onPrint(ActionEvent e) {
        ExamResultPanel report = new ExamResultPanel(this, getSession(), getExamState());
        report.showReport();
    }

    /**
     * Reached from the tutorial item. It looks up the exam by the shared exam id and shows that
     * exam's status text in a HelpPanel, with main and cancel disabled.
     */
    public void onStartExam(ActionEvent e) {
        disableMain();
        disableCancel();
        setQuestionIndex(getQuestionIndex());
        ExamDefinition exam = getSession().getExam(getExamId());
        if (ExamApp.debug) System.out.println("qdisplaymode = " + getDisplayMode());
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new HelpPanel(this, getSession(), getExamState(), exam.getStatusText(), getDisplayMode()), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * History and tips are kept mutually exclusive: showing one disables its own item and enables
     * the other. Main is enabled and cancel disabled on either screen.
     */
    public void onShowExamHistory(ActionEvent e) {
        enableMain();
        disableCancel();
        disableHistory();
        enableTips();
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new ExamHistoryPanel(this, getSession(), getExamState()), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * Same flow as onStartExam, but the HelpPanel shows the exam's notes and the menu states
     * mirror those of onShowExamHistory.
     */
    public void onShowExamTips(ActionEvent e) {
        enableMain();
        disableCancel();
        disableTips();
        enableHistory();
        setQuestionIndex(getQuestionIndex());
        ExamDefinition exam = getSession().getExam(getExamId());
        if (ExamApp.debug) System.out.println("qdisplaymode = " + getDisplayMode());
        mainPanel.removeAll();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new HelpPanel(this, getSession(), getExamState(), exam.getNotes(), getDisplayMode()), BorderLayout.CENTER);
        mainPanel.validate();
    }

    /**
     * Assigns the intro help ID to the root pane and to the item itself; the DisplayHelpFromSource
     * listener on the same item reads the item's help ID.
     */
    public void onScreenHelp(ActionEvent e) {
        CSH.setHelpIDString(getRootPane(), "intro");
        CSH.setHelpIDString(screenHelpItem, "intro");
    }

    public void onContentsHelp(ActionEvent e) {
        CSH.setHelpIDString(getRootPane(), "intro");
        CSH.setHelpIDString(contentsItem, "intro");
    }

    /**
     * Asks for confirmation with one of two texts: screen 4 uses simmsg9, and every other screen
     * uses simmsg8. On Yes it performs the same teardown as onCancelExam.
     */
    public void onMainScreen(ActionEvent e) {
        int returnValue;
        String message = "";
        if (getScreen() == 4) {
            message = bundle.getString("simmsg9");
        } else {
            message = bundle.getString("simmsg8");
        }
        returnValue = JOptionPane.showConfirmDialog(this, message, bundle.getString("simmsg10"), JOptionPane.YES_NO_OPTION);
        if(returnValue == JOptionPane.YES_OPTION) {
            ClockPanel.stop();
            ExamTimerPanel.submit();
            mainItem.setEnabled(false);
            loadExamItem.setEnabled(false);
            saveExamItem.setEnabled(false);
            printItem.setEnabled(false);
            cancelExamItem.setEnabled(false);
            examHistoryItem.setEnabled(false);
            examTipsItem.setEnabled(false);
            setQuestionIndex(0);
            mainPanel.removeAll();
            mainPanel.setLayout(new java.awt.BorderLayout());
            mainPanel.add(new MainMenuPanel(this, getSession(), getExamState()), java.awt.BorderLayout.CENTER);
            mainPanel.validate();
            return;
        } else if(returnValue == JOptionPane.NO_OPTION) {
            return;
        }
    }

    /**
     * Only a successful loadExam switches to the result panel. The panel is built from getSession
     * and getExamState, so it shows the reloaded objects. On false the current screen stays.
     */
    public void onLoadExam(ActionEvent e) {
        if (loadExam()) {
            ClockPanel.stop();
            enableHistory();
            disableCancel();
            mainPanel.removeAll();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(new ExamResultPanel(this, getSession(), getExamState()), BorderLayout.CENTER);
            mainPanel.validate();
        }
    }

    /**
     * Saving is left to ExamResultPanel. loadExam expects the file to hold exam id text, owner
     * e-mail, session and exam state, in that order.
     */
    public void onSaveExam(ActionEvent e) {
        ExamResultPanel report = new ExamResultPanel(this, getSession(), getExamState());
        report.saveExam();
    }

    //Start New Instance of Browser
    public void onVisitWebsite(ActionEvent e) {
        // The os.name value is compared whole and without regard to case, so only those four exact
        // names get a shell command. For example, Windows 10 takes the Desktop branch.
        try{
            //pick the browser launch command by OS type
            String name = System.getProperty("os.name", "NONAME");
            // Under cmd.exe, start is a built-in command that passes the address to the default
            // browser.
            if (name.equalsIgnoreCase("Windows 2000")) {
                String[] cmd = {"cmd.exe", "/c", "start", "http://www.vendor.example"};
                Runtime.getRuntime().exec(cmd);
            } else if (name.equalsIgnoreCase("Windows 98")) { 
                String[] cmd = {"start", "http://www.vendor.example"};
                Runtime.getRuntime().exec(cmd);
            } else if (name.equalsIgnoreCase("Linux")) {
                // Linux and SunOS run a fixed browser program through sh -c. If that program is
                // absent, the shell fails rather than exec, so no exception reaches the catch.
                String[] cmd = {"sh", "-c", "htmlview http://www.vendor.example"};
                Runtime.getRuntime().exec(cmd);
            } else if (name.equalsIgnoreCase("SunOS")) {
                String[] cmd = {"sh", "-c", "netscape http://www.vendor.example"};
                Runtime.getRuntime().exec(cmd);
            } else {
                // "start" alone is no program; other systems open the site with their own browser
                Desktop.getDesktop().browse(URI.create("http://www.vendor.example"));
            }
        }catch(IOException ex){
            // Only IOException from exec or browse is caught and printed, after which the menu
            // action simply returns.
            System.out.println("Exception Catched");
        }
    }

    //User Profile Dialog
    public void onUserProfile(ActionEvent e) {
        // Centres a 450 by 250 dialog on the screen. On a 1920 by 1080 display, x = 960 - 225 =
        // 735 and y = 540 - 125 = 415.
        int wd = 450;
        int ht = 250;
        Toolkit toolkit = Toolkit.getDefaultToolkit ();
        Dimension screenSize = toolkit.getScreenSize();
        JDialog dialogBox = new UserProfileDialog(this, true, ExamFrame.DEFAULT_MODE, getSession(), getExamState());
        dialogBox.setBounds(screenSize.width/2 - wd/2, screenSize.height/2 - ht/2, wd, ht);
        dialogBox.setVisible(true);
    }

    //Font Resize
    public void onFont(ActionEvent e) {
        // Same centring as the profile dialog with height 300, so on a 1080-pixel-high screen y =
        // 540 - 150 = 390.
        int wd = 450;
        int ht = 300;
        Toolkit toolkit = Toolkit.getDefaultToolkit ();
        Dimension screenSize = toolkit.getScreenSize();
        JDialog dialogBox = new FontChooserDialog(this);
        dialogBox.setBounds(screenSize.width/2 - wd/2, screenSize.height/2 - ht/2, wd, ht);
        dialogBox.setVisible(true);
    }

    /**
     * Flips the menu bar's visibility and relabels the popup item with the opposite action, so the
     * popup always offers the inverse of the current state.
     */
    public void onToggleMenuBar(ActionEvent e) {
        if (menuBar.isVisible()) {
            menuBar.setVisible(false);
            hideMenuBarItem.setText(bundle.getString("showmenubar"));
        } else {
            menuBar.setVisible(true);
            hideMenuBarItem.setText(bundle.getString("hidemenubar"));
        }
    }

    //About Dialog Box
    public void onAbout(ActionEvent e) {
        // 275 is odd, so integer division gives ht/2 = 137, and on a 1080-pixel-high screen y =
        // 540 - 137 = 403.
        int wd = 450;
        int ht = 275;
        Toolkit toolkit = Toolkit.getDefaultToolkit ();
        Dimension screenSize = toolkit.getScreenSize();
        JDialog dialogBox = new AboutDialog(this);
        dialogBox.setBounds(screenSize.width/2 - wd/2, screenSize.height/2 - ht/2, wd, ht);
        dialogBox.setVisible(true);
    }

    //Logout Menu Item
    public void onLogout(ActionEvent e) {
        confirmLogout();
    }

    //Exit Menu Item
    public void onExit(ActionEvent e) {
        // Yes ends the JVM at once with status 0, without saving anything first.
        int returnValue = JOptionPane.showConfirmDialog(this, bundle.getString("simmsg6"), bundle.getString("simmsg7"), JOptionPane.YES_NO_OPTION);
        if(returnValue == JOptionPane.YES_OPTION){
            System.exit(0);
        } else if(returnValue == JOptionPane.NO_OPTION) {
            return;
        }
    }

    /**
     * Returns true when the frame now holds the saved exam, and false on cancel, mismatch or
     * error. The file is read as four objects in fixed order: exam id as text, owner e-mail,
     * ExamDatabase2 session and QuestionSelector state. Session and examState are replaced only if
     * the id equals the shared exam id and the e-mail matches.
     */
    public boolean loadExam() {
        ObjectInputStream in = null;
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new ExamFileFilter());

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String fileName = chooser.getSelectedFile().getPath();
            // An empty path returns true without reading, so onLoadExam shows the result panel for
            // the current, unchanged state.
            if (fileName == null || fileName.length() == 0) {
                return true;
            }
            try {
                FileInputStream is = new FileInputStream(fileName);
                in = new ObjectInputStream(is);
                // The filter is set before the first readObject, so it screens every class in the
                // stream, nested ones included. Anything outside the listed classes throws an
                // exception that is handled by the catch below.
                in.setObjectInputFilter(SAVED_EXAM_CLASSES);
                String examIdText = (String)in.readObject();
                String emailAddr = (String)in.readObject();
                // A non-numeric id makes parseInt throw NumberFormatException, which leads to the
                // corrupt-file message. A file saved for exam 3 while exam 5 is selected is
                // refused here.
                if (Integer.parseInt(examIdText) != getExamId()) {
                    JOptionPane.showMessageDialog(this, "Selected exam and reload exam do not match", "Exam Load Error", JOptionPane.ERROR_MESSAGE);
                    in.close();
                    is.close();
                    return false;
                }
                // The check ignores case, and setEmail then stores the file's spelling of the
                // address.
                if (emailAddr.equalsIgnoreCase(getEmail())) {
                    setExamId(Integer.parseInt(examIdText));
                    setEmail(emailAddr);
                    // Only this frame's fields are replaced; screens already built keep the old
                    // objects until a new one is created from the getters.
                    session = (ExamDatabase2)in.readObject();
                    examState = (QuestionSelector)in.readObject();
                } else {
                    JOptionPane.showMessageDialog(this, "User" + emailAddr + "cannot load exam. Exam owned by another user. ", "Exam Load Error", JOptionPane.ERROR_MESSAGE);
                    in.close();
                    is.close();
                    return false;
                }
                in.close();
                is.close();
                return true;
            } catch (Exception e) {
                System.out.println("Unable to load saved exam file: " + fileName + "\n\n");
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "Unable to open file. File may be corrupt ", "File Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            // Cancelling the chooser returns false, so onLoadExam leaves the screen as it was.
            if (ExamApp.debug) System.out.println("Open command cancelled by user.\n");
            return false;
        }
    }

    //getters/setters
    public void setBaseFont(Font value) {
        baseFont = value;
    }

    /**
     * baseFont and boldFont start as 12-point plain and bold; screens read them and callers can
     * replace them through these accessors.
     */
    public Font getBaseFont() {
        return baseFont;
    }

    public void setBoldFont(Font value) {
        boldFont = value;
    }

    public Font getBoldFont() {
        return boldFont;
    }

    public void setScreen(int value) {
        screen = value;
    }

    public int getScreen() {
        return screen;
    }

    public void setDisplayMode(int value) {
        displayMode = value;
    }

    public int getDisplayMode() {
        return displayMode;
    } 

    public void setPageSize(int value) {
        pageSize = value;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Disabling is unconditional, whereas enablePrint depends on an admin setting.
     */
    public void disablePrint() {
        printItem.setEnabled(false);
    }

    /**
     * Sets print from the review-mode flag of admin record 0 in a new AdminStore, so this call can
     * also leave the item disabled.
     */
    public void enablePrint() {
        printItem.setEnabled(new AdminStore().getAdmin(0).isReviewMode());
    }

    public void disableProfileAndLogout() {
        userProfileItem.setEnabled(false);
        logoutItem.setEnabled(false);
    }

    public void enableProfileAndLogout() {
        userProfileItem.setEnabled(true);
        logoutItem.setEnabled(true);
    }

    public void disableFont() {
        fontItem.setEnabled(false);
    }

    public void enableFont() {
        fontItem.setEnabled(true);
    }

    public void disableHistory() {
        examHistoryItem.setEnabled(false);
    }

    public void enableHistory() {
        examHistoryItem.setEnabled(true);
    }

    public void disableTips() {
        examTipsItem.setEnabled(false);
    }

    public void enableTips() {
        examTipsItem.setEnabled(true);
    }

    public void disableCancel() {
        cancelExamItem.setEnabled(false);
    }

    public void enableCancel() {
        cancelExamItem.setEnabled(true);
    }

    public void disableMain() {
        mainItem.setEnabled(false);
    }

    public void enableMain() {
        mainItem.setEnabled(true);
    }

    public void disableLoadExam() {
        loadExamItem.setEnabled(false);
    }

    public void enableLoadExam() {
        loadExamItem.setEnabled(true);
    }

    public void disableSave() {
        saveExamItem.setEnabled(false);
    }

    /**
     * Follows the show-hints flag of admin record 0, so this call may leave save disabled.
     */
    public void enableSave() {
        saveExamItem.setEnabled(new AdminStore().getAdmin(0).isShowHints());
    }

    /**
     * Returns the current session, which loadExam may have replaced since the frame was built.
     */
    public ExamDatabase2 getSession() {
        return session;
    }

    public void setSession(ExamDatabase2 value) {
        session = value;
    }

    public QuestionSelector getExamState() {
        return examState;
    }

    public void setExamState(QuestionSelector value) {
        examState = value;
    }

    /**
     * Static, so the index persists across screens; it is reset to 0 when the exam is cancelled or
     * left for the main menu.
     */
    public static void setQuestionIndex(int value) {
        questionIndex = value;
    }

    public static int getQuestionIndex() {
        return questionIndex;
    }

    /**
     * The exam id that onStartExam and onShowExamTips look up, and that loadExam requires a saved
     * file to match.
     */
    public static void setExamId(int value) {
        examId = value;
    }

    public static int getExamId() {
        return examId;
    }

    public static void setDifficulty(int value) {
        difficulty = value;
    }

    public static int getDifficulty() {
        return difficulty;
    }

    /**
     * Position of the current product in the product list, used by logout and by the auto-login
     * writers.
     */
    public static void setProductIndex(int value) {
        productIndex = value;
    }

    public static int getProductIndex() {
        return productIndex;
    }

    public static void setEmail(String value) {
        email = value;
    }

    public static String getEmail() {
        return email;
    }

    public static void setStatus(int value) {
        status = value;
    }

    public static int getStatus() {
        return status;
    }

    public void setLastActivity(long value) {
        lastActivity = value;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public HelpSet getHelpSet() {
        return helpSet;
    }

    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    public MouseListener getPopupListener() {
        return popupListener;
    }

    public JMenuItem getHideMenuBarItem() {
        return hideMenuBarItem;
    }

    public JMenuBar getMenuBarRef() {
        return menuBar;
    }

    /**
     * Review state: main on, history and tips off.
     */
    public void prepareReview() {
        enableMain();
        disableHistory();
        disableTips();
    }

    /**
     * End-of-exam state: print and save follow their admin flags, and history is enabled.
     */
    public void finishExam() {
        enablePrint();
        enableSave();
        enableHistory();
    }

    /**
     * Result state: tips on, load and cancel off.
     */
    public void updateResultMenus() {
        enableTips();
        disableLoadExam();
        disableCancel();
    }

    /**
     * Shows the menu bar again and resets the popup toggle to its hide label, keeping both in
     * step.
     */
    public void resetToolBar() {
        menuBar.setVisible(true);
        hideMenuBarItem.setText(bundle.getString("hidemenubar"));
    }

    /**
     * validate recomputes the layout first so repaint draws the updated components.
     */
    public void refreshStatus() {
        validate();
        repaint();
    }

    /**
     * Builds a right-click menu that repeats common menu bar actions with the same handlers. It
     * must run after setupHelp because its help listeners are built from helpBroker. Only four
     * items are kept in fields, the ones whose enabled state the listener copies from the menu
     * bar; the rest are locals.
     */
    private void createPopupMenu () {
        popupMenu = new JPopupMenu();

        //add items to menu
        popupProfileItem = new JMenuItem(bundle.getString("userprofile"), new ImageIcon(bundle.getString("gifuser16")));
        popupProfileItem.setMnemonic(KeyEvent.VK_U);
        popupProfileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, java.awt.event.InputEvent.CTRL_MASK));

        hideMenuBarItem = new JMenuItem(bundle.getString("hidemenubar"));
        hideMenuBarItem.setMnemonic(KeyEvent.VK_U);
        hideMenuBarItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
        // Created disabled; its label alternates between the hide and show texts in
        // onToggleMenuBar and resetToolBar.
        hideMenuBarItem.setEnabled(false);

        JMenuItem popupFontItem = new JMenuItem(bundle.getString("font"), new ImageIcon(bundle.getString("gifunderline16")));
        popupFontItem.setMnemonic(KeyEvent.VK_F);
        popupFontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));

        JMenuItem popupContentsItem = new JMenuItem(bundle.getString("contents"), new ImageIcon(""));
        popupContentsItem.setMnemonic(KeyEvent.VK_C);
        popupContentsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));

        JMenuItem popupScreenHelpItem = new JMenuItem(bundle.getString("screenhelp"), new ImageIcon(bundle.getString("gifhelp16")));
        popupScreenHelpItem.setMnemonic(KeyEvent.VK_S);
        popupScreenHelpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));

        JMenuItem popupFieldHelpItem = new JMenuItem(bundle.getString("fieldhelp"), new ImageIcon(bundle.getString("gifcontextualhelp16")));
        popupFieldHelpItem.setMnemonic(KeyEvent.VK_F);
        popupFieldHelpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));

        CSH.DisplayHelpFromSource showHelp = new CSH.DisplayHelpFromSource(helpBroker);
        popupScreenHelpItem.addActionListener(showHelp);
        popupContentsItem.addActionListener(showHelp);
        popupFieldHelpItem.addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));

        JMenuItem popupVisitWebItem = new JMenuItem(bundle.getString("visitjmerge"), new ImageIcon(bundle.getString("gifj")));
        popupVisitWebItem.setMnemonic(KeyEvent.VK_J);
        popupVisitWebItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, java.awt.event.InputEvent.CTRL_MASK));

        JMenuItem popupAboutItem = new JMenuItem(bundle.getString("about"),new ImageIcon(bundle.getString("gifabout16")));
        popupAboutItem.setMnemonic(KeyEvent.VK_A);
        popupAboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));

        popupLogoutItem = new JMenuItem(bundle.getString("logout"), new ImageIcon(""));
        popupLogoutItem.setMnemonic(KeyEvent.VK_L);
        popupLogoutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK));

        JMenuItem popupExitItem = new JMenuItem(bundle.getString("exitsim"), new ImageIcon(""));
        popupExitItem.setMnemonic(KeyEvent.VK_X);
        popupExitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));

        popupMainItem = new JMenuItem(bundle.getString("main"), new ImageIcon(bundle.getString("gifhome16")));
        popupMainItem.setMnemonic(KeyEvent.VK_N);
        popupMainItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));

        popupCancelItem = new JMenuItem(bundle.getString("cancelexam"), new ImageIcon(bundle.getString("gifdelete16")));
        popupCancelItem.setMnemonic(KeyEvent.VK_C);
        popupCancelItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));

        popupContentsItem.setFont(menuFont);
        popupScreenHelpItem.setFont(menuFont);
        popupFieldHelpItem.setFont(menuFont);
        popupMainItem.setFont(menuFont);
        popupCancelItem.setFont(menuFont);
        hideMenuBarItem.setFont(menuFont);
        popupProfileItem.setFont(menuFont);
        popupFontItem.setFont(menuFont);
        popupVisitWebItem.setFont(menuFont);
        popupAboutItem.setFont(menuFont);
        popupLogoutItem.setFont(menuFont);
        popupExitItem.setFont(menuFont);

        //add items to popup menu
        popupMenu.add(popupContentsItem);
        popupMenu.add(popupScreenHelpItem);
        popupMenu.add(popupFieldHelpItem);
        popupMenu.addSeparator();
        popupMenu.add(popupMainItem);
        popupMenu.add(popupCancelItem);
        popupMenu.addSeparator();
        popupMenu.add(hideMenuBarItem);
        popupMenu.addSeparator();
        popupMenu.add(popupProfileItem);
        popupMenu.addSeparator();
        popupMenu.add(popupFontItem);
        popupMenu.addSeparator();
        popupMenu.add(popupVisitWebItem);
        popupMenu.add(popupAboutItem);
        popupMenu.addSeparator();
        popupMenu.add(popupLogoutItem);
        popupMenu.add(popupExitItem);

        //attach handlers to popup menu items
        popupVisitWebItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onVisitWebsite(e);
            }
        });

        popupScreenHelpItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onScreenHelp(e);
            }
        });

        popupContentsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onContentsHelp(e);
            }
        });

        popupProfileItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onUserProfile(e);
            }
        });

        hideMenuBarItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onToggleMenuBar(e);
            }
        });

        popupFontItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onFont(e);
            }
        });

        popupCancelItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancelExam(e);
            }
        });

        popupMainItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onMainScreen(e);
            }
        });

        popupAboutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onAbout(e);
            }
        });

        popupLogoutItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLogout(e);
            }
        });

        popupExitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExit(e);
            }
        });

        // Attached here to the menu bar only; getPopupListener returns the same instance.
        popupListener = new PopupMouseListener(this);
        menuBar.addMouseListener(popupListener);
   }

    /**
     * A static nested class given the frame explicitly; being nested, it can read the frame's
     * private menu item fields.
     */
    static class PopupMouseListener extends MouseAdapter {
        private final ExamFrame frame;

        PopupMouseListener(ExamFrame frame) {
            this.frame = frame;
        }

        /**
         * Copies the enabled state of the four menu bar items to their popup counterparts before
         * the menu can appear, so those popup items match the menu bar.
         */
        public void mousePressed(MouseEvent e) {
            frame.popupMainItem.setEnabled(frame.mainItem.isEnabled());
            frame.popupCancelItem.setEnabled(frame.cancelExamItem.isEnabled());
            frame.popupProfileItem.setEnabled(frame.userProfileItem.isEnabled());
            frame.popupLogoutItem.setEnabled(frame.logoutItem.isEnabled());
            showPopupIfTriggered(e);
        }

        /**
         * The popup trigger arrives on press on some platforms and on release on others, so each
         * event is checked. The press always comes first, so the enabled state is already copied
         * when a release triggers.
         */
        public void mouseReleased(MouseEvent e) {
            showPopupIfTriggered(e);
        }

        public void mouseClicked(MouseEvent e) {
            showPopupIfTriggered(e);
        }

        /**
         * Shows the popup at the mouse point, in the coordinates of the component that received
         * the event.
         */
        private void showPopupIfTriggered(MouseEvent e) {
            if (e.isPopupTrigger()) {
                frame.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    //Installs the given look-and-feel; returns false and prints an error if it fails.
    protected boolean trySetLookAndFeel(String laf) {
       // UIManager.setLookAndFeel loads the class by name. A class missing on this platform, or
       // one that reports itself unsupported, throws, and both cases end in the catch.
       try {
           UIManager.setLookAndFeel(laf);
           return true;
       } catch (Exception e) {
           System.out.println("Error setting LAF: " + e);
           return false;
       }
    }
}
