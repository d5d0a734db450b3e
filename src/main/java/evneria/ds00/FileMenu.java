package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import evneria.ds01.ConfirmDialog;
import evneria.ds02.ExtensionFilter;
import evneria.ds02.FileGlobals;
import evneria.ds02.OpenFileChooser;
import evneria.ds02.PrefixFilter;
import evneria.ds02.SaveFileChooser;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FieldListener;
import evneria.ds04.FontGlobals;
import evneria.ds04.IDListDocument;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

//***************************************************************************//
// This class provides the File menu for the Design Studio main window.      //
//***************************************************************************//

public class FileMenu extends JMenu implements ActionListener,PopupMenuListener
{    //===Background import status===//
     /**
      * This code is written by the background import threads and read on the Swing thread after
      * showProgressDialog() returns. Every import path shares this one field, so only one import
      * result is held at a time.
      */
     private static int returnCode;

     //===Menu items===//
     private JMenuItem newMI;
     private JMenuItem openMI;
     private JMenuItem saveMI;
     private JMenuItem saveAsMI;
     private JMenuItem importDatMI;
     private JMenuItem importPunchMI;
     private JMenuItem importHisMI;
     private JMenuItem exportDatMI;
     private JMenuItem exportSurfMI;
     private JMenuItem pageSetupMI;
     private JMenuItem printMI;
     private JMenuItem saveImageMI;
     private JMenuItem savePrefsMI;
     private JMenuItem exitMI;

     //===Save file choosers - simplifies file type changes===//
     private static ExtensionFilter datFilter;
     private static ExtensionFilter igesFilter;
     private static ExtensionFilter stlFilter;
     private static ExtensionFilter dsgFilter;
     private static ExtensionFilter hisFilter;
     private static ExtensionFilter pchFilter;
     private static ExtensionFilter pngFilter;
     private static SaveFileChooser sfc;
     private static OpenFileChooser ofc;

     //===Export input flag constants===//
     private final static int EXPORTFLAGS_SET_MASK    = 0x00010000;
     private final static int EXPORTFLAGS_GRID_MASK   = 0x00020000;
     private final static int EXPORTFLAGS_COORD_MASK  = 0x00040000;
     private final static int EXPORTFLAGS_ELEM_MASK   = 0x00080000;
     private final static int EXPORTFLAGS_PROP_MASK   = 0x00100000;
     private final static int EXPORTFLAGS_MAT_MASK    = 0x00200000;
     private final static int EXPORTFLAGS_DESIGN_MASK = 0x00400000;
     private final static int EXPORTFLAGS_BC_MASK     = 0x00800000;
     private final static int EXPORTFLAGS_LOAD_MASK   = 0x01000000;
     private final static int EXPORTFLAGS_DMIG_MASK   = 0x02000000;
     private final static int EXPORTFLAGS_SUBS_MASK   = 0x04000000;
     private final static int EXPORTFLAGS_OP2_MASK    = 0x08000000;
     private static int exportFlags;

     //===Print support===//
     private static BufferedImage viewportImage;
     private static Thread viewportImageThread;
     private static PrinterJob printerJob;
     private static PrintRequestAttributeSet printRequestAttributeSet;
     private static ViewportPrinter viewportPrinter;

    //*************************************************************************//
    // This inner class implements the Printable interface.  It is called by //
    // the printer driver when printing ViewportWindow image data          //
    //*************************************************************************//
    private static class ViewportPrinter implements Printable
    {    public int print(Graphics graphics,PageFormat pageFormat,int pageIndex) throws PrinterException
         {    if (pageIndex == 0)
              {    //===Get the image dimensions===//
                   // The image comes from the static viewportImage. It must be non-null whenever
                   // the printer job calls print, which printImage() ensures by capturing it
                   // before starting the print thread.
                   int imageHeight = viewportImage.getHeight();
                   int imageWidth  = viewportImage.getWidth();

                   //===Get the dimensions of the printed image area===//
                   double printHeight = pageFormat.getImageableHeight();
                   double printWidth  = pageFormat.getImageableWidth();

                   //===Compute the image to printed area ratio===//
                   double ratio = printHeight/imageHeight;
                   if (ratio > printWidth/imageWidth) ratio = printWidth/imageWidth;

                   //===Compute the image starting coordinates - center it inside the printable area===//
                   double x = pageFormat.getImageableX() + 0.5*(printWidth  - imageWidth  * ratio);
                   double y = pageFormat.getImageableY() + 0.5*(printHeight - imageHeight * ratio);

                   //===Compute the transformation -- includes scaling and translating===//
                   AffineTransform transform = new AffineTransform(ratio,0.0,0.0,ratio,x,y);

                   //===Draw the image===//
                   Graphics2D g = (Graphics2D)graphics;
                   g.drawRenderedImage(viewportImage,transform);

                   //===Cleanup===//
                   g = null;

                   //===Indicate that we have printed one page - we need to return this to indicate that the pageIndex was valid===//
                   return Printable.PAGE_EXISTS;
              }
              else
              {    //===All done, so return NO_SUCH_PAGE===//
                   // Only page index 0 exists. Any later index ends the job after one page.
                   return Printable.NO_SUCH_PAGE;
              }
         }
    }

    //*************************************************************************//
    // Class data initialization                                               //
    //*************************************************************************//
    static
    {    returnCode        = 0;
         datFilter         = new ExtensionFilter("dat","Genesis Input Files");
         igesFilter        = new ExtensionFilter("igs","IGES Files");
         stlFilter         = new ExtensionFilter("stl","STL Files");
         dsgFilter         = new ExtensionFilter("dsg","Design Studio Files");
         hisFilter         = new ExtensionFilter("HIS","Design History Files");
         pchFilter         = new ExtensionFilter("pch","Punch/Output2 Files");
         pchFilter.addExtension("op2");
         pchFilter.addExtension("DVG");
         pchFilter.addExtension("SHP");
         pngFilter         = new ExtensionFilter("png","PNG Image Files");
         // The starting export flags include only DMIG and SUBS. getPreferenceState(false) returns
         // this same default.
         exportFlags       = EXPORTFLAGS_DMIG_MASK |
                             EXPORTFLAGS_SUBS_MASK;
         viewportImage     = null;
         viewportImageThread  = null;
         printerJob        = null;
         printRequestAttributeSet   = null;
         viewportPrinter   = null;
    }

    //*************************************************************************//
    // FileMenu() is the FileMenu class constructor.                             //
    //*************************************************************************//
    public FileMenu(ResourceBundle bundle)
    {    //===Call superclass constructor===//
         super();

         //===Get the menu accelerator key===//
         final int MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

         //===Initialize the menu===//
         setFont(FontGlobals.dialog11);
         this.setText(bundle.getString("menu.file"));

         //===Create each menu item===//
         newMI = this.add(bundle.getString("menu.file.new"));
         newMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,MASK));
         newMI.setFont(FontGlobals.dialog11);
         newMI.addActionListener(this);
         openMI = this.add(bundle.getString("menu.file.open"));
         openMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,MASK));
         openMI.setFont(FontGlobals.dialog11);
         openMI.addActionListener(this);
         this.addSeparator();
         saveMI = this.add(bundle.getString("menu.file.save"));
         saveMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,MASK));
         saveMI.setFont(FontGlobals.dialog11);
         saveMI.addActionListener(this);
         // In viewer mode the items that change or write the database are disabled. History
         // import, printing, image saving and preferences stay available.
         saveMI.setEnabled(!EnvGlobals.viewerMode);
         saveAsMI = this.add(bundle.getString("menu.file.saveas"));
         saveAsMI.setFont(FontGlobals.dialog11);
         saveAsMI.addActionListener(this);
         saveAsMI.setEnabled(!EnvGlobals.viewerMode);
         this.addSeparator();

         //===Import submenu===//
         JMenu importSM = new JMenu();
         importSM.setText(bundle.getString("menu.file.import"));
         importSM.setFont(FontGlobals.dialog11);
         this.add(importSM);
         importDatMI = importSM.add(bundle.getString("menu.file.import.dat"));
         importDatMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,MASK));
         importDatMI.setFont(FontGlobals.dialog11);
         importDatMI.addActionListener(this);
         importDatMI.setEnabled(!EnvGlobals.viewerMode);
         importPunchMI = importSM.add(bundle.getString("menu.file.import.punch"));
         importPunchMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,MASK));
         importPunchMI.setFont(FontGlobals.dialog11);
         importPunchMI.addActionListener(this);
         importPunchMI.setEnabled(!EnvGlobals.viewerMode);
         importHisMI = importSM.add(bundle.getString("menu.file.import.his"));
         // Shift distinguishes history import from punch import, which both use R.
         importHisMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,MASK | InputEvent.SHIFT_MASK));
         importHisMI.setFont(FontGlobals.dialog11);
         importHisMI.addActionListener(this);

         //===Export submenu===//
         JMenu exportSM = new JMenu();
         exportSM.setFont(FontGlobals.dialog11);
         exportSM.setText(bundle.getString("menu.file.export"));
         this.add(exportSM);
         // The whole export submenu is disabled in viewer mode, in addition to its individual
         // items.
         exportSM.setEnabled(!EnvGlobals.viewerMode);
         exportDatMI = exportSM.add(bundle.getString("menu.file.export.dat"));
         exportDatMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,MASK));
         exportDatMI.setFont(FontGlobals.dialog11);
         exportDatMI.addActionListener(this);
         exportDatMI.setEnabled(!EnvGlobals.viewerMode);
         exportSurfMI = exportSM.add(bundle.getString("menu.file.export.surface"));
         exportSurfMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,MASK | InputEvent.SHIFT_MASK));
         exportSurfMI.setFont(FontGlobals.dialog11);
         exportSurfMI.addActionListener(this);
         exportSurfMI.setEnabled(!EnvGlobals.viewerMode);
         this.addSeparator();
         pageSetupMI = this.add(bundle.getString("menu.file.pagesetup"));
         pageSetupMI.setFont(FontGlobals.dialog11);
         pageSetupMI.addActionListener(this);
         printMI = this.add(bundle.getString("menu.file.print"));
         printMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,MASK));
         printMI.setFont(FontGlobals.dialog11);
         printMI.addActionListener(this);
         saveImageMI = this.add(bundle.getString("menu.file.saveimage"));
         saveImageMI.setFont(FontGlobals.dialog11);
         saveImageMI.addActionListener(this);
         this.addSeparator();
         savePrefsMI = this.add(bundle.getString("menu.file.saveprefs"));
         savePrefsMI.setFont(FontGlobals.dialog11);
         savePrefsMI.addActionListener(this);
         this.addSeparator();
         exitMI = this.add(bundle.getString("menu.file.exit"));
         exitMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,MASK));
         exitMI.setFont(FontGlobals.dialog11);
         exitMI.addActionListener(this);

         //===Add ourself as a menu listener to handle changed enable states===//
         getPopupMenu().addPopupMenuListener(this);
    }

    //*************************************************************************//
    // actionPerformed() is called when a menu item is selected.  It performs //
    // the requested action.                                                   //
    //*************************************************************************//
    public void actionPerformed(ActionEvent e)
    {    if (e.getSource() == newMI)
         {    confirmNew();
         }
         else if (e.getSource() == openMI)
         {    confirmOpen();
         }
         else if (e.getSource() == saveMI)
         {    save();
         }
         else if (e.getSource() == saveAsMI)
         {    saveChoose();
         }
         else if (e.getSource() == importDatMI)
         {    importDatChoose();
         }
         else if (e.getSource() == importPunchMI)
         {    importPunchChoose();
         }
         else if (e.getSource() == importHisMI)
         {    importHisChoose();
         }
         else if (e.getSource() == exportDatMI)
         {    exportDatChoose();
         }
         else if (e.getSource() == exportSurfMI)
         {    exportSurfaceChoose();
         }
         else if (e.getSource() == pageSetupMI)
         {    pageSetup();
         }
         else if (e.getSource() == printMI)
         {    printImage();
         }
         else if (e.getSource() == saveImageMI)
         {    saveImageChoose();
         }
         else if (e.getSource() == savePrefsMI)
         {    MainWindow.savePreferences();
         }
         else if (e.getSource() == exitMI)
         {    MainWindow.confirmExit();
         }
    }

    //*************************************************************************//
    // popupMenuWillBecomeVisible() is called every time the menu is selected. //
    // It updates the menu item enable states.                                 //
    //*************************************************************************//
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {    pageSetupMI.setEnabled(viewportImage == null);
         printMI.setEnabled(viewportImage == null);
         saveImageMI.setEnabled(viewportImage == null);
    }

    //*************************************************************************//
    // popupMenuWillBecomeInvisible() does nothing.
    //*************************************************************************//
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    //*************************************************************************//
    // popupMenuCanceled() does nothing.
    //*************************************************************************//
    public void popupMenuCanceled(PopupMenuEvent e) {}

    //*************************************************************************//
    // confirmNew() calls the confirm save dialog before processing a New       //
    // database.                                                               //
    //*************************************************************************//
    private static void confirmNew()
    {    int choice;
         // In viewer mode there is nothing to save, so New always proceeds without a prompt.
         if (FileGlobals.changed && !EnvGlobals.viewerMode)
         {    choice = ConfirmDialog.show(MainWindow.getMainWindow(),"Save changes before emptying database?","Confirm",3);
              // Choice 1 discards changes, and choice 0 saves first and continues only if the save
              // returns 0 (success). Any other choice cancels and leaves the model untouched.
              if (choice == 1)
              {    doNew();
              }
              else if (choice == 0)
              {    if (save() == 0) doNew();
              }
         }
         else
         {    doNew();
         }
    }

    //*************************************************************************//
    // doNew() processes a New database.                                        //
    //*************************************************************************//
    private static void doNew()
    {    //===Cancel active trails===//
         // Active trails are cancelled before Model.restart() so no trail acts on the cleared
         // model.
         MainWindow.cancelAllTrails();

         //===Clear the model===//
         Model.restart();

         //===Restart Viewport pick mode===//
         Canvas.setPickMode(0,null);

         //===Clear the status text area===//
         MainWindow.clearStatusText();

         //===Clear file variables===//
         FileGlobals.datFile = null;
         // Both file names are dropped, so the next Save asks for a name and the next import
         // derives a fresh .dsg name.
         FileGlobals.changed = false;
         FileGlobals.dsgFile = null;

         //===Clear the Viewport titlebar===//
         MainWindow.getViewportWindow().setTitle("Design Studio Viewport");

         //===Mark all Properties panels as being invalid===//
         MainWindow.reshowFrontPanel();

         //===Update all canvases===//
         MainWindow.repaintAllCanvases();
    }

    //*************************************************************************//
    // confirmOpen() calls the confirm save dialog before processing an Open   //
    // database.                                                               //
    //*************************************************************************//
    private static void confirmOpen()
    {    int choice;
         if (FileGlobals.changed && !EnvGlobals.viewerMode)
         {    choice = ConfirmDialog.show(MainWindow.getMainWindow(),"Save changes before opening new database?","Confirm",3);
              // The choices match confirmNew(): 1 opens without saving, and 0 saves first and
              // opens only on success. Anything else cancels.
              if (choice == 1)
              {    openChoose();
              }
              else if (choice == 0)
              {    if (save() == 0) openChoose();
              }
         }
         else
         {    openChoose();
         }
    }

    //*************************************************************************//
    // openChoose() invokes a JFileChooser so the user can choose a file for   //
    // opening.  If no error is detected, open() is called to process it.      //
    //*************************************************************************//
    private static void openChoose()
    {    //===Display a chooser with the Design Studio files===//
         ofc = new OpenFileChooser(FileGlobals.cwd);
         ofc.setDialogTitle("Open...");
         ofc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         ofc.addChoosableFileFilter(dsgFilter);
         // Any result other than approval, whether a cancel or an error, leaves cwd and the
         // database file unchanged.
         if (ofc.showOpenDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the file and open it===//
         FileGlobals.cwd     = ofc.getCurrentDirectory().getAbsolutePath();
         FileGlobals.dsgFile = ofc.getSelectedFile();
         ofc = null;
         // The database path is taken from FileGlobals.dsgFile, so it must be set before open() is
         // called.
         open();
    }

    //*************************************************************************//
    // open() opens the Design Studio database file.                             //
    //*************************************************************************//
    public static void open()
    {    //===Cancel active trails===//
         // Trails, pick mode and status text are all reset before the model is replaced, so
         // nothing refers to the old model during the load.
         MainWindow.cancelAllTrails();

         //===Reset the model===//
         Model.restart();

         //===Restart Viewport pick mode===//
         Canvas.setPickMode(0,null);

         //===Clear the status text area===//
         MainWindow.clearStatusText();

         //===Open the file===//
         int status = 0;
         // The open result code is kept here. The loop below only prints any queued
         // negative-status messages the model has left.
         status = Model.openDSG(FileGlobals.dsgFile.getAbsolutePath());
         while (Model.getStatusValue() < 0) MainWindow.println(Model.getStatusString());

         //===Display an error message if the open was not successful===//
         if (status == 30101)
         {    MainWindow.errorAlert("A newer version of Design Studio is required to open the file.");
         }
         else if (status != 0)
         {    MainWindow.errorAlert("An error occured while opening.");
         }
         if (status != 0) FileGlobals.dsgFile = null;

         //===Reset the change flag===//
         FileGlobals.changed = false;

         //===Update the Viewport title bar===//
         MainWindow.getViewportWindow().setTitle("Design Studio Viewport" + (FileGlobals.dsgFile == null ? "" : " [" + FileGlobals.dsgFile.getName() + "]"));

         //===Mark all Properties panels as being invalid===//
         MainWindow.reshowFrontPanel();

         //===Update all canvases===//
         MainWindow.fillAllCanvases();
    }

    //*************************************************************************//
    // importDatChoose() invokes a JFileChooser so the user can choose a file for //
    // opening.  If no error is detected, importDat() is called to process it.  //
    //*************************************************************************//
    private static void importDatChoose()
    {    if (EnvGlobals.viewerMode) return;

         //===Display a chooser with the Genesis input files===//
         ofc = new OpenFileChooser(FileGlobals.cwd);
         ofc.setDialogTitle("Import Input Data...");
         ofc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         ofc.addChoosableFileFilter(datFilter);
         if (ofc.showOpenDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the file and open it===//
         FileGlobals.cwd     = ofc.getCurrentDirectory().getAbsolutePath();
         FileGlobals.datFile = ofc.getSelectedFile();
         ofc = null;
         importDat();
    }

    //*************************************************************************//
    // importDat() imports the bulkdata input file.  The progress dialog       //
    // is displayed on the Swing thread to indicate progress, the model is     //
    // actually imported on a different thread.                                //
    //*************************************************************************//
    public static void importDat()
    {    if (EnvGlobals.viewerMode) return;

         //===Start a generatation thread===//
         Thread generateThread = new Thread
         (new Runnable()
         {    public void run()
              {    importDatRun();
              }
         });
         generateThread.start();

         //===Display the import progress dialog===//
         MainWindow.showProgressDialog("Importing...");

         //===Check return code===//
         if (returnCode != 0) MainWindow.errorAlert("Error While Importing Data");

         //===Rename view if necessary===//
         if (FileGlobals.dsgFile == null)
         {    String datName = FileGlobals.datFile.getName();
              // A default .dsg name is only derived when no database file is set yet. The last dot
              // is replaced, so "a.b.dat" becomes "a.b.dsg", and a name with no dot gets ".dsg"
              // appended.
              int index = datName.lastIndexOf(".");
              if (index > -1)
              {    datName = datName.substring(0,index) + ".dsg";
              }
              else
              {    datName += ".dsg";
              }
              // The derived file is placed in the current directory. It becomes the target of a
              // later plain Save.
              FileGlobals.dsgFile = new File(FileGlobals.cwd,datName);
              MainWindow.getViewportWindow().setTitle("Design Studio Viewport [" + datName + "]");
         }

         //===Mark all Properties panels as being invalid===//
         MainWindow.reshowFrontPanel();

         //===Update all canvases===//
         MainWindow.fillAllCanvases();
         // An import counts as an unsaved change, so the user is prompted to save before New or
         // Open.
         MainWindow.setModified(true);
    }

    //*************************************************************************//
    // importDatRun() imports the bulkdata input file on a background thread.  //
    //*************************************************************************//
    private static void importDatRun()
    {    //===Read the bulkdata file===//
         returnCode = Model.importDat(FileGlobals.datFile.getAbsolutePath());

         //===Remove dialog===//
         MainWindow.hideProgressDialog();

         //===Display an error message if required===//
         if (returnCode != 0) MainWindow.println("importDat status = " + returnCode);
    }

    //*************************************************************************//
    // importPunchChoose() invokes a JFileChooser so the user can choose a file  //
    // for opening.  If no error is detected, importPunch() is called to       //
    // process it.                                                             //
    //*************************************************************************//
    private static void importPunchChoose()
    {    if (EnvGlobals.viewerMode) return;

         //===Display a chooser with the op2 and pch file types===//
         ofc = new OpenFileChooser(FileGlobals.cwd);
         ofc.setDialogTitle("Import Punch/Output2 Results...");
         ofc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         ofc.addChoosableFileFilter(pchFilter);
         if (FileGlobals.dsgFile != null)
         {    String dsgName = FileGlobals.dsgFile.getName();
              // This strips the extension from the database name so the prefix filter lists only
              // results files starting with that name, such as "wing" for wing.dsg.
              int index = dsgName.lastIndexOf(".");
              if (index > -1) dsgName = dsgName.substring(0,index);
              // This replaces the plain extension filter with one that also requires the prefix.
              // It only applies when a database file is known.
              ofc.setFileFilter(new PrefixFilter(dsgName,pchFilter));
         }
         PunchOptionPanel optionPanel = new PunchOptionPanel();
         ofc.setOptions(optionPanel);
         if (ofc.showOpenDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the file and open it===//
         FileGlobals.cwd     = ofc.getCurrentDirectory().getAbsolutePath();
         File pchFile        = ofc.getSelectedFile();
         ofc                 = null;
         // The options are read from the panel after the dialog closes and then passed by value to
         // the background thread.
         importPunch(pchFile,optionPanel.isAll(),optionPanel.getOnlyCodes(),optionPanel.getTypes(),optionPanel.getLoadcases(),optionPanel.getModes());
    }

    //*************************************************************************//
    // importPunch() imports one or more Nastran punch/output2 files.  The    //
    // progress dialog is displayed on the Swing thread to indicate            //
    // progress, the punch/output2 file is actually imported on a different    //
    // thread.                                                                 //
    //*************************************************************************//
    public static void importPunch(final File pchFile,final boolean allFiles,final int onlyCodes,final int types,final String loadcases,final String modes)
    {    //===Start a generatation thread===//
         Thread pchThread = new Thread
         (new Runnable()
         {    public void run()
              {    importPunchRun(pchFile,allFiles,onlyCodes,types,loadcases,modes);
              }
         });
         pchThread.start();

         //===Display the import progress dialog===//
         MainWindow.showProgressDialog("Importing...");

         //===Check return code===//
         if (returnCode == 20002 ||
             returnCode == 20004 ||
             returnCode == 20005)
         {    MainWindow.errorAlert("Out of Memory\nSome Result Sets Could Not Be Imported");
         }
         else if (returnCode != 0)
         {    MainWindow.errorAlert("Error While Importing Results");
         }

         //===Mark all Properties panels as being invalid===//
         MainWindow.reshowFrontPanel();
    }

    //*************************************************************************//
    // importPunchRun() imports one or more Nastran punch/output2 files on a   //
    // background thread.                                                      //
    //*************************************************************************//
    private static void importPunchRun(final File pchFile,final boolean allFiles,final int onlyCodes,final int types,final String loadcases,final String modes)
    {    //===Check size to see if this is filename ##.op2 or ##.pch===//
         String fileName = pchFile.getName();
         int length = fileName.length();
         // Grouping applies only when "all design cycles" is checked and the name looks like
         // base##.pch or base##.op2. For "job12.op2" the length is 9, so charAt(3)='1' and
         // charAt(4)='2' are the cycle digits. The length > 6 test ensures there is at least one
         // character before the two digits.
         if (allFiles && length > 6 &&
             (fileName.endsWith(".pch") || fileName.endsWith(".op2")) &&
             Character.isDigit(fileName.charAt(length - 6)) &&
             Character.isDigit(fileName.charAt(length - 5)))
         {    File dir = pchFile.getParentFile();
              // This lists every sibling file that differs from the chosen one only in the two
              // cycle digits. For example, choosing job12.op2 also picks up job01.op2 and
              // job03.op2, but not job01.pch or job123.op2.
              File[] list = dir.listFiles(new CycleFileFilter(fileName));
              // Sorting by path puts the equal-length names in ascending cycle-number order, so
              // cycles are imported in sequence.
              Arrays.sort(list);
              returnCode = 0;
              // The loop stops at the first file whose import returns nonzero. That code is then
              // left in returnCode for the Swing thread to report.
              for (int i = 0; returnCode == 0 && i < list.length; i++)
              {    returnCode = Model.importPunch(list[i].getAbsolutePath(),onlyCodes,types,loadcases,modes);
              }
         }
         else
         {    returnCode = Model.importPunch(pchFile.getAbsolutePath(),onlyCodes,types,loadcases,modes);
         }

         //===Remove dialog===//
         MainWindow.hideProgressDialog();

         //===Display an error message if required===//
         if (returnCode != 0) MainWindow.println("importPunch status = " + returnCode);
    }

    //*************************************************************************//
    // This class is used to provide an option panel to the importPunchChoose()  //
    // method.                                                                 //
    //*************************************************************************//
    private static class PunchOptionPanel extends JPanel implements ItemListener
    {    private boolean skipCallback;
         private JCheckBox all;
         private JRadioButton allTypes,onlyTypes;
         private JRadioButton allLoadcases,onlyLoadcases;
         private JRadioButton allModes,onlyModes;
         private JCheckBox typeDisp,typeStress,typeEvect,typeESE;
         private JTextField loadcaseList,modeList;

         public PunchOptionPanel()
         {    super(new BorderLayout());
              JPanel subPanel1;
              JPanel gridPanel;
              JCheckBox cb;
              JLabel label;
              skipCallback = false;
              setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

              //===Add the all design cycles check box===//
              subPanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
              all = new JCheckBox();
              all.setFont(FontGlobals.dialog12bold);
              all.setText("Import Similar Results for All Design Cycles");
              all.setSelected(false);
              subPanel1.add(all);
              add(subPanel1,BorderLayout.NORTH);

              //===Pane holding all labels===//
              gridPanel = new JPanel(new GridLayout(0,1));

              //===Types label===//
              label = new JLabel();
              label.setFont(FontGlobals.dialog12bold);
              label.setText("Result Types:");
              gridPanel.add(label);

              //===Loadcases label===//
              label = new JLabel();
              label.setFont(FontGlobals.dialog12bold);
              label.setText("Loadcases:");
              gridPanel.add(label);

              //===Modes label===//
              label = new JLabel();
              label.setFont(FontGlobals.dialog12bold);
              label.setText("Modes:");
              gridPanel.add(label);

              add(gridPanel,BorderLayout.WEST);

              //===Pane holding all options===//
              gridPanel = new JPanel(new GridLayout(0,1));

              //===Types radio buttons===//
              subPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

              allTypes = new JRadioButton();
              allTypes.setFont(FontGlobals.dialog12bold);
              allTypes.setText("All");
              allTypes.setSelected(true);
              subPanel1.add(allTypes);

              onlyTypes = new JRadioButton();
              onlyTypes.setFont(FontGlobals.dialog12bold);
              onlyTypes.setText("Only");
              onlyTypes.setSelected(false);
              onlyTypes.addItemListener(this);
              subPanel1.add(onlyTypes);

              ButtonGroup bg = new ButtonGroup();
              bg.add(allTypes);
              bg.add(onlyTypes);

              cb = new JCheckBox();
              cb.setFont(FontGlobals.dialog12bold);
              cb.setText("Displacement");
              cb.setSelected(false);
              cb.addItemListener(this);
              typeDisp = cb;
              subPanel1.add(cb);

              cb = new JCheckBox();
              cb.setFont(FontGlobals.dialog12bold);
              cb.setText("Stress");
              cb.setSelected(false);
              cb.addItemListener(this);
              typeStress = cb;
              subPanel1.add(cb);

              cb = new JCheckBox();
              cb.setFont(FontGlobals.dialog12bold);
              cb.setText("Eigenvector");
              cb.setSelected(false);
              cb.addItemListener(this);
              typeEvect = cb;
              subPanel1.add(cb);

              cb = new JCheckBox();
              cb.setFont(FontGlobals.dialog12bold);
              cb.setText("ESE");
              cb.setSelected(false);
              cb.addItemListener(this);
              typeESE = cb;
              subPanel1.add(cb);

              gridPanel.add(subPanel1);

              //===Loadcases radio buttons and text field===//
              subPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

              allLoadcases = new JRadioButton();
              allLoadcases.setFont(FontGlobals.dialog12bold);
              allLoadcases.setText("All");
              allLoadcases.setSelected(true);
              subPanel1.add(allLoadcases);

              onlyLoadcases = new JRadioButton();
              onlyLoadcases.setFont(FontGlobals.dialog12bold);
              onlyLoadcases.setText("Only");
              onlyLoadcases.setSelected(false);
              onlyLoadcases.addItemListener(this);
              subPanel1.add(onlyLoadcases);

              bg = new ButtonGroup();
              bg.add(allLoadcases);
              bg.add(onlyLoadcases);

              FieldListener aListener = new FieldListener()
              {    public void fieldEmpty(boolean noID)
                   {    skipCallback = true;
                        if (noID)
                        {    allLoadcases.setSelected(true);
                        }
                        else
                        {    onlyLoadcases.setSelected(true);
                        }
                        skipCallback = false;
                   }
              };
              loadcaseList = new JTextField(new IDListDocument(aListener),"",24);
              loadcaseList.setFont(FontGlobals.dialog11);
              subPanel1.add(loadcaseList);

              gridPanel.add(subPanel1);

              //===Modes radio buttons and text field===//
              subPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
              allModes = new JRadioButton();
              allModes.setFont(FontGlobals.dialog12bold);
              allModes.setText("All");
              allModes.setSelected(true);
              subPanel1.add(allModes);

              onlyModes = new JRadioButton();
              onlyModes.setFont(FontGlobals.dialog12bold);
              onlyModes.setText("Only");
              onlyModes.setSelected(false);
              onlyModes.addItemListener(this);
              subPanel1.add(onlyModes);

              bg = new ButtonGroup();
              bg.add(allModes);
              bg.add(onlyModes);

              aListener = new FieldListener()
              {    public void fieldEmpty(boolean noID)
                   {    skipCallback = true;
                        if (noID)
                        {    allModes.setSelected(true);
                        }
                        else
                        {    onlyModes.setSelected(true);
                        }
                        skipCallback = false;
                   }
              };
              modeList = new JTextField(new IDListDocument(aListener),"",24);
              modeList.setFont(FontGlobals.dialog11);
              subPanel1.add(modeList);
              gridPanel.add(subPanel1);

              add(gridPanel,BorderLayout.CENTER);
         }

         public boolean isAll()
         {    return all.isSelected();
         }

         /**
          * Bit 0 means result types are restricted, bit 1 means loadcases are restricted, and bit
          * 2 means modes are restricted. For example, Only types plus Only modes gives 1|4 = 5,
          * and all-All gives 0.
          */
         public int getOnlyCodes()
         {    int result = 0;
              if (onlyTypes.isSelected()) result |= 1;
              if (onlyLoadcases.isSelected()) result |= 2;
              if (onlyModes.isSelected()) result |= 4;
              return result;
         }

         /**
          * Bits 1, 2, 4 and 8 stand for displacement, stress, eigenvector and ESE. For example,
          * Displacement plus ESE gives 9. The value is only meaningful to the import when bit 0 of
          * getOnlyCodes() is set.
          */
         public int getTypes()
         {    int result = 0;
              if (typeDisp.isSelected()) result |= 1;
              if (typeStress.isSelected()) result |= 2;
              if (typeEvect.isSelected()) result |= 4;
              if (typeESE.isSelected()) result |= 8;
              return result;
         }

         /**
          * This returns the raw text of the ID list, such as "1,2,3,6-10", or "" when All is
          * chosen. Parsing is left to the model import.
          */
         public String getLoadcases()
         {    return loadcaseList.getText();
         }

         public String getModes()
         {    return modeList.getText();
         }

         /**
          * Choosing Only for types checks all four boxes, and choosing All clears them. Picking
          * Only for loadcases or modes seeds an example list and selects it so typing replaces it,
          * while All empties the field.
          */
         public void itemStateChanged(ItemEvent e)
         {    if (skipCallback) return;
              // This is set before any setSelected call below so the item events those calls raise
              // return immediately. It is cleared at the end.
              skipCallback = true;
              if (e.getSource() == onlyTypes)
              {    if (onlyTypes.isSelected())
                   {    typeDisp.setSelected(true);
                        typeStress.setSelected(true);
                        typeEvect.setSelected(true);
                        typeESE.setSelected(true);
                   }
                   else
                   {    typeDisp.setSelected(false);
                        typeStress.setSelected(false);
                        typeEvect.setSelected(false);
                        typeESE.setSelected(false);
                   }
              }
              else if ((e.getSource() == onlyLoadcases))
              {    if (onlyLoadcases.isSelected())
                   {    loadcaseList.setText("1,2,3,6-10");
                        loadcaseList.selectAll();
                        loadcaseList.requestFocusInWindow();
                   }
                   else
                   {    loadcaseList.setText("");
                   }
              }
              else if ((e.getSource() == onlyModes))
              {    if (onlyModes.isSelected())
                   {    modeList.setText("1,2,3,6-10");
                        modeList.selectAll();
                        modeList.requestFocusInWindow();
                   }
                   else
                   {    modeList.setText("");
                   }
              }
              else
              {    boolean anySelected = false;
                   if (typeDisp.isSelected())
                   {    anySelected = true;
                   }
                   if (typeStress.isSelected())
                   {    anySelected = true;
                   }
                   if (typeEvect.isSelected())
                   {    anySelected = true;
                   }
                   if (typeESE.isSelected())
                   {    anySelected = true;
                   }
                   if (!anySelected && onlyTypes.isSelected())
                   {    allTypes.setSelected(true);
                   }
                   else if (anySelected && !onlyTypes.isSelected())
                   {    onlyTypes.setSelected(true);
                   }
              }
              skipCallback = false;
         }
    }

    //*************************************************************************//
    // This class is used to accept a group of similar .op2 or .pch files      //
    // though importPunchChoose().                                              //
    //*************************************************************************//
    private static class CycleFileFilter implements java.io.FileFilter
    {    private String name;
         int length;

         public CycleFileFilter(String baseName)
         {    name = baseName;
              length = name.length();
         }

         public boolean accept(File file)
         {    String altName = file.getName();
              return (file.isFile() &&
                      altName.length() == length &&
                      altName.regionMatches(0,name,0,length - 6) &&
                      altName.regionMatches(length - 4,name,length - 4,4) &&
                      Character.isDigit(altName.charAt(length - 6)) &&
                      Character.isDigit(altName.charAt(length - 5)));
         }
    }

    //*************************************************************************//
    // importHisChoose() invokes a JFileChooser so the user can choose a file    //
    // for opening.  If no error is detected, importHis() is called to         //
    // process it.                                                             //
    //*************************************************************************//
    private static void importHisChoose()
    {    //===Display a chooser with the his file type===//
         ofc = new OpenFileChooser(FileGlobals.cwd);
         ofc.setDialogTitle("Import Design History Results...");
         ofc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         ofc.addChoosableFileFilter(hisFilter);
         if (FileGlobals.dsgFile != null)
         {    String dsgName = FileGlobals.dsgFile.getName();
              int index = dsgName.lastIndexOf(".");
              // This is the same prefix narrowing as the punch import, for .HIS files.
              if (index > -1) dsgName = dsgName.substring(0,index);
              ofc.setFileFilter(new PrefixFilter(dsgName,hisFilter));
         }
         if (ofc.showOpenDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the file and open it===//
         FileGlobals.cwd = ofc.getCurrentDirectory().getAbsolutePath();
         File hisFile    = ofc.getSelectedFile();
         ofc             = null;
         // The chooser path always passes false for embeddedDev. Other callers of importHis() may
         // pass true.
         importHis(hisFile,false);
    }

    //*************************************************************************//
    // importHis() imports a design history results file.                      //
    //*************************************************************************//
    public static void importHis(final File hisFile,final boolean embeddedDev)
    {    //===Start a generatation thread===//
         Thread hisThread = new Thread
         (new Runnable()
         {    public void run()
              {    importHisRun(hisFile,embeddedDev);
              }
         });
         hisThread.start();

         //===Display the import progress dialog===//
         MainWindow.showProgressDialog("Importing...");

         //===Check return code===//
         if (returnCode == 20002 ||
             returnCode == 20004 ||
             returnCode == 20005)
         {    MainWindow.errorAlert("Out of Memory\nSome Result Sets Could Not Be Imported");
         }
         else if (returnCode != 0)
         {    MainWindow.errorAlert("Error While Importing Results");
         }

         //===Mark all Properties panels as being invalid===//
         MainWindow.reshowFrontPanel();
    }

    //*************************************************************************//
    // importHisRun() imports a design history results file on a background    //
    // thread.                                                                 //
    //*************************************************************************//
    private static void importHisRun(final File hisFile,final boolean embeddedDev)
    {    //===Open the file===//
         returnCode = Model.importHis(hisFile.getAbsolutePath(),embeddedDev);

         //===Remove progress dialog===//
         MainWindow.hideProgressDialog();

         //===Display an error message if required===//
         if (returnCode != 0) MainWindow.println("importHis status = " + returnCode);
    }

    //*************************************************************************//
    // saveChoose() invokes a JFileChooser which gives the user a chance to      //
    // specify a file name before saving.  If no error is detected,            //
    // save() is called to process it.                                         //
    //*************************************************************************//
    private static int saveChoose()
    {    if (EnvGlobals.viewerMode) return 1;

         //===Display a chooser with the Design Studio file type===//
         sfc = new SaveFileChooser(FileGlobals.cwd);
         sfc.setDialogTitle("Save As...");
         sfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         sfc.addChoosableFileFilter(dsgFilter);
         if (sfc.showSaveDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return 1;

         //===Get the file and open it===//
         FileGlobals.cwd     = sfc.getCurrentDirectory().getAbsolutePath();
         FileGlobals.dsgFile = sfc.getSelectedFile();
         sfc                 = null;
         return save();
    }

    //*************************************************************************//
    // save() saves the Design Studio database File.  If no previous file name   //
    // has been assigned, saveChoose() is called to get one.  The message      //
    // return code is returned to the caller as 0 always indicates success for //
    // other message processors.                                               //
    //*************************************************************************//
    public static int save()
    {    if (EnvGlobals.viewerMode) return 1;
         // With no file name yet, this goes through the Save As chooser. That returns 1 on cancel,
         // so callers treat a cancelled save as not done.
         if (FileGlobals.dsgFile == null) return saveChoose();

         //===Update the Viewport title bar===//
         MainWindow.getViewportWindow().setTitle("Design Studio Viewport [" + FileGlobals.dsgFile.getName() + "]");

         //===Get the filename===//
         String filename = FileGlobals.dsgFile.getAbsolutePath();

         //===Write the file===//
         int status = 0;
         // The file is written after the title bar is updated. The loop drains
         // and prints any queued negative-status messages from the model.
         status = Model.saveDSG(filename);
         while (Model.getStatusValue() < 0) MainWindow.println(Model.getStatusString());

         //===Display an error message if the save was not successful===//
         if (status != 0) MainWindow.errorAlert("An error occured while saving.");

         //===Reset the change flag===//
         if (status == 0) FileGlobals.changed = false;

         //===Return the status result===//
         return status;
    }

    //*************************************************************************//
    // exportDatChoose() invokes a JFileChooser so the user can choose a file    //
    // for exporting.  If no error is detected, exportDat() is called to       //
    // process it.                                                             //
    //*************************************************************************//
    private static void exportDatChoose()
    {    if (EnvGlobals.viewerMode) return;

         //===Display a chooser with the Genesis input files===//
         sfc = new SaveFileChooser(FileGlobals.cwd);
         sfc.setDialogTitle("Export Input Data...");
         sfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         sfc.addChoosableFileFilter(datFilter);

         //===Add the export options panel===//
         JPanel options = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
         JCheckBox visibleOnly = new JCheckBox();
         visibleOnly.setFont(FontGlobals.dialog12bold);
         visibleOnly.setText("Only Export Visible Groups/Elements");
         visibleOnly.setSelected(false);
         options.add(visibleOnly);
         sfc.setOptions(options);

         //===Show the dialog===//
         if (sfc.showSaveDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the file and open it===//
         FileGlobals.cwd     = sfc.getCurrentDirectory().getAbsolutePath();
         FileGlobals.datFile = sfc.getSelectedFile();
         // FileGlobals.datFile is set before exportDat() starts its thread, because exportDatRun()
         // reads the path from it.
         exportDat(visibleOnly.isSelected());
         options = null;
         sfc     = null;
    }

    //*************************************************************************//
    // exportDat() exports the bulkdata input file.  The progressDialog        //
    // is displayed on the Swing thread to indicate progress, the model is     //
    // actually exported on a different thread.                                //
    //*************************************************************************//
    private static void exportDat(final boolean visibleOnly)
    {
      //===Start an exportation thread===//
      if (visibleOnly)
      {    Thread exportThread = new Thread
           (new Runnable()
           {    public void run()
                {     exportDatRun(Model.RUNMODE_EXPORT_VISONLY);
                }
                  }
           );
           exportThread.start();
      }
      else
      {    Thread exportThread = new Thread
           (new Runnable()
           {    public void run()
                {    exportDatRun(Model.RUNMODE_EXPORT);
                }
           }
           );
           exportThread.start();
      }

      //===Display the export progress dialog===//
      MainWindow.showProgressDialog("Exporting Input Data...");
    }

    //*************************************************************************//
    // exportDatRun() saves the bulkdata input file on a background thread.    //
    //*************************************************************************//
    private static void exportDatRun(int which)
    {    int status = 0;

         //===Write the file===//
         status = Model.exportDat(FileGlobals.datFile.getAbsolutePath(),which,exportFlags);

         //===Hide the dialog===//
         MainWindow.hideProgressDialog();

         //===Display an error message if required===//
         if (status != 0) MainWindow.println("exportDat status = " + status);
    }

    //*************************************************************************//
    // getExportFlags() returns the Bulk Data export flags.                      //
    //*************************************************************************//
    public static int getExportFlags()
    {    return exportFlags;
    }
    //*************************************************************************//
    // getPreferenceState() returns the current export flags or the defaults.  //
    //*************************************************************************//
    public static int getPreferenceState(boolean currentValue)
    {    return (currentValue) ? exportFlags : EXPORTFLAGS_DMIG_MASK | EXPORTFLAGS_SUBS_MASK;
    }

    //*************************************************************************//
    // setPreferenceState() sets the export flag bit values.                     //
    //*************************************************************************//
    public static void setPreferenceState(int value)
    {    exportFlags = value;
    }

    //*************************************************************************//
    // encodeExportFlags() updates the export flag bit values.                  //
    //*************************************************************************//
    public static int encodeExportFlags(boolean[] flag)
    {    exportFlags = 0;
         if (flag[0]  == true) exportFlags = exportFlags | EXPORTFLAGS_SET_MASK;
         if (flag[1]  == true) exportFlags = exportFlags | EXPORTFLAGS_GRID_MASK;
         if (flag[2]  == true) exportFlags = exportFlags | EXPORTFLAGS_COORD_MASK;
         if (flag[3]  == true) exportFlags = exportFlags | EXPORTFLAGS_ELEM_MASK;
         if (flag[4]  == true) exportFlags = exportFlags | EXPORTFLAGS_PROP_MASK;
         if (flag[5]  == true) exportFlags = exportFlags | EXPORTFLAGS_MAT_MASK;
         if (flag[6]  == true) exportFlags = exportFlags | EXPORTFLAGS_DESIGN_MASK;
         if (flag[7]  == true) exportFlags = exportFlags | EXPORTFLAGS_BC_MASK;
         if (flag[8]  == true) exportFlags = exportFlags | EXPORTFLAGS_LOAD_MASK;
         if (flag[9]  == true) exportFlags = exportFlags | EXPORTFLAGS_DMIG_MASK;
         if (flag[10] == true) exportFlags = exportFlags | EXPORTFLAGS_SUBS_MASK;
         if (flag[11] == true) exportFlags = exportFlags | EXPORTFLAGS_OP2_MASK;
         return exportFlags;
    }

    //*************************************************************************//
    // decodeExportFlags() fills the flag array from the export flag bits.     //
    //*************************************************************************//
    public static void decodeExportFlags(int value,boolean[] flag)
    {    flag[0]  = ((value & EXPORTFLAGS_SET_MASK) != 0);
         flag[1]  = ((value & EXPORTFLAGS_GRID_MASK) != 0);
         flag[2]  = ((value & EXPORTFLAGS_COORD_MASK) != 0);
         flag[3]  = ((value & EXPORTFLAGS_ELEM_MASK) != 0);
         flag[4]  = ((value & EXPORTFLAGS_PROP_MASK) != 0);
         flag[5]  = ((value & EXPORTFLAGS_MAT_MASK) != 0);
         flag[6]  = ((value & EXPORTFLAGS_DESIGN_MASK) != 0);
         flag[7]  = ((value & EXPORTFLAGS_BC_MASK) != 0);
         flag[8]  = ((value & EXPORTFLAGS_LOAD_MASK) != 0);
         flag[9]  = ((value & EXPORTFLAGS_DMIG_MASK) != 0);
         flag[10] = ((value & EXPORTFLAGS_SUBS_MASK) != 0);
         flag[11] = ((value & EXPORTFLAGS_OP2_MASK) != 0);
    }

    //*************************************************************************//
    // exportSurfaceChoose() invokes a JFileChooser so the user can choose a     //
    // file for exporting.  If no error is detected, exportSurfaceRun() is     //
    // started to process it.                                                  //
    //*************************************************************************//
    private static void exportSurfaceChoose()
    {    if (EnvGlobals.viewerMode) return;

         //===Display a chooser with the Genesis input/iges/stl file types===//
         sfc = new SaveFileChooser(FileGlobals.cwd);
         sfc.setDialogTitle("Save Surface File...");
         sfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         sfc.addChoosableFileFilter(datFilter);
         sfc.addChoosableFileFilter(igesFilter);
         sfc.addChoosableFileFilter(stlFilter);
         // Bulk data is the default filter, to match the Bulk Data radio that starts selected.
         sfc.setFileFilter(datFilter);
         if (FileGlobals.dsgFile != null)
         {    String datName = FileGlobals.dsgFile.getName();
              int index = datName.lastIndexOf(".");
              if (index > -1)
              {    datName = datName.substring(0,index) + "SURF";
              }
              else
              {    datName += "SURF";
              }
              sfc.setSelectedFile(new File(FileGlobals.cwd,datName));
         }

         //===Add the surface options panel===//
         JPanel options = new JPanel(new BorderLayout());

         //====File Format===//
         JPanel subPanel = new JPanel();
         JLabel label = new JLabel();
         label.setFont(FontGlobals.dialog12bold);
         label.setText("Surface File format:");
         subPanel.add(label);
         JRadioButton datFormat = new JRadioButton();
         datFormat.setFont(FontGlobals.dialog12bold);
         datFormat.setText("Bulk Data");
         datFormat.setSelected(true);
         JRadioButton igesFormat = new JRadioButton();
         igesFormat.setFont(FontGlobals.dialog12bold);
         igesFormat.setText("IGES");
         igesFormat.setSelected(false);
         JRadioButton stlFormat = new JRadioButton();
         stlFormat.setFont(FontGlobals.dialog12bold);
         stlFormat.setText("STL");
         stlFormat.setSelected(false);
         // Switching the format radio switches the chooser's active filter so the listing and the
         // chosen type agree.
         ActionListener formatListener = new ActionListener()
         {    public void actionPerformed(ActionEvent ae)
              {    if (ae.getSource() == datFormat)
                   {    sfc.setFileFilter(datFilter);
                   }
                   else if (ae.getSource() == igesFormat)
                   {    sfc.setFileFilter(igesFilter);
                   }
                   else if (ae.getSource() == stlFormat)
                   {    sfc.setFileFilter(stlFilter);
                   }
              }
         };
         datFormat.addActionListener(formatListener);
         igesFormat.addActionListener(formatListener);
         stlFormat.addActionListener(formatListener);
         ButtonGroup bg = new ButtonGroup();
         bg.add(datFormat);
         bg.add(igesFormat);
         bg.add(stlFormat);
         subPanel.add(datFormat);
         subPanel.add(igesFormat);
         subPanel.add(stlFormat);
         options.add(subPanel,BorderLayout.NORTH);

         //===Mesh Coarseness===//
         subPanel = new JPanel();
         label = new JLabel();
         label.setFont(FontGlobals.dialog12bold);
         label.setText("Surface Mesh:");
         subPanel.add(label);
         // Only the two end values get labels, at 0 and 20, while ticks are drawn every 5.
         Hashtable labels = new Hashtable(7,0.75F);
         label = new JLabel("Coarse");
         label.setFont(FontGlobals.dialog11);
         labels.put(new Integer(0),label);
         label = new JLabel("Fine");
         label.setFont(FontGlobals.dialog11);
         labels.put(new Integer(20),label);
         JSlider coarseSlider = new JSlider();
         coarseSlider.setFont(FontGlobals.dialog10);
         coarseSlider.setMajorTickSpacing(5);
         coarseSlider.setMaximum(20);
         coarseSlider.setOrientation(JSlider.HORIZONTAL);
         coarseSlider.setPaintLabels(true);
         coarseSlider.setPaintTicks(true);
         coarseSlider.setValue(10);
         coarseSlider.setLabelTable(labels);
         subPanel.add(coarseSlider);
         options.add(subPanel,BorderLayout.SOUTH);

         //===Display the dialog===//
         sfc.setOptions(options);
         if (sfc.showSaveDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;

         //===Get the path===//
         File outFile = sfc.getSelectedFile();
         // These are the surface format codes passed to the model: 0 for bulk data, 1001 for IGES
         // and 2001 for STL. One of the three radios is always selected because they share a
         // ButtonGroup.
         final int type = (datFormat.isSelected()) ? Model.FORM_DAT :
                          (igesFormat.isSelected()) ? Model.FORM_IGES : Model.FORM_STL;
         // The slider runs from 0 (Coarse) to 20 (Fine) and starts at 10. Its value is passed
         // through unchanged as the coarseness.
         final int coarse = coarseSlider.getValue();

         //===Start a generatation thread===//
         Thread exportThread = new Thread
         (new Runnable()
         {    public void run()
              {    exportSurfaceRun(outFile,type,coarse);
              }
         });
         exportThread.start();

         //===Display the export progress dialog===//
         MainWindow.showProgressDialog("Exporting Surface...");

         //===Clear the SaveFileChooser===//
         options = null;
         sfc     = null;
    }

    //*************************************************************************//
    // exportSurfaceRun() saves the surface file on a background thread.         //
    //*************************************************************************//
    private static void exportSurfaceRun(File path,int type,int coarseness)
    {    int status = 0;

         //===Write the file===//
         status = Model.exportSurface(path.getAbsolutePath(),type,coarseness);

         //===Remove the Progress dialog===//
         MainWindow.hideProgressDialog();

         //===Display an error message if required===//
         if (status != 0) MainWindow.println("exportSurface status = " + status);
    }

    //*************************************************************************//
    // saveImageChoose() invokes a JFileChooser so the user can choose a file  //
    // for the viewport image.  If approved, the image is written on a         //
    // background thread by saveImageRun().                                    //
    //*************************************************************************//
    private static void saveImageChoose()
    {    //===Display a chooser with the image file types===//
         sfc = new SaveFileChooser(FileGlobals.cwd);
         sfc.setDialogTitle("Save Viewport Image...");
         sfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
         sfc.addChoosableFileFilter(pngFilter);
         if (FileGlobals.dsgFile != null)
         {    String dsgName = FileGlobals.dsgFile.getName();
              int index = dsgName.lastIndexOf(".");
              if (index > -1)
              {    dsgName = dsgName.substring(0,index) + ".png";
              }
              else
              {    dsgName += ".png";
              }
              sfc.setSelectedFile(new File(FileGlobals.cwd,dsgName));
         }

         //===Add the White Background? option===//
         JPanel options = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
         JCheckBox whiteBGCB = new JCheckBox();
         whiteBGCB.setFont(FontGlobals.dialog12bold);
         whiteBGCB.setText("Set Background Color to White");
         whiteBGCB.setSelected(false);
         options.add(whiteBGCB);

         //===Show the dialog===//
         sfc.setOptions(options);
         if (sfc.showSaveDialog(MainWindow.getMainWindow()) != JFileChooser.APPROVE_OPTION) return;
         // Returning on cancel before any capture leaves viewportImage null, so the menu items
         // stay enabled.
         FileGlobals.cwd = sfc.getCurrentDirectory().getAbsolutePath();

         //===Create the viewport image===//
         if (whiteBGCB.isSelected())
         {    Color tempBGColor = Model.gColors[0];
              Model.setGlobalColor(0,Color.WHITE);
              Color tempFGColor = Model.gColors[1];
              Model.setGlobalColor(1,Color.BLACK);
              Model.setBGStyle(Model.BGSTYLE_SOLID);
              viewportImage = MainWindow.getViewportWindow().getBufferedImage(0);
              Model.setGlobalColor(0,tempBGColor);
              Model.setGlobalColor(1,tempFGColor);
              Model.setBGStyle(ColorMenu.getBGStyle());
         }
         else
         {    viewportImage = MainWindow.getViewportWindow().getBufferedImage(0);
         }

         //===Get the file and open it===//
         File imageFile = sfc.getSelectedFile();
         options = null;
         sfc     = null;

         //===Start a generatation thread===//
         viewportImageThread = new Thread
         (new Runnable()
         {    public void run()
              {    saveImageRun(imageFile,"png");
              }
         }
         );
         // The save and print threads run at normal priority regardless of the priority of the
         // thread that creates them.
         viewportImageThread.setPriority(Thread.NORM_PRIORITY);
         viewportImageThread.start();
    }

    //*************************************************************************//
    // saveImageRun() saves the viewport image on a background thread.           //
    //*************************************************************************//
    private static void saveImageRun(File imageFile,String extension)
    {    String status = null;

         //===Save the viewport image to a file on a generation thread===//
         try
         {    boolean result = ImageIO.write(viewportImage,extension,imageFile);
              if (!result)
              {    status = "Save Failed.\n Could not write type " + extension;
              }
         }
         catch (Exception e)
         {    status = "Save Failed.\n" + e.getMessage();
         }

         //===Warn the user if the save failed===//
         if (status != null) MainWindow.errorAlert(status);

         //===Finishcleanup===//
         viewportImage = null;
         viewportImageThread  = null;
    }

    //*************************************************************************//
    // pageSetup() displays a page setup dialog.                                 //
    //*************************************************************************//
    private void pageSetup()
    {    //===Display the Printer page setup dialog===//
         // The printer job and its printable are created lazily and shared with printImage(). This
         // means settings from Page Setup carry over to Print.
         if (printerJob == null)
         {    printerJob = PrinterJob.getPrinterJob();
              viewportPrinter = new ViewportPrinter();
              printerJob.setPrintable(viewportPrinter);
         }
         // Landscape is set only when the attribute set is first created. After that, the user's
         // page and print dialog changes persist in the shared set.
         if (printRequestAttributeSet == null)
         {    //===Update the print attributes===//
              printRequestAttributeSet = new HashPrintRequestAttributeSet();
              printRequestAttributeSet.add(OrientationRequested.LANDSCAPE);
         }

         //===Display the page dialog box===//
         printerJob.pageDialog(printRequestAttributeSet);
    }

    //*************************************************************************//
    // printImage() displays a print dialog and, if the user approves it, prints //
    // the viewport image.                                                      //
    //*************************************************************************//
    private void printImage()
    {    //===Create the printer job===//
         if (printerJob == null)
         {    printerJob = PrinterJob.getPrinterJob();
              viewportPrinter = new ViewportPrinter();
              printerJob.setPrintable(viewportPrinter);
         }
         if (printRequestAttributeSet == null)
         {    //===Update the print attributes===//
              printRequestAttributeSet = new HashPrintRequestAttributeSet();
              printRequestAttributeSet.add(OrientationRequested.LANDSCAPE);
         }

         //===Display the print dialog box===//
         if (printerJob.printDialog(printRequestAttributeSet) == false) return;

         //===Create the viewport image===//
         Color tempBGColor = Model.gColors[0];
         Model.setGlobalColor(0,Color.WHITE);
         Color tempFGColor = Model.gColors[1];
         Model.setGlobalColor(1,Color.BLACK);
         Model.setBGStyle(Model.BGSTYLE_SOLID);
         viewportImage = MainWindow.getViewportWindow().getBufferedImage(0);
         Model.setGlobalColor(0,tempBGColor);
         Model.setGlobalColor(1,tempFGColor);
         Model.setBGStyle(ColorMenu.getBGStyle());

         //===Create a thread to print the image===//
         viewportImageThread = new Thread
         (new Runnable()
         {    public void run()
              {    printImageRun();
              }
         }
         );
         viewportImageThread.setPriority(Thread.NORM_PRIORITY);
         viewportImageThread.start();
    }

    //*************************************************************************//
    // printImageRun() actually prints the viewport image on a background thread.//
    //*************************************************************************//
    private static void printImageRun()
    {    String status = null;

         //===Print the viewport image===//
         try
         {    printerJob.print(printRequestAttributeSet);
         }
         catch (PrinterException pe)
         {    status = "Print Failed.\n" + pe.getMessage();
         }

         //===Warn the user if the print failed===//
         if (status != null) MainWindow.errorAlert(status);

         //===Finish cleanup===//
         viewportImage = null;
         viewportImageThread = null;
    }

    //*************************************************************************//
    // waitForPrinting() holds up the calling thread until the viewport image  //
    // thread has finished printing or saving.                                 //
    //*************************************************************************//
    public static void waitForPrinting()
    {    if (viewportImageThread == null) return;
         // This blocks until a pending save or print thread ends. It returns at once if none is
         // running, and an interrupt just ends the wait.
         try
         {    viewportImageThread.join();
         }
         catch (Exception e) {}
    }
}
