package evneria.ds02;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evneria.BehindLicence;
import evneria.Gui;
import evneria.ds00.MainWindow;
import evneria.ds04.GenericDatum;
import evneria.ds05.PluginPanel;
import evneria.ds10.Model;

/**
 * Plugin jars in the install directory's gen110/modules are loaded at start, shown in a
 * Plugins tab and in About; a plugin's request to the licence side is refused. The main window
 * is built with its own install directory, so it runs in a JVM of its own (main below).
 */
public class PluginTest {
	@Test
	void pluginModulesLoadShowAndAreRefused(@TempDir Path install) throws Exception {
		Path modules = Files.createDirectories(install.resolve("gen110/modules"));
		Path classes = Files.createDirectories(install.resolve("classes"));
		// Only Good should load: Old differs by a version one lower, and Bare by having no
		// Module-Class entry.
		plugin(classes, modules, "Good", 720896, true);
		plugin(classes, modules, "Old", 720895, true);
		plugin(classes, modules, "Bare", 720896, false);

		// A separate JVM with the same class path and library path, and evneria.path set to the
		// install directory.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"),
			"-Devneria.path=" + install, "-cp", System.getProperty("java.class.path"),
			PluginTest.class.getName()).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), out);
		// The child prints one result per line; each is matched exactly.
		List<String> lines = Arrays.asList(out.split("\n"));
		assertTrue(lines.contains("tabs=[Display, Analysis, Topology, Design, Post, Plugins]"), out);
		assertTrue(lines.contains("panel=[plug.Good] enabled=true running=false idle=true"), out);
		assertTrue(lines.contains("about=[Plugin modules:, plug.Good]"), out);
		assertTrue(lines.contains("register=false No licence data: this stand-in refuses every licence."), out);
	}

	// A Module class reporting the version, compiled against the program and jarred with or
	// without its Module-Class entry.
	private static void plugin(Path classes, Path modules, String name, int version, boolean entry)
		throws Exception {
		Path src = Files.createDirectories(classes.resolve("plug")).resolve(name + ".java");
		Files.writeString(src, "package plug; public class " + name + " implements evneria.ds04.Module {"
			+ " public int getVersion() { return " + version + "; } }");
		// Compiled against the test class path so evneria.ds04.Module resolves; 0 means success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", System.getProperty("java.class.path"), "-d", classes.toString(), src.toString()));
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (entry) mf.getMainAttributes().putValue("Module-Class", "plug." + name);
		// The manifest passed here is written as the jar's first entry.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(modules.resolve(name + ".jar").toFile()), mf)) {
			jar.putNextEntry(new JarEntry("plug/" + name + ".class"));
			jar.write(Files.readAllBytes(classes.resolve("plug/" + name + ".class")));
		}
	}

	/**
	 * Starts the main window over the install directory of evneria.path and prints its tabs, the
	 * Plugins tab's list before and while a job runs, About's module lines and what a plugin's
	 * registerPlugin answers.
	 */
	public static void main(String[] args) {
		try {
			report();
		} catch (Throwable t) {
			// Printed to System.out so the parent sees failures in the output.
			t.printStackTrace(System.out);
		}
		System.out.flush();
		// halt ends the JVM at once, whatever Swing threads are still alive. The exit code is
		// always 0, so the parent checks the printed lines.
		Runtime.getRuntime().halt(0);
	}

	private static void report() throws Exception {
		MainWindow mw = BehindLicence.start();
		JTabbedPane tabs = Gui.edt(() -> Gui.find(mw, JTabbedPane.class, t -> true));
		System.out.println("tabs=" + Gui.edt(() -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
			return titles;
		}));
		System.out.println("panel=" + Gui.edt(() -> {
			PluginPanel pp = (PluginPanel) mw.setSelectedTab("Plugins");
			JList list = Gui.find(pp, JList.class, l -> true);
			String before = listed(list) + " enabled=" + list.isEnabled();
			// The list is read while the running state is on and again after it is off.
			MainWindow.setConsoleRunning(true);
			before += " running=" + list.isEnabled();
			MainWindow.setConsoleRunning(false);
			return before + " idle=" + list.isEnabled();
		}));
		Gui.clickMenu("Help", "About");
		Window about = Gui.waitWindow("About Design Studio for Genesis 11.0");
		System.out.println("about=" + Gui.edt(() -> {
			List<String> text = new ArrayList<String>();
			for (JLabel l : Gui.findAll(about, JLabel.class, l -> true)) text.add(l.getText().trim());
			// About's labels from "Plugin modules:" to the end.
			return text.subList(text.indexOf("Plugin modules:"), text.size());
		}));
		Gui.click(about, "OK");
		GenericDatum msg = new GenericDatum(0, "");
		// The answer's text comes back in msg.name.
		boolean rc = Model.registerPlugin(1, msg);
		System.out.println("register=" + rc + " " + msg.name);
	}

	private static String listed(JList list) {
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < list.getModel().getSize(); i++) names.add(list.getModel().getElementAt(i));
		return names.toString();
	}
}
