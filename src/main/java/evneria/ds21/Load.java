package evneria.ds21;

import evneria.ds04.GenericDatum;

/**
 * One load of a load set. Its values are in LoadData.
 */
public class Load extends GenericDatum {
}
