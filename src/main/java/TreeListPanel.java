/*
 * Builds a two-sided chooser panel, with a tree (a QuizTreePanel) on the left and a list of
 * parameter names on the right, and Add and Remove buttons between them. The constructor first
 * reads node and item names from ./textfiles/tree.txt. It then builds the tree side and the list
 * side, which both depend on those names, and lays everything out in a grid. The Add button passes
 * the list's selected value to the tree's addAnswerNode, and the Remove button calls
 * removeSelectedNode. A double-click on either side presses the matching button, and both buttons
 * stay disabled until a tree path is selected.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeListPanel 
	extends JPanel
	implements ListSelectionListener
{
	//  fields
	 static int width = 750;
	 static int height = 535;
	
	//  top level panels
	private JPanel treeHeaderPanel;
	private JPanel mainPanel;
	private JPanel treePanel;			//  tree
	private JPanel paramPanel;
	private JScrollPane paramScrollPane;

	// models and components
	private DefaultListModel paramModel;    //  items, parameters - right side
	private JLabel headerLabel;
	private JList paramList;
	/**
	 * Package-visible so the double-click listeners can press these buttons through doClick.
	 */
	JButton addButton;
	JButton removeButton;

	private QuizTreePanel callTree;
	private JTree tree;

	//  remove nodes command string
	private final static String REMOVE_COMMAND = "Remove";
	private final static String ADD_COMMAND = "Add";
	/**
	 * Filled by loadTreeFile; nodeNames supplies the three top-level tree nodes, and itemNames
	 * fills the parameter list and is also passed to the tree panel.
	 */
	private String[] nodeNames;
	private String[] itemNames;
	
	/**
	 * Kept so buildTreePanel can pass them on to the QuizTreePanel it creates.
	 */
	QuestionSelector session;
	int handle, flags;
	
	boolean expandOnStart = false;
	boolean showDetails = false;
	
 	/**
 	 *  Builds the tree panel, the parameter list and the add/remove buttons.
 	 */
  	public TreeListPanel(QuestionSelector question, int handle, boolean details, boolean expand, int flags)
 	{
		//  initialize application state
 		session = question;
 		this.handle = handle;
 		this. flags = flags;
 		//  initialize data
 		question.getQuestion(this.handle);
 		expandOnStart = expand;
 		showDetails = details;
		
 		//  get information for tree
 		loadTreeFile();
		//  images for buttons
		ImageIcon forwardIcon  = new ImageIcon("./images/fastforward16.gif");
		ImageIcon rewindIcon  = new ImageIcon("./images/rewind16.gif");
		setLayout(new BorderLayout());
		setBackground(Color.white);

		mainPanel = new JPanel(new GridBagLayout());
		// loadTreeFile must already have run, since both build calls read nodeNames and itemNames;
		// building first would leave those arrays null.
		buildTreePanel();
		// buildParamPanel reassigns treeHeaderPanel and headerLabel, so after this call those
		// fields refer to the parameter side's header.
		buildParamPanel();
		if ((forwardIcon == null) || (rewindIcon == null)) {
			System.out.println("Image not found. ");
		}

		// create buttons
		removeButton = new JButton(REMOVE_COMMAND, forwardIcon);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.setActionCommand(REMOVE_COMMAND);
		removeButton.addActionListener(new RemoveAction());
		removeButton.setHorizontalTextPosition(SwingConstants.LEADING);
		addButton  = new JButton(ADD_COMMAND, rewindIcon);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setActionCommand(REMOVE_COMMAND);
		addButton.addActionListener(new AddAction());
		// Both buttons start disabled; the tree selection listener enables them together once a
		// path is selected.
		addButton.setEnabled(false);

		removeButton.setEnabled(false);
        
		// Create the layout constraints
		GridBagConstraints c = new GridBagConstraints();

		// Add the tree list thing to the panel
		c.gridx = 0;
		// Column 0 holds the tree and column 2 the list, each spanning both rows with equal
		// weightx so extra width is split evenly between them; column 1 holds the buttons.
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor= GridBagConstraints.CENTER;
		c.weightx = 0.5;
		c.weighty = 1.0;
		mainPanel.add(treePanel, c);
		
		// Add the parameter list thing to the panel
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor= GridBagConstraints.CENTER;
		c.weightx = 0.5;
		c.weighty = 1.0;
		mainPanel.add(paramPanel, c);
		

		// Add the add button to the panel
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		// Add sits in row 0 anchored SOUTH and Remove in row 1 anchored NORTH, so with equal
		// weighty the two buttons meet at the vertical middle of the column.
		c.anchor= GridBagConstraints.SOUTH;
		c.weightx = 0.0;
		c.weighty = 0.5;
		c.insets = new Insets(0, 4, 2, 4);
		mainPanel.add(addButton, c);
		
		// Add the remove button to the panel
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor= GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.weighty = 0.5;
		c.insets = new Insets(2, 4, 0, 4);
		mainPanel.add(removeButton, c);

		add(mainPanel, BorderLayout.CENTER);
 		
 		// Add copies Remove's preferred size so the two buttons match.
 		addButton.setPreferredSize(removeButton.getPreferredSize());
 		// Both sides ask for 300 by 275 pixels, so the equal weights start from balanced columns.
 		paramPanel.setPreferredSize(new Dimension (300, 275));
 		callTree.setPreferredSize(new Dimension (300, 275));
 		paramScrollPane.setPreferredSize(callTree.getPreferredSize());
 		callTree.setPreferredSize(paramScrollPane.getPreferredSize());
 		mainPanel.setBackground(Color.white);

		// When expandOnStart is set, resetDefaultAnswers runs before the loadDefaultNodes call in
		// resetTree; resetTree runs in every case.
		if (expandOnStart) callTree.resetDefaultAnswers();

 		resetTree();

 	}

 	/**
 	 * Makes the same resetDefaultAnswers call the constructor makes when expandOnStart is set.
 	 */
 	private void expandTree()
 	{
 		callTree.resetDefaultAnswers();
 	}
 	public void refreshTree()
 	{
 		callTree.loadSelectedNodes();
 	}
 	
 	public void resetTree()
 	{
 		callTree.loadDefaultNodes();
 	}
 	
 	/**
 	 *  construct left side tree 
 	 */
 	public void buildTreePanel()
 	{
 		treeHeaderPanel = new JPanel(new BorderLayout());
 		headerLabel = new JLabel("MQI Calls");
 		treeHeaderPanel.add(headerLabel, BorderLayout.NORTH);
 		headerLabel.setOpaque(true);
 		headerLabel.setBackground(Color.white);
 		treePanel = new JPanel(new BorderLayout());
 		// itemNames must be loaded by now because it is handed to the tree panel's constructor.
 		callTree = new QuizTreePanel(this.session, this.handle, this.showDetails, itemNames, flags);
 		// nodeNames must hold at least three entries here, or addNodes throws
 		// ArrayIndexOutOfBoundsException.
 		addNodes(callTree);
 		tree = callTree.getTree();
        
 		tree.addTreeSelectionListener(new TreeSelectionListener() {
 					// Required by TreeSelectionListener interface.
 					public void valueChanged(TreeSelectionEvent e) 
 					{
 						// A null lead path means the selection was cleared, which disables both
 						// buttons; any selected path enables both.
 						boolean enable = (e.getNewLeadSelectionPath() != null);
						
 						addButton.setEnabled(enable);
 						removeButton.setEnabled(enable);
 					}
 				});
        
 		//  create listener to show collapsed and expanded tree nodes
 		TreeExpansionListener analyzer = new TreeExpansionListener() {
 			
			// called when a node is collapsed
 			public void treeCollapsed(TreeExpansionEvent e) {
 				TreePath path = e.getPath();
 				TreeNode node = (TreeNode)path.getLastPathComponent();
 				// Expansion and collapse are only logged, and only while ExamApp.debug is set.
 				if (ExamApp.debug)
 				System.out.println("node \"" + node.toString() + "\"" + " collapsed");
 			}
			
 			//  called when a node is expanded
 			public void treeExpanded(TreeExpansionEvent e) {
 				TreePath path = e.getPath();
 				TreeNode node = (TreeNode)path.getLastPathComponent();
 				if (ExamApp.debug)
 				System.out.println("node \"" + node.toString() + "\"" + " expanded");
 			}
 		};
 		//  create listener to show collapsed and expanded tree nodes
 		tree.addTreeExpansionListener(analyzer);
 		//  double-click on the tree removes the selected node
 		tree.addMouseListener(new TreeDoubleClickListener(this));
 		treePanel.add(treeHeaderPanel, BorderLayout.NORTH);
 		treePanel.add(callTree, BorderLayout.CENTER); 
 		callTree.setBorder(BorderFactory.createLoweredBevelBorder());
 		treeHeaderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
 		treeHeaderPanel.setBackground(Color.white);
 	}

 	/**
 	 *    Read names of nodes and items from file
 	 *    build separate arrays for later use
 	 */
   	public void loadTreeFile()
 	{
 		// Expected layout, one entry per line: _NumNode, its count, _NumItem, its count,
 		// _NodeList, the node names, _ItemList, then item names up to end of file; for example,
 		// counts 3 and 2 give a nodeNames of length 3 and an itemNames of length 2.
 		String inputString = "";
 		File treeFile = new File("./textfiles/tree.txt");
 		int nodeCount = 0;
 		int itemCount = 0;
 		try {
 			RandomAccessFile inFile = new RandomAccessFile(treeFile, "r");
			// A count is read only when its marker line matches; otherwise it stays 0 and the
			// array built from it is empty.
			if (inFile.readLine().equals("_NumNode")) {
				nodeCount = Integer.parseInt(inFile.readLine());
			}
			if (inFile.readLine().equals("_NumItem")) {
				itemCount = Integer.parseInt(inFile.readLine());
			}

			// Each count must be at least the number of names listed after it, because every name
			// is stored at the next index and one too many throws ArrayIndexOutOfBoundsException.
			nodeNames = new String[nodeCount];
			itemNames = new String[itemCount]; 
			String lineType = inFile.readLine();
			if (lineType.equals("_NodeList"))
			{
 				int k = 0;
 				//  the node list ends at the "_ItemList" marker line
 				while(!(lineType = inFile.readLine()).equals("_ItemList")) {
 					nodeNames[k++] = lineType;
				}
 			}
			// This branch runs when the node loop stopped at the marker, or when _ItemList
			// directly follows the counts with no node list.
			if (lineType.equals("_ItemList"))
			{
				int k = 0;
				// readLine returns null at end of file, which ends the item list.
				while ((inputString = inFile.readLine()) != null) {
 					itemNames[k++] = inputString;
				}
 			}
 		}
 		catch (IOException eIO) {
 			eIO.printStackTrace();
 			System.out.println("exception while reading file tree.txt");
 		}
 	}

	/**
	 *  adds the first three node names as top-level nodes
 	 */
 	public void addNodes(QuizTreePanel tree)
 	{
 		tree.addNodeUnder(null, nodeNames[0]);
 		tree.addNodeUnder(null, nodeNames[1]);
 		tree.addNodeUnder(null, nodeNames[2]);
 	}
 	
 	//  stores the tree and reloads its model from the root
 	public void bindTree(JTree aTree)
 	{
 		tree = aTree;
		
		// The tree's model must be a DefaultTreeModel, or this cast throws ClassCastException.
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		Object root = model.getRoot();
		TreePath path = new TreePath(root);
		TreeNode node = (TreeNode)root;
		model.reload(node);
		String name = node.toString();
			
 	    int j = model.getChildCount(root);
 		for (int i = 0; i < j; i++)
 		{
 			Object child = model.getChild(root, i);
 			TreeNode childNode = (TreeNode) child;
 			int index = model.getIndexOfChild(root, child);
 		}
 	}

 	public void buildParamPanel()
 	{
		//  top panel for right side
 		treeHeaderPanel = new JPanel(new BorderLayout());
 		headerLabel = new JLabel("Parameters");
 		headerLabel.setOpaque(true);
 		headerLabel.setBackground(Color.white);
 		treeHeaderPanel.add(headerLabel, BorderLayout.NORTH);
		
		//  scroll pane with parameter list
 		paramPanel = new JPanel(new BorderLayout());
 		paramModel = new DefaultListModel();
 		// The list shows itemNames in file order; with an empty array the list is empty and
 		// setSelectedIndex(0) selects nothing.
 		for (int i = 0; i < itemNames.length; i++) {
			paramModel.addElement(itemNames[i]);
		}
 		paramList = new JList(paramModel);
 		paramList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
 		paramList.setSelectedIndex(0);
 		// The panel itself is the list's selection listener.
 		paramList.addListSelectionListener(this);
 		paramList.setVisibleRowCount(15);
 		paramList.setBackground(Color.white); 
 		// A double-click on a parameter presses Add, which fires nothing while the button is
 		// disabled because no tree path is selected.
 		paramList.addMouseListener(new ParamDoubleClickListener(this));
 		paramScrollPane = new JScrollPane(paramList, 
 										 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
										 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		paramPanel.add(treeHeaderPanel, BorderLayout.NORTH);
		paramPanel.add(paramScrollPane, BorderLayout.CENTER);
 		paramList.setBorder(BorderFactory.createLoweredBevelBorder());
 		treeHeaderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
 		treeHeaderPanel.setBackground(Color.white);
 	}
 	//  selection listener for list
 	public void valueChanged(ListSelectionEvent e)
 	{
 		// Events fired while the selection is still changing are skipped, so each finished
 		// selection is handled once.
 		if (e.getValueIsAdjusting() == false) {

 			if (paramList.getSelectedIndex() == -1) {
 				//  no answers are selected
 			} else {
 				//  answers are selected
 			}
 		}
 	}

 	/**
 	 *  Handles remove button click.
 	 */
 	class RemoveAction implements ActionListener {
 		public void actionPerformed(ActionEvent e) {
 			// Reached only while a tree path is selected, since that is when Remove is enabled.
 			callTree.removeSelectedNode();
 		}
 	}

 	/**
 	 *  Handles add button click.
 	 */
 	class AddAction implements ActionListener {
 		public void actionPerformed(ActionEvent e) {
 			// Sends the selected parameter, or null when none is selected, to the tree panel as a
 			// new answer node.
 			callTree.addAnswerNode(paramList.getSelectedValue());
 		}
 	}
 }
