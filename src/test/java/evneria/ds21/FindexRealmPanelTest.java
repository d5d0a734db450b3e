package evneria.ds21;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.ArgField;
import evneria.ds10.FindexAccessor;
import evneria.ds10.Model;

/**
 * The Failure Equations category of the Analysis tab.
 */
class FindexRealmPanelTest {
	private static Container tab;

	@BeforeEach
	void setUp() throws Exception {
		BehindLicence.fresh();
		tab = (Container) Gui.selectTab("Analysis", "Failure Equations");
	}

	@Test
	void equationIsCreatedEditedCopiedAndDeleted() throws Exception {
		// The model holds its four built-in theories ahead of the user's equations.
		imported(new int[] { 1, 1, 1, 1 });
		Gui.clickMenu("Edit", "New");
		Gui.waitFor("findex trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			nameField().setText("Fiber");
			Gui.button(tab, "Strain-based (FINDEXN)").doClick();
			textArea().setText("F(S1,S2,S12,XT,XC,YT,YC,S,F12)=S1/XT");
			ArgField first = Gui.find(tab, ArgField.class, ArgField::isShowing);
			first.setText("E1");
			first.postActionEvent();
			Gui.button(tab, "Finish").doClick();
		});
		FindexAccessor fa = Model.getFindexAccessor();
		Gui.run(() -> {
			assertEquals(5, fa.getCount());
			assertEquals("Fiber", fa.getFindex(4).name);
			assertEquals(Findex.FCLASS_STRAIN, fa.getFindex(4).fclass);
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XT", fa.getEquationData(4));
			list().setSelectedIndex(0);
		});

		Gui.clickMenu("Edit", "Edit");
		Gui.waitFor("findex trail", () -> Gui.button(tab, "Finish").isShowing());
		Gui.run(() -> {
			assertEquals("E1", Gui.find(tab, ArgField.class, ArgField::isShowing).getText());
			textArea().setText("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC");
			Gui.button(tab, "Finish").doClick();
		});
		Gui.run(() -> {
			assertEquals(5, fa.getCount());
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC", fa.getEquationData(4));
		});

		Gui.clickMenu("Edit", "Copy");
		Gui.clickMenu("Edit", "Paste");
		Gui.waitFor("paste", () -> fa.getCount() == 6);
		Gui.run(() -> {
			assertEquals(2, list().getModel().getSize());
			assertEquals("F(E1,S2,S12,XT,XC,YT,YC,S,F12)=E1/XC", fa.getEquationData(5));
			list().setSelectedIndex(0);
		});
		Gui.clickMenu("Edit", "Delete");
		Gui.waitFor("deletion", () -> fa.getCount() == 5);
		Gui.run(() -> assertEquals(1, list().getModel().getSize()));
	}

	/**
	 * Built-in theories and classes past the known ones are hidden; stress- and strain-based
	 * equations are listed.
	 */
	@Test
	void listHidesBuiltInTheories() throws Exception {
		imported(new int[] { 1, 2, 3, 1, 7 });
		Gui.run(() -> {
			ListModel<?> m = list().getModel();
			assertEquals(2, m.getSize());
			assertEquals(Findex.FCLASS_STRESS, ((Findex) m.getElementAt(0)).fclass);
			assertEquals(Findex.FCLASS_STRAIN, ((Findex) m.getElementAt(1)).fclass);
		});
	}

	/**
	 * Hands equations of these classes to the model, then reshows the tab as a file import does.
	 */
	private static void imported(int[] fclasses) throws Exception {
		Gui.run(() -> {
			for (int fclass : fclasses)
				Model.getFindexAccessor().addItem(new Findex(fclass, "Theory"));
			MainWindow.reshowFrontPanel();
		});
	}

	private static JTextField nameField() {
		return Gui.find(tab, JTextField.class, t -> t.isShowing() && !(t instanceof ArgField));
	}

	private static JTextArea textArea() {
		return Gui.find(tab, JTextArea.class, JTextArea::isShowing);
	}

	private static JList<?> list() {
		return Gui.find(tab, JList.class, JList::isShowing);
	}
}
