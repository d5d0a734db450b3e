package evneria.ds21;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractListModel;

import evneria.ds04.AbstractFilter;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;

// Simple default list model for Groups.
//
public class GroupListModel extends AbstractListModel
{
    private final GroupAccessor groupAccessor;
    private final Comparator comparer;

    private final int listStyle;

    public static final int LISTSTYLE_DEFAULT = 0;
    public static final int LISTSTYLE_TOPOMETRY_TREE = 1;
    public static final int LISTSTYLE_CREATE_NEW_DOMAIN = 2;

    // Allows Create New Domain Group to be added orthogonally to the group model.
    private int flavor;
    public static final int DEFAULT_FLAVOR = 0;
    public static final int CREATE_NEW_DOMAIN_FLAVOR = 1;

    
    // for Create New Domain
    private static Group createNewDomainGroup = null;    

    public static int getNewDomainColor ()
    {
        // Returns 0 until a model has been constructed, since the shared group is created lazily
        // by the first constructor.
        if (createNewDomainGroup == null)
            return 0;
        
        // Hands out the current value and advances it, wrapping after 7, so successive calls cycle
        // 0..7 across all models.
        int c = createNewDomainGroup.c;
        createNewDomainGroup.c ++;
        if (createNewDomainGroup.c > 7)
            createNewDomainGroup.c = 0;

        return c;
    }     


    /**
     * The create-new-domain style is not a sort style; it becomes the default style plus a flavor
     * that adds one leading list entry.
     */
    public GroupListModel (GroupAccessor groupAccessor, int listStyle)
    {
        this.groupAccessor = groupAccessor;
        // convert create new domain flavor listStyle into a flavor, and
        // allow default listStyle if needed.
        if (listStyle == LISTSTYLE_CREATE_NEW_DOMAIN)
        {
            this.listStyle = LISTSTYLE_DEFAULT;
            this.flavor = CREATE_NEW_DOMAIN_FLAVOR;
        }
        else
        {
            this.listStyle = listStyle;
            this.flavor = DEFAULT_FLAVOR;
        }

        comparer = new Comparer();


        // Shared by every instance, so it is created once and all flavored models return the same
        // object.
        if (createNewDomainGroup == null)
        {
            createNewDomainGroup = new Group ("Create New Domain Group", "");
            createNewDomainGroup.state = Model.STATE_EMPTY;
        }


        // Builds map and imap before the model is handed to any list; getSize would otherwise
        // report the empty initial arrays.
        filterUpdated();
    }

    public Object getElementAt (int i)
    {
        // remap for hidden items
        int mapi = map[i];
        // A negative map entry is the synthetic slot; only index 0 holds -1, and only in the
        // create-new-domain flavor.
        if (mapi < 0)
            return createNewDomainGroup;
         else
            return groupAccessor.getItem (mapi);
    }    

    public int getSize ()
    {
        return map.length;
    }
    
    // Return the "raw" model size, rather than the mapped size.
    public int getMappedSize()
    {
        // imap may be longer than the current group count, because it is only reallocated when it
        // grows.
        return imap.length;
    }
    // hook for supplying a user-defined filter.
    private AbstractFilter userFilter = null;
    public void setUserFilter (AbstractFilter userFilter) 
    { 
        this.userFilter = userFilter; 
        filterUpdated();
    }

    private int[] map = new int[0];     // map of current model view index, to the original (raw) model index.
    private int[] imap = new int[0];    // map of original (raw) model index to the current model view index.

    // Return the original model index that is supplied for list index i, or -1
    // if the item is not visible.
    public int mapIndex (int i)
    {
        return map[i];
    }

    // Return the model (list) index that is supplied  original model index i,
    // or -1 if the item is not visible.
    public int unmapIndex (int i)
    {
        // Raw index -1 stands for the synthetic entry, which always sits at list index 0 in the
        // flavored model.
        if (i < 0)
        {
            // check for extra element.
            if (flavor == CREATE_NEW_DOMAIN_FLAVOR && i == -1)
                return 0;

            return -1;
        }
        // Throws ArrayIndexOutOfBoundsException for raw indices at or past imap's length.
        return imap[i];
    }    


    // Filter the groups (hide/show), and sort.
    public void filterUpdated () 
    { 
        // fcount starts at 1 when flavored so the synthetic entry reserves list slot 0 and real
        // groups number from 1.
        int count = groupAccessor.getCount(), fcount = 0;
        if (imap.length < count)
            imap = new int[count];

        if (flavor == CREATE_NEW_DOMAIN_FLAVOR)
            fcount = 1;

        // first step - set up reverse mapping from list index to group index, accounting for group filter.
        // create reverse mapping array.  reverse map is from groups to list items.
        for (int i = 0; i < count; i++)
        {
            // The accessor's filter and the user filter must both pass; a group hidden by either
            // gets -1 and no list slot.
            if (groupAccessor.isFiltered (i))
                imap[i] = -1;
            else if ((userFilter != null) && (userFilter.isFiltered (i)))
                imap[i] = -1;
            else
            {
                imap[i] = fcount;
                fcount++;
            }
        }

        
        // Old visible size, used to report removals or additions against what listeners last saw.
        int ncount = map.length;

        // Notify removals when filtered results were reduced.
        if (fcount < ncount)
            fireIntervalRemoved (this, fcount, ncount-1);

        // resize forward mapping for filter/list, then fill.
        if (fcount != ncount)
            map = new int[fcount];
            
        // add new entry
        if (flavor == CREATE_NEW_DOMAIN_FLAVOR)
            map[0] = -1;
            
        // At this point map is in raw order, e.g. visible groups 2,5,7 unflavored give map
        // {2,5,7}; the sort below reorders it.
        for (int i = 0; i < count; i++)
        {
            if (imap[i] > -1)
                map[imap[i]] = i; 
        }        
        

        // set up the sorting array
        Grp groups[] = new Grp[fcount];
        for (int i = 0; i < fcount; i++)
            groups[i] = new Grp (map[i]);


        // Negative indices compare as smaller, so the synthetic -1 entry stays first after
        // sorting.
        Arrays.sort (groups, comparer);



        // set up forward mapping array from sorted group array.
        for (int i = 0; i < fcount; i++)
        {
            // Rebuilds imap from sorted positions so unmapIndex and mapIndex stay inverse for
            // visible groups.
            map[i] = groups[i].index;
            // set up reverse mapping. skip unused entries if flavored.
            if (map[i] > -1)
                imap[map[i]] = i;
                
            groups[i] = null;
        }
        groups = null;


        // Notify added items when needed.  Since the map is sorted, and does not match
        // the displayed elements, just notify everything has changed.
        if (fcount > ncount)
            fireIntervalAdded (this, ncount, fcount-1);

        // With fcount 0 this fires (0, -1), an empty range.
        fireContentsChanged (this, 0, fcount-1);
    }


    // Trivial implementation of a Group object for use in sorting only.
    private static class Grp 
    { 
        public int index; 
        public Grp (int index) { this.index = index; } 
    }
    

    private int key = 0;
    // Change the sort key to assign some other property field of the group.
    public void changeSortKey (int key)
    {
        this.key = key;
    }

    // internal comparitor class
    private class Comparer implements Comparator
    {

        /**
         * Both styles order by property class then user ID for keys 0 and 1, or by name2 for keys
         * 2 and 3; odd keys reverse.
         */
        public int compare (Object o1, Object o2)
        {
            // topometry tree style.
            if (listStyle == LISTSTYLE_TOPOMETRY_TREE)
            {
                int i1 = ((Grp)o1).index;
                int i2 = ((Grp)o2).index;

                // return now if either object is a non-group.
                if (i1 < 0 || i2 < 0)
                    return i1 - i2;

                Group g2 = groupAccessor.getGroup (i2);
                Group g1 = groupAccessor.getGroup (i1);


                // maintain topometry tree - resolve group directly with respect to its representative group.

                if (g1.sizingFlag < 0 && g2.sizingFlag < 0)
                {
                    // sorting two topometry tree reps - use their head.
                    if (g1.sizingFlag != g2.sizingFlag)
                    {
                        // A negative sizingFlag encodes the head's raw index as -1 - flag, e.g.
                        // flag -4 means head index 3.
                        i1 = -1 - g1.sizingFlag;
                        i2 = -1 - g2.sizingFlag;
                        g1 = groupAccessor.getGroup (i1);
                        g2 = groupAccessor.getGroup (i2);
                    }
                }
                else
                // 1st group is a tree member, sort it after its head.
                if (g1.sizingFlag < 0)
                {
                    i1 = -1 - g1.sizingFlag;
                    g1 = groupAccessor.getGroup (i1);
                    // A member after its own head; without this tie-break it would compare equal
                    // to the head and could land before it.
                    if (i1 == i2)
                        return 1;
                }
                // 2nd group is a tree member, sort the 1st group (its head) before it.
                else if (g2.sizingFlag < 0)
                {
                    i2 = -1 - g2.sizingFlag;
                    g2 = groupAccessor.getGroup (i2);
                    if (i1 == i2)
                        return -1;
                }


                // otherwise sort using the default property field.

                int r = 0;
                if (key < 2)
                {
                    int t1 = g1.pclass;
                    int t2 = g1.userID;
                    // Refetched because g2 may have been replaced by a head above; comparison uses
                    // the resolved head only when i2 was remapped.
                    g2 = groupAccessor.getGroup (i2);
                    
                    // property class is primary sort key.
                    if (t1 == g2.pclass)
                    {
                        // user ID is secondary sort key.
                        r = t2 - g2.userID;
                    }
                    else
                        r = t1 - g2.pclass;

                    // reverse order.
                    if (key == 1)
                        r = -r;
                }
                else
                {
                    g2 = groupAccessor.getGroup (i2);
                    // basic sort using group name as key.
                    r = g1.name2.compareTo (g2.name2);

                    // reverse order.
                    if (key == 3)
                        r = -r;
                }
                return r;
            }
            // default style.
            else
            {
                int i1 = ((Grp)o1).index;
                int i2 = ((Grp)o2).index;
                
                // return now if either object is a non-group.
                if (i1 < 0 || i2 < 0)
                    return i1 - i2;
                    

                int r = 0;
                Group g1 = groupAccessor.getGroup (i1);
                if (key < 2)
                {

                    int t1 = g1.pclass;
                    int t2 = g1.userID;
                    Group g2 = groupAccessor.getGroup (i2);

	            // property class is primary sort key.
	            if (t1 == g2.pclass)
	            {
	                // user ID is secondary sort key.
	                r = t2 - g2.userID;
	            }
	            else
	                r = t1 - g2.pclass;

	            // reverse order.
	            if (key == 1)
	                r = -r;
                }
                else
                {
                    Group g2 = groupAccessor.getGroup (i2);
                    // basic sort using group name as key.
                    r = g1.name2.compareTo (g2.name2);

                    // reverse order.
                    if (key == 3)
                        r = -r;
                }


                return r;
            }
        }
    }
}
