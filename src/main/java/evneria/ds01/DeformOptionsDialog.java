/*
 * Edits a DeformMesh in a modal dialog. showDialog loads the mesh into the scale editor, automatic
 * scale box and speed slider, then blocks in setVisible until the dialog closes. The speed slider
 * writes to the mesh and pushes it to the model at once, while the scale settings are written only
 * on close by apply(). Both close paths set the flag that showDialog returns.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;

import evneria.ds00.MainWindow;
import evneria.ds04.FloatValue;
import evneria.ds04.FontGlobals;
import evneria.ds10.Model;
import evneria.ds90.DeformMesh;

public class DeformOptionsDialog
	extends JDialog
{
	public DeformOptionsDialog(Frame parent)
	{
		super(parent, true);
		initComponents();

		// Only the ends of the 0..5 speed range get labels, and because the slider is inverted,
		// Fast (0) is drawn at the top and Slow (5) at the bottom.
		Hashtable labelTable = new Hashtable(7, 0.75f);
		JLabel l;
		l = new JLabel("Fast");
		l.setFont(FontGlobals.dialog11);
		labelTable.put(new Integer(0), l);
		l = new JLabel("Slow");
		l.setFont(FontGlobals.dialog11);
		labelTable.put(new Integer(5), l);
		speedSlider.setLabelTable(labelTable);
		pack();

		//
		// Set the default button so the enter key will work
		//
		getRootPane().setDefaultButton(closeButton);

		// Repostion dialog so it is always on screen
		setLocation(MainWindow.workArea[2] - getWidth(), 
			(MainWindow.workArea[3]-MainWindow.workArea[1] - getHeight())/2
			+ MainWindow.workArea[1]);

		// The listener is attached after setup, so the setValue(0) in initComponents cannot reach
		// doSpeedSlider before a mesh is set.
		speedSlider.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent e)
			{
				doSpeedSlider(e);
			}
		});

	}

	private void initComponents()
	{
		closeButton = new javax.swing.JButton();
		autoCheckBox = new javax.swing.JCheckBox();
		speedSlider = new javax.swing.JSlider();

		setTitle("Deform Mesh Options");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		closeButton.setFont(FontGlobals.dialog11);
		closeButton.setText("Close");
		closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				closeButtonActionPerformed(evt);
			}
		});
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(closeButton);

		getContentPane().add(panel4, BorderLayout.SOUTH);

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		scale = new FloatValue("Scale Factor:", 1.0f);
		panel7.add(scale.getLabelComponent());
		panel7.add(scale.getValueComponent());
		panel1.add(panel7, BorderLayout.EAST);

		JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		autoCheckBox.setFont(FontGlobals.dialog12);
		autoCheckBox.setText("Automatically Calculate Scale");
		autoCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				autoCheckBoxActionPerformed(evt);
			}
		});
		panel6.add(autoCheckBox);
		panel1.add(panel6, BorderLayout.NORTH);

		JPanel panel3 = new JPanel(new BorderLayout());
		panel3.add(panel1, BorderLayout.CENTER);
		panel3.add(new JSeparator(), BorderLayout.SOUTH);

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel speedLabel = new JLabel();
		speedLabel.setFont(FontGlobals.dialog11);
		speedLabel.setText("Animation Speed");
		panel2.add(speedLabel, BorderLayout.NORTH);

		speedSlider.setFont(FontGlobals.dialog10);
		// Snapping to steps of 1 keeps the speed an integer level from 0 to 5.
		speedSlider.setMajorTickSpacing(1);
		speedSlider.setMaximum(5);
		speedSlider.setOrientation(javax.swing.JSlider.VERTICAL);
		speedSlider.setPaintLabels(true);
		speedSlider.setPaintTicks(true);
		speedSlider.setSnapToTicks(true);
		speedSlider.setValue(0);
		speedSlider.setInverted(true);
		panel2.add(speedSlider, BorderLayout.CENTER);


		panel3.add(panel2, BorderLayout.EAST);
		getContentPane().add(panel3, BorderLayout.CENTER);
	}

	/*
	**
	** E V E N T   H A N D L E R   M E T H O D S
	**
	*/

	private void autoCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (autoCheckBox.isSelected())
		{
			scale.setValue(dom.dataScale);
			scale.setEnabled(false);
		}
		else
		{
			scale.setEnabled(true);
		}
	}

	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// A null mesh means the dialog has already closed, so a repeated click is ignored.
		if (dom == null)
			return;
		apply();
		dom = null;
		rc = true;
		setVisible(false);
	}

	private void closeDialog(java.awt.event.WindowEvent evt)
	{
		apply();
		dom = null;
		rc = true;
		setVisible(false);
	}

	private void doSpeedSlider(ChangeEvent evt)
	{
		// Speed applies live, unlike the scale, which waits for apply().
		dom.speed = speedSlider.getValue();
		Model.getDeformMeshAccessor().modifyItem(0, dom);
		MainWindow.repaintAllCanvases();
	}


	
	/**
	 * Returned by showDialog; both close paths set it true and nothing here resets it.
	 */
	private boolean rc=false;
	private DeformMesh dom = null;

	public boolean showDialog(DeformMesh dom)
	{
		this.dom = dom;

		autoCheckBox.setSelected(dom.autoScale);
		if (dom.autoScale)
			dom.scale = dom.dataScale;
		scale.setValue(dom.scale);
		scale.setEnabled(!dom.autoScale);
		speedSlider.setValue(dom.speed);
		if (dom.dclass == 1)
			speedSlider.setEnabled(false);
		else
			speedSlider.setEnabled(true);

		// Because the dialog is modal, setVisible blocks until a close path hides it, so rc is
		// read after apply() has run.
		setVisible(true);
		return rc;
	}

	private void apply()
	{
		dom.autoScale = autoCheckBox.isSelected();

		if (!dom.autoScale)
		{
			float s = scale.getValue();
			// A scale of zero is replaced by the data scale, so typing 0 leaves dom.scale equal to
			// dom.dataScale.
			if (s == 0)
				s = dom.dataScale;
			dom.scale = s;
		}
		else
		{
			dom.scale = dom.dataScale;
		}
	}


	private javax.swing.JCheckBox autoCheckBox;
	private javax.swing.JButton closeButton;
	private javax.swing.JSlider speedSlider;
	private FloatValue scale;
}
