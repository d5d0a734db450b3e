/*
 * Builds a modal Swing dialog that edits stored defaults for color, viewport, mouse, edit toolbar,
 * trail button and export settings, kept under the child nodes ColorMenu, ViewPanel, FileMenu,
 * Canvas, EditMenu and AbstractTrail of a java.util.prefs.Preferences. showDialog stores the
 * Preferences in a field, initControls fills each control from the owning component's preference
 * state overlaid with any stored values, and setVisible then blocks until Save or Cancel hides the
 * dialog. Save runs savePreferences, which writes every control back under the same node and key
 * names that the static load helpers read. The static loadPreferences reuses those helpers to push
 * stored values into the live components without opening the dialog, so a renamed key must be
 * changed in both a loader and savePreferences.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import evneria.ds00.ColorMenu;
import evneria.ds00.EditMenu;
import evneria.ds00.FileMenu;
import evneria.ds00.MainWindow;
import evneria.ds04.AbstractTrail;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds05.ViewPanel;
import evneria.ds10.Canvas;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;

/**
 * Class PreferencesDialog manages the Preferences Dialog for
 * editing default program settings.  It stores the preferences
 * in a Preferences object.
 */

public class PreferencesDialog extends JDialog implements ActionListener {
    
    /*************************
     * PUBLIC INITIALIZATION *
     *************************/
        
    public PreferencesDialog(Frame parent, ResourceBundle mb) {
        // The second argument makes the dialog modal, which showDialog depends on: its
        // setVisible(true) call returns only after Save or Cancel hides the dialog.
        super(parent, true);
                                                                                
        initComponents(mb);
        // pack must run after the components exist and before the centering below, because
        // getWidth and getHeight give the packed size; with a work area from x 0 to 1920 and a 400
        // pixel wide dialog, x = (1920 - 0 - 400)/2 + 0 = 760.
        pack();
        
        // center the dialog on the work area
        setLocation((MainWindow.workArea[2] - MainWindow.workArea[0] - getWidth())/2 + MainWindow.workArea[0],
                (MainWindow.workArea[3] - MainWindow.workArea[1] - getHeight())/2 + MainWindow.workArea[1]);
    }
    
    /**
     * Each combo box's item order sets the indices that initControls and savePreferences translate
     * to and from stored values, so reordering items means changing both mappings. Every grid
     * panel is a two-column GridLayout filled label, control, label, control, so the order of add
     * calls decides which label shares a row with which control.
     */
    private void initComponents(ResourceBundle mb) {
        setTitle("Design Studio Preferences");
        // Closing the window goes through closeDialog, so it counts as Cancel and showDialog
        // returns false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
        
        // display tab panel
        JTabbedPane tabs = new JTabbedPane();
        JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel displayPanel = new JPanel(new GridLayout(0,2,5,2));
        JLabel dispLabel = new JLabel("Default "+mb.getString("menu.color.group"));
        dispLabel.setFont(FontGlobals.dialog11);
        displayPanel.add(dispLabel);
        // Index 0 is group 1, 1 is group 2, 2 is by type and 3 is none, matching
        // Model.COLOR_GROUP_1, COLOR_GROUP_2, COLOR_TYPE and COLOR_NONE in savePreferences.
        colorStyle = new JComboBox();
        colorStyle.setFont(FontGlobals.dialog11);
        colorStyle.addItem(mb.getString("menu.color.group.1"));
        colorStyle.addItem(mb.getString("menu.color.group.2"));
        colorStyle.addItem(mb.getString("menu.color.group.type"));
        colorStyle.addItem(mb.getString("menu.color.group.none"));
        displayPanel.add(colorStyle);
        dispLabel = new JLabel("Default "+mb.getString("menu.color.bgstyle"));
        dispLabel.setFont(FontGlobals.dialog11);
        displayPanel.add(dispLabel);
        // Index 0 maps to Model.BGSTYLE_SOLID, 1 to BGSTYLE_GRADIENT and 2 to BGSTYLE_GRADIENT2.
        bgStyle = new JComboBox();
        bgStyle.setFont(FontGlobals.dialog11);
        bgStyle.addItem(mb.getString("menu.color.bgstyle.solid"));
        bgStyle.addItem(mb.getString("menu.color.bgstyle.gradient"));
        bgStyle.addItem(mb.getString("menu.color.bgstyle.gradient2"));
        displayPanel.add(bgStyle);
	dispLabel = new JLabel("Default "+mb.getString("view.freegrid"));
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        // Hide/Show sit at indices 0/1, so the 0 or 1 boolean value loaded for freeGrid is used as
        // the index directly, as for depthCue, viewShrink and viewTrans.
        freeGrid = new JComboBox();
        freeGrid.setFont(FontGlobals.dialog11);
        freeGrid.addItem("Hide");
        freeGrid.addItem("Show");
        displayPanel.add(freeGrid);
        dispLabel = new JLabel("Default "+mb.getString("view.coord"));
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        // Three states stored as two booleans: index 0 saves coordTriad and coordLabel false,
        // index 1 saves coordTriad true only, index 2 saves both true.
        coord = new JComboBox();
        coord.setFont(FontGlobals.dialog11);
        coord.addItem("Hide");
        coord.addItem("Show");
        coord.addItem("Show and Label");
        displayPanel.add(coord);
        dispLabel = new JLabel("Default "+mb.getString("view.depthcue"));
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        depthCue = new JComboBox();
        depthCue.setFont(FontGlobals.dialog11);
        depthCue.addItem("Off");
        depthCue.addItem("On");
        displayPanel.add(depthCue);
	dispLabel = new JLabel("Default Group View Style:");
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        // Index order runs feature shade, flat, smooth shade, hidden fill, hidden feature, hidden
        // wire, feature lines, wire; index 7 also serves as the fallback for any style value
        // initControls does not recognise.
        viewStyle = new JComboBox();
        viewStyle.setFont(FontGlobals.dialog11);
        viewStyle.addItem(mb.getString("view.style.shadefeature"));
        viewStyle.addItem(mb.getString("view.style.flat"));
        viewStyle.addItem(mb.getString("view.style.shade"));
        viewStyle.addItem(mb.getString("view.style.hiddenfill"));
        viewStyle.addItem(mb.getString("view.style.hiddenfeature"));
        viewStyle.addItem(mb.getString("view.style.hiddenwire"));
        viewStyle.addItem(mb.getString("view.style.feature"));
        viewStyle.addItem(mb.getString("view.style.wire"));
        displayPanel.add(viewStyle);
	dispLabel = new JLabel("Default Shrink Elements:");
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        viewShrink = new JComboBox();
        viewShrink.setFont(FontGlobals.dialog11);
        viewShrink.addItem("Off");
        viewShrink.addItem("On");
        displayPanel.add(viewShrink);		
	dispLabel = new JLabel("Default Translucency:");
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
        viewTrans = new JComboBox();
        viewTrans.setFont(FontGlobals.dialog11);
        viewTrans.addItem("Off");
        viewTrans.addItem("On");
        displayPanel.add(viewTrans);
	dispLabel = new JLabel("Edit Toolbar:");
        dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
	// Index 1 (Show) is stored as EditMenu toolbar true.
	showToolbar = new JComboBox();
	showToolbar.setFont(FontGlobals.dialog11);
	showToolbar.addItem("Hide");
	showToolbar.addItem("Show");
        displayPanel.add(showToolbar);
	dispLabel = new JLabel("Trail Buttons Position:");
	dispLabel.setFont(FontGlobals.dialog11);
	displayPanel.add(dispLabel);
	// Index 1 (Top) is stored as AbstractTrail topButtons true.
	trailButtons = new JComboBox();
	trailButtons.setFont(FontGlobals.dialog11);
	trailButtons.addItem("Bottom");
	trailButtons.addItem("Top");
	displayPanel.add(trailButtons);
        panel.add(displayPanel, BorderLayout.NORTH);
	dispLabel = new JLabel("Note: These take effect at next restart.");
	dispLabel.setFont(FontGlobals.dialog11italic);
	dispLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel.add(dispLabel, BorderLayout.SOUTH);
        tabs.addTab("Display", panel);
        
        // mouse panel
        panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel selectPanel = new JPanel(new GridLayout(0,2,5,2));
        // FloatValue supplies its own label and value components, added as one row of the grid.
        // savePreferences reads the value back and clamps it.
        arrowSize = new FloatValue("Arrow Size:");
        selectPanel.add(arrowSize.getLabelComponent());
        selectPanel.add(arrowSize.getValueComponent());
	dispLabel = new JLabel("Default Selection Anchor:");
        dispLabel.setFont(FontGlobals.dialog11);
	selectPanel.add(dispLabel);
        selectAnchor = new JComboBox();
        selectAnchor.setFont(FontGlobals.dialog11);
        selectAnchor.addItem(mb.getString("canvas.popup.anchor.corner"));
        selectAnchor.addItem(mb.getString("canvas.popup.anchor.center"));
        selectPanel.add(selectAnchor);	
	dispLabel = new JLabel("Default Selection Shape:");
        dispLabel.setFont(FontGlobals.dialog11);
	selectPanel.add(dispLabel);
        selectShape = new JComboBox();
        selectShape.setFont(FontGlobals.dialog11);
        selectShape.addItem(mb.getString("canvas.popup.shape.rectangle"));
        selectShape.addItem(mb.getString("canvas.popup.shape.ellipse"));
        selectShape.addItem(mb.getString("canvas.popup.shape.circle"));
        selectPanel.add(selectShape);
        dispLabel = new JLabel("Default 3D View Control:");
        dispLabel.setFont(FontGlobals.dialog11);
	selectPanel.add(dispLabel);
        // Index 0 is saved as drag mode 1 and index 1 as drag mode 3; the listener below swaps the
        // mouse function labels to match.
        dragMode = new JComboBox();
        dragMode.setFont(FontGlobals.dialog11);
        dragMode.addItem("Middle Button = Rotate");
        dragMode.addItem("Middle Button = Pan");
        selectPanel.add(dragMode);
        panel.add(selectPanel, BorderLayout.NORTH);
	JPanel buttonPanel = new JPanel(new BorderLayout());
        JPanel button3dPanel = new JPanel(new GridLayout(0,2,5,2));
        TitledBorder border = BorderFactory.createTitledBorder(null,
                "Mouse Button Functions", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10);
        button3dPanel.setBorder(border);
	dispLabel = new JLabel("Pan:");
        dispLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(dispLabel);
        // The labels start with the index 0 strings, matching the first item the combo selects
        // when its items were added before the listener existed.
        panLabel = new JLabel(panString0);
        panLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(panLabel);
	dispLabel = new JLabel("Zoom:");
        dispLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(dispLabel);
        zoomLabel = new JLabel(zoomString0);
        zoomLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(zoomLabel);
	dispLabel = new JLabel("Rotate:");
        dispLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(dispLabel);
        rotateLabel = new JLabel(rotateString0);
        rotateLabel.setFont(FontGlobals.dialog11);
        button3dPanel.add(rotateLabel);
	buttonPanel.add(button3dPanel, BorderLayout.NORTH);
	panel.add(buttonPanel, BorderLayout.CENTER);
	dispLabel = new JLabel("Note: These take effect at next restart.");
	dispLabel.setFont(FontGlobals.dialog11italic);
	dispLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel.add(dispLabel, BorderLayout.SOUTH);
        tabs.addTab("Viewport", panel);
        // The listener is attached after the items are added, so only later selection changes fire
        // it, including the setSelectedIndex call in initControls that restores a stored mode of
        // 3.
        dragMode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change also delivers a DESELECTED event for the old item; acting
                // only on SELECTED updates the labels once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (dragMode.getSelectedIndex() == 0) {
                        panLabel.setText(panString0);
                        zoomLabel.setText(zoomString0);
                        rotateLabel.setText(rotateString0);
                    } else {
                        panLabel.setText(panString1);
                        zoomLabel.setText(zoomString1);
                        rotateLabel.setText(rotateString1);
                    } 
                }
            }
        });
        
        // color panel
        panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	JPanel colorPanel = new JPanel(new GridLayout(0,2,5,2));
        JLabel c3dLabel = new JLabel("Viewport Colors");
	c3dLabel.setFont(FontGlobals.dialog11);
	colorPanel.add(c3dLabel);
	c3dLabel = new JLabel("Basic Color Palette");
	c3dLabel.setFont(FontGlobals.dialog11);
	colorPanel.add(c3dLabel);
	// Rows pair a viewport color on the left with a palette color on the right. The gColors
	// indices are not in row order (6 is the second row, 5 comes before 4) because each index is
	// the key number the ColorMenu node uses, so rows can be moved but indices must stay.
	gColors[0] = new ColorButton("Background", cbi);
	gColors[0].addActionListener(this);
	colorPanel.add(gColors[0]);
	mColors[0] = new ColorButton("1", cbi);
	mColors[0].addActionListener(this);
	colorPanel.add(mColors[0]);
	gColors[6] = new ColorButton("Background Gradient", cbi);
	gColors[6].addActionListener(this);
	colorPanel.add(gColors[6]);
	mColors[1] = new ColorButton("2", cbi);
	mColors[1].addActionListener(this);
	colorPanel.add(mColors[1]);
	gColors[1] = new ColorButton("Text", cbi);
	gColors[1].addActionListener(this);
	colorPanel.add(gColors[1]);
	mColors[2] = new ColorButton("3", cbi);
	mColors[2].addActionListener(this);
	colorPanel.add(mColors[2]);
	gColors[2] = new ColorButton("Hidden Fill Line", cbi);
	gColors[2].addActionListener(this);
	colorPanel.add(gColors[2]);
	mColors[3] = new ColorButton("4", cbi);
	mColors[3].addActionListener(this);
	colorPanel.add(mColors[3]);
	gColors[3] = new ColorButton("Flat Shaded Line", cbi);
	gColors[3].addActionListener(this);
	colorPanel.add(gColors[3]);
	mColors[4] = new ColorButton("5", cbi);
	mColors[4].addActionListener(this);
	colorPanel.add(mColors[4]);
	gColors[5] = new ColorButton("Labels", cbi);
	gColors[5].addActionListener(this);
	colorPanel.add(gColors[5]);
	mColors[5] = new ColorButton("6", cbi);
	mColors[5].addActionListener(this);
	colorPanel.add(mColors[5]);
	gColors[4] = new ColorButton("Selection", cbi);
	gColors[4].addActionListener(this);
	colorPanel.add(gColors[4]);
	mColors[6] = new ColorButton("7", cbi);
	mColors[6].addActionListener(this);
	colorPanel.add(mColors[6]);
	// An empty panel fills the left cell of the last row so that mColors[7] stays in the right
	// column.
	colorPanel.add(new JPanel());
	mColors[7] = new ColorButton("8", cbi);
	mColors[7].addActionListener(this);
	colorPanel.add(mColors[7]);
	panel.add(colorPanel, BorderLayout.NORTH);
	dispLabel = new JLabel("Note: These take effect at next restart.");
	dispLabel.setFont(FontGlobals.dialog11italic);
	dispLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel.add(dispLabel, BorderLayout.SOUTH);
        tabs.addTab("Color Defaults", panel);
        
        // export panel
        panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel includePanel = new JPanel(new BorderLayout());
	dispLabel = new JLabel("Write separate INCLUDE files for:");
        dispLabel.setFont(FontGlobals.dialog11);
	includePanel.add(dispLabel, BorderLayout.NORTH);
        JPanel fileSets = new JPanel(new GridLayout(0,2,5,2));
        // These boxes are laid out in a different order from the flag array: initControls and
        // savePreferences tie each box to its flag index (set 0, grid 1, coord 2, element 3,
        // property 4, material 5, design 6, bc 7, load 8, DMIG 9).
        designInclude = new JCheckBox("Design Data");
        designInclude.setFont(FontGlobals.dialog11);
        fileSets.add(designInclude);
        bcInclude = new JCheckBox("Boundary Condition Data");
        bcInclude.setFont(FontGlobals.dialog11);
        fileSets.add(bcInclude);
        propInclude = new JCheckBox("Element Property Data");
        propInclude.setFont(FontGlobals.dialog11);
        fileSets.add(propInclude);
        loadInclude = new JCheckBox("Load Data");
        loadInclude.setFont(FontGlobals.dialog11);
        fileSets.add(loadInclude);
        matInclude = new JCheckBox("Material Property Data");
        matInclude.setFont(FontGlobals.dialog11);
        fileSets.add(matInclude);
        setInclude = new JCheckBox("Grid/Element Set Data");
        setInclude.setFont(FontGlobals.dialog11);
        fileSets.add(setInclude);
        gridInclude = new JCheckBox("Grid Data");
        gridInclude.setFont(FontGlobals.dialog11);
        fileSets.add(gridInclude);
        coordInclude = new JCheckBox("Coordinate System Data");
        coordInclude.setFont(FontGlobals.dialog11);
        fileSets.add(coordInclude);
        elemInclude = new JCheckBox("Element Data");
        elemInclude.setFont(FontGlobals.dialog11);
        fileSets.add(elemInclude);
        dmigInclude = new JCheckBox("DMIG Data");
        dmigInclude.setFont(FontGlobals.dialog11);
        fileSets.add(dmigInclude);
        includePanel.add(fileSets, BorderLayout.CENTER);
        JPanel postFormatPanel = new JPanel(new BorderLayout());
        postFormatPanel.add(new JSeparator(), BorderLayout.NORTH);
        JPanel postFormatPanel2 = new JPanel(new GridLayout(0, 2, 5, 2));
	dispLabel = new JLabel("Default Post Format:");
        dispLabel.setFont(FontGlobals.dialog11);
	postFormatPanel2.add(dispLabel);
	// Index 1 (OUTPUT2) sets export flag 11 and index 0 (PUNCH) clears it.
	postFormat = new JComboBox();
	postFormat.setFont(FontGlobals.dialog11);
	postFormat.addItem("PUNCH");
	postFormat.addItem("OUTPUT2");
	postFormatPanel2.add(postFormat);
	postFormatPanel.add(postFormatPanel2, BorderLayout.CENTER);
	includePanel.add(postFormatPanel, BorderLayout.SOUTH);
	panel.add(includePanel, BorderLayout.NORTH);
	// This tab differs from the others because savePreferences passes the new export flags
	// straight to FileMenu.setPreferenceState as well as storing them.
	dispLabel = new JLabel("Note: These take effect immediately.");
	dispLabel.setFont(FontGlobals.dialog11italic);
	dispLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel.add(dispLabel, BorderLayout.SOUTH);
	tabs.addTab("Export", panel);
                
	// add tabs to dialog
        getContentPane().add(tabs, BorderLayout.CENTER);
        
        // dialog buttons
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Cancel saves nothing and makes showDialog return false.
        JButton closeButton = new JButton();
        closeButton.setFont(FontGlobals.dialog11);
        closeButton.setText("Cancel");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeDialog();
            }
        });
        buttonsPanel.add(closeButton);
        
	JButton saveButton = new JButton();
        saveButton.setFont(FontGlobals.dialog11);
        saveButton.setText("Save");
        // Save writes all controls to the Preferences and makes showDialog return true.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed();
            }
        });
        buttonsPanel.add(saveButton);

	getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Width and height in pixels of the color swatch drawn on every ColorButton.
     */
    private static final int XSIZE = 32;
    private static final int YSIZE = 20;
    
    /**
     * A single stateless icon shared by all fifteen color buttons: it paints whatever color the
     * button it is drawn on currently holds, so it only works on ColorButton instances because of
     * the cast.
     */
    private static class ColorBoxIcon implements Icon {
        public int getIconHeight() {
            return YSIZE;
        }
        
        public int getIconWidth() {
            return XSIZE;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The previous color is put back after filling so the rest of the button's painting
            // keeps its own color.
            Color oldColor = g.getColor();
            g.setColor(((ColorButton)c).getColor());
            g.fillRect(x, y, XSIZE, YSIZE);
            g.setColor(oldColor);
        }
    }
    private static final ColorBoxIcon cbi = new ColorBoxIcon();
    
    /**
     * A button whose swatch shows a stored Color; initControls sets every button's color before
     * the dialog is shown, and actionPerformed replaces it from the color chooser.
     */
    private static class ColorButton extends JButton {
        
        private Color c;
        
        public ColorButton(String s, Icon i) {
            super(s, i);
            setFont(FontGlobals.dialog11);
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        
        public Color getColor() {
            return c;
        }
        
        public void setColor(Color c) {
            // Repainting redraws the swatch straight away, since the shared icon reads the color
            // at paint time.
            this.c = c;
            repaint();
        }
    }
    
    /*************************************
     * COMPONENTS AND DATA MEMBERS       *
     *************************************/
    
    // color menu
    private ColorButton[] gColors = new ColorButton[7];
    // view panel
    private ColorButton[] mColors = new ColorButton[8];
    
    private JComboBox colorStyle;
    private JComboBox bgStyle;
    private JComboBox coord;
    private JComboBox freeGrid;
    private JComboBox depthCue;
    private JComboBox viewStyle;
    private JComboBox viewShrink;
    private JComboBox viewTrans;
    private FloatValue arrowSize;
    
    private JComboBox selectAnchor;
    private JComboBox selectShape;
    private JComboBox dragMode;
    private JLabel panLabel;
    private JLabel zoomLabel;
    private JLabel rotateLabel;
    /**
     * Mouse button texts for the two drag modes: suffix 0 goes with dragMode index 0 (saved as
     * mode 1), suffix 1 with index 1 (saved as mode 3).
     */
    private static final String panString0 = "Ctrl+B2 or B2+B3";
    private static final String zoomString0 = "Shift+B2 or B2+B1";
    private static final String rotateString0 = "B2";
    private static final String panString1 = "B2";
    private static final String zoomString1 = "B2+B1-B1 or B2+B3-B3";
    private static final String rotateString1 = "B2+B1 or B2+B3";
    
    private JCheckBox setInclude;
    private JCheckBox gridInclude;
    private JCheckBox coordInclude;
    private JCheckBox elemInclude;
    private JCheckBox propInclude;
    private JCheckBox matInclude;
    private JCheckBox designInclude;
    private JCheckBox bcInclude;
    private JCheckBox loadInclude;
    private JCheckBox dmigInclude;    
    private JComboBox postFormat;
    private JComboBox showToolbar;
    private JComboBox trailButtons;
    
    /*************************
     * INTERACTIVE INTERFACE *
     *************************/
    
    private boolean result = false;
    /**
     * Set only while showDialog runs; initControls and savePreferences both read it, so neither
     * may be called outside showDialog.
     */
    private Preferences prefs = null;
    
    /**
     * Returns true only when Save closed the dialog. Because the dialog is modal, setVisible(true)
     * returns only after Save or Cancel hides it, and prefs is cleared afterwards.
     */
    public boolean showDialog(Preferences pref,
				  EditMenu eMenu, ColorMenu cMenu,
				  ViewPanel vPanel) {
        prefs = pref;
	initControls(eMenu, cMenu, vPanel);
        setVisible(true);
        prefs = null;
        return result;
    }
    
    /**
     * For each settings group, takes the component's preference state fetched with argument true,
     * overlays any values stored in prefs, and then maps the result onto the controls.
     */
    private void initControls(EditMenu eMenu, ColorMenu cMenu,
				      ViewPanel vPanel) {
        // color menu
	ColorMenu.PreferenceState cmpst = cMenu.getPreferenceState(true);
        // With forDialog true the loader always keeps pst.style as fetched from the menu and reads
        // only bgStyle, defaulting to the fetched bgStyle.
        loadColorMenuPreferences(prefs, cmpst, true);
        int i;
        for (i=0; i<7; ++i) {
            gColors[i].setColor(cmpst.colors[i]);
        }
	// Any style other than the three listed, Model.COLOR_GROUP_1 included, selects index 0.
	switch (cmpst.style) {
	case Model.COLOR_TYPE:
	    colorStyle.setSelectedIndex(2);
	    break;
	case Model.COLOR_NONE:
	    colorStyle.setSelectedIndex(3);
	    break;
	case Model.COLOR_GROUP_2:
	    colorStyle.setSelectedIndex(1);
	    break;
	default:
	    colorStyle.setSelectedIndex(0);
	}
	// Any value other than the two gradient styles selects index 0 (solid).
	switch (cmpst.bgStyle) {
	case Model.BGSTYLE_GRADIENT2:
	    bgStyle.setSelectedIndex(2);
	    break;
	case Model.BGSTYLE_GRADIENT:
	    bgStyle.setSelectedIndex(1);
	    break;
	default:
	    bgStyle.setSelectedIndex(0);
	}
	
        // view panel
	ViewPanel.PreferenceState vppst = vPanel.getPreferenceState(true);
	loadViewPanelPreferences(prefs, vppst);
        for (i=0; i<8; ++i) {
            mColors[i].setColor(vppst.colors[i]);
        }
	// values[0] is the coordinate label flag and values[1] the triad flag, each 0 or 1; a set
	// label flag selects index 2 whatever the triad flag is, otherwise the triad flag picks Hide
	// (0) or Show (1).
	if (vppst.values[0] != 0)
            coord.setSelectedIndex(2);
        else coord.setSelectedIndex(vppst.values[1]);
        freeGrid.setSelectedIndex(vppst.values[2]);
        depthCue.setSelectedIndex(vppst.values[3]);
        viewTrans.setSelectedIndex(vppst.values[6]);
        // Maps the stored Model style constant to its combo index; STYLE_WIRE and any unknown
        // value fall to index 7.
        switch (vppst.values[4]) {
        case Model.STYLE_FILL:
            viewStyle.setSelectedIndex(3);
            break;
        case Model.STYLE_HIDDENFEATURE:
            viewStyle.setSelectedIndex(4);
            break;
        case Model.STYLE_HIDDENWIRE:
            viewStyle.setSelectedIndex(5);
            break;
        case Model.STYLE_FLAT_SHADE:
            viewStyle.setSelectedIndex(1);
            break;
        case Model.STYLE_SMOOTH_SHADE:
            viewStyle.setSelectedIndex(2);
            break;
        case Model.STYLE_FEATURE_LINES:
            viewStyle.setSelectedIndex(6);
            break;
        case Model.STYLE_FEATURE_SHADE:
            viewStyle.setSelectedIndex(0);
            break;
        default:
            viewStyle.setSelectedIndex(7);
        }
        // The stored viewShrink int is used as the index directly; savePreferences only ever
        // writes 0 or 1 for it.
        viewShrink.setSelectedIndex(vppst.values[5]);
        arrowSize.setValue(vppst.arrowSize);
	
	// export settings
	int fmpst = FileMenu.getPreferenceState(true);
	// The export settings are one packed int, either the FileMenu value or the stored exportFlags
	// when present; decodeExportFlags splits it into twelve booleans, of which indices 0 to 9 and
	// 11 have controls.
	fmpst = loadFileMenuPreferences(prefs, fmpst);
	boolean[] flags = new boolean[12];
	FileMenu.decodeExportFlags(fmpst, flags);
	setInclude.setSelected(flags[0]);
	gridInclude.setSelected(flags[1]);
	coordInclude.setSelected(flags[2]);
	elemInclude.setSelected(flags[3]);
	propInclude.setSelected(flags[4]);
	matInclude.setSelected(flags[5]);
	designInclude.setSelected(flags[6]);
	bcInclude.setSelected(flags[7]);
	loadInclude.setSelected(flags[8]);
        dmigInclude.setSelected(flags[9]);    
	// Flag 11 picks OUTPUT2 (index 1) when true, PUNCH (index 0) otherwise.
	postFormat.setSelectedIndex(flags[11] ? 1 : 0);
        
        // mouse panel
        Canvas.PreferenceState cpst = Canvas.getPreferenceState(true);
        loadCanvasPreferences(prefs, cpst);
        int[] a = new int[2];
        // decodeSelectMode splits the packed select mode into an anchor index in a[0] and a shape
        // index in a[1], the inverse of encodeSelectMode in savePreferences.
        Canvas.decodeSelectMode(cpst.selectMode, a);
        selectAnchor.setSelectedIndex(a[0]);
        selectShape.setSelectedIndex(a[1]);
        // Drag mode 3 selects index 1; every other value selects index 0.
        dragMode.setSelectedIndex(cpst.dragMode == 3 ? 1 : 0);
	
	// edit toolbar
	boolean vis = eMenu.getPreferenceState(true);
	// The stored EditMenu toolbar flag, when present, replaces the menu's current visibility.
	vis = loadEditMenuPreferences(prefs, vis);
	showToolbar.setSelectedIndex(vis ? 1 : 0);
	
	// trail buttons
	vis = AbstractTrail.getPreferenceState(true);
	// The same boolean variable is reused for the trail button position, true meaning top.
	vis = loadAbstractTrailPreferences(prefs, vis);
	trailButtons.setSelectedIndex(vis ? 1 : 0);
    }
    
    /**
     * Startup path that applies stored values without the dialog: each group's state is fetched
     * with argument false, overlaid with stored values by the same loaders the dialog uses, and
     * set back on its component or class. The groups are independent of each other.
     */
    public static void loadPreferences(Preferences pref,
						 EditMenu eMenu,
						 ColorMenu cMenu,
						 ViewPanel vPanel) {
	ColorMenu.PreferenceState cmpst = cMenu.getPreferenceState(false);
	// With forDialog false, a stored style key replaces the menu's style and its bgStyle is read
	// with BGSTYLE_SOLID as the default; when no style key is stored, the style is left alone and
	// bgStyle defaults to the current value.
	loadColorMenuPreferences(pref, cmpst, false);
	cMenu.setPreferenceState(cmpst);
	ViewPanel.PreferenceState vppst = vPanel.getPreferenceState(false);
	loadViewPanelPreferences(pref, vppst);
	vPanel.setPreferenceState(vppst);
	int fmpst = FileMenu.getPreferenceState(false);
	fmpst = loadFileMenuPreferences(pref, fmpst);
	FileMenu.setPreferenceState(fmpst);
        Canvas.PreferenceState cpst = Canvas.getPreferenceState(false);
        loadCanvasPreferences(pref, cpst);
        Canvas.setPreferenceState(cpst);
	boolean vis = eMenu.getPreferenceState(false);
	vis = loadEditMenuPreferences(pref, vis);
	eMenu.setPreferenceState(vis);
	vis = AbstractTrail.getPreferenceState(false);
	vis = loadAbstractTrailPreferences(pref, vis);
	AbstractTrail.setPreferenceState(vis);
    }
    
    /**
     * Colors are stored as separate int keys such as "3.red", "3.green" and "3.blue" for index 3;
     * each missing key falls back to that channel of the color already in pst, so a fully absent
     * entry leaves the color unchanged.
     */
    private static void loadColorMenuPreferences(Preferences pref, ColorMenu.PreferenceState pst, boolean forDialog) {
        String key;
        Preferences prefs = pref.node("ColorMenu");
        for (int i=0; i<7; ++i) {
            key = String.valueOf(i);
            pst.colors[i] = new Color(
                    prefs.getInt(key+".red", pst.colors[i].getRed()),
                    prefs.getInt(key+".green", pst.colors[i].getGreen()),
                    prefs.getInt(key+".blue", pst.colors[i].getBlue()));
        }
	int oldStyle = pst.style;
	// -1 marks a missing style key; the else branch restores the fetched style in that case and
	// also whenever forDialog is true.
	pst.style = prefs.getInt("style", -1);
	if (pst.style != -1 && !forDialog) { // this is being run for the app, so get bg style too
	    pst.bgStyle = prefs.getInt("bgStyle", Model.BGSTYLE_SOLID);
	} else {
	    pst.style = oldStyle;
	    pst.bgStyle = prefs.getInt("bgStyle", pst.bgStyle);
	}
    }
    
    private static void loadViewPanelPreferences(Preferences pref, ViewPanel.PreferenceState pst) {
        String key;
        Preferences prefs = pref.node("ViewPanel");
        for (int i=0; i<8; ++i) {
            key = String.valueOf(i);
            pst.colors[i] = new Color(
                    prefs.getInt(key+".red", pst.colors[i].getRed()),
                    prefs.getInt(key+".green", pst.colors[i].getGreen()),
                    prefs.getInt(key+".blue", pst.colors[i].getBlue()));
        }
        // These flags are stored as booleans but kept in pst.values as 1 or 0; the default is
        // derived from the current value being nonzero.
        pst.values[0] = prefs.getBoolean("coordLabel", pst.values[0]!=0) ? 1 : 0;
        pst.values[1] = prefs.getBoolean("coordTriad", pst.values[1]!=0) ? 1 : 0;
        pst.values[2] = prefs.getBoolean("freeGrid", pst.values[2]!=0) ? 1 : 0;
        pst.values[3] = prefs.getBoolean("depthCue", pst.values[3]!=0) ? 1 : 0;
        // viewStyle holds a Model style constant and viewShrink a plain 0 or 1, both stored as
        // ints.
        pst.values[4] = prefs.getInt("viewStyle", pst.values[4]);
        pst.values[5] = prefs.getInt("viewShrink", pst.values[5]);
        pst.values[6] = prefs.getBoolean("viewTrans", pst.values[6]!=0) ? 1 : 0;
        // The key is "arrowsize" in lower case, the same key savePreferences writes.
        pst.arrowSize = prefs.getFloat("arrowsize", pst.arrowSize);
    }
    
    /**
     * Returns the stored exportFlags int, or refValue unchanged when the FileMenu node has no such
     * key.
     */
    private static int loadFileMenuPreferences(Preferences pref, int refValue) {
	pref = pref.node("FileMenu");
	return pref.getInt("exportFlags", refValue);
    }
    
    /**
     * Missing keys keep the select and drag modes already in pst.
     */
    private static void loadCanvasPreferences(Preferences pref, Canvas.PreferenceState pst) {
        pref = pref.node("Canvas");
        pst.selectMode = pref.getInt("selectMode", pst.selectMode);
        pst.dragMode = pref.getInt("dragMode", pst.dragMode);
    }

    /**
     * Returns the stored toolbar flag, or the passed visibility when the key is absent.
     */
    private static boolean loadEditMenuPreferences(Preferences pref, boolean visible) {
	return pref.node("EditMenu").getBoolean("toolbar", visible);
    }
    
    /**
     * Returns the stored topButtons flag, or the passed value when the key is absent.
     */
    private static boolean loadAbstractTrailPreferences(Preferences pref, boolean topButtons) {
	return pref.node("AbstractTrail").getBoolean("topButtons", topButtons);
    }
    
    /**
     * Writes every control under the same nodes and keys the load helpers read. Only the arrow
     * size and the export flags are also applied to the running program here; every other value
     * reaches its component the next time loadPreferences runs.
     */
    private void savePreferences() {
        String key;
        Preferences pref = prefs.node("ColorMenu");
        int i;
        // Each of the seven viewport colors is stored as three int channels keyed by its gColors
        // index.
        for (i=0; i<7; ++i) {
            key = String.valueOf(i);
            pref.putInt(key+".red", gColors[i].getColor().getRed());
            pref.putInt(key+".green", gColors[i].getColor().getGreen());
            pref.putInt(key+".blue", gColors[i].getColor().getBlue());
        }
	// An index outside 0 to 3, such as -1 for no selection, writes nothing and leaves any stored
	// style unchanged.
	switch (colorStyle.getSelectedIndex()) {
	case 0:
	    pref.putInt("style", Model.COLOR_GROUP_1);
	    break;
	case 1:
	    pref.putInt("style", Model.COLOR_GROUP_2);
	    break;
	case 2:
	    pref.putInt("style", Model.COLOR_TYPE);
	    break;
	case 3:
	    pref.putInt("style", Model.COLOR_NONE);
	    break;
	}
	switch (bgStyle.getSelectedIndex()) {
	case 0:
	    pref.putInt("bgStyle", Model.BGSTYLE_SOLID);
	    break;
	case 1:
	    pref.putInt("bgStyle", Model.BGSTYLE_GRADIENT);
	    break;
	case 2:
	    pref.putInt("bgStyle", Model.BGSTYLE_GRADIENT2);
	    break;
	}
        pref = prefs.node("ViewPanel");
        for (i=0; i<8; ++i) {
            key = String.valueOf(i);
            pref.putInt(key+".red", mColors[i].getColor().getRed());
            pref.putInt(key+".green", mColors[i].getColor().getGreen());
            pref.putInt(key+".blue", mColors[i].getColor().getBlue());
        }
        // Example: index 2 stores coordLabel and coordTriad true, index 1 stores only coordTriad
        // true, index 0 stores both false; initControls turns these back into the same index.
        pref.putBoolean("coordLabel", coord.getSelectedIndex()>1);
        pref.putBoolean("coordTriad", coord.getSelectedIndex()>0);
        pref.putBoolean("freeGrid", freeGrid.getSelectedIndex()>0);
        pref.putBoolean("depthCue", depthCue.getSelectedIndex()>0);
        pref.putBoolean("viewTrans", viewTrans.getSelectedIndex()>0);
        // The inverse of the switch in initControls; each combo index is stored as its Model style
        // constant.
        switch (viewStyle.getSelectedIndex()) {
        case 0:
            pref.putInt("viewStyle", Model.STYLE_FEATURE_SHADE);
            break;
        case 1:
            pref.putInt("viewStyle", Model.STYLE_FLAT_SHADE);
            break;
        case 2:
            pref.putInt("viewStyle", Model.STYLE_SMOOTH_SHADE);
            break;
        case 3:
            pref.putInt("viewStyle", Model.STYLE_FILL);
            break;
        case 4:
            pref.putInt("viewStyle", Model.STYLE_HIDDENFEATURE);
            break;
        case 5:
            pref.putInt("viewStyle", Model.STYLE_HIDDENWIRE);
            break;
        case 6:
            pref.putInt("viewStyle", Model.STYLE_FEATURE_LINES);
            break;
        case 7:
            pref.putInt("viewStyle", Model.STYLE_WIRE);
            break;
        }
        // Only indices 0 and 1 exist, so the stored value is always 0 or 1.
        switch (viewShrink.getSelectedIndex()) {
        case 0:
            pref.putInt("viewShrink", 0);
            break;
        case 1:
            pref.putInt("viewShrink", 1);
            break;
        }
	float f = arrowSize.getValue();
	// A value below 0.1 or above 10 is replaced by 1. For f = 2 the model scalars become an arrow
	// size of 200 and a thickness of 6; for f = 20 they become 100 and 3, and 1 is what gets
	// stored.
	if (f < 0.1f || f > 10f)
	    f = 1f;
	Model.getScalarAccessor().setFloatScalar(ScalarAccessor.DSS_ARROWSIZE,f*100f);
	Model.getScalarAccessor().setFloatScalar(ScalarAccessor.DSS_ARROWTHICK,f*3f);
	pref.putFloat("arrowsize", f);
	
	// export settings
	boolean[] flags = new boolean[12];
	flags[0] = setInclude.isSelected();
	flags[1] = gridInclude.isSelected();
	flags[2] = coordInclude.isSelected();
	flags[3] = elemInclude.isSelected();
	flags[4] = propInclude.isSelected();
	flags[5] = matInclude.isSelected();
	flags[6] = designInclude.isSelected();
	flags[7] = bcInclude.isSelected();
	flags[8] = loadInclude.isSelected();
        flags[9] = dmigInclude.isSelected();
        // Flag 10 has no control in the dialog and is always saved set.
        flags[10] = true;
	// Flag 11 is set only when OUTPUT2 (index 1) is chosen.
	flags[11] = postFormat.getSelectedIndex() == 1;
	pref = prefs.node("FileMenu");
	// The flags are packed once, stored and also applied to FileMenu, which is why the export tab
	// says its settings take effect immediately.
	int flagBits = FileMenu.encodeExportFlags(flags);
	pref.putInt("exportFlags", flagBits);
	FileMenu.setPreferenceState(flagBits);
        
        // mouse panel
        int[] a = new int[2];
        // Anchor and shape indices are packed by encodeSelectMode, the inverse of the
        // decodeSelectMode call in initControls.
        a[0] = selectAnchor.getSelectedIndex();
        a[1] = selectShape.getSelectedIndex();
        pref = prefs.node("Canvas");
        pref.putInt("selectMode", Canvas.encodeSelectMode(a));
        // Index 1 (middle button pans) is stored as drag mode 3 and index 0 as 1, the two values
        // initControls tells apart.
        pref.putInt("dragMode", dragMode.getSelectedIndex() == 1 ?
		    3 :
		    1);
	
	// edit menu
	prefs.node("EditMenu").putBoolean("toolbar", showToolbar.getSelectedIndex()>0);
	
	// trail buttons
	prefs.node("AbstractTrail").putBoolean("topButtons", trailButtons.getSelectedIndex()>0);
    }
    
    /*********************
     * CALLBACK ROUTINES *
     *********************/
    
    private void saveButtonActionPerformed() {
        // Saving happens before the dialog is hidden, because hiding lets showDialog return and
        // clear prefs.
        savePreferences();
        result = true;
        setVisible(false);
    }

    private void closeDialog() {
        // result is reset to false so a Cancel after an earlier Save in a later showing still
        // reports false.
        result = false;
        setVisible(false);
    }

    /**
     * Only the color buttons register this dialog as their listener. The chooser opens on the
     * button's current color, and a null result leaves that color unchanged.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof ColorButton) {
            Color c2 = MainWindow.getColorChooser().show(((ColorButton)evt.getSource()).getColor());
            if (c2 != null)
		((ColorButton)evt.getSource()).setColor(c2);
        }
    }
}
