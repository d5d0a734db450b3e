/*
 * Adjusts how a ColorMesh is displayed: a lower threshold set by the slider, and two checkbox
 * flags. Each change goes into the mesh at once, is pushed to item 0 of the model's color-mesh
 * accessor, and all canvases are repainted. show() must come first: it stores the mesh and
 * listener, builds the slider's labelled scale from the mesh's data range, and disables the parent
 * frame. Either close path writes the checkbox states once more, notifies the listener, drops the
 * mesh and re-enables the parent.
 */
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.ModelessDialogListener;
import evneria.ds04.NumberLine;
import evneria.ds10.Model;
import evneria.ds90.ColorMesh;

/**<p>Presents user with interactive "slider" dialog for adjusting the display of an 
 * isosurface.</p>
 * 
 * <p>An isosurface is drawn by drawing elements with data values above a threshold.
 * The "slider" adjusts the lower limit of this threshold.</p>
 * 
 * <p>Other display options user can change are
 *    <ul>
 *    <li>whether to show elements with no data value</li>
 *    <li>whether to show the overall topology region.
 *    </ul></p>
 * 
 * <p>The {@link ModelessDialogListener} passed to {@link #show(ColorMesh,ModelessDialogListener)}
 * is notified when the dialog is closed.</p>
 */
public class IsoOptionsDialog extends JDialog {
    /** Constructor
     * 
     * @param parent The Frame from which this dialog is being opened.
     */
    public IsoOptionsDialog(Frame parent) {
        // False makes the dialog modeless, so the canvases keep repainting while the slider moves;
        // show() disables the parent frame itself, and both close paths enable it again.
        super(parent,false);
        this.parent = parent;
        initComponents();
        pack();
        getRootPane().setDefaultButton(closeButton);
        // Puts the dialog's lower-right corner at the point workArea[2], workArea[3].
        setLocation
                (MainWindow.workArea[2]-getWidth(),
                 MainWindow.workArea[3]-getHeight());
    }
    //=============================================================
    // methods related to GUI
    private Frame parent;
    private JButton closeButton;
    private JSlider lowerSlider;
    private JCheckBox hideCheckBox;
    private JCheckBox ghostCheckBox;

    private void initComponents() {
        closeButton = new JButton();
        lowerSlider = new JSlider();
        setTitle("Isosurface Options");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setFont(FontGlobals.dialog11);
        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeButtonActionPerformed(e);
            }
        });

        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(new JSeparator(),BorderLayout.SOUTH);
        JPanel sliderPanel = new JPanel(new BorderLayout());
        sliderPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        JLabel label = new JLabel();
        label.setFont(FontGlobals.dialog11);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText("Isosurface Value");
        sliderPanel.add(label,BorderLayout.NORTH);
        lowerSlider.setFont(FontGlobals.dialog10);
        lowerSlider.setMajorTickSpacing(10);
        lowerSlider.setOrientation(SwingConstants.VERTICAL);
        lowerSlider.setPaintLabels(true);
        lowerSlider.setPaintTicks(true);
        lowerSlider.setValue(30);
        lowerSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doLowerSlider(e);
            }
        });

        sliderPanel.add(lowerSlider,BorderLayout.CENTER);
        contentPanel.add(sliderPanel,BorderLayout.EAST);
        
        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel holdPanel = new JPanel(new BorderLayout());

        JPanel checkPanel = new JPanel(new GridLayout(0,1));
        hideCheckBox = new JCheckBox();
        hideCheckBox.setFont(FontGlobals.dialog12);
        hideCheckBox.setText("Hide Elements With No Value");
        hideCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideCheckBoxActionPerformed(e);
            }
        });

        checkPanel.add(hideCheckBox);
        ghostCheckBox = new JCheckBox();
        ghostCheckBox.setFont(FontGlobals.dialog12);
        ghostCheckBox.setText("Show Topology Region");
        ghostCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ghostCheckBoxActionPerformed(e);
            }
        });

        checkPanel.add(ghostCheckBox);
        holdPanel.add(checkPanel,BorderLayout.NORTH);
        leftPanel.add(holdPanel,BorderLayout.CENTER);
        leftPanel.add(new JSeparator(SwingConstants.VERTICAL),BorderLayout.EAST);
        contentPanel.add(leftPanel,BorderLayout.WEST);
        
        getContentPane().add(contentPanel,BorderLayout.CENTER);
    }

    /**
     * Close-box path: apply() writes the checkbox states and notifies the listener, then the mesh
     * reference is dropped and the parent that show() disabled is enabled again.
     */
    private void closeDialog(WindowEvent event) {
        apply();
        com = null;
        parent.setEnabled(true);
        setVisible(false);
    }

    private void closeButtonActionPerformed(ActionEvent event) {
        // A null com means the dialog was already closed, so a repeated click does nothing.
        if(com==null)return;
        apply();
        com = null;
        parent.setEnabled(true);
        setVisible(false);
    }

    private void hideCheckBoxActionPerformed(ActionEvent event) {
        // Writes straight into the shared mesh and pushes it, so the canvases show the choice
        // before the dialog closes; apply() writes the same flag again on close.
        com.maskEmpty = hideCheckBox.isSelected();
        Model.getColorMeshAccessor().modifyItem(0,com);
        MainWindow.repaintAllCanvases();
    }

    private void ghostCheckBoxActionPerformed(ActionEvent event) {
        // Stored as 2 when checked and 0 otherwise; show() treats any non-zero value as checked.
        com.drawOutline = ghostCheckBox.isSelected() ? 2 : 0;
        Model.getColorMeshAccessor().modifyItem(0,com);
        MainWindow.repaintAllCanvases();
    }

    private void doLowerSlider(ChangeEvent event) {
        // Ignores the change events fired while show() resets the slider's value and maximum.
        if(initializingSliders)return;
        int ival = lowerSlider.getValue();
        // A fraction of the slider range, from 0 at the bottom to 1 at the top; e.g. value 15 of
        // maximum 50 gives 0.3.
        com.maskBelow = (float)ival/lowerSlider.getMaximum(); 
        com.calcFlags = 0;
        // only redraw at the ends or after a change of at least 5 steps
        if(ival==0 || ival==lowerSlider.getMaximum() 
                || Math.abs(lowerSliderOld-ival)>=5) {
            // Values between pushes still update maskBelow on the mesh, so the next push carries
            // the latest one; e.g. after a push at 15, moves to 16 through 19 only edit the mesh,
            // and 20 pushes.
            MainWindow.setWaitCursor(true);
            Model.getColorMeshAccessor().modifyItem(0,com);
            MainWindow.repaintAllCanvases();
            lowerSliderOld = ival;
        }
    }
    //===============================================================================
    // methods related to control logic
    private ColorMesh com=null;
    private ModelessDialogListener callback = null;
    double minValue;
    double majorTick;
    boolean initializingSliders=false;
    /**
     * Slider position of the last push; the 5-step rule measures from here.
     */
    int lowerSliderOld=0;
    /** Show this dialog, apply new settings to a given ColorMesh, then call 
     * {@link ModelessDialogListener#dialogClosed(java.awt.Dialog,java.lang.Object,boolean) }.
     * 
     * @param com The ColorMesh to be modified
     * @param callback Who to notify when done
     */
    public void show(ColorMesh com,ModelessDialogListener callback) {
        this.com = com;
        this.callback = callback;
        hideCheckBox.setSelected(com.maskEmpty);
        ghostCheckBox.setSelected(com.drawOutline!=0);
        NumberLine line = new NumberLine("",com.dataLower,com.dataUpper);
        minValue = line.minLabeledValue;
        majorTick = line.majorTick;
        // Labels are counted in majorTick steps from minValue while below dataUpper less 2% of a
        // tick, then one more closes the scale; e.g. minValue 0, tick 10, dataUpper 50 gives ir
        // 49.8, counts 0..40 (5), so nlab is 6, labels 0..50.
        double ir = com.dataUpper-0.02*majorTick;
        int nlab = 0;
        for(double r=minValue;r<ir;r+=majorTick)nlab++;
        nlab++;
        // Capacity of about nlab/0.75 lets nlab entries fit without a rehash at load factor 0.75.
        Hashtable table = new Hashtable(4*nlab/3+1,0.75f);
        double rlab = minValue;
        for(int i=0;i<nlab;i++) {
            JLabel lab = new JLabel(line.format(rlab));
            lab.setFont(FontGlobals.dialog11);
            // Label i sits at slider position 10*i, so each label interval spans ten slider steps.
            table.put(new Integer(10*i),lab);
            rlab += majorTick;
        }
        initializingSliders = true;
        // Maps the stored fraction back onto the new scale, truncating; e.g. maskBelow 0.3 with
        // nlab 6 gives 15 of maximum 50.
        lowerSliderOld = (int)(com.maskBelow*10*(nlab-1));
        lowerSlider.setValue(0);
        lowerSlider.setMaximum(10*(nlab-1));
        lowerSlider.setValue(lowerSliderOld);
        lowerSlider.setLabelTable(table);
        initializingSliders = false;
        // Data value at the bottom label and data span of the full scale; e.g. 0 and 10*5 = 50 for
        // six labels.
        com.maskMin = (float)minValue;
        com.maskRange = (float)majorTick*(nlab-1);
        // The dialog is modeless, so setVisible does not block and show() returns at once.
        parent.setEnabled(false);
        setVisible(true);
    }
    
    private void apply() {
        com.maskEmpty = hideCheckBox.isSelected();
        com.drawOutline = ghostCheckBox.isSelected() ? 2 : 0;
        // The slider value is already on com from doLowerSlider; only the checkbox states are
        // written here.
        if(callback!=null)callback.dialogClosed(this,com,true);
    }
    
}
