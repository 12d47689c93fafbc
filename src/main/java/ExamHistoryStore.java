/*
 * Loads a Vector of QuestionRecord objects from an encrypted data file when it is built, then
 * answers lookups by index or by text. The constructor deserializes a SecretKey from a key file
 * and sets up a Blowfish cipher to decrypt with it. It then unseals a SealedObject read from
 * ./data/eh.edb into the histories field. Every accessor works on that in-memory Vector, so
 * results reflect removals made through removeHistory.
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

public class ExamHistoryStore implements Serializable 
{
	/**
	 * Starts empty and is replaced only when the data file is read and unsealed, so any failure in
	 * the last try block leaves zero records.
	 */
	Vector histories = new Vector();
	/**
	 * Size captured once at load time; unlike countHistories it does not drop when removeHistory
	 * is called.
	 */
	int historyCount;

	public ExamHistoryStore() 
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
            // Ends the JVM with status 0 when the key cannot be loaded, so later steps never run
            // without a key.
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

        // The relative path ./data/eh.edb resolves against the process working directory.
        try 
		{
			in = new ObjectInputStream(
					new FileInputStream("./data/eh.edb"));
			SealedObject sealedHistories = (SealedObject) in.readObject();
			histories = (Vector) sealedHistories.getObject(cipher);
			in.close();
			historyCount = histories.size();
            if (ExamApp.debug) System.out.println("num of ExamHistories in db= " +
                    historyCount);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/** Return an exam history by its index number. */
	public QuestionRecord getHistory(int i) 
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when i is negative or not below
		// the current size.
		return (QuestionRecord) histories.elementAt(i);
	}

	/** Remove an exam history by its index number. */
	public void removeHistory(int i) 
	{
		// Every later record shifts down one index, so indexes held from before the call may now
		// name a different record.
		histories.removeElementAt(i);
	}

	/** Find an exam history whose text matches, ignoring case. */
	public QuestionRecord findHistory(String s) 
	{
		for (int i = 0; i < histories.size(); i++) {
			QuestionRecord history = (QuestionRecord) histories.elementAt(i);

			// Returns the first match in list order; an empty store returns null, and a null s
			// throws only once a record is reached.
			if (s.equalsIgnoreCase(history.getText())) {
				return history;
			}
		}

		return null;
	}

	/** How many exam histories are stored? */
	public int countHistories() 
	{
		return histories.size();
	}
	public int getHistoryCount() {
		return historyCount;
	}
}
