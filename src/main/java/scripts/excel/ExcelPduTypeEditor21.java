/*
 * Exports every PDU type in the selected PDU type's package, together with the signals each one
 * includes, to a semicolon-separated temp file. It then opens that file in a blocking ExcelView,
 * passing this as the editor. Each PDU gets a row with its name in column A and its length in G,
 * followed by one row per signal with A empty and the signal's fields in B to F. format styles the
 * sheet, and update is empty, so edits are not written back.
 */
package scripts.excel;

import autosar21.ecucdescription.Container;
import autosar21.ecucparameterdef.ConfigParameter;
import autosar21.ecucparameterdef.ParamConfContainerDef;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.SystemSignal;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;

public class ExcelPduTypeEditor21 implements IActionScript, IExcelEditor
{
   HashMap<String,Container> containerMap = new HashMap<String,Container>();
   HashMap<ConfigParameter,Integer> parametersMap = new HashMap<ConfigParameter,Integer>();
   ExcelView excelView;
   ParamConfContainerDef pcd;

   public void initialize(ActionScriptContext sc)
    {
        sc.setLabel("Edit list with Excel");
        sc.setCategory("");
    }

    public boolean isActivable(ActionScriptContext sc)
    {
        // Offered only when the selection is a PDU type.
        if (sc.selectionMatches(PDUType.class))
            return true;
       
        return false;
    }

    public void release(ActionScriptContext sc)
    {
    }

    public boolean run(ActionScriptContext sc)
    {
        PDUType pduType=(PDUType)sc.getSelection();
        ARPackage arPackage=pduType.getARPackage();
        // only the PDUs in the same AR Package
        System.out.println("arp"+arPackage);
        
       List<PDUType> lst = new ArrayList<PDUType>();
       // Takes only direct elements of the package that are PDU types, in package order.
       for(Object o : arPackage.getElements())
       {
    	   if (o instanceof PDUType)
    	   {
    		   lst.add((PDUType)o);
    	   }
       }
       
       File ff;
       try
       {
    	   ff = File.createTempFile("ex_",".csv");
       }
       catch(Exception e)
       {
    	   System.out.println("Exception="+e);
    	   return(false);
       }
       
       String fileName=ff.getAbsolutePath();
       
       OutputStream f=fopenw(fileName);
       // Seven title cells, A to G, matching the layout of the rows below.
       fwrite(f,"PDU Type;");
       fwrite(f,"SystemSignal;");
       fwrite(f,"Signal Start Position;");
       fwrite(f,"PackingByteOrder;");
       fwrite(f,"Signal Length;");
       fwrite(f,"Need Update Position;");
       fwrite(f,"PDU Length;");
       fwrite(f,"\n");
       for(PDUType pdu : lst)
       {
    	   fwrite(f,pdu.getShortName()+";");
    	   // Columns B to F stay empty on a PDU row so that the length lands in G.
    	   fwrite(f,";");
    	   fwrite(f,";");
    	   fwrite(f,";");
    	   fwrite(f,";");
    	   fwrite(f,";");
    	   fwrite(f,pdu.getPDULength()+";");
    	   fwrite(f,"\n");
    	   EList<SignalPosition> lst2 = pdu.getIncludedSignals();
    	   for(SignalPosition sp : lst2)
    	   {
    		   SystemSignal ss = sp.getSystemSignal();
    		   // The leading empty cell keeps signal rows out of column A, leaving B to F for the
    		   // signal fields.
    		   fwrite(f,";");
    		   fwrite(f,ss.getShortName()+";");
    		   fwrite(f,sp.getStartPosition()+";");
    		   fwrite(f,sp.getPackingByteOrder().getName()+";");
    		   fwrite(f,ss.getSignalLength()+";");
    		   if (ss.getNeedsUpdateIndication()!=null)
    			   fwrite(f,ss.getNeedsUpdateIndication()+";");
    		   else
    		   {
    			   ss.getNeedsUpdateIndication();
    		   fwrite(f,Boolean.getBoolean("")+";");
    		   }
    		   fwrite(f,"\n");
    	   }
       }
       
       fclose(f);
       
       // open blocks until the view closes, so the temp file is deleted only afterwards.
       excelView=new ExcelView(this,fileName);
       
       excelView.setBlockOnOpen(true);
       excelView.open();
       excelView.dispose();
       ff.delete();
       
       return(true);
}

    /**
     * Rotates and colours the header row, and autofits A to X before fixing column A's width. It
     * marks column A, the PDU names, in blue bold, and colours column G, the PDU lengths, yellow.
     */
    public void format(ExcelView v)
    {
     	OleAutomation automation = new OleAutomation(v.getClientSite());
    	ExcelOle excelOle = new ExcelOle();
    	ExcelOle.Excel x = excelOle.new Excel(automation);
    	ExcelOle.Worksheet w = x.activeSheet();

    	ExcelOle.Range r = w.range("1:1");
    	r.orientation(82);
    	
       	r = w.range("A:X");
        r.columnsAutoFit();

        r = w.range("A:A");
       	r.columnWidth(10);
       	r.fontColor(ExcelOle.Color.blue);
       	r.bold();

       	r = w.range("G:G");
       	r.fontColor(ExcelOle.Color.blue);
    	r.color(ExcelOle.Color.yellow);
       	r.bold();
       	
    	// header line
    	r = w.range("1:1");
    	r.fontColor(ExcelOle.Color.blue);
    	r.bold();
       	
    	r.color(ExcelOle.Color.lightturquoise);

    	x.dispose();
    }

    /**
     * Leaves the model untouched; changes made in the sheet are discarded.
     */
    public void update(ExcelView v)
    {
    }
    
    /**
     * Returns null when the file cannot be opened.
     */
    public OutputStream fopenw(String fileName)
	{
		try
		{
			File file = new File(fileName);
		    return(new BufferedOutputStream(new FileOutputStream(file)));
		}
		catch(Exception e)
		{
			return(null);
		}
	}		
	/**
	 * Encodes with the platform default charset and returns 0 whether or not the write succeeds.
	 */
	public int fwrite(OutputStream out,String s)
	{
		byte[] bytes = s.getBytes();
		try
		{
			out.write(bytes);	    
			return(0);
		}
		catch(Exception e)
		{	
			return(0);
		}
	}		

	/**
	 * Closing also flushes the buffered bytes to the file; failures are ignored.
	 */
	public void fclose(OutputStream out)
	{
		try
		{
			out.close();
		}
		catch(Exception e)
		{	
			return;
		}
	}

	/**
	 * Returns 0 without writing anything.
	 */
	public int fillCsv(OutputStream f, int offsetLines)
	{
		return 0;
	}
}
