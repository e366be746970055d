/*
 * Exports the parameter values of every container that uses one chosen definition to a
 * semicolon-separated temporary CSV file, shows that file in an Excel view, and writes edited
 * cells back into the model. run picks the definition, either from a selected container or through
 * a list dialog, and records each parameter's column in parametersMap. It then records each
 * exported container under its path key in containerMap and writes the file. The view gets this
 * object as its editor, and format and update read pcd and both maps, so they depend on run having
 * filled them first.
 */
package scripts.excel;

import autosar21.ecucdescription.BooleanValue;
import autosar21.ecucdescription.Container;
import autosar21.ecucdescription.EnumerationValue;
import autosar21.ecucdescription.FloatValue;
import autosar21.ecucdescription.IntegerValue;
import autosar21.ecucdescription.ModuleConfiguration;
import autosar21.ecucdescription.ParameterValue;
import autosar21.ecucdescription.StringValue;
import autosar21.ecucparameterdef.ConfigParameter;
import autosar21.ecucparameterdef.ContainerDef;
import autosar21.ecucparameterdef.EnumerationLiteralDef;
import autosar21.ecucparameterdef.EnumerationParamDef;
import autosar21.ecucparameterdef.ModuleDef;
import autosar21.ecucparameterdef.ParamConfContainerDef;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;

public class ExcelModuleConfigurationEditor21 implements IActionScript, IExcelEditor {
	/**
	 * Keys are the short names on the path from the top container, joined by "/", such as
	 * "Top/Mid/Leaf". They are the same text written in column A, so update can find a row's
	 * container from its first cell.
	 */
	HashMap<String, Container> containerMap = new HashMap<String, Container>();
	/**
	 * Each parameter's index in pcd's parameter list. The CSV column is that index plus one,
	 * because column A holds the container key.
	 */
	HashMap<ConfigParameter, Integer> parametersMap = new HashMap<ConfigParameter, Integer>();
	ExcelView excelView;
	/**
	 * The definition being edited. It is set by run and read by exportContainer, format and
	 * update.
	 */
	ParamConfContainerDef pcd;

	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Edit Container Params with Excel");
		sc.setCategory("Edition Utilities");
	}

	public boolean isActivable(ActionScriptContext sc) {
		if ((!sc.selectionMatches(ModuleConfiguration.class)) && (!sc.selectionMatches(Container.class)))
			return false;
		return true;
	}

	public void release(ActionScriptContext sc) {
	}

	public boolean run(ActionScriptContext sc) {
		ModuleConfiguration m;
		if (sc.selectionMatches(ModuleConfiguration.class)) {
			m = (ModuleConfiguration) sc.getSelection();
			// When the dialog is cancelled this is null, and run returns false below.
			pcd = select_container_def(m);
		} else {
			Container c = (Container) sc.getSelection();
			pcd = c.getDefinition();
			m = c.getModuleConfiguration();
		}
		if (pcd == null)
			return false;
		int i = 0;
		EList params = pcd.getParameters();
		// Positions follow list order, so the third parameter gets 2 and lands in sheet column D.
		for (Object cp : params) {
			parametersMap.put((ConfigParameter) cp, new Integer(i));
			i++;
		}
		String fileName;
		File ff;
		try {
			// The temporary file is deleted once the view has been closed.
			ff = File.createTempFile("ex_", ".csv");
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			return false;
		}
		fileName = ff.getAbsolutePath();

		OutputStream f = fopenw(fileName);
		fwrite(f, "ShortName;");
		// Write parameter names as column headers
		for (ConfigParameter cf : pcd.getParameters()) {
			fwrite(f, cf.getShortName() + ";");
		}
		fwrite(f, "\n");
		// Searches at most three levels: top containers, their sub-containers and theirs.
		// Definitions are matched by identity, and a matching container is exported without
		// descending into its children.
		EList lst = m.getContainers();
		for (Object o : lst) {
			Container c = (Container) o;
			if (c.getDefinition() == pcd) {
				containerMap.put(c.getShortName(), c);
				exportContainer(f, c.getShortName(), c);
			} else {
				EList lst2 = c.getSubContainers();
				for (Object o2 : lst2) {
					Container c2 = (Container) o2;
					if (c2.getDefinition() == pcd) {
						// A second-level match gets a key such as "Parent/Child".
						String n = c.getShortName() + "/" + c2.getShortName();
						containerMap.put(n, c2);
						exportContainer(f, n, c2);
					} else {
						EList lst3 = c2.getSubContainers();
						for (Object o3 : lst3) {
							Container c3 = (Container) o3;
							if (c3.getDefinition() == pcd) {
								String n = c.getShortName() + "/" + c2.getShortName() + "/" + c3.getShortName();
								containerMap.put(n, c3);
								exportContainer(f, n, c3);
							}
						}
					}
				}
			}
		}
		fclose(f);
		excelView = new ExcelView(this, fileName);
		// Blocking makes open return only after the view is closed, so the dispose and the file
		// delete run after editing is done.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		ff.delete();
		return true;
	}

	/**
	 * Writes one CSV row. values is indexed by parameter position, and a parameter with no value
	 * stays null, which becomes an empty cell. Each value's definition must be one of pcd's
	 * parameters, because its position comes from parametersMap.
	 */
	public void exportContainer(OutputStream f, String key, Container c) {
		EList params = pcd.getParameters();
		String values[] = new String[params.size()];
		EList lst2 = c.getParameterValues();
		for (Object o2 : lst2) {

			ConfigParameter cp = ((ParameterValue) o2).getDefinition();
			int pos = parametersMap.get(cp).intValue();
			boolean ok = false;
			// The type checks are independent. A value matching none of them leaves ok false and
			// is printed.
			if (o2 instanceof BooleanValue) {
				ok = true;
				BooleanValue b = (BooleanValue) o2;
				if (b.getValue())
					values[pos] = "true";
				else
					values[pos] = "false";
			}
			if (o2 instanceof IntegerValue) {
				ok = true;
				IntegerValue i = (IntegerValue) o2;
				BigInteger b = i.getValue();
				// A null integer leaves the cell empty.
				if (b != null)
					values[pos] = b + "";
			}
			if (o2 instanceof FloatValue) {
				ok = true;
				FloatValue v = (FloatValue) o2;
				Double b = v.getValue();
				if (b != null)
					values[pos] = b + "";
			}
			if (o2 instanceof StringValue) {
				ok = true;
				StringValue s = (StringValue) o2;
				values[pos] = s.getValue();
			}
			if (o2 instanceof EnumerationValue) {
				ok = true;
				EnumerationValue e = (EnumerationValue) o2;
				values[pos] = e.getValue();
			}
			if (ok == false)
				System.out.println(" val=" + o2);

		}
		// With three parameters where the second is unset, the row reads "Parent/Child;true;;5;"
		// and ends with a newline.
		fwrite(f, key + ";");
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null)
				fwrite(f, values[i]);
			fwrite(f, ";");
		}
		fwrite(f, "\n");
	}

	/**
	 * Styles the sheet: the key column is yellow, bold and 30 wide, and the header row is bold and
	 * turquoise. Each parameter's header cell gets a comment, and each enumeration column gets a
	 * validation list.
	 */
	public void format(ExcelView v) {
		OleAutomation automation = new OleAutomation(v.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		ExcelOle.Range r = w.range("A:A");
		r.columnWidth(30);
		r.color(ExcelOle.Color.yellow);
		r.fontColor(ExcelOle.Color.blue);
		r.bold();
		r = w.range("1:1");
		r.fontColor(ExcelOle.Color.blue);
		r.bold();
		r.orientation(82);
		r.color(ExcelOle.Color.lightturquoise);
		r = w.range("A:X");
		r.columnsAutoFit();

		// i starts at 'A' and is increased before use, so the first parameter maps to column(1) =
		// "B". This matches the CSV layout.
		int i = 'A';
		for (ConfigParameter cf : pcd.getParameters()) {
			i++;
			String c = column(i - 'A');
			String str = c + "1";
			r = w.range(str);
			r.addComment(cf.getShortName());
			if (cf instanceof EnumerationParamDef) {
				EnumerationParamDef en = (EnumerationParamDef) cf;
				String strs = "";
				// Literal short names are joined with ";", for example "ON;OFF;".
				for (EnumerationLiteralDef lit : en.getLiterals()) {
					strs += lit.getShortName() + ";";
				}
				str = c + ":" + c;
				r = w.range(str);
				r.validateList(strs);
			}
		}
		x.dispose();
	}

	/**
	 * Reads the sheet back by copying it to the clipboard as tab-separated text. Each row's cells
	 * are then written into the matching container's parameter values.
	 */
	public void update(ExcelView v) {
		OleAutomation automation = new OleAutomation(v.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		// Column A and one column per parameter.
		ExcelOle.Range r2 = w.range("A:" + column(pcd.getParameters().size()));
		r2.copy();
		Clipboard cb = new Clipboard(v.getShell().getDisplay());
		TextTransfer transfer = TextTransfer.getInstance();
		String data = (String) cb.getContents(transfer);
		cb.dispose();
		x.cutCopyMode();
		x.dispose();
		// Row 0 is the header, so the loop starts at 1.
		String[] strs = data.split("\n");
		for (int i = 1; i < strs.length; i++) {
			String line = strs[i];
			// Clipboard rows end in "\r\n". Turning '\r' into a tab keeps the carriage return off
			// the last cell's value. The -1 limit keeps trailing empty cells, so the field
			// positions stay aligned.
			line = line.replace('\r', '\t');
			String[] fields = line.split("\t", -1);
			String shortName = fields[0];
			// A row whose first cell is not a known key is reported and skipped.
			if (containerMap.containsKey(shortName)) {
				Container c = containerMap.get(shortName);
				EList lst = c.getParameterValues();
				for (Object o2 : lst) {
					ConfigParameter cp = ((ParameterValue) o2).getDefinition();
					// The +1 skips column A.
					int pos = parametersMap.get(cp).intValue() + 1;
					boolean ok = false;
					String value = fields[pos];
					if (o2 instanceof BooleanValue) {
						ok = true;
						final BooleanValue b = (BooleanValue) o2;
						// Any text other than "true", in any case (Excel shows TRUE), stores false.
						b.setValue(value.equalsIgnoreCase("true"));
					}
					// When an empty or non-numeric cell fails to parse, the old value is kept. ok
					// is already true, so nothing is printed.
					try {
						if (o2 instanceof IntegerValue) {
							ok = true;
							IntegerValue iv = (IntegerValue) o2;
							iv.setValue(new BigInteger(value));
						}
					} catch (Exception e) {
					}
					try {

						if (o2 instanceof FloatValue) {
							ok = true;
							FloatValue iv = (FloatValue) o2;
							iv.setValue(new Double(value));
						}
					} catch (Exception e) {
					}
					if (o2 instanceof StringValue) {
						ok = true;
						StringValue s = (StringValue) o2;
						s.setValue(value);
					}
					// The value is stored only if the text exactly matches a literal's short name,
					// with case counting. Otherwise ok stays false and the value is reported as
					// invalid.
					if (o2 instanceof EnumerationValue) {
						EnumerationValue e = (EnumerationValue) o2;
						EnumerationParamDef ep = (EnumerationParamDef) e.getDefinition();
						EList elst = ep.getLiterals();
						for (Object o : elst) {
							EnumerationLiteralDef el = (EnumerationLiteralDef) o;
							if (el.getShortName().equals(value)) {
								e.setValue(value);
								ok = true;
							}
						}
					}

					if (ok == false)
						System.out.println("Invalid value: " + o2);
				}
			} else {
				System.out.println("Container not found: " + shortName);
			}
		}
		System.out.println("updated");
	}

	/**
	 * Lists every ParamConfContainerDef down to three levels deep, under names such as
	 * "Top/Sub/Leaf". Returns the definition for the chosen name, or null when nothing is chosen.
	 */
	private ParamConfContainerDef select_container_def(ModuleConfiguration m) {
		ArrayList<String> names = new ArrayList<String>();
		HashMap<String, ParamConfContainerDef> containers = new HashMap<String, ParamConfContainerDef>();
		ModuleDef d = m.getDefinition();
		EList lst = d.getContainers();
		for (Object o : lst) {
			if (o instanceof ParamConfContainerDef) {
				ParamConfContainerDef pcd = (ParamConfContainerDef) o;
				names.add(pcd.getShortName());
				EList lst2 = pcd.getSubContainers();
				for (Object o2 : lst2) {
					if (o2 instanceof ParamConfContainerDef) {
						ParamConfContainerDef pcd2 = (ParamConfContainerDef) o2;
						String name = pcd.getShortName() + "/" + pcd2.getShortName();
						names.add(name);
						containers.put(name, pcd2);
						EList lst3 = pcd2.getSubContainers();
						for (Object o3 : lst3) {
							if (o3 instanceof ParamConfContainerDef) {
								ParamConfContainerDef pcd3 = (ParamConfContainerDef) o3;
								String name2 = pcd.getShortName() + "/" + pcd2.getShortName() + "/" + pcd3.getShortName();
								names.add(name2);
								containers.put(name2, pcd3);
							}
						}
					}
				}
				// The top-level entry goes into the map after its children; its name was added to
				// the list first.
				containers.put(pcd.getShortName(), pcd);
			}
		}
		String result = this.select_in_list(names);
		if (result == null)
			return null;
		return containers.get(result);
	}

	/**
	 * Shows the names in a selection dialog. Returns the first selected name, or null when nothing
	 * was chosen.
	 */
	public String select_in_list(ArrayList<String> names) {
		Shell shell = new Shell();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new LabelProvider());
		dialog.setTitle("Container Selection");
		dialog.setMessage("Select a Container Type:");
		dialog.setElements(names.toArray());
		dialog.open();
		shell.dispose();
		return (String) dialog.getFirstResult();
	}

	/** The letters of the sheet column of that index from 0: A for 0, Z for 25, AA for 26. */
	private static String column(int index) {
		// For index 27, the prefix is column(27/26 - 1) = column(0) = "A" and 27 % 26 = 1 gives
		// 'B', so the result is "AB".
		return (index < 26 ? "" : column(index / 26 - 1)) + (char) ('A' + index % 26);
	}

	/**
	 * Returns a buffered stream, or null when the file cannot be opened.
	 */
	public OutputStream fopenw(String fileName) {
		try {
			File f = new File(fileName);
			return new BufferedOutputStream(new FileOutputStream(f));
		} catch (Exception e) {
			return null;
		}
	}

	public int fwrite(OutputStream o, String text) {
		// getBytes uses the platform's default charset.
		byte[] b = text.getBytes();
		try {
			// Write errors are ignored, and the method always returns 0.
			o.write(b);
		} catch (Exception e) {
		}
		return 0;
	}

	public void fclose(OutputStream o) {
		try {
			o.close();
		} catch (Exception e) {
		}
	}

	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}
}
