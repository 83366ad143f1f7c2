/*
 * Checks the file helpers against a temporary folder: zipping with Zipper and Utils.compressFiles,
 * copying files, finding the jar or folder a class was loaded from, reading file text, listing by
 * pattern and splitting a quoted command line. The unzip helper reads an archive back as entry
 * name to text so that the expected content can be compared as a map.
 */
package com.lanvebex.installinfra.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.lanvebex.installinfra.tools.actions.IActionFactory;
import com.lanvebex.installinfra.tools.actions.impl.ActionFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates any missing parent folders, then writes the text as UTF-8, replacing an existing
	 * file.
	 */
	private Path write(String name, String content) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static Map<String, String> unzip(File zip) throws Exception {
		// Insertion order follows the archive, so a LinkedHashMap comparison also checks the order
		// of entries.
		Map<String, String> entries = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of each entry, which ends the inner loop before the
				// next entry is opened.
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					content.write(buffer, 0, n);
				}
				entries.put(entry.getName(), content.toString("UTF-8"));
			}
		}
		return entries;
	}

	@Test
	void zipperKeepsTheSubpathUnderTheBaseFolder() throws Exception {
		write("base/top.txt", "top");
		write("base/certificates/a.crt", "crt");
		File zip = dir.resolve("out.zip").toFile();
		Zipper zipper = new Zipper(zip);
		// Paths are relative to the base folder, and the entry name keeps the subpath, so a.crt is
		// stored as certificates/a.crt.
		assertTrue(zipper.addFilesToZip(Arrays.asList("top.txt", "certificates/a.crt"), dir.resolve("base").toString(), null));
		zipper.writeAndClose();
		Map<String, String> expected = new LinkedHashMap<>();
		expected.put("top.txt", "top");
		expected.put("certificates/a.crt", "crt");
		assertEquals(expected, unzip(zip));

		Zipper missing = new Zipper(dir.resolve("missing.zip").toFile());
		// A missing file makes addFilesToZip return false; the archive is still closed afterwards.
		assertFalse(missing.addFilesToZip(Arrays.asList("nothere.txt"), dir.resolve("base").toString(), null));
		missing.writeAndClose();
	}

	@Test
	void compressFilesSkipsMissingFilesAndNamesEntriesByFileName() throws Exception {
		write("base/sub/one.txt", "1");
		File zip = dir.resolve("c.zip").toFile();
		// The absent file is skipped without failing, and entries are named by file name alone, so
		// sub/one.txt becomes one.txt.
		assertTrue(Utils.compressFiles(zip, Arrays.asList("sub/one.txt", "absent.txt"), dir.resolve("base").toString()));
		assertEquals(java.util.Collections.singletonMap("one.txt", "1"), unzip(zip));
	}

	@Test
	void fileCopiesHandleNullAndMissingSources() throws Exception {
		Path source = write("src/a.txt", "A");
		// fileCopy takes a target folder, creates to/deep, and returns the folder joined with the
		// source's file name.
		Path copied = Utils.fileCopy(source, dir.resolve("to/deep"), true);
		assertEquals(dir.resolve("to/deep/a.txt"), copied);
		assertEquals("A", new String(Files.readAllBytes(copied), StandardCharsets.UTF_8));
		// A null or missing source gives null rather than an exception.
		assertNull(Utils.fileCopy(null, dir, true));
		assertNull(Utils.fileCopy(dir.resolve("none.txt"), dir, true));

		// fileCopytoFile takes the full target path, creates the other folder and reports success
		// as a boolean.
		assertTrue(Utils.fileCopytoFile(source, dir.resolve("other/b.txt"), true));
		assertEquals("A", new String(Files.readAllBytes(dir.resolve("other/b.txt")), StandardCharsets.UTF_8));
		assertFalse(Utils.fileCopytoFile(null, dir.resolve("x.txt"), true));
		assertFalse(Utils.fileCopytoFile(dir.resolve("none.txt"), dir.resolve("x.txt"), true));
	}

	@Test
	void classesAndResourcesAreFoundInAFolderWithASpace() throws Exception {
		// The space becomes %20 in the URL the class is loaded from, so the lookups must turn it
		// back into a real path.
		Path classes = dir.resolve("a folder");
		Path classFile = classes.resolve("com/lanvebex/installinfra/tools/IHasName.class");
		Files.createDirectories(classFile.getParent());
		Files.copy(Paths.get(IHasName.class.getResource("IHasName.class").toURI()), classFile);
		Path jar = classes.resolve("tools.jar");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
			out.putNextEntry(new ZipEntry("com/lanvebex/installinfra/tools/IHasName.class"));
			out.write(Files.readAllBytes(classFile));
		}
		IActionFactory factory = ActionFactory.getActionFactory();
		// A null parent loader means the class is defined from the jar itself rather than found on
		// the test classpath.
		Class<?> fromJar = new URLClassLoader(new URL[] { jar.toUri().toURL() }, null).loadClass(IHasName.class.getName());
		assertEquals(jar.toFile(), Utils.getJarForClass(fromJar));
		// For a class loaded from a jar, getActionFile finds no loose file and returns null.
		assertNull(factory.getActionFile(fromJar, "IHasName.class"));
		Class<?> fromFolder = new URLClassLoader(new URL[] { classes.toUri().toURL() }, null).loadClass(IHasName.class.getName());
		// For a class loaded from a folder, the file is resolved next to the class, under the
		// classes folder.
		assertEquals(classFile.toFile(), factory.getActionFile(fromFolder, "IHasName.class"));
		assertNull(factory.getActionFile(fromFolder, "none.xml"));
	}

	@Test
	void readsListsAndSplits() throws Exception {
		Path file = write("r/lines.txt", "one\ntwo\n");
		// With true each line ends with CRLF, so one and two become one, CRLF, two, CRLF; with
		// false the lines are joined with nothing.
		assertEquals("one\r\ntwo\r\n", Utils.readPathContentToString(file.toString(), true));
		assertEquals("onetwo", Utils.readPathContentToString(file.toString(), false));
		assertNull(Utils.readPathContentToString(dir.resolve("none").toString(), true));

		write("r/a.log", "");
		write("r/b.txt", "");
		// The pattern is matched against file names, so only a.log of the two files is listed.
		File[] logs = Utils.listFilesMatching(dir.resolve("r").toFile(), ".*\\.log");
		assertEquals(1, logs.length);
		assertEquals("a.log", logs[0].getName());
		// A file given in place of a folder is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> Utils.listFilesMatching(file.toFile(), ".*"));

		// Words split on spaces; quotes of either kind group words and are stripped, and an empty
		// pair of quotes gives an empty string.
		assertEquals(Arrays.asList("a", "b c", "d", ""), Utils.splitRegexp("a \"b c\" 'd' \"\""));
	}
}
