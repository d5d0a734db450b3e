package evneria.ds21;

import evneria.ds04.GenericDatum;

/**
 * One entry of a GC set. Its values are in GCEntryData.
 */
public class GCEntry extends GenericDatum {
}
