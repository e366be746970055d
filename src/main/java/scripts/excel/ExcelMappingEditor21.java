/*
 * Exports the signal mappings of a system mapping to a temporary semicolon-separated file, one row
 * per mapping with component, port, data element and signal names, and shows it in a blocking
 * Excel view. The view calls format to style the sheet. update only prints a warning, so edits
 * made in the sheet never reach the model. The file is deleted once the view closes, and small
 * stream helpers open, write and close it while swallowing their exceptions.
 */
package scripts.excel;

import autosar21.ecucdescription.Container;
import autosar21.ecucparameterdef.ConfigParameter;
import autosar21.ecucparameterdef.ParamConfContainerDef;
import autosar21.swcomponent.components.ComponentType;
import autosar21.swcomponent.components.PortPrototype;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.system.SystemMapping;
import autosar21.system.datamapping.DataMapping;
import autosar21.system.datamapping.SenderReceiverToSignalMapping;
import autosar21.system.datamapping.instanceref.SenderReceiverToSignalMappingDataElement;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;

public class ExcelMappingEditor21  implements IActionScript, IExcelEditor
{
  HashMap<String,Container> containerMap = new HashMap<String,Container>();
  HashMap<ConfigParameter,Integer> parametersMap = new HashMap<ConfigParameter,Integer>();
  ExcelView excelView;
  ParamConfContainerDef pcd;
  
  public void initialize(ActionScriptContext sc)
  {
    sc.setLabel("View Signal Mapping with Excel");
    sc.setCategory("Edition Utilities");
  }

  public boolean isActivable(ActionScriptContext sc) {
    // The action is offered only when the selection is a SystemMapping or a
    // SenderReceiverToSignalMapping.
    if ((sc.selectionMatches(SystemMapping.class) == false) && (sc.selectionMatches(SenderReceiverToSignalMapping.class) == false))
      return false;
    else
      return true;
  }

  public void release(ActionScriptContext sc)
  {
  }
  
  public boolean run(ActionScriptContext sc)
  {
    SystemMapping sm ;
    // A selected single mapping is widened to its owning system mapping, so the export lists every
    // signal mapping of that system, not just the selected one.
    if (sc.selectionMatches(SenderReceiverToSignalMapping.class)) {
      sm = ((SenderReceiverToSignalMapping)sc.getSelection()).getSystemMapping();
      
    } else {
      sm = (SystemMapping)sc.getSelection();
    }
    System.out.println("sm="+sm);
    List<SenderReceiverToSignalMapping> lst = new ArrayList<SenderReceiverToSignalMapping>();
    
    
    for (DataMapping dm: sm.getDataMappings())
    {
      // Only sender-receiver-to-signal entries become rows; any other DataMapping kind is left
      // out.
      if (dm instanceof SenderReceiverToSignalMapping) {
        lst.add((SenderReceiverToSignalMapping)dm);
      }
    }
    java.io.File ff ;
    try {
     ff = java.io.File.createTempFile("ex_", ".csv" );
    } catch ( Exception e) {
      System.out.println("Exception="+e);
      return false;
    }
    String fileName = ff.getAbsolutePath();
    // If opening fails, fopenw yields null; each fwrite and the fclose then catch the resulting
    // exception, so the file stays empty and the view still opens.
    OutputStream f = fopenw( fileName );
    
    
    /* Header */
    fwrite( f, "Component;" );
    fwrite( f, "Port;" );
    fwrite( f, "DataElement;" );
    fwrite( f, "Signal;" );
    fwrite( f, "\n");
    
    // Each row ends with a bare newline, and every field ends with a semicolon, including the last
    // one.
    for (SenderReceiverToSignalMapping sr: lst) {
      SenderReceiverToSignalMappingDataElement de = sr.getDataElement();
      PortPrototype pp = de.getPortPrototype();
      ComponentType ct =pp.getComponentType();
      DataElementPrototype dep = de.getDataElement();
      de.getPortPrototype().getComponentType();
        fwrite( f, ct.getShortName()+";" );
        fwrite( f, pp.getShortName()+";" );
        fwrite( f, dep.getShortName()+";" );
        fwrite( f, sr.getSignal().getShortName()+";" );
        fwrite( f, "\n");
    }
    fclose( f );
    
    excelView = new ExcelView(this, fileName);
    // Blocking open makes open() return only after the view is closed, so the delete below runs
    // once Excel no longer needs the file.
    excelView.setBlockOnOpen(true);
    excelView.open();
    excelView.dispose();
    ff.delete();
    return true;
  }
  
  
  public void format(ExcelView v)
  {
    OleAutomation automation = new OleAutomation(v.getClientSite());
    ExcelOle excelOle = new ExcelOle();
    ExcelOle.Excel x = excelOle.new Excel(automation);

    ExcelOle.Worksheet w = x.activeSheet();
    
    ExcelOle.Range r;
    
    /* Rotate the header labels */
    r = w.range("1:1");
    r.orientation(82); 
    
    /*  Resize column */
    r = w.range("A:X"); 
    r.columnsAutoFit(); 
    
    /*  Resize column */
    r = w.range("A:A"); 
    // Column A is set to width 10 after the A:X autofit, so this fixed width overrides the fitted
    // one for that column.
    r.columnWidth(10);
    r.fontColor(ExcelOle.Color.blue); //Blue
    r.bold();
    
    /* Header line */
    r = w.range("1:1"); 
    // Row 1 is styled after column A, so cell A1 ends up with both the bold blue font and the
    // header fill.
    r.fontColor(ExcelOle.Color.blue); //Blue
    r.bold();
    r.color(ExcelOle.Color.lightturquoise);
    
    x.dispose();
  }

  public void update(ExcelView v)
  {
    System.out.println("Warning : update feature not yet implemented for signals mapping");
  }
  
  
  /** 
   * File functions
   * 
   */

 public OutputStream fopenw( String fileName )
 {
   try {
     File f = new File(fileName);
     return new BufferedOutputStream( new FileOutputStream(f) );
   } catch (Exception e) {
     return null;
   }
 }
 
 public int fwrite( OutputStream o, String text )
 {
     // getBytes uses the platform default charset, so how non-ASCII short names are written
     // depends on the platform encoding.
     byte[] b = text.getBytes();
     try {
       o.write(b);
       return 0;
     } catch (Exception e) {
       return 0;
     }
 }
 
 public void fclose( OutputStream o )
 {
    try {
      o.close();
    } catch (Exception e) {
    }
 }

 /**
  * Writes nothing and reports 0 lines; this editor builds its whole file in run instead.
  */
 public int fillCsv(OutputStream f, int offsetLines) {
	return 0;
}
}
