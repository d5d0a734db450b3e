package evneria.ds50;

import evneria.ds04.AnnotatedDatum;

/**
 * A sizing design variable. Values left at -1E31 mean unset.
 */
public class DesignVariable extends AnnotatedDatum {
	/**
	 * 0 for an individual variable.
	 */
	public int dvarClass;
	public float init = -1E31F;
	public float lb = -1E31F;
	public float ub = -1E31F;

	/**
	 * Index into the accessor, stamped by DesignVariableAccessor after each read.
	 */
	public int index;
}
