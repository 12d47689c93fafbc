import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.text.AttributedString;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Builds a one-page Book from the constructor's data and prints it from inside the constructor, so
 * constructing an instance is what starts the print dialog.
 */
public class ScoreReportPrinter
{
  //The number of printer points per inch
  private static final int POINTS_PER_INCH = 72;

  //The baseline spacing is 1/4 of an inch
  private static final double BASE_LINE_SPACING = 0.25;

  //The small spacing is 3/16 of an inch
  private static final double SMALL_LINE_SPACING = 0.1875;

  //The large spacing is 3/8 of an inch
  private static final double LARGE_LINE_SPACING = 0.375;

  /**
   * The Font used to print bold, 12 pt text for information headings.
   */
  private Font boldFont = new Font("Default", Font.BOLD, 12);

  /**
   * The Font used to print the plain, 12 pt text in the body of a document.
   */
  private Font plainFont = new Font("Default", Font.PLAIN, 12);

  /**
   * The Font used to print the larger, bold heading on the report.
   */
  private Font headingFont = new Font("Default", Font.BOLD, 14);

  /**
   * The Font used to print the smaller, plain text in the body of a document.
   */
  private Font smallFont = new Font("Default", Font.PLAIN, 8);

  /**
   * A GregorianCalendar used for getting the date.
   */
  private GregorianCalendar calendar;

  /**
   * The pattern that defines the date format
   */
  private String datePattern;

  /**
   * The SimpleDateFormatter used for formatting the date.
   */
  private SimpleDateFormat dateFormat;

  /*
   * The number of sections on the exam
   */
  private int sectionCount;

  /*
   * The name of each section on the exam
   */
  private String[] sectionNames;

  /*
   * An array of the number of questions correct for each section,
   * index 0 pertains to sectionNames[0], etc.
   */
  private int[] correctCounts;

  /*
   * An array of the total number of questions for each section,
   * index 0 pertains to sectionNames[0], etc.
   */
  private int[] totalCounts;

  /*
   * The total number of questions in the exam
   */
  private int questionCount;

  /*
   * The total number of questions correctly answered
   */
  private int correctAnswers;

  /*
   * The file name of the image in the header
   */
  private String imagePath = "";

  /*
   * The name of the exam
   */
  private String examName = "";

  /*
   * The title of the report
   */
  private String reportTitle = "Examination Score Report";

  /*
   * The name of the candidate whose score report this is
   */
  private String candidateName = "";

  /*
   * The ID of the candidate whose score report this is
   */
  private String candidateId = "";

  /*
   * The date that this report is being made
   */
  private String formattedDate;

  /*
   * The registration number associated with the score
   */
  private String registrationNumber = "";

  /*
   * The site number
   */
  private String siteNumber = "";

  /*
   * The series of the exam
   */
  private String series = "";

  /*
   * The minimum score required to pass this exam (as a percentage)
   */
  private int passingScore;

  /*
   * The score the candidate received in this exam as a percentage
   */
  private int score;

  /*
   * The letter grade associated with the score achieved by the user
   */
  private String grade = "";

  /**
  * Create and print a score report for the given exam results
  * @param imagePath	 the name of the file containing the image used in the header
  * @param examName		 the name of the exam
  * @param candidateName the name of the candidate whose results this is
  * @param candidateId   the ID number of the candidate whose results this is
  * @param registrationNumber	the registration number associated with the score
  * @param siteNumber		the site number
  * @param series			the series of the exam
  * @param totalCounts   the number of questions in each section of the exam
  * @param correctCounts the number of correct answers in each section of the exam
  * @param sectionNames  the names of each section on the exam
  * @param sectionCount  the number of sections on the exam
  * @param totalCorrect  the total number of correct answers given by the candidate
  * @param questionCount the total number of questions on the exam
  * @param passingScore  the minimum score required to pass the exam
  * @param score		 the score the user received
  * @param grade		 the grade (e.g., A-"PASSED", F-"FAILED") assigned to the score
  */
  public ScoreReportPrinter(String imagePath,
                            String examName,
                            String candidateName,
                            String candidateId,
                            String registrationNumber,
                            String siteNumber,
                            String series,
                            int[] totalCounts,
                            int[] correctCounts,
                            String[] sectionNames,
                            int sectionCount,
                            int totalCorrect,
                            int questionCount,
                            int passingScore,
                            int score,
                            String grade)
  {
    //Assign the given values to the fields in the class
    this.imagePath = imagePath;
    // The arrays are stored as references. The page loops run to sectionCount rather than to each
    // array's length, so sectionNames, correctCounts and totalCounts must each hold at least
    // sectionCount entries or printing throws ArrayIndexOutOfBoundsException.
    this.examName = examName;
    this.candidateName = candidateName;
    this.candidateId = candidateId;
    this.registrationNumber = registrationNumber;
    this.siteNumber = siteNumber;
    this.series = series;
    this.sectionCount = sectionCount;
    this.sectionNames = sectionNames;
    this.correctCounts = correctCounts;
    this.totalCounts = totalCounts;
    this.questionCount = questionCount;
    this.correctAnswers = totalCorrect;
    this.passingScore = passingScore;
    this.score = score;
    this.grade = grade;

    //Create a new print job
    PrinterJob printJob = PrinterJob.getPrinterJob();

    //Create a new one-page book
    Book book = new Book();

    //Append the printable report page to the book
    book.append(new ReportPage(this), printJob.defaultPage());

    //Set the book as the pageable of the print job
    printJob.setPageable(book);

    //Now try to print:
    if (printJob.printDialog())
    {
      // Printing happens only if the user confirms the dialog. Cancelling prints nothing and
      // raises no error. Any exception from print() is only logged, so the caller cannot tell
      // whether the page came out.
      try
      {
        //Actually print
        printJob.print();
      }

      //Catch all exceptions
      catch (Exception PrinterException)
      {
        //Print the stack trace
        PrinterException.printStackTrace();
      }
    }

  }

  /**
   * ReportPage is a printable Component, that contains the structure and layout
   * for a one page score report.
   */
  private static class ReportPage extends Component
                                  implements Printable
  {
    //The report whose data is printed
    private final ScoreReportPrinter printer;

    /**
     * Create the report page for the given report data
     */
     private ReportPage(ScoreReportPrinter printer)
     {
       // The class is static, so it reads the report fields through this explicit reference
       // instead of an enclosing instance.
       this.printer = printer;
     }

     /**
      * Prints the content for page pageIndex into a suitable PrinterGraphics
      * context g with a suitable clipping rectangle to fill a single page
      * and an appropriate PageFormat and return PAGE_EXISTS.
      */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
      //Get the Graphics2D object for painting
      Graphics2D g2d = (Graphics2D)g;

      //Move the graphics2D object to the starting point
      g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

      //Set the color to print in to black
      g2d.setPaint(Color.black);

      //Now lets add some components for printing
      //First is the image in the header
      //Prepare to wait for the image to load
      MediaTracker tracker = new MediaTracker(this);

      //Load the image
      Image image = Toolkit.getDefaultToolkit().getImage(printer.imagePath);

      //Start waiting for the load to complete
      tracker.addImage(image, 0);

      //Wait for the image to be loaded completely
      try
      {
        // This blocks until the image finishes loading or fails. An interrupt is ignored, so the
        // image may be drawn partly or not at all. While its width is unknown, getWidth returns
        // -1, which shifts the centring slightly.
        tracker.waitForID(0);
      }

      //Catch an InterruptedException, but ignore it
      catch (InterruptedException ie)
      {
        //Ignore
      }

      //Draw the image centered at the top of the page
      g2d.drawImage(image,
                   (int)((pageFormat.getImageableWidth() / 2) - (image.getWidth(this) / 2)),
                    0,
                    this);

      //Get the font metrics for the current font being used
      g2d.setFont(printer.headingFont);
      // These metrics belong to the 14 pt bold heading font. They are reused for every label width
      // below, including labels drawn in the 12 pt bold font, so each value's offset is measured
      // in the heading font.
      FontMetrics fontMetrics = g2d.getFontMetrics();

      //Calculate the x and y of the exam title
      double x = pageFormat.getImageableWidth() / 2 - (fontMetrics.stringWidth(printer.examName) / 2);
      // The baseline is 1.5 in (108 points) below the top of the imageable area. The header image
      // is drawn from 0, so an image taller than about 1.5 in runs into the exam title.
      double y = POINTS_PER_INCH * 1.5;

      //Print the exam title
      g2d.setFont(printer.headingFont);
      // Centring subtracts half the string width from half the page width. With a 468-point-wide
      // area and a 200-point string, x = 234 - 100 = 134.
      g2d.drawString(printer.examName, (int)x, (int)y);

      //Calculate the x and y for the report title
      x = pageFormat.getImageableWidth() / 2 - (g2d.getFontMetrics(printer.boldFont).stringWidth(printer.reportTitle) / 2);
      // 1.75 in = 126 points, one quarter inch below the exam title.
      y = POINTS_PER_INCH * 1.75;

      //Print the report title
      g2d.setFont(printer.boldFont);
      g2d.drawString(printer.reportTitle, (int)x, (int)y);

      //Set the x and y for where the next portion of text is to be printed
      x = 0;
      // 0.25 + 1.875 = 2.125 in, so the first detail row sits at 153 points.
      y = POINTS_PER_INCH * (BASE_LINE_SPACING + 1.875);

      //Print the label for the candidate's name
      g2d.setFont(printer.boldFont);
      // The label is drawn with trailing spaces, but x advances by the width of the label without
      // them. The value therefore starts right after the colon, and the spaces add no gap.
      g2d.drawString("CANDIDATE:  ", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("CANDIDATE:");

      //Print the cnadidate's name
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.candidateName, (int)x, (int)y);

      //Move back to the left for the next label
      x = 0;
      // Each detail row is 0.25 in (18 points) below the previous one.
      y += (POINTS_PER_INCH * BASE_LINE_SPACING);

      //Print the label for the candidate's id
      g2d.setFont(printer.boldFont);
      g2d.drawString("CANDIDATE ID:  ", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("CANDIDATE ID:");

      //Print the cnadidate's id
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.candidateId, (int)x, (int)y);

      //Set the initial x and y of the date label
      x = POINTS_PER_INCH * 4.25;

      //Create an initial GregorianCalendar object
      printer.calendar = new GregorianCalendar();

      //Create a string for the date with the format Month name day, year
      printer.datePattern = "MMMM d, yyyy";

      //Create a SimpleDateFormat object
      printer.dateFormat = new SimpleDateFormat(printer.datePattern);

      //Format the date and save it to formattedDate String
      printer.formattedDate = printer.dateFormat.format(printer.calendar.getTime());

      //Print the date label
      g2d.setFont(printer.boldFont);
      // The date shares the candidate ID row, in a second column at 4.25 in (306 points).
      g2d.drawString("DATE:  ", (int)x, (int)y);

      //Move over the the end of the label to the start of the date
      x += fontMetrics.stringWidth("DATE:");

      //Print the date
      g2d.setFont(printer.plainFont);
      // The date is taken when the page is rendered, not when the report was built. Its month name
      // is in the default locale.
      g2d.drawString(printer.formattedDate, (int)x, (int)y);

      //Return to the pointer to the left side of the paper, and down a line
      x = 0;
      y += (POINTS_PER_INCH * BASE_LINE_SPACING);

      //Print the registration label
      g2d.setFont(printer.boldFont);
      // This label has no trailing spaces, so the registration number starts directly after the
      // colon.
      g2d.drawString("REGISTRATION NUMBER:", (int)x, (int)y);

      //Move to the point at the end of the label
      x += fontMetrics.stringWidth("REGISTRATION NUMBER:");

      //Print the registration number on the score sheet
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.registrationNumber, (int)x, (int)y);

      //Move to the point for the site number label
      x = POINTS_PER_INCH * 4.25;

      //Print the site label
      g2d.setFont(printer.boldFont);
      // Same second column as the date, at 306 points, on the registration row.
      g2d.drawString("SITE NUMBER: ", (int)x, (int)y);

      //Move to the point at the end of the label
      x += fontMetrics.stringWidth("SITE NUMBER:");

      //Print the site number
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.siteNumber, (int)x, (int)y);

      //Move to the left of the paper
      x = 0;
      y += (POINTS_PER_INCH * BASE_LINE_SPACING);

      //Print the exam name
      g2d.setFont(printer.boldFont);
      g2d.drawString("EXAM:  ", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("EXAM:");

      //Print exam name
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.examName, (int)x, (int)y);
      //Return to the left of the paper
      x = 0;
      y += (POINTS_PER_INCH * BASE_LINE_SPACING);

      //Print the series label
      g2d.setFont(printer.boldFont);
      g2d.drawString("SERIES:  ", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("SERIES:");

      //Print the series name
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.series, (int)x, (int)y);
      //Move a quarter inch in from the left of the paper, half an inch down
      x = 18;
      // 18 points is a quarter inch of indent. The half-inch step (36 points) separates the score
      // row from the details above it.
      y += (POINTS_PER_INCH * 0.5);

      //Print the passing score label
      g2d.setFont(printer.boldFont);
      g2d.drawString("PASSING SCORE:", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("PASSING SCORE:");

      //Print the passing score number
      g2d.setFont(printer.plainFont);
      // Both scores are printed as stored, with a percent sign added, and are never rounded or
      // checked against each other here.
      g2d.drawString((printer.passingScore + "%"), (int)x, (int)y);

      //Move to the point for the next label 2.625 inches from the edge
      x = POINTS_PER_INCH * 2.625;

      //Print your score label
      g2d.setFont(printer.boldFont);
      // The score columns start at 0.25 in, 2.625 in (189 points) and 4.875 in (351 points).
      g2d.drawString("YOUR SCORE:", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("YOUR SCORE:");

      //Print the score number
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.score + "%", (int)x, (int)y);

      //Move to the point for the grade label
      x = POINTS_PER_INCH * 4.875;

      //Print the grade label
      g2d.setFont(printer.boldFont);
      g2d.drawString("GRADE:", (int)x, (int)y);

      //Move to the end of the label
      x += fontMetrics.stringWidth("GRADE:");

      //Print the grade
      g2d.setFont(printer.plainFont);
      g2d.drawString(printer.grade, (int)x, (int)y);

      //Prepare to print the detailed score report
      //including a line of proportional spacing
      String endTextLabel = new String();
      // This sentence is wrapped to 6.5 in (468 points) and justified below.
      String endText = endTextLabel + "There are " +
                       printer.questionCount +
                       " questions" +
                       " in this exam.  " +
                       "You answered " +
                       printer.correctAnswers +
                       " questions correctly " +
                       "which gives you a score of " +
                       printer.score + "% .";

      //Adjust the y-position of the next line of text
      y += (POINTS_PER_INCH * BASE_LINE_SPACING);

      //Create a Point for the position of the Text
      Point2D.Double endTextPoint = new Point2D.Double(0,y);

      //The width that the text is to wrap
      float formatWidth = (float)printer.POINTS_PER_INCH * (float)6.5;

      //create the AttributedString with the text
      AttributedString endLabelText = new AttributedString(endText);

      //Set the font for the attributed string
      endLabelText.addAttribute(TextAttribute.FONT, printer.plainFont);

      //Create a new LineBreakMeasure
      LineBreakMeasurer measurer = new LineBreakMeasurer
                                   (endLabelText.getIterator(),new FontRenderContext(null,true,true));

      //Create a TextLayout
      TextLayout tempTextLayout;


      //Create a vector to store the complete text
      Vector labeledText = new Vector();

      //Get a new TextLayout
      while((tempTextLayout = measurer.nextLayout(formatWidth)) != null)
      {
        // nextLayout returns null once the whole text has been consumed, which ends the loop.
        labeledText.add(tempTextLayout);
      }

      //Print the vector, justifying every line but the last
      for (int i = 0; i < labeledText.size(); i++)
      {
        TextLayout tempLayout = (TextLayout)labeledText.get(i);


        // Every line except the last is stretched to the full width. The last line stays ragged.
        if (i != labeledText.size()-1)
        {
          tempLayout = tempLayout.getJustifiedLayout(formatWidth);
        }

        //Move to the proper height
        endTextPoint.y += tempLayout.getAscent();

        //Draw the text layout
        tempLayout.draw(g2d,(float)endTextPoint.x,(float)endTextPoint.y);

        //Increment the y point
        endTextPoint.y += (tempLayout.getDescent() + tempLayout.getLeading());
      }

      //Add a section analysis title
      x = 0;
      // The wrapped paragraph moves only its own point, not y. This fixed 0.75 in (54 points) step
      // assumes the paragraph fits in that space, or the heading overlaps it.
      y += (POINTS_PER_INCH * 2 * LARGE_LINE_SPACING);
      g2d.setFont(printer.boldFont);
      g2d.drawString("Section Analysis",(int)x,(int)y);

      //Set the font size for the section names
      g2d.setFont(printer.smallFont);

      // Saves the baseline of the section heading so the fraction and percent columns start on the
      // same rows as the names.
      double tempDouble = y;

      //If more than ten sections, then use the small line spacing,
      //else use the large line spacing
      if (printer.sectionCount > 10)
      {
        //Adjust the y point for the next line
        y += (POINTS_PER_INCH * SMALL_LINE_SPACING);

        //Print the names of each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create the section name string
          String sectionName = (i + 1) + ".  " + printer.sectionNames[i];

          //Print the string
          g2d.drawString(sectionName, (int)x, (int)y);

          //Adjust the y point
          y += (POINTS_PER_INCH * SMALL_LINE_SPACING);
        }
      }

      else
      {
        //Adjust the y point for the next line
        y += (POINTS_PER_INCH * LARGE_LINE_SPACING);

        //Print the names of each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create the section name string
          String sectionName;

          //If the section number is a single digit,
          //then put three spaces after the number
          if (i < 9)
          {
            // Numbers 1 to 9 get three spaces and 10 gets two, so names roughly line up in the
            // proportional font. The more-than-ten layout always uses two spaces. A sectionCount
            // of 0 prints only the headings.
            sectionName = (i + 1) + ".   " + printer.sectionNames[i];

            //Print the string
            g2d.drawString(sectionName, (int)x, (int)y);

            //Adjust the y point
            y += (POINTS_PER_INCH * LARGE_LINE_SPACING);
          }

          //else it has two digits, so put two spaces after it
          else
          {
            sectionName = (i + 1) + ".  " + printer.sectionNames[i];

            //Print the string
            g2d.drawString(sectionName, (int)x, (int)y);

            //Adjust the y point
            y += (POINTS_PER_INCH * LARGE_LINE_SPACING);
          }
        }
      }

      //Move to the percent column, and return to the correct y
      x = POINTS_PER_INCH * 5;
      // Returns to the heading baseline so the next column's rows match the names row for row.
      y = tempDouble;

      //Print the correct column label
      g2d.setFont(printer.boldFont);
      // The heading sits at 5 in (360 points). Fractions follow at 5.25 in (378 points) and
      // percents at 5.75 in (414 points).
      g2d.drawString("Percent Correct",(int)x, (int)y);

      //Set the font size for the fraction labels
      g2d.setFont(printer.smallFont);

      //Move to the second column
      x = POINTS_PER_INCH * (5 + BASE_LINE_SPACING);

      //If more than ten sections, then use the small line spacing,
      //else use the large line spacing
      if (printer.sectionCount > 10)
      {
        //Adjust the y point for the next line
        y += (POINTS_PER_INCH * SMALL_LINE_SPACING);

        //Print the fraction of each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create fraction correct string
          String fractionCorrect = "( "+
                                   printer.correctCounts[i] +
                                   "/"+
                                   printer.totalCounts[i] +
                                   " )" + "  ";

          //Print the string
          g2d.drawString(fractionCorrect, (int)x, (int)y);

          //Adjust the y point
          y += (POINTS_PER_INCH * SMALL_LINE_SPACING);
        }
      }

      else
      {
        //Adjust the y point for the next line
        y += (POINTS_PER_INCH * LARGE_LINE_SPACING);

        //Print the fraction of each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create fraction correct string
          String fractionCorrect = "( "+
                                   printer.correctCounts[i] +
                                   "/"+
                                   printer.totalCounts[i] +
                                   " )" + "  ";

          //Print the string
          g2d.drawString(fractionCorrect, (int)x, (int)y);

          //Adjust the y point
          y += (POINTS_PER_INCH * LARGE_LINE_SPACING);
        }
      }

      //Move to the third column
      x = POINTS_PER_INCH * 5.75;

      //Set the font size for the percent labels
      g2d.setFont(printer.smallFont);

      //If more than ten sections, then use the small line spacing,
      //else use the large line spacing
      if (printer.sectionCount > 10)
      {
        //Adjust the y point for the next line
        y = tempDouble + (POINTS_PER_INCH * SMALL_LINE_SPACING);

        //Print the percent correct for each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create the percent correct string
          int percent = Math.round(((float)printer.correctCounts[i] / (float)printer.totalCounts[i]) * 100);

          // Rounds to the nearest whole percent: 7/9 is 77.78, printed as 78%. Float division
          // never throws, so a zero total prints 0% for 0/0 and Integer.MAX_VALUE% for any other
          // count.
          String percentCorrect = percent + "%";

          //Print the string
          g2d.drawString(percentCorrect, (int)x, (int)y);

          //Adjust the y point
          y += (POINTS_PER_INCH * SMALL_LINE_SPACING);
        }
      }

      else
      {
        //Adjust the y point for the next line
        y = tempDouble + (POINTS_PER_INCH * (LARGE_LINE_SPACING));

        //Print the percent correct for each section
        for (int i = 0; i < printer.sectionCount; i++)
        {
          //Create the percent correct string
          int percent = Math.round(((float)printer.correctCounts[i] / (float)printer.totalCounts[i]) * 100);

          // Same rounding and zero-total behaviour as the more-than-ten layout.
          String percentCorrect = percent + "%";

          //Print the string
          g2d.drawString(percentCorrect, (int)x, (int)y);

          //Adjust the y point
          y += (POINTS_PER_INCH * LARGE_LINE_SPACING);
        }
      }

      //Prepare the footnote for the page
      String footNoteText = "All products mentioned herein are trademarks or registered trademarks of their respective owners";

      //Place the footnote 612 points down from the top
      x=0;
      // The footnote starts at a fixed 612 points (8.5 in). The section heading lands at 333
      // points, so ten rows at 27 points or twenty rows at 13.5 points both end at 603. More rows
      // overlap the footnote.
      y=612;

      //Create a Point for the position of the Text
      Point2D.Double footNotePoint = new Point2D.Double(x,y);

      //The width that the text is to wrap
      formatWidth = (float)printer.POINTS_PER_INCH * (float)6.5;

      //create the AttributedString with the text
      AttributedString footerLabel = new AttributedString(footNoteText);

      //Set the font for the attributed string
      footerLabel.addAttribute(TextAttribute.FONT, new Font("ariel", Font.PLAIN, 6));

      //Create a new LineBreakMeasure
      measurer = new LineBreakMeasurer
                                   (footerLabel.getIterator(),new FontRenderContext(null,true,true));

      //Create a TextLayout
      TextLayout footerTextLayout;


      //Create a vector to store the complete text
      Vector labeledFooter = new Vector();

      //Get a new TextLayout
      while((footerTextLayout = measurer.nextLayout(formatWidth)) != null)
      {
        // Same wrapping as the summary paragraph, here at 6 pt over 468 points.
        labeledFooter.add(footerTextLayout);
      }

      //Print the vector, justifying every line but the last
      for (int i = 0; i < labeledFooter.size(); i++)
      {
        TextLayout tempLayout = (TextLayout)labeledFooter.get(i);


        if (i != labeledFooter.size()-1)
        {
          tempLayout = tempLayout.getJustifiedLayout(formatWidth);
        }

        //Move to the proper height
        footNotePoint.y += tempLayout.getAscent();

        //Draw the text layout
        tempLayout.draw(g2d,(float)footNotePoint.x,(float)footNotePoint.y);

        //Increment the y point
        footNotePoint.y += (tempLayout.getDescent() + tempLayout.getLeading());
      }

      // pageIndex is never checked. The Book holds one page, so only index 0 is requested, and
      // each request redraws the whole page and recomputes the date.
      return PAGE_EXISTS;
    }
  }
}
