/*
 * Renders a horizontal bar chart, flat or 3D, into an AWT Image using static helpers. drawChart is
 * the entry point. It draws the background images (0–4), then the grid, axes, titles, row labels,
 * scale labels and legend, then every bar with its optional value label, and finally the
 * foreground images (5–9) and texts 0–9 on top. Each helper fetches a fresh Graphics from the
 * image into the shared static field g, and loop counters and bar geometry also live in static
 * fields, so each call overwrites the state left by the previous one. The 3D bar callout
 * alternates its text through a static flag that persists across charts.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class ChartRenderer {

	/**
	 * Shared drawing context; every method reassigns it from its image before drawing.
	 */
	private static Graphics g;
	/**
	 * i and k are drawChart's row and bar counters; width, startx and starty hold the current
	 * bar's signed length, zero-axis x and bottom y.
	 */
	private static int i, k, width, startx, starty;
	private static double xValue1;
	private static String yStr;
	private static ImageObserver imageObserver;
	/**
	 * Polygon buffers, replaced with new arrays by each 3D call.
	 */
	private static int[] xCoords = null;
	private static int[] yCoords = null;
	private static int[] xShadow = null;
	private static int[] yShadow = null;
	// toggles between the pass score and the user's score label on successive 3D bars
	private static boolean IsFirstTime=true;
	/**
	 * Example: 1234.567 with 2 decimals gives "1 234.57", with integer digits grouped by spaces.
	 */
	public static String formatNumber(double value, int decimals)
	{
		int i = Math.max(0,decimals);
		// With no decimals, values under 1000 in magnitude need no grouping, so the rounded value
		// is returned at once.
		if ((i == 0) && (value < 1000.0) && (value > -1000.0))
			return Math.round(value)+"";
		long scale = (long)Math.pow(10.0,i);
		long whole = Math.round(value*scale);
		// Adding scale keeps leading zeros, e.g. 0.05 at 2 decimals gives 105, then ".05" after
		// dropping the first digit.
		long fraction = Math.abs(whole)%scale+scale;
		String str = "";
		if (i > 0) str = "."+(fraction+"").substring(1);
		whole/=scale;
		// The first else pairs with the inner sign test and the next with whole==0, so a
		// rounded-away negative such as -0.04 at 1 decimal still gets "-0.0".
		if (whole==0)
			if (value<0) str="-0"+str;
			else str="0"+str;
			else if (whole>0) {
				// prepend the integer part in groups of three digits separated by spaces
				while (whole>=1) {
					// Adding 1000 pads inner groups to three digits, e.g. 1234: group 1234 gives "
					// 234", then whole 1 falls below 1000 and is written bare as "1".
					long group = whole%1000+1000;
					if ((group<1000) || (whole<1000)) str=(whole%1000)+str;
					else str=" "+(group+"").substring(1)+str;

					whole/=1000;
				}
			}
			else if (whole<0) {
				while (whole<=-1) {
					// Mirror of the positive case: for -1234, group -1234 gives "234" after
					// skipping "-1", then -1 is prepended with its sign to make "-1 234".
					long group = whole%1000-1000;
					if ((group>-1000) || (whole>-1000)) str=(whole%1000)+str;
					else str=" "+(group+"").substring(2)+str;

					whole/=1000;
				}
			}
	return str;
	}



	/**
	 * Alignment 1 centres, 2 right-aligns, and anything else left-aligns. Text longer than the
	 * field is cut to fit. A negative fieldWidth uses the text's own length, so alignText(s,-1,2)
	 * returns s unchanged.
	 */
	public static String alignText(String text, int fieldWidth, int alignment) {
		String str = "";
		int i = text.length();
		if (fieldWidth < 0) fieldWidth = i;
		switch(alignment)
		{
		case 1:
			if (i > fieldWidth) str = text.substring((i-fieldWidth)/2,(i-fieldWidth)/2+fieldWidth);
			else {
				// Odd padding puts the extra space on the right, e.g. "ab" in 5 gives " ab  ".
				int j = (fieldWidth-i)/2;
				for (int k=0;k<j;k++) str += " ";
				str+=text;
				for (int k=0;k<fieldWidth-i-j;k++) str += " ";
			}
			break;
		case 2:
			if (i > fieldWidth) str = text.substring(i-fieldWidth);
			else {
				for (int j=i;j<fieldWidth;j++) str+=" ";
				str+=text;
			}
			break;
		default:
			if (i > fieldWidth) str = text.substring(0,fieldWidth);
			else {
				str = text;
				for (int j=i;j<fieldWidth;j++) str+=" ";
			}
		}
		return str;
	}



	/**
	 * Draws a horizontal line from (x,y) in both directions and a vertical line upward, so y is
	 * the baseline.
	 */
	public static void drawAxisCross(Image image, Color color, int x, int y, int rightLength, int upLength, int leftLength) {
		g = image.getGraphics();
		g.setColor(color);
		g.drawLine(x,y,x+rightLength,y);
		g.drawLine(x,y,x-leftLength,y);
		g.drawLine(x,y,x,y-upLength);
	}


	/**
	 * Draws rows+1 horizontal and columns+1 vertical lines growing upward from the bottom-left
	 * corner (x,y).
	 */
	public static void drawGrid(Image image, Color color, int rowHeight, int columnWidth,int x, int y, int rows, int columns) {
		g=image.getGraphics();
		g.setColor(color);
		int h=rowHeight*rows;
		int w=columnWidth*columns;
		rows++;
		columns++;
		for (int k=0;k<columns;k++) g.drawLine(x+k*columnWidth,y,x+k*columnWidth,y-h);
		for (int m=0;m<rows;m++) g.drawLine(x,y-m*rowHeight,x+w,y-m*rowHeight);
	}

	/**
	 * The back plane sits 70% of depth up and to the right, e.g. depth 20 gives 14px. The filled
	 * wall is drawn first so both crosses and their four connectors stay visible on top.
	 */
	public static void drawPointer3D(Image image, Color lineColor, int x, int y, int rightLength, int upLength, int leftLength, int depth, Color fillColor) {
		g = image.getGraphics();
		int j = 7*depth/10;
		xCoords = new int[4];
		yCoords = new int[4];
		xCoords[0] = x;
		yCoords[0] = y;
		xCoords[1] = x;
		yCoords[1] = y-upLength;
		xCoords[2] = x+j;
		yCoords[2] = y-j-upLength;
		xCoords[3] = x+j;
		yCoords[3] = y-j;
		g.setColor(fillColor);
		g.fillPolygon(xCoords,yCoords,4);
		g.setColor(lineColor);
		g.drawLine(x,y,x+rightLength,y);
		g.drawLine(x,y,x-leftLength,y);
		g.drawLine(x,y,x,y-upLength);
		g.drawLine(x+j,y-j,x+j+rightLength,y-j);
		g.drawLine(x+j,y-j,x+j-leftLength,y-j);
		g.drawLine(x+j,y-j,x+j,y-j-upLength);
		g.drawLine(x,y,x+j,y-j);
		g.drawLine(x,y-upLength,x+j,y-j-upLength);
		g.drawLine(x-leftLength,y,x+j-leftLength,y-j);
		g.drawLine(x+rightLength,y,x+j+rightLength,y-j);
	}



	/**
	 * Only the back plane gets the full grid. The front baseline gets just the diagonal floor
	 * lines joining each column foot to the back plane.
	 */
	public static void drawGrid3D(Image image, Color color, int rowHeight, int columnWidth, int x, int y, int rows, int columns, int depth)
	{
		g = image.getGraphics();
		g.setColor(color);
		int offset = 7*depth/10;

		int gridHeight=rowHeight*rows;
		int gridWidth=columnWidth*columns;
		rows++;
		columns++;
		for (int col=0;col<columns;col++) {
			g.drawLine(x+offset+col*columnWidth,y-offset,x+offset+col*columnWidth,y-offset-gridHeight);
			g.drawLine(x+col*columnWidth,y,x+offset+col*columnWidth,y-offset);
		}
		for (int row=0;row<rows;row++) g.drawLine(x+offset,y-offset-row*rowHeight,x+offset+gridWidth,y-offset-row*rowHeight);
	}

	/**
	 * y is the text baseline: the box spans from one font height above it to 4px below, with 4px
	 * padding on each side.
	 */
	public static void drawLabelBox(Image image, String text, Font font, Color borderColor, Color fillColor, int x, int y)
	{
		g = image.getGraphics();
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(fillColor);
		g.fillRect(x-4,y-metrics.getHeight(),metrics.stringWidth(text)+8,metrics.getHeight()+4);
		g.setColor(borderColor);
		g.drawRect(x-4,y-metrics.getHeight(),metrics.stringWidth(text)+8,metrics.getHeight()+4);
	}


	/**
	 * Modes: 1 stacks characters top-down ending one line above y; 2 steps each character
	 * diagonally up-right by 70% of the line height; 3 stacks them bottom-up starting at y; 4
	 * right-aligns so the text ends at x; 5 ignores x and color and uses a fixed x of 140 and a
	 * fixed black font; any other mode draws plainly at (x,y).
	 */
	public static void drawText(Image image, String text, Font font, Color color, int x, int y, int mode)
	{
		g = image.getGraphics();
		g.setColor(color);
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		int j = text.length();
		int h = 0;
		int k = 0;
		switch (mode)
		{
		case 1:
			h = metrics.getHeight();
			for (k=0;k<j;k++)
			{
				String str = text.substring(k,k+1);
				g.drawString(str,x,y-h*(j-k));
			}
			break;
		case 2:
			h = 7*metrics.getHeight()/10;
			for (k=0;k<j;k++)
			{
				String str = text.substring(k,k+1);
				g.drawString(str,x+k*h,y-k*h);
			}
			break;
		case 3:
			h = metrics.getHeight();
			for (k=0;k<j;k++)
			{
				String str = text.substring(k,k+1);
				g.drawString(str,x,y-k*h);
			}
			break;
		case 4:
			g.drawString(text,x-metrics.stringWidth(text),y);
			break;
		case 5:
			g.setFont(new Font("Ariel",Font.PLAIN,10));
			g.setColor(Color.black);
			// metrics still measures the passed font, not the one just set.
			g.drawString(text, 140, y+metrics.getHeight()-10);
			break;
		default:
			g.drawString(text,x,y);
		}
	}

	/*
	 * layout: [0] rows, [1] columns, [2] column width, [3] bars per row, [4] bar height,
	 * [5] origin x, [6] origin y, [7] depth, [8] decimals, [9] row label mode, [10] row label x.
	 * flags: [0] 3D, [1] grid, [2] axes, [3] scale labels, [4] bar outlines, [5] legend.
	 */
	public static void drawChart(Image image, double[][] values, boolean[][] showValues, String[] rowLabels, int[][] imagePositions, Image[] images, double minValue, double step, Color[][] barColors, boolean[] flags, int[] layout, String[] texts, int[][] textPositions, Font[] fonts, Color[] colors, String[] legendLabels, int passScore, int yourScore)
	{
		// Height of one row holding layout[3] bars, each barHeight plus a 5px gap, plus 5px
		// between rows. Example: 3 bars of 10px give 50.
		int h = (layout[4]+5)*layout[3]+5;
		g = image.getGraphics();


		for (i=0;i<5;i++) if (images[i]!=null) g.drawImage(images[i],imagePositions[i][0],imagePositions[i][1],imageObserver);

		if (flags[1])
			if (flags[0]) drawGrid3D(image,colors[13],h,layout[2],layout[5],layout[6],layout[0],layout[1],layout[7]);
			else drawGrid(image,colors[13],h,layout[2],layout[5],layout[6],layout[0],layout[1]);

		if (flags[2])
		{
			xValue1 = new Double(layout[2]).doubleValue();
			// startx is where value zero falls. Example: column width 40, min -20, step 10 gives
			// startx = origin + 80, two columns to the right.
			if (minValue < 0.0) startx = (layout[5]-(int)Math.round(xValue1*minValue/step));
			else startx = layout[5];
			// Both lengths are measured from the zero axis so the axis spans exactly from the
			// grid's left edge to its right edge.
			if (flags[0]) drawPointer3D(image,colors[14],startx,layout[6],layout[2]*layout[1]+layout[5]-startx,h*layout[0],-layout[5]+startx,layout[7],colors[15]);
			else drawAxisCross(image,colors[14],startx,layout[6],layout[2]*layout[1]+layout[5]-startx,h*layout[0],-layout[5]+startx);
		}





		if (texts[10]!="") drawText(image,texts[10],fonts[10],colors[10],textPositions[10][0],textPositions[10][1],0);

		if (texts[11]!="") drawText(image,texts[11],fonts[11],colors[11],textPositions[11][0],textPositions[11][1],0);

		// Text 12 is drawn vertically in mode 1, a typical placement for a side title.
		if (texts[12]!="") drawText(image,texts[12],fonts[12],colors[12],textPositions[12][0],textPositions[12][1],1);

		// Each row label sits 15px above its row's base, using the mode in layout[9].
		for (i=0;i<layout[0];i++) if (rowLabels[i]!="") drawText(image,rowLabels[i],fonts[14],colors[17],layout[10],layout[6]-15-i*h,layout[9]);

		if (flags[3])
		{
			// One label per column boundary, columns+1 in all, each right-aligned to end at its
			// tick 25px below the origin.
			for (i=0;i<layout[1]+1;i++)
			{
				xValue1 = new Double(i).doubleValue();
				xValue1 = minValue+xValue1*step;
				yStr = formatNumber(xValue1,layout[8]);
				yStr = alignText(yStr,-1,2);
				drawText(image,yStr,fonts[13],colors[17],layout[5]+i*layout[2],layout[6]+25,4);
			}
		}
		if (flags[5])
		{
			int x1 = textPositions[13][0];
			int y1 = textPositions[13][1];
			g.setFont(fonts[15]);
			FontMetrics metrics = g.getFontMetrics();
			int boxWidth = 0;
			int rowHeight = 0;
			int textWidth = 0;

			if (texts[13]!=null) textWidth = metrics.stringWidth(texts[13]);
			for (i=0;i<layout[3];i++)
				if ((legendLabels[i]!=null)&&(metrics.stringWidth(legendLabels[i])>textWidth)) textWidth = metrics.stringWidth(legendLabels[i]);
			// Leaves room for the 10px margin, 15px swatch and 20px gap before the text.
			boxWidth = textWidth+45;
			rowHeight = 15;
			// Rows are at least 15px tall to fit the swatch, and taller if the font needs it.
			if (metrics.getHeight()>rowHeight) rowHeight = metrics.getHeight();
			int boxHeight = 20+(rowHeight+10)*layout[3];
			if (texts[13]!=null) boxHeight = boxHeight+metrics.getHeight()+10;
			g.setColor(colors[20]);
			g.fillRect(x1,y1,boxWidth,boxHeight);
			g.setColor(colors[21]);
			g.drawRect(x1,y1,boxWidth,boxHeight);
			y1+=10;

			if (texts[13]!=null)
			{
				y1 += metrics.getHeight();
				g.setColor(colors[22]);
				g.drawString(texts[13],x1+boxWidth/2-metrics.stringWidth(texts[13])/2,y1);
				y1 += 10;
			}

			for (i=0;i<layout[3];i++)
			{
				y1 += rowHeight;

				if (legendLabels[i]!=null)
				{
					g.setColor(colors[22]);
					g.drawString(legendLabels[i],x1+35,y1);
				}



				// Swatches take their colors from the first row, so the legend assumes every row
				// colors its k-th bar alike.
				g.setColor(barColors[0][i]);
				g.fillRect(x1+10,y1-15,15,15);
				g.setColor(colors[21]);
				g.drawRect(x1+10,y1-15,15,15);

				y1+=10;
			}
		}


		for (i=0;i<layout[0];i++) for (k=0;k<layout[3];k++)
		{
			xValue1 = new Double(layout[2]).doubleValue();
			if (minValue < 0.0) startx = (layout[5]-(int)Math.round(xValue1*minValue/step));
			else startx = layout[5];
			xValue1 = new Double(layout[2]).doubleValue();
			// Converts value to pixels from the grid's left edge, then shifts the result to the
			// zero axis, so negatives become negative lengths. Example: value -5 with the numbers
			// above gives 60 - 80 = -20, a bar 20px to the left.
			width = (int)Math.round(xValue1*(values[i][k]-minValue)/step);
			width = width+layout[5]-startx;
			// The extra i*5 matches the 5px row gap in h, so row i's first bar sits 5px above the
			// row base origin - i*h.
			starty = layout[6]-5-(i*layout[3]+k)*(layout[4]+5)-i*5;

			if (flags[0])
				drawBar3D(image,layout[4],width,startx,starty,layout[7],barColors[i][k],flags[4],colors[16],passScore,yourScore);
			else
				drawBar(image,layout[4],width,startx,starty,barColors[i][k],flags[4],colors[16]);

			if (showValues[i][k])
			{
				yStr = formatNumber(values[i][k],layout[8]);
				yStr = alignText(yStr,-1,2);
				// Labels for negative bars go at the zero axis instead of past the bar's tip.
				if (width<0.0)
				{
					// The box is drawn before the text so the text sits on the filled background.
					drawLabelBox(image,yStr,fonts[13],colors[17],colors[19],startx-5,starty-5);
					drawText(image,yStr,fonts[13],colors[17],startx-5,starty-5,0);
				}
				else
				{
					drawLabelBox(image,yStr,fonts[13],colors[17],colors[19],startx+width+5,starty-5);
					drawText(image,yStr,fonts[13],colors[17],startx+width+5,starty-5,0);
				}
			}
		}




		// Images 5–9 and texts 0–9 come last so they overlay the bars.
		for (i=5;i<10;i++) if (images[i]!=null) g.drawImage(images[i],imagePositions[i][0],imagePositions[i][1],imageObserver);

		for (i=0;i<10;i++) if (texts[i]!="") drawText(image,texts[i],fonts[i],colors[i],textPositions[i][0],textPositions[i][1],0);
	}



	public static void drawBar(Image image, int barHeight, int barLength, int x, int y, Color color, boolean outlined, Color outlineColor)
	{
		g = image.getGraphics();
		g.setColor(color);
		// Negative lengths are turned into a rectangle starting at the tip with positive width,
		// since fillRect draws nothing for a negative width.
		if (barLength<0) g.fillRect(x+barLength,y- barHeight,-barLength,barHeight);
		else g.fillRect(x,y- barHeight,barLength,barHeight);
		if (outlined)
		{
			g.setColor(outlineColor);
			if (barLength<0) g.drawRect(x+barLength,y- barHeight,-barLength,barHeight);
			else g.drawRect(x,y- barHeight,barLength,barHeight);
		}
	}




	public static void drawBar3D(Image image, int barHeight, int barLength, int x, int y, int depth, Color color, boolean outlined, Color outlineColor,int passScore,int yourScore)
	{
		int offset;
		g=image.getGraphics();
		xCoords = new int[4];
		yCoords = new int[4];
		xShadow = new int[4];
		yShadow = new int[4];

		offset=7*depth/10;


		// The end face sits at the zero axis for negative bars and at the tip otherwise.
		if (barLength<0)
		{
			xCoords[0]=x;
			yCoords[0]=y;
			xCoords[1]=x+offset;
			yCoords[1]=y-offset;
			xCoords[2]=x+offset;
			yCoords[2]=y-barHeight-offset;
			xCoords[3]=x;
			yCoords[3]=y-barHeight;
		}
		else
		{
			xCoords[0]=x+barLength;
			yCoords[0]=y;
			xCoords[1]=x+barLength;
			yCoords[1]=y-barHeight;
			xCoords[2]=x+barLength+offset;
			yCoords[2]=y-barHeight-offset;
			xCoords[3]=x+barLength+offset;
			yCoords[3]=y-offset;
		}

		// Top face: a parallelogram from the bar's upper edge back by offset.
		xShadow[0]=x;
		yShadow[0]=y-barHeight;
		xShadow[1]=x+offset;
		yShadow[1]=y-barHeight-offset;
		xShadow[2]=x+barLength+offset;
		yShadow[2]=y-barHeight-offset;
		xShadow[3]=x+barLength;
		yShadow[3]=y-barHeight;

		g.setColor(color);
		g.fillPolygon(xCoords,yCoords,4);

		// Midpoint of the end face, where the callout line starts and runs 30px right to a 100x16
		// yellow tag.
		int j=(xCoords[0]+xCoords[3])/2;
		int k=((yCoords[0]+yCoords[1])/2+(yCoords[2]+yCoords[3])/2)/2;
		int i=j+30;
		int c=k;
		g.setColor(Color.white);
		g.drawLine(j,k,i,c);
		g.setColor(Color.yellow);
		g.fillRect(i,c-8,100,16);

		g.setColor(Color.black);
		g.setFont(new Font("Ariel",Font.PLAIN,10));
		// Bars alternate between the pass-score and your-score labels. Since the flag persists
		// across calls, an odd number of 3D bars shifts which label the next chart starts with.
		if(IsFirstTime){
		g.drawString("Pass Score :  "+passScore+"%",i+10,c+3);
		IsFirstTime=false;
		}
		else{
		g.drawString("Your Score :  "+yourScore+"%",i+10,c+3);
		IsFirstTime=true;
		}
		// The top face goes on darker and the front brighter, painted after the end face so they
		// overlap its shared edges.
		g.setColor(color.darker());
		g.fillPolygon(xShadow,yShadow,4);
		g.setColor(color.brighter());
		if (barLength<0) g.fillRect(x+barLength,y- barHeight,-barLength,barHeight);
		else g.fillRect(x,y- barHeight,barLength,barHeight);
		if (outlined)
		{
			g.setColor(outlineColor);
			g.drawPolygon(xCoords,yCoords,4);
			g.drawPolygon(xShadow,yShadow,4);
			if (barLength<0) g.drawRect(x+barLength,y- barHeight,-barLength,barHeight);
			else g.drawRect(x,y- barHeight,barLength,barHeight);
		}
	}
}
