package evneria.ds10;

import evneria.ds00.MainWindow;
import evneria.ds40.Tcons;

/**
 * Wrapper over the Tcons table; the one shared Tcons is refilled by every read.
 */
public class TconsAccessor implements AnnotatedDBAccessor {

    private final Tcons tcons = new Tcons();

    public int getCount() {
        return Model.DS10TconsAccess(0, 0, tcons);
    }

    public int getAcount() {
        // getAcount uses op -65536, unlike getCount's op 0, and returns its own count.
        return Model.DS10TconsAccess(-65536, 0, tcons);
    }

    public int getState(int index) {
        Model.DS10TconsAccess(1, index, tcons);
        return tcons.state;
    }

    @Override
    public Object getItem(int index) {
        return getTcons(index);
    }

    public Tcons getTcons(int index) {
        Model.DS10TconsAccess(65535, index, tcons);
        return tcons;
    }

    public void addItem(Tcons item) {
        // add, dup, modify and delete all mark the project modified after the model call.
        Model.DS10TconsAccess(196608, 0, item);
        MainWindow.setModified(true);
    }

    public void dupItem(int index) {
        Model.DS10TconsAccess(589824, index, tcons);
        MainWindow.setModified(true);
    }

    public void modifyItem(int index, Tcons item) {
        Model.DS10TconsAccess(65536, index, item);
        MainWindow.setModified(true);
    }

    public void deleteItem(int index) {
        Model.DS10TconsAccess(131072, index, tcons);
        MainWindow.setModified(true);
    }

    public String getAnnotation(int index) {
        // Op -131072 puts the annotation into the control string, which is read back next.
        Model.DS10TconsAccess(-131072, index, tcons);
        return Model.getControlString();
    }

}
