/*
 * Model is a static, non-instantiable front end to a native library that is loaded when the class
 * initializes and that holds the model, the selection, the views and the results. Nearly every
 * public method passes its arguments to a private or package-private DS10 native, often packing
 * them first: boolean to 1/0, a which-code into the first argument, colors into float or 0–255
 * channels. startup must succeed before the natives can be used, since it checks the library flag
 * and then sets the run mode, the cached global colors and the clipboard. Each kind of entity is
 * read through an accessor object that is created lazily and shared, except history and
 * frequency-response accessors, which are built per call. Java-side state shared across calls
 * includes the render flag, the undo datum, the select-count buffer, the statistics object and a
 * handshake between a plugin-registering thread and the main thread through displayLock and a
 * Barrier.
 */
package evneria.ds10;

import java.awt.Color;

import evneria.ds01.Display;
import evneria.ds04.Barrier;
import evneria.ds04.EnvGlobals;
import evneria.ds04.GenericDatum;
import evneria.ds04.Statistics;
import evneria.ds20.Phantom;
import evneria.ds20.PhantomData;
import evneria.ds20.ViewCatalog;
import evneria.ds21.Coord;
import evneria.ds21.CoordData;
import evneria.ds21.Element;
import evneria.ds21.ElementData;
import evneria.ds21.Esl;
import evneria.ds21.Findex;
import evneria.ds21.GCEntry;
import evneria.ds21.GCEntryData;
import evneria.ds21.GCSet;
import evneria.ds21.Grid;
import evneria.ds21.Group;
import evneria.ds21.GroupSet;
import evneria.ds21.GroupSetData;
import evneria.ds21.Load;
import evneria.ds21.LoadData;
import evneria.ds21.LoadSet;
import evneria.ds21.Loadcase;
import evneria.ds21.LoadcaseData;
import evneria.ds21.Material;
import evneria.ds21.MaterialData;
import evneria.ds21.Parameter;
import evneria.ds21.PropertyData;
import evneria.ds21.Set;
import evneria.ds21.SetData;
import evneria.ds40.TSynthResp;
import evneria.ds40.TSynthRespData;
import evneria.ds40.Tcons;
import evneria.ds40.Tobj;
import evneria.ds40.TopologyVar;
import evneria.ds40.TpropData;
import evneria.ds50.Dcons;
import evneria.ds50.DesVarData;
import evneria.ds50.DesignVariable;
import evneria.ds50.Dobj;
import evneria.ds50.Domain;
import evneria.ds50.DsplitData;
import evneria.ds50.Dtable;
import evneria.ds50.DtgridData;
import evneria.ds50.DvPropData;
import evneria.ds50.ShapeSet;
import evneria.ds50.ShapeSetData;
import evneria.ds50.SynthResp;
import evneria.ds50.SynthRespData;
import evneria.ds90.ColorMesh;
import evneria.ds90.DeformMesh;
import evneria.ds90.FRResult;
import evneria.ds90.FRResultData;
import evneria.ds90.HisResult;
import evneria.ds90.Result;

/**
 * Only static members are used; the private constructor stops any instance from being made.
 */
public class Model {
	/**
	 * Set once by the static initializer; startup checks it before any native call, because
	 * calling an unlinked native method throws UnsatisfiedLinkError.
	 */
	static private boolean nativeLibLoaded;
	static {
		try {
			// The JVM property gives the data model; when it is absent the default "32" selects
			// the 32-bit library name, so only an explicit "64" loads "dsg64". System.loadLibrary
			// maps the bare name to the platform file name.
			if (System.getProperty("sun.arch.data.model", "32").equals("64")) {
				System.loadLibrary("dsg64");
			} else {
				System.loadLibrary("dsg");
			}
			nativeLibLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			nativeLibLoaded = false;
		}
	}

	/**
	 * Passed unchanged to DS10Startup as the first argument of the native startup call.
	 */
	static final public int javaSerial = 2009101901;

// Run modes
	static final public int RUNMODE_CHECK      = 1;
	/**
	 * Run modes are returned by startup and stored in EnvGlobals.runMode; this value is also the
	 * fallback when the native library failed to load.
	 */
	static final public int RUNMODE_ANALIZE    = 2;
	static final public int RUNMODE_SENSIT     = 3;
	static final public int RUNMODE_OPTIMIZE   = 4;
	static final public int RUNMODE_RESTART    = 5;
	static final public int RUNMODE_TSURFACE   = 6;
	static final public int RUNMODE_SSOLID     = 7;
	static final public int RUNMODE_EXPORT     = 16;
	static final public int RUNMODE_EXPORT_VISONLY     = 17;

// Data form
	static final public int FORM_DAT           = 0;
	static final public int FORM_IGES          = 1001;
	static final public int FORM_STL           = 2001;

// Visibility states
	static final public int STATE_INACTIVE     = 0;
	static final public int STATE_ACTIVE       = 1;
	static final public int STATE_HIDDEN       = 2;
	static final public int STATE_EMPTY        = 3;
// Draw styles
	static final public int STYLE_WIRE            = 0;
	static final public int STYLE_HIDDENWIRE      = 1;
	static final public int STYLE_FILL            = 2;
	static final public int STYLE_FLAT_SHADE      = 3;
	static final public int STYLE_SMOOTH_SHADE    = 4;
	static final public int STYLE_FEATURE_LINES   = 5;
	static final public int STYLE_HIDDENFEATURE   = 6;
	static final public int STYLE_FEATURE_SHADE   = 7;

// View flags
	static final public int VIEWFLAGS_WHICH_FREEGRID  = 1;
	static final public int VIEWFLAGS_WHICH_COORD     = 2;
	static final public int VIEWFLAGS_WHICH_POST      = 3;
	static final public int VIEWFLAGS_WHICH_DEPTH     = 4;

	static final public int COORDS_NONE        = 0;
	static final public int COORDS_DRAW        = 1;
	static final public int COORDS_LABEL       = 2;

	static final public int COLOR_GROUP_1      = 0;
	static final public int COLOR_GROUP_2      = 1;
	static final public int COLOR_TYPE         = 2;
	static final public int COLOR_NONE         = 3;

	static final public int BGSTYLE_SOLID      = 0;
	static final public int BGSTYLE_GRADIENT   = 1;
	static final public int BGSTYLE_GRADIENT2  = 2;

	static private boolean renderEnabled = true;
	static private Clipboard clipboard = null;
	private Model() { }

	/**
	 * Returns the run mode chosen by the native side, with gui passed through to it; the steps
	 * after the native call depend on it having run first.
	 */
	static public int startup(boolean gui) {
		// Without the library, only the constant is returned: EnvGlobals.runMode, gColors and the
		// clipboard stay untouched, so getClipboard returns null and the gColors entries stay
		// null.
		if (!nativeLibLoaded) return RUNMODE_ANALIZE;
		int runMode = DS10Startup(javaSerial, gui);
		EnvGlobals.runMode = runMode;
		// Colors are read only after DS10Startup so that the gColors cache holds what the native
		// side reports once it has started.
		getGlobalColors();
		// A fresh Clipboard is made on every successful startup and again on restart.
		clipboard = new Clipboard();
		return runMode;
	}
		static native private int DS10Startup(int javaSerial, boolean gui);
	/**
	 * The post view flag is reset to 0 before the native restart, and the clipboard is replaced
	 * afterwards, so nothing held before the restart carries over.
	 */
	static public void restart() {
		setVFPost(0);
		DS10Restart();
		clipboard = new Clipboard();
	}
		static native private int DS10Restart();
	static public Clipboard getClipboard() {
		return clipboard;
	}

	/**
	 * The caller supplies the int array for the native side to fill; its size is not checked in
	 * Java, and the native return code is passed back as is.
	 */
	static public int getWorkArea(int[] buffer) {
		return DS10GetWorkArea(buffer);
	}
		static native private int DS10GetWorkArea(int[] buffer);

	/**
	 * The flag is kept in Java so that isRenderEnabled needs no native call; it matches the native
	 * state only if every change goes through this method.
	 */
	static public void enableRender(boolean enable) {
		renderEnabled = enable;
		DS10EnableRender(enable);
	}
	static public boolean isRenderEnabled() {
		return renderEnabled;
	}
		static native private int DS10EnableRender(boolean enable);

	static public int importDat(String fileName) {
		return DS10ImportDat(fileName);
	}
		static native private int DS10ImportDat(String fileName);
	/**
	 * The data form and the content flags are ORed into one int for the native call. With FORM_DAT
	 * (0) the flags pass unchanged; with FORM_STL (2001) and whatsToWrite 2 the native side
	 * receives 2003.
	 */
	static public int exportDat(String fileName, int dataForm, int whatsToWrite) {
		return DS10ExportDat(fileName, whatsToWrite|dataForm);
	}
		static native private int DS10ExportDat(String fileName, int whatsToWrite);

	/**
	 * openDSG and saveDSG share one native and differ only in the last argument: 1 for load, 0 for
	 * save.
	 */
	static public int openDSG(String fileName) {
		return DS10BinaryFile(fileName, 1);
	}
	static public int saveDSG(String fileName) {
		return DS10BinaryFile(fileName, 0);
	}
		static native private int DS10BinaryFile(String fileName, int load);

	/**
	 * Unlike exportDat, the form and the content selector are passed as separate arguments.
	 */
	static public int exportSurface(String fileName, int form, int what) {
		return DS10ExportSurface(fileName, form, what);
	}
		static native private int DS10ExportSurface(String fileName, int form, int what);

	static public int getStatusValue() {
		return DS10GetStatusValue();
	}
		static native private int DS10GetStatusValue();

	static public String getStatusString() {
		return DS10GetStatusString();
	}
		static native private String DS10GetStatusString();

	/**
	 * All four style setters share DS10SetViewStyle: the first argument (0 style, 1 element
	 * shrink, 2 shrink, 3 translucency) picks the aspect, and each boolean is sent as 1 or 0.
	 */
	static public void setViewStyle(int id, int style) {
		DS10SetViewStyle(0, id, style);
	}
	static public void setEShrink(int id, boolean shrink) {
		DS10SetViewStyle(1, id, shrink ? 1 : 0);
	}
	static public void setShrink(int id, boolean shrink) {
		DS10SetViewStyle(2, id, shrink ? 1 : 0);
	}
	static public void setTranslucent(int id, boolean trans) {
		DS10SetViewStyle(3, id, trans ? 1 : 0);
	}
		static native private int DS10SetViewStyle(int which, int id, int value);

		/**
		 * The first argument is one of the VIEWFLAGS_WHICH codes; setVFCoord and setVFPost pass an
		 * int value, while setVFFreeGrid and setVFDepth pass 1 or 0.
		 */
		static native private int DS10SetViewFlags(int which, int value);
	static public void setVFCoord(int value) {
		DS10SetViewFlags(VIEWFLAGS_WHICH_COORD, value);
	}

	static public void setVFFreeGrid(boolean value) {
		DS10SetViewFlags(VIEWFLAGS_WHICH_FREEGRID, value ? 1 : 0);
	}

	static public void setVFDepth(boolean value) {
		DS10SetViewFlags(VIEWFLAGS_WHICH_DEPTH, value ? 1 : 0);
	}
	static public void setVFPost(int value) {
		DS10SetViewFlags(VIEWFLAGS_WHICH_POST, value);
	}
		
	/**
	 * Both style setters go through the scalar accessor rather than a dedicated native, which
	 * creates the accessor on first use.
	 */
	static public void setColorStyle(int style) {
		getScalarAccessor().setIntScalar(ScalarAccessor.DSS_COLORSTYLE, style);
	}

	static public void setBGStyle(int style) {
		getScalarAccessor().setIntScalar(ScalarAccessor.DSS_BGSTYLE, style);
	}

	/**
	 * Like every accessor field below, it stays null until its getter is first called; from then
	 * on the same instance is returned to every caller.
	 */
	static private ColorAccessor colorAccessor = null;
	static public ColorAccessor getColorAccessor() {
		if (colorAccessor==null) colorAccessor = new ColorAccessor();
		return colorAccessor;
	}
		/**
		 * Package-private, unlike most natives here, so that other classes in this package can
		 * call it.
		 */
		static native int DS10ColorAccess(int access, int scope, evneria.ds20.Color color);

	/**
	 * Each global color uses three floats in the native buffer, so NUMGCOLORS sets both the buffer
	 * length and the size of gColors.
	 */
	private static final int NUMGCOLORS = 7;
	/**
	 * The entries are null until getGlobalColors runs, which startup does; setGlobalColor updates
	 * single entries afterwards.
	 */
	public static Color[] gColors = new Color[NUMGCOLORS];
	/**
	 * Rebuilds every cached color from one native call that fills a 21-float buffer in r,g,b
	 * order.
	 */
	static public void getGlobalColors() {
		float[] buffer = new float[3*NUMGCOLORS];
		DS10GetGlobalColors(buffer);
		// k advances by 3 for each color, so color i reads buffer[3i] to buffer[3i+2]; color 2,
		// for instance, reads indices 6, 7 and 8. The float Color constructor throws
		// IllegalArgumentException for any component outside 0 to 1.
		for(int i=0,k=0;i<NUMGCOLORS;i++) {
			gColors[i] = new Color(buffer[k],buffer[k+1],buffer[k+2]);
			k += 3;
		}
		buffer = null;
	}
		static native private int DS10GetGlobalColors(float[] buffer);
	/**
	 * The native call runs before the cache is updated, so an out-of-range scope (outside 0–6) has
	 * already reached the native side when the array store throws ArrayIndexOutOfBoundsException.
	 */
	static public void setGlobalColor(int scope, Color color) {
		// AWT channels run 0–255 and are scaled to 0–1 floats: 255 becomes 1.0 and 128 becomes
		// about 0.502.
		DS10SetGlobalColor(scope, color.getRed()/255.0f, color.getGreen()/255.0f, color.getBlue()/255.0f);
		gColors[scope] = color;
	}
		static native private int DS10SetGlobalColor(int scope, float r, float g, float b);

	/**
	 * Operation codes for DS10Undoable; each of them is sent together with the shared undoable
	 * datum.
	 */
	static private final int UNDOABLE_OPEN    = 1;
	static private final int UNDOABLE_CLOSE   = 2;
	static private final int UNDOABLE_CANUNDO = 3;
	static private final int UNDOABLE_UNDO    = 4;
	static private final int UNDOABLE_CANREDO = 5;
	static private final int UNDOABLE_REDO    = 6;
		/**
		 * One datum is shared by every undo call, so its name stays whatever was last written into
		 * it.
		 */
		static private GenericDatum undoable = new GenericDatum();
			static native private int DS10Undoable(int op, GenericDatum msg);

	/**
	 * The name must be set before the OPEN call, because the datum is passed to the native side as
	 * it stands; undoClose is the call meant to end what undoOpen starts.
	 */
	static public void undoOpen(String name) {
		undoable.setName(name);
		DS10Undoable(UNDOABLE_OPEN, undoable);
	}
	static public void undoClose() {
		DS10Undoable(UNDOABLE_CLOSE, undoable);
	}
	/**
	 * canUndo, and likewise canRedo, returns true only when the native side returns exactly -1;
	 * every other value, including 0 and positive codes, means false.
	 */
	static public boolean canUndo() {
		int jrc = DS10Undoable(UNDOABLE_CANUNDO, undoable);
		return jrc==-1;
	} 
	static public boolean canRedo() {
			int jrc = DS10Undoable(UNDOABLE_CANREDO, undoable);
			return jrc==-1;
		} 
	/**
	 * Makes no native call and returns the name held in the shared datum, which Java sets only in
	 * undoOpen.
	 */
	static public String undoRedoName() { return undoable.getName(); }
	static public void undo() {
		DS10Undoable(UNDOABLE_UNDO, undoable);
	}
	static public void redo() {
		DS10Undoable(UNDOABLE_REDO, undoable);
	}

	/**
	 * The selection primitive for every entity kind: an ENTITY code, a SELECT operation, an info
	 * value such as an id or a set number, and a flag that is -1 except for SELECT_TOSET.
	 */
	static native private int DS10ModifySelection(int entity, int op, int info, int flag);

	/**
	 * Pass null for a plain total; the BY_PCLASS entity codes instead fill a caller-supplied
	 * 24-int array.
	 */
	static native private int DS10GetSelectCount(int entity, int[] buffer);
	static native private int DS10GetPickedCount(int entity);
	/**
	 * Picked items are read one at a time by index; the matching getPickedCount gives the number
	 * of valid indices.
	 */
	static native private int DS10GetPicked(int entity, int which);

	/**
	 * Operation codes for DS10ModifySelection. SELECT_NONE also serves as the result value that
	 * the compare methods test for.
	 */
	static public final int SELECT_NONE       = 0;
	static public final int SELECT_ALL        = 1;
	static public final int SELECT_INVERT     = 2;
	static public final int SELECT_ADDONE     = 3;
	static public final int SELECT_SUBONE     = 4;
	static public final int SELECT_ADDPL      = 5;
	static public final int SELECT_SUBPL      = 6;
	static public final int SELECT_FROMSET    = 7;
	static public final int SELECT_TOSET      = 8;
	static public final int SELECT_TOGROUP    = 9;
	static public final int SELECT_CONTOELEMPL   = 10;
	static public final int SELECT_CONTOGROUPPL  = 11;
	static public final int SELECT_CONTOGRIDPL   = 12;
	static public final int SELECT_CMPSET     = 13;
	static public final int SELECT_ADDGROUP   = 14;
	static public final int SELECT_SUBGROUP   = 15;

	/**
	 * Package-private codes for the first argument of the selection natives; they are not part of
	 * the public API.
	 */
	static final int ENTITY_COORD   = 1;
	static final int ENTITY_ELEM    = 2;
	static final int ENTITY_GRID    = 3;
	static final int ENTITY_GROUP   = 4;
	static final int ENTITY_DOMAIN  = 5;
	static final int ENTITY_PHANTOM = 6;
	static final int ENTITY_ADHOC   = 901;
	/**
	 * These codes are used only with DS10GetSelectCount and a 3*8 int buffer, never with
	 * DS10ModifySelection.
	 */
	static final int ENTITY_ELEM_BY_PCLASS  = 1002;
	static final int ENTITY_GROUP_BY_PCLASS = 1004;

	private static GroupAccessor groupAccessor = null;
	/**
	 * One buffer is shared by getGroupSelectCounts and getElemSelectCounts, so each call
	 * overwrites the array the other returned; copy it if both results are needed.
	 */
	static private int[] selectCounts;
	static public GroupAccessor getGroupAccessor() {
		if (groupAccessor==null) groupAccessor = new GroupAccessor();
		return groupAccessor;
	}
		static native int DS10GroupAccess(int access, int which, Group group);
			static native int DS10PropertyDataAccess(int access, int which, PropertyData datum);
			static native int DS10TpropDataAccess(int access, int which, TpropData datum);
			static native int DS10DtgridDataAccess(int access, int which, DtgridData datum);
			static native int DS10DvPropDataAccess(int access, int which, DvPropData datum);
			static native int DS10DsplitDataAccess(int access, int which, DsplitData datum);
	static public int modifyGroupSelection(int op, int info) {
		return DS10ModifySelection(ENTITY_GROUP, op, info, -1);
	}
	static public int getGroupSelectCount() {
		return DS10GetSelectCount(ENTITY_GROUP, null);
	}
	/**
	 * A reused one-element array returned on the single-selection path, so a caller holding it
	 * sees the next single result overwrite it.
	 */
	static private int[] selectedGroup = new int[1];
	/**
	 * Builds the list of selected group indices from the hilite flags, sized by the native select
	 * count.
	 */
	static public int[] getSelectedGroups() {
		int count = getGroupSelectCount();
		GroupAccessor accessor = getGroupAccessor(); 
// Shortcut for one selection: the scan stops at the first hilited group. If no group is hilited,
// control falls through to the general path.
if (count == 1) {
	int total = accessor.getCount();
	for(int i=0;i<total;i++) {
		if (accessor.getHilite(i)) {
			selectedGroup[0] = i;
			return selectedGroup;
		}
	}
}
		// The array is sized from the native count, and its slots are filled in index order with
		// hilited groups. With five groups, groups 1 and 3 hilited and a count of 2, the result is
		// [1, 3]; a count that does not match the number of hilite flags leaves zeros at the end
		// or overruns the array.
		int[] result = new int[count];
		for(int i=0,ii=0,n=accessor.getCount();i<n;i++) {
			if (accessor.getHilite(i)) result[ii++] = i;
		}
		return result;
	}
	/**
	 * Allocates the shared 24-int buffer on first use and lets the native side fill it with the
	 * per-class counts for groups.
	 */
	static public int[] getGroupSelectCounts() {
		if (selectCounts==null) selectCounts = new int[3*8];
		DS10GetSelectCount(ENTITY_GROUP_BY_PCLASS, selectCounts);
		return selectCounts;
	}
	static public int getGroupPickedCount() {
		return DS10GetPickedCount(ENTITY_GROUP);
	}
	static public int getGroupPicked(int which) {
		return DS10GetPicked(ENTITY_GROUP, which);
	}

	private static GroupSetAccessor groupSetAccessor = null;
	static public GroupSetAccessor getGroupSetAccessor() {
		if (groupSetAccessor==null) groupSetAccessor = new GroupSetAccessor();
		return groupSetAccessor;
	}
		static native int DS10GroupSetAccess(int access, int which, GroupSet obj);
			static native int DS10GroupSetDataAccess(int access, int which, GroupSetData datum);
	/**
	 * The only selection call here that passes a real flag: poperc goes into the last slot, and
	 * groupNo is the target set.
	 */
	static public int setGroupSetFromSelection(int groupNo, int poperc) {
		return DS10ModifySelection(ENTITY_GROUP, SELECT_TOSET, groupNo, poperc);
	}
	/**
	 * Returns true only when the native comparison returns SELECT_NONE (0); the element and grid
	 * versions below follow the same rule.
	 */
	static public boolean compareGroupSetSelection(int groupNo) {
		int jrc = DS10ModifySelection(ENTITY_GROUP, SELECT_CMPSET, groupNo, -1);
		return jrc==SELECT_NONE;
	}

	private static CoordAccessor coordAccessor = null;
	static public CoordAccessor getCoordAccessor() {
		if (coordAccessor==null) coordAccessor = new CoordAccessor();
		return coordAccessor;
	}
		static native int DS10CoordAccess(int access, int which, Coord obj);
			static native int DS10CoordDataAccess(int access, int which, CoordData obj);
	static public int modifyCoordSelection(int op, int info) {
		return DS10ModifySelection(ENTITY_COORD, op, info, -1);
	}
	static public int getCoordSelectCount() {
		return DS10GetSelectCount(ENTITY_COORD, null);
	}
	static public int getCoordPickedCount() {
		return DS10GetPickedCount(ENTITY_COORD);
	}
	static public int getCoordPicked(int which) {
		return DS10GetPicked(ENTITY_COORD, which);
	}

	private static GridAccessor gridAccessor = null;
	static public GridAccessor getGridAccessor() {
		if (gridAccessor==null) gridAccessor = new GridAccessor();
		return gridAccessor;
	}
		static native int DS10GridAccess(int access, int which, Grid obj);
	static public int modifyGridSelection(int op, int info) {
		return DS10ModifySelection(ENTITY_GRID, op, info, -1);
	}
	static public int getGridSelectCount() {
		return DS10GetSelectCount(ENTITY_GRID, null);
	}
	static public int getGridPickedCount() {
		return DS10GetPickedCount(ENTITY_GRID);
	}
	static public int getGridPicked(int which) {
		return DS10GetPicked(ENTITY_GRID, which);
	}

	private static ElementAccessor elementAccessor = null;
	static public ElementAccessor getElementAccessor() {
		if (elementAccessor==null) {
			elementAccessor = new ElementAccessor();
		}
		return elementAccessor;
	}
		static native int DS10ElementAccess(int access, int which, Element obj);
			static native int DS10ElementDataAccess(int access, int which, ElementData datum);
	/**
	 * Same pattern as the group methods, with ENTITY_ELEM and the flag fixed at -1.
	 */
	static public int modifyElemSelection(int action, int value) {
		return DS10ModifySelection(ENTITY_ELEM, action, value, -1);
	}
	static public int getElemSelectCount() {
		return DS10GetSelectCount(ENTITY_ELEM, null);
	}
	/**
	 * Returns the same array as getGroupSelectCounts, now refilled with element counts.
	 */
	static public int[] getElemSelectCounts() {
		if (selectCounts==null) selectCounts = new int[3*8];
		DS10GetSelectCount(ENTITY_ELEM_BY_PCLASS, selectCounts);
		return selectCounts;
	}
	static public int getElemPickedCount() {
		return DS10GetPickedCount(ENTITY_ELEM);
	}
	static public int getElemPicked(int which) {
		return DS10GetPicked(ENTITY_ELEM, which);
	}

	private static ViewCatalogAccessor viewCatalogAccessor = null;
	static public ViewCatalogAccessor getViewCatalogAccessor() {
		if (viewCatalogAccessor==null) viewCatalogAccessor = new ViewCatalogAccessor();
		return viewCatalogAccessor;
	}
		static native int DS10ViewCatalogAccess(int access, int which, ViewCatalog obj);

	static public int importPunch(String name, int drawSta, int popUp, String jobNo, String tag) {
		return DS10ImportPunch(name, drawSta, popUp, jobNo, tag);
	}
		static native private int DS10ImportPunch(String name, int drawSta, int popUp, String jobNo, String tag);

	private static ResultAccessor resultAccessor = null;
	static public ResultAccessor getResultAccessor() {
		if (resultAccessor==null) resultAccessor = new ResultAccessor();
		return resultAccessor;
	}
		static native int DS10ResultAccess(int access, int which, Result obj);

	private static ColorMeshAccessor colorMeshAccessor = null;
	static public ColorMeshAccessor getColorMeshAccessor() {
		if (colorMeshAccessor==null) colorMeshAccessor = new ColorMeshAccessor();
		return colorMeshAccessor;
	}
		static native int DS10ColorMeshAccess(int access, int which, ColorMesh obj);

	private static DeformMeshAccessor deformMeshAccessor = null;
	static public DeformMeshAccessor getDeformMeshAccessor() {
		if (deformMeshAccessor==null) deformMeshAccessor = new DeformMeshAccessor();
		return deformMeshAccessor;
	}
		static native int DS10DeformMeshAccess(int access, int which, DeformMesh obj);

	static public int importHis(String name, boolean popup) {
		return DS10ImportHis(name, popup);
	}
		static native private int DS10ImportHis(String name, boolean popup);

	/**
	 * A new accessor is made on every call, bound to scanNo, unlike the shared lazily created
	 * accessors.
	 */
	static public HisResultAccessor getHisResultAccessor(int scanNo) { 
		return new HisResultAccessor(scanNo); 
	}
		static native int DS10HisResultAccess(int access, int scanNo, int which, HisResult obj);

	/**
	 * Also a new accessor for each load case. The data native below takes an extra dispType
	 * argument.
	 */
	static public FRResultAccessor getFRResultAccessor(int lcNo) {
		return new FRResultAccessor(lcNo);
	}
		static native int DS10FRResultAccess(int access, int lcNo, int which, FRResult obj);
			static native int DS10FRResultDataAccess(int access, int lcNo, int which, int dispType, FRResultData datum);

	/**
	 * This overload sends an empty string; the three-argument overload passes the caller's text.
	 */
	static public int modifyLabel(int action, int cat) {
		return DS10ModifyLabel(action, cat, "");
	}
		static native private int DS10ModifyLabel(int action, int cat, String s);
	static public int modifyLabel(int action, int cat, String s) {
		return DS10ModifyLabel(action, cat, s);
	} 

	static public final int LABEL_NONE   = 0;
	static public final int LABEL_GRID    = 1;
	static public final int LABEL_GRIDPL  = 2;
	static public final int LABEL_GRIDTAG = 3;
    static public final int LABEL_ELEM    = 11;
    static public final int LABEL_ELEMPL  = 12;
	/**
	 * Private action code, used only by clearLastLabel, which passes category 0 and an empty
	 * string.
	 */
	private static final int LABEL_REMOVE = 10000;
	static public int clearLastLabel() {
		return DS10ModifyLabel(LABEL_REMOVE, 0, "");
	}
	
	static public int getLabelCount() {
		return DS10GetLabelCount();
	}
		static native private int DS10GetLabelCount();

	/**
	 * Private op codes for DS10ModifyVector; there is no public way to pass any other op.
	 */
	static private final int VECTOR_NONE         = 0;
	static private final int VECTOR_GRID         = 1;
	static private final int VECTOR_GRID_T       = 2;
	static private final int VECTOR_POINT        = 3;
	static private final int VECTOR_POINT_T      = 4;

	static private final int VECTOR_GRID2GRID    = 9;

	/**
	 * All numeric slots are zero; only the op tells the native side to clear.
	 */
	static public int vectorClear() {
		return DS10ModifyVector(VECTOR_NONE, 0, 0,0,0, 0, 0,0,0, 0, 0,0);
	}
	/**
	 * In the boolean overloads, the r slot carries -2 for a rotation vector or -1 otherwise, with
	 * g and b at 0. The anchor coordinates are zero because the grid id locates the vector.
	 */
	static public int vectorAtGrid(int id, float dx, float dy, float dz, boolean isRot) {
		return DS10ModifyVector(VECTOR_GRID, id, 0,0,0, 0, dx,dy,dz, isRot ? -2 : -1, 0,0);
	}
	static public int vectorTailAtGrid(int id, float dx, float dy, float dz, boolean isRot) {
		return DS10ModifyVector(VECTOR_GRID_T, id, 0,0,0, 0, dx,dy,dz, isRot ? -2 : -1, 0,0);
	}
	/**
	 * Point overloads pass the anchor x,y,z, with refID 0 in place of a grid id.
	 */
	static public int vectorAtPoint(float x, float y, float z, float dx, float dy, float dz, boolean isRot) {
		return DS10ModifyVector(VECTOR_POINT, 0, x,y,z, 0, dx,dy,dz, isRot ? -2 : -1, 0,0);
	}
	static public int vectorTailAtPoint(float x, float y, float z, float dx, float dy, float dz, boolean isRot) {
		return DS10ModifyVector(VECTOR_POINT_T, 0, x,y,z, 0, dx,dy,dz, isRot ? -2 : -1, 0,0);
	}
	/**
	 * Color overloads send the AWT 0–255 channels in the r,g,b slots. Since those are never
	 * negative, a negative r can only come from the boolean overloads.
	 */
	static public int vectorAtGrid(int id, float dx, float dy, float dz, Color c) {
		return DS10ModifyVector(VECTOR_GRID, id, 0,0,0, 0, dx,dy,dz, c.getRed(), c.getGreen(), c.getBlue());
	}
	static public int vectorTailAtGrid(int id, float dx, float dy, float dz, Color c) {
		return DS10ModifyVector(VECTOR_GRID_T, id, 0,0,0, 0, dx,dy,dz, c.getRed(), c.getGreen(), c.getBlue());
	}
	static public int vectorAtPoint(float x, float y, float z, float dx, float dy, float dz, Color c) {
		return DS10ModifyVector(VECTOR_POINT, 0, x,y,z, 0, dx,dy,dz, c.getRed(), c.getGreen(), c.getBlue());
	}
	static public int vectorTailAtPoint(float x, float y, float z, float dx, float dy, float dz, Color c) {
		return DS10ModifyVector(VECTOR_POINT_T, 0, x,y,z, 0, dx,dy,dz, c.getRed(), c.getGreen(), c.getBlue());
	}
	/**
	 * The head grid goes in the refID slot and the tail grid in the loc slot; both coordinate
	 * triples are zero.
	 */
	static public int vectorGridToGrid(int storeTail, int storeHead, boolean isRot) {
		return DS10ModifyVector(VECTOR_GRID2GRID, storeHead, 0,0,0, storeTail, 0,0,0, isRot ? -2 : -1, 0,0);
	}
		/**
		 * Argument order: op, reference id, anchor xyz, location id, vector xyz, then three color
		 * ints that can also carry the -1/-2 rotation marker.
		 */
		static native private int DS10ModifyVector(int op, int refID, 
			float ax, float ay, float az, int loc, 
			float rx, float ry, float rz, int r, int g, int b);
	static public int getVectorCount() {
		return DS10GetVectorCount();
	}
		static native private int DS10GetVectorCount();

	private static LoadcaseAccessor loadcaseAccessor = null;
	static public LoadcaseAccessor getLoadcaseAccessor() {
		if (loadcaseAccessor==null) loadcaseAccessor = new LoadcaseAccessor();
		return loadcaseAccessor;
	}
		static native int DS10LoadcaseAccess(int op, int lno, Loadcase loadcase);
			static native int DS10LoadcaseDataAccess(int op, int lno, LoadcaseData data);

	private static GCSetAccessor gcsetAccessor = null;
	static public GCSetAccessor getGCSetAccessor() {
		if (gcsetAccessor==null) 
			gcsetAccessor = new GCSetAccessor();
		return gcsetAccessor;
	}
		static native int DS10GCSetAccess(int op, int lno, GCSet gcset);

	static private GCEntryAccessor gcentryAccessor = null;
	/**
	 * Returns the one shared accessor after pointing it at lcno, so any reference from an earlier
	 * call now reads the newly selected set as well.
	 */
	static public GCEntryAccessor getGCEntryAccessor(int lcno) {
		if (gcentryAccessor==null) 
			gcentryAccessor = new GCEntryAccessor();
		gcentryAccessor.setGCSet(lcno);
		return gcentryAccessor;
	}
		static native int DS10GCEntryAccess(int op, int lcno, int groupNo, GCEntry gcentry);
			static native int DS10GCEntryDataAccess(int op, int lcno, int groupNo, GCEntryData data);

	private static LoadSetAccessor loadsetAccessor = null;
	static public LoadSetAccessor getLoadSetAccessor() {
		if (loadsetAccessor==null) 
			loadsetAccessor = new LoadSetAccessor();
		return loadsetAccessor;
	}
		static native int DS10LoadSetAccess(int op, int lno, LoadSet loadset);

	private static LoadAccessor loadAccessor = null;
	static public LoadAccessor getLoadAccessor(int lno) {
		if (loadAccessor==null)
			loadAccessor = new LoadAccessor();
		// Same rebinding as the GC entry accessor: every holder of the shared LoadAccessor follows
		// the most recent lno.
		loadAccessor.setLoadSet(lno);
		return loadAccessor;
	}
		static native int DS10LoadAccess(int op, int lsno, int lno, Load load);
			static native int DS10LoadDataAccess(int op, int lsno, int lno, LoadData data);
	
	private static SetAccessor setAccessor = null;
	static public SetAccessor getSetAccessor() {
		if (setAccessor==null) setAccessor = new SetAccessor();
		return setAccessor;
	}

		static native int DS10SetAccess(int op, int which, Set obj);

			static native int DS10SetDataAccess(int op, int which, SetData datum);
	/**
	 * Elements use the same SELECT_TOSET call as groups, with poperc in the flag slot.
	 */
	static public int setElemSetFromSelection(int groupNo, int poperc) {
		return DS10ModifySelection(ENTITY_ELEM, SELECT_TOSET, groupNo, poperc);
	}

	static public boolean compareElemSetSelection(int groupNo) {
		int jrc = DS10ModifySelection(ENTITY_ELEM, SELECT_CMPSET, groupNo, -1);
		return jrc==SELECT_NONE;
	}

	static public boolean compareGridSetSelection(int groupNo) {
		int jrc = DS10ModifySelection(ENTITY_GRID, SELECT_CMPSET, groupNo, -1);
		return jrc==SELECT_NONE;
	}

	/**
	 * Always sends 0 as the first native argument and forwards the caller's aspect code and datum.
	 */
	static public int DisplayAccess(int access, Display datum) {
		return DS10DisplayAccess(0, access, datum);
	}

	/**
	 * Guards pluginProd, pluginRc, pluginBarrier and pluginErr, which are shared by registerPlugin
	 * and mainThreadService running on different threads.
	 */
	static final private Object displayLock = new Object(); 

	/**
	 * A non-zero value is a pending request for the main thread. mainThreadService resets it to 0
	 * once the request is taken, and registerPlugin resets pluginRc after reading it.
	 */
	static private int pluginProd = 0;
	static private int pluginRc   = 0;
	static private Barrier pluginBarrier = null; 
	/**
	 * Runs on a thread other than the main one. It posts the action, wakes the main thread and
	 * waits at a two-party Barrier until mainThreadService has run the request, then turns the
	 * native status into a boolean.
	 */
	static public boolean registerPlugin(int action, GenericDatum msg) {
		boolean rc = false;
		int jrc = 0;
		// A new Barrier is made for each request and published under the lock together with the
		// action, so the main thread always sees both at once.
		Barrier b = new Barrier(2, 2000);
		synchronized(displayLock) {
			pluginBarrier = b;
			pluginProd    = action;
			// The interrupt is what prompts the main thread to call mainThreadService; the request
			// sits pending until it does.
			EnvGlobals.mainThread.interrupt();
		}
		// The wait is outside the synchronized block so that mainThreadService can take
		// displayLock. An interruption here is swallowed, and the code goes on to read whatever
		// pluginRc holds.
		try { b.sync(); }
		catch (InterruptedException exception) {}
		synchronized(displayLock) {
			jrc = pluginRc;
			// Resetting to 0 means a later request that never gets an answer falls into the error
			// branch instead of reusing this result.
			pluginRc = 0;
			// Codes 10001, 10002 and 10003 give true; 10006 gives false with msg left untouched.
			// Any other value, including 0 after an interrupted wait, copies pluginErr into
			// msg.name and gives false.
			if (jrc==10001)
				rc = true;
			else if (jrc==10002)
				rc = true;
			else if (jrc==10003)
				rc = true;
			else if (jrc==10006)
				rc = false;
			else {
				msg.name = pluginErr;
				rc = false;
			}
		}
		return rc;
	}
	/**
	 * Written by mainThreadService from the display datum and read by registerPlugin only in its
	 * error branch.
	 */
	static private String pluginErr;
	/**
	 * Returns whether the main loop should keep going. A pending plugin request is handled first
	 * and always yields true; otherwise the native side decides.
	 */
	static // must called ONLY from main proc
	public boolean mainThreadService(Display datum) {
		boolean stay = true;
		synchronized(displayLock) {
			if (pluginProd!=0) {
				// The request is handed over through datum.userID before the native calls that act
				// on it.
				datum.userID = pluginProd;
				pluginProd   = 0;
				DisplayAccess(9, datum);
				// The status is taken from datum.state right after aspect 9, before aspect 5 runs
				// and the error text is read from datum.name.
				pluginRc = datum.state;
				DisplayAccess(5, datum);
				pluginErr = datum.name;
				// This sync happens while displayLock is held, so registerPlugin can read the
				// results only after the main thread passes the barrier and leaves the block.
				try { pluginBarrier.sync(); }
				catch (InterruptedException exception) {}
			} else {
				// With no pending request, aspect 7 fills datum.state, and any non-zero state
				// keeps the loop running.
				DisplayAccess(7, datum);
				stay = datum.state!=0;
			}
		}
		return stay; 
	}
		static native int DS10DisplayAccess(int op, int aspect, Display datum);

	/**
	 * Used by setColorStyle and setBGStyle as well as by outside callers.
	 */
	private static ScalarAccessor scalarAccessor = null;
	static public ScalarAccessor getScalarAccessor() {
		if (scalarAccessor==null) scalarAccessor = new ScalarAccessor();
		return scalarAccessor;
	}
		static native int DS10ScalarAccess(int op, int which, Parameter scalar);

	private static ParamAccessor paramAccessor = null;
	static public ParamAccessor getParamAccessor() {
		if (paramAccessor==null) paramAccessor = new ParamAccessor();
		return paramAccessor;
	}
		static native int DS10ParamAccess(int op, int which, Parameter param);
	
	private static DoptAccessor doptAccessor = null;
	static public DoptAccessor getDoptAccessor() {
		if (doptAccessor==null) doptAccessor = new DoptAccessor();
		return doptAccessor;
	}
		static native int DS10DoptAccess(int op, int which, Parameter dopt);
	
	private static ExecCAccessor execCAccessor = null;
	static public ExecCAccessor getExecCAccessor() {
		if (execCAccessor==null) execCAccessor = new ExecCAccessor();
		return execCAccessor;
	}
		static native int DS10ExecCAccess(int op, int which, Parameter execCard);
	private static ExecIAccessor execIAccessor = null;
	static public ExecIAccessor getExecIAccessor() {
		if (execIAccessor==null) execIAccessor = new ExecIAccessor();
		return execIAccessor;
	}
		static native int DS10ExecIAccess(int op, int which, Parameter execCard);
	private static SolcIAccessor solcIAccessor = null;
	static public SolcIAccessor getSolcIAccessor() {
		if (solcIAccessor==null) solcIAccessor = new SolcIAccessor();
		return solcIAccessor;
	}
		static native int DS10SolcIAccess(int op, int which, Parameter execCard);
	private static TobjAccessor tobjAccessor = null;
	static public TobjAccessor getTobjAccessor() {
		if (tobjAccessor==null) tobjAccessor = new TobjAccessor();
		return tobjAccessor;
	}
		static native int DS10TobjAccess(int op, int which, Tobj obj);
	private static TconsAccessor tconsAccessor = null;
	static public TconsAccessor getTconsAccessor() {
		if (tconsAccessor==null) tconsAccessor = new TconsAccessor();
		return tconsAccessor;
	}
		static native int DS10TconsAccess(int op, int which, Tcons obj);
	private static TSynthRespAccessor tSynthRespAccessor = null;
	static public TSynthRespAccessor getTSynthRespAccessor() {
		if (tSynthRespAccessor==null) tSynthRespAccessor = new TSynthRespAccessor();
		return tSynthRespAccessor;
	}
		static native int DS10TSynthRespAccess(int op, int which, TSynthResp obj);
			static native int DS10TSynthRespDataAccess(int op, int which, TSynthRespData datum);
			/**
			 * Equation data travels as String arrays, in the same pattern as the Findex, Esl,
			 * SynthResp and design-variable equation natives.
			 */
			static native int DS10TSynthRespEqnAccess(int op, int which, String[] buffer);
	private static TopologyVarAccessor topologyVarAccessor = null;
	static public TopologyVarAccessor getTopologyVarAccessor() {
		if (topologyVarAccessor==null) topologyVarAccessor = new TopologyVarAccessor();
		return topologyVarAccessor;
	}
		static native int DS10TopologyVarAccess(int op, int which, TopologyVar obj);
	private static MaterialAccessor materialAccessor = null;
	static public MaterialAccessor getMaterialAccessor() {
		if (materialAccessor==null) materialAccessor = new MaterialAccessor();
		return materialAccessor;
	}
		static native int DS10MaterialAccess(int op, int which, Material obj);
			static native int DS10MaterialDataAccess(int op, int which, MaterialData datum);

	private static FindexAccessor findexAccessor = null;
	static public FindexAccessor getFindexAccessor() {
		if (findexAccessor==null) findexAccessor = new FindexAccessor();
		return findexAccessor;
	}
		static native int DS10FindexAccess(int op, int which, Findex obj);
			static native int DS10FindexDataAccess(int op, int which, String[] buffer);
	private static EslAccessor eslAccessor = null;
	static public EslAccessor getEslAccessor() {
		if (eslAccessor==null) eslAccessor = new EslAccessor();
		return eslAccessor;
	}
		static native int DS10EslAccess(int op, int which, Esl obj);
			static native int DS10EslDataAccess(int op, int which, String[] buffer);
	private static DobjAccessor dobjAccessor = null;
	static public DobjAccessor getDobjAccessor() {
		if (dobjAccessor==null) dobjAccessor = new DobjAccessor();
		return dobjAccessor;
	}
		static native int DS10DobjAccess(int op, int which, Dobj obj);
	private static DconsAccessor dconsAccessor = null;
	static public DconsAccessor getDconsAccessor() {
		if (dconsAccessor==null) dconsAccessor = new DconsAccessor();
		return dconsAccessor;
	}
		static native int DS10DconsAccess(int op, int which, Dcons obj);
	private static SynthRespAccessor synthRespAccessor = null;
	static public SynthRespAccessor getSynthRespAccessor() {
		if (synthRespAccessor==null) synthRespAccessor = new SynthRespAccessor();
		return synthRespAccessor;
	}
		static native int DS10SynthRespAccess(int op, int which, SynthResp obj);
			static native int DS10SynthRespDataAccess(int op, int which, SynthRespData datum);
			static native int DS10SynthRespEqnAccess(int op, int which, String[] buffer);
	private static DesignVariableAccessor designVariableAccessor = null;
	static public DesignVariableAccessor getDesignVariableAccessor() {
		if (designVariableAccessor==null) designVariableAccessor = new DesignVariableAccessor();
		return designVariableAccessor;
	}
		static native int DS10DesignVariableAccess(int op, int which, DesignVariable obj);
			static native int DS10DesVarDataAccess(int op, int which, DesVarData datum);
			static native int DS10DVarEqnDataAccess(int op, int which, String[] buffer);
	private static DomainAccessor domainAccessor = null;
	static public DomainAccessor getDomainAccessor() {
		if (domainAccessor==null) domainAccessor = new DomainAccessor();
		return domainAccessor;
	}
		static native int DS10DomainAccess(int op, int which, Domain obj);
	static public int modifyDomainSelection(int op, int info) {
		return DS10ModifySelection(ENTITY_DOMAIN, op, info, -1);
	}
	static public int getDomainSelectCount() {
		return DS10GetSelectCount(ENTITY_DOMAIN, null);
	}
	static public int getDomainPickedCount() {
		return DS10GetPickedCount(ENTITY_DOMAIN);
	}
	static public int getDomainPicked(int which) {
		return DS10GetPicked(ENTITY_DOMAIN, which);
	}

	private static ShapeSetAccessor shapeSetAccessor = null;
	static public ShapeSetAccessor getShapeSetAccessor() {
		if (shapeSetAccessor==null) shapeSetAccessor = new ShapeSetAccessor();
		return shapeSetAccessor;
	}
		static native int DS10ShapeSetAccess(int op, int which, ShapeSet obj);
			static native int DS10ShapeSetDataAccess(int op, int which, ShapeSetData datum);

	private static DtableAccessor dtableAccessor = null;
	static public DtableAccessor getDtableAccessor() {
		if (dtableAccessor==null) dtableAccessor = new DtableAccessor();
		return dtableAccessor;
	}
		static native int DS10DtableAccess(int op, int which, Dtable obj);

	/**
	 * This getter and the next one follow the same lazy pattern but have no native of their own
	 * declared here.
	 */
	private static DvarDtableAccessor dvarDtableAccessor = null;
	static public DvarDtableAccessor getDvarDtableAccessor() {
		if (dvarDtableAccessor==null) dvarDtableAccessor = new DvarDtableAccessor();
		return dvarDtableAccessor;
	}

	private static TvarDtableAccessor tvarDtableAccessor = null;
	static public TvarDtableAccessor getTvarDtableAccessor() {
		if (tvarDtableAccessor==null) tvarDtableAccessor = new TvarDtableAccessor();
		return tvarDtableAccessor;
	}

	private static PhantomAccessor phantomAccessor = null;
	static public PhantomAccessor getPhantomAccessor() {
		if (phantomAccessor==null) phantomAccessor = new PhantomAccessor();
		return phantomAccessor;
	}
		static native int DS10PhantomAccess(int op, int which, Phantom obj);
			static native int DS10PhantomDataAccess(int op, int which, PhantomData datum);
	static public int modifyPhantomSelection(int op, int info) {
		return DS10ModifySelection(ENTITY_PHANTOM, op, info, -1);
	}
	static public int getPhantomSelectCount() {
		return DS10GetSelectCount(ENTITY_PHANTOM, null);
	}

	/**
	 * Ad hoc hilites use the shared selection natives under ENTITY_ADHOC, with id in the info
	 * slot.
	 */
	static public int modifyAdhocHilite(int op, int id) {
		return DS10ModifySelection(ENTITY_ADHOC, op, id, -1);
	}
	static public int getAdhocHiliteCount() {
		return DS10GetSelectCount(ENTITY_ADHOC, null);
	}
	
	
	
	/**
	 * One Statistics object is reused, so every call to getStatistics refills the arrays of the
	 * instance that earlier callers already hold.
	 */
	static private Statistics stats = null;
	static public Statistics getStatistics() {
		if (stats==null) stats = new Statistics();
		// The native side writes straight into the object's int and float arrays, so their sizes
		// come from Statistics.
		DS10GetStatistics(stats.ival, stats.rval);
		return stats;
	}
		static native private int DS10GetStatistics(int[] iData, float[] rData);	
		
	/**
	 * The get and set pairs share one native each: numeric calls pass null for the string slot,
	 * and string calls pass null for both arrays.
	 */
	static public void getControlData(int[] iData, float[] rData) {
		DS10GetControlData(iData, rData, null);
		return;
	}
	static public String getControlString() {
		// The one-element array serves as an out-parameter: the native side stores the string in
		// slot 0, which is then returned.
		DS10GetControlData(null, null, annoTransfer);
		return annoTransfer[0];
	}

	static public void setControlData(int[] iData, float[] rData) {
		DS10SetControlData(iData, rData, null);	
		return;
	}	
	static public void setControlString(String controlString) {
		DS10SetControlData(null, null, controlString);	
		return;
	}
		static native private int DS10GetControlData(int[] iData, float[] rData, String[] buffer);
		static native private int DS10SetControlData(int[] iData, float[] rData, String controlString);	


/**
 * Shared by every getControlString call, and it keeps the last string returned until the next call
 * replaces it.
 */
static private String[] annoTransfer = new String[1];
}
