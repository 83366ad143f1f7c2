/*
 * Checks the variable substitutors: SimpleSubstitutor leaves unknown variables as they are, the
 * factory Substitutor empties them, and ParameterManager's substitutor also evaluates keys of the
 * form #function#arguments, after first resolving any nested variable inside them.
 */
package com.lanvebex.installinfra.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.installinfra.tools.actions.impl.ParameterManager;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.GenericFactoryImpl;
import com.lanvebex.installinfra.tools.factory.IStrSubFunction;
import com.lanvebex.installinfra.tools.factory.Substitutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StrSubstitutor;
import org.junit.jupiter.api.Test;

class SubstitutionTest {

	@Test
	void simpleSubstitutorReplacesKnownVariablesFromMapOrLookup() {
		Map<String, String> map = new HashMap<>();
		map.put("host", "srv1");
		map.put("price", "$5 \\ net");
		// The dollar sign and backslash in the value are inserted literally, and the unknown port
		// stays as written.
		assertEquals("srv1:${port} costs $5 \\ net", new SimpleSubstitutor(map).replace("${host}:${port} costs ${price}"));

		SimpleLookupImpl<String, String> lookup = new SimpleLookupImpl<>();
		lookup.put("port", "8080");
		// The cast selects the lookup constructor instead of the Map one.
		assertEquals("${host}:8080", new SimpleSubstitutor((ISimpleLookup<String, String>) lookup).replace("${host}:${port}"));
	}

	@Test
	void factorySubstitutorEmptiesUnresolvedVariables() {
		assertEquals("srv1:", new Substitutor(Collections.singletonMap("host", "srv1")).replace("${host}:${port}"));
	}

	/**
	 * Each call builds a new manager holding only fqdn and list, so no state passes between
	 * assertions.
	 */
	private static String substitute(String text) {
		ParameterManager<String> manager = new ParameterManager<>();
		Map<String, String> parameters = new HashMap<>();
		parameters.put("fqdn", "app.corp.example.com");
		parameters.put("list", "(a b c)");
		manager.setParameters(parameters);
		StrSubstitutor substitutor = manager.getSubstitutor();
		return substitutor.replace(text);
	}

	@Test
	void parameterManagerEvaluatesFunctionKeys() {
		// The nested fqdn is resolved first, then domain drops the first label:
		// app.corp.example.com becomes example.com.
		assertEquals("example.com", substitute("${#domain#${fqdn}}"));
		assertEquals("3", substitute("${#count#a b c}"));
		// countList gives the indexes 0 to n-1 for the three words.
		assertEquals("0 1 2", substitute("${#countList#a b c}"));
		// The parentheses around the list are dropped, so index 1 of a b c is b, index 3 is past
		// the end and gives (null), and a missing index gives the error text.
		assertEquals("b", substitute("${#arrayVal#${list}#1}"));
		assertEquals("(null)", substitute("${#arrayVal#${list}#3}"));
		assertEquals("##ERROR## wrong number of parameters", substitute("${#arrayVal#${list}}"));
		assertTrue(substitute("${#random#12}").matches("[0-9]{12}"));
		// The a flag allows letters as well as digits, and the check requires at least one letter
		// among the 40 characters.
		String alphanumeric = substitute("${#random#40#a}");
		assertTrue(alphanumeric.matches("[a-zA-Z0-9]{40}") && alphanumeric.matches(".*[a-zA-Z].*"), alphanumeric);
		// Unknown variables and unknown functions are both left as written.
		assertEquals("${missing} stays", substitute("${missing} stays"));
		assertEquals("#none#x", substitute("${#none#x}"));
	}

	@Test
	void theOtherFactoriesRefuseAnUnknownKey() {
		// Both factory classes of that name throw FactoryGenerationException for a key they do not
		// know.
		assertThrows(FactoryGenerationException.class, () -> new GenericFactoryImpl<IStrSubFunction, String>().generate("none"));
		assertThrows(FactoryGenerationException.class,
				() -> new com.lanvebex.installinfra.tools.actions.impl.GenericFactoryImpl<IStrSubFunction, String>().generate("none"));
	}
}
