/*
 * Loads a list of ExamState records from an encrypted file when constructed, then offers lookup,
 * removal and counting over that list. The constructor reads a secret key from a key file, builds
 * a Blowfish decrypting cipher from it, and unseals the vector stored in ./data/adm.edb. Every
 * other method reads or changes that in-memory vector.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class AdminStore implements Serializable {

    Vector admins;
    int adminCount;

    @SuppressWarnings("unchecked")
    public AdminStore() {
        ObjectInputStream ois;
        SealedObject sobj;
        SecretKey k = null;
        Cipher cipher = null;
        // load the Blowfish key used for the data files
        try {
            ois = new ObjectInputStream(new FileInputStream("l$c1.class"));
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
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, k);
        } catch( NoSuchPaddingException |NoSuchAlgorithmException| InvalidKeyException e){}
        // If opening, reading or unsealing the data file fails, the stack trace is printed and
        // admins stays null, so the later methods would throw NullPointerException.
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream("./data/adm.edb"));
            sobj = (SealedObject) in.readObject();
            admins = (Vector) sobj.getObject(cipher);
            adminCount = admins.size();
            if (ExamApp.debug) {
                System.out.println("num of admins in db= " + adminCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExamState getAdmin(int i) {
        return (ExamState) admins.elementAt(i);
    }

    /**
     * Linear scan that compares the name, ignoring case, with each element's getExamVersion value.
     * It returns the first match, or null when nothing matches or the vector is empty.
     */
    public ExamState findAdmin(String username) {
        for (int i = 0; i < admins.size(); i++) {
            ExamState admin = (ExamState) admins.elementAt(i);
            if (username.equalsIgnoreCase(admin.getExamVersion())) {
                return admin;
            }
        }
        return null;
    }

    /**
     * Changes only the in-memory vector and removes the first element equal to the argument.
     */
    public void removeAdmin(ExamState admin) {
        admins.removeElement(admin);
    }

    /**
     * Live size, which drops after removeAdmin, unlike getLoadedCount. For example, with 5 loaded
     * and one removed, this returns 4 and getLoadedCount returns 5.
     */
    public int getAdminCount() {
        return admins.size();
    }

    public int getLoadedCount() {
        return adminCount;
    }

}
