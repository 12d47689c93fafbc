/*
 * Loads an encrypted question database and picks the questions for one exam session, all inside
 * the constructor. It reads a Blowfish key from a serialized file and decrypts the sealed Vector
 * of questions named by the exam definition. It counts type-4 questions against the rest and
 * writes per-section question counts back into the definition's sections. It then draws questions
 * at random from the pool by exam mode, selection mode and level filter, removing each drawn entry
 * so none repeats, and clears the pool afterwards. The accessors below only read the resulting
 * selection and counts, so they mean something only after construction.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class QuestionSelector implements Serializable {

	/**
	 * Replaced in the constructor with ./data/ followed by the definition's summary value.
	 */
	String dbPath = "NONE"; 
	File dbFile;
	/**
	 * Replaced in the constructor by a Vector sized to the requested count; getQuestion,
	 * findQuestion and getSelectedCount read this result.
	 */
	Vector selectedQuestions = new Vector();
	/**
	 * Holds the decrypted questions; entries are removed as they are drawn, and the Vector is
	 * cleared once selection ends.
	 */
	Vector questionPool;
	int numQuestionsInDb;
	int normalCount;
	int type4Count;
	/**
	 * Taken from getTimeLimit and chooses among the four selection branches, 0 to 3; any other
	 * value selects nothing.
	 */
	int examMode;
	int selectionMode = 0;
	/**
	 * Zero means no level filter; otherwise only questions whose getFlag() equals levelFilter
	 * minus one pass.
	 */
	int levelFilter = 0;
	/**
	 * Threshold on getAttempts() used by selection mode 1.
	 */
	int numExcluded = 0;
	/**
	 * Threshold on getRetries() used by selection mode 2.
	 */
	int numMissed = 0;
	ExamDefinition params;
	/**
	 * Scratch reference, reused both while storing section weights and while testing whether a
	 * drawn question's section is selected.
	 */
	PossessionSection currentSection;
	
	/**
	 * The definition's getters are read under other roles: the time limit is the exam mode, the
	 * summary the database file name, the passing score the number of questions, the section index
	 * the selection mode, the score value and max score the two thresholds.
	 */
	public QuestionSelector(ExamDefinition params) {
		if(ExamApp.debug) System.out.println("In QDBEngine");
		this.params = params;
		examMode = this.params.getTimeLimit();
		dbPath = "./data/" + this.params.getSummary();
		if(ExamApp.debug) {
			System.out.println ("exam mode = " + examMode);
			System.out.println ("qdb file = " + dbPath);
		}
		//Get the exam ID
		String examId = this.params.getTopic();
		if(ExamApp.debug) System.out.println ("Jmerge Exam ID = " + examId);
		
		int userNumberOfQuestions = this.params.getPassingScore();

		// A count of zero is only logged; the loops below still accept one question before their
		// >= check stops them.
		if(userNumberOfQuestions <=0) {
			if(ExamApp.debug) System.out.println("zero questions selected.");
		}
		
		selectionMode = this.params.getSectionIndex();
		levelFilter = this.params.getLevel();
		
		numExcluded = this.params.getScoreValue();
	
		numMissed = this.params.getMaxScore();
		if(ExamApp.debug) {
			System.out.println("exam id = " + examId);
			System.out.println ("no of questions = " + userNumberOfQuestions);
			System.out.println ("que Selection Mode = " + selectionMode);
			System.out.println ("que level Selection Mode = " + levelFilter);
			System.out.println ("num exclude= " + numExcluded);
			System.out.println ("num missed= " + numMissed);
		}

		// No of topics
		Vector sections = this.params.getSections();
		int numTopics = sections.size();
		if(ExamApp.debug) System.out.println("no of sections = " + numTopics);
		
		ObjectInputStream ois = null;
		
		// If the key file is missing or cannot be read as a SecretKey, the process ends through
		// System.exit(0) before any question is loaded.
		SecretKey key = null;
		SealedObject sealedQuestions = null;
		Cipher cipher = null;
		try {
			ois = new ObjectInputStream(new FileInputStream("l$c1.class"));
			key = (SecretKey) ois.readObject();
			ois.close();
		}catch (FileNotFoundException e) {
			System.out.println("l$c1.class File Not found.");
			System.exit(0);
		}catch (Exception e) {
			System.out.println("Error reading key.");
			System.exit(0);
		}
		try {
			
		      // Create cipher using decryption-mode;
		      cipher = Cipher.getInstance("Blowfish");
		      // Exceptions from getInstance and init are caught without action here; the cipher is
		      // used only when the sealed object is opened below, inside the outer try.
		      cipher.init(Cipher.DECRYPT_MODE, key);
		    } catch (NoSuchPaddingException nspe) {
		    } catch (NoSuchAlgorithmException nsae) {
		    } catch (InvalidKeyException ike) {
		    }
		// Every exception from loading through selection is caught by the handler at the end of
		// the constructor.
		try {
			// Open streams.
		ois = new ObjectInputStream(new FileInputStream(dbPath));
		sealedQuestions = (SealedObject)ois.readObject();
		// getObject with the cipher decrypts and deserializes the Vector in one step.
		questionPool = (Vector) sealedQuestions.getObject(cipher);
		ois.close();
		numQuestionsInDb = questionPool.size();
		if(numQuestionsInDb<=0) {
			if(ExamApp.debug) {
				System.out.println("zero questions in Q DB.");
				System.out.println("numQueDB= " + numQuestionsInDb);
			}
		}
		// Type 4 marks skill-drill questions: exam mode 2 keeps only these, and modes 0, 1 and 3
		// discard them.
		normalCount = 0;
		type4Count = 0;
		for(int i=0; i<numQuestionsInDb; i++) {
			Question question = (Question) questionPool.elementAt(i);
			if(question.getQuestionType() == 4)
				++type4Count;
			else ++normalCount;
		}
		
		// getScore() on a question holds its 1-based section number; e.g. a question with score 3
		// increments sectionWeightage[2]. Scores of zero or less are logged and left uncounted.
		int[] sectionWeightage = new int[numTopics];
		
		for(int i=0; i<numQuestionsInDb; i++) {
			Question question = (Question) questionPool.elementAt(i);
			int sectionNum = question.getScore();
			if (sectionNum > 0)
				sectionWeightage[sectionNum-1]++;
			else 
				if(ExamApp.debug) 
					System.out.println("StudyMode:Zero/Negative Section Number");
		}
		
		// Counts are written back by position, so the sections Vector is expected in
		// section-number order.
		for(int i=0; i<sectionWeightage.length; i++){
			currentSection = (PossessionSection) sections.elementAt(i);
			currentSection.setWeight(sectionWeightage[i]);
		}
		
		Question currentQuestion;
		selectedQuestions = new Vector(userNumberOfQuestions);

		// random questions, type 4 questions excluded
		if(examMode==0) {
			// Mode 0 ignores sections, level and selection mode: it draws uniformly, discards
			// type-4 entries and stops at the requested count or when the pool empties. It never
			// sorts the result.
			if(ExamApp.debug) System.out.println(" Inside examMode = 0");
			int numQues = 0;
			boolean loop = true;
			while(loop) {
				// Math.random lies in [0,1), so the index runs from 0 to size-1; e.g. a pool of 40
				// gives indices 0 to 39.
				int x = (int) (Math.random() * questionPool.size());
				if(ExamApp.debug) System.out.println("x=  " + x);
				currentQuestion = (Question) questionPool.elementAt(x);
				if(currentQuestion.getQuestionType()==4) {
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) {
						loop = false;
						continue;
					} else continue;
				}	
					
				selectedQuestions.addElement(currentQuestion);
				++numQues;
				// The question that reaches the count is left in the pool, which is cleared right
				// after the loop.
				if(numQues >= userNumberOfQuestions) { 
					loop = false; 
					continue; 
				}
				// Removing the drawn entry keeps the same question from being picked twice.
				questionPool.removeElementAt(x);
				if(questionPool.size()==0) { 
					loop = false; 
					continue; 
				}
				
			}
			questionPool.clear();
			
	} else if(examMode==1) {
		
		
		// Mode 1 runs one of four filters picked by selectionMode. Each drops entries outside the
		// level filter, drops type-4 entries, removes the drawn entry, and accepts it only if its
		// section isSelected.
		if(ExamApp.debug) System.out.println(" Inside examMode = 1");
		if(selectionMode == 0) {
			if(ExamApp.debug) {
				System.out.println(" Inside queSelectionMode == 0");
				System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
		  }
			selectedQuestions.clear();
			int selectedQuestionCount=0;	
			boolean loop = true;
			while(loop) {
				int x = (int) (Math.random() * questionPool.size());
				if(ExamApp.debug) System.out.println(" x= " + x);
				currentQuestion = (Question) questionPool.elementAt(x);
				// levelFilter counts from 1 while getFlag counts from 0: levelFilter 2 keeps only
				// flag-1 questions.
				if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) {
						loop = false;
						continue;
					} else continue;
				}
				// remove all type 4 questions 
				if(currentQuestion.getQuestionType()==4) {
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) {
						loop = false;
						continue;
					} else continue;
				}
				questionPool.removeElementAt(x);
				// Converts the 1-based section number to an index into sections; a question in an
				// unselected section leaves the pool without being counted.
				int currentTopic = currentQuestion.getScore() - 1;
				currentSection = (PossessionSection) sections.elementAt(currentTopic);
				if (currentSection.isSelected()) {
					selectedQuestions.addElement(currentQuestion);
					++selectedQuestionCount;
					if(selectedQuestionCount >= userNumberOfQuestions) {
						loop = false; 
						continue; 
					}	
				}
				if(questionPool.size()==0) {
					loop = false; 
					continue; 
				}
			}
				questionPool.clear();

			} else if (selectionMode == 1) {
				
				// Selection mode 1 takes only questions whose getAttempts() is below numExcluded;
				// e.g. with numExcluded 3, a question attempted 3 times is never chosen.
				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 1");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);

				}
			
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					currentQuestion = (Question) questionPool.elementAt(x);
					if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue;
						}
						else continue;
					}	
					if(currentQuestion.getQuestionType()==4) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) {
							loop = false; 
							continue;
						} 
						else continue;
					}
					questionPool.removeElementAt(x);
					// At or above the threshold the question is dropped in both inner branches:
					// continue goes back to the top while entries remain, and otherwise control
					// reaches the empty-pool check that ends the loop.
					if(currentQuestion.getAttempts()>=numExcluded) {
						if(!currentQuestion.isReviewed() && questionPool.size()>0)
							continue;
					} else {
						int currentTopic = currentQuestion.getScore() - 1;
						currentSection = (PossessionSection) sections.elementAt(currentTopic);
						if (currentSection.isSelected()) {
							selectedQuestions.addElement(currentQuestion);
							++selectedQuestionCount;
							if(selectedQuestionCount >= userNumberOfQuestions) {
								loop = false; 
								continue; 
							}	
						}
					}
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}
				}
				questionPool.clear();
			} else if (selectionMode == 2) {
				// Selection mode 2 takes only questions whose getRetries() is at least numMissed;
				// a numMissed of 0 admits every question that passes the other checks.
				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 2");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
				}
			
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					currentQuestion = (Question) questionPool.elementAt(x);
					if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
						} 
						else continue;
					}	
					if(currentQuestion.getQuestionType()==4) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
						} 
						else continue;
					}
					questionPool.removeElementAt(x);
					int numRetry = currentQuestion.getRetries();
					if (numRetry >= numMissed) {
						int currentTopic = currentQuestion.getScore() - 1;
						currentSection = (PossessionSection) sections.elementAt(currentTopic);
						if (currentSection.isSelected()) {
							selectedQuestions.addElement(currentQuestion);
							++selectedQuestionCount;
							if(selectedQuestionCount >= userNumberOfQuestions) {
								loop = false;
								continue;
							} 
						}
					}
					if(questionPool.size()==0) {
						loop = false;
						continue; 
					}
					
				}
				questionPool.clear();
			} else if (selectionMode == 3) {

				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 3");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
				}
				// Selection mode 3 takes only questions for which hasResponse() is true.
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					currentQuestion = (Question) questionPool.elementAt(x);
					if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) {
							loop = false; 
							continue; 
						}
						else continue;
					}	
					if(currentQuestion.getQuestionType()==4) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
						}
						else continue;
					}
					questionPool.removeElementAt(x);
					if(currentQuestion.hasResponse()) {
						
						int currentTopic = currentQuestion.getScore() - 1;
						currentSection = (PossessionSection) sections.elementAt(currentTopic);
						if (currentSection.isSelected()) {
							selectedQuestions.addElement(currentQuestion);
							++selectedQuestionCount;
							if(selectedQuestionCount >= userNumberOfQuestions) { 
								loop = false; 
								continue; 
							}
						}
					}
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}
				}
				questionPool.clear();
			}
			
			// Sorting uses the questions' natural order, so Question must be Comparable for this
			// call to succeed.
			if(this.params.getAllowReview()) {
				Collections.sort(selectedQuestions);
			}
			return;
			
	} else if(examMode==2) { //skill drill mode: take only type 4 questions
		
			// Mode 2 has the same four selection filters as mode 1, but it drops every question
			// that is not type 4, and it tests type before level.
			if(ExamApp.debug) System.out.println(" Inside examMode = 2: skill drill");
			if (selectionMode == 0) {
				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 0");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
				}
			
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					if(ExamApp.debug) System.out.println(" x= " + x);
					
					currentQuestion = (Question) questionPool.elementAt(x);
					if(ExamApp.debug) System.out.println(" queLevelSelectionMode =" + levelFilter);
					if(currentQuestion.getQuestionType()!=4) {	
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) {
							loop = false; 
							continue; 
						} else continue;
					}
				
					if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
						}
						else continue;
					}	
					
					questionPool.removeElementAt(x);
					int currentTopic = currentQuestion.getScore() - 1;
					currentSection = (PossessionSection) sections.elementAt(currentTopic);
					if (currentSection.isSelected()) {
						selectedQuestions.addElement(currentQuestion);
						++selectedQuestionCount;
						if(selectedQuestionCount >= userNumberOfQuestions) {
							loop = false; 
							continue; 
						}	
					}
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}
					
				}
				
				questionPool.clear();
			} else if (selectionMode == 1) {

				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 1");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);

				}
			
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					currentQuestion = (Question) questionPool.elementAt(x);
					if(ExamApp.debug) System.out.println(" queLevelSelectionMode =" + levelFilter);
					if(currentQuestion.getQuestionType()!=4) {	
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue;
						}
						else continue;
					}
			
					if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
						}
						else continue;
					}	
					
					questionPool.removeElementAt(x);
					// Same attempts threshold and drop behaviour as selection mode 1 of mode 1.
					if(currentQuestion.getAttempts()>=numExcluded) {
						if(!currentQuestion.isReviewed() && questionPool.size()>0)
							continue;
					} else {
						int currentTopic = currentQuestion.getScore() - 1;
						currentSection = (PossessionSection) sections.elementAt(currentTopic);
						if (currentSection.isSelected()) {
							selectedQuestions.addElement(currentQuestion);
							++selectedQuestionCount;
							if(selectedQuestionCount >= userNumberOfQuestions) {
								loop = false; 
								continue; 
							}	
						}
					}
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}

				}
				questionPool.clear();
			} else if (selectionMode == 2) {

				if(ExamApp.debug) {
					System.out.println(" Inside queSelectionMode == 2");
					System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
				}
			
				selectedQuestions.clear();
				int selectedQuestionCount=0;
				boolean loop = true;
				while(loop) {
					int x = (int) (Math.random() * questionPool.size());
					currentQuestion = (Question) questionPool.elementAt(x);
					if(ExamApp.debug) System.out.println(" queLevelSelectionMode =" + levelFilter);
					if(currentQuestion.getQuestionType()!=4) {	
						questionPool.removeElementAt(x);
						if(questionPool.size()==0) { 
							loop = false; 
							continue; 
					}
					else continue;
				}
			
				if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) { 
						loop = false; 
						continue;
					} 
					else continue;
				}	
				
				questionPool.removeElementAt(x);
				int numRetry = currentQuestion.getRetries();
				// Same retries threshold as selection mode 2 of mode 1.
				if (numRetry >= numMissed) {	
					int currentTopic = currentQuestion.getScore() - 1;
					currentSection = (PossessionSection) sections.elementAt(currentTopic);
					if (currentSection.isSelected()) {
						selectedQuestions.addElement(currentQuestion);
						++selectedQuestionCount;
						if(selectedQuestionCount >= userNumberOfQuestions) {
							loop = false; 
							continue; 
						}
					}
				}
				
				if(questionPool.size()==0) { 
					loop = false; 
					continue; 
				}
	
			}
			questionPool.clear();
		} else if (selectionMode == 3) {
			
			if(ExamApp.debug) {
				System.out.println(" Inside queSelectionMode == 3");
				System.out.println(" UserNumQuestions= " + userNumberOfQuestions);
			}
			
			selectedQuestions.clear();
			int selectedQuestionCount=0;
			boolean loop = true;
			while(loop) {
				int x = (int) (Math.random() * questionPool.size());
				currentQuestion = (Question) questionPool.elementAt(x);
				if(ExamApp.debug) System.out.println(" queLevelSelectionMode =" + levelFilter);
				if(currentQuestion.getQuestionType()!=4) {	
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}
					else continue;
				}
			
				if(levelFilter!=0 && currentQuestion.getFlag()!=(levelFilter-1)) {
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) { 
						loop = false; 
						continue; 
					}
					else continue;
				}	
				
				questionPool.removeElementAt(x);
				
				// Same hasResponse() filter as selection mode 3 of mode 1.
				if(currentQuestion.hasResponse()) {
					int currentTopic = currentQuestion.getScore() - 1;
					currentSection = (PossessionSection) sections.elementAt(currentTopic);
					if (currentSection.isSelected()) {
						selectedQuestions.addElement(currentQuestion);
						++selectedQuestionCount;
						if(selectedQuestionCount >= userNumberOfQuestions) { 
							loop = false; 
							continue; 
						}
					}
				}
				if(questionPool.size()==0) { 
					loop = false;
					continue; 
				}
			}
			
			questionPool.clear();
		}
		
		// The same optional natural-order sort as mode 1, driven by the definition's review flag.
		if(this.params.getAllowReview()) {
			Collections.sort(selectedQuestions);
		}
		return;
	} else if(examMode==3) {
		
			if(ExamApp.debug) System.out.println(" Inside examMode = 3");
			// Mode 3 splits the requested count across flags 0 to 3 in proportions of 40, 30 and
			// 20 percent using integer division, and flag 3 gets the remainder; e.g. 25 questions
			// give quotas of 10, 7, 5 and 3.
			int maxLevel1 = (4*userNumberOfQuestions)/10 ;
			int maxLevel2 = (3*userNumberOfQuestions)/10  ;
			int maxLevel3 = (2*userNumberOfQuestions)/10 ;
			int maxLevel4 = userNumberOfQuestions - (maxLevel1+maxLevel2+maxLevel3)  ;
			if(ExamApp.debug) { 
				System.out.println("maxL1=  "+ maxLevel1);
				System.out.println("maxL2=  "+ maxLevel2);
				System.out.println("maxL3=  "+ maxLevel3);
				System.out.println("maxL4=  "+ maxLevel4);
			}
			int countL1=0;
			int countL2=0;
			int countL3=0;
			int countL4=0;
			
			int totalNumQuestionSelected = 0;
			boolean loop = true;

			// Sections, selection mode and the level filter play no part here; only type and flag
			// quotas decide.
			while(loop) {
				int x = (int) (Math.random() * questionPool.size());
				currentQuestion = (Question) questionPool.elementAt(x);
		
				if(currentQuestion.getQuestionType()==4) {	
					questionPool.removeElementAt(x);
					if(questionPool.size()==0) { 
						loop = false; 
						continue;
					}
					else continue;
				}
				
				// A question whose flag quota is full, or whose flag lies outside 0 to 3, falls to
				// the final else and is discarded, so the pool can run dry before the total is
				// met.
				if(currentQuestion.getFlag()==0 && countL1 < maxLevel1) {
					
					selectedQuestions.addElement(currentQuestion);
					++countL1;
					++totalNumQuestionSelected;
						
					questionPool.removeElementAt(x);
					if(totalNumQuestionSelected>=userNumberOfQuestions || questionPool.size()==0) {
						loop = false; 
						continue; 
					}
			
			     } else if(currentQuestion.getFlag()==1 && countL2 < maxLevel2) {
					
						selectedQuestions.addElement(currentQuestion);
						++countL2;
						++totalNumQuestionSelected;
				 	
						questionPool.removeElementAt(x);
						if(totalNumQuestionSelected>=userNumberOfQuestions || questionPool.size()==0) { 
							loop = false; 
							continue; 
						}		
				   
			     } else if(currentQuestion.getFlag()==2 && countL3 < maxLevel3) {
					
					selectedQuestions.addElement(currentQuestion);
					++countL3;
					++totalNumQuestionSelected;
				 	
					questionPool.removeElementAt(x);
					if(totalNumQuestionSelected>=userNumberOfQuestions || questionPool.size()==0) { 
						loop = false; 
						continue; 
					}		
			   
			    } else if(currentQuestion.getFlag()==3 && countL4 < maxLevel4) {
					
					selectedQuestions.addElement(currentQuestion);
					++countL4;
					++totalNumQuestionSelected;
				 	
					questionPool.removeElementAt(x);
					if(totalNumQuestionSelected>=userNumberOfQuestions || questionPool.size()==0) { 
						loop = false; 
						continue; 
					}		
			   
			    } else {
			    	questionPool.removeElementAt(x);
					if(questionPool.size()==0) {
						loop = false; 
						continue; 
					}
			    }
				
			}
			// Orders the result by ascending flag, so flag-0 questions come first;
			// Collections.sort is stable, so draw order holds within each flag.
			Collections.sort(selectedQuestions, new Comparator() {
				public int compare(Object o1, Object o2) {
					Question q1 = (Question) o1;
					Question q2 = (Question) o2;
					return q1.getFlag()-q2.getFlag();
				}
			});
			
			questionPool.clear();
			return;
	}

		} catch (Exception e) {
			// Any failure in loading or selection is printed, and the object is still constructed
			// with whatever selectedQuestions held at that point.
			System.out.println("exception caught ");
			e.printStackTrace();
		}
	}

	/**
	 * The index is a position in selection order; an index outside 0 to getSelectedCount()-1
	 * throws from elementAt.
	 */
	public Question getQuestion(int index) {
		return (Question) selectedQuestions.elementAt(index);
	}

	/**
	 * A linear, case-insensitive match on getLabel() that returns the first match, or null when
	 * none matches; queID must not be null.
	 */
	public Question findQuestion(String queID) {
		Question currQues=null;
		for(int i=0; i<selectedQuestions.size(); i++) {
			currQues = (Question) selectedQuestions.elementAt(i);
			if(queID.equalsIgnoreCase(currQues.getLabel()))
			    return currQues;
		}
		return null;
	}

	/**
	 * Can fall below the requested count when the filtered pool ran out first.
	 */
	public int getSelectedCount() {
		return selectedQuestions.size();
	}

	/**
	 * Size of the decrypted database before any filtering, type-4 questions included; once loading
	 * finishes, normalCount plus type4Count equals it.
	 */
	public int getNumQuestions() {
		return numQuestionsInDb;
	}

	public int getNormalCount() {
		return normalCount;
	}

	public int getType4Count() {
		return type4Count;
	}
	
		
}
