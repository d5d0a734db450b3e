package evneria.ds22;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evneria.ds04.FontGlobals;
import evneria.ds10.DBAccessor;
import evneria.ds10.Model;

/**
 * Base of the ds22 value widgets: a label and a combo box whose entries map, by position, to
 * integer codes, as in GroupTypeValue. When several items are edited at once (setMultiple), a
 * check box before the label tells whether the value is to be written; choosing an entry ticks it.
 */
abstract class ComboValue
{
    private final JPanel labelPanel;
    private final JCheckBox check;
    protected final JComboBox value;
    private int[] map = new int[0];
    private boolean multiple = false;
    /**
     * Set while code changes the combo box, so only the user's choices tick the check box.
     */
    private boolean setting = false;

    ComboValue(String text)
    {
	JLabel label = new JLabel();
	label.setText(text);
	label.setFont(FontGlobals.dialog11);

	check = new JCheckBox();
	check.setOpaque(false);
	check.setVisible(false);

	labelPanel = new JPanel(new BorderLayout());
	labelPanel.setOpaque(false);
	labelPanel.add(check, BorderLayout.WEST);
	labelPanel.add(label, BorderLayout.CENTER);

	value = new JComboBox();
	value.setFont(FontGlobals.dialog11);
	value.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (multiple && !setting)
		    check.setSelected(true);
	    }
	});
    }

    /**
     * Replaces the entries: texts[i] shows code codes[i]. The code chosen before stays chosen when
     * it is still listed, else the first entry is.
     */
    protected void fill(String[] texts, int[] codes)
    {
	// The old code is read before the swap, while getValue still maps through the old entries.
	int old = getValue();
	// setting covers the swap so the events the combo box fires do not tick the check box.
	setting = true;
	value.setModel(new DefaultComboBoxModel(texts));
	// codes needs at least one entry per text, or getValue indexes past the end of map.
	map = codes;
	setting = false;
	// DefaultComboBoxModel selects its first entry, so an old code that is no longer listed leaves
	// that entry chosen.
	setValue(old);
    }

    /**
     * Lists noneText as code -1, then every record of the accessor in use, coded by its index.
     */
    protected void fill(String noneText, DBAccessor dba)
    {
	int count = dba.getCount();
	// Sized for every record plus the none entry, then cut to the n actually used, e.g. 5 records
	// with 2 inactive give n = 4.
	String[] texts = new String[count + 1];
	int[] codes = new int[count + 1];
	texts[0] = noneText;
	codes[0] = -1;
	int n = 1;
	for (int i = 0; i < count; i++)
	{
	    if (dba.getState(i) != Model.STATE_INACTIVE)
	    {
		texts[n] = dba.getItem(i).toString();
		codes[n++] = i;
	    }
	}
	fill(Arrays.copyOf(texts, n), Arrays.copyOf(codes, n));
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getValue()
    {
	int i = value.getSelectedIndex();
	// An empty list reports -1, the same code as a none entry.
	return (i < 0) ? -1 : map[i];
    }

    /**
     * A code not in the list leaves the selection unchanged.
     */
    public void setValue(int v)
    {
	for (int i = 0; i < map.length; i++)
	{
	    if (map[i] == v)
	    {
		// A selection made by code must not tick the check box.
		setting = true;
		value.setSelectedIndex(i);
		setting = false;
		// When a code is listed twice, the first match wins.
		break;
	    }
	}
    }

    /**
     * Always true for a single edit; in multiple mode only when the user ticked the box.
     */
    public boolean isSelected()
    {
	return !multiple || check.isSelected();
    }

    public void setMultiple(boolean b)
    {
	multiple = b;
	// Switching mode always clears the tick, so in multiple mode a value counts only if chosen
	// after the switch.
	check.setSelected(false);
	check.setVisible(b);
    }

    public JComponent getLabelComponent()
    {
	return labelPanel;
    }

    public JComponent getValueComponent()
    {
	return value;
    }
}
