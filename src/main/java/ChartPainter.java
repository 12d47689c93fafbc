import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class ChartPainter
{
	/**
	 * Every method reassigns this field, so after calling a helper, drawChart draws with that
	 * helper's context and must set color and font again.
	 */
	private static Graphics graphics;
	/**
	 * Helper methods declare their own local i and j, so drawChart's loops over these fields are
	 * not disturbed.
	 */
	private static int i;	// indexes
	private static int j;
	
	private static int w;	// bar width
	private static int left;	// bar left end
	private static int bottom;	// bar baseline
	private static double number;	// scratch value for computations
	private static String label;	// formatted label text
	private static ImageObserver observer;
	
	private static int[] xPoints;	// used to store points of polygons
	private static int[] yPoints;
	private static int[] xShadowPoints;
	private static int[] yShadowPoints;

	
	public static String formatNumber(double y, int z)
	{
		z = Math.max(0, z);
		if ((z == 0) && (y < 1000) && (y > -1000))
		{
			return Math.round(y) + "";	// we don't need to bother with special formatting
		}
		else	// formatting necessary
		{
			// find round approximation for y
			long digits = (long) Math.pow(10, z);
			// The value is scaled to a whole number of z-digit units. For y=1234.5 and z=2,
			// a=123450, the fraction becomes ".50" and the groups build "1 234.50".
			long a = Math.round(digits*y);	 // a/digits = y
	
			// fractional digits, with a leading 1 to keep their leading zeroes
			long b = Math.abs(a)%digits + digits;
			
			// write the decimal part (as a string)
			String end = "";
			if (z > 0)
				end = "." + (b + "").substring(1);
				
			// write integer part with spaces separating each 3rd digit
			long c = a/digits;	// integer part of a/digits
			// The sign comes from y, not from the rounded value, so a small negative y rounds to
			// "-0" followed by the fraction.
			if (c == 0)
				if (y < 0)
					return "-0" + end;
				else
					return "0" + end;
			else if (c > 0)
				while (c >= 1)	// we have more integer part left
				{
					// add previous three digits with a space
					b = c%1000 + 1000;
					
					// keep leading zeroes and add a space if this is not the first group
					if ((b >= 1000) && (c >= 1000))
						end = " " + (b + "").substring(1) + end;
					else
						end = (c%1000) + end;
					
					// consider next 3 digits...
					c /= 1000;
				}
			else	// c < 0
				while (c <= -1)	// we have more integer part left
				{
					// add previous three digits with a space
					b = c%1000 - 1000;
					
					// keep leading zeroes and add a space if this is not the first group
					if ((b <= -1000) && (c <= -1000))
						end = " " + (b + "").substring(2) + end;
						
					else
						end = (c%1000) + end;
					
					// consider next 3 digits...
					c /= 1000;
				}
				
			return end;
		}
	}

	
	public static String padText(String text, int length, int justify)
	{
		String output = "";
		
		// find length of text and create string to receive formatted output
		int j = text.length();
		
		// determine amount of padding necesssary
		if (length < 0)
			length = j;
			
		// pad string with spaces
		switch (justify)
		{
			// Any justify value other than CENTER_JUSTIFY or RIGHT_JUSTIFY left-justifies.
			default:
				if (j > length)	// we have too much text; so let's trim it
					output = text.substring(0, length);
					
				else
				{
					output = text;
					
					// insert padding to the right of the text
					for (int i = j; i < length; i++)
						output = output + " ";
				}
				break;

			// Trimming keeps the middle: for 7 characters into 3, it keeps indexes 2-4. When
			// padding, the odd extra space goes on the right.
			case CENTER_JUSTIFY:
				if (j > length)// we have too much text; so let's trim it
					output = text.substring((j - length)/2, (j - length)/2 + length);
					
				else
				{
					// insert padding to the left of the text
					j = (length - j)/2;
					for (int i = 0; i < j; i++)
						output = output + " ";
					output = output + text;
					
					// insert padding to the right of the text
					for (int i = 0; i < length - text.length() - j; i++)
						output = output + " ";
				}
				break;

			case RIGHT_JUSTIFY:
				if (j > length)	// we have too much text; so let's trim it
					output = text.substring(j - length);
					
				else
				{
					// insert padding to the left of the text
					for (int i = j; i < length; i++)
						output = output + " ";
					output = output + text;
				}
				break;
		}
	
		return output;	
	}


	public static void drawAxes(Image output, Color color, int x, int y, int w, int h, int z)
	{
		graphics = output.getGraphics();
		// draw axes at (x, y) lines 
		graphics.setColor(color);
		graphics.drawLine(x, y, x + w, y);	// x-axis
		// z extends the x-axis left of the origin.
		graphics.drawLine(x, y, x - z, y);
		graphics.drawLine(x, y, x, y - h);	// y-axis
	}


	public static void drawGrid(Image output, Color color, int space, int width, int x, int y, int rows, int columns)
	{
		// initial graph parameters 
		graphics = output.getGraphics();
		graphics.setColor(color);
		
		// set up constructed values
		int h = space*rows;
		int w = width*columns;
		
		// draw columns
		columns++;
		for (int i = 0; i < columns; i++)
			graphics.drawLine(x + i*width, y, x + i*width, y - h);

		// draw rows
		rows++;
		for (int i = 0; i < rows; i++)
			graphics.drawLine(x, y - i*space, x + w, y - i*space);
	}


	public static void drawAxes3D(Image output, Color color, int x, int y, int w, int h, int z, int d, Color wallColor)
	{
		// initial graph parameters
		graphics = output.getGraphics();		
		
		// save factor for depth as 'a'
		int a = 7*d/10;
		
		// instantiate arrays to hold polygon points
		xPoints = new int[4];
		yPoints = new int[4];
		
		// set up constructed values
		xPoints[0] = x;
		yPoints[0] = y;
		xPoints[1] = x;
		yPoints[1] = y - h;
		xPoints[2] = x + a;
		yPoints[2] = y - a - h;
		xPoints[3] = x + a;
		yPoints[3] = y - a;
		
		graphics.setColor(wallColor);
		// The wall is filled first so the axis lines stay visible on top of it.
		graphics.fillPolygon(xPoints, yPoints, 4);
		
		// let's draw the 3D axes!
		graphics.setColor(color);
		graphics.drawLine(x, y, x + w, y);	// x-axis
		graphics.drawLine(x, y, x - z, y);
		graphics.drawLine(x, y, x, y - h);	// y-axis
		graphics.drawLine(x + a, y - a, x + a + w, y - a);	// x-axis reflection
		graphics.drawLine(x + a, y - a, x + a - z, y - a);
		graphics.drawLine(x + a, y - a, x + a, y - h - a);	// y-axis reflection
		graphics.drawLine(x, y, x + a, y - a);	// n-norm
		graphics.drawLine(x, y - h, x + a, y - a - h);	// n-norm
		graphics.drawLine(x - z, y, x + a - z, y - a);	// n-norm
		graphics.drawLine(x + w, y, x + a + w, y - a);	// n-norm
	}
	
	
	public static void drawGrid3D(Image output, Color color, int space, int width, int x, int y, int rows, int columns, int d)
	{
		// initial graph parameters 
		graphics = output.getGraphics();
		graphics.setColor(color);
		
		// save factor for depth as 'a'
		int a = 7*d/10;
		
		// set up constructed values
		int h = space*rows;
		int w = width*columns;
		
		// draw columns
		columns++;
		for (int i = 0; i < columns; i++)
		{
			graphics.drawLine(x + a + i*width, y - a, x + a + i*width, y - a - h);
			graphics.drawLine(x + i*width, y, x + a + i*width, y - a);
		}

		// draw rows
		rows++;
		for (int i = 0; i < rows; i++)
			graphics.drawLine(x + a, y - a - i*space, x + a + w, y - a - i*space);
	}


	public static void drawChart(Image output, double[][] values, boolean[][] flag, String[] rowLabels, int[][] point, Image[] graphic, double start, double step,
		Color[][] color, boolean[] feature, int[] value, String[] text, int[][] position, Font[] font, Color[] palette, String[] seriesLabels,
		String[] barLabels, FontMetrics data)
	{
		// set some constants
		int PADDING = 5;
		// With value[4]=10 one bar takes 15 px. With value[3]=3 series a row takes 3*15+5=50 px,
		// which is also the grid row spacing.
		int BAR_INCREMENT = value[4] + PADDING;
		int SERIES_INCREMENT = value[3]*BAR_INCREMENT + PADDING;
		
		// prepare chart's graphic images
		graphics = output.getGraphics();

		// copy static chart frame, shadows, etc.
		for (i = 0; i < 5; i++)
			if (graphic[i] != null)
				graphics.drawImage(graphic[i], point[i][0], point[i][1], observer);

		// draw grid (feature[1]), in 3D if feature[0] is set
		if (feature[1])
			if (feature[0])
				drawGrid3D(output, palette[13], SERIES_INCREMENT, value[2], value[5], value[6], value[0], value[1], value[7]);
			else
				drawGrid(output, palette[13], SERIES_INCREMENT, value[2], value[5], value[6], value[0], value[1]);
		
		// draw base 
		if (feature[2])
		{
			// calculate the offset of the base line
			number = new Double(value[2]);
			// A negative start moves the zero baseline right by value[2]*(-start)/step pixels, so
			// bars for negative values extend leftward from it.
			if (start < 0)
				left = value[5] - (int) Math.round(number*start/step);
			else
				left = value[5];
				
			// draw axes based on whether 3D is activated
			if (feature[0])
				drawAxes3D(output, palette[14], left, value[6], value[2]*value[1] + value[5] - left, SERIES_INCREMENT*value[0], -value[5] + left, value[7], palette[15]);
				
			else
				drawAxes(output, palette[14], left, value[6], value[2]*value[1] + value[5] - left, SERIES_INCREMENT*value[0], -value[5] + left);
		}
		
		// draw titles
		if (text[10] != "")
			drawText(output, text[10], font[10], palette[10], position[10][0], position[10][1], 0);
		
		if (text[11] != "")
			drawText(output, text[11], font[11], palette[11], position[11][0], position[11][1], 0);
		
		if (text[12] != "")
			drawText(output, text[12], font[12], palette[12], position[12][0], position[12][1], 1);
		
		for (i = 0; i < value[0]; i++)
			if (rowLabels[i] != "")
				drawText(output, rowLabels[i], font[14], palette[17], value[10], value[6] - 15 - i*SERIES_INCREMENT, value[9]);
		
		// draw axis labels
		if (feature[3])
			for (i = 0; i < value[1] + 1; i++)
			{
				number = new Double(i);
				number = start + number*step;
				label = formatNumber(number, value[8]);
				label = padText(label, -1, RIGHT_JUSTIFY);
				drawText(output, label, font[13], palette[17], value[5] + i*value[2], value[6] + 25, RIGHT_JUSTIFY_HORIZONTAL);
			}
			
		// draw a legend if we are so requested
		if (feature[5])
		{
			// draw legend box
			int x = position[13][0];
			int y = position[13][1];
			graphics.setFont(font[15]);
			FontMetrics metrics = graphics.getFontMetrics();
			int m = 0;
			
			// determine size of legend box
			if (text[13] != null)
				m = metrics.stringWidth(text[13]);
			for (i = 0; i < value[3]; i++)
				if (seriesLabels[i] != null && metrics.stringWidth(seriesLabels[i]) > m)
					m = metrics.stringWidth(seriesLabels[i]);
			
			// The box width adds a 10 px margin, the 15 px swatch, a 10 px gap and a 10 px right
			// margin around the widest text.
			int boxWidth = m + 45;
			// Rows are at least 15 px tall so the 15 px swatch fits above the text baseline.
			int rowHeight = 15;
			if (metrics.getHeight() > rowHeight)
				rowHeight = metrics.getHeight();
			int boxHeight = 20 + (rowHeight + 10)*value[3];
			if (text[13] != null)
				boxHeight = boxHeight + metrics.getHeight() + 10;
			
			// draw box and border
			graphics.setColor(palette[20]);
			graphics.fillRect(x, y, boxWidth, boxHeight);
			graphics.setColor(palette[21]);
			graphics.drawRect(x, y, boxWidth, boxHeight);
			
			// write legend entries
			y += 10;
			if (text[13] != null)
			{
				y += metrics.getHeight();
				graphics.setColor(palette[22]);
				graphics.drawString(text[13], x + boxWidth/2 - metrics.stringWidth(text[13])/2, y);
				y += 10;
			}
			
			for (i = 0; i < value[3]; i++)
			{
				y += rowHeight;
				if (seriesLabels[i] != null)
				{
					graphics.setColor(palette[22]);
					graphics.drawString(seriesLabels[i], x + 35, y);
				}
				// Legend swatches take their colors from the first row only.
				graphics.setColor(color[0][i]);
				graphics.fillRect(x + 10, y - 15, 15, 15);
				graphics.setColor(palette[21]);
				graphics.drawRect(x + 10, y - 15, 15, 15);
				y += 10;
			}
		}

		// draw bars
		for (i = 0; i < value[0]; i++)
			for (j = 0; j < value[3]; j++)
			{
				// find where the bar starts
				number = new Double(value[2]);
				if (start < 0)
					left = value[5] - (int) Math.round(number*start/step);
				else
					left = value[5];
				
				// compute actual bar width in pixels
				number = new Double(value[2]);
				// Bar length counts from the grid origin value[5], then shifts by the baseline
				// offset. With value[5]=50, value[2]=40, start=-10, step=5, left is 130; a value
				// of 5 gives 120+50-130=40 px, and -5 gives 40-80=-40, a bar running left of the
				// baseline.
				w = (int) Math.round(number*(values[i][j] - start)/step);
				w = w + value[5] - left;
				
				// draw bar
				bottom = value[6] - PADDING - (i*value[3] + j)*(value[4] + PADDING) - i*PADDING;	// position (x, y)
				if (feature[0])
					drawBarWithLabel(output, value[4], w, left, bottom, value[7], color[i][j], feature[4], palette[16], values[i][j], barLabels[i], data);
					
				else
					drawBar(output, value[4], w, left, bottom, color[i][j], feature[4], palette[16]);
				
				// draw label if we are showing data values
				if (flag[i][j])
				{
					label = formatNumber(values[i][j], value[8]);
					label = padText(label, -1, RIGHT_JUSTIFY);
					if (w < 0)
					{
						// The box goes down before the text so the label sits on top of it.
						drawLabelBox(output, label, font[13], palette[17], palette[19], left - PADDING, bottom - PADDING);
						drawText(output, label, font[13], palette[17], left - PADDING, bottom - PADDING, HORIZONTAL);
					}
					else
					{
						drawLabelBox(output, label, font[13], palette[17], palette[19], left + w + PADDING, bottom - PADDING);
						drawText(output, label, font[13], palette[17], left + w + PADDING, bottom - PADDING, HORIZONTAL);
					}
				}
			}
			
		// cover with chart's graphic images
		for (i = 5; i < 10; i++)
			if (graphic[i] != null)
				graphics.drawImage(graphic[i], point[i][0], point[i][1], observer);
			
		// draw other labels

		for (i = 0; i < 10; i++)
			if (text[i] != "")
				drawText(output, text[i], font[i], palette[i], position[i][0], position[i][1], 0);

	}




	public static void drawBar(Image output, int h, int w, int x, int y, Color color, boolean border, Color outlineColor)
	{	
		// prepare for drawing
		graphics = output.getGraphics();
		graphics.setColor(color);

		// fill
		if (w < 0)
			graphics.fillRect(x + w, y - h, -w, h);
		else
			graphics.fillRect(x, y - h, w, h);
		
		// draw border for the bar if requested
		if (border)
		{
			graphics.setColor(outlineColor);
			if (w < 0)
				graphics.drawRect(x + w, y - h, -w, h);
			else
				graphics.drawRect(x, y - h, w, h);
		}
	}
	
	
	public static void drawBarWithLabel(Image output, int h, int w, int x, int y, int closeness, Color color, boolean border, Color outlineColor, double barValue, String barLabel, FontMetrics metrics)
	{	
		// prepare for drawing
		graphics = output.getGraphics();
		xPoints = new int[4];
		yPoints = new int[4];
		xShadowPoints = new int[4];
		yShadowPoints = new int[4];

		// The depth offset uses integer math: a closeness of 10 gives 7 px up and 7 px right.
		int z = 7*closeness/10;

		// initial points
		if (w < 0)
		{
			xPoints[0] = x;
			yPoints[0] = y; 
			xPoints[1] = x + z;
			yPoints[1] = y - z;
			xPoints[2] = x + z;
			yPoints[2] = y - h - z; 
			xPoints[3] = x;
			yPoints[3] = y - h;
			 
		}
		else
		{ 
			xPoints[0] = x + w;
			yPoints[0] = y; 
			xPoints[1] = x + w;
			yPoints[1] = y - h;
			xPoints[2] = x + w + z;
			yPoints[2] = y - h - z; 
			xPoints[3] = x + w + z;
			yPoints[3] = y - z;
		}
		
		// drop shadow reflection points
		xShadowPoints[0] = x;
		yShadowPoints[0] = y - h;
		xShadowPoints[1] = x + z;
		yShadowPoints[1] = y - h - z;
		xShadowPoints[2] = x + w + z;
		yShadowPoints[2] = y - h - z;
		xShadowPoints[3] = x + w;
		yShadowPoints[3] = y - h; 
		
		
		// draw bar (front and top surfaces)
		graphics.setColor(color);
		graphics.fillPolygon(xPoints, yPoints, 4);
		
		// draw string showing value of bar and points to it
		int startX = (xPoints[0] + xPoints[3])/2;
		// The callout starts at the centre of the side face and runs 30 px right.
		int startY = ((yPoints[0] + yPoints[1])/2 + (yPoints[2] + yPoints[3])/2)/2;
		int boxX = startX + 30;
		int boxY = startY;
		graphics.setColor(Color.white);
		graphics.drawLine(startX, startY, boxX, boxY);
		graphics.setColor(new Color(255, 255, 128));
		graphics.setFont(new Font("Ariel", Font.PLAIN, 10));
		graphics.fillRect(boxX, boxY - 5, metrics.stringWidth(barLabel + ": " + barValue + "  ") + 20, 10);
		graphics.setColor(Color.black);
		graphics.drawString(barLabel + ": " + barValue + " % ", boxX + 10, boxY + 3);
		
		// draw drop shadow (tower "drop shadow" reflection)
		graphics.setColor(color.darker());
		graphics.fillPolygon(xShadowPoints, yShadowPoints, 4);

		// draw rest of tower
		graphics.setColor(color.brighter());
		if (w < 0)
		{
			graphics.fillRect(x + w, y - h, -w, h);
		}
		else
		{
			graphics.fillRect(x, y - h, w, h);
		}
		
	
		if (border)	// draw outlines if requested 
		{
			graphics.setColor(outlineColor);
			graphics.drawPolygon(xPoints, yPoints, 4);
			graphics.drawPolygon(xShadowPoints, yShadowPoints, 4);
			if (w < 0)
			{
				graphics.drawRect(x + w, y - h, -w, h);
			}
			else
			{
				graphics.drawRect(x, y - h, w, h);
			}
		}
	}
	
	
	public static void drawLabelBox(Image output, String text, Font font, Color inkColor, Color color, int x, int y)
	{
		// set up environment and get string metrics
		graphics = output.getGraphics();
		graphics.setFont(font);
		FontMetrics metrics = graphics.getFontMetrics();
		
		// draw text box
		graphics.setColor(color);
		// The box leaves a 4 px margin around the text and reaches 4 px below its baseline.
		graphics.fillRect(x - 4, y - metrics.getHeight(), metrics.stringWidth(text) + 8, metrics.getHeight() + 4);
		graphics.setColor(inkColor);
		graphics.drawRect(x - 4, y - metrics.getHeight(), metrics.stringWidth(text) + 8, metrics.getHeight() + 4);
	}
	

	public static void drawText(Image output, String text, Font font, Color inkColor, int x, int y, int alignment)
	{
		// set up environment
		graphics = output.getGraphics();
		graphics.setColor(inkColor);
		graphics.setFont(font);

		// calculate text width and height
		FontMetrics metrics = graphics.getFontMetrics();
		int j = 0;
		int width = text.length();	// length of string

		switch (alignment)
		{
			default:
				graphics.drawString(text, x, y);
				break;

			case VERTICAL_DOWN:
				// get character height and set up points to hold characters
				j = metrics.getHeight();
				
				// draw characters vertically 
				for (int a = 0; a < width; a++)
				{
					// get single character
					String z = text.substring(a, a + 1);
					
					// print character
					graphics.drawString(z, x, y - j*(width - a));
				}
				
				break;

			case VERTICAL_UP:
				// get character height and set up points to hold characters
				j = metrics.getHeight();
				
				// draw characters vertically
				for (int a = 0; a < width; a++)
				{
					// get single character
					String z = text.substring(a, a + 1);
					
					// print character
					graphics.drawString(z, x, y - a*j);
				}
			
				break;

			case DIAGONAL:
				// get character height and set up points to hold characters
				j = 7*metrics.getHeight()/10;
				
				// draw characters diagonally
				for (int a = 0; a < width; a++)
				{
					// get single character
					String z = text.substring(a, a + 1);

					// print character
					graphics.drawString(z, x + a*j, y - a*j);
				}

				break;

			case RIGHT_JUSTIFY_HORIZONTAL:
				// The text ends at x.
				graphics.drawString(text, x - metrics.stringWidth(text), y);
				break;

			case BOTTOM_AXIS_SUBSCRIPT:
				graphics.setFont(new Font("Ariel", Font.PLAIN, 10));
				graphics.setColor(Color.black);
				// This style ignores x and always starts at 25 px.
				graphics.drawString("Section " + text, 25, y + metrics.getHeight() - 5);
				break;	
		}
	}
	
	
	
	/**
	 * These values select padText modes. Any other value left-justifies.
	 */
	private static final int CENTER_JUSTIFY = 1;
	private static final int RIGHT_JUSTIFY = 2;
	
	/**
	 * These values select drawText styles. Any other value draws plain horizontal text.
	 */
	private static final int HORIZONTAL = 0;
	private static final int VERTICAL_DOWN = 1;	// water down the street
	private static final int DIAGONAL = 2;
	private static final int VERTICAL_UP = 3;	// stairway to heaven
	private static final int RIGHT_JUSTIFY_HORIZONTAL = 4;
	private static final int BOTTOM_AXIS_SUBSCRIPT = 5;
}
