/*
 * Draws each list cell as a padded panel with one label showing a window's title, and reuses a
 * single panel for every cell. Each call restyles the panel from the list's selection and enabled
 * state and returns the same instance. The list then paints that instance in turn for each row.
 */
package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class JFrameListCellRenderer extends JPanel
   implements ListCellRenderer
{
   public JFrameListCellRenderer()
   {
      super(new BorderLayout());
      initComponents();
   }

   private void initComponents()
   {
      titleLabel = new JLabel();

      setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

      titleLabel.setFont(FontGlobals.fixed12);
      titleLabel.setText("Q");
      add(titleLabel, BorderLayout.WEST);
      setOpaque(true);
   }

   public Component getListCellRendererComponent(JList list, Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus)
   {
      if (isSelected)
      {
         titleLabel.setForeground(list.getSelectionForeground());
         setBackground(list.getSelectionBackground());
      }
      else
      {
         titleLabel.setForeground(list.getForeground());
         setBackground(list.getBackground());
      }
      
      setEnabled(list.isEnabled());

      // The text changes only for JFrame values. Any other value shows whatever the label last
      // held, which is initially Q.
      if (value instanceof JFrame)
      {
	 titleLabel.setText(((JFrame) value).getTitle());
      }

      return this;
   }

   private JLabel titleLabel;

   /**
    * One instance can serve several lists because each call resets the colors and the enabled
    * state.
    */
   public static JFrameListCellRenderer getShared()
   {
      if (renderer == null) {
         renderer = new JFrameListCellRenderer();
      }
      return renderer;
   }

   private static JFrameListCellRenderer renderer = null;
}
