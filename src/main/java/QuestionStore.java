/*
 * Keeps Question objects in one file under ./data as a Vector sealed with Blowfish, using a key
 * the constructor reads from l$c1.class. The editing methods load the whole file through
 * openSealedFile, decrypt it with the cipher field, change the Vector in memory and write it back
 * sealed under a new encrypting cipher. initDefaultDb, and addQuestion on a missing file, write
 * without reading. Questions are matched by label, ignoring case; addQuestion, removeQuestion,
 * updateFromSet and mergeSet keep the loaded list in the questions field, while the other editors
 * use a local list and leave that field as it was.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class QuestionStore {
  /**
   * Empty after construction. The methods that assign it replace it with the decrypted file
   * contents, so it reflects the last such load plus that method's edit.
   */
  Vector questions;            // Question info
  String filePath;             // path to database
  /**
   * Last sealed form read from the file or built by addQuestion; the other methods seal into local
   * variables instead.
   */
  SealedObject sealedQuestions;
  SecretKey secretKey;
  /**
   * Decrypting cipher, created again and initialized at the start of every method that reads the
   * file.
   */
  Cipher cipher;

/**
 * Only builds the path and loads the key; the file itself is not opened until a method needs it.
 * Because a missing or unreadable key ends the program with System.exit(0), later methods run only
 * when secretKey was read. For example name "set1.pdb" gives filePath ./data/set1.pdb.
 */
public QuestionStore(String name) {
  filePath = "./data/" + name;
  questions = new Vector();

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
}

/**
 * Appends q and saves the list. When the file does not exist yet, q joins the in-memory list,
 * which is empty unless earlier calls on this instance filled it. If reading an existing file
 * fails, the exception is printed and the file is left as it is.
 */
public void addQuestion(Question q) {
  try {
    File file = new File(filePath);
    // Creating the file needs the ./data folder to exist; otherwise createNewFile throws
    // IOException and the outer catch prints it.
    if (!file.exists()) {
      // db does not exist, create it
          try {
              Cipher encrypter = Cipher.getInstance("Blowfish");
              encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
        file.createNewFile();
        // q is appended with no label check. Adding a label that is already stored leaves two
        // entries, and the label-matching methods act only on the first one they find.
        questions.addElement(q);
        // SealedObject serializes and encrypts the Vector at this point, so later changes to
        // questions do not alter what is written.
        sealedQuestions = new SealedObject(questions, encrypter);

        FileOutputStream transfile = new FileOutputStream(file);
        ObjectOutputStream savefile = new ObjectOutputStream(transfile);
        savefile.writeObject(sealedQuestions);
        savefile.flush();
        transfile.close();

          } catch (NoSuchPaddingException e) {
          } catch (NoSuchAlgorithmException e) {
          } catch (InvalidKeyException e) {
          }
    }
    else {
      // Read current data into the array
          try {
              cipher = Cipher.getInstance("Blowfish");
              cipher.init(Cipher.DECRYPT_MODE, secretKey);
          } catch (NoSuchPaddingException e) {
          } catch (NoSuchAlgorithmException e) {
          } catch (InvalidKeyException e) {
          }
          // The loaded Vector replaces questions, dropping anything earlier calls on this instance
          // had placed there.
          try (ObjectInputStream getfile = openSealedFile(filePath)) {
              sealedQuestions = (SealedObject) getfile.readObject();
              questions = (Vector)sealedQuestions.getObject(cipher);
          }
      // add the element to the array
          int dbSize = questions.size();
          if (ExamApp.debug) System.out.println("num of questions in db= " + dbSize);
          try {
              Cipher encrypter = Cipher.getInstance("Blowfish");
              encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
         // On an existing file createNewFile does nothing. FileOutputStream then truncates it, so
         // the file ends up holding only the new sealed Vector.
         file.createNewFile();
         questions.addElement(q);
         sealedQuestions = new SealedObject(questions, encrypter);

         FileOutputStream transfile = new FileOutputStream(file);
         ObjectOutputStream savefile = new ObjectOutputStream(transfile);
         savefile.writeObject(sealedQuestions);
         savefile.flush();
         transfile.close();
          } catch (NoSuchPaddingException e) {
          } catch (NoSuchAlgorithmException e) {
          } catch (InvalidKeyException e) {
          }
    }
  } catch (Exception e) {
    e.printStackTrace();
  }

    if (ExamApp.debug){
        System.out.println(questions);
        System.out.println("NUMBER OF QUESTIONS..." + questions.size());
    }

  return;
}

// Removes the first question with the same label and saves the database
public void removeQuestion(Question q) {
    try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
    } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    }
    // If this read fails, nothing is edited or saved.
    try (ObjectInputStream getfile = openSealedFile(filePath)) {
        sealedQuestions = (SealedObject) getfile.readObject();
        questions = (Vector)sealedQuestions.getObject(cipher);
    } catch (Exception e) {
        return;
    }
    int dbSize = questions.size();
    if (ExamApp.debug)  System.out.println("num of questions in db= " + dbSize);
    Question tq;
    // The loop stops at the first stored question whose label equals q's, ignoring case; if none
    // matches, the unchanged list is still written back. For example stored labels A, B, b with q
    // labelled B removes only the second entry.
    for (int i=0; i<questions.size(); i++){
	tq = (Question) questions.elementAt(i);
	if ((tq.getLabel()).equalsIgnoreCase(q.getLabel())){
	    this.questions.removeElement(tq);
	    break;
	}
    }
// Now save the results back to the file
  File transfile = new File(filePath);
  // Unlike resetQuestion, the file is not deleted first; FileOutputStream overwrites it from the
  // start.
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(this.questions, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    if (ExamApp.debug) System.out.println("NUMBER OF QUESTIONS..." + questions.size());
    return;
}

// resets the question with the given label to default values
public void resetQuestion(String lbl) {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
  // stored is local, so the questions field keeps whatever an earlier call left in it.
  Vector stored = null;
  try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      stored = (Vector)sealedQuestions.getObject(cipher);
  } catch (Exception e) {
      return;
  }
  // When the file cannot be read, the method returns before the file is touched.
  Question tq;
  // find the question of the proper label
  for (int i=0; i<stored.size(); i++) {
    tq = (Question) stored.elementAt(i);
    if (lbl.equalsIgnoreCase(tq.getLabel())) {
      // The matched question gets the same values initDefaultDb gives its single default entry,
      // label included. For example resetting "Q-7" renames it to JM-QID100, so a second reset
      // with "Q-7" finds nothing and only rewrites the file.
      tq.setLabel("JM-QID100");
      tq.setHint("Section 1");
      tq.setScore(1);
      tq.setFlag(0);
      tq.setAttempts(0);
      tq.setRetries(0);
      tq.setQuestionType(0);
      tq.setPrompt("noimage");
      tq.setQuestionText("Question 1");
      tq.setExplanation("Explanation 1");
      tq.setResponse("");
      if (ExamApp.debug) System.out.println("Question found" + tq);
      break;
    }
  }
// Now save the results back to the file
  File transfile = new File(filePath);
  // The old file is deleted first, and createNewFile then makes an empty one for the stream to
  // fill.
  if (transfile.exists()) {
    transfile.delete();
  }
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(stored, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    return;
}


// Updates notes for a single question
public void updateNotes(Question qt) {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
  Vector stored = null;
  try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      stored = (Vector)sealedQuestions.getObject(cipher);
  } catch (Exception e) {
      return;
  }
  // Notes live in the response field (see initDefaultDb). Only the first stored question whose
  // label matches, ignoring case, takes qt's response, and nothing else on it changes. As in
  // resetQuestion, an unreadable file is left untouched.
  Question tq;
  // get the question of the proper label
  for (int i=0; i<stored.size(); i++) {
    tq = (Question) stored.elementAt(i);
    // A stored question with a null label never matches, because equalsIgnoreCase(null) returns
    // false.
    if (qt.getLabel().equalsIgnoreCase(tq.getLabel())) {
        tq.setResponse(qt.getResponse());
	    if (ExamApp.debug) System.out.println("Question Notes saved.");
	    break;
    }
  }
// Now save the results back to the file
  File transfile = new File(filePath);
  if (transfile.exists()) {
      transfile.delete();
  }
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(stored, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    return;
}
// Clears all notes for this product
public void clearNotes() {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
  Vector stored = null;
  try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      stored = (Vector)sealedQuestions.getObject(cipher);
  } catch (Exception e) {
      return;
  }
  Question tq;
  // clear the notes of every question
  for (int i=0; i<stored.size(); i++) {
    tq = (Question) stored.elementAt(i);
    tq.setResponse("");
  }
// Now save the results back to the file
  File transfile = new File(filePath);
  if (transfile.exists()) {
    transfile.delete();
  }
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(stored, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    return;
}

/**
 * Sets attempts to 0 on every stored question, the counter updateFromSet raises for selected
 * questions whose evaluate() is true and that are not reviewed. The file is then read and
 * rewritten the same way as in clearNotes.
 */
public void resetTries() {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
  Vector stored = null;
  try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      stored = (Vector)sealedQuestions.getObject(cipher);
  } catch (Exception e) {
      return;
  }
  Question tq;
  // reset the attempts of every question
  for (int i=0; i<stored.size(); i++) {
    tq = (Question) stored.elementAt(i);
    tq.setAttempts(0);
  }
// Now save the results back to the file
  File transfile = new File(filePath);
  if (transfile.exists()) {
    transfile.delete();
  }
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(stored, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    return;
}

/**
 * Sets retries to 0 on every stored question, the counter updateFromSet raises when a selected
 * question's evaluate() returns false. Reading and rewriting follow clearNotes.
 */
public void resetHints() {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
  Vector stored = null;
  try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      stored = (Vector)sealedQuestions.getObject(cipher);
  } catch (Exception e) {
      return;
  }
  Question tq;
  // reset the retries of every question
  for (int i=0; i<stored.size(); i++) {
    tq = (Question) stored.elementAt(i);
    tq.setRetries(0);
  }
// Now save the results back to the file
  File transfile = new File(filePath);
  if (transfile.exists()) {
    transfile.delete();
  }
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(stored, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    return;
}


/**
 * Each selected question is matched to the first stored question with the same label, ignoring
 * case. When evaluate() is true, the stored attempts rise by one unless the selected question is
 * reviewed; when it is false, the stored retries rise by one. Selected questions with no stored
 * match change nothing. For example a selection A (true, not reviewed), B (true, reviewed), C
 * (false) adds one attempt to A, nothing to B and one retry to C.
 */
public void updateFromSet(QuestionSelector qs) {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
    try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      questions = (Vector) sealedQuestions.getObject(cipher);
    } catch (Exception e) {
        return;
    }
    Question tq = null;

    for (int i=0; i<qs.getSelectedCount(); i++){
        tq = qs.getQuestion(i);
        for (int j=0; j<questions.size(); j++){
            Question dq = (Question) questions.elementAt(j);
            if ((tq.getLabel()).equalsIgnoreCase(dq.getLabel())){
                // this is our original
                if (tq.evaluate()){
                    if (!tq.isReviewed()) dq.incrementAttempts();
                }else {
                    dq.incrementRetries();
                }
                break;
            }
        }
    }
    // Now save the results back to the file
  File transfile = new File(filePath);
  // The loaded list, now held in questions, is written back even when nothing matched.
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(this.questions, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    if (ExamApp.debug) System.out.println("NUMBER OF QUESTIONS AFTER UPDATE..." + questions.size());
    return;
}

/**
 * Puts the selected objects themselves in place of the stored ones, so every field of a match
 * comes from the selection. A match is removed and the selected question is appended at the end,
 * which moves it: stored A, B, C merged with a selection holding only A becomes B, C, A. Selected
 * questions whose label is not stored are not added.
 */
public void mergeSet(QuestionSelector qs) {
  try {
   cipher = Cipher.getInstance("Blowfish");
   cipher.init(Cipher.DECRYPT_MODE, secretKey);
  } catch (NoSuchPaddingException e) {
  } catch (NoSuchAlgorithmException e) {
  } catch (InvalidKeyException e) {
  }
    try (ObjectInputStream getfile = openSealedFile(filePath)) {
      sealedQuestions = (SealedObject) getfile.readObject();
      questions = (Vector) sealedQuestions.getObject(cipher);
    } catch (Exception e) {
        return;
    }
    Question tq = null;
    int dbSize = this.questions.size();
    int selSize = qs.getSelectedCount();
    if (ExamApp.debug) {
      System.out.println("num of questions in selected db= " + selSize);
      System.out.println("num of questions in original db= " + dbSize);
    }
    // Replace each stored question with the selected one of the same label
    for (int i=0; i<qs.getSelectedCount(); i++){
        tq = qs.getQuestion(i);
        for (int j=0; j<this.questions.size(); j++){
            Question dq = (Question) questions.elementAt(j);
            if ((tq.getLabel()).equalsIgnoreCase(dq.getLabel())){
                questions.removeElement(dq);
                questions.addElement(tq);
                // Breaking right after the edit keeps the inner loop off the shifted indexes. When
                // the label was stored once, a second selected question with that label then finds
                // the first one at the end and replaces it, so the last one wins.
                break;
            }
        }
    }
    // Now save the results back to the file
  File transfile = new File(filePath);
  try {
    Cipher encrypter = Cipher.getInstance("Blowfish");
    encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
    SealedObject sealed = new SealedObject(this.questions, encrypter);
    transfile.createNewFile();
    FileOutputStream transout = new FileOutputStream(transfile);
    ObjectOutputStream saveout = new ObjectOutputStream(transout);
    saveout.writeObject(sealed);
    saveout.flush();
    transout.close();
   } catch (NoSuchPaddingException e) {
    } catch (NoSuchAlgorithmException e) {
    } catch (InvalidKeyException e) {
    } catch (Exception e) {
    }
    if (ExamApp.debug) System.out.println("NUMBER OF QUESTIONS AFTER UPDATE..." + questions.size());
    return;
}

/**
 * Replaces the file with a list holding exactly one default question, whatever it held before; the
 * questions field is not touched. resetQuestion writes these same values into an existing entry.
 */
public void initDefaultDb() {
    Vector defaults = new Vector();
    Question tq = new Question();
    tq.setLabel("JM-QID100");
    tq.setHint("Section 1");
    tq.setScore(1);
    tq.setFlag(0);
    tq.setAttempts(0);
    tq.setRetries(0);
    tq.setQuestionType(0);
    tq.setPrompt("noimage");
    tq.setQuestionText("Question 1");
    tq.setExplanation("Explanation 1");
    tq.setResponse("");    // Notes field
    defaults.addElement(tq);
    try {
        File infile = new File(filePath);

        if (infile.exists()) {
            infile.delete();
        }
        // Now recreate it
      try {
       Cipher encrypter = Cipher.getInstance("Blowfish");
       encrypter.init(Cipher.ENCRYPT_MODE, secretKey);
       SealedObject sealed = new SealedObject(defaults, encrypter);
       infile.createNewFile();
       FileOutputStream transout = new FileOutputStream(infile);
       ObjectOutputStream saveout = new ObjectOutputStream(transout);
       saveout.writeObject(sealed);
       saveout.flush();
       transout.close();

      } catch (NoSuchPaddingException e) {
      } catch (NoSuchAlgorithmException e) {
      } catch (InvalidKeyException e) {
      }
    } catch (Exception e) {
    }
    return;
}

/**
 * Prints the label only when ExamApp.debug is set; otherwise it does nothing.
 */
public void logQuestion(Question tmp) {
    if (ExamApp.debug) System.out.println("Question ID = " + tmp.getLabel());
}

/**
 * The filter accepts javax.crypto.SealedObject and rejects every other class, so a file whose
 * top-level object is anything else fails in readObject and the caller's catch handles it. Callers
 * close the returned stream with try-with-resources.
 */
private static ObjectInputStream openSealedFile(String path) throws IOException {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("javax.crypto.SealedObject;!*"));
    return in;
}

}
