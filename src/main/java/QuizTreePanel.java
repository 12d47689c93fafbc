/*
 * Shows one question's grouped answer as a three-level Swing tree: a root, group nodes under it,
 * and item nodes whose labels are entries of choices. Whenever items are inserted under or removed
 * from a group through the model, TreeChangeListener rewrites that group's user answer, stored at
 * answer index group position plus 3, as colon-separated choice ids ending in 99, the layout
 * Question.evaluate reads for type 8. loadSelectedNodes and loadDefaultNodes rebuild the items
 * from stored answers, while removeSelectedNode and addAnswerNode limit which tree levels the user
 * may edit. suppressEvents turns the write-back off.
 */
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class QuizTreePanel extends JPanel {
  
  protected DefaultMutableTreeNode rootNode;  
  protected DefaultTreeModel treeModel;  
  protected JTree tree;  
  private Toolkit toolkit = Toolkit.getDefaultToolkit();  
  
  /**
   * Choice labels. A node's label is matched against this array by equality to get its id, and ids
   * index into it when loading.
   */
  private String choices[];    
  QuestionSelector quiz;
  int questionIndex;
  int quizType;
  boolean ready = false;
  /**
   * When true the listener ignores inserts and removals, so loading or editing the tree leaves the
   * stored answers untouched.
   */
  boolean suppressEvents = false;
      
  public QuizTreePanel( QuestionSelector quizCurrExam, int qNum, boolean supressActionListener, String choicesNames[], int qType ) {
   
    quiz = quizCurrExam;
    questionIndex=qNum;
    quizType=qType;    
    suppressEvents = supressActionListener;
    
    // Copies the caller's labels, so later changes to that array do not alter id lookup.
    choices = new String[choicesNames.length];
    for (int i=0; i < choicesNames.length; i++) choices[i] = choicesNames[i];
    
    rootNode = new DefaultMutableTreeNode("Root Node");  
    treeModel = new DefaultTreeModel(rootNode);  
    // The listener is attached before any node exists, so every later insert or removal made
    // through treeModel reaches it.
    treeModel.addTreeModelListener(new TreeChangeListener());  
    
    tree = new JTree(treeModel);  
    // Not editable, so users cannot rename nodes and labels stay equal to the choice strings the
    // listener looks up.
    tree.setEditable(false);  
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);  
    tree.setShowsRootHandles(true);  
    
    setLayout(new GridLayout(1, 0));  
    JScrollPane scrollpane = new JScrollPane(tree,  
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,  
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
    
    add(scrollpane);  
  }      
               
  /**
   * Sets the three user groups (answers 3 to 5) to "99:", the empty form, which evaluate grades
   * wrong for type 8. Needs at least six answers and does not refresh the tree.
   */
  public void resetDefaultAnswers() {
      Vector answers;
      answers = quiz.getQuestion(questionIndex).getAnswers();
      
      for (int i=0; i < 3; i++) {
          ((Answer)answers.elementAt(i+3)).setPossibleAnswer("99:");
      }      
  }
  
  public void loadSelectedNodes() {
      
      DefaultMutableTreeNode parent;
      DefaultMutableTreeNode root;
      root = (DefaultMutableTreeNode) treeModel.getRoot();
      int kidCount = treeModel.getChildCount(root);
      
      // Children are removed on the nodes directly, which fires no insert or remove events, so the
      // stored answers survive; reload then reports a structure change, which the listener
      // ignores.
      for (int i=0; i < kidCount; i++) {
          parent = (DefaultMutableTreeNode) root.getChildAt(i);
          parent.removeAllChildren();
      }        
      treeModel.reload();
      
      // for each child of the root, add the elements listed in its answer string,
      // in the order shown.
      Vector answers = quiz.getQuestion(questionIndex).getAnswers();
            
      // Group i is filled from answer i, read as a count followed by that many choice ids; e.g.
      // "2:4:1" adds choices[4] then choices[1]. Each insert fires treeNodesInserted, which
      // rewrites answer i+3 from the group's items unless suppressEvents is set.
      for (int i=0; i < kidCount; i++) {
          String selectedAns = ((Answer)answers.elementAt(i)).getPossibleAnswer();
          int ext =  Integer.parseInt(selectedAns.split(":")[0]);
          for (int j=0;j < ext; j++) {
                int index = Integer.parseInt(selectedAns.split(":")[j+1]); 
                DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode) root.getChildAt(i);
                insertNode(parent1, choices[index], true);
          }
      }
      
      // Reloading each group afterwards refreshes its display with the new items.
      for (int i=0; i < kidCount; i++) {
        treeModel.reload(root.getChildAt(i));
      }
      
  }
  
  
  public void loadDefaultNodes() {
      
      DefaultMutableTreeNode parent;
      DefaultMutableTreeNode root;
      root = (DefaultMutableTreeNode) treeModel.getRoot();
      int kidCount = treeModel.getChildCount(root);
      
      for (int i=0; i < kidCount; i++) {
          parent = (DefaultMutableTreeNode) root.getChildAt(i);
          parent.removeAllChildren();
      }        
      treeModel.reload();
      
      // for each child of the root, add the elements listed in its answer string,
      // in the order shown, up to the "99" terminator.
      Vector answers = quiz.getQuestion(questionIndex).getAnswers();
      
      // Group i is filled from answer i+3, the user's form with no count: ids are read until 99,
      // and an empty first field or a leading 99 means no items. For example, "2:0:99:" adds
      // choices[2] then choices[0]. The 999 bound only caps the loop, so a string without 99
      // throws once its fields run out.
      for (int i=0; i < kidCount; i++) {
          String defaultAns = ((Answer)answers.elementAt(i+3)).getPossibleAnswer();
          
          if (defaultAns.split(":")[0].equals("") || defaultAns.split(":")[0].equals("99")) { }
          else {
            int ext = 999;
            for (int j=0;j < ext; j++) {
                int index = Integer.parseInt(defaultAns.split(":")[j]); 
                if ( index == 99 ) { break; }
                DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode) root.getChildAt(i);
                insertNode(parent1, choices[index], true);
            }
          }
      }
      
      for (int i=0; i < kidCount; i++) {
        treeModel.reload(root.getChildAt(i));
      }
      
  }

  
  public JTree getTree() { return tree; } 
  
  
  /**
   * Removes the groups as well as their items, and fires no per-node events.
   */
  public void clearTree() { rootNode.removeAllChildren(); treeModel.reload(); } 
  
  
  public void removeSelectedNode() {
  
          // Needs a selection: with none, getSelectionPath returns null and the next line throws
          // NullPointerException.
          TreePath currentSelection = tree.getSelectionPath();
          DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
          MutableTreeNode parent = (MutableTreeNode) (currentNode.getParent());
          
          // Path count 1 is the root and 2 a group, and both are refused. Only deeper nodes are
          // removed, and through the model, so treeNodesRemoved updates the stored answer.
          if (currentSelection.getPathCount() == 1) {
              JOptionPane.showMessageDialog(this, "Can't remove root node!",  "JESAS:Node Removal Denied", JOptionPane.INFORMATION_MESSAGE);
              return;
          }
          
          if (currentSelection.getPathCount() == 2) {
              JOptionPane.showMessageDialog(this, "Can't remove this node!", "JESAS: Node Removal Denied", JOptionPane.INFORMATION_MESSAGE);
              return;
          }
          
          if (parent != null) {
              treeModel.removeNodeFromParent(currentNode);
              return;
          }  
          
          // Reached only when the selected node has no parent.
          toolkit.beep();  
     }
   
      
  public void addAnswerNode(Object child) {
      
      // Also needs a selection. The root (count 1) and items (count 3) are refused, so in a
      // three-level tree only a selected group receives the new child, appended last through
      // insertAtSelection.
      TreePath parentPath = tree.getSelectionPath();
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (parentPath.getLastPathComponent());
      MutableTreeNode parent = (MutableTreeNode) (parentNode.getParent());
      
      if (parentPath.getPathCount() == 1) {
          JOptionPane.showMessageDialog(this, "Can't add to root node!", "JESAS:Node Addition Denied", JOptionPane.INFORMATION_MESSAGE);
          return;
      }
      
      if (parentPath.getPathCount() == 3) {
          JOptionPane.showMessageDialog(this, "Can't add to this node!", "JESAS:Node Addition Denied", JOptionPane.INFORMATION_MESSAGE);
          return;
      }                  
      if (parent != null) {
          insertAtSelection(child);
          return;
      }
      
      toolkit.beep();

   }
   
   
   
   public DefaultMutableTreeNode insertAtSelection(Object child) {    
       
        DefaultMutableTreeNode parentNode = null;  
        TreePath parentPath = tree.getSelectionPath();
        
        // With no selection the child goes under the root.
        if (parentPath == null) {  
            parentNode = rootNode;  
        }  
        else {  
            parentNode = (DefaultMutableTreeNode)  
            (parentPath.getLastPathComponent());  
        }  
        return insertNode(parentNode, child, true);  
  }  
  
  

  /**
   * Appends like insertNode, still firing the insert event, but does not scroll to the new node.
   */
  public DefaultMutableTreeNode addNodeUnder(  
    DefaultMutableTreeNode parent, Object child) {  
        DefaultMutableTreeNode childNode =  insertNode(parent, child, false);          
        return childNode;  
  }  
  
  
  public DefaultMutableTreeNode insertNode( DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {

       
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);  
        if (parent == null) {  
            parent = rootNode;  
        }  
        
        // Appends after any existing children; insertNodeInto fires treeNodesInserted, which is
        // how the listener learns of the new item.
        treeModel.insertNodeInto(childNode, parent, parent.getChildCount());  
        
        // Make sure the user can see the lovely new node.  
        if (shouldBeVisible) {
            tree.scrollPathToVisible(new TreePath(childNode.getPath()));  
        }    
        
        return childNode;  
    }  
  

    class TreeChangeListener implements TreeModelListener {  
        public void treeNodesChanged(TreeModelEvent e) {  
        }  
        public void treeStructureChanged(TreeModelEvent e) {  
        }  
        /**
         * The event path ends at the parent of the inserted node, and that parent's position among
         * the root's children picks the group. A position of -1 means the parent is the root
         * itself, so a new group is ignored. The group's items become ids in display order; e.g.
         * with choices {A,B,C} and items B then A, s1 is "1:0:", stored as "1:0:99:" in answer
         * group+3, which is then marked selected.
         */
        public void treeNodesInserted(TreeModelEvent e)  {  
            if (suppressEvents) return;                             
            
            TreeNode parent = (TreeNode)e.getTreePath().getLastPathComponent();
            Object root = treeModel.getRoot();
            int index = treeModel.getIndexOfChild(root, parent);
            int kidCount = treeModel.getChildCount(parent);
            
            if (index == -1) return;
            // For quiz type 3, the ExamPanel3 next button is enabled once an item lands in a
            // group.
            if (quizType == 3) ExamPanel3.nextButton.setEnabled(true);            
            
            String s1 = "";                        
            String s2 = "";
            int number = 99;
            
            for (int i=0; i < kidCount; i++) {
                s2 = parent.getChildAt(i).toString();
                for (int j=0; j < choices.length; j++) {
                    if (choices[j].equals(s2)) {
                        number=j;
                        break;
                    }
                }                
                s1 = s1 + number + ":";                
            }
            
            Question currq = quiz.getQuestion(questionIndex);
            Vector ans = currq.getAnswers(); 
            Answer la = (Answer) ans.elementAt(index+3);
            la.setPossibleAnswer(s1+"99:");
            la.select();
            
       }  
        
        
        /**
         * Runs the same rebuild as on insert, from the items left after removal, so emptying a
         * group stores "99:". It does not touch the next button.
         */
        public void treeNodesRemoved(TreeModelEvent e) {  
            if (suppressEvents) return;                             
            
            TreeNode parent = (TreeNode)e.getTreePath().getLastPathComponent();
            Object root = treeModel.getRoot();
            int index = treeModel.getIndexOfChild(root, parent);
            int kidCount = treeModel.getChildCount(parent);
            
            if (index == -1) return;
                        
            String s1 = "";                        
            String s2 = "";   
            int number = 99;
            
            for (int i=0; i < kidCount; i++) {
                s2 = parent.getChildAt(i).toString();
                for (int j=0; j < choices.length; j++) {
                    if (choices[j].equals(s2)) {
                        number=j;
                        break;
                    }
                }                
                s1 = s1 + number + ":";                
            }
            
            Question currq = quiz.getQuestion(questionIndex);
            Vector ans = currq.getAnswers();
            
            Answer la = (Answer) ans.elementAt(index+3);
            la.setPossibleAnswer(s1+"99:");
            la.select();            
            
        }                      
    }  
}
