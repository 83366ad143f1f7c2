/*
 * Checks how a product card panel lays out its text fields through the display interfaces.
 * Container is a recording stub: each container or element added to it is another Container,
 * stored in lists, so the test can walk the tree that display builds. The panel is expected to
 * open one nested container and put there one text field per element, each with an empty default
 * value.
 */
package com.lanvebex.installinfra.architecture.productcards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProductCardDisplayTest {

	/** The smallest container a caller hands in: it records what is created in it. */
	static class Container implements IDisplayFieldText {
		/**
		 * The created children, the requested field classes and the properties set on this node,
		 * in call order.
		 */
		final List<Container> containers = new ArrayList<>();
		final List<Class<?>> fieldClasses = new ArrayList<>();
		final List<Container> fields = new ArrayList<>();
		final Map<String, Object> properties = new HashMap<>();

		@Override
		public IDisplayContainer addNewContainer() {
			Container container = new Container();
			containers.add(container);
			return container;
		}

		@Override
		public <T extends IDisplayField> T addNewElement(Class<T> fieldClass) {
			Container field = new Container();
			fieldClasses.add(fieldClass);
			fields.add(field);
			// The cast succeeds only for field classes that Container implements, such as
			// IDisplayFieldText; any other class makes Class.cast throw ClassCastException.
			return fieldClass.cast(field);
		}

		@Override
		public void setProperty(String name, Object value) {
			properties.put(name, value);
		}

		@Override
		public Object getValue() {
			return null;
		}
	}

	@Test
	void panelDisplaysItsTextFieldsInOneNestedContainer() {
		DSProducElementPanel panel = new DSProducElementPanel();
		panel.add(new DSProductElementFieldText("host"));
		panel.add(new DSProductElementFieldText("port"));
		Container root = new Container();
		panel.display(root);

		// The root gets exactly one nested container and no fields of its own.
		assertEquals(1, root.containers.size());
		assertTrue(root.fields.isEmpty());
		Container nested = root.containers.get(0);
		assertEquals(Collections.nCopies(2, IDisplayFieldText.class), nested.fieldClasses);
		for (Container field : nested.fields) {
			assertEquals(Collections.singletonMap("defaultvalue", ""), field.properties);
		}
	}
}
