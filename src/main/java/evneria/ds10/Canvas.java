package evneria.ds10;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import evneria.ds00.MainWindow;
import evneria.ds04.ViewportPickListener;
import evneria.ds20.ViewCatalog;

/**
 * The viewport's drawing surface. The model itself is drawn by the native renderer, which is not
 * part of this build, so the canvas paints the background colour only; the view history, the zoom
 * mode, the rotation angles, the pick mode and the mouse preferences are kept here in Java.
 */
public class Canvas extends java.awt.Canvas {
	/**
	 * Style codes for paintAnimationFrame; only GIF is written.
	 */
	public static final int ANIMATION_AVI = 1;
	public static final int ANIMATION_GIF = 2;

	public static class PreferenceState {
		public int selectMode;
		public int dragMode;
	}

	/** Selection anchor and shape packed by encodeSelectMode; 1 = middle button rotates, 3 = pans. */
	private static int selectMode = 0;
	private static int dragMode = 1;

	/** The entity being picked (0 none, else Model's ENTITY_* codes) and who receives the picks. */
	private static int pickMode = 0;
	private static ViewportPickListener pickListener = null;

	private final JToolBar toolbar;
	/** View ids visited (1..6 sides, 101..108 isometric); cursor marks the one shown. */
	private final ArrayList<Integer> history = new ArrayList<Integer>();
	/**
	 * Index of the view shown, always between 0 and history.size() - 1.
	 */
	private int cursor;
	/** Rotation in degrees about the screen axes [0] and the model axes [1], as set by the sliders. */
	private final int[][] angles = new int[2][3];

	/** Non-null while zoom to rectangle is on; band is the rectangle being dragged. */
	private AbstractButton zoomButton = null;
	private Point anchor;
	private Rectangle band = null;

	private ImageWriter gifWriter;
	private ImageOutputStream gifStream;
	private int gifDelay;

	public Canvas(GraphicsConfiguration config, ResourceBundle bundle, JToolBar toolbar) {
		super(config);
		this.toolbar = toolbar;
		init();
	}

	public Canvas(ResourceBundle bundle, JToolBar toolbar) {
		super();
		this.toolbar = toolbar;
		init();
	}

	private void init() {
		// The first view is front-left-top, the one fillCanvas sets.
		history.add(101);
		cursor = 0;

		MouseAdapter zoomer = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Presses outside zoom mode are ignored, so band stays null and paint draws no
				// rectangle.
				if (zoomButton != null) {
					anchor = e.getPoint();
					band = new Rectangle(anchor);
				}
			}
			public void mouseDragged(MouseEvent e) {
				if (band != null) {
					band.setFrameFromDiagonal(anchor, e.getPoint());
					repaint();
				}
			}
			// Releasing the rectangle ends the zoom; the button is deselected without an action
			// event, so the viewport does not cancel it a second time.
			public void mouseReleased(MouseEvent e) {
				if (band != null) {
					// The button is kept here because cancelZoomToRect sets zoomButton to null.
					AbstractButton b = zoomButton;
					cancelZoomToRect();
					b.setSelected(false);
				}
			}
		};
		addMouseListener(zoomer);
		addMouseMotionListener(zoomer);
	}

	// Painting

	public void update(Graphics g) {
		// Skips the clear the AWT update does before painting; paintScene fills the whole area
		// anyway.
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		paintScene(g, d.width, d.height);
		if (band != null) {
			// The band is drawn over the scene in the second model colour.
			g.setColor(Model.gColors[1]);
			g.drawRect(band.x, band.y, band.width, band.height);
		}
	}

	/**
	 * Paints into an image for printing, image saving and frame export. bufferId is the animation
	 * phase in percent, which only the renderer uses.
	 */
	public void paintBuffer(BufferedImage image, int bufferId) {
		Graphics g = image.createGraphics();
		paintScene(g, image.getWidth(), image.getHeight());
		g.dispose();
	}

	/**
	 * The model colour table is read rather than the component background, so the white background
	 * swapped in for printing and export shows in the image.
	 */
	private void paintScene(Graphics g, int width, int height) {
		g.setColor(Model.gColors[0]);
		g.fillRect(0, 0, width, height);
	}

	/**
	 * Writes an animation: phase 0 opens the file named by the control string (now is the frame
	 * delay in ms), phase 1 adds a frame (now is the phase in percent), phase 2 closes it. GIF is
	 * written through ImageIO; the JDK has no AVI writer, so AVI is refused. Answers 0 on success.
	 */
	public int paintAnimationFrame(int style, int phase, int now) {
		// Every AVI phase answers 1, but the alert shows only once, at phase 0.
		if (style != ANIMATION_GIF) {
			if (phase == 0) MainWindow.errorAlert("AVI export is not available.");
			return 1;
		}
		try {
			if (phase == 0) {
				gifWriter = ImageIO.getImageWritersByFormatName("gif").next();
				gifStream = ImageIO.createImageOutputStream(new File(Model.getControlString()));
				gifWriter.setOutput(gifStream);
				gifWriter.prepareWriteSequence(null);
				// GIF delays count hundredths of a second: 100 ms becomes 10, and integer division
				// makes 95 ms become 9.
				gifDelay = now / 10;
			}
			else if (phase == 1) {
				Dimension d = getSize();
				// Each frame takes the canvas size at the moment it is written, in opaque RGB.
				BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
				paintBuffer(image, now);
				IIOMetadata meta = gifWriter.getDefaultImageMetadata(
						ImageTypeSpecifier.createFromRenderedImage(image), null);
				String format = meta.getNativeMetadataFormatName();
				IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
				IIOMetadataNode gce = new IIOMetadataNode("GraphicControlExtension");
				// The frame control asks for no disposal, no wait for user input and no
				// transparent colour.
				gce.setAttribute("disposalMethod", "none");
				gce.setAttribute("userInputFlag", "FALSE");
				gce.setAttribute("transparentColorFlag", "FALSE");
				gce.setAttribute("delayTime", String.valueOf(gifDelay));
				gce.setAttribute("transparentColorIndex", "0");
				root.appendChild(gce);
				// The NETSCAPE2.0 block with a loop count of 0 makes the animation repeat.
				IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
				IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
				app.setAttribute("applicationID", "NETSCAPE");
				app.setAttribute("authenticationCode", "2.0");
				app.setUserObject(new byte[] { 1, 0, 0 });
				apps.appendChild(app);
				root.appendChild(apps);
				// The control and loop blocks are merged into every frame's metadata, not only the
				// first.
				meta.setFromTree(format, root);
				gifWriter.writeToSequence(new IIOImage(image, null, meta), null);
			}
			else {
				// Any phase other than 0 and 1 closes the file and releases the writer.
				gifWriter.endWriteSequence();
				gifStream.close();
				gifWriter.dispose();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	// View history

	/**
	 * Makes id the current view, dropping any views after the cursor. The first two toolbar
	 * components are the viewport's previous and next buttons, added after this canvas is built.
	 */
	private void pushView(int id) {
		// Views after the cursor are dropped: with history 101, 1, 2 and cursor 0, pushing 3
		// leaves 101, 3 with cursor 1.
		while (history.size() > cursor + 1)
			history.remove(history.size() - 1);
		history.add(id);
		showView(history.size() - 1);
	}

	private void showView(int index) {
		cursor = index;
		// Every view change resets all slider angles to 0.
		angles[0] = new int[3];
		angles[1] = new int[3];
		toolbar.getComponentAtIndex(0).setEnabled(cursor > 0);
		toolbar.getComponentAtIndex(1).setEnabled(cursor < history.size() - 1);
		repaint();
	}

	public void prevView() {
		if (cursor > 0) showView(cursor - 1);
	}

	public void nextView() {
		if (cursor < history.size() - 1) showView(cursor + 1);
	}

	/** Fits the model to the window in the current orientation, as a new step in the history. */
	public void fill() {
		// Pushes the same id again, so fill adds a history step even though the view id does not
		// change.
		pushView(history.get(cursor));
	}

	public void setView(int id) {
		pushView(id);
	}

	/**
	 * Adds a catalog record for the current view; its userID carries the view id that
	 * restoreView returns to.
	 */
	public void saveView(String name) {
		ViewCatalog vc = new ViewCatalog();
		vc.name = name;
		vc.userID = history.get(cursor);
		Model.DS10ViewCatalogAccess(DBAccessor.MODE_NEW, 0, vc);
	}

	public void restoreView(int index) {
		// Restoring adds a new history step rather than moving the cursor back.
		pushView(Model.getViewCatalogAccessor().getViewCatalog(index).userID);
	}

	// Rotation sliders: screen axes (true) or model axes (false); axis 0 x, 1 y, 2 z.

	public int getRotation(boolean screen, int axis) {
		return angles[screen ? 0 : 1][axis];
	}

	public void setRotation(boolean screen, int axis, int degrees) {
		angles[screen ? 0 : 1][axis] = degrees;
		repaint();
	}

	// Zoom to rectangle

	public boolean zoomToRect(AbstractButton button) {
		// A second call while zoom is on cancels it and answers false; true means zoom mode began.
		if (zoomButton != null) {
			cancelZoomToRect();
			return false;
		}
		zoomButton = button;
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		return true;
	}

	public void cancelZoomToRect() {
		// Also drops a rectangle left half dragged.
		zoomButton = null;
		band = null;
		setCursor(null);
		repaint();
	}

	// Picking and preferences

	public static void setPickMode(int mode, ViewportPickListener listener) {
		// Static, so the pick mode and its listener are shared by every canvas.
		pickMode = mode;
		pickListener = listener;
	}

	/**
	 * current = false answers the defaults: corner anchor, rectangle, middle button rotates.
	 */
	public static PreferenceState getPreferenceState(boolean current) {
		PreferenceState s = new PreferenceState();
		s.selectMode = current ? selectMode : 0;
		s.dragMode = current ? dragMode : 1;
		return s;
	}

	public static void setPreferenceState(PreferenceState s) {
		selectMode = s.selectMode;
		dragMode = s.dragMode;
	}

	/** a[0] is the anchor (0 corner, 1 center), a[1] the shape (0 rectangle, 1 ellipse, 2 circle). */
	public static int encodeSelectMode(int[] a) {
		// For example, centre anchor with ellipse gives 1 | 2 = 3, and corner with circle gives 4;
		// codes run 0 to 5.
		return a[0] | (a[1] << 1);
	}

	public static void decodeSelectMode(int mode, int[] a) {
		a[0] = mode & 1;
		// Reverses encodeSelectMode: 3 gives anchor 1 and shape 1.
		a[1] = mode >> 1;
	}
}
