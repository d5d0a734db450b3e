/*
 * Loads classes and finds resources inside a single jar file. findClass asks loadClassData for the
 * bytes of the named class and then defines them. loadClassData opens the jar again on every call
 * and scans the entries in order until one matches. findResource does not open the jar but builds
 * a jar URL that points into it.
 */
package evneria.ds04;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class JarClassLoader extends ClassLoader
{
   private File jar;

   public JarClassLoader(File jar)
   {
      this.jar = jar;
   }

   public Class findClass(String name) throws ClassNotFoundException
   {
      try
      {
         byte[] data = loadClassData(name);
         return defineClass(name, data, 0, data.length);
      }
      catch (ClassNotFoundException cause)
      {
         throw cause;
      }
   }

   public URL findResource(String name)
   {
      URL url = null;

      try
      {
         // Produces a URL of the form jar:file:<canonical path>!/<name> whether or not the entry
         // exists. If the path cannot be resolved, the result stays null.
         url = new URL("jar", "", "file:" + jar.getCanonicalPath()
			 + "!/" + name);
      }
      catch (Exception e)
      {
         /* ignore */
      }

      return url;
   }

   private byte[] loadClassData(String name) throws ClassNotFoundException
   {
      byte[] data = null;

      try
      {
         String className = null;

         // Turns a binary name into an entry path, so a.b.C becomes a/b/C.class. Names without a
         // dot map to the root of the jar.
         if (name.indexOf('.') > -1)
	 {
            className = name.replace('.', '/') + ".class";
	 }
         else
         {
            className = name + ".class";
         }

         FileInputStream fis      = new FileInputStream(jar);
         JarInputStream  jis      = new JarInputStream(fis);
         JarEntry        jarEntry = jis.getNextJarEntry();

         while (jarEntry != null)
         {
            if (jarEntry.getName().equals(className))
            {
                int total = 0;
                ArrayList chunks = new ArrayList(2);
                
                // Reads the entry in 16 KB chunks and stores each byte count followed by its
                // buffer. This way the total size is known before the single result array is
                // allocated.
                while (jis.available() > 0) {
                    byte[] tmpData = new byte[16 * 1024];
                    int    numRead = jis.read(tmpData, 0, tmpData.length);
                    
                    if (numRead < 0) {
                        numRead = 0;
                        tmpData = null;
                        break;
                    }

                    chunks.add(new Integer(numRead));
                    chunks.add(tmpData);
                    total += numRead;
                }
                
                data = new byte[total];
                int dest = 0;
                
                // Walks the list in count/buffer pairs and copies only the bytes actually read
                // into each chunk.
                for (int i = 0; i < chunks.size(); i += 2) {
                    int    numRead = ((Integer) chunks.get(i)).intValue();
                    byte[] chunk   = (byte[]) chunks.get(i+1);
                    
                    for (int k = 0; k < numRead; k++) {
                        data[dest++] = chunk[k];
                    }
                }
                
                chunks.clear();
                
                break;
            }
            else
            {
               jis.closeEntry();
            }
            
            jarEntry = jis.getNextJarEntry();
         }

         /* close the jar file */

         jis.close();
         fis.close();
      }
      catch (Exception e)
      {
         // Any I/O or format failure is reported as ClassNotFoundException, with the original
         // exception as the cause.
         throw new ClassNotFoundException(e.getMessage(), e);
      }
      
      // Reached when no entry matched the name.
      if (data == null) {
         throw new ClassNotFoundException();
      }

      return data;
   }
}
