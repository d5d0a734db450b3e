/*
 * Collects text sent through the LineWriter interface into a read-only, scrolling fixed-font area,
 * and shows a prompt line and the current view coordinate system above it. Callers write with
 * println or append, which keep a running character count so the caret can follow the newest text.
 * The prompt and setViewCoordLabel methods only replace label text. Closing the frame iconifies it
 * rather than disposing it, so the window and its accumulated text persist.
 */
package evneria.ds00;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evneria.ds04.FontGlobals;
import evneria.ds04.LineWriter;
import evneria.ds10.Model;
import evneria.ds10.ScalarAccessor;
import evneria.ds21.Coord;

/** 
 * The Design Studio message window.
 */

public class ReportWindow extends JFrame implements LineWriter {

    /** 
     * Creates new form ReportWindow
     */
    public ReportWindow(ResourceBundle resource) {
        initComponents();
        FontMetrics fm = getFontMetrics(messageArea.getFont());
        // The viewport is sized to 82 widths of the digit zero and 5 text lines in the message
        // font, so with a fixed-width font it shows about 82 columns by 5 rows before scrolling.
        int w = 82 * fm.stringWidth("0");
        int h = 5 * fm.getHeight();
        jScrollPane1.getViewport().setPreferredSize(new Dimension(w,h));
        pack();
        // The prompt is cleared only after pack(), so the frame size was computed while the label
        // held one line of placeholder text, and the north strip keeps room for later prompts.
        promptLabel.setText("");
    }
    
    /** 
    * This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        messageArea = new JTextArea();
        promptLabel = new JLabel();
        coordLabel = new JLabel();
    
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Design Studio Messages");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        JPanel panel = new JPanel(new BorderLayout());
        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setViewportBorder(BorderFactory.createEmptyBorder(0,5,0,0));
        messageArea.setEditable(false);
        messageArea.setFont(FontGlobals.fixed12);
        jScrollPane1.setViewportView(messageArea);
        panel.add(jScrollPane1, "Center");
        getContentPane().add(panel, "Center");
        JPanel panel1 = new JPanel(new BorderLayout());
        promptLabel.setHorizontalAlignment(JLabel.CENTER);
        promptLabel.setText("sample");
        panel1.add(promptLabel, "Center");
        coordLabel.setFont(FontGlobals.dialog11);
        coordLabel.setText("View Coord. Sys.: Basic");
        panel1.add(coordLabel, "West");
        getContentPane().add(panel1, "North");
        
    }//GEN-END:initComponents

    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        setExtendedState(JFrame.ICONIFIED);
    }//GEN-LAST:event_exitForm


    /**
     * Running total of characters appended. The text area is not editable and text reaches it here
     * only through append, so this equals the document length and serves as the caret target.
     */
    private int textLength = 0;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel coordLabel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel promptLabel;
    private javax.swing.JTextArea messageArea;
    // End of variables declaration//GEN-END:variables


    /** Implementation of the LineWriter interface. */
    @Override
	public synchronized void append(String s) {
        textLength += s.length();
        messageArea.append(s);
        // The caret moves to the end only while the frame is visible, which scrolls the view to
        // the newest text.
        if (isVisible()) {
            messageArea.setCaretPosition(textLength);
        }
    }

    /** Implementation of the LineWriter interface. */
    @Override
	public void println(String line) {
        append(line + "\n");
    }

    /** Shows the given prompt text. */
	public void prompt(String s) {
        promptLabel.setText(s);
    }

    /** Update the coordinate System label based on the view coordinate scalar. */
    public void setViewCoordLabel() {
        int coordId = Model.getScalarAccessor().getIntScalar(ScalarAccessor.DSS_VIEWCOORD);
        // Non-negative values index a coordinate system from the coordinate accessor, and -2
        // selects the three-grid custom label. Any other negative value, such as -1, falls back to
        // Basic, the same text shown at start-up.
        if (coordId > -1) {
            Coord coord = Model.getCoordAccessor().getCoord(coordId);
            coordLabel.setText("View Coord. Sys.: " + coord.name);
        }
        else if (coordId == -2) {
            coordLabel.setText("View Coord. Sys.: 3 Grid Custom View");
        }
        else {
            coordLabel.setText("View Coord. Sys.: Basic");
        }
    }


}
