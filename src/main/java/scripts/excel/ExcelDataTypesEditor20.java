/*
 * Lets the user edit the AUTOSAR primitive data types around a selected package or type in an
 * embedded Excel sheet, then writes the edited rows back into the model. run collects the types
 * into oldDatatypes, picks the target package, and has createTempCsvFile write them through
 * fillCsv as a semicolon-separated sheet with two header rows and one row per type, counting the
 * rows in nLines. An ExcelView is then opened on that file with this editor; format styles the
 * sheet and adds drop-down lists, and update copies the data rows through the clipboard and
 * applies them. Data row i matches oldDatatypes index i, so rows past the list's size create new
 * types in myPackage, and a changed type column replaces the old element with a new one built by
 * the createNew helpers. nLines and oldDatatypes must be set by run before format or update read
 * them.
 */
package scripts.excel;

import autosar20.genericstructure.infrastructure.ARPackage;
import autosar20.swcomponent.datatype.datatypes.BooleanType;
import autosar20.swcomponent.datatype.datatypes.CharType;
import autosar20.swcomponent.datatype.datatypes.Datatype;
import autosar20.swcomponent.datatype.datatypes.IntegerType;
import autosar20.swcomponent.datatype.datatypes.OpaqueType;
import autosar20.swcomponent.datatype.datatypes.PrimitiveType;
import autosar20.swcomponent.datatype.datatypes.RealType;
import autosar20.swcomponent.datatype.datatypes.StringType;
import autosar20.swcomponent.datatype.localconstraints.IntervalTypeEnum;
import autosar20.swcomponent.datatype.localconstraints.Limit;
import autosar20.util.Autosar20Factory;

import com.calveria.ab.compatibility.EObjectUtil;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Implements both the scripting action hooks and the sheet callbacks; the fields set by run are
 * the state that format, update and fillCsv read afterwards.
 */
public class ExcelDataTypesEditor20 implements IActionScript, IExcelEditor {

	/**
	 * Types shown in the sheet, in row order: fillCsv writes them in this order and update reads
	 * sheet data row i against index i, replacing an entry when its kind changes.
	 */
	private List<PrimitiveType> oldDatatypes;
	/**
	 * Package that receives every type created by update, whether added or built to replace one of
	 * another kind.
	 */
	private ARPackage myPackage;
	/**
	 * Absolute path of the temp CSV written by createTempCsvFile and handed to the ExcelView.
	 */
	private String filePath;
	
	private int offsetLines = 0;
	/**
	 * Number of type rows written by the last fillCsv; format and update size their sheet ranges
	 * from it, so it only holds the right count after createTempCsvFile has run.
	 */
	private int nLines = 0;
	/**
	 * Title row plus column-title row; data starts on sheet row nHeaderLines + 1, that is row 3.
	 */
	private final int nHeaderLines = 2;
	
	/**
	 * Column positions, each also an index into columnName and columnTitle; for example
	 * datatypeMaxIndex 6 is column G. firstColumnIndex and lastColumnIndex bound the A:H span used
	 * for styling and copying.
	 */
	private final int firstColumnIndex = 0;
	private final int datatypeNameIndex = 0;
	private final int datatypeTypeIndex = 1;
	private final int encodingIndex = 2;
	private final int lowLimitTypeIndex = 3;
	private final int datatypeMinIndex = 4;
	private final int upLimitTypeIndex = 5;
	private final int datatypeMaxIndex = 6;
	private final int sizeIndex = 7;
	private final int lastColumnIndex = 7;
	/**
	 * Excel column letters indexed by the column positions above; it needs at least
	 * lastColumnIndex + 1 entries.
	 */
	private final String[] columnName = {
			"A", "B", "C", "D", "E", "F", "G", "H"
	};
	private final String[] columnTitle = { // header's lines
			"DataType Name", "Type", "Encoding", "Lower limit type", "Datatype Min", "Upper limit type", "Datatype Max", "Size"
	};
	/**
	 * Row separator both for writing the CSV and for splitting the clipboard text in update.
	 */
	private final String endOfLine = "\r\n";
	
	/**
	 * Offers the action only when the selection is an ARPackage or a PrimitiveType, the two cases
	 * run maps to a target package.
	 */
	@Override
	public boolean isActivable(ActionScriptContext context) {
		if (context != null && context.getSelection()!= null && 
			(context.getSelection() instanceof ARPackage || context.getSelection() instanceof PrimitiveType))
		{
			return true;
		}
		return false;
	}

	/**
	 * Category and label under which the scripting host lists the action.
	 */
	@Override
	public void initialize(ActionScriptContext context) {
		context.setCategory("Edition Utilities");
		context.setLabel("Edit Data Types with Excel");
	}

	@Override
	public boolean run(ActionScriptContext context) {
		/* Collect the primitive types in the context of the selection; new types
		 * go to the selected package or to the package of the selected datatype. */
		boolean ret = false;
		// isActivable admits only ARPackage and PrimitiveType selections, which run treats as
		// EObjects for the instance search.
		EObject contextSelection = (EObject)context.getSelection();
		if (context.getSelection() instanceof ARPackage) {
			myPackage = (ARPackage)context.getSelection();
		} else if (context.getSelection() instanceof PrimitiveType) {
			myPackage = ((PrimitiveType)context.getSelection()).getARPackage();
		}
		// The list is collected again on every run, so the rows match the model as it is when the
		// sheet opens.
		oldDatatypes = EObjectUtil.getAllInstancesInContextOf(contextSelection, PrimitiveType.class, false);
	
		// Writes the sheet through fillCsv. The view opens even when this returns false.
		ret = createTempCsvFile();
		
		ExcelView excelView = new ExcelView(this, filePath);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		// The result tells only whether the temp CSV was written, not what update changed.
		return ret;
	}

	/**
	 * Nothing to release: run disposes the view and createTempCsvFile closes its stream.
	 */
	@Override
	public void release(ActionScriptContext context) {
	}

	/**
	 * Styles the sheet opened in the view: header rows in bold white on black, columns A to H
	 * auto-fitted, drop-down lists on the Type, Encoding and both limit-type columns, and
	 * alternating fills on the data rows.
	 */
	@Override
	public void format(ExcelView excelView) {
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel excel = excelOle.new Excel(automation);
		ExcelOle.Worksheet sheet = excel.activeSheet();

		// Builds "A1:H2" from the column letters, covering the two header rows.
		ExcelOle.Range range = sheet.range(columnName[firstColumnIndex]+"1:"+columnName[lastColumnIndex]+"2");
		range.fontColor(ExcelOle.Color.white);
		range.bold();
		range.color(ExcelOle.Color.black);
		// A whole-column range "A:H", so the fit also takes the header text into account.
		range = sheet.range(columnName[firstColumnIndex]+":"+columnName[lastColumnIndex]);
		range.columnsAutoFit();
		
		//combobox
		String types =  "Boolean" 
						+ ";" + "Char" 
						+ ";" + "Integer" 
						+ ";" + "Opaque" 
						+ ";" + "Real" 
						+ ";" + "String" 
						+ ";" ;
		// Validation runs from row 3 to row nHeaderLines + nLines + 100; for example 5 types give
		// B3:B107, so rows typed under the existing ones also get the list.
		range = sheet.range(columnName[datatypeTypeIndex]+(nHeaderLines+1)+":"+columnName[datatypeTypeIndex]+(nHeaderLines+nLines+100)); 
		// These entries are the same words update compares with column B; a word changed here
		// would no longer match there.
		range.validateList(types);
		String encodings = "US-ASCII" 
						+ ";" + "UTF-8"
						+ ";" + "UTF-16"
						+ ";" + "ISO-8859-1"
						+ ";" + "ISO-8859-2"
						+ ";" + "ISO-8859-3"
						+ ";" + "ISO-8859-4"
						+ ";" + "ISO-8859-5"
						+ ";" + "ISO-8859-6"
						+ ";" + "ISO-8859-7"
						+ ";" + "ISO-8859-8"
						+ ";" + "ISO-8859-9"
						+ ";" + " "
						+ ";" ;
		range = sheet.range(columnName[encodingIndex]+(nHeaderLines+1)+":"+columnName[encodingIndex]+(nHeaderLines+nLines+100)); 
		range.validateList(encodings);
		// Limit-type choices come from the enum literals, the same strings fillCsv writes and
		// update passes to IntervalTypeEnum.get, so sheet values round-trip.
		String limitTypes =  IntervalTypeEnum.CLOSED.getLiteral()
						+ ";" + IntervalTypeEnum.OPEN.getLiteral()
						+ ";" + IntervalTypeEnum.INFINITE.getLiteral()
						+ ";" ;
		range = sheet.range(columnName[lowLimitTypeIndex]+(nHeaderLines+1)+":"+columnName[lowLimitTypeIndex]+(nHeaderLines+nLines+100)); 
		range.validateList(limitTypes);
		range = sheet.range(columnName[upLimitTypeIndex]+(nHeaderLines+1)+":"+columnName[upLimitTypeIndex]+(nHeaderLines+nLines+100)); 
		range.validateList(limitTypes);
	
		//interior color and style
		int color = ExcelOle.Color.ocre;
		boolean even = false;
		// Row nHeaderLines + i gets the fill: i = 1 is row 3 in lavender, row 4 ocre, row 5
		// lavender, and so on; only rows written by fillCsv are colored.
		for (int i = 1; i <= nLines; i++) {
			if (even) {
				color = ExcelOle.Color.ocre; 
			} else {
				color = ExcelOle.Color.lavender;
			}
			even = ! even;
			range = sheet.range(columnName[firstColumnIndex]+(nHeaderLines+i)+":"+columnName[lastColumnIndex]+(nHeaderLines+i));
			range.color(color);
		}
		excel.dispose();
	}

	/**
	 * Reads the edited data rows back from the sheet and applies them to the model; any exception
	 * inside is caught and printed, so changes already applied to earlier rows stay in place.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(ExcelView excelView) {
		try {
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel excel = excelOle.new Excel(automation);
			ExcelOle.Worksheet sheet = excel.activeSheet();

			// Edit required datatypes columns
			String rs = columnName[firstColumnIndex] + (nHeaderLines+1) + ":" +
							columnName[lastColumnIndex] + (nLines+nHeaderLines+100);
			// Copies A3 to H(nLines + 102), the same 100-row margin as format, so new rows typed
			// below the existing ones are read too; 5 types give A3:H107.
			ExcelOle.Range range = sheet.range(rs);
			range.copy();	
	
			// The copied cells are read back as plain text from the system clipboard through the
			// view's display.
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			String fileContents = (String) cb.getContents(transfer);
			cb.dispose();
			excel.cutCopyMode();
			excel.dispose();
			// Each copied row becomes one line with tab-separated cells, so entry i of this array
			// is sheet row i + 3.
			String[] lines = fileContents.split(endOfLine);
			for (int i=0; i<lines.length; i++) {
				// The -1 limit keeps trailing empty strings, so every row yields one field per
				// column and a blank cell reads as an empty field.
				String[] fields = lines[i].split("\t", -1);
				// rows without any field are skipped; with the -1 limit a blank row has empty
				// fields instead and matches no type below
				if (fields.length <= 1) {
					if (fields.length <= 0) {
						System.out.println("Missing information at line " + (i+nHeaderLines+1));
						continue;
					}
				}
				// Rows within the size of oldDatatypes edit the type at the same index; later rows
				// add new types. A row whose type cell is blank or unknown changes nothing, which
				// is also how the empty margin rows are passed over.
				if (i < oldDatatypes.size()) { 
					//the update case
					if ("Boolean".equals(fields[datatypeTypeIndex])) {
						if (oldDatatypes.get(i) instanceof BooleanType) {
							// Same kind: only the name is taken from the row and the element stays
							// where it is.
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
						} else {
							// Different kind: a new element is built in myPackage carrying the old
							// one's metadata, the old one is removed from its container, and the
							// list slot is replaced so index i still points at this row's type.
							BooleanType newType = createNewBooleanType(fields[datatypeNameIndex], oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					} else if ("Char".equals(fields[datatypeTypeIndex])) {
						// Encoding is column index 2, so at least 3 fields are needed. A blank
						// encoding skips the row.
						if (fields.length <= encodingIndex || "".equals(fields[encodingIndex])) {
							System.out.println("Missing information at line " + (i+nHeaderLines+1));
							continue;
						}
						// Same kind: name and encoding are overwritten in place.
						if (oldDatatypes.get(i) instanceof CharType) {
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
							((CharType)oldDatatypes.get(i)).setEncoding(fields[encodingIndex]);
						} else {
							CharType newType = createNewCharType(fields[datatypeNameIndex],
																fields[encodingIndex],
																oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					} else if ("Integer".equals(fields[datatypeTypeIndex])) {
						// Max is column index 6, so at least 7 fields are needed. Every row has
						// them, a blank max being an empty field.
						if (fields.length <= datatypeMaxIndex) {
							System.out.println("Missing information at line " + (i+nHeaderLines+1));
							continue;
						}
						if (oldDatatypes.get(i) instanceof IntegerType) {
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
							String dataMin = fields[datatypeMinIndex];
							String dataMax = fields[datatypeMaxIndex];
							Limit loLim = ((IntegerType)oldDatatypes.get(i)).getLowerLimit();
							// A blank limit-type or value cell keeps the existing value instead of
							// clearing it. A type without the limit gets one when a cell is filled.
							if (loLim == null && !(fields[lowLimitTypeIndex] + dataMin).isEmpty()) ((IntegerType)oldDatatypes.get(i)).setLowerLimit(loLim = Autosar20Factory.eINSTANCE.createLimit());
							// IntervalTypeEnum.get maps the cell text back to the enum by its
							// literal, matching what fillCsv wrote.
							if (!"".equals(fields[lowLimitTypeIndex])) loLim.setIntervalType(IntervalTypeEnum.get(fields[lowLimitTypeIndex]));
							if (!"".equals(dataMin)) loLim.setText(dataMin);
							Limit upLim = ((IntegerType)oldDatatypes.get(i)).getUpperLimit();
							if (upLim == null && !(fields[upLimitTypeIndex] + dataMax).isEmpty()) ((IntegerType)oldDatatypes.get(i)).setUpperLimit(upLim = Autosar20Factory.eINSTANCE.createLimit());
							if (!"".equals(fields[upLimitTypeIndex])) upLim.setIntervalType(IntervalTypeEnum.get(fields[upLimitTypeIndex]));
							if (!"".equals(dataMax)) upLim.setText(dataMax);
						} else {
							// Changing to Integer builds both limits from the cells as given,
							// blank ones included, unlike the in-place branch above.
							IntegerType newType = createNewIntegerType(fields[datatypeNameIndex],
																fields[lowLimitTypeIndex],
																fields[datatypeMinIndex],
																fields[upLimitTypeIndex],
																fields[datatypeMaxIndex],
																oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					} else if ("Opaque".equals(fields[datatypeTypeIndex])) {
						// Size is the last column, so 8 fields are needed. A blank size skips
						// the row.
						if (fields.length <= sizeIndex || "".equals(fields[sizeIndex])) {
							System.out.println("Missing information at line " + (i+nHeaderLines+1));
							continue;
						}
						Integer sz;
						try {
							// A non-numeric size such as "8b" falls back to 0 after the message.
							sz = Integer.parseInt(fields[sizeIndex]);
						} catch (Exception e) {
							System.out.println("Impossible to read size, check number format.");
							sz = 0;
						}
						if (sz == null) sz = 0;
						if (oldDatatypes.get(i) instanceof OpaqueType) {
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
							((OpaqueType)oldDatatypes.get(i)).setNumberOfBits(sz);
						} else {
							OpaqueType newType = createNewOpaqueType(fields[datatypeNameIndex], sz, oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					} else if ("Real".equals(fields[datatypeTypeIndex])) {
						if (fields.length <= datatypeMaxIndex) {
							System.out.println("Missing information at line " + (i+nHeaderLines+1));
							continue;
						}
						// Real follows the same rules as Integer: blank cells keep existing limit
						// values, and a limit is created only when its type or value cell has
						// text.
						if (oldDatatypes.get(i) instanceof RealType) {
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
							String dataMin = fields[datatypeMinIndex];
							String dataMax = fields[datatypeMaxIndex];
							Limit loLim = ((RealType)oldDatatypes.get(i)).getLowerLimit();
							if (loLim == null && !(fields[lowLimitTypeIndex] + dataMin).isEmpty()) ((RealType)oldDatatypes.get(i)).setLowerLimit(loLim = Autosar20Factory.eINSTANCE.createLimit());
							if (!"".equals(fields[lowLimitTypeIndex])) loLim.setIntervalType(IntervalTypeEnum.get(fields[lowLimitTypeIndex]));
							if (!"".equals(dataMin)) loLim.setText(dataMin);
							Limit upLim = ((RealType)oldDatatypes.get(i)).getUpperLimit();
							if (upLim == null && !(fields[upLimitTypeIndex] + dataMax).isEmpty()) ((RealType)oldDatatypes.get(i)).setUpperLimit(upLim = Autosar20Factory.eINSTANCE.createLimit());
							if (!"".equals(fields[upLimitTypeIndex])) upLim.setIntervalType(IntervalTypeEnum.get(fields[upLimitTypeIndex]));
							if (!"".equals(dataMax)) upLim.setText(dataMax);
						} else {
							RealType newType = createNewRealType(fields[datatypeNameIndex],
																fields[lowLimitTypeIndex],
																fields[datatypeMinIndex],
																fields[upLimitTypeIndex],
																fields[datatypeMaxIndex],
																oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					} else if ("String".equals(fields[datatypeTypeIndex])) {
						if (fields.length <= sizeIndex || "".equals(fields[sizeIndex])) {
							System.out.println("Missing information at line " + (i+nHeaderLines+1));
							continue;
						}
						Integer sz;
						try {
							sz = Integer.parseInt(fields[sizeIndex]);
						} catch (Exception e) {
							System.out.println("Impossible to read size, check number format.");
							sz = 0;
						}
						if (sz == null) sz = 0;
						if (oldDatatypes.get(i) instanceof StringType) {
							// Encoding is taken as it stands, so a blank encoding cell sets an
							// empty string on an existing String type.
							oldDatatypes.get(i).setShortName(fields[datatypeNameIndex]);
							((StringType)oldDatatypes.get(i)).setEncoding(fields[encodingIndex]);
							((StringType)oldDatatypes.get(i)).setMaxNumberOfChars(sz);
						} else {
							StringType newType = createNewStringType(fields[datatypeNameIndex],
																	fields[encodingIndex],
																	sz,
																	oldDatatypes.get(i));
							EcoreUtil.remove((EObject)oldDatatypes.get(i));
							oldDatatypes.set(i, newType);
						}
					}
				} else { 
					//the add case
					if ("Boolean".equals(fields[datatypeTypeIndex])) {
						// Add case: none of the missing-information checks run here, so a row is
						// added with whatever cells it has, for example a Char row with a blank
						// encoding.
						createNewBooleanType(fields[datatypeNameIndex], null);
					} else if ("Char".equals(fields[datatypeTypeIndex])) {
						createNewCharType(fields[datatypeNameIndex],
								fields[encodingIndex],
								null);
					} else if ("Integer".equals(fields[datatypeTypeIndex])) {
						createNewIntegerType(fields[datatypeNameIndex],
								fields[lowLimitTypeIndex],
								fields[datatypeMinIndex],
								fields[upLimitTypeIndex],
								fields[datatypeMaxIndex],
								null);
					} else if ("Opaque".equals(fields[datatypeTypeIndex])) {
						Integer sz = 0;
						try {
							sz = Integer.parseInt(fields[sizeIndex]);
						} catch (Exception e) {
							System.out.println("Error in size at line " 
									+ (i+nHeaderLines+1) 
									+ ". Check number format.");
						}
						createNewOpaqueType(fields[datatypeNameIndex],
								sz,
								null);
					} else if ("Real".equals(fields[datatypeTypeIndex])) {
						createNewRealType(fields[datatypeNameIndex],
								fields[lowLimitTypeIndex],
								fields[datatypeMinIndex],
								fields[upLimitTypeIndex],
								fields[datatypeMaxIndex],
								null);
					} else if ("String".equals(fields[datatypeTypeIndex])) {
						Integer sz = 0;
						try {
							sz = Integer.parseInt(fields[sizeIndex]);
						} catch (Exception e) {
							System.out.println("Error in size at line " 
									+ (i+nHeaderLines+1) 
									+ ". Check number format.");
						}
						createNewStringType(fields[datatypeNameIndex],
								fields[encodingIndex],
								sz,
								null);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Boolean type in myPackage; when oldType is given, its admin data, category,
	 * description, long name, timestamp, uuid and extensions are carried over so a retyped element
	 * keeps them.
	 */
	private BooleanType createNewBooleanType(String name, PrimitiveType oldType) {
		BooleanType newType = Autosar20Factory.eINSTANCE.createBooleanType();
		newType.setShortName(name);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		return newType;
	}

	/**
	 * Same metadata copy as createNewBooleanType, with the encoding set before the package.
	 */
	private CharType createNewCharType(String name, String encoding, PrimitiveType oldType) {
		CharType newType = Autosar20Factory.eINSTANCE.createCharType();
		newType.setShortName(name);
		newType.setEncoding(encoding);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		return newType;
	}

	/**
	 * Same metadata copy, then both a lower and an upper limit are always attached; a blank type
	 * cell reaches IntervalTypeEnum.get as an empty string and a blank value becomes empty text.
	 */
	private IntegerType createNewIntegerType(String name, String loIntervType, String loLimit, String upIntervType, String upLimit, 
			PrimitiveType oldType) {
		IntegerType newType = Autosar20Factory.eINSTANCE.createIntegerType();
		newType.setShortName(name);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		Limit loLim = Autosar20Factory.eINSTANCE.createLimit();
		Limit upLim = Autosar20Factory.eINSTANCE.createLimit();
		loLim.setIntervalType(IntervalTypeEnum.get(loIntervType));
		loLim.setText(loLimit);
		upLim.setIntervalType(IntervalTypeEnum.get(upIntervType));
		upLim.setText(upLimit);
		newType.setLowerLimit(loLim);
		newType.setUpperLimit(upLim);
		
		
		return newType;
	}

	/**
	 * Same metadata copy, then the bit count; a sz of 0 comes from size cells that could not be
	 * parsed.
	 */
	private OpaqueType createNewOpaqueType(String name, Integer sz, PrimitiveType oldType) {
		OpaqueType newType = Autosar20Factory.eINSTANCE.createOpaqueType();
		newType.setShortName(name);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		newType.setNumberOfBits(sz);
		
		return newType;
	}

	/**
	 * Builds a Real type exactly as createNewIntegerType builds an Integer one, both limits
	 * included.
	 */
	private RealType createNewRealType(String name, String loIntervType, String loLimit, String upIntervType, String upLimit,
			PrimitiveType oldType) {
		RealType newType = Autosar20Factory.eINSTANCE.createRealType();
		newType.setShortName(name);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		Limit loLim = Autosar20Factory.eINSTANCE.createLimit();
		Limit upLim = Autosar20Factory.eINSTANCE.createLimit();
		loLim.setIntervalType(IntervalTypeEnum.get(loIntervType));
		loLim.setText(loLimit);
		upLim.setIntervalType(IntervalTypeEnum.get(upIntervType));
		upLim.setText(upLimit);
		newType.setLowerLimit(loLim);
		newType.setUpperLimit(upLim);
		
		return newType;
	}

	/**
	 * Same metadata copy, then encoding and maximum character count, both set from the row even
	 * when blank or 0.
	 */
	private StringType createNewStringType(String name, String encoding, Integer sz,
			PrimitiveType oldType) {
		StringType newType = Autosar20Factory.eINSTANCE.createStringType();
		newType.setShortName(name);
		newType.setARPackage(myPackage);
		if (oldType != null) {
			newType.setAdminData(oldType.getAdminData());
			newType.setCategory(oldType.getCategory());
			newType.setDesc(oldType.getDesc());
			newType.setLongName(oldType.getLongName());
			newType.setTimestamp(oldType.getTimestamp());
			newType.setUuid(oldType.getUuid());
			newType.getExtensions().putAll(oldType.getExtensions());
		}
		
		newType.setEncoding(encoding);
		newType.setMaxNumberOfChars(sz);
		
		return newType;
	}

	/**
	 * Resets nLines before fillCsv counts the rows again, and writes the sheet through fillCsv into
	 * a temp file whose path is given to the view.
	 */
	private boolean createTempCsvFile() {
		// Reset here because fillCsv only increments nLines; running it twice without the reset
		// would double the count used by format and update.
		nLines = 0;
		File tempFile = null;
		try {
			// createTempFile makes a new file with this prefix and suffix in the default temp
			// directory.
			tempFile = File.createTempFile("datatypes", ".csv");
		} catch (IOException e) {
			System.out.println("Excel datatypes edition: impossible to create temp file.");
			return false;
		}
		filePath = tempFile.getAbsolutePath();
		OutputStream stream = TempFileUtil.fopenw(filePath);
		// A null stream means fillCsv never runs, so nLines stays 0 and oldDatatypes is not
		// written out.
		if (stream == null) { 
				System.out.println("Excel datatypes edition: impossible to open file for writing.");
				return false;
			} 
		else {
			// Writes from offset 0 into a file of its own, so the returned next line number is not
			// needed here.
			fillCsv(stream, 0);
			TempFileUtil.fclose(stream);
			return true;
		}
	}

	/**
	 * Writes the sheet as semicolon-separated text: a title row, a row of column titles, then one
	 * row per non-null type in list order, each field under its column title. Returns the line
	 * number after the block; 5 types with offsetLines 0 give 5 + 0 + 2 = 7.
	 */
	@Override
	public int fillCsv(OutputStream out, int offsetLines) {
		this.offsetLines = offsetLines;
		TempFileUtil.fwrite(out,"Data Types Edition"+";"+endOfLine);
		for (int i=firstColumnIndex; i<=lastColumnIndex; i++) {
			TempFileUtil.fwrite(out,columnTitle[i]+";");
		}
		TempFileUtil.fwrite(out,endOfLine);

		// Null entries write no row and are not counted.
		for (Datatype dataType : oldDatatypes) {
			if (dataType != null) {
				TempFileUtil.fwrite(out,dataType.getShortName()+";");
				if (dataType instanceof BooleanType) {
					TempFileUtil.fwrite(out,"Boolean" + ";");
					// Empty fields for encoding through size, since a Boolean row carries only
					// name and kind.
					TempFileUtil.fwrite(out,";;;;;;;;;;;");
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				} else if (dataType instanceof CharType) {
					TempFileUtil.fwrite(out,"Char" + ";");
					TempFileUtil.fwrite(out,((CharType)dataType).getEncoding());
					TempFileUtil.fwrite(out,";;;;;;;;;;");
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				} else if (dataType instanceof IntegerType) {
					// Integer rows leave C empty, put the lower limit's type and value in D and E
					// and the upper limit's in F and G, and leave H empty; a missing limit writes
					// its two cells empty, and a type with limits 0 and 255 shows 0 in E and 255
					// in G.
					TempFileUtil.fwrite(out,"Integer" + ";;"); // empty encoding field
					Limit lowLim = ((IntegerType)dataType).getLowerLimit();
					if (lowLim != null) {
						IntervalTypeEnum intervType = lowLim.getIntervalType();
						if (intervType != null) {
							TempFileUtil.fwrite(out,intervType.getLiteral());
						}
						TempFileUtil.fwrite(out,";");
						String value = lowLim.getText();
						if (value != null) {
							TempFileUtil.fwrite(out,value);
						}
						TempFileUtil.fwrite(out,";");
					} else {
						TempFileUtil.fwrite(out,";;");
					}
					Limit upLim = ((IntegerType)dataType).getUpperLimit();
					if (upLim != null) {
						IntervalTypeEnum intervType = upLim.getIntervalType();
						if (intervType != null) {
							TempFileUtil.fwrite(out,intervType.getLiteral());
						}
						TempFileUtil.fwrite(out,";");
						String value = upLim.getText();
						if (value != null) {
							TempFileUtil.fwrite(out,value);
						}
						// The second separator closes the empty size cell H.
						TempFileUtil.fwrite(out,";;");
					} else {
						TempFileUtil.fwrite(out,";;;");
					}
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				} else if (dataType instanceof OpaqueType) {
					TempFileUtil.fwrite(out,"Opaque" + ";");
					// Five separators close C and leave D to G empty, so the bit count lands in H,
					// where update reads sizeIndex.
					TempFileUtil.fwrite(out,";;;;;");
					Integer nBits = ((OpaqueType)dataType).getNumberOfBits();
					if (nBits != null) {
						TempFileUtil.fwrite(out,nBits.toString());
					}
					TempFileUtil.fwrite(out,";");
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				} else if (dataType instanceof RealType) {
					// Real rows use the same layout as Integer rows, limits in D to G.
					TempFileUtil.fwrite(out,"Real" + ";;");
					Limit lowLim = ((RealType)dataType).getLowerLimit();
					if (lowLim != null) {
						IntervalTypeEnum intervType = lowLim.getIntervalType();
						if (intervType != null) {
							TempFileUtil.fwrite(out,intervType.getLiteral());
						}
						TempFileUtil.fwrite(out,";");
						String value = lowLim.getText();
						if (value != null) {
							TempFileUtil.fwrite(out,value);
						}
						TempFileUtil.fwrite(out,";");
					} else {
						TempFileUtil.fwrite(out,";;");
					}
					Limit upLim = ((RealType)dataType).getUpperLimit();
					if (upLim != null) {
						IntervalTypeEnum intervType = upLim.getIntervalType();
						if (intervType != null) {
							TempFileUtil.fwrite(out,intervType.getLiteral());
						}
						TempFileUtil.fwrite(out,";");
						String value = upLim.getText();
						if (value != null) {
							TempFileUtil.fwrite(out,value);
						}
						TempFileUtil.fwrite(out,";;");
					} else {
						TempFileUtil.fwrite(out,";;;");
					}
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				} else if (dataType instanceof StringType) {
					TempFileUtil.fwrite(out,"String" + ";");
					String enc = ((StringType)dataType).getEncoding();
					if (enc != null) {
						TempFileUtil.fwrite(out,enc);
					}
					// Closes C and leaves D to G empty, so the maximum character count lands in H.
					TempFileUtil.fwrite(out,";;;;;");
					Integer sz = ((StringType)dataType).getMaxNumberOfChars();
					if (sz != null) {
						TempFileUtil.fwrite(out,sz.toString());
					}
					TempFileUtil.fwrite(out,";");
					TempFileUtil.fwrite(out,endOfLine);
					nLines++;
				}
			}
		}
		
		return nLines + offsetLines + nHeaderLines; //return the next line number
	}

}
