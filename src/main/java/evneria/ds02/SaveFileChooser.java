/*
 * A save dialog that appends the selected ExtensionFilter's extension to a name that lacks it,
 * then confirms before an existing file is replaced. The superclass approveSelection runs only
 * when the target does not exist, or the user said Yes and the old file is gone. Answering No
 * leaves the dialog open for another choice. Closing the confirm dialog cancels the whole chooser.
 */
package evneria.ds02;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class SaveFileChooser extends OptionedFileChooser
{
    // ---------- public zone ----------

    public SaveFileChooser(String title) {
        super(title);
    }

    public void approveSelection() {
        File tempFile = getSelectedFile();
        final String origPath = tempFile.getAbsolutePath();
        FileFilter ff = getFileFilter();
        if (ff instanceof ExtensionFilter) {
            final String curPath = addExtension(
                origPath,
                ((ExtensionFilter)ff).getExtension()
            );
            // The selection is replaced only when an extension was actually appended. For example,
            // "/tmp/a" with ".x" becomes "/tmp/a.x".
            if (!curPath.equals(origPath)) {
                tempFile = new File(curPath);
                setSelectedFile(tempFile);
            }
        }

        if (tempFile.exists()) {
            switch (JOptionPane.showConfirmDialog(this,
                    tempFile.getName() + " already exists.\n" +
                    "Do you want to replace it?",
                    "File Exists",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE)) {
                case JOptionPane.YES_OPTION:
                    // Failure is reported only if the delete fails and the file is still there;
                    // the dialog then stays open.
                    if (!tempFile.delete() && tempFile.exists()) {
                        JOptionPane.showMessageDialog(this,
                            "Could not delete " + tempFile.getPath(),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    return;
                default:
                    cancelSelection();
                    return;
            }
        }

        super.approveSelection();
    }

    // ---------- private zone ----------

    private String addExtension(String origPath, String extension) {
        String curPath = origPath;
        if ((origPath != null)
            && (extension != null)
            && !origPath.toLowerCase().endsWith(extension.toLowerCase())) {
            curPath += extension;
        }
        return curPath;
    }
}
