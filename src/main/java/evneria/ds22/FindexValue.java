package evneria.ds22;

import evneria.ds10.Model;

/**
 * Failure theory chooser over the FindexAccessor, built-in theories and user equations alike; the
 * value is a findex index, or -1 for "None".
 */
public class FindexValue extends ComboValue
{
    public FindexValue(String text)
    {
	super(text);
	// Fills the list once here; later changes to the equations need another listUpdated() call.
	listUpdated();
    }

    /**
     * Reloads the equations, keeping the chosen one when it still exists.
     */
    public void listUpdated()
    {
	fill("None", Model.getFindexAccessor());
    }
}
