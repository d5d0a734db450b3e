/*
 * Edits the display settings of a ColorMesh in a dialog that disables its parent frame while open.
 * show() copies the mesh into the controls and rescales both masking sliders to a labelled number
 * line over the data range. The style box, the hide box and the sliders then write into the mesh
 * at once and push it to the model with modifyItem(0, ...) and a repaint. The range bounds, auto
 * flag, color count and hide flag are written on close by apply(), which then reports the mesh to
 * the listener given to show().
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds00.MainWindow;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds04.ModelessDialogListener;
import evneria.ds04.NumberLine;
import evneria.ds10.Model;
import evneria.ds90.ColorMesh;

/**
 * One instance listens to the close button, both check boxes and the style box, and
 * actionPerformed routes each event by its source.
 */
public class ColorOptionsDialog
	extends JDialog
	implements ActionListener
{
	/**
	 * Editors for the red (upper) and blue (lower) ends of the color range; they are disabled
	 * while the automatic range box is checked.
	 */
	private FloatValue	upper;
	private FloatValue	lower;
	private JCheckBox	hideCheckBox;
	private JComboBox	colorBarStyle;
	private Frame		parent;

	public ColorOptionsDialog(Frame parent)
	{
		super(parent, false);
		this.parent = parent;
		// initComponents must run first because it creates jPanel4, which the style panel below is
		// added into.
		initComponents();

		//
		// Build the color bar style panel
		//
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelColorBarStyle=new JPanel(new GridLayout(0,1));
		colorBarStyle=new JComboBox();
		colorBarStyle.setFont(FontGlobals.dialog12);
		// Item order matters because the selected index is stored directly as the mesh's
		// colorBarStyle.
		colorBarStyle.addItem("Original Color Spectrum");
		colorBarStyle.addItem("More Distinct Greens");
		colorBarStyle.addActionListener(this);
		panelColorBarStyle.add(colorBarStyle);
		hideCheckBox=new JCheckBox ();
		hideCheckBox.setFont(FontGlobals.dialog12);
		hideCheckBox.setText("Hide Elements With No Value");
		hideCheckBox.addActionListener(this);
		panelColorBarStyle.add(hideCheckBox);
		panel.add(panelColorBarStyle,BorderLayout.CENTER);
		jPanel4.add(panel, BorderLayout.SOUTH);

		// Packing first gives every component a real size, which the next step freezes as the
		// divisions field's preferred size.
		pack();

		//
		// Set the default button so the enter key will work
		//
		divisionsTextField.setPreferredSize(divisionsTextField.getSize());
		// Enter triggers Close, which applies the settings; the dialog is then moved so its
		// bottom-right corner sits at workArea[2], workArea[3].
		getRootPane().setDefaultButton(closeButton);

		// Repostion dialog so it is always on screen
		setLocation(MainWindow.workArea[2] - getWidth(),
			MainWindow.workArea[3] - getHeight());
	}

	private void initComponents()
	{
		closeButton=new JButton ();
		JLabel labelNumber=new JLabel();
		autoCheckBox=new JCheckBox ();
		divisionsTextField=new JTextField ();
		upperSlider=new JSlider ();
		lowerSlider=new JSlider ();
		JLabel labelUpper=new JLabel();
		JLabel labelLower=new JLabel();
		JLabel labelMask=new JLabel();

		JSeparator separator=new JSeparator();

		setTitle("Color Mesh Options");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing from the window frame applies the settings just as the Close button
				// does.
				closeDialog(e);
			}
		});

		//
		// Build the close button panel
		//

		JPanel panel6=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closeButton.setFont(FontGlobals.dialog11);
		closeButton.setText("Close");
		closeButton.addActionListener(this);
		panel6.add(closeButton);
		getContentPane().add(panel6, BorderLayout.SOUTH);

		JPanel panel7=new JPanel(new BorderLayout());
		panel7.add(separator, BorderLayout.SOUTH);

		//
		// Build the color bar options panel
		//
		jPanel4=new JPanel(new BorderLayout());
		jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		//
		// Build the auto bound checkbox
		//
		JPanel panel10=new JPanel(new FlowLayout(FlowLayout.LEFT));
		autoCheckBox.setFont(FontGlobals.dialog12);
		autoCheckBox.setSelected(true);
		autoCheckBox.setText("Automatically Set Color Range");
		autoCheckBox.addActionListener(this);
		panel10.add(autoCheckBox);
		jPanel4.add(panel10, BorderLayout.NORTH);

		// Build the color range value components
		JPanel panel11=new JPanel(new GridLayout(0, 1));
		JPanel panelUpper=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		upper=new FloatValue("Red Value:", 0.0f);
		panelUpper.add(upper.getLabelComponent());
		panelUpper.add(upper.getValueComponent());
		panel11.add(panelUpper);

		JPanel panelLower=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		lower=new FloatValue("Blue Value:", 0.0f);
		panelLower.add(lower.getLabelComponent());
		panelLower.add(lower.getValueComponent());
		panel11.add(panelLower);

		// Build the "divisions" components
		JPanel panelDivisions=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		labelNumber.setFont(FontGlobals.dialog11);
		labelNumber.setText("Number of Colors:");
		panelDivisions.add(labelNumber);
		divisionsTextField.setFont(FontGlobals.dialog11);
		divisionsTextField.setHorizontalAlignment(JTextField.RIGHT);
		divisionsTextField.setText("100");
		panelDivisions.add(divisionsTextField);

		panel11.add(panelDivisions);

		JPanel panelColor=new JPanel();
		panelColor.add(panel11);

		//
		// Add the color range components
		// 
		jPanel4.add(panelColor, BorderLayout.CENTER);
		panel7.add(jPanel4, BorderLayout.WEST);

		//
		// Build the vertical masking sliders
		//
		JPanel panelMask=new JPanel(new BorderLayout(5, 5));
		panelMask.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Build the masking label
		labelMask.setFont(FontGlobals.dialog12);
		labelMask.setText("Element Masking");
		panelMask.add(labelMask, BorderLayout.NORTH);
		
		JPanel panelUpperSlider=new JPanel(new BorderLayout());

		labelUpper.setFont(FontGlobals.dialog11);
		labelUpper.setText("Upper Cutoff");
		panelUpperSlider.add(labelUpper, BorderLayout.NORTH);

		upperSlider.setFont(FontGlobals.dialog10);
		upperSlider.setMajorTickSpacing(10);
		upperSlider.setOrientation(JSlider.VERTICAL);
		upperSlider.setPaintLabels(true);
		upperSlider.setPaintTicks(true);
		upperSlider.setToolTipText("Remove elements whose value is above this value");
		// These start values are placeholders; show() resets each slider's maximum and value from
		// the mesh's mask fractions.
		upperSlider.setValue(100);
		upperSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				doUpperSlider(e);
			}
		});
		panelUpperSlider.add(upperSlider,BorderLayout.CENTER);

		panelMask.add(panelUpperSlider, BorderLayout.WEST);

		// Build the lower slider
		JPanel panelLowerSlider=new JPanel(new BorderLayout());

		labelLower.setFont(FontGlobals.dialog11);
		labelLower.setText("Lower Cutoff");
		panelLowerSlider.add(labelLower, BorderLayout.NORTH);

		lowerSlider.setFont(FontGlobals.dialog10);
		lowerSlider.setMajorTickSpacing(10);
		lowerSlider.setOrientation(JSlider.VERTICAL);
		lowerSlider.setPaintLabels(true);
		lowerSlider.setPaintTicks(true);
		lowerSlider.setToolTipText("Remove elements whose value is below  this value");
		lowerSlider.setValue(0);
		lowerSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				doLowerSlider(e);
			}
		});

		panelLowerSlider.add(lowerSlider, BorderLayout.CENTER);

		panelMask.add(panelLowerSlider, BorderLayout.EAST);

		// Separator
		panel7.add(new JSeparator(JSeparator.VERTICAL),BorderLayout.CENTER);

		panel7.add(panelMask,BorderLayout.EAST);

		getContentPane().add(panel7, BorderLayout.CENTER);
	}

	// Event handler routine 
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == hideCheckBox)
			hideCheckBoxActionPerformed(e);
		else if (e.getSource() == autoCheckBox)
			autoCheckBoxActionPerformed(e);
		else if (e.getSource() == closeButton)
			closeButtonActionPerformed(e);
		else if (e.getSource() == colorBarStyle) {
			// The index itself is the style code, so a change takes effect at once instead of
			// waiting for apply().
			com.colorBarStyle = colorBarStyle.getSelectedIndex();
			Model.getColorMeshAccessor().modifyItem(0, com);
			MainWindow.repaintAllCanvases();
		}
	}

	/**
	 * Keeps the lower cutoff at or below the upper one and stores it as a fraction of the slider
	 * maximum. The mesh goes to the model only at either end or after a move of at least 5 units
	 * since the last push: with a last push at 20, a move to 23 only updates maskBelow, while 25
	 * triggers a model update and repaint.
	 */
	private void doLowerSlider(ChangeEvent e)
	{
		// Skipped while show() reprograms the sliders, so setting their maximum and value there
		// pushes nothing to the model.
		if (initializingSliders)
			return;

		int i = lowerSlider.getValue();
		// Raising the upper slider fires doUpperSlider, which handles its own update.
		if (i > upperSlider.getValue())
			upperSlider.setValue(i);

		// Example: value 25 on a maximum of 50 gives maskBelow 0.5.
		com.maskBelow = 1f * i / lowerSlider.getMaximum();

		if (i == 0 || i == lowerSlider.getMaximum()
			|| Math.abs(lowerSliderOld - i) >= 5)
		{
			MainWindow.setWaitCursor(true);
			Model.getColorMeshAccessor().modifyItem(0, com);
			MainWindow.repaintAllCanvases();
			lowerSliderOld = i;
		}
	}

	/**
	 * Mirrors doLowerSlider: it pulls the lower slider down when needed and maps the value to
	 * maskAbove, with the same 5-unit throttle kept in upperSliderOld.
	 */
	private void doUpperSlider(ChangeEvent e)
	{
		if (initializingSliders)
			return;

		int i = upperSlider.getValue();
		if (i < lowerSlider.getValue())
			lowerSlider.setValue(i);

		com.maskAbove = 1f * i / upperSlider.getMaximum();

		if (i == 0 || i == upperSlider.getMaximum()
			|| Math.abs(upperSliderOld - i) >= 5)
		{
			MainWindow.setWaitCursor(true);
			Model.getColorMeshAccessor().modifyItem(0, com);
			MainWindow.repaintAllCanvases();
			upperSliderOld = i;
		}
	}

	/**
	 * Checking the box shows the visible data bounds and locks the editors; unchecking only
	 * unlocks them and leaves their current values.
	 */
	private void autoCheckBoxActionPerformed(ActionEvent event)
	{
		if (autoCheckBox.isSelected())
		{
			upper.setValue(com.visDataUpper);
			lower.setValue(com.visDataLower);
			upper.setEnabled(false);
			lower.setEnabled(false);
		}
		else
		{
			upper.setEnabled(true);
			lower.setEnabled(true);
		}
	}

	private void closeButtonActionPerformed(ActionEvent event)
	{
		// A null mesh means the dialog has already been closed, so the click does nothing.
		if (com == null)
			return;
		apply();
		com = null;
		parent.setEnabled(true);
		setVisible(false);
	}

	private void closeDialog(WindowEvent event)
	{
		apply();
		com = null;
		parent.setEnabled(true);
		setVisible(false);
	}

	private void hideCheckBoxActionPerformed(ActionEvent event)
	{
		com.maskEmpty = hideCheckBox.isSelected();
		Model.getColorMeshAccessor().modifyItem(0, com);
		MainWindow.repaintAllCanvases();
	}

	/**
	 * Loads com into the controls, then sizes both sliders to a number line over
	 * dataLower..dataUpper, with ten slider units per major tick. The counting loop stops 2% of a
	 * tick short of dataUpper and then adds one closing tick. With minValue 0, majorTick 10 and
	 * dataUpper 50 it counts 0 to 40, giving 6 ticks, a slider maximum of 50 and labels at 0, 10,
	 * ..., 50.
	 */
	public void show(ColorMesh com, ModelessDialogListener callback)
	{
		this.com = com;
		this.callback = callback;

		autoCheckBox.setSelected(com.autoBound);
		if (com.autoBound)
		{
			// In automatic mode the stored bounds are replaced by the visible data bounds before
			// they are shown.
			com.upper = com.visDataUpper;
			com.lower = com.visDataLower;
		}
		upper.setValue(com.upper);
		lower.setValue(com.lower);
		divisionsTextField.setText(Integer.toString(com.nDivisions));
		upper.setEnabled(!com.autoBound);
		lower.setEnabled(!com.autoBound);
		hideCheckBox.setSelected(com.maskEmpty);

		// Build a number line to set the slider
		NumberLine axis = new NumberLine("", com.dataLower, com.dataUpper);
		// Find the number of major tick increments
		minValue = axis.minLabeledValue;
		majorTick = axis.majorTick;
		int nTicks = 0;
		for (double val = minValue; val < com.dataUpper - 0.02 * majorTick; val += majorTick)
			nTicks++;
		nTicks++;

		Hashtable labelTable = new Hashtable(nTicks * 4 / 3 + 1, 0.75f);
		double val = minValue;
		for (int i = 0; i < nTicks; i++)
		{
			JLabel l = new JLabel(axis.format(val));
			l.setFont(FontGlobals.dialog11);
			// Each label sits at slider position 10*i, matching the ten units per tick used for
			// the maximum.
			labelTable.put(new Integer(10 * i), l);
			val += majorTick;
		}

		initializingSliders = true;
		// The stored fractions become slider positions and also seed the throttle baselines; in
		// the example, maskAbove 1 gives 1 * 10 * 5 = 50.
		upperSliderOld = (int) (com.maskAbove * 10f * (nTicks - 1));
		lowerSliderOld = (int) (com.maskBelow * 10f * (nTicks - 1));

		// Each slider is zeroed, given its new maximum and then set to its stored position, all
		// while the handlers are suppressed.
		upperSlider.setValue(0);
		upperSlider.setMaximum(10 * (nTicks - 1));
		upperSlider.setValue(upperSliderOld);
		upperSlider.setLabelTable(labelTable);

		lowerSlider.setValue(0);
		lowerSlider.setMaximum(10 * (nTicks - 1));
		lowerSlider.setValue(lowerSliderOld);
		lowerSlider.setLabelTable(labelTable);


		initializingSliders = false;

		// These map mask fractions back to data values; in the example, maskMin is 0 and maskRange
		// is 10 * 5 = 50.
		com.maskMin = (float) minValue;
		com.maskRange = (float) majorTick * (nTicks - 1);

		// The parent stays disabled until either close path re-enables it.
		parent.setEnabled(false);
		setVisible(true);
	}

	/**
	 * Commits the settings that are not applied live, then passes the mesh to the listener given
	 * to show().
	 */
	private void apply()
	{
		com.autoBound = autoCheckBox.isSelected();

		if (!com.autoBound)
		{
			com.upper = upper.getValue();
			com.lower = lower.getValue();
		}
		else
		{
			com.upper = com.visDataUpper;
			com.lower = com.visDataLower;
			upper.setValue(com.upper);
			lower.setValue(com.lower);
		}

		int n;
		try
		{
			n = Integer.parseInt(divisionsTextField.getText());
		}
		catch (NumberFormatException nfe)
		{
			// Text that is not an integer, such as 12.5, falls back to 10 colors.
			n = 10;
		}
		com.nDivisions = n;

		com.maskEmpty = hideCheckBox.isSelected();

		if (callback != null)
			callback.dialogClosed(this, com, true);
	}

	/**
	 * The mesh being edited; show() sets it, and both close paths null it.
	 */
	private ColorMesh	com = null;
	private JButton	closeButton;
	private ModelessDialogListener callback = null;
	private JCheckBox autoCheckBox;
	private JTextField divisionsTextField;
	private JSlider upperSlider;
	private JSlider lowerSlider;
	/**
	 * Start of the labelled axis and its tick step from the last show(), used for maskMin and
	 * maskRange.
	 */
	double minValue, majorTick;
	boolean initializingSliders = false;
	/**
	 * Slider positions at the last model push, which the 5-unit throttle measures against.
	 */
	int upperSliderOld = 0;
	int lowerSliderOld = 0;
	/**
	 * Left column holding the range controls; the constructor adds the style panel to its bottom
	 * edge.
	 */
	private JPanel jPanel4;
}
