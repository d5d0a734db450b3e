/*
 * Runs a result animation through a four-page wizard Trail. Page0 picks a deform type and a color
 * type. Page1 picks the deform result frames. Page2 picks the color result frames and the
 * component to color. Page3 sets speed and export options. Leaving Page1 or Page2 forward calls
 * newAnimation, which pads both index lists to one frame count, loads them into a reused
 * DeformMesh and ColorMesh through the Model accessors, and starts a Swing Timer whose Animator
 * advances both accessors through singleStep. The outer panel's stepping flags, index arrays and
 * preferred options are shared by the pages, the timer and the export code, and haltAnimation
 * tears the animation down on back from Page3, cancel, finish or rebuild. Each save method stops
 * the timer and starts a new thread that steps through every frame to write PNG files, or an AVI
 * or GIF through SaveAnimationRun.
 */
package evneria.ds90;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds00.ColorMenu;
import evneria.ds00.MainWindow;
import evneria.ds02.ExtensionFilter;
import evneria.ds02.FileGlobals;
import evneria.ds02.SaveFileChooser;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.EnvGlobals;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.IntValue;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModalModulePanel;
import evneria.ds04.ModelessDialogListener;
import evneria.ds04.SelectorOwner;
import evneria.ds05.ViewPanel;
import evneria.ds10.Canvas;
import evneria.ds10.ColorMeshAccessor;
import evneria.ds10.DeformMeshAccessor;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;

/**
 * Adds the Trail as its center component and as activeChild, and forwards the module lifecycle
 * calls to it; the private fields further down hold the state that the Trail pages, the timer
 * callback and the export code all read and write.
 */
public class AnimationPanel extends ModalModulePanel {

  /**
   * Told through selectionDone when the Trail is canceled or finished.
   */
  private SelectorOwner owner;
  private final ResultAccessor resultAccessor;
  private final DeformMeshAccessor deformMeshAccessor;
  /**
   * One DeformMesh object reused for every new animation; newAnimation overwrites its fields
   * before adding it to deformMeshAccessor.
   */
  private final DeformMesh deformMeshq;
  private final ColorMeshAccessor colorMeshAccessor;
  /**
   * One ColorMesh object reused the same way; its component, mask and style fields are rewritten
   * on each newAnimation.
   */
  private final ColorMesh colorMeshq;
  /**
   * Repeating timer that drives on-screen stepping; it is stopped by haltAnimation and around each
   * export.
   */
  private final Timer animationTimer;
  /**
   * Pads frame numbers to at least two digits, so frame 1 is written as "01" and frame 100 stays
   * "100".
   */
  private final DecimalFormat df;

  public AnimationPanel(SelectorOwner owner, String description,
                        Icon icon) {
    super(new BorderLayout(), owner, description, icon, "Post");
    this.owner = owner;
    resultAccessor = Model.getResultAccessor();
    deformMeshAccessor = Model.getDeformMeshAccessor();
    deformMeshq = new DeformMesh();
    colorMeshAccessor = Model.getColorMeshAccessor();
    colorMeshq = new ColorMesh();
    // Ticks every 100 ms, but Animator only steps once count exceeds preferredSpeed, so a frame
    // lasts (preferredSpeed+1)*100 ms, for example 300 ms at the default speed of 2.
    animationTimer = new Timer(100, new Animator());
    animationTimer.setRepeats(true);
    df = new DecimalFormat( "00");

    // ///////////////////////////////
    // Initialize trail panel
    // ///////////////////////////////
    trail = new Trail();
    add(trail, BorderLayout.CENTER);
    activeChild = trail;
  }

  /**
   * Forwards the show notice to the Trail.
   */
  public void willShow() {
    trail.willShow();
  }

  /**
   * Forwards the up button to the Trail as a cancel.
   */
  public void upButtonPressed() {
    trail.pushCancel();
  }

  /**
   * Forwards start to the Trail.
   */
  public void start() {
    trail.start();
  }

  // =======================
  // PRIVATE
  // =======================
  private int count = 0;
  /**
   * Twice the slider value, so 0 to 12, with 12 meaning stopped; also copied into each new mesh's
   * speed and used for the export frame delay.
   */
  private int preferredSpeed;
  /**
   * True while the slider sits at Stop; the timer keeps running but its ticks are ignored.
   */
  private boolean isStopped = false;
  /**
   * The next four values carry settings from the options dialog into the next animation; they are
   * kept across rebuilds, unlike autoScale and autoBound, which newAnimation resets to true.
   */
  private int preferredDrawOutline = 0;
  private boolean preferredAutoScale = true;
  private boolean preferredAutoBound = true;
  private float preferredMaskBelow = 0.3f;
  private int preferredColorBarStyle = 0;
  /**
   * 0 when no color result type is chosen, otherwise 5, 6 or 7 depending on the fill radio button,
   * set in Page0.leaving.
   */
  private int colorClass = 0;
  /**
   * True when the deform combo is past None; Page0, Page1 and Page2 use it to skip the deform
   * frame page.
   */
  private boolean deform = false;
  /**
   * The two stepping flags are true only when the type was chosen and at least one frame was
   * selected; singleStep and both export routines check them.
   */
  private boolean deformStepping = false;
  private boolean colorStepping = false;
  /**
   * Mapped indices of the selected results, one per frame; newAnimation pads the shorter list so
   * both have the same length when both step.
   */
  private int[] colorResultIndices;
  private int[] deformResultIndices;
  private final Trail trail;

  /**
   * Timer callback that throttles the 100 ms ticks down to the chosen speed.
   */
  private class Animator implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Ticks are dropped while stopped, so count keeps its value until the speed changes.
      if (isStopped) {
        return;
      }
      count++;
      // The test is strictly greater, so speed 0 steps on every tick and speed 2 on every third
      // tick.
      if (count > preferredSpeed) {
        singleStep();
        count = 0;
      }
    }
  }

  /**
   * Advances whichever meshes are stepping by one frame, then repaints every canvas; the timer
   * calls it, and so does the Show Next Frame button while stopped.
   */
  private void singleStep() {
    if (colorStepping) {
      colorMeshAccessor.nextStep();
    }
    if (deformStepping) {
      deformMeshAccessor.nextStep();
    }
    MainWindow.repaintAllCanvases();
  }

  /**
   * Wizard whose pages share the widgets and filters declared as its fields; it also receives the
   * options dialog result as a ModelessDialogListener.
   */
  public class Trail extends AbstractTrail implements ModelessDialogListener {

    public Trail() {
      super(null);

      // ///////////////////////////////
      // Initialize page 0 panel
      // ///////////////////////////////
      JLabel deformTypeLabel = new JLabel();
      deformTypeLabel.setFont(FontGlobals.dialog11);
      deformTypeLabel.setText("Deform Result Type:");
      deformClassCombo = new JComboBox();
      deformClassCombo.addItem("None");
      deformClassCombo.addItem("Shape Change");
      deformClassCombo.addItem("Displacement/Eigenvector");
      deformClassCombo.setFont(FontGlobals.dialog11);
      deformClassCombo.setMaximumRowCount(3);
      page0Panel.add(deformTypeLabel);
      page0Panel.add(deformClassCombo);
      JLabel colorTypeLabel = new JLabel();
      colorTypeLabel.setFont(FontGlobals.dialog11);
      colorTypeLabel.setText("Color Result Type:");
      colorClassCombo = new JComboBox();
      colorClassCombo.addItem("None");
      colorClassCombo.addItem("Topology Result");
      colorClassCombo.addItem("Element Sizing");
      colorClassCombo.addItem("Shape Change");
      colorClassCombo.addItem("Displacement/Eigenvector");
      colorClassCombo.addItem("Composite Failure Index");
      colorClassCombo.addItem("Shell Stress/Strain");
      colorClassCombo.addItem("Composite Stress/Strain");
      colorClassCombo.addItem("Solid Stress/Strain");
      colorClassCombo.addItem("Grid Stress/Strain");
      colorClassCombo.addItem("Element Strain Energy");
      colorClassCombo.addItem("Temperature");
      colorClassCombo.setFont(FontGlobals.dialog11);
      colorClassCombo.setMaximumRowCount(12);
      page0Panel.add(colorTypeLabel);
      page0Panel.add(colorClassCombo);
      filledElementsButton = new JRadioButton();
      filledElementsButton.setFont(FontGlobals.dialog11);
      filledElementsButton.setText("Filled Elements");
      filledElementsButton.setSelected(true);
      // All three fill buttons start disabled; the color combo listener enables them to suit the
      // chosen color type.
      filledElementsButton.setEnabled(false);
      filledContoursButton = new JRadioButton();
      filledContoursButton.setFont(FontGlobals.dialog11);
      filledContoursButton.setText("Filled Contours");
      filledContoursButton.setEnabled(false);
      isosurfaceButton = new JRadioButton();
      isosurfaceButton.setFont(FontGlobals.dialog11);
      isosurfaceButton.setText("Isosurface");
      isosurfaceButton.setEnabled(false);
      ButtonGroup fillRadioGroup = new ButtonGroup();
      fillRadioGroup.add(filledElementsButton);
      fillRadioGroup.add(filledContoursButton);
      fillRadioGroup.add(isosurfaceButton);
      // The empty panels fill the left column so each radio button lands in the right column.
      page0Panel.add(new JPanel());  // place holder
      page0Panel.add(filledElementsButton);
      page0Panel.add(new JPanel());  // place holder
      page0Panel.add(filledContoursButton);
      page0Panel.add(new JPanel());  // place holder
      page0Panel.add(isosurfaceButton);
      // Shown only for composite stress/strain; its value goes into the color component in
      // newAnimation, and Page0.leaving forces it to at least 1.
      compLayer = new IntValue("Composite Layer:");
      page0Panel.add(compLayer.getLabelComponent());
      page0Panel.add(compLayer.getValueComponent());
      compLayer.setVisible(false);
      compLayer.setValue(1);

      // Filter for Page2's result list, configured per color type in Page0.leaving.
      colorResultFilter = new AnimationResultFilter(true);

      // ///////////////////////////////
      // Initialize page 1 panel
      // ///////////////////////////////
      page1Panel = new JPanel();
      // The card layout shows one component combo at a time, keyed by the names added below;
      // "empty" is a combo with no items, for types that have no component choice.
      cardLayout = new CardLayout();
      comboPanel = new JPanel(cardLayout);
      initCombos();
      comboPanel.add(emptyCombo, "empty");
      comboPanel.add(grid6Combo, "grid6");
      comboPanel.add(grid3Combo, "grid3");
      comboPanel.add(thickCombo, "thick");
      comboPanel.add(eseCombo, "ese");
      comboPanel.add(pshellStressCombo, "pshellStress");
      comboPanel.add(psolidStressCombo, "psolidStress");
      comboPanel.add(pcompStressCombo, "pcompStress");
      comboPanel.add(gStressCombo, "gStress");
      cardLayout.show(comboPanel, "empty");
      // Despite its name, page1Panel is placed below the color result list on Page2.
      page1Panel.add(comboPanel);
      deformClassCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setPage0CanNext();
        }
      });
      // Switches the component card and decides which fill buttons are allowed for the newly
      // chosen color type.
      colorClassCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JComboBox jComboBox = (JComboBox) (e.getSource());
          int index = jComboBox.getSelectedIndex();
          boolean isElem = true;
          boolean isIso = false;
          boolean compSelected = false;

          // Index 0 (None) leaves the card as it was, because Page0.leaving turns color off
          // entirely for it.
          switch (index) {
            case 0:
              isElem = false;
              break;
            case 1:  // topo
              cardLayout.show(comboPanel, "empty");
              isIso = true;
              break;
            case 2:  // esize
              cardLayout.show(comboPanel, "thick");
              break;
            case 3:  // shape
              cardLayout.show(comboPanel, "grid3");
              isElem = false;
              break;
            case 4:  // disp
              cardLayout.show(comboPanel, "grid6");
              isElem = false;
              break;
            case 5:  // composite failure
              cardLayout.show(comboPanel, "empty");
              break;
            case 6:  // shell stress/strain
              cardLayout.show(comboPanel, "pshellStress");
              break;
            case 7:  // composite stress/strain
              cardLayout.show(comboPanel, "pcompStress");
              compSelected = true;
              break;
            case 8:  // solid stress/strain
              cardLayout.show(comboPanel, "psolidStress");
              break;
            case 9:  // grid stress/strain
              cardLayout.show(comboPanel, "gStress");
              isElem = false;
              break;
            case 10: // ese
              cardLayout.show(comboPanel, "ese");
              break;
            case 11: // temp
              cardLayout.show(comboPanel, "empty");
              isElem = false;
              break;
          }
          // Isosurface is valid only for the topology type, so any other type moves a selected
          // Isosurface to Filled Contours.
          if (!isIso) {
            if (isosurfaceButton.isSelected()) {
              filledContoursButton.setSelected(true);
            }
          }
          // Types that clear isElem (None, shape, displacement, grid stress, temperature) force
          // Filled Contours, and the two lines below then disable both filled buttons.
          if (!isElem) {
            filledContoursButton.setSelected(true);
          }
          // For topology all three buttons end up enabled; for shell stress only the two filled
          // buttons are.
          filledElementsButton.setEnabled(isElem);
          filledContoursButton.setEnabled(isElem);
          isosurfaceButton.setEnabled(isIso);
          compLayer.setVisible(compSelected);
          setPage0CanNext();
        }
      });
      // Filter for Page1's deform result list, configured in Page0.leaving.
      deformResultFilter = new ResultFilter(true);

      // ///////////////////////////////
      // Initialize page 3 panel
      // ///////////////////////////////
      page3Panel = new JPanel(new BorderLayout());
      JPanel jPanel1 = new JPanel();

      // Slider labels: value 0 reads Fast, 5 reads Slow and 6 reads Stop.
      Hashtable hash = new Hashtable(7, 0.75f);
      JLabel fastLabel = new JLabel("Fast");
      fastLabel.setFont(FontGlobals.dialog11);
      hash.put(new Integer(0), fastLabel);
      JLabel slowLabel = new JLabel("Slow");
      slowLabel.setFont(FontGlobals.dialog11);
      hash.put(new Integer(5), slowLabel);
      JLabel stopLabel = new JLabel("Stop");
      stopLabel.setFont(FontGlobals.dialog11);
      hash.put(new Integer(6), stopLabel);
      speedSlider = new JSlider();
      speedSlider.setFont(FontGlobals.dialog10);
      speedSlider.setMajorTickSpacing(1);
      speedSlider.setMaximum(6);
      speedSlider.setOrientation(SwingConstants.VERTICAL);
      speedSlider.setPaintLabels(true);
      speedSlider.setPaintTicks(true);
      speedSlider.setSnapToTicks(true);
      preferredSpeed = 2;
      // Starts at value 1, so 2*value matches the default preferredSpeed of 2.
      speedSlider.setValue(preferredSpeed/2);
      // Inverted so that value 0 (Fast) sits at the top of the vertical slider.
      speedSlider.setInverted(true);
      speedSlider.setLabelTable(hash);
      speedSlider.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          // Value 6 gives 12, which pauses stepping and enables the single-step button; any other
          // value resumes stepping at the new rate on the next tick.
          preferredSpeed = 2*speedSlider.getValue();
          isStopped = (preferredSpeed == 12);
          singleStepButton.setEnabled(isStopped);
        }
      });
      jPanel1.add(speedSlider);
      page3Panel.add(jPanel1, BorderLayout.NORTH);
      JPanel animOptionsPanel = new JPanel(new GridLayout(0,2,2,2));
      JButton optionsButton = new JButton();
      optionsButton.setText("Options...");
      optionsButton.setFont(FontGlobals.dialog11);
      optionsButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          editAnimation();
        }
      });
      animOptionsPanel.add(optionsButton);
      // Disabled until the slider reaches Stop, so manual steps cannot interleave with timer
      // steps.
      singleStepButton = new JButton();
      singleStepButton.setText("Show Next Frame");
      singleStepButton.setFont(FontGlobals.dialog11);
      singleStepButton.setEnabled(false);
      singleStepButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          singleStep();
        }
      });
      animOptionsPanel.add(singleStepButton);
      JButton saveFramesButton = new JButton();
      saveFramesButton.setText("Save Animation Frames...");
      saveFramesButton.setFont(FontGlobals.dialog11);
      saveFramesButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          saveAnimationFrames();
        }
      });
      animOptionsPanel.add(saveFramesButton);
      JButton saveAVIButton = new JButton();
      saveAVIButton.setText("Save AVI File...");
      saveAVIButton.setFont(FontGlobals.dialog11);
      saveAVIButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          saveAVI();
        }
      });
      // The AVI button is hidden off Windows.
      if (!EnvGlobals.isWindows) {
        saveAVIButton.setVisible(false);
      }
      JButton saveAnimButton = new JButton();
      saveAnimButton.setText("Save Animation...");
      saveAnimButton.setFont(FontGlobals.dialog11);
      saveAnimButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          saveAnimation();
        }
      });
      animOptionsPanel.add(saveAVIButton);
      animOptionsPanel.add(saveAnimButton);
      page3Panel.add(animOptionsPanel, BorderLayout.CENTER);

      // ///////////////////////////////
      // Add description and pages
      // ///////////////////////////////
      trailLabel.setText("Show an Animation Sequence");
      addTrailPage(new Page0(), "Choose Animation Types");
      addTrailPage(new Page1(), "Choose Deform Mesh Frames");
      addTrailPage(new Page2(), "Choose Color Mesh Frames");
      addTrailPage(new Page3(), "Animation Options");
    }

    // ================
    // ITRAIL INTERFACE METHODS
    // ================
    protected void canceled() {
      haltAnimation();
      owner.selectionDone();
    }

    protected void starting() {
    }

    /**
     * Finish also removes the animation, so nothing keeps playing once the wizard closes.
     */
    protected void finished() {
      haltAnimation();
      owner.selectionDone();
    }

    // =======================
    // PRIVATE
    // =======================
    private boolean isPosting = false;
    private JPanel page0Panel = new JPanel(new GridLayout(0, 2));
    private JComboBox deformClassCombo;
    private JComboBox colorClassCombo;
    private JRadioButton filledElementsButton;
    private JRadioButton filledContoursButton;
    private JRadioButton isosurfaceButton;
    private IntValue compLayer;
    private JPanel page1Panel;
    private AnimationResultFilter colorResultFilter;
    private CardLayout cardLayout;
    private JPanel comboPanel;
    private JComboBox emptyCombo;
    private JComboBox grid6Combo;
    private JComboBox grid3Combo;
    private JComboBox thickCombo;
    private JComboBox eseCombo;
    private JComboBox pshellStressCombo;
    private JComboBox psolidStressCombo;
    private JComboBox pcompStressCombo;
    private JComboBox gStressCombo;
    private ResultFilter deformResultFilter;
    private JPanel page3Panel;
    private JSlider speedSlider;
    private JButton singleStepButton;

    /**
     * Item order here fixes the selected indices that newAnimation turns into component numbers,
     * so reordering or inserting items changes which component is colored.
     */
    private void initCombos() {
      emptyCombo = new JComboBox();
      grid6Combo = new JComboBox();
      grid6Combo.addItem("XYZ Magnitude");
      grid6Combo.addItem("U1 Component");
      grid6Combo.addItem("U2 Component");
      grid6Combo.addItem("U3 Component");
      grid6Combo.addItem("U4 Component");
      grid6Combo.addItem("U5 Component");
      grid6Combo.addItem("U6 Component");
      grid6Combo.addItem("Normal to Surface");
      grid6Combo.setFont(FontGlobals.dialog11);
      grid3Combo = new JComboBox();
      grid3Combo.addItem("XYZ Magnitude");
      grid3Combo.addItem("U1 Component");
      grid3Combo.addItem("U2 Component");
      grid3Combo.addItem("U3 Component");
      grid3Combo.addItem("Normal to Surface");
      grid3Combo.setFont(FontGlobals.dialog11);
      thickCombo = new JComboBox();
      thickCombo.addItem("Value");
      thickCombo.addItem("Value Change");
      thickCombo.addItem("Value/Original");
      thickCombo.setFont(FontGlobals.dialog11);
      eseCombo = new JComboBox();
      eseCombo.addItem("Element Strain Energy");
      eseCombo.addItem("ESE Percent");
      eseCombo.addItem("ESE Density");
      eseCombo.setFont(FontGlobals.dialog11);
      pshellStressCombo = new JComboBox();
      pshellStressCombo.addItem("Max Von Mises");
      pshellStressCombo.addItem("Normal-X at Z1");
  	  pshellStressCombo.addItem("Normal-Y at Z1");
  	  pshellStressCombo.addItem("Shear-XY at Z1");
  	  pshellStressCombo.addItem("Shear Angle at Z1");
  	  pshellStressCombo.addItem("Major Principle at Z1");
  	  pshellStressCombo.addItem("Minor Principle at Z1");
  	  pshellStressCombo.addItem("Von Mises at Z1");
  	  pshellStressCombo.addItem("Normal-X at Z2");
  	  pshellStressCombo.addItem("Normal-Y at Z2");
  	  pshellStressCombo.addItem("Shear-XY at Z2");
  	  pshellStressCombo.addItem("Shear Angle at Z2");
  	  pshellStressCombo.addItem("Major Principle at Z2");
  	  pshellStressCombo.addItem("Minor Principle at Z2");
  	  pshellStressCombo.addItem("Von Mises at Z2");
  	  pshellStressCombo.setFont(FontGlobals.dialog11);
  	  psolidStressCombo = new JComboBox();
  	  psolidStressCombo.addItem("Von Mises");
  	  psolidStressCombo.addItem("Major Principle");
  	  psolidStressCombo.addItem("Minor Principle");
  	  psolidStressCombo.addItem("Middle Principle");
  	  psolidStressCombo.addItem("Mean Pressure");
  	  psolidStressCombo.addItem("Normal-X");
  	  psolidStressCombo.addItem("Normal-Y");
  	  psolidStressCombo.addItem("Normal-Z");
  	  psolidStressCombo.addItem("Shear-XY");
  	  psolidStressCombo.addItem("Shear-YZ");
  	  psolidStressCombo.addItem("Shear-ZX");
  	  psolidStressCombo.setFont(FontGlobals.dialog11);
  	  pcompStressCombo = new JComboBox();
  	  pcompStressCombo.addItem("Von Mises");
  	  pcompStressCombo.addItem("Normal-1");
  	  pcompStressCombo.addItem("Normal-2");
  	  pcompStressCombo.addItem("Shear-12");
  	  pcompStressCombo.addItem("Layer Thickness");
  	  pcompStressCombo.addItem("Layer Angle");
  	  pcompStressCombo.addItem("Total Thickness");
  	  pcompStressCombo.addItem("Major Principle");
  	  pcompStressCombo.addItem("Minor Principle");
  	  pcompStressCombo.setFont(FontGlobals.dialog11);
  	  gStressCombo = new JComboBox();
  	  gStressCombo.addItem("Von Mises");
  	  gStressCombo.addItem("Major Principle");
  	  gStressCombo.addItem("Minor Principle");
  	  gStressCombo.addItem("Middle Principle");
  	  gStressCombo.addItem("Mean Pressure");
  	  gStressCombo.setFont(FontGlobals.dialog11);
    }

    /**
     * Stops the timer, leaves post mode if it was entered, deletes every mesh from both accessors,
     * unmasks elements and repaints; it can be called repeatedly, because isPosting skips the
     * second setVFPost(-1).
     */
    private void haltAnimation() {
      //disable animation
      animationTimer.stop();
      if (isPosting) {
        isPosting = false;
        Model.setVFPost(-1);
      }
      //delete animation
      deformMeshAccessor.deleteAll();
      colorMeshAccessor.deleteAll();
      Model.getElementAccessor().unmask();
      MainWindow.repaintAllCanvases();
    }

    /**
     * Rebuilds the animation from the current selections: it sets the stepping flags, pads the
     * index lists, halts the old animation, adds the reused meshes and starts the timer; nothing
     * starts when neither type has frames.
     */
    private void newAnimation() {
      //reset animation options
      preferredAutoScale = true;
      preferredAutoBound = true;

      //if previous selections in list are invalid, reset them
      if (colorClass != 0) {
        // Precondition: when a color type is chosen, Page2 has already stored colorResultIndices;
        // an empty selection turns color stepping off.
        colorStepping = colorResultIndices.length > 0;
      }
      else {
        colorStepping = false;
      }
      if (deform) {
        deformStepping = deformResultIndices.length > 0;
      }
      else {
        deformStepping = false;
      }
      // The frame count is the longer list among the types that step, for example 3 color frames
      // and 5 deform frames give 5.
      int frameCount = 0;
      if (colorStepping && colorResultIndices.length > frameCount) {
        frameCount = colorResultIndices.length;
      }
      if (deformStepping && deformResultIndices.length > frameCount) {
        frameCount = deformResultIndices.length;
      }
      // Pads by repeating the last index, so color [4,7,9] against 5 deform frames becomes
      // [4,7,9,9,9] and holds its final frame while the deform keeps moving.
      if (colorStepping && frameCount > colorResultIndices.length) {
        //pad with the last index up to the full frame count
        int[] tmpI = new int[frameCount];
        int n = 0;
        for (; n<colorResultIndices.length; n++) {
          tmpI[n] = colorResultIndices[n];
        }
        for (; n<frameCount; n++) {
          tmpI[n] = colorResultIndices[colorResultIndices.length-1];
        }
        colorResultIndices = tmpI;
      }
      // Same padding for the deform list; after both blocks, any stepping list has exactly
      // frameCount entries, which the export loops rely on.
      if (deformStepping && frameCount > deformResultIndices.length) {
        //pad with the last index up to the full frame count
        int[] tmpI = new int[frameCount];
        int n = 0;
        for (; n<deformResultIndices.length; n++) {
          tmpI[n] = deformResultIndices[n];
        }
        for (; n<frameCount; n++) {
          tmpI[n] = deformResultIndices[deformResultIndices.length-1];
        }
        deformResultIndices = tmpI;
      }

      //delete old animation
      haltAnimation();

      //is there a new animation?
      if (colorStepping || deformStepping) {

        //add deformed mesh q
        if (deformStepping) {
          //add deformed mesh q
          deformMeshq.dclass = 4;
          // haltAnimation has just emptied both accessors, so this mesh is the only deform item;
          // editAnimation reads it back as item 0.
          deformMeshq.result = -1;
          deformMeshq.speed = preferredSpeed;
          // Loads the deform index list just before its mesh is added; when color also steps, the
          // later call replaces it with the color list before the color mesh is added.
          Model.setControlData(deformResultIndices, null);
          deformMeshAccessor.addItem(deformMeshq);
        }

        //add new color mesh
        if (colorStepping) {
          // Default component 1, used by the topology, failure and temperature types, which have
          // no component combo.
          int comp = 1;
          switch(colorClassCombo.getSelectedIndex()) {
            case 1:  // topo
              comp = 1;
              break;
            case 2:  // esize
              comp = thickCombo.getSelectedIndex();
              comp += 1;
              break;
            case 3:  // shape
             // Shape: index 0 (XYZ Magnitude) maps to -1 and index 4 (Normal to Surface) to -2; U1
             // to U3 keep their index, so U2 gives 2.
             comp = grid3Combo.getSelectedIndex();
             if (comp == 0) comp = -1;
             else if (comp == 4) comp = -2;
             break;
            case 4:  // disp
             // Displacement: index 0 maps to -1 and index 7 to -2; U1 to U6 keep 1 to 6.
             comp = grid6Combo.getSelectedIndex();
             if (comp == 0) comp = -1;
             else if (comp == 7) comp = -2;
             break;
            case 5: // failure
              comp = 1;
              break;
            case 6: // pshell stress/strain
              // Shell stress: index 0 (Max Von Mises) maps to -1, and the Z1 and Z2 items keep 1
              // to 14.
              comp = pshellStressCombo.getSelectedIndex();
              if (comp == 0) comp = -1;
              break;
            case 7: // pcomp stress/strain
              int shellComp = pcompStressCombo.getSelectedIndex();
              // Packs the layer and the combo index into one value; layer 2 with Shear-12 (index
              // 3) gives 2*1024+3+2 = 2053.
              comp = compLayer.getValue()*1024 + shellComp + 2;
              break;
            case 8: // psolid stress/strain
              comp = psolidStressCombo.getSelectedIndex();
              // These types shift the index up by one, so the first item gives 1; Von Mises (index
              // 0) gives 1 and Shear-ZX (index 10) gives 11.
              comp += 1;
              break;
            case 9: // gstress
              comp = gStressCombo.getSelectedIndex();
              comp += 1;
              break;
            case 10: // ese
              comp = eseCombo.getSelectedIndex();
              comp += 1;
             break;
            case 11: // temp
              comp = 1;
              break;
          }

          // colorClass is 5, 6 or 7 here, because color stepping requires a nonzero class.
          colorMeshq.cclass = colorClass;
          colorMeshq.result = -1;
          colorMeshq.comp = comp;
          colorMeshq.speed = preferredSpeed;
          colorMeshq.drawOutline = preferredDrawOutline;
          colorMeshq.maskEmpty = false;
          colorMeshq.maskAbove = 1.0f;
          // The preferred lower mask applies only to class 7, which Page0 assigns when neither
          // filled button is selected; other classes mask nothing below 0.
          colorMeshq.maskBelow = (colorClass == 7) ? preferredMaskBelow : 0.0f;
          colorMeshq.colorBarStyle = preferredColorBarStyle;
          // Replaces the control data with the color index list before the color mesh is added.
          Model.setControlData(colorResultIndices, null);
          colorMeshAccessor.addItem(colorMeshq);
        }


        //start animation
        if (!isPosting) {
          isPosting = true;
          Model.setVFPost(1);
        }
        // The timer starts even when the slider is at Stop; Animator then ignores ticks until the
        // speed changes.
        animationTimer.start();
        MainWindow.repaintAllCanvases();

      }
    }

    /**
     * Opens the options dialog on item 0 of each stepping accessor, after copying the preferred
     * auto flags into those meshes.
     */
    private void editAnimation() {
      DeformMesh dmesh = null;
      if (deformStepping) {
        dmesh = deformMeshAccessor.getDeformMesh(0);
        dmesh.autoScale = preferredAutoScale;
      }
      ColorMesh cmesh = null;
      if (colorStepping) {
        cmesh = colorMeshAccessor.getColorMesh(0);
        cmesh.autoBound = preferredAutoBound;
      }
      // A type that is not stepping is passed as null; the dialog reports back through
      // dialogClosed on this Trail.
      MainWindow.getAnimationOptionsDialog().show(cmesh, dmesh, this);
    }

    /**
     * The result is read as an array with the deform mesh at index 0 and the color mesh at index
     * 1; each is applied to item 0 of its accessor only if that type still steps, and its settings
     * are kept as preferences for the next rebuild.
     */
    public void dialogClosed(JDialog dlg, Object result, boolean isOK) {
      //apply the edited meshes when confirmed, unless the animation has stopped meanwhile
      if (isOK && isPosting && result instanceof Object[]) {
        if (deformStepping && ((Object[])result)[0] instanceof DeformMesh){
          DeformMesh dmesh = (DeformMesh) ((Object[])result)[0];
          preferredAutoScale = dmesh.autoScale;
          deformMeshAccessor.modifyItem(0, dmesh);
        }
        if (colorStepping && ((Object[])result)[1] instanceof ColorMesh){
          ColorMesh cmesh = (ColorMesh) ((Object[])result)[1];
          preferredAutoBound = cmesh.autoBound;
          preferredDrawOutline = cmesh.drawOutline;
          preferredMaskBelow = cmesh.maskBelow;
          preferredColorBarStyle = cmesh.colorBarStyle;
          colorMeshAccessor.modifyItem(0, cmesh);
        }
      }
    }

    /**
     * Next is allowed as soon as either combo is past None.
     */
    private void setPage0CanNext() {
      setNextEnabled(deformClassCombo.getSelectedIndex() > 0 || colorClassCombo.getSelectedIndex() > 0);
    }

    // =======================
    // INNER CLASS:  PAGE
    // =======================
    private class Page0 extends AbstractTrailPage {

      /**
       * Shows the shared page0Panel at the top of the page.
       */
      public Page0() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(page0Panel, BorderLayout.NORTH);
      }

      /**
       * First page, so Back is off and Finish waits for Page3.
       */
      public void willShow() {
        super.willShow();
        setBackEnabled(false);
        setPage0CanNext();
        setFinishEnabled(false);
      }

      /**
       * Runs on every exit (Back is disabled here), turning the combo and radio choices into the
       * deform flag, colorClass and both result filters before the list pages show.
       */
      public void leaving(int direction) {
        //set deform filter and deform flag
        int deformIndex = deformClassCombo.getSelectedIndex();
        deform = (deformIndex > 0);
        // Each case first calls the filter with -1 and true, then with false for the result
        // classes that match the chosen deform type.
        switch(deformIndex) {
          case 0: // none
            deformResultFilter.setRClassFilter(-1, true);
            break;
          case 1: // shape
            deformResultFilter.setRClassFilter(-1, true);
            deformResultFilter.setRClassFilter(Result.RCLASS_SHP, false);
            deformResultFilter.setRClassFilter(Result.RCLASS_DVG, false);
            deformResultFilter.setRClassFilter(Result.RCLASS_AUTODVG, false);
            break;
          case 2: // disp
            deformResultFilter.setRClassFilter(-1, true);
            deformResultFilter.setRClassFilter(Result.RCLASS_DISP, false);
            deformResultFilter.setRClassFilter(Result.RCLASS_MODE, false);
            break;
        }
        //set color filter and color class
        int colorIndex = colorClassCombo.getSelectedIndex();
        // colorClass follows the selected fill button; the color switch below resets it to 0 for
        // None.
        if (filledElementsButton.isSelected()) {
          colorClass = 5;
        }
        else if (filledContoursButton.isSelected()) {
          colorClass = 6;
        }
        else {
          colorClass = 7;
        }
        // Keeps the composite layer at 1 or more before newAnimation multiplies it by 1024.
        if (compLayer.getValue() <= 0) {
          compLayer.setValue(1);
        }
        // Same pattern for the color filter; some types also pass a second number, which is handed
        // to setRClassFilter unchanged.
        switch(colorIndex) {
          case 0:  // none
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorClass = 0;
            break;
          case 1:  // topo
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_DENS, -1, false);
            break;
          case 2:  // esize
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_THICK, -1, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_GPLY, -1, false);
            break;
          case 3:  // shape
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_SHP, -1, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_DVG, -1, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_AUTODVG, -1, false);
            break;
          case 4:  // disp
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_DISP, -1, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_MODE, -1, false);
            break;
          case 5: // failure
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_FORCE, 6, false);
            break;
          case 6: // pshell stress/strain
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRESS, 13, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRAIN, 13, false);
            break;
          case 7: // pcomp stress/strain
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRESS, 6, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRAIN, 6, false);
            break;
          case 8: // psolid stress/strain
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRESS, 14, false);
            colorResultFilter.setRClassFilter(Result.RCLASS_STRAIN, 14, false);
            break;
          case 9: // grid stress
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_GSTRESS, -1, false);
            break;
          case 10: // ese
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_ESE, -1, false);
            break;
          case 11: // temp
            colorResultFilter.setRClassFilter(-1, -1, true);
            colorResultFilter.setRClassFilter(Result.RCLASS_TEMP, -1, false);
            break;
        }


        //default to no deform page
        if (!deform) {
          // With no deform type, the deform frame page is skipped and the trail moves to Page2.
          gotoPage(2);
        }
      }

    }

    private class Page1 extends AbstractTrailPage implements ListPickListener {

      public Page1() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Lists results from resultAccessor through deformResultFilter and allows several ranges
        // to be selected; the selection order becomes the frame order returned by
        // getSelectedMappedIndices.
        listPanel1 = new GenericListPanel(this, resultAccessor);
        listPanel1.setListFilter(deformResultFilter);
        listPanel1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(listPanel1, BorderLayout.CENTER);
      }

      public void willShow() {
        super.willShow();
        // Refreshes the list so it reflects the filter that Page0.leaving has just set.
        listPanel1.listUpdated();
        setBackEnabled(true);
        setNextEnabled(!listPanel1.isSelectionEmpty());
        setFinishEnabled(false);
      }

      /**
       * Only a forward exit stores the selection; with no color type, the animation is built here
       * and the trail jumps straight to Page3, skipping Page2.
       */
      public void leaving(int direction) {
        //save selections
        if (direction > 0) {
          deformResultIndices = listPanel1.getSelectedMappedIndices();
          if (colorClass == 0) {
            newAnimation();
            gotoPage(3);
          }
        }
      }

      /**
       * Single picks need no action; only pickSequenceDone updates Next once a pick gesture ends.
       */
      public void pickItem(int pos) {
      }

      public void unpickItem(int pos) {
      }

      public void pickSequenceDone() {
        setNextEnabled(!listPanel1.isSelectionEmpty());
      }

      public void doubleClickItem(int pos) {
      }

      private GenericListPanel listPanel1;
    }

    private class Page2 extends AbstractTrailPage implements ListPickListener {

      /**
       * Color frame list filtered by colorResultFilter, with the component card panel below it.
       */
      public Page2() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        listPanel1 = new GenericListPanel(this, resultAccessor);
        listPanel1.setListFilter(colorResultFilter);
        listPanel1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(listPanel1, BorderLayout.CENTER);
        add(page1Panel, BorderLayout.SOUTH);
      }

      public void willShow() {
        super.willShow();
        listPanel1.listUpdated();
        setBackEnabled(true);
        setNextEnabled(!listPanel1.isSelectionEmpty());
        setFinishEnabled(false);
      }

      /**
       * Back with no deform type jumps to Page0, past the deform page; Forward stores the color
       * frames and builds the animation, which also uses any deform frames stored by Page1.
       */
      public void leaving(int direction) {
        if (direction < 0) {
          if (!deform) {
            gotoPage(0);
          }
        }
        else if (direction > 0) {
          colorResultIndices = listPanel1.getSelectedMappedIndices();
          newAnimation();
        }
      }

      public void pickItem(int pos) {
      }

      public void unpickItem(int pos) {
      }

      public void pickSequenceDone() {
        setNextEnabled(!listPanel1.isSelectionEmpty());
      }

      public void doubleClickItem(int pos) {
      }

      private GenericListPanel listPanel1;
    }

    private class Page3 extends AbstractTrailPage {

      /**
       * Holds the speed slider and the export and options buttons.
       */
      public Page3() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(page3Panel, BorderLayout.NORTH);
      }

      /**
       * Last page: only Back and Finish are offered.
       */
      public void willShow() {
        super.willShow();
        setBackEnabled(true);
        setNextEnabled(false);
        setFinishEnabled(true);
      }

      /**
       * Back halts the running animation, and with no color type returns to Page1, skipping Page2;
       * Next is disabled here, so there is no forward exit.
       */
      public void leaving(int direction) {
        if (direction < 0) {
          haltAnimation();
          if (colorClass == 0) {
            gotoPage(1);
          }
        }
      }
    }
  }

  //Save Animation Frames
  public void saveAnimationFrames() {
    // Asks for a PNG base name, then writes one image per frame on a new thread while a progress
    // dialog is shown.
    SaveFileChooser fc = new SaveFileChooser(FileGlobals.cwd);
    fc.setDialogTitle("Save Animation Frames...");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    //png
    fc.addChoosableFileFilter(new ExtensionFilter("png", "PNG Image Files"));
    //default file name
    if (FileGlobals.dsgFile != null) {
      // Default name from the design file, so "model.dsg" suggests "model_frame01.png" in the
      // current directory.
      String name = FileGlobals.dsgFile.getName();
      int index = name.lastIndexOf(".");
      String itemName = "";
      if (index > -1) {
        itemName = name.substring(0, index);
        itemName = itemName + "_frame01.png";
      }
      else {
        itemName = name + "_frame01.png";
      }
      fc.setSelectedFile(new File(FileGlobals.cwd, itemName));
    }
    //option panel
    JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    final JCheckBox jCheckBox = new JCheckBox();
    jCheckBox.setFont(FontGlobals.dialog12bold);
    jCheckBox.setText("Set Background Color to White");
    jCheckBox.setSelected(false);
    optionPanel.add(jCheckBox);
    // The checkbox is read after the dialog closes to decide whether frames are drawn on white.
    fc.setOptions(optionPanel);
    //show save dialog
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      // Cancel leaves the timer and the files untouched.
      return;
    }
    //grab file information
    final String dir = fc.getCurrentDirectory().getAbsolutePath();
    // Recovers the base name, so "model_frame01.png" and "model.png" both give "model".
    String baseName = fc.getSelectedFile().getName();
    if (baseName.endsWith("_frame01.png")) {
      // 12 is the length of "_frame01.png".
      baseName = baseName.substring(0, baseName.length()-12);
    }
    else {
      int index = baseName.lastIndexOf(".");
      if (index > -1) {
        baseName = baseName.substring(0, index);
      }
    }
    // Copied into final locals so the anonymous Runnable can capture them.
    final String base = baseName;
    final boolean whiteBG = jCheckBox.isSelected();
    //disable animation
    animationTimer.stop();
    //run save in thread
    new Thread(new Runnable() {
        // The timer was stopped above so that it does not step the meshes while the thread
        // captures frames.
        public void run() {saveAnimationFramesRun(dir, base, "png", whiteBG);}
      }).start();
    // saveAnimationFramesRun hides this dialog when it ends.
    MainWindow.showProgressDialog("Exporting Frames...");
    //restart animation
    animationTimer.start();
  }

  /**
   * Rewinds the stepping accessors, then for each frame captures the viewport, writes it as
   * base_frameNN.png in dir and steps; the loop stops at the first write that fails.
   */
  private void saveAnimationFramesRun(String dir, String baseName, String type, boolean whiteBG) {
    String err = null;
    Color savedColor0 = null;
    Color savedColor1 = null;
    // Saves the first two global colors, sets a white background with black foreground on a solid
    // style, and puts the colors back after the loop.
    if (whiteBG) {
      //save color0
      savedColor0 = Model.gColors[0];
      Model.setGlobalColor(0, Color.white);
      //save color1
      savedColor1 = Model.gColors[1];
      Model.setGlobalColor(1, Color.black);
      Model.setBGStyle(Model.BGSTYLE_SOLID);
    }
    // When both types step, color's length is taken last, but newAnimation has made both lengths
    // equal, so the count is the same either way.
    int frameCount = 0;
    //initialize
    if (deformStepping) {
      frameCount = deformResultIndices.length;
      // Rewinds to the first frame so the export always starts at frame 1, whatever frame is on
      // screen.
      deformMeshAccessor.firstStep();
    }
    if (colorStepping) {
      frameCount = colorResultIndices.length;
      colorMeshAccessor.firstStep();
    }
    //loop thru the frames
    for (int n=0; err==null && n<frameCount; n++) {
      //get image
      BufferedImage image = MainWindow.getViewportWindow().getBufferedImage(100*n/frameCount);
      //save the image
      try {
        // Files run base_frame01.png, base_frame02.png and so on; the image above is requested
        // with progress 100*n/frameCount, which is 0, 25, 50, 75 for four frames.
        String filename = baseName + "_frame" + df.format(n+1) + ".png";
        boolean isOK = ImageIO.write(image, type, new File(dir, filename));
        // ImageIO.write returns false when no writer exists for the format, which also ends the
        // loop.
        if (!isOK) err = "Save Failed.\n Could not write type " + type;
      }
      catch (Exception e) {err =  "Save Failed.\n" + e.getMessage();}
      //step
      if (colorStepping) {
        // Steps only after the current frame is saved, so frame n+1 shows the next index.
        colorMeshAccessor.nextStep();
      }
      if (deformStepping) {
        deformMeshAccessor.nextStep();
      }
    }
    //reset colors
    if (whiteBG) {
      Model.setGlobalColor(0, savedColor0);
      Model.setGlobalColor(1, savedColor1);
      // The background style comes back from ColorMenu's current setting, not from a saved value.
      Model.setBGStyle(ColorMenu.getBGStyle());
    }
    //finish
    MainWindow.hideProgressDialog();
  }

  //Save AVI
  private void saveAVI() {
    // Same chooser pattern as saveAnimationFrames, suggesting a .avi name; SaveAnimationRun writes
    // the file on a new thread in AVI style.
    SaveFileChooser fc = new SaveFileChooser(FileGlobals.cwd);
    fc.setDialogTitle("Save AVI File...");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    //avi
    fc.addChoosableFileFilter(new ExtensionFilter("avi", "AVI Animation Files"));
    //default file name
    if (FileGlobals.dsgFile != null) {
      String name = FileGlobals.dsgFile.getName();
      int index = name.lastIndexOf(".");
      String itemName = "";
      if (index > -1) {
        itemName = name.substring(0, index);
        itemName = itemName + ".avi";
      }
      else {
        itemName = name + ".avi";
      }
      fc.setSelectedFile(new File(FileGlobals.cwd, itemName));
    }
    //option panel
    JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    final JCheckBox jCheckBox = new JCheckBox();
    jCheckBox.setFont(FontGlobals.dialog12bold);
    jCheckBox.setText("Set Background Color to White");
    jCheckBox.setSelected(false);
    optionPanel.add(jCheckBox);
    fc.setOptions(optionPanel);
    //show save dialog
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    //disable animation
    animationTimer.stop();
    //run save in thread
    new Thread(new SaveAnimationRun(fc.getSelectedFile(), jCheckBox.isSelected(), Canvas.ANIMATION_AVI)).start();
    // SaveAnimationRun hides this dialog when it ends.
    MainWindow.showProgressDialog("Exporting AVI...");
    //restart animation
    animationTimer.start();

  }

  //Save Animation
  private void saveAnimation() {
    // Same chooser pattern, suggesting a .gif name and writing in GIF style through
    // SaveAnimationRun.
    SaveFileChooser fc = new SaveFileChooser(FileGlobals.cwd);
    fc.setDialogTitle("Save Animation...");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    //gif
    fc.addChoosableFileFilter(new ExtensionFilter("gif", "Animation Files"));
    //default file name
    if (FileGlobals.dsgFile != null) {
      String name = FileGlobals.dsgFile.getName();
      int index = name.lastIndexOf(".");
      String itemName = "";
      if (index > -1) {
        itemName = name.substring(0, index);
        itemName = itemName + ".gif";
      }
      else {
        itemName = name + ".gif";
      }
      fc.setSelectedFile(new File(FileGlobals.cwd, itemName));
    }
    //option panel
    JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    final JCheckBox jCheckBox = new JCheckBox();
    jCheckBox.setFont(FontGlobals.dialog12bold);
    jCheckBox.setText("Set Background Color to White");
    jCheckBox.setSelected(false);
    optionPanel.add(jCheckBox);
    fc.setOptions(optionPanel);
    //show save dialog
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    //disable animation
    animationTimer.stop();
    //run save in thread
    new Thread(new SaveAnimationRun(fc.getSelectedFile(), jCheckBox.isSelected(), Canvas.ANIMATION_GIF)).start();
    MainWindow.showProgressDialog("Exporting Animation...");
    //restart animation
    animationTimer.start();

  }

  /**
   * Writes all frames into one animation file of the given Canvas style, using the same rewinding
   * and stepping as the PNG export.
   */
  private class SaveAnimationRun implements Runnable {
    private File file;
    private boolean whiteBG;
    private int style;
    /**
     * whiteBG selects the white-background rendering; style picks AVI or GIF output.
     */
    public SaveAnimationRun(File file, boolean whiteBG, int style) {
      this.file = file;
      this.whiteBG = whiteBG;
      this.style = style;
    }
    public void run() {
      //set white background
      Color savedColor0 = null;
      Color savedColor1 = null;
      if (whiteBG) {
        //save color0
        savedColor0 = Model.gColors[0];
        Model.setGlobalColor(0, Color.white);
        //save color1
        savedColor1 = Model.gColors[1];
        Model.setGlobalColor(1, Color.black);
        // Solid style so the white global color fills the whole background.
        Model.setBGStyle(Model.BGSTYLE_SOLID);
      }
      //disable depth cue
      ViewPanel.setDepthCueEnabled(false);
      // Depth cue was just turned off for the export and is set back to enabled afterward,
      // whatever its earlier state.
      int frameCount = 0;
      if (deformStepping) {
        frameCount = deformResultIndices.length;
        deformMeshAccessor.firstStep();
      }
      if (colorStepping) {
        frameCount = colorResultIndices.length;
        colorMeshAccessor.firstStep();
      }
      // The file is opened with a frame delay of 100*(preferredSpeed+1) ms, matching the on-screen
      // period, so 300 ms at speed 2; each frame is then painted with progress 100*n/frameCount
      // before the meshes step.
      String err = null;
      //open animation
      MainWindow.getViewportWindow().openAnimation(style, file.getAbsolutePath(), 100*(preferredSpeed+1));
      //loop thru the frames
      for (int n=0; err==null && n<frameCount; n++) {
        //write out the frame
        MainWindow.getViewportWindow().paintAnimationFrame(style, 100*n/frameCount);
        //step
        if (colorStepping) {
          colorMeshAccessor.nextStep();
        }
        if (deformStepping) {
          deformMeshAccessor.nextStep();
        }
      }
      //close animation
      MainWindow.getViewportWindow().closeAnimation(style);
      //set back the screen
      if (whiteBG) {
        //set color0
        Model.setGlobalColor(0, savedColor0);
        //reset color1
        Model.setGlobalColor(1, savedColor1);
        //reset BG style
        Model.setBGStyle(ColorMenu.getBGStyle());
      }
      //enable depth cue
      ViewPanel.setDepthCueEnabled(true);
      //finish
      MainWindow.hideProgressDialog();
    }
  }

}
