package evneria.ds10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds04.Describer;
import evneria.ds90.ColorMesh;
import evneria.ds90.DeformMesh;
import evneria.ds90.Result;

/**
 * The Post tab over result records handed to the stand-in as a results import would leave them;
 * the class sits in Model's package for that hand-over alone.
 */
class PostTabTest {
	@BeforeEach
	void fresh() throws Exception {
		BehindLicence.fresh();
	}

	private static void addResult(String name, int rclass, int pclass, int loadcase, int cycle) throws Exception {
		Gui.run(() -> {
			Result r = new Result(name);
			r.rclass = rclass;
			r.pclass = pclass;
			r.loadcase = loadcase;
			r.cycle = cycle;
			// MODE_NEW appends the record, so indices follow the order of the addResult calls.
			Model.DS10ResultAccess(DBAccessor.MODE_NEW, 0, r);
		});
	}

	/** The descriptions in the showing result list. */
	private static List<String> shown(Container tab) throws Exception {
		return Gui.edt(() -> {
			JList<?> list = Gui.find(tab, JList.class, l -> l.isShowing());
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				names.add(((Describer) list.getModel().getElementAt(i)).getDescription());
			return names;
		});
	}

	private static void select(Container tab, int... rows) throws Exception {
		Gui.run(() -> Gui.find(tab, JList.class, l -> l.isShowing()).setSelectedIndices(rows));
	}

	private static List<String> stored() throws Exception {
		return Gui.edt(() -> {
			ResultAccessor ra = Model.getResultAccessor();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < ra.getCount(); i++)
				names.add(ra.getResult(i).getDescription());
			return names;
		});
	}

	private static boolean enabled(Container tab, String button) throws Exception {
		return Gui.edt(() -> Gui.button(tab, button).isEnabled());
	}

	private static void close(Window w) throws Exception {
		Gui.click(w, "Close");
		Gui.waitFor("dialog closed", () -> !w.isShowing());
	}

	/** The showing text fields of the result edit page: title, subtitle, label. */
	private static List<JTextField> editFields(Container tab) throws Exception {
		// The edit page shows exactly three text fields, so the count tells when it is up.
		Gui.waitFor("edit page", () -> Gui.findAll(tab, JTextField.class, f -> f.isShowing()).size() == 3);
		return Gui.edt(() -> Gui.findAll(tab, JTextField.class, f -> f.isShowing()));
	}

	/** Picks an item of the showing combo box that has this many items. */
	private static void choose(Container tab, int items, int index) throws Exception {
		// The combo boxes are told apart by item count.
		Gui.run(() -> Gui.find(tab, JComboBox.class, c -> c.isShowing() && c.getItemCount() == items)
			.setSelectedIndex(index));
	}

	/**
	 * Saves through the file chooser of this title, with the white background option ticked, and
	 * waits for the export's progress dialog to end with the last file written.
	 */
	private static void saveAs(String title, File file, File last) throws Exception {
		Window w = Gui.waitWindow(title);
		Gui.run(() -> {
			Gui.find(w, JCheckBox.class, b -> b.getText().contains("White")).setSelected(true);
			JFileChooser fc = Gui.find(w, JFileChooser.class, c -> true);
			fc.setSelectedFile(file);
			// Queued for later, so this block returns before the export and its progress dialog
			// begin.
			Gui.later(fc::approveSelection);
		});
		Window progress = Gui.waitWindow("Progress");
		// The progress dialog can close before the file is written out, so both conditions are
		// awaited.
		Gui.waitFor("export", () -> last.length() > 0 && !progress.isShowing());
	}

	@Test
	void resultSetsListedEditedDeletedReordered() throws Exception {
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Stress", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Density", Result.RCLASS_DENS, 1, 0, 0);
		addResult("Auto DVG", Result.RCLASS_AUTODVG, 1, 0, 0);
		Container tab = (Container) Gui.selectTab("Post", "Result Sets");
		// Auto DVG is stored but not listed.
		assertEquals(List.of("Disp", "Stress", "Density"), shown(tab));

		select(tab, 1);
		Gui.clickMenu("Edit", "Edit Result Set");
		JTextField title = editFields(tab).get(0);
		Gui.run(() -> title.setText("Max stress"));
		Gui.click(tab, "Finish");
		// Row 1 of the list is record 1, so the title lands there.
		assertEquals("Max stress", Gui.edt(() -> Model.getResultAccessor().getResultLabels(1).title));

		select(tab, 0);
		Gui.click(tab, "Move Down");
		// The stored order includes the unlisted Auto DVG, which stays last.
		assertEquals(List.of("Stress", "Disp", "Density", "Auto DVG"), stored());
		select(tab, 2);
		// Row 2 is now Disp.
		Gui.click(tab, "Move Up");
		assertEquals(List.of("Stress", "Density", "Disp", "Auto DVG"), stored());

		select(tab, 0);
		Gui.clickMenu("Edit", "Delete Result Set");
		Gui.waitFor("delete", () -> Model.getResultAccessor().getCount() == 3);
		// Stress, row 0, is deleted. Auto DVG stays stored but unlisted.
		assertEquals(List.of("Density", "Disp"), shown(tab));
	}

	@Test
	void severalResultSetsEditOnlyTheTickedTexts() throws Exception {
		addResult("A", Result.RCLASS_DISP, 1, 1, 0);
		addResult("B", Result.RCLASS_DISP, 1, 2, 0);
		Container tab = (Container) Gui.selectTab("Post", "Result Sets");
		select(tab, 0, 1);
		Gui.clickMenu("Edit", "Edit Result Set");
		List<JTextField> fields = editFields(tab);
		Gui.run(() -> {
			// Unticked, so this title is not written. The ticked subtitle reaches both records.
			fields.get(0).setText("untouched");
			fields.get(1).setText("Both");
			Gui.find(tab, JCheckBox.class, b -> b.isShowing() && b.getText().equals("Subtitle:")).setSelected(true);
		});
		Gui.click(tab, "Finish");
		for (int i = 0; i < 2; i++) {
			int k = i;
			Result r = Gui.edt(() -> Model.getResultAccessor().getResultLabels(k));
			assertEquals(List.of("", "Both"), List.of(r.title, r.subtitle));
		}
	}

	@Test
	void deformedShapeChosenChangedCleared() throws Exception {
		addResult("Stress", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Mode", Result.RCLASS_MODE, 1, 2, 0);
		Container tab = (Container) Gui.selectTab("Post", "Deformed Shape");
		// Stress gives no deformed shape and is not listed.
		assertEquals(List.of("Disp", "Mode"), shown(tab));
		DeformMeshAccessor dma = Model.getDeformMeshAccessor();

		Gui.click(tab, "Static");
		select(tab, 0);
		// Static gives dclass 1. Row 0 is Disp, record 1 behind Stress.
		assertEquals(List.of(1, 1, 1), Gui.edt(() -> List.of(dma.getCount(), dma.getDeformMesh(0).result, dma.getDeformMesh(0).dclass)));
		// Save Animation is offered only once a moving style such as Oscillate (dclass 3) is
		// chosen.
		assertFalse(enabled(tab, "Save Animation..."));
		Gui.click(tab, "Oscillate");
		assertEquals(3, (int) Gui.edt(() -> dma.getDeformMesh(0).dclass));
		assertTrue(enabled(tab, "Save Animation..."));

		Gui.click(tab, "Options...");
		Window w = Gui.waitWindow("Deform Mesh Options");
		Gui.run(() -> {
			Gui.find(w, JCheckBox.class, b -> b.isShowing()).setSelected(false);
			Gui.find(w, JTextField.class, f -> true).setText("2.5");
			Gui.find(w, JSlider.class, s -> true).setValue(3);
		});
		close(w);
		// The options reach the mesh only after the dialog closes, so the scale is polled.
		Gui.waitFor("options applied", () -> dma.getDeformMesh(0).scale == 2.5f);
		DeformMesh dm = Gui.edt(() -> dma.getDeformMesh(0));
		assertEquals(List.of(2.5f, 3, false), List.of(dm.scale, dm.speed, dm.autoScale));

		Gui.click(tab, "Clear");
		assertEquals(0, (int) Gui.edt(() -> dma.getCount()));
		assertFalse(enabled(tab, "Options..."));

		// A style, scale and speed chosen before are those of the next shape.
		Gui.click(tab, "Ramp");
		select(tab, 1);
		dm = Gui.edt(() -> dma.getDeformMesh(0));
		// Ramp gives dclass 2. Row 1 is Mode, record 2, and scale 2.5 and speed 3 carry over.
		assertEquals(List.of(2, 2, 2.5f, 3), List.of(dm.result, dm.dclass, dm.scale, dm.speed));
		Gui.click(tab, "Clear");
	}

	@Test
	void resultColoredWithOptionsIsoOptionsAndQuery() throws Exception {
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Stress", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Density", Result.RCLASS_DENS, 1, 0, 0);
		Container tab = (Container) Gui.selectTab("Post", "Colored Results");
		ColorMeshAccessor cma = Model.getColorMeshAccessor();

		select(tab, 1);
		assertFalse(enabled(tab, "Iso..."));
		Gui.click(tab, "Color...");
		Window w = Gui.waitWindow("Color Mesh Options");
		// Stress gets cclass 5 and comp -1.
		assertEquals(List.of(1, 5, 1, -1), Gui.edt(() -> List.of(cma.getCount(), cma.getColorMesh(0).cclass,
			cma.getColorMesh(0).result, cma.getColorMesh(0).comp)));
		Gui.run(() -> {
			// The divisions field is found by its starting text "10".
			Gui.find(w, JTextField.class, f -> f.getText().equals("10")).setText("20");
			Gui.find(w, JCheckBox.class, b -> b.getText().startsWith("Hide")).doClick();
		});
		assertTrue(Gui.edt(() -> cma.getColorMesh(0).maskEmpty));
		close(w);
		// The Hide box took effect at once, but the division count only on close.
		assertEquals(20, (int) Gui.edt(() -> cma.getColorMesh(0).nDivisions));

		Gui.click(tab, "Query...");
		Window q = Gui.waitWindow("List Results by Group");
		Gui.click(q, "List Groups");
		Gui.waitFor("query closed", () -> !q.isShowing());
		Window messages = Gui.waitWindow("Design Studio Messages");
		String report = Gui.edt(() -> Gui.find(messages, JTextArea.class, a -> true).getText());
		assertTrue(report.contains("Stress Max Von Mises Top 10 Displayed Groups"), report);

		select(tab, 2);
		Gui.click(tab, "Iso...");
		Window iso = Gui.waitWindow("Isosurface Options");
		// Density opens as cclass 7 with maskBelow 0.3.
		assertEquals(List.of(1, 7, 2, 0.3f), Gui.edt(() -> List.of(cma.getCount(), cma.getColorMesh(0).cclass,
			cma.getColorMesh(0).result, cma.getColorMesh(0).maskBelow)));
		Gui.run(() -> Gui.find(iso, JCheckBox.class, b -> b.getText().startsWith("Show Topology")).doClick());
		close(iso);
		// Show Topology sets drawOutline to 2.
		assertEquals(2, (int) Gui.edt(() -> cma.getColorMesh(0).drawOutline));
	}

	/**
	 * Each class is coloured with its fill and first component, and the deformed shape follows
	 * the displacement of the same loadcase, else the shape change of the same cycle, else stays.
	 */
	@Test
	void colouringFillComponentAndDeformedShapeFollowTheResultClass() throws Exception {
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Mode", Result.RCLASS_MODE, 1, 2, 0);
		addResult("Shell", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Composite", Result.RCLASS_STRAIN, 6, 2, 0);
		addResult("Solid", Result.RCLASS_STRESS, 14, 9, 3);
		addResult("Shape", Result.RCLASS_SHP, 1, 0, 3);
		addResult("Grid stress", Result.RCLASS_GSTRESS, 1, 1, 0);
		addResult("Temperature", Result.RCLASS_TEMP, 1, 8, 4);
		addResult("Density", Result.RCLASS_DENS, 1, 0, 5);
		// The deformed result is a record index. Composite (loadcase 2) follows Mode at 1, and
		// Solid (cycle 3) follows Shape at 5. Temperature and Density match nothing and keep 0.
		int[][] expected = { // cclass, comp, deformed result
			{ 6, -1, 0 }, { 6, -1, 1 }, { 5, -1, 0 }, { 5, 1026, 1 }, { 5, 1, 5 }, { 6, -1, 5 },
			{ 6, 1, 0 }, { 6, 1, 0 }, { 5, 1, 0 } };
		Container tab = (Container) Gui.selectTab("Post", "Colored Results");
		// Each pick reuses colour and deform mesh 0, so the last column carries over when nothing
		// matches.
		for (int i = 0; i < expected.length; i++) {
			select(tab, i);
			Gui.click(tab, "Color...");
			Window w = Gui.waitWindow("Color Mesh Options");
			List<Integer> got = Gui.edt(() -> List.of(Model.getColorMeshAccessor().getColorMesh(0).cclass,
				Model.getColorMeshAccessor().getColorMesh(0).comp, Model.getDeformMeshAccessor().getDeformMesh(0).result));
			close(w);
			assertEquals(List.of(expected[i][0], expected[i][1], expected[i][2]), got, "result " + i);
		}
	}

	@Test
	void stopPostProcessingClearsColourAndDeformedShape() throws Exception {
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Stress", Result.RCLASS_STRESS, 13, 1, 0);
		Container tab = (Container) Gui.selectTab("Post", "Colored Results");
		select(tab, 1);
		Gui.click(tab, "Color...");
		close(Gui.waitWindow("Color Mesh Options"));
		// Colouring Stress also added the deformed shape of Disp, so there is one mesh of each.
		assertEquals(2, (int) Gui.edt(() -> Model.getColorMeshAccessor().getCount() + Model.getDeformMeshAccessor().getCount()));

		Gui.click(tab, "Clear");
		assertEquals(0, (int) Gui.edt(() -> Model.getColorMeshAccessor().getCount() + Model.getDeformMeshAccessor().getCount()));
		assertFalse(enabled(tab, "Query..."));
		Gui.selectTab("Post", "Deformed Shape");
		assertFalse(enabled(tab, "Options..."));
		// Clear also empties the deformed shape list's selection.
		assertTrue(Gui.edt(() -> Gui.find(tab, JList.class, l -> l.isShowing()).isSelectionEmpty()));

		// An animation stops them too before it starts.
		select(tab, 0);
		assertEquals(1, (int) Gui.edt(() -> Model.getDeformMeshAccessor().getCount()));
		Gui.selectTab("Post", "Animation");
		// Entering Animation clears the deformed shape.
		assertEquals(0, (int) Gui.edt(() -> Model.getDeformMeshAccessor().getCount()));
		Gui.click(tab, "Cancel");
		Gui.selectTab("Post", "Deformed Shape");
		assertFalse(enabled(tab, "Options..."));
	}

	@Test
	void animationSetUpSteppedSavedAsFramesAndGif(@TempDir File dir) throws Exception {
		addResult("Disp 1", Result.RCLASS_DISP, 1, 1, 0);
		addResult("Shell stress", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Disp 2", Result.RCLASS_DISP, 1, 2, 0);
		addResult("Solid stress", Result.RCLASS_STRESS, 14, 1, 0);
		Container tab = (Container) Gui.selectTab("Post", "Animation");
		// The 3-item box is the deform type and the 12-item box the colour type.
		choose(tab, 3, 2);
		choose(tab, 12, 6);
		Gui.click(tab, "Filled Elements");
		Gui.click(tab, "Next >");
		assertEquals(List.of("Disp 1", "Disp 2"), shown(tab));
		select(tab, 0, 1);
		Gui.click(tab, "Next >");
		assertEquals(List.of("Shell stress"), shown(tab));
		select(tab, 0);
		Gui.click(tab, "Next >");
		// The animation's meshes hold -1 as their result.
		assertEquals(List.of(4, -1, 5, -1, -1), Gui.edt(() -> List.of(Model.getDeformMeshAccessor().getDeformMesh(0).dclass,
			Model.getDeformMeshAccessor().getDeformMesh(0).result, Model.getColorMeshAccessor().getColorMesh(0).cclass,
			Model.getColorMeshAccessor().getColorMesh(0).result, Model.getColorMeshAccessor().getColorMesh(0).comp)));

		Gui.click(tab, "Options...");
		Window w = Gui.waitWindow("Animation Options");
		Gui.run(() -> {
			Gui.find(w, JCheckBox.class, b -> b.getText().startsWith("Automatically Calculate")).setSelected(false);
			Gui.find(w, JTextField.class, f -> true).setText("4");
			Gui.find(w, JCheckBox.class, b -> b.getText().startsWith("Hide")).doClick();
		});
		close(w);
		assertEquals(List.of(4f, true), Gui.edt(() -> List.of(Model.getDeformMeshAccessor().getDeformMesh(0).scale,
			Model.getColorMeshAccessor().getColorMesh(0).maskEmpty)));

		JSlider speed = Gui.edt(() -> Gui.find(tab, JSlider.class, s -> s.isShowing()));
		// Speed 5 leaves Show Next Frame off, and only speed 6 turns it on.
		Gui.run(() -> speed.setValue(5));
		assertFalse(enabled(tab, "Show Next Frame"));
		Gui.run(() -> speed.setValue(6));
		assertTrue(enabled(tab, "Show Next Frame"));

		// Two frames, the colour frames padded to the two deform frames.
		Gui.click(tab, "Save Animation Frames...");
		// Two displacement results make two frames, so there is no third file.
		saveAs("Save Animation Frames...", new File(dir, "anim_frame01.png"), new File(dir, "anim_frame02.png"));
		// With White ticked the top-left pixel is white.
		assertEquals(0xffffff, ImageIO.read(new File(dir, "anim_frame01.png")).getRGB(0, 0) & 0xffffff);
		assertFalse(new File(dir, "anim_frame03.png").exists());

		File gif = new File(dir, "anim.gif");
		Gui.click(tab, "Save Animation...");
		saveAs("Save Animation...", gif, gif);
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			reader.setInput(in);
			// getNumImages(true) reads the whole file to count the frames.
			assertEquals(2, reader.getNumImages(true));
		}

		Gui.click(tab, "Finish");
		// Finish clears both meshes.
		assertEquals(0, (int) Gui.edt(() -> Model.getDeformMeshAccessor().getCount() + Model.getColorMeshAccessor().getCount()));
	}

	// Leaving the Animation category stops a running animation, as its Cancel does.
	@Test
	void leavingTheAnimationStopsIt() throws Exception {
		addResult("Disp", Result.RCLASS_DISP, 1, 1, 0);
		Container tab = (Container) Gui.selectTab("Post", "Animation");
		choose(tab, 3, 2);
		choose(tab, 12, 0);
		Gui.click(tab, "Next >");
		select(tab, 0);
		Gui.click(tab, "Next >");
		assertEquals(1, (int) Gui.edt(() -> Model.getDeformMeshAccessor().getCount()));
		Gui.selectTab("Post", "Colored Results");
		// Leaving for another category clears the deformed shape.
		assertEquals(0, (int) Gui.edt(() -> Model.getDeformMeshAccessor().getCount()));
	}

	/**
	 * Each colour result type lists its result and property classes only; the deform page is
	 * skipped without a deform type.
	 */
	@Test
	void animationColourTypesListTheirResultClasses() throws Exception {
		addResult("Failure", Result.RCLASS_FORCE, 6, 1, 0);
		addResult("Bar force", Result.RCLASS_FORCE, 2, 1, 0);
		addResult("Shell stress", Result.RCLASS_STRESS, 13, 1, 0);
		addResult("Shell strain", Result.RCLASS_STRAIN, 13, 1, 0);
		addResult("Solid", Result.RCLASS_STRESS, 14, 1, 0);
		addResult("Composite", Result.RCLASS_STRESS, 6, 1, 0);
		addResult("Thickness", Result.RCLASS_THICK, 1, 0, 1);
		addResult("Ply", Result.RCLASS_GPLY, 1, 0, 1);
		addResult("DVG", Result.RCLASS_DVG, 1, 0, 1);
		addResult("Shape", Result.RCLASS_SHP, 1, 0, 1);
		addResult("Auto DVG", Result.RCLASS_AUTODVG, 1, 0, 1);
		// One list per colour type 1 to 8. No deform type is chosen, so Next goes straight to the
		// colour results.
		List<List<String>> expected = List.of(List.of(), List.of("Thickness", "Ply"), List.of("DVG", "Shape", "Auto DVG"),
			List.of(), List.of("Failure"), List.of("Shell stress", "Shell strain"), List.of("Composite"), List.of("Solid"));
		Container tab = (Container) Gui.selectTab("Post", "Animation");
		for (int type = 1; type <= 8; type++) {
			choose(tab, 12, type);
			Gui.click(tab, "Next >");
			assertEquals(expected.get(type - 1), shown(tab), "colour type " + type);
			// Back returns to the type page for the next colour type.
			Gui.click(tab, "< Back");
		}
		Gui.click(tab, "Cancel");
	}
}
