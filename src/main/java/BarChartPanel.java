/*
 * Draws a bar chart for an int array and its labels on a white Swing panel. Each repaint rebuilds
 * all state from scratch: initialize reads the panel size and fills the numbered settings arrays
 * with defaults, loadParameters overwrites chosen slots with fixed values, preCompute copies the
 * data into rawData, and plotBars turns each value into pixel extents stored in x. paint then
 * renders into a fresh offscreen image through ChartPainter.drawChart and copies that image to the
 * screen. The static helpers parse delimited strings into colors, fonts, numbers and coordinates,
 * and fall back to defaults on bad input.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

// Panel that draws a bar graph of the passed data
public class BarChartPanel extends JPanel {
	boolean painted;
	int[] markers;
	int state = 0;
	int i, j;
	String line;
	String path, title, labels;
	StringTokenizer tokens;
	private Vector data;
	int WIDTH, HEIGHT;
	Color backgroundColor, barColors[][], graphColors[], tableColor, plotColor, tickColor;	
	Color borderColor, backColor, shadowColor, col[];
	Font headerFont, sFont, gFont, fonts[], altFonts[];
	int UL[][], GAP[][], LOC[][], GRAPHS;
	boolean fix;
	double[][] rawData; // rawData: raw data to be graphed
	double max, min;
	String graphTitle, dTitle[];
	String[] fullTitle, series;
	String bgPath;
	Image background[];
	boolean flags[];
	int number[];
	String[] caption;
	int[][] coord;
	Font labelFont[];
	Color chartColors[];
	boolean[][] graphed;
	String tableData[][][];
	/**
	 * Indexed [graph][series][k], where k 0 and 1 are the bar's horizontal start and end and k 2
	 * and 3 its bottom and top, as written by plotBars.
	 */
	int[][][] x;
  // buffer used for double buffering
  public Image offscreen;
  Graphics offscreeng;
  /**
   * Must hold at least passlabels.length entries, because preCompute reads passData[i] for every
   * label index.
   */
  private int[] passData;
  private String[] passlabels;
  /**
   * Choose the bar titles in loadParameters, checked in the order number, letter, roman; with all
   * false every dTitle entry stays null.
   */
  private boolean displayNumber, displayEngLetter, displayRomanNumeral;


	public BarChartPanel(int[] data, String[] labels) {
		passData = data;
		passlabels = labels;
		painted = false;
		state = 0;
		setBackground(Color.white);
	}
		
	public BarChartPanel(int[] data, String[] labels, boolean displayNumber, boolean displayEngLetter, boolean displayRomanNumeral) {
		passData = data;
		passlabels = labels;
		this.displayNumber = displayNumber;
		this.displayEngLetter = displayEngLetter;
		this.displayRomanNumeral = displayRomanNumeral;
		painted = false;
		state = 0;
		setBackground(Color.white);
	}
	
	/**
	 * Only the first character, lowercased, decides, so "True" and "tx" both give true; for null
	 * or empty input defaultValue is used and must be non-empty, or substring throws.
	 */
	public static boolean toBoolean(String input, String defaultValue) 
	{
		boolean value = false;
		String str;

		if ((input == null) || (input.length() < 1)) {
			input = defaultValue;
		}

		str = input.toLowerCase().substring(0, 1);
		if (str.equals("t"))
			value = true;
		else
			value = false;

		return value;
	}

	/**
	 * Every paint reruns initialize, so the offscreen image is created only after WIDTH and HEIGHT
	 * hold the current panel size.
	 */
	public final void paint(Graphics gr) {
		initialize(gr);
	
    offscreen = createImage(WIDTH, HEIGHT);
    offscreeng = offscreen.getGraphics();
    offscreeng.setFont(new Font("Default", Font.PLAIN, 10));
    // The metrics come from the 10-point font just set, and are handed to drawChart with the
    // settings arrays.
    FontMetrics m = getFontMetrics(offscreeng.getFont());
    
	 ChartPainter.drawChart(offscreen, rawData, graphed, dTitle, GAP, background, min, max, barColors, flags, number, caption, coord, labelFont, chartColors, series, passlabels, m);		
		gr.drawImage(offscreen,0,0,this);
	}

	/**
	 * Order matters: the arrays get defaults before loadParameters overwrites chosen slots;
	 * preCompute, graphed and x need number[0] and number[3] from loadParameters; plotBars runs
	 * last because it reads rawData and writes into x and graphed.
	 */
	public void initialize(Graphics bgARG) {
		painted = true; 
		getFontMetrics(bgARG.getFont());
		
		WIDTH = getSize().width;
		HEIGHT = getSize().height;
		
		flags = new boolean[6];
		number = new int [11];
		caption = new String[14];
		coord = new int[14][2];
		labelFont = new Font[16];
		chartColors = new Color[23]; 
		// Slots left unset by loadParameters keep these defaults: empty captions, 10-point Courier
		// and black.
		for (i = 0; i < 14; i++)
			caption[i] = "";
		for (i = 0; i < 16; i++)
			labelFont[i] = new Font("Courier", Font.PLAIN, 10);
		for (i = 0; i < 23; i++)
			chartColors[i] = new Color(0, 0, 0);
		for (i = 0; i < 11; i++)
			number[i] = 0;
			

		loadParameters();
		preCompute();

		// bounds and drawn share the first two dimensions
		graphed = new boolean[number[0]][number[3]];
		x = new int[number[0]][number[3]][4];

		// set bar graph
		plotBars(
			number[0],
			number[3],
			number[4],
			number[2],
			number[6],
			number[5],
			max , min );
	}

	private void loadParameters() {
		flags[0] = true;
		flags[1] = true;
		flags[2] = true;
		flags[3] = true;
		flags[4] = true;
		flags[5] = false;

		//numbers
		number[0] = toInt(new Integer(passlabels.length).toString());
		number[1] = toInt("10");
		number[2] = toInt("30");
		number[3] = toInt("1");
		number[4] = toInt("5");
		number[5] = toInt("75");
		number[6] = toInt("130");
		number[7] = toInt("15");
		number[8] = toInt("0");
		number[9] = toInt("5");
		number[10] = toInt("25");

		max = toDouble("10");
		min = toDouble("0");

		labelFont[13] = stringToFont("TimesRoman,N,10", "Courier,N,12", ",");
		labelFont[14] = stringToFont("TimesRoman,N,10", "Courier,N,12", ",");
		chartColors[13] = stringToColor("100,100,100", "255,255,255", ",");
		chartColors[14] = stringToColor("0,0,0", "255,255,255", ",");
		chartColors[15] = stringToColor("0,100,100", "255,255,255", ",");
		chartColors[16] = stringToColor("0,0,200", "255,255,255", ",");
		chartColors[17] = stringToColor("200,0,0", "255,255,255", ",");
		chartColors[18] = stringToColor("0,100,0", "255,255,255", ",");
		chartColors[19] = backgroundColor;
		chartColors[20] = stringToColor("200,200,200", "255,255,255", ",");
		chartColors[21] = stringToColor("125,125,125", "255,255,255", ",");
		chartColors[22] = stringToColor("200,0,0", "0,0,0", ",");

		// With three labels, displayNumber gives "1","2","3", displayEngLetter gives "9","10","11"
		// and displayRomanNumeral gives "17","18","19".
		dTitle = new String[number[0]];
		if (displayNumber) {
				for (i = 0; i < number[0]; i++)
					dTitle[i] = "" + (i + 1);
		} else { 
			if (displayEngLetter) {
				for (i = 0; i < number[0]; i++)
					dTitle[i] = "" + (i + 9);
				} else { 
					if (displayRomanNumeral) {
					for (i = 0; i < number[0]; i++)
						dTitle[i] = "" + (i + 17);
				} 
			}
		}
		// Each line is a "caption|x,y|font|color" record; slots 0 to 9 get an empty line and keep
		// their defaults, while for example slot 11 gives caption "Report by Section" at (150,170)
		// in a 13-point bold font and black.
		for (i = 0; i < 13; i++) {
			if (i < 10)
				line = "";
			switch (i) {
			case 10 : line = ".|0,0|TimesRoman,B,1|192,192,192"; break;
				
				case 11 :
					line = "Report by Section|150,170|Ariel,B,13|0,0,0";
					break;
				
				case 12 :
					line = "|10,300|TimesRoman,B,16|0,0,0";
					break;
			}
				if ((line != "") & (line != null)) {
					tokens = new StringTokenizer(line, "|");
					caption[i] = (tokens.hasMoreTokens() ? tokens.nextToken() : "");
					if (tokens.hasMoreTokens()) {
						labels = tokens.nextToken();
						coord[i][0] = toCoord(labels, 0, ",");
						coord[i][1] = toCoord(labels, 1, ",");
					}
					if (tokens.hasMoreTokens()) {
						labelFont[i] =
							stringToFont(tokens.nextToken(), "Courier,N,10", ",");
					}
					if (tokens.hasMoreTokens()) {
						chartColors[i] = stringToColor(tokens.nextToken(), "0,0,0", ",");
					}

				}

			}
			caption[13] = "Exam Score"; //caption
			coord[13][0] = toCoord("325,200", 0, ",");
			coord[13][1] = toCoord("325,200", 1, ",");
			labelFont[15] = stringToFont("Arial,N,10", "Courier,N,10", ",");

		//seriesImages
		background = new Image[10];
		GAP = new int[10][2];
		for (i = 0; i < 10; i++) {
			line = "";
			if ((line != "") & (line != null)) {
				tokens = new StringTokenizer(line, ",");
				if (tokens.hasMoreTokens()) {
					if (tokens.hasMoreTokens()) {
						GAP[i][0] = Integer.parseInt(tokens.nextToken());
					} else {
						GAP[i][0] = 0;
					}
				}
				if (tokens.hasMoreTokens()) {
					GAP[i][1] = Integer.parseInt(tokens.nextToken());
				} else {
					GAP[i][1] = 0;
				}
			}
		}

		//dSeries Colors
		barColors = new Color[number[0]][number[3]]; // dataSeries colors
		series = new String[number[3]]; // dataSeries labels
		Color lColor = new Color(125, 125, 125);
		for (j = 0; j < number[3]; j++) {
			line = "0,0,200|Score";
			if (line != null) {
				tokens = new StringTokenizer(line, "|");
				series[j] = "";
				if (tokens.hasMoreTokens()) {
					lColor =
						stringToColor(
							tokens.nextToken(),
							"125,125,125",
							",");
				}
				if (tokens.hasMoreTokens()) {
					series[j] =
						returnDefault(tokens.nextToken(), "");
				}
				for (i = 0; i < number[0]; i++)
					barColors[i][j] = lColor;
			}
		}
	}


	/**
	 * Each int passes through a string and float on its way to double; since passData is indexed
	 * only by i, every series of a graph receives the same value.
	 */
	private void preCompute() {
		// copy the passed data into rawData[graph][series]
		rawData = new double[number[0]][number[3]];
		for (j = 0; j < number[3]; j++) {
			for (i = 0; i < number[0]; i++) {
				rawData[i][j] =  Double.valueOf(((new Integer(passData[i])).toString())).floatValue();
			}
		}
	}

/**
 * Goes straight to paint, skipping the default clear, since paint redraws the whole offscreen
 * image anyway.
 */
public void update(Graphics g) {
	paint(g);
}

	/**
	 * Called with rows = label count, cols = 1, W = 5 (bar thickness), sC = 30 (pixels per upBnd),
	 * V = 130, H = 75, upBnd = 10, lowBnd = 0; i and j are fields, so any call inside these loops
	 * that reused them would disturb the iteration.
	 */
	public void plotBars(
		int rows,
		int cols,
		int W,
		int sC,
		int V,
		int H,
		double upBnd,
		double lowBnd) {

		double SRC;
		int X2, X0, Y;

		for (i = 0; i < rows; i++) {
			for (j = 0; j < cols; j++) {
				// SRC = Scale of non dataSeries drawing area
				SRC = new Double(sC);
				// A negative lower bound shifts the zero point right: lowBnd -5 moves X0 from 75
				// to 90, and a value of -2 gives X2 = 9 + 75 - 90 = -6, a bar from 84 to 90.
				if (lowBnd < 0)
					X0 = H - (int) Math.round(SRC * lowBnd / upBnd);
				else
					X0 = H;

				// With lowBnd 0 a value of 4 gives X2 = round(30*4/10) = 12, so the bar spans 75
				// to 87.
				X2 = (int) Math.round(
						(new Double(sC)).doubleValue()
							* (rawData[i][j] - lowBnd)
							/ upBnd)
					+ H - X0;

				// bars are stacked upwards from V, with a gap after each graph
				Y = V - 5 - ((i * cols + j) * (W + 5)) - (i * 5);

				x[i][j][2] = Y;
				x[i][j][3] = Y - W;
				if (rawData[i][j] < 0) {
					x[i][j][0] = X0 + X2;
					x[i][j][1] = X0;

				} else {
					x[i][j][0] = X0;
					x[i][j][1] = X0 + X2;

				}

				graphed[i][j] = false;
			}
		}
	}

	/**
	 * Only null and "" count as empty; a string of spaces is returned as is.
	 */
	public static String returnDefault(String vIn, String defaultVal) {
		String returnValue = " ";

		returnValue = ((vIn == null) || vIn.equals("") ? defaultVal : vIn);
		
		return returnValue;
	}

	/**
	 * Missing components stay 0 and negatives are made positive; a component above 255, as in
	 * "300,0,0", or a non-number makes the Color constructor or the parse throw, giving black.
	 */
	public static Color stringToColor(String Incolor, String defaultColor, String SE) {
		Color color;
		int r = 0;
		int g = 0;
		int b = 0;
		String str;
		StringTokenizer tokens;

		if ((Incolor == null) || Incolor.equals(""))
			Incolor = defaultColor;
		try {
			str = Incolor.trim();
		} catch (Exception e) {
			str = "0|0|0";
		}

		str = returnDefault(str, defaultColor);
		tokens = new StringTokenizer(str, SE);
		try {
			if (tokens.hasMoreTokens())
				r = Math.abs(Integer.parseInt(tokens.nextToken()));
			if (tokens.hasMoreTokens())
				g = Math.abs(Integer.parseInt(tokens.nextToken()));
			if (tokens.hasMoreTokens())
				b = Math.abs(Integer.parseInt(tokens.nextToken()));
			color = new Color(r, g, b);
		} catch (Exception e) {
			color = new Color(0, 0, 0);
		}

		return color;
	}

	/**
	 * Trims, then parses; null or non-numeric text gives 0, so " 30 " gives 30.
	 */
	public static int toInt(String IncolorSE) {
		String position = "0";
		int value;

		try {
			position = IncolorSE.trim();
		} catch (Exception e) {
			position = "0";
		}
		try {
			value = Integer.parseInt(position);
		} catch (Exception e) {
			value = 0;
		}

		return value;
	}

	/**
	 * Expects "name,style,size" with style B, I, BI or IB and anything else plain, so
	 * "TimesRoman,N,10" gives plain 10-point TimesRoman; a missing size keeps 12, a non-numeric
	 * size gives plain 12-point Courier.
	 */
	public static Font stringToFont(String Incolor, String defaultColor, String SE) {
		Font fnt;
		String name = "Courier", style = "N", str;
		int size = 12;
		StringTokenizer tokens;

		try {
			str = Incolor.trim();
		} catch (Exception e) {
			str = "Courier|N|10";
		}

		str = returnDefault(str, defaultColor);
		tokens = new StringTokenizer(str, SE);
		try {
			if (tokens.hasMoreTokens())
				name = tokens.nextToken();
			if (tokens.hasMoreTokens())
				style = tokens.nextToken().toUpperCase();
			if (tokens.hasMoreTokens())
				size = Integer.parseInt(tokens.nextToken());
			if (style.equals("B"))
				fnt = new Font(name, Font.BOLD, size);
			else if (style.equals("I"))
				fnt = new Font(name, Font.ITALIC, size);
			else if (style.equals("BI") || style.equals("IB"))
				fnt = new Font(name, Font.BOLD + Font.ITALIC, size);
			else
				fnt = new Font(name, Font.PLAIN, size);
		} catch (Exception e) {
			fnt = new Font("Courier", Font.PLAIN, 12);
		}

		return fnt;
	}

	/**
	 * The parse goes through float, so "0.1" comes back as 0.10000000149011612; null or
	 * non-numeric text gives 0.
	 */
	public static double toDouble(String IncolorSE) {
		String position = "0.0";
		double value;

		try {
			position = IncolorSE.trim();
		} catch (Exception e) {
			position = "0.0";
		}
		try {
			value = Double.valueOf(position).floatValue();
		} catch (Exception e) {
			value = 0;
		}

		return value;
	}
	


	/**
	 * Position 0 returns the first token and any positive position returns the second, so
	 * "325,200" with 1 gives 200; with one token only, the first value is kept, and a parse
	 * failure gives 0.
	 */
	public static int toCoord(String str, int position, String SE) {
		int returnValue = 0;
		StringTokenizer tokens;

		try {
			str = str.trim();
		} catch (Exception e) {
			str = "0,0";
		}
		tokens = new StringTokenizer(str, SE);
		try {
			if (tokens.hasMoreTokens())
				returnValue = Math.abs(Integer.parseInt(tokens.nextToken()));
			if ((position > 0) && tokens.hasMoreTokens())
				returnValue = Math.abs(Integer.parseInt(tokens.nextToken()));
		} catch (Exception e) {
			returnValue = 0;
		}

		return returnValue;
	}
}
