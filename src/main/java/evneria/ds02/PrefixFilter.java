package evneria.ds02;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Narrows an ExtensionFilter to the files whose names start with a prefix, e.g. the open
 * database's base name. Directories stay visible so the chooser can still navigate.
 */
public class PrefixFilter extends FileFilter
{
    private String prefix;
    private ExtensionFilter base;

    public PrefixFilter(String prefix, ExtensionFilter base) {
        this.prefix = prefix;
        this.base = base;
    }

    public boolean accept(File f) {
        // The prefix test is case-sensitive. The extension test is left to base.
        return f.isDirectory() || (f.getName().startsWith(prefix) && base.accept(f));
    }

    /**
     * For "wing" and "Design History Files (*.HIS)" this gives "Design History Files (wing*.HIS)".
     */
    public String getDescription() {
        // Every "(*" in the description is rewritten. A description without "(*" is returned
        // unchanged.
        return base.getDescription().replace("(*", "(" + prefix + "*");
    }
}
