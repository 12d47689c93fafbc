import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class ScoreChartPanel extends JPanel {
    boolean initialized; // True once initialize has run
    int[] gridSizes;
    int position;
    int index;
    int column;
    String lineSpec;
    String label;
    String title;
    String coordinateSpec;
    StringTokenizer tokenizer;
    // The current width and height of this component, in pixels.
    int WIDTH, HEIGHT;
    // Various colors that we use
    Color chartColor;
    Color[][] cellColors; // per bar color
    Color[] barColors;
    Color gridColor;
    Color textColor;
    Color borderColor;
    Color highlightColor;
    Color lineColor;
    Color fillColor;
    Color[] palette; 

    Font titleFont;
    Font labelFont;
    Font valueFont;
    // Other fonts
    Font[] extraFonts;
    Font[] axisFonts;

    int[][] gridCoords;
    int[][] imagePositions; // for images
    int[][] cellCounts;
    int count;

    boolean enabled;

    // values[i][j] is the j-th bar of the i-th category
    double[][] values;

    double scale; // divides each data point to get axis coordinates
    double offset; // used in scaling data for display

    String caption;
    String[] labels;
    String[] titles;
    String[] scoreLabels; // caption for each bar of a category
    String text;
    Image[] images;
    boolean[]  visible; // options display selectors
    int[] settings; // chart dimensions and base positions
    String[] names; // the names of the text boxes
    int[][] positions; // the coordinates of each each text box
    Font[] fontTable; // lookup table
    Color[] colorTable; // lookup table
    boolean[][] done; // cell drawing flag
    String[][][] tables;
    int[][][] coords; // bar outlines: 0,1 = x ends, 2,3 = y ends
    // class members used for alternative buffering
     public Image buffer;
     Graphics bufferGraphics;
    int firstScore;
    int secondScore;


/**
 * Only stores the scores; every table is built later by initialize, which runs on each paint.
 */
public ScoreChartPanel(int firstScore, int secondScore)
{
    this.firstScore = firstScore;
    this.secondScore = secondScore;
    initialized = false;
    position = 0;
    setBackground (Color.white);
}

// Return value if it is non-null and not an empty string, or
// return the defaultValue if it is null or the empty string.
public static String valueOrDefault(String value, String defaultValue) {
	if (value == null || value.equals(""))
	    return defaultValue;
	else
	    return value;
    }

    // Parse an "r,g,b" string into a color.
    // Falls back to alt if k is null or empty, and to black if the
    // string cannot be parsed.
    public static Color parseColor(String k, String alt, String sep) {
	// Components missing from the string stay 0, so "200" gives (200,0,0).
	int r = 0;
	int g = 0;
	int b = 0;
	String s = null;
	String T = sep; // separator char
	
	if (k == null || k.equals(""))
	    k = alt; // use default
	
	try {
	    s = k.trim();
	} catch (Exception e) {
	    // Reached only when alt is null as well; the color comes out black either way.
	    s = "0|0|0";
	}
	s = valueOrDefault(s, alt);
	StringTokenizer st = new StringTokenizer(s, T);
	try {
	    if (st.hasMoreTokens()) { 
		// Signs are dropped, so "-10" reads as 10; a component above 255 makes Color throw and the
		// catch returns black.
		r =  Math.abs(Integer.parseInt(st.nextToken())); 
	    };
	    if (st.hasMoreTokens()) { 
		g =  Math.abs(Integer.parseInt(st.nextToken())); 
	    };
	    if (st.hasMoreTokens()) { 
		b =  Math.abs(Integer.parseInt(st.nextToken()));
	    };
	    return new Color(r,g,b);
	    
	} catch (Exception e) { // oops
	    return new Color(0,0,0);
	}
    }

//Convert a string to an integer. Return 0 if the string is unparsable.
public static int parseIntOrZero(String s) {
	String zero = "0";  /* return this default if all fails */
	// A null string ends up here and yields 0.
	try { s = s.trim(); }  catch (Exception e) { s = zero; }
	int i;
	try {
	    i = Integer.parseInt(s);
	} catch (Exception e) {
	    i = 0;
	}
	return i;
    }

// Parse a "name,style,size" string into a font; style is N, B, I, BI or IB.
public static Font parseFont(String k, String alt, String sep) {
	String sname = "Courier";      // this is the font name
	String sstyl = "N";          // N | B | I | BI | IB
	int  ssize = 12; // default value
	String s = null;
	
	try {
	    s = k.trim();
	} catch (Exception e) {
	    s = "Courier|N|10";  /* set default */
	}
	s = valueOrDefault(s, alt);
	StringTokenizer st = new StringTokenizer(s, sep);
	try {
	    if (st.hasMoreTokens()) { sname = st.nextToken(); };
	    // Style matching ignores case; any style other than B, I, BI or IB gives a plain font.
	    if (st.hasMoreTokens()) { sstyl = st.nextToken().toUpperCase(); };
	    if (st.hasMoreTokens()) { ssize =  Integer.parseInt(st.nextToken()); };
	    if (sstyl.equals("B")) {
		return new Font(sname, Font.BOLD, ssize );
	    } else if (sstyl.equals("I")) {
		return  new Font(sname, Font.ITALIC, ssize );
	    } else if (sstyl.equals("BI") || sstyl.equals("IB")) {
		return new Font(sname, Font.BOLD | Font.ITALIC, ssize );
	    } else {
		return  new Font(sname, Font.PLAIN, ssize );
	    }
	    
	} catch (Exception e) { // oops
	    // A non-numeric size lands here, discarding the parsed name and style for plain Courier
	    // 12.
	    sname = "Courier";
	    sstyl = "N";
	    ssize =  12;
	    return  new Font(sname,Font.PLAIN, ssize);
	}
    }

     public static double parseDouble(String s) {
	String zero = "0.0"; // return this default if all fails
	try { s = s.trim(); }  catch (Exception e) { s = zero;}
	double d;
	try {
	    // The value passes through float, so it keeps only float precision; "0.1" returns
	    // 0.10000000149011612.
	    d = Double.valueOf(s).floatValue();
	} catch (Exception e) {
	    d = 0.0;
	}
	return d;
    }

  public static boolean isTrueValue(String k, String alt) {
      // Return boolean depending on value of string.
      // Only the first character counts: t = true, anything else false.
      // Uses alt if k is null or empty.
       boolean f = false;
       // alt must be non-empty whenever k can be null or empty, or toLowerCase or substring
       // throws.
       if (k == null || k.length() < 1)  {
          k = alt;
        }
         if ((k.toLowerCase()).substring(0,1).equals("t")) {  // true
               f = true;
          } // end if
     return f;
    }

    // Parse the string s and return its first integer, or its second
    // integer if n > 0.  Returns 0 if the string is unparsable.
    public static int parseCoordinate(String s, int n, String sep) {
	String zero = "0,0";  /* return this default if all fails */
	int r = 0;
	try { s = s.trim(); }  catch (Exception e) { s = zero;}
	StringTokenizer st = new StringTokenizer(s, sep);
	try {
	    if (st.hasMoreTokens()) { r = Math.abs(Integer.parseInt(st.nextToken())); };
	    if (n > 0) {
		  // If the second token is missing, the first is returned even for n > 0, so "7" gives 7
		  // either way; both values come back non-negative.
		  if (st.hasMoreTokens()) { r = Math.abs(Integer.parseInt(st.nextToken())); };
             }
	} catch (Exception e) { // oops
	   r = 0;
	}
	return r;
    }


    // Sets up the chart data and draws it through an off-screen image.
    public final void paint(Graphics g) {

	// setup everything
	initialize(g);

	// Now use double buffering to draw the completed image to the graphics context.
	buffer = createImage(WIDTH, HEIGHT);
	// createImage returns null when the component is not displayable, so painting needs a shown
	// panel.
	bufferGraphics = buffer.getGraphics();
	// Call static method visually draw the objects
	ChartRenderer.drawChart(buffer, values, done, labels, imagePositions, images, offset, scale,
			cellColors, visible, settings, names, positions,
			fontTable, colorTable, 
			scoreLabels,
			firstScore, 
			secondScore
		       );
	// Now just copy to the graphics context
	g.drawImage(buffer,0,0,this);
    }


    /**
     * Rebuilds every table from defaults; since paint calls this each time, anything changed
     * between paints is overwritten.
     */
    public void initialize(Graphics gc) { 

	initialized = true;
	getFontMetrics(gc.getFont());
	// get component display dimensions in pixels
	WIDTH = getSize().width;
	HEIGHT = getSize().height;

	 // Create arrays and default some of the elements in those arrays
	visible = new boolean[6]; // just display selectors
	settings = new int[11];
	names = new String[14]; 
	positions = new int[14][2]; // positions of text box
	fontTable = new Font[16];
	colorTable = new Color[23];
	// Init the data arrays
	for (index = 0; index < 14; index++) {
	    names[index] = "";
	};
	for (index = 0; index < 16; index++) {
	    fontTable[index] = new Font("Courier",Font.PLAIN,10); 
	};
	for (index = 0; index < 23; index++) {
	    colorTable[index] = new Color(0,0,0);
	};
        for (index = 0; index < 11; index++) {
	    settings[index] = 0;
	};

       // set legal defaults for all fields here
       initializeSettings();
       // Enter score data passed to the constructor
       initScores();
       // create tables for drawing bar coordinates, per object
       // dimensions based on bars per category * categories
       done = new boolean[settings[0]][settings[3]]; // flag all cells as done with false
       coords = new int[settings[0]][settings[3]][4]; // 4 is the numer of coord sets

       // Runs last because it reads values filled by initScores and writes into coords and done,
       // which are sized above from settings[0] and settings[3].
       layoutBars(settings[0], settings[3], settings[4], settings[2], settings[6], settings[5], scale, offset);
	
    }// end init


private void initializeSettings()
{
	  visible[0] = true;
	  visible[1] = true;
	  visible[2] = true;
	  visible[3] = true;
	  visible[4] = true;
	  visible[5] = false;  // just display selectors

	  // Must stay at least 2, since labels and initScores write index 1 directly.
	  settings[0] = parseIntOrZero("2"); // number of categories
	  settings[1] = parseIntOrZero("10");
	  settings[2] = parseIntOrZero("30"); // horizontal scale of each bar
	  settings[3] = parseIntOrZero("1"); // number of bars per category
	  settings[4] = parseIntOrZero("20"); // thickness of each bar
	  settings[5] = parseIntOrZero("200"); // start of left side of bar, in pixels
	  settings[6] = parseIntOrZero("100"); // start of bottom of bar, in pixels
	  settings[7] = parseIntOrZero("15");
	  settings[8] = parseIntOrZero("0");
	  settings[9] = parseIntOrZero("5");
	  settings[10] = parseIntOrZero("25");

	  scale = parseDouble("10");
	  offset = parseDouble("0");
	  // start to set up tables
	  fontTable[13] = parseFont("TimesRoman,N,10", "Ariel,N,12", ",");
	  fontTable[14] = parseFont("TimesRoman,N,10", "Ariel,N,12", ",");
	  colorTable[13] = parseColor("100,100,100", "255,255,255", ",");
          colorTable[14] = parseColor("0,0,0", "255,255,255", ",");
	  // take care of our default color table
	  colorTable[15] = parseColor("0,100,100", "255,255,255", ",");
          colorTable[16] = parseColor("0,0,200", "255,255,255", ",");
	  colorTable[17] = parseColor("200,0,0", "255,255,255", ",");
          colorTable[18] = parseColor("0,100,0", "255,255,255", ",");
	  colorTable[19] = chartColor;
	  colorTable[20] = parseColor("200,200,200", "255,255,255", ",");
	  colorTable[21] = parseColor("125,125,125", "255,255,255", ",");
	  colorTable[22] = parseColor("200,0,0", "0,0,0", ",");
	  // Category labels
	  labels = new String[settings[0]];
	  labels[0] = valueOrDefault("Pass Score", "");
	  labels[1] = valueOrDefault("Your Score", "");

	  // fill in names array, font table etc
	  // each spec is text|x,y|font|color
	   for (index = 0; index < 13; index++) {
	       // Each spec is text|x,y|font|color; an empty spec leaves the defaults from initialize:
	       // blank name, position 0,0, Courier 10 and black.
	       if (index < 10) lineSpec = "";
	       if (index == 10) lineSpec = ".|0,0|TimesRoman,B,1|192,192,192";
	       // title for report
	       if (index == 11) lineSpec = "Exam Report|300,150|TimesRoman,B,16|0,0,0"; // position, size, color
	       if (index == 12) lineSpec = "|10,300|TimesRoman,B,16|0,0,0";
	       if (lineSpec != "" & lineSpec != null) {
		    tokenizer = new StringTokenizer(lineSpec,"|");
		    if (tokenizer.hasMoreTokens()) {
			  names[index] = tokenizer.nextToken(); }
		    else {  names[index] = ""; }
		    // position
		    if ( tokenizer.hasMoreTokens()) {
			    coordinateSpec = tokenizer.nextToken();
			    positions[index][0] = parseCoordinate(coordinateSpec, 0, ",");
			    positions[index][1] = parseCoordinate(coordinateSpec, 1, ",");
			    // X,Y
		     }
		     if (tokenizer.hasMoreTokens()) {
			 fontTable[index] = parseFont(tokenizer.nextToken(), "Courier,N,10", ",");
		     }
		     if (tokenizer.hasMoreTokens()) {
			 colorTable[index] = parseColor(tokenizer.nextToken(), "0,0,0", ",");
		     }
	       }
	    }
	  // exam score caption
	  names[13] = "Exam Score";
	  positions[13][0] = parseCoordinate("325,200", 0, ",");
	  positions[13][1] = parseCoordinate("325,200", 1, ",");
	  fontTable[15] = parseFont("Arial,N,10", "Courier,N,10", ",");

	  // Create arrays and default some of the elements
	  images = new Image[10];
	  imagePositions = new int[10][2];
	  for (index = 0; index < 10; index++) {
	       lineSpec = "";
	       if (lineSpec != "" & lineSpec != null) {
		    tokenizer = new StringTokenizer(lineSpec,",");
		    if (tokenizer.hasMoreTokens()) {
			  if ( tokenizer.hasMoreTokens()) {
			      imagePositions[index][0] = Integer.parseInt(tokenizer.nextToken());
			  }else{
			      imagePositions[index][0] =0; // initialize
			  }
		      }
	     if (tokenizer.hasMoreTokens()) {
		  imagePositions[index][1] = Integer.parseInt(tokenizer.nextToken());
	      } else {
		  imagePositions[index][1] = 0;// initialize
	      }
	      } // end if
	  } 

	  // cell color info goes here  Label = color string | Caption Label
	  cellColors = new Color[settings[0]][settings[3]];
	  scoreLabels = new String[settings[3]];
	  // set default for global score labels
	  Color c; // Color dummy
	  Color d = new Color(125,125,125); // default color for score labels
	  // One color serves every category in a column; d carries the last parsed color to columns
	  // whose spec has none. With "0,0,200|Score" every bar is blue (0,0,200) and captioned
	  // "Score".
	  for ( column = 0; column < settings[3]; column++) {
	       lineSpec = "0,0,200|Score";
	       if (lineSpec != null) {
	           tokenizer = new StringTokenizer(lineSpec,"|");
		   scoreLabels[column] = "";
		   if (tokenizer.hasMoreTokens()) {
		       c = parseColor(tokenizer.nextToken(), "125,125,125", ",");
		       d = c; // save override color for score text
		   } else {
		       c = d; // use old value
		   }
		   if (tokenizer.hasMoreTokens()) { // score caption
		       scoreLabels[column] = valueOrDefault(tokenizer.nextToken(), "");
		   } 
		   for (index = 0; index < settings[0]; index++) {
		       cellColors[index][column] = c;  // use value from column above
		   }
	       }
	  } // end for
	  

} // end initializeSettings

private void initScores()
{
   // Sized categories by bars; with the defaults this is 2 by 1, one bar for each score.
   values = new double[settings[0]][settings[3]];
   values[0][0] = (Double.valueOf(( new Integer(firstScore)).toString())).floatValue();
   values[1][0] = (Double.valueOf(( new Integer(secondScore)).toString())).floatValue();
}

// Repaint without clearing the background first
    public void update(Graphics g) {
	// Skipping the background clear avoids flicker; the buffered image is drawn at the full panel
	// size.
	paint(g);
    }

      // Compute the outline of each horizontal bar into coords
     public void layoutBars( int categories,
		  		   int samples,
				   int vertScale,
				   int horizScale,
				   int vertDimBase,
				   int horizDimBase, 
				   double scale,
				   double offs
				   ) {

	    double val;
	    int length;
	    int y2;
	    int base;
	    for (index = 0; index < categories; index++) {
	         for (column = 0; column < samples; column++ ) {
	               val= new Double(horizScale);
		      // shift the start point when the offset is negative
		      if (offs < 0.0) {
		         // A negative offset moves the zero point right: offs -5 with horizScale 30 and
		         // scale 10 gives base 200 + 15 = 215.
		         base = horizDimBase - (int)(Math.round(val * offs / scale ));
		      } else {
		           base = horizDimBase; // start to draw at label
	              }
		     // Length is horizScale * (value - offs) / scale less the base shift; with the
		     // defaults a score of 70 gives 210 pixels, and with offs -5 it gives 225 - 15 = 210
		     // as well.
		     length = (int)(Math.round(new Double(horizScale).doubleValue() * (values[index][column] - offs)/scale)) + horizDimBase - base;
		     // Rows stack upward from vertDimBase: each bar takes vertScale + 5 pixels, plus
		     // another 5 per category. With the defaults bar 0 spans y 95 to 75 and bar 1 spans y
		     // 65 to 45.
		     y2 = vertDimBase - 5 - (index * samples + column) *
		          (vertScale + 5) - (index * 5); // use 5 offset to give gaps
		      coords[index][column][2] = y2;  
	              coords[index][column][3] = y2 - vertScale;
	              // now deal correcly with horizontal starts and ends
                      if (values[index][column] < 0.0) {
			   // Negative values give a negative length, so the ends are swapped to keep index 0
			   // as the left x.
			   coords[index][column][0] = base + length;
			   coords[index][column][1] = base;
	                } else {
	                    coords[index][column][0] = base;
			    coords[index][column][1] = base + length;
	                }
		     done[index][column] = false;
		   } // end for
	     } // end for
	
    }

} // end of class ScoreChartPanel
