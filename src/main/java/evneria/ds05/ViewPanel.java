package evneria.ds05;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds10.ColorAccessor;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;
import evneria.ds20.ViewCoordPanel;
import evneria.ds20.ViewStylePanel;
import evneria.ds21.GroupAttrPanel;

/**
 * The Display tab. Its "View" category holds the display switches, the arrow size, the colour
 * palette and the view style buttons; every change goes straight to the model and redraws the
 * canvases. The view coordinate system and the group attributes are categories of their own.
 */
public class ViewPanel extends CategoryPanel implements ActionListener, ChangeListener {
	/**
	 * A snapshot of the tab: combo indices and flags rather than model values, and the arrow size
	 * as the spinner shows it, before scaling.
	 */
	public static class PreferenceState {
		public Color[] colors;
		/** [0] coordLabel [1] coordTriad [2] freeGrid [3] depthCue [4] viewStyle [5] viewShrink [6] viewTrans */
		public int[] values;
		public float arrowSize;
	}

	/** Style number of each ViewStylePanel button, in the order that panel adds them. */
	private static final int[] STYLE_OF_BUTTON = { Model.STYLE_FEATURE_SHADE, Model.STYLE_FLAT_SHADE,
			Model.STYLE_SMOOTH_SHADE, Model.STYLE_FILL, Model.STYLE_HIDDENFEATURE, Model.STYLE_HIDDENWIRE,
			Model.STYLE_FEATURE_LINES, Model.STYLE_WIRE };

	/** The user's depth cue choice; export turns depth cue off and back on to this. */
	private static boolean depthCueOn = false;

	private final ColorAccessor colorAccessor;
	private final JButton[] paletteButtons = new JButton[8];
	private final JComboBox coord;
	private final JComboBox freeGrid;
	private final JComboBox depthCue;
	private final JComboBox shrink;
	private final JComboBox trans;
	/**
	 * Range 0.1 to 10 in steps of 0.1; the start value 1.0 gives arrow length 100 and thickness 3
	 * in apply.
	 */
	private final SpinnerNumberModel arrowSize = new SpinnerNumberModel(1.0, 0.1, 10.0, 0.1);
	/**
	 * Kept so getPreferenceState can report the style; the style button listeners only store it
	 * here.
	 */
	private int viewStyle = Model.STYLE_FEATURE_SHADE;
	private final PreferenceState defaults;
	/** Set while controls are filled in code, so they do not each send their value on. */
	private boolean loading = true;

	private final ViewCoordPanel viewCoordPanel;
	private final GroupAttrPanel groupAttrPanel;

	public ViewPanel(ResourceBundle bundle) {
		colorAccessor = Model.getColorAccessor();

		JPanel controls = new JPanel(new GridLayout(0, 2, 5, 2));
		coord = addCombo(controls, bundle.getString("view.coord"), new String[] { "Hide", "Show", "Show and Label" });
		freeGrid = addCombo(controls, bundle.getString("view.freegrid"), new String[] { "Hide", "Show" });
		depthCue = addCombo(controls, bundle.getString("view.depthcue"), new String[] { "Off", "On" });
		shrink = addCombo(controls, "Shrink Elements", new String[] { "Off", "On" });
		trans = addCombo(controls, "Translucency", new String[] { "Off", "On" });
		JSpinner spinner = new JSpinner(arrowSize);
		spinner.addChangeListener(this);
		addRow(controls, "Arrow Size", spinner);
		// Set while loading is still true, so these starting choices reach the default snapshot
		// without being sent to the model.
		coord.setSelectedIndex(1);
		freeGrid.setSelectedIndex(1);

		JPanel colors = new JPanel(new GridLayout(2, 4, 2, 2));
		colors.setBorder(titled("Color Palette"));
		for (int i = 0; i < 8; i++) {
			// Buttons are labelled 1 to 8 for palette entries 0 to 7.
			paletteButtons[i] = new JButton(String.valueOf(i + 1), new Swatch(i));
			paletteButtons[i].setFont(FontGlobals.dialog11);
			paletteButtons[i].addActionListener(this);
			colors.add(paletteButtons[i]);
		}

		ViewStylePanel stylePanel = new ViewStylePanel(bundle);
		stylePanel.setBorder(titled("View Style"));
		// Needs stylePanel to hold at least this many components, each an AbstractButton, in this
		// order; otherwise getComponent or the cast throws.
		for (int i = 0; i < STYLE_OF_BUTTON.length; i++) {
			// A final copy per pass, so each listener keeps its own style.
			final int style = STYLE_OF_BUTTON[i];
			((AbstractButton) stylePanel.getComponent(i)).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewStyle = style;
				}
			});
		}

		JPanel view = new JPanel(new BorderLayout());
		JPanel stack = new JPanel(new BorderLayout(0, 5));
		stack.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		stack.add(controls, BorderLayout.NORTH);
		stack.add(colors, BorderLayout.CENTER);
		stack.add(stylePanel, BorderLayout.SOUTH);
		view.add(stack, BorderLayout.NORTH);

		addCategory("View", view);
		viewCoordPanel = new ViewCoordPanel(this, "View Coordinate System", null);
		addCategory("View Coordinate System", viewCoordPanel);
		groupAttrPanel = new GroupAttrPanel(this, "Group Attributes", null);
		addCategory("Group Attributes", groupAttrPanel);

		// The state the tab starts with is what getPreferenceState(false) answers.
		defaults = getPreferenceState(true);
		// From here on, control events reach the model.
		loading = false;
	}

	private JComboBox addCombo(JPanel panel, String text, String[] items) {
		JComboBox box = new JComboBox(items);
		box.addActionListener(this);
		addRow(panel, text, box);
		return box;
	}

	private static void addRow(JPanel panel, String text, JComponent control) {
		JLabel label = new JLabel(text);
		label.setFont(FontGlobals.dialog11);
		panel.add(label);
		control.setFont(FontGlobals.dialog11);
		panel.add(control);
	}

	private static TitledBorder titled(String title) {
		return BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, FontGlobals.dialog10);
	}

	/** Paints palette entry i on its button, as the model holds it (a file opened may change it). */
	private class Swatch implements Icon {
		private final int i;

		Swatch(int i) {
			this.i = i;
		}
		public int getIconWidth() {
			return 24;
		}
		public int getIconHeight() {
			return 14;
		}
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(colorAccessor.getColor(i));
			g.fillRect(x, y, 24, 14);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (loading) return;
		for (int i = 0; i < 8; i++) {
			if (e.getSource() == paletteButtons[i]) {
				Color c = MainWindow.getColorChooser().show(colorAccessor.getColor(i));
				// Cancelling the chooser answers null and leaves the colour and the canvases as
				// they were.
				if (c == null) return;
				colorAccessor.setColor(i, c);
				paletteButtons[i].repaint();
			}
		}
		// For a palette button apply matches no control, so only the redraw follows.
		apply(e.getSource());
		MainWindow.repaintAllCanvases();
	}

	public void stateChanged(ChangeEvent e) {
		if (loading) return;
		apply(arrowSize);
		MainWindow.repaintAllCanvases();
	}

	/**
	 * Sends one control's value to the model. The coord combo index is the COORDS_* value; the
	 * arrow size goes to the arrow length (40) and thickness (39) scalars, as the preferences do.
	 */
	private void apply(Object control) {
		if (control == coord) {
			Model.setVFCoord(coord.getSelectedIndex());
		} else if (control == freeGrid) {
			Model.setVFFreeGrid(freeGrid.getSelectedIndex() > 0);
		} else if (control == depthCue) {
			// Stored before it is sent, so setDepthCueEnabled can restore it after an export.
			depthCueOn = depthCue.getSelectedIndex() > 0;
			Model.setVFDepth(depthCueOn);
		} else if (control == shrink) {
			// Both shrink calls get the same flag.
			Model.setShrink(-1, shrink.getSelectedIndex() > 0);
			Model.setEShrink(-1, shrink.getSelectedIndex() > 0);
		} else if (control == trans) {
			Model.setTranslucent(-1, trans.getSelectedIndex() > 0);
		} else if (control == arrowSize) {
			float f = arrowSize.getNumber().floatValue();
			// For example, a spinner value of 1.5 gives length 150 and thickness 4.5.
			Model.getScalarAccessor().setFloatScalar(ScalarAccessor.DSS_ARROWSIZE, f * 100f);
			Model.getScalarAccessor().setFloatScalar(ScalarAccessor.DSS_ARROWTHICK, f * 3f);
		}
	}

	/**
	 * Turns depth cue off for an export, or back to the user's choice; safe from any thread.
	 */
	public static void setDepthCueEnabled(boolean enabled) {
		// Turning back on gives the user's choice, so a user with depth cue off keeps it off after
		// an export.
		Model.setVFDepth(enabled && depthCueOn);
	}

	/**
	 * current = true answers the state on screen, false the state the tab started with.
	 */
	public PreferenceState getPreferenceState(boolean current) {
		// The arrays are cloned so a caller changing them cannot alter the stored defaults.
		if (!current) {
			PreferenceState s = new PreferenceState();
			s.colors = defaults.colors.clone();
			s.values = defaults.values.clone();
			s.arrowSize = defaults.arrowSize;
			return s;
		}
		PreferenceState s = new PreferenceState();
		s.colors = new Color[8];
		for (int i = 0; i < 8; i++)
			s.colors[i] = colorAccessor.getColor(i);
		s.values = new int[] {
			coord.getSelectedIndex() > 1 ? 1 : 0,
			coord.getSelectedIndex() > 0 ? 1 : 0,
			freeGrid.getSelectedIndex(),
			depthCue.getSelectedIndex(),
			viewStyle,
			shrink.getSelectedIndex(),
			trans.getSelectedIndex()
		};
		s.arrowSize = arrowSize.getNumber().floatValue();
		return s;
	}

	/**
	 * Shows the state in the controls and sends all of it to the model.
	 */
	public void setPreferenceState(PreferenceState s) {
		// s must hold 8 colours and 7 values. Control events are muted while the controls are
		// filled, and apply below sends everything once.
		loading = true;
		for (int i = 0; i < 8; i++)
			colorAccessor.setColor(i, s.colors[i]);
		// A set label flag means "Show and Label" whatever the triad flag holds.
		coord.setSelectedIndex(s.values[0] != 0 ? 2 : s.values[1]);
		freeGrid.setSelectedIndex(s.values[2]);
		depthCue.setSelectedIndex(s.values[3]);
		shrink.setSelectedIndex(s.values[5]);
		trans.setSelectedIndex(s.values[6]);
		arrowSize.setValue(Double.valueOf(s.arrowSize));
		viewStyle = s.values[4];
		// Sent directly, since apply has no case for the view style.
		Model.setViewStyle(-1, viewStyle);
		// The palette colours already went straight to the accessor, so only the controls pass
		// through apply.
		Object[] controls = { coord, freeGrid, depthCue, shrink, trans, arrowSize };
		for (Object c : controls)
			apply(c);
		loading = false;
		MainWindow.repaintAllCanvases();
	}

	public void cancelAllTrails() {
		viewCoordPanel.cancelTrail();
		groupAttrPanel.cancelTrail();
	}
}
