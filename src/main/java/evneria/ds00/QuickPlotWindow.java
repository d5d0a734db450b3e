package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import evneria.ds04.DefaultEditListModel;
import evneria.ds04.NumberLine;
import evneria.ds04.XYChart;
import evneria.ds04.XYPValueSet;
import evneria.ds10.HisResultAccessor;
import evneria.ds10.Model;
import evneria.ds90.HisResult;

/**
 * Plots the design history of a running optimisation: one curve per history record, its value
 * against the design cycle. GenesisMenu refreshes it (setUpGraphs, repaint) whenever the .HIS
 * file changes.
 */
public class QuickPlotWindow extends JFrame {
	private final HisResultAccessor accessor;
	private final DefaultEditListModel curves = new DefaultEditListModel();
	private final XYChart chart = new XYChart(curves);

	public QuickPlotWindow(int scanNo) {
		super("Design History");
		// The accessor is fixed to scanNo for the life of this window.
		accessor = Model.getHisResultAccessor(scanNo);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		chart.setPreferredSize(new Dimension(520, 360));
		getContentPane().add(chart, BorderLayout.CENTER);
		setUpGraphs();
		pack();
	}

	/**
	 * Rebuilds the curves and the axes from the history records; with no record the axes span
	 * 0..1.
	 */
	public void setUpGraphs() {
		// Cleared first, so repeated refreshes do not add the curves again.
		curves.clear();
		// Starting at 1 keeps the cycle axis at least 0..1.
		int lastCycle = 1;
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		int count = accessor.getCount();
		for (int i = 0; i < count; i++) {
			HisResult his = accessor.getHisResult(i);
			// The number of points is limited both by the cycles count and by the values actually
			// stored.
			int n = Math.min(his.cycles, his.values.length);
			float[] x = new float[n];
			float[] y = new float[n];
			for (int k = 0; k < n; k++) {
				x[k] = k;
				y[k] = his.values[k];
				min = Math.min(min, y[k]);
				max = Math.max(max, y[k]);
			}
			// The x values run from 0 to n - 1.
			lastCycle = Math.max(lastCycle, n - 1);
			// line width 1, marker 1..4 and colour 0..7 by record
			int style = 0x01000000 | ((i % 4 + 1) << 8) | (i % 8);
			// For example, record 5 gets style 0x01000205: marker 2 and colour 5.
			curves.add(new XYPValueSet(his.name, x, y, null, style));
		}
		// min stays above max only when no record holds a value.
		if (min > max) {
			min = 0;
			max = 1;
		}
		chart.bottomAxis = new NumberLine("Design Cycle", 0, lastCycle);
		chart.leftAxis = new NumberLine("Value", min, max);
	}
}
