package evneria.ds00;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.JWindow;

import evneria.ds04.FontGlobals;

/**
 * The startup splash: the product title drawn on a plain gradient, shown while the model starts
 * and the license is checked.
 */
public class SplashWindow extends JWindow {
	public SplashWindow(boolean viewerMode) {
		// The title follows viewer mode, as in AboutDialog.
		final String title = viewerMode ? "DSG Viewer 11.0" : "Design Studio for Genesis 11.0";

		JPanel panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D) g;
				int w = getWidth(), h = getHeight();
				g2.setPaint(new GradientPaint(0, 0, new Color(90, 130, 180),
					0, h, new Color(20, 40, 80)));
				g2.fillRect(0, 0, w, h);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setColor(Color.WHITE);
				g2.setFont(FontGlobals.dialog12bold.deriveFont(26f));
				FontMetrics fm = g2.getFontMetrics();
				// The title is centred horizontally, with its baseline at half the height.
				g2.drawString(title, (w - fm.stringWidth(title)) / 2, h / 2);
				g2.setFont(FontGlobals.dialog11);
				fm = g2.getFontMetrics();
				String s = "Starting...";
				// The baseline sits two line heights above the bottom edge.
				g2.drawString(s, (w - fm.stringWidth(s)) / 2, h - 2 * fm.getHeight());
				g2.setColor(Color.BLACK);
				// The border is drawn at w - 1 and h - 1 so it stays inside the panel.
				g2.drawRect(0, 0, w - 1, h - 1);
			}
		};
		panel.setPreferredSize(new Dimension(480, 220));
		setContentPane(panel);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Paints as soon as it is shown: the licence answer can come, and hide the splash, before its
	 * first paint event is dispatched.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b)
			getRootPane().paintImmediately(0, 0, getWidth(), getHeight());
	}
}
