/*
 * Holds the per-group analysis settings as two fixed-size int arrays plus the name of an enforced
 * set. The static ACT_ and OUT_ constants give each array slot a fixed index, and the OUT_ value
 * flags are bit values meant to be combined within one out[] entry.
 */
package evneria.ds21;

/**
 *  Data in a group, sans name and ID.
 */
public class LoadcaseData {
	
	/**
	 * Sized ACT_ESLO+1, which is 23, so every ACT_ index from 0 to 22 is a valid slot; all entries
	 * start at 0 by Java default.
	 */
	public int[] act = new int[LoadcaseData.ACT_ESLO+1];
	/**
	 * Sized OUT_UFAC_SET+1, which is 38, so every OUT_ index from 0 to 37 is valid; entries start
	 * at 0, meaning no flag bits set.
	 */
	public int[] out = new int[LoadcaseData.OUT_UFAC_SET+1];
	// Name of enforced set must equal the name of the set in the SET section
	// which defines the enforced displacement values.
	public String esload = "";

	// ACT[] indices
	public static final int ACT_ASET = 0;
	public static final int ACT_CBME = 1;
	public static final int ACT_CENT = 2;
	public static final int ACT_DEFO = 3;
	public static final int ACT_DLOA = 4;
	public static final int ACT_FREQ = 5;
	public static final int ACT_GRAV = 6;
	public static final int ACT_HEAT = 7;
	public static final int ACT_LOAD = 8;
	public static final int ACT_METH = 9;
	public static final int ACT_MODE = 10;
	public static final int ACT_MPC = 11;
	public static final int ACT_QSET = 12;
	public static final int ACT_SDAM = 13;
	public static final int ACT_SPC = 14;
	public static final int ACT_STAT = 15;
	public static final int ACT_SUPO = 16;
	public static final int ACT_TEMP = 17;
	public static final int ACT_MAAU = 18;
	public static final int ACT_MODT = 19;
	public static final int ACT_RAND = 20;
	public static final int ACT_RCRO = 21;
	/**
	 * ACT_ESLO is the highest ACT_ index and fixes the length of act, so any index added after it
	 * must also become the new size term in the act initializer.
	 */
	public static final int ACT_ESLO = 22;

	// OUT[] value flags
	public static final int OUT_PRINT = 1;
	public static final int OUT_PUNCH = 2;
	public static final int OUT_PLOT = 4;
	public static final int OUT_POST = 8;
	public static final int OUT_DMIG = 16;

	// OUT[] indices
	public static final int OUT_ALOA = 0;
	public static final int OUT_KAA = 1;
	public static final int OUT_MAA = 2;
	public static final int OUT_KAAS = 3;
	public static final int OUT_MAAS = 4;
	public static final int OUT_ACCE = 5;
	public static final int OUT_ACCE_SET = 6;
	public static final int OUT_DISP = 7;
	public static final int OUT_DISP_SET = 8;
	public static final int OUT_ESE = 9;
	public static final int OUT_ESE_SET = 10;
	public static final int OUT_FORC = 11;
	public static final int OUT_FORC_SET = 12;
	public static final int OUT_GSTR = 13;
	public static final int OUT_GSTR_SET = 14;
	public static final int OUT_OLOA = 15;
	public static final int OUT_OLOA_SET = 16;
	public static final int OUT_SPCF = 17;
	public static final int OUT_SPCF_SET = 18;
	public static final int OUT_STRA = 19;
	public static final int OUT_STRA_SET = 20;
	public static final int OUT_STRE = 21;
	public static final int OUT_STRE_SET = 22;
	public static final int OUT_THER = 23;
	public static final int OUT_THER_SET = 24;
	public static final int OUT_VELO = 25;
	public static final int OUT_VELO_SET = 26;
	public static final int OUT_MCON = 27;
	public static final int OUT_MCON_SET = 28;
	public static final int OUT_DISP_MODESET = 29;
	public static final int OUT_ESE_MODESET = 30;
	public static final int OUT_K4AA = 31;
	public static final int OUT_UFDI = 32;
	public static final int OUT_UFDI_SET = 33;
	public static final int OUT_UFVE = 34;
	public static final int OUT_UFVE_SET = 35;
	public static final int OUT_UFAC = 36;
	/**
	 * OUT_UFAC_SET is the highest OUT_ index and fixes the length of out, so a new index placed
	 * after it must replace it in the out initializer.
	 */
	public static final int OUT_UFAC_SET = 37;

}
