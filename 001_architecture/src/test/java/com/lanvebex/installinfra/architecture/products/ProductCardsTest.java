/*
 * Checks services built from product cards, and how DSProductImpl reads a product element. The
 * first test relies on the testcard card resource and checks that the service's variables come out
 * as response-file SetVariable entries. The second checks the machines, ports and installer values
 * DSProductImpl takes from product, instance and inst_value elements, and that an empty product
 * does not load. xml() only parses text and returns its root.
 */
package com.lanvebex.installinfra.architecture.products;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.IURL;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeployment;
import com.lanvebex.installinfra.architecture.deployment.ServiceDeploymentFactoryImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProductCardsTest {

	private static IXMLElement xml(String xml) throws Exception {
		return XMLFactory.getXmlParser().parse(xml).getRoot();
	}

	@Test
	void cardLoadedByKeyWritesTheResponseFileVariablesOfItsElements() throws Exception {
		// test resource /config/product_cards/testcard.xml: a tomee and a database element
		IServiceDeployment service = ServiceDeploymentFactoryImpl.getCurrentFactory().generate("testcard");
		assertEquals("testcard", service.getName());
		assertTrue(service.readFromXml(xml("<service name=\"testcard\"><variable name=\"tomee_port\" value=\"9090\"/>"
				+ "<variable name=\"oracle_sid\" value=\"PROD\"/><machine address=\"db1\"/></service>")));

		IXMLElement root = XMLFactory.getXmlParser().createDocument().createRoot("Media");
		assertTrue(service.addToResponseFile(root, Collections.<String, String>emptyMap()));
		Map<String, String> written = new HashMap<>();
		// The response file is read back as a map from variable name to SetText value.
		for (IXMLElement variable : root.getChildren("SetVariable")) {
			written.put(variable.getAttribute("name"), variable.getChild("SetText").getAttribute("value"));
		}
		Map<String, String> expected = new HashMap<>();
		// Mode is never given in the service XML, so its value comes from the card; tomee_port and
		// oracle_sid come out as TomEEPort and OracleSid.
		expected.put("Mode", "full");
		expected.put("TomEEPort", "9090");
		expected.put("OracleSid", "PROD");
		assertEquals(expected, written);
	}

	@Test
	void productReadsItsMachinesPortsAndInstallerValues() throws Exception {
		DSProductImpl product = new DSProductImpl(null);
		assertTrue(product.loadFromXml(xml("<product name=\"3dpassport\" lb_url=\"http://lb.example.com:8090/auth\""
				+ " rp_url=\"https://auth.example.com:443/auth\">"
				+ "<instance machine=\"host1:8080\"/><instance machine=\"host2:8080\"/>"
				+ "<inst_value name=\"edition\" value=\"full\"/><inst_value name=\"incomplete\"/></product>")));
		// The product named 3dpassport resolves to the card named auth.
		assertEquals("auth", product.myProductCard().getName());
		List<IMachine> machines = product.machines();
		assertEquals(2, machines.size());
		assertEquals("host1", machines.get(0).getHostName());
		// Instance machines are host:port text without a scheme; "host1:8080" gives host1 and
		// 8080.
		assertEquals(Integer.valueOf(8080), ((IURL) machines.get(0)).getPort());
		// The load balancer takes its host from lb_url but its internal port 8080 from the
		// instances. The reverse proxy's internal port 8090 is the port of lb_url.
		assertEquals(Integer.valueOf(8080), product.loadBalancer().getInternalPort());
		assertEquals("lb.example.com", product.loadBalancer().getHostName());
		assertEquals(Integer.valueOf(8090), product.reverseProxy().getInternalPort());
		// An inst_value without a value is dropped, so only edition remains.
		assertEquals(Collections.singletonMap("edition", "full"), product.installerValues());

		// A product element without a name or instances makes loadFromXml return false.
		assertFalse(new DSProductImpl(null).loadFromXml(xml("<product/>")));
	}
}
