/*
 * Static, mutable state read and written across the program: the current design and data files, an
 * unsaved-changes flag and the working directory at startup.
 */
package evneria.ds02;

import java.io.File;

public class FileGlobals
{
    public static File dsgFile = null;
    public static boolean changed = false;
    public static File datFile = null;
    public static String cwd = System.getProperty("user.dir");
}
