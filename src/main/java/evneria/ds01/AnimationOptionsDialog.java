package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import evneria.ds00.MainWindow;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.IntValue;
import evneria.ds04.ModelessDialogListener;
import evneria.ds04.NumberLine;
import evneria.ds10.Model;
import evneria.ds90.ColorMesh;
import evneria.ds90.DeformMesh;

/**
*
* This is a modeless dialog allows the user to set various options
* for the animation scaling and coloring of a single color mesh and,
* for scaling, also of an attached deformations mesh.
*<p>
*
**/
public class AnimationOptionsDialog extends JDialog implements ActionListener {
    
    /**
     * Modeless (second argument false), so the rest of the application keeps running, but show()
     * disables the parent frame and closeDialog() re-enables it.
     */
    public AnimationOptionsDialog(Frame parent) {
        super(parent, false);
        this.parent = parent;
	setTitle("Animation Options");

	// closing the window works like the "Close" button
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		closeDialog();
	    }
       	});


	// add the "Close" button
	JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	closeButton = new JButton();
	closeButton.setText("Close");
	closeButton.setFont(FontGlobals.dialog11);
	closeButton.addActionListener(this);
	jPanel1.add(closeButton);
	getContentPane().add(jPanel1, BorderLayout.SOUTH);
	getRootPane().setDefaultButton(closeButton);

	// Panel to hold both columns, with a separator along the bottom
	JPanel jPanel0 = new JPanel(new BorderLayout());
	jPanel0.add(new JSeparator(), BorderLayout.SOUTH);

	// the leftmost panel of the dialog
	JPanel jPanel = new JPanel(new BorderLayout());
	jPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	// the upper part of the leftmost panel
	JPanel jPanel1a = new JPanel(new GridLayout(0, 1));

	// Items related to the deform mesh
	autoScaleCheckBox = new JCheckBox();
	autoScaleCheckBox.setFont(FontGlobals.dialog12);
        autoScaleCheckBox.setText("Automatically Calculate Scale");
	autoScaleCheckBox.addActionListener(this);
	jPanel1a.add(autoScaleCheckBox);

	JPanel jPanel1b = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	scale = new FloatValue("Scale Factor:", 1.0f);
        jPanel1b.add(scale.getLabelComponent());
        jPanel1b.add(scale.getValueComponent());
	jPanel1a.add(jPanel1b);


	// Items related to the color mesh
	autoBoundCheckBox = new JCheckBox();
	autoBoundCheckBox.setFont(FontGlobals.dialog12);
        autoBoundCheckBox.setSelected(true);
        autoBoundCheckBox.setText("Automatically Set Color Range");
	autoBoundCheckBox.addActionListener(this);
	jPanel1a.add(autoBoundCheckBox);

	JPanel jPanel1c = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	upper = new FloatValue("Red Value:", 0.0f);
        jPanel1c.add(upper.getLabelComponent());
        jPanel1c.add(upper.getValueComponent());
	jPanel1a.add(jPanel1c);


	JPanel jPanel1c1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	lower = new FloatValue("Blue Value:", 0.0f);
        jPanel1c1.add(lower.getLabelComponent());
        jPanel1c1.add(lower.getValueComponent());
	jPanel1a.add(jPanel1c1);


	JPanel jPanel1c2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        divisions = new IntValue("Number of Colors:", 0);
        jPanel1c2.add(divisions.getLabelComponent());
        jPanel1c2.add(divisions.getValueComponent());
	jPanel1a.add(jPanel1c2);

	jPanel.add(jPanel1a, BorderLayout.NORTH);



	// The rest of the items related to the color mesh
	JPanel jPanel2a = new JPanel(new GridLayout(0, 1));

	colorBarStyle = new JComboBox();
	colorBarStyle.setFont(FontGlobals.dialog12);
	colorBarStyle.addItem("Original Color Spectrum");
	colorBarStyle.addItem("More Distinct Greens");
	colorBarStyle.addActionListener(this);
	jPanel2a.add(colorBarStyle);

	hideCheckBox = new JCheckBox();
	hideCheckBox.setFont(FontGlobals.dialog12);
        hideCheckBox.setText("Hide Elements With No Value");
	hideCheckBox.addActionListener(this);
	jPanel2a.add(hideCheckBox);

	ghostCheckBox = new JCheckBox();
	ghostCheckBox.setFont(FontGlobals.dialog12);
        ghostCheckBox.setText("Show Topology Region");
	ghostCheckBox.addActionListener(this);
	jPanel2a.add(ghostCheckBox);


        jPanel2a.add(new JPanel());

	jPanel.add(jPanel2a, BorderLayout.SOUTH);


	jPanel0.add(jPanel, BorderLayout.WEST);


	// Create the panel of volume mask sliders
	JPanel jPanel9 = new JPanel(new GridLayout(1, 0, 5, 5));
	jPanel9.setBorder(BorderFactory.createTitledBorder(null, "Element Masking", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FontGlobals.dialog11));

	// Upper value cutoff slider
	JPanel jPanel9a = new JPanel(new BorderLayout());

	JLabel upperLabel = new JLabel();
        upperLabel.setFont(FontGlobals.dialog12);
        upperLabel.setText("Upper Cutoff");
	jPanel9a.add(upperLabel, BorderLayout.NORTH);

	upperSlider = new JSlider();
	upperSlider.setFont(FontGlobals.dialog10);
	upperSlider.setMajorTickSpacing(10);
	upperSlider.setOrientation(SwingConstants.VERTICAL);
	upperSlider.setPaintLabels(true);
	upperSlider.setPaintTicks(true);
	upperSlider.setToolTipText("Remove elements whose value is above this value");
	upperSlider.setValue(100);
	upperSlider.addChangeListener(new javax.swing.event.ChangeListener() {
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		doUpperSlider(evt);
	    }
	});

	jPanel9a.add(upperSlider, BorderLayout.CENTER);
	jPanel9.add(jPanel9a);


	// Lower value cutoff slider
	JPanel jPanel9b = new JPanel(new BorderLayout());

	JLabel lowerLabel = new JLabel();
        lowerLabel.setFont(FontGlobals.dialog12);
        lowerLabel.setText("Lower Cutoff");
	jPanel9b.add(lowerLabel, BorderLayout.NORTH);
	
	lowerSlider = new JSlider();
	lowerSlider.setFont(FontGlobals.dialog10);
	lowerSlider.setMajorTickSpacing(10);
	lowerSlider.setOrientation(SwingConstants.VERTICAL);
	lowerSlider.setPaintLabels(true);
	lowerSlider.setPaintTicks(true);
	lowerSlider.setToolTipText("Remove elements whose value is below  this value");
	lowerSlider.setValue(0);
	
	lowerSlider.addChangeListener(new javax.swing.event.ChangeListener() {
	    public void stateChanged(javax.swing.event.ChangeEvent evt) {
		doLowerSlider(evt);
	    }
	});

	jPanel9b.add(lowerSlider, BorderLayout.CENTER);
	jPanel9.add(jPanel9b);

	jPanel0.add(jPanel9, BorderLayout.CENTER);

	// add the first two columns of the dialog
	getContentPane().add(jPanel0, BorderLayout.CENTER);


	// finish up
	pack();
	// Anchors the packed dialog to the bottom-right corner of the work area, so pack() must come
	// first for getWidth() and getHeight() to be real.
	setLocation(MainWindow.workArea[2] - getWidth(),
		    MainWindow.workArea[3] - getHeight());

    } // constructor


    //================================================================
    // Respond to changes in the dialog state
    //================================================================

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == hideCheckBox) {
            hideCheckBoxActionPerformed(evt);
	}
	else if (evt.getSource() == ghostCheckBox) {
	  ghostCheckBoxActionPerformed(evt);
        }
        else if (evt.getSource() == autoScaleCheckBox) {
            autoScaleCheckBoxActionPerformed(evt);
        }
        else if (evt.getSource() == autoBoundCheckBox) {
            autoBoundCheckBoxActionPerformed(evt);
        }
	else if (evt.getSource() == closeButton) {
	  closeDialog();
	}
        else if (evt.getSource() == colorBarStyle) {
	    // the combo box stays enabled even without a color mesh
	    if (com != null) {
		com.colorBarStyle = colorBarStyle.getSelectedIndex();
		Model.getColorMeshAccessor().modifyItem(0, com);
	    }
	}
    } // actionPerformed



    /**
     * apply() must run while com and dom are still set, because it writes into them and hands them
     * to the callback; clearing them afterwards stops later events from touching meshes that are
     * no longer shown.
     */
    private void closeDialog() {
	apply();
	com = null;
	dom = null;
	parent.setEnabled(true);
	setVisible(false);
    }


    /**
     * Only reached with a deform mesh present, because show() disables this check box when dom is
     * null.
     */
    private void autoScaleCheckBoxActionPerformed(ActionEvent evt) {
        if (autoScaleCheckBox.isSelected()) {
	    scale.setValue(dom.dataScale);
	    scale.setEnabled(false);
	}
	else {
	    scale.setEnabled(true);
	}
    }

    /**
     * Turning auto bound on discards typed values and shows the mesh's visible data range instead.
     */
    private void autoBoundCheckBoxActionPerformed(ActionEvent evt) {
        if (autoBoundCheckBox.isSelected()) {
	    upper.setValue(com.visDataUpper);
	    lower.setValue(com.visDataLower);
	    upper.setEnabled(false);
	    lower.setEnabled(false);
	}
	else {
	    upper.setEnabled(true);
	    lower.setEnabled(true);
	}
    }

    private void hideCheckBoxActionPerformed(ActionEvent evt) {
        com.maskEmpty = hideCheckBox.isSelected();
	Model.getColorMeshAccessor().modifyItem(0, com); 
    }

    private void ghostCheckBoxActionPerformed(ActionEvent evt) {
        // The outline mode is stored as 2 for on and 0 for off; apply() uses the same mapping.
        com.drawOutline = ghostCheckBox.isSelected() ? 2 : 0;
	Model.getColorMeshAccessor().modifyItem(0, com); 
    }

    // update the lower mask cutoff from lowerSlider; the mesh is only
    // updated at the ends or after a step of at least 5
    private void doLowerSlider(javax.swing.event.ChangeEvent evt) {
        // Guards against the change events that show() fires while it resets values and maxima;
        // without it those events would write a mask cutoff and refresh the mesh mid-setup.
        if (initializingSliders) return;
        int val = lowerSlider.getValue();
        // Keeps lower at or below upper by pushing the other slider along, which in turn fires
        // doUpperSlider with an equal value.
        if (val > upperSlider.getValue()) {
	    upperSlider.setValue(val);
	}
        // Mask cutoffs are fractions of the slider range, so with a maximum of 40 a value of 10
        // gives 0.25.
        com.maskBelow = (val * 1.0f) / lowerSlider.getMaximum();

	// Throttles the costly mesh rebuild: it runs only at either end of the range or once the value
	// has moved at least 5 from the last applied value, so a drag from 0 to 12 applies at 0, 5 and
	// 10 only.
	if ((val == 0)
	    || (val == lowerSlider.getMaximum())
	    || (Math.abs(lowerSliderOld - val) >= 5)) {
	  MainWindow.setWaitCursor(true);
	  Model.getColorMeshAccessor().modifyItem(0, com); 
	  lowerSliderOld = val;
	}
    }


    // update the upper mask cutoff from upperSlider; the mesh is only
    // updated at the ends or after a step of at least 5
    private void doUpperSlider(javax.swing.event.ChangeEvent evt) {
        if (initializingSliders) return;
        int val = upperSlider.getValue();
        // Mirror of the lower slider rule: upper never stays below lower.
        if (val < lowerSlider.getValue()) {
	    lowerSlider.setValue(val);
	}
        com.maskAbove = (val * 1.0f) / upperSlider.getMaximum();

	if ((val == 0)
	    || (val == upperSlider.getMaximum())
	    || (Math.abs(upperSliderOld - val) >= 5)) {
	  MainWindow.setWaitCursor(true);
	  Model.getColorMeshAccessor().modifyItem(0, com); 
	  upperSliderOld = val;
	}
    }


    // The dialog behavior is largely independent of which clients use it;
    // this private data holds the current clients

    private Frame parent;  
    private ColorMesh com = null;
    private DeformMesh dom = null;
    private ModelessDialogListener callback = null;


    /**
     * show the dialog for the given color mesh and deform mesh;
     * when the dialog is closed, the settings are copied back into
     * them and the callback is told.
     **/
    public void show(ColorMesh com, DeformMesh dom,
                     ModelessDialogListener callback) {

	// if there are no meshes at all, just exit
	if ((com == null) && (dom == null)) return;

	// initialize the client data object fields
	this.dom = dom;
	this.com = com;

	// keep track of who to call back
	this.callback = callback;

	/*
	 * The interface and data are independent of any particular
	 * client. But the dialog tries to obey the conceptual
	 * uniqueness of its clients:
	 *
	 * a) The dialog can have up to one ColorMesh client and one
	 * DeformMesh client.
	 *
	 * b) If the dialog is operating under the no deform mesh
	 * client scenario, all the deform-mesh-specific data are
	 * unchanged and those widgets disabled.  If there is a single
	 * DeformMesh client, its values and states are shown as
	 * expected.
	 *
	 * c) If the dialog is operating under the no color mesh
	 * client scenario, all the color-mesh-specific data are
	 * unchanged and those widgets disabled.  If there is a single
	 * ColorMesh client, its values and states are shown as
	 * expected.
	 */

	// Handle the DataObject-specific controls if a DeformMesh is present
	if (dom != null) {
	    autoScaleCheckBox.setEnabled(true);
	    autoScaleCheckBox.setSelected(dom.autoScale);
	    // With auto scale on, the stored scale is brought back to the computed data scale before
	    // it is displayed.
	    if (dom.autoScale) dom.scale = dom.dataScale;
	    scale.setEnabled(true);
	    // The field is enabled before setting its value and disabled afterwards, in the same order
	    // as the color fields below.
	    scale.setValue(dom.scale);
	    scale.setEnabled(!dom.autoScale);
	}
	else {
	    autoScaleCheckBox.setEnabled(false);
	    scale.setEnabled(false);
	    // A disabled field is filled with the sentinel -1e31 rather than left holding the previous
	    // client's value.
	    scale.setValue(-1e31f);
	}

	// Handle the color mesh association
	if (com != null) {
	  // For class 7 the color range and divisions fields are unused and outlines are offered; only
	  // the lower cutoff slider can be moved, and the upper one stays pinned at its maximum.
	  if (com.cclass == 7) {
	    autoBoundCheckBox.setEnabled(false);
            upper.setEnabled(false);
            lower.setEnabled(false);
            divisions.setEnabled(false);
            upper.setValue(-1e31f);
            lower.setValue(-1e31f);
            divisions.setValue(0);
	    hideCheckBox.setEnabled(true);
	    hideCheckBox.setSelected(com.maskEmpty);
	    ghostCheckBox.setEnabled(true);
	    ghostCheckBox.setSelected((com.drawOutline != 0) ? true : false);
	    NumberLine nl = new NumberLine("", com.dataLower, com.dataUpper);
	    minValue = nl.minLabeledValue;
	    majorTick = nl.majorTick;
	    double val = minValue;
	    int numLabeled = 0;
	    // Counts major ticks from the first labeled value up to the data maximum, with 2% of a
	    // tick as tolerance so rounding does not add a spurious extra step; for example 0, 0.5,
	    // 1.0 up to 1.0 gives 3 labels.
	    while (val < (com.dataUpper - 0.02 * majorTick)) {
	      val += majorTick;
	      numLabeled++;
	    }
	    numLabeled++; // for the last count
	    // Capacity is chosen so that all labels fit under the 0.75 load factor without a rehash.
	    Hashtable labelTable = new Hashtable(numLabeled*4/3+1, (float)0.75);
	    val = minValue;
	    for (int i = 0; i < numLabeled; i++) {
	      JLabel label = new JLabel(nl.format(val));
	      label.setFont(FontGlobals.dialog11);
	      // Each label interval spans 10 slider units, so the maximum is (numLabeled-1)*10 and
	      // label i sits at i*10.
	      labelTable.put(new Integer(i*10), label);
	      val += majorTick;
	    }
            lowerSlider.setEnabled(true);
            upperSlider.setEnabled(false);
	    initializingSliders = true;
            // Converts the stored fraction back to slider units before the maximum changes; with 5
            // labels and maskBelow 0.5 this gives 20 of 40.
            lowerSliderOld = (int)(com.maskBelow * 10.0f * (numLabeled-1));
            // Resets to 0 before changing the maximum so that the old value is not clamped by a
            // smaller range, then sets the real value.
            upperSlider.setValue(0);
            upperSlider.setMaximum((numLabeled-1)*10);
            upperSlider.setValue((numLabeled-1)*10);
	    upperSlider.setLabelTable(labelTable);
            lowerSlider.setValue(0);
            lowerSlider.setMaximum((numLabeled-1)*10);
            lowerSlider.setValue(lowerSliderOld);
            lowerSlider.setLabelTable(labelTable); 
	    initializingSliders = false;
	    com.maskMin = (float)minValue;
	    // maskMin and maskRange map the slider fractions back to data values: value = maskMin +
	    // fraction * maskRange.
	    com.maskRange = (float)majorTick * (numLabeled-1);
	  }
	  else {
	    autoBoundCheckBox.setEnabled(true);
            autoBoundCheckBox.setSelected(com.autoBound);
	    if (com.autoBound) {
	      com.upper = com.visDataUpper;
	      com.lower = com.visDataLower;
	    }
            upper.setEnabled(true);
            lower.setEnabled(true);
            divisions.setEnabled(true);
            upper.setValue(com.upper);
            lower.setValue(com.lower);
            divisions.setValue(com.nDivisions);
            upper.setEnabled(!com.autoBound);
            lower.setEnabled(!com.autoBound);
	    divisions.setEnabled(true);
            hideCheckBox.setEnabled(true);
            hideCheckBox.setSelected(com.maskEmpty);
	    ghostCheckBox.setEnabled(false);
	    ghostCheckBox.setSelected(false);
	    NumberLine nl = new NumberLine("", com.dataLower, com.dataUpper);
	    minValue = nl.minLabeledValue;
	    majorTick = nl.majorTick;
	    double val = minValue;
	    int numLabeled = 0;
	    while (val < (com.dataUpper - 0.02 * majorTick)) {
	      val += majorTick;
	      numLabeled++;
	    }
	    numLabeled++; // for the last count
	    Hashtable labelTable = new Hashtable(numLabeled*4/3+1, (float)0.75);
	    val = minValue;
	    for (int i = 0; i < numLabeled; i++) {
	      JLabel label = new JLabel(nl.format(val));
	      label.setFont(FontGlobals.dialog11);
	      labelTable.put(new Integer(i*10), label);
	      val += majorTick;
	    }
	    upperSlider.setEnabled(true);
            lowerSlider.setEnabled(true);
	    initializingSliders = true;
            upperSliderOld = (int)(com.maskAbove * 10.0f * (numLabeled-1));
            lowerSliderOld = (int)(com.maskBelow * 10.0f * (numLabeled-1));
            upperSlider.setValue(0);
            upperSlider.setMaximum((numLabeled-1)*10);
            upperSlider.setValue(upperSliderOld);
	    upperSlider.setLabelTable(labelTable);
            lowerSlider.setValue(0);
            lowerSlider.setMaximum((numLabeled-1)*10);
            lowerSlider.setValue(lowerSliderOld);
            lowerSlider.setLabelTable(labelTable); 
	    initializingSliders = false;
	    com.maskMin = (float)minValue;
	    com.maskRange = (float)majorTick * (numLabeled-1);
          }
        }
	else {
            autoBoundCheckBox.setEnabled(false);
            upper.setEnabled(false);
            lower.setEnabled(false);
            divisions.setEnabled(false);
            upper.setValue(-1e31f);
            lower.setValue(-1e31f);
            divisions.setValue(0);
            hideCheckBox.setEnabled(false);
            hideCheckBox.setSelected(false);
            ghostCheckBox.setEnabled(false);
	    ghostCheckBox.setSelected(false);
            upperSlider.setEnabled(false);
            lowerSlider.setEnabled(false);
	}


	parent.setEnabled(false);
        setVisible(true);
    } // show()


    /**
     * populate the dom and com values based on the setttings in the dialog's
     * GUI elements, then pass both to the callback.
     */
    private void apply() {

	// copy the gui values to the dom
	if (dom != null) {
	    dom.autoScale = autoScaleCheckBox.isSelected();
	    if (!dom.autoScale) {
		float val = scale.getValue();
		// A zero scale is taken to mean an empty field and falls back to the data scale.
		if (val == 0.0f) val = dom.dataScale; // user erased the field
		dom.scale = val;
	    }
	    else {
		dom.scale = dom.dataScale;
	    }

	 }

	// copy the gui values to the com
	if (com != null) {
            com.autoBound = autoBoundCheckBox.isSelected();
	    if (!com.autoBound) {
		com.upper = upper.getValue();
		com.lower = lower.getValue();
	    }
	    else {
		com.upper = com.visDataUpper;
		com.lower = com.visDataLower;
		upper.setValue(com.upper);
		lower.setValue(com.lower);
	    }
	    int div = divisions.getValue();
	    // A non-positive count of colors falls back to 10.
	    if (div <= 0) div = 10;
	    com.nDivisions = div;	  
	    com.maskEmpty = hideCheckBox.isSelected();
	    com.drawOutline = ghostCheckBox.isSelected() ? 2 : 0;
	}

	// call our callback with both meshes (either may be null)
	if (callback != null)
				 callback.dialogClosed(this, new Object[] {dom, com}, true);
    }

    // Dialog components
    private JCheckBox autoScaleCheckBox;
    private FloatValue scale;
    private JCheckBox autoBoundCheckBox;
    private FloatValue upper;
    private FloatValue lower;
    private IntValue divisions;
    private JCheckBox hideCheckBox;
    private JCheckBox ghostCheckBox;
    private JComboBox colorBarStyle;
    private JSlider upperSlider;
    private JSlider lowerSlider;
    private JButton closeButton;

    double minValue;
    double majorTick;
    boolean initializingSliders = false;

    int upperSliderOld = 0;
    int lowerSliderOld = 0;

}
