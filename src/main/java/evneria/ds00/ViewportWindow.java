/*
 * Hosts the drawing Canvas with a bottom toolbar of view controls, and keeps a modal slider dialog
 * docked to the frame's right edge. The constructor builds the toolbar, picks a graphics
 * configuration for the Canvas, packs the frame, and only then creates the SliderDialog, which the
 * resize and move handlers reposition. Toolbar clicks arrive at actionPerformed, which matches the
 * event source against each button and forwards to a Canvas method, mostly setView with a fixed
 * numeric code. Other public methods let callers repaint, recolor, capture or animate the canvas,
 * and fillCanvas defers the default view onto the event dispatch thread.
 */
package evneria.ds00;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import evneria.ds01.SliderDialog;
import evneria.ds10.Canvas;
import evneria.ds10.Model;

/** 
 * The Design Studio Viewport window. 
 */

public class ViewportWindow extends JFrame implements ActionListener {
    
    /**
     * Slider dialog docked beside this frame; it receives the canvas at construction and is shown
     * by the rotate button.
     */
    private SliderDialog sd;
    /**
     * One reusable Runnable: each fillCanvas call queues this same instance, so repeated calls
     * simply set the default view several times.
     */
    private final CanvasFiller fillLater = new CanvasFiller();

    /** Creates new form ViewportWindow */
    public ViewportWindow(ResourceBundle resource) {
        initComponents();
        // construct the Canvas with an appropriate graphics device
        String indexStr = System.getProperty("evneria.graphics.index");
        if (indexStr != null) {
            try {
                int index = Integer.parseInt(indexStr);
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice gd = ge.getDefaultScreenDevice();
                GraphicsConfiguration[] gc = gd.getConfigurations();
                if (index >= 0 && index < gc.length) {
                    canvas1 = new Canvas(gc[index], resource, jToolBar1);
                }
                else {
                    canvas1 = new Canvas(resource, jToolBar1);
                }
            }
            catch (Exception ex) {
                canvas1 = new Canvas(resource, jToolBar1);
            }
        }
        else {
            canvas1 = new Canvas(resource, jToolBar1);
        }
        // The canvas starts with the first entry of the model's global color table as its
        // background; setCanvasBackground can change it later.
        canvas1.setBackground(Model.gColors[0]);
        // The canvas fills the center, while the toolbar from initComponents occupies the south
        // edge.
        getContentPane().add(canvas1, "Center");
        
        // add the toolbar buttons
        Insets empty = new Insets(0, 0, 0, 0);
        jButtonPrev = new JButton(new ImageIcon(getClass().getResource("/evneria/images/prev24.png")));
        jButtonPrev.setToolTipText(resource.getString("viewport.toolbar.prev"));
        jButtonPrev.setMargin(empty); 
        jButtonPrev.addActionListener(this);
        jButtonPrev.setEnabled(false);
        jToolBar1.add(jButtonPrev);
        jButtonNext = new JButton(new ImageIcon(getClass().getResource("/evneria/images/next24.png")));
        jButtonNext.setToolTipText(resource.getString("viewport.toolbar.next"));
        jButtonNext.setMargin(empty); 
        jButtonNext.addActionListener(this);
        jButtonNext.setEnabled(false);
        jToolBar1.add(jButtonNext);
        jToolBar1.addSeparator();
        jButtonFill = new JButton(new ImageIcon(getClass().getResource("/evneria/images/fill24.png")));
        jButtonFill.setToolTipText(resource.getString("viewport.toolbar.fill"));
        jButtonFill.setMargin(empty); 
        jButtonFill.addActionListener(this);
        jToolBar1.add(jButtonFill);
        // Zoom is a toggle, so its selected state tracks whether a zoom-to-rectangle is in
        // progress; see the zoom branch in actionPerformed.
        jButtonZoom = new JToggleButton(new ImageIcon(getClass().getResource("/evneria/images/zoom24.png")));
        jButtonZoom.setToolTipText(resource.getString("viewport.toolbar.zoom"));
        jButtonZoom.setMargin(empty); 
        jButtonZoom.addActionListener(this);
        jToolBar1.add(jButtonZoom);
        jToolBar1.addSeparator();
        jButtonLeft = new JButton(new ImageIcon(getClass().getResource("/evneria/images/left24.png")));
        jButtonLeft.setToolTipText(resource.getString("viewport.toolbar.left"));
        jButtonLeft.setMargin(empty); 
        jButtonLeft.addActionListener(this);
        jToolBar1.add(jButtonLeft);
        jButtonRight = new JButton(new ImageIcon(getClass().getResource("/evneria/images/right24.png")));
        jButtonRight.setToolTipText(resource.getString("viewport.toolbar.right"));
        jButtonRight.setMargin(empty); 
        jButtonRight.addActionListener(this);
        jToolBar1.add(jButtonRight);
        jButtonTop = new JButton(new ImageIcon(getClass().getResource("/evneria/images/top24.png")));
        jButtonTop.setToolTipText(resource.getString("viewport.toolbar.top"));
        jButtonTop.setMargin(empty); 
        jButtonTop.addActionListener(this);
        jToolBar1.add(jButtonTop);
        jButtonBottom = new JButton(new ImageIcon(getClass().getResource("/evneria/images/bottom24.png")));
        jButtonBottom.setToolTipText(resource.getString("viewport.toolbar.bottom"));
        jButtonBottom.setMargin(empty); 
        jButtonBottom.addActionListener(this);
        jToolBar1.add(jButtonBottom);
        jButtonFront = new JButton(new ImageIcon(getClass().getResource("/evneria/images/front24.png")));
        jButtonFront.setToolTipText(resource.getString("viewport.toolbar.front"));
        jButtonFront.setMargin(empty); 
        jButtonFront.addActionListener(this);
        jToolBar1.add(jButtonFront);
        jButtonBack = new JButton(new ImageIcon(getClass().getResource("/evneria/images/back24.png")));
        jButtonBack.setToolTipText(resource.getString("viewport.toolbar.back"));
        jButtonBack.setMargin(empty); 
        jButtonBack.addActionListener(this);
        jToolBar1.add(jButtonBack);
        jToolBar1.addSeparator();
        jButtonFLT = new JButton(new ImageIcon(getClass().getResource("/evneria/images/flt24.png")));
        jButtonFLT.setToolTipText(resource.getString("viewport.toolbar.isoflt"));
        jButtonFLT.setMargin(empty); 
        jButtonFLT.addActionListener(this);
        jToolBar1.add(jButtonFLT);
        jButtonBLT = new JButton(new ImageIcon(getClass().getResource("/evneria/images/blt24.png")));
        jButtonBLT.setToolTipText(resource.getString("viewport.toolbar.isoblt"));
        jButtonBLT.setMargin(empty); 
        jButtonBLT.addActionListener(this);
        jToolBar1.add(jButtonBLT);
        jButtonBRT = new JButton(new ImageIcon(getClass().getResource("/evneria/images/brt24.png")));
        jButtonBRT.setToolTipText(resource.getString("viewport.toolbar.isobrt"));
        jButtonBRT.setMargin(empty); 
        jButtonBRT.addActionListener(this);
        jToolBar1.add(jButtonBRT);
        jButtonFRT = new JButton(new ImageIcon(getClass().getResource("/evneria/images/frt24.png")));
        jButtonFRT.setToolTipText(resource.getString("viewport.toolbar.isofrt"));
        jButtonFRT.setMargin(empty); 
        jButtonFRT.addActionListener(this);
        jToolBar1.add(jButtonFRT);
        jButtonFLB = new JButton(new ImageIcon(getClass().getResource("/evneria/images/flb24.png")));
        jButtonFLB.setToolTipText(resource.getString("viewport.toolbar.isoflb"));
        jButtonFLB.setMargin(empty); 
        jButtonFLB.addActionListener(this);
        jToolBar1.add(jButtonFLB);
        jButtonBLB = new JButton(new ImageIcon(getClass().getResource("/evneria/images/blb24.png")));
        jButtonBLB.setToolTipText(resource.getString("viewport.toolbar.isoblb"));
        jButtonBLB.setMargin(empty); 
        jButtonBLB.addActionListener(this);
        jToolBar1.add(jButtonBLB);
        jButtonBRB = new JButton(new ImageIcon(getClass().getResource("/evneria/images/brb24.png")));
        jButtonBRB.setToolTipText(resource.getString("viewport.toolbar.isobrb"));
        jButtonBRB.setMargin(empty); 
        jButtonBRB.addActionListener(this);
        jToolBar1.add(jButtonBRB);
        jButtonFRB = new JButton(new ImageIcon(getClass().getResource("/evneria/images/frb24.png")));
        jButtonFRB.setToolTipText(resource.getString("viewport.toolbar.isofrb"));
        jButtonFRB.setMargin(empty); 
        jButtonFRB.addActionListener(this);
        jToolBar1.add(jButtonFRB);
        jToolBar1.addSeparator();
        jButtonRot = new JButton(new ImageIcon(getClass().getResource("/evneria/images/rot24.png")));
        jButtonRot.setToolTipText(resource.getString("viewport.toolbar.rotate"));
        jButtonRot.setMargin(empty); 
        jButtonRot.addActionListener(this);
        jToolBar1.add(jButtonRot);
        // The middle-button menu is added without this frame as a listener, so its clicks are not
        // handled in actionPerformed.
        MiddleButtonMenu mbm = new MiddleButtonMenu(resource);
        mbm.setMargin(empty); 
        jToolBar1.add(mbm);
        jButtonCat = new JButton(new ImageIcon(getClass().getResource("/evneria/images/cat24.png")));
        jButtonCat.setToolTipText(resource.getString("viewport.toolbar.catalog"));
        jButtonCat.setMargin(empty); 
        jButtonCat.addActionListener(this);
        jToolBar1.add(jButtonCat);
        
        pack();
        
        // create the sliders
        // The slider dialog is created after pack() and is modal to this frame. Until it exists,
        // sd is null, so resize or move events that arrive before this point would fail in the
        // handlers that position it.
        sd = new SliderDialog(this, true, canvas1, resource.getString("viewport.toolbar.screen"),
                resource.getString("viewport.toolbar.virtual"));
        
    }

    /** This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents() {//GEN-BEGIN:initComponents
        jToolBar1 = new JToolBar();
    
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Design Studio Viewport");
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setDoubleBuffered(true);
        getContentPane().add(jToolBar1, "South");
    }//GEN-END:initComponents

    /**
     * Keeps the slider dialog the same height as the frame and flush against the frame's right
     * edge. If that would push the dialog past workArea[2], only the dialog's x is pulled left, so
     * its right edge lands on that limit and it overlaps the frame. Example: with limit 1280, a
     * frame at x 900 and width 400, and a dialog width of 100, the sum is 1400 > 1280. So x
     * becomes 780 and the dialog sits at 1180.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        Dimension md = getSize();
        Point mp = getLocation();
        Dimension sd_d = sd.getSize();
        sd_d.height = md.height;
        sd.setSize(sd_d);
        if ((mp.x + md.width + sd_d.width) > MainWindow.workArea[2]) {
            mp.x = MainWindow.workArea[2] - md.width - sd_d.width;
        }
        sd.setLocation(mp.x + md.width, mp.y);
    }//GEN-LAST:event_formComponentResized

    /**
     * Same placement as on resize, but without changing the dialog height, since a move leaves the
     * frame size unchanged.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        Point mp = getLocation();
        Dimension md = getSize();
        Dimension sd_d = sd.getSize();
        if ((mp.x + md.width + sd_d.width) > MainWindow.workArea[2]) {
            mp.x = MainWindow.workArea[2] - md.width - sd_d.width;
        }
        sd.setLocation(mp.x + md.width, mp.y);
    }//GEN-LAST:event_formComponentMoved

    /**
     * Closing iconifies the frame; with DO_NOTHING_ON_CLOSE set, the close box never disposes the
     * viewport or its canvas.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setExtendedState(JFrame.ICONIFIED);
    }//GEN-LAST:event_closeDialog

    /** The java.awt.event.ActionListener interface */
    @Override
	public void actionPerformed(ActionEvent e) {
        // Each branch compares the event source by identity with a button field, so a button
        // created in the constructor but missing from this chain would do nothing.
        if (e.getSource() == jButtonPrev) {
            canvas1.prevView();
        }
        else if (e.getSource() == jButtonNext) {
            canvas1.nextView();
        }
        else if (e.getSource() == jButtonFill) {
            canvas1.fill();
        }
        else if (e.getSource() == jButtonZoom) {
            // The toggle has already flipped when this runs. When turned on, it stays selected
            // only if the canvas accepts starting a rectangle zoom; turning it off cancels a
            // pending zoom.
            if (jButtonZoom.isSelected()) {
                if (canvas1.zoomToRect(jButtonZoom)) {
                    jButtonZoom.setSelected(true);
                }
                else {
                    jButtonZoom.setSelected(false);
                }
            }
            else {
                canvas1.cancelZoomToRect();
            }
        }
        else if (e.getSource() == jButtonLeft) {
            // View codes go straight to Canvas.setView: 1 to 6 for the single-face buttons and 101
            // to 108 for the corner buttons. The corner codes do not follow the toolbar order; for
            // example FRT uses 103 while BLT uses 105.
            canvas1.setView(1);
        }
        else if (e.getSource() == jButtonRight) {
            canvas1.setView(2);
        }
        else if (e.getSource() == jButtonTop) {
            canvas1.setView(3);
        }
        else if (e.getSource() == jButtonBottom) {
            canvas1.setView(4);
        }
        else if (e.getSource() == jButtonFront) {
            canvas1.setView(5);
        }
        else if (e.getSource() == jButtonBack) {
            canvas1.setView(6);
        }
        else if (e.getSource() == jButtonFLT) {
            canvas1.setView(101);
        }
        else if (e.getSource() == jButtonBLT) {
            canvas1.setView(105);
        }
        else if (e.getSource() == jButtonBRT) {
            canvas1.setView(107);
        }
        else if (e.getSource() == jButtonFRT) {
            canvas1.setView(103);
        }
        else if (e.getSource() == jButtonFLB) {
            canvas1.setView(102);
        }
        else if (e.getSource() == jButtonBLB) {
            canvas1.setView(106);
        }
        else if (e.getSource() == jButtonBRB) {
            canvas1.setView(108);
        }
        else if (e.getSource() == jButtonFRB) {
            canvas1.setView(104);
        }
        else if (e.getSource() == jButtonRot) {
            // Rotate opens the slider dialog created in the constructor, which was given this
            // canvas.
            sd.activate();
        }
        else if (e.getSource() == jButtonCat) {
            // The view catalog is shared through MainWindow and is given this canvas each time it
            // is shown.
            MainWindow.getViewCatalog().showDialog(canvas1);
        }
    }

    /** Schedules the default view to be set on the event dispatch thread. */
	public void fillCanvas() {
        // Queues the default-view change rather than running it, so callers on other threads do
        // not touch the canvas directly. The view is set later, when the event dispatch thread
        // runs CanvasFiller.
        EventQueue.invokeLater(fillLater);
    }

    /** Sets the front-left-top view. */
    private void reallyFillCanvas() {
        // Uses code 101, the same view as the FLT toolbar button.
        canvas1.setView(101);
    }

    /** Repaints the canvas. */
	public void repaintCanvas() {
        canvas1.repaint();
    }

    /** Sets the canvas background color. */
    public void setCanvasBackground(Color background) {
        canvas1.setBackground(background);
    }

    /** Starts an animation. */
	public int openAnimation(int style, String fileName, int now) {
        // The file name is stored as the model's control string before the first frame, which is
        // painted with phase 0. The next-frame and close methods pass phases 1 and 2, and each
        // returns the canvas result unchanged.
        Model.setControlString(fileName);
        return canvas1.paintAnimationFrame(style, 0, now);
    }

    /** Paints the next animation frame. */
	public int paintAnimationFrame(int style, int now) {
        return canvas1.paintAnimationFrame(style, 1, now);
    }

    /** Ends an animation. */
	public int closeAnimation(int style) {
        return canvas1.paintAnimationFrame(style, 2, 0);
    }

    /** Renders the canvas into a new image. */
	public BufferedImage getBufferedImage(int bufferId) {
        // The image matches the canvas size at call time, and the canvas paints the chosen buffer
        // into it. If the canvas has zero width or height, the BufferedImage constructor throws
        // IllegalArgumentException.
        Dimension d = canvas1.getSize();
        BufferedImage bi = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        canvas1.paintBuffer(bi, bufferId);
        return bi;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private AbstractButton jButtonZoom;
    private Canvas canvas1;
    private JButton jButtonBLB;
    private JButton jButtonBLT;
    private JButton jButtonBack;
    private JButton jButtonBottom;
    private JButton jButtonBRB;
    private JButton jButtonBRT;
    private JButton jButtonCat;
    private JButton jButtonFill;
    private JButton jButtonFLB;
    private JButton jButtonFLT;
    private JButton jButtonFRB;
    private JButton jButtonFront;
    private JButton jButtonFRT;
    private JButton jButtonLeft;
    private JButton jButtonNext;
    private JButton jButtonPrev;
    private JButton jButtonRot;
    private JButton jButtonRight;
    private JButton jButtonTop;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables


    private class CanvasFiller implements Runnable {
        /**
         * Runs on the event dispatch thread when posted by fillCanvas.
         */
        public void run() {
            reallyFillCanvas();
        }
    }


}
