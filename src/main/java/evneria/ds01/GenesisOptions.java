/*
 * Modal dialog that edits solver run options stored in the Model. It builds tabbed rows, fills
 * them from the parameter accessors each time showDialog runs, and writes them back only when
 * Apply is pressed. Most rows pair a check box with an entry field or combo box. A ticked box
 * stores the value as PRESENT, and an unticked box stores NOTPRESENT. Two child dialogs for
 * advanced analysis and design settings, plus the EslReaderOptions panel, share this load and
 * apply cycle: Apply commits all of them, while Cancel and the child dialogs' Close buttons only
 * hide windows. One static flag, skipCallback, damps the listener feedback between each row's
 * check box and its field.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import evneria.ds00.MainWindow;
import evneria.ds04.FieldListener;
import evneria.ds04.FileField;
import evneria.ds04.FloatField;
import evneria.ds04.FontGlobals;
import evneria.ds04.IDListDocument;
import evneria.ds04.IDListIterator;
import evneria.ds04.IntField;
import evneria.ds10.DoptAccessor;
import evneria.ds10.ExecCAccessor;
import evneria.ds10.ExecIAccessor;
import evneria.ds10.Model;
import evneria.ds10.ParamAccessor;
import evneria.ds10.SolcIAccessor;
import evneria.ds21.Parameter;

/**
 * Holds one accessor per parameter table and the row widgets that are read from and written to
 * those tables. The nested row classes and the two inner dialogs use this dialog's accessors and
 * apply helpers.
 */
public class GenesisOptions extends JDialog
{
   /**
    * Fetched once at construction. loadData and the child dialogs' loadData read through them, and
    * every apply helper writes through them, so all rows edit the tables these accessors returned
    * at that time.
    */
   private final ParamAccessor paramAccessor;
   private final DoptAccessor doptAccessor;
   private final ExecCAccessor execCAccessor;
   private final ExecIAccessor execIAccessor;
   private final SolcIAccessor solcIAccessor;

   /**
    * The child dialogs are created on the first showDialog call, not in the constructor, so they
    * stay null until then. The Advanced buttons and Apply rely on showDialog having run first.
    */
   private AdvAnalysis advAnalysis = null;
   private AdvDesign advDesign = null;
   /**
    * Built inside initComponents on the ESL Readers tab. It is loaded in showDialog and applied in
    * the Apply handler alongside the other rows.
    */
   private EslReaderOptions eslReader = null;

   /**
    * Plain text rows with no check box. loadData shows an absent value as DEFAULT, and apply
    * always stores these as PRESENT, even when the field is empty.
    */
   private JTextField titleField;
   private JTextField subtitleField;
   private FileField scratch;
   private JTextField diag;
   private FileField ufdata;
   private YesNoParam prtmax;
   private YesNoParam prtres;

   /**
    * Combo rows whose item list and code mapping come from the type index passed to SolcI. post
    * uses -1 and is kept in the EXEC integer table; the others are kept in the SOLC table.
    */
   private SolcI post;
   private SolcI aprint;
   private SolcI dprint;
   private SolcI uprint;
   private SolcI dens;
   private SolcI pert;
   private SolcI shape;
   private SolcI thick;
   private SolcI sens;
   private SolcI times;
   private SolcI graph;
   private SolcI mass;
   private SolcI summary;
   private SolcI volume;
   private SolcI ssol;
   private SolcI dynout;
   private SolcI postou;

   /**
    * Analysis Control rows. lenvec and threads go to the EXEC integer table, the yes/no and float
    * rows go to the PARAM table.
    */
   private IntParam lenvec;
   private IntParam threads;
   private YesNoParam autosp;
   private YesNoParam bailou;
   private YesNoParam eof;
   private YesNoParam coupma;
   private YesNoParam resvec;
   private FloatParam wtmass;
   private FloatParam dampg;

   /**
    * Design Control rows, written to the DOPT table. The exception is topology: its tick alone
    * sets whether an EXEC integer entry is present.
    */
   private DoptI optm;
   private IntParam desmax;
   private JCheckBox topology;
   private DoptI adcons;

   /**
    * Builds the widgets once; no values are loaded here, because showDialog reloads them from the
    * Model on every open.
    */
   public GenesisOptions(Frame parent)
   {
      // true makes the dialog modal, so the setVisible(true) at the end of showDialog blocks until
      // Cancel, Apply or the window close hides it.
      super(parent, true);

      paramAccessor = Model.getParamAccessor();
      doptAccessor = Model.getDoptAccessor();
      execCAccessor = Model.getExecCAccessor();
      execIAccessor = Model.getExecIAccessor();
      solcIAccessor = Model.getSolcIAccessor();

      // initComponents must finish before pack, so that pack sizes the window around the complete
      // set of tabs and the button bar.
      initComponents();

      pack();

      // Centres the packed window in MainWindow.workArea, read by this formula as left, top,
      // right, bottom. With bounds 0,0,1920,1040 and a 600 by 400 dialog: x = (1920 - 0 - 600) / 2
      // + 0 = 660 and y = (1040 - 0 - 400) / 2 + 0 = 320.
      setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
                  (MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
   }

   /**
    * Creates five tabs and a Cancel/Apply bar. Most tabs put a two-column GridLayout in the NORTH
    * of a BorderLayout panel, so the rows keep their preferred height and extra dialog height
    * stays empty below them.
    */
   private void initComponents()
   {
      setTitle("Genesis Options");

      // Closing the window from its title bar behaves like Cancel: closeDialog only hides the
      // dialog and nothing is written to the Model.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent event)
         {
            closeDialog(event);
         }
      }); 

      JTabbedPane tabbedPane = new JTabbedPane();
      JPanel contentPane;

      // Output Control tab

      contentPane = new JPanel(new BorderLayout());

      // Labels go in WEST and fields in CENTER, each in a one-column grid. Label k lines up with
      // field k only because both grids get the same number of components in the same order.
      JPanel header = new JPanel(new BorderLayout());
      header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JPanel names = new JPanel(new GridLayout(0, 1));

      JLabel titleLabel = new JLabel();
      titleLabel.setFont(FontGlobals.dialog11);
      titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      titleLabel.setText("Title:");
      names.add(titleLabel);

      JLabel subtitleLabel = new JLabel();
      subtitleLabel.setFont(FontGlobals.dialog11);
      subtitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      subtitleLabel.setText("Subtitle:");
      names.add(subtitleLabel);

      header.add(names, BorderLayout.WEST);

      JPanel textFields = new JPanel(new GridLayout(0, 1));

      titleField = new JTextField();
      // Forty columns sets the preferred width that pack uses for the header, and so for the whole
      // Output Control tab.
      titleField.setColumns(40);
      textFields.add(titleField);

      subtitleField = new JTextField();
      subtitleField.setColumns(40);
      textFields.add(subtitleField);

      header.add(textFields, BorderLayout.CENTER);

      contentPane.add(header, BorderLayout.NORTH);

      JPanel internal = new JPanel(new BorderLayout());
      internal.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

      // Two equal columns with 12 pixel horizontal and 2 pixel vertical gaps. Cells fill left to
      // right, so a blank JPanel takes a cell and pushes the next row onto the following line.
      JPanel buttons = new JPanel(new GridLayout(0, 2, 12, 2));

      times = new SolcI("Print Module Times:", Parameter.SOLC_I_TIMES);
      buttons.add(times);
      // Blank right-hand cell, so that Print Module Times sits alone on the first line.
      buttons.add(new JPanel());

      aprint = new SolcI("Analysis Output:", Parameter.SOLC_I_APRINT);
      buttons.add(aprint);
      dprint = new SolcI("Design Output:", Parameter.SOLC_I_DPRINT);
      buttons.add(dprint);

      summary = new SolcI("Summary:", Parameter.SOLC_I_SUMMARY);
      buttons.add(summary);
      sens = new SolcI("Print Sensitivity:", Parameter.SOLC_I_SENS);
      buttons.add(sens);

      mass = new SolcI("Mass Table:", Parameter.SOLC_I_MASS);
      buttons.add(mass);
      volume = new SolcI("Volume Table:", Parameter.SOLC_I_VOLUME);
      buttons.add(volume);

      // The one-argument constructor gives a Yes/No combo without the Full choice.
      prtmax = new YesNoParam("Print Static Maximums:");
      buttons.add(prtmax);
      prtres = new YesNoParam("Print Static Resultants:");
      buttons.add(prtres);

      // The Disp. Coord. Sys. row uses the SOLC_I_POSTOUT list, Basic or General.
      postou = new SolcI("Disp. Coord. Sys.:", Parameter.SOLC_I_POSTOUT);
      buttons.add(postou);
      dynout = new SolcI("Complex Output:", Parameter.SOLC_I_DYNOUT);
      buttons.add(dynout);

      // With this blank the grid holds 13 cells. In two columns GridLayout computes 7 rows, so
      // this cell forms a seventh line on its own.
      buttons.add(new JPanel());

      internal.add(buttons, BorderLayout.NORTH);
      contentPane.add(internal, BorderLayout.CENTER);

      tabbedPane.addTab("Output Control", contentPane);

      // Analysis Control tab

      contentPane = new JPanel(new BorderLayout());

      JPanel locations = new JPanel(new BorderLayout());
      locations.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      names = new JPanel(new GridLayout(0, 1));

      JLabel diagLabel = new JLabel();
      diagLabel.setFont(FontGlobals.dialog11);
      diagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      diagLabel.setText("DIAG Codes:");
      names.add(diagLabel);

      JLabel scratchLabel = new JLabel();
      scratchLabel.setFont(FontGlobals.dialog11);
      scratchLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      scratchLabel.setText("Scratch File Directory:");
      names.add(scratchLabel);

      JLabel ufdataLabel = new JLabel();
      ufdataLabel.setFont(FontGlobals.dialog11);
      ufdataLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      ufdataLabel.setText("UFDATA File:");
      names.add(ufdataLabel);

      locations.add(names, BorderLayout.WEST);

      textFields = new JPanel(new GridLayout(0, 1));

      // The field's document is an IDListDocument, which governs what text it accepts. apply later
      // walks that text with IDListIterator to rebuild the DIAG entries.
      diag = new JTextField(new IDListDocument(), null, 0);
      textFields.add(diag);

      scratch = new FileField(1);
      textFields.add(scratch);

      // UFDATA text goes to EXEC_C_UFDATA, and scratch goes to EXEC_C_DIRALL, both as character
      // entries.
      ufdata = new FileField();
      textFields.add(ufdata);

      locations.add(textFields, BorderLayout.CENTER);

      contentPane.add(locations, BorderLayout.NORTH);

      internal = new JPanel(new BorderLayout());
      internal.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

      buttons = new JPanel(new GridLayout(0, 2, 12, 2));

      // The IntParam rows on this tab are EXEC integer entries, saved with applyIntExecI rather
      // than applyIntPARAM.
      lenvec = new IntParam("Memory Limit in MW (LENVEC):");
      buttons.add(lenvec);
      threads = new IntParam("Processors (THREADS):");
      buttons.add(threads);

      autosp = new YesNoParam("Automatic SPC (AUTOSPC):");
      buttons.add(autosp);
      bailou = new YesNoParam("Stop on Singularity (BAILOUT):");
      buttons.add(bailou);
      
      eof = new YesNoParam("Element-on-the-Fly (EOF):");
      buttons.add(eof);
      // YESNOFULLFLAVOR adds a third choice, Full, which getValue stores as code -2 and setValue
      // shows again from -2.
      coupma = new YesNoParam("Consistent Mass (COUPMASS):", YESNOFULLFLAVOR);
      buttons.add(coupma);

      resvec = new YesNoParam("Residual Vectors (RESVEC):");
      buttons.add(resvec);
      // Real-valued PARAM entries. Their rval is passed to FloatParam in loadData and written back
      // by applyFloatPARAM.
      wtmass = new FloatParam("Mass Scaling (WTMASS):");
      buttons.add(wtmass);
      dampg = new FloatParam("Structural Damping (G):");
      buttons.add(dampg);
   
      internal.add(buttons, BorderLayout.NORTH);
      contentPane.add(internal, BorderLayout.CENTER);

      // Opens the advanced analysis dialog modally over this one. Values edited there reach the
      // Model only when this dialog's Apply is pressed.
      JButton advaButton = new JButton();
      advaButton.setFont(FontGlobals.dialog11);
      advaButton.setText("Advanced...");
      advaButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            advaButtonActionPerformed(event);
         }
      });
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(advaButton);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);

      tabbedPane.addTab("Analysis Control", contentPane);

      // Design Control tab

      contentPane = new JPanel(new BorderLayout());
      // Same two-column row grid as the other tabs, with a top border but no bottom border.
      JPanel parameters = new JPanel(new GridLayout(0, 2, 12, 2));
      parameters.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

      desmax = new IntParam("Maximum Design Cycles:");
      parameters.add(desmax);

      optm = new DoptI("Optimizer:", Parameter.DOPT_I_OPTM);
      parameters.add(optm);

      // Plain check box with no value field. loadData ticks it when EXEC_I_TOPOLOGY is present,
      // and apply turns the tick back into PRESENT or NOTPRESENT.
      topology = new JCheckBox();
      topology.setText("Prefer Topology Data over Design Data");
      topology.setFont(FontGlobals.dialog11);
      parameters.add(topology);

      // Uses the stress-type choice list of DoptI, which maps to the DOPT_ADCONS_STRESS,
      // DOPT_ADCONS_GSTRESS and DOPT_ADCONS_SURFACE codes.
      adcons = new DoptI("Automatic Constraints:", Parameter.DOPT_I_ADCONS);
      parameters.add(adcons);

      contentPane.add(parameters, BorderLayout.NORTH);

      // Opens the advanced design dialog. As with the analysis button, its edits are saved only by
      // this dialog's Apply.
      JButton addesButton = new JButton();
      addesButton.setFont(FontGlobals.dialog11);
      addesButton.setText("Advanced...");
      addesButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            advdButtonActionPerformed(event);
         }
      });
      buttonPanel = new JPanel();
      buttonPanel.add(addesButton);
      contentPane.add(buttonPanel, BorderLayout.SOUTH);

      tabbedPane.addTab("Design Control", contentPane);

      // File Control tab

      contentPane = new JPanel(new BorderLayout());
      parameters = new JPanel(new GridLayout(0, 2, 12, 2));
      parameters.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      // Type -1 selects the post-format choice list. It also routes loading through EXEC_I_POST
      // and saving through the -1 branch of applySolcI, instead of a SOLC index.
      post = new SolcI("Post Format:", -1);
      parameters.add(post);
      uprint = new SolcI("Updated Input File:", Parameter.SOLC_I_UPRINT);
      parameters.add(uprint);

      dens = new SolcI("Topology Density File:", Parameter.SOLC_I_DENS);
      parameters.add(dens);
      thick = new SolcI("Element Sizing File:", Parameter.SOLC_I_THICK);
      parameters.add(thick);

      pert = new SolcI("Grid Perturbation File:", Parameter.SOLC_I_PERT);
      parameters.add(pert);
      shape = new SolcI("Shape Change File:", Parameter.SOLC_I_SHAPE);
      parameters.add(shape);

      ssol = new SolcI("Shell-to-Solid File:", Parameter.SOLC_I_SSOL);
      parameters.add(ssol);
      graph = new SolcI("History Graph File:", Parameter.SOLC_I_GRAPH);
      parameters.add(graph);
      
      contentPane.add(parameters, BorderLayout.NORTH);

      tabbedPane.addTab("File Control", contentPane);

      // ESL Readers tab

      contentPane = new JPanel(new BorderLayout());

      // EslReaderOptions fills this panel itself. The dialog keeps the instance only to call its
      // loadData from showDialog and its apply from the Apply handler.
      eslReader = new EslReaderOptions(contentPane);

      tabbedPane.addTab("ESL Readers", contentPane);

      // general

      getContentPane().add(tabbedPane, BorderLayout.CENTER);

      // Right-aligned bar with Cancel first and Apply second. It is added to the SOUTH of the
      // dialog, under the tabs.
      buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      JButton cancel = new JButton();
      cancel.setFont(FontGlobals.dialog11);
      cancel.setText("Cancel");
      cancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // Cancel only hides the dialog; no accessor is written.
            closeButtonActionPerformed(event);
         }
      });
      buttonPanel.add(cancel);

      JButton apply = new JButton();
      apply.setFont(FontGlobals.dialog11);
      apply.setText("Apply");
      apply.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // Apply commits this dialog, both child dialogs and the ESL panel, then hides the
            // dialog.
            applyButtonActionPerformed(event);
         }
      });
      buttonPanel.add(apply);

      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
   }


   /**
    * Shows the advanced analysis dialog that showDialog already loaded. advAnalysis is null until
    * showDialog has run, so this depends on the dialog being opened through showDialog.
    */
   private void advaButtonActionPerformed(ActionEvent event)
   {
      advAnalysis.setVisible(true);
   }

   /**
    * Same as the analysis button but for advDesign, which showDialog also creates and loads.
    */
   private void advdButtonActionPerformed(ActionEvent event)
   {
      advDesign.setVisible(true);
   }

   /**
    * Commits the main rows first, then the advanced analysis and design rows, then the ESL panel,
    * and only then hides the dialog. The child dialogs have no Apply of their own, so this is the
    * only place their edits are saved.
    */
   private void applyButtonActionPerformed(ActionEvent event)
   {
      apply();
      advAnalysis.apply();
      advDesign.apply();
      eslReader.apply();

      // Hiding the modal dialog lets the setVisible(true) call in showDialog return to its caller.
      setVisible(false);
   }

   /**
    * Cancel writes nothing. The widgets keep their edits while hidden, but the next showDialog
    * reloads every row from the Model, so unsaved edits are lost then.
    */
   private void closeButtonActionPerformed(ActionEvent event)
   {
      setVisible(false);
   }


   /**
    * Title-bar close handler; the event is not used, and the effect matches Cancel.
    */
   private void closeDialog(WindowEvent event)
   {
      setVisible(false);
   }


   /**
    * Entry point for callers. It reloads all rows from the Model, builds the two child dialogs on
    * first use, reloads them and the ESL panel, and then blocks in the modal setVisible(true)
    * until Cancel, Apply or the window close hides the dialog.
    */
   public void showDialog()
   {
      // The main rows are reloaded on every call, which discards any edits left over from an
      // earlier Cancel.
      loadData();

      // The child dialogs are built once and reused. They take this dialog as parent, so they open
      // modally over it.
      if (advAnalysis == null)
         advAnalysis = new AdvAnalysis(this);
      if (advDesign == null)
         advDesign = new AdvDesign(this);

      // The child dialogs are reloaded on every open as well, so their unapplied edits do not
      // survive to the next showing.
      advAnalysis.loadData();
      advDesign.loadData();
      eslReader.loadData();

      // Blocks here until the dialog is hidden, because the dialog is modal.
      setVisible(true);
   }


   /**
    * Text shown for an absent text entry, the placeholder selection of a cleared combo row, and
    * the prototype that sizes YesNoParam combos.
    */
   private static final String DEFAULT = "";


   // private methods

   private void loadData()
   {
      // Copies every main-dialog row from the Model. Text entries show cval when PRESENT and
      // DEFAULT otherwise. Check-box rows receive control and value through setValue, which
      // unticks the row when the parameter is absent.
      Parameter parameter;

      // Title and subtitle are character entries of the EXEC table, read through execCAccessor.
      parameter = execCAccessor.getParameter(Parameter.EXEC_C_TITLE);

      if (parameter.control == Parameter.PRESENT)
         titleField.setText(parameter.cval);
      else
         titleField.setText(DEFAULT);

      parameter = execCAccessor.getParameter(Parameter.EXEC_C_SUBTITLE);

      if (parameter.control == Parameter.PRESENT)
         subtitleField.setText(parameter.cval);
      else
         subtitleField.setText(DEFAULT);

      // EXEC_C_DIRALL supplies the Scratch File Directory field.
      parameter = execCAccessor.getParameter(Parameter.EXEC_C_DIRALL);

      if (parameter.control == Parameter.PRESENT)
         scratch.setText(parameter.cval);
      else
         scratch.setText(DEFAULT);

      parameter = execCAccessor.getParameter(Parameter.EXEC_C_UFDATA);

      if (parameter.control == Parameter.PRESENT)
         ufdata.setText(parameter.cval);
      else
         ufdata.setText(DEFAULT);

      // getCount is the number of EXEC integer entries. The DIAG text is built only when there is
      // at least one entry past EXEC_I_EXTRA.
      int count = execIAccessor.getCount();

      // entries from index 32 on hold the DIAG codes
      if (count > Parameter.EXEC_I_EXTRA)
      {
         // Starts with the first code and adds ",value" for each later entry, so there is no
         // trailing comma. For example, ivals 4, 12 and 30 in slots EXEC_I_EXTRA to EXEC_I_EXTRA +
         // 2 give the text 4,12,30.
         String string = String.valueOf(execIAccessor.getParameter(Parameter.EXEC_I_EXTRA).ival);
         int i;

         for (i = Parameter.EXEC_I_EXTRA + 1; i < count; ++i)
         {
            string += "," + String.valueOf(execIAccessor.getParameter(i).ival);
         }

         // With count at or below EXEC_I_EXTRA there are no codes, and the field is set to DEFAULT
         // instead.
         diag.setText(string);
      }
      else
         diag.setText(DEFAULT);

      // The post format is read from the EXEC integer table, matching the -1 route that applySolcI
      // uses when saving it.
      parameter = execIAccessor.getParameter(Parameter.EXEC_I_POST);
      post.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_APRINT);
      aprint.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_DPRINT);
      dprint.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_UPRINT);
      uprint.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_DENS);
      dens.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_PERT);
      pert.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_SHAPE);
      shape.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_THICK);
      thick.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_SENS);
      sens.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_TIMES);
      times.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_GRAPH);
      graph.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_MASS);
      mass.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_SUMMARY);
      summary.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_VOLUME);
      volume.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_SSOL);
      ssol.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_DYNOUT);
      dynout.setValue(parameter.control, parameter.ival);
      parameter = solcIAccessor.getParameter(Parameter.SOLC_I_POSTOUT);
      postou.setValue(parameter.control, parameter.ival);
      // PARAM yes/no entries pass ival, which YesNoParam compares with PARAM_YES and -2.
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_PRTMAX);
      prtmax.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_PRTRES);
      prtres.setValue(parameter.control, parameter.ival);
      // lenvec and threads read EXEC integer entries, mirroring applyIntExecI in apply.
      parameter = execIAccessor.getParameter(Parameter.EXEC_I_LENVEC);
      lenvec.setValue(parameter.control, parameter.ival);
      parameter = execIAccessor.getParameter(Parameter.EXEC_I_THREADS);
      threads.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_AUTOSP);
      autosp.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_BAILOU);
      bailou.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_EOF);
      eof.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_COUPMA);
      coupma.setValue(parameter.control, parameter.ival);
      parameter = paramAccessor.getParameter(Parameter.PARAM_Y_RESVEC);
      resvec.setValue(parameter.control, parameter.ival);
      // Real-valued entries pass rval rather than ival to FloatParam.setValue.
      parameter = paramAccessor.getParameter(Parameter.PARAM_R_WTMASS);
      wtmass.setValue(parameter.control, parameter.rval);
      parameter = paramAccessor.getParameter(Parameter.PARAM_R_G);
      dampg.setValue(parameter.control, parameter.rval);

      // Design rows come from the DOPT table; optm uses DoptI's two-choice OPTM mapping.
      parameter = doptAccessor.getParameter(Parameter.DOPT_I_OPTM);
      optm.setValue(parameter.control, parameter.ival);
      parameter = doptAccessor.getParameter(Parameter.DOPT_I_DESMAX);
      desmax.setValue(parameter.control, parameter.ival);
      // Only the presence of EXEC_I_TOPOLOGY is shown, as the check box tick. Its ival is not
      // displayed.
      parameter = execIAccessor.getParameter(Parameter.EXEC_I_TOPOLOGY);
      topology.setSelected(parameter.control == Parameter.PRESENT);
      parameter = doptAccessor.getParameter(Parameter.DOPT_I_ADCONS);
      adcons.setValue(parameter.control, parameter.ival);
   }

   /**
    * Writes every main row back. Text fields are always stored as PRESENT. The DIAG codes replace
    * the extra EXEC entries. Each check-box row goes through a helper that stores PRESENT with its
    * value when ticked, and NOTPRESENT when not.
    */
   private void apply()
   {
      // One Parameter from getShared is filled and passed for every write. Each write sets control
      // and the value field it needs. A NOTPRESENT write leaves ival, rval and cval as the
      // previous write set them.
      Parameter shared = Parameter.getShared();

      // Text entries are marked PRESENT whatever their content, so an empty field is stored as an
      // empty string, not as absent.
      shared.control = Parameter.PRESENT;
      shared.cval = titleField.getText();
      execCAccessor.modifyItem(Parameter.EXEC_C_TITLE, shared);

      shared.control = Parameter.PRESENT;
      shared.cval = subtitleField.getText();
      execCAccessor.modifyItem(Parameter.EXEC_C_SUBTITLE, shared);

      shared.control = Parameter.PRESENT;
      shared.cval = scratch.getText();
      execCAccessor.modifyItem(Parameter.EXEC_C_DIRALL, shared);

      shared.control = Parameter.PRESENT;
      shared.cval = ufdata.getText();
      execCAccessor.modifyItem(Parameter.EXEC_C_UFDATA, shared);

      // The iterator is also obtained from a getShared call. init must run before next so that
      // next walks this field's text.
      IDListIterator iterator = IDListIterator.getShared();

      // The DIAG text is parsed when Apply is pressed, not as the user types.
      iterator.init(diag.getText());

      // The existing extra entries are deleted before the loop adds the parsed codes, so the
      // field's text replaces them instead of being added to them.
      execIAccessor.deleteExtra();

      int value;

      // Loops until next returns a negative number. Each value of 0 or more becomes one entry; for
      // example, the text 4,12 adds two entries with ivals 4 and 12.
      while ((value = iterator.next()) > -1)
      {
         // Each DIAG entry carries control EXEC_DIAG instead of PRESENT, which marks it as a code.
         shared.control = Parameter.EXEC_DIAG;
         shared.ival = value;
         execIAccessor.addItem(shared);
      }

      // The -1 index makes applySolcI store the post format in EXEC_I_POST.
      applySolcI(shared, post, -1);
      applySolcI(shared, aprint, Parameter.SOLC_I_APRINT);
      applySolcI(shared, dprint, Parameter.SOLC_I_DPRINT);
      applySolcI(shared, uprint, Parameter.SOLC_I_UPRINT);
      applySolcI(shared, dens, Parameter.SOLC_I_DENS);
      applySolcI(shared, pert, Parameter.SOLC_I_PERT);
      applySolcI(shared, shape, Parameter.SOLC_I_SHAPE);
      applySolcI(shared, thick, Parameter.SOLC_I_THICK);
      applySolcI(shared, sens, Parameter.SOLC_I_SENS);
      applySolcI(shared, times, Parameter.SOLC_I_TIMES);
      applySolcI(shared, graph, Parameter.SOLC_I_GRAPH);
      applySolcI(shared, mass, Parameter.SOLC_I_MASS);
      applySolcI(shared, summary, Parameter.SOLC_I_SUMMARY);
      applySolcI(shared, volume, Parameter.SOLC_I_VOLUME);
      applySolcI(shared, ssol, Parameter.SOLC_I_SSOL);
      applySolcI(shared, dynout, Parameter.SOLC_I_DYNOUT);
      applySolcI(shared, postou, Parameter.SOLC_I_POSTOUT);
      applyYesNoPARAM(shared, prtmax, Parameter.PARAM_Y_PRTMAX);
      applyYesNoPARAM(shared, prtres, Parameter.PARAM_Y_PRTRES);
      // The Int rows on the Analysis Control tab are EXEC entries, so they use applyIntExecI.
      applyIntExecI(shared, lenvec, Parameter.EXEC_I_LENVEC);
      applyIntExecI(shared, threads, Parameter.EXEC_I_THREADS);
      applyYesNoPARAM(shared, autosp, Parameter.PARAM_Y_AUTOSP);
      applyYesNoPARAM(shared, bailou, Parameter.PARAM_Y_BAILOU);
      applyYesNoPARAM(shared, eof, Parameter.PARAM_Y_EOF);
      applyYesNoPARAM(shared, coupma, Parameter.PARAM_Y_COUPMA);
      applyYesNoPARAM(shared, resvec, Parameter.PARAM_Y_RESVEC);
      applyFloatPARAM(shared, wtmass, Parameter.PARAM_R_WTMASS);
      applyFloatPARAM(shared, dampg, Parameter.PARAM_R_G);

      // OPTM and ADCONS are combo rows, written with applyDoptI, while DESMAX is typed as a number
      // and written with applyIntDOPT.
      applyDoptI(shared, optm, Parameter.DOPT_I_OPTM);
      applyIntDOPT(shared, desmax, Parameter.DOPT_I_DESMAX);
      // The topology tick is stored as presence only. ival still holds whatever applyIntDOPT set
      // just before.
      if (topology.isSelected())
         shared.control = Parameter.PRESENT;
      else
         shared.control = Parameter.NOTPRESENT;
      execIAccessor.modifyItem(Parameter.EXEC_I_TOPOLOGY, shared);
      applyDoptI(shared, adcons, Parameter.DOPT_I_ADCONS);
   }

   /**
    * The apply helpers share one pattern: a ticked row stores PRESENT with its value, an unticked
    * row stores only NOTPRESENT, and the helper picks the table. This helper writes the yes/no
    * code in ival to the PARAM table.
    */
   private void applyYesNoPARAM(Parameter parameter, YesNoParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      // The index is a PARAM table slot, such as PARAM_Y_PRTMAX.
      paramAccessor.modifyItem(index, parameter);
   }

   /**
    * Integer entry typed into an IntParam, written to the PARAM table through ival. It is used by
    * the advanced analysis rows.
    */
   private void applyIntPARAM(Parameter parameter, IntParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      paramAccessor.modifyItem(index, parameter);
   }

   /**
    * Float entry from a FloatParam, written to the PARAM table through rval.
    */
   private void applyFloatPARAM(Parameter parameter, FloatParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.rval = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      paramAccessor.modifyItem(index, parameter);
   }

   /**
    * Integer entry from an IntParam, written to the DOPT table through ival. It is used for
    * DESMAX, ITMAX, ITRMOP and DSTART.
    */
   private void applyIntDOPT(Parameter parameter, IntParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      doptAccessor.modifyItem(index, parameter);
   }

   /**
    * Float entry from a FloatParam, written to the DOPT table through rval. It is used for the
    * convergence and move-limit rows of the advanced design dialog.
    */
   private void applyFloatDOPT(Parameter parameter, FloatParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.rval = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      doptAccessor.modifyItem(index, parameter);
   }

   /**
    * Combo row from a DoptI, whose getValue has already turned the selected item into a DOPT code.
    * The code is written through ival.
    */
   private void applyDoptI(Parameter parameter, DoptI param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      doptAccessor.modifyItem(index, parameter);
   }

   /**
    * Combo row from a SolcI. getValue turns the selected item into a SOLC or EXEC_POST code.
    */
   private void applySolcI(Parameter parameter, SolcI param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      // index -1 is the post format, kept in EXEC I slot 1
      if (index == -1)
         execIAccessor.modifyItem(Parameter.EXEC_I_POST, parameter);
      else
         solcIAccessor.modifyItem(index, parameter);
   }

   /**
    * Integer entry written to the EXEC integer table, for example EXEC_I_LENVEC.
    */
   private void applyIntExecI(Parameter parameter, IntParam param, int index)
   {
      if (param.getControl())
      {
         parameter.control = Parameter.PRESENT;
         parameter.ival = param.getValue();
      }
      else
         parameter.control = Parameter.NOTPRESENT;

      execIAccessor.modifyItem(index, parameter);
   }


   // nested classes

   private static boolean skipCallback = false;

   /**
    * Row made of a check box and an integer field. Ticking puts 0 in the field, unticking clears
    * it, and the field reports emptiness back through fieldEmpty. Every row of every kind here
    * shares the static skipCallback flag, which a handler sets while it changes the other half of
    * its own row, so the event it causes is ignored.
    */
   private static class IntParam
      extends JPanel
      implements FieldListener, ItemListener
   {
      private JCheckBox label;
      private IntField value;

      public IntParam(String labelString)
      {
         // Label and field each take half of the row's width.
         super(new GridLayout(0, 2, 1, 1));

         label = new JCheckBox();
         label.setText(labelString);
         label.setFont(FontGlobals.dialog11);
         label.addItemListener(this);
         add(label);

         // Passing this makes the row the field's FieldListener, so fieldEmpty runs as the field's
         // text changes.
         value = new IntField(12, this);
         add(value);
      }


      /**
       * Ignored while skipCallback is set, so fieldEmpty and the other handlers can change the
       * tick without this resetting the field.
       */
      public void itemStateChanged(ItemEvent event)
      {
         if (skipCallback) return;
         // Held while the field is changed, so any tick change this causes does not re-enter this
         // handler.
         skipCallback = true;

         if (!label.isSelected())
            value.setText(DEFAULT);
         else
         {
            // Ticking starts the entry at 0, then selects and focuses it so that typing replaces
            // the 0.
            value.setInt(0);
            value.selectAll();
            value.requestFocus();
         }

         skipCallback = false;
      }


      /**
       * A present value is written to the field only. The tick is left to fieldEmpty, the one
       * place in this class that ticks the box from the field side. An absent value unticks the
       * box, and if it was ticked, the item event that follows clears the field.
       */
      public void setValue(int control, int number)
      {
         if (control == Parameter.PRESENT)
            value.setInt(number);
         else
            label.setSelected(false);
      }

      /**
       * Presence comes from the tick alone. The apply helpers call getValue only when this returns
       * true.
       */
      public boolean getControl()
      {
         return label.isSelected();
      }

      /**
       * Read only for ticked rows, so an empty or cleared field does not reach the Model through
       * this.
       */
      public int getValue()
      {
         return value.toInt();
      }


      // FieldListener

      public void fieldEmpty(boolean empty)
      {
         // Empty text unticks the row and non-empty text ticks it. skipCallback is held so that
         // itemStateChanged does not overwrite the typed text with 0 or clear it. The flag is
         // always false on return, even if it was set on entry.
         skipCallback = true;

         label.setSelected(!empty);

         skipCallback = false;
      }
   }

   /**
    * Works like IntParam but with a FloatField and float values. Ticking starts the entry at 0.0.
    */
   private static class FloatParam
      extends JPanel
      implements FieldListener, ItemListener
   {
      private JCheckBox label = new JCheckBox();
      private FloatField value;

      public FloatParam(String labelString)
      {
         super(new GridLayout(0, 2, 1, 1));

         label.setText(labelString);
         label.setFont(FontGlobals.dialog11);
         label.addItemListener(this);
         add(label);

         // As in IntParam, the row registers itself as the field's FieldListener.
         value = new FloatField(12, this);
         add(value);
      }


      /**
       * Same tick handling as IntParam: untick clears the field, tick puts in 0.0, selects it and
       * focuses it.
       */
      public void itemStateChanged(ItemEvent event)
      {
         if (skipCallback) return;
         skipCallback = true;

         if (!label.isSelected())
            value.setText(DEFAULT);
         else
         {
            value.setFloat(0.0f);
            value.selectAll();
            value.requestFocus();
         }

         skipCallback = false;
      }


      /**
       * A present value goes to the field, and the tick is left to fieldEmpty. An absent value
       * unticks the row, which clears the field through itemStateChanged.
       */
      public void setValue(int control, float number)
      {
         if (control == Parameter.PRESENT)
            value.setFloat(number);
         else
            label.setSelected(false);
      }

      public boolean getControl()
      {
         return label.isSelected();
      }

      /**
       * Read by applyFloatPARAM and applyFloatDOPT only when getControl is true.
       */
      public float getValue()
      {
         return value.toFloat();
      }


      // FieldListener

      public void fieldEmpty(boolean empty)
      {
         // Keeps the tick equal to whether the field holds text, under skipCallback, as in
         // IntParam.fieldEmpty.
         skipCallback = true;

         label.setSelected(!empty);

         skipCallback = false;
      }
   }

   /**
    * Flavor that gives a YesNoParam a third Full choice. Any other flavor, including the 0 used by
    * the one-argument constructor, gives only Yes and No.
    */
   private static final int YESNOFULLFLAVOR = 1;

   /**
    * Row made of a check box and a Yes/No combo, with an optional Full choice. Choosing in the
    * combo ticks the box. Unticking clears the combo to the DEFAULT placeholder. getValue maps
    * index 0 to PARAM_YES, index 2 of the Full flavor to -2, and any other index to PARAM_NO.
    */
   private static class YesNoParam
      extends JPanel
      implements ItemListener, ActionListener
   {
      private JCheckBox label;
      private JComboBox value;
      private int flavor;

      public YesNoParam(String labelString)
      {
         this(labelString, 0);
      }

      public YesNoParam(String labelString, int flavor)
      {
         super(new GridLayout(0, 2, 1, 1));

         // The flavor is kept so that setValue and getValue know whether index 2 exists.
         this.flavor = flavor;

         label = new JCheckBox();
         label.setText(labelString);
         label.setFont(FontGlobals.dialog11);
         label.addItemListener(this);
         add(label);

         DefaultComboBoxModel model = new DefaultComboBoxModel();

         // The item order fixes the codes: index 0 is Yes, 1 is No and 2 is Full.
         model.addElement("Yes");
         model.addElement("No");
         if (flavor == YESNOFULLFLAVOR)
            model.addElement("Full");

         value = new JComboBox(model);
         // The prototype sizes the combo from DEFAULT instead of from its items. The grid cell
         // then sets its actual width.
         value.setPrototypeDisplayValue(DEFAULT);
         value.setFont(FontGlobals.dialog11);
         value.addActionListener(this);
         add(value);
      }


      /**
       * Unticking makes the combo editable for a moment, because a non-editable JComboBox ignores
       * an item that is not in its list. This shows DEFAULT as the selection, while skipCallback
       * stops the action event from ticking the box again. Ticking selects Yes.
       */
      public void itemStateChanged(ItemEvent event)
      {
         if (skipCallback) return;

         if (!label.isSelected())
         {
            skipCallback = true;

            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
         }
         else
            value.setSelectedIndex(0);

         // Reset in both branches. In the tick branch the flag was not set here, and
         // actionPerformed sets and clears it itself.
         skipCallback = false;
      }

      /**
       * Any combo selection made outside skipCallback ticks the row, so picking a value marks the
       * parameter as present.
       */
      public void actionPerformed(ActionEvent event)
      {
         if (skipCallback) return;

         skipCallback = true;
         label.setSelected(true);
         skipCallback = false;
      }


      /**
       * Maps a stored code to an item: PARAM_YES shows Yes, -2 shows Full only for the Full
       * flavor, and any other code shows No. For example, -2 on a two-choice row shows No.
       * Selecting an index fires actionPerformed, which is how a present value gets ticked.
       */
      public void setValue(int control, int code)
      {
         if (control == Parameter.PRESENT)
         {
            if (code == Parameter.PARAM_YES)
               value.setSelectedIndex(0);
            else if (flavor == YESNOFULLFLAVOR && code == -2)
               value.setSelectedIndex(2);
            else
               value.setSelectedIndex(1);
         }
         else
         {
            // Absent: the combo is cleared to DEFAULT and the row is then unticked. The untick
            // comes last because the clearing selection can fire actionPerformed and tick the row.
            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
            label.setSelected(false);
         }
      }
      
      public boolean getControl()
      {
         return label.isSelected();
      }

      /**
       * A cleared combo has index -1 and falls through to PARAM_NO here, but the apply helpers
       * read this only for ticked rows.
       */
      public int getValue()
      {
         if (value.getSelectedIndex() == 0)
            return Parameter.PARAM_YES;
         if (flavor == YESNOFULLFLAVOR && value.getSelectedIndex() == 2)
            return -2;
         else
            return Parameter.PARAM_NO;
      }
   }

   /**
    * Row made of a check box and a combo whose items and code mapping are chosen by type, a SOLC
    * index or -1 for the post format. setValue and getValue translate by index, so they must keep
    * the same item order as the lists built in the constructor.
    */
   private static class SolcI
      extends JPanel
      implements ItemListener
   {
      private int type;
      private JCheckBox label;
      private JComboBox value;

      public SolcI(String labelString, int type)
      {
         super(new GridLayout(0, 2, 1, 1));

         // type is fixed at construction and drives all three switches in this class.
         this.type = type;

         label = new JCheckBox();
         label.setText(labelString);
         label.setFont(FontGlobals.dialog11);
         label.addItemListener(this);
         add(label);

         DefaultComboBoxModel model = new DefaultComboBoxModel();

         // There is no default case, so a type without a case gets an empty list.
         switch (type)
         {
            case Parameter.SOLC_I_APRINT:
            case Parameter.SOLC_I_DPRINT:
            case Parameter.SOLC_I_UPRINT:
               model.addElement("All Cycles");
               model.addElement("First Cycle");
               model.addElement("Last Cycle");
               model.addElement("First & Last");
               model.addElement("Every Other Cycle");
               model.addElement("Every Fifth Cycle");
               model.addElement("Never");
               break;
            // -1 is the post-format list. Its seven items correspond to the seven EXEC_POST codes
            // handled in setValue and getValue.
            case -1:
               model.addElement("PUNCH (Design Studio)");
               model.addElement("OUTPUT2 (Design Studio)");
               model.addElement("I-Deas Universal");
               model.addElement("Patran 2.5 Result");
               model.addElement("Genesis Binary");
               model.addElement("Genesis ASCII");
               model.addElement("ASCII + Structure");
               break;
            case Parameter.SOLC_I_DENS:
            case Parameter.SOLC_I_PERT:
            case Parameter.SOLC_I_SHAPE:
            case Parameter.SOLC_I_THICK:
            // GRAPH uses the Create list here, while setValue and getValue treat it as a
            // SOLC_YES/SOLC_NO entry. Index 0 stands for Create and SOLC_YES alike.
            case Parameter.SOLC_I_GRAPH:
               model.addElement("Create");
               model.addElement("Do Not Create");
               break;
            case Parameter.SOLC_I_SENS:
               model.addElement("Output File");
               model.addElement("Post File");
               model.addElement("Both");
               model.addElement("None");
               break;
            case Parameter.SOLC_I_TIMES:
               model.addElement("Output File");
               model.addElement("Screen");
               model.addElement("Both");
               model.addElement("None");
               break;
            // DRESP2 and GRMASS have cases here and in both mappings, although this file builds no
            // SolcI rows of those types.
            case Parameter.SOLC_I_DRESP2:
            case Parameter.SOLC_I_GRMASS:
            case Parameter.SOLC_I_MASS:
            case Parameter.SOLC_I_SUMMARY:
            case Parameter.SOLC_I_VOLUME:
               model.addElement("Print");
               model.addElement("Do Not Print");
               break;
            case Parameter.SOLC_I_SSOL:
               model.addElement("Create");
               model.addElement("Create (Fixed Norms)");
               model.addElement("Do Not Create");
               break;
            case Parameter.SOLC_I_DYNOUT:
               model.addElement("Polar");
               model.addElement("Rectangular");
               break;
            case Parameter.SOLC_I_POSTOUT:
               model.addElement("Basic (Design Studio)");
               model.addElement("General");
               break;
         }

         value = new JComboBox(model);
         // The fixed prototype gives every SolcI combo the same preferred width, whatever its
         // items are.
         value.setPrototypeDisplayValue("Some Longish Value");
         value.setFont(FontGlobals.dialog11);
         // Selecting any item outside skipCallback ticks the row, as in
         // YesNoParam.actionPerformed.
         value.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent event)
            {
               if (skipCallback) return;

               skipCallback = true;
               label.setSelected(true);
               skipCallback = false;
            }
         });
         add(value);
      }


      /**
       * Same clearing technique as YesNoParam: making the combo editable briefly lets it display
       * DEFAULT, and skipCallback keeps the action listener from re-ticking the row. Ticking
       * selects the first item.
       */
      public void itemStateChanged(ItemEvent event)
      {
         if (skipCallback) return;

         if (!label.isSelected())
         {
            skipCallback = true;

            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
         }
         else
            value.setSelectedIndex(0);

         skipCallback = false;
      }


      /**
       * Shows a stored code when control is PRESENT. Otherwise it clears the combo and unticks the
       * row. Selecting an index fires the combo's action listener, which ticks the row for present
       * values.
       */
      public void setValue(int control, int code)
      {
         if (control == Parameter.PRESENT)
         {
            switch (type)
            {
               case Parameter.SOLC_I_APRINT:
               case Parameter.SOLC_I_DPRINT:
               case Parameter.SOLC_I_UPRINT:
                  // Cycle choices: SOLC_ALL or 1 show All Cycles, and SOLC_FIRST, SOLC_LAST and
                  // SOLC_FLAST show their own items. Then 2 to 4 show Every Other Cycle, codes
                  // above 4 show Every Fifth Cycle, and anything else shows Never. Earlier tests
                  // take precedence. getValue writes 2 and 5 for the two interval items, so a
                  // stored 3 reads back and saves as 2.
                  if (code == Parameter.SOLC_ALL || code == 1)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.SOLC_FIRST)
                     value.setSelectedIndex(1);
                  else if (code == Parameter.SOLC_LAST)
                     value.setSelectedIndex(2);
                  else if (code == Parameter.SOLC_FLAST)
                     value.setSelectedIndex(3);
                  else if (code == 2 || code == 3 || code == 4)
                     value.setSelectedIndex(4);
                  else if (code > 4)
                     value.setSelectedIndex(5);
                  else
                     value.setSelectedIndex(6);
                  break;
               case -1:
                  // Post codes outside the seven EXEC_POST constants fall back to the first item,
                  // so the combo is never left without a selection.
                  if (code == Parameter.EXEC_POST_PUNCH)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.EXEC_POST_OUTPUT2)
                     value.setSelectedIndex(1);
                  else if (code == Parameter.EXEC_POST_IDEAS)
                     value.setSelectedIndex(2);
                  else if (code == Parameter.EXEC_POST_PATRAN)
                     value.setSelectedIndex(3);
                  else if (code == Parameter.EXEC_POST_BINARY)
                     value.setSelectedIndex(4);
                  else if (code == Parameter.EXEC_POST_FORMAT)
                     value.setSelectedIndex(5);
                  else if (code == Parameter.EXEC_POST_PLOT)
                     value.setSelectedIndex(6);
                  else
                     value.setSelectedIndex(0);
                  break;
               case Parameter.SOLC_I_DENS:
               case Parameter.SOLC_I_PERT:
               case Parameter.SOLC_I_SHAPE:
               case Parameter.SOLC_I_THICK:
                  // Only -5 shows Create. Any other code shows Do Not Create, which getValue
                  // stores as 0.
                  if (code == -5)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.SOLC_I_SENS:
                  // Sensitivity codes: SOLC_PRINT, SOLC_POST and SOLC_BOTH map to the first three
                  // items, and any other code maps to None.
                  if (code == Parameter.SOLC_PRINT)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.SOLC_POST)
                     value.setSelectedIndex(1);
                  else if (code == Parameter.SOLC_BOTH)
                     value.setSelectedIndex(2);
                  else
                     value.setSelectedIndex(3);
                  break;
               case Parameter.SOLC_I_TIMES:
                  // Same shape as SENS, but the second item is SOLC_SCREEN instead of SOLC_POST.
                  if (code == Parameter.SOLC_PRINT)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.SOLC_SCREEN)
                     value.setSelectedIndex(1);
                  else if (code == Parameter.SOLC_BOTH)
                     value.setSelectedIndex(2);
                  else
                     value.setSelectedIndex(3);
                  break;
               case Parameter.SOLC_I_DRESP2:
               case Parameter.SOLC_I_GRAPH:
               case Parameter.SOLC_I_GRMASS:
               case Parameter.SOLC_I_MASS:
               case Parameter.SOLC_I_SUMMARY:
               case Parameter.SOLC_I_VOLUME:
                  // Only SOLC_YES selects the first item. Every other code selects the second,
                  // which getValue saves as SOLC_NO.
                  if (code == Parameter.SOLC_YES)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.SOLC_I_SSOL:
                  // Three-way choice: SOLC_YES, SOLC_FIXNORM, and anything else as Do Not Create.
                  if (code == Parameter.SOLC_YES)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.SOLC_FIXNORM)
                     value.setSelectedIndex(1);
                  else
                     value.setSelectedIndex(2);
                  break;
               case Parameter.SOLC_I_DYNOUT:
                  // SOLC_POLAR shows Polar, and any other code shows Rectangular, which is saved
                  // as SOLC_RECT.
                  if (code == Parameter.SOLC_POLAR)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.SOLC_I_POSTOUT:
                  // SOLC_BASIC shows the first item, and any other code shows General, which is
                  // saved as SOLC_GENERAL.
                  if (code == Parameter.SOLC_BASIC)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
            }
         }
         else
         {
            // Absent values clear the combo before unticking, for the same ordering reason as
            // YesNoParam.setValue.
            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
            label.setSelected(false);
         }
      }

      public boolean getControl()
      {
         return label.isSelected();
      }

      /**
       * Inverse of setValue by index. code starts at 0 and stays 0 for a type with no case. A
       * cleared combo (index -1) falls to each chain's last branch, but is read only when the row
       * is ticked.
       */
      public int getValue()
      {
         int code = 0;

         switch (type)
         {
            case Parameter.SOLC_I_APRINT:
            case Parameter.SOLC_I_DPRINT:
            case Parameter.SOLC_I_UPRINT:
               // Index 4 saves 2 and index 5 saves 5, and both values fall inside the ranges
               // setValue maps back to those items.
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_ALL;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.SOLC_FIRST;
               else if (value.getSelectedIndex() == 2)
                  code = Parameter.SOLC_LAST;
               else if (value.getSelectedIndex() == 3)
                  code = Parameter.SOLC_FLAST;
               else if (value.getSelectedIndex() == 4)
                  code = 2;
               else if (value.getSelectedIndex() == 5)
                  code = 5;
               else
                  code = Parameter.SOLC_NONE;
               break;
            case -1:
               // Index 6 and any other index save EXEC_POST_PLOT.
               if (value.getSelectedIndex() == 0)
                  code = Parameter.EXEC_POST_PUNCH;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.EXEC_POST_OUTPUT2;
               else if (value.getSelectedIndex() == 2)
                  code = Parameter.EXEC_POST_IDEAS;
               else if (value.getSelectedIndex() == 3)
                  code = Parameter.EXEC_POST_PATRAN;
               else if (value.getSelectedIndex() == 4)
                  code = Parameter.EXEC_POST_BINARY;
               else if (value.getSelectedIndex() == 5)
                  code = Parameter.EXEC_POST_FORMAT;
               else
                  code = Parameter.EXEC_POST_PLOT;
               break;
            case Parameter.SOLC_I_DENS:
            case Parameter.SOLC_I_PERT:
            case Parameter.SOLC_I_SHAPE:
            case Parameter.SOLC_I_THICK:
               // Create saves -5, the one code setValue shows as Create, and Do Not Create saves
               // 0.
               if (value.getSelectedIndex() == 0)
                  code = -5;
               else
                  code = 0;
               break;
            case Parameter.SOLC_I_SENS:
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_PRINT;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.SOLC_POST;
               else if (value.getSelectedIndex() == 2)
                  code = Parameter.SOLC_BOTH;
               else
                  code = Parameter.SOLC_NONE;
               break;
            case Parameter.SOLC_I_TIMES:
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_PRINT;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.SOLC_SCREEN;
               else if (value.getSelectedIndex() == 2)
                  code = Parameter.SOLC_BOTH;
               else
                  code = Parameter.SOLC_NONE;
               break;
            case Parameter.SOLC_I_DRESP2:
            case Parameter.SOLC_I_GRAPH:
            case Parameter.SOLC_I_GRMASS:
            case Parameter.SOLC_I_MASS:
            case Parameter.SOLC_I_SUMMARY:
            case Parameter.SOLC_I_VOLUME:
               // Shared by all the Print/Do Not Print and Create/Do Not Create types that setValue
               // handles with SOLC_YES, GRAPH among them.
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_YES;
               else
                  code = Parameter.SOLC_NO;
               break;
            case Parameter.SOLC_I_SSOL:
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_YES;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.SOLC_FIXNORM;
               else
                  code = Parameter.SOLC_NO;
               break;
            case Parameter.SOLC_I_DYNOUT:
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_POLAR;
               else
                  code = Parameter.SOLC_RECT;
               break;
            case Parameter.SOLC_I_POSTOUT:
               if (value.getSelectedIndex() == 0)
                  code = Parameter.SOLC_BASIC;
               else
                  code = Parameter.SOLC_GENERAL;
               break;
         }

         return code;
      }
   }

   /**
    * Row made of a check box and a combo for one DOPT integer setting. As in SolcI, type chooses
    * the item list and the code mapping, and setValue and getValue translate by index in the
    * constructor's order.
    */
   private static class DoptI
      extends JPanel
      implements ItemListener
   {
      private int type;
      private JCheckBox label;
      private JComboBox value;

      public DoptI(String labelString, int type)
      {
         super(new GridLayout(0, 2, 1, 1));

         this.type = type;

         label = new JCheckBox();
         label.setText(labelString);
         label.setFont(FontGlobals.dialog11);
         label.addItemListener(this);
         add(label);

         DefaultComboBoxModel model = new DefaultComboBoxModel();

         // No default case, so an unlisted type leaves the combo empty.
         switch (type)
         {
            case Parameter.DOPT_I_ADJOIN:
               model.addElement("Automatic");
               model.addElement("Direct");
               model.addElement("Adjoint");
               break;
            case Parameter.DOPT_I_DVINIT:
               model.addElement("Leave as is");
               model.addElement("Reset to Lower Bound");
               model.addElement("Reset to Upper Bound");
               break;
            case Parameter.DOPT_I_DVINIT2:
               model.addElement("Stop if not Discrete");
               model.addElement("Leave as is");
               model.addElement("Reset to Closest");
               model.addElement("Reset and Freeze");
               break;
            case Parameter.DOPT_I_FILTER:
               model.addElement("On");
               model.addElement("Off");
               break;
            case Parameter.DOPT_I_ICOMPA:
            // ICOMPA, ISHLAP and MODAPP share the Faster/More Complex list, and the mappings store
            // them as 0 and 1.
            case Parameter.DOPT_I_ISHLAP:
            case Parameter.DOPT_I_MODAPP:
               model.addElement("Faster");
               model.addElement("More Complex");
               break;
            case Parameter.DOPT_I_IMATCH:
               model.addElement("Least Squares");
               model.addElement("Beta");
               break;
            case Parameter.DOPT_I_IPEN:
               model.addElement("Quadratic");
               model.addElement("Sine");
               break;
            case Parameter.DOPT_I_IPRINT:
               model.addElement("None");
               model.addElement("Minimal");
               model.addElement("More");
               model.addElement("All");
               break;
            case Parameter.DOPT_I_IUGRAD:
               model.addElement("Finite Difference");
               model.addElement("User Calculated");
               break;
            case Parameter.DOPT_I_METHOD:
               model.addElement("MMFD");
               model.addElement("SLP");
               model.addElement("SQP");
               break;
            case Parameter.DOPT_I_OPTM:
               model.addElement("DOT");
               model.addElement("BIGDOT");
               break;
            case Parameter.DOPT_I_TINDEX:
            case Parameter.DOPT_I_DINDEX:
               model.addElement("Normalized Reciprocal");
               model.addElement("Normalized Direct");
               model.addElement("Reciprocal");
               model.addElement("Direct");
               break;
            case Parameter.DOPT_I_ADCONS:
               model.addElement("Element Stress");
               model.addElement("Grid Stress");
               model.addElement("Surface Grid Stress");
               break;
            case Parameter.DOPT_I_OPTHIS:
            // OPTHIS and DNSHIS list Do Not Create first, so index 0 saves 0 and Create saves 1.
            case Parameter.DOPT_I_DNSHIS:
               model.addElement("Do Not Create");
               model.addElement("Create");
               break;
            case Parameter.DOPT_I_RSHLAP:
            case Parameter.DOPT_I_RCOMPA:
               model.addElement("More Accurate");
               model.addElement("Faster");
               break;
            case Parameter.DOPT_I_SHAPECN:
               model.addElement("No Shape Control");
               model.addElement("Prevent Negative Jacobian");
               model.addElement("Prevent DISTOR Errors");
               model.addElement("Prevent DISTOR Warnings");
               break;
         }

         value = new JComboBox(model);
         // Fixed prototype width, as in SolcI.
         value.setPrototypeDisplayValue("Some Longish Value");
         value.setFont(FontGlobals.dialog11);
         // Selecting any item outside skipCallback ticks the row.
         value.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent event)
            {
               if (skipCallback) return;

               skipCallback = true;
               label.setSelected(true);
               skipCallback = false;
            }
         });
         add(value);
      }


      /**
       * Same untick-clears and tick-selects-first behaviour as SolcI.itemStateChanged.
       */
      public void itemStateChanged(ItemEvent event)
      {
         if (skipCallback) return;

         if (!label.isSelected())
         {
            skipCallback = true;

            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
         }
         else
            value.setSelectedIndex(0);

         skipCallback = false;
      }


      /**
       * Shows a stored DOPT code when control is PRESENT, and otherwise clears and unticks the
       * row. Selecting an index ticks the row through the combo's action listener.
       */
      public void setValue(int control, int code)
      {
         if (control == Parameter.PRESENT)
         {
            switch (type)
            {
               case Parameter.DOPT_I_ADJOIN:
                  // ADJOIN: -1 shows Automatic and 0 shows Direct. Any other code shows Adjoint,
                  // which getValue saves as 1.
                  if (code == -1)
                     value.setSelectedIndex(0);
                  else if (code == 0)
                     value.setSelectedIndex(1);
                  else
                     value.setSelectedIndex(2);
                  break;
               case Parameter.DOPT_I_DVINIT:
                  // DVINIT: 0 shows Leave as is and -1 shows the lower-bound reset. Any other code
                  // shows the upper-bound reset, which is saved as 1.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else if (code == -1)
                     value.setSelectedIndex(1);
                  else
                     value.setSelectedIndex(2);
                  break;
               case Parameter.DOPT_I_DVINIT2:
                  // DVINIT2 codes 0, 1 and 2 map to their own items. Any other code, for example
                  // 5, shows Reset and Freeze and saves as 3.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else if (code == 1)
                     value.setSelectedIndex(1);
                  else if (code == 2)
                     value.setSelectedIndex(2);
                  else
                     value.setSelectedIndex(3);
                  break;
               case Parameter.DOPT_I_FILTER:
                  // FILTER lists On first, so code 1 shows On, and 0 or any other code shows Off.
                  if (code == 1)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_ICOMPA:
               case Parameter.DOPT_I_ISHLAP:
               case Parameter.DOPT_I_MODAPP:
               case Parameter.DOPT_I_OPTHIS:
               case Parameter.DOPT_I_DNSHIS:
               case Parameter.DOPT_I_RSHLAP:
               case Parameter.DOPT_I_RCOMPA:
                  // These two-choice types show their first item only for 0, and every other code
                  // shows the second, which saves as 1.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_IMATCH:
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_IPEN:
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_IPRINT:
                  // IPRINT: 0 and 1 map directly, and any other code below 7, negatives included,
                  // shows More. Codes from 7 up show All. getValue saves 4 for More and 7 for All,
                  // so a stored 5 reads back and saves as 4.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else if (code == 1)
                     value.setSelectedIndex(1);
                  else if (code < 7)
                     value.setSelectedIndex(2);
                  else
                     value.setSelectedIndex(3);
                  break;
               case Parameter.DOPT_I_IUGRAD:
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_METHOD:
                  // METHOD: 0 and 1 both show the first item, which getValue always saves as 1. A
                  // stored 0 therefore comes back as 1 after Apply.
                  if (code == 0 || code == 1)
                     value.setSelectedIndex(0);
                  else if (code == 2)
                     value.setSelectedIndex(1);
                  else
                     value.setSelectedIndex(2);
                  break;
               case Parameter.DOPT_I_OPTM:
                  // OPTM: 0 shows the first item, and any other code shows the second, which saves
                  // as 1.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else
                     value.setSelectedIndex(1);
                  break;
               case Parameter.DOPT_I_TINDEX:
               case Parameter.DOPT_I_DINDEX:
               case Parameter.DOPT_I_SHAPECN:
                  // TINDEX, DINDEX and SHAPECN share a four-way mapping: 0 to 2 map directly, and
                  // any other code shows the fourth item, which saves as 3.
                  if (code == 0)
                     value.setSelectedIndex(0);
                  else if (code == 1)
                     value.setSelectedIndex(1);
                  else if (code == 2)
                     value.setSelectedIndex(2);
                  else
                     value.setSelectedIndex(3);
                  break;
               case Parameter.DOPT_I_ADCONS:
                  // ADCONS: the two named constants select the first two items, and any other code
                  // selects Surface Grid Stress.
                  if (code == Parameter.DOPT_ADCONS_STRESS)
                     value.setSelectedIndex(0);
                  else if (code == Parameter.DOPT_ADCONS_GSTRESS)
                     value.setSelectedIndex(1);
                  else
                     value.setSelectedIndex(2);
                  break;
            }
         }
         else
         {
            // Clearing before unticking, for the same ordering reason as in the other combo rows.
            value.setEditable(true);
            value.setSelectedItem(DEFAULT);
            value.setEditable(false);
            label.setSelected(false);
         }
      }

      public boolean getControl()
      {
         return label.isSelected();
      }

      /**
       * Inverse of setValue by index, starting from code 0, which stays 0 for a type without a
       * case. A cleared combo falls to the last branch of each chain, but is read only when
       * ticked.
       */
      public int getValue()
      {
         int code = 0;

         switch (type)
         {
            case Parameter.DOPT_I_ADJOIN:
               // ADJOIN saves -1, 0 or 1 for Automatic, Direct and Adjoint.
               if (value.getSelectedIndex() == 0)
                  code = -1;
               else if (value.getSelectedIndex() == 1)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_DVINIT:
               // DVINIT saves 0, -1 or 1 in list order.
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else if (value.getSelectedIndex() == 1)
                  code = -1;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_DVINIT2:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else if (value.getSelectedIndex() == 1)
                  code = 1;
               else if (value.getSelectedIndex() == 2)
                  code = 2;
               else
                  code = 3;
               break;
            case Parameter.DOPT_I_FILTER:
               // FILTER saves 1 for On and 0 for Off, matching the reversed list order.
               if (value.getSelectedIndex() == 0)
                  code = 1;
               else
                  code = 0;
               break;
            case Parameter.DOPT_I_ICOMPA:
            case Parameter.DOPT_I_ISHLAP:
            case Parameter.DOPT_I_MODAPP:
            case Parameter.DOPT_I_OPTHIS:
            case Parameter.DOPT_I_DNSHIS:
            case Parameter.DOPT_I_RSHLAP:
            case Parameter.DOPT_I_RCOMPA:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_IMATCH:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_IPEN:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_IPRINT:
               // IPRINT saves 0, 1, 4 or 7 for its four items.
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else if (value.getSelectedIndex() == 1)
                  code = 1;
               else if (value.getSelectedIndex() == 2)
                  code = 4;
               else
                  code = 7;
               break;
            case Parameter.DOPT_I_IUGRAD:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_METHOD:
               // METHOD saves 1, 2 or 3 for its three items; 0 is never written back.
               if (value.getSelectedIndex() == 0)
                  code = 1;
               else if (value.getSelectedIndex() == 1)
                  code = 2;
               else
                  code = 3;
               break;
            case Parameter.DOPT_I_OPTM:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else
                  code = 1;
               break;
            case Parameter.DOPT_I_TINDEX:
            case Parameter.DOPT_I_DINDEX:
            case Parameter.DOPT_I_SHAPECN:
               if (value.getSelectedIndex() == 0)
                  code = 0;
               else if (value.getSelectedIndex() == 1)
                  code = 1;
               else if (value.getSelectedIndex() == 2)
                  code = 2;
               else
                  code = 3;
               break;
            case Parameter.DOPT_I_ADCONS:
               // ADCONS saves the named DOPT_ADCONS constants, with Surface Grid Stress as the
               // last branch.
               if (value.getSelectedIndex() == 0)
                  code = Parameter.DOPT_ADCONS_STRESS;
               else if (value.getSelectedIndex() == 1)
                  code = Parameter.DOPT_ADCONS_GSTRESS;
               else
                  code = Parameter.DOPT_ADCONS_SURFACE;
               break;
         }

         return code;
      }
   }


   /**
    * Modal child dialog for advanced DOPT settings, plus one PARAM yes/no entry and three EXEC
    * text entries. As an inner class it reads and writes through the outer dialog's accessors and
    * apply helpers. Its Close only hides it, and the outer Apply calls its apply.
    */
   private class AdvDesign
      extends JDialog
   {
      /**
       * Row widgets grouped by value type: DoptI combos and DOPT entries, FloatParam DOPT reals,
       * IntParam DOPT integers, and FileField text entries for EXEC character values.
       */
      private YesNoParam msmoot;
      private DoptI method, filter, adjoin, imatch, iprint, ishlap, icompa,
                    modapp, tindex, dvinit2, dindex, opthis, dnshis,
                    rshlap, rcompa, shapecn;
      private FloatParam conv1, conv2, gmax, convcn, convdv, convlc, convpr,
                         delp, delt, delx, dtmin, dpmin, dxmin, dvgtol;
      private IntParam itmax, itrmop, dstart;
      private FileField gnuser, dresp3, dlib;

      public AdvDesign(Dialog parent)
      {
         // The outer GenesisOptions is passed as parent, so this dialog opens modally over it.
         super(parent, true);

         setTitle("Advanced Design Control");
         // The title-bar close behaves like the Close button and saves nothing.
         addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent event)
            {
               closeDialog();
            }
         }); 

         JTabbedPane tabbedPane = new JTabbedPane();
         JPanel contentPane;

         // User Routines tab

         contentPane = new JPanel(new BorderLayout());
         JPanel locations = new JPanel(new BorderLayout());
         locations.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

         // Labels in WEST and file fields in CENTER, each a one-column grid. The three labels line
         // up with the three fields in the order they are added.
         JPanel names = new JPanel(new GridLayout(0, 1));
         locations.add(names, BorderLayout.WEST);

         JLabel gnuserLabel = new JLabel();
         gnuserLabel.setFont(FontGlobals.dialog11);
         gnuserLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         gnuserLabel.setText("GNUSER Executable:");
         names.add(gnuserLabel);

         JLabel dresp3Label = new JLabel();
         dresp3Label.setFont(FontGlobals.dialog11);
         dresp3Label.setHorizontalAlignment(SwingConstants.RIGHT);
         dresp3Label.setText("DRESP3 Shared Library:");
         names.add(dresp3Label);

         JLabel dlibLabel = new JLabel();
         dlibLabel.setFont(FontGlobals.dialog11);
         dlibLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         dlibLabel.setText("DLIB Shared Library:");
         names.add(dlibLabel);

         JPanel textFields = new JPanel(new GridLayout(0, 1));
         locations.add(textFields, BorderLayout.CENTER);

         gnuser = new FileField();
         textFields.add(gnuser);

         dresp3 = new FileField();
         textFields.add(dresp3);

         dlib = new FileField();
         textFields.add(dlib);

         contentPane.add(locations, BorderLayout.NORTH);

         tabbedPane.addTab("User Routines", contentPane);

         // Methods tab

         contentPane = new JPanel(new BorderLayout());
         // Same two-column row grid as the outer dialog. Each blank JPanel below fills the right
         // cell so that the next row starts a new line.
         JPanel buttons = new JPanel(new GridLayout(0, 2, 12, 2));
         buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

         ishlap = new DoptI("Shell Approx. (ISHLAP):", Parameter.DOPT_I_ISHLAP);
         buttons.add(ishlap);
         icompa = new DoptI("Composite Approx. (ICOMPAPP):", Parameter.DOPT_I_ICOMPA);
         buttons.add(icompa);

         rshlap = new DoptI("Shell Force Appr. (RSHLAP):", Parameter.DOPT_I_RSHLAP);
         buttons.add(rshlap);
         rcompa = new DoptI("Composite Force Appr. (RCOMPAPP):", Parameter.DOPT_I_RCOMPA);
         buttons.add(rcompa);

         modapp = new DoptI("MDISP,MVELO,MACCE Appr. (MODAPP):", Parameter.DOPT_I_MODAPP);
         buttons.add(modapp);
         // Keeps MODAPP alone on its line, so DINDEX and TINDEX share the next one.
         buttons.add(new JPanel());

         dindex = new DoptI("Multi-objective Index (DINDEX):", Parameter.DOPT_I_DINDEX);
         buttons.add(dindex);
         tindex = new DoptI("Topology Index (TINDEX):", Parameter.DOPT_I_TINDEX);
         buttons.add(tindex);

         imatch = new DoptI("Matching Method (IMATCH):", Parameter.DOPT_I_IMATCH);
         buttons.add(imatch);
         method = new DoptI("DOT Method (METHOD):", Parameter.DOPT_I_METHOD);
         buttons.add(method);

         adjoin = new DoptI("Sensitivity Method (ADJOINT):", Parameter.DOPT_I_ADJOIN);
         buttons.add(adjoin);

         contentPane.add(buttons, BorderLayout.NORTH);

         tabbedPane.addTab("Methods", contentPane);

         // Convergence tab

         contentPane = new JPanel(new BorderLayout());
         buttons = new JPanel(new GridLayout(0, 2, 12, 2));
         buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

         conv1 = new FloatParam("Hard Relative (CONV1):");
         buttons.add(conv1);
         conv2 = new FloatParam("Hard Absolute (CONV2):");
         buttons.add(conv2);

         gmax = new FloatParam("Hard Max. Violation (GMAX):");
         buttons.add(gmax);
         // Blank right cell after GMAX, so the soft convergence rows start a new line.
         buttons.add(new JPanel());

         convcn = new FloatParam("Soft Constraint (CONVCN):");
         buttons.add(convcn);
         convdv = new FloatParam("Soft Variable (CONVDV):");
         buttons.add(convdv);

         convlc = new FloatParam("Soft Grid (CONVLC):");
         buttons.add(convlc);
         convpr = new FloatParam("Soft Property (CONVPR):");
         buttons.add(convpr);

         contentPane.add(buttons, BorderLayout.NORTH);

         tabbedPane.addTab("Convergence", contentPane);

         // Move Limits tab

         contentPane = new JPanel(new BorderLayout());
         buttons = new JPanel(new GridLayout(0, 2, 12, 2));
         buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

         delp = new FloatParam("Fractional Property (DELP):");
         buttons.add(delp);
         dpmin = new FloatParam("Minimum Property (DPMIN):");
         buttons.add(dpmin);

         delx = new FloatParam("Fractional Variable (DELX):");
         buttons.add(delx);
         dxmin = new FloatParam("Minimum Variable (DXMIN):");
         buttons.add(dxmin);

         delt = new FloatParam("Fractional Topology (DELT):");
         buttons.add(delt);
         dtmin = new FloatParam("Minimum Topology (DTMIN):");
         buttons.add(dtmin);

         contentPane.add(buttons, BorderLayout.NORTH);

         tabbedPane.addTab("Move Limits", contentPane);

         // Misc. tab

         contentPane = new JPanel(new BorderLayout());
         buttons = new JPanel(new GridLayout(0, 2, 12, 2));
         buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

         // MSMOOTH is a PARAM entry, not a DOPT one, and is saved with applyYesNoPARAM.
         msmoot = new YesNoParam("Mesh Smoothing (MSMOOTH):");
         buttons.add(msmoot);
         filter = new DoptI("Anticheckerboard Filter (FILTER):", Parameter.DOPT_I_FILTER);
         buttons.add(filter);

         shapecn = new DoptI("Shape Control (SHAPECN):", Parameter.DOPT_I_SHAPECN);
         buttons.add(shapecn);
         iprint = new DoptI("DOT Debug Output (IPRINT):", Parameter.DOPT_I_IPRINT);
         buttons.add(iprint);

         itmax = new IntParam("Max DOT Iterations/Cycle (ITMAX):");
         buttons.add(itmax);
         itrmop = new IntParam("DOT Conv. Iterations (ITRMOP):");
         buttons.add(itrmop);

         // DSTART is typed as a number, while DVINIT2 next to it is a combo with fixed codes.
         dstart = new IntParam("Discrete Option (DSTART):");
         buttons.add(dstart);
         dvinit2 = new DoptI("Discrete Option (DVINIT2):", Parameter.DOPT_I_DVINIT2);
         buttons.add(dvinit2);

         opthis = new DoptI("*.OPT File (OPTHIS):", Parameter.DOPT_I_OPTHIS);
         buttons.add(opthis);
         dnshis = new DoptI("*.DNS File (DNSHIS):", Parameter.DOPT_I_DNSHIS);
         buttons.add(dnshis);

         dvgtol = new FloatParam("DVGRIDC Tol. (DVGTOL):");
         buttons.add(dvgtol);

         contentPane.add(buttons, BorderLayout.NORTH);

         tabbedPane.addTab("Misc.", contentPane);

         // general

         getContentPane().add(tabbedPane, BorderLayout.CENTER);

         // Close is the only button, because values are applied from the outer dialog.
         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

         JButton close = new JButton();
         close.setFont(FontGlobals.dialog11);
         close.setText("Close");
         close.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent event)
            {
               closeDialog();
            }
         });
         buttonPanel.add(close);

         getContentPane().add(buttonPanel, BorderLayout.SOUTH);

         // Packed and centred in MainWindow.workArea with the same formula as the outer dialog.
         pack();

         setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
                     (MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
      }


      /**
       * Hides only. Edits stay in the widgets until the outer Apply saves them or the next
       * showDialog reloads them.
       */
      private void closeDialog()
      {
         setVisible(false);
      }


      /**
       * Fills every row from the DOPT table, the MSMOOTH PARAM entry and three EXEC text entries.
       * It is called by the outer showDialog each time that dialog opens.
       */
      public void loadData()
      {
         Parameter parameter;

         parameter = doptAccessor.getParameter(Parameter.DOPT_I_METHOD);
         method.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_FILTER);
         filter.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_ADJOIN);
         adjoin.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_IMATCH);
         imatch.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_IPRINT);
         iprint.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_ISHLAP);
         ishlap.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_ICOMPA);
         icompa.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_MODAPP);
         modapp.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_TINDEX);
         tindex.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_DVINIT2);
         dvinit2.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_ITMAX);
         itmax.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_ITRMOP);
         itrmop.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_DSTART);
         dstart.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_DINDEX);
         dindex.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_OPTHIS);
         opthis.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_DNSHIS);
         dnshis.setValue(parameter.control, parameter.ival);

         // Real-valued DOPT entries pass rval to FloatParam.
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONV1);
         conv1.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONV2);
         conv2.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_GMAX);
         gmax.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONVCN);
         convcn.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONVDV);
         convdv.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONVLC);
         convlc.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_CONVPR);
         convpr.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DELP);
         delp.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DELT);
         delt.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DELX);
         delx.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DTMIN);
         dtmin.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DPMIN);
         dpmin.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DXMIN);
         dxmin.setValue(parameter.control, parameter.rval);

         parameter = doptAccessor.getParameter(Parameter.DOPT_I_RSHLAP);
         rshlap.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_RCOMPA);
         rcompa.setValue(parameter.control, parameter.ival);
         parameter = doptAccessor.getParameter(Parameter.DOPT_R_DVGTOL);
         dvgtol.setValue(parameter.control, parameter.rval);
         parameter = doptAccessor.getParameter(Parameter.DOPT_I_SHAPECN);
         shapecn.setValue(parameter.control, parameter.ival);

         // MSMOOTH comes from the PARAM table through ival, with the yes/no mapping of YesNoParam.
         parameter = paramAccessor.getParameter(Parameter.PARAM_O_MSMOOT);
         msmoot.setValue(parameter.control, parameter.ival);

         // Text entries show cval when PRESENT, and DEFAULT when absent.
         parameter = execCAccessor.getParameter(Parameter.EXEC_C_GNUSER);
         if (parameter.control == Parameter.PRESENT)
            gnuser.setText(parameter.cval);
         else
            gnuser.setText(DEFAULT);
         parameter = execCAccessor.getParameter(Parameter.EXEC_C_DRESP3);
         if (parameter.control == Parameter.PRESENT)
            dresp3.setText(parameter.cval);
         else
            dresp3.setText(DEFAULT);
         parameter = execCAccessor.getParameter(Parameter.EXEC_C_DLIB);
         if (parameter.control == Parameter.PRESENT)
            dlib.setText(parameter.cval);
         else
            dlib.setText(DEFAULT);
      }

      /**
       * Called only from the outer Apply handler. It writes every row through the outer helpers,
       * and then the three text entries, which are always PRESENT.
       */
      private void apply()
      {
         // The same shared Parameter is reused across these writes, as in the outer apply.
         Parameter shared = Parameter.getShared();

         applyDoptI(shared, method, Parameter.DOPT_I_METHOD);
         applyDoptI(shared, filter, Parameter.DOPT_I_FILTER);
         applyDoptI(shared, adjoin, Parameter.DOPT_I_ADJOIN);
         applyDoptI(shared, imatch, Parameter.DOPT_I_IMATCH);
         applyDoptI(shared, iprint, Parameter.DOPT_I_IPRINT);
         applyDoptI(shared, ishlap, Parameter.DOPT_I_ISHLAP);
         applyDoptI(shared, icompa, Parameter.DOPT_I_ICOMPA);
         applyDoptI(shared, modapp, Parameter.DOPT_I_MODAPP);
         applyDoptI(shared, tindex, Parameter.DOPT_I_TINDEX);
         applyDoptI(shared, dvinit2, Parameter.DOPT_I_DVINIT2);
         applyDoptI(shared, dindex, Parameter.DOPT_I_DINDEX);
         applyDoptI(shared, opthis, Parameter.DOPT_I_OPTHIS);
         applyDoptI(shared, dnshis, Parameter.DOPT_I_DNSHIS);
         applyDoptI(shared, rshlap, Parameter.DOPT_I_RSHLAP);
         applyDoptI(shared, rcompa, Parameter.DOPT_I_RCOMPA);
         applyIntDOPT(shared, itmax, Parameter.DOPT_I_ITMAX);
         applyIntDOPT(shared, itrmop, Parameter.DOPT_I_ITRMOP);
         applyIntDOPT(shared, dstart, Parameter.DOPT_I_DSTART);

         applyFloatDOPT(shared, conv1, Parameter.DOPT_R_CONV1);
         applyFloatDOPT(shared, conv2, Parameter.DOPT_R_CONV2);
         applyFloatDOPT(shared, gmax, Parameter.DOPT_R_GMAX);
         applyFloatDOPT(shared, convcn, Parameter.DOPT_R_CONVCN);
         applyFloatDOPT(shared, convdv, Parameter.DOPT_R_CONVDV);
         applyFloatDOPT(shared, convlc, Parameter.DOPT_R_CONVLC);
         applyFloatDOPT(shared, convpr, Parameter.DOPT_R_CONVPR);
         applyFloatDOPT(shared, delp, Parameter.DOPT_R_DELP);
         applyFloatDOPT(shared, delt, Parameter.DOPT_R_DELT);
         applyFloatDOPT(shared, delx, Parameter.DOPT_R_DELX);
         applyFloatDOPT(shared, dtmin, Parameter.DOPT_R_DTMIN);
         applyFloatDOPT(shared, dpmin, Parameter.DOPT_R_DPMIN);
         applyFloatDOPT(shared, dxmin, Parameter.DOPT_R_DXMIN);
         applyFloatDOPT(shared, dvgtol, Parameter.DOPT_R_DVGTOL);
         applyDoptI(shared, shapecn, Parameter.DOPT_I_SHAPECN);

         applyYesNoPARAM(shared, msmoot, Parameter.PARAM_O_MSMOOT);

         // Text entries are stored as PRESENT even when empty, so an absent entry is stored as an
         // empty string after Apply.
         shared.control = Parameter.PRESENT;
         shared.cval = gnuser.getText();
         execCAccessor.modifyItem(Parameter.EXEC_C_GNUSER, shared);
         shared.control = Parameter.PRESENT;
         shared.cval = dresp3.getText();
         execCAccessor.modifyItem(Parameter.EXEC_C_DRESP3, shared);
         shared.control = Parameter.PRESENT;
         shared.cval = dlib.getText();
         execCAccessor.modifyItem(Parameter.EXEC_C_DLIB, shared);
      }
   }


   /**
    * Modal child dialog for advanced PARAM entries plus the REDUCE presence flag in the EXEC
    * integer table. As an inner class it uses the outer accessors and apply helpers, and only the
    * outer Apply saves its values.
    */
   private class AdvAnalysis
      extends JDialog
   {
      private YesNoParam findex;
      private IntParam kdamp, itmxss, midsid, solver, ploadm, smsmax, shapec;
      /**
       * FloatParam rows saved as PARAM reals through applyFloatPARAM.
       */
      private FloatParam irtol, spcfto, epzero, maxrat;

      /**
       * Presence-only check box with no value, stored through EXEC_I_REDUCE.
       */
      private JCheckBox reduce;

      private YesNoParam prgpst;
      private IntParam sempc;
      private YesNoParam rbe3sp;
      private IntParam random;

      public AdvAnalysis(Dialog parent)
      {
         // Modal over the outer dialog, like AdvDesign.
         super(parent, true);

         setTitle("Advanced Analysis Control");
         addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent event)
            {
               closeDialog();
            }
         }); 

         // The button bar is added before the grid. BorderLayout places components by constraint,
         // so the bar still sits at the bottom.
         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         getContentPane().add(buttonPanel, BorderLayout.SOUTH);

         JButton close = new JButton();
         close.setFont(FontGlobals.dialog11);
         close.setText("Close");
         close.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent event)
            {
               closeDialog();
            }
         });
         buttonPanel.add(close);

         // The rows are added in pairs, two per line of the two-column grid. REDUCE takes the left
         // cell of the last line.
         JPanel parameters = new JPanel(new GridLayout(0, 2, 12, 2));
         parameters.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
         getContentPane().add(parameters, BorderLayout.CENTER);

         epzero = new FloatParam("EPZERO:");
         parameters.add(epzero);
         findex = new YesNoParam("FINDEXCK:");
         parameters.add(findex);

         irtol = new FloatParam("IRTOL:");
         parameters.add(irtol);
         itmxss = new IntParam("ITMXSS:");
         parameters.add(itmxss);

         kdamp = new IntParam("KDAMP:");
         parameters.add(kdamp);
         maxrat = new FloatParam("MAXRATIO:");
         parameters.add(maxrat);

         midsid = new IntParam("MIDSIDE:");
         parameters.add(midsid);
         ploadm = new IntParam("PLOADM:");
         parameters.add(ploadm);

         prgpst = new YesNoParam("PRGPST:");
         parameters.add(prgpst);
         random = new IntParam("RANDOM:");
         parameters.add(random);

         rbe3sp = new YesNoParam("RBE3SPC:");
         parameters.add(rbe3sp);
         sempc = new IntParam("SEMPC:");
         parameters.add(sempc);

         shapec = new IntParam("SHAPECK:");
         parameters.add(shapec);
         smsmax = new IntParam("SMSMAX:");
         parameters.add(smsmax);

         solver = new IntParam("SOLVER:");
         parameters.add(solver);
         spcfto = new FloatParam("SPCFTOL:");
         parameters.add(spcfto);

         // Plain check box. loadData ticks it when EXEC_I_REDUCE is present, and apply turns the
         // tick back into presence.
         reduce = new JCheckBox();
         reduce.setText("REDUCE Mode");
         reduce.setFont(FontGlobals.dialog11);
         parameters.add(reduce);

         // Packed and then centred in the work area, like the other dialogs.
         pack();

         setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth()) / 2 + MainWindow.workArea[0],
                     (MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight()) / 2 + MainWindow.workArea[1]);
      }


      /**
       * Hides only, and saves nothing.
       */
      private void closeDialog()
      {
         setVisible(false);
      }


      /**
       * Fills every row from the PARAM table, except REDUCE, which comes from the EXEC integer
       * table. It is called by the outer showDialog on each open.
       */
      public void loadData()
      {
         Parameter parameter;

         parameter = paramAccessor.getParameter(Parameter.PARAM_Y_FINDEX);
         findex.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_KDAMP);
         kdamp.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_ITMXSS);
         itmxss.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_MIDSID);
         midsid.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_SOLVER);
         solver.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_PLOADM);
         ploadm.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_SMSMAX);
         smsmax.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_SHAPEC);
         shapec.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_R_IRTOL);
         irtol.setValue(parameter.control, parameter.rval);
         parameter = paramAccessor.getParameter(Parameter.PARAM_R_SPCFTO);
         spcfto.setValue(parameter.control, parameter.rval);
         parameter = paramAccessor.getParameter(Parameter.PARAM_R_EPZERO);
         epzero.setValue(parameter.control, parameter.rval);
         parameter = paramAccessor.getParameter(Parameter.PARAM_R_MAXRAT);
         maxrat.setValue(parameter.control, parameter.rval);
         // Only presence is shown; the entry's ival is not displayed.
         parameter = execIAccessor.getParameter(Parameter.EXEC_I_REDUCE);
         reduce.setSelected(parameter.control == Parameter.PRESENT);

         parameter = paramAccessor.getParameter(Parameter.PARAM_Y_PRGPST);
         prgpst.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_SEMPC);
         sempc.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_Y_RBE3SP);
         rbe3sp.setValue(parameter.control, parameter.ival);
         parameter = paramAccessor.getParameter(Parameter.PARAM_I_RANDOM);
         random.setValue(parameter.control, parameter.ival);
      }

      /**
       * Called only from the outer Apply. PARAM rows go through the outer helpers, and REDUCE is
       * written as presence on the EXEC integer table.
       */
      private void apply()
      {
         Parameter shared = Parameter.getShared();

         applyYesNoPARAM(shared, findex, Parameter.PARAM_Y_FINDEX);
         applyIntPARAM(shared, kdamp, Parameter.PARAM_I_KDAMP);
         applyIntPARAM(shared, itmxss, Parameter.PARAM_I_ITMXSS);
         applyIntPARAM(shared, midsid, Parameter.PARAM_I_MIDSID);
         applyIntPARAM(shared, solver, Parameter.PARAM_I_SOLVER);
         applyIntPARAM(shared, ploadm, Parameter.PARAM_I_PLOADM);
         applyIntPARAM(shared, smsmax, Parameter.PARAM_I_SMSMAX);
         applyIntPARAM(shared, shapec, Parameter.PARAM_I_SHAPEC);
         applyFloatPARAM(shared, irtol, Parameter.PARAM_R_IRTOL);
         applyFloatPARAM(shared, spcfto, Parameter.PARAM_R_SPCFTO);
         applyFloatPARAM(shared, epzero, Parameter.PARAM_R_EPZERO);
         applyFloatPARAM(shared, maxrat, Parameter.PARAM_R_MAXRAT);
         // REDUCE stores control only. ival and rval are still whatever the preceding
         // applyFloatPARAM call left in the shared Parameter.
         if (reduce.isSelected())
            shared.control = Parameter.PRESENT;
         else
            shared.control = Parameter.NOTPRESENT;
         execIAccessor.modifyItem(Parameter.EXEC_I_REDUCE, shared);

         applyYesNoPARAM(shared, prgpst, Parameter.PARAM_Y_PRGPST);
         applyIntPARAM(shared, sempc, Parameter.PARAM_I_SEMPC);
         // RBE3SPC uses the plain Yes/No flavor, so only PARAM_YES and PARAM_NO are written.
         applyYesNoPARAM(shared, rbe3sp, Parameter.PARAM_Y_RBE3SP);
         applyIntPARAM(shared, random, Parameter.PARAM_I_RANDOM);
      }
   }
}
