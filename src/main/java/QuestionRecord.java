/*
 * Holds one question's fields as a plain serializable record, with a getter and a setter for every
 * field except answered, which changes only through markAnswered and markUnanswered. No method
 * checks or derives values; toString flattens the record into one pipe-separated line.
 */
import java.io.Serializable;

/*
 * This is the record class that emulates a question format
 */

class QuestionRecord implements Serializable {
  private int number;
  private String text;
  private String image;
  private int points;
  private String explanation;
  private String answer;
  private int section;
  private int order;
  private int time;
  private int limit;
  private int attempts;
  private String tag;
  /**
   * Starts false for a new record, as any boolean field does, and is kept when the record is
   * serialized.
   */
  private boolean answered;

  // SELECT methods
  public int getNumber() {
    return number;
  }
  public String getText() {
    return text;
  }
  public String getImage() {
    return image;
  }
  public int getPoints() {
    return points;
  }
  public int getSection() {
    return section;
  }
  public int getOrder() {
    return order;
  }
  public int getTime() {
    return time;
  }
  public int getLimit() {
    return limit;
  }
  public int getAttempts() {
    return attempts;
  }
  public String getExplanation() {
    return explanation;
  }
  public String getAnswer() {
    return answer;
  }
  public String getTag() {
    return tag;
  }
  public boolean isAnswered() {
    return answered;
  }
  public void markAnswered() {
    answered = true;
  }
  public void markUnanswered() {
    answered = false;
  }
  // ALTER methods
  public void setNumber(int n) {
    number = n;
  }
  public void setText(String s) {
    text = s;
  }
  public void setImage(String s) {
    image = s;
  }
  public void setPoints(int n) {
    points = n;
  }
  public void setSection(int n) {
    section = n;
  }
  public void setOrder(int n) {
    order = n;
  }
  public void setExplanation(String  s) {
    explanation = s;
  }
  public void setAnswer(String  s) {
    answer = s;
  }
  public void setTime(int n) {
        time = n;
      }
  public void setLimit(int n) {
    limit = n;
  }
  public void setAttempts(int n) {
    attempts = n;
  }
  public void setTag(String  s) {
    tag = s;
  }

  /**
   * Joins twelve fields with '|' in declaration order, except that explanation and answer move
   * after attempts; a null String prints as "null". For example number 3, text "Q", image null,
   * points 2 and every other field zero or null gives "3|Q|null|2|0|0|0|0|0|null|null|null".
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getNumber() );
    sb.append("|");
    sb.append(getText() );
    sb.append("|");
    sb.append(getImage() );
    sb.append("|");
    sb.append(getPoints() );
    sb.append("|");
    sb.append(getSection() );
    sb.append("|");
    sb.append(getOrder() );
    sb.append("|");
    sb.append(getTime() );
    sb.append("|");
    sb.append(getLimit() );
    sb.append("|");
    sb.append(getAttempts() );
    sb.append("|");
    sb.append(getExplanation() );
    sb.append("|");
    sb.append(getAnswer() );
    sb.append("|");
    sb.append(getTag() ); // the 'answered' flag is not included
    return sb.toString();
  }

}
