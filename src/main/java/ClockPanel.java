import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

public class ClockPanel extends JPanel {
  private Timer timer;
  private boolean useTopLabel;
  /**
   * Shared by every ClockPanel: stop() sets it and each constructor clears it.
   */
  static boolean stopped = false;
  /**
   * Counts the stop() calls. A clock ends at its first tick after any stop() made since it was
   * built, also when a newer clock has cleared the flag again by then.
   */
  static int stops = 0;
  private final int stopsAtStart = stops;
  ExamFrame app;

  public ClockPanel(ExamFrame app, boolean useTopLabel) {
    this.app = app;
    ClockPanel.stopped = false;
    this.useTopLabel = useTopLabel;

    long interval = 43200000L;
    timer = new Timer();
    // First tick runs immediately, then every 1000 ms.
    timer.schedule(new ClockTask(this, interval), 0, 1000L);
  }

  public static void stop() {
    stopped = true;
    stops++;
  }

  // task that refreshes the time label every second
  static class ClockTask extends TimerTask {
      private final ClockPanel panel;
      long   periodMillis;

      public ClockTask(ClockPanel panel, long period) {
        this.panel = panel;
        periodMillis = period;
      }

      public void run() {
        if (panel.useTopLabel) {
          ExamSetupPanel.timeLabel.setText(panel.app.getTimeText());
        }
        else {
          ExamPanel.timeValueLabel.setText(panel.app.getTimeText());
        }

        // The label has already been updated once more by the time the timer is cancelled.
        if (stops != panel.stopsAtStart) {
          panel.timer.cancel();
          if (ExamApp.debug) System.out.println("ExamMinuteTimer.java: minute timer stopped");
        }
      }

      public String currentTime() {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date());
      }
  }
}
