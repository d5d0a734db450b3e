/*
 * Shows a row of eight icon buttons, one per drawing style, and applies the clicked style to the
 * model. Each button gets an icon from IconCache by style index and a tooltip looked up in the
 * supplied resource bundle. actionPerformed matches the event source against the button fields,
 * turns it into a Model style constant, passes that to Model.setViewStyle and repaints every
 * canvas.
 */
package evneria.ds20;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.IconCache;
import evneria.ds04.RowLayout;
import evneria.ds10.Model;

public class ViewStylePanel extends JPanel implements ActionListener {
	
	public ViewStylePanel(ResourceBundle resourceBundle) {
		super(new RowLayout(1,2,1));
		// One zero Insets object is shared by all eight buttons, so the icons sit without margin.
		Insets inss = new Insets(0,0,0,0);

		// Icon indices do not follow the button order: the first button, shaded feature, uses icon
		// 7, and the last, wire, uses icon 0.
		jButtonShadedFeature = new JButton(IconCache.getViewStyleIcon(7));
		// Each tooltip key must exist in the bundle; otherwise ResourceBundle.getString throws
		// MissingResourceException and construction stops.
		jButtonShadedFeature.setToolTipText(resourceBundle.getString("view.style.shadefeature"));
		jButtonShadedFeature.setMargin(inss);
		jButtonShadedFeature.addActionListener(this);
		add(jButtonShadedFeature);

		jButtonFlatShaded = new JButton(IconCache.getViewStyleIcon(3));
		jButtonFlatShaded.setToolTipText(resourceBundle.getString("view.style.flat"));
		jButtonFlatShaded.setMargin(inss);
		jButtonFlatShaded.addActionListener(this);
		add(jButtonFlatShaded);

		jButtonShaded = new JButton(IconCache.getViewStyleIcon(4));
		jButtonShaded.setToolTipText(resourceBundle.getString("view.style.shade"));
		jButtonShaded.setMargin(inss);
		jButtonShaded.addActionListener(this);
		add(jButtonShaded);

		jButtonFill = new JButton(IconCache.getViewStyleIcon(2));
		jButtonFill.setToolTipText(resourceBundle.getString("view.style.hiddenfill"));
		jButtonFill.setMargin(inss);
		jButtonFill.addActionListener(this);
		add(jButtonFill);

		jButtonHiddenFeature = new JButton(IconCache.getViewStyleIcon(6));
		jButtonHiddenFeature.setToolTipText(resourceBundle.getString("view.style.hiddenfeature"));
		jButtonHiddenFeature.setMargin(inss);
		jButtonHiddenFeature.addActionListener(this);
		add(jButtonHiddenFeature);

		jButtonHiddenWire = new JButton(IconCache.getViewStyleIcon(1));
		jButtonHiddenWire.setToolTipText(resourceBundle.getString("view.style.hiddenwire"));
		jButtonHiddenWire.setMargin(inss);
		jButtonHiddenWire.addActionListener(this);
		add(jButtonHiddenWire);

		jButtonFeature = new JButton(IconCache.getViewStyleIcon(5));
		jButtonFeature.setToolTipText(resourceBundle.getString("view.style.feature"));
		jButtonFeature.setMargin(inss);
		jButtonFeature.addActionListener(this);
		add(jButtonFeature);

		jButtonWire = new JButton(IconCache.getViewStyleIcon(0));
		jButtonWire.setToolTipText(resourceBundle.getString("view.style.wire"));
		jButtonWire.setMargin(inss);
		jButtonWire.addActionListener(this);
		add(jButtonWire);
	}

    /**
     * Handle the view style button events
     */
	public void actionPerformed(ActionEvent evt) {
		// A source that matches none of the buttons leaves 0 here, and that value is still
		// applied.
		int newViewPref = 0;
		if (evt.getSource() == jButtonWire) {
			newViewPref = Model.STYLE_WIRE;
		} else if (evt.getSource() == jButtonHiddenWire) {
			newViewPref = Model.STYLE_HIDDENWIRE;
		} else if (evt.getSource() == jButtonFill) {
			newViewPref = Model.STYLE_FILL;
		} else if (evt.getSource() == jButtonShaded) {
			newViewPref = Model.STYLE_SMOOTH_SHADE;
		} else if (evt.getSource() == jButtonFlatShaded) {
			newViewPref = Model.STYLE_FLAT_SHADE;
		} else if (evt.getSource() == jButtonFeature) {
			newViewPref = Model.STYLE_FEATURE_LINES;
		} else if (evt.getSource() == jButtonHiddenFeature) {
			newViewPref = Model.STYLE_HIDDENFEATURE;
		} else if (evt.getSource() == jButtonShadedFeature) {
			newViewPref = Model.STYLE_FEATURE_SHADE;
		}
		// The -1 first argument is passed as given; the canvases are repainted afterward so the
		// new style shows.
		Model.setViewStyle(-1, newViewPref);
		MainWindow.repaintAllCanvases();
	}

	/**
	 * Set once in the constructor and compared by identity against the event source in
	 * actionPerformed.
	 */
	private JButton jButtonWire;
	private JButton jButtonHiddenWire;
	private JButton jButtonFill;
	private JButton jButtonShaded;
	private JButton jButtonFlatShaded;
	private JButton jButtonFeature;
	private JButton jButtonHiddenFeature;
	private JButton jButtonShadedFeature;
}
