/*
 * Combines the units, data types and atomic components editors into one Excel sheet. Each editor
 * writes its section into one temporary CSV in turn and receives the running line offset, so it
 * knows on which row its section starts. format and update are forwarded to each editor in the
 * same order. The view blocks until it is closed, and the file is then deleted.
 */
package scripts.excel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

public class ExcelProjectEditor30 implements IExcelEditor 
{
    private IProject project;
    private String filePath;
    /**
     * Order here is the order of the sections in the sheet and of the format and update calls.
     */
    private final List<IExcelEditor> editors = new ArrayList<IExcelEditor>();
    private final String endOfLine = "\r\n";
	
	public ExcelProjectEditor30(IProject project) 
	{
		super();
		this.project = project;
	}
	
	public boolean run() 
	{
		boolean ret = false;
		
		editors.add(new ExcelUnitsEditor30(project));
		editors.add(new ExcelDataTypesEditor30(project));
		editors.add(new ExcelAtomicComponentsEditor30(project));
		
		// ret reports only whether the CSV was written; the view is opened and the file deleted
		// regardless.
		ret = createTempCsvFile();
		
		ExcelView excelView = new ExcelView(this,filePath);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		// Runs only after the blocking view has closed and been disposed.
		new File(filePath).delete();
		
		return ret;
	}
	
	@Override
	public void format(ExcelView excelView) 
	{
		for (IExcelEditor ed : editors)
		{
			ed.format(excelView);
		}
	}
	
	@Override
	public void update(ExcelView excelView) 
	{
		for (IExcelEditor ed : editors)
		{
			ed.update(excelView);
		}
	}
	
	private boolean createTempCsvFile() 
	{
		// get a temporary file
		File ff = null;
		try
		{
			ff = File.createTempFile("commons", ".csv"); 
		}
		catch (IOException e)
		{
			System.out.println("Excel project edition: impossible to create temp file.");
			return false;
		}
		filePath = ff.getAbsolutePath(); 

		// open file for writing
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null)
		{
			System.out.println("Excel project edition: impossible to open file for writing.");
			return false;
		}
		
		fillCsv(f,0);
		
		TempFileUtil.fclose(f);

		return true;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) 
	{
		// Append each editor's section
		for (IExcelEditor ed : editors)
		{
			// Each editor returns the last row it used, and the blank separator line adds one: 10
			// units written from offset 0 return 12, which becomes 13, so the next section's title
			// lands on sheet row 14.
			offsetLines = ed.fillCsv(f, offsetLines);
			TempFileUtil.fwrite(f, endOfLine);
			offsetLines ++;
		}

		return offsetLines;
	}
}
