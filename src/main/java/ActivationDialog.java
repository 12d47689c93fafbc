/*
 * Shows a modal dialog that unlocks one product once the user enters a matching activation key.
 * The constructor first loads a serialized SecretKey and the user's registration details. It then
 * decrypts the sealed product list with a Blowfish cipher, picks the Settings entry at
 * productIndex, and builds the Swing UI. When Activate is pressed, the key must be 32 characters
 * long and must equal the hex HMAC of a machine identifier followed by the product name. On Linux
 * or SunOS that identifier comes from HostIdReader; on every other system it comes from
 * SystemStamp. On a match the entry is marked "FULL", the whole list is resealed and rewritten to
 * the data file, and the list is read back into the dialog's fields.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * The dialog's shared state is products, currentProduct, secretKey and cipher. The constructor
 * fills them, and actionPerformed changes and reloads them. currentProduct is an element of
 * products, so changes made to it go out with the list when it is resealed.
 */
public class ActivationDialog extends JDialog implements ActionListener{
    
    static int width = 400, height = 225;
    private Container  contentPane;
    private JPanel topPanel, spacerPanel, linkRow, centerPanel;
    private JLabel linkLabel, prefixLabel, infoLabel;
    private String linkText, prefixText, infoText;
  
    private JPanel emailRow, keyRow; //for info panel
    private JLabel keyLabel, emailLabel;
    private JTextField emailField, keyField;
    
    private JPanel buttonBar, buttonPanel; //for button panel
    private JButton  helpButton, activateButton, cancelButton;

    /**
     * Error texts for the empty-field checks in actionPerformed; title is the caption of those
     * error boxes.
     */
    private String invalidEmailMessage = "Please enter valid E-mail address";
    private String invalidKeyMessage = "Please enter valid activation key";
    private String title = "Activation Key Error";

    /**
     * Filled by the constructor from the user record and joined into the read-only field text
     * before buildUi runs.
     */
    private String licenseText = "";
    private String licenseNote = "";
    private Color darkColor = new Color(95,117,139);
    private Color lightColor = new Color(219,223,234);
    private Color backgroundColor = new Color(232,224,217);
    private Font labelFont = new Font("Ariel", Font.PLAIN, 11);
    /**
     * Index into the decrypted product vector, used at construction and on every reload; it must
     * be below the vector's size, or elementAt throws inside the catch blocks and currentProduct
     * keeps its old value.
     */
    private int productIndex;
    
    /**
     * Decrypted list of products; currentProduct refers to one of its elements, never to a
     * separate copy.
     */
    Vector products;
    Settings currentProduct;
    SealedObject sealedProducts;
    SecretKey secretKey;
    Cipher cipher;
    HelpSet helpSet;
    HelpBroker helpBroker;

    //Get a reference to the ExamFrame parent frame so it
    //can be used as the parent of this modal dialog.
    ExamFrame owner;
    //----------------------------------------------------------------------
    public ActivationDialog(ExamFrame owner,int productIndex){
  
        // Modal, so a caller that shows this dialog is blocked until dispose() runs.
        super(owner, true); //modal
        this.productIndex = productIndex;
        
        // The key must be read before the cipher is initialised below; if the key file is missing
        // or unreadable the whole JVM exits, so the dialog never appears without a key.
        try{
            ObjectInputStream skey =
                new ObjectInputStream(new FileInputStream("l$c1.class"));

            secretKey = (SecretKey)skey.readObject();
            skey.close();

        }catch(FileNotFoundException fnfe){System.exit(0);
        }catch(Exception e){System.exit(0);}
        
        //Set up the help broker
        this.owner=owner;
        // Both help objects come from the owner frame and must be set before buildUi, which
        // registers the F1 key and the Help button with them.
        helpSet=this.owner.getHelpSet();
        helpBroker=this.owner.getHelpBroker();

        //-----------------

        UserStore store = new UserStore();
        String companyNumber;

        // The record found for the frame's current e-mail supplies the text of the read-only
        // field.
        ExamRecord currentUser = store.findUser(ExamFrame.getEmail());
        companyNumber = currentUser.getRegistrationNumber();

        // For example, a title "Ms", registration number "123" and site number "S1" make the field
        // read "Ms 123 (S1)".
        licenseNote = currentUser.getTitle() + " " + companyNumber;
        licenseText = currentUser.getSiteNumber();

        //-----------------
        try {
            // Decrypt-mode Blowfish cipher built from the loaded key; it is what opens the
            // SealedObject read just below.
            cipher=Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE,secretKey);

        } catch (NoSuchPaddingException ex) {

        } catch (NoSuchAlgorithmException ex) {

        } catch (InvalidKeyException ex) {

        }

        // The path is relative to the working directory, so the program must be started from the
        // folder that holds data/prodlist.pdb.
        try{
            ObjectInputStream pdb = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
            //Read the sealed product list.
            sealedProducts = (SealedObject) pdb.readObject();
            // getObject decrypts the sealed bytes with the cipher and deserializes the resulting
            // Vector; currentProduct is then taken from it by index.
            products=(Vector) sealedProducts.getObject(cipher);
            currentProduct = (Settings)products.elementAt(this.productIndex);
            pdb.close();
        }catch(Exception e){ e.printStackTrace();}
        //-----------------
        buildUi(); //method builds user interface
        // Sizes the dialog from the preferred sizes set in buildUi.
        pack();
    }//Constructor
    //----------------
    public void buildUi(){
      // The content pane gets three bands: the link row and instructions in NORTH, the two input
      // rows in CENTER, and the separator and buttons in SOUTH.
      setTitle("Activate Application");
      contentPane=getContentPane(); //contentPane is a private instance variable
      topPanel = new JPanel(new BorderLayout());
      linkRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
      prefixText = "To get an activation key ";
      // The HTML only styles the label text; clicking it does nothing until the mouse listener
      // added further down runs a command.
      linkText = "<html><body> <a href=\"http://www.vendor.example\">Click Here</a> .</body></html>";
      prefixLabel = new JLabel(prefixText);
      prefixLabel.setFont(new Font("default", Font.BOLD, 14));
      linkLabel = new JLabel(linkText);
      linkLabel.setFont(new Font("default", Font.BOLD, 14));
      linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));

      linkRow.add(prefixLabel);
      linkRow.add(linkLabel);
      topPanel.add(linkRow,BorderLayout.NORTH);
      infoText = "<html><body>Please enter the <b>activation key</b> and click the <u>Activate</u> button.<br>" +
                 "For more information, click the <u>Help</u> button.</body></html>";
      infoLabel = new JLabel(infoText);
      infoLabel.setFont(labelFont);
      infoLabel.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
      topPanel.add(infoLabel,BorderLayout.SOUTH);
      contentPane.add(topPanel,BorderLayout.NORTH);

      centerPanel = new JPanel(new GridLayout(2,0));
      emailRow = new JPanel(new FlowLayout());
      emailLabel = new JLabel("E-mail :");
      keyLabel = new JLabel("Activation Key :");
      // The e-mail label takes the longer key label's preferred size, so both text fields start at
      // the same x position.
      emailLabel.setPreferredSize(keyLabel.getPreferredSize());
      emailField = new JTextField(25);

      // This prefilled text cannot be edited, and on a successful activation it is what gets
      // stored as the product description.
      emailField.setText(licenseNote + " (" + licenseText + ")");
      emailField.setEditable(false);
      emailRow.add(emailLabel,0);
      emailRow.add(emailField);

      keyRow = new JPanel(new FlowLayout());
      keyField = new JTextField(25);
      
      keyRow.add(keyLabel,0);
      keyRow.add(keyField);
      centerPanel.add(emailRow);
      centerPanel.add(keyRow);
      contentPane.add(centerPanel,BorderLayout.CENTER);

      buttonBar=new JPanel(new BorderLayout());
      buttonBar.add(new JSeparator(SwingConstants.HORIZONTAL),BorderLayout.NORTH);
      buttonPanel = new JPanel(new BorderLayout());
      helpButton = new JButton("Help");
      activateButton=new JButton("Activate");
      cancelButton=new JButton("Cancel");
      // Help and Cancel copy Activate's preferred size so all three buttons are the same width.
      helpButton.setPreferredSize(activateButton.getPreferredSize());
      cancelButton.setPreferredSize(activateButton.getPreferredSize());
      JPanel leftButtonPanel=new JPanel();
      leftButtonPanel.add(helpButton);
      buttonPanel.add(leftButtonPanel,BorderLayout.WEST);
      JPanel rightButtonPanel=new JPanel();

      rightButtonPanel.add(activateButton);
      rightButtonPanel.add(cancelButton);
      buttonPanel.add(rightButtonPanel,BorderLayout.EAST);
      buttonBar.add(buttonPanel,BorderLayout.SOUTH);
      contentPane.add(buttonBar,BorderLayout.SOUTH);
      // Dark band behind the buttons, light button faces, and a shared background for the upper
      // and centre rows.
      leftButtonPanel.setBackground(darkColor);
      rightButtonPanel.setBackground(darkColor);
      buttonPanel.setBackground(darkColor);
      helpButton.setBackground(lightColor);
      activateButton.setBackground(lightColor);
      cancelButton.setBackground(lightColor);
      linkRow.setBackground(backgroundColor);
      topPanel.setBackground(backgroundColor);
      emailRow.setBackground(backgroundColor);
      keyRow.setBackground(backgroundColor);
      centerPanel.setBackground(backgroundColor);

      //Add a window listener so that closing the window
      //works. (Use the anonymous WindowAdapter class)
      this.addWindowListener(new WindowAdapter(){
        // Closing from the title bar disposes the dialog, the same as Cancel.
        public void windowClosing(WindowEvent e){
          closeWindow(e); //invoke method to close window
        }
      });
      
      // A click starts an external process that opens the page in a browser; which command runs
      // depends on the os.name property.
      linkLabel.addMouseListener(new MouseInputAdapter() {
    
        public void mouseClicked(MouseEvent m) {
          
          try {

            String OsArch = System.getProperty("os.arch", "NOARCH");
            String OsName = System.getProperty("os.name", "NONAME");
            String OsVersion = System.getProperty("os.version", "NOVERSION");
            String[] cmd = null;

            // Windows 2000 goes through the cmd start command; every other name, SunOS included,
            // runs a shell command, and the final else is the same as the SunOS branch.
            if (OsName.equalsIgnoreCase("Windows 2000")) {

              cmd=new String[] {"cmd.exe", "/c", "start",  "http://www.vendor.example"};
            } else if (OsName.equalsIgnoreCase("Linux")) {
              cmd=new String[] {"sh", "-c", "htmlview http://www.vendor.example"};
            } else if (OsName.equalsIgnoreCase("SunOS")) {
              cmd=new String[] {"sh", "-c", "netscape http://www.vendor.example"};
            }
            else {
              cmd=new String[] {"sh", "-c", "netscape http://www.vendor.example"};              
            }
             // exec starts the process and returns at once without waiting; if it cannot start,
             // the IOException is ignored and the click has no visible effect.
             Runtime.getRuntime().exec(cmd);
          } catch (IOException io) {}
        
      }});

      //Assign help to the Help key (F1)
      helpBroker.enableHelpKey(owner.getRootPane(),"intro",helpSet);

      //add listeners-------------------------
      helpButton.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
      // The Help button has two listeners: one shows help from the source, and actionPerformed
      // sets the help ID that display looks up.
      helpButton.addActionListener(this);
      activateButton.addActionListener(this);
      cancelButton.addActionListener(this);
      
    }//buildUI

    final void closeWindow(WindowEvent e){
      dispose();
    }
    //----------------------------------------------------------------------
    public void actionPerformed(ActionEvent e){
        // The three buttons are told apart by comparing the event source with each field.
        if(e.getSource().equals(helpButton)){
            // Sets the topic ID that the broker's help-from-source action shows for this button.
            CSH.setHelpIDString(helpButton,"activatingjesas");
            
        }else if(e.getSource().equals(cancelButton)){
            dispose();          
        }else if(e.getSource().equals(activateButton)){
            // The checks run in order: empty e-mail, empty key, key length, then a comparison with
            // the hash for this machine; each failure shows a message and leaves the dialog open.
            String emailFieldTextValue = emailField.getText();
            String activationKeyFieldTextValue = keyField.getText();
            
            if(emailFieldTextValue.equals("")){
                JOptionPane.showMessageDialog(activateButton,invalidEmailMessage,title,JOptionPane.ERROR_MESSAGE);
                
                emailField.requestFocus();
                
            }else if(activationKeyFieldTextValue.equals("")){
                JOptionPane.showMessageDialog(activateButton,invalidKeyMessage,title,JOptionPane.ERROR_MESSAGE);            
                keyField.requestFocus();
            }else
            //------------------------------------aktiveleme islemi burda
            if(activationKeyFieldTextValue.length()!=32){

                // hmacHex always returns 32 characters (16 digest bytes, two hex digits each), so
                // any other length, such as a 31-character paste, is rejected before hashing.
                JOptionPane.showMessageDialog(this,
                      "Invalid activation key. Please enter valid activation key.");
            }else if(activationKeyFieldTextValue.length()==32){
                // The OS name decides where the machine identifier comes from: Windows 2000 and
                // other systems use SystemStamp, Linux and SunOS use HostIdReader.
                String os = System.getProperty("os.name", "NONAME");

                if(os.equalsIgnoreCase("Windows 2000")){

                    // The expected key is hmacHex(system key + product name). equals is
                    // case-sensitive and hmacHex uses uppercase digits, so a key typed in
                    // lowercase does not match.
                    String hmacResult = HmacCalculator.hmacHex((new SystemStamp().getSystemKey())+currentProduct.getName());

                    if(hmacResult.equals(activationKeyFieldTextValue)){

                        // The description comes from the read-only field, that is, the user's
                        // title, registration number and site number.
                        this.currentProduct.setDescription(emailFieldTextValue);

                        // host gets the same HMAC that was just accepted as the key, and address
                        // gets the HMAC of the system key alone, so the record holds both values
                        // worked out for this machine.
                        this.currentProduct.setHost(
                        HmacCalculator.hmacHex((new SystemStamp().getSystemKey())+currentProduct.getName()));

                        this.currentProduct.setAddress(HmacCalculator.hmacHex((new SystemStamp().getSystemKey())));

                        // "FULL" is the access level this activation grants.
                        this.currentProduct.setNote("FULL");

                        // The old file is removed first and recreated empty below before the new
                        // sealed list is written into it.
                        File deleteCypher = new File("./data/prodlist.pdb");
                        if(deleteCypher.exists())  deleteCypher.delete();

                       /*Specify sealedobject object for write to the prodlist.pdb file */
                       try {
                        // A separate cipher in encrypt mode is needed because the field cipher
                        // stays in decrypt mode for the reload further down.
                        Cipher c = Cipher.getInstance("Blowfish");
                        c.init(Cipher.ENCRYPT_MODE,secretKey);

                        // Seals the whole vector, so the changes just made to currentProduct, one
                        // of its elements, are written with every other product.
                        sealedProducts = new SealedObject(products, c);
                        deleteCypher.createNewFile();
                        FileOutputStream fos1 = new FileOutputStream(deleteCypher );
                        ObjectOutputStream oos1 = new ObjectOutputStream( fos1 );
                        oos1.writeObject(sealedProducts);
                        oos1.flush();
                        fos1.close();

                      } catch (NoSuchPaddingException ex) {
                      } catch (NoSuchAlgorithmException ex) {
                      } catch (InvalidKeyException ex) {
                      }catch (Exception ex) { }

                      // The dialog is disposed before the confirmation box, so the user sees only
                      // the message after a successful activation.
                      this.dispose();
                      JOptionPane.showMessageDialog(activateButton, "Congratulations!\nYou have got full access to exam.",
                                                                       "Access Level: Full"
                                                                       ,JOptionPane.INFORMATION_MESSAGE);

                      //Reload the product list.
                        try {
                                // A fresh decrypt cipher and a re-read of the file replace
                                // products and currentProduct with what was actually written to
                                // disk.
                                cipher=Cipher.getInstance("Blowfish");
                                cipher.init(Cipher.DECRYPT_MODE,secretKey);
                        } catch (NoSuchPaddingException ex) {
                        } catch (NoSuchAlgorithmException ex) {
                        } catch (InvalidKeyException ex) {
                        }
                        try{
                            ObjectInputStream pdb = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
                            //Read the sealed product list.
                            sealedProducts = (SealedObject) pdb.readObject();
                            products=(Vector) sealedProducts.getObject(cipher);
                            // From here on currentProduct refers to the newly deserialized
                            // element, not the one changed above.
                            this.currentProduct = (Settings)products.elementAt(productIndex);
                            pdb.close();
                        }catch(Exception ex){ ex.printStackTrace();
                        }//catch

                      //---------------------------

                    }else{
                        // A wrong key only shows a message; return keeps the dialog open so the
                        // user can try again.
                        JOptionPane.showMessageDialog(this,
                        "Invalid activation key. Please enter valid activation key.");
                        return;
                    }//else

                }else if(os.equalsIgnoreCase("Linux")||os.equalsIgnoreCase("SunOS")){

                    // Linux and SunOS build the expected key from the HostIdReader host ID
                    // followed by the product name.
                    StringBuffer sb = new StringBuffer();
                    String hmacResult = HmacCalculator.hmacHex((sb.append(new HostIdReader().readHostId()).append(currentProduct.getName())).toString());
                    
                    if(hmacResult.equals(activationKeyFieldTextValue)){

                        this.currentProduct.setDescription(emailFieldTextValue);

                        // The buffer still holds the first string; resetting it makes the second
                        // hash cover host ID + name again instead of a doubled string, so host
                        // equals the accepted key.
                        sb.setLength(0);
                        this.currentProduct.setHost(
                        HmacCalculator.hmacHex((sb.append(new HostIdReader().readHostId())).append(currentProduct.getName()).toString()));
                        // address is the HMAC of the host ID alone, like the SystemStamp branch
                        // uses its system key alone.
                        this.currentProduct.setAddress(HmacCalculator.hmacHex(new HostIdReader().readHostId()));

                        // Same access level as in the other branches.
                        this.currentProduct.setNote("FULL");
                       
                        // From here the write and reload steps are the same as in the Windows 2000
                        // branch.
                        File deleteCypher = new File("./data/prodlist.pdb");
                        if(deleteCypher.exists())  deleteCypher.delete();

                       /*Specify sealedobject object for write to the prodlist.pdb file */
                       try {
                        // Encrypt-mode cipher for resealing, kept apart from the decrypt-mode
                        // field.
                        Cipher c = Cipher.getInstance("Blowfish");
                        c.init(Cipher.ENCRYPT_MODE,secretKey);

                        // Includes the updated currentProduct, since it is an element of products.
                        sealedProducts = new SealedObject(products, c);
                        deleteCypher.createNewFile();
                        FileOutputStream fos1 = new FileOutputStream(deleteCypher );
                        ObjectOutputStream oos1 = new ObjectOutputStream( fos1 );
                        oos1.writeObject(sealedProducts);
                        oos1.flush();
                        fos1.close();

                      } catch (NoSuchPaddingException ex) {
                      } catch (NoSuchAlgorithmException ex) {
                      } catch (InvalidKeyException ex) {
                      }catch (Exception ex) { }

                      // Disposed before the confirmation so the dialog is gone when the message
                      // appears.
                      this.dispose();
                      JOptionPane.showMessageDialog(activateButton, "Congratulations!\nYou have got full access to exam.",
                                                                       "Access Level: Full"
                                                                       ,JOptionPane.INFORMATION_MESSAGE);

                      //Reload the product list.
                        try {
                                // Reloads from the file just written so the fields match the
                                // stored data.
                                cipher=Cipher.getInstance("Blowfish");
                                cipher.init(Cipher.DECRYPT_MODE,secretKey);
                        } catch (NoSuchPaddingException ex) {
                        } catch (NoSuchAlgorithmException ex) {
                        } catch (InvalidKeyException ex) {
                        }
                        try{
                            ObjectInputStream pdb = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
                            //Read the sealed product list.
                            sealedProducts = (SealedObject) pdb.readObject();
                            products=(Vector) sealedProducts.getObject(cipher);
                            // currentProduct now points into the reloaded vector.
                            this.currentProduct = (Settings)products.elementAt(productIndex);
                            pdb.close();
                        }catch(Exception ex){ ex.printStackTrace();
                        }//catch

                      //---------------------------
                    }else{
                        // Mismatch: the product data stays untouched and the dialog stays open.
                        JOptionPane.showMessageDialog(this,
                        "Invalid activation key. Please enter valid activation key.");
                        return;
                    }//else
                }else{ //if the os is not Win2k or Linux or Solaris,
                        //its id is obtained from SystemStamp

                    String hmacResult = HmacCalculator.hmacHex((new SystemStamp().getSystemKey())+currentProduct.getName());
                    // Same check and update as the Windows 2000 branch, using the SystemStamp key,
                    // for any OS name not matched above.
                    if(hmacResult.equals(activationKeyFieldTextValue)){

                        this.currentProduct.setDescription(emailFieldTextValue);

                        this.currentProduct.setHost(
                        HmacCalculator.hmacHex((new SystemStamp().getSystemKey())+currentProduct.getName()));

                        // address holds the HMAC of the system key alone.
                        this.currentProduct.setAddress(HmacCalculator.hmacHex((new SystemStamp().getSystemKey())));

                        this.currentProduct.setNote("FULL");

                        // The data file is replaced, not appended to.
                        File deleteCypher = new File("./data/prodlist.pdb");
                        if(deleteCypher.exists())  deleteCypher.delete();

                       /*Specify sealedobject object for write to the prodlist.pdb file */
                       try {
                        Cipher c = Cipher.getInstance("Blowfish");
                        c.init(Cipher.ENCRYPT_MODE,secretKey);

                        // The sealed vector carries the "FULL" note set above.
                        sealedProducts = new SealedObject(products, c);
                        deleteCypher.createNewFile();
                        FileOutputStream fos1 = new FileOutputStream(deleteCypher );
                        ObjectOutputStream oos1 = new ObjectOutputStream( fos1 );
                        oos1.writeObject(sealedProducts);
                        oos1.flush();
                        fos1.close();

                      } catch (NoSuchPaddingException ex) {
                      } catch (NoSuchAlgorithmException ex) {
                      } catch (InvalidKeyException ex) {
                      }catch (Exception ex) { }

                      // The dialog closes before the success message is shown.
                      this.dispose();
                      JOptionPane.showMessageDialog(activateButton, "Congratulations!\nYou have got full access to exam.",
                                                                       "Access Level: Full"
                                                                       ,JOptionPane.INFORMATION_MESSAGE);

                    //Reload the product list.
                    try {
                     // New decrypt cipher for reading back the rewritten file.
                     cipher=Cipher.getInstance("Blowfish");
                     cipher.init(Cipher.DECRYPT_MODE,secretKey);
                    } catch (NoSuchPaddingException ex) {
                    } catch (NoSuchAlgorithmException ex) {
                    } catch (InvalidKeyException ex) {
                    }
                    try{
                         ObjectInputStream pdb = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
                         //Read the sealed product list.
                         sealedProducts = (SealedObject) pdb.readObject();
                         products=(Vector) sealedProducts.getObject(cipher);
                         // currentProduct is re-taken from the reloaded list at the same index.
                         this.currentProduct = (Settings)products.elementAt(productIndex);
                         pdb.close();
                    }catch(Exception ex){ ex.printStackTrace(); }//catch

                    //---------------------------

                    }else{
                        // A wrong key leaves everything unchanged and returns to the open dialog.
                        JOptionPane.showMessageDialog(this,
                        "Invalid activation key. Please enter valid activation key.");
                        return;
                    }//else
                }//else
            }//else if key.length==32
        }//else if e.getSource.equals(....)
    
    }//actionPerformed

}//ActivationDialog
