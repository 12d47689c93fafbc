import java.io.Serializable;
import java.util.Vector;

/**
 * Holds one exam's settings and its sections, stored as a Vector of PossessionSection. The class
 * is Serializable and declares no serialVersionUID, so adding, removing or retyping a field
 * changes the computed ID, and saved forms written earlier will no longer read back.
 */
class ExamDefinition implements Serializable {

// constants
  public static final int MAX_SECTIONS = 18;

// exam properties
  private String name;
  private String title;        // exam title
  private String subject;       // subject information
  private String instructions;     // exam instructions
  private String description;
  private String code;        // exam code
  private boolean shuffled;
  private int timeLimit;
  private boolean adaptive;
  private boolean checkEachAnswer;
  private boolean allowReview;
  private int maxQuestions;
  private int numQuestions;
  private int passingScore;
  private int passingGrade;
  private String category;      // exam category
// sections of the exam
  private Vector sections;

  // line separator used in reports
  private final String lineSeparator = "\r\n";
	private String topic;
	private int durationMinutes;
	private int correctCount;
	private int attemptCount;
	private int elapsedSeconds;
	private String examType;
	private String mode;
	private String statusText;
	private String rules;
	private String notes;
	private String summary;
	private String label;
  private int sectionIndex;
  private int level;
  private int scoreValue;
  private int maxScore;

  // constructor
  public ExamDefinition() {
	super();
    sections = new Vector(MAX_SECTIONS);
  }  // end exam definition constructor

	public String getSummary() {
		return summary;
	} // end getSummary method

	public void setSummary(String summary) {
		this.summary = summary;
	} // end setSummary method

	public String getLabel() {
		return label;
	} // end getLabel method

	public void setLabel(String label) {
		this.label = label;
	} // end setLabel method

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

	public int getScoreValue() {
		return scoreValue;
	}

	public void setScoreValue(int scoreValue) {
		this.scoreValue = scoreValue;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean getAllowReview() {
		return allowReview;
	}

	public void setAllowReview(boolean allowReview) {
		this.allowReview = allowReview;
	}

	public boolean getShuffled()  {
		return shuffled;
	}

	public void setShuffled(boolean shuffled) {
		this.shuffled = shuffled;
	}

	public boolean getCheckEachAnswer()  {
		return checkEachAnswer;
	}

	public void setCheckEachAnswer(boolean checkEachAnswer) {
		this.checkEachAnswer = checkEachAnswer;
	}

  public int getTimeLimit() {
    return timeLimit;
  }

  public void setTimeLimit(int timeLimit) {
    this.timeLimit = timeLimit;
  }

  public boolean getAdaptive() {
    return adaptive;
  }

  public void setAdaptive(boolean adaptive) {
    this.adaptive = adaptive;
  }


  // get the category identifier.
  public String getCategory() {
    return category;

  } // end of String getCategory method

  // set the category identifier.
  public void setCategory(String category) {
    this.category = category;

  } // end of void setCategory method

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getMaxQuestions() {
	  return maxQuestions;
	}

	public void setMaxQuestions(int maxQuestions) {
	  this.maxQuestions = maxQuestions;
	}

	public int getNumQuestions() {
		return numQuestions;
	}

	public void setNumQuestions(int numQuestions) {
		this.numQuestions = numQuestions;
	}

	public int getPassingScore()
	{
		return passingScore;
	} // end getPassingScore method

	public void setPassingScore(int passingScore)
	{
		this.passingScore = passingScore;
	} // end setPassingScore method

	public int getPassingGrade()
	{
		return passingGrade;
	} // end getPassingGrade method

	public void setPassingGrade(int passingGrade)
	{
		this.passingGrade = passingGrade;
	} // end setPassingGrade method

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}

	public int getAttemptCount() {
		return attemptCount;
	} // end getAttemptCount method

	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	} // end setAttemptCount method

	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public int getElapsedSeconds() {
		return elapsedSeconds;
	}

	public void setElapsedSeconds(int elapsedSeconds) {
		this.elapsedSeconds = elapsedSeconds;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	// get the max sections
  public static int getMaxSections() {
    return MAX_SECTIONS;

  } // end of static int getMaxSections method

  // get the sections
  public Vector getSections() {
    // Returns the live Vector, not a copy, so a caller's changes alter this exam's sections.
    return sections;

  } // end of Vector getSections method

  // get the number of sections that are currently selected
  public int getActiveSectionCount() {
    // Rebuilds the active list on every call, so the cost grows with the number of sections.
    return getActiveSections().size();

  } // end of getActiveSectionCount method

  // get the vector of active objects
  public Vector getActiveSections() {
    Vector active = new Vector();
    PossessionSection section;

    // Every element must be a PossessionSection. Any other type causes a ClassCastException, and a
    // null element causes a NullPointerException.
    for (int i=0;i < sections.size();i++) {
      section = (PossessionSection) sections.elementAt(i);
      if (section.isSelected()) {
        active.addElement(section);

      } // end if

    } // end for loop

    return active;

  } // end of Vector getActiveSections method

  // get the exam definition as a string
  public String toString() {
    // Always reports as the first exam, printed "Exam: 1".
    return buildReport(0);

  } // end of String toString method

  // reset the selected possession sections
  public void resetSections() {
    // Only clears the selection; the sections themselves stay in place.
    for (int i=0;i < sections.size();i++) {
      ((PossessionSection) sections.elementAt(i)).deselect();

    } // end for loop

  } // end of void resetSections method

  // add a possession section
  public void addSection(PossessionSection section) {
    // No null, duplicate or MAX_SECTIONS check is done here.
    sections.addElement(section);

  } // end of void addSection method

  // build report
  public String buildReport(int datasourceNum) {
    StringBuffer buf = new StringBuffer();
    // Four line breaks and a banner precede the report, separating it from any text placed before
    // it.
    buf.append(lineSeparator);
    buf.append(lineSeparator);
    buf.append(lineSeparator);
    buf.append(lineSeparator);
    buf.append("****************************************************");

    // The caller passes a zero-based number. It is printed one-based, so 0 prints "Exam: 1".
    datasourceNum++;
    buf.append(lineSeparator + lineSeparator + "Exam: " +
                datasourceNum);
    buf.append(lineSeparator + "============" + lineSeparator +
                lineSeparator);

    // A null title appends the text "null".
    buf.append(getTitle());

    buf.append(lineSeparator + lineSeparator);

    buf.append("Sections: " + lineSeparator);
    buf.append("-------------------" + lineSeparator +
                lineSeparator);

    // Sections are numbered by position starting at 1. The selected list below uses the same
    // numbering, so if only the third section is selected it still prints "Section 3:".
    for (int i=0;i < sections.size();i++) {
      buf.append("Section " + (i+1) + ":" + lineSeparator);
      PossessionSection section = (PossessionSection) sections.elementAt(i);
      buf.append(section.getSection() + lineSeparator + lineSeparator);

    } // end for loop

    // The singular heading is used only for exactly one selected section. Zero selected sections
    // gets the plural heading, followed by "[none]".
    String output = (getActiveSectionCount() == 1?
                           "Selected Section...":"Selected Sections...");
    buf.append(output + lineSeparator);
    buf.append("-------------------" + lineSeparator);
    if (getActiveSectionCount() != 0) {
      for (int i=0;i < sections.size();i++) {
        PossessionSection section = (PossessionSection) sections.elementAt(i);
        if (section.isSelected()) {
          buf.append("Section " + (i+1) + ":" + lineSeparator);
          buf.append(section.getSection() + lineSeparator);

        } // end if

      } // end for loop

    } // end if

    else {
      buf.append("[none]" + lineSeparator);

    } // end else ...

    return buf.toString();

  } //end buildReport method

} // end of ExamDefinition class
