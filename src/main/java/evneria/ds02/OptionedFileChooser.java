package evneria.ds02;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * A file chooser that can carry an options panel, shown below the chooser in its dialog. It lists
 * only the file types its caller adds; the first one added is the type chosen, whose extension a
 * save appends.
 */
public class OptionedFileChooser extends JFileChooser
{
    private JComponent options = null;

    public OptionedFileChooser(String startDir) {
        super(startDir);
        // With no "All Files" entry, only the filters the caller adds are listed.
        setAcceptAllFileFilterUsed(false);
    }

    /**
     * Sets the panel shown below the chooser the next time its dialog opens.
     */
    public void setOptions(JComponent options) {
        this.options = options;
    }

    protected JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);
        // The dialog is packed again so it grows to fit the panel, and re-centred because its size
        // changed. Without options the dialog stays as JFileChooser built it.
        if (options != null) {
            dialog.getContentPane().add(options, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        return dialog;
    }
}
