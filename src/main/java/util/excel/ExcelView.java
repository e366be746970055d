package util.excel;

import com.calveria.ab.ata.editionutils.Activator;

import java.io.File;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Window embeded Excel viewer.
 */
public class ExcelView extends ApplicationWindow
{
   /**
    * Created once when the class initializes and shared by every window.
    */
   private static final Image printImg = Activator.getImageDescriptor("icons/print_edit.gif").createImage();

   private IExcelEditor excelEditor;
   private OleClientSite clientSite;
   private String fileName;
   private Shell shell;

   /**
    * Creates an Excel Viewer window.
    * 
    * @param editor the excel editor
    * @param fileName the name of the Excel file to open
    */
   public ExcelView(IExcelEditor editor, String fileName)
   {
      // A null parent makes this a top-level window.
      super(null);
      excelEditor = editor;
      this.fileName = fileName;
      // Must run before the window is created; otherwise getMenuBarManager() is null in
      // createContents and no Update or Print items are added.
      addMenuBar();
   }

   /**
    * {@inheritDoc}
    */
   @Override 
   protected Control createContents(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new FillLayout());
      // The cast holds because ApplicationWindow passes its shell as the parent here.
      shell = (Shell) parent;
      shell.setText("Excel Edit");

      OleFrame oleFrame = new OleFrame(composite, SWT.NONE);
      if (getMenuBarManager() != null)
      {
         MenuItem updateMenu = new MenuItem(getMenuBarManager().getMenu(), SWT.CASCADE);
         updateMenu.setText("Update Autosar BUILDER");
         updateMenu.addSelectionListener(new UpdateListener());
         
         MenuItem printMenu = new MenuItem(getMenuBarManager().getMenu(), SWT.CASCADE);
         printMenu.setText("Print");
         printMenu.setImage(printImg);
         printMenu.addSelectionListener(new PrintListener());
         
         // Registers the two items as file menus, so they stay visible when the embedded Excel
         // merges its own menus in.
         oleFrame.setFileMenus(new MenuItem[] {updateMenu, printMenu});
      }

      clientSite = new OleClientSite(oleFrame, SWT.NONE, new File(fileName));
      clientSite.doVerb(OLE.OLEVERB_SHOW);

      // Formatting runs after the document is shown, once the client site is active.
      format();

      return composite;
   }

   /**
    * Deactivates and disposes the embedded Excel client.
    */
   public void dispose() {
      // The in-place client is deactivated before the site is disposed.
      clientSite.deactivateInPlaceClient();
      clientSite.dispose();
   }

   /**
    * Format of the worksheet.
    */
   public void format() {
      excelEditor.format(this);
   }

   /**
    * Update the Excel Edition after change (like validation).
    */
   public void update() {
      excelEditor.update(this);
   }
   
   /**
    * Try to launch the printer.
    */
   public void print()
   {
      int result = clientSite.queryStatus(OLE.OLECMDID_PRINT);
      // Prints only when Excel reports the print command as enabled; otherwise nothing happens.
      // The user is shown the print dialog.
      if ((result & OLE.OLECMDF_ENABLED) == OLE.OLECMDF_ENABLED)
         clientSite.exec(OLE.OLECMDID_PRINT, OLE.OLECMDEXECOPT_PROMPTUSER, null, null);
   }

   /**
    * @return the ole client site
    */
   public OleClientSite getClientSite() {
      return clientSite;
   }
   
   /**
    * @return the shell that owns the Excel view
    */
   public Shell getShell() {
      return shell;
   }
   
   /**
    * Listener that triggers the update of the Excel file.
    */
   class UpdateListener implements SelectionListener
   {
      /**
       * {@inheritDoc}
       */
      public void widgetSelected(SelectionEvent event) {
         update();
      }
      
      /**
       * {@inheritDoc}
       */
      public void widgetDefaultSelected(SelectionEvent event) {
      }
   }
   
   /**
    * Listener that triggers the printing of the Excel file.
    */
   class PrintListener implements SelectionListener
   {
      /**
       * {@inheritDoc}
       */
      public void widgetSelected(SelectionEvent event) {
         print();
      }
      
      /**
       * {@inheritDoc}
       */
      public void widgetDefaultSelected(SelectionEvent event) {
      }
   }
}
