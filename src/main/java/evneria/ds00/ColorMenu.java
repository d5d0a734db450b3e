package evneria.ds00;

import static evneria.ds04.FontGlobals.dialog11;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import evneria.ds10.Model;

/**
 * Color menu for the global display colors, the color grouping style and the background style;
 * choices go straight to the model and repaint every canvas.
 */
public class ColorMenu extends JMenu implements ActionListener,
    PopupMenuListener {

    // Shared icon that draws each item's color box

    private static final ColorBoxIcon CBI = new ColorBoxIcon();

    private ColorMenuItem lbColor;
    private ColorMenuItem slColor;
    private ColorMenuItem flatLineColor;
    private ColorMenuItem hiddenLineColor;
    private ColorMenuItem fgColor;
    private ColorMenuItem bgColor;
    private ColorMenuItem bg2Color;

    private JRadioButtonMenuItem style1;
    private JRadioButtonMenuItem style2;
    private JRadioButtonMenuItem style3;
    private JRadioButtonMenuItem style4;

    private JRadioButtonMenuItem bgStyle1;
    private JRadioButtonMenuItem bgStyle2;
    private JRadioButtonMenuItem bgStyle3;

    /**
     *  Creates a new ColorMenu
     */
    public ColorMenu(ResourceBundle rb) {
	setFont(dialog11);
	setText(rb.getString("menu.color"));

	bgColor = new ColorMenuItem(rb.getString("menu.color.background"),
	    CBI);

	bgColor.addActionListener(this);
	add(bgColor);

	bg2Color = new ColorMenuItem(rb.getString("menu.color.backgradient"),
	    CBI);

	bg2Color.addActionListener(this);
	add(bg2Color);

	fgColor = new ColorMenuItem(rb.getString("menu.color.foreground"), CBI);
	fgColor.addActionListener(this);
	add(fgColor);

	hiddenLineColor = new ColorMenuItem(rb.getString("menu.color.hiddenline"), CBI);
	hiddenLineColor.addActionListener(this);
	add(hiddenLineColor);

	flatLineColor = new ColorMenuItem(rb.getString("menu.color.flatline"), CBI);
	flatLineColor.addActionListener(this);
	add(flatLineColor);

	lbColor = new ColorMenuItem(rb.getString("menu.color.label"), CBI);
	lbColor.addActionListener(this);
	add(lbColor);

	slColor = new ColorMenuItem(rb.getString("menu.color.selection"), CBI);
	slColor.addActionListener(this);
	add(slColor);

	addSeparator();

	JMenu cSubMenu = new JMenu();
	cSubMenu.setText(rb.getString("menu.color.group"));
	cSubMenu.setFont(dialog11);
	add(cSubMenu);

	style1 = new JRadioButtonMenuItem(rb.getString("menu.color.group.1"),
	    true);

	style1.setFont(dialog11);
	style1.addActionListener(this);
	cSubMenu.add(style1);

	style2 = new JRadioButtonMenuItem(rb.getString("menu.color.group.2"));
	style2.setFont(dialog11);
	style2.addActionListener(this);
	cSubMenu.add(style2);

	style3 = new JRadioButtonMenuItem(rb.getString("menu.color.group.type"));
	style3.setFont(dialog11);
	style3.addActionListener(this);
	cSubMenu.add(style3);

	style4 = new JRadioButtonMenuItem(rb.getString("menu.color.group.none"));
	style4.setFont(dialog11);
	style4.addActionListener(this);
	cSubMenu.add(style4);

	ButtonGroup styleGroup = new ButtonGroup();
	styleGroup.add(style1);
	styleGroup.add(style2);
	styleGroup.add(style3);
	styleGroup.add(style4);

	addSeparator();

	// Background style

	JMenu dsMenu = new JMenu();
	dsMenu.setText(rb.getString("menu.color.bgstyle"));
	dsMenu.setFont(dialog11);
	add(dsMenu);

	bgStyle1 = new JRadioButtonMenuItem(
	    rb.getString("menu.color.bgstyle.solid"));
	bgStyle1.setFont(dialog11);
	bgStyle1.addActionListener(this);
	dsMenu.add(bgStyle1);

	bgStyle2 = new JRadioButtonMenuItem(
	    rb.getString("menu.color.bgstyle.gradient"));
	bgStyle2.setFont(dialog11);
	bgStyle2.addActionListener(this);
	dsMenu.add(bgStyle2);

	bgStyle3 = new JRadioButtonMenuItem(
	    rb.getString("menu.color.bgstyle.gradient2"));
	bgStyle3.setFont(dialog11);
	bgStyle3.addActionListener(this);
	dsMenu.add(bgStyle3);

	ButtonGroup dsGroup = new ButtonGroup();
	dsGroup.add(bgStyle1);
	dsGroup.add(bgStyle2);
	dsGroup.add(bgStyle3);

	getPopupMenu().addPopupMenuListener(this);
    }

    /**
     * Static, so every ColorMenu shares the last chosen styles; the defaults 0 and 1 match the
     * no-file preferences and style1 starting selected.
     */
    private static int lateStyle = Model.COLOR_GROUP_1; 
    private static int lateBGStyle = Model.BGSTYLE_GRADIENT; 

    public static int getBGStyle() {
	return lateBGStyle;
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == bgColor) {
	    Color c = MainWindow.getColorChooser()
		.show(bgColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(0, c);
                MainWindow.setCanvasBackground(c);

		bgColor.setColor(c);

		Color nc = fgColor.getColor();

		// A background equal to the foreground would hide drawing, so the foreground is inverted;
		// e.g. both (90,130,180) gives a foreground of (165,125,75).
		if (c.getRed() == nc.getRed() && c.getGreen() == nc.getGreen() &&
		  c.getBlue() == nc.getBlue()) {

		    nc = new Color(255 - nc.getRed(), 
			255 - nc.getGreen(), 255 - nc.getBlue());

		    Model.setGlobalColor(1, nc);
		    fgColor.setColor(nc);
		}

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == bg2Color) {
	    Color c = MainWindow.getColorChooser()
		.show(bg2Color.getColor());

	    if (c != null) {
                Model.setGlobalColor(6, c);
		// Only the stored color changes; no canvas background is set, unlike the primary
		// background.
		bg2Color.setColor(c);


		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == fgColor) {
	    Color c = MainWindow.getColorChooser()
		.show(fgColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(1, c);
                fgColor.setColor(c);

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == hiddenLineColor) {
	    Color c = MainWindow.getColorChooser()
		.show(hiddenLineColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(2, c);
                hiddenLineColor.setColor(c);

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == flatLineColor) {
	    Color c = MainWindow.getColorChooser()
		.show(flatLineColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(3, c);
                flatLineColor.setColor(c);

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == slColor) {
	    Color c = MainWindow.getColorChooser()
		.show(slColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(4, c);
                slColor.setColor(c);

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == lbColor) {
	    Color c = MainWindow.getColorChooser()
		.show(lbColor.getColor());

	    if (c != null) {
                Model.setGlobalColor(5, c);
                lbColor.setColor(c);

		MainWindow.repaintAllCanvases();
	    }
	}
	else if (e.getSource() == style1) {
	    lateStyle = Model.COLOR_GROUP_1;
	    Model.setColorStyle(lateStyle);

	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == style2) {
	    lateStyle = Model.COLOR_GROUP_2;
	    Model.setColorStyle(lateStyle);

	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == style3) {
	    lateStyle = Model.COLOR_TYPE;
	    Model.setColorStyle(lateStyle);

	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == style4) {
	    lateStyle = Model.COLOR_NONE;
	    Model.setColorStyle(lateStyle);

	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == bgStyle1) {
	    lateBGStyle = Model.BGSTYLE_SOLID;

	    Model.setBGStyle(lateBGStyle);
	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == bgStyle2) {
	    lateBGStyle = Model.BGSTYLE_GRADIENT;

	    Model.setBGStyle(lateBGStyle);
	    MainWindow.repaintAllCanvases();
	}
	else if (e.getSource() == bgStyle3) {
	    lateBGStyle = Model.BGSTYLE_GRADIENT2;

	    Model.setBGStyle(lateBGStyle);
	    MainWindow.repaintAllCanvases();
	}
    }

    /**
     * Called just before the popup menu is made visible. Sets up the
     * menu items upon opening the popup menu.
     * @param e      The {@link PopupMenuEvent} associated with this event
     */

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	bgColor.setColor(Model.gColors[0]);
	bg2Color.setColor(Model.gColors[6]);
	fgColor.setColor(Model.gColors[1]);
	hiddenLineColor.setColor(Model.gColors[2]);
	flatLineColor.setColor(Model.gColors[3]);
	slColor.setColor(Model.gColors[4]);
	lbColor.setColor(Model.gColors[5]);
    }

    /**
     * Called just before the popup menu becomes invisible.
     * @param e      The {@link PopupMenuEvent} associated with this event
     */

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }

    /**
     * Called when the popup menu is canceled.
     * @param e      The {@link PopupMenuEvent} associated with this event
     */

    public void popupMenuCanceled(PopupMenuEvent e) { }

    // Used to store and retrieve the "user preferences" state

    public static class PreferenceState {
	public Color[] colors;
	public int style;
	public int bgStyle;
    }

    /**
     * With a file open, returns the current model state; the color array is new but the Color
     * objects are shared with Model.gColors. Without a file, returns fixed defaults.
     */
    public PreferenceState getPreferenceState(boolean dsgFileOpen) {
	PreferenceState s = new PreferenceState();

	// Index order matches Model.gColors: 0 background, 1 foreground, 2 hidden line, 3 flat line, 4
	// selection, 5 label, 6 background gradient.
	s.colors = new Color[7];

	if (dsgFileOpen == true) {
	    // Operate on the current model

	    for (int i = 0; i < 7; i++) {
		s.colors[i] = Model.gColors[i];
	    }

	    s.style = lateStyle;
	    s.bgStyle = lateBGStyle;
	}
	else {
	    // Operate on the preferred preferences that are
	    // used without an open file

	    s.colors[0] = new Color(90, 130, 180);
	    s.colors[1] = new Color(0, 0, 0);
	    s.colors[2] = new Color(50, 50, 50);
	    s.colors[3] = new Color(25, 25, 25);
	    s.colors[4] = new Color(204, 204, 255);
	    s.colors[5] = new Color(255, 204, 153);
	    s.colors[6] = new Color(255, 255, 255);

	    s.style = Model.COLOR_GROUP_1;
	    s.bgStyle = Model.BGSTYLE_GRADIENT;

	}

	return s;
    }

    /**
     * s.colors must hold at least 7 entries. Styles are applied by clicking the radio items so the
     * model, the statics and the shown selection stay in step; unknown values fall back to the
     * first item.
     */
    public void setPreferenceState(PreferenceState s) {
	for (int i = 0; i < 7; i++) {
	    Model.setGlobalColor(i, s.colors[i]);
	}

	switch (s.style) {
	    case Model.COLOR_GROUP_2: style2.doClick();
		    break;

	    case Model.COLOR_TYPE: style3.doClick();
		    break;

	    case Model.COLOR_NONE: style4.doClick();
		    break;

	    case Model.COLOR_GROUP_1:
	    default: style1.doClick();
	}

	switch (s.bgStyle) {
	    case Model.BGSTYLE_GRADIENT: bgStyle2.doClick();
		    break;

	    case Model.BGSTYLE_GRADIENT2: bgStyle3.doClick();
		    break;

	    case Model.BGSTYLE_SOLID:
	    default: bgStyle1.doClick();
	}
    }

    /**
     * This class is just a {@link JMenuItem} that stores a {@link Color} for
     * display in a {@link ColorBoxIcon}.
     */

    private static class ColorMenuItem extends JMenuItem {
        private Color c;

        /**
         * Creates a new {@link ColorMenuItem} with a specified text label
         * and a given {@link Icon}.
         * @param s        The text string for a menu item.
         * @param i        The {@link Icon}.
         */

        public ColorMenuItem(String s, Icon i) {
            super(s, i);
	    setFont(dialog11);
        }

        /**
         * Gets the {@link Color} associated with this menu item.
         * @return Returns the {@link Color}.
         */

        public Color getColor() {
            return c;
        }

        /**
         * Sets the {@link Color} associated with this menu item.
         * @param c        The {@link Color}.
         */

        public void setColor(Color c) {
            this.c = c;
        }
    }

    private static class ColorBoxIcon implements Icon {
        public int getIconHeight() {
            return 20;
        }

        public int getIconWidth() {
            return 32;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color oldColor = g.getColor();

            // Only valid for ColorMenuItem owners; a null color leaves the graphics color
            // unchanged in the standard implementation, so the box is drawn in the current color.
            g.setColor(((ColorMenuItem)c).getColor());
            g.fillRect(x, y, 32, 20);

            g.setColor(oldColor);
        }
    }
}
/* end ColorMenu */
