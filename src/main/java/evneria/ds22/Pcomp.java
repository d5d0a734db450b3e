/*
 * Shows and edits one composite property: a grid of seven field widgets for the primary card,
 * above a scrolling list of layer rows, each row holding material, thickness, angle and output
 * choice. start reads the first selected group whose pclass is 6 into the widgets and the list.
 * finish writes the widgets and the list back to every pclass 6 group it is given, then leaves
 * multiple mode. Rows are edited through LayerPanel, whose add, remove and edit actions keep
 * totalThick as a running sum and post it to the status bar.
 */
package evneria.ds22;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import evneria.ds00.MainWindow;
import evneria.ds04.DefaultEditListModel;
import evneria.ds04.EditList;
import evneria.ds04.EditListCell;
import evneria.ds04.EditListCellEditor;
import evneria.ds04.EditListCellRenderer;
import evneria.ds04.FloatField;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.IconCache;
import evneria.ds04.Responder;
import evneria.ds04.ScrollPaneResponder;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.PropertyData;

public class Pcomp
{
    private FloatValue z0 = null;
    private FloatValue nsm;
    private FloatValue tref;
    private FloatValue ge;
    private FindexValue ft;
    private SpecialValue lam;
    private SpecialValue mem;
    private JCheckBox multipleCB;
    /**
     * Running sum of layer thicknesses, changed by a delta on every add, remove and edit rather
     * than recomputed from the model; start resets it to zero before reloading.
     */
    private double totalThick = 0.0;

    private EditList editList;
    private DefaultEditListModel editListModel;
    /**
     * Scratch layer reused while loading; addLayer(Layer) copies its fields into a new Layer, so
     * later writes to ply do not alter rows already in the model.
     */
    private Layer ply;


    /**
     * One row of the layup; so is the selected index of the output combo box, so 0, 1 and 2 match
     * No, Yes and If Max.
     */
    private class Layer
    {
	public int mat;
	public float thick;
	public float theta;
	public int so;
    }   // Layer



    /**
     * Builds the form into parent: the fields go NORTH in a two-column grid and the layer list
     * fills CENTER; EditList gets two separate LayerPanel instances, so rendering and editing do
     * not share widgets.
     */
    public Pcomp(JPanel parent)
    {
	JPanel panel = new Responder(new GridLayout(0, 2, 0, 2));

	z0 = new FloatValue("Z0:");
	panel.add(z0.getLabelComponent());
	panel.add(z0.getValueComponent());

	nsm = new FloatValue("Nonstructural Mass:");
	panel.add(nsm.getLabelComponent());
	panel.add(nsm.getValueComponent());

	tref = new FloatValue("Tref:");
	panel.add(tref.getLabelComponent());
	panel.add(tref.getValueComponent());

	ge = new FloatValue("GE:");
	panel.add(ge.getLabelComponent());
	panel.add(ge.getValueComponent());

	ft = new FindexValue("Failure Theory:");
	panel.add(ft.getLabelComponent());
	panel.add(ft.getValueComponent());

	lam = new SpecialValue("Laminate:", 1);
	panel.add(lam.getLabelComponent());
	panel.add(lam.getValueComponent());

	mem = new SpecialValue("Type:", 2);
	panel.add(mem.getLabelComponent());
	panel.add(mem.getValueComponent());

	// multipleCB in lower left
	multipleCB = new JCheckBox();
	multipleCB.setText("Replace Layup");
	multipleCB.setFont(FontGlobals.dialog11);
	panel.add(multipleCB);

	// add blank panel to bottom right
	JPanel tpanel = new JPanel();
	// The blank panel pairs with the checkbox so the last row of the two-column grid is filled.
	panel.add(tpanel);

	ply = new Layer();
	editListModel = new DefaultEditListModel();
	editList = new EditList(editListModel, new LayerPanel(), ply, new LayerPanel());

	JScrollPane scrollPane = new ScrollPaneResponder();
	scrollPane.setViewportView(editList);
	scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	scrollPane.setColumnHeaderView(new LayerHeader());

	parent.add(panel, BorderLayout.NORTH);
	parent.add(scrollPane, BorderLayout.CENTER);
	parent.validate();

	// defaults
	ft.setValue(0);
	lam.setValue(0);
	mem.setValue(0);
	// Same default layer that start falls back to, so the list opens with one row.
	ply.mat = -1;
	ply.thick = 1.0f;
	ply.theta = 0.0f;
	ply.so = 1;

	addLayer(ply);

	editList.cancelEditing();
	editList.contentsChanged(true);
	// The checkbox stays hidden until start is called with multiple true, and finish reads this
	// visibility to choose between keeping and replacing layups.
	multipleCB.setVisible(false);
    }   // Pcomp



    /**
     * Only the first selected group with pclass 6, in the order getSelectedGroups returns, is
     * read; with groups 4 and 9 both pclass 6 and selected in that order, only group 4 fills the
     * form.
     */
    public void start(PropertyData data, boolean multiple)
    {
	boolean moreCards;
	GroupAccessor groupAccessor = Model.getGroupAccessor();

	editListModel.clear();
	// Cleared together with the model so the adds below rebuild the sum from zero.
	totalThick = 0.0;

	int idx1;
	int num = Model.getGroupSelectCount();
	int[] list = Model.getSelectedGroups();

	int gidx = -1;

	for (idx1=0; idx1<num; idx1++)
	{
	    if (groupAccessor.getGroup(list[idx1]).pclass == 6)
	    {
		gidx = list[idx1];
		break;
	    }
	}

	// When no selected group has pclass 6, the widgets keep their previous values.
	if (gidx > -1)
	{
	    // get primary card
	    moreCards = groupAccessor.getPropertyData(gidx, data);

	    // set widgets
	    z0.setValue(data.rval[0]);
	    // Primary card layout: rval 0, 1, 3 and 4 hold Z0, mass, Tref and GE; ival 2, 5 and 6 hold
	    // failure theory, laminate and type.
	    nsm.setValue(data.rval[1]);
	    ft.setValue(data.ival[2]);
	    tref.setValue(data.rval[3]);
	    ge.setValue(data.rval[4]);
	    lam.setValue(data.ival[5]);
	    mem.setValue(data.ival[6]);

	    while (moreCards)
	    {
	        // Each call refills data with the next layer card and reports whether another follows;
	        // the card is still added when the call returns false, since false only ends the loop
	        // after this pass.
	        moreCards = groupAccessor.getMorePropertyData(gidx, data);

		// Layer card layout: ival 0 material, rval 1 thickness, rval 2 angle, ival 3 output
		// choice.
		ply.mat = data.ival[0];
	        ply.thick = data.rval[1];
	        ply.theta = data.rval[2];
	        ply.so = data.ival[3];

		this.addLayer(ply);
	    }
	}

	// Layers are only added from a row, so a group without layer cards gets the default layer.
	if (editListModel.size() == 0)
	{
	    ply.mat = -1;
	    ply.thick = 1.0f;
	    ply.theta = 0.0f;
	    ply.so = 1;
	    addLayer(ply);
	}

	editList.cancelEditing();
	editList.contentsChanged(true);
	setStatsText();

	// Switches every widget into or out of multiple mode and shows the Replace Layup checkbox only
	// when multiple is true.
	setMultiple(multiple);
    }   // start



    /**
     * Writes to each group in list[0..num) whose pclass is 6 and skips the rest. For each group
     * the old primary card is copied and only fields whose widget isSelected are overwritten, so
     * untouched fields keep their per-group values.
     */
    public void finish(PropertyData oldData, PropertyData newData, int num, int[] list)
    {
	boolean moreCards;
	GroupAccessor groupAccessor = Model.getGroupAccessor();
	editList.stopEditing();

	for (int i=0; i<num; i++)
	{
	    if (groupAccessor.getGroup(list[i]).pclass == 6)
	    {
		// get card image
        	moreCards = groupAccessor.getPropertyData(list[i], oldData);

		// build new card image
		oldData.copyTo(newData);

		if (z0.isSelected())
		{
		    // An empty z0, tref or ge field is stored as -1E31F; nsm, ft, lam and mem have no
		    // empty case here.
		    if (z0.isEmpty())
		        newData.rval[0] = -1E31F;
		    else
		        newData.rval[0] = z0.getValue();
		}

		if (nsm.isSelected())
		    newData.rval[1] = nsm.getValue();

		if (ft.isSelected())
		    newData.ival[2] = ft.getValue();

		if (tref.isSelected())
		{
		    if (tref.isEmpty())
		        newData.rval[3] = -1E31F;
		    else
		        newData.rval[3] = tref.getValue();
		}

		if (ge.isSelected())
		{
		    if (ge.isEmpty())
		        newData.rval[4] = -1E31F;
		    else
		        newData.rval[4] = ge.getValue();
		}

		if (lam.isSelected())
		    newData.ival[5] = lam.getValue();

		// When the layers are kept, ival[7] stays as copied from the group's old primary card.
		if (mem.isSelected())
		    newData.ival[6] = mem.getValue();

		// set layers only if multiple is off or multipleCB is checked
		if (!multipleCB.isVisible() || multipleCB.isSelected())
		{
		    // set the number of layers in the primary card
		    newData.ival[7] = editListModel.size();
		}

		// set primary image
		groupAccessor.setPropertyData(list[i], newData);

		// keep the group's existing layup if multiple is true and
		// multipleCB is unchecked
		if (multipleCB.isVisible() && !multipleCB.isSelected())
		{
		    // Keep path: each old layer card is read and written back unchanged in the same order,
		    // so the group's layup survives while its primary card changes.
		    while (moreCards)
		    {
			moreCards = groupAccessor.getMorePropertyData(list[i], oldData);
			oldData.copyTo(newData);
			groupAccessor.setMorePropertyData(list[i], newData);
		    }
		}
		else
		{
		    // replace groups layup with edit list
		    int nlayers = editListModel.size();
		    
		    // Replace path: one card per model row in list order, so every group in list gets the
		    // same layup.
		    for (int j=0; j<nlayers; j++)
		    {
			Layer myLayer = (Layer) editListModel.get(j);

			// Only slots 0 to 4 are set for each layer; the remaining slots of newData still hold
			// the primary card image written above.
			newData.ival[0] = myLayer.mat;
			newData.rval[1] = myLayer.thick;
			newData.rval[2] = myLayer.theta;
			newData.ival[3] = myLayer.so;
			newData.ival[4] = -1;
			groupAccessor.setMorePropertyData(list[i], newData);
		    }   // for
		}   // else
	    }   // if pclass == 6
        }   // for

	// Leaves multiple mode and unchecks the checkbox, so the next start sets the mode afresh.
	setMultiple(false);
    }   // finish



    /**
     * Unchecking on every call means each session starts with Replace Layup off, so in multiple
     * mode finish keeps existing layups unless the user checks it.
     */
    private void setMultiple(boolean yes)
    {
	z0.setMultiple(yes);
	nsm.setMultiple(yes);
	tref.setMultiple(yes);
	ge.setMultiple(yes);
	ft.setMultiple(yes);
	lam.setMultiple(yes);
	mem.setMultiple(yes);
	multipleCB.setVisible(yes);
	multipleCB.setSelected(false);
    }   // setMultiple


    /**
     * Column caption set as the scroll pane's column header, so it stays in place while the rows
     * scroll.
     */
    private class LayerHeader extends JPanel
    {
	private JLabel mat;
	private JLabel thick;
	private JLabel theta;
	private JLabel so;

	public LayerHeader()
	{
	    super(new BorderLayout());

	    JLabel label = new JLabel("Material : Thickness : Angle : Output");
	    label.setFont(FontGlobals.dialog10);
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	    add(label, BorderLayout.CENTER);
	    add(new JSeparator(), BorderLayout.SOUTH);

	}   // LayerHeader

    }   // LayerHeader



    /**
     * Widgets for one row plus add and remove buttons; the buttons act on the row at the list
     * editor's index, through the outer addLayer and removeLayer.
     */
    private class LayerPanel extends Responder implements ActionListener, EditListCell, EditListCellRenderer
    {
	private MaterialValue mat;
	private FloatValue thick;
	private FloatValue theta;
	private JComboBox so;
	private JLabel label;

	private JButton addButton;
	private JButton removeButton;

	public LayerPanel()
	{
	    super(new BorderLayout());

	    JPanel cpanel = new Responder(new BorderLayout());
	    cpanel.setOpaque(false);

	    JPanel mpanel = new Responder(new GridLayout(0, 2));
	    mpanel.setOpaque(false);

	    mat = new MaterialValue("Material:", 1, true);
	    thick = new FloatValue("Thickness:");
	    theta = new FloatValue("Angle:");

	    JLabel sLabel = new JLabel("Layer Output:");
	    sLabel.setFont(FontGlobals.dialog11);

	    so = new JComboBox();
	    so.setFont(FontGlobals.dialog10);
	    so.addItem("No");
	    so.addItem("Yes");
	    so.addItem("If Max");

	    mpanel.add(mat.getValueComponent());

	    JPanel apanel = new Responder(new GridLayout(0, 2));
	    apanel.setOpaque(false);

	    apanel.add(thick.getValueComponent());
	    apanel.add(theta.getValueComponent());

	    mpanel.add(apanel);

	    cpanel.add(mpanel, BorderLayout.CENTER);
	    cpanel.add(so, BorderLayout.EAST);

	    label = new JLabel();
	    label.setFont(FontGlobals.dialog10);
	    label.setHorizontalAlignment(SwingConstants.CENTER);
	    cpanel.add(label, BorderLayout.NORTH);

	    add(cpanel, BorderLayout.CENTER);

	    Dimension bsize = new Dimension(20, 20);

	    JPanel bpanel = new JPanel(new GridLayout(0, 2));
	    bpanel.setOpaque(false);

	    JPanel tpanel = new JPanel();
	    tpanel.setOpaque(false);
	    tpanel.setLayout(new BoxLayout(tpanel, BoxLayout.Y_AXIS));	    

	    addButton = new JButton();
	    addButton.setIcon(IconCache.getPlusIcon());
	    addButton.setToolTipText("Insert layer after");
	    addButton.setPreferredSize(bsize);
	    addButton.setMaximumSize(bsize);
	    addButton.addActionListener(this);

	    tpanel.add(Box.createGlue());
	    tpanel.add(addButton);

	    bpanel.add(tpanel);

	    tpanel = new JPanel();
	    tpanel.setOpaque(false);
	    tpanel.setLayout(new BoxLayout(tpanel, BoxLayout.Y_AXIS));
	    
	    removeButton = new JButton();
	    removeButton.setIcon(IconCache.getMinusIcon());
	    removeButton.setToolTipText("Remove layer");
	    removeButton.setPreferredSize(bsize);
	    removeButton.setMaximumSize(bsize);
	    removeButton.addActionListener(this);
	    
	    tpanel.add(Box.createGlue());
	    tpanel.add(removeButton);
	    
	    bpanel.add(tpanel);
	    add(bpanel, BorderLayout.EAST);	    
	}   // LayerPanel.LayerPanel



	/**
	 * Any source other than removeButton is taken as addButton, the only other control this panel
	 * listens to.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    if (e.getSource() == removeButton)
	        removeLayer();
	    else
	        addLayer();
	}   // LayerPanel.actionPerformed



	/**
	 * row arrives 1-based, because prepareCell passes row+1, so model row 0 shows as Layer 1; a
	 * value that is not a Layer leaves the widgets unchanged.
	 */
	private void setCell(Object value, int row)
	{
	    // if value is a Layer set its values; always set
	    // the layer label to row
	    if (value instanceof Layer)
	    {
	        mat.setValue(((Layer) value).mat);
	        thick.setValue(((Layer) value).thick);
	        theta.setValue(((Layer) value).theta);
	        so.setSelectedIndex(((Layer) value).so);
	    }
	    label.setText(new StringBuffer().append("Layer ").append(row).toString());
	}   // LayerPanel.setCell



	public void getCell(Object value)
	{
	    if (value instanceof Layer)
	    {
	        ((Layer) value).mat = mat.getValue();
	        ((Layer) value).thick = thick.getValue();
		((Layer) value).theta = theta.getValue();
		((Layer) value).so = so.getSelectedIndex();
	    }
	}   // LayerPanel.getCell



	public void editCell(EditListCellEditor editor)
	{
	    // copy the edited value into the model
	    editLayer(editor);
	}   // LayerPanel.editCell



	/**
	 * Also refreshes the outer failure theory widget ft, so each of the two LayerPanel instances
	 * refreshes it once per outer listUpdated.
	 */
	public void listUpdated()
	{
	    mat.listUpdated();
	    ft.listUpdated();
	}   // LayerPanel.listUpdated



	public void prepareCell(EditList list, Object value, int row, boolean isSelected)
	{
	    setCell(value, row+1);

	    // With a single row the remove button is disabled, so the buttons always leave at least
	    // one layer.
	    removeButton.setEnabled(editListModel.size() > 1);

	    if (isSelected)
	        setBackground(list.getSelectionBackground());
	    else
	        setBackground(list.getBackground());
	}   // LayerPanel.prepareCell



	public Component getCellComponent()
	{
	    return this;
	}   // LayerPanel.getCellComponent



	public Component getRendererComponent(EditList list, Object value, int row, boolean isSelected)
	{
	    prepareCell(list, value, row, isSelected);
	    return getCellComponent();
	}   // LayerPanel.getRendererComponent

    }   // LayerPanel



    /**
     * Refreshes the list's renderer and editor panels, then reposts the thickness total.
     */
    public void listUpdated()
    {
	editList.getRenderer().listUpdated();
	editList.getEditor().listUpdated();
	setStatsText();
    }   // listUpdated



    private void removeLayer()
    {
	// Removes the row being edited and subtracts its thickness; rows 1.0, 2.0 and 0.5 total 3.5,
	// and removing the 2.0 row leaves 1.5. Editing is cancelled because the edited row no longer
	// exists.
	Layer oldLayer = (Layer) editListModel.remove(editList.getEditor().getCellEditorIndex());
	totalThick -= oldLayer.thick;
	editList.cancelEditing();
	editList.contentsChanged(false);
	setStatsText();
    }   // removeLayer



    /**
     * Commits the edited row first, so the copy and the sum use its current values; editing a 1.0
     * row to 2.5 adds 1.5 through editLayer, then the copy adds another 2.5.
     */
    private void addLayer()
    {
	// get edit value into model
	editLayer(editList.getEditor());
	
	// and add an extra layer using the edited value
	Layer oldLayer = (Layer) editList.getEditor().getCellEditorValue();
	totalThick += oldLayer.thick;
	Layer layer = new Layer();
        layer.mat = oldLayer.mat;
        layer.thick = oldLayer.thick;
	layer.theta = oldLayer.theta;
	layer.so = oldLayer.so;

	// The copy goes into the model at the editor's row index and is a separate object, so the two
	// rows can later differ.
	editListModel.add(editList.getEditor().getCellEditorIndex(), layer);
	editList.contentsChanged(false);
	setStatsText();
    }   // addLayer



    /**
     * Appends a copy of value to the end of the model and adds its thickness without refreshing
     * the view, so start and the constructor call contentsChanged afterwards.
     */
    private void addLayer(Layer value)
    {
	totalThick += value.thick;
	Layer layer = new Layer();
        layer.mat = value.mat;
        layer.thick = value.thick;
	layer.theta = value.theta;
	layer.so = value.so;
	editListModel.add(layer);
    }   // addLayer

    
    /**
     * Applies the editor's value to the model row in place and changes totalThick by the
     * difference: an old 1.0 and a new 2.5 raise it by 1.5.
     */
    private void editLayer(EditListCellEditor editor)
    {
	Layer value = (Layer) editor.getCellEditorValue();
	Layer oldLayer = (Layer) editListModel.get(editor.getCellEditorIndex());
	totalThick -= oldLayer.thick;
	totalThick += value.thick;
	oldLayer.mat = value.mat;
	oldLayer.thick = value.thick;
	oldLayer.theta = value.theta;
	oldLayer.so = value.so;
	setStatsText();
    }   // editLayer



    /**
     * The status text comes from totalThick, not from a fresh sum over the model, so it depends on
     * every add, remove and edit updating the total.
     */
    private void setStatsText()
    {
	MainWindow.setStatusText(new StringBuffer().append("Total thickness = ").append(FloatField.round(totalThick, 6)).toString());

    }   // setStatsText

}   // Pcomp
