/*
 * Edits all Unit objects of a project in Excel. fillCsv writes a two-line header, then one row per
 * unit with its name, fixed category, implementation type, package, factor, offset and dimension.
 * format colours the header, adds drop-down lists of package and dimension qualified names, and
 * stripes the rows. update copies the rows back through the clipboard and writes them into the
 * units by row order. Units, packages and dimensions are found once and cached, so row i in update
 * is unit i from fillCsv. format and update place their ranges by the offsetLines and nLines
 * values that fillCsv sets.
 */
package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.datatype.units.PhysicalDimension;
import autosar3x.swcomponent.datatype.units.Unit;
import autosar3x.util.Autosar3xResourceImpl;

import com.calveria.ab.common30.utils.AutosarUtil;
import com.calveria.ab.common30.utils.IdentifiableUtil30;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.artop.aal.workspace.preferences.AutosarPreferenceUtil;
import org.artop.ecl.emf.util.EcorePlatformUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

public class ExcelUnitsEditor30 implements IExcelEditor 
{
	private IProject project;

	/**
	 * Cached by getUnits; its order decides which unit each sheet row is applied to.
	 */
	private List<Unit> units = null;
	private Map<String,ARPackage> packages = null;
	private Map<String,PhysicalDimension> dimensions = null;
	private String filePath;
	/**
	 * Number of sheet rows above this section; set by fillCsv.
	 */
	private int offsetLines = 0;
	/**
	 * Rows written by fillCsv; createTempCsvFile resets it before writing.
	 */
	private int nLines = 0;
	
	/**
	 * The section title row and the column title row.
	 */
	private final int nHeaderLines = 2;
	
	private final int firstColumnIndex = 0;
	private final int nameIndex = 0;
	private final int genericType = 1;
	private final int autosarType = 2;
	
	private final int arpackageIndex = 3;
	/**
	 * Last column of the unit's own properties; update skips a row unless it has more fields
	 * than offsetIndex, i.e. at least up to the offset column.
	 */
	private final int lastMasterColumnIndex = 3;
	
	private final int factorIndex = 4;
	private final int offsetIndex = 5;
	private final int phyDimIndex = 6;
	private final int lastColumnIndex = 6;
	
	/**
	 * Column letters for indices 0 to 6; the title arrays below must also have 7 entries, since
	 * fillCsv reads up to lastColumnIndex.
	 */
	private final String[] columnName = { "A", "B", "C", "D", "E", "F", "G" };
	private final String[] sectionTitle = { "Units Edition"  , "" , ""  , ""          , ""                   , ""                 , ""                        };
	private final String[] columnTitle  = { "Short Name"     , "Category" , "Autosar Type" , "ARPackage"  , "Factor SI to Unit" , "Offset SI to Unit"  , "Physical Dimension"   };

    private final String endOfLine = "\r\n";

	public ExcelUnitsEditor30(IProject project) 
	{
		super();
		this.project = project;
	}
	
	public boolean run() 
	{
		boolean ret = false;
		
		ret = this.createTempCsvFile();
		
		ExcelView excelView = new ExcelView(this,filePath);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		
		return ret;
	}
	
	/**
	 * Colors cells appropriately regarding the current state of the component model.
	 * @param excelView Excel view to edit.
	 */
	@Override
	public void format(ExcelView excelView) 
	{
		// Get an OLE "automation" interface on the top level object.
		OleAutomation automation = new OleAutomation(excelView.getClientSite());

		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Range r;
		ExcelOle.Worksheet w = x.activeSheet();

		// First section (properties editors)
		r = w.range(columnName[firstColumnIndex] + (offsetLines + 1) + ":" + columnName[lastMasterColumnIndex] + (offsetLines + nHeaderLines)); 
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		r.color(ExcelOle.Color.grey80);
		
		// First section (properties editors)
		r = w.range(columnName[factorIndex] + (offsetLines + 1) + ":" + columnName[lastColumnIndex] + (offsetLines + nHeaderLines)); 
		r.fontColor(ExcelOle.Color.white);// White
		r.bold();
		r.color(ExcelOle.Color.grey50);
				
		// Auto adjust column length
		r = w.range(columnName[firstColumnIndex] + ":" + columnName[lastColumnIndex]);
		r.columnsAutoFit();
		// Inputs lists
		
		// Packages
		String packages = "";
		// Joined with ';' for validateList; HashMap key order makes the list order unspecified.
		for (String pkg : getPackages().keySet())
		{
			packages += pkg+";";
		}
		// Data rows start after the two header lines: offset 0 with 4 units gives "D3:D6".
		r = w.range(columnName[arpackageIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[arpackageIndex] + (offsetLines + nHeaderLines + nLines));
		r.validateList(packages);
		
		// Physical Dimensions
		String dims = "";
		for (String d : getDimensions().keySet()) {
			dims += d + ";";
		}
		r = w.range(columnName[phyDimIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[phyDimIndex] + (offsetLines + nHeaderLines + nLines));
		r.validateList(dims);
		
		// Alternate line color
		int color = ExcelOle.Color.grey25;
		boolean even = false;
		
		// Stripes begin white on the first data row, then grey25, alternating.
		for (int i = 1; i <= nLines; i++)
		{
			if (even)
			{
				color = ExcelOle.Color.grey25;
			}
			else
			{
				color = ExcelOle.Color.white;
			}
			even = !even;

			r = w.range(columnName[firstColumnIndex] + (offsetLines + nHeaderLines + i) + ":" + columnName[lastColumnIndex] + (offsetLines + nHeaderLines + i));
			r.color(color);
		}
		x.dispose();
	}

	/**
	 * Incorporate changes made to Excel copy into autosar model.
	 */
	@Override
	public void update(ExcelView excelView ) 
	{
		// get data from Excel
		try
		{
			// Get an OLE "automation" interface on the top level object.
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
	
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation);
			ExcelOle.Worksheet w = x.activeSheet();
			// Copies 100 rows past those written, so the rows are read as tab-separated text from
			// the clipboard below.
			String rs = columnName[firstColumnIndex] + (offsetLines+nHeaderLines+1) + ":" + columnName[lastColumnIndex] + (offsetLines+nLines+nHeaderLines+100);
			ExcelOle.Range range = w.range(rs);
			range.copy();
			
			// Read clipboard
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			String fileContents = (String) cb.getContents(transfer);
			cb.dispose();
			x.cutCopyMode();
			x.dispose();
			
			// Fill the table
			
			// extract records
			String[] lines = fileContents.split(endOfLine);
			int lastIndex = lines.length;
			
			// remove eol tail
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++)
			{
				String line = lines[lineIndex];
				if( line.trim().isEmpty() == true )
				{
					lastIndex = lineIndex;					
				}
			}

			// update model
			for ( int lineIndex = 0 ; lineIndex < lastIndex; lineIndex++)
			{
				// Excel clipboard text uses tabs between cells and CRLF between rows. split drops
				// trailing empty fields, so a row with an empty dimension has fewer than 7 fields,
				// and one with an empty offset fewer than 6, which is skipped here.
				String[] fields = lines[lineIndex].split("\t");
				if (fields.length <= offsetIndex) 
				{
					System.out.println("Missing information at line "+(lineIndex + nHeaderLines + 1));
					continue;
				}
				
				// Row i is applied to unit i, so rows must not be reordered or inserted in Excel;
				// rows beyond the unit count are ignored.
				List<Unit> units = this.getUnits();
				if (lineIndex < units.size()) 
				{
					units.get(lineIndex).setShortName( fields[nameIndex]);
					// An unknown package name resolves to null, and that null is set on the unit.
					units.get(lineIndex).setARPackage( findAutosarObject(project, ARPackage.class, fields[arpackageIndex]) );
					// Non-numeric text throws NumberFormatException, and the catch below ends the
					// whole update with earlier rows already applied.
					units.get(lineIndex).setFactorSiToUnit( Double.valueOf(fields[factorIndex]) );
					units.get(lineIndex).setOffsetSiToUnit( Double.valueOf(fields[offsetIndex]) );
					// The dimension changes only when the cell is present and resolves; empty or
					// unknown names keep the current one.
					if (fields.length > phyDimIndex) 
					{
						PhysicalDimension pd = findAutosarObject(project, PhysicalDimension.class, fields[phyDimIndex]);
						if (pd != null)
						{
							units.get(lineIndex).setPhysicalDimension(pd);
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}
	

	private <E> E findAutosarObject(IProject prj, Class<E> cls, String absoluteQualifiedName) 
	{
		// Builds a URI fragment such as "/A/B?type=ARPackage" from the qualified name and the
		// class's simple name; the first AUTOSAR 3.x resource that yields an instance wins.
		String fragment = absoluteQualifiedName+"?type="+cls.getSimpleName();	
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj)) ) 
		{
			if (res instanceof Autosar3xResourceImpl) 
			{
				EObject object = res.getEObject(fragment);
				// isInstance also rejects a null result.
				if (cls.isInstance(object)) 
				{
					return (E) object;
				}
			}
		}
		return null;
	}
	
	private <E extends EObject> List<E> findAutosarObjects(IProject prj, Class<E> cls) 
	{
		List<E> tmp = new ArrayList<E>();
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj))) 
		{
			if (res instanceof Autosar3xResourceImpl) 
			{
				// Gathers instances of cls from all contents of every AUTOSAR 3.x resource of the
				// project's release.
				for (TreeIterator<?> iterator = AutosarUtil.instanceIterator(res.getAllContents(), cls); iterator.hasNext();) 
				{
					tmp.add((E) iterator.next());
				}
			}
		}
		
		return tmp;
	}
	
	private boolean createTempCsvFile() 
	{
		// Reset so a repeated run does not add to the previous count.
		nLines = 0;
		// get a temporary file
		File ff = null;
		try
		{
			ff = File.createTempFile("units", ".csv"); 
		}
		catch (IOException e)
		{
			System.out.println("Excel units edition: impossible to create temp file.");
			return false;
		}
		
        filePath = ff.getAbsolutePath();
        
		// open file for writing
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null)
		{
			System.out.println("Excel units edition: impossible to open file for writing.");
			return false;
		}
		
		fillCsv(f,0);
		
		TempFileUtil.fclose(f);
		
		return true;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) 
	{
		// Stored so that format and update can place their ranges under this section.
		this.offsetLines = offsetLines;
		
		// Section Title
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			TempFileUtil.fwrite(f, sectionTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
		
		// Properties titles
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			TempFileUtil.fwrite(f, columnTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
       
		// Properties values
		for (Unit unit : getUnits())
		{
			// Skip null entries
			if (unit != null)
			{
				TempFileUtil.fwrite(f, unit.getShortName() + ";");
				TempFileUtil.fwrite(f, "Unit" + ";");
				
				// Shows the implementation class name without a trailing "Impl", so "UnitImpl"
				// becomes "Unit".
				String simpleName = unit.getClass().getSimpleName().toString();
				if (simpleName.endsWith("Impl"))
				{
					simpleName = simpleName.substring(0, simpleName.length() - 4);
				}
				
				TempFileUtil.fwrite(f, simpleName + ";"); 
				
				// The same fully qualified form as the getPackages keys, so the drop-down list
				// accepts the written value.
				String packageName = IdentifiableUtil30.getFullyQualifiedName(unit.getARPackage());
				TempFileUtil.fwrite(f, packageName + ";");
				TempFileUtil.fwrite(f, unit.getFactorSiToUnit().toString()+";");
				TempFileUtil.fwrite(f, unit.getOffsetSiToUnit().toString()+";");

				// Physical Dimension
				PhysicalDimension physicalDimension = unit.getPhysicalDimension();
				// With no dimension, the ';' below gives an empty column G; with a dimension it
				// adds an empty eighth cell.
				if (physicalDimension != null)
				{
					TempFileUtil.fwrite(f, IdentifiableUtil30.getFullyQualifiedName(physicalDimension) + ";");
				}
				
				// Empty comment property
				TempFileUtil.fwrite(f, ";");
				
				TempFileUtil.fwrite(f, endOfLine);
				nLines ++;
			}
		}
		
		// With offset 0 and 5 units this returns 7, the last row of this section.
		return (nLines+offsetLines+nHeaderLines); // return last line, to inform offset lines for next sections/editors.
	}
	
	/**
	 * Keyed by fully qualified name, the form written to the sheet and used for lookup in update.
	 */
	private Map<String, PhysicalDimension> getDimensions()
	{
		if (dimensions == null)
		{
			dimensions = new HashMap<String, PhysicalDimension>();
			for (PhysicalDimension pd : findAutosarObjects(project, PhysicalDimension.class))
			{
				dimensions.put(IdentifiableUtil30.getFullyQualifiedName(pd), pd);
			}
		}	
		return dimensions;
	}

	private Map<String, ARPackage> getPackages() 
	{
		if (packages == null)
		{
			packages = new HashMap<String, ARPackage>();
			for (ARPackage pkg : findAutosarObjects(project, ARPackage.class))
			{
				packages.put(IdentifiableUtil30.getFullyQualifiedName(pkg), pkg);
			}
		}
		return packages;
	}

	private List<Unit> getUnits()
	{
		// Filled once; later calls return the same list, which keeps row indices stable between
		// fillCsv and update.
		if (units == null)
		{
			units = findAutosarObjects(project, Unit.class);
		}
		return units;
	}
}
