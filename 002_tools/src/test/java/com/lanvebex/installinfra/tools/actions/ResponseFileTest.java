/*
 * Checks how ResponseFile gets its name to value parameters: from a properties file, with bad
 * paths refused, and from param elements of an XML tree, which writeToXml can write back for an
 * identical read.
 */
package com.lanvebex.installinfra.tools.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.installinfra.tools.xml.IXMLDocument;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResponseFileTest {

	@Test
	void loadsPropertiesAndRefusesNullMissingOrFolder(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("params.properties");
		// Spaces around the equals sign are trimmed, so port = 8080 loads as port and 8080.
		Files.write(file, "host=srv1\nport = 8080\n".getBytes(StandardCharsets.UTF_8));
		ResponseFile responseFile = new ResponseFile();
		responseFile.loadParameters(file.toFile());
		Map<String, String> expected = new HashMap<>();
		expected.put("host", "srv1");
		expected.put("port", "8080");
		assertEquals(expected, responseFile.getParameters());

		// A null file, a missing file and a folder are all refused with FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> responseFile.loadParameters(null));
		assertThrows(FileNotFoundException.class, () -> responseFile.loadParameters(dir.resolve("none").toFile()));
		assertThrows(FileNotFoundException.class, () -> responseFile.loadParameters(dir.toFile()));
	}

	@Test
	void xmlParamsAreReadSkippingIncompleteOnesAndWrittenBack() throws Exception {
		ResponseFile read = new ResponseFile();
		// Params with only a name or only a value are skipped, so only host and port are kept.
		read.readFromXml(XMLFactory.getXmlParser().parse("<params><param name=\"host\" value=\"srv1\"/>"
				+ "<param name=\"nameonly\"/><param value=\"valueonly\"/><param name=\"port\" value=\"8080\"/></params>").getRoot());
		Map<String, String> expected = new HashMap<>();
		expected.put("host", "srv1");
		expected.put("port", "8080");
		assertEquals(expected, read.getParameters());

		IXMLDocument written = XMLFactory.getXmlParser().createDocument();
		// Writing the parameters, formatting to text and parsing that text again must give the
		// same map.
		read.writeToXml(written.createRoot("params"));
		ResponseFile back = new ResponseFile();
		back.readFromXml(XMLFactory.getXmlParser().parse(written.formatToString()).getRoot());
		assertEquals(expected, back.getParameters());
	}
}
