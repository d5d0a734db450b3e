/*
 * Filters a Swing file chooser by file-name suffix: one primary extension plus any alternates
 * added later. Directories always pass so the user can still navigate. The description text grows
 * to list every suffix.
 */
package evneria.ds02;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter
{
    private String ext;
    private String desc;
    private ArrayList altExts = null;

    public ExtensionFilter(String extension, String description) {
        // The dot is added here, so callers pass "txt" rather than ".txt". For ("txt", "Text") the
        // fields become ".txt" and "Text (*.txt)".
        ext = "." + extension;
        desc = description + " (*" + ext + ")";
    }

    public void addExtension(String extension) {
        String altExt = "." + extension;
        // The list is created on first use, and null means there are no alternates, which accept
        // and getExtensions both check.
        if (altExts == null) altExts = new ArrayList(2);
        altExts.add(altExt);
        desc = desc + ",(*" + altExt + ")";
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // Matching uses a case-sensitive endsWith.
        if (f.getName().endsWith(ext)) {
            return true;
        }
        if (altExts != null) {
            for (int i=0; i < altExts.size(); i++) {
                if (f.getName().endsWith((String)altExts.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() { 
        return desc;
    }
    
    public String getExtension() {
        return ext;
    }

    /**
     * The primary extension always goes at index 0, followed by the alternates in the order they
     * were added.
     */
    public String[] getExtensions() {
        int len = 1;
        if (altExts != null) len += altExts.size();
        String[] exts = new String[len];
        exts[0] = ext;
        if (altExts != null) {
            for (int i=0; i < altExts.size(); i++) {
                exts[i+1] = (String) altExts.get(i);
            }
        }
        return exts;
    }
}
