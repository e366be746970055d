/*
 * Lets a user edit the AUTOSAR primitive data types around the selected element in an Excel sheet
 * and writes the edits back into the model. run gathers the types into oldDatatypes and writes
 * them to a semicolon-separated temp file: two header rows, then one row per type. It then opens
 * that file in a blocking ExcelView. format styles the open sheet and adds list validation, sized
 * by the nLines count that the file writer leaves behind. update copies the sheet's data rows
 * through the clipboard and applies each row to the element at the same position in oldDatatypes,
 * or creates a new type in myPackage when the row lies past the list. Integer and Real rows also
 * carry a linear conversion, written out by writeCompuCoeffs and rebuilt by updateSwDataDefProps,
 * so the two must agree on the order of offset and resolution.
 */
package scripts.excel;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.datatype.computationmethod.Compu;
import autosar21.swcomponent.datatype.computationmethod.CompuContent;
import autosar21.swcomponent.datatype.computationmethod.CompuMethod;
import autosar21.swcomponent.datatype.computationmethod.CompuNominatorDenominator;
import autosar21.swcomponent.datatype.computationmethod.CompuRationalCoeffs;
import autosar21.swcomponent.datatype.computationmethod.CompuScale;
import autosar21.swcomponent.datatype.computationmethod.CompuScaleContents;
import autosar21.swcomponent.datatype.computationmethod.CompuScaleRationalFormula;
import autosar21.swcomponent.datatype.computationmethod.CompuScales;
import autosar21.swcomponent.datatype.datatypes.ARLimit;
import autosar21.swcomponent.datatype.datatypes.BooleanType;
import autosar21.swcomponent.datatype.datatypes.CharType;
import autosar21.swcomponent.datatype.datatypes.Datatype;
import autosar21.swcomponent.datatype.datatypes.IntegerType;
import autosar21.swcomponent.datatype.datatypes.OpaqueType;
import autosar21.swcomponent.datatype.datatypes.PrimitiveType;
import autosar21.swcomponent.datatype.datatypes.RealType;
import autosar21.swcomponent.datatype.datatypes.StringType;
import autosar21.swcomponent.datatype.localconstraints.IntervalTypeEnum;
import autosar21.swcomponent.datatype.localconstraints.Limit;
import autosar21.swcomponent.datatype.units.Unit;
import autosar21.swcomponent.measurementandcalibration.datadefproperties.SwDataDefProps;
import autosar21.util.Autosar21Factory;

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
 * ActionScript class to edit data types with Excel.
 */
public class ExcelDataTypesEditor21 implements IActionScript, IExcelEditor {

    /**
     * Primitive types found around the selection, in the order their rows are written to the CSV.
     * update pairs data row i of the sheet with element i and swaps in a replacement element when
     * a row changes its type kind, so this order must stay the same between writing the file and
     * reading the sheet.
     */
    private List<PrimitiveType> oldDatatypes;
    /**
     * Package that receives every type, compu method and unit this editor creates, and the scope
     * searched when resolving a unit by name. run sets it from the selection before anything is
     * written or read.
     */
    private ARPackage myPackage;
    /**
     * Absolute path of the temp CSV written by createTempCsvFile, which run hands to the
     * ExcelView.
     */
    private String filePath;
    /**
     * Count of data rows written to the CSV. format and update derive their sheet ranges from it,
     * so createTempCsvFile must run before either of them.
     */
    private int nLines = 0;

    /**
     * Constants
     */
    private final int nHeaderLines = 2;

    /**
     * Zero-based column positions shared by columnName, columnTitle and the tab-split fields of a
     * copied row, so 0 is sheet column A and 12 is column M. They must follow the order in which
     * createTempCsvFile writes the cells of each row.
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
    private final int unitIndex = 8;
    private final int resolutionIndex = 9;
    private final int offsetIndex = 10;
    private final int physicalMinIndex = 11;
    private final int physicalMaxIndex = 12;
    /**
     * Every sheet range runs from column A to this last column, M. Adding a column needs a new
     * index, a new letter, a new title and matching separators in the CSV writer.
     */
    private final int lastColumnIndex = physicalMaxIndex;

    /**
     * Sheet column letters indexed by the column constants, e.g. columnName[datatypeTypeIndex] is
     * "B" and columnName[lastColumnIndex] is "M".
     */
    private final String[] columnName = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M" };

    /**
     * Header texts written as the second CSV line, one per column in index order.
     */
    private final String[] columnTitle = { "DataType Name", "Type", "Encoding",
            "Lower limit type", "Datatype Min", "Upper limit type",
            "Datatype Max", "Size", "Unit", "Resolution", "Offset",
            "Physical Min", "Physical Max" };

    /**
     * Row separator for the CSV written here and for the clipboard text that update splits after
     * copying a sheet range.
     */
    private final String endOfLine = "\r\n";

    /*
     * (non-Javadoc)
     * 
     * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#isActivable(com
     * .calveria.ecl.pluglet.scripting.context.ActionScriptContext)
     */
    @Override public boolean isActivable(ActionScriptContext context) {
        // Only allow this script on an ARPackage or a primitive data type
        if (context != null
                && context.getSelection() != null
                && (context.getSelection() instanceof ARPackage || context
                        .getSelection() instanceof PrimitiveType))
            return true;

        // Reached for a null context, for a null selection and for any other kind of selected
        // element.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#initialize(com
     * .calveria.ecl.pluglet.scripting.context.ActionScriptContext)
     */
    @Override public void initialize(ActionScriptContext context) {
        // Only the category and label are set here; run does all the work when the script is
        // started.
        context.setCategory("Edition Utilities");
        context.setLabel("Edit Data Types with Excel");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#run(com.
     * calveria.ecl.pluglet.scripting.context.ActionScriptContext)
     */
    @Override public boolean run(ActionScriptContext context) {
        // Carries the result of writing the CSV. The Excel view below is opened whatever that
        // result is.
        boolean ret = false;
        EObject contextSelection = null;

        // The selection itself, not its package, is the context in which primitive types are
        // collected below.
        contextSelection = (EObject) context.getSelection();

        // With a package selected, new elements go into that package. With a single primitive type
        // selected, they go into that type's package.
        if (context.getSelection() instanceof ARPackage) {
            myPackage = (ARPackage) context.getSelection();
        } else if (context.getSelection() instanceof PrimitiveType) {
            // Use the package of the selected data type
            myPackage = ((PrimitiveType) context.getSelection()).getARPackage();
        }

        // The order of this list fixes the row order of the CSV, and with it the positional
        // matching that update performs later.
        oldDatatypes = EObjectUtil.getAllInstancesInContextOf(contextSelection,
                PrimitiveType.class, false);

        // Writing the CSV also resets and recounts nLines, which format and update rely on.
        ret = createTempCsvFile();

        // The view opens the CSV at filePath. Blocking is requested before open, and the view is
        // disposed right after open returns.
        ExcelView excelView = new ExcelView(this, filePath);
        excelView.setBlockOnOpen(true);

        excelView.open();
        excelView.dispose();

        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#release(com.
     * calveria.ecl.pluglet.scripting.context.ActionScriptContext)
     */
    @Override public void release(ActionScriptContext context) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see util.excel.IExcelEditor#format(util.excel.ExcelView)
     */
    @Override public void format(ExcelView excelView) {
        // Wraps the OLE client site of the view's embedded Excel so the active sheet can be driven
        // through ExcelOle.
        OleAutomation automation = new OleAutomation(excelView.getClientSite());

        // Create the Ole objects
        ExcelOle excelOle = new ExcelOle();
        ExcelOle.Excel x = excelOle.new Excel(automation);
        ExcelOle.Worksheet w = x.activeSheet();
        // Header block A1:M2, covering the title line and the column-title line, gets white bold
        // text on a black fill.
        ExcelOle.Range r = w.range(columnName[firstColumnIndex] + "1" + ":"
                + columnName[lastColumnIndex] + "2");

        r.fontColor(ExcelOle.Color.white);
        r.bold();
        r.color(ExcelOle.Color.black);

        // Whole columns A:M are auto-fitted once, so widths follow the data loaded from the CSV.
        r = w.range(columnName[firstColumnIndex] + ":"
                + columnName[lastColumnIndex]);
        r.columnsAutoFit();

        // These names must equal the strings update compares column B against. A value outside
        // them would match no branch and leave the row unapplied.
        String types = "Boolean;Char;Integer;Opaque;Real;String;";
        // Validation runs from the first data row to 100 rows past the last one, e.g. with nLines
        // 5 the range is B3:B107. This leaves room for new rows, which update reads back from the
        // same span.
        r = w.range(columnName[datatypeTypeIndex] + (nHeaderLines + 1) + ":"
                + columnName[datatypeTypeIndex]
                + (nHeaderLines + nLines + 100));
        r.validateList(types);

        // Encodings offered for column C; the last entry is a single space.
        String encodings = "US-ASCII;UTF-8;UTF-16;ISO-8859-1;ISO-8859-2;ISO-8859-3;ISO-8859-4;ISO-8859-5;ISO-8859-6;ISO-8859-7;ISO-8859-8;ISO-8859-9; ;";
        r = w.range(columnName[encodingIndex] + (nHeaderLines + 1) + ":"
                + columnName[encodingIndex]
                + (nHeaderLines + nLines + 100));
        r.validateList(encodings);

        // Limit types are the literals of IntervalTypeEnum, the same text the CSV writer emits and
        // update turns back into the enum with IntervalTypeEnum.get.
        String limitTypes = IntervalTypeEnum.CLOSED.getLiteral() + ";"
                + IntervalTypeEnum.OPEN.getLiteral() + ";"
                + IntervalTypeEnum.INFINITE.getLiteral() + ";";
        // Columns D and F, the lower and upper limit types, get the same list.
        r = w.range(columnName[lowLimitTypeIndex] + (nHeaderLines + 1) + ":"
                + columnName[lowLimitTypeIndex]
                + (nHeaderLines + nLines + 100));
        r.validateList(limitTypes);
        r = w.range(columnName[upLimitTypeIndex] + (nHeaderLines + 1) + ":"
                + columnName[upLimitTypeIndex]
                + (nHeaderLines + nLines + 100));
        r.validateList(limitTypes);

        // Rows alternate starting with lavender. i = 1 (sheet row 3) is lavender, i = 2 (row 4) is
        // ocre, and so on. Only the nLines existing rows are colored, not the spare rows below
        // them.
        int color = ExcelOle.Color.ocre;
        boolean even = false;
        for (int i = 1; i <= nLines; i++) {
            if (even)
                color = ExcelOle.Color.ocre;
            else
                color = ExcelOle.Color.lavender;
            even = !even;
            r = w.range(columnName[firstColumnIndex] + (nHeaderLines + i) + ":"
                    + columnName[lastColumnIndex] + (nHeaderLines + i));
            r.color(color);
        }
        // The Excel wrapper is disposed once styling is finished.
        x.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see util.excel.IExcelEditor#update(util.excel.ExcelView)
     */
    @Override public void update(ExcelView excelView) {
        // Any exception inside this block ends the whole pass. Rows already applied keep their
        // changes and later rows are not read.
        try {
            OleAutomation automation = new OleAutomation(
                    excelView.getClientSite());

            // Create the Ole objects
            ExcelOle excelOle = new ExcelOle();
            ExcelOle.Excel x = excelOle.new Excel(automation);
            ExcelOle.Worksheet w = x.activeSheet();

            // Same span as the validated area, e.g. nLines 5 gives A3:M107, so rows added below
            // the original data are read as well.
            String rs = columnName[firstColumnIndex] + (nHeaderLines + 1) + ":"
                    + columnName[lastColumnIndex]
                    + (nLines + nHeaderLines + 100);
            ExcelOle.Range range = w.range(rs);

            // Copying places the range on the system clipboard as tab-separated text with one
            // CRLF-terminated line per row; that text is then read back through SWT.
            range.copy();

            Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
            TextTransfer transfer = TextTransfer.getInstance();
            // getContents returns null when the clipboard holds no text. The split below then
            // throws, and the outer catch reports it.
            String fileContents = (String) cb.getContents(transfer);
            cb.dispose();

            // Dispose so Excel process will close at the end
            x.cutCopyMode();
            x.dispose();

            // Splitting without a limit drops trailing empty strings. A blank sheet row still
            // arrives as a line of tabs rather than as an empty line.
            String[] lines = fileContents.split(endOfLine);

            // lineIndex 0 is the first data row, sheet row 3, and pairs with the first element of
            // oldDatatypes.
            for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {

                // The -1 limit keeps trailing empty strings, so every row yields one field per
                // column and a blank cell reads as an empty field. For example
                // "B1\tBoolean\t\t\t" gives five fields.
                String[] fields = lines[lineIndex].split("\t", -1);

                // A blank sheet row, twelve tabs, gives thirteen empty fields. Its empty type name
                // matches no branch below, so it changes nothing.
                if ((fields.length > 1) || (fields.length > 0)) {

                    // Update or create datatype only if it is not empty
                    if (lineIndex < oldDatatypes.size()) {
                        // When the paired element already has the requested kind, it is edited in
                        // place. Otherwise a new element of that kind is built from the row, takes
                        // over the old element's descriptive attributes, and replaces it both in
                        // the model and in the list.
                        if ("Boolean".equals(fields[datatypeTypeIndex])) {
                            if (oldDatatypes.get(lineIndex) instanceof BooleanType)
                                oldDatatypes.get(lineIndex).setShortName(
                                        fields[datatypeNameIndex]);
                            else {
                                BooleanType newType = createNewBooleanType(
                                        fields[datatypeNameIndex],
                                        oldDatatypes.get(lineIndex));
                                // The old element is removed from its container only after
                                // createNewBooleanType has copied its attributes.
                                EcoreUtil.remove(oldDatatypes.get(lineIndex));
                                // Storing the replacement keeps the list position pointing at the
                                // element that is now in the model.
                                oldDatatypes.set(lineIndex, newType);
                            }
                        } else if ("Char".equals(fields[datatypeTypeIndex])) {
                            // Char needs a filled column C. Otherwise the row is reported with
                            // its sheet row number and left unchanged.
                            if (fields.length > encodingIndex && !"".equals(fields[encodingIndex])) {
                                // Same kind: name and encoding are overwritten in place.
                                if (oldDatatypes.get(lineIndex) instanceof CharType) {
                                    oldDatatypes.get(lineIndex).setShortName(
                                            fields[datatypeNameIndex]);
                                    ((CharType) oldDatatypes.get(lineIndex))
                                            .setEncoding(fields[encodingIndex]);
                                } else {
                                    // Kind change: the replacement gets its name and encoding from
                                    // the row and its descriptive attributes from the old element.
                                    CharType newType = createNewCharType(
                                            fields[datatypeNameIndex],
                                            fields[encodingIndex],
                                            oldDatatypes.get(lineIndex));
                                    EcoreUtil.remove(oldDatatypes
                                            .get(lineIndex));
                                    oldDatatypes.set(lineIndex, newType);
                                }
                            } else {
                                System.out
                                        .println("Missing information at line "
                                                + (nHeaderLines + lineIndex
                                                        + 1));
                            }
                        } else if ("Integer"
                                .equals(fields[datatypeTypeIndex])) {

                            // Integer needs every column up to G (the upper limit), which every
                            // row has, a blank cell being an empty field.
                            if (fields.length > datatypeMaxIndex) {
                                // An in-place update keeps the existing limit and conversion
                                // objects and overwrites only what the row fills in.
                                if (oldDatatypes.get(lineIndex) instanceof IntegerType) {
                                    oldDatatypes.get(lineIndex).setShortName(
                                            fields[datatypeNameIndex]);
                                    // The existing SwDataDefProps is reused. When the type has
                                    // none, a fresh one is created, but it is attached to the type
                                    // only when column M is filled.
                                    SwDataDefProps newDataDefProps = oldDatatypes
                                            .get(lineIndex)
                                            .getSwDataDefProps();
                                    if (newDataDefProps == null)
                                        newDataDefProps = Autosar21Factory.eINSTANCE
                                                .createSwDataDefProps();

                                    // Limit cell texts are stored exactly as typed, without
                                    // numeric parsing.
                                    String dataMin = fields[datatypeMinIndex];
                                    String dataMax = fields[datatypeMaxIndex];
                                    ARLimit loLim = ((IntegerType) oldDatatypes
                                            .get(lineIndex)).getLowerLimit();
                                    // An empty limit-type or limit cell leaves the current value
                                    // unchanged, so clearing a cell never clears the model value.
                                    // A type without the limit gets one when a cell is filled.
                                    if (loLim == null && !(fields[lowLimitTypeIndex] + dataMin).isEmpty())
                                        ((IntegerType) oldDatatypes.get(lineIndex))
                                                .setLowerLimit(loLim = Autosar21Factory.eINSTANCE.createARLimit());
                                    // The limit-type cell text is turned back into the enum
                                    // through its literal, the same text the CSV writer took from
                                    // the enum.
                                    if (!("".equals(fields[lowLimitTypeIndex])))
                                        loLim.setIntervalType(IntervalTypeEnum
                                                .get(fields[lowLimitTypeIndex]));
                                    // An empty limit cell keeps the old value. If that value is
                                    // itself empty, updateSwDataDefProps may later derive it from
                                    // the physical range.
                                    if (!("".equals(dataMin)))
                                        loLim.setValue(dataMin);
                                    // The upper limit follows the same rules as the lower one,
                                    // using columns F and G.
                                    ARLimit upLim = ((IntegerType) oldDatatypes
                                            .get(lineIndex)).getUpperLimit();
                                    if (upLim == null && !(fields[upLimitTypeIndex] + dataMax).isEmpty())
                                        ((IntegerType) oldDatatypes.get(lineIndex))
                                                .setUpperLimit(upLim = Autosar21Factory.eINSTANCE.createARLimit());
                                    if (!("".equals(fields[upLimitTypeIndex])))
                                        upLim.setIntervalType(IntervalTypeEnum
                                                .get(fields[upLimitTypeIndex]));
                                    if (!("".equals(dataMax)))
                                        upLim.setValue(dataMax);

                                    // Unit, resolution, offset and physical limits are applied
                                    // only when column M (Physical Max) is non-empty, so a row
                                    // with a unit but no Physical Max leaves the conversion
                                    // untouched.
                                    if (!"".equals(fields[physicalMaxIndex])) {
                                        // The type itself is passed along so that limit values
                                        // that are still empty can be derived from the physical
                                        // range and the coefficients.
                                        updateSwDataDefProps(
                                                newDataDefProps,
                                                fields[unitIndex],
                                                fields[resolutionIndex],
                                                fields[offsetIndex],
                                                fields[physicalMinIndex],
                                                fields[physicalMaxIndex],
                                                fields[datatypeNameIndex],
                                                oldDatatypes.get(lineIndex));
                                        ((IntegerType) oldDatatypes.get(lineIndex))
                                                .setSwDataDefProps(newDataDefProps);
                                    }

                                } else {
                                    IntegerType newType = createNewIntegerType(
                                            fields[datatypeNameIndex],
                                            fields[lowLimitTypeIndex],
                                            fields[datatypeMinIndex],
                                            fields[upLimitTypeIndex],
                                            fields[datatypeMaxIndex],
                                            oldDatatypes.get(lineIndex));
                                    // Removed only after its attributes were copied into the
                                    // replacement.
                                    EcoreUtil.remove(oldDatatypes
                                            .get(lineIndex));
                                    oldDatatypes.set(lineIndex, newType);
                                }
                            } else {
                                System.out
                                        .println("Missing information at line "
                                                + (nHeaderLines + lineIndex
                                                        + 1));
                            }
                        } else if ("Opaque".equals(fields[datatypeTypeIndex])) {
                            // Opaque needs column H (size) to be filled.
                            if (fields.length > sizeIndex && !"".equals(fields[sizeIndex])) {
                                // The size must be a plain integer. "8" gives 8, while "8.0" or
                                // "eight" fails to parse and falls back to 0 with a console
                                // message.
                                Integer sz = null;
                                try {
                                    sz = Integer.valueOf(fields[sizeIndex]);
                                } catch (Exception e) {
                                    System.out
                                            .println("Impossible to read size, check number format.");
                                    sz = 0;
                                }
                                if (sz == null)
                                    sz = 0;
                                // Same kind: the name and the bit count are overwritten in place.
                                if (oldDatatypes.get(lineIndex) instanceof OpaqueType) {
                                    oldDatatypes.get(lineIndex).setShortName(
                                            fields[datatypeNameIndex]);
                                    ((OpaqueType) oldDatatypes.get(lineIndex))
                                            .setNumberOfBits(sz);
                                } else {
                                    // Kind change: a new Opaque type with the parsed size replaces
                                    // the old element.
                                    OpaqueType newType = createNewOpaqueType(
                                            fields[datatypeNameIndex],
                                            sz,
                                            oldDatatypes.get(lineIndex));
                                    EcoreUtil.remove(oldDatatypes
                                            .get(lineIndex));
                                    oldDatatypes.set(lineIndex, newType);
                                }
                            } else {
                                System.out
                                        .println("Missing information at line "
                                                + (nHeaderLines + lineIndex
                                                        + 1));
                            }

                        } else if ("Real".equals(fields[datatypeTypeIndex])) {

                            // Real rows use the same checks and column handling as Integer rows,
                            // but with RealType and with derived limits left unrounded.
                            if (fields.length > datatypeMaxIndex) {
                                if (oldDatatypes.get(lineIndex) instanceof RealType) {
                                    oldDatatypes.get(lineIndex).setShortName(
                                            fields[datatypeNameIndex]);
                                    // Reused or freshly created properties. A fresh object is
                                    // attached to the type only when column M is filled.
                                    SwDataDefProps newDataDefProps = oldDatatypes
                                            .get(lineIndex)
                                            .getSwDataDefProps();
                                    if (newDataDefProps == null)
                                        newDataDefProps = Autosar21Factory.eINSTANCE
                                                .createSwDataDefProps();

                                    String dataMin = fields[datatypeMinIndex];
                                    String dataMax = fields[datatypeMaxIndex];
                                    ARLimit loLim = ((RealType) oldDatatypes
                                            .get(lineIndex)).getLowerLimit();
                                    // A missing lower limit is created only when column D or E
                                    // holds text.
                                    if (loLim == null && !(fields[lowLimitTypeIndex] + dataMin).isEmpty())
                                        ((RealType) oldDatatypes.get(lineIndex))
                                                .setLowerLimit(loLim = Autosar21Factory.eINSTANCE.createARLimit());
                                    if (!("".equals(fields[lowLimitTypeIndex])))
                                        loLim.setIntervalType(IntervalTypeEnum
                                                .get(fields[lowLimitTypeIndex]));
                                    if (!("".equals(dataMin)))
                                        loLim.setValue(dataMin);
                                    ARLimit upLim = ((RealType) oldDatatypes
                                            .get(lineIndex)).getUpperLimit();
                                    // A missing upper limit is created only when column F or G
                                    // holds text.
                                    if (upLim == null && !(fields[upLimitTypeIndex] + dataMax).isEmpty())
                                        ((RealType) oldDatatypes.get(lineIndex))
                                                .setUpperLimit(upLim = Autosar21Factory.eINSTANCE.createARLimit());
                                    if (!("".equals(fields[upLimitTypeIndex])))
                                        upLim.setIntervalType(IntervalTypeEnum
                                                .get(fields[upLimitTypeIndex]));
                                    if (!("".equals(dataMax)))
                                        upLim.setValue(dataMax);

                                    // The conversion columns are applied only when column M is
                                    // non-empty, as for Integer rows.
                                    if (!"".equals(fields[physicalMaxIndex])) {
                                        updateSwDataDefProps(
                                                newDataDefProps,
                                                fields[unitIndex],
                                                fields[resolutionIndex],
                                                fields[offsetIndex],
                                                fields[physicalMinIndex],
                                                fields[physicalMaxIndex],
                                                fields[datatypeNameIndex],
                                                oldDatatypes.get(lineIndex));
                                        ((RealType) oldDatatypes.get(lineIndex))
                                                .setSwDataDefProps(newDataDefProps);
                                    }

                                } else {
                                    // Kind change to Real: limits come from columns D to G only,
                                    // and the conversion columns are not read.
                                    RealType newType = createNewRealType(
                                            fields[datatypeNameIndex],
                                            fields[lowLimitTypeIndex],
                                            fields[datatypeMinIndex],
                                            fields[upLimitTypeIndex],
                                            fields[datatypeMaxIndex],
                                            oldDatatypes.get(lineIndex));
                                    EcoreUtil.remove(oldDatatypes
                                            .get(lineIndex));
                                    oldDatatypes.set(lineIndex, newType);
                                }
                            } else {
                                System.out
                                        .println("Missing information at line "
                                                + (nHeaderLines + lineIndex
                                                        + 1));
                            }

                        } else if ("String".equals(fields[datatypeTypeIndex])) {
                            // String needs a filled column H. The encoding in column C may be
                            // empty.
                            if (fields.length > sizeIndex && !"".equals(fields[sizeIndex])) {
                                // The size is parsed as in the Opaque case: unreadable text
                                // becomes 0.
                                Integer sz = null;
                                try {
                                    sz = Integer.valueOf(fields[sizeIndex]);
                                } catch (Exception e) {
                                    System.out
                                            .println("Impossible to read size, check number format.");
                                    sz = 0;
                                }
                                if (sz == null)
                                    sz = 0;
                                // Same kind: name, encoding and maximum character count are
                                // overwritten. An empty column C sets an empty encoding.
                                if (oldDatatypes.get(lineIndex) instanceof StringType) {
                                    oldDatatypes.get(lineIndex).setShortName(
                                            fields[datatypeNameIndex]);
                                    ((StringType) oldDatatypes.get(lineIndex))
                                            .setEncoding(fields[encodingIndex]);
                                    ((StringType) oldDatatypes.get(lineIndex))
                                            .setMaxNumberOfChars(sz);
                                } else {
                                    // Kind change: the replacement takes its encoding and size
                                    // from the row.
                                    StringType newType = createNewStringType(
                                            fields[datatypeNameIndex],
                                            fields[encodingIndex],
                                            sz,
                                            oldDatatypes.get(lineIndex));
                                    EcoreUtil.remove(oldDatatypes
                                            .get(lineIndex));
                                    oldDatatypes.set(lineIndex, newType);
                                }
                            } else {
                                System.out
                                        .println("Missing information at line "
                                                + (nHeaderLines + lineIndex
                                                        + 1));
                            }
                        }

                    }
                    // Create new data type
                    else {
                        // Rows past the end of oldDatatypes create new types in myPackage, and the
                        // new elements are not added to the list. Column B alone decides the kind,
                        // so a row with no recognized type name creates nothing.
                        if ("Boolean".equals(fields[datatypeTypeIndex]))
                            createNewBooleanType(fields[datatypeNameIndex],
                                    null);
                        else if ("Char".equals(fields[datatypeTypeIndex]))
                            createNewCharType(fields[datatypeNameIndex],
                                    fields[encodingIndex], null);
                        else if ("Integer".equals(fields[datatypeTypeIndex])) {
                            // Limits are set from the row as text, even when empty.
                            // updateSwDataDefProps can then fill an empty limit from the physical
                            // range, e.g. physical 0 to 25.5 with offset 0 and resolution 0.1
                            // gives limits 0 and 255.
                            IntegerType newType = createNewIntegerType(
                                    fields[datatypeNameIndex],
                                    fields[lowLimitTypeIndex],
                                    fields[datatypeMinIndex],
                                    fields[upLimitTypeIndex],
                                    fields[datatypeMaxIndex], null);
                            // New Integer and Real types always get their own SwDataDefProps,
                            // filled only when column M is non-empty.
                            SwDataDefProps newDataDefProps = Autosar21Factory.eINSTANCE
                                    .createSwDataDefProps();

                            if (!"".equals(fields[physicalMaxIndex])) {
                                updateSwDataDefProps(newDataDefProps,
                                        fields[unitIndex],
                                        fields[resolutionIndex],
                                        fields[offsetIndex],
                                        fields[physicalMinIndex],
                                        fields[physicalMaxIndex],
                                        fields[datatypeNameIndex], newType);
                            }
                            // The properties object is attached even when column M is empty,
                            // leaving it without unit or conversion.
                            newType.setSwDataDefProps(newDataDefProps);
                        } else if ("Opaque".equals(fields[datatypeTypeIndex])) {
                            Integer sz = 0;
                            try {
                                sz = Integer.parseInt(fields[sizeIndex]);
                            } catch (Exception e) {
                                System.out
                                        .println("Error in size at line "
                                                + (nHeaderLines + lineIndex + 1)
                                                + ". Check number format.");

                            }
                            // Created with the parsed size, or 0 when parsing failed.
                            createNewOpaqueType(fields[datatypeNameIndex], sz,
                                    null);
                        } else if ("Real".equals(fields[datatypeTypeIndex])) {
                            // New Real rows follow the Integer case, except that derived limits
                            // are not rounded.
                            RealType newType = createNewRealType(
                                    fields[datatypeNameIndex],
                                    fields[lowLimitTypeIndex],
                                    fields[datatypeMinIndex],
                                    fields[upLimitTypeIndex],
                                    fields[datatypeMaxIndex], null);
                            SwDataDefProps newDataDefProps = Autosar21Factory.eINSTANCE
                                    .createSwDataDefProps();

                            if (!"".equals(fields[physicalMaxIndex])) {
                                updateSwDataDefProps(newDataDefProps,
                                        fields[unitIndex],
                                        fields[resolutionIndex],
                                        fields[offsetIndex],
                                        fields[physicalMinIndex],
                                        fields[physicalMaxIndex],
                                        fields[datatypeNameIndex], newType);
                            }
                            newType.setSwDataDefProps(newDataDefProps);
                        } else if ("String".equals(fields[datatypeTypeIndex])) {
                            // Size handling is the same as for a new Opaque row.
                            Integer sz = 0;
                            try {
                                sz = Integer.parseInt(fields[sizeIndex]);
                            } catch (Exception e) {
                                System.out
                                        .println("Error in size at line "
                                                + (nHeaderLines + lineIndex + 1)
                                                + ". Check number format.");

                            }
                            // The encoding is taken as typed, so an empty cell gives an empty
                            // encoding.
                            createNewStringType(fields[datatypeNameIndex],
                                    fields[encodingIndex], sz, null);
                        }
                    }
                }
                else {
                    System.out.println("Missing information at line "
                            + (nHeaderLines + lineIndex + 1));
                }
            }
        } catch (Exception e) {
            // A failure is reported only by a console message and a stack trace. Changes already
            // made to the model are not rolled back.
            System.out
                    .println("An exception occurred during the update process!");
            e.printStackTrace();
        }
    }

    /**
     * Update Sw Data Def Props info from Excel file
     */
    private void updateSwDataDefProps(SwDataDefProps dataDefProps,
            String unit, String resolution, String offset, String physicalMin,
            String physicalMax, String typeName, Datatype type) {

        // Without a properties object there is nothing to fill, and no unit is resolved either.
        if (dataDefProps == null)
            return;

        // Each value stays null until it is parsed, and parsing stops at the first failure. An
        // empty offset therefore leaves dOffset, dMin and dMax null while dResolution may already
        // hold a number.
        Double dResolution = null, dOffset = null, dMin = null, dMax = null;
        Unit theUnit = null;
        try {
            dResolution = Double.parseDouble(resolution);
            dOffset = Double.parseDouble(offset);
            dMin = Double.parseDouble(physicalMin);
            dMax = Double.parseDouble(physicalMax);
        } catch (Exception e) {
            System.out
                    .println("error while reading resolution, offset, physical min or max. Check number format.");
        }

        // The unit is resolved, and possibly created in myPackage, even when the numbers fail to
        // parse.
        if (!("".equals(unit)))
            theUnit = getUnitFromName(unit);

        // A conversion is built only when all four numbers parsed.
        if (dResolution != null && dOffset != null && dMin != null
                && dMax != null) {
            // A new compu method is created on each call and becomes the one referenced by
            // dataDefProps.
            CompuMethod compuMethod = Autosar21Factory.eINSTANCE
                    .createCompuMethod();
            compuMethod.setARPackage(myPackage);
            compuMethod.setCategory("LINEAR");
            // Named after the type, e.g. "cmSpeed" for a type named Speed.
            compuMethod.setShortName("cm" + typeName);
            dataDefProps.setCompuMethod(compuMethod);

            Compu compu = Autosar21Factory.eINSTANCE.createCompu();
            // Only the physical-to-internal direction is filled, which is the direction
            // writeCompuCoeffs reads first.
            compuMethod.setCompuPhysToInternal(compu);

            CompuScales compuContent = Autosar21Factory.eINSTANCE
                    .createCompuScales();
            CompuScale compuScale = Autosar21Factory.eINSTANCE
                    .createCompuScale();

            compuScale.setShortLabel("scale");
            // Both physical limits keep the exact cell text rather than the parsed double, and
            // both are closed intervals.
            Limit loLim = Autosar21Factory.eINSTANCE.createLimit();
            loLim.setText(physicalMin);
            loLim.setIntervalType(IntervalTypeEnum.CLOSED);
            compuScale.setLowerLimit(loLim);

            Limit upLim = Autosar21Factory.eINSTANCE.createLimit();
            upLim.setText(physicalMax);
            upLim.setIntervalType(IntervalTypeEnum.CLOSED);
            compuScale.setUpperLimit(upLim);

            // The scale is linked to its CompuScales container, and that container becomes the
            // content of the compu.
            compuScale.setCompuScales(compuContent);
            compu.setCompuContentType(compuContent);

            CompuScaleRationalFormula formula = Autosar21Factory.eINSTANCE
                    .createCompuScaleRationalFormula();

            CompuRationalCoeffs coeffs = Autosar21Factory.eINSTANCE
                    .createCompuRationalCoeffs();
            CompuNominatorDenominator num = Autosar21Factory.eINSTANCE
                    .createCompuNominatorDenominator();
            CompuNominatorDenominator den = Autosar21Factory.eINSTANCE
                    .createCompuNominatorDenominator();

            // Numerator values are ordered offset, then resolution, over a denominator of 1.
            // writeCompuCoeffs reads index 0 as the offset and index 1 as the resolution. For
            // example, offset 0 and resolution 0.1 are stored as ["0", "0.1"] over ["1"].
            num.getVs().add(offset);
            num.getVs().add(resolution);
            den.getVs().add("1");

            coeffs.setCompuNumerator(num);
            coeffs.setCompuDenominator(den);

            formula.setCompuRationalCoeffs(coeffs);
            formula.setCompuScale(compuScale);

            // With a compu method present, the unit is stored on the method and not on
            // dataDefProps.
            compuMethod.setUnit(theUnit);

            // Update underlying data type from Compu Scales...
            if (type instanceof IntegerType) {
                // Worked example: physical min 0 and max 25.5, offset 0, resolution 0.1 give
                // round(0 / 0.1) = 0 and round(25.5 / 0.1) = 255. Rounding to the nearest whole
                // number absorbs any floating error in the division.
                IntegerType intType = (IntegerType) type;

                // Only fill if not other value available; a type without the limit keeps none.
                if (intType.getLowerLimit() != null
                        && "".equals(intType.getLowerLimit().getValue())) {
                    // lowLim = (physicalMin + offset) / resolution
                    Long value = Math.round((dMin + dOffset) / dResolution);
                    ((IntegerType) type).getLowerLimit().setValue(
                            value.toString());
                }

                // The upper limit is derived the same way from the physical max, again only when
                // the limit exists and its value is empty.
                if (intType.getUpperLimit() != null
                        && "".equals(intType.getUpperLimit().getValue())) {
                    // upLim = (physicalMax + offset) / resolution
                    Long value = Math.round((dMax + dOffset) / dResolution);
                    ((IntegerType) type).getUpperLimit().setValue(
                            value.toString());
                }
            }

            // Real limits keep the unrounded quotient as Double.toString text, e.g. physical max
            // 10, offset 2 and resolution 4 give (10 + 2) / 4 = 3.0, stored as "3.0".
            if (type instanceof RealType) {
                RealType realType = (RealType) type;

                // Only fill if not other value available
                if (realType.getLowerLimit() != null
                        && "".equals(realType.getLowerLimit().getValue())) {
                    // lowLim = (physicalMin + offset) / resolution
                    Double value = (dMin + dOffset) / dResolution;
                    ((RealType) type).getLowerLimit().setValue(
                            value.toString());
                }

                if (realType.getUpperLimit() != null
                        && "".equals(realType.getUpperLimit().getValue())) {
                    // upLim = (physicalMax + offset) / resolution
                    Double value = (dMax + dOffset) / dResolution;
                    ((RealType) type).getUpperLimit().setValue(
                            value.toString());
                }
            }
        }
        // When no compu method exists, neither new nor already present, the resolved unit is
        // stored directly on the properties. An empty unit cell stores null there.
        if (dataDefProps != null) {
            if (dataDefProps.getCompuMethod() == null) {
                dataDefProps.setUnit(theUnit);
            }
        }
    }

    /**
     * Returns the unit with the given name, creating it in the package if it
     * does not exist yet.
     */
    private Unit getUnitFromName(String unitName) {
        // A null or empty name yields no unit instead of creating one.
        if (unitName == null || unitName.equals("")) {
            return null;
        }
        // Units are searched among all instances under myPackage, and the first one whose short
        // name equals the text is reused.
        List<Unit> units = EObjectUtil.getAllInstancesOf(myPackage, Unit.class);
        for (Unit unit : units) {
            if (unitName.equals(unit.getShortName()))
                return unit;
        }

        // When no unit matches, a new unit with that short name is placed in myPackage.
        Unit unit = Autosar21Factory.eINSTANCE.createUnit();
        unit.setShortName(unitName);
        unit.setARPackage(myPackage);
        return unit;
    }

    /**
     * Builds a Boolean type in myPackage. When an old type is given, it carries over admin data,
     * category, description, long name, timestamp, UUID and extensions, so the replacement keeps
     * the old element's identity and metadata. oldType is null when the row is new.
     */
    private BooleanType createNewBooleanType(String name,
            PrimitiveType oldType) {
        BooleanType newType = Autosar21Factory.eINSTANCE.createBooleanType();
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
     * Char counterpart: name and encoding come from the row, and descriptive attributes come from
     * oldType when one is given.
     */
    private CharType createNewCharType(String name, String encoding,
            PrimitiveType oldType) {
        CharType newType = Autosar21Factory.eINSTANCE.createCharType();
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
     * Always creates both limits, even from empty cells. The new type therefore has lower and
     * upper ARLimit objects whose values may be empty strings, which updateSwDataDefProps can fill
     * later.
     */
    private IntegerType createNewIntegerType(String name,
            String loIntervType, String loLimit, String upIntervType,
            String upLimit, PrimitiveType oldType) {
        IntegerType newType = Autosar21Factory.eINSTANCE.createIntegerType();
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

        ARLimit loLim = Autosar21Factory.eINSTANCE.createARLimit();
        ARLimit upLim = Autosar21Factory.eINSTANCE.createARLimit();
        // Limit-type text is converted through IntervalTypeEnum.get using its literal.
        loLim.setIntervalType(IntervalTypeEnum.get(loIntervType));
        loLim.setValue(loLimit);
        upLim.setIntervalType(IntervalTypeEnum.get(upIntervType));
        upLim.setValue(upLimit);
        newType.setLowerLimit(loLim);
        newType.setUpperLimit(upLim);
        return newType;
    }

    /**
     * Opaque counterpart; the size becomes the number of bits.
     */
    private OpaqueType createNewOpaqueType(String name, Integer sz,
            PrimitiveType oldType) {
        OpaqueType newType = Autosar21Factory.eINSTANCE.createOpaqueType();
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
     * Real counterpart of createNewIntegerType, with the same always-present limits.
     */
    private RealType createNewRealType(String name, String loIntervType,
            String loLimit, String upIntervType, String upLimit,
            PrimitiveType oldType) {
        RealType newType = Autosar21Factory.eINSTANCE.createRealType();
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

        ARLimit loLim = Autosar21Factory.eINSTANCE.createARLimit();
        ARLimit upLim = Autosar21Factory.eINSTANCE.createARLimit();
        loLim.setIntervalType(IntervalTypeEnum.get(loIntervType));
        loLim.setValue(loLimit);
        upLim.setIntervalType(IntervalTypeEnum.get(upIntervType));
        upLim.setValue(upLimit);
        newType.setLowerLimit(loLim);
        newType.setUpperLimit(upLim);

        return newType;
    }

    /**
     * String counterpart: encoding and maximum character count are set after the copied
     * attributes.
     */
    private StringType createNewStringType(String name, String encoding,
            Integer sz, PrimitiveType oldType) {
        StringType newType = Autosar21Factory.eINSTANCE.createStringType();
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
     * Create a temporary CSV file to fill it with the selected data types.
     * The created temporary file is then open in Excel using the class
     * ExcelView.
     * 
     * @return true if the temporary file has been successfully created, false
     *         otherwise.
     * 
     */
    private boolean createTempCsvFile() {

        // Reset so that a repeated run counts only the rows written now.
        nLines = 0;
        File f = null;
        try {
            // A new file with prefix datatypes and suffix .csv in the default temporary directory.
            f = File.createTempFile("datatypes", ".csv");
        } catch (IOException e) {
            System.out
                    .println("Excel datatypes edition: impossible to create temp file.");
            return false;
        }
        filePath = f.getAbsolutePath();
        // fopenw returns null when the file cannot be opened, which aborts with false.
        OutputStream file = TempFileUtil.fopenw(filePath);
        if (file == null) {
            System.out
                    .println("Excel datatypes edition: impossible to open file for writing.");
            return false;
        }

        // Write global attributes

        TempFileUtil.fwrite(file, "Data Types Edition;" + endOfLine);

        // Write titles
        for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
            TempFileUtil.fwrite(file, columnTitle[i] + ";");
        // The title line and this column-title line are the nHeaderLines rows that format styles
        // and update skips. Each title ends with a separator, including the last one.
        TempFileUtil.fwrite(file, endOfLine);

        // Write all data types
        for (Datatype dataType : oldDatatypes) {

            // Null entries write nothing and are not counted.
            if (dataType != null) {
                // DataType Name
                TempFileUtil.fwrite(file, dataType.getShortName() + ";");
                // Write Type
                if (dataType instanceof BooleanType) {
                    // Boolean rows leave columns C to M empty.
                    TempFileUtil.fwrite(file, "Boolean;");
                    // Write other attributes !!! Attention must not forget
                    // to write the number of separators corresponding to the
                    // number of spare columns in your excel sheet !!!
                    TempFileUtil.fwrite(file, ";;;;;;;;;;;");
                    TempFileUtil.fwrite(file, endOfLine); // Write a new line
                    // Each complete row adds one to nLines, the count that format and update size
                    // their ranges from.
                    nLines++;
                } else if (dataType instanceof CharType) {
                    // Char rows put the encoding in column C and leave the rest empty.
                    TempFileUtil.fwrite(file, "Char;");
                    TempFileUtil.fwrite(file, ((CharType) dataType)
                            .getEncoding());
                    // Write other attributes !!! Attention must not forget
                    // to write the number of separators corresponding to the
                    // number of spare columns in your excel sheet !!!
                    TempFileUtil.fwrite(file, ";;;;;;;;;;");
                    TempFileUtil.fwrite(file, endOfLine); // Write a new line
                    nLines++;
                } else if (dataType instanceof IntegerType) {
                    // Column C stays empty for Integer rows; the limits fill columns D to G.
                    TempFileUtil.fwrite(file, "Integer;;"); // Empty encoding

                    // Write low limit type, limit, up limit type and value
                    ARLimit lowLim = ((IntegerType) dataType).getLowerLimit();
                    // A missing limit still writes two separators so that later columns keep their
                    // places.
                    if (lowLim != null) {
                        IntervalTypeEnum intervType = lowLim.getIntervalType();
                        if (intervType != null)
                            TempFileUtil.fwrite(file, intervType.getLiteral());
                        TempFileUtil.fwrite(file, ";");
                        String value = lowLim.getValue();
                        if (value != null)
                            TempFileUtil.fwrite(file, value);
                        TempFileUtil.fwrite(file, ";");
                    } else
                        TempFileUtil.fwrite(file, ";;");

                    ARLimit upLim = ((IntegerType) dataType).getUpperLimit();
                    if (upLim != null) {
                        IntervalTypeEnum intervType = upLim.getIntervalType();
                        if (intervType != null)
                            TempFileUtil.fwrite(file, intervType.getLiteral());
                        TempFileUtil.fwrite(file, ";");
                        String value = upLim.getValue();
                        if (value != null)
                            TempFileUtil.fwrite(file, value);
                        TempFileUtil.fwrite(file, ";;"); // include Size
                    } else
                        TempFileUtil.fwrite(file, ";;;"); // include Size

                    SwDataDefProps swDataDefProp = ((IntegerType) dataType)
                            .getSwDataDefProps();

                    writeCompuCoeffs(file, swDataDefProp);

                    // Write a new line
                    TempFileUtil.fwrite(file, endOfLine);
                    nLines++;
                } else if (dataType instanceof OpaqueType) {
                    // Opaque rows leave columns C to G empty and put the bit count in column H.
                    TempFileUtil.fwrite(file, "Opaque;");
                    // No encoding or limits when handling Opaque
                    TempFileUtil.fwrite(file, ";;;;;");
                    Integer nBits = ((OpaqueType) dataType).getNumberOfBits();
                    // A null bit count leaves column H empty.
                    if (nBits != null)
                        TempFileUtil.fwrite(file, nBits.toString());
                    // Write other attributes !!! Attention must not forget
                    // to write the number of separators corresponding to the
                    // number of spare columns in your excel sheet !!!
                    TempFileUtil.fwrite(file, ";;;;;;");
                    TempFileUtil.fwrite(file, endOfLine); // Write a new line
                    nLines++;
                } else if (dataType instanceof RealType) {
                    // Real rows use the same layout as Integer rows.
                    TempFileUtil.fwrite(file, "Real;;"); // Empty encoding

                    // Write low limit type, limit, up limit type and value
                    ARLimit lowLim = ((RealType) dataType).getLowerLimit();
                    if (lowLim != null) {
                        IntervalTypeEnum intervType = lowLim.getIntervalType();
                        if (intervType != null)
                            TempFileUtil.fwrite(file, intervType.getLiteral());
                        TempFileUtil.fwrite(file, ";");
                        String value = lowLim.getValue();
                        if (value != null)
                            TempFileUtil.fwrite(file, value);
                        TempFileUtil.fwrite(file, ";");
                    } else
                        TempFileUtil.fwrite(file, ";;");

                    ARLimit upLim = ((RealType) dataType).getUpperLimit();
                    if (upLim != null) {
                        IntervalTypeEnum intervType = upLim.getIntervalType();
                        if (intervType != null)
                            TempFileUtil.fwrite(file, intervType.getLiteral());
                        TempFileUtil.fwrite(file, ";");
                        String value = upLim.getValue();
                        if (value != null)
                            TempFileUtil.fwrite(file, value);
                        TempFileUtil.fwrite(file, ";;"); // include Size
                    } else
                        TempFileUtil.fwrite(file, ";;;"); // include Size

                    SwDataDefProps swDataDefProp = ((RealType) dataType)
                            .getSwDataDefProps();

                    writeCompuCoeffs(file, swDataDefProp);

                    // Write a new line
                    TempFileUtil.fwrite(file, endOfLine);
                    nLines++;
                } else if (dataType instanceof StringType) {
                    // String rows put the encoding in column C, leave D to G empty and put the
                    // maximum character count in H.
                    TempFileUtil.fwrite(file, "String;");
                    String enc = ((StringType) dataType).getEncoding();
                    if (enc != null)
                        TempFileUtil.fwrite(file, enc);
                    // No limits when handling String
                    TempFileUtil.fwrite(file, ";;;;;");
                    Integer sz = ((StringType) dataType).getMaxNumberOfChars();
                    // A null character count leaves column H empty.
                    if (sz != null)
                        TempFileUtil.fwrite(file, sz.toString());
                    // Write other attributes !!! Attention must not forget
                    // to write the number of separators corresponding to the
                    // number of spare columns in your excel sheet !!!
                    TempFileUtil.fwrite(file, ";;;;;;");
                    TempFileUtil.fwrite(file, endOfLine); // Write a new line
                    nLines++;
                }
            }
        }
        // The stream is closed before returning, so the whole content is written out before run
        // opens the view.
        TempFileUtil.fclose(file);
        return true;
    }

    private void writeCompuCoeffs(OutputStream file,
            SwDataDefProps swDataDefProp) {
        // Set once a rational formula yields both coefficients; it is not reset between scales.
        boolean coeffsFound;
        // Write unit and/or compu method
        if (swDataDefProp != null) {
            // A unit on the properties takes precedence; the compu method's unit is written only
            // when the properties have none.
            Unit unit = swDataDefProp.getUnit();
            if (unit != null) {
                TempFileUtil.fwrite(file, unit.getShortName());
            } else {
                CompuMethod compuMethod = swDataDefProp.getCompuMethod();
                if (compuMethod != null) {
                    Unit cmUnit = compuMethod.getUnit();
                    if (cmUnit != null) {
                        TempFileUtil.fwrite(file, cmUnit.getShortName());
                    }
                }
            }
        }

        // Write separator
        TempFileUtil.fwrite(file, ";");

        // Write resolution, offset, physical min, max
        coeffsFound = false;
        if (swDataDefProp != null) {

            CompuMethod compuMethod = swDataDefProp.getCompuMethod();
            // Coefficients are written only for a compu method of category LINEAR, the category
            // that updateSwDataDefProps sets.
            if (compuMethod != null
                    && "LINEAR".equals(compuMethod.getCategory())) {
                // Retrieve resolution and offset from CompuScales
                Compu compuI2P = compuMethod.getCompuInternalToPhys();
                Compu compuP2I = compuMethod.getCompuPhysToInternal();

                // Physical-to-internal is read first. Internal-to-physical is consulted only when
                // that direction is absent, not when it merely holds content other than
                // CompuScales.
                if (compuP2I != null) {
                    // Write compu coeffs
                    CompuContent compuContent = compuP2I.getCompuContentType();
                    if (compuContent instanceof CompuScales) {

                        // Each scale appends four columns, so a single scale ends exactly at
                        // column M.
                        List<CompuScale> compuScales = ((CompuScales) compuContent)
                                .getCompuScales();

                        // Write coefficients and limits of each compu scale
                        for (CompuScale compuScale : compuScales) {

                            CompuScaleContents csContents = compuScale
                                    .getCompuScaleContentsType();
                            if (csContents instanceof CompuScaleRationalFormula) {
                                CompuRationalCoeffs coeffs = ((CompuScaleRationalFormula) csContents)
                                        .getCompuRationalCoeffs();
                                if (coeffs != null) {
                                    CompuNominatorDenominator numerator = coeffs
                                            .getCompuNumerator();
                                    CompuNominatorDenominator denominator = coeffs
                                            .getCompuDenominator();
                                    // Only the offset-plus-resolution shape is read: exactly two
                                    // numerator values and one denominator value.
                                    if (numerator.getVs().size() == 2
                                            && denominator.getVs().size() == 1) {
                                        // Non-numeric coefficient text throws
                                        // NumberFormatException, which is not caught here and
                                        // propagates out of createTempCsvFile.
                                        Double n0 = Double
                                                .parseDouble(numerator.getVs()
                                                        .get(0));
                                        Double n1 = Double
                                                .parseDouble(numerator.getVs()
                                                        .get(1));
                                        Double d0 = Double
                                                .parseDouble(denominator.getVs()
                                                        .get(0));

                                        // Re-compute the factors for the
                                        // physical
                                        // ==> Internal conversion
                                        Double resolution = n1 / d0;
                                        // Worked example: numerator ["10", "0.5"] over ["2"] gives
                                        // resolution 0.25 and offset 5.0. This matches
                                        // updateSwDataDefProps, which stores the offset first and
                                        // the resolution second.
                                        Double offset = n0 / d0;

                                        // Write resolution and offset
                                        TempFileUtil.fwrite(file,
                                                resolution.toString() + ";"
                                                        + offset.toString()
                                                        + ";");
                                        coeffsFound = true;
                                    }
                                }
                            }
                            // When no coefficients were found, two empty cells keep the physical
                            // limits in columns L and M.
                            if (!coeffsFound)
                                TempFileUtil.fwrite(file, ";;");

                            Limit loLim = compuScale.getLowerLimit();
                            Limit upLim = compuScale.getUpperLimit();

                            // Limits are written as their stored text, the same text
                            // updateSwDataDefProps copies from the cells.
                            if (loLim != null) {
                                TempFileUtil.fwrite(file, loLim.getText());
                            }
                            TempFileUtil.fwrite(file, ";");
                            if (upLim != null) {
                                TempFileUtil.fwrite(file, upLim.getText());
                            }
                            TempFileUtil.fwrite(file, ";");
                        }
                        // Returning here skips the internal-to-physical branch.
                        return;
                    }
                } else if (compuI2P != null) {
                    // Write compu coeffs
                    CompuContent compuContent = compuI2P.getCompuContentType();
                    // Same reading as above, applied to the internal-to-physical direction.
                    if (compuContent instanceof CompuScales) {

                        List<CompuScale> compuScales = ((CompuScales) compuContent)
                                .getCompuScales();

                        // Write coefficients and limits of each compu scale
                        for (CompuScale compuScale : compuScales) {

                            CompuScaleContents csContents = compuScale
                                    .getCompuScaleContentsType();
                            if (csContents instanceof CompuScaleRationalFormula) {
                                CompuRationalCoeffs coeffs = ((CompuScaleRationalFormula) csContents)
                                        .getCompuRationalCoeffs();
                                if (coeffs != null) {
                                    CompuNominatorDenominator numerator = coeffs
                                            .getCompuNumerator();
                                    CompuNominatorDenominator denominator = coeffs
                                            .getCompuDenominator();
                                    if (numerator.getVs().size() == 2
                                            && denominator.getVs().size() == 1) {
                                        Double n0 = Double
                                                .parseDouble(numerator.getVs()
                                                        .get(0));
                                        Double n1 = Double
                                                .parseDouble(numerator.getVs()
                                                        .get(1));
                                        Double d0 = Double
                                                .parseDouble(denominator.getVs()
                                                        .get(0));

                                        // Re-compute the factors for the
                                        // physical
                                        // ==> Internal conversion
                                        Double resolution = n1 / d0;
                                        Double offset = n0 / d0;

                                        // Write resolution and offset
                                        TempFileUtil.fwrite(file,
                                                resolution.toString() + ";"
                                                        + offset.toString()
                                                        + ";");
                                        coeffsFound = true;
                                    }
                                }
                            }
                            if (!coeffsFound)
                                TempFileUtil.fwrite(file, ";;");

                            Limit loLim = compuScale.getLowerLimit();
                            Limit upLim = compuScale.getUpperLimit();

                            if (loLim != null) {
                                TempFileUtil.fwrite(file, loLim.getText());
                            }
                            TempFileUtil.fwrite(file, ";");
                            if (upLim != null) {
                                TempFileUtil.fwrite(file, upLim.getText());
                            }
                            TempFileUtil.fwrite(file, ";");
                        }
                        return;
                    }
                }
            }

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see util.excel.IExcelEditor#fillCsv(java.io.OutputStream, int)
     */
    @Override public int fillCsv(OutputStream file, int offsetLines) {
        // Writes nothing to the given stream and reports zero lines; the CSV for this editor comes
        // from createTempCsvFile.
        return 0;
    }

}
