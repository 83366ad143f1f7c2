/*
 * Exercises the package's collection helpers: a map keyed by two keys, maps from a key to a list
 * or a set of values, and a map that finds keys back from a value.
 */
package com.lanvebex.installinfra.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectionsTest {

	@Test
	void mapCoupleStoresByBothKeysAndListsThem() {
		MapCouple<String, String, Integer> map = new MapCouple<>();
		map.put("app1", "a.xml", 1);
		map.put("app1", "b.xml", 2);
		map.put("app2", "a.xml", 3);
		// A second put on the same key pair replaces the value, so 3 becomes 4.
		map.put("app2", "a.xml", 4);
		assertEquals(Integer.valueOf(4), map.get("app2", "a.xml"));
		assertNull(map.get("app2", "b.xml"));
		// Compared as sets because only the members, not their order, are asserted.
		assertEquals(new HashSet<>(Arrays.asList("app1", "app2")), new HashSet<>(map.k1List()));
		assertEquals(new HashSet<>(Arrays.asList("a.xml", "b.xml")), new HashSet<>(map.k2List()));
		// k2List with a first key gives only the second keys stored under it.
		assertEquals(new HashSet<>(Arrays.asList("a.xml", "b.xml")), new HashSet<>(map.k2List("app1")));
		// The reverse lookup: only app1 holds b.xml, while both app1 and app2 hold a.xml.
		assertEquals(Collections.singletonList("app1"), map.k1List("b.xml"));
		assertEquals(2, map.k1List("a.xml").size());
	}

	@Test
	void mapOfListKeepsEveryValueInOrder() {
		MapOfList<String, String> map = new MapOfList<>();
		// A null key stores nothing and returns null.
		assertNull(map.putValue(null, "lost"));
		map.putValue("k", "first");
		map.putValue("k", "last");
		map.putValue("other", "only");
		assertTrue(map.size() == 2);
		assertEquals("first", map.getFirstValue("k"));
		assertEquals("last", map.getLastValue("k"));
		assertNull(map.getFirstValue("none"));
		Map<String, String> simple = new HashMap<>();
		simple.put("k", "first");
		simple.put("other", "only");
		// asSimpleMap keeps the first value of each key, so k maps to first and not last.
		assertEquals(simple, map.asSimpleMap());
		assertEquals(new HashSet<>(Arrays.asList("first", "last", "only")), new HashSet<>(map.allValues()));
		// addAll appends to an existing list and starts a new one for an unseen key.
		map.addAll("k", Arrays.asList("more"));
		map.addAll("new", Arrays.asList("x", "y"));
		assertEquals(Arrays.asList("first", "last", "more"), map.get("k"));
		assertEquals(Arrays.asList("x", "y"), map.get("new"));
	}

	@Test
	void mapOfSetStoresAValueOnce() {
		MapOfSet<String, String> map = new MapOfSet<>();
		assertNull(map.putValue(null, "lost"));
		map.putValue("k", "v");
		// The second identical put leaves a single v in the set.
		map.putValue("k", "v");
		assertEquals(Collections.singleton("v"), map.get("k"));
		assertEquals(Collections.singletonMap("k", "v"), map.asSimpleMap());
	}

	@Test
	void biMapFindsKeysBackFromAValue() {
		BiMap<String, String> map = new BiMap<>();
		map.put("a", "x");
		map.put("b", "y");
		map.put("c", "x");
		// Keys come back in insertion order, so x gives a then c.
		assertEquals(Arrays.asList("a", "c"), map.getKeysFromValue("x"));
		assertEquals("a", map.getFirstKeyFromValue("x"));
		assertEquals("c", map.getLastKeyFromValue("x"));
		assertNull(map.getFirstKeyFromValue("z"));
		// Moving a from x to y removes it from x's keys and appends it after b in y's keys.
		map.put("a", "y");
		assertEquals(Arrays.asList("c"), map.getKeysFromValue("x"));
		assertEquals(Arrays.asList("b", "a"), map.getKeysFromValue("y"));
		BiMap<String, String> copy = new BiMap<>(Collections.singletonMap("d", "w"));
		assertEquals("d", copy.getFirstKeyFromValue("w"));
		// putAll replaces d's value, so w no longer leads back to d.
		copy.putAll(Collections.singletonMap("d", "v"));
		assertNull(copy.getFirstKeyFromValue("w"));
	}
}
