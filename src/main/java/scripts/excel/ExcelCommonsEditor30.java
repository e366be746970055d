/*
 * Puts the units and data types editors into one Excel sheet. run registers both editors, writes
 * one CSV in which each section starts after the previous one and a blank separator row, and opens
 * it in a blocking view. format and update pass the view to each editor in registration order.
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

public class ExcelCommonsEditor30 implements IExcelEditor {

	private IProject project;
	
	private final List<IExcelEditor> editors = new ArrayList<IExcelEditor>();
	
	private String filePath;
	
	private final String endOfLine = "\r\n";
	
	public ExcelCommonsEditor30(IProject prj) {
		project = prj;
	}
	
	public boolean run() {
		boolean ret = false;
		
		// Editors are registered only in run, so fillCsv, format and update find none before it; a
		// second run call would register them again.
		editors.add(new ExcelUnitsEditor30(project));
		editors.add(new ExcelDataTypesEditor30(project));
		
		ret = createTempCsvFile();
		ExcelView excelView = new ExcelView(this, filePath);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		return ret;
	}
	
	public void format(ExcelView excelView) {
		for (IExcelEditor ed : editors) {
			ed.format(excelView);
		}		
	}
	
	public void update(ExcelView excelView) {
		for (IExcelEditor ed : editors) {
			ed.update(excelView);
		}	
	}

	private boolean createTempCsvFile() {
		File ff = null;
		try {
			ff = File.createTempFile("commons", ".csv");
		} catch (IOException e) {
			System.out.println("Excel commons edition: impossible to create temp file.");
			return false;
		}
		filePath = ff.getAbsolutePath();

		OutputStream f = TempFileUtil.fopenw(filePath);
		if (null==f) {
			System.out.println("Excel commons edition: impossible to open file for writing.");
			return false;
		}
		
		fillCsv(f, 0);

		TempFileUtil.fclose(f);		
		return true;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		for (IExcelEditor ed : editors) {
			// Each editor returns the row offset that follows its section. The blank row written
			// below moves the next section one row further, e.g. 10 becomes 11.
			offsetLines = ed.fillCsv(f, offsetLines);
			TempFileUtil.fwrite(f, endOfLine);
			offsetLines ++;
		}	
		return offsetLines;
	}

}
