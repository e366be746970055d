/*
 * Opens a buffered output stream on a file path, writes strings to it and closes it, catching
 * every exception so none reaches the caller.
 */
package util.excel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Utility to help manipulate temporary files.
 */
public class TempFileUtil {

   /**
    * Returns null after printing the exception when the file cannot be opened, so callers should
    * check before writing.
    */
   public static OutputStream fopenw(String absoluteFilePath)
   {
	   try{
       File f = new File(absoluteFilePath);
       // Open a buffered file stream for output
       return new BufferedOutputStream(new FileOutputStream(f));
	   } catch(Exception e) {System.out.println("Exception="+e); return null;
	   }
   }


   public static int fwrite(OutputStream stream, String text)
   {
	   if(text == null) return 0;
	   // Encodes with the platform's default charset.
	   byte[] data = text.getBytes();
	   try{stream.write(data);} catch(Exception e){return 0;}
	   return 0;
   }


   public static void fclose(OutputStream stream)
   {
	   // A failed close is ignored.
	   try{stream.close();} catch(Exception e){return;}
	   return;
   }




   
}
