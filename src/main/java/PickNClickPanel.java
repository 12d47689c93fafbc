import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

// This class allows users to select areas of figures as an answer
public class PickNClickPanel extends JPanel {
    int currentPart;
    QuestionSelector model;
    JLabel statusLabel;    
    Rectangle[] partBounds;
    ImageIcon image;
    RegionLabel canvas;
    static String imagePath = "";
    boolean autoAdvance = false;
    
    // The constructor does most of the work.
    public PickNClickPanel(QuestionSelector qsel, int cur, boolean autoAdvance, int answer) {
    	model = qsel;
    	currentPart = cur;
    	this.autoAdvance = autoAdvance;
    	
    	// First loads image path and locations of the parts into memory.    	
    	loadParts();
    	
    	// If this question auto-advances, its answer gets marked with "99".
    	if(this.autoAdvance){
    		markCurrentPart();
    	}
    	   	
    	// Adds the canvas that the figure drawn upon
    	// Lays out the components in a vertical fashion, so that they
    	// are in a column.
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	
    	canvas = new RegionLabel(model, partBounds, currentPart, image, answer);
    	add(canvas);    	
    	
    	// Set background to white
    	setBackground(Color.white);
    	   	
    	revalidate();
    	    	
    	// If they answered the question yet, we highlight their answer.
    	highlightCurrent();
    }    
    
    // Loads part locations into memory.
    public void loadParts(){
    	File partsFile = new File("./textfiles/picknclick.txt");
    	
    	String line = "";
    	int i = 0;
    	int numParts = 0;
    	
    	try{
    		RandomAccessFile in = new RandomAccessFile(partsFile, "r");
    		
    		// Lines starting with _ designate we are starting a new block of data    		
    		String header = "_Image";
    		
			line = in.readLine();
			
			if(line.equals(header)){
				imagePath = in.readLine();
			}
    		
    		// Loads the figure image into memory    		
    		image = new ImageIcon(imagePath);
    		
    		header = "_NumParts";
    		
    		line = in.readLine();			
    		
    		if(line.equals(header)){
				numParts = Integer.parseInt(in.readLine());
			}
    		
    		partBounds = new Rectangle[numParts];
    		
    		header = "_Parts";
    		    		
    		line = in.readLine();
    		
    		if(line.equals(header)){
    			i = 0;
    			
    			while((line = in.readLine()) != null){
    				int x1 = Integer.parseInt(line.split(":")[0].trim());
    				int y1 = Integer.parseInt(line.split(":")[1].trim());
    				int x2 = Integer.parseInt(line.split(":")[2].trim());
    				int y2 = Integer.parseInt(line.split(":")[3].trim());
    				
    				// Corners become width and height, so "10:20:50:60" gives
    				// Rectangle(10,20,40,40).
    				partBounds[i++] = new Rectangle(x1, y1, x2-x1, y2-y1);
    			}
    		}    		
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    		System.out.println("exception while reading file tree.txt");
    	}
    }

    /*****************************************
     * This method marks the answer to the current question by setting
     * "99" as the clicked part, keeping the correct part in front of it.
     *****************************************/
    private void markCurrentPart(){
    	// Get the question
    	
    	Question q = model.getQuestion(currentPart);
    	
    	// Get the answers to question    	
    	Answer ans = (Answer)q.getAnswers().elementAt(0);
    	
    	String[] details = ans.getPossibleAnswer().split(":");
    	String corrPart = details[0];
    	
    	// Keep the correct part and set 99 as the clicked part.
    	ans.setPossibleAnswer(corrPart + ":99" + ":");    	    	
    }    
    
    /*****************************************
     * This method highlights the correct part of the current question
     * in green.
     *****************************************/
    
    public void showCorrect(){
    	Question q = model.getQuestion(currentPart);
    	
    	Answer ans = (Answer)q.getAnswers().elementAt(0);
    	
    	String[] details = ans.getPossibleAnswer().split(":");
    	
    	// 1st index has the correct part
    	String part = details[0];
    	
    	// remove leading and trailing white spaces
    	part = part.trim();
    	
    	// Parts are numbered from 1 in the answer string, but canvas indices start at 0.
    	int p = Integer.parseInt(part)-1;
    	
    	// Highlights the selection in green
    	canvas.select(p, Color.green);    	
    }
    
    /******************************************
     * Here, we highlight the part the student clicked, unless the stored
     * part is 99, in which case nothing is highlighted.
     ******************************************/
    public void highlightCurrent(){    	
    	
    	Question q = model.getQuestion(currentPart);    	
    	Answer ans = (Answer)q.getAnswers().elementAt(0);
    	
    	// Gets part student clicked
    	String[] details = ans.getPossibleAnswer().split(":");
    	String part = details[1];    	
    	part = part.trim();
    	
    	    	
    	// The answer string must contain a second field, or details[1] throws.
    	int partNum = Integer.parseInt(part);
    	
    	// Don't highlight anything if they got it correct or they didn't
    	// answer it yet
    	if(partNum == 99){
    		return;
    	}
    	else{    	
    		// Highlights the selection in RED
    		canvas.select(partNum-1, Color.red);
    	}
    }    
}
