/*
 * Turns a double-click on the component it listens to into a click on the owning TreeListPanel's
 * Add button.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ParamDoubleClickListener extends MouseAdapter 
{
	private final TreeListPanel owner;

		ParamDoubleClickListener(TreeListPanel caller) {
			owner = caller;
		}

 		public void mouseClicked(MouseEvent e) 
 		{

 			if (e.getClickCount() == 2)
 				owner.addButton.doClick();

 		}
 	}
