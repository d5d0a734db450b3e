/*
 * Loads plugin modules from the gen110/modules directory under EnvGlobals.evneriaPath. For each
 * .jar it reads the manifest's Module-Class attribute, loads that class through a JarClassLoader
 * bound to the jar and instantiates it as a Module. Jars that cannot be read or lack the attribute
 * are skipped without a message. A class that fails to load, is not a Module or reports a version
 * other than 720896 is printed as a PluginException and skipped. The returned array holds only the
 * modules that loaded, in listFiles order.
 */
package evneria.ds02;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import evneria.ds04.EnvGlobals;
import evneria.ds04.JarClassLoader;
import evneria.ds04.Module;

public class Plugin
{
    @SuppressWarnings("unchecked")
    public static Module[] loadAll() {
        File moduleDir = new File(EnvGlobals.evneriaPath + "/gen110/modules");
        File[] moduleFiles =
            moduleDir.listFiles(
                new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".jar");
                    }
                }
            );

        // listFiles returns null when the directory is missing or unreadable, so the caller gets
        // an empty array rather than null.
        if (moduleFiles == null) {
            return new Module[0];
        }

        Module[] mods = new Module[moduleFiles.length];
        int cntr = 0;
        for (int i=0; i < moduleFiles.length; i++) {
            FileInputStream fileStream = null;
            JarInputStream jarStream = null;
            Manifest manifest;
            String modClass = null;

            try {
                // get the module class name
                fileStream = new FileInputStream(moduleFiles[i]);
                jarStream = new JarInputStream(fileStream);
                manifest = jarStream.getManifest();
                if (manifest != null) {
                    modClass = manifest.getMainAttributes().getValue("Module-Class");
                }
                jarStream.close();
                fileStream.close();
            } catch (FileNotFoundException fnfe) {
                // skip unreadable module
            } catch (IOException ioe) {
                // skip unreadable module
            }

            // modClass is still null here if the jar could not be read, had no manifest or had no
            // Module-Class attribute.
            if (modClass != null) {
                try {
                    // get the actual module class
                    ClassLoader cl = new JarClassLoader(moduleFiles[i]);
                    // Passing true initializes the class, so its static initializers run here,
                    // where the catch below reports any failure.
                    Class modClazz = Class.forName(modClass, true, cl);

                    if (!Module.class.isAssignableFrom(modClazz)) {
                        throw new PluginException("Invalid Module-Class: " + modClass);
                    }

                    // The instance is stored before the version check. If the check fails, cntr is
                    // not advanced, so the next good module overwrites that slot.
                    mods[cntr] = (Module) modClazz.newInstance();
                    // modules must report the expected interface version
                    if (mods[cntr].getVersion() != 720896) {
                        throw new PluginException(
                            "Invalid module version: " + mods[cntr].getVersion()
                        );
                    }

                    cntr += 1;
                } catch (Throwable t) {
                    // whatever the exception we got, report it
                    new PluginException(
                        "Invalid plugin: " + moduleFiles[i].getName(), t
                    ).printStackTrace();
                }
            }
        }

        // shrink the array to the modules actually loaded
        if (cntr < moduleFiles.length) {
            // For example, with 3 jars of which 2 loaded, cntr is 2 and only slots 0 and 1 are
            // copied.
            Module[] tmp = new Module[cntr];
            for (int i=0; i < cntr; i++) {
                tmp[i] = mods[i];
            }
            mods = tmp;
        }
        return mods;
    }
}
