/*
 * Gives access to Tcons records through Model.DS10TconsAccess, reading into one shared Tcons, so
 * getTcons returns the same instance each time. addItem, modifyItem, dupItem and deleteItem each
 * set the window's modified flag after sending their op. Annotations come back through the
 * control-string channel.
 */
package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds40.Tcons;

public class TconsAccessor implements AnnotatedDBAccessor {

    /**
     * Shared record for every read. Its contents are replaced on each call, so a caller keeping a
     * Tcons must copy it.
     */
    private final Tcons tcons = new Tcons();

    public int getCount() {
        return Model.DS10TconsAccess(MODE_GET_COUNT, 0, tcons);
    }

    public int getAcount() {
        // getAcount uses op MODE_GET_ACOUNT, unlike getCount's op MODE_GET_COUNT, and returns its own count.
        return Model.DS10TconsAccess(MODE_GET_ACOUNT, 0, tcons);
    }

    public int getState(int index) {
        Model.DS10TconsAccess(MODE_GET_STATE, index, tcons);
        return tcons.state;
    }

    @Override
    public Object getItem(int index) {
        return getTcons(index);
    }

    public Tcons getTcons(int index) {
        Model.DS10TconsAccess(MODE_GET_ALL, index, tcons);
        return tcons;
    }

    /**
     * Sends the caller's Tcons rather than the shared record; modifyItem does the same.
     */
    public void addItem(Tcons item) {
        Model.DS10TconsAccess(MODE_NEW, 0, item);
        MainWindow.setModified(true);
    }

    public void dupItem(int index) {
        Model.DS10TconsAccess(MODE_DEEP_COPY, index, tcons);
        MainWindow.setModified(true);
    }

    public void modifyItem(int index, Tcons item) {
        Model.DS10TconsAccess(MODE_SET, index, item);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        // The shared record is only a carrier here; the index selects the record to delete.
        Model.DS10TconsAccess(MODE_DELETE, index, tcons);
        MainWindow.setModified(true);
    }

    public String getAnnotation(int index) {
        // Op MODE_GET_ANNOTATION puts the annotation into the control string, which is read back next.
        Model.DS10TconsAccess(MODE_GET_ANNOTATION, index, tcons);
        return Model.getControlString();
    }

}
