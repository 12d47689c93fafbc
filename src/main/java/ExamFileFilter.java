import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * A convenience implementation of FileFilter that filters out
 * all files except for those type extensions that the application
 * utilizes (such as exm and qdb).
 *
 */
public class ExamFileFilter extends FileFilter {

    //Accept directories and all files that include the extensions exm and qdb. Anything else does not qualify.
    public boolean accept(File file) {
		// Directories must pass so the chooser can still browse into folders.
		if (file.isDirectory()) {
			return true;
		}

    String extension = FileExtensions.getExtension(file);
        
    if (extension != null) {
			// getExtension lowercases its result, so "Quiz.EXM" matches here too.
			if (extension.equals(FileExtensions.EXAM_EXTENSION) || extension.equals(FileExtensions.QDB_EXTENSION)) {
				return true;
			}	else  {
				return false;
			}
		}

        return false;
    }

    //The description of this filter
    public String getDescription() {
			return "Exam Files";
    }
}
