/*
 * Lets the user pick the view coordinate system for the canvases, either from a coordinate list or
 * by choosing three grids in a one-page custom trail. The list's mapped index decides the action:
 * -2 opens the trail, and anything above -2 is written to the DSS_VIEWCOORD scalar, after which
 * the owner is told the selection is done. The main panel and the trail share the realm panel's
 * card layout, and the trail writes its three grids as control data before storing -2 in the same
 * scalar. Each path that changes the view updates the view coordinate label and repaints all
 * canvases.
 */
package evneria.ds20;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.FontGlobals;
import evneria.ds04.ListSelectorOwner;
import evneria.ds04.ModalModulePanel;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;
import evneria.ds21.CoordSelectPanel;
import evneria.ds21.OrderedGridChoosePanel;

public class ViewCoordPanel extends ModalModulePanel {

	private final RealmPanel realmPanel;
	private final SelectorOwner owner;
	private final String QUICK3GRIDTRAIL = "quick3GridTrail";
	/**
	 * Created on first use and kept, so later starts reuse the same trail, whose starting step
	 * clears the earlier choices.
	 */
	private Quick3GridTrail quick3GridTrail = null;

	public ViewCoordPanel(SelectorOwner owner,
			String text, Icon icon) {
		super(new BorderLayout(), owner, text, icon, "Display");
		
		this.owner = owner;
        realmPanel = new RealmPanel();
        add(realmPanel, BorderLayout.CENTER);
        activeChild = realmPanel;
	}
	public void willShow() {
		realmPanel.willShow();
	}
	
	public void cancelTrail() {
		realmPanel.cancelTrail();
	}
	

	private class RealmPanel extends AbstractRealmPanel {
		public RealmPanel() {
			super();
			addMainPanel(new MainPanel());
		}
		
		public void cancelTrail() {
			// Cancels only a trail that is on screen; a hidden or never-created trail is left
			// alone.
			if (quick3GridTrail != null && quick3GridTrail.isVisible())
				quick3GridTrail.pushCancel();
		}
	}

	protected void upButtonPressed() {
		// A visible trail is canceled before the default up action runs.
		cancelTrail();
		super.upButtonPressed();
	}
	
	public void startQuick3GridTrail() {
        // The trail is added to the card layout under the QUICK3GRIDTRAIL key once, then shown by
        // that key on each start.
        if (quick3GridTrail == null) {
        		quick3GridTrail = new Quick3GridTrail();
            realmPanel.add(quick3GridTrail, QUICK3GRIDTRAIL);
        }
        ((CardLayout) realmPanel.getLayout()).show(
            realmPanel, QUICK3GRIDTRAIL);
        quick3GridTrail.start();
	}
	
	private class MainPanel extends ModulePanel implements ListSelectorOwner, ActionListener {
	    private final CoordSelectPanel coordPanel;
	
	    public MainPanel() {
	        super(new BorderLayout());
	        
	        JPanel buttonsPanel = new JPanel(new GridLayout(1,0,3,0));

	        setButton = new JButton();
	        setButton.setFont(FontGlobals.dialog11);
	        setButton.setText("Set");
	        setButton.addActionListener(this);
	        buttonsPanel.add(setButton);

	        JPanel temp = new JPanel();
	        temp.add(buttonsPanel);
	        add(temp, BorderLayout.SOUTH);
	        
	        coordPanel = new CoordSelectPanel(this, 4);
	        add(coordPanel, BorderLayout.CENTER);
	    }
	
	    JButton setButton;

	    public void actionPerformed(ActionEvent e) {
	        setButtonActionPerformed();
	    }
	
	    public void selectionDone() {
	        owner.selectionDone();
	    }

	    public void selectionDoubleClicked() {
	        setButtonActionPerformed();
	    }
	
	    /**
	     * Called whenever the user selects or unselects an item from the
	     * list. Enables or disables buttons as needed.
	     */
	    public void selectionMaybeChanged() {
	        setButtonsEnabled();
	        MainWindow.repaintAllCanvases();
	    }

	    /**
	     * Must be called to update selection status when panel is about to be 
	     * shown.
	     */
	    public void willShow() {
	        // Preselects the coordinate stored in the model so the list matches the active view
	        // before the button state is updated.
	        int mappedSelection = Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_VIEWCOORD);
	        coordPanel.setSelectedMappedIndex(mappedSelection);
	        coordPanel.willShow();
	        setButtonsEnabled();
	    }

	    /**
	     * Enables the set button when a usable view coordinate is selected;
	     * otherwise disables it.
	     */
	    private void setButtonsEnabled() {
	        int mappedIndex = coordPanel.getSelectedMappedIndex();
	        // Any index of -2 or more enables Set: -2 opens the custom trail, and higher values
	        // are views; -3 and below leave it disabled.
	        boolean enabled = mappedIndex > -3;
	        setButton.setEnabled(enabled);
	    }
	
	
	    /**
	     * Applies the selected view coordinate, or starts the custom
	     * 3-grid trail.
	     */
	    private void setButtonActionPerformed() {    
	        int mappedSelection = coordPanel.getSelectedMappedIndex();
	        
	        // Example: -2 starts the trail and stores nothing yet; 0 is stored directly as the
	        // view coordinate; -3 does nothing, matching the disabled button.
	        if (mappedSelection == -2) {
	            startQuick3GridTrail();
	        } else if (mappedSelection > -2) {
				// valid view selected
				Model.getScalarAccessor().setIntScalar(ScalarAccessor.DSS_VIEWCOORD, mappedSelection);
				MainWindow.setViewCoordLabel();
		        MainWindow.repaintAllCanvases();
	        	// don't "set" control data - already set based on gridAndFunctions
	        	// or current view
	        	owner.selectionDone();
	        }
	    }

	}
	
	private class Quick3GridTrail extends AbstractTrail implements SelectorOwner {

		private OrderedGridChoosePanel directionPanel = new OrderedGridChoosePanel(this,3);

		public Quick3GridTrail() {
			super(null);
            trailLabel.setText("Create Custom View");
            addTrailPage(new Page0(), "Choose 3 Grids for X-Y Plane");
		}
		
		protected void canceled () {
			realmPanel.main();
		}
		
		protected void finished() {
			// Grid choices are copied in list order, so the first chosen grid lands in slot 0.
			int[] data = new int[3];
			data[0] = directionPanel.getListAt(0);
			data[1] = directionPanel.getListAt(1);
			data[2] = directionPanel.getListAt(2);
			// The grids go into control data before the scalar is set to -2, the value the Set
			// path also uses for the custom view.
			Model.setControlData(data, null);
			Model.getScalarAccessor().setIntScalar(ScalarAccessor.DSS_VIEWCOORD, -2);
			MainWindow.setViewCoordLabel();
	        MainWindow.repaintAllCanvases();
	        realmPanel.main();
			// need to notify owner that work is done for the "fake" selection, which
			// is a confirmation in this case
			ViewCoordPanel.this.owner.selectionDone();
		}
		protected void starting() {
			// Clears the text and earlier choices so each run starts empty.
			directionPanel.setText("");
			directionPanel.clear();
		}		
        
		public void selectionDone() {
			// A completion gesture finishes the trail only when exactly three grids are chosen;
			// otherwise it is ignored.
			if (directionPanel.getListSize() == 3)
				pushFinish();
		}
       
		public void selectionMaybeChanged() {
			setFinishEnabled(directionPanel.getListSize() == 3);
			MainWindow.repaintAllCanvases();
		}
		
		private class Page0 extends AbstractTrailPage {
			public Page0() {
				super(new BorderLayout());
				setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			    
				add(directionPanel, BorderLayout.CENTER);
			}
			public void willShow() {
				directionPanel.willShow();
				// The trail has a single page, so back and next stay off, and finish depends only
				// on having three grids.
				setBackEnabled(false);
				setNextEnabled(false);
				setFinishEnabled(directionPanel.getListSize() == 3);
			}
			public void leaving(int direction) {
			}
		}
	}
}
