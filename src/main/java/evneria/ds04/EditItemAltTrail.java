package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One-page trail asking for the new base ID of the selected items. When it ends it calls
 * realm.editItemAltFinished with APPLY (1001) on Finish and CANCEL on Cancel; the realm then
 * renumbers from getBaseID().
 */
public class EditItemAltTrail extends AbstractTrail
{
	/**
	 * The realm tells Finish from Cancel by these two codes, so they must differ.
	 */
	public static final int APPLY = 1001;
	public static final int CANCEL = 1002;

	private final IntField baseField;

	public EditItemAltTrail(AbstractRealmPanel realm)
	{
		super(realm);
		trailLabel.setText("Renumber IDs");
		baseField = new IntField(10, new FieldListener() {
			public void fieldEmpty(boolean isEmpty) {
				// Finish is enabled only while the field holds text, so the base is never read
				// from an empty field.
				setFinishEnabled(!isEmpty, isEmpty ? "Need a base ID" : null);
			}
		});
		baseField.setFont(FontGlobals.dialog11);
		// Starts at 1, so Finish works without any typing.
		baseField.setInt(1);
		// Enter in the field finishes, as the Finish button does.
		baseField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This is the same test willShow uses, so Enter cannot finish while Finish is off.
				// A lone "-" passes the test and getBaseID returns 0 for it.
				if (baseField.getText().trim().length() > 0)
					pushFinish();
			}
		});
		addTrailPage(new Page0(), "Enter the New Base ID");
	}

	/**
	 * The ID the first renumbered item gets; the others follow it in order.
	 */
	public int getBaseID()
	{
		// Read at call time; an unreadable text gives 0.
		return baseField.toInt();
	}

	protected void starting()
	{
	}

	protected void canceled()
	{
		realm.editItemAltFinished(CANCEL);
	}

	protected void finished()
	{
		realm.editItemAltFinished(APPLY);
	}

	private class Page0 extends AbstractTrailPage
	{
		public Page0()
		{
			super(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel label = new JLabel();
			label.setFont(FontGlobals.dialog11);
			label.setText("Base ID:");
			panel.add(label);
			panel.add(baseField);
			add(panel, BorderLayout.NORTH);
		}

		public void willShow()
		{
			super.willShow();
			// There is only one page, so Back and Next are never used.
			setBackEnabled(false);
			setNextEnabled(false);
			setFinishEnabled(baseField.getText().trim().length() > 0);
			// Selected and focused so that typing replaces the old base at once.
			baseField.selectAll();
			baseField.requestFocusInWindow();
		}

		public void leaving(int direction)
		{
		}
	}
}
