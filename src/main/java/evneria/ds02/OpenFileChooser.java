package evneria.ds02;

/**
 * The file chooser used to open and import files.
 */
public class OpenFileChooser extends OptionedFileChooser
{
    /**
     * Behaves as OptionedFileChooser. startDir is the directory it first shows.
     */
    public OpenFileChooser(String startDir) {
        super(startDir);
    }
}
