/*
 * Lets the user choose how element results are combined per group (max, min or sum) and which
 * displayed groups to list (top 10, bottom 10 or all), then prints that list to the main window.
 * showDialog stores the result name and component used in the printed header, then blocks while
 * the modal dialog is up. List Groups runs the query through the color-mesh accessor, prints, and
 * hides the dialog; Cancel and the close box only hide it.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds00.MainWindow;
import evneria.ds04.FloatField;
import evneria.ds04.FontGlobals;
import evneria.ds10.GroupAccessor;
import evneria.ds10.Model;
import evneria.ds21.Group;

/**
 * This dialog allows user to list group results
 */
public class PostQueryDialog extends JDialog implements ActionListener {
    /** Creates new form PostQueryDialog */
    public PostQueryDialog(Frame frame) {
        // Modal, so showDialog blocks until a button or the close box hides the dialog.
        super(frame,true); // modal
        initComponents();
        // Fixed 10-slot buffers reused by every top-10 and bottom-10 query; only All allocates
        // arrays sized to the group count.
        itop10 = new int[10];
        rtop10 = new float[10];
        pack();
        // Centres the dialog in the work area: half the spare width and height, offset by the
        // area's left and top edges.
        setLocation((MainWindow.workArea[2]-MainWindow.workArea[0]-getWidth())/2
                        +MainWindow.workArea[0],
                    (MainWindow.workArea[3]-MainWindow.workArea[1]-getHeight())/2
                        +MainWindow.workArea[1]);
    }
    
    private void initComponents() {
        setTitle("List Results by Group");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });

        JPanel jPanel1 = new JPanel(new GridLayout(0, 2, 5, 2));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel groupResultLabel = new JLabel("Group Result Method:");
        groupResultLabel.setFont(FontGlobals.dialog11);
        jPanel1.add(groupResultLabel);
        groupResultComboBox = new JComboBox();
        groupResultComboBox.setFont(FontGlobals.dialog11);
        // Item order matters: the selected index goes to queryGroup unchanged, 0 max, 1 min, 2
        // sum.
        groupResultComboBox.addItem("Max Element Result in Group");
        groupResultComboBox.addItem("Min Element Result in Group");
        groupResultComboBox.addItem("Sum of Element Results in Group");
        jPanel1.add(groupResultComboBox);
        JLabel whichLabel = new JLabel("Results to List:");
        whichLabel.setFont(FontGlobals.dialog11);
        jPanel1.add(whichLabel);
        whichComboBox = new JComboBox();
        whichComboBox.setFont(FontGlobals.dialog11);
        // Index 2 (All) is the only choice for which doQuery sizes its arrays to the group count.
        whichComboBox.addItem("Top 10 Displayed Groups");
        whichComboBox.addItem("Bottom 10 Displayed Groups");
        whichComboBox.addItem("All Displayed Groups");
        jPanel1.add(whichComboBox);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton = new JButton();
        closeButton.setFont(FontGlobals.dialog11);
        closeButton.setText("Cancel");
        closeButton.addActionListener(this);        
        jPanel2.add(closeButton);
        queryButton = new JButton();
        queryButton.setFont(FontGlobals.dialog11);
        queryButton.setText("List Groups");
        queryButton.addActionListener(this);
        jPanel2.add(queryButton);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
    }
    /** Handle events
     */
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource()==queryButton) {
            queryButtonActionPerformed();
        } else if(evt.getSource()==closeButton) {
            closeDialog();
        }
    }
    private int[] itop10;
    private float[] rtop10;
    JComboBox groupResultComboBox;
    JComboBox whichComboBox;
    JButton closeButton;
    JButton queryButton;
    private String resultName;
    private String resultComp;
    /** Show this dialog as a modal dialog.
     * @param result_name Name of ResultDef
     * @param result_comp Name of component in that ResultDef
     */
    public void showDialog(String result_name, String result_comp) {
        resultName = result_name;
        resultComp = result_comp;
        setVisible(true);
    }
    private void queryButtonActionPerformed() {
        // Runs and prints before hiding, so the blocked showDialog call returns only after the
        // listing is written.
        doQuery();
        setVisible(false);
    }
    private void closeDialog() {
        setVisible(false);
    }
    private void doQuery() {
        GroupAccessor gac = Model.getGroupAccessor();
        int kres = groupResultComboBox.getSelectedIndex();
        int which = whichComboBox.getSelectedIndex();
        int ngrp = gac.getCount();
        int[] groups;
        float[] results;
        if( which > 1) {
            groups = new int[ngrp];
            results = new float[ngrp];
        } else {
            groups = itop10;
            results = rtop10;
        }
        // queryGroup fills group indices and their results as parallel arrays, read pairwise
        // below.
        Model.getColorMeshAccessor().queryGroup(kres,which,groups,results);
        MainWindow.println("=========================================");
        MainWindow.println(resultName + " " + resultComp + " "
                + whichComboBox.getSelectedItem());
        for(int i=0;i<groups.length;i++) {
            int igrp = groups[i];
            // Stops at the first negative group index, or at the array end when every slot is
            // used; e.g. a top-10 buffer whose slot 4 holds -1 prints four groups.
            if(igrp<0) break;
            Group grp = gac.getGroup(igrp);
            MainWindow.println(grp.name + ": " + FloatField.round(results[i],6));
        }
    }
}
