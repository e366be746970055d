/*
 * Lets a user edit all atomic components of a project in Excel and writes the edits back to the
 * model. run writes a temporary CSV through fillCsv, which also records the section's row offset
 * and data row count, then opens it in a blocking ExcelView. format styles that section and adds
 * drop-down validation lists, and update reads the edited cells back through the clipboard. Each
 * component occupies one block of rows: a master row with name, category, type and package, then
 * one row per port with its name in the required or provided column and its interface. update
 * matches blocks to components by position in the cached component list, so that list must stay in
 * the order fillCsv wrote it.
 */
package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.components.PortPrototype;
import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.portinterface.PortInterface;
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
import org.eclipse.emf.common.util.EList;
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

public class ExcelAtomicComponentsEditor30 implements IExcelEditor {

	private IProject project;
	/**
	 * Filled on first use by getAtomicSoftwareComponentTypes. Block n of the sheet maps to entry
	 * n. update replaces an entry when a component is recreated with another type.
	 */
	private List<AtomicSoftwareComponentType> componentTypes = null;
	/**
	 * Keyed by fully qualified name and built lazily. The keys feed the package drop-down list.
	 */
	private Map<String,ARPackage> packages = null;
	private Map<String,PortInterface> interfaces = null;
	
	private String filePath;
	/**
	 * Row offset of this section when it shares a sheet with other sections; set by fillCsv and
	 * used for every range address.
	 */
	private int offsetLines = 0;
	/**
	 * Data rows written by fillCsv: one per component plus one per port. It is reset in
	 * createTempCsvFile because fillCsv only increments it.
	 */
	private int nLines = 0;
	private final int nHeaderLines = 2;
	
	private final int firstColumnIndex = 0;

	// Master columns description
	private final int nameIndex = 0;
	private final int categoryType = 1;
	private final int autosarType = 2;
	private final int arpackageIndex = 3;
	/**
	 * Master columns run from A to D. lastMasterColumnIndex also sets the minimum field count
	 * update needs to accept a master row.
	 */
	private final int lastMasterColumnIndex = 3;
	
	// Slave columns description
	private final int rPortIndex = 4;
	private final int pPortIndex = 5;
	private final int ifIndex = 6;
	private final int lastColumnIndex = 6;
	
	/**
	 * Maps column indices to Excel letters, so it needs lastColumnIndex + 1 entries.
	 */
	private final String[] columnName = {"A","B","C","D","E","F","G"};
	private final String[] sectionTitle = {"Atomic Components Edition","","","","","",""};
	private final String[] columnTitle = {"Short Name","Category","Autosar Type","ARPackage","Required Ports", 
			"Provided ports", "Interface"};
	
	/**
	 * Used both to write CSV rows and to split the clipboard text in update.
	 */
	private final String endOfLine = "\r\n";
	
	public ExcelAtomicComponentsEditor30(IProject prj) {
		project = prj;
	}
	
	public boolean run() {
		boolean ret = false;
		ret = createTempCsvFile();
		ExcelView excelView = new ExcelView(this, filePath);
		// With blocking on, open returns only after the view closes, so dispose runs after the
		// whole editing session.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		return ret;
	}
	
	public void format(ExcelView excelView) {
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Format titles
		ExcelOle.Range r = w.range(columnName[firstColumnIndex] + (offsetLines + 1) + ":" + columnName[lastMasterColumnIndex] + (offsetLines + nHeaderLines));
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		r.color(ExcelOle.Color.grey80);
		r = w.range(columnName[rPortIndex] + (offsetLines + 1) + ":" + columnName[lastColumnIndex] + (offsetLines + nHeaderLines));
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		r.color(ExcelOle.Color.grey50);
		
		// Adjust columns size to fit the content
		r = w.range(columnName[firstColumnIndex] + ":" + columnName[lastColumnIndex]);
		r.columnsAutoFit();	
		
		// Create the correct lists in the columns
		String packages = "";
		for (String pkg : getPackages().keySet()) {
			packages += pkg + ";";
		}
		r = w.range(columnName[arpackageIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[arpackageIndex] + (offsetLines + nHeaderLines + nLines));
		r.validateList(packages);
		
		String types = "ApplicationSoftwareComponentType;SensorActuatorSoftwareComponentType;ServiceComponentType";
		r = w.range(columnName[autosarType] + (offsetLines + nHeaderLines + 1) + ":" + columnName[autosarType] + (offsetLines + nHeaderLines + nLines));
		r.validateList(types);
		
		String ifs = "";
		for (String itf : getInterfaces().keySet()) {
			ifs += itf + ";";
		}
		r = w.range(columnName[ifIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[ifIndex] + (offsetLines + nHeaderLines + nLines));
		r.validateList(ifs);
		
		// line walks component blocks. For example, a component with two ports has its master row
		// at line and its ports at line+1 and line+2, and the next master row is at line+3. With
		// offsetLines 0, the first master row is sheet row 3.
		int line = 1;
		for (AtomicSoftwareComponentType asct : componentTypes) {
			// First line with masterObject's information
			r = w.range(columnName[firstColumnIndex] + (offsetLines + nHeaderLines + line) + ":" +  columnName[lastColumnIndex] + (offsetLines + nHeaderLines + line));
			r.color(ExcelOle.Color.grey25);
			
			// Other lines with slaveObject's information
			if (!asct.getPorts().isEmpty()) {
				r = w.range(columnName[firstColumnIndex] + (offsetLines + nHeaderLines + line + 1) + ":" +  columnName[lastColumnIndex] + (offsetLines + nHeaderLines
					+ line + asct.getPorts().size()));
				r.color(ExcelOle.Color.white);
			}
			
			line += asct.getPorts().size() + 1;
		}		
		x.dispose();
	}
	
	public void update(ExcelView excelView) {
		try {
			// 1 - Grab updated information
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation);

			ExcelOle.Worksheet w = x.activeSheet();
			// We select all possible range to avoid missing information
			// To avoid error, we ignore additionnal lines (filled with empty lines at the end)
			String rs = columnName[firstColumnIndex] + (offsetLines + nHeaderLines + 1) + ":" + columnName[lastColumnIndex] + (offsetLines + nLines + nHeaderLines + 100);
			ExcelOle.Range range = w.range(rs);
			range.copy();
			
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			String fileContents = (String)cb.getContents(transfer);
			cb.dispose();
	
			// Clear copy cache
			x.cutCopyMode();
			x.dispose();
			
			// 2 - Interpret information
			String lines[] = fileContents.split(endOfLine);
			// In case some lines are filled but empty, we can ignore them
			int lastIndex = lines.length;
			// No break is used here, so lastIndex ends at the last row that trims to empty, or at
			// lines.length if there is none; rows from there on are ignored.
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				if (lines[lineIndex].trim().isEmpty()) {
					lastIndex = lineIndex;
				}
			}
	
			int swcIndex = 0;
			for (int lineIndex = 0; lineIndex < lastIndex; lineIndex++) {
				// First line contains masterObject's info, new line (not starting with "\t") required, starting with "\t" are information on linked tables (slaves)
				// as a consequence only work on connected lines
				int swcLastIndex = lastIndex - 1;
				for (int i = lineIndex + 1; i < lastIndex; i++) {
					if (!lines[i].startsWith("\t")) {
						swcLastIndex = i-1;
						break;
					}
				}
				String[] fields = lines[lineIndex].split("\t");
				if (fields.length <= lastMasterColumnIndex) {
					System.out.println("Missing information at line " + (lineIndex + nHeaderLines + 1));
					// Its port rows are skipped with it.
					lineIndex = swcLastIndex;
				} else {
					List<AtomicSoftwareComponentType> aswcs = getAtomicSoftwareComponentTypes();
					// Blocks beyond the number of known components create nothing.
					if (swcIndex < aswcs.size()) {
						AtomicSoftwareComponentType aswc = aswcs.get(swcIndex);
						aswc.setShortName(fields[nameIndex]);
						
						// The package is looked up by fully qualified name; a name that is not
						// found sets a null package.
						aswc.setARPackage(findAutosarObject(project, ARPackage.class, fields[arpackageIndex]));
						// Strips the EMF "Impl" suffix, e.g. "ServiceComponentTypeImpl" becomes
						// "ServiceComponentType", so the result can be compared with the type
						// column.
						String simpleName = aswc.getClass().getSimpleName();
						if (simpleName.endsWith("Impl")) {
							simpleName = simpleName.substring(0, simpleName.length()-4);
						}
						
						if (simpleName.equals(fields[autosarType])) {
							// Could do most but update just names and rewrite interfaces
							int portIndex = 0;
							// Port rows are matched to existing ports by position. Rows beyond the
							// port count are ignored, so no port is added or removed.
							for (int i = lineIndex+1; i <= swcLastIndex; i++) {
								fields = lines[i].split("\t");
								EList<PortPrototype> ports = aswc.getPorts();
								// Doesn't update last, as it is an addition
								if (portIndex < ports.size()) {
									if (fields.length <= ifIndex) {
										System.out.println("Missing information at line " + (i + nHeaderLines + 1));
										// A short row still consumes its port position, so later
										// rows stay aligned.
										portIndex++;
										continue;
									}
									String itf = fields[ifIndex];
									String port = fields[rPortIndex];
									// A name in the required-port column marks the row as
									// required; otherwise the provided-port column supplies the
									// name.
									boolean required = true;
									if (port.isEmpty()) {
										port = fields[pPortIndex];
										required = false;
									}
									PortPrototype pp = ports.get(portIndex);
									pp.setShortName(port);
									if (pp instanceof RPortPrototype && required) {
										RPortPrototype rpp = (RPortPrototype)pp;
										// The interface is replaced only when the fully qualified
										// name differs and resolves to an existing interface.
										if (!itf.equals(IdentifiableUtil30.getFullyQualifiedName(rpp.getRequiredInterface()))) {
											PortInterface pi = findAutosarObject(project, PortInterface.class, itf);
											if (pi != null) {
												rpp.setRequiredInterface(pi);
											}
										}
									} else if (pp instanceof PPortPrototype && !required) {
										PPortPrototype ppp = (PPortPrototype)pp;
										if (!itf.equals(IdentifiableUtil30.getFullyQualifiedName(ppp.getProvidedInterface()))) {
											PortInterface pi = findAutosarObject(project, PortInterface.class, itf);
											if (pi != null) {
												ppp.setProvidedInterface(pi);
											}
										}
									} else {
										// The port has already been renamed at this point; only
										// its interface is left as it was.
										System.out.println("PortPrototype has been changed from required to provided or vice versa at line " + (lineIndex + nHeaderLines + 1));
									}
									portIndex++;
								}
							}
						} else {
							// Autosar type has been changed -> recreate the element
							AtomicSoftwareComponentType newType = createAtomicSoftwareComponent(fields[nameIndex], fields[autosarType], fields[arpackageIndex], aswc);
							if (newType == null) {
								// An unknown type keeps the component as it is.
								System.out.println("Unknown Autosar Type at line " + (lineIndex + nHeaderLines + 1));
							} else {
								// The old component is removed and the new one takes its list
								// slot, so the cached list stays aligned with the sheet.
								EcoreUtil.remove(aswc);
								aswcs.set(swcIndex, newType);
							}
						}
						// Skips the block's port rows; the loop's increment moves to the next
						// master row.
						lineIndex = swcLastIndex;
					}
				}
				swcIndex++;
			}
		} catch (Exception e) {
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts the three type names offered in the type drop-down list and returns null for any
	 * other. The package comes from the cached map, not from a model search. Old attributes are
	 * copied even when null, and the old ports are handed over, so the caller can then remove the
	 * old component.
	 */
	private AtomicSoftwareComponentType createAtomicSoftwareComponent(String name, String type, String arpackage, AtomicSoftwareComponentType oldaswc) {
		AtomicSoftwareComponentType newObj = null;
		if ("ApplicationSoftwareComponentType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createApplicationSoftwareComponentType();
		} else if ("SensorActuatorSoftwareComponentType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createSensorActuatorSoftwareComponentType();
		} else if ("ServiceComponentType".equals(type)) {
			newObj = Autosar3xFactory.eINSTANCE.createServiceComponentType();
		} else {
			return null;
		}
		
		newObj.setShortName(name);
		newObj.setARPackage(getPackages().get(arpackage));
		
		// Copy all old attributes
		if (oldaswc != null) {
            newObj.setAdminData(oldaswc.getAdminData());
            newObj.setCategory(oldaswc.getCategory());
            newObj.setDesc(oldaswc.getDesc());
            newObj.setLongName(oldaswc.getLongName());
            newObj.setTimestamp(oldaswc.getTimestamp());
            newObj.setUuid(oldaswc.getUuid());
            newObj.getExtensions().putAll(oldaswc.getExtensions());
            newObj.getPorts().addAll(oldaswc.getPorts());
		}
		
		return newObj;
	}

	/**
	 * Returns false when the file cannot be created or opened; in that case nothing is written.
	 */
	private boolean createTempCsvFile() {
		nLines = 0;
		
		File ff = null;
		try {
			ff = File.createTempFile("atomicComponents", ".csv");
		} catch (IOException e) {
			System.out.println("Excel atomicComponents edition: impossible to create temp file.");
			return false;
		}
		filePath = ff.getAbsolutePath();

		OutputStream f = TempFileUtil.fopenw(filePath);
		if (null==f) {
			System.out.println("Excel atomicComponents edition: impossible to open file for writing.");
			return false;
		}
		
		fillCsv(f, 0);

		TempFileUtil.fclose(f);		
		return true;
	}

	/**
	 * Returns the first row offset after this section: offsetLines + nHeaderLines + nLines.
	 * Example: offset 0 with components of 1 and 0 ports gives nLines 3, and the method returns 5.
	 */
	public int fillCsv(OutputStream f, int offsetLines) {
		this.offsetLines = offsetLines;
		
		// print headers - this part is not mandatory but useful to know what are the numbers on each non hidden column
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++) {
			TempFileUtil.fwrite(f, sectionTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++) {
			TempFileUtil.fwrite(f, columnTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
		
		for (AtomicSoftwareComponentType aswc : getAtomicSoftwareComponentTypes()) {
			if (aswc == null)
				continue;
			
			// print master properties
			TempFileUtil.fwrite(f, aswc.getShortName() + ";");
			// The category column is always written as "Atomic".
			TempFileUtil.fwrite(f, "Atomic"+ ";");
			String simpleName = aswc.getClass().getSimpleName();
			if (simpleName.endsWith("Impl")) {
				simpleName = simpleName.substring(0, simpleName.length()-4);
			}
			TempFileUtil.fwrite(f, simpleName + ";");
			// Written as a fully qualified name to match the keys used by the package list and the
			// lookup in update.
			TempFileUtil.fwrite(f, IdentifiableUtil30.getFullyQualifiedName(aswc.getARPackage()) + ";");
			
			// print Ports
			for (PortPrototype pp : aswc.getPorts()) {
				// Need new line
				TempFileUtil.fwrite(f, endOfLine);
				nLines++;
				if (pp instanceof RPortPrototype) {
					TempFileUtil.fwrite(f, ";Atomic;;;" + pp.getShortName() + ";;"); // required, provided
					TempFileUtil.fwrite(f, IdentifiableUtil30.getFullyQualifiedName((((RPortPrototype)pp).getRequiredInterface())) + ";");
				} else if (pp instanceof PPortPrototype) {
					TempFileUtil.fwrite(f, ";Atomic;;;;" + pp.getShortName() + ";"); // required, provided
					TempFileUtil.fwrite(f, IdentifiableUtil30.getFullyQualifiedName((((PPortPrototype)pp).getProvidedInterface())) + ";");
				}
			}
			// Closes the block's last row, which is either the master row or the last port row.
			TempFileUtil.fwrite(f, ";");
			TempFileUtil.fwrite(f, endOfLine);
			nLines ++;
		}
		
		return nLines + offsetLines + nHeaderLines;
	}
	
	/**
	 * Finds an object by its absolute qualified name, using the '?type=' fragment of the given class.
	 */
	private <E extends Object> E findAutosarObject(IProject prj, Class<E> cls, String absoluteQualifiedName) {
		String fragment = absoluteQualifiedName + "?type=" + cls.getSimpleName();
		// Resources are searched in order and the first object of the requested class is returned;
		// the result is null when none matches.
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj)) ) {
			if (res instanceof Autosar3xResourceImpl) {
				EObject object = res.getEObject(fragment);
				if (cls.isInstance(object)) {
					return cls.cast(object);
				}
			}
		}
		return null;
	}

	/**
	 * Get every objects for a given type.
	 */
	private <E extends EObject> List<E> findAutosarObjects(IProject prj, Class<E> cls) {
		// Collects every instance from each release-filtered AUTOSAR 3.x resource, in resource
		// order, without removing duplicates.
		List<E> tmp = new ArrayList<E>();
		for (Resource res : EcorePlatformUtil.getFilteredResources(prj, AutosarPreferenceUtil.getAutosarRelease(prj)) ) {
			if (res instanceof Autosar3xResourceImpl) {
				TreeIterator<E> iterator = AutosarUtil.instanceIterator(res.getAllContents(), cls);
				while (iterator.hasNext()) {
					tmp.add(iterator.next());
				}
			}
		}
		return tmp;
	}

	private List<AtomicSoftwareComponentType> getAtomicSoftwareComponentTypes() {
		// Cached for the editor's lifetime, so components added to the model afterwards are not
		// seen.
		if (componentTypes == null) {
			componentTypes = findAutosarObjects(project, AtomicSoftwareComponentType.class);
		}
		return componentTypes;
	}

	private Map<String, PortInterface> getInterfaces() {
		if (interfaces == null) {
			interfaces = new HashMap<String, PortInterface>();
			for (PortInterface pi : findAutosarObjects(project, PortInterface.class)) {
				// A duplicate fully qualified name keeps the last interface found.
				interfaces.put(IdentifiableUtil30.getFullyQualifiedName(pi), pi);
			}
		}
		return interfaces;
	}

	private Map<String, ARPackage> getPackages() {
		if (packages == null) {
			packages = new HashMap<String, ARPackage>();
			for (ARPackage pkg : findAutosarObjects(project, ARPackage.class)) {
				packages.put(IdentifiableUtil30.getFullyQualifiedName(pkg), pkg);
			}
		}
		return packages;
	}

}
