package evneria.ds90;

import evneria.ds04.GenericDatum;

/**
 * One frequency response curve of a loadcase; its values over frequency come in FRResultData.
 */
public class FRResult extends GenericDatum {
}
