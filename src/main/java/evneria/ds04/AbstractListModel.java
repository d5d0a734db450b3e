/*
 * Base class for Swing list models backed by a DBAccessor. Subclasses map between displayed
 * indexes and underlying indexes. Replacing either the list filter or the user filter calls
 * listUpdated, so the subclass can rebuild its view.
 */
package evneria.ds04;

import evneria.ds10.DBAccessor;

public abstract class AbstractListModel extends javax.swing.AbstractListModel
{
  protected DBAccessor dba;

  public AbstractListModel(DBAccessor dba)
  {
    this.dba = dba;
  }

  public DBAccessor getDBA()
  {
    return dba;
  }

  // maps "outside" index to "inside" index
  public abstract int mapIndex(int index);

  // maps "inside" index to "outside" index
  public abstract int unmapIndex(int index);

  public abstract void listUpdated();

  protected AbstractFilter filter;
  protected AbstractFilter userFilter;

  {
    filter = null;
    userFilter = null;
  }

  public void setListFilter(AbstractFilter filter)
  {
    this.filter = filter;
    listUpdated();
  }

  public void setUserFilter(AbstractFilter userFilter)
  {
    this.userFilter = userFilter;
    listUpdated();
  }
}
