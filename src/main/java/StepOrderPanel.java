/*
 * Lets a user build an ordered sequence of steps by moving names between two Swing lists: the
 * right list holds unused step names read from a text file, and the left list holds the chosen
 * order. Add, Remove, double clicks and the up and down arrows change the two DefaultListModels.
 * After each change, the chosen order is written into one question's answers as step indices
 * joined by colons, ending with a 99 sentinel. Construction reads the names, can reset that stored
 * answer, builds both list panels and the button column, then restores any saved order with
 * loadState; valueChanged keeps buttons enabled to match the selections.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StepOrderPanel extends JPanel
                    implements ListSelectionListener{

    // Variables
		static int width = 750;
		static int height = 535;
        JButton removeButton;
		JButton addButton;
		private JButton moveUpButton;
		private JButton moveDownButton;
        private JPanel stepsLabelPanel;
        private JPanel panel;
        private JPanel stepsListPanel;
        private JPanel correctOrderPanel;
        private DefaultListModel allStepsModel;
        private DefaultListModel orderedStepsModel;
        private JLabel stepsLabel;
        private JLabel orderLabel;
        private JList stepsList;
        private JList orderList;
        private static final String removeLabel = "Remove";
		private static final String addLabel = "Add";
		/**
		 * Step names in file order; a step's position here is the number stored in answers, so the
		 * file's order must stay fixed once answers are saved.
		 */
		private String[] stepNames;
		QuestionSelector questions;
		/**
		 * Selects the question in questions whose answers this panel reads and writes; answer 3 of
		 * it carries the stored order.
		 */
		int itemIndex;
		int mode;
		boolean resetOnLoad = false;
        
        // Constructor to set up panels
        public StepOrderPanel(QuestionSelector questions, int itemIndex,
                        boolean resetOnLoad, int mode) {      

            this.questions = questions;
            this.itemIndex = itemIndex;
            this.mode = mode;
            this.resetOnLoad = resetOnLoad;
			// Names must be loaded before buildStepsPanel fills the right list from them.
			loadSteps();
			// Storing the empty order here makes the later loadState call return early, so the
			// panel starts with every step unused.
			if(resetOnLoad == true) {
				resetSequence();
			}
			
            this.setLayout(new BorderLayout());
            
            // Allocate objects
            panel = new JPanel(new GridBagLayout());
            
            // Set up Order List Panel
            buildOrderPanel();
            
            // Set up Step List
            buildStepsPanel();
            
            ImageIcon ffIcon = new ImageIcon("./images/fastforward16.gif");
			ImageIcon rIcon = new ImageIcon("./images/rewind16.gif");
			if(!(( ffIcon !=null) && (rIcon != null))) System.out.println("Image not found. ");
            
	        //Create the removeButton.
			removeButton = new JButton(removeLabel, ffIcon);
			removeButton.setMargin(new Insets(0,0,0,0));
			removeButton.setActionCommand(removeLabel);
			removeButton.addActionListener(new RemoveStepListener());
			// Remove starts disabled until the order list gets a selection, either from loadState
			// or through valueChanged.
			removeButton.setEnabled(false);

			//Create the addButton.
			addButton = new JButton(addLabel, rIcon);
			addButton.setMargin(new Insets(0,0,0,0));
			addButton.setActionCommand(removeLabel);
			addButton.addActionListener(new AddStepListener());
			
	        // Puts Remove's text before its icon, while Add keeps the default of text after the
	        // icon, so the two arrows face outward from the labels.
	        removeButton.setHorizontalTextPosition(SwingConstants.LEADING);

			// Three-column grid: the order panel and the steps panel each span both rows in
			// columns 0 and 2 and share spare width equally, while column 1 holds Add above
			// Remove, anchored toward each other at the middle.
			GridBagConstraints c = new GridBagConstraints();
			// To the first column of panel 
			c.gridx = 0;   // movement along x is 1, not pixel
			c.gridy = 0;   // top row
			c.gridwidth = 1;  		// one column
			c.gridheight = 2;  
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.CENTER;
			c.weightx = .5;  // width grows, equally to each column
			c.weighty = 1;   // height grows
			panel.add(correctOrderPanel, c);
			
			c.gridx = 2;   // third column
			c.gridy = 0;   
			c.gridwidth = 1;  
			c.gridheight = 2;     
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.CENTER;
			c.weightx = .5;  // width grows, equally to each column
			c.weighty = 1;   // height grows
			panel.add(stepsListPanel, c);
	
			// Second column of the panel, one button per row
			c.gridx = 1;   // to second column
			c.gridy = 0;   // top row
			c.gridwidth = 1;	  	// one column
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.SOUTH;
			c.weightx = 0;      // not grow horizontal
			c.weighty = .5;       // grow vertical
			c.insets = new Insets(0,4,2,4);
			panel.add(addButton, c);	

			c.gridx = 1;   // to second column
			c.gridy = 1;   // bottom row
			c.gridwidth = 1;	  	// one column
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 0;      // not grow horizontal
			c.weighty = .5;       // grow vertical
			c.insets = new Insets(2,4,0,4);
			panel.add(removeButton, c);	
			
			// Pane the Panels
            add(panel, BorderLayout.CENTER);
            
            // To make buttons equal size
            addButton.setPreferredSize(removeButton.getPreferredSize());         
            // Copying in both directions leaves both scroll panes at the order pane's size: the
            // first line gives the steps pane the order pane's size, and the second gives the
            // order pane that same value.
            stepsScroll.setPreferredSize(orderScroll.getPreferredSize());
            orderScroll.setPreferredSize(stepsScroll.getPreferredSize());
            
            
            // Formatting
            panel.setBackground(Color.white);
            
            // Runs last because it fills the models and sets button states, which exist only after
            // the build steps above.
            loadState();
        }
        
        private JScrollPane stepsScroll;
        private JScrollPane orderScroll;
        /**
         * Expects a "_NumItem" line, the count, an "_ItemList" line, then one step name per line
         * to the end of the file; for example "_NumItem", "3", "_ItemList", "A", "B", "C" gives
         * {"A","B","C"}. The count must be at least the number of names, since extra names overrun
         * the array with an exception the IOException handler does not catch; without the first
         * marker the count stays 0.
         */
        public void loadSteps() {
        	String line;
        	File stepsFile = new File("./textfiles/orderlist.txt");
        	RandomAccessFile stepsInput;
        	
        	int size = 0, index = 0;
        	try {
        		 stepsInput = new RandomAccessFile(stepsFile, "r");
 	            if(stepsInput.readLine().equals("_NumItem"))
 	            	 size = Integer.parseInt(stepsInput.readLine());
 	            
 	             stepNames = new String[size];
				 if(stepsInput.readLine().equals("_ItemList")) {
	             	while( (line = stepsInput.readLine()) != null)
	             		stepNames[index ++] = line;
	             	
	             }
				 stepsInput.close();
        	} catch(IOException e) {
        		e.printStackTrace();
        		System.out.println("exception while reading file tree.txt");
        	}
        }
        
        /**
         * Stores only the 99 sentinel, which is the encoding of an empty order.
         */
        private void resetSequence() {
			Answer orderAnswer = (Answer) 
			questions.getQuestion(itemIndex).getAnswers().elementAt(3);
			
			orderAnswer.setPossibleAnswer("99:");
        }
        
        /**
         * Rebuilds both lists from answers 0 and 1 rather than answer 3, which loadState uses: the
         * first colon token of answer 1 gives how many indices to take from answer 0. With answer
         * 1 "2:" and answer 0 "3:0:", the left list becomes stepNames[3], stepNames[0], and the
         * right list is refilled with all names except those two.
         */
        public void refresh() {
        	Vector answers = questions.getQuestion(itemIndex).getAnswers();
			Answer ans = (Answer) answers.elementAt(1);
			String str = ans.getPossibleAnswer();
			int iter = Integer.parseInt(str.split(":")[0]);
			
			ans = (Answer) answers.elementAt(0);
			str = ans.getPossibleAnswer();
			
			orderedStepsModel.clear();
			for(int i = 0; i < iter; i ++) {
				int x = Integer.parseInt(str.split(":")[i]);

				orderedStepsModel.insertElementAt(stepNames[x],  i);
			}
			
			allStepsModel.clear();
			for(int i = 0; i < stepNames.length; i ++) {
					allStepsModel.addElement(stepNames[i]);
			}
			
			// Each ordered name removes one equal entry from the right list, so with duplicate
			// step names each ordered copy removes a single copy.
			for(int i = 0; i < orderedStepsModel.getSize(); i ++) {
    		String elem = (String) orderedStepsModel.getElementAt(i);
    		
    		for( int j = 0; j < allStepsModel.getSize(); j ++) {
    			
    			if(elem.equals((String)allStepsModel.getElementAt(j))) {
    				allStepsModel.removeElementAt(j);
    				break;
    			}
    			else if(allStepsModel.getSize() == 0)
    				break;
    		}
        }
        
        // When the left list has items, its first entry is selected so Remove has a target.
        if(orderedStepsModel.getSize() == 0) {
        	removeButton.setEnabled(false);
        } else {
        	orderList.setSelectedIndex(0);
        	orderList.ensureIndexIsVisible(0);
        	removeButton.setEnabled(true);
        }
        
        if(allStepsModel.getSize() == 0) {
        	addButton.setEnabled(false);
        } else {
			stepsList.setSelectedIndex(0);
        	stepsList.ensureIndexIsVisible(0);

        	addButton.setEnabled(true);
        }
        
        }
        
        /**
         * Restores the order saved in answer 3; an empty or 99 first token means nothing was
         * saved. The count comes from the first token of answer 2, and reading stops at the 99
         * sentinel: with "2:0:99:" and a count of 5, the left list becomes stepNames[2],
         * stepNames[0]. The right list is not refilled here, so this relies on it still holding
         * every name from buildStepsPanel.
         */
        public void loadState() {
        	Vector answers = questions.getQuestion(itemIndex).getAnswers();
        	
        	Answer orderAnswer = (Answer) answers.elementAt(3);
        	String str = orderAnswer.getPossibleAnswer();
        	String tempStr = str.split(":")[0];
        	
        	if(tempStr.equals("")) return;
        	if(tempStr.equals("99")) return;
        	
        	tempStr = ((Answer)answers.elementAt(2)).getPossibleAnswer();
			int itemCount = Integer.parseInt(tempStr.split(":")[0]);	
			
			// Set Order items
			int temp; 
			
			orderedStepsModel.clear();
			for(int i = 0; i < itemCount; i ++) {
				temp = Integer.parseInt((str.split(":")[i]));				
				if(temp == 99) break;
				
				orderedStepsModel.insertElementAt(stepNames[temp],  i);
			}
			
			// allStepsList
			for(int i = 0; i < orderedStepsModel.getSize(); i ++) {
        		String elem = (String) orderedStepsModel.getElementAt(i);					
        			
        		for( int j = 0; j < allStepsModel.getSize(); j ++) {
        			if(elem.equals((String)allStepsModel.getElementAt(j))) {
        				allStepsModel.removeElementAt(j);
        				break;
        			}
        			else if(allStepsModel.getSize() == 0)
        				break;
        		}
			}
			
			if(orderedStepsModel.getSize() == 0) {
				removeButton.setEnabled(false);
			} else {
				orderList.setSelectedIndex(0);
				orderList.ensureIndexIsVisible(0);
				removeButton.setEnabled(true);
			}
			
			if(allStepsModel.getSize() == 0) {
				addButton.setEnabled(false);
			} else {
				stepsList.setSelectedIndex(0);
				stepsList.ensureIndexIsVisible(0);
				addButton.setEnabled(true);
			}
        }
        
        /**
         * Builds the left side: the title, a column holding the up and down buttons, and the order
         * list in a scroll pane. The move buttons start disabled and are enabled only by
         * valueChanged when the order list has a selection.
         */
        public void buildOrderPanel() {
        	// Panels holding the move buttons
		    JPanel whichButtonsPanel = new JPanel(new GridLayout(0,1));	     	    	    	    	    		   
		   	JPanel moveButtonPanel = new JPanel(new BorderLayout());
        	
        	// Which are correct, label
            orderLabel = new JLabel("Steps in Correct Order");
            orderLabel.setOpaque(true);
            orderLabel.setBackground(Color.white);
            orderLabelPanel = new JPanel(new BorderLayout());
            orderLabelPanel.add(orderLabel, BorderLayout.NORTH);
            
            // Left hand panel Component (All inclusive)
            correctOrderPanel = new JPanel(new BorderLayout());
            
            // Which Buttons to use    
        	moveUpButton = new JButton(new ImageIcon("./images/up16.gif"));
        	moveUpButton.setActionCommand(removeLabel);
        	moveUpButton.addActionListener(new MoveUpListener());
        	moveUpButton.setMargin(new Insets(0,0,0,0));
        	
        	moveDownButton = new JButton(new ImageIcon("./images/down16.gif"));
        	moveDownButton.setActionCommand(removeLabel);
        	moveDownButton.addActionListener(new MoveDownListener());
        	moveDownButton.setMargin(new Insets(0,0,0,0));
        	
        	moveUpButton.setEnabled(false);
        	moveDownButton.setEnabled(false);
        
            whichButtonsPanel.add(moveUpButton);
            whichButtonsPanel.add(moveDownButton);
            moveButtonPanel.add(whichButtonsPanel, BorderLayout.NORTH);

            // Component to hold items in the Order
            orderedStepsModel = new DefaultListModel();
            orderList = new JList(orderedStepsModel);

            orderList.setSelectionMode
                            (ListSelectionModel.SINGLE_SELECTION);
            orderList.addListSelectionListener(this);
            orderList.setVisibleRowCount(10);
            orderList.setBackground(Color.white);
            
            // handle double click
            orderList.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
    				 if (e.getClickCount() == 2) {
    			         removeButton.doClick();
    			      }
    			}
    		});
            
            orderScroll = new JScrollPane(orderList,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
            
            // Pane the components
            correctOrderPanel.add(moveButtonPanel, BorderLayout.WEST);
            correctOrderPanel.add(orderLabelPanel, BorderLayout.NORTH);
            correctOrderPanel.add(orderScroll, BorderLayout.CENTER);
            
            
            // Format Components
            orderLabelPanel.setBorder
            	(BorderFactory.createEmptyBorder(5,5,5,5));
            orderList.setBorder
            	(BorderFactory.createLoweredBevelBorder());         
            
            // Format ButtonPanel
            moveButtonPanel.setBackground(Color.white);
            orderLabelPanel.setBackground(Color.white);
            
        }
        
        private JPanel orderLabelPanel;
        /**
         * Builds the right side and fills its model with every entry of stepNames, so loadSteps
         * must run first; the first step starts selected.
         */
        public void buildStepsPanel() {
        
            // Set up the components
            stepsListPanel = new JPanel();         
        	stepsListPanel.setLayout(new BorderLayout());   

        	stepsLabelPanel = new JPanel(new BorderLayout());
            
            stepsLabel = new JLabel("Steps");
            stepsLabel.setOpaque(true);
            stepsLabel.setBackground(Color.white);

            allStepsModel = new DefaultListModel();
            for(int i = 0; i < stepNames.length; i ++) {
    			allStepsModel.addElement(stepNames[i]);
            }

            stepsList = new JList(allStepsModel);
            stepsList.setSelectionMode
                        (ListSelectionModel.SINGLE_SELECTION);
            
            stepsList.setSelectedIndex(0);
            stepsList.addListSelectionListener(this);
            stepsList.setVisibleRowCount(10);
            stepsList.setBackground(Color.white);
            
            // handle double click
            stepsList.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
    				 if (e.getClickCount() == 2) {
    			         addButton.doClick();
    			      }
    			}
    		});

            stepsScroll = new JScrollPane(stepsList, 
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            // Pane the components
            stepsLabelPanel.add(stepsLabel, BorderLayout.NORTH);
            stepsListPanel.add(stepsLabelPanel, BorderLayout.NORTH);
            stepsListPanel.add(stepsScroll, BorderLayout.CENTER);
	         
            // Format the components
            stepsList.setBorder
            			(BorderFactory.createLoweredBevelBorder());
            stepsLabelPanel.setBorder
            			(BorderFactory.createEmptyBorder(5,5,5,5));
            stepsLabelPanel.setBackground(Color.white);
        }
            
       
        // Handle the list selection events
        public void valueChanged(ListSelectionEvent e) {

            // Do Nothing If value adjusting is true
            if (e.getValueIsAdjusting() == false) {
                
                // Shared by both lists and handles only settled events: Add follows the steps
                // list's selection, while Remove and both move buttons follow the order list's
                // selection.
                if (stepsList.getSelectedIndex() == -1) {
                //No selection, disable ADD button.
                    addButton.setEnabled(false);
                } else {
                    //Selection, enable the ADD button.
                    addButton.setEnabled(true);
                }

				if (orderList.getSelectedIndex() == -1) {
                //No selection, disable REMOVE button.
                    removeButton.setEnabled(false);
                    moveUpButton.setEnabled(false);
                    moveDownButton.setEnabled(false);
                } else {
                //Selection, enable REMOVE button.
                    removeButton.setEnabled(true);
                    moveUpButton.setEnabled(true);
                    moveDownButton.setEnabled(true);
                }  
                
            }
        }
        
        /**********************************************************
        * Action Listeners
        **********************************************************/
        class RemoveStepListener implements ActionListener{
			/**
			 * Moves the selected ordered step to the end of the right list, removes it from the
			 * left list, and stores the new order. Both size branches give the end position,
			 * because an empty model's size is 0.
			 */
			public void actionPerformed(ActionEvent e) {
				//This method can be called only if
				//there's a valid selection
				//so go ahead and remove whatever's selected.
				
				int index;
				final int FIRST_INDEX = 0;
				
				int size = allStepsModel.getSize();				
		
				if (size == 0) {
					index = 0;
				} else{
					index = size;
				}
				
				allStepsModel.insertElementAt(
									orderList.getSelectedValue(),
									index);
					

				//Select an index.		
				int index2 = orderList.getSelectedIndex();
				
				if (index == -1) { //Nobody's left, disable remove button.
					removeButton.setEnabled(false);
				} else{
					removeButton.setEnabled(true);
				}
				
				orderedStepsModel.remove(index2);

				
				// Encodes the order as each name's first index in stepNames followed by a colon,
				// then adds the 99 sentinel, so a left list of stepNames[2], stepNames[0] is
				// stored as "2:0:99:". A name not found in stepNames repeats the previous index,
				// or gives 99 if it comes first.
				String listStr = "";
				int x = 99;
				for(int i = 0; i < orderedStepsModel.size(); i ++) {
					String t = (String)orderedStepsModel.getElementAt(i);
						for( int j = 0; j < stepNames.length; j++) {
							if(stepNames[j].equals(t)) {
								x = j; 
								break;
							}
						}
					listStr += ( x + ":");
				}				
				Answer orderAnswer = (Answer) 
				questions.getQuestion(itemIndex).getAnswers().elementAt(3);
				orderAnswer.setPossibleAnswer(listStr + "99:");
				orderAnswer.select();

				int a = orderedStepsModel.getSize();
				//Adjust selection index.
				if (a == 0) { //total number of elements = 0
					//Nobody's left, disable remove button.
					removeButton.setEnabled(false);
					stepsList.setSelectedIndex(FIRST_INDEX);
					stepsList.ensureIndexIsVisible(FIRST_INDEX);
					// Enable add button
					addButton.setEnabled(true);
					
				} else{

					// If the last entry was removed, the selection steps back one to stay in
					// range: removing index 2 of three entries leaves two, so index 1 is selected.
					if (index2 == a) {
						index2--;
					}
	
					orderList.setSelectedIndex(index2);
					orderList.ensureIndexIsVisible(index2); 
				}
			}
		}

		class AddStepListener implements ActionListener{
			/**
			 * Appends the selected right-list step to the end of the order, stores the new order,
			 * then removes the step from the right list; a selection is needed, since k is used
			 * for that removal.
			 */
			public void actionPerformed(ActionEvent e) {
				//This method can be called only if
				//there's a valid selection
				//so go ahead and add whatever's selected.
				
				if(mode == 3)
					ExamPanel3.nextButton.setEnabled(true);
				
				// test if stepList still has valid selection?
				final int FIRST_ELEMENT = 0;
				// In mode 3, the statement above enables ExamPanel3's static next button as soon
				// as any step is added.
				int k = stepsList.getSelectedIndex();
				
				if(k == -1)
					addButton.setEnabled(false);
				else
					addButton.setEnabled(true);
				
				int index;
				
				int size = orderedStepsModel.getSize();

				if (size == 0) {
					index = 0;
				} else {
					index = size;
				}
				orderedStepsModel.insertElementAt(
											stepsList.getSelectedValue(),
											index);

				// Same colon encoding with a trailing 99 sentinel as in RemoveStepListener.
				String listStr = "";
				int x = 99;
				for(int i = 0; i < orderedStepsModel.size(); i ++) {
					String t = (String)orderedStepsModel.getElementAt(i);
							for( int j = 0; j < stepNames.length; j++) {
								if(stepNames[j].equals(t)) {
									x = j; 
									break;
								}
							}
					listStr += ( x + ":");
				}
				
				Answer orderAnswer = (Answer) 
				questions.getQuestion(itemIndex).getAnswers().elementAt(3);
				orderAnswer.setPossibleAnswer(listStr + "99:");
				orderAnswer.select();

				// The removal comes after the answer is stored and uses k from before the insert,
				// which is still valid because only the other model changed.
				allStepsModel.remove(k);
				
				// When the right list empties, the first ordered step is selected and Remove is
				// enabled; otherwise the selection stays at the same position, stepping back one
				// if the last item was taken.
				if (allStepsModel.getSize() == 0) { //Nobody's left, disable add button.
					addButton.setEnabled(false);
					orderList.setSelectedIndex(FIRST_ELEMENT);
					orderList.ensureIndexIsVisible(FIRST_ELEMENT);
					removeButton.setEnabled(true);
				} else{
					//Select an index.

					if (k == allStepsModel.getSize()) {
						//removed item in last position
						k--;
					}

					stepsList.setSelectedIndex(k);
					stepsList.ensureIndexIsVisible(k); 
				}				
			}
		}
		
		class MoveUpListener implements ActionListener{
			/**
			 * Swaps the selected step with the one above it and moves the selection along; at the
			 * top nothing moves, but the order is still re-encoded and stored in answer 3.
			 */
			public void actionPerformed(ActionEvent e) {
				//This method can be called only if
				//there's a valid selection
				//so go ahead and move up whatever's selected.
				int k = orderList.getSelectedIndex();

				Object name = orderList.getSelectedValue();
				
				if(k != 0)
				{
					orderedStepsModel.setElementAt(
									orderedStepsModel.getElementAt(k - 1),k);
									
					orderedStepsModel.setElementAt(
									name,k - 1);
					orderList.setSelectedIndex(k - 1);				
				}

            /* Store data */
				String listStr = "";
				int x = 99;
				for(int i = 0; i < orderedStepsModel.size(); i ++) {
					String t = (String)orderedStepsModel.getElementAt(i);
							for( int j = 0; j < stepNames.length; j++) {
								if(stepNames[j].equals(t)) {
									x = j; 
									break;
								}
							}
					listStr += ( x + ":");
				}
				
				Answer orderAnswer = (Answer) 
				questions.getQuestion(itemIndex).getAnswers().elementAt(3);
				orderAnswer.setPossibleAnswer(listStr + "99:");
				
			}
		}
		
		class MoveDownListener implements ActionListener{
			/**
			 * Mirror of moving up: swaps the selected step with the one below it unless it is
			 * already last, then stores the encoding again.
			 */
			public void actionPerformed(ActionEvent e) {
				//This method can be called only if
				//there's a valid selection
				//so go ahead and move down whatever's selected.
				int size = orderedStepsModel.getSize();
				int k = orderList.getSelectedIndex();
				Object name = orderList.getSelectedValue();
				
				if(k == (size - 1))
				{
					// Do Nothing in this case
				}
				else 
				{
					orderedStepsModel.setElementAt(
									orderedStepsModel.getElementAt(k + 1), k);
									
					orderedStepsModel.setElementAt(
									name, k + 1);
					
					orderList.setSelectedIndex(k + 1);
				}

            /* Store data */
				String listStr = "";
				// Same encoding as the other listeners, with 99 as the start value and as the
				// final sentinel.
				int x = 99;
				for(int i = 0; i < orderedStepsModel.size(); i ++) {
					String t = (String)orderedStepsModel.getElementAt(i);
							for( int j = 0; j < stepNames.length; j++) {
								if(stepNames[j].equals(t)) {
									x = j; 
									break;
								}
							}
					listStr += ( x + ":");
				}
				
				Answer orderAnswer = (Answer) 
				questions.getQuestion(itemIndex).getAnswers().elementAt(3);
				orderAnswer.setPossibleAnswer(listStr + "99:");
			}
		}
}
