import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidator {
    String email;
    
	/**
	 * A null address throws NullPointerException. The checks run in order and the first failure
	 * returns false. Each check also rejects the input when the stored email field is overwritten.
	 */
	public boolean validate(String email) { // returns true if an email address
											// is valid
		this.email = email;

		// Check minimum length
		if (this.email.length() < 5) {
			if (ExamApp.debug)
				System.err.println("Email ID must have atleast 5 characters.");
			return false;
		}

		// Should not start or end with '@'
		else if ((this.email.startsWith("@") || this.email.endsWith("@"))) {
			if (ExamApp.debug)
				System.err
						.println("Email addresses don't start or end with  @ signs.");
			return false;
		}

		// Should not start or end with ' . '
		else if ((this.email.startsWith(".") || this.email.endsWith("."))) {
			if (ExamApp.debug)
				System.err
						.println("Email addresses don't start or end with  . signs.");
			return false;
		}

		// Check for at least one .
		int dotCount = 0;
		// One dot anywhere is enough, whether it comes before or after the @.
		for (int i = 0; i < this.email.length(); i++) {
			if (this.email.charAt(i) == '.') {
				dotCount++;
			}
		}
		if (dotCount == 0) {
			if (ExamApp.debug) {
				System.err.println("no of . = " + dotCount);
				System.err.println("Email ID must contain atleast one .");
			}
			return false;
		}

		// Check for exactly one @
		int atCount = 0;
		for (int i = 0; i < this.email.length(); i++) {
			if (this.email.charAt(i) == '@') {
				atCount++;
			}
		}
		if (atCount != 1) {
			if (ExamApp.debug) {
				System.err.println("no of @ = " + atCount);
				System.err.println("Email ID must contain only one @");
			}
			return false;
		}

		// Check there is no incorrect characters such as white space, etc.
		Pattern p = Pattern.compile("[^A-Za-z0-9\\.\\@_\\-~#]+");
		Matcher m = p.matcher(this.email);
		StringBuffer sb = new StringBuffer();
		boolean result = m.find();
		boolean deletedIllegalChars = false;

		while (result) {
			deletedIllegalChars = true;
			m.appendReplacement(sb, "");
			result = m.find();
		}

		// Add the last segment of input to the new String
		m.appendTail(sb);

		this.email = sb.toString();

		if (deletedIllegalChars) {
			if (ExamApp.debug)
				System.out
						.println("It contained incorrect characters , such as spaces or commas.");
			return false;
		}

		// Email addresses don't start with "www.", only web pages do.
		p = Pattern.compile("^www\\.");
		m = p.matcher(this.email);
		if (m.find()) {
			if (ExamApp.debug)
				System.out
						.println("Email addresses don't start with \"www.\", only web pages do.");
			return false;
		}
		p = Pattern
				.compile("[A-Za-z0-9\\._\\-~#]+[@][A-Za-z0-9_\\-~#]+[\\.][A-Za-z0-9_\\-~#]+");
		m = p.matcher(this.email);
		if (!m.find()) {
			if (ExamApp.debug)
				System.out.println("Email addresses must have a@b.c form.");
			return false;
		}

		return true; // The E-mail ID is valid
	}
}
