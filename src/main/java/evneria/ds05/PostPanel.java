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
	 * The category shown last, null before the first call; categoryShown compares it with the new
	 * one to tell when the animation is left.
	 */
	private Component shownCategory;

	/**
	 * The bundle is not read; the category names are fixed.
	 */
	public PostPanel(ResourceBundle bundle) {
		manageResultPanel = new ManageResultPanel(this, "Result Sets", null);
		deformResultPanel = new DeformResultPanel();
		colorResultPanel = new ColorResultPanel();
		// Registered before any colouring can happen, so the first meshColored event already
		// reaches the deform panel.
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
	 * before it starts; leaving the animation stops it, as its Cancel does.
	 */
	protected void categoryShown(Component c) {
		// Read before shownCategory is overwritten; swapping these two lines would lose which
		// panel was left.
		Component left = shownCategory;
		shownCategory = c;
		if (left == animationPanel && c != animationPanel)
			animationPanel.upButtonPressed();
		if (c == animationPanel) {
			// The clears run before start: the colour clear deletes every colour mesh while
			// posting, so clearing after start would remove the animation's meshes.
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
		// The colour clear returns at once unless its own mesh is shown, so calling this with
		// nothing coloured is harmless for that panel.
		deformResultPanel.clear();
		colorResultPanel.clear();
		animationPanel.upButtonPressed();
	}

	/**
	 * Colours one result on the model: a result list and buttons that put the selected result on
	 * the colour mesh and open the colour or isosurface options dialog on it, list group results of
	 * the coloured result, and stop post-processing.
	 */
	private class ColorResultPanel extends ModulePanel
			implements ListPickListener, ModelessDialogListener {
		private final ResultAccessor resultAccessor = Model.getResultAccessor();
		private final ColorMeshAccessor colorMeshAccessor = Model.getColorMeshAccessor();
		private final GenericListPanel listPanel;
		private final JButton colorButton, isoButton, queryButton, clearButton;
		/**
		 * True while this panel's colour mesh is shown; it pairs the setVFPost(1) and (-1) calls.
		 */
		private boolean posting = false;
		/**
		 * Description and component label of the last coloured result, handed to the query dialog;
		 * both stay empty until a result is coloured.
		 */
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
			// The mapped index is saved before the list is cleared and rebuilt, then put back, so
			// a refresh keeps the user's choice; -1 means nothing was selected.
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
			// Query and Clear act on this panel's colour mesh, so they are enabled only while it
			// is shown.
			queryButton.setEnabled(posting);
			clearButton.setEnabled(posting);
		}

		/**
		 * Clear stops all post-processing: colouring also shows the matching deformed shape.
		 */
		private void buttonPressed(Object source) {
			if (source == colorButton || source == isoButton)
				colorResult(source == isoButton);
			else if (source == queryButton)
				MainWindow.getPostQueryDialog().showDialog(resultName, compName);
			else
				MainWindow.stopPostProcessing();
		}

		/**
		 * Replaces the colour mesh with one for the selected result, tells the listeners, and opens
		 * the options dialog on it. Grid results get filled contours (6), the others filled elements
		 * (5); the isosurface is 7. The component is the first one the animation offers for the
		 * result's class.
		 */
		private void colorResult(boolean iso) {
			int r = listPanel.getSelectedMappedIndex();
			// With nothing selected the mesh, the names and the listeners are left as they were.
			if (r < 0) return;
			resultName = resultAccessor.getResult(r).getDescription();
			Result res = resultAccessor.getRPClass(r);
			int rc = res.rclass;
			boolean stress = (rc == Result.RCLASS_STRESS || rc == Result.RCLASS_STRAIN);
			boolean grid = (rc == Result.RCLASS_DISP || rc == Result.RCLASS_MODE
					|| rc == Result.RCLASS_DVG || rc == Result.RCLASS_SHP
					|| rc == Result.RCLASS_AUTODVG);
			ColorMesh cm = new ColorMesh();
			compName = "";
			// && binds tighter than ||, so this reads grid || (stress && pclass == 13).
			if (grid || stress && res.pclass == 13) {
				cm.comp = -1;
				compName = grid ? "XYZ Magnitude" : "Max Von Mises";
			} else if (stress || rc == Result.RCLASS_GSTRESS) {
				// Composite results pack layer*1024 + item + 2; layer 1, item 0 is von Mises.
				if (stress && res.pclass == 6)
					cm.comp = 1026;
				// Other stress, strain and grid stress results keep the component a new ColorMesh
				// starts with; only composite pclass 6 sets 1026 = 1*1024 + 0 + 2.
				compName = "Von Mises";
			}
			// Grid stress and temperature results also get 6, not only grid results; iso gives 7
			// whatever the class.
			cm.cclass = iso ? 7 : (grid || rc == Result.RCLASS_GSTRESS || rc == Result.RCLASS_TEMP) ? 6 : 5;
			cm.result = r;
			if (iso)
				cm.maskBelow = 0.3f;

			// Only one colour mesh is kept: deleting first makes the new mesh index 0, which the
			// dialogs and dialogClosed use.
			colorMeshAccessor.deleteAll();
			colorMeshAccessor.addItem(cm);
			// setVFPost(1) is sent only on the first colouring; recolouring while posting must not
			// send it again, since clear sends a single -1.
			if (!posting) {
				posting = true;
				Model.setVFPost(1);
			}
			MainWindow.repaintAllCanvases();
			setButtonsEnabled();

			// Listeners hear of the colouring only after the mesh is stored and the canvases are
			// redrawn.
			ColorMeshEvent event = new ColorMeshEvent(this, r);
			ColorMeshListener[] listeners = listenerList.getListeners(ColorMeshListener.class);
			for (int i = 0; i < listeners.length; i++)
				listeners[i].meshColored(event);

			// The dialogs edit the stored mesh 0 while they are open.
			ColorMesh com = colorMeshAccessor.getColorMesh(0);
			if (iso)
				MainWindow.getIsoOptions().show(com, this);
			else
				MainWindow.getColorOptions().show(com, this);
		}

		/**
		 * The dialogs write their last settings here when they close.
		 */
		public void dialogClosed(JDialog dlg, Object result, boolean isOK) {
			// A dialog closing after Clear or after an animation started must not write its mesh
			// back.
			if (!posting) return;
			// Written back whether or not OK was pressed; result is taken to be a ColorMesh.
			colorMeshAccessor.modifyItem(0, (ColorMesh) result);
			MainWindow.repaintAllCanvases();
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

		/**
		 * Picks are not acted on one by one; the buttons are updated once the sequence ends.
		 */
		public void pickSequenceDone() {
			setButtonsEnabled();
		}

		/**
		 * A double click always colours and never draws an isosurface, whatever the result class.
		 */
		public void doubleClickItem(int index) {
			colorResult(false);
		}
	}
}
