/*
 * Runs an exam countdown on a one-second Swing timer, writing the remaining time as HH:MM:SS into
 * a label held by ExamPanel3 and reporting elapsed seconds to the owning frame on each unpaused
 * tick. Pause and submit are static flags, so other classes can freeze or end the running
 * countdown without a reference to it. At 900 seconds left a warning appears and the time turns
 * red; at 890 the warning text is cleared. When time runs out, a dialog offers the result report
 * or a return to the main menu, and the frame's main panel is replaced to match.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.Border;

public class ExamTimerPanel extends JPanel implements ActionListener
{
	private Timer timer;
	int hours;
	int minutes;
	int seconds;
	long remainingSeconds = 0;
	String hoursText;
	String minutesText;
	String secondsText;
	/**
	 * Static, and reset by each constructor, so a new panel clears a submit or pause left by the
	 * previous exam.
	 */
	static boolean submitted = false;
	static boolean paused = false;
	private long totalSeconds;
	QuestionSelector examData;
	ExamDatabase2 model;
	ExamFrame frame;


	public ExamTimerPanel(ExamFrame owner, ExamDatabase2 model,
								 QuestionSelector examData, long maxTime)
	{
		this.examData = examData;
		this.model = model;
		this.frame = owner;
		// maxTime is in minutes: 90 gives 5400 seconds.
		totalSeconds = maxTime*60;
		submitted = false;
		paused = false;
		remainingSeconds = maxTime*60;
		// Swing timers fire on the event thread, so the label and panel updates below run on the
		// thread that owns them.
		timer = new Timer(1000, this);
		timer.start();
	}

	public void actionPerformed(ActionEvent e)
	{
		// The display is refreshed before the decrement, so the first tick shows the full time and
		// 00:00:00 is shown once before the time-up branch runs on the next tick.
		if (remainingSeconds>=0)
		{
		 	// Example: 3725 seconds gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3600 -
		 	// 120 = 5, shown as 01:02:05.
		 	hours = (int)(remainingSeconds/3600);
		 	minutes = (int)((remainingSeconds/60)-(hours*60));
		 	seconds = (int)(remainingSeconds-(hours*3600)-(minutes*60));
		 	if (hours<10) hoursText = "0"+hours;
		 	else hoursText = String.valueOf(hours);
		 	if (minutes<10) minutesText = "0"+minutes;
		 	else minutesText = String.valueOf(minutes);
		 	if (seconds<10) secondsText = "0"+seconds;
		 	else secondsText = String.valueOf(seconds);
		 	ExamPanel3.timeLabel.setText(" "+hoursText+":"+minutesText+":"+secondsText+" ");
		 	// While paused, the label is still repainted each tick, but the count and the reported
		 	// activity stay where they are.
		 	if (!paused)
		 	{
		 		remainingSeconds = remainingSeconds-1;
		  		frame.setLastActivity(totalSeconds-remainingSeconds);
		 	}
		 	// Checked after the decrement, so an unpaused tick that sees the submit still counts
		 	// one more second before stopping.
		 	if (submitted)
		 	{
		 		timer.stop();
		 		if (ExamApp.debug) System.out.println(">>>>>>>>>>>>>>>>>>"+
		 							"In Exam Timer:Elapsed Time = "+
		 							(totalSeconds-remainingSeconds));
		 		return;
		 	}
		 	else if(remainingSeconds==900)
		 	{
		 		ExamPanel3.statusLabel.setText("ALERT!!  You have 15 "+
		 														"minutes remaining.");
		 		Border newBorder =  BorderFactory.createEmptyBorder(2,2,2,2);
		 		ExamPanel3.statusLabel.setBorder(newBorder);
		 		ExamPanel3.timeLabel.setForeground(Color.red);
		 		return;
		 	}
		 	else if(remainingSeconds==890)
		 	{
		 		ExamPanel3.statusLabel.setText("");
		 		Border newBorder =  BorderFactory.createEmptyBorder(0,0,0,0);
		 		ExamPanel3.statusLabel.setBorder(newBorder);
		 		return;
		 	}
		}
		else if (remainingSeconds<0)
		{
			Object[] options = { "Exam Report", "Cancel Exam" };
			int choice = JOptionPane.showOptionDialog(frame,
						"Exam time's up!",
						"Would you like to have exam report now?",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						options,
						options[0]);
			// showOptionDialog returns the chosen option's index, so YES_OPTION is "Exam Report"
			// and NO_OPTION is "Cancel Exam".
			if (choice==JOptionPane.YES_OPTION)
			{
				timer.stop();
				if (ExamApp.debug) System.out.println(">>>>>>>>>>>>>>>>>>"+
									"In Exam Timer:Elapsed Time = "+
									(totalSeconds-remainingSeconds));
				frame.enablePrint();
				frame.enableSave();
				frame.enableHistory();
				frame.enableTips();
				frame.disableLoadExam();
				frame.disableCancel();
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(new ExamResultPanel(frame, model, examData),
															BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();
			}
			else if (choice==JOptionPane.NO_OPTION)
			{
				timer.stop();
				frame.disablePrint();
				frame.disableSave();
				frame.disableMain();
				frame.disableLoadExam();
				frame.disableCancel();
				frame.disableHistory();
				frame.disableTips();
				ExamFrame.mainPanel.removeAll();
				ExamFrame.mainPanel.setLayout(new BorderLayout());
				ExamFrame.mainPanel.add(new MainMenuPanel(frame, model, examData),
															BorderLayout.CENTER);
				ExamFrame.mainPanel.validate();
				if (ExamApp.debug) System.out.println(">>>>>>>>>>>>>>>>>>"+
									"In Exam Timer:Elapsed Time = "+
									(totalSeconds-remainingSeconds));
			}
			else
			{
				if (ExamApp.debug) System.out.println("Exam Time Over! Timer Stopped");
			}
		}
	}

	public static void setPaused(boolean p)
	{
		paused = p;
	}

	public static boolean isPaused()
	{
		return paused;
	}

	public static void setSubmitted(boolean s)
	{
		submitted = s;
	}

	public static boolean isSubmitted()
	{
		return submitted;
	}

	public static void submit()
	{
		submitted = true;
	}


}
