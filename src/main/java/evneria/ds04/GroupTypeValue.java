/*
 * Pairs a label with a combo box that lists named entries in alphabetical order and converts
 * between the selected row and an integer code. The constructor fills the combo model and the map
 * array in the same order, so row i of the list matches map[i]. getValue and setValue convert
 * through that array. The label and the combo box are handed out separately for layout, while
 * setVisible and setEnabled change both together.
 */
package evneria.ds04;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class GroupTypeValue
{
   public static final int TYPE_ALL  = 0;
   public static final int TYPE_PROP = 1;

   private int type;

   private JLabel label;
   private JComboBox value;

   /**
    * Holds the code for each combo row, at the same index as the row. Only TYPE_ALL and TYPE_PROP
    * fill it; any other type leaves it null and the model empty.
    */
   int[] map;

   public GroupTypeValue(String text, int type)
   {
      // Next free slot in map. Each map[i++] puts the code at the same index as the element just
      // added.
      int  i = 0;
      
      this.type = type;

      /* initialize label */

      label = new JLabel();
      label.setText(text);
      label.setFont(FontGlobals.dialog11);

      /* first build list depending on type */

      DefaultComboBoxModel model = new DefaultComboBoxModel();

      /* CONM2,  1001
	 Domain, 1005
	 PAXIS, 1
	 PBAR, 2
	 PBARL, 3
	 PBEAM, 4
	 PBEAML, 19
	 PBUSH, 5
	 PCOMP, 6
	 PCONM3, 7
	 PDAMP, 8
	 PELAS, 9
	 PELASH, 18
	 PGAP, 22
	 PHBDY, 17
	 PK2UU, 20
	 PLOTEL, 1003
	 PM2UU, 21
	 PMASS, 10
	 PROD, 11
	 PSHEAR, 12
	 PSHELL, 13
	 PSOLID, 14
	 PVECTOR, 15
	 PVISC, 16
	 PWELD, 23
	 Rigid/Interpolation, 1004
	 Scalar2, 1002 */

      switch (type)
      {
      case TYPE_ALL:
	 // 28 slots, one for each addElement call below. The size has to equal the number of entries
	 // added in this case.
	 map = new int[28];

	 model.addElement("CONM2");
	 map[i++] = 1001;

	 model.addElement("Domain");
	 map[i++] = 1005;

         model.addElement("PAXIS");
         map[i++] = 1;

	 model.addElement("PBAR");
	 map[i++] = 2;
	 
	 model.addElement("PBARL");
	 map[i++] = 3;
 
	 model.addElement("PBEAM");
	 map[i++] = 4;

         model.addElement("PBEAML");
         map[i++] = 19;

         model.addElement("PBUSH");
         map[i++] = 5;

	 model.addElement("PCOMP");
	 map[i++] = 6;

         model.addElement("PCONM3");
         map[i++] = 7;

         model.addElement("PDAMP");
         map[i++] = 8;

         model.addElement("PELAS");
         map[i++] = 9;

         model.addElement("PELASH");
         map[i++] = 18;

         model.addElement("PGAP");
         map[i++] = 22;

         model.addElement("PHBDY");
         map[i++] = 17;

         model.addElement("PK2UU");
         map[i++] = 20;

	 model.addElement("PLOTEL");
	 map[i++] = 1003;

         model.addElement("PM2UU");
         map[i++] = 21;

         model.addElement("PMASS");
         map[i++] = 10;

	 model.addElement("PROD");
	 map[i++] = 11;

         model.addElement("PSHEAR");
         map[i++] = 12;

         model.addElement("PSHELL");
         map[i++] = 13;

         model.addElement("PSOLID");
         map[i++] = 14;

         model.addElement("PVECTOR");
         map[i++] = 15;

	 model.addElement("PVISC");
	 map[i++] = 16;

         model.addElement("PWELD");
         map[i++] = 23;

	 model.addElement("Rigid/Interpolation");
	 map[i++] = 1004;

	 model.addElement("Scalar2");
	 map[i++] = 1002;
 

	 break;
      // Same list as TYPE_ALL without the codes of 1000 and up, giving 23
      // entries.
      case TYPE_PROP:
	 map = new int[23];

         model.addElement("PAXIS");
         map[i++] = 1;

	 model.addElement("PBAR");
	 map[i++] = 2;
	 
	 model.addElement("PBARL");
	 map[i++] = 3;
 
	 model.addElement("PBEAM");
	 map[i++] = 4;

         model.addElement("PBEAML");
         map[i++] = 19;

         model.addElement("PBUSH");
         map[i++] = 5;

	 model.addElement("PCOMP");
	 map[i++] = 6;

         model.addElement("PCONM3");
         map[i++] = 7;

         model.addElement("PDAMP");
         map[i++] = 8;

         model.addElement("PELAS");
         map[i++] = 9;

         model.addElement("PELASH");
         map[i++] = 18;

         model.addElement("PGAP");
         map[i++] = 22;

         model.addElement("PHBDY");
         map[i++] = 17;

         model.addElement("PK2UU");
         map[i++] = 20;

         model.addElement("PM2UU");
         map[i++] = 21;

         model.addElement("PMASS");
         map[i++] = 10;

	 model.addElement("PROD");
	 map[i++] = 11;

         model.addElement("PSHEAR");
         map[i++] = 12;

         model.addElement("PSHELL");
         map[i++] = 13;

         model.addElement("PSOLID");
         map[i++] = 14;

         model.addElement("PVECTOR");
         map[i++] = 15;

	 model.addElement("PVISC");
	 map[i++] = 16;

         model.addElement("PWELD");
         map[i++] = 23;
	 break;
     
      }

      value = new JComboBox(model);
      // Sizing the box from the longest entry fixes its width without measuring every row, and the
      // width is the same for both lists.
      value.setPrototypeDisplayValue("Rigid/Interpolation");
      value.setFont(FontGlobals.dialog11);
      // Enough rows to show the whole 28-entry TYPE_ALL list without a scroll bar.
      value.setMaximumRowCount(28);

      // Code 13 selects PSHELL, which is row 21 in the TYPE_ALL list and row 18 in the TYPE_PROP
      // list.
      setValue(13);

   }

   public int getValue()
   {
      // Converts the selected row to its code. For example, row 6 of the TYPE_ALL list is PBEAML,
      // which gives 19.
      return map[value.getSelectedIndex()];
   }

   public void setValue(int v)
   {
      // Searches for the first row holding the code. A code not in the list leaves the current
      // selection unchanged.
      for (int i = 0; i < map.length; i++)
      {
	 if (map[i] == v)
	 {
	    value.setSelectedIndex(i);
	    break;
	 }
      }
   }

   public JComponent getLabelComponent()
   {
      return label;
   }

   public JComponent getValueComponent()
   {
      return value;
   }

   public void setVisible(boolean b)
   {
      label.setVisible(b);
      value.setVisible(b);
   }

   public boolean isVisible()
   {
      // Reports the combo box alone, since setVisible always changes the label and the combo box
      // together.
      return value.isVisible();
   }

   public void setEnabled(boolean b)
   {
      label.setEnabled(b);
      value.setEnabled(b);
   }

   public boolean isEnabled()
   {
      // Likewise reads only the combo box's state.
      return value.isEnabled();
   }
}
