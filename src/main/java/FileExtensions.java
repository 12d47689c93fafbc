import java.io.File;

/**
 *
 * FileExtensions.java is a helper class that holds the three
 * extensions used by the Exam Application.
 *
 */
public class FileExtensions {

    public static final String EXAM_EXTENSION = "exm";
    public static final String QDB_EXTENSION = "qdb";
    public static final String TXT_EXTENSION = "txt";

    public static String getExtension(File f) {
      String ext = null;
      String s = f.getName();
      int i = s.lastIndexOf('.');
      // i > 0 rejects names like ".exm", and the upper bound rejects "quiz."; "Quiz.EXM" yields
      // "exm", and a name without a dot gives null.
      if (i > 0 &&  i < s.length() - 1) {
        ext = s.substring(i+1).toLowerCase();
      }
      return ext;
    }
}
