/*
 * A modal Swing dialog wraps a JColorChooser with OK and Cancel buttons and hands back the chosen
 * color. show sets the chooser's starting color and then blocks in setVisible(true) until a
 * handler hides the dialog. OK stores the chooser's color in pickedColor, while Cancel and closing
 * the window store null, and show returns that field. The chooser's built-in preview is swapped
 * for the inner PreviewPanel, which listens to the selection model and paints a swatch in the
 * current color.
 */
package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;

public class ColorChooserDialog extends JDialog
{
    
    /** Creates new form ColorChooserDialog */
    public ColorChooserDialog(Frame parent)
    {
        // The true flag makes the dialog modal, which is what lets show block on setVisible until
        // the user finishes; without it, show would return pickedColor before any choice was made.
        super(parent, true);
        initComponents();
        PreviewPanel previewPanel = new PreviewPanel();
	colorChooser.setPreviewPanel(new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0))); // kill the existing preview pane
	jPanel3.add(previewPanel, BorderLayout.SOUTH);
	// Registering on the selection model rather than on the chooser means the swatch updates on
	// every color change, including setColor calls made from show.
	colorChooser.getSelectionModel().addChangeListener(previewPanel); // preview listens to the model instead
	pack();

	// position the dialog at the right edge of the work area, vertically centered
	setLocation(MainWindow.workArea[2]-MainWindow.workArea[0]-getWidth()+MainWindow.workArea[0], 
		    (MainWindow.workArea[3]-MainWindow.workArea[1]-getHeight())/2+MainWindow.workArea[1]);
    }

private void initComponents()//GEN-BEGIN:initComponents
{
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        colorChooser = new javax.swing.JColorChooser();
        setTitle("Color Chooser");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JPanel jPanel1 = new JPanel(new GridLayout(1, 0, 5, 0));

        okButton.setFont(FontGlobals.dialog11);
            okButton.setText("OK");
            okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

            jPanel1.add(okButton);

        cancelButton.setFont(FontGlobals.dialog11);
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

            jPanel1.add(cancelButton);

        jPanel2.add(jPanel1);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        jPanel3 = new JPanel(new BorderLayout());

        jPanel3.add(colorChooser, BorderLayout.CENTER);
        getContentPane().add(jPanel3, BorderLayout.CENTER);
    } //GEN-END:initComponents

   private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
   {
       // Null is the signal to show's caller that the user declined, so Cancel and window close
       // must both clear the field rather than leave an earlier pick in place.
       pickedColor = null;
       setVisible(false);
   }//GEN-LAST:event_cancelButtonActionPerformed

   private void okButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
   {
       pickedColor = colorChooser.getColor();
       setVisible(false);
   }//GEN-LAST:event_okButtonActionPerformed

   private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
   {
       pickedColor = null;
       setVisible(false);
   }//GEN-LAST:event_closeDialog
   
  private Color pickedColor = null;
   
  //GEN-BEGIN:variables
  // Variables declaration - do not modify
  private JPanel jPanel3;
  private javax.swing.JButton okButton;
  private javax.swing.JColorChooser colorChooser;
  private javax.swing.JButton cancelButton;
  // End of variables declaration//GEN-END:variables

    
    public Color show(Color initialColor)
    {
        // The OK, Cancel and window-close handlers each set pickedColor before hiding the dialog,
        // so the value returned here comes from this call and not from an earlier one.
        colorChooser.setColor(initialColor);
        setVisible(true);
        return pickedColor;
    }
    
    public class PreviewPanel extends JPanel implements ChangeListener {

	private JLabel jLabel;

	public PreviewPanel() {
	    super(new FlowLayout(FlowLayout.CENTER, 2, 2));
	    jLabel = new JLabel();
	    jLabel.setText("Preview:");
	    jLabel.setFont(FontGlobals.dialog11);
	    add(jLabel);
	    // jLabel is reassigned here, so the field ends up holding the swatch label, not the
	    // "Preview:" text label, and that swatch is the one stateChanged recolors.
	    jLabel = new JLabel();
	    jLabel.setPreferredSize(new Dimension(50, 20));
	    // A JLabel is not opaque by default, so without this its background color would not be
	    // painted and the swatch would stay blank.
	    jLabel.setOpaque(true);
	    add(jLabel);
	}

	public void stateChanged(ChangeEvent e) {
	    jLabel.setBackground(colorChooser.getColor());
	}

    }  // end of PreviewPanel class
}
