package evneria.ds50;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import evneria.ds00.MainWindow;
import evneria.ds04.AbstractRealmPanel;
import evneria.ds04.AbstractTrail;
import evneria.ds04.AbstractTrailPage;
import evneria.ds04.FontGlobals;
import evneria.ds04.SelectorOwner;
import evneria.ds10.Model;
import evneria.ds21.GroupSelectPanel;
import evneria.ds21.PropertyData;

/**
 * "Quick Sizing Setup": choose bar property (PBAR) groups, then their sizing options; on finish
 * QuickDvPbar gives every selected group not yet sized one design variable per designed property
 * and its DVPROP link.
 */
public class QuickDvGroupPropTrail extends AbstractTrail
{
  private final QuickDvPbar pbar;
  /**
   * Scratch records handed to the property-type helpers on finish.
   */
  private final DvPropData dvPropIn = new DvPropData();
  private final DvPropData dvPropOut = new DvPropData();
  private final PropertyData propertyq = new PropertyData();
  private final DesignVariable dvarq = new DesignVariable();

  public QuickDvGroupPropTrail(AbstractRealmPanel realm)
  {
    super(realm);

    JPanel pbarPanel = new JPanel(new GridLayout(0, 2));
    pbarPanel.setBorder(BorderFactory.createTitledBorder(null, "PBAR",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        FontGlobals.dialog10));
    pbar = new QuickDvPbar(pbarPanel);

    trailLabel.setText("Quick Sizing Setup");
    addTrailPage(new Page0(), "Choose Property Groups");
    addTrailPage(new Page1(pbarPanel), "Choose Bar Sizing");
  }

  protected void starting()
  {
  }

  protected void canceled()
  {
  }

  protected void finished()
  {
    Model.undoOpen("Quick Sizing Setup");
    pbar.finish(dvPropIn, dvPropOut, propertyq, dvarq);
    Model.undoClose();
  }

  /**
   * Groups page: Next needs at least one selected group, and a double click moves on.
   */
  private class Page0 extends AbstractTrailPage implements SelectorOwner
  {
    private final GroupSelectPanel groupSelectPanel;

    public Page0()
    {
      super(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      groupSelectPanel = new GroupSelectPanel(this, 2); // PBAR, the groups Finish sizes
      add(groupSelectPanel, BorderLayout.CENTER);
    }

    public void willShow()
    {
      groupSelectPanel.willShow();
      setBackEnabled(false);
      selectionMaybeChanged();
    }

    public void leaving(int direction)
    {
    }

    public void selectionDone()
    {
      if (Model.getGroupSelectCount() > 0)
        pushNext();
      else
        Toolkit.getDefaultToolkit().beep();
    }

    public void selectionMaybeChanged()
    {
      setNextEnabled(Model.getGroupSelectCount() > 0);
      setFinishEnabled(false);
      MainWindow.repaintAllCanvases();
    }
  }

  private class Page1 extends AbstractTrailPage
  {
    public Page1(JPanel panel)
    {
      super(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      add(panel, BorderLayout.NORTH);
    }

    public void willShow()
    {
      super.willShow();
      setBackEnabled(true);
      setNextEnabled(false);
      setFinishEnabled(true);
    }

    public void leaving(int direction)
    {
    }
  }
}
