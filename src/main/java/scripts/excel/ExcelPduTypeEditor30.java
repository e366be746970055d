/*
 * Exports every SignalIPdu in the selected PDU's package to a semicolon-separated temporary file.
 * The file has one header row, then one row per PDU with its name and length, then one row per
 * signal mapping with the system signal's name, start position, byte order and length. The file is
 * shown in an ExcelView that blocks until it is closed, and format styles the sheet through OLE.
 * update is empty, so this class applies no sheet changes to the model. The temporary file is
 * deleted once the view is disposed.
 */
package scripts.excel;

import autosar3x.ecucdescription.Container;
import autosar3x.ecucparameterdef.ConfigParameter;
import autosar3x.ecucparameterdef.ParamConfContainerDef;
import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.system.fibex.fibexcore.corecommunication.ISignalToIPduMapping;
import autosar3x.system.fibex.fibexcore.corecommunication.SignalIPdu;
import autosar3x.system.fibex.fibexcore.corecommunication.SystemSignal;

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

public class ExcelPduTypeEditor30 implements IActionScript, IExcelEditor {

	ParamConfContainerDef pcd;
	HashMap<String,Container> containerMap = new HashMap<String,Container>();
	HashMap<ConfigParameter,Integer> parametersMap = new HashMap<ConfigParameter,Integer>();

	@Override
	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Edit list with Excel");
		sc.setCategory("");
	}

	@Override
	public boolean isActivable(ActionScriptContext sc) {
		// Only offered for a SignalIPdu selection, which run then casts without a check.
		return sc.selectionMatches(SignalIPdu.class);
	}

	@Override
	public void release(ActionScriptContext context) {
		
	}
	
	ExcelView excelView;
	@Override
	public boolean run(ActionScriptContext sc) 
	{
		SignalIPdu pduType = (SignalIPdu) sc.getSelection();
		ARPackage arPackage = pduType.getARPackage();
		// Retrieve package
		System.out.println("arp"+arPackage);
		// Collects every SignalIPdu in the selected PDU's package, not only the selected one;
		// other package elements are skipped.
		List<SignalIPdu> lst = new ArrayList<SignalIPdu>();

		for (Object o : arPackage.getElements())
		{
			if (o instanceof SignalIPdu)
			{
				lst.add((SignalIPdu) o);
			}
		}

		File ff =  null;
		try
		{
			// On failure the script returns false before any file is opened or any view is shown.
			ff = File.createTempFile("ex_", ".csv"); 
		}
		catch (Exception e)
		{
			System.out.println("Exception="+e);
			return false;
		}
		String fileName = ff.getAbsolutePath(); 

		// fopenw returns null on failure; each fwrite and fclose below then catches the resulting
		// exception, so the view shows an empty file.
		OutputStream f = this.fopenw(fileName);

		// Seven header cells, each ending in ';', fix the column order A to G used by the rows and
		// by format.
		this.fwrite(f,"PDU Type;");
		this.fwrite(f,"SystemSignal;");
		this.fwrite(f,"Signal Start Position;");
		this.fwrite(f,"PackingByteOrder;");
		this.fwrite(f,"Signal Length;");
		this.fwrite(f,"Need Update Position;");
		this.fwrite(f,"PDU Length;");
		this.fwrite(f,"\n");

		for (SignalIPdu pdu : lst)
		{
			// A PDU row puts its name in column A, leaves B to F empty and puts its length in
			// column G, the column that format highlights.
			this.fwrite(f,pdu.getShortName()+";");
			this.fwrite(f,";");
			this.fwrite(f,";");
			this.fwrite(f,";");
			this.fwrite(f,";");
			this.fwrite(f,";");
			this.fwrite(f,pdu.getLength()+";");
			this.fwrite(f,"\n");
			EList<ISignalToIPduMapping> lst2 = pdu.getSignalToPduMappings();
			for (ISignalToIPduMapping sp : lst2)
			{
				// Assumes the mapped signal's system signal is a SystemSignal; any other type
				// throws ClassCastException out of run.
				SystemSignal ss = (SystemSignal) sp.getSignal().getSystemSignal();
				// Signal rows leave column A empty so they sit under their PDU row; B to E hold
				// the signal values.
				this.fwrite(f,";");
				this.fwrite(f,ss.getShortName()+";");
				this.fwrite(f,sp.getStartPosition()+";");
				this.fwrite(f,sp.getPackingByteOrder().getName()+";");
				this.fwrite(f,ss.getLength()+";");
				this.fwrite(f,"\n");
			}
		}
		
		// Closing flushes the buffered stream, so the view reads the complete file.
		this.fclose(f);

		// Start Excel
		excelView = new ExcelView(this,fileName);
		// Because open blocks, the deletion below only runs after the user closes the Excel view.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();

		// remove temporary file
		ff.delete();

		return true;
	}
	

	@Override
	public void format(ExcelView v) {
		// Get an OLE "automation" interface on the top level object.
		OleAutomation automation = new OleAutomation(v.getClientSite());

		ExcelOle excelOle = new ExcelOle();
		// Excel is an inner class of ExcelOle, so it is created through an ExcelOle instance.
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();

		ExcelOle.Range r = w.range("1:1");
		r.orientation(82);
		r = w.range("A:X");
		r.columnsAutoFit();

		// Column A is set to width 10 after the autofit over A:X, which overrides the fitted
		// width.
		r = w.range("A:A");
		r.columnWidth(10);
		r.fontColor(ExcelOle.Color.blue);
		r.bold();

		r = w.range("G:G");
		r.fontColor(ExcelOle.Color.blue);
		r.color(ExcelOle.Color.yellow);
		r.bold();

		// The header row is styled last, so its colours win over the column A and G styling in row
		// 1.
		r = w.range("1:1");
		r.fontColor(ExcelOle.Color.blue);
		r.bold();
		r.color(ExcelOle.Color.lightturquoise);

		x.dispose();
	}
	
	/**
	 * Empty: changes made in the sheet are not read back.
	 */
	@Override
	public void update(ExcelView v) {
	}

	/**
	 * Overwrites any existing file and returns a buffered stream, or null if any exception occurs.
	 */
	public OutputStream fopenw(String fileName) 
	{
		try 
        {
            File f = new File(fileName);
            return new BufferedOutputStream(new FileOutputStream(f));
		} 
        catch (Exception e)
        {
            return null;
        }
	}

	/**
	 * Encodes with the platform default charset; returns 0 whether or not the write succeeded, and
	 * swallows exceptions.
	 */
	public int fwrite(OutputStream o,String text) 
	{
		byte[] b = text.getBytes();
		try {
			o.write(b);
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Exceptions on close are swallowed.
	 */
	public void fclose(OutputStream o) 
	{
		try {
			o.close();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Writes nothing and returns 0; run writes its file directly rather than through this method.
	 */
	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}
}
