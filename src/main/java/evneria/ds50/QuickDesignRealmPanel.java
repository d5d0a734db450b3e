/*
 * Shows how many objectives, constraints, design variables, sizing, topometry and topography
 * regions, shape domains and shape morphing sets the Model holds. It also switches to a quick
 * sizing setup trail when the setup button is pressed. The panel expects its layout to be a
 * CardLayout: the summary MainPanel is registered through addMainPanel, and the trail card is
 * created on first use and then shown by name. The summary labels start empty and get their text
 * only in willShow, which re-reads every count from the Model accessors. cancelTrail forwards a
 * cancel only while a trail exists and is visible.
 */
package evneria.ds50;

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

public class QuickDesignRealmPanel extends AbstractRealmPanel
{
  private SelectorOwner      owner;
  /**
   * Card key used both when adding the trail and when showing it, so the two calls must use this
   * same constant.
   */
  private final String     QUICKDVGROUPPROPTRAIL = "QuickDvGroupPropTrail";
  /**
   * Stays null until the first setup request; after that the same instance is reused, and
   * cancelTrail relies on the null check to tell that no trail was ever created.
   */
  private QuickDvGroupPropTrail quickDvGroupPropTrail = null;


// constructor

  public QuickDesignRealmPanel(SelectorOwner owner, ResourceBundle bundle)
  {
    this.owner = owner;
    addMainPanel(new MainPanel(bundle));
  }


  /**
   * Adds the trail card only once, so repeated clicks on the setup button do not stack duplicate
   * cards; every call shows the card and restarts the trail.
   */
  public void startQuickDvGroupPropTrail()
  {
    if (quickDvGroupPropTrail == null)
    {
      quickDvGroupPropTrail = new QuickDvGroupPropTrail(this);
      add(quickDvGroupPropTrail, QUICKDVGROUPPROPTRAIL);
    }
    ((CardLayout) getLayout()).show(this, QUICKDVGROUPPROPTRAIL);
    quickDvGroupPropTrail.start();
  }


  public void cancelTrail()
  {
    // A trail that was never created, or one that is no longer visible, gets no cancel, so calling
    // this with no trail on screen does nothing.
    if ((quickDvGroupPropTrail != null) && (quickDvGroupPropTrail.isVisible()))
    {
        quickDvGroupPropTrail.pushCancel();
    }
  }


  /**
   * Summary page: a setup button at the top and a column of count labels whose text is filled in
   * by willShow.
   */
  private class MainPanel extends ModulePanel
  {
    private JButton            setupButton;
    private JLabel             dvarLabel;
    private JLabel             dvpropLabel;
    private JLabel             dsplitLabel;
    private JLabel             dtgridLabel;
    private JLabel             dobjLabel;
    private JLabel             dconsLabel;
    private JLabel             domainLabel;
    private JLabel             shapeSetLabel;



    public MainPanel(ResourceBundle bundle)
    {
      super(new BorderLayout());

      initComponents();
    }


    private void initComponents()
    {
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

      setupButton = new JButton();

      // Zero rows and two columns let the grid grow by rows; the blank JPanel fills the left cell,
      // so the button sits in the right half of the top row.
      JPanel labelPlusParamPanel = new JPanel(new GridLayout(0, 2, 5, 5));

      // setup button

      setupButton.setText("Quick Sizing Setup");
      setupButton.setFont(FontGlobals.dialog11);
      setupButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            startQuickDvGroupPropTrail();
          }
        });

      labelPlusParamPanel.add(new JPanel());
      labelPlusParamPanel.add(setupButton);

      add(labelPlusParamPanel, BorderLayout.NORTH);


      // The labels go into a one-column grid placed at SOUTH of this inner panel, so they keep
      // their preferred height at the bottom of the centre area instead of stretching to fill it.
      JPanel panel = new JPanel(new BorderLayout());

      JPanel westPanel = new JPanel(new GridLayout(0, 1, 5, 5));

      // summary labels
      dobjLabel = new JLabel();
      dobjLabel.setFont(FontGlobals.dialog11);
      dobjLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dobjLabel);

      dconsLabel = new JLabel();
      dconsLabel.setFont(FontGlobals.dialog11);
      dconsLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dconsLabel);

      dvarLabel = new JLabel();
      dvarLabel.setFont(FontGlobals.dialog11);
      dvarLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dvarLabel);

      dvpropLabel = new JLabel();
      dvpropLabel.setFont(FontGlobals.dialog11);
      dvpropLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dvpropLabel);

      dsplitLabel = new JLabel();
      dsplitLabel.setFont(FontGlobals.dialog11);
      dsplitLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dsplitLabel);

      dtgridLabel = new JLabel();
      dtgridLabel.setFont(FontGlobals.dialog11);
      dtgridLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(dtgridLabel);


      domainLabel = new JLabel();
      domainLabel.setFont(FontGlobals.dialog11);
      domainLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(domainLabel);

      shapeSetLabel = new JLabel();
      shapeSetLabel.setFont(FontGlobals.dialog11);
      shapeSetLabel.setHorizontalAlignment(SwingConstants.CENTER);
      westPanel.add(shapeSetLabel);

      panel.add(westPanel, BorderLayout.SOUTH);

      add(panel, BorderLayout.CENTER);
    }


    /**
     * Performs any updates to the UI required upon showing of this panel.
     */
    public void willShow()
    {
      // The superclass hook runs before the labels are refreshed.
      super.willShow();
      // get group accessor
      GroupAccessor g = Model.getGroupAccessor();

      int      dvarCount = Model.getDesignVariableAccessor().getAcount();

      // update label
      if (dvarCount == 1)
        dvarLabel.setText("1 Design Variable Defined");
      else
        dvarLabel.setText("" + dvarCount + " Design Variables Defined");

      int      sizingCount = 0;
      int      topometryCount = 0;
      int      topographyCount = 0;
      // Each group's three flags are tested independently, so a group flagged for both sizing and
      // topometry adds one to each total; with no groups, all three totals stay 0.
      int      count = g.getCount();
      for (int i = 0; i < count; i++)
      {
        if (g.getSizing(i))
        {
          sizingCount++;
        }
        if (g.getTopometry(i))
        {
          topometryCount++;
        }
        if (g.getTopography(i))
        {
          topographyCount++;
        }
      }

      // update label
      if (sizingCount == 1)
        dvpropLabel.setText("1 Sizing Region Defined");
      else
        dvpropLabel.setText("" + sizingCount + " Sizing Regions Defined");

      // update label
      if (topometryCount == 1)
        dsplitLabel.setText("1 Topometry Region Defined");
      else
        dsplitLabel.setText("" + topometryCount + " Topometry Regions Defined");

      // update label
      if (topographyCount == 1)
        dtgridLabel.setText("1 Topography Region Defined");
      else
        dtgridLabel.setText("" + topographyCount + " Topography Regions Defined");

      int     dobjCount = Model.getDobjAccessor().getAcount();

      // update label
      if (dobjCount == 1)
        dobjLabel.setText("1 Objective Defined");
      else
        dobjLabel.setText("" + dobjCount + " Objectives Defined");

      int    dconsCount = Model.getDconsAccessor().getAcount();

      // update label
      if (dconsCount == 1)
        dconsLabel.setText("1 Constraint Defined");
      else
        dconsLabel.setText("" + dconsCount + " Constraints Defined");

      int    domainCount = Model.getDomainAccessor().getAcount();

      // update label
      if (domainCount == 1)
        domainLabel.setText("1 Shape Domain Defined");
      else
        domainLabel.setText("" + domainCount + " Shape Domains Defined");

      int    shapeSetCount = Model.getShapeSetAccessor().getAcount();

      // update label
      if (shapeSetCount == 1)
        shapeSetLabel.setText("1 Shape Morphing Set Defined");
      else
        shapeSetLabel.setText("" + shapeSetCount + " Shape Morphing Sets Defined");
    }

 }


}
