/*
 * Offers the result files that sit beside a just-imported main file and imports the ones the user
 * selects. showDialog lists the main file's siblings that pass FileFilter, sorted, into
 * FileListModel and blocks while the modal dialog is up. Import is enabled only while something is
 * selected. Pressing it hides the dialog, starts a worker thread that imports the files one by one
 * and hides the progress dialog when done, then reports any failure code. Cancel and the close box
 * only hide the dialog.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evneria.ds00.MainWindow;
import evneria.ds04.DefaultListSelectionModel;
import evneria.ds04.FontGlobals;
import evneria.ds10.Model;

/** Presents a dialog for selecting one or more post-processing files.
 * The user chooses which of the files to import.
 */
public class ResultFileListDialog extends JDialog implements ListSelectionListener,Runnable {
    /** Creates new form ResultFileListDialog
     * 
     * @param frame The parent frame from which we are opened.
     */
    public ResultFileListDialog(JFrame frame) {
        super(frame,true);
        // Closing from the title bar runs closeDialog, which only hides the dialog, so nothing is
        // imported.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle("New Post-Processing Files");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancelButton = new JButton();
        cancelButton.setFont(FontGlobals.dialog11);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);
        applyButton = new JButton();
        applyButton.setFont(FontGlobals.dialog11);
        applyButton.setText("Import");
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel1.add(applyButton);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setViewportBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        fileListModel = new FileListModel();
        fileList = new JList();
        fileList.setFont(FontGlobals.dialog11);
        fileList.setModel(fileListModel);
        // Multiple-interval mode lets the user pick any set of files; they are imported in the
        // order of getSelectedIndices.
        fileList.setSelectionModel(new DefaultListSelectionModel());
        fileList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileList.getSelectionModel().addListSelectionListener(this);
        fileList.setCellRenderer(getSharedFileListCellRenderer());
        jScrollPane1.setViewportView(fileList);
        jScrollPane1.setPreferredSize(new Dimension(500, 300));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        

        pack();
        setLocation((MainWindow.workArea[2]-MainWindow.workArea[0]-getWidth())/2
                        +MainWindow.workArea[0],
                    (MainWindow.workArea[3]-MainWindow.workArea[1]-getHeight())/2
                        +MainWindow.workArea[1]);
    }
    /** Invoked when the value of the list selection changes.
     */
    public void valueChanged(ListSelectionEvent evt) {
        // Skips events while a selection is still being dragged, so the button is set once per
        // finished change.
        if(!evt.getValueIsAdjusting())
            applyButton.setEnabled(! fileList.isSelectionEmpty());
    }
    private void closeDialog(WindowEvent event) {
        setVisible(false);
    }
    private void closeButtonActionPerformed(ActionEvent event) {
        setVisible(false);
    }
    /**
     * Status of the last importPunch call, written by the worker thread and read on the event
     * thread; 0 means every selected file imported.
     */
    private int returnCode = 0;
    private int[] selectedIndices;
    private void applyButtonActionPerformed(ActionEvent event) {
        // The selection is copied into selectedIndices before the worker starts, since run reads
        // that field.
        setVisible(false);
        selectedIndices = fileList.getSelectedIndices();
        new Thread(this).start();
        // returnCode is read once this call returns; the worker calls hideProgressDialog only
        // after its import loop has ended.
        MainWindow.showProgressDialog("Importing...");
        // These three codes are reported as out of memory; any other non-zero code gets a generic
        // error.
        if (returnCode == 20002
                || returnCode == 20004
                || returnCode == 20005) {
            MainWindow.errorAlert("Out of Memory\nSome Result Sets Could Not Be Imported");
        } else if(returnCode != 0) {
            MainWindow.errorAlert("Error While Importing Results");
        }
        MainWindow.reshowFrontPanel();
    }
    public void run() {
        returnCode = 0;
        // Stops at the first non-zero status, so later files are not attempted; e.g. with three
        // files selected and the second failing, the third is never tried.
        for(int i=0;returnCode==0 && i<selectedIndices.length;i++) {
            File file = (File)fileListModel.getElementAt(selectedIndices[i]);
            returnCode = Model.importPunch(file.getAbsolutePath(),0,0,"","");             
        }
        // Runs on the worker thread whether or not the imports succeeded.
        MainWindow.hideProgressDialog();
        if(returnCode != 0) {
            MainWindow.println("importPunch status = " + returnCode);
        }
    }
    /** Shows this dialog as a modal information window before allowing
     * user to interact with the underlying Frame.
     * @param filename The name of the main file
     */
    public void showDialog(String filename) {
        // If a selection was left from before, clearing it fires valueChanged, which disables
        // Import before the new list is shown.
        fileList.clearSelection();
        File file = new File(filename);
        // Only siblings in the main file's directory that pass FileFilter are listed, sorted in
        // File's natural path order.
        File[] files = file.getParentFile().listFiles(new FileFilter(file));
        Arrays.sort(files);
        fileListModel.setFiles(files);
        setVisible(true);
    }
    private class FileFilter implements java.io.FileFilter {
        private long modifiedTime;
        private String prefix;
        /** Constructor
         * @param main The name of the main file just imported
         */
        public FileFilter(File main) {
            // If the main file is missing, the time bound is 0, so any age passes, and the fixed
            // prefix is what names must start with.
            if(main.exists()) {
                modifiedTime = main.lastModified();
                prefix = main.getName();
                int i = prefix.lastIndexOf('.');
                // Only the last extension is cut; e.g. job.v2.op2 gives prefix job.v2, and a name
                // with no dot stays whole.
                if(i>-1)prefix = prefix.substring(0,i);
            } else {
                modifiedTime = 0L;
                prefix = "OOPS";
            }
        }
        /**
         * A file must be a regular file, modified no earlier than the main file, start with the
         * prefix and end in one of four case-sensitive extensions; e.g. main run1.op2 gives prefix
         * run1, which accepts run1.pch and also run10.pch but not run1.PCH.
         */
        public boolean accept(File pathname) {
            return pathname.isFile() && pathname.exists()
                    && pathname.lastModified()>=modifiedTime
                    && pathname.getName().startsWith(prefix)
                    && (  pathname.getName().endsWith(".pch")
                       || pathname.getName().endsWith(".op2")
                       || pathname.getName().endsWith(".SHP")
                       || pathname.getName().endsWith(".DVG")
                       );
        }
    }
    /** Class used for the JList's entries
     */
    private static class FileListModel extends AbstractListModel {
        /**
         * Null until setFiles is first called; getSize reports 0 for null.
         */
        File[] files = null;
        public Object getElementAt(int index) {
            return files[index];
        }
        public int getSize() {
            return files!=null ? files.length : 0;
        }
        public void setFiles(File[] files) {
            // Reports removal of the whole old range, then addition of the whole new one, so the
            // JList redraws every row; an empty side fires nothing.
            int ilast = getSize();
            if(ilast>0) fireIntervalRemoved(this,0,ilast-1);
            this.files = files;
            ilast = getSize();
            if(ilast>0) fireIntervalAdded(this,0,ilast-1);
        }
    }
    /** Class used for the JList's cell renderer
     */
    private static class FileListCellRenderer extends JPanel implements ListCellRenderer {
        private JLabel nameLabel = new JLabel();
        public FileListCellRenderer() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
            nameLabel.setFont(FontGlobals.fixed12);
            nameLabel.setText("Q");
            add(nameLabel, BorderLayout.WEST);
            setOpaque(true);
        }
        /**
         * Returns the same panel for every cell, recoloured with the list's selection or normal
         * colours and showing the file name without its path.
         */
        public Component getListCellRendererComponent(JList list,Object value,int index,
                boolean isSelected,boolean cellHasFocus) {
            if(isSelected) {
                nameLabel.setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                nameLabel.setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setEnabled(list.isEnabled());
            if(value instanceof File) {
                File file = (File)value;
                nameLabel.setText(file.getName());
            }
            return this;
        }
    }
    private static FileListCellRenderer renderer = null;
    /**
     * Created on first use and held in a static field, so every dialog of this class shares one
     * renderer.
     */
    private static FileListCellRenderer getSharedFileListCellRenderer() {
        if(renderer==null)renderer = new FileListCellRenderer();
        return renderer;
    }
    private JList fileList;
    private FileListModel fileListModel;
    private JButton applyButton;
}
