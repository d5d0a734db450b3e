package evneria.ds04;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds10.ExecIAccessor;
import evneria.ds10.Model;
import evneria.ds21.Parameter;

/**
 * ID lists as the Genesis options' DIAG field takes them: each range is walked upwards, in the
 * order the terms are written.
 */
public class IDListIteratorTest {
	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
	}

	private static JTextField diag(Window w) throws Exception {
		return Gui.edt(() -> Gui.find(w, JTextField.class, f -> f.getDocument() instanceof IDListDocument));
	}

	@Test
	void diagCodesAreTheListsRangesInOrder() throws Exception {
		Gui.clickMenu("Genesis", "Options");
		Window w = Gui.waitWindow("Genesis Options");
		JTextField diag = diag(w);
		// "12:10" is walked upwards as 10, 11, 12, and "20-20" gives the single ID 20. Spaces and
		// commas both separate terms, and "5-" yields only 5.
		Gui.run(() -> diag.setText("12:10 1,3  20-20, 5-"));
		Gui.click(w, "Apply");
		Gui.waitFor("options closed", () -> !w.isShowing());
		List<String> codes = Gui.edt(() -> {
			ExecIAccessor ea = Model.getExecIAccessor();
			List<String> c = new ArrayList<String>();
			// Entries from EXEC_I_EXTRA on hold the list, one entry per ID, each with control 201
			// and the ID as ival.
			for (int i = Parameter.EXEC_I_EXTRA; i < ea.getCount(); i++) c.add(ea.getParameter(i).control + ":" + ea.getParameter(i).ival);
			return c;
		});
		assertEquals(List.of("201:10", "201:11", "201:12", "201:1", "201:3", "201:20", "201:5"), codes);

		Gui.clickMenu("Genesis", "Options");
		Window again = Gui.waitWindow("Genesis Options");
		// Reopening shows the expanded IDs joined by commas, not the text as typed.
		assertEquals("10,11,12,1,3,20,5", Gui.edt(diag(again)::getText));
		Gui.click(again, "Cancel");
		Gui.waitFor("options closed", () -> !again.isShowing());
	}
}
