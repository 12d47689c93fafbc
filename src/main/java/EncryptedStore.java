/*
 * Keeps a user list and an exam-history list in files under ./data, each file holding one
 * serialized SealedObject that wraps a whole Vector encrypted with a Blowfish key. The constructor
 * reads the key once from disk and must succeed before any method is used, because every cipher is
 * initialised with that key. Each changing method follows the same cycle: build a decrypting
 * cipher, read and unseal the current file, change the Vector in memory, then seal it with a new
 * encrypting cipher and overwrite the file. A missing or unreadable key file ends the process.
 */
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

public class EncryptedStore
{
	/**
	 * Holds the list last read or written by addUser or removeUser; it starts empty, so when the
	 * file cannot be read a method works on whatever this field already holds.
	 */
	Vector users = new Vector();
	/**
	 * Read buffer shared by both files: user records and exam histories are each unsealed through
	 * it.
	 */
	SealedObject sealedUsers;
	/**
	 * Used both to decrypt and to encrypt, so every file read here must have been sealed with this
	 * same key.
	 */
	SecretKey secretKey;
	Cipher cipher;

	public EncryptedStore()
	{
		try
  	{
    	// The key is expected as a serialized SecretKey object in the working directory.
    	ObjectInputStream secretKeyStream = new ObjectInputStream
                                            (new FileInputStream("l$c1.class"));
    	secretKey = (SecretKey)secretKeyStream.readObject();
    	secretKeyStream.close();
  	}
  	catch (FileNotFoundException fnfe)
  	{
    	System.out.println("l$c1.class File Not found.");
			System.exit(0);
  	}
  	catch (Exception e)
  	{
    	System.out.println("Error reading key.");
			System.exit(0);
  	}
	}


	/**
	 * Appends userValue to the stored list and rewrites ./data/user.edb with the whole result.
	 */
	public void addUser(ExamRecord userValue)
	{
		try
		{
			// A new cipher is built on each call; if building or initialising it throws, the error
			// is ignored and the field keeps its earlier value, so the unseal below fails and
			// users is left as it was.
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}

		try
		{
			// Any failure to open, read or unseal, such as no file before the first add, is
			// ignored, so the new record is appended to the list already in memory.
			ObjectInputStream decryptedIn = new ObjectInputStream
																			(new FileInputStream
																				("./data/user.edb"));
			sealedUsers = (SealedObject)decryptedIn.readObject();
			users = (Vector)sealedUsers.getObject(cipher);
		}
		catch (Exception e) {}

		int numUsers = users.size();
		if (ExamApp.debug) System.out.println("num of users in db= "+numUsers);
		// No duplicate check: adding the same record twice stores it twice.
		users.addElement(userValue);

		File db = new File("./data/user.edb");
		try
		{
			Cipher encrypter=Cipher.getInstance("Blowfish");
			encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
			// The whole Vector is serialized and encrypted as one object, so each save replaces
			// the entire file rather than appending to it.
			SealedObject	encryptedUsers = new SealedObject(users, encrypter);
			// createNewFile only makes an empty file if none exists; the stream below truncates
			// and rewrites it either way, and if ./data is absent the IOException is caught and
			// nothing is written.
			db.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(db);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(encryptedUsers);
			out.flush();
			fileOut.close();
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}
		catch (Exception e) { }
		if (ExamApp.debug)
		{
			System.out.println(users);
			System.out.println("NUMBER OF USERS..."+users.size());
		}
	}

	/**
	 * Removes the stored user whose site number matches userValue's, then rewrites
	 * ./data/user.edb.
	 */
	public void removeUser(ExamRecord userValue)
	{
		try
		{
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}

		try
		{
			ObjectInputStream decryptedIn = new ObjectInputStream
																			(new FileInputStream
																				("./data/user.edb"));
			sealedUsers = (SealedObject)decryptedIn.readObject();
			users = (Vector)sealedUsers.getObject(cipher);
		}
		catch (Exception e) {}

		int numUsers = users.size();
		if (ExamApp.debug) System.out.println("num of users in db= "+numUsers);
		ExamRecord account;
		for (int i=0; i<users.size(); i++)
		{
			account = (ExamRecord)users.elementAt(i);
			// Matched by site number, ignoring case, and only the first match is removed: with
			// "AB12" and "ab12" stored, removing "Ab12" drops just "AB12".
			if (account.getSiteNumber().equalsIgnoreCase(userValue.getSiteNumber()))
			{
				// The break right after removal means the index shift caused by removeElement is
				// never reached.
				users.removeElement(account);
				break;
			}
		}

		File db = new File("./data/user.edb");
		try
		{
			Cipher encrypter=Cipher.getInstance("Blowfish");
			encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
			SealedObject	encryptedUsers = new SealedObject(users, encrypter);
			db.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(db);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(encryptedUsers);
			out.flush();
			fileOut.close();
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}
		catch (Exception e) { }
		if (ExamApp.debug) System.out.println("NUMBER OF USERS..."+users.size());
	}

	/**
	 * Works on ./data/eh.edb, a separate file sealed with the same key, and removes every history
	 * linked to the user's site number.
	 */
	public void removeExamHistories(ExamRecord userValue)
	{
		try
		{
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}
		// Starts empty, so when eh.edb cannot be read or unsealed, an empty list is sealed and
		// written in its place.
		Vector histories = new Vector();
		try
		{
			ObjectInputStream decryptedIn = new ObjectInputStream
																			(new FileInputStream
																				("./data/eh.edb"));
			sealedUsers = (SealedObject)decryptedIn.readObject();
			histories = (Vector)sealedUsers.getObject(cipher);
		}
		catch (Exception e) {}

		int numHistories = histories.size();
		if (ExamApp.debug)
			System.out.println("num of exam histories in db= "+numHistories);
		QuestionRecord history;
		int count=0;
		for (int i=0; i<histories.size(); i++)
		{
			history = (QuestionRecord)histories.elementAt(i);
			// A history is tied to a user by comparing its text with the user's site number,
			// ignoring case; all matches are removed, not just the first.
			if (history.getText().equalsIgnoreCase(userValue.getSiteNumber()))
			{
				histories.removeElement(history);
				// the next entry has moved into this slot
				i--;
				// count advances only inside this print, so it numbers deleted entries only when
				// debug is on.
				if (ExamApp.debug)
					System.out.println("exam history "+count++ +" deleted");
			}
		}

		File db = new File("./data/eh.edb");
		try
		{
			Cipher encrypter=Cipher.getInstance("Blowfish");
			encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
			SealedObject	encryptedHistories = new SealedObject(histories, encrypter);
			db.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(db);
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(encryptedHistories);
			out.flush();
			fileOut.close();
		}
		catch (NoSuchPaddingException nspe) { }
		catch (NoSuchAlgorithmException nsae) { }
		catch (InvalidKeyException ike) {	}
		catch (Exception e) { }
		if (ExamApp.debug)
			System.out.println("NUMBER OF HISTORIES..."+histories.size());
	}

	/**
	 * Prints only the site number, labelled as an email ID, plus a fixed mask; no password is
	 * read, and nothing is printed unless debug is on.
	 */
	public void logCredentials(ExamRecord credentials)
	{
		if (ExamApp.debug)
		{
			System.out.println("Email ID = "+credentials.getSiteNumber());
			System.out.println("Password= ********");
		}
	}
}
