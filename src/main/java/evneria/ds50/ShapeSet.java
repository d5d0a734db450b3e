package evneria.ds50;

import evneria.ds04.AnnotatedDatum;

/**
 * A shape set: grid perturbations (DVGRIDs) made in an edit session of ShapeSetAccessor. Like
 * GCSet, a new one is pending until confirmed or rejected.
 */
public class ShapeSet extends AnnotatedDatum {
	public int sclass;
}
