/*
 * Stores exam definitions in a single file as one Blowfish-encrypted SealedObject that wraps a
 * Vector of ExamDefinition objects. The constructor loads the SecretKey once, and every later
 * method uses it. Each mutating method follows the same cycle: it builds a decrypting cipher,
 * reads and unseals the whole vector, changes it in memory, then seals it with a fresh encrypting
 * cipher and overwrites the file. Records are located by a case-insensitive match on getTopic().
 * The shared fields exams, sealedExams and cipher are overwritten by whichever method ran last.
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

public class ExamDatabase {
    
    /**
     * The decrypted list of ExamDefinition objects. addExam and removeExam replace it with the
     * file's contents before changing it, while resetExam and updateExamSettings work on a local
     * list instead.
     */
    Vector exams;
    /**
     * A relative path, so it is resolved against the working directory. createNewFile does not
     * create missing parent folders, so the data directory must already exist before the first
     * write.
     */
    String dbPath = "./data/exam.edb";
    SealedObject sealedExams;
    /**
     * Read once in the constructor and used for both sealing and unsealing, so the file can only
     * be read back with the same key.
     */
    SecretKey key;
    /**
     * Set to DECRYPT_MODE by each reading method just before unsealing. Writes use a separate
     * local cipher because a Cipher holds one mode at a time.
     */
    Cipher cipher;

    /**
     * Deserializes a SecretKey from a file in the working directory. If the file is missing or
     * cannot be read as a key, it prints a message and ends the JVM with status 0, so no instance
     * exists without a key.
     */
    public ExamDatabase()   {

	exams = new Vector();

	try{
		ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream("l$c1.class"));
		key = (SecretKey)keyIn.readObject();
		keyIn.close();
		
	    } catch (FileNotFoundException e)   {
    		System.out.println("l$c1.class File Not found.");
		System.exit(0);
	    }catch (Exception ie){
   		System.out.println("Error reading key.");
		System.exit(0);
    	    }      
	
    } 

    /**
     * Appends ed to the stored list. If the file is absent, it writes a new list; otherwise it
     * reads the stored list first so the new exam is added to what is already on disk.
     */
    public void addExam(ExamDefinition ed)   {

	try {

	    File examFile = new File(dbPath);
	    
	    if (!examFile.exists())  {
		try {			
		    Cipher encrypter = Cipher.getInstance("Blowfish");
		    // initialize the cipher with the key.
		    encrypter.init(Cipher.ENCRYPT_MODE, key);
		    
		    examFile.createNewFile();

		    // The in-memory vector may already hold entries from earlier calls on this instance,
		    // and those entries are written out too.
		    exams.addElement(ed);
		    sealedExams = new SealedObject(exams, encrypter);

		    FileOutputStream fos = new FileOutputStream(examFile);
		    ObjectOutputStream oos = new ObjectOutputStream(fos);
		    oos.writeObject(sealedExams);
		 
		    oos.flush();
		    fos.close();

		}   catch (NoSuchPaddingException ne)  {

		}  catch (NoSuchAlgorithmException ae) {

		}  catch (InvalidKeyException ike) {

		}		

 
 } else {  // db does exist - so read from db and add exam to vector and insert them back into db
     
     // Read in db - as sealed object
     try {
	 cipher = Cipher.getInstance("Blowfish");

	 // initialize the cipher with the key.
	 cipher.init(Cipher.DECRYPT_MODE, key);
	 
     }      catch (NoSuchPaddingException ne)  {

     }  catch (NoSuchAlgorithmException ae) {

     }  catch (InvalidKeyException ike) {
     }  	 	    
     try   {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(dbPath));

		sealedExams = (SealedObject)in.readObject();

		// getObject decrypts and then deserializes. If any step of the read fails, the exception
		// is dropped and the vector already in memory is the one extended and written back.
		exams = (Vector)sealedExams.getObject(cipher);

	    } catch (Exception ioe) {}
	    
	    int vectorSize = exams.size();
	    System.out.println("num of exams in db= "+vectorSize);

	try {	    

	    Cipher encrypter = Cipher.getInstance("Blowfish");
	    // initialize the cipher with the key.
	    encrypter.init(Cipher.ENCRYPT_MODE, key);
    

	    // The file exists in this branch, so createNewFile returns false. FileOutputStream
	    // truncates the file, leaving only the newly sealed vector in it.
	    examFile.createNewFile();
	    exams.addElement(ed);
	    sealedExams = new SealedObject(exams, encrypter);
	 
	    FileOutputStream fos = new FileOutputStream(examFile);
	    ObjectOutputStream oos = new ObjectOutputStream(fos);
	    oos.writeObject(sealedExams);
		 
	    oos.flush();
	    fos.close();
		
	}   catch (NoSuchPaddingException ne)  {

	}  catch (NoSuchAlgorithmException ae) {

	}  catch (InvalidKeyException ike) {

	  }	      
		
 } //end else - (when exist)
	    
	}   catch (Exception e)  {

	    e.printStackTrace();

	}
	    // Runs on both branches and also after a caught exception, printing the vector's toString
	    // and its size.
	    System.out.println(exams);
	    System.out.println("NUMBER OF EXAMS..."+exams.size());


    } //end addExam


    /**
     * Removes the first stored exam whose topic matches ed's topic, then reseals and rewrites the
     * whole list.
     */
    public void removeExam(ExamDefinition ed)  {
     
     // Read in db - as sealed object
     try {
	 cipher = Cipher.getInstance("Blowfish");

	 // initialize the cipher with the key.
	 cipher.init(Cipher.DECRYPT_MODE, key);
	 
     }      catch (NoSuchPaddingException ne)  {

     }  catch (NoSuchAlgorithmException ae) {

     }  catch (InvalidKeyException ike) {
     }  	 	    
     try   {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(dbPath));

		sealedExams = (SealedObject)in.readObject();

		exams = (Vector)sealedExams.getObject(cipher);

	    } catch (Exception ioe) {}
	    
	    int vectorSize = exams.size();
	    System.out.println("num of exams in db= "+vectorSize);

 for (int i=0; i<exams.size(); i++)   {

     ExamDefinition exam = (ExamDefinition)exams.elementAt(i);

     // The comparison ignores case, so a stored topic "ABC" matches a requested "abc".
     if (exam.getTopic().equalsIgnoreCase(ed.getTopic()))    {

	 exams.removeElement(exam);

	 // Stopping right after removal limits the change to one record and avoids walking indices
	 // that shifted when the element was taken out.
	 break;
     }


 }

 System.out.println("NUMBER OF EXAMS..."+exams.size());


File examFile = new File(dbPath);
		
try {	   

    Cipher encrypter = Cipher.getInstance("Blowfish");
	    // initialize the cipher with the key.
    encrypter.init(Cipher.ENCRYPT_MODE, key);
    

    SealedObject sealedExams = new SealedObject(exams, encrypter);
    examFile.createNewFile();

    FileOutputStream fos = new FileOutputStream(examFile);
    ObjectOutputStream oos = new ObjectOutputStream(fos);
    oos.writeObject(sealedExams);
		 
    oos.flush();
    fos.close();
		    	
}   catch (NoSuchPaddingException ne)  {

}  catch (NoSuchAlgorithmException ae) {

}  catch (InvalidKeyException ike) {

   }	catch (Exception e)   {

   }

    } //end removeExam

    /**
     * Overwrites every listed setting of e with fixed sample values. Unlike resetExam, it does not
     * set the score value.
     */
    public void fillSampleData(ExamDefinition e)  {
 
		e.setPassingGrade(2);

		e.setMaxScore(2);
		e.setSectionIndex(0);

		e.setTitle("Title 1");

		e.setInstructions("Category 1");

		e.setDescription("Prerequisite 1");

		e.setCode("Multiple choice, short answer, and drag and drop");
		
		e.setAllowReview(false);

		e.setShuffled(false); 
		
		e.setCheckEachAnswer(false);  
		
		e.setTimeLimit(0);
		
		e.setCategory("9999999");
		e.setTopic("9999999");
   		
		e.setMaxQuestions(8);
		e.setNumQuestions(6);
		e.setPassingScore(5);
		e.setDurationMinutes(150);
		e.setAttemptCount(100);
		e.setElapsedSeconds(61);
		e.setCorrectCount(120); 

		e.setMode("Objectives");
		e.setRules("References");
		e.setSummary("JM9999999.qdb");
		e.setLabel("SD9999999.qdb");

 }

    /**
     * Finds the record whose topic matches examID, ignoring case, and overwrites its settings with
     * the same fixed values as fillSampleData, plus a score value of 5. It then rewrites the file.
     */
    public void resetExam(String examID)  {
      
	// find the exam by id and reset it to the default values
	
	// Read in db - as sealed object
	try {
	    cipher = Cipher.getInstance("Blowfish");
	    
	    // initialize the cipher with the key.
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    
	}      catch (NoSuchPaddingException ne)  {
	    
	}  catch (NoSuchAlgorithmException ae) {
	    
	}  catch (InvalidKeyException ike) {
	}  	 	    
	Vector examList = null;
	try   {
	    ObjectInputStream in = new ObjectInputStream(new FileInputStream(dbPath));
	    
	    sealedExams = (SealedObject)in.readObject();
	    
	    examList = (Vector)sealedExams.getObject(cipher);
	    
	} catch (Exception ioe) {}
	
	ExamDefinition tempDefinition;

	for (int i=0; i<examList.size(); i++)  {
	    
	    tempDefinition = (ExamDefinition)examList.elementAt(i);
if (examID.equalsIgnoreCase(tempDefinition.getTopic()))  {

		tempDefinition.setPassingGrade(2);
		tempDefinition.setMaxScore(2);
		tempDefinition.setSectionIndex(0);

		tempDefinition.setTitle("Title 1");

		tempDefinition.setInstructions("Category 1");

		tempDefinition.setDescription("Prerequisite 1");

		tempDefinition.setCode("Multiple choice, short answer, and drag and drop");
				

		tempDefinition.setAllowReview(false);

		tempDefinition.setShuffled(false); 
		
		tempDefinition.setCheckEachAnswer(false);  
		
		tempDefinition.setTimeLimit(0);
		
		tempDefinition.setCategory("9999999");
		// The topic itself is replaced. A second reset with the old ID therefore finds nothing,
		// and the record now matches "9999999".
		tempDefinition.setTopic("9999999");
   		
		tempDefinition.setMaxQuestions(8);
		tempDefinition.setNumQuestions(6);
		tempDefinition.setPassingScore(5);
		tempDefinition.setScoreValue(5);
		tempDefinition.setDurationMinutes(150);
		tempDefinition.setAttemptCount(100);
		tempDefinition.setElapsedSeconds(61);
		tempDefinition.setCorrectCount(120); 

		tempDefinition.setMode("Objectives");
		tempDefinition.setRules("References");
		tempDefinition.setSummary("JM9999999.qdb");
		tempDefinition.setLabel("SD9999999.qdb");
		System.out.println("Exam found"+tempDefinition);
			
		break;
	    }
	}
	File examFile = new File(dbPath);
	    
	// The old file is deleted first, so the new sealed list is written into a freshly created
	// empty file.
	if (examFile.exists()) {
	    examFile.delete();
	}
	try {			
	    Cipher encrypter = Cipher.getInstance("Blowfish");
	    // initialize the cipher with the key.
	    encrypter.init(Cipher.ENCRYPT_MODE, key);
	    
	    SealedObject sealedExams = new SealedObject(examList, encrypter);
	    examFile.createNewFile();
	    
	    FileOutputStream fos = new FileOutputStream(examFile);
	    ObjectOutputStream oos = new ObjectOutputStream(fos);
	    oos.writeObject(sealedExams);
	    
	    oos.flush();
	    fos.close();
	    
	}   catch (NoSuchPaddingException ne)  {
	    
	}  catch (NoSuchAlgorithmException ae) {
	    
	}  catch (InvalidKeyException ike) {
	}	
	catch (Exception spe)    {
	    
	}
	
    } //end reset exam

    /**
     * Records one result on the exam whose topic matches examID, ignoring case: the elapsed time,
     * the correct count and the question count. It then rewrites the whole list.
     */
    public void updateExamSettings(String examID, int elapsedTime, 
				   int correctquestions, int numquestions)  {
      
	// Read in db - as sealed object
	try {
	    cipher = Cipher.getInstance("Blowfish");
	    
	    // initialize the cipher with the key.
	    cipher.init(Cipher.DECRYPT_MODE, key);
	    
	}      catch (NoSuchPaddingException ne)  {
	    
	}  catch (NoSuchAlgorithmException ae) {
	    
	}  catch (InvalidKeyException ike) {
	}  	 	    
	Vector examList = null;
	try   {
	    ObjectInputStream in = new ObjectInputStream(new FileInputStream(dbPath));
	    
	    sealedExams = (SealedObject)in.readObject();
	    
	    examList = (Vector)sealedExams.getObject(cipher);
	    
	} catch (Exception ioe) {}
	
	ExamDefinition tempDefinition;

	for (int i=0; i<examList.size(); i++)  {
	    
	    tempDefinition = (ExamDefinition)examList.elementAt(i);

	    if (examID.equalsIgnoreCase(tempDefinition.getTopic()))  {
  	   
		tempDefinition.setCorrectCount(correctquestions);
		
		tempDefinition.setElapsedSeconds(elapsedTime);

		tempDefinition.setNumQuestions(numquestions);
		// The passing score is set to the question count, so numquestions 10 gives a passing score
		// of 10.
		tempDefinition.setPassingScore(numquestions);
		
		
		break;
		
	    }
	}
	File examFile = new File(dbPath);
	    
	if (examFile.exists()) {
	    examFile.delete();
	}
	try {			
	    Cipher encrypter = Cipher.getInstance("Blowfish");
	    // initialize the cipher with the key.
	    encrypter.init(Cipher.ENCRYPT_MODE, key);
	    
	    SealedObject sealedExams = new SealedObject(examList, encrypter);
	    examFile.createNewFile();
	    
	    FileOutputStream fos = new FileOutputStream(examFile);
	    ObjectOutputStream oos = new ObjectOutputStream(fos);
	    oos.writeObject(sealedExams);
	    
	    oos.flush();
	    fos.close();
	    
	}   catch (NoSuchPaddingException ne)  {
	    
	}  catch (NoSuchAlgorithmException ae) {
	    
	}  catch (InvalidKeyException ike) {
	}	
	catch (Exception spe)    {
	    
	}
	
    } //end update exam settings


    /**
     * Prints the exam's topic and title to standard output with fixed labels.
     */
    public void printExamInfo(ExamDefinition e)  {

	System.out.println("Jmerge Exam ID = " + e.getTopic());
	System.out.println("Password= " + e.getTitle());

    }


}
