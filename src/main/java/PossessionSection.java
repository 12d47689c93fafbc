/*
 * Serializable record of a section's name, section string, number and weight, plus a selection
 * flag set by select and cleared by deselect.
 */
import java.io.Serializable;

/**
 * Holds a section's name, section letter, number, weight and selection flag.
 */
class PossessionSection implements Serializable {
	public static final int SECTION_LIMIT=18;
	
	private String name = "";
	/**
	 * New sections start selected until deselect is called.
	 */
	boolean selected=true;
	/**
	 * Unlike name, which starts empty, section starts null, so toString prints "null" until
	 * setSection is called.
	 */
	String section = null;
	int number = 0;
	int weight = 0;
	/**
	 * Reports only the section and the selection flag; name, number and weight are left out.
	 */
	public String toString(){
		return "Poss Section = "+section+ "SelectedFlag = "+selected;
	}

	public String getName() {
		return name;
	}

	public String getSection() {
		return section;
	}

	public int getNumber() {
		return number;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isSelected() {
		return selected;
	}

	public void select() {
		this.selected = true;
	}

	public void deselect() {
		this.selected = false;
	}

	public void setName(String string) {
		name = string;
	}

	public void setSection(String string) {
		section = string;
	}

	public void setNumber(int n) {
		number = n;
	}

	public void setWeight(int w) {
		weight = w;
	}

}
