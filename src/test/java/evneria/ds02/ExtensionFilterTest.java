package evneria.ds02;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file type filters of the choosers, and the extension the save chooser adds from them.
 */
public class ExtensionFilterTest {
	@Test
	void filterMatchesItsExtensionsCaseSensitively(@TempDir Path dir) {
		ExtensionFilter dat = new ExtensionFilter("dat", "Genesis Input Files");
		assertEquals("Genesis Input Files (*.dat)", dat.getDescription());
		// Directories are always accepted.
		assertTrue(dat.accept(dir.toFile()));
		assertTrue(dat.accept(new File("wing.dat")));
		// Matching is case-sensitive, and the dot is part of the extension.
		assertFalse(dat.accept(new File("wing.DAT")));
		assertFalse(dat.accept(new File("wingdat")));

		// the punch filter of File > Import takes its alternates too
		ExtensionFilter pch = new ExtensionFilter("pch", "Punch/Output2 Files");
		pch.addExtension("op2");
		pch.addExtension("DVG");
		// Each added extension gets its own parentheses in the description.
		assertEquals("Punch/Output2 Files (*.pch),(*.op2),(*.DVG)", pch.getDescription());
		assertArrayEquals(new String[] { ".pch", ".op2", ".DVG" }, pch.getExtensions());
		assertTrue(pch.accept(new File("run.op2")));
		assertTrue(pch.accept(new File("run.DVG")));
		assertFalse(pch.accept(new File("run.dvg")));
	}

	@Test
	void saveChooserAddsTheFilterExtensionUnlessPresentInAnyCase(@TempDir Path dir) {
		SaveFileChooser fc = new SaveFileChooser(dir.toString());
		fc.setFileFilter(new ExtensionFilter("dsg", "Design Studio Files"));
		fc.setSelectedFile(dir.resolve("wing").toFile());
		// approveSelection appends the filter's extension when the name lacks it.
		fc.approveSelection();
		assertEquals(dir.resolve("wing.dsg").toFile(), fc.getSelectedFile());
		fc.setSelectedFile(dir.resolve("Wing.DSG").toFile());
		// An extension already present in any case is left as it is.
		fc.approveSelection();
		assertEquals(dir.resolve("Wing.DSG").toFile(), fc.getSelectedFile());
	}
}
