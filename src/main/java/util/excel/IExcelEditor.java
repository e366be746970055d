package util.excel;

import java.io.OutputStream;

/**
 * Interface for Excel editors.
 */
public interface IExcelEditor
{
   /**
    * Format the worksheets of the Excel document.
    * 
    * @param excelView the Excel view
    */
   void format(ExcelView excelView);
   
   /**
    * Update the Excel Edition after change (like validation).
    * 
    * @param excelView the Excel view
    */
   void update(ExcelView excelView);
   
   /**
    * Writes CSV content to the given stream.
    * 
    * @param outputStream the stream to write to
    * @param offsetLines the number of sheet lines written before this editor's rows
    * @return an implementation-defined result
    */
   int fillCsv(OutputStream outputStream, int offsetLines);
   
}
