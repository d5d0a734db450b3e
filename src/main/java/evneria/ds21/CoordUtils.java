package evneria.ds21;

import evneria.ds10.Model;

/**
 * Converts points and vectors between the basic system and a coordinate system of the model. The
 * three values X1, X2, X3 are x, y, z in a rectangular system, R, theta, z in a cylindrical one
 * and R, theta, phi in a spherical one, angles in degrees; as in CORD2S, theta is measured from
 * the z axis and phi about it from the x axis. Any negative index is the basic system.
 */
public class CoordUtils {
	/**
	 * Filled by load(); only used on the event thread.
	 */
	private static final CoordData data = new CoordData();

	/**
	 * Reads the system's data; false for the basic system.
	 */
	private static boolean load(int coord) {
		if (coord < 0)
			return false;
		// Overwrites the shared data, so each public method loads once and finishes before another
		// load.
		Model.getCoordAccessor().getCoordData(coord, data);
		return true;
	}

	public static String getCoordTypeString(int coord) {
		if (!load(coord))
			return "Basic Rectangular";
		switch (data.cclass) {
		case 2:
			return "Cylindrical";
		case 3:
			return "Spherical";
		default:
			return "Rectangular";
		}
	}

	/**
	 * Tells what X1, X2 and X3 stand for in the system.
	 */
	public static String getCoordInfoString(int coord) {
		// The basic system reads as rectangular.
		switch (load(coord) ? data.cclass : 1) {
		case 2:
			return "X1 = R, X2 = Theta, X3 = Z";
		case 3:
			return "X1 = R, X2 = Theta, X3 = Phi";
		default:
			return "X1 = X, X2 = Y, X3 = Z";
		}
	}

	/**
	 * Replaces the grid's x, y, z, given in the system, by its basic coordinates.
	 */
	public static void gridCoordToBasic(Grid g, int coord) {
		if (!load(coord))
			return;
		double[] r = toRect(g.x, g.y, g.z);
		// The basic point is the origin plus each rectangular coordinate times its axis,
		// axes[0..2], axes[3..5] and axes[6..8].
		g.x = (float) (data.origin[0] + r[0] * data.axes[0] + r[1] * data.axes[3] + r[2] * data.axes[6]);
		g.y = (float) (data.origin[1] + r[0] * data.axes[1] + r[1] * data.axes[4] + r[2] * data.axes[7]);
		g.z = (float) (data.origin[2] + r[0] * data.axes[2] + r[1] * data.axes[5] + r[2] * data.axes[8]);
	}

	/**
	 * Replaces the grid's basic x, y, z by its coordinates in the system.
	 */
	public static void gridBasicToCoord(Grid g, int coord) {
		if (!load(coord))
			return;
		// The offset from the origin is projected on the axes, then turned into the system's own
		// values.
		double[] c = fromRect(toLocal(g.x - data.origin[0], g.y - data.origin[1], g.z - data.origin[2]));
		g.x = (float) c[0];
		g.y = (float) c[1];
		g.z = (float) c[2];
	}

	/**
	 * Replaces the vector v, given by its components along the system's directions at the point
	 * (x, y, z) of the system, by its basic components.
	 */
	public static void vectorCoordToBasic(float x, float y, float z, Grid v, int coord) {
		if (!load(coord))
			return;
		// Only the angle values y and z set the directions; the radius x does not change them.
		double[] e = basis(y, z);
		// First from the local directions to the system's rectangular axes, then to basic
		// components.
		double w0 = v.x * e[0] + v.y * e[3] + v.z * e[6];
		double w1 = v.x * e[1] + v.y * e[4] + v.z * e[7];
		double w2 = v.x * e[2] + v.y * e[5] + v.z * e[8];
		v.x = (float) (w0 * data.axes[0] + w1 * data.axes[3] + w2 * data.axes[6]);
		v.y = (float) (w0 * data.axes[1] + w1 * data.axes[4] + w2 * data.axes[7]);
		v.z = (float) (w0 * data.axes[2] + w1 * data.axes[5] + w2 * data.axes[8]);
	}

	/**
	 * Replaces the basic vector v, taken at the basic point (x, y, z), by its components along the
	 * system's directions there.
	 */
	public static void vectorBasicToCoord(float x, float y, float z, Grid v, int coord) {
		if (!load(coord))
			return;
		// The basic point is converted first, as the directions depend on its angles.
		double[] c = fromRect(toLocal(x - data.origin[0], y - data.origin[1], z - data.origin[2]));
		double[] e = basis(c[1], c[2]);
		double[] w = toLocal(v.x, v.y, v.z);
		// Dot products with each unit direction, which undo the sum in vectorCoordToBasic since
		// the directions are orthonormal.
		v.x = (float) (w[0] * e[0] + w[1] * e[1] + w[2] * e[2]);
		v.y = (float) (w[0] * e[3] + w[1] * e[4] + w[2] * e[5]);
		v.z = (float) (w[0] * e[6] + w[1] * e[7] + w[2] * e[8]);
	}

	/**
	 * Components of a basic vector along the system's x, y and z axes.
	 */
	private static double[] toLocal(double x, double y, double z) {
		double[] a = new double[3];
		for (int i = 0; i < 3; i++)
			a[i] = x * data.axes[3 * i] + y * data.axes[3 * i + 1] + z * data.axes[3 * i + 2];
		return a;
	}

	/**
	 * The system's values X1, X2, X3 as rectangular x, y, z of the system.
	 */
	private static double[] toRect(double x1, double x2, double x3) {
		double t = Math.toRadians(x2);
		switch (data.cclass) {
		case 2:
			return new double[] { x1 * Math.cos(t), x1 * Math.sin(t), x3 };
		case 3:
			double p = Math.toRadians(x3);
			return new double[] { x1 * Math.sin(t) * Math.cos(p), x1 * Math.sin(t) * Math.sin(p),
				x1 * Math.cos(t) };
		default:
			return new double[] { x1, x2, x3 };
		}
	}

	/**
	 * Rectangular x, y, z of the system as its values X1, X2, X3.
	 */
	private static double[] fromRect(double[] r) {
		switch (data.cclass) {
		case 2:
			// atan2 gives theta from -180 to 180 degrees, e.g. (0, -1) gives -90.
			return new double[] { Math.hypot(r[0], r[1]), Math.toDegrees(Math.atan2(r[1], r[0])), r[2] };
		case 3:
			double rho = Math.sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2]);
			// At the origin theta is set to 0 rather than dividing by zero.
			double theta = (rho == 0.0) ? 0.0 : Math.toDegrees(Math.acos(r[2] / rho));
			return new double[] { rho, theta, Math.toDegrees(Math.atan2(r[1], r[0])) };
		default:
			return r;
		}
	}

	/**
	 * The unit directions of X1, X2 and X3 at the point with the angle values x2 and x3, as three
	 * rectangular vectors of the system in e[0..2], e[3..5] and e[6..8].
	 */
	private static double[] basis(double x2, double x3) {
		double t = Math.toRadians(x2);
		double ct = Math.cos(t), st = Math.sin(t);
		switch (data.cclass) {
		case 2:
			return new double[] { ct, st, 0, -st, ct, 0, 0, 0, 1 };
		case 3:
			double p = Math.toRadians(x3);
			double cp = Math.cos(p), sp = Math.sin(p);
			// Directions of increasing R, theta and phi, each of unit length, e.g. at theta 90 and
			// phi 0 they are x, -z and y.
			return new double[] { st * cp, st * sp, ct, ct * cp, ct * sp, -st, -sp, cp, 0 };
		default:
			return new double[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		}
	}
}
