package evneria.ds22;

/**
 * A fixed list of choices picked by kind: 1 the PCOMP laminate option, 2 the PCOMP type, 9 the
 * number of elements through a rib's height (0 makes bar ribs instead of shell ribs).
 */
public class SpecialValue extends ComboValue
{
    public SpecialValue(String text, int kind)
    {
	super(text);
	// Any other kind leaves the list empty.
	switch (kind)
	{
	case 1:
	    fill(new String[] { "Blank", "SYM", "MEM", "BEND", "SMEAR", "SMCORE" },
		new int[] { 0, 1, 2, 3, 4, 5 });
	    break;
	case 2:
	    fill(new String[] { "Membrane and Bending", "Membrane Only", "Bending Only" },
		new int[] { 0, 1, 2 });
	    break;
	case 9:
	    String[] texts = new String[11];
	    // codes[0] keeps the array's initial 0, so "0 (Bars)" has code 0 and entry i has code i.
	    int[] codes = new int[11];
	    texts[0] = "0 (Bars)";
	    for (int i = 1; i < 11; i++)
	    {
		texts[i] = Integer.toString(i);
		codes[i] = i;
	    }
	    fill(texts, codes);
	    break;
	}
    }
}
