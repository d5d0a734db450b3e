package evneria.ds22;

import evneria.ds04.FontGlobals;
import evneria.ds10.Model;

/**
 * Material chooser over the MaterialAccessor; the value is a material index, or -1 for the first
 * entry. Mode 0 names that entry "Default" (the property keeps its default material); mode 1 names
 * it "Previous" (a layer takes the material of the layer before it).
 */
public class MaterialValue extends ComboValue
{
    private final String noneText;

    public MaterialValue(String text, int mode)
    {
	this(text, mode, false);
    }

    /**
     * compact sets the small font used in table cells.
     */
    public MaterialValue(String text, int mode, boolean compact)
    {
	super(text);
	// Any mode other than 1 gives "Default".
	noneText = (mode == 1) ? "Previous" : "Default";
	if (compact)
	    value.setFont(FontGlobals.dialog10);
	// A fixed prototype sets the combo's width, so it does not depend on which material names are
	// loaded.
	value.setPrototypeDisplayValue("99999999 Material Name");
	// Runs after noneText is set, because fill() uses it as the first entry.
	listUpdated();
    }

    /**
     * Reloads the materials, keeping the chosen one when it still exists.
     */
    public void listUpdated()
    {
	fill(noneText, Model.getMaterialAccessor());
    }
}
