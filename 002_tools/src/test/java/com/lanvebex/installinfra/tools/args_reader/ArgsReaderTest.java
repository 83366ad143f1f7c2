/*
 * Checks ArgsReader on options taking zero, one or two values, mixed with positional arguments:
 * where values go in the result, when the result counts as complete or as a help request, which
 * inputs throw, and the first line of the usage text.
 */
package com.lanvebex.installinfra.tools.args_reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ArgsReaderTest {

	private static ArgsReader reader() {
		// The boolean flags true as optional: help shows -v and -p in brackets and -f without, and
		// a read without -f is incomplete.
		return new ArgsReader(
				new ArgsReaderParameter0("v", "verbose", "talk more", true),
				new ArgsReaderParameter1("f", "file", "actions file", false, "FILE"),
				new ArgsReaderParameterN(2, "p", "pair", "two values", true, "KEY", "VALUE"));
	}

	@Test
	void readsOptionsWithTheirValuesAndPositionalArguments() {
		// Long and short forms are both accepted, -p consumes the next two words, and words not
		// taken by an option stay positional.
		ArgsReader.ArgsResult res = reader().read("first", "--file", "a.xml", "-v", "-p", "k", "val", "last");
		assertTrue(res.isComplete());
		assertFalse(res.isHelp());
		assertEquals(Arrays.asList("first", "last"), res.arguments);
		// Each option's values are stored as one list under its short name.
		assertEquals(Collections.singletonList("a.xml"), res.parameterValues.getFirstValue("f"));
		assertEquals(Arrays.asList("k", "val"), res.parameterValues.getFirstValue("p"));
		assertTrue(res.isParameterPresent("v"));
		// An option is also found by the name of its value, FILE.
		assertTrue(res.isParameterPresent("FILE"));
		assertFalse(res.isParameterPresent("help"));
		// An empty string is kept as a positional argument.
		assertEquals(Arrays.asList("", "x"), reader().read("", "-f", "a.xml", "x").arguments);
	}

	@Test
	void helpIsSetAndMissingMandatoryLeavesResultIncomplete() {
		// -h marks the result as help; without the mandatory -f it is also incomplete.
		ArgsReader.ArgsResult res = reader().read("-h");
		assertTrue(res.isHelp());
		assertFalse(res.isComplete());
		assertFalse(reader().read("-v").isComplete());
	}

	@Test
	void unknownOptionOrMissingValuesThrow() {
		assertThrows(IllegalArgumentException.class, () -> reader().read("-x"));
		assertThrows(IllegalArgumentException.class, () -> reader().read("-f"));
		// -p needs two values, so stopping after k throws.
		assertThrows(IllegalArgumentException.class, () -> reader().read("-f", "a", "-p", "k"));
	}

	@Test
	void printHelpShowsOptionalOptionsInBrackets() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		reader().printHelp("runner", "runs things", new PrintStream(out, true));
		// Only the first line is checked; -h appears in the usage without being declared.
		String usage = out.toString().split("\\R")[0];
		assertEquals("usage runner [-h] [-v] -f FILE [-p KEY VALUE] runs things", usage);
	}
}
