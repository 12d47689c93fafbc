/*
 * Shows a license agreement window with Accept and Deny buttons, loading the text from
 * html/License.html in the working directory. Deny, or closing the window, ends the process.
 * Accept disposes the window and decrypts the product list in ./data/prodlist.pdb with a Blowfish
 * key read from a key file. It sets the count of the entry at index to 1, seals the list again
 * with the same key, writes it back, and then opens the exam simulator with the three objects
 * given to the constructor.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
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
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class LicenseDialog extends JFrame implements ActionListener {

    static int width = 600;
    static int height = 400;

    private Container contentPane;
    private JPanel spacerPanel;
    private JPanel centerPanel;
    private JPanel buttonPanel;
    private JPanel buttonRow;
    private JLabel headerLabel;
    private JLabel footerLabel;
    private JButton acceptButton;
    private JButton denyButton;
    private JEditorPane licensePane;
    private JScrollPane licenseScroll;
    private String licenseUrl;
    private String headerText;
    private String footerText;
    /**
     * backgroundColor fills the content pane, the center panel and the 7-pixel borders; panelColor
     * fills the button row; buttonColor fills both buttons.
     */
    private Color panelColor = new Color(95, 117, 139);
    private Color buttonColor = new Color(219, 223, 234);
    private Color backgroundColor = new Color(232, 224, 217);
    private Color accentColor = new Color(143, 161, 179);
    ProductList user;
    ExamDatabase2 store;
    QuestionSelector context;
    /**
     * Position in the decrypted product list whose count is set on accept. The constructor sets it
     * to 0, so the first entry is the one updated.
     */
    private int index;
    private int x = 0;
    /**
     * The key is read on accept and used both to decrypt the product list and to encrypt it again.
     */
    SealedObject so;
    SecretKey k;
    Cipher rsaCipher;

    @SuppressWarnings("LeakingThisInConstructor")
    public LicenseDialog(ProductList uu, ExamDatabase2 ss, QuestionSelector qs) {
        index = 0;
        user = uu;
        store = ss;
        context = qs;
        initUi();
        pack();
    }

    public void initUi() {
        setIconImage(Toolkit.getDefaultToolkit().getImage("./images/j.gif"));
        setTitle("Examware License");
        contentPane = getContentPane();

        headerText = "<html><body>Please Read the Following License agreement."
                + " Please scroll down the page to see the rest of the agreement</body></html>";
        headerLabel = new JLabel(headerText, SwingConstants.CENTER);
        headerLabel.setBorder(new javax.swing.border.LineBorder(backgroundColor, 7));
        contentPane.add(headerLabel, BorderLayout.NORTH);

        centerPanel = new JPanel(new BorderLayout());

        // Builds a URL of the form file:<working dir><separator>html/License.html, so the license
        // is found relative to the start directory; for example, a working directory of /opt/app
        // gives file:/opt/app/html/License.html. A failed load only prints the trace and leaves
        // the pane empty.
        licenseUrl = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + "html/" + "License.html";
        licensePane = new JEditorPane();
        licensePane.setEditable(false);
        try {
            licensePane.setPage(licenseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        licenseScroll = new JScrollPane(licensePane);
        licenseScroll.setBorder(new javax.swing.border.LineBorder(backgroundColor, 7));
        centerPanel.add(licenseScroll, BorderLayout.CENTER);

        footerText = "<html><body>Do you accept all the terms of the preceding License Agreement?"
                + " If you choose <b>DENY</b>, the simulator will exit. To use it you must accept this agreement</body></html>";
        footerLabel = new JLabel(footerText, SwingConstants.CENTER);
        footerLabel.setBorder(new javax.swing.border.LineBorder(backgroundColor, 7));
        centerPanel.add(footerLabel, BorderLayout.SOUTH);
        contentPane.add(centerPanel, BorderLayout.CENTER);

        buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);

        buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        acceptButton = new JButton("Accept");
        denyButton = new JButton("Deny");
        // Deny takes the preferred size of Accept so both buttons show at the same width in the
        // right-aligned row.
        denyButton.setPreferredSize(acceptButton.getPreferredSize());
        buttonRow.add(acceptButton);
        buttonRow.add(denyButton);
        buttonPanel.add(buttonRow, BorderLayout.SOUTH);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPane.setBackground(backgroundColor);
        centerPanel.setBackground(backgroundColor);
        buttonRow.setBackground(panelColor);
        acceptButton.setBackground(buttonColor);
        denyButton.setBackground(buttonColor);

        // Closing the window counts as declining and ends the process, just like Deny.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitOnClose(e);
            }
        });

        acceptButton.addActionListener(this);
        denyButton.addActionListener(this);
    }

    /**
     * Both buttons share this listener, so the event source decides the action; any other source
     * does nothing.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(denyButton)) {
            System.exit(0);
        } else {
            if (ae.getSource().equals(acceptButton)) {
                // The window is disposed before the file work, so everything that follows runs
                // with the dialog already gone.
                this.dispose();

                // load the Blowfish key used for the data files
                try {
                    ObjectInputStream ois = new ObjectInputStream(new FileInputStream("l$c1.class"));
                    k = (SecretKey) ois.readObject();
                    ois.close();
                } catch (FileNotFoundException fnfe) {
                    System.out.println("l$c1.class File Not found.");
                    System.exit(0);
                } catch (Exception e) {
                    System.out.println("Error reading key.");
                    System.exit(0);
                }
                try {
                    rsaCipher = Cipher.getInstance("Blowfish");
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    rsaCipher.init(2, k);
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
                }

                Vector prodList = null;
                // Reads the sealed vector, decrypts it and marks the entry at index with a count
                // of 1. Any failure is ignored, and prodList stays null if reading or unsealing
                // failed.
                try {
                    ObjectInputStream ois = new ObjectInputStream(new FileInputStream("./data/" + "prodlist.pdb"));
                    so = (SealedObject) ois.readObject();
                    prodList = (Vector) so.getObject(rsaCipher);
                    ((Settings) prodList.elementAt(index)).setCount(1);
                } catch (Exception e) {
                }

                // rewrite the product list, encrypted again
                File f = new File("./data/" + "prodlist.pdb");
                // The old file is removed before the newly sealed copy is written under the same
                // name.
                if (f.exists()) {
                    f.delete();
                }
                try {
                    Cipher cc = Cipher.getInstance("Blowfish");
                    // Mode 1 is Cipher.ENCRYPT_MODE. A separate cipher is created because
                    // rsaCipher is already set up for decrypting.
                    cc.init(1, k);

                    // Sealing serializes prodList and encrypts the bytes, so the file holds a
                    // single SealedObject that the decrypt step above can read back. Errors while
                    // writing are ignored.
                    SealedObject sealed = new SealedObject(prodList, cc);
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(sealed);
                    oos.flush();
                    fos.close();
                } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
                } catch (Exception e) {}
                // The simulator opens after the rewrite whether or not the rewrite succeeded.
                openSimulator();
            }
        }
    }

    /**
     * Centers a 750 by 535 frame on the screen. On a 1920 by 1080 screen the top-left corner lands
     * at (960-375, 540-267) = (585, 273), since 535/2 rounds down to 267.
     */
    public void openSimulator() {
        int width = 750;
        int height = 535;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        ExamFrame objExamFrame = new ExamFrame( user, store, context);
        objExamFrame.setTitle("Examware Exam Simulator");
        objExamFrame.setBounds(screen.width / 2 - width / 2, screen.height / 2 - height / 2, width, height);
        objExamFrame.setVisible(true);
    }

    final void exitOnClose(WindowEvent e) {
        System.exit(0);
    }
}
