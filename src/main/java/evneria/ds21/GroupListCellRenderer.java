/*
 * Renders Group entries of a Swing list as one row: a left strip with a visibility icon, a color
 * swatch and mark icons, and a center area with name on the left and name2 on the right. One panel
 * is reused for every cell, so getListCellRendererComponent resets colors, texts, enabled states
 * and icon visibility on each call from the group's state, color and flags. Icons are loaded once
 * into static fields and shared by all renderers. The onoff flag turns off selection highlighting,
 * and markstyle chooses which group flag drives the mark icons.
 */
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
 * Extends JPanel so the renderer itself is the component returned for each cell.
 */
public class GroupListCellRenderer
    extends JPanel
    implements ListCellRenderer
{
    /**
     * When true, selected rows keep the list's normal colors.
     */
    private boolean onoff;
    /**
     * Compared with GroupListPanel's MARK_ constants to choose which group field the mark icons
     * show.
     */
    private int markstyle;
    /**
     * Static icons shared by all instances; each is loaded only while still null, so the first
     * constructor loads them and later ones reuse them.
     */
    private static ImageIcon emptyIcon = null;
    private static ImageIcon treeIcon = null;
    private static ImageIcon hammerIcon = null;
    private static ImageIcon mHammerIcon = null;
    private static ImageIcon linkHammerIcon = null;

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
        // Builds the fixed child layout once; rendering only changes properties of these labels.
        jPanel1 = new JPanel(new BorderLayout());
        nameLabel = new JLabel();
        name2Label = new JLabel();
        jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 5));
        eyeLabel = new JLabel();
        noEyeLabel = new JLabel();
        swatchLabel = new JLabel();
        markLabel = new JLabel();
        extraMarkLabel = new JLabel();

        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
        jPanel1.setOpaque(false);
        nameLabel.setFont(FontGlobals.fixed12);
        // The M text is only an initial placeholder that every Group row replaces.
        nameLabel.setText("M");
        jPanel1.add(nameLabel, java.awt.BorderLayout.WEST);

        name2Label.setFont(FontGlobals.fixed12);
        name2Label.setText("M");
        jPanel1.add(name2Label, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 2));
        jPanel2.setOpaque(false);
        // The eye icon is loaded per renderer instance rather than cached statically.
        eyeLabel.setIcon(new ImageIcon(getClass().getResource("/evneria/images/eye.png")));
        jPanel2.add(eyeLabel);

        noEyeLabel.setIcon(emptyIcon);
        jPanel2.add(noEyeLabel);

        // The starting swatch color is replaced by the group's color on each Group row.
        swatchLabel.setBackground(new Color(255, 51, 51));
        swatchLabel.setHorizontalAlignment(SwingConstants.CENTER);
        swatchLabel.setPreferredSize(new Dimension(10, 10));
        swatchLabel.setOpaque(true);
        jPanel2.add(swatchLabel);

        markLabel.setIcon(hammerIcon);
        jPanel2.add(markLabel);

        extraMarkLabel.setIcon(emptyIcon);
        jPanel2.add(extraMarkLabel);

        add(jPanel2, java.awt.BorderLayout.WEST);

        // Opaque so the background set for each row is painted.
        setOpaque(true);
    }
    
    /**
     * Unselected rows, and every row while onoff is set, use the list's normal colors.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (!onoff && isSelected) {
            nameLabel.setForeground(list.getSelectionForeground());
            name2Label.setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            nameLabel.setForeground(list.getForeground());
            name2Label.setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        setEnabled(list.isEnabled());
        // For values other than Group only colors and enabled state change; texts and icons keep
        // what the previous row set.
        if (value instanceof Group) {
            Group group = (Group)value;
            swatchLabel.setBackground(Model.getColorAccessor().getColor(group.c));
            nameLabel.setText(group.name);
            name2Label.setText(group.name2);
            // Empty groups dim both names and show the blank icon in place of the eye, active
            // groups show the eye, and any other state keeps the names enabled but without the
            // eye.
            if (group.state == Model.STATE_EMPTY) {
                nameLabel.setEnabled(false);
                name2Label.setEnabled(false);
                eyeLabel.setVisible(false);
                noEyeLabel.setVisible(true);
            } else if (group.state == Model.STATE_ACTIVE) {
                nameLabel.setEnabled(true);
                name2Label.setEnabled(true);
                eyeLabel.setVisible(true);
                noEyeLabel.setVisible(false);
            } else {
                nameLabel.setEnabled(true);
                name2Label.setEnabled(true);
                eyeLabel.setVisible(false);
                noEyeLabel.setVisible(true);
            }
            // A markstyle matching none of these branches leaves the mark labels as the previous
            // row set them.
            if (markstyle == GroupListPanel.MARK_NONE) { // no marks
                markLabel.setVisible(false);
                extraMarkLabel.setVisible(false);
            } else if (markstyle == GroupListPanel.MARK_TOPOLOGY) { // topology
                if (group.topology) {
                    markLabel.setIcon(hammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else {
                    // Without the flag a blank icon is shown in the extra slot instead of a mark.
                    markLabel.setVisible(false);
                    extraMarkLabel.setIcon(emptyIcon);
                    extraMarkLabel.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_TOPOGRAPHY) { // topography
                if (group.topography) {
                    markLabel.setIcon(hammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else {
                    markLabel.setVisible(false);
                    extraMarkLabel.setIcon(emptyIcon);
                    extraMarkLabel.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_SIZING) { // size fields
                // Sizing marks follow the flag: negative shows the link icon, 1 the hammer, 2 the
                // m_hammer icon and any other value the blank icon, so a flag of 2 shows
                // mHammerIcon.
                if (group.sizingFlag < 0) {
                    markLabel.setIcon(linkHammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else if (group.sizingFlag == 1) {
                    markLabel.setIcon(hammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else if (group.sizingFlag == 2) {
                    markLabel.setIcon(mHammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else {
                    markLabel.setVisible(false);
                    extraMarkLabel.setIcon(emptyIcon);
                    extraMarkLabel.setVisible(true);
                }
            } else if (markstyle == GroupListPanel.MARK_TOPOMETRY) { // tree size fields
                // A negative sizing flag shows the link icon and the tree icon together; otherwise
                // the topometry flag decides, with the hammer choice following the sizing flag.
                if (group.sizingFlag < 0) {
                    markLabel.setIcon(linkHammerIcon);
                    markLabel.setVisible(true);
                    extraMarkLabel.setIcon(treeIcon);
                    extraMarkLabel.setVisible(true);
                } else if (group.topometry) {
                    // With topometry on and a sizing flag other than 1 or 2, markLabel keeps
                    // whatever icon the previous row left.
                    if (group.sizingFlag == 1) {
                        markLabel.setIcon(hammerIcon);
                    } else if (group.sizingFlag == 2) {
                        markLabel.setIcon(mHammerIcon);
                    }
                    markLabel.setVisible(true);
                    extraMarkLabel.setVisible(false);
                } else { // topometry not on
                    markLabel.setVisible(false);
                    extraMarkLabel.setIcon(emptyIcon);
                    extraMarkLabel.setVisible(true);
                }
            }
        }
        // Returns the shared panel itself, which the list paints and then reuses for the next
        // cell.
        return this;
    }
    
    
    /**
     * These children are created in initComponents, which the constructor calls.
     */
    private JPanel jPanel2;
    private JPanel jPanel1;
    private JLabel extraMarkLabel;
    private JLabel markLabel;
    private JLabel noEyeLabel;
    private JLabel eyeLabel;
    private JLabel swatchLabel;
    private JLabel name2Label;
    private JLabel nameLabel;
    
}
