/*
 * Models one exam question: its texts, score, flag, review state, attempt and retry counters, and
 * an ordered list of Answer objects that other code reads and changes through getAnswers. evaluate
 * grades the question by questionType, and each type expects its own layout of the answers'
 * possibleAnswer strings, often colon-separated fields at fixed positions in the list. isCorrect
 * and format both rely on evaluate, so a question must hold the answers its type reads before
 * either is called. compareTo orders questions by score, and format builds a CRLF text report of
 * the question.
 */
import java.io.Serializable;
import java.util.Vector;

class Question implements Serializable, Comparable
{
  public static final transient int INITIAL_CAPACITY = 8;
  /**
   * Line separator for format output, CRLF whatever the platform.
   */
  private final String NEWLINE="\r\n";  
    
  private String label;
  private String questionText;
  private String explanation;
  private String response;
  private int    questionType;
  private String hint;
  private String prompt;  
  private String note;
  private String feedback;    
  private int score;
  private int flag;

  private boolean marked = false;
  private boolean reviewed = false;
  private int attempts=0;
  private int retries=0;
  
  /**
   * Answers in display order. Positions matter, since evaluate and QuizTreePanel address entries
   * by index (0 to 5 for type 8). getAnswers hands out this same Vector, so callers edit it in
   * place.
   */
  private Vector answers = new Vector(INITIAL_CAPACITY);

  public Question() {}

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  /**
   * response starts as null and is only assigned by setResponse, so calling this earlier throws
   * NullPointerException; a response of only whitespace counts as none.
   */
  public boolean hasResponse() { 
    if (!response.trim().equals("")) return true;
    return false; 
  }
  
  public boolean isMarked() { return marked;} 
  public boolean isReviewed() { return reviewed;} 
  public int getAttempts() { return attempts; }
  public void setAttempts(int attempts) { this.attempts = attempts; }
  public void setRetries(int retries) { this.retries = retries; }
  public int getRetries() { return retries; }
  /**
   * Never goes below zero: a positive count drops by one, and anything else becomes 0, including a
   * negative value set through setAttempts (e.g. -2 becomes 0).
   */
  public void decrementAttempts() { 
      if ( attempts > 0 ) 
          attempts--; 
      else 
          attempts=0;
  }
    
  /**
   * Same floor at zero as decrementAttempts.
   */
  public void decrementRetries() { 
      if ( retries > 0 ) 
          retries--; 
      else 
          retries=0;
  }
  
  public void incrementAttempts() { attempts++; }
  public void incrementRetries() { retries++; }
  public void resetAttempts() { attempts=0; }
  public void resetRetries() { retries=0; }

  public String getQuestionText() { return questionText; }  
  public static int getInitialCapacity() { return INITIAL_CAPACITY; }
  /**
   * Returns the field itself, so a caller's additions or edits change this question.
   */
  public Vector getAnswers() { return answers; }
  public String getExplanation() { return explanation; }
  public String getResponse() { return response; }  
  public int getQuestionType() { return questionType; }
  public String getHint() { return hint; }
  public String getPrompt() { return prompt; }
  public String getNote() { return note; }
  public String getFeedback() { return feedback; }
  public int getScore() { return score; }  
  public int getFlag() { return flag; }
    
  public int countCorrectAnswers()
  {
    return getCorrectAnswers().size();
  }

  public int countSelectedAnswers()
  {
    return getSelectedAnswers().size();
  }

  /**
   * Builds a new Vector of the answers flagged correct, in list order; countCorrectAnswers is its
   * size.
   */
  public Vector getCorrectAnswers()
  {
    Vector answers = new Vector();
    for (int i = 0; i < this.answers.size(); ++i)  {
      Answer answer = (Answer) this.answers.elementAt(i);
      if (answer.isCorrect()) {
        answers.addElement(answer);
      }
    }
    return answers;
  }

  /**
   * Recomputes the grade on each call through evaluate; no result is cached.
   */
  public boolean isCorrect() {
      
      return evaluate();    
  }

  
  /**
   * New Vector of the selected answers in list order; countSelectedAnswers is its size.
   */
  public Vector getSelectedAnswers()
  {
    Vector answers = new Vector();
    for (int i = 0; i < this.answers.size(); ++i)  {
      Answer answer = (Answer) this.answers.elementAt(i);
      if (answer.isSelected()) {
        answers.addElement(answer);
      }
    }
    return answers;
  }

  /**
   * For type 3 the result is whether any answer reports an option; for every other type it is
   * whether any answer is selected, and the index-1 test for types 2 and 4 is one case of that. An
   * empty list gives false.
   */
  public boolean isPartiallyCorrect()
  {
    for (int i = 0; i < answers.size(); ++i) {
      Answer answer = (Answer) answers.elementAt(i);
      if (getQuestionType()==2 || getQuestionType()==4) { 
        if (i==1 && answer.isSelected()) return true;
      }
      if (getQuestionType()==3) {
          if (answer.hasOption()) return true;
      }
      else 
      if (answer.isSelected()) { 
         return true; 
      }
    }
    return false;
  }

  /**
   * Renders as the first question, so the heading reads Question #1.
   */
  public String toString()
  {
    return format(0);
  }
  

  public void setMarked(boolean trueOrFalse) { marked = trueOrFalse; } 
  public void setReviewed(boolean trueOrFalse) { reviewed = trueOrFalse; } 

  /**
   * Deselects every answer but keeps them all in the list, unlike clearAnswers.
   */
  public void clearSelections()
  {
    for(int i=0;i<answers.size();++i) {
      ((Answer)answers.elementAt(i)).deselect();
    }
  }

  /**
   * Passes the same number to clearOption on every answer.
   */
  public void propagateToAnswers(int origAnswerNumber)
  {
    for(int i=0;i<answers.size();++i) {
      ((Answer)answers.elementAt(i)).clearOption(origAnswerNumber);
    }
  }

  public void setQuestionText( String questionText )
  {
    this.questionText = questionText;
  }

  
  public void setExplanation( String explanation )
  {
    this.explanation = explanation;
  }
  
  public void setResponse( String response )
  {
    this.response = response;
  }


  public void clearAnswers()
  {
    answers.clear();
  }

  public void addAnswer( Answer answer )
  {
    answers.addElement(answer);
  }

  public void setQuestionType( int questionType )
  {
    this.questionType = questionType;
  }

  public void setNote( String note )
  {
    this.note = note;
  }
  public void setFeedback( String feedback )
  {
    this.feedback = feedback;
  }
  public void setPrompt( String prompt )
  {
    this.prompt = prompt;
  }
  public void setHint( String hint )
  {
    this.hint = hint;
  }
  public void setScore( int score )
  {
    this.score = score;
  }
  public void setFlag( int flag )
  {
    this.flag = flag;
  }

  /**
   * Grades the current answers against questionType. The branches read answers by fixed index, so
   * a list shorter than a type needs throws ArrayIndexOutOfBoundsException, and fields that are
   * not integers throw NumberFormatException.
   */
  public boolean evaluate() {
    int questionType = getQuestionType();

    
    // Types 0 and 1 are right only when the selected set equals the correct set. The first pass
    // fails on a missed correct answer and the second on a wrong one picked; e.g. with correct
    // {A,C}, selecting {A} fails the first pass and selecting {A,B,C} fails the second.
    if (questionType == 0 || questionType == 1) {
      for (int i = 0; i < answers.size(); ++i)  {
        Answer answer = (Answer) answers.elementAt(i);
        if (answer.isCorrect() && !answer.isSelected())  {
          return false;
        }
      }
      for (int i = 0; i < answers.size(); ++i)  {
        Answer answer = (Answer) answers.elementAt(i);
        if (answer.isSelected() && !answer.isCorrect())  {
          return false;
        }
      }
      return true;
    }
    else       
      if ( questionType == 2) { 
        // Type 2: entry 0 holds the expected text and entry 1 the user's. They must match exactly
        // after trimming, case included, so " Paris " equals "Paris" but "paris" does not.
        String correctResponse = ((Answer) answers.elementAt(0)).getPossibleAnswer();
        correctResponse = correctResponse.trim();
        String userResponse = ((Answer) answers.elementAt(1)).getPossibleAnswer();
        userResponse = userResponse.trim();
        if ( correctResponse.equals(userResponse) ) 
          return true;
        else
          return false;
      }
      else 
        if (questionType == 3) { 
            // Type 3: each answer's text must start with a digit equal to its own number; e.g.
            // number 2 with text "2 ..." passes and "3 ..." fails. Only the first character is
            // read, so numbers above 9 cannot match, and empty text throws.
            for (int i = 0; i < answers.size(); ++i)  {
                Answer answer = (Answer) answers.elementAt(i);    
                int correct = answer.getNumber();
                String selected = answer.getPossibleAnswer().substring(0,1);
                if ( correct != Integer.parseInt(selected) ) return false;                
            }
            return true;
        } 
        else 
          if (questionType == 4) { 
              // Type 4: entry 2 holds the outcome, and only the integer 1 counts as correct.
              String userResponse = ((Answer) answers.elementAt(2)).getPossibleAnswer();
              userResponse = userResponse.trim();
              if ( Integer.parseInt(userResponse) == 1 ) 
                  return true;              
              else
                  return false;
              
          } 
    
          else  
            if (questionType == 5) {
              // Type 5: every answer's text needs at least five colon-separated fields, and fields
              // 3 and 4 must be equal integers; e.g. "a:b:c:7: 7" passes after trimming and
              // "a:b:c:7:8" fails.
              for (int i = 0; i < answers.size(); ++i)  {                  
              String response = ((Answer) answers.elementAt(i)).getPossibleAnswer();
              String s1 = response.split(":")[3];
              String s2 = response.split(":")[4];
                  
              s1 = s1.trim();
              s2 = s2.trim();
                  
              if ( Integer.parseInt(s1) == Integer.parseInt(s2) ) {                  
              } else {
                  return false;
              }
          } 
              
          return true;
        }
        else  
            if (questionType == 6) {
              // Type 6: only the first answer is checked, and its fields 0 and 1 must be equal
              // integers, e.g. "3:3".
              for (int i = 0; i < 1; ++i)  {                  
                  String response = ((Answer) answers.elementAt(i)).getPossibleAnswer();
                  String s1 = response.split(":")[0];
                  String s2 = response.split(":")[1];
                  
                  s1 = s1.trim();
                  s2 = s2.trim();
                  
                  if ( Integer.parseInt(s1) == Integer.parseInt(s2) ) { } 
                  else { 
                      return false;
                  }
                  
              } 
              
              return true;
            }
            else
                if (questionType == 7) { 
                   // Type 7: entry 0 holds the expected value and entry 3 the user's. The user's
                   // last three characters are dropped before an exact comparison, e.g. "42abc"
                   // becomes "42"; user text shorter than three characters throws
                   // StringIndexOutOfBoundsException.
                   String corrNumber = ((Answer) answers.elementAt(0)).getPossibleAnswer().trim();   
                   String userNumber = ((Answer) answers.elementAt(3)).getPossibleAnswer().trim();
                   String s = userNumber.substring(0, userNumber.length()-3);
                   // Trace printed only while the ExamApp.debug flag is true.
                   if (ExamApp.debug) System.out.println("CorrNum = " + corrNumber + " UserAns= " + s) ;
                     if ( s.equals(corrNumber) ) {
                        return true;
                     } else {
                        return false;
                     }
                }            
                else     
                if (questionType == 8) {
                  // Type 8: entries 0 to 2 hold the expected groups as a count followed by choice
                  // ids, e.g. "2:4:1", and entries 3 to 5 hold the user's groups as ids ending in
                  // 99, e.g. "1:4:99:". A user group whose first field is 99 is empty and fails at
                  // once.
                  for (int i = 0; i < 3; ++i)  {   
                      String userResponse = ((Answer) answers.elementAt(i+3)).getPossibleAnswer().split(":")[0].trim();
                      if (userResponse.equals("99")) return false;
                  }
                  
                  // each user selection set must hold as many entries as the expected set
                  for (int i = 0; i < 3; ++i)  {   
                      String response = ((Answer) answers.elementAt(i)).getPossibleAnswer();
                      int ext = Integer.parseInt(response.split(":")[0].trim());
                      int endCount=99;
                      int count=0;
                      String userResponse = ((Answer) answers.elementAt(i+3)).getPossibleAnswer();
                      // Counts user ids up to the 99 marker. The bound of 99 only caps the loop,
                      // and a string lacking the marker runs past its fields and throws. For
                      // "1:4:99:" the count is 2, which matches the 2 at the head of "2:4:1".
                      for (int j = 0; j < endCount; ++j) {
                          String letter = userResponse.split(":")[j].trim();
                          if (letter.equals("99")) break;
                          count++;                      
                      }
                      
                      if (count != ext) return false;
                      
                  } 
                  
                  
                  // every expected entry must appear among the user's selections
                  for (int i = 0; i < 3; ++i)  {   
                      String response = ((Answer) answers.elementAt(i)).getPossibleAnswer();
                      int ext = Integer.parseInt(response.split(":")[0].trim());
                      
                      String userResponse = ((Answer) answers.elementAt(i+3)).getPossibleAnswer();
                      // Only the first ext user ids are searched, and the previous loop proved
                      // these are exactly the ids before 99. Order does not matter, so for
                      // expected "2:4:1" and user "1:4:99:" both 4 and 1 are found.
                      for (int j = 0; j < ext; ++j) {
                          String letter = response.split(":")[j+1].trim();
                          boolean found = false;
                          for (int k = 0; k < ext; ++k) {
                              String userAnswer = userResponse.split(":")[k].trim();
                              if (letter.equals(userAnswer)) { found = true; break; }
                          }
                          if (!found) return false;
                      }
                      

                  }
                  
                  return true;
                }
                else
                    if (questionType == 9) {
                        // Type 9: entry 1 must equal entry 0 exactly after trimming.
                        String corrAnswer = ((Answer) answers.elementAt(0)).getPossibleAnswer().trim();   
                        String userAnswer = ((Answer) answers.elementAt(1)).getPossibleAnswer().trim();
                        
                        if (ExamApp.debug) System.out.println("CorrNum = " + corrAnswer + " UserAns= " + userAnswer) ;
                        if ( userAnswer.equals(corrAnswer)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    else {
                        // Any other type is graded wrong, with a trace when debugging.
                        if (ExamApp.debug) System.out.println("Unknown Question: "); 
                        return false; 
                    }    
  } 

  
  /**
   * Orders ascending by score through subtraction; the argument must be a Question, or the cast
   * throws ClassCastException.
   */
  public int compareTo(Object object){
    Question question = (Question) object; 
    return getScore() - question.getScore();
  }

  /**
   * questionNumber is zero-based and shown one higher, so format(4) prints Question #5. The
   * CORRECT or Incorrect banner comes from isCorrect, so answers malformed for the type make
   * formatting throw too.
   */
  public String format(int questionNumber)
  {    
    StringBuffer buffer = new StringBuffer();
    questionNumber++;    
    buffer.append(NEWLINE+NEWLINE+NEWLINE+NEWLINE);
    buffer.append("****************************************************");
    buffer.append(NEWLINE +NEWLINE + "Question #" + questionNumber );
    if (isCorrect()) {
      buffer.append("  ****** CORRECT *****");
    }
    else {
      buffer.append("  Incorrect");
    }
    buffer.append(NEWLINE + "============"+ NEWLINE+NEWLINE);
    buffer.append(getQuestionText());
    buffer.append(NEWLINE+NEWLINE);
    Vector answers = getAnswers();    

    buffer.append("Possible Answers:" + NEWLINE);      
    buffer.append("-------------------" + NEWLINE+NEWLINE);             
    
    // Every answer is listed with a one-based position, the same numbering the correct and
    // selected sections use.
    for (int i = 0; i < answers.size(); ++i) {
        buffer.append("Possible Answer " + (i + 1) + ":" + NEWLINE);
      Answer answer = (Answer) answers.elementAt(i);
      buffer.append(answer.getPossibleAnswer() + NEWLINE+NEWLINE);
    }

    String ca;
    // The singular heading is used only for exactly one; zero or several correct answers get the
    // plural.
    if (countCorrectAnswers()==1) {
      ca="Correct Answer...";
    }
    else {
       ca="Correct Answers...";
    }


    buffer.append(ca+NEWLINE);
    buffer.append("-----------------"+NEWLINE);    
    for (int i = 0; i < answers.size(); ++i) {
      Answer answer = (Answer) answers.elementAt(i);
      if (answer.isCorrect()) {
        buffer.append("Answer " + (i + 1) + ":" + NEWLINE);
        buffer.append(answer.getPossibleAnswer() + NEWLINE);
      }
    }
    buffer.append(NEWLINE);


    String sa;
    if (countSelectedAnswers()==1) {
      sa="Selected Answer...";
    }
    else {
      sa="Selected Answers...";
    }
    
    buffer.append(sa+ NEWLINE);

    buffer.append("-------------------" + NEWLINE);
    // With nothing selected the section shows [none] under the plural heading.
    if (countSelectedAnswers() == 0) {
      buffer.append("[none]" + NEWLINE);
    }
    else {
      for (int i = 0; i < answers.size(); ++i) {
        Answer answer = (Answer) answers.elementAt(i);
        if (answer.isSelected()) {
          buffer.append("Answer " + (i + 1) + ":" + NEWLINE);
          buffer.append(answer.getPossibleAnswer() + NEWLINE);
        }
      }
    }

    buffer.append(NEWLINE+NEWLINE);
    buffer.append("Explanation" + NEWLINE);
    buffer.append("-------------------" + NEWLINE);
    String explanation = getExplanation();

    // A null explanation is appended as the text null.
    buffer.append(explanation+NEWLINE);

    return buffer.toString();
  }  
}
