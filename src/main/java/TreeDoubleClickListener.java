/*
 * Turns a double-click on the component it listens to into a click on the owning TreeListPanel's
 * Remove button.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeDoubleClickListener extends MouseAdapter 
	{
		private final TreeListPanel owner;

		TreeDoubleClickListener(TreeListPanel caller) {
			owner = caller;
		}

 		public void mouseClicked(MouseEvent e) 
 		{

 			if (e.getClickCount() == 2)
 				owner.removeButton.doClick();

 		}
 	}
