/*
 * Loads the product catalogue once, at construction. A key is read from the file l$c1.class, a
 * Blowfish cipher is set to decrypt with it, and the sealed Vector in ./data/prodlist.pdb is
 * decrypted into products. Lookups by index or by case-insensitive name then run on that in-memory
 * Vector, and the file is not read again.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class ProductList implements Serializable {
  File file;
  Vector products;
  int count;

/**
 * A missing or unreadable key file ends the whole program with System.exit(0). A failure while
 * loading the catalogue only prints a stack trace, leaving products null and count 0.
 */
public ProductList() {
    SecretKey secretKey = null;
    Cipher cipher = null;
    // Read in the key
    try {
        ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream("l$c1.class"));
        secretKey = (SecretKey) keyIn.readObject();
      keyIn.close();
    } catch (FileNotFoundException e) {
          System.out.println("l$c1.class File Not found.");
      System.exit(0);
    } catch (Exception e) {
      System.out.println("Error reading key.");
      System.exit(0);
    }
     try {
         cipher = Cipher.getInstance("Blowfish");
         cipher.init(Cipher.DECRYPT_MODE, secretKey);
     } catch (NoSuchPaddingException e) {
     } catch (NoSuchAlgorithmException e) {
     } catch (InvalidKeyException e) {
     }
     try {
         ObjectInputStream in = openSealedFile("./data/prodlist.pdb");
         SealedObject sealedProdlist = (SealedObject) in.readObject();
         products = (Vector) sealedProdlist.getObject(cipher);
         // count keeps the size at load time, while productCount() reads the live size of the
         // Vector.
         count = products.size();
         if (ExamApp.debug) System.out.println("num products in db= " + count);
     } catch (Exception e) {
            e.printStackTrace();
     }
}
public Settings getProduct(int i) {
  return (Settings) products.elementAt(i);
}

/**
 * Returns the first product whose name matches name ignoring case, or null if none does.
 */
public Settings findProduct(String name) {
    for (int i=0; i<products.size(); i++) {
      Settings product = (Settings) products.elementAt(i);
      if (name.equalsIgnoreCase(product.getName() )) {
      // our record found
      return product;
      }
    }
  return null;
}
public int productCount() {
    return products.size();
  }
public int getCount() {
  return count;
}

/**
 * The filter accepts javax.crypto.SealedObject and rejects every other class in this stream, so a
 * file holding anything else fails in readObject.
 */
private static ObjectInputStream openSealedFile(String path) throws IOException {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("javax.crypto.SealedObject;!*"));
    return in;
}
}
