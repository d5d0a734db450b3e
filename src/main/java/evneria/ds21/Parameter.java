/*
 * Describes one PARAM entry: control records whether it is in the model, and its value sits in
 * ival, rval or cval. The class also defines index tables for the known PARAM, SOLC, DOPT and EXEC
 * settings, sentinel option values, and one shared instance that getShared creates on first use.
 */
package evneria.ds21;

/**
 * Describes a PARAM datum.
 */
public class Parameter {
	/**
	 * control holds NOTPRESENT or PRESENT; a new instance starts as NOTPRESENT.
	 */
	public int control;
	public int ival;
	public float rval;
	public String name;
	public String cval;

	/**
	 * Created lazily by getShared and then reused, so every caller gets the same object, and a
	 * change made through it is seen by all other callers.
	 */
	private static Parameter shared = null;

	public static final int NOTPRESENT = 0;		// Param not in model
	public static final int PRESENT = 1;		// Param in model

	/**
	 * The PARAM_ constants are indices into the known-parameter table; NUM_KNOWN_PARAM, one past
	 * the highest index 49, is the table length.
	 */
	public static final int PARAM_Y_AUTOSP = 0;
	public static final int PARAM_Y_BAILOU = 1;
	public static final int PARAM_Y_COUPMA = 2;
	public static final int PARAM_Y_EOF = 3;
	public static final int PARAM_Y_FINDEX = 4;
	public static final int PARAM_Y_LIMITL = 5;
	public static final int PARAM_Y_MODTRK = 6;
	public static final int PARAM_Y_PCH2PS = 7;
	public static final int PARAM_Y_PRTMAX = 8;
	public static final int PARAM_Y_PRTRES = 9;
	public static final int PARAM_Y_RESVEC = 10;
	public static final int PARAM_Y_SHELLC = 11;
	public static final int PARAM_O_MSMOOT = 12;
	public static final int PARAM_O_PSMOOT = 13;
	public static final int PARAM_I_GRDPNT = 14;
	public static final int PARAM_I_ITMXSS = 15;
	public static final int PARAM_I_KDAMP = 16;
	public static final int PARAM_I_LOADCK = 17;
	public static final int PARAM_I_MIDSID = 18;
	public static final int PARAM_I_MODSNS = 19;
	public static final int PARAM_I_OPPTHK = 20;
	public static final int PARAM_I_OPPTHO = 21;
	public static final int PARAM_I_PLOADM = 22;
	public static final int PARAM_I_SHAPEC = 23;
	public static final int PARAM_I_SMSMAX = 24;
	public static final int PARAM_I_SOLVER = 25;
	public static final int PARAM_I_TAPELB = 26;
	public static final int PARAM_I_THETA = 27;
	public static final int PARAM_R_CK2 = 28;
	public static final int PARAM_R_CM2 = 29;
	public static final int PARAM_R_CP2 = 30;
	public static final int PARAM_R_EPSEIG = 31;
	public static final int PARAM_R_EPZERO = 32;
	public static final int PARAM_R_G = 33;
	public static final int PARAM_R_IRTOL = 34;
	public static final int PARAM_R_MAXRAT = 35;
	public static final int PARAM_R_SPCFTO = 36;
	public static final int PARAM_R_WTMASS = 38;
	public static final int PARAM_Y_PRGPST = 39;
	public static final int PARAM_I_SEMPC = 40;
	public static final int PARAM_I_SWLD_GMCHK = 41;
	public static final int PARAM_I_SWLD_GSMOVE = 42;
	public static final int PARAM_I_SWLD_NREDIA = 43;
	public static final int PARAM_I_SWLD_PRTSW = 44;
	public static final int PARAM_R_SWLD_GSPROJ = 45;
	public static final int PARAM_R_SWLD_GSTOL = 46;
	public static final int PARAM_R_SWLD_PROJTO = 47;
	public static final int PARAM_Y_RBE3SP = 48;
	public static final int PARAM_I_RANDOM = 49;
	/**
	 * This must stay one greater than the largest PARAM_ index, here 49+1, so raise it whenever an
	 * index is added.
	 */
	public static final int NUM_KNOWN_PARAM = 50;

	// Integer -1/0 indicate NO/YES.
	public static final int PARAM_NO = -1;
	/**
	 * Because PARAM_YES is 0, the same value a new Parameter has in ival, a check on ival alone
	 * reads an untouched entry as YES; control is what tells absent from present.
	 */
	public static final int PARAM_YES = 0;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call. There is no locking, so a first call made from two threads at once could build two
	 * objects.
	 */
	public static Parameter getShared() {
		if (shared == null) {
			shared = new Parameter();
		}
		return shared;
	}

	/**
	 * Starts absent, with zero numbers and empty strings, so name and cval are never null on a
	 * fresh instance.
	 */
	public Parameter() {
		control = NOTPRESENT;
		ival = 0;
		rval = 0.0f;
		name = "";
		cval = "";
	}

	/**
	 * The SOLC_ sentinel values are zero or negative, and SOLC_NO and SOLC_NONE share 0 while
	 * SOLC_YES and SOLC_ALL share -1, so one switch cannot have a case for both names of a pair.
	 * The sign is the opposite of PARAM_NO/PARAM_YES, where YES is 0 and NO is -1, so the two sets
	 * cannot be mixed.
	 */
	public static final int SOLC_NO = 0;
	public static final int SOLC_YES = -1;
	public static final int SOLC_NONE = 0;
	public static final int SOLC_ALL = -1;
	public static final int SOLC_FIRST = -2;
	public static final int SOLC_LAST = -3;
	public static final int SOLC_FLAST = -4;
	public static final int SOLC_POST = -5;
	public static final int SOLC_SCREEN = -6;
	public static final int SOLC_PRINT = -7;
	public static final int SOLC_BOTH = -8;
	public static final int SOLC_USER = -9;
	public static final int SOLC_PROP = -10;
	public static final int SOLC_GRID = -11;
	public static final int SOLC_MAT = -12;
	public static final int SOLC_RECT = -13;
	public static final int SOLC_POLAR = -14;
	public static final int SOLC_BASIC = -15;
	public static final int SOLC_GENERAL = -16;
	public static final int SOLC_FIXNORM = -17;

	/**
	 * NUM_SOLC_I is the count of SOLC_I_ indices, equal to SOLC_I_TSURFX+1 = 25; update it
	 * together with any new index.
	 */
	public static final int NUM_SOLC_I = 25;
	public static final int SOLC_I_APRINT = 0;
	public static final int SOLC_I_DPRINT = 1;
	public static final int SOLC_I_UPRINT = 2;
	public static final int SOLC_I_MPRINT = 3;
	public static final int SOLC_I_DENS = 4;
	public static final int SOLC_I_PERT = 5;
	public static final int SOLC_I_SHAPE = 6;
	public static final int SOLC_I_THICK = 7;
	public static final int SOLC_I_DVGRID = 8;
	public static final int SOLC_I_SENS = 9;
	public static final int SOLC_I_TIMES = 10;
	public static final int SOLC_I_BOUND = 11;
	public static final int SOLC_I_DRESP2 = 12;
	public static final int SOLC_I_GRAPH = 13;
	public static final int SOLC_I_GRMASS = 14;
	public static final int SOLC_I_MASS = 15;
	public static final int SOLC_I_SUMMARY = 16;
	public static final int SOLC_I_VOLUME = 17;
	public static final int SOLC_I_SSOL = 18;
	public static final int SOLC_I_TVAR = 19;
	public static final int SOLC_I_DESIGN = 20;
	public static final int SOLC_I_DYNOUT = 21;
	public static final int SOLC_I_POSTOUT = 22;
	public static final int SOLC_I_TSURF = 23;
	public static final int SOLC_I_TSURFX = 24;

	/**
	 * DOPT_ indices run from 0 to 75. I_ and R_ entries are interleaved after index 57, for
	 * example DOPT_I_IREDCA is 58 between R_ entries, so the kind of value cannot be inferred from
	 * a range of indices.
	 */
	public static final int DOPT_I_ADJOIN = 0;
	public static final int DOPT_I_BASIS = 1;
	public static final int DOPT_I_DESMAX = 2;
	public static final int DOPT_I_DSTART = 3;
	public static final int DOPT_I_DVINIT = 4;
	public static final int DOPT_I_DVINIT2 = 5;
	public static final int DOPT_I_FILTER = 6;
	public static final int DOPT_I_ICOMPA = 7;
	public static final int DOPT_I_IMATCH = 8;
	public static final int DOPT_I_IPEN = 9;
	public static final int DOPT_I_IPRINT = 10;
	public static final int DOPT_I_ISHLAP = 11;
	public static final int DOPT_I_ISRMAX = 12;
	public static final int DOPT_I_ISRMET = 13;
	public static final int DOPT_I_ITMAX = 14;
	public static final int DOPT_I_ITRMOP = 15;
	public static final int DOPT_I_IUGRAD = 16;
	public static final int DOPT_I_LAMASN = 17;
	public static final int DOPT_I_METHOD = 18;
	public static final int DOPT_I_NDSCRT = 19;
	public static final int DOPT_I_OPTGRI = 20;
	public static final int DOPT_I_OPTM = 21;
	public static final int DOPT_I_SGENEL = 22;
	public static final int DOPT_I_SK2UU = 23;
	public static final int DOPT_I_SM2UU = 24;
	public static final int DOPT_I_TINDEX = 25;
	public static final int DOPT_R_BDMEM = 26;
	public static final int DOPT_R_CONV1 = 27;
	public static final int DOPT_R_CONV2 = 28;
	public static final int DOPT_R_CONVCN = 29;
	public static final int DOPT_R_CONVDV = 30;
	public static final int DOPT_R_CONVLC = 31;
	public static final int DOPT_R_CONVPR = 32;
	public static final int DOPT_R_DDAMIN = 33;
	public static final int DOPT_R_DDCMIN = 34;
	public static final int DOPT_R_DDELA = 35;
	public static final int DOPT_R_DDELC = 36;
	public static final int DOPT_R_DDELL = 37;
	public static final int DOPT_R_DDELP = 38;
	public static final int DOPT_R_DDLMIN = 39;
	public static final int DOPT_R_DDPMIN = 40;
	public static final int DOPT_R_DELP = 41;
	public static final int DOPT_R_DELT = 42;
	public static final int DOPT_R_DELX = 43;
	public static final int DOPT_R_DPMIN = 44;
	public static final int DOPT_R_DTMIN = 45;
	public static final int DOPT_R_DVGTOL = 46;
	public static final int DOPT_R_DVTOL = 47;
	public static final int DOPT_R_DXFRAC = 48;
	public static final int DOPT_R_DXMIN = 49;
	public static final int DOPT_R_FDCHMU = 50;
	public static final int DOPT_R_FDCHU = 51;
	public static final int DOPT_R_GMAX = 52;
	public static final int DOPT_R_PENLTD = 53;
	public static final int DOPT_R_PMULTD = 54;
	public static final int DOPT_R_PTOL = 55;
	public static final int DOPT_R_TMIN = 56;
	public static final int DOPT_R_RMATCH = 57;
	public static final int DOPT_I_IREDCA = 58;
	public static final int DOPT_R_REDUC1 = 59;
	public static final int DOPT_R_REDUC2 = 60;
	public static final int DOPT_R_DABOBJ = 61;
	public static final int DOPT_R_DELOBJ = 62;
	public static final int DOPT_I_MODAPP = 63;
	public static final int DOPT_I_DR1MV = 64;
	public static final int DOPT_I_DINDEX = 65;
	public static final int DOPT_I_ADCONS = 66;
	public static final int DOPT_I_OPTHIS = 67;
	public static final int DOPT_I_DNSHIS = 68;
	public static final int DOPT_I_RSHLAP = 69;
	public static final int DOPT_I_RCOMPA = 70;
	public static final int DOPT_I_STRDOT = 71;
	public static final int DOPT_I_ISDMAX = 72;
	public static final int DOPT_R_RPERT1 = 73;
	public static final int DOPT_R_RPERT2 = 74;
	public static final int DOPT_I_SHAPECN = 75;

	/**
	 * One past the highest DOPT_ index, 75+1 = 76, so it can size an array indexed by the DOPT_
	 * constants.
	 */
	public static final int NUM_KNOWN_DOPT = 76;

	/**
	 * These values start at 1, so 0 matches none of them.
	 */
	public static final int DOPT_ADCONS_STRESS = 1;
	public static final int DOPT_ADCONS_GSTRESS = 2;
	public static final int DOPT_ADCONS_SURFACE = 3;

	public static final int EXEC_C_TITLE = 0;
	public static final int EXEC_C_SUBTITLE = 1;
	public static final int EXEC_C_DLIB = 2;
	public static final int EXEC_C_DRESP3 = 3;
	public static final int EXEC_C_GNUSER = 4;
	public static final int EXEC_C_DIRDAF = 5;
	public static final int EXEC_C_DIRSAF = 6;
	public static final int EXEC_C_DIRSMS = 7;
	public static final int EXEC_C_DIRALL = 8;
	public static final int EXEC_C_UFDATA = 9;
	public static final int EXEC_C_EXTRA = 16;

	/**
	 * EXEC_I_ indices are kept separately from the EXEC_C_ indices above, so the same number, such
	 * as 1, can name a different entry in each table.
	 */
	public static final int EXEC_I_LENVEC = 0;

	public static final int EXEC_I_POST = 1;
	public static final int EXEC_I_REDUCE = 2;
	public static final int EXEC_I_TOPOLOGY = 6;
	public static final int EXEC_I_THREADS = 8;
	public static final int EXEC_I_IOBUFFN = 9;
	public static final int EXEC_I_IOBUFFS = 10;
	public static final int EXEC_I_EXTRA = 32;

	/**
	 * Each value is shifted 16 bits, so all lie in the upper half of an int and leave the lower 16
	 * bits free. For example 0x0800<<16 is 0x08000000, and because 0x1800 equals 0x0800|0x1000,
	 * EXEC_K2UU1 has exactly the bits of EXEC_K2UU | EXEC_M2UU.
	 */
	public static final int EXEC_K2UU = 0x0800 << 16;
	public static final int EXEC_M2UU = 0x1000 << 16;
	public static final int EXEC_K2UU1 = 0x1800 << 16;
	public static final int EXEC_M2UU1 = 0x2000 << 16;
	public static final int EXEC_DIAG = 201;

	/**
	 * EXEC_POST_ values run from 1 to 7 in a row, so 0 matches none of them.
	 */
	public static final int EXEC_POST_BINARY = 1;
	public static final int EXEC_POST_FORMAT = 2;
	public static final int EXEC_POST_PLOT = 3;
	public static final int EXEC_POST_OUTPUT2 = 4;
	public static final int EXEC_POST_PUNCH = 5;
	public static final int EXEC_POST_PATRAN = 6;
	public static final int EXEC_POST_IDEAS = 7;
}
