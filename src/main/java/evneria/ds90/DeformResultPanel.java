/*
 * Lets the user pick one result from a filtered list and turns it into the single deform mesh kept
 * at index 0 of the model's deform mesh accessor, which canvas repaints then show. A list listener
 * rebuilds that mesh on each pick. When a pick sequence ends, the listener starts or stops a
 * repeating Swing timer that advances the deformation for the Ramp and Oscillate styles. The radio
 * buttons, the Options dialog and the preference fields all feed one reused DeformMesh object, so
 * later picks keep the chosen style, speed and scale. Export writes eight frames to an AVI or
 * animated GIF on a worker thread while the timer is paused and a progress dialog waits, and
 * colored-mesh events move the list selection to a matching result.
 */
package evneria.ds90;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import evneria.ds00.ColorMenu;
import evneria.ds00.MainWindow;
import evneria.ds02.ExtensionFilter;
import evneria.ds02.FileGlobals;
import evneria.ds02.SaveFileChooser;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds05.ViewPanel;
import evneria.ds10.Canvas;
import evneria.ds10.DeformMeshAccessor;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;

/**
 * Also listens for mesh coloring, so coloring the model by a result can drive which result is
 * deformed.
 */
public class DeformResultPanel extends JPanel implements ColorMeshListener {

  /* Member variables */
  private final ListListener listListener;
  private final ResultAccessor resultAccessor;
  private final DeformMeshAccessor deformMeshAccessor;
  /**
   * Single working mesh object reused for every add and modify of entry 0; its dclass holds the
   * style code, which the radio buttons set to 1 for Static, 2 for Ramp and 3 for Oscillate.
   */
  private final DeformMesh deformMesh;

  /**
   * Fires every 100 ms, which is the finest step interval; Animator decides on each tick whether
   * to advance a step.
   */
  private final Timer animationTimer;

  private GenericListPanel resultListPanel1;

  /**
   * List index of the picked result, or -1 when none is picked; pickSequenceDone uses it to choose
   * between starting and stopping the animation.
   */
  private int currentResult = -1;
  private ButtonGroup styleGroup;

  private JButton clearButton;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JRadioButton staticButton;
  private JRadioButton oscillateButton;
  private JRadioButton rampButton;

  private JButton optionsButton;
  private JButton saveAVIButton;
  private JButton saveAnimButton;

  /* Constructor */
  public DeformResultPanel() {
    super(new BorderLayout());

    listListener    = new ListListener();
    resultAccessor  = Model.getResultAccessor();
    deformMeshAccessor = Model.getDeformMeshAccessor();

    deformMesh = new DeformMesh();

    animationTimer = new Timer(100,new Animator());
    animationTimer.setRepeats(true);

    // Must run before the save buttons are placed, because it creates jPanel1 that holds them, and
    // before initStyleButtonGroup, which uses styleGroup and the radio buttons it creates.
    initComponents();

    // Create the save buttons
    JPanel panel= new JPanel();
    saveAVIButton = new JButton();
    saveAVIButton.setText("Save AVI File...");
    saveAVIButton.setFont(FontGlobals.dialog11);
    // Both export buttons start disabled; pickSequenceDone and the Ramp and Oscillate handlers
    // enable them only while a result is animated.
    saveAVIButton.setEnabled(false);
    saveAVIButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveAVI();
        }
      }
    );

    saveAnimButton = new JButton();
    saveAnimButton.setText("Save Animation...");
    saveAnimButton.setFont(FontGlobals.dialog11);
    saveAnimButton.setEnabled(false);
    saveAnimButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveAnimation();
        }
      }
    );

    panel.add(saveAVIButton);
    panel.add(saveAnimButton);

    jPanel1.add(panel, BorderLayout.CENTER);

    // The AVI button is still created and wired on other platforms, only hidden, so the enable
    // calls elsewhere need no platform check.
    if (!EnvGlobals.isWindows) {
      saveAVIButton.setVisible(false);
    }


    // The list reports picks to listListener, which rebuilds the deform mesh.
    resultListPanel1 = new GenericListPanel(listListener,resultAccessor);
    // Exclude these result classes from the list
    ResultFilter filter = new ResultFilter(true);
    filter.setRClassFilter(Result.RCLASS_DISP,    false);
    filter.setRClassFilter(Result.RCLASS_MODE,    false);
    filter.setRClassFilter(Result.RCLASS_DVG,     false);
    filter.setRClassFilter(Result.RCLASS_SHP,     false);
    filter.setRClassFilter(Result.RCLASS_AUTODVG, false);
    resultListPanel1.setListFilter(filter);
    add(resultListPanel1, BorderLayout.CENTER);

    initStyleButtonGroup();
  }

  private void initStyleButtonGroup() {
    styleGroup.add(staticButton);
    staticButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Static has no animation, so export is disabled; entry 0 is only rewritten while the
          // timer runs, which is how these handlers tell that a mesh is currently shown.
          preferredStyle = 1;

          deformMesh.dclass = preferredStyle;
          saveAVIButton.setEnabled(false);
          saveAnimButton.setEnabled(false);
          if (animationTimer.isRunning()) {
            deformMeshAccessor.modifyItem(0, deformMesh);
            MainWindow.repaintAllCanvases();
          }
        }
      }
    );
    styleGroup.add(oscillateButton);
    oscillateButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Oscillate and Ramp enable export only if a mesh is already animating; otherwise
          // pickSequenceDone enables the buttons on the next pick, reading preferredStyle.
          preferredStyle = 3;

          deformMesh.dclass = preferredStyle;
          if (animationTimer.isRunning()) {
            deformMeshAccessor.modifyItem(0, deformMesh);
            saveAVIButton.setEnabled(true);
            saveAnimButton.setEnabled(true);
          }
        }
      }
    );
    styleGroup.add(rampButton);
    rampButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          preferredStyle = 2;

          deformMesh.dclass = preferredStyle;
          if (animationTimer.isRunning()) {
            deformMeshAccessor.modifyItem(0, deformMesh);
            saveAVIButton.setEnabled(true);
            saveAnimButton.setEnabled(true);
          }
        }
      }
    );
  }


    private void initComponents() {//GEN-BEGIN:initComponents
        styleGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        clearButton = new JButton();
        jPanel3 = new JPanel();
        optionsButton = new JButton();
        jPanel4 = new JPanel();
        staticButton = new JRadioButton();
        oscillateButton = new JRadioButton();
        rampButton = new JRadioButton();

        setBorder(BorderFactory.createTitledBorder(null, "Deform Mesh", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FontGlobals.dialog11));
        jPanel1.setLayout(new BorderLayout());

        clearButton.setFont(FontGlobals.dialog11);
        clearButton.setText("Clear");
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        jPanel2.add(clearButton);

        jPanel1.add(jPanel2, BorderLayout.EAST);

        optionsButton.setFont(FontGlobals.dialog11);
        optionsButton.setText("Options...");
        optionsButton.setEnabled(false);
        optionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optionsButtonActionPerformed(evt);
            }
        });

        jPanel3.add(optionsButton);

        jPanel1.add(jPanel3, BorderLayout.WEST);

        add(jPanel1, BorderLayout.SOUTH);

        staticButton.setFont(FontGlobals.dialog11);
        staticButton.setSelected(true);
        staticButton.setText("Static");
        jPanel4.add(staticButton);

        oscillateButton.setFont(FontGlobals.dialog11);
        oscillateButton.setText("Oscillate");
        jPanel4.add(oscillateButton);

        rampButton.setFont(FontGlobals.dialog11);
        rampButton.setText("Ramp");
        jPanel4.add(rampButton);

        add(jPanel4, BorderLayout.NORTH);

    }//GEN-END:initComponents

  private void optionsButtonActionPerformed(ActionEvent
evt) {//GEN-FIRST:event_optionsButtonActionPerformed
    editDeformMesh();
  }//GEN-LAST:event_optionsButtonActionPerformed

  private void clearButtonActionPerformed(ActionEvent
evt) {//GEN-FIRST:event_clearButtonActionPerformed
      clear();
  }//GEN-LAST:event_clearButtonActionPerformed

  /**
   * Refreshes the list while keeping the user's pick: the mapped selection index is saved, the
   * selection is cleared so the update starts empty, and the same index is restored only if one
   * was selected (-1 means none).
   */
  public void willShow() {
    // Save the selection
    int selected = resultListPanel1.getSelectedMappedIndex();

    // Do the update
    resultListPanel1.clearSelection();
    resultListPanel1.listUpdated(false);

    // Restore the selection
    if (selected>-1)
      resultListPanel1.setSelectedMappedIndex(selected);
  }

  /**
   * Preferences copied out of the Options dialog on accept and applied to each new mesh built by
   * newDeformMesh, so they outlive the mesh that was edited.
   */
  private boolean preferredAutoScale = true;
  private float   preferredScale = 1.0f;
  int             preferredSpeed = 1;
  int             preferredStyle = 1;

  /**
   * Reads entry 0, which exists after a pick; the Options button is enabled only then. The working
   * mesh is loaded from entry 0 so the dialog opens with the live values, but autoScale comes from
   * the stored preference.
   */
  private void editDeformMesh() {

    // Get the existing deform mesh
    DeformMesh dm = deformMeshAccessor.getDeformMesh(0);

    deformMesh.dclass     = dm.dclass;
    deformMesh.result     = dm.result;
    deformMesh.speed      = dm.speed;
    deformMesh.scale      = dm.scale;
    deformMesh.dataScale  = dm.dataScale;
    deformMesh.autoScale  = preferredAutoScale;

    // Open deform mesh dialog with current mesh
    if (MainWindow.getDeformOptions().showDialog(deformMesh)) {

      // Save settings
      preferredAutoScale  = deformMesh.autoScale;
      // Only these three settings persist; preferredStyle is not updated here, so the next pick
      // takes its style from the radio buttons.
      preferredScale      = deformMesh.scale;
      preferredSpeed      = deformMesh.speed;

      // Apply the changes
      deformMeshAccessor.modifyItem(0, deformMesh);
      MainWindow.repaintAllCanvases();
    }
  }

  /**
   * Rebuilds entry 0 from the current pick in two passes: the mesh is added with the preferred
   * style, result and speed, then read back at index 0 to choose its scale, and written again.
   */
  private void newDeformMesh() {

    // Replace any previous deform mesh
    deformMeshAccessor.deleteAll();

    // Set deform mesh defaults
    deformMesh.dclass     = preferredStyle;
    deformMesh.result     = currentResult;
    deformMesh.speed      = preferredSpeed;
    deformMeshAccessor.addItem(deformMesh);

    // Set deform mesh scale
    DeformMesh dm = deformMeshAccessor.getDeformMesh(0);
    // With auto-scale on, the scale is the dataScale of the stored entry read back after the add;
    // otherwise the fixed preferredScale applies, so a preferredScale of 2.5 gives a scale of 2.5
    // whatever the data.
    if (!preferredAutoScale)
      deformMesh.scale = preferredScale;
    else
      deformMesh.scale = dm.dataScale;
    deformMeshAccessor.modifyItem(0, deformMesh);
  }

  /**
   * Used by the Clear button; the timer is stopped before the selection is cleared.
   */
  public void clear() {
    animationTimer.stop();
    resultListPanel1.clearSelection();
  }

  private class ListListener implements ListPickListener {

    /**
     * Each pick replaces the mesh at once; the timer and buttons are only adjusted when the whole
     * pick sequence finishes.
     */
    public void pickItem(int index) {
      currentResult  = index;
      newDeformMesh();
    }

    public void unpickItem(int index) {
      // Forgets the result only if it is the one being shown, so unpicking another index leaves
      // currentResult alone.
      if (currentResult==index)
        currentResult = -1;
    }

    /**
     * Runs after a batch of pick and unpick calls and brings the timer, buttons and model state in
     * line with currentResult.
     */
    public void pickSequenceDone() {

      // Control of the animation timer
      if (currentResult>-1) {
        animationTimer.start();

        boolean enabled = (preferredStyle==3  ||
                           preferredStyle==2);
        saveAVIButton.setEnabled(enabled);
        saveAnimButton.setEnabled(enabled);

        // Adjust the enabled state of the options button
        if (!optionsButton.isEnabled()) {
          // The options button's enabled flag records whether Model.setVFPost(1) has been called,
          // so the 1 and -1 calls alternate and are not repeated on successive sequences.
          optionsButton.setEnabled(true);
          Model.setVFPost(1);
        }
      } else {
        animationTimer.stop();
        saveAVIButton.setEnabled(false);
        saveAnimButton.setEnabled(false);

        // Adjust the enabled state of the options button
        if (optionsButton.isEnabled()) {
          optionsButton.setEnabled(false);
          Model.setVFPost(-1);
        }

        // With no result picked, the deform mesh entry is removed, so canvases repaint without
        // deformation.
        deformMeshAccessor.deleteAll();
      }
      MainWindow.repaintAllCanvases();
    }

    /**
     * A double-click opens the same Options dialog as the button.
     */
    public void doubleClickItem(int index) {
      editDeformMesh();
    }
  }

  /**
   * This method saves the results from an animation to an AVI file.
   */
  private void saveAVI() {

    // Get the user input.
    SaveFileChooser fChooser = new SaveFileChooser(FileGlobals.cwd);
    fChooser.setDialogTitle("Save AVI File...");
    fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fChooser.addChoosableFileFilter(
    new ExtensionFilter("avi", "AVI Animation Files"));

    // Set a default file
    if (FileGlobals.dsgFile!=null) {
      // The default name swaps the text after the last dot for the new extension: "bridge.dsg"
      // becomes "bridge.avi", and a name with no dot, such as "bridge", becomes "bridge.avi".
      String nameOnly;
      String nameAll = FileGlobals.dsgFile.getName();
      int index = nameAll.lastIndexOf(".");
      if (index>-1)
        nameOnly = nameAll.substring(0,index)+".avi";
      else
        nameOnly = nameAll+".avi";

      fChooser.setSelectedFile(new File(FileGlobals.cwd,nameOnly));
    }

    // Add a choice to use a white background
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

    final JCheckBox checkBox;
    checkBox = new JCheckBox();
    checkBox.setFont(FontGlobals.dialog12bold);
    checkBox.setText("Set Background Color to White");
    checkBox.setSelected(false);
    panel.add(checkBox);

    // The checkbox panel is shown inside the save dialog; its state is read once after approval
    // and handed to the worker.
    fChooser.setOptions(panel);

    // Show the dialog.

    // Process the results.
    if (fChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;

    // Stop the animation
    animationTimer.stop();

    // Start the save animation thread
    // The worker steps the mesh itself, so the timer is stopped before the worker starts to keep
    // the two from stepping it at once.
    new Thread(new SaveAnimationRun(
                               fChooser.getSelectedFile(),
                               checkBox.isSelected(),
                               Canvas.ANIMATION_AVI)).start();

    // Wait here for dialog to be closed from another thread
    MainWindow.showProgressDialog("Exporting AVI...");

    // Restart the animation
    animationTimer.start();
  }

  /**
   * This method saves the results from an animation to an
   * animated GIF file.
   */
  private void saveAnimation() {

    // Get the user input.
    SaveFileChooser fChooser = new SaveFileChooser(FileGlobals.cwd);
    fChooser.setDialogTitle("Save Animation...");
    fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fChooser.addChoosableFileFilter(
    new ExtensionFilter("gif", "Animation Files"));

    // Set a default file
    if (FileGlobals.dsgFile!=null) {
      // Same default naming as the AVI export, with the .gif extension.
      String nameOnly;
      String nameAll = FileGlobals.dsgFile.getName();
      int index = nameAll.lastIndexOf(".");
      if (index>-1)
        nameOnly = nameAll.substring(0,index)+".gif";
      else
        nameOnly = nameAll+".gif";

      fChooser.setSelectedFile(new File(FileGlobals.cwd,nameOnly));
    }

    // Add a choice to use a white background
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

    final JCheckBox checkBox;
    checkBox = new JCheckBox();
    checkBox.setFont(FontGlobals.dialog12bold);
    checkBox.setText("Set Background Color to White");
    checkBox.setSelected(false);
    panel.add(checkBox);

    fChooser.setOptions(panel);

    // Show the dialog.

    // Process the results.
    if (fChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;

    // Stop the animation
    animationTimer.stop();

    // Start the save animation thread
    // Same rule as the AVI export: the timer stays stopped while the worker writes frames.
    new Thread(new SaveAnimationRun(
                               fChooser.getSelectedFile(),
                               checkBox.isSelected(),
                               Canvas.ANIMATION_GIF)).start();

    // Wait here for dialog to be closed from another thread
    MainWindow.showProgressDialog("Exporting Animation...");

    // Restart the animation
    animationTimer.start();

  }

  /**
   * Worker that writes the export file; it runs the frame loop, makes temporary changes to the
   * global colors, and hides the progress dialog at the end so the waiting Swing code resumes.
   */
  private class SaveAnimationRun implements Runnable {

    private File    file;
    private boolean whiteBG;
    private int     style;

    public SaveAnimationRun(File f, boolean white, int rStyle) {
      file    = f;
      whiteBG = white;
      style   = rStyle;
    }

    public void run() {

      Color savedColor0 = null;
      Color savedColor1 = null;

      // Use a white background if requested
      if (whiteBG) {
        // A white background temporarily sets global color 0 to white and color 1 to black with a
        // solid background style; the old two colors are kept so they can be put back afterwards.
        savedColor0 = Model.gColors[0];
        Model.setGlobalColor(0, Color.WHITE);
        savedColor1 = Model.gColors[1];
        Model.setGlobalColor(1, Color.BLACK);
        Model.setBGStyle(Model.BGSTYLE_SOLID);
      }
      // Depth cue is switched off for every export, white background or not, and switched back on
      // after the file is closed.
      ViewPanel.setDepthCueEnabled(false);

      int     steps   = 8;
      boolean cancel  = false;

      // Reset the frame to start
      deformMeshAccessor.firstStep();

      // The value passed matches the live step interval, in which Animator advances once every
      // preferredSpeed+1 ticks of 100 ms, so speed 1 gives 200.
      MainWindow.getViewportWindow().openAnimation(style, file.getAbsolutePath(),
                           100*(preferredSpeed+1));

      for (int i=0;!cancel && i<steps;i++) {
        // The second argument is the percent done: with 8 steps, integer division gives 0, 12, 25,
        // 37, 50, 62, 75 and 87.
        MainWindow.getViewportWindow().paintAnimationFrame(style,(i*100)/steps);
        deformMeshAccessor.nextStep();
      }

      MainWindow.getViewportWindow().closeAnimation(style);

      // Restore the background color
      if (whiteBG) {
        Model.setGlobalColor(0, savedColor0);
        Model.setGlobalColor(1, savedColor1);
        // The background style is restored from the color menu's current setting rather than from
        // a saved value.
        Model.setBGStyle(ColorMenu.getBGStyle());
      }
      ViewPanel.setDepthCueEnabled(true);

      // Hide the progress dialog
      MainWindow.hideProgressDialog();
    }
  }

  /* Instance variables */
  private int count = 0;

  /**
   * Throttles the 100 ms timer by the mesh speed: count rises each tick, a step happens once count
   * exceeds speed, and count then resets to 0. With speed 1, ticks give count 1 then 2, so the
   * mesh advances every second tick (200 ms); speed 0 advances on every tick.
   */
  private class Animator implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      count = count+1;

      if (count>deformMesh.speed) {

        // Static meshes (dclass 1) still consume ticks and reset the counter, but they are never
        // stepped or repainted.
        if (deformMesh.dclass != 1) {
          deformMeshAccessor.nextStep();
          MainWindow.repaintAllCanvases();
        }
        count = 0;
      }
    }
  }

  /**
   * A colored result whose class is none of the five listed is mapped to a related deformation
   * result; for any of those five classes, the colored result itself is selected.
   */
  public void meshColored(ColorMeshEvent e) {

    ResultAccessor rAccess = Model.getResultAccessor();
    Result         rslt    = rAccess.getResult(e.getResult());

    if ((rslt.rclass != Result.RCLASS_DISP)    &&
        (rslt.rclass != Result.RCLASS_MODE)    &&
        (rslt.rclass != Result.RCLASS_DVG)     &&
        (rslt.rclass != Result.RCLASS_SHP)     &&
        (rslt.rclass != Result.RCLASS_AUTODVG)) {
      // Look for a listed result matching the colored one
      int loadcase = rslt.loadcase;
      int cycle    = rslt.cycle;
      int mode     = rslt.mode;

      // Search order matters: the first displacement or mode result with the same load case, cycle
      // and mode wins, ends the loop and clears any shape candidate. Failing that, the last SHP
      // result with the same cycle is kept, so with no displacement match and SHP results at 4 and
      // 9 sharing the colored cycle, 9 is selected.
      int shapeResult = -1;
      int n  = rAccess.getCount();
      for (int i=0; i<n; i++) {
        Result r = rAccess.getResult(i);

        if (((r.rclass == Result.RCLASS_DISP) || (r.rclass == Result.RCLASS_MODE))
            && (r.loadcase == loadcase)
            && (r.cycle    == cycle)
            && (r.mode     == mode)) {

          resultListPanel1.setSelectedMappedIndex(i);
          shapeResult = -1;
          break;

        } else if ((r.rclass == Result.RCLASS_SHP) &&
                   (r.cycle == cycle)) {

          shapeResult = i;

        }
      }

      if (shapeResult > -1) {
        resultListPanel1.setSelectedMappedIndex(shapeResult);
      }
      return;
    }

    resultListPanel1.setSelectedMappedIndex(e.getResult());
  }
}
