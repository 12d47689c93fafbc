/*
 * Serializable holder for one exam session's settings and student details, made of plain private
 * fields with a getter and setter for each. No setter checks its input, and no field depends on
 * another, so any set order gives the same state. A new instance starts with every String null and
 * every boolean false, since the no-argument constructor assigns nothing. In this document one
 * instance comes from AdminStore().getAdmin(0), and the menu reads only isCompleted and
 * isRandomized from it to enable the study and practice buttons.
 */
import java.io.Serializable;

class ExamState implements Serializable {

	/**
	 * These text fields stay null until their setters run, so a reader must allow for null.
	 */
	private String studentName;
	private String studentId;
	private String examTitle;
	private String courseName;
	private String courseCode;
	private String answerKey;
	private String examTitleText;
	private String examVersion;
	private String examNumber;
	private String instructorName;
	/**
	 * The start time is kept as plain text and never parsed here, so any string is accepted.
	 */
	private String startTime;
	/**
	 * These flags are independent of each other; nothing here stops, say, completed from being
	 * true while started is false.
	 */
	private boolean started;
	private boolean timed;
	private boolean showHints;
	private boolean showAnswers;
	private boolean randomized;
	private boolean completed;
	private boolean reviewMode;
	
	/**
	 * Same value a boolean field would get by default; only setSaved changes it.
	 */
	private boolean saved = false;
		
	public ExamState(){

	}
	public String getStudentName() {
		return studentName;
	}
	public String getExamTitleText() {
		return examTitleText;
	}
	public String getExamTitle() {
		return examTitle;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCourseCode() {
		return courseCode;
	}
	public String getAnswerKey() {
		return answerKey;
	}
	public String getStudentId() {
		return studentId;
	}
	public String getInstructorName() {
		return instructorName;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getExamVersion() {
		return examVersion;
	}
	public String getExamNumber() {
		return examNumber;
	}
	public boolean isStarted() {
		return started;
	}
	public boolean isTimed() {
		return timed;
	}
	public boolean isReviewMode() {
		return reviewMode;
	}
	public boolean isShowHints() {
		return showHints;
	}
	public boolean isShowAnswers() {
		return showAnswers;
	}
	public boolean isRandomized() {
		return randomized;
	}
	public boolean isCompleted() {
		return completed;
	}
	public boolean isSaved() {
		return saved;
	}
	public void setSaved(boolean b) {
		saved = b;
	}
	/**
	 * Each setter stores its argument as given, null included.
	 */
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public void setExamTitleText(String examTitleText) {
		this.examTitleText = examTitleText;
	}
	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}
	public void setAnswerKey(String answerKey) {
		this.answerKey = answerKey;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setExamVersion(String examVersion) {
		this.examVersion = examVersion;
	}
	public void setExamNumber(String examNumber) {
		this.examNumber = examNumber;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}
	public void setTimed(boolean timed) {
		this.timed = timed;
	}
	public void setShowHints(boolean showHints) {
		this.showHints = showHints;
	}
	public void setShowAnswers(boolean showAnswers) {
		this.showAnswers = showAnswers;
	}
	public void setRandomized(boolean randomized) {
		this.randomized = randomized;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	public void setReviewMode(boolean reviewMode) {
		this.reviewMode = reviewMode;
	}
}
