/*
 * Loads the exam list when the object is built. It reads a SecretKey object from a key file in the
 * working directory and builds a Blowfish cipher in decrypt mode from it. It then reads a
 * SealedObject from ./data/exam.edb and unseals it into the exams Vector. Lookup by index, lookup
 * by topic and both counts read that Vector, so they see exams only once the constructor has
 * finished.
 */
import java.io.File;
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

/**
 * The class ExamDatabase2 reads in the encrypted data stored for the exams and
 * stores them in a Vector.
 */
public class ExamDatabase2 implements Serializable {
	File dataFile;
	Vector exams = new Vector();
	/**
	 * Set once from exams.size() after unsealing, while countExams reads the live Vector size each
	 * time it is called.
	 */
	int examCount;

	public ExamDatabase2() {

		SealedObject sealedExams;
		SecretKey key = null;
		Cipher cipher = null;

		try {
			ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream(
					"l$c1.class"));
			key = (SecretKey) keyIn.readObject();
			keyIn.close();
		} catch (FileNotFoundException e) {
			System.out.println("l$c1.class File Not found.");
			// A missing key file or any error while reading the key ends the process, so the
			// cipher below is never built without a key read attempt succeeding.
			System.exit(0);
		} catch (Exception e) {

			System.out.println("Error reading key.");
			System.exit(0);
		}

		/* Create a Blowfish decrypting cipher */
		try {
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		}

		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					"./data/exam.edb"));

			sealedExams = (SealedObject) in.readObject();
			exams = (Vector) sealedExams.getObject(cipher);
			in.close();

			examCount = exams.size();

			if (ExamApp.debug)
				System.out.println("num exam in db= " + examCount);

		} catch (Exception ex) {
			// After any failure, exams stays empty and examCount stays 0.
			ex.printStackTrace();
		}

	}

	public ExamDefinition getExam(int id) {

		return (ExamDefinition) exams.elementAt(id);
	}

	public ExamDefinition findExam(String topic) {

		ExamDefinition e;

		for (int i = 0; i < exams.size(); i++) {
			e = (ExamDefinition) exams.elementAt(i);

			// The topic comparison ignores case and the first match in Vector order is returned.
			// Null is returned when nothing matches.
			if (topic.equalsIgnoreCase(e.getTopic())) {
				return e;
			}
		}

		return null;
	}

	public int countExams() {
		return exams.size();
	}

	public int getExamCount() {
		return examCount;
	}
}
