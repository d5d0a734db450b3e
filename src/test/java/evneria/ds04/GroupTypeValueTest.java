package evneria.ds04;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * The group type chooser of the group attribute and property trails: each entry stands for the
 * property class code stored in the group.
 */
public class GroupTypeValueTest {
	/**
	 * Label and code pairs in the order the chooser lists them, which is by label and not by code.
	 * TYPE_PROP leaves out every code of 1000 and above.
	 */
	private static final Object[] CODES = { "CONM2", 1001, "Domain", 1005, "PAXIS", 1, "PBAR", 2,
		"PBARL", 3, "PBEAM", 4, "PBEAML", 19, "PBUSH", 5, "PCOMP", 6, "PCONM3", 7, "PDAMP", 8,
		"PELAS", 9, "PELASH", 18, "PGAP", 22, "PHBDY", 17, "PK2UU", 20, "PLOTEL", 1003,
		"PM2UU", 21, "PMASS", 10, "PROD", 11, "PSHEAR", 12, "PSHELL", 13, "PSOLID", 14,
		"PVECTOR", 15, "PVISC", 16, "PWELD", 23, "Rigid/Interpolation", 1004, "Scalar2", 1002 };

	// entry label -> code read back after choosing it
	private static Map<Object, Integer> chosen(GroupTypeValue v) {
		JComboBox box = (JComboBox) v.getValueComponent();
		// A LinkedHashMap keeps the list order, so the comparison below also checks where each
		// entry sits.
		Map<Object, Integer> m = new LinkedHashMap<Object, Integer>();
		for (int i = 0; i < box.getItemCount(); i++) {
			// Each entry is selected in turn so that getValue reads the code that the selection
			// maps to.
			box.setSelectedIndex(i);
			m.put(box.getSelectedItem(), v.getValue());
		}
		return m;
	}

	@Test
	void eachEntryGivesItsCode() {
		Map<Object, Integer> all = new LinkedHashMap<Object, Integer>();
		Map<Object, Integer> props = new LinkedHashMap<Object, Integer>();
		for (int i = 0; i < CODES.length; i += 2) {
			all.put(CODES[i], (Integer) CODES[i + 1]);
			// property cards only
			if ((Integer) CODES[i + 1] < 1000) props.put(CODES[i], (Integer) CODES[i + 1]);
		}
		// Entry lists are compared instead of maps, so a reordered chooser fails even with the
		// right pairs.
		assertEquals(new ArrayList<Object>(all.entrySet()),
			new ArrayList<Object>(chosen(new GroupTypeValue("Type:", GroupTypeValue.TYPE_ALL)).entrySet()));
		assertEquals(new ArrayList<Object>(props.entrySet()),
			new ArrayList<Object>(chosen(new GroupTypeValue("Type:", GroupTypeValue.TYPE_PROP)).entrySet()));
	}

	@Test
	void aCodeSelectsItsEntryAndAnUnknownOneNothing() {
		List<Object> shown = new ArrayList<Object>();
		for (int type : new int[] { GroupTypeValue.TYPE_ALL, GroupTypeValue.TYPE_PROP }) {
			GroupTypeValue v = new GroupTypeValue("Type:", type);
			JComboBox box = (JComboBox) v.getValueComponent();
			// A fresh chooser of either type starts on PSHELL.
			shown.add(box.getSelectedItem());
			v.setValue(19);
			shown.add(box.getSelectedItem());
			// 1004 is missing from the property list, so there the box keeps the PBEAML chosen
			// before.
			v.setValue(1004);
			shown.add(box.getSelectedItem());
			v.setValue(22);
			// The code reads back as set (22), not as some other entry's code.
			shown.add(box.getSelectedItem() + "=" + v.getValue());
		}
		assertEquals(List.of("PSHELL", "PBEAML", "Rigid/Interpolation", "PGAP=22",
			"PSHELL", "PBEAML", "PBEAML", "PGAP=22"), shown);
	}
}
