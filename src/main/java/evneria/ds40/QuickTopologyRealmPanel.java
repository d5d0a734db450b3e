/*
 * Shows a summary card that counts the model's objectives, constraints, topology regions and extra
 * variables, with a setup button enabled only while the first three counts are all zero. Pressing
 * the button creates the TopologyQuickTrail card on first use, handing it this panel's tprop,
 * tobjq and tconsq working objects, then shows that card through the CardLayout and starts it. The
 * summary is recomputed from the model in willShow each time the main card is shown. cancelTrail
 * pushes cancel on the trail only while the trail exists and is the visible card.
 */
package evneria.ds40;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.FontGlobals;
import evneria.ds04.ModulePanel;
import evneria.ds04.SelectorOwner;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds10.TconsAccessor;
import evneria.ds10.TobjAccessor;

/**
 * A panel providing access to the "Quick Topology" function.
 */
public class QuickTopologyRealmPanel extends AbstractRealmPanel
{
	// GUI constants
	private final String QUICKTRAIL = "TopologyQuickTrail";
	
	// Generic GUI elements
	private SelectorOwner owner;
	
	// Specific GUI elements
	private TopologyQuickTrail topologyQuickTrail = null;
	
	// Working data
	private TpropData tprop;
	private Tobj tobjq;
	private Tcons tconsq;
	
	/**
	 * Constructor for use with the QuickTopologyRealmPanel.
	 *
	 * @param	owner		The owner of this panel.
	 */
	public QuickTopologyRealmPanel(SelectorOwner owner, ResourceBundle rb)
	{
		super();
		this.owner = owner;
		
		// Create structures to use
		tprop = new TpropData();
		// These working objects are created once here and the same instances go to the trail every
		// time it is started.
		tobjq = new Tobj();
		tconsq = new Tcons();
		
		// Create the main panel for the realm and add it as the
		//	default card of the RealmPanel
		addMainPanel(new MainPanel(rb));
	}
	
	/**
	 * Start the TopologyQuickTrail.
	 */
	public void startQuickTrail()
	{
		// The trail is built and added under QUICKTRAIL only on the first start, so later starts
		// reuse the same card and the card name is never added twice.
		if (topologyQuickTrail == null)
		{
			topologyQuickTrail = new TopologyQuickTrail(this, tprop, tobjq, tconsq);
			add(topologyQuickTrail, QUICKTRAIL);
		}
		((CardLayout) getLayout()).show(this, QUICKTRAIL);
		topologyQuickTrail.start();
	}
	
	/**
	 * Cancels any trails that are currently active.
	 */
	public void cancelTrail()
	{
		// Cancel is pushed only when the trail card is showing; a trail that was never built or is
		// hidden is left alone.
		if (topologyQuickTrail != null && topologyQuickTrail.isVisible())
			topologyQuickTrail.pushCancel();
	}
	
	/**
	 * Defines the panel that implements the "Quick Topology" module.
	 */
	private class MainPanel extends ModulePanel
	{
		// User interface widgets
		private JLabel tpropLabel;
		private JLabel tconsLabel;
		private JLabel tobjLabel;
		private JLabel tvarLabel;
		private JButton setupButton;
		
		/**
		 * Constructor.
		 */
		public MainPanel(ResourceBundle rb)
		{
			super(new BorderLayout());
			initComponents();
		}
		
		public void willShow()
		{
			super.willShow();
			// Update information
			TobjAccessor tobjAccessor = Model.getTobjAccessor();
			TconsAccessor tconsAccessor = Model.getTconsAccessor();
			GroupAccessor groupAccessor = Model.getGroupAccessor();
			
			int total;
			total = 0;
			
			// objective tracking
			int acount = tobjAccessor.getAcount();
			// The total covers objectives, constraints and topology regions only; extra variables
			// are left out, so they never disable the setup button.
			total += acount;
			// Only exactly one item gets the singular wording; zero reads as "0 Objectives
			// Defined".
			if (acount == 1)
				tobjLabel.setText("1 Objective Defined");
			else
				tobjLabel.setText("" + acount + " Objectives Defined");
			
			// constraint tracking
			acount = tconsAccessor.getAcount();
			total += acount;
			if (acount == 1)
				tconsLabel.setText("1 Constraint Defined");
			else
				tconsLabel.setText("" + acount + " Constraints Defined");
			
			// topology tracking
			int topologyCount = 0;
			int count = groupAccessor.getCount();
			// A topology region is a group whose getTopology flag is set, so 5 groups with 2
			// flagged give "2 Topology Regions Defined".
			for (int i = 0; i < count; ++i)
				if (groupAccessor.getTopology(i))
					++topologyCount;
			total += topologyCount;
			if (topologyCount == 1)
				tpropLabel.setText("1 Topology Region Defined");
			else
				tpropLabel.setText("" + topologyCount + " Topology Regions Defined");
			
			// control button
			if (total == 0)
				setupButton.setEnabled(true);
			else
				setupButton.setEnabled(false);
			
			// Set the TopologyVar summary label
			acount = Model.getTopologyVarAccessor().getAcount();
			// The extra-variable count is read after the button state is set, so it only updates
			// its label.
			if (acount == 1)
				tvarLabel.setText("1 Extra Variable Defined");
			else
				tvarLabel.setText("" + acount + " Extra Variables Defined");
		}
		
		//**********************************************************
		// Interface Construction Code
		//**********************************************************
		
		private void initComponents()
		{
			setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			
			// Temporaries
			JPanel panel;
			
			// Widgets needing class scope
			setupButton = new JButton();
			
			// The two-column grid with an empty panel in the first cell puts the setup button in
			// the right-hand column.
			panel = new JPanel(new GridLayout(0, 2, 5, 5));
			setupButton.setText("Quick Topology Setup");
			setupButton.setFont(FontGlobals.dialog11);
			setupButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						startQuickTrail();
					}
				});
			panel.add(new JPanel());
			panel.add(setupButton);
			add(panel, BorderLayout.NORTH);
			
			JPanel summaryPanel = new JPanel(new BorderLayout());
			JPanel panel3 = new JPanel(new GridLayout(0,1,5,5));
			tpropLabel = new JLabel();
			tpropLabel.setFont(FontGlobals.dialog11);
			tpropLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel3.add(tpropLabel);
			tobjLabel = new JLabel();
			tobjLabel.setFont(FontGlobals.dialog11);
			tobjLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel3.add(tobjLabel);
			tconsLabel = new JLabel();
			tconsLabel.setFont(FontGlobals.dialog11);
			tconsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel3.add(tconsLabel);
			tvarLabel = new JLabel();
			tvarLabel.setFont(FontGlobals.dialog11);
			tvarLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel3.add(tvarLabel);
			// The four labels stack in one column at the bottom of the summary panel in the order
			// regions, objectives, constraints, variables.
			summaryPanel.add(panel3, BorderLayout.SOUTH);
			add(summaryPanel, BorderLayout.CENTER);
		}
	}
}
