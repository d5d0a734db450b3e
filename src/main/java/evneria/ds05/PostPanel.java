package evneria.ds05;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.GenericListPanel;
import evneria.ds04.ListPickListener;
import evneria.ds04.ModelessDialogListener;
import evneria.ds04.ModulePanel;
import evneria.ds10.ColorMeshAccessor;
import evneria.ds10.Model;
import evneria.ds10.ResultAccessor;
import evneria.ds90.AnimationPanel;
import evneria.ds90.ColorMesh;
import evneria.ds90.ColorMeshEvent;
import evneria.ds90.ColorMeshListener;
import evneria.ds90.DeformResultPanel;
import evneria.ds90.ManageResultPanel;
import evneria.ds90.Result;

/**
 * The Post tab: result sets, deformed shape, coloured results and animation.
 */
public class PostPanel extends CategoryPanel {
	private final ManageResultPanel manageResultPanel;
	private final DeformResultPanel deformResultPanel;
	private final ColorResultPanel colorResultPanel;
	private final AnimationPanel animationPanel;

	/**
	 * The bundle is not read; the category names are fixed.
	 */
	public PostPanel(ResourceBundle bundle) {
		manageResultPanel = new ManageResultPanel(this, "Result Sets", null);
		deformResultPanel = new DeformResultPanel();
		colorResultPanel = new ColorResultPanel();
		colorResultPanel.addColorMeshListener(deformResultPanel);
		animationPanel = new AnimationPanel(this, "Animation", null);

		addCategory("Result Sets", manageResultPanel);
		addCategory("Deformed Shape", deformResultPanel);
		addCategory("Colored Results", colorResultPanel);
		addCategory("Animation", animationPanel);
	}

	/**
	 * The deform panel is not a ModulePanel, so its list is refreshed here; also under the coloured
	 * results, since colouring selects the matching deform result in that list.
	 */
	public void willShow() {
		super.willShow();
		Component c = getSelectedCategory();
		if (c == deformResultPanel || c == colorResultPanel)
			deformResultPanel.willShow();
	}

	/**
	 * An animation replaces every deform and colour mesh, so the other two displays are stopped
	 * before it starts.
	 */
	protected void categoryShown(Component c) {
		if (c == animationPanel) {
			deformResultPanel.clear();
			colorResultPanel.clear();
			animationPanel.start();
		}
	}

	/**
	 * Post-processing displays act on the model too, so they are stopped with the trails.
	 */
	public void cancelAllTrails() {
		manageResultPanel.cancelTrail();
		stopPostProcessing();
	}

	/**
	 * Stops the deformed shape, the coloured result and the animation.
	 */
	public void stopPostProcessing() {
		deformResultPanel.clear();
		colorResultPanel.clear();
		animationPanel.upButtonPressed();
	}

	/**
	 * Colours one result on the model: a result list and buttons that put the result on the colour
	 * mesh through the colour or isosurface options dialog, list group results of the coloured
	 * result, and clear the colouring.
	 */
	private class ColorResultPanel extends ModulePanel
			implements ListPickListener, ModelessDialogListener {
		private final ResultAccessor resultAccessor = Model.getResultAccessor();
		private final ColorMeshAccessor colorMeshAccessor = Model.getColorMeshAccessor();
		private final ColorMesh colorMeshq = new ColorMesh();
		private final GenericListPanel listPanel;
		private final JButton colorButton, isoButton, queryButton, clearButton;
		/**
		 * True while this panel's colour mesh is shown; it pairs the setVFPost(1) and (-1) calls.
		 */
		private boolean posting = false;
		private String resultName = "";
		private String compName = "";

		public ColorResultPanel() {
			super(new BorderLayout());
			listPanel = new GenericListPanel(this, resultAccessor);
			add(listPanel, BorderLayout.CENTER);
			JPanel buttons = new JPanel();
			colorButton = addButton(buttons, "Color...");
			isoButton = addButton(buttons, "Iso...");
			queryButton = addButton(buttons, "Query...");
			clearButton = addButton(buttons, "Clear");
			add(buttons, BorderLayout.SOUTH);
			setButtonsEnabled();
		}

		private JButton addButton(JPanel panel, String text) {
			JButton b = new JButton(text);
			b.setFont(FontGlobals.dialog11);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonPressed(e.getSource());
				}
			});
			panel.add(b);
			return b;
		}

		public void addColorMeshListener(ColorMeshListener l) {
			listenerList.add(ColorMeshListener.class, l);
		}

		public void willShow() {
			super.willShow();
			int selected = listPanel.getSelectedMappedIndex();
			listPanel.clearSelection();
			listPanel.listUpdated(false);
			if (selected > -1)
				listPanel.setSelectedMappedIndex(selected);
			setButtonsEnabled();
		}

		/**
		 * Isosurfaces are drawn for topology results (class 1001) only.
		 */
		private void setButtonsEnabled() {
			int r = listPanel.getSelectedMappedIndex();
			colorButton.setEnabled(r > -1);
			isoButton.setEnabled(r > -1 && resultAccessor.getRClass(r) == Result.RCLASS_DENS);
			queryButton.setEnabled(posting);
			clearButton.setEnabled(posting);
		}

		private void buttonPressed(Object source) {
			if (source == colorButton)
				colorResult(-1);
			else if (source == isoButton)
				colorResult(7);
			else if (source == queryButton)
				MainWindow.getPostQueryDialog().showDialog(resultName, compName);
			else
				clear();
		}

		/**
		 * Replaces the colour mesh with one for the selected result, tells the listeners, and opens
		 * the options dialog on it. A cclass of -1 picks filled elements (5) for element results and
		 * filled contours (6) for grid results; 7 is the isosurface. The component is the first one
		 * the animation offers for the result's class.
		 */
		private void colorResult(int cclass) {
			int r = listPanel.getSelectedMappedIndex();
			if (r < 0) return;
			resultName = resultAccessor.getResult(r).getDescription();
			Result res = resultAccessor.getRPClass(r);
			int rc = res.rclass;
			boolean stress = (rc == Result.RCLASS_STRESS || rc == Result.RCLASS_STRAIN);
			boolean grid = (rc == Result.RCLASS_DISP || rc == Result.RCLASS_MODE
					|| rc == Result.RCLASS_DVG || rc == Result.RCLASS_SHP
					|| rc == Result.RCLASS_AUTODVG);
			if (stress && res.pclass == 13) {
				colorMeshq.comp = -1;
				compName = "Max Von Mises";
			} else if (stress || rc == Result.RCLASS_GSTRESS) {
				// Composite results pack layer*1024 + item + 2; layer 1, item 0 is von Mises.
				colorMeshq.comp = (stress && res.pclass == 6) ? 1026 : 1;
				compName = "Von Mises";
			} else if (grid) {
				colorMeshq.comp = -1;
				compName = "XYZ Magnitude";
			} else {
				colorMeshq.comp = 1;
				compName = "";
			}
			if (cclass < 0)
				cclass = (grid || rc == Result.RCLASS_GSTRESS || rc == Result.RCLASS_TEMP) ? 6 : 5;

			colorMeshAccessor.deleteAll();
			colorMeshq.cclass = cclass;
			colorMeshq.result = r;
			colorMeshq.speed = 0;
			colorMeshq.drawOutline = 0;
			colorMeshq.maskEmpty = false;
			colorMeshq.maskAbove = 1.0f;
			colorMeshq.maskBelow = (cclass == 7) ? 0.3f : 0.0f;
			colorMeshq.colorBarStyle = 0;
			colorMeshq.autoBound = true;
			colorMeshAccessor.addItem(colorMeshq);
			if (!posting) {
				posting = true;
				Model.setVFPost(1);
			}
			MainWindow.repaintAllCanvases();
			setButtonsEnabled();

			ColorMeshEvent event = new ColorMeshEvent(this, r);
			ColorMeshListener[] listeners = listenerList.getListeners(ColorMeshListener.class);
			for (int i = 0; i < listeners.length; i++)
				listeners[i].meshColored(event);

			// The dialogs edit the stored mesh 0 while they are open.
			ColorMesh com = colorMeshAccessor.getColorMesh(0);
			if (cclass == 7)
				MainWindow.getIsoOptions().show(com, this);
			else
				MainWindow.getColorOptions().show(com, this);
		}

		public void dialogClosed(JDialog dlg, Object result, boolean isOK) {
			if (isOK && posting && result instanceof ColorMesh) {
				colorMeshAccessor.modifyItem(0, (ColorMesh) result);
				MainWindow.repaintAllCanvases();
			}
		}

		/**
		 * Deletes the colour mesh; without a colouring of this panel shown it does nothing, so an
		 * animation's meshes are left alone.
		 */
		public void clear() {
			if (!posting) return;
			posting = false;
			colorMeshAccessor.deleteAll();
			Model.setVFPost(-1);
			MainWindow.repaintAllCanvases();
			setButtonsEnabled();
		}

		public void pickItem(int index) {
		}

		public void unpickItem(int index) {
		}

		public void pickSequenceDone() {
			setButtonsEnabled();
		}

		public void doubleClickItem(int index) {
			colorResult(-1);
		}
	}
}
