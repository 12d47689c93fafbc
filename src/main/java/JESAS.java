/**
 * Entry point whose main method constructs an ExamApp and ignores command-line arguments.
 */
public class JESAS {

  public static void main(String[] args) {
    new ExamApp();

  }


}
