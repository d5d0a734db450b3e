/*
 * Shows the groups of a GroupAccessor in a sortable, searchable JList, with a header of sort
 * buttons above it and a "Find:" field below it. GroupListModel maps list rows to group indexes,
 * and selection changes are turned through that map into pickItem and unpickItem calls on the
 * ListPickListener, closing with pickSequenceDone. filterUpdated refilters and re-sorts the model,
 * then rebuilds the selection from each group's state while the listener is detached, so that
 * rebuild does not echo back as picks. Text typed in the find field goes to a GroupUserFilter, and
 * the model reads its isFiltered answer for each group during its own filterUpdated.
 */
package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evneria.ds00.EditMenu;
import evneria.ds04.AbstractUserFilter;
import evneria.ds04.FieldListener;
import evneria.ds04.FontGlobals;
import evneria.ds04.IDListIterator;
import evneria.ds04.IconCache;
import evneria.ds04.ListPickListener;
import evneria.ds10.GroupAccessor;
import evneria.ds10.MaterialAccessor;
import evneria.ds10.Model;

/**
 * Registers itself as the listener on its own GroupListSelectionModel, so every selection change
 * in the list reaches valueChanged.
 */
public class GroupListPanel extends JPanel implements ListSelectionListener
    {
    // sort direction icons, loaded on first construction.
    private static Icon sortfor;
    /**
     * Both icons are static and shared: the first panel built loads them and later panels reuse
     * them.
     */
    private static Icon sortrev;
    /**
     * One stateless key listener serves every panel's list. It is created on the first
     * construction.
     */
    private static KeyAdapter keyAdapter;

    /**
     * True for the toggle picker. filterUpdated then mirrors STATE_ACTIVE into the selection
     * instead of the hilite flag, and the cell renderer gets the same choice.
     */
    private final boolean onoff;
    private JTextField userFiltField;
    private GroupUserFilter userFilter;
    private JButton clearFilterButton;
    private final GroupAccessor groupAccessor;




    // mark styles
    public static final int MARK_NONE          = 0;
    public static final int MARK_TOPOLOGY      = 1;
    public static final int MARK_TOPOGRAPHY    = 2;
    public static final int MARK_SIZING        = 3;
    public static final int MARK_TOPOMETRY     = 4;


    /**
     * May be null, in which case listCallback ignores every selection event. filterUpdated also
     * nulls it for a while to mute its own selection changes.
     */
    private ListPickListener listener;
    private FieldListener fieldListener;

    private final GroupListModel listModel;
    private final GroupListSelectionModel listSelectionModel;

    private final int markstyle;
    
    private JScrollPane jScrollPane1;
    private JList list;

    // toggle Picker, no table
    public GroupListPanel (ListPickListener listener, FieldListener fieldListener, GroupAccessor groupAccessor)
    { 
        // Toggle picker: switch selection mode, no mark column and the default list style.
        this (listener, fieldListener, groupAccessor, true, GroupListPanel.MARK_NONE, GroupListSelectionModel.MULTIPLE_SWITCH_SELECTION, GroupListModel.LISTSTYLE_DEFAULT); 
        }

    // multiple selection picker, no table.
    public GroupListPanel (ListPickListener listener, FieldListener fieldListener, GroupAccessor groupAccessor, int markstyle, int liststyle)
    { 
        // Multi-select picker with interval selection. Passing LISTSTYLE_CREATE_NEW_DOMAIN makes
        // the model add a leading row whose map entry is -1, and the pick and double-click paths
        // skip that row.
        this (listener, fieldListener, groupAccessor, false, markstyle, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, liststyle); 
        }




    // shared constructor for the toggle and multiple selection panels.
    private GroupListPanel (ListPickListener listener, FieldListener fieldListener, GroupAccessor groupAccessor, boolean onoff, int markstyle, int selectionMode, int liststyle)
        {
        // set up for Swing.
        super (new BorderLayout());

        // The icons are loaded only while still null, so the resource lookups happen once per run
        // rather than once per panel.
        if (sortfor == null)
            sortfor = new ImageIcon (getClass().getResource ("/evneria/images/sortfor.png"));
        if (sortrev == null)
            sortrev = new ImageIcon (getClass().getResource ("/evneria/images/sortrev.png"));
 
        this.groupAccessor = groupAccessor;
        this.onoff = onoff;
        this.listener = listener;
        this.fieldListener = fieldListener;
        this.markstyle = markstyle;

        // set up the model/selection model.
        listModel = new GroupListModel (groupAccessor, liststyle);
        // Built on the list model, so it must follow the model's creation.
        listSelectionModel = new GroupListSelectionModel (listModel);
        listSelectionModel.setSelectionMode (selectionMode);

        
        // build gui componets, show list header and register models/listeners.
        initComponents (groupAccessor, true);
        // Creates columnHeaderPanel, so it must run before the next line. Without it,
        // setColumnHeaderView would receive null. It also relies on jScrollPane1, which
        // initComponents has just created.
        initGroupListColumnHeader();
        jScrollPane1.setColumnHeaderView (columnHeaderPanel);
        list.setModel (listModel);
        list.setSelectionModel (listSelectionModel);
        // Must be registered before the first filterUpdated below. That call still stays silent,
        // because the listener is nulled while it sets the selection.
        listSelectionModel.addListSelectionListener (this);
        list.setCellRenderer (new GroupListCellRenderer (onoff, markstyle));
        // prototype value sets the cell size.
        list.setPrototypeCellValue (new Group ("PSHELL 99999999", "Left Side Panel"));

        // add double click mouse listener and key listener
        list.addMouseListener (new MouseInputAdapter());

        // Created lazily and then shared, so every list forwards key presses to the same EditMenu
        // hook.
        if (keyAdapter == null)
            keyAdapter = new KeyAdapter();
        
        list.addKeyListener (keyAdapter);



        // final step of construction - do initial filter which will
        // populate the list.
        filterUpdated();
    }
    
    /**
     * Builds the scroll pane and list, and optionally the find row. It needs listModel to exist
     * already, because setUserFilter on the model immediately runs a model filterUpdated against
     * the new, still empty filter.
     */
    private void initComponents (GroupAccessor groupAccessor, boolean findfield)
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        list = new JList ();
        
        jScrollPane1.setViewportView (list);
        
        // Scrollpane, and below.
        add (jScrollPane1, BorderLayout.CENTER);


        // setUserFilterText uses userFiltField, userFilter and clearFilterButton, which are
        // created only in this branch, so it needs findfield to have been true.
        if (findfield)
            {
            // set up user filter.
            userFilter = new GroupUserFilter (groupAccessor);
            // The model keeps this filter and asks it about each group every time it refilters.
            listModel.setUserFilter (userFilter);

            
            // South panel - layout is border with West, Center (find field), East (find clear).
            JPanel p = new JPanel (new BorderLayout());

            JLabel label = new JLabel();
            label.setFont (FontGlobals.dialog11);
            label.setText ("Find:");
            label.setBorder (BorderFactory.createEmptyBorder (0, 4, 0, 0));
            p.add (label, BorderLayout.WEST);


            // center, user input text field.
            userFiltField = new JTextField();
            userFiltField.setFont (FontGlobals.dialog11);
            // Enter applies the trimmed text, so "  id:5 " is applied as "id:5".
            userFiltField.addActionListener (new ActionListener() 
                    {
    		    public void actionPerformed (ActionEvent evt) 
    		        {
    			setUserFilterText (userFiltField.getText().trim());
    		        }
    		    });

    		    // One action serves both Escape in the field and the clear button, so both paths
    		    // reset the find state the same way.
    		    AbstractAction clearAction = new AbstractAction()
                    {
                    public void actionPerformed (ActionEvent ae)
                        {
        			setUserFilterText ("");
        		        }
    		        };

    		    // assign the escape key to clear the filter field.
    		    userFiltField.getInputMap().put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), "clear-action");
                    // The "clear-action" name links the Escape binding in the input map to this
                    // action.
                    userFiltField.getActionMap().put ("clear-action", clearAction);

            p.add (userFiltField, BorderLayout.CENTER);


            // East, clear filter button.
            Box box = new Box (BoxLayout.Y_AXIS);
            // Sized to 14 by 14 and centred vertically between two glues in the box.
            clearFilterButton = new JButton();
            clearFilterButton.setIcon (IconCache.getXIcon());
            clearFilterButton.setToolTipText ("Clear Find");
            clearFilterButton.setPreferredSize (new Dimension (14,14));
            // delegate to the clear action.
            clearFilterButton.addActionListener (clearAction);
            box.add (Box.createGlue());
            box.add (clearFilterButton);
            box.add (Box.createGlue());
            p.add (box, BorderLayout.EAST);

            
            // hidden until the find field has text.
            clearFilterButton.setVisible (false);

            // add the find panel below the list.
            add (p, BorderLayout.SOUTH);
            }

        }


    /**
     * Order matters here. The field and the filter text are updated first, then filterUpdated
     * refilters the model and resyncs the selection. Last, the clear button shows only for
     * non-empty text, and the field listener learns whether the field is empty.
     */
    public void setUserFilterText (String filt)
    {
        // updated the find field when needed.
        userFiltField.setText (filt);
        userFilter.setText (filt);    
        filterUpdated();        
        
        // set the clear filter button visible as needed
        clearFilterButton.setVisible (!filt.equals (""));

        // notify possible field listener that the find field has been edited.
        if (fieldListener != null)
            fieldListener.fieldEmpty (filt.equals (""));
    }


    public void valueChanged (ListSelectionEvent e)
    {
        // Every selection event is forwarded, including adjusting ones; listCallback filters those
        // out.
        listCallback (e);
    }

    /**
     * Acts only on the final, non-adjusting event. It walks the event's first-to-last row range,
     * maps each row to a group index and picks or unpicks it by its current selected state.
     * pickSequenceDone is sent once per event, even if nothing was picked.
     */
    private void listCallback (ListSelectionEvent e)
    {
        if (listener == null)
            return;

        if (!e.getValueIsAdjusting())
        {
            // The source is the selection model registered in the constructor.
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            // The range can cover rows that no longer exist after a search. For example, with a
            // range of 2 to 4 and a model size of 3, only row 2 is processed.
            int rangeLow = e.getFirstIndex();
            int rangeHigh = e.getLastIndex();
            for (int i = rangeLow; i <= rangeHigh; i++)
            {

                // check for if model range has shrunk due to searches
                if (i < 0 || i >= listModel.getSize())
                    continue;

                // do the pick or unpick as appropriate.
                if (lsm.isSelectedIndex (i))
                {
                    // A result of -1 marks the create-new-domain row, which has no group to pick.
                    int si = listModel.mapIndex (i);
                    if (si > -1)
                        listener.pickItem (si);
                }
                else
                {
                    // reverse map
                    int si = listModel.mapIndex (i);
                    // The same -1 check applies on unpick, so the extra row never reaches the
                    // listener.
                    if (si > -1)
                        listener.unpickItem (si);
                    }
	    }

            // end the sequence.
            listener.pickSequenceDone();
        }
        }



	// Synchronize with the underlying model groups attributes.
    public void filterUpdated()
    {
        
        // update list model only.  selection stays consistent.
        listModel.filterUpdated();

        // Runs after the model refilter, so the selection model sees the new row mapping before
        // selection states are applied.
        listSelectionModel.syncWithModel();

        // temporarily unregister listener, so the following updates are not seen
        ListPickListener theListener = listener;
        // With the listener null, the selection events fired by the loops below reach listCallback
        // and return at once. The listener is restored at the end.
        listener = null;


        // now finally, rebuild selection view information from status info.
        int count = groupAccessor.getCount();


        // Both loops run over raw group indexes 0 to count-1, not over list rows, so hidden groups
        // are included too.
        if (onoff)
        {
            // update selection of visibility column
            for (int i = 0; i < count; i++)
                setGroupSelectedState (i, groupAccessor.getState (i) == Model.STATE_ACTIVE);
            }
        else
        {
            // update selection of highlighted selection.
            for (int i = 0; i < count; i++)
                setGroupSelectedState (i, groupAccessor.getHilite (i));
            }

        // reinstate listener.
        listener = theListener;
        }






	// change selection
    public void clearSelection()
        { 
        // Delegates to the selection model. The resulting events reach listCallback, so the
        // listener is notified.
        listSelectionModel.clearSelection();
        }

    public void setSelection()
        {
        // Delegates to the selection model's own setSelection, and the resulting events reach the
        // listener the same way.
        listSelectionModel.setSelection();
	}


	// invert selection according to table selection model.
    public void invertSelection()
    {
        // Delegates to the selection model's invertSelection.
        listSelectionModel.invertSelection();
    }





    // set item row selection state.
    public boolean setGroupSelectedState (int i, boolean b)
        { return listSelectionModel.setGroupSelectedState (i, b); }

    /**
     * Takes a raw group index, like setGroupSelectedState.
     */
    public boolean isSelectedGroup (int i)
        { return listSelectionModel.isSelectedGroup (i); }

    /**
     * unmapIndex gives -1 for a filtered group. In the create-new-domain flavour it maps -1 to row
     * 0, so isGroupListed(-1) is true there.
     */
    public boolean isGroupListed (int i)
        { return listModel.unmapIndex (i) > -1; }






    ////////////////////////////////////////
    //
    // Group List Column Header Choice.
    //

    // Switch sort key.
    private void pushedPropID()
        {
        // Toggles the key between 0 (ascending by property class, then user ID) and 1 (the same
        // order reversed). The name icon is cleared, and only the model is re-sorted; the
        // selection is not rebuilt.
        if (sortMode == 0)
            {
            sortMode = 1;
            propIDButton.setIcon (sortrev);
            }
        else
            {
            sortMode = 0;
            propIDButton.setIcon (sortfor);
            }

        nameButton.setIcon (null);
        listModel.changeSortKey (sortMode);
        listModel.filterUpdated();
        }

    /**
     * The first press after an ID sort always gives key 2, an ascending sort by name2. Further
     * presses toggle between 2 and 3, where 3 is descending.
     */
    private void pushedName()
        {
        propIDButton.setIcon (null);
        if (sortMode == 2)
            {
            sortMode = 3;
            nameButton.setIcon (sortrev);
            }
        else
            {
            sortMode = 2;
            nameButton.setIcon (sortfor);
            }

        listModel.changeSortKey (sortMode);
        listModel.filterUpdated();
        }

    /**
     * Starts at 0 to match the model's default key and the forward icon first shown on the ID
     * button.
     */
    private int sortMode = 0;
    private javax.swing.JPanel columnHeaderPanel;
    private javax.swing.JButton nameButton;
    private javax.swing.JButton propIDButton;

    // initialize column header panel - display properties - group view.
    private void initGroupListColumnHeader()
        {
        // The two sort buttons share a grid in the centre. A blank opaque label fills the west
        // side.
        columnHeaderPanel = new JPanel (new BorderLayout());


        // Center
        JPanel propTypePanel = new javax.swing.JPanel (new java.awt.GridLayout());
        
        propIDButton = new JButton();
        nameButton = new JButton();
        JLabel propTypeLabel = new JLabel();
        


        propIDButton.setFont (FontGlobals.dialog11);
        propIDButton.setIcon (sortfor);
        propIDButton.setText ("Property ID");
        propIDButton.setHorizontalAlignment (SwingConstants.LEFT);
        propIDButton.setHorizontalTextPosition (SwingConstants.LEADING);
        propIDButton.setPreferredSize (new java.awt.Dimension (113, 14));
        propIDButton.addActionListener (new ActionListener()
            {
            public void actionPerformed (ActionEvent e)
                {
                pushedPropID();
                }
                });

        propTypePanel.add (propIDButton);

        nameButton.setFont (FontGlobals.dialog11);
        nameButton.setIcon (null);
        nameButton.setText ("Name");
        nameButton.setHorizontalAlignment (SwingConstants.RIGHT);
        nameButton.setPreferredSize (new java.awt.Dimension (82, 14));
        nameButton.addActionListener (new ActionListener()
            {
            public void actionPerformed (ActionEvent e)
                {
                pushedName();
                }
                });

        propTypePanel.add (nameButton);

        columnHeaderPanel.add (propTypePanel, BorderLayout.CENTER);


        // West
        if (markstyle == MARK_NONE)
            propTypeLabel.setPreferredSize (new java.awt.Dimension (40, 14));
        else
            propTypeLabel.setPreferredSize (new java.awt.Dimension (60, 14));

        // The west label is 40 pixels wide without marks and 60 with a mark style.
        propTypeLabel.setOpaque (true);
        columnHeaderPanel.add (propTypeLabel, BorderLayout.WEST);
        }










    /**
     * A left-button double click opens the group under the pointer.
     */
    class MouseInputAdapter extends javax.swing.event.MouseInputAdapter
        {
        public void mouseClicked (MouseEvent e)
            {
		    // Needs both a click count of 2 and button 1 in the modifiers, so right or middle
		    // double clicks are ignored.
		    if ((e.getClickCount() == 2) && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
		        {
		        // locationToIndex returns -1 when there is no row to hit.
		        int row = list.locationToIndex (e.getPoint());
		        if (row > -1)
		            {
		            // Turns the list row into a group index. The create-new-domain row maps to -1
		            // and is skipped.
		            row = listModel.mapIndex (row);
		            if (row > -1)
		                listener.doubleClickItem (row);
		            }
		        }
		    }
		    }



    // key listener - forwards key presses to the edit menu.
    private static class KeyAdapter extends java.awt.event.KeyAdapter
    {
        public void keyPressed (KeyEvent e) 
        {
            // Key presses in any group list go straight to the edit menu's key handling.
            EditMenu.inspectKeyPress (e);
        }
    }



   // Filter groups by description, name, id, material, design type or
   // visibility tokens; text without a token matches description or name.
   //
   // The IDListIterator class is used for the id matching.
   private static class GroupUserFilter extends AbstractUserFilter
   {
       /**
        * Used to fetch the Group that isFiltered tests.
        */
       private final GroupAccessor groupAccessor;

       // provides timely random access to materials.
       private static MaterialAccessor matAccessor; 


       /**
        * A single shared evaluator with no state of its own; each call gets everything it needs
        * from its data argument.
        */
       private static EvaluatorDelegate commonDelegate = new EvaluatorDelegate();
       public static class EvaluatorDelegate implements AbstractUserFilter.Evaluator
       {
           public EvaluatorDelegate()
           {
           }

           // iterate over available tokens and delegate the evaluation.
           public boolean eval (int token, String key, Object data)
           {
               // The data is the shared EvalData that isFiltered fills in just before evaluating.
               Group group = ((EvalData)data).group;
               boolean val = false;

               switch (token)
               {
                   case TOK_DESC:
                       // Matches are substring tests against the lowercased text, so the key can
                       // match only in lowercase.
                       val = group.name.toLowerCase().indexOf (key) > -1;
                       break;
                   case TOK_NAME:
                       val = group.name2.toLowerCase().indexOf (key) > -1;
                       break;
                   case TOK_ID:
                       // ID tokens go through IDListIterator.matches against the group's userID,
                       // not through substring search.
                       val = IDListIterator.matches (key, group.userID);
                       break;

                   case TOK_MAT:
                   {
                       // A group whose mat is negative has no material, so matstring stays empty.
                       String matstring = "";
                       if (group.mat > -1)
                       {
                           Material mat = matAccessor.getMaterial (group.mat);
                           // Joins the description and the name with a double-quote character, so
                           // one search covers both.
                           matstring = mat.getDescription() + "\"" + mat.name;
                           matstring = matstring.toLowerCase();
                       }
                       val = matstring.indexOf (key) > -1;
                   }
                   break;

                   case TOK_MATID:
                   {
                       // A group without a material is tested as material ID 0.
                       int ival = 0;
                       if (group.mat > -1)
                       {
                           Material mat = matAccessor.getMaterial (group.mat);
                           ival = mat.userID;
                       }
                       val = IDListIterator.matches (key, ival);
                   }
                   break;




                   case TOK_DESIGN:
                   {
                       // The design tokens, like visible, ignore the key and test only the group's
                       // flags.
                       val = group.isSizing() || group.isTopology() || group.isTopography() || group.isTopometry();
                   }
                   break;

                   case TOK_SIZING:
                       val = group.isSizing();
                       break;
                   case TOK_TOPOLOGY:
                       val = group.isTopology();
                       break;
                   case TOK_TOPOGRAPHY:
                       val = group.isTopography();
                       break;
                   case TOK_TOPOMETRY:
                       val = group.isTopometry();
                       break;

                   case TOK_VISIBLE:
                       val = group.isVisible();
                       break;


                   // Text without a token matches the description or name2, as the class comment
                   // says.
                   case TOK_ANY:
                       val = (group.name.toLowerCase().indexOf (key) > -1) || group.name2.toLowerCase().indexOf (key) > -1;
                       break;

               }

               return val;
           }

       }


       /**
        * A single static instance (evalData) is reused, so each isFiltered call overwrites the
        * previous group.
        */
       private static class EvalData
       {
           public int index;
           public Group group;
       }

       /**
        * The material accessor is static and is fetched from Model only for the first filter
        * built.
        */
       public GroupUserFilter (GroupAccessor groupAccessor)
       {
           this.groupAccessor = groupAccessor;

           // grab the current material accessor for now.
           if (matAccessor == null)
               matAccessor = Model.getMaterialAccessor();
       }



       // access token and evaluator info for filtering.
       public AbstractUserFilter.Evaluator getDelegate()
       {
           return commonDelegate;
       }

       public AbstractUserFilter.Token[] getTokens()
       {
           return commonTokens;
       }

       // token ids.
       private static final int TOK_DESC = 1;
       private static final int TOK_NAME = 2;
       private static final int TOK_ID = 3;
       private static final int TOK_MAT = 4;
       private static final int TOK_MATID = 5;
       private static final int TOK_DESIGN = 6;

       private static final int TOK_SIZING = 7;
       private static final int TOK_TOPOLOGY = 8;
       private static final int TOK_TOPOGRAPHY = 9;
       private static final int TOK_TOPOMETRY = 10;

       private static final int TOK_VISIBLE = 11;

       private static final int TOK_ANY = 99;

       /**
        * The TOK_ANY entry is the token used for text without a prefix, per the class comment.
        */
       private static AbstractUserFilter.Token commonTokens[] = {

           new AbstractUserFilter.Token (TOK_DESC, "desc:"),
           new AbstractUserFilter.Token (TOK_NAME, "name:"),
           new AbstractUserFilter.Token (TOK_ID, "id:"),

           new AbstractUserFilter.Token (TOK_MAT, "mat:"),
           new AbstractUserFilter.Token (TOK_MATID, "matid:"),

           new AbstractUserFilter.Token (TOK_DESIGN, "design:"), 
           new AbstractUserFilter.Token (TOK_SIZING, "sizing:"), 
           new AbstractUserFilter.Token (TOK_TOPOLOGY, "topology:"), 
           new AbstractUserFilter.Token (TOK_TOPOGRAPHY, "topography:"), 
           new AbstractUserFilter.Token (TOK_TOPOMETRY, "topometry:"),

           new AbstractUserFilter.Token (TOK_VISIBLE, "visible:"),


           new AbstractUserFilter.Token (TOK_ANY, "")
           };



       // Call into hierarchy to update isFiltered() state.
       public boolean isFiltered (int index)
       {
           // With no root expression, every group stays listed.
           if (root == null)
               return false;

           // load eval data for the items to be filtered.
           evalData.group = groupAccessor.getGroup (index);
           evalData.index = index;

           // Inverts the match: a group is hidden when the expression fails. For example,
           // "name:wing" against name2 "Left Wing" matches, so the group stays listed.
           return !root.eval (evalData);
       }


       /**
        * Static, so all GroupUserFilter instances share this one holder.
        */
       private static EvalData evalData = new EvalData();
    }





    }
