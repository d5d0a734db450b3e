package evneria.ds21;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import evneria.ds04.FontGlobals;
import evneria.ds10.Model;

/**
 * List cell showing a group's two names, visibility mark, color swatch and a mark icon chosen by
 * markstyle (0 none, 1 topology, 2 topography, 3 sizing flag, 4 tree sizing).
 */
public class GroupListCellRenderer
    extends JPanel
    implements ListCellRenderer
{
    private boolean onoff;
    private int markstyle;
    /**
     * Icons are static and loaded on first construction, so every renderer instance shares them.
     */
    private static ImageIcon emptyIcon = null;
    private static ImageIcon treeIcon = null;
    private static ImageIcon hammerIcon = null;
    private static ImageIcon mHammerIcon = null;
    private static ImageIcon linkHammerIcon = null;

    /**
     * When onoffv is true, selected rows are drawn with normal colors instead of selection colors.
     */
    public GroupListCellRenderer(boolean onoffv, int markstylev) {
        super(new BorderLayout());
        onoff = onoffv;
        markstyle = markstylev;
        if (emptyIcon == null) {
            emptyIcon = new ImageIcon(getClass().getResource("/evneria/images/not.png"));
        }
        if (treeIcon == null) {
            treeIcon = new ImageIcon(getClass().getResource("/evneria/images/treelist.png"));
        }
        if (hammerIcon == null) {
            hammerIcon = new ImageIcon(getClass().getResource("/evneria/images/hammer.png"));
        }
        if (mHammerIcon == null) {
            mHammerIcon = new ImageIcon(getClass().getResource("/evneria/images/m_hammer.png"));
        }
        if (linkHammerIcon == null) {
            linkHammerIcon = new ImageIcon(getClass().getResource("/evneria/images/link_hammer.png"));
        }
        initComponents();
    }
    
    private void initComponents()
    {
        jPanel1 = new JPanel(new BorderLayout());
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 5));
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();

        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
        jPanel1.setOpaque(false);
        // The fixed font and "M" placeholder text fix the label widths before real names are set.
        jLabel1.setFont(FontGlobals.fixed12);
        jLabel1.setText("M");
        jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);

        jLabel2.setFont(FontGlobals.fixed12);
        jLabel2.setText("M");
        jPanel1.add(jLabel2, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 2));
        jPanel2.setOpaque(false);
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/evneria/images/eye.png")));
        jPanel2.add(jLabel4);

        jLabel5.setIcon(emptyIcon);
        jPanel2.add(jLabel5);

        // Placeholder swatch color; rendering replaces it with the group's color.
        jLabel3.setBackground(new Color(255, 51, 51));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setPreferredSize(new Dimension(10, 10));
        jLabel3.setOpaque(true);
        jPanel2.add(jLabel3);

        jLabel6.setIcon(hammerIcon);
        jPanel2.add(jLabel6);

        jLabel7.setIcon(emptyIcon);
        jPanel2.add(jLabel7);

        add(jPanel2, java.awt.BorderLayout.WEST);

        setOpaque(true);
    }
    
    /**
     * One component serves every row, so every branch sets each label's state explicitly; a
     * setting skipped in one branch would carry over from the previous row.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (!onoff && isSelected) {
            jLabel1.setForeground(list.getSelectionForeground());
            jLabel2.setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            jLabel1.setForeground(list.getForeground());
            jLabel2.setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        setEnabled(list.isEnabled());
        if (value instanceof Group) {
            Group group = (Group)value;
            jLabel3.setBackground(Model.getColorAccessor().getColor(group.c));
            jLabel1.setText(group.name);
            jLabel2.setText(group.name2);
            // State 3 greys the names and shows the empty icon; state 1 shows the eye; any other
            // state shows the empty icon with enabled names.
            if (group.state == Model.STATE_EMPTY) {
                jLabel1.setEnabled(false);
                jLabel2.setEnabled(false);
                jLabel4.setVisible(false);
                jLabel5.setVisible(true);
            } else if (group.state == Model.STATE_ACTIVE) {
                jLabel1.setEnabled(true);
                jLabel2.setEnabled(true);
                jLabel4.setVisible(true);
                jLabel5.setVisible(false);
            } else {
                jLabel1.setEnabled(true);
                jLabel2.setEnabled(true);
                jLabel4.setVisible(false);
                jLabel5.setVisible(true);
            }
            if (markstyle == GroupListPanel.MARK_NONE) { // no marks
                jLabel6.setVisible(false);
                jLabel7.setVisible(false);
            } else if (markstyle == GroupListPanel.MARK_TOPOLOGY) { // topology
                if (group.topology) {
                    jLabel6.setIcon(hammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else {
                    jLabel6.setVisible(false);
                    jLabel7.setIcon(emptyIcon);
                    jLabel7.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_TOPOGRAPHY) { // topography
                if (group.topography) {
                    jLabel6.setIcon(hammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else {
                    jLabel6.setVisible(false);
                    jLabel7.setIcon(emptyIcon);
                    jLabel7.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_SIZING) { // size fields
                // A negative sizing flag shows the link icon, 1 the hammer, 2 the m-hammer; any
                // other value shows the empty icon.
                if (group.sizingFlag < 0) {
                    jLabel6.setIcon(linkHammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else if (group.sizingFlag == 1) {
                    jLabel6.setIcon(hammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else if (group.sizingFlag == 2) {
                    jLabel6.setIcon(mHammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else {
                    jLabel6.setVisible(false);
                    jLabel7.setIcon(emptyIcon);
                    jLabel7.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_TOPOMETRY) { // tree size fields
                // Here a negative flag shows both the link icon and the tree icon.
                if (group.sizingFlag < 0) {
                    jLabel6.setIcon(linkHammerIcon);
                    jLabel6.setVisible(true);
                    jLabel7.setIcon(treeIcon);
                    jLabel7.setVisible(true);
                } else if (group.topometry) {
                    // With topometry on and a sizing flag other than 1 or 2, jLabel6 keeps
                    // whatever icon the previous row left.
                    if (group.sizingFlag == 1) {
                        jLabel6.setIcon(hammerIcon);
                    } else if (group.sizingFlag == 2) {
                        jLabel6.setIcon(mHammerIcon);
                    }
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(false);
                } else { // topometry not on
                    jLabel6.setVisible(false);
                    jLabel7.setIcon(emptyIcon);
                    jLabel7.setVisible(true);
                }
            }
        }
        // Values that are not Group keep the previous row's names, swatch and icons; only colors
        // and enabled state update.
        return this;
    }
    
    
    private JPanel jPanel2;
    private JPanel jPanel1;
    private JLabel jLabel7;
    private JLabel jLabel6;
    private JLabel jLabel5;
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JLabel jLabel2;
    private JLabel jLabel1;
    
}
