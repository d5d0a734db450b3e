/*
 * Keeps an ordered list of frames for a Swing list. It counts them in its own size field, which
 * must change with every add and removal, and notifies listeners after each change.
 */
package evneria.ds04;

import java.util.ArrayList;

import javax.swing.JFrame;

public class JFrameListModel extends javax.swing.AbstractListModel
   implements JFrameTracker
{
   ArrayList elements = null;
   
   int size = 0;

   public JFrameListModel()
   {
      elements = new ArrayList();
   }

   public Object getElementAt(int i)
   {
      return elements.get(i);
   }

   public int getSize()
   {
      return size;
   }

   public void add(JFrame frame)
   {
      elements.add(frame);

      size++;

      fireIntervalAdded(this, size-1, size-1);

      return;
   }

   public void remove(JFrame frame)
   {
      for (int i = 0; i < size; i++)
      {
	 // Matches by identity and removes only the first occurrence. A frame not in the list changes
	 // nothing.
	 if (elements.get(i) == frame)
	 {
	    remove(i);
	    break;
	 }
      }
   }

   public void remove(int i)
   {
      elements.remove(i);

      size--;

      fireIntervalRemoved(this, i, i);

      return;     
   }

   public void clear()
   {
      fireIntervalRemoved(this, 0, size);
      elements.clear();
      size = 0;
   }
}
