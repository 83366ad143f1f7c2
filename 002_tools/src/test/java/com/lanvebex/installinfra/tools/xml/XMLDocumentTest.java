/*
 * Checks the XML layer: parsing from a string and from a file gives the same tree, child and
 * parameter lookups ignore case, missing children give the shared null element or null text, and a
 * document built through the API is written and read back unchanged.
 */
package com.lanvebex.installinfra.tools.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLDocumentTest {

	/**
	 * Server and server differ only in case, which the lookups below depend on.
	 */
	private static final String SERVERS = "<servers>\n"
			+ "  <Server name=\"web\"><port>80</port></Server>\n"
			+ "  <server name=\"db\"><port>1521</port><param name=\"user\" value=\"scott\"/></server>\n"
			+ "  <other/>\n"
			+ "</servers>";

	private static void checkServers(IXMLElement root) {
		assertEquals("servers", root.getName());
		assertEquals(3, root.getChildren().size());
		// Name matching ignores case, so SERVER finds both server elements but not other.
		List<IXMLElement> servers = root.getChildren("SERVER");
		assertEquals(2, servers.size());
		assertEquals("web", servers.get(0).getAttribute("name"));
		assertNull(servers.get(0).getAttribute("missing"));
		assertEquals("80", servers.get(0).getChildText("port"));
		IXMLElement db = root.getChildren("server").get(1);
		// Finds the param child whose name attribute matches USER ignoring case and returns its
		// value attribute.
		assertEquals("scott", db.getChildParameterValue("param", "name", "USER", "value"));
		assertNull(db.getChildParameterValue("param", "name", "password", "value"));
		// A missing child gives the shared null element, whose text is null.
		assertSame(XMLElementNull.instance(), root.getChild("missing"));
		assertNull(root.getChildText("missing"));
	}

	@Test
	void parsesStringAndFile(@TempDir Path dir) throws Exception {
		checkServers(XMLFactory.getXmlParser().parse(SERVERS).getRoot());
		File file = dir.resolve("servers.xml").toFile();
		Files.write(file.toPath(), SERVERS.getBytes(StandardCharsets.UTF_8));
		checkServers(XMLFactory.getXmlParser().parse(file).getRoot());
		// readXmlElement returns the root element directly.
		checkServers(XMLTools.readXmlElement(file));
	}

	@Test
	void createdDocumentIsWrittenAndParsedBack(@TempDir Path dir) throws Exception {
		IXMLDocument doc = XMLFactory.getXmlParser().createDocument();
		IXMLElement root = doc.createRoot("actions");
		IXMLElement action = root.createChild("action");
		action.setAttribute("type", "mkdir");
		action.createChild("local").setText("/tmp/x");
		assertTrue(doc.formatToString().contains("<action type=\"mkdir\">"));
		File file = dir.resolve("out.xml").toFile();
		doc.writeToFile(file);

		IXMLElement back = XMLFactory.getXmlParser().parse(file).getRoot();
		assertEquals("actions", back.getName());
		assertEquals("mkdir", back.getChild("action").getAttribute("type"));
		assertEquals("/tmp/x", back.getChild("action").getChildText("local"));
	}

	@Test
	void malformedStringGivesXMLException() {
		// A closing tag that does not match its opening tag is reported as XMLException.
		assertThrows(XMLException.class, () -> XMLFactory.getXmlParser().parse("<a><b></a>"));
	}
}
