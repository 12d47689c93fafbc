import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*************************************************************************
 *                                                                       *
 *                             EXIT WINDOW LISTENER                      *
 *                                                                       *
 *  This WindowAdapter implementation is attached to the window so that  *
 *  when the window is closed, the JVM is shutdown.                      *
 *                                                                       *
 *************************************************************************/

public class ExitWindowAdapter extends WindowAdapter {

  public ExitWindowAdapter() {
    super();
  }

  public void windowClosing(WindowEvent e) {
	  // Closing this window ends the whole JVM with status 0, so any other open windows and
	  // running timers stop with it.
	  System.exit(0);
  }
}
