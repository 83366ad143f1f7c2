/*
 * Exercises the XML action framework: each test writes action XML text, turns it into an IAction
 * through ActionFactory, runs it and checks the result or the file system. The helpers build
 * common fragments: local for a named parameter element, and mkdir and run for single actions. The
 * tests also cover conditions, a round trip through generated XML, choice of the default
 * implementation, X3DRunner exit codes and actions that fail to load.
 */
package com.lanvebex.installinfra.architecture.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.installdeployer.X3DRunner;
import com.lanvebex.installinfra.architecture.deployment.actions.ActionInstallProduct;
import com.lanvebex.installinfra.tools.actions.ActionUncompress;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionCopyFile;
import com.lanvebex.installinfra.tools.actions.impl.ActionFactory;
import com.lanvebex.installinfra.tools.actions.impl.ActionList;
import com.lanvebex.installinfra.tools.classloader.CustomizableClassLoader;
import com.lanvebex.installinfra.tools.xml.IXMLDocument;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ActionFrameworkTest {

	@TempDir
	Path dir;

	/**
	 * Parses the text and hands its root to the factory; the result is null when the action cannot
	 * be loaded.
	 */
	private static IAction generate(String xml) throws Exception {
		return ActionFactory.getActionFactory().generate(XMLFactory.getXmlParser().parse(xml).getRoot());
	}

	private static String local(String name, Object value) {
		return "<local name=\"" + name + "\">" + value + "</local>";
	}

	private String mkdir(String name) {
		return "<action type=\"mkdir\">" + local("dirPath", dir.resolve(name)) + "</action>";
	}

	/**
	 * The mandatory attribute is written only when true, so leaving it out is the non-mandatory
	 * default.
	 */
	private static String run(String command, boolean mandatory) {
		return "<action type=\"run\"" + (mandatory ? " mandatory=\"true\"" : "") + ">" + local("command", command) + "</action>";
	}

	@Test
	void mkdirCreatesTheDirectoryWithItsParents() throws Exception {
		// One action creates all three levels, parents included.
		assertTrue(generate(mkdir("a/b/c")).run().success());
		assertTrue(Files.isDirectory(dir.resolve("a/b/c")));
	}

	@Test
	void runReportsTheExitCodeOfAFailingCommand() throws Exception {
		assertTrue(generate(run("true", false)).run().success());
		// ls on a missing path exits with 2, and the failure message carries that code.
		IActionResult failed = generate(run("ls " + dir.resolve("missing"), false)).run();
		assertFalse(failed.success());
		assertEquals("process exited with code 2", failed.message());
	}

	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void runEndsWhateverTheCommandPrints() throws Exception {
		// Standard output is swapped for a discarding buffer while the command prints a megabyte,
		// and restored in finally for later tests. The timeout on a separate thread makes a
		// blocked run fail instead of hanging the suite.
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			assertTrue(generate(run("head -c 1000000 /dev/zero", false)).run().success());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	void runReadsItsCommandFromTheSourceFile() throws Exception {
		Files.write(dir.resolve("cmd.txt"), ("touch " + dir.resolve("fromfile") + "\n").getBytes(StandardCharsets.UTF_8));
		// A local with a source attribute takes its value from the file's content instead of the
		// element text.
		assertTrue(generate("<action type=\"run\"><local name=\"command\" source=\"" + dir.resolve("cmd.txt") + "\"/></action>").run().success());
		assertTrue(Files.exists(dir.resolve("fromfile")));
	}

	@Test
	void copyCopiesTheFileIntoANewFolder() throws Exception {
		Files.write(dir.resolve("f.txt"), "hello".getBytes(StandardCharsets.UTF_8));
		// The target folder out/in does not exist beforehand, so the copy must create it.
		IAction copy = generate("<action type=\"copy\">" + local("source_dir", dir) + local("file_name", "f.txt")
				+ local("target_dir", dir.resolve("out/in")) + "</action>");
		assertTrue(copy.run().success());
		assertEquals("hello", new String(Files.readAllBytes(dir.resolve("out/in/f.txt")), StandardCharsets.UTF_8));
	}

	@Test
	void unzipExtractsZipAndTarGz() throws Exception {
		File zip = dir.resolve("a.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sub/z.txt"));
			out.write("zipped".getBytes(StandardCharsets.UTF_8));
		}
		Files.createDirectories(dir.resolve("src/sub"));
		Files.write(dir.resolve("src/sub/t.txt"), "tarred".getBytes(StandardCharsets.UTF_8));
		// The external tar builds the archive with sub/t.txt relative to src.
		assertEquals(0, new ProcessBuilder("tar", "czf", "a.tar.gz", "-C", "src", "sub").directory(dir.toFile()).start().waitFor());

		// The same unzip type handles both archive kinds, and entries keep their sub folder under
		// the target directory.
		assertTrue(generate("<action type=\"unzip\">" + local("source_file", zip) + local("target_dir", dir.resolve("z")) + "</action>").run().success());
		assertTrue(generate("<action type=\"unzip\">" + local("source_file", dir.resolve("a.tar.gz")) + local("target_dir", dir.resolve("t")) + "</action>").run().success());
		assertEquals("zipped", new String(Files.readAllBytes(dir.resolve("z/sub/z.txt")), StandardCharsets.UTF_8));
		assertEquals("tarred", new String(Files.readAllBytes(dir.resolve("t/sub/t.txt")), StandardCharsets.UTF_8));
	}

	@Test
	void installProductRunsTheMediaSetupSilentlyWithTheResponseFile() throws Exception {
		Path setup = dir.resolve("media/1/setup.sh");
		Files.createDirectories(setup.getParent());
		// The fake setup script under media/1 records its arguments, so the test can check the
		// silent flag and the response file path passed to it.
		Files.write(setup, ("#!/bin/sh\necho \"$@\" > " + dir.resolve("args.txt") + "\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(setup.toFile().setExecutable(true));
		Path intentions = dir.resolve("userIntentions.xml");
		Files.write(intentions, "<UserIntentions/>".getBytes(StandardCharsets.UTF_8));

		IAction install = generate("<action type=\"install_product\">" + local("media_path", dir.resolve("media"))
				+ "<local name=\"user_intentions\" source=\"" + intentions + "\"/></action>");
		assertTrue(install.run().success());
		assertEquals("--silent " + intentions, new String(Files.readAllBytes(dir.resolve("args.txt")), StandardCharsets.UTF_8).trim());
	}

	@Test
	void listStopsOnlyOnAMandatoryFailure() throws Exception {
		// A non-mandatory failure lets the list go on and still report success. A mandatory
		// failure stops the list before after2 and fails it.
		IActionResult goesOn = generate("<action type=\"list\">" + run("false", false) + mkdir("after1") + "</action>").run();
		assertTrue(goesOn.success());
		assertTrue(Files.isDirectory(dir.resolve("after1")));

		IActionResult stopped = generate("<action type=\"list\">" + run("false", true) + mkdir("after2") + "</action>").run();
		assertFalse(stopped.success());
		assertFalse(Files.exists(dir.resolve("after2")));
	}

	private IAction conditional(String condition) throws Exception {
		// The variable element defines os as linux for the ${os} substitution in the condition.
		return generate("<action type=\"mkdir\"><variable name=\"os\">linux</variable>" + condition
				+ local("dirPath", dir.resolve("cond")) + "</action>");
	}

	@Test
	void conditionsDecideWhetherTheActionIsSkipped() throws Exception {
		// With no type, a condition tests equality, the same as equals. An unknown type skips the
		// action even when the values match, and not inverts the result.
		assertFalse(conditional("<condition left=\"${os}\">linux</condition>").shouldSkip());
		assertTrue(conditional("<condition left=\"${os}\">windows</condition>").shouldSkip());
		assertFalse(conditional("<condition left=\"${os}\" type=\"equals\">linux</condition>").shouldSkip());
		assertTrue(conditional("<condition left=\"${os}\" type=\"other\">linux</condition>").shouldSkip());
		assertFalse(conditional("<condition left=\"${os}\" not=\"true\">windows</condition>").shouldSkip());

		// A skipped action reports success with the message "Skipped" and does nothing.
		IActionResult skipped = conditional("<condition left=\"${os}\">windows</condition>").run();
		assertTrue(skipped.success());
		assertEquals("Skipped", skipped.message());
		assertFalse(Files.exists(dir.resolve("cond")));

		// The os attribute takes a comma-separated list: windows alone skips the action on this
		// Linux test host, while windows,linux runs it.
		assertEquals("Skipped", generate("<action type=\"mkdir\" os=\"windows\">" + local("dirPath", dir.resolve("win")) + "</action>").run().message());
		assertFalse(Files.exists(dir.resolve("win")));
		assertTrue(generate("<action type=\"mkdir\" os=\"windows,linux\">" + local("dirPath", dir.resolve("both")) + "</action>").run().success());
		assertTrue(Files.isDirectory(dir.resolve("both")));
	}

	@Test
	void applyDetailsResubstitutesConditions() throws Exception {
		// With no os variable defined, the condition fails and the action is skipped. applyDetails
		// supplies os as linux and substitutes again, so the action is no longer skipped.
		IAction action = generate("<action type=\"mkdir\"><condition left=\"${os}\">linux</condition>"
				+ local("dirPath", dir.resolve("d")) + "</action>");
		assertTrue(action.shouldSkip());
		action.applyDetails(() -> Collections.singletonMap("os", "linux"));
		assertFalse(action.shouldSkip());
	}

	/**
	 * The round trip goes through text: full XML under an actions root is formatted, parsed again
	 * and regenerated from its first action child.
	 */
	private static IAction writtenAndGeneratedAgain(IAction action) throws Exception {
		IXMLDocument doc = XMLFactory.getXmlParser().createDocument();
		action.generateFullXml(doc.createRoot("actions"));
		return ActionFactory.getActionFactory().generate(XMLFactory.getXmlParser().parse(doc.formatToString()).getRoot().getChild("action"));
	}

	@Test
	void fullXmlGeneratesTheSameActionsAgain() throws Exception {
		// makeListWith builds a list that starts with the mkdir, and the comparison uses each
		// action's Linux script lines.
		IAction list = new ActionMakeDir("/opt/app").makeListWith(
				new ActionRunCommand("touch /opt/app/x"),
				new ActionYum("ksh"),
				new ActionCopyFile("/tmp/certificates", "pass.crt", "/etc/httpd/conf"),
				new ActionUncompress("/tmp/media.zip", "/tmp/media"),
				new ActionUncompress("/tmp/media.tar.gz", "/tmp/media"));
		IAction again = writtenAndGeneratedAgain(list);
		assertEquals(list.asLinuxScript(), again.asLinuxScript());
		assertEquals("mkdir -p /etc/httpd/conf", again.asLinuxScript().get(3));
		assertEquals("tar xvf \"/tmp/media.tar.gz\" -C \"/tmp/media\"", again.asLinuxScript().get(6));

		// install_product has no script form: what it runs is compared instead
		IAction install = new ActionInstallProduct("/tmp/media", "/tmp/userIntentions_x.xml");
		// Only the paths prefix of toString is compared, the part the round trip must keep.
		String paths = "ActionInstallProduct [mediaPath=/tmp/media, userIntentionsFile=/tmp/userIntentions_x.xml, ";
		assertTrue(writtenAndGeneratedAgain(install).toString().startsWith(paths));
	}

	@SuppressWarnings("unchecked")
	private static void prefer(Class<?> implementation) {
		CustomizableClassLoader.fixDefaultImpl(IAction.class, (Class<IAction>) implementation);
	}

	@Test
	void fixDefaultImplPicksThePreferredProvider() {
		try {
			prefer(ActionYum.class);
			// The class fixed last is what loadLoadableImplementingClass instantiates.
			assertInstanceOf(ActionYum.class, CustomizableClassLoader.loadLoadableImplementingClass(IAction.class));
			prefer(ActionList.class);
			assertInstanceOf(ActionList.class, CustomizableClassLoader.loadLoadableImplementingClass(IAction.class));
		} finally {
			prefer(null);
		}
	}

	@Test
	void runnerExitCodes() throws Exception {
		File ok = dir.resolve("ok.xml").toFile();
		// A list of a mkdir and a passing command gives 0. A mandatory failing command gives 1,
		// and a file that does not exist gives 2.
		Files.write(ok.toPath(), ("<actions><action type=\"list\">" + mkdir("r1") + run("true", false) + "</action></actions>").getBytes(StandardCharsets.UTF_8));
		assertEquals(0, X3DRunner.run(ok));
		assertTrue(Files.isDirectory(dir.resolve("r1")));
		File failing = dir.resolve("failing.xml").toFile();
		Files.write(failing.toPath(), ("<actions>" + run("false", true) + "</actions>").getBytes(StandardCharsets.UTF_8));
		assertEquals(1, X3DRunner.run(failing));
		assertEquals(2, X3DRunner.run(dir.resolve("missing.xml").toFile()));
	}

	@Test
	void anActionMissingAPathDoesNotLoad() throws Exception {
		// An unzip without target_dir does not load. A list containing it does not load either, so
		// the mkdir after it never runs.
		String unzip = "<action type=\"unzip\">" + local("source_file", dir.resolve("a.zip")) + "</action>";
		assertNull(generate(unzip));
		assertNull(generate("<action type=\"list\">" + unzip + mkdir("after") + "</action>"));
	}
}
