/*
 * Loads a Vector of ExamRecord objects from ./data/user.edb in the same way the exam history store
 * loads its data. A SecretKey is deserialized from the shared key file and used to set up a
 * Blowfish cipher to decrypt with, and the SealedObject from the data file is then unsealed into
 * users. The login panel builds a new instance for each attempt and walks it by index with
 * countUsers and getUser.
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

public class UserStore implements Serializable 
{
	/**
	 * Stays the empty initial Vector when reading or unsealing fails, since that catch only prints
	 * the stack trace.
	 */
	Vector users = new Vector();
	/**
	 * Count taken once at load; countUsers returns the live size after any removeUser call.
	 */
	int userCount;

	public UserStore() 
   {
		ObjectInputStream in = null;
      SecretKey key = null;
      Cipher cipher = null;      
                  
      /** read the key */
	   try
      {
         in = new ObjectInputStream( new FileInputStream("l$c1.class"));
         key = (SecretKey) in.readObject();
         in.close();
      }
	   catch (FileNotFoundException fe)
      {
         System.out.println("l$c1.class File Not found.");
         // A missing key file ends the JVM with status 0 before the user file is opened.
         System.exit(0);
      }
      catch (Exception e)
      {
         System.out.println("Error reading key.");
         System.exit(0);
      }

      try
      {
      	/** initialize a cipher */
         cipher = Cipher.getInstance("Blowfish");
         cipher.init(Cipher.DECRYPT_MODE, key);
      }
      catch (NoSuchPaddingException e)
      {        	
      }
      catch (NoSuchAlgorithmException e)
      {   
      }
      catch (InvalidKeyException e)
      {
      }

      try 
		{
			in = new ObjectInputStream(new FileInputStream("./data/user.edb"));
			SealedObject sealedUsers = (SealedObject) in.readObject();
			users = (Vector) sealedUsers.getObject(cipher);
			in.close();

			userCount = users.size();
            if (ExamApp.debug) System.out.println("num of users in db= " + userCount);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

   /** Return an ExamRecord by its index number. */
	public ExamRecord getUser(int i) 
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
		return (ExamRecord) users.elementAt(i);
	}

	/** Remove the given ExamRecord. */
	public void removeUser(ExamRecord user) 
	{
		// Removes the first element equal to user according to equals; a record not in the store
		// leaves the Vector unchanged.
		users.removeElement(user);
	}

	/** Find an ExamRecord whose site number matches, ignoring case. */
	public ExamRecord findUser(String s) 
	{
		for (int i = 0; i < users.size(); i++) {
			ExamRecord user = (ExamRecord) users.elementAt(i);

			// Case-insensitive match on getSiteNumber where the first hit wins, whereas the login
			// loop compares the same value with case-sensitive equals.
			if (s.equalsIgnoreCase(user.getSiteNumber())) {
				return user;
			}
		}

		return null;
	}

	/** How many ExamRecords are stored? */
	public int countUsers() 
	{
		return users.size();
	}

	public int getUserCount() 
	{
		return userCount;
	}
}
