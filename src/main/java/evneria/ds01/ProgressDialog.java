package evneria.ds01;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import evneria.ds00.MainWindow;
import evneria.ds04.FontGlobals;
import evneria.ds04.LineWriter;
import evneria.ds10.Model;

/**
 * Implements a standard Java progress bar for post-processing.
 * 
 * <p>The dialog is shown modal.  While it is visible, a timer polls
 * {@link Model#getStatusValue() } once a second.  Negative status values mean
 * a message is pending; it is fetched with {@link Model#getStatusString() } and
 * written to the output.  A positive value is shown as the progress of the
 * progress bar, which otherwise stays indeterminate.</p>
 */
public class ProgressDialog extends JDialog {
    private Timer timer;
    private LineWriter out;
    /** Creates new form ProgressDialog */
    public ProgressDialog(Frame frame, LineWriter out) {
        super(frame,true);
        initComponents();
        setLocation((MainWindow.workArea[2]-MainWindow.workArea[0]-getWidth())/2
                        +MainWindow.workArea[0],
                    (MainWindow.workArea[3]-MainWindow.workArea[1]-getHeight())/2
                        +MainWindow.workArea[1]);
        this.out = out;
        // A Swing Timer fires on the event thread every 1000 ms, so timerExpired() can update the
        // progress bar directly.
        timer = new Timer(1000,new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timerExpired();
            }
        });
    }
    
    private void initComponents() {
        messageLabel = new JLabel();
        progressBar = new JProgressBar();

        // Closing the window is ignored, so the user cannot dismiss the dialog; it ends only
        // through setVisible(false).
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle("Progress");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        JPanel jPanel1 = new JPanel(new BorderLayout());
        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));
        messageLabel.setFont(FontGlobals.dialog12bold);
        messageLabel.setText("jLabel1");
        jPanel1.add(messageLabel, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        JPanel jPanel2 = new JPanel(new BorderLayout());
        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));
        progressBar.setPreferredSize(new Dimension(256, 14));
        jPanel2.add(progressBar, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.CENTER);
        pack();
    }
    
    private void closeDialog(WindowEvent evt) {}
    
    public void showDialog(String message) {
        messageLabel.setText(message);
        progressBar.setIndeterminate(true);
        // Rendering is switched off while the dialog is shown. setVisible blocks here because the
        // dialog is modal, and the timer keeps polling in the meantime.
        Model.enableRender(false);
        timer.start();
        setVisible(true);
        timer.stop();
        Model.enableRender(true);
        // Empties the messages queued after the last timer tick.
        timerExpired();  // get the last status messages
    }
    
    private void timerExpired() {
        int value = Model.getStatusValue();
        // Negative values mean a message is waiting; all of them are written out before the
        // progress value is used.
        while(value<0) {
            out.println(Model.getStatusString());
            value = Model.getStatusValue();
        }
        // Once a positive value arrives the bar becomes determinate and stays so; zero alone never
        // switches it.
        if(value>0) {
            progressBar.setIndeterminate(false);
        }
        progressBar.setValue(value);
    }
    
    private JLabel messageLabel;
    private JProgressBar progressBar;
}
