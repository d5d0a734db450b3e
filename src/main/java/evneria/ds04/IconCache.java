/*
 * Loads icons from classpath images on first request and keeps them in static fields, so later
 * calls return the same objects. The plus, minus and x icons are each created on their own first
 * call. The view-style icons are created as a set of eight on first use. The library icons go
 * through a small four-entry cache keyed by library and index.
 */
package evneria.ds04;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconCache
{
   private static ImageIcon plusIcon = null;
   private static ImageIcon minusIcon = null;
   private static ImageIcon xIcon = null;
   
   /**
    * Holds the four most recently loaded library icons, newest at slot 0. cslibKeys holds the
    * matching keys, and -1 marks an empty slot.
    */
   private static Icon[] cslibCache = null;
   private static int[] cslibKeys = null;
   private static final String CSLIB1 = "/evneria/images/cslib1_";
   private static final String CSLIB2 = "/evneria/images/cslib2_";
   private static final String PNG = ".png";

   private static Icon[] viewStyleCache = null;

   public static Icon getPlusIcon()
   {
      if (plusIcon == null)
      {
	 plusIcon = new ImageIcon(IconCache.class.getResource("/evneria/images/plus18.png"));
      }
      return plusIcon;
   }

   public static Icon getMinusIcon()
   {
      if (minusIcon == null)
      {
	 minusIcon = new ImageIcon(IconCache.class.getResource("/evneria/images/minus18.png"));
      }
      return minusIcon;
   }

   public static Icon getXIcon()
   {
      if (xIcon == null)
      {
	 xIcon = new ImageIcon(IconCache.class.getResource("/evneria/images/eks12.png"));
      }
      return xIcon;
   }

   public static Icon getCSLibIcon(int library, int index)
   {
      // Packs both arguments into one int. For example, library 2 and index 3 give 2 + 768 = 770.
      int key = library + 256 * index;

      if (cslibCache == null)
      {
	 cslibCache = new Icon[4];
	 cslibKeys = new int[4];

	 for (int i = 0; i < 4; i++)
	 {
	    cslibKeys[i] = -1;
	 }
      }

      for (int i = 0; i < 4; i++)
      {
	 // A hit returns the icon without moving it, so entries are dropped in load order, not by last
	 // use.
	 if (cslibKeys[i] == key)
	 {
	    return cslibCache[i];
	 }
      }

      /* shift entries down, dropping the oldest */

      for (int i = 3; i > 0; i--)
      {
	 cslibCache[i] = cslibCache[i-1];
	 cslibKeys[i] = cslibKeys[i-1];
      }

      /* new cache entry */
      cslibKeys[0] = key;

      // Library 1 reads from the cslib1_ images and every other value from cslib2_. For example,
      // index 5 in library 1 loads /evneria/images/cslib1_5.png.
      if (library == 1)
      {
	 cslibCache[0] = new ImageIcon(IconCache.class.getResource(CSLIB1 + index + PNG));
      }
      else
      {
	 cslibCache[0] = new ImageIcon(IconCache.class.getResource(CSLIB2 + index + PNG));
      }

      return cslibCache[0];
   }


   public static Icon getViewStyleIcon(int index)
   {
      if (viewStyleCache == null)
      {
	 viewStyleCache = new Icon[8];

	 viewStyleCache[0] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_wire_24.png"));
	 viewStyleCache[1] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_hidw_24.png"));
	 viewStyleCache[2] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_fill_24.png"));
	 viewStyleCache[3] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_flat_24.png"));
	 viewStyleCache[4] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_smsh_24.png"));
	 viewStyleCache[5] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_feat_24.png"));
	 viewStyleCache[6] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_hidf_24.png"));
	 viewStyleCache[7] = new ImageIcon(IconCache.class.getResource("/evneria/images/view_shft_24.png"));
      }

      // Index must be 0 to 7, or the array access throws ArrayIndexOutOfBoundsException.
      return viewStyleCache[index];
   }
}
