import java.io.Serializable;

/**
 * It acts as an Answer container class to hold the user's answers from the quiz examination.
 */

class Answer implements Serializable {

    /**
     * Fixed number of option flags; isOption, setOption and clearOption accept only indexes 0 to
     * 7, anything else throws ArrayIndexOutOfBoundsException.
     */
    public static final int OPTION_COUNT = 8;
    /**
     * Answer is Serializable, so renaming, removing or retyping these fields changes its
     * serialized form.
     */
    boolean correct;
    boolean selected;
    String possibleAnswer;
    boolean options[] = new boolean[OPTION_COUNT];
    int number;

		//The default constructor for setting the default values of the answers.
    Answer() {
        correct = false;
	      selected = false;
        possibleAnswer = null;
        number = 0;

				// Initialize all the possible options to unset.
        for (int i = 0; i < OPTION_COUNT; i++) {
          options[i] = false;
        }
    }

    public String toString() {
        return "Poss Ans = " + possibleAnswer + " : CorrectFlag = " + correct + "SelectedFlag = " + selected;
    }

    public String getPossibleAnswer() {
        return possibleAnswer;
    }

    public int getNumber() {
        return number;
    }

		//Return whether the answer was selected or not.
    public boolean isSelected() {
        return selected;
    }

		//Check whether any of the options is set.
    public boolean hasOption() {
        // Returns true on the first set flag, and false only when all eight are clear.
        for (int i = 0; i < OPTION_COUNT; i++) {
          if (options[i]) {
            return true;
          }
        }
        return false;
    }

    public boolean isOption(int i) {
        return (options[i]);
    }

		//Check if the answer was correct or not.
    public boolean isCorrect() {
        return correct;
    }

		//Flick the selected boolean flag to true
    public void select() {
        selected = true;
    }

		//Flick the given option back to false.
    public void clearOption(int i) {
        options[i] = false;
    }

		//Flick the given option to true.
    public void setOption(int i) {
        options[i] = true;
    }

		//Flick the selected boolean flag back to false.
    public void deselect() {
        selected = false;
    }

		//Set the possible answer text.
    public void setPossibleAnswer(String s) {
        possibleAnswer = s;
    }

		//Set the number of this answer.
    public void setNumber(int i) {
        number = i;
    }

		//Set whether the answer is correct.
    public void setCorrect(boolean flag) {
        correct = flag;
    }
}
