/*
 * Lets the user edit, as one spreadsheet grid, every container of one parameter container
 * definition inside a module configuration. run picks that definition, either from a dialog or
 * from the selected container, and numbers its parameters in parametersMap. It then writes a
 * semicolon-separated temp file with a title row and one row per matching container, and records
 * each row key in containerMap. Next it opens an ExcelView on the file, passing this as the
 * editor, and blocks until the view closes. format and update read pcd and both maps, so they rely
 * on run having filled them first; update writes edited cells back into the stored containers.
 */
package scripts.excel;

import autosar3x.ecucdescription.BooleanValue;
import autosar3x.ecucdescription.Container;
import autosar3x.ecucdescription.EnumerationValue;
import autosar3x.ecucdescription.FloatValue;
import autosar3x.ecucdescription.IntegerValue;
import autosar3x.ecucdescription.ModuleConfiguration;
import autosar3x.ecucdescription.ParameterValue;
import autosar3x.ecucdescription.StringValue;
import autosar3x.ecucparameterdef.ConfigParameter;
import autosar3x.ecucparameterdef.ContainerDef;
import autosar3x.ecucparameterdef.EnumerationLiteralDef;
import autosar3x.ecucparameterdef.EnumerationParamDef;
import autosar3x.ecucparameterdef.ModuleDef;
import autosar3x.ecucparameterdef.ParamConfContainerDef;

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

public class ExcelModuleConfigurationEditor30 implements IActionScript, IExcelEditor
{
   /**
    * Row key to container: a top-level short name, or short names joined by "/" for a container
    * one or two levels down, e.g. "A/B". update looks rows up by exactly this text from the first
    * column.
    */
   HashMap<String,Container> containerMap = new HashMap<String,Container>();
   /**
    * Index from 0 of each parameter in pcd's parameter list; the sheet column of a parameter is
    * that index plus one, since column A holds the key.
    */
   HashMap<ConfigParameter,Integer> parametersMap = new HashMap<ConfigParameter,Integer>();
   ExcelView excelView;
   /**
    * The container definition being edited; set by run and read by exportContainer, format and
    * update.
    */
   ParamConfContainerDef pcd;

	public void initialize(ActionScriptContext sc)
	{
		sc.setCategory("Edit with Excel");
		sc.setLabel("Containers");
	}

    public boolean isActivable(ActionScriptContext sc)
	{
		// Offered only when the selection is a module configuration or a container.
		if ((sc.selectionMatches(ModuleConfiguration.class)==false) &&
			sc.selectionMatches(Container.class)==false)
			return false;

		return true;
	}

	public void release(ActionScriptContext sc)
	{
	}

    public boolean run(ActionScriptContext sc)
	{
		ModuleConfiguration m;
		if (sc.selectionMatches(ModuleConfiguration.class))
		{
			m = (ModuleConfiguration)sc.getSelection();

			// Null when the dialog is cancelled, which ends the run below.
			pcd=select_container_def(m);
		}
		else
		{
			Container c = (Container)sc.getSelection();
			// Only a parameter container definition has parameters to edit; for another (a choice)
			// the run ends as when no definition is chosen.
			pcd=c.getDefinition() instanceof ParamConfContainerDef ? (ParamConfContainerDef)c.getDefinition() : null;
			m = c.getModuleConfiguration();
		}
		
		if (pcd==null)
		{
			return(false);
		}
		
		// The same list order is used for the title row below, so index i matches the (i+1)-th
		// column of every row.
		int i=0;
		EList<ConfigParameter> params = pcd.getParameters();
		for(Object cp : params)
		{
			parametersMap.put((ConfigParameter)cp, i);
			i++;
		}
		
		File ff;
		try
		{
			// The temp file is deleted only after the view is closed.
			ff = File.createTempFile("ex_",".csv");
		}
		catch(Exception e)
		{
			System.out.println("Exception="+e);
			return(false);
		}
		
		String fileName=ff.getAbsolutePath();
		
		OutputStream f = fopenw(fileName);
		// put title
		fwrite(f,"ShortName;");
		for(ConfigParameter cf: pcd.getParameters())
			fwrite(f,cf.getShortName()+";");
		fwrite(f,"\n");
		// put each container
		EList<Container> lst=m.getContainers();
		// Matches by definition identity, searching top-level containers, their sub-containers and
		// one level below that; deeper matches are neither exported nor editable. A container
		// whose own definition matches is not searched further.
		for(Object obj : lst)
		{
			Container c = (Container)obj;
			if (c.getDefinition()==pcd)
			{
				containerMap.put(c.getShortName(), c);
				exportContainer(f, c.getShortName(), c);
			}
			else
			{
				EList<Container> subContainers = c.getSubContainers();
				for(Object subObj : subContainers)
				{
					Container sub = (Container)subObj;
					
					if (sub.getDefinition()==pcd)
					{
						String n=c.getShortName()+"/"+sub.getShortName();
						containerMap.put(n, sub);
						exportContainer(f, n, sub);
					}
					else
					{
						EList<Container> subSubContainers = sub.getSubContainers();
						for(Object subSubObj : subSubContainers)
						{
							Container subSub = (Container)subSubObj;
							
							if (subSub.getDefinition()==pcd)
							{
								String n=c.getShortName()+"/"+sub.getShortName()+"/"+subSub.getShortName();
								containerMap.put(n, subSub);
								exportContainer(f, n, subSub);
							}
						}
					}
				}				
			}
		}
		fclose(f);

		// open blocks until the view closes, so deleting the file afterwards cannot pull it away
		// while it is being edited.
		excelView=new ExcelView(this,fileName);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		ff.delete();
		return(true);
	}
	
	
	/**
	 * Writes one row: the key, then one cell per parameter of pcd in parametersMap order, left
	 * empty where the container holds no value for it or the value is null. With parameters
	 * [P0,P1,P2] and only P1 an integer 5, the row is "key;;5;;".
	 */
	public void exportContainer(OutputStream f, String key, Container c)
	{
		EList<ConfigParameter> params = pcd.getParameters();
		String[] values = new String[params.size()];

		EList<ParameterValue> lst2 = c.getParameterValues();
		for(Object o2 : lst2)
		{
			ConfigParameter cp = ((ParameterValue)o2).getDefinition();
			// Requires every value's definition to be a parameter of pcd, since the map is filled
			// from that list only.
			int pos = parametersMap.get(cp);
			boolean ok=false;
			
			if (o2 instanceof BooleanValue)
			{
				ok=true;
				BooleanValue b = (BooleanValue)o2;
				if (b.getValue())
					values[pos]="true";
				else
					values[pos]="false";
			}
			if (o2 instanceof IntegerValue)
			{
				ok=true;
				IntegerValue i = (IntegerValue)o2;
				BigInteger b = i.getValue();
				if (b!=null)
					values[pos]=""+b;
			}		
			
			if (o2 instanceof FloatValue)
			{
				ok=true;
				FloatValue v = (FloatValue)o2;
				Double b = v.getValue();
				if (b!=null)
					values[pos]=""+b;
			}
			
			if (o2 instanceof StringValue)
			{
				ok=true;
				StringValue s = (StringValue)o2;
				values[pos]=s.getValue();
			}
			if (o2 instanceof EnumerationValue)
			{
				ok=true;
				EnumerationValue e = (EnumerationValue)o2;
				values[pos]=e.getValue();
			}
			// A value of any other kind leaves its cell empty and is only printed to the console.
			if (ok==false)
			{
				System.out.println(" val="+o2);
			}
		}
		
		fwrite(f,key+";");
		for(int i=0;i<values.length;i++)
		{
			if (values[i]==null) 
			{}
			else
				fwrite(f,values[i]);
			fwrite(f,";");
		}
		fwrite(f,"\n");
	}
	
    /**
     * Styles the sheet: key column yellow, blue and bold; header row blue, bold, turquoise and
     * rotated. Each header cell gets its parameter's short name as a comment, and an enumeration
     * parameter's whole column is limited by list validation to its literal names.
     */
    public void format(ExcelView v)
    {
    	OleAutomation automation = new OleAutomation(v.getClientSite());
    	ExcelOle excelOle = new ExcelOle();
    	ExcelOle.Excel x = excelOle.new Excel(automation);
    	ExcelOle.Worksheet w = x.activeSheet();

    	// Shortname column
    	ExcelOle.Range r = w.range("A:A");
    	r.columnWidth(30);
    	r.color(ExcelOle.Color.yellow);
    	r.fontColor(ExcelOle.Color.blue);
    	r.bold();

    	// header line
    	r = w.range("1:1");
    	r.fontColor(ExcelOle.Color.blue);
    	r.bold();
    	r.orientation(82);
    	
    	r.color(ExcelOle.Color.lightturquoise);
    	
    	r = w.range("A:X");
    	r.columnsAutoFit();
    	
    	// i starts at 'A' and is incremented before use, so the first parameter gets column(1) =
    	// "B" and the n-th gets column(n).
    	int i='A';
    	for(ConfigParameter cf: pcd.getParameters())
		{
    		i++;
    		String c=column(i-'A');
    		String cell = ""+c+"1";
			
			r = w.range(cell);
	    	r.addComment(cf.getShortName());

	    	if (cf instanceof EnumerationParamDef)
	    	{
	    		EnumerationParamDef en = (EnumerationParamDef)cf;
	    		String strs="";
	    		// Literals are joined with a trailing ";", e.g. "X;Y;", the form passed to
	    		// validateList.
	    		for(EnumerationLiteralDef lit : en.getLiterals())
	    			strs+=lit.getShortName()+";";

	        	cell = ""+c+":"+c;
				
				r = w.range(cell);
		    	r.validateList(strs);
	    	}
		}
    	
    	x.dispose();
    }

    /**
     * Copies the key column and one column per parameter to the clipboard and reads it back as
     * tab-separated text. For each row after the title whose key is in containerMap, it sets each
     * value the container already holds from the matching cell. Parameters without a value in the
     * container are not created.
     */
    public void update(ExcelView v)
    {
    	OleAutomation automation = new OleAutomation(v.getClientSite());
    	ExcelOle excelOle = new ExcelOle();
    	ExcelOle.Excel x = excelOle.new Excel(automation);
    	ExcelOle.Worksheet w = x.activeSheet();
    	
    	// Column A and one column per parameter.
    	ExcelOle.Range r2 = w.range("A:"+column(pcd.getParameters().size()));
        
    	r2.copy();
    	
    	Clipboard cb = new Clipboard(v.getShell().getDisplay());
        TextTransfer transfer = TextTransfer.getInstance ();
        String data = (String)cb.getContents(transfer);
        cb.dispose();
    	
        x.cutCopyMode();
        
    	x.dispose();
    	
    	String strs[] = data.split("\n");
    	
    	for(int i=1;i<strs.length;i++)
    	{
    		String line = strs[i];
    		// Turning '\r' into a tab and splitting with limit -1 keeps empty cells as "", e.g.
    		// "k\t\t5\r" gives ["k","","5",""], so field indexes stay aligned.
    		line = line.replace('\r', '\t');
    		
    		String fields[] = line.split("\t", -1);

    		String shortName = fields[0];
    		
    		if (containerMap.containsKey(shortName))
    		{
    			Container c = containerMap.get(shortName);
    		
    			EList<ParameterValue> lst = c.getParameterValues();
    			for(Object o2 : lst)
    			{
    				ConfigParameter cp = ((ParameterValue)o2).getDefinition();
    				// Plus one because fields[0] holds the key.
    				int pos = parametersMap.get(cp) + 1;
    				boolean ok=false;

    				String value = fields[pos];
    				if (o2 instanceof BooleanValue)
    				{
    					ok=true;
    					BooleanValue b = (BooleanValue)o2;
    					
    					// Any text except "true", in any case (Excel shows TRUE), sets false, including
    					// an empty cell.
    					b.setValue(value.equalsIgnoreCase("true"));
    				}
    				// ok is set before parsing, so text that fails to parse, an empty cell
    				// included, leaves the value unchanged without being reported.
    				try
    				{
    					if (o2 instanceof IntegerValue)
    					{
    						ok=true;
    						IntegerValue iv = (IntegerValue)o2;
    						iv.setValue(new BigInteger(value));
    					}
    				}
    				catch (Exception e)
    				{
    				}
    				try
    				{
    					if (o2 instanceof FloatValue)
    					{
    						ok=true;
    						FloatValue iv = (FloatValue)o2;
    						iv.setValue(new Double(value));
    					}
    				}
    				catch (Exception e)
    				{
    				}
    				
    				if (o2 instanceof StringValue)
    				{
    					ok=true;
    					StringValue s = (StringValue)o2;
    					s.setValue(value);
    				}
    				// Set only when the text equals a literal short name exactly, case included;
    				// otherwise the value is unchanged and reported below.
    				if (o2 instanceof EnumerationValue)
    				{
    					EnumerationValue e = (EnumerationValue)o2;
    					EnumerationParamDef ep = (EnumerationParamDef)e.getDefinition();
    					for(EnumerationLiteralDef el : ep.getLiterals())
    					{
    						if (el.getShortName().equals(value))
    						{
    							e.setValue(value);
    							ok=true;
    						}
    					}
    				}
    				if (ok==false)
    				{
    					System.out.println("Invalid value: "+o2);
    				}
    			}
    		}
    		else
    		{
    			// Any row whose first cell is not a known key is only reported, empty rows
    			// included.
    			System.out.println("Container not found: "+shortName);
    		}
    	}
    	
    	System.out.println("updated");
    }

	/**
	 * Lists the parameter container definitions of the module definition at top level and two
	 * levels below, keyed by "/"-joined short names as in run. It shows them in a dialog and
	 * returns the chosen one, or null on cancel; a parent's name comes before those of its
	 * sub-definitions.
	 */
	private ParamConfContainerDef select_container_def(ModuleConfiguration m)
	{
		ArrayList<String> names = new ArrayList<String>();
		HashMap<String,ParamConfContainerDef> containers = new HashMap<String,ParamConfContainerDef>();
	    
	    ModuleDef d = m.getDefinition();
	    EList<ContainerDef> lst = d.getContainers();
		for(Object obj : lst)
		{
			if (obj instanceof ParamConfContainerDef)
			{
				ParamConfContainerDef pcd = (ParamConfContainerDef)obj;
				names.add(pcd.getShortName());
				
				EList<ContainerDef> subContainers = pcd.getSubContainers();
				for(Object subObj : subContainers)
				{
					if (subObj instanceof ParamConfContainerDef)
					{
						ParamConfContainerDef pcdSub = (ParamConfContainerDef)subObj;
						String name=pcd.getShortName()+"/"+pcdSub.getShortName();
						names.add(name);
						containers.put(name, pcdSub);
						
						EList<ContainerDef> subSubContainers = pcdSub.getSubContainers();
						for(Object subSubObj : subSubContainers)
						{
							if (subSubObj instanceof ParamConfContainerDef)
							{
								ParamConfContainerDef pcdSubSub = (ParamConfContainerDef)subSubObj;
								String subSubName=pcd.getShortName()+"/"+pcdSub.getShortName()+"/"+pcdSubSub.getShortName();
								names.add(subSubName);
								containers.put(subSubName, pcdSubSub);
							}
						}
					}
				}

				containers.put(pcd.getShortName(), pcd);
			}
		}
		
		String result = select_in_list(names);
		if (result==null)
			return(null);
		
		return(containers.get(result));
	}

	/**
	 * Opens the selection dialog on a new shell; getFirstResult is null when nothing is chosen.
	 */
	public String select_in_list(ArrayList<String> names)
	{
	    Shell shell=new Shell();
	    ElementListSelectionDialog dialog=new ElementListSelectionDialog(
	                           shell, new LabelProvider());
	    dialog.setTitle("Container Selection");
	    dialog.setMessage("Select a Container Type:");
	    dialog.setElements(names.toArray());
	    dialog.open();
	    shell.dispose();
	    return((String)dialog.getFirstResult());
	}


	/**
	 * The letters of the sheet column of that index from 0: A for 0, Z for 25, AA for 26.
	 */
	private static String column(int index)
	{
		// For 27: column(0) gives "A" and 27%26 gives 'B', so "AB".
		return (index<26 ? "" : column(index/26-1))+(char)('A'+index%26);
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
