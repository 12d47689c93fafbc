import java.io.Serializable;

/**
 * ExamRecord manages the data associated with a given exam.  It contains the
 * title, registration number, exam name, site number, candidate name, candidate id,
 * grade (Pass or Fail), a passed boolean flag and a flagged boolean flag.
 */
class ExamRecord implements Serializable
{
  /*
   * The exam name for the exam
   */
  private String examName;

  /*
   * The title at the top of the report
   */
  private String title;

  /*
   * The registration number associated with the score
   */
  private String registrationNumber;

  /*
   * The site number
   */
  private String siteNumber;

  /*
   * The name of the candidate
   */
  private String candidateName;

  /*
   * The candidate's id
   */
  private String candidateId;

  /*
   * The candidate's grade (Passed or Failed)
   */
  private String grade;

  /*
   * Whether or not the candidate passed the exam
   */
  private boolean passed;

  /*
   * Whether or not this exam is flagged
   */
  private boolean flagged = false;

  /**
   * Creates the exam record object
   */
  public ExamRecord()
  {

  }

 /**
   * Returns the title for this exam
   * @return the title for this exam
   */
  public String getTitle()
  {
    // The constructor sets nothing, so every String field is null until its setter runs. The
    // report code must handle null values.
    return title;
  }

  /**
   * Returns the registration number associated with this exam record
   * @return the registration number associated with this exam record
   */
  public String getRegistrationNumber()
  {
    return registrationNumber;
  }

  /**
   * Returns the name of the exam taken
   * @return the name of the exam taken
   */
  public String getExamName()
  {
    return examName;
  }

  /**
   * Returns the site number for the exam
   * @return the site number for the exam
   */
  public String getSiteNumber()
  {
    return siteNumber;
  }

  /**
   * Returns the name of the candidate who took the exam
   * @return the name of the candidate who took the exam
   */
  public String getCandidateName()
  {
    return candidateName;
  }

  /**
   * Returns the id of the candidate who took the exam
   * @return the id of the candidate who took the exam
   */
  public String getCandidateId()
  {
    return candidateId;
  }

  /**
   * Returns the grade made on the exam
   * @return the grade made on the exam
   */
  public String getGrade()
  {
    // grade and passed are set separately, and nothing keeps them consistent with each other.
    return grade;
  }

  /**
   * Returns whether or not the exam was passed
   * @return whether or not the exam was passed
   */
  public boolean isPassed()
  {
    return passed;
  }

  /**
   * Returns whether or not this exam has been flagged
   * @return true if this exam has been flagged and false otherwise
   */
  public boolean isFlagged()
  {
    // flagged starts false and changes only through setFlagged.
    return flagged;
  }

  /**
   * Indicates whether or not this exam has been flagged
   * @param flagged true if this exam is flagged, otherwise false
   */
  public void setFlagged(boolean flagged)
  {
    // Flagging is independent of the grade and the pass state.
    this.flagged = flagged;
  }

  /**
   * Set the title used for the report
   * @param title the title used for the report
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Set the registration number associated with this report
   * @param registrationNumber the registration number associated with this report
   */
  public void setRegistrationNumber(String registrationNumber)
  {
    this.registrationNumber = registrationNumber;
  }

  /**
   * Set the exam name
   * @param examName the name of the exam
   */
  public void setExamName(String examName)
  {
    this.examName = examName;
  }

  /**
   * Set the site number where the exam was taken
   * @param siteNumber the site number where the exam was taken
   */
  public void setSiteNumber(String siteNumber)
  {
    this.siteNumber = siteNumber;
  }

  /**
   * Set the name of the candidate who took the exam
   * @param candidateName the name of the candidate who took the exam
   */
  public void setCandidateName(String candidateName)
  {
    this.candidateName = candidateName;
  }

  /**
   * Set the id of the candidate who took the exam
   * @param candidateId the id of the candidate who took the exam
   */
  public void setCandidateId(String candidateId)
  {
    this.candidateId = candidateId;
  }

  /**
   * Set the grade made on the test (i.e.., A-"Pass", F-Fail)
   * @param grade the grade made on the test (i.e.., A-"Pass", F-Fail)
   */
  public void setGrade(String grade)
  {
    // The grade is free text, and no format is checked.
    this.grade = grade;
  }

  /**
   * Set whether or not the exam was passed or not
   * @param passed whether or not the exam was passed or not
   */
  public void setPassed(boolean passed)
  {
    // All fields are Strings or booleans, so the whole record serializes. No serialVersionUID is
    // declared, so adding, removing or retyping a field changes the computed one, and records
    // stored earlier can then fail to deserialize.
    this.passed = passed;
  }
}
