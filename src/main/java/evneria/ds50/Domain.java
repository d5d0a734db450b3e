package evneria.ds50;

import evneria.ds00.MainWindow;
import evneria.ds04.AnnotatedDatum;
import evneria.ds04.Describer;
import evneria.ds10.Model;
import evneria.ds21.OrderedGridChoosePanel;

/**
 * A shape design domain: a domain element (elem, an Element index) whose control grids shape the
 * interior grids of a grid set (gset, a Set index, -1 for none).
 */
public class Domain extends AnnotatedDatum implements Describer {
	/**
	 * 1 Rigid, 2 Bar, 3 Tria, 4 Quad, 5 Tetra, 6 Penta, 7 Hexa, 8 Axisymmetric Bar,
	 * 9 Axisymmetric Tria, 10 Axisymmetric Quad.
	 */
	public int dclass;
	public int elem = -1;
	public int gset = -1;
	public boolean hilite;
	/**
	 * True when the domain holds no interior grids.
	 */
	public boolean empty;

	private static final String[] classNames = { "????", "Rigid", "Bar", "Tria", "Quad", "Tetra",
		"Penta", "Hexa", "Axisymmetric Bar", "Axisymmetric Tria", "Axisymmetric Quad" };

	/**
	 * Control grids of each class, by dclass.
	 */
	private static final int[] numControlGrids = { 0, 1, 2, 3, 4, 4, 6, 8, 2, 3, 4 };

	/**
	 * Edges of each shape as pairs of positions in the control grid list; for the solids the
	 * bottom face comes first, then the top face, then the edges joining them.
	 */
	private static final int[] barEdges = { 0,1 };
	private static final int[] triaEdges = { 0,1, 1,2, 2,0 };
	private static final int[] quadEdges = { 0,1, 1,2, 2,3, 3,0 };
	private static final int[] tetraEdges = { 0,1, 1,2, 2,0, 0,3, 1,3, 2,3 };
	/**
	 * The bottom triangle is 0-2 and the top is 3-5; 0-3, 1-4 and 2-5 join them.
	 */
	private static final int[] pentaEdges = { 0,1, 1,2, 2,0, 3,4, 4,5, 5,3, 0,3, 1,4, 2,5 };
	private static final int[] hexaEdges = { 0,1, 1,2, 2,3, 3,0, 4,5, 5,6, 6,7, 7,4,
		0,4, 1,5, 2,6, 3,7 };
	/**
	 * Class 0 and Rigid draw no edges; the axisymmetric classes reuse the bar, tria and quad
	 * edges.
	 */
	private static final int[][] edges = { {}, {}, barEdges, triaEdges, quadEdges, tetraEdges,
		pentaEdges, hexaEdges, barEdges, triaEdges, quadEdges };

	/**
	 * Returns 0 for a class outside 1..10.
	 */
	public static int getNumControlGrids(int dclass) {
		if (dclass < 1 || dclass >= numControlGrids.length)
			return 0;
		return numControlGrids[dclass];
	}

	/**
	 * Previews the domain being chosen: the model's vectors are replaced by the edges of the
	 * class's shape between the grids listed so far, in list order. Edges reaching a grid not yet
	 * listed are left out.
	 */
	public static void drawPhantomDomain(OrderedGridChoosePanel panel, int dclass) {
		// Cleared first in all cases, so an unknown class leaves no preview from an earlier draw.
		Model.vectorClear();
		if (dclass >= 1 && dclass < edges.length) {
			int[] e = edges[dclass];
			int n = panel.getListSize();
			for (int i = 0; i < e.length; i += 2)
				if (e[i] < n && e[i+1] < n)
					Model.vectorGridToGrid(panel.getListAt(e[i]), panel.getListAt(e[i+1]), false);
		}
		MainWindow.repaintAllCanvases();
	}

	/**
	 * The class name, e.g. "Hexa".
	 */
	public String getDescription() {
		if (dclass < 1 || dclass >= classNames.length)
			return classNames[0];
		return classNames[dclass];
	}
}
