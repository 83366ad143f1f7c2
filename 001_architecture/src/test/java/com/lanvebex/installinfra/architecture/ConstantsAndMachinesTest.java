/*
 * Checks the lookup helpers of the constant classes, operating-system matching, database structure
 * lookup and the machine and URL value types. Named and Service form a minimal
 * ConstantArrayComplex subclass whose constants are found by the name of the value they wrap. NONE
 * wraps null, and the by-name key set asserted below holds only web and db, so a null-valued
 * constant has no name entry. The machine checks cover equality, XML output and parsing of both
 * well-formed and malformed URL text.
 */
package com.lanvebex.installinfra.architecture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.installinfra.architecture.servers.db.DBStructure;
import com.lanvebex.installinfra.tools.ConstantArray;
import com.lanvebex.installinfra.tools.ConstantArrayComplex;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.IHasName;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ConstantsAndMachinesTest {

	/**
	 * Minimal IHasName whose name is fixed at construction, used as the wrapped value of the
	 * Service constants.
	 */
	static class Named implements IHasName<String> {
		private final String name;

		Named(String name) {
			this.name = name;
		}

		@Override
		public String name() {
			return name;
		}
	}

	/**
	 * The lookups below find WEB and DB through the name of their wrapped Named value.
	 */
	public static class Service extends ConstantArrayComplex<Named> {
		public static Service WEB = new Service(new Named("web"));
		public static Service DB = new Service(new Named("db"));
		public static Service NONE = new Service(null);

		Service(Named value) {
			super(value);
		}
	}

	@Test
	void constantsAreFoundByValueOrName() {
		assertSame(I3DEXPExternalServer.Step.CREATE, ConstantArray.fromValue("create_instance", I3DEXPExternalServer.Step.class));
		assertNull(ConstantArray.fromValue("unknown", I3DEXPExternalServer.Step.class));
		assertEquals(new HashSet<>(Arrays.asList(I3DEXPExternalServer.Step.INSTALL, I3DEXPExternalServer.Step.CREATE)),
				new HashSet<>(ConstantArray.values(I3DEXPExternalServer.Step.class)));

		assertSame(Service.DB, ConstantArrayComplex.fromName("db", Service.class));
		// Name lookup is case-sensitive: "db" finds DB but "DB" finds nothing.
		assertNull(ConstantArrayComplex.fromName("DB", Service.class));
		assertEquals(new HashSet<>(Arrays.asList("web", "db")), ConstantArrayComplex.valuesByName(Service.class).keySet());
		assertSame(Service.WEB, ConstantArrayComplex.mapByName(Service.class).get("web"));
	}

	@Test
	void globalOsFromNameAndMatching() {
		// fromName ignores case, and an unknown or null name gives All rather than null.
		assertSame(GlobalOs.Linux, GlobalOs.fromName("LiNuX"));
		assertSame(GlobalOs.Windows, GlobalOs.fromName("windows"));
		assertSame(GlobalOs.All, GlobalOs.fromName("solaris"));
		assertSame(GlobalOs.All, GlobalOs.fromName(null));
		// All as the first argument matches any OS, while a null first argument does not match
		// Linux.
		assertTrue(GlobalOs.isOs(GlobalOs.All, GlobalOs.Windows));
		assertTrue(GlobalOs.isOs(GlobalOs.Linux, GlobalOs.Linux));
		assertFalse(GlobalOs.isOs(GlobalOs.Linux, GlobalOs.Windows));
		assertFalse(GlobalOs.isOs(null, GlobalOs.Linux));
	}

	@Test
	void databaseStructureIsFoundIgnoringCase() {
		// fromString ignores case, since "ORACLE" finds the entry stored under "oracle"; an
		// unknown name gives null.
		assertSame(DBStructure.dbs.get("oracle"), DBStructure.fromString("ORACLE"));
		assertNull(DBStructure.fromString("db2"));
	}

	/**
	 * Each call makes a fresh document, so child indexes in each block start from zero.
	 */
	private static IXMLElement root() {
		return XMLFactory.getXmlParser().createDocument().createRoot("machines");
	}

	@Test
	void machinesCompareAndWriteThemselves() throws Exception {
		// Host names compare without case, and hashCode agrees, so these instances dedupe in hash
		// sets.
		assertEquals(new MachineImpl("Host1"), new MachineImpl("host1"));
		assertEquals(new MachineImpl("Host1").hashCode(), new MachineImpl("host1").hashCode());

		MachineInfo https = new MachineInfo("https://srv.example.com:8443/app");
		assertEquals("srv.example.com", https.getHostName());
		assertEquals(8443, https.getPort());
		// Equality uses host and port only: a different protocol and path still compare equal,
		// while another port does not.
		assertEquals(https, new MachineInfo("http://srv.example.com:8443/other"));
		assertNotEquals(https, new MachineInfo("https://srv.example.com:9443/app"));
		// Text without a scheme is rejected at construction.
		assertThrows(MalformedURLException.class, () -> new MachineInfo("nowhere"));
		IXMLElement infos = root();
		// Port 0 with a null protocol writes no port attribute. addToXml appends in call order, so
		// index 0 is this machine and index 1 the one with the secure port.
		new MachineInfo("srv", 0, null).addToXml(infos);
		https.addToXml(infos);
		assertNull(infos.getChildren("machine").get(0).getAttribute("port"));
		assertEquals("8443", infos.getChildren("machine").get(1).getAttribute("port"));
		assertEquals("https", infos.getChildren("machine").get(1).getAttribute("protocol"));

		URLImpl url = new URLImpl("https://srv.example.com:8443/app?x=1");
		IXMLElement urls = root();
		url.addToXml(urls);
		// The whole URL text, query included, goes into the host attribute.
		assertEquals("https://srv.example.com:8443/app?x=1", urls.getChild("machine").getAttribute("host"));
		// Unparsable text does not throw here: host, port and protocol stay null and addToXml
		// returns false.
		URLImpl malformed = new URLImpl("not a url");
		assertNull(malformed.getHostName());
		assertNull(malformed.getPort());
		assertNull(malformed.getProtocol());
		assertFalse(malformed.addToXml(urls));
		// With false as the second argument, host:port text without a scheme is accepted;
		// "host1:8080" gives host1 and 8080.
		URLImpl bare = new URLImpl("host1:8080", false);
		assertEquals("host1", bare.getHostName());
		assertEquals(Integer.valueOf(8080), bare.getPort());
	}
}
