/*
 * Exports the project's primitive data types to a temporary semicolon-separated file, opens it in
 * an embedded Excel view, and writes the edited rows back into the model. run builds the file
 * through createTempCsvFile and fillCsv, then opens the view, which blocks until closed. fillCsv
 * records offsetLines and counts nLines, and format and update use both to address the same sheet
 * rows, so fillCsv must run before either of them. The type list is cached by getDataTypes so that
 * data row i and list element i stay paired from export to update, and update replaces a list
 * entry when it recreates a type.
 */
package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.datatype.datatypes.ARLimit;
import autosar3x.swcomponent.datatype.datatypes.IntegerType;
import autosar3x.swcomponent.datatype.datatypes.PrimitiveType;
import autosar3x.swcomponent.datatype.datatypes.RealType;
import autosar3x.util.Autosar3xFactory;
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
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Edits every primitive data type of the project in one sheet section: two header rows, then one
 * row per type (name, kind, package, and the lower and upper limits of integer and real types).
 * update writes edited rows back to types by row position; a changed kind replaces the type by a
 * new one of that kind.
 */
public class ExcelDataTypesEditor30 implements IExcelEditor 
{
	/**
	 * Scope of every lookup: data types, packages, and the resources filtered by the project's
	 * AUTOSAR release.
	 */
	private IProject project;

	/**
	 * Null until the first getDataTypes call, then kept for the editor's lifetime so row positions
	 * keep matching.
	 */
	private List<PrimitiveType> dataTypes = null;
	/**
	 * Fully qualified package name to package, built lazily by getPackages for the package
	 * dropdown.
	 */
	private Map<String,ARPackage> packages = null;
	private String filePath;
	/**
	 * Sheet rows above this section; a data row's 1-based sheet row is offsetLines + nHeaderLines
	 * + i, e.g. 0 + 2 + 1 = 3 for the first type.
	 */
	private int offsetLines = 0;
	/**
	 * Reset by createTempCsvFile and counted up once per type written by fillCsv; format uses it
	 * to bound validation and coloring.
	 */
	private int nLines = 0;
	
	/**
	 * The section title row plus the column title row.
	 */
	private final int nHeaderLines = 2;
	
	/**
	 * Indices into columnName and into the tab-split fields of a row; index 1, the Category
	 * column, is written as a constant and never read back.
	 */
	private final int firstColumnIndex = 0;
	private final int nameIndex = 0;
	/**
	 * Column C holds the kind name that update compares with simpleName to decide whether to
	 * recreate the type.
	 */
	private final int autosarType = 2;
	private final int arpackageIndex = 3;
	/**
	 * update skips a row unless it has more fields than this index, i.e. at least up to the
	 * ARPackage column.
	 */
	private final int lastMasterColumnIndex = 3;
	
	/**
	 * Columns E and F carry limits, which only integer and real types receive; lastColumnIndex
	 * bounds every column loop.
	 */
	private final int lowerLimitIndex = 4;
	private final int upperLimitIndex = 5;
	private final int lastColumnIndex = 5;
	
	/**
	 * Column letter by index, e.g. arpackageIndex 3 gives "D".
	 */
	private final String[] columnName = { "A", "B", "C", "D", "E", "F" };
	private final String[] sectionTitle = { "Data Types Edition", ""         , ""             , ""         , ""            , ""            };
	private final String[] columnTitle  = { "Short Name"        , "Category" , "Autosar Type" , "ARPackage", "Lower Limit" , "Upper Limit" };
	
	/**
	 * The dropdown values for column C, in the form validateList takes; they are exactly the names
	 * createPrimitiveType accepts.
	 */
	private final String types = "BooleanType;CharType;IntegerType;OpaqueType;RealType;StringType";

	/**
	 * Used both to end each written row and to split the clipboard text read back in update.
	 */
	private final String endOfLine = "\r\n";

	public ExcelDataTypesEditor30(IProject project) 
	{
		super();
		this.project = project;
	}
	
	public boolean run() 
	{
		boolean ret = false;
		
		// ret reports only whether the temp file was written; the view is opened in either case.
		ret = this.createTempCsvFile();
		
		ExcelView excelView = new ExcelView(this,filePath);
		// With blocking set, open returns after the view closes, so dispose runs once editing is
		// over.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		
		return ret;
	}
	
	/**
	 * Colors the section's titles and rows, and puts the lists of packages and kinds on its rows.
	 * @param excelView Excel view to edit.
	 */
	@Override
	public void format(ExcelView excelView) 
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());

		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Range r;
		// Every range below is built as an A1-style address from column letters and row numbers
		// derived from offsetLines.
		ExcelOle.Worksheet w = x.activeSheet();

		// Titles: the type's own properties, then its limits
		r = w.range(columnName[firstColumnIndex] + (offsetLines + 1) + ":" + columnName[lastMasterColumnIndex] + (offsetLines + nHeaderLines)); 
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		r.color(ExcelOle.Color.grey80);
		// The limit titles get a lighter grey than the master columns; with offsetLines 0 the two
		// ranges are A1:D2 and E1:F2.
		r = w.range(columnName[lowerLimitIndex] + (offsetLines + 1) + ":" + columnName[lastColumnIndex] + (offsetLines + nHeaderLines)); 
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		r.color(ExcelOle.Color.grey50);
				
		// A range without row numbers spans whole columns, so the autofit also covers rows of
		// other sections in A to F.
		r = w.range(columnName[firstColumnIndex] + ":" + columnName[lastColumnIndex]);
		r.columnsAutoFit();
		
		// Names are joined with a trailing separator, e.g. two packages give "name1;name2;", in
		// HashMap iteration order.
		String packages = "";
		for (String pkg : getPackages().keySet())
		{
			packages += pkg+";";
		}
		// Validation covers only exported rows, e.g. offsetLines 0, nHeaderLines 2 and nLines 3
		// give D3:D5.
		r = w.range(columnName[arpackageIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[arpackageIndex] + (offsetLines + nHeaderLines + nLines));
		r.validateList(packages);
		
		r = w.range(columnName[autosarType] + (offsetLines + nHeaderLines + 1) + ":" + columnName[autosarType] + (offsetLines + nHeaderLines + nLines));
		r.validateList(types);
		
		// Alternate line color
		boolean even = false;
		// The first data row is white, the second grey25, and so on.
		for (int i = 1; i <= nLines; i++)
		{
			r = w.range(columnName[firstColumnIndex] + (offsetLines + nHeaderLines + i) + ":" + columnName[lastColumnIndex] + (offsetLines + nHeaderLines + i));
			r.color(even ? ExcelOle.Color.grey25 : ExcelOle.Color.white);
			even = !even;
		}
	}

	/**
	 * Incorporate changes made to Excel copy into autosar model.
	 */
	@Override
	public void update(ExcelView excelView ) 
	{
		try
		{
			// Each call builds its own automation and Excel wrapper from the view's client site;
			// it is disposed after the copy below.
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
	
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation);
			ExcelOle.Worksheet w = x.activeSheet();
			// The range reaches 100 rows past the exported data, as in the other sections; only
			// rows matching an existing type are applied below.
			String rs = columnName[firstColumnIndex] + (offsetLines+nHeaderLines+1) + ":" + columnName[lastColumnIndex] + (offsetLines+nLines+nHeaderLines+100);
			ExcelOle.Range range = w.range(rs);
			// Reading the values goes through the clipboard: Excel puts the copied range there as
			// text, cells separated by tabs and rows by CRLF.
			range.copy();
			
			// Read clipboard
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			// If the clipboard holds no text this is null, the split below throws, and the catch
			// at the end reports it.
			String fileContents = (String) cb.getContents(transfer);
			x.cutCopyMode();
			x.dispose();
			
			// String.split drops trailing empty strings, so blank rows at the end of the copied
			// range do not appear in lines.
			String[] lines = fileContents.split(endOfLine);
			List<PrimitiveType> dataTypes = this.getDataTypes();

			// Rows are matched to types by position in the cached list from the export.
			for ( int lineIndex = 0 ; lineIndex < lines.length && lineIndex < dataTypes.size(); lineIndex++)
			{
				// Tabs between cells; split drops trailing empty fields, so empty limits may be
				// missing.
				String[] fields = lines[lineIndex].split("\t");
				// A row needs fields up to column D; "Speed\tPrimitive\tIntegerType" has 3 fields
				// and is skipped, reported at sheet row offsetLines + 2 + lineIndex + 1.
				if (fields.length <= lastMasterColumnIndex) 
				{
					System.out.println("Missing information at line "+(offsetLines + nHeaderLines + lineIndex + 1));
					continue;
				}
				
				PrimitiveType dataType = dataTypes.get(lineIndex);
				// A kind cell equal to the current class name keeps the object; any other value
				// asks for a new one.
				if (!simpleName(dataType).equals(fields[autosarType]))
				{
					// Autosar type has been changed -> recreate the element
					PrimitiveType newType = createPrimitiveType(fields[autosarType], dataType);
					// An unknown kind skips the whole row, so its name, package and limits are not
					// applied either.
					if (newType == null)
					{
						System.out.println("Unknown Autosar Type at line "+(offsetLines + nHeaderLines + lineIndex + 1));
						continue;
					}
					// The old type is detached from its container before the cache entry is
					// replaced, so later rows and later updates see the new object.
					EcoreUtil.remove(dataType);
					dataTypes.set(lineIndex, newType);
					dataType = newType;
				}
				// Name, package and limits are applied to the kept or new object alike; for a new
				// one these come only from the row.
				dataType.setShortName(fields[nameIndex]);
				// The package is looked up by fully qualified name; a name that is not found
				// yields null, as in the units and atomic components sections.
				dataType.setARPackage(findAutosarObject(project, ARPackage.class, fields[arpackageIndex]));
				// Other kinds carry no limits, so columns E and F are ignored for them.
				if (dataType instanceof IntegerType)
				{
					IntegerType type = (IntegerType) dataType;
					type.setLowerLimit(limit(type.getLowerLimit(), fields, lowerLimitIndex));
					type.setUpperLimit(limit(type.getUpperLimit(), fields, upperLimitIndex));
				}
				else if (dataType instanceof RealType)
				{
					RealType type = (RealType) dataType;
					type.setLowerLimit(limit(type.getLowerLimit(), fields, lowerLimitIndex));
					type.setUpperLimit(limit(type.getUpperLimit(), fields, upperLimitIndex));
				}
			}
		}
		catch (Exception e) 
		{
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}
	
	/**
	 * The limit holding the value of a cell: the given one (created when missing) with the new
	 * value, or the given one unchanged when the cell is empty.
	 */
	private ARLimit limit(ARLimit limit, String[] fields, int index)
	{
		// Missing trailing fields and empty cells both keep the given limit, e.g. five fields and
		// index 5 return it unchanged; a limit cannot be cleared from the sheet.
		if (fields.length <= index || fields[index].isEmpty())
		{
			return limit;
		}
		if (limit == null)
		{
			// A limit is created only when the cell has a value to store.
			limit = Autosar3xFactory.eINSTANCE.createARLimit();
		}
		// The cell text is stored as is, without being parsed as a number.
		limit.setValue(fields[index]);
		return limit;
	}

	/**
	 * A new type of one of the kinds offered in the Autosar Type list, with the old type's
	 * attributes; null for any other kind.
	 */
	private PrimitiveType createPrimitiveType(String type, PrimitiveType oldType)
	{
		PrimitiveType newObj = null;
		if ("BooleanType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createBooleanType();
		} else if ("CharType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createCharType();
		} else if ("IntegerType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createIntegerType();
		} else if ("OpaqueType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createOpaqueType();
		} else if ("RealType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createRealType();
		} else if ("StringType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createStringType();
		} else {
			// Returns before copying anything, so update can report the row and leave the old type
			// in place.
			return null;
		}
		// Short name, package and limits are not copied here; update sets them from the row
		// afterwards, so a limit cell still holding the old value restores it on the new type.
		newObj.setAdminData(oldType.getAdminData());
		newObj.setCategory(oldType.getCategory());
		newObj.setDesc(oldType.getDesc());
		newObj.setLongName(oldType.getLongName());
		newObj.setTimestamp(oldType.getTimestamp());
		newObj.setUuid(oldType.getUuid());
		newObj.getExtensions().putAll(oldType.getExtensions());
		return newObj;
	}

	/**
	 * The type's class name without an "Impl" suffix, e.g. IntegerTypeImpl becomes IntegerType.
	 */
	private String simpleName(PrimitiveType dataType)
	{
		String simpleName = dataType.getClass().getSimpleName();
		if (simpleName.endsWith("Impl"))
		{
			// 4 is the length of "Impl"; a class name without that suffix is returned whole.
			simpleName = simpleName.substring(0, simpleName.length() - 4);
		}
		return simpleName;
	}

	/**
	 * Resolves the URI fragment "<qualified name>?type=<simple class name>" in each AUTOSAR 3.x
	 * resource of the project; null if none matches.
	 */
	private <E> E findAutosarObject(IProject prj, Class<E> cls, String absoluteQualifiedName) 
	{
		// For example, a package name and ARPackage.class give "<name>?type=ARPackage".
		String fragment = absoluteQualifiedName+"?type="+cls.getSimpleName();	
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj)) ) 
		{
			if (res instanceof Autosar3xResourceImpl) 
			{
				// Resources are tried in order and the first one resolving the fragment to an
				// instance of cls wins; isInstance is false for null, so unresolved fragments fall
				// through.
				EObject object = res.getEObject(fragment);
				if (cls.isInstance(object)) 
				{
					return cls.cast(object);
				}
			}
		}
		return null;
	}
	
	/**
	 * Gathers every instance of cls, in resource order and then content order.
	 */
	private <E extends EObject> List<E> findAutosarObjects(IProject prj, Class<E> cls) 
	{
		List<E> tmp = new ArrayList<E>();
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj))) 
		{
			if (res instanceof Autosar3xResourceImpl) 
			{
				// Walks all contents of each AUTOSAR 3.x resource, keeping only instances of cls,
				// so duplicates across resources are all listed.
				for (TreeIterator<E> iterator = AutosarUtil.instanceIterator(res.getAllContents(), cls); iterator.hasNext();) 
				{
					tmp.add(iterator.next());
				}
			}
		}
		return tmp;
	}
	
	private boolean createTempCsvFile() 
	{
		// Reset before fillCsv counts rows, so a second run does not add to the previous count.
		nLines = 0;
		File ff = null;
		try
		{
			// The temp file gets a generated name with prefix datatypes and suffix .csv; filePath
			// below is what the view opens.
			ff = File.createTempFile("datatypes", ".csv"); 
		}
		catch (IOException e)
		{
			System.out.println("Excel data types edition: impossible to create temp file.");
			return false;
		}
		
		filePath = ff.getAbsolutePath();
        
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null)
		{
			System.out.println("Excel data types edition: impossible to open file for writing.");
			return false;
		}
		
		// Offset 0: in this standalone file the section starts at the first row.
		fillCsv(f,0);
		
		TempFileUtil.fclose(f);
		
		return true;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) 
	{
		// Stored because format and update, called later by the view, must address the same rows.
		this.offsetLines = offsetLines;
		
		// Every cell, the last one included, is followed by ";", so each row ends with ";" before
		// CRLF.
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			TempFileUtil.fwrite(f, sectionTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			TempFileUtil.fwrite(f, columnTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
       
		for (PrimitiveType dataType : getDataTypes())
		{
			TempFileUtil.fwrite(f, dataType.getShortName() + ";");
			// Category is always written as the literal Primitive; update never reads it back.
			TempFileUtil.fwrite(f, "Primitive" + ";");
			TempFileUtil.fwrite(f, simpleName(dataType) + ";"); 
			// The fully qualified package name is also the key getPackages uses and the name
			// update looks up again.
			TempFileUtil.fwrite(f, IdentifiableUtil30.getFullyQualifiedName(dataType.getARPackage()) + ";");
			ARLimit lower = null;
			ARLimit upper = null;
			if (dataType instanceof IntegerType)
			{
				lower = ((IntegerType) dataType).getLowerLimit();
				upper = ((IntegerType) dataType).getUpperLimit();
			}
			else if (dataType instanceof RealType)
			{
				lower = ((RealType) dataType).getLowerLimit();
				upper = ((RealType) dataType).getUpperLimit();
			}
			// An empty cell for a missing limit or value keeps the columns aligned.
			TempFileUtil.fwrite(f, (lower == null || lower.getValue() == null ? "" : lower.getValue()) + ";");
			TempFileUtil.fwrite(f, (upper == null || upper.getValue() == null ? "" : upper.getValue()) + ";");
			TempFileUtil.fwrite(f, endOfLine);
			nLines ++;
		}
		
		// For example, offsetLines 0, two header rows and five types return 7.
		return (nLines+offsetLines+nHeaderLines); // return last line, to inform offset lines for next sections/editors.
	}

	private Map<String, ARPackage> getPackages() 
	{
		if (packages == null)
		{
			packages = new HashMap<String, ARPackage>();
			for (ARPackage pkg : findAutosarObjects(project, ARPackage.class))
			{
				// Packages with the same qualified name share one key, and the last one found
				// replaces earlier ones.
				packages.put(IdentifiableUtil30.getFullyQualifiedName(pkg), pkg);
			}
		}
		return packages;
	}

	/**
	 * Built once and cached: update matches rows to types by their position in this list.
	 */
	private List<PrimitiveType> getDataTypes()
	{
		if (dataTypes == null)
		{
			dataTypes = findAutosarObjects(project, PrimitiveType.class);
		}
		return dataTypes;
	}
}
