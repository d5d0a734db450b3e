package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds04.FontGlobals;
import evneria.ds10.Canvas;

/**
 * Rotation sliders docked beside the viewport: one slider per axis, turning the view about either
 * the screen axes or the model's own axes. Each move is handed to the canvas at once.
 */
public class SliderDialog extends JDialog implements ActionListener, ChangeListener {
	private final Canvas canvas;
	private final JRadioButton screenButton;
	private final JRadioButton virtualButton;
	private final JSlider[] sliders = new JSlider[3];
	/** Set while the sliders are loaded from the canvas, so loading is not sent back to it. */
	private boolean loading = false;

	public SliderDialog(JFrame owner, boolean modal, Canvas canvas,
			String screenLabel, String virtualLabel) {
		super(owner, modal);
		this.canvas = canvas;
		setTitle("Rotate");

		JPanel axes = new JPanel(new GridLayout(0, 1));
		ButtonGroup group = new ButtonGroup();
		screenButton = new JRadioButton(screenLabel, true);
		virtualButton = new JRadioButton(virtualLabel);
		JRadioButton[] buttons = { screenButton, virtualButton };
		for (JRadioButton b : buttons) {
			b.setFont(FontGlobals.dialog11);
			// Each axis set keeps its own angles, so switching the radio button reloads the
			// sliders rather than sending them.
			b.addActionListener(this);
			group.add(b);
			axes.add(b);
		}
		getContentPane().add(axes, BorderLayout.NORTH);

		JPanel sliderPanel = new JPanel(new GridLayout(1, 3, 2, 0));
		sliderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		String[] names = { "X", "Y", "Z" };
		for (int i = 0; i < 3; i++) {
			JPanel p = new JPanel(new BorderLayout());
			JLabel label = new JLabel(names[i], SwingConstants.CENTER);
			label.setFont(FontGlobals.dialog11);
			p.add(label, BorderLayout.NORTH);
			// Angles run from -180 to 180 in degrees as the canvas takes them. With major ticks
			// every 90, the ticks fall at -180, -90, 0, 90 and 180.
			sliders[i] = new JSlider(SwingConstants.VERTICAL, -180, 180, 0);
			sliders[i].setFont(FontGlobals.dialog10);
			sliders[i].setMajorTickSpacing(90);
			sliders[i].setPaintTicks(true);
			// Only X paints labels. The three sliders share one scale, so one set of labels serves
			// all of them.
			sliders[i].setPaintLabels(i == 0);
			sliders[i].addChangeListener(this);
			p.add(sliders[i], BorderLayout.CENTER);
			sliderPanel.add(p);
		}
		getContentPane().add(sliderPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton close = new JButton("Close");
		close.setFont(FontGlobals.dialog11);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttonPanel.add(close);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Shows the sliders set to the canvas's current angles.
	 */
	public void activate() {
		loadSliders();
		setVisible(true);
	}

	private void loadSliders() {
		// setValue fires stateChanged. Without the flag, loading would be sent back to the canvas
		// as rotations.
		loading = true;
		for (int i = 0; i < 3; i++)
			sliders[i].setValue(canvas.getRotation(screenButton.isSelected(), i));
		loading = false;
	}

	/** Switching between screen and model axes shows that set's angles. */
	public void actionPerformed(ActionEvent e) {
		loadSliders();
	}

	public void stateChanged(ChangeEvent e) {
		if (loading) return;
		for (int i = 0; i < 3; i++) {
			// Only the slider that moved is sent, with the axis set currently selected.
			if (e.getSource() == sliders[i])
				canvas.setRotation(screenButton.isSelected(), i, sliders[i].getValue());
		}
	}
}
