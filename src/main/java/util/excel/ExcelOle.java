package util.excel;

import java.util.ArrayList;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

/**
 * Util class to handle Excel with OLE calls.
 * 
 */
public class ExcelOle
{
	/** the OLE object. */
	public OleAutomation ole;
   
   /** were we keep track of created objects in order to dispose them at the end. */
   public ArrayList<ExcelOle> objects = new ArrayList<ExcelOle>();

   /**
    * Transforms a Boolean into a Variant object.
    * @param value the Boolean value
    * @return an array of Variant with a converted Boolean inside
    */
   public Variant[] variant(Boolean value) { return new Variant[] {new Variant(value.booleanValue())}; }

   /**
    * Transforms an int into a Variant object.
    * @param value the int value
    * @return an array of Variant with a converted int inside
    */
   public Variant[] variant(int value) { return new Variant[] {new Variant(value)}; }

   /**
    * Transforms a String into a Variant object.
    * @param value theString value
    * @return an array of Variant with a converted String inside
    */
   public Variant[] variant(String value) { return new Variant[] {new Variant(value)}; }
   
   /**
    * Dispose the OLE object and their children.
    */
   public void dispose() {
      // The object's own automation is disposed before its children; clearing the list afterwards
      // stops a later call from visiting the same children again.
      ole.dispose();
      for (ExcelOle o : objects)
         o.dispose();
      objects.clear();
   }

   /**
    * An implementation of ExcelOle for the Excel object.
    */
   public class Excel extends ExcelOle
   {
      /**
       * Creates an Excel wrapper around the given OLE object.
       * @param automation  OleAutomation of Excel
       */
      public Excel(OleAutomation automation) {
         // The wrapper takes over the given automation: dispose() on this object disposes it.
         ole = automation;
      }

      /**
       * An Excel functionnality.
       */
      public void cutCopyMode() {
         // Goes through the Application object and sets CutCopyMode to false; the intermediate
         // Variant and automation are released once the property is set.
         int[] ids = ole.getIDsOfNames(new String[] { "Application" });
         Variant p = ole.getProperty(ids[0]);
         OleAutomation ole2 = p.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "cutCopyMode" });
         ole2.setProperty(ids2[0], variant(false));
         p.dispose();
         ole2.dispose();
      }

      /**
       * An Excel process. Open a file.
       * @param f the file to open
       */
      public void open(String f) {
         int[] ids = ole.getIDsOfNames(new String[] { "Workbooks" });
         Variant p = ole.getProperty(ids[0]);
         OleAutomation workbooks = p.getAutomation();
         int[] workbooksIds = workbooks.getIDsOfNames(new String[] { "Open" });
         Variant book = workbooks.invoke(workbooksIds[0], variant(f));
         if (book != null) book.dispose();
         p.dispose();
         workbooks.dispose();
      }

      /**
       * An Excel process. Let imagine that only one sheet is open
       * @return the excel worksheet
       */
      public Worksheet activeSheet() {
         // Every call builds and registers a new wrapper for whichever sheet is active at that
         // moment, so repeated calls add more children for dispose() to release.
         Worksheet w = new Worksheet(this);
         objects.add(w);
         return w;
      }
   }

   /**
    * An implementation of ExcelOle for the Worksheet object.
    */
   public class Worksheet extends ExcelOle
   {
      /**
       * Creates an Excel worksheet from an Excel object.
       * @param excel the Excel object
       */
      public Worksheet(Excel excel) {
         // Only this lookup is checked for a missing name; the other methods index ids[0]
         // directly.
         int[] ids = excel.ole.getIDsOfNames(new String[] { "ActiveSheet" });
         if (ids == null)
            throw new RuntimeException("No ActiveSheet");
         Variant p = excel.ole.getProperty(ids[0]);
         ole = p.getAutomation();
         // Only the Variant is released here; the sheet's automation stays in ole and is released
         // by dispose().
         p.dispose();
      }

      /**
       * Get the corresponding range.
       * @param address the range address (ex: "A1" or "A1:A2")
       * @return the corresponding range
       */
      public Range range(String address) {
         // Ranges are registered under their sheet, and the sheet under its Excel object, so one
         // dispose() on the Excel object releases the whole tree.
         Range r = new Range(this, address);
         objects.add(r);
         return r;
      }

      /**
       * Get the corresponding range.
       * @param start the first cell's address (ex: "A1")
       * @param end the last cell's address (ex: "A3")
       * @return the corresponding range
       */
      public Range range(String start, String end) {
         Range r = new Range(this, start, end);
         objects.add(r);
         return r;
      }

      /**
       * An Excel functionnality : paste.
       */
      public void paste() {
         int[] ids = ole.getIDsOfNames(new String[] { "Paste" });
         ole.invoke(ids[0]);
      }
   }
   
   /**
    * An implementation of ExcelOle for the Range object.
    */
   public class Range extends ExcelOle
   {
      /**
       * Creates a Range object.
       * @param sheet the Worksheet object
       * @param address the address (ex:"A1" or "A1:A2")
       */
      Range(Worksheet sheet, String address) {
         int[] ids = sheet.ole.getIDsOfNames(new String[] { "Range" });
         // The whole address, either "A1" or "A1:A2", is passed as the single argument of the
         // Range property.
         Variant r = sheet.ole.getProperty(ids[0], variant(address));
         ole = r.getAutomation();
         r.dispose();
      }

      /**
       * Creates a Range object.
       * @param sheet the Worksheet object
       * @param start start address (ex: "A1")
       * @param end end address (ex: "A2")
       */
      Range(Worksheet sheet, String start, String end) {
         int[] ids = sheet.ole.getIDsOfNames(new String[] { "Range" });
         // The two corners go as two separate arguments, so "A1" and "A3" give the same cells as
         // "A1:A3".
         Variant r = sheet.ole.getProperty(ids[0], new Variant[] { new Variant(start), new Variant(end)});
         ole = r.getAutomation();
         r.dispose();
      }

      /**
       * An Excel functionnality : copy.
       */
      public void copy() {
         int[] ids = ole.getIDsOfNames(new String[] { "Copy" });
         ole.invoke(ids[0]);
      }

      /**
       * Set the columns's width.
       * @param width the column's width
       */
      public void columnWidth(int width) {
         int[] ids = ole.getIDsOfNames(new String[] { "ColumnWidth" });
         ole.setProperty(ids[0], variant(width));
      }

      /**
       * Returns the text content.
       * @return the text content
       */
      public String text() {
         int[] ids = ole.getIDsOfNames(new String[] { "Text" });
         Variant v = ole.getProperty(ids[0]);
         return v.getString();
      }

      /**
       * Change the cell's background color.
       * @param colorIndex the color's index
       * @see ExcelOle.Color
       */
      public void color(int colorIndex) {
         // The colour is set on the Interior sub-object, not on the range itself. The value is a
         // palette index, as listed in Color.
         int[] ids = ole.getIDsOfNames(new String[] { "Interior" });
         Variant v = ole.getProperty(ids[0]);
         OleAutomation ole2 = v.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "ColorIndex" });
         ole2.setProperty(ids2[0], variant(colorIndex));
         ole2.dispose();
         v.dispose();
      }

      /**
       * Change the font size.
       * @param size the new size
       */
      public void fontSize(int size) {
         // Font is a sub-object; it is released together with its Variant once Size is set.
         int[] ids = ole.getIDsOfNames(new String[] { "Font" });
         Variant v = ole.getProperty(ids[0]);
         OleAutomation ole2 = v.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "Size" });
         ole2.setProperty(ids2[0], variant(size));
         ole2.dispose();
         v.dispose();
      }
      
      /**
       * Change the font color.
       * @param colorIndex the color's index
       * @see ExcelOle.Color
       */
      public void fontColor(int colorIndex) {
         // Same palette index as color(), applied to the font instead of the cell background.
         int[] ids = ole.getIDsOfNames(new String[] { "Font" });
         Variant v = ole.getProperty(ids[0]);
         OleAutomation ole2 = v.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "ColorIndex" });
         ole2.setProperty(ids2[0], variant(colorIndex));
         ole2.dispose();
         v.dispose();
      }
      
      /**
       * Change the font's bold status to true.
       */
      public void bold() {
         // Only sets Bold to true; no method here clears it.
         int[] ids = ole.getIDsOfNames(new String[] { "Font" });
         Variant v = ole.getProperty(ids[0]);
         OleAutomation ole2 = v.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "Bold" });
         ole2.setProperty(ids2[0], variant(true));
         ole2.dispose();
         v.dispose();
      }

      /**
       * Change the horizontal alignment of the text.
       * @param alignment the horizontal alignment
       */
      public void horizontalAlignement(int alignment) {
         int[] ids = ole.getIDsOfNames(new String[] { "HorizontalAlignment" });
         ole.setProperty(ids[0], variant(alignment));
      }

      /**
       * Change the text orientation.
       * @param orientation the text orientation
       */     
      public void orientation(int orientation) {
         int[] ids = ole.getIDsOfNames(new String[] { "Orientation" });
         ole.setProperty(ids[0], variant(orientation));
      }

      /**
       * An Excel process. Add a comment.
       * @param txt the text to add
       */
      public void addComment(String txt) {

         int[] ids = ole.getIDsOfNames(new String[] { "AddComment" });
         Variant p = ole.invoke(ids[0], variant(txt));

         int[] ids2 = ole.getIDsOfNames(new String[] { "Comment" });
         Variant p2 = ole.getProperty(ids2[0]);
         OleAutomation ole2 = p.getAutomation();
         int[] ids3 = ole2.getIDsOfNames(new String[] { "Visible" });
         ole2.setProperty(ids3[0], variant(false));
         p.dispose();
         p2.dispose();
         ole2.dispose();
      }

      /**
       * An Excel style. Columns autofit.
       */
      public void columnsAutoFit() {
         // Autofit applies to the entire columns the range touches, not only to its own cells.
         int[] ids = ole.getIDsOfNames(new String[] { "EntireColumn" });
         Variant p = ole.getProperty(ids[0]);
         OleAutomation ole2 = p.getAutomation();
         int[] ids2 = ole2.getIDsOfNames(new String[] { "AutoFit" });
         ole2.setProperty(ids2[0], variant(true));
         p.dispose();
         ole2.dispose();
      }

      /**
       * Range list validation.
       * @param list the list of valid content as a string with values comma separated
       */
      public void validateList(String list) {

         // Any existing validation on the range is removed before the new one is added, so calling
         // this again replaces the list rather than stacking a second one.
         int[] ids = ole.getIDsOfNames(new String[] { "Validation" });
         Variant p = ole.getProperty(ids[0]);
         OleAutomation ole2 = p.getAutomation();
         int[] ids1 = ole2.getIDsOfNames(new String[] { "Delete" });
         ole2.invoke(ids1[0], new Variant[] {});
         int[] ids2 = ole2.getIDsOfNames(new String[] { "Add" });
         // The last argument is the comma-separated list of allowed values.
         ole2.invoke(ids2[0], new Variant[] { new Variant(3), new Variant(1), new Variant(1), new Variant(list)});
         p.dispose();
         ole2.dispose();

      }
   }

   /**
    * Excel colors.
    */
   public class Color
   {
      /**
       * Palette indexes for color() and fontColor(), from 1 to 56, with 0 named none.
       */
      public static final int none = 0;
      public static final int black = 1;
      public static final int white = 2;
      public static final int red = 3;
      public static final int brightgreen = 4;
      public static final int blue = 5;
      public static final int yellow = 6;
      public static final int pink = 7;
      public static final int turquoise = 8;
      public static final int darkred = 9;
      public static final int green = 10;
      public static final int darkblue = 11;
      public static final int lightbrown = 12;
      public static final int purple = 13;
      public static final int greenblue = 14;
      public static final int grey25 = 15;
      public static final int grey50 = 16;
      public static final int bluegrey = 17;
      public static final int plum = 18;
      public static final int ivory = 19;
      public static final int lighterblue = 20;
      public static final int violet = 21;
      public static final int peach = 22;
      public static final int brightblue = 23;
      public static final int lightgrey = 24;
      public static final int navyblue = 25;
      public static final int pink2 = 26;
      public static final int yellow2 = 27;
      public static final int turquoise2 = 28;
      public static final int purple2 = 29;
      public static final int darkred2 = 30;
      public static final int greenblue2 = 31;
      public static final int blue2 = 32;
      public static final int skyblue = 33;
      public static final int lightturquoise = 34;
      public static final int lightgreen = 35;
      public static final int lightyellow = 36;
      public static final int midblue = 37;
      public static final int salmonpink = 38;
      public static final int lavender = 39;
      public static final int ocre = 40;
      public static final int lightblue = 41;
      public static final int waterygreen = 42;
      public static final int lime = 43;
      public static final int gold = 44;
      public static final int lightorange = 45;
      public static final int orange = 46;
      public static final int greyblue = 47;
      public static final int grey40 = 48;
      public static final int darkgreenblue = 49;
      public static final int seagreen = 50;
      public static final int darkgreen = 51;
      public static final int olivegreen = 52;
      public static final int maroon = 53;
      public static final int plum2 = 54;
      public static final int indigo = 55;
      public static final int grey80 = 56;
   }
}
