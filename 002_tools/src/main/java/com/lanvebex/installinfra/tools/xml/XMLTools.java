package com.lanvebex.installinfra.tools.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Xml basic tool.
 */
public class XMLTools {

	/**
	 * Element manipulator interface.
	 */
	protected static interface ElementManipulator {
		/**
		 * @param elem The element to be manipulated
		 * @return The manipulation result, the enumeration goes on regardless
		 */
		boolean manipulate(IXMLElement elem);
	}

	/**
	 * Enumerate an element.
	 * @param elem The element to be enumerated
	 * @param name The child name, use null to all children
	 * @param manip The element manipulator
	 */
	protected static void enumerator(IXMLElement elem, String name, ElementManipulator manip)
	{
		for (IXMLElement cur : elem.getChildren()) {
			// Names are compared ignoring case, so "Item" also matches "item"; a null name matches
			// every child.
			if (name == null || name.equalsIgnoreCase(cur.getName())) { 
				// The returned flag is ignored, so every matching child is always visited in turn.
				manip.manipulate(cur);
			}
		}
	}

	/**
	 * A an element get the list of children.
	 * @param elem The parent element
	 * @return A list, can't be null
	 */
	public static List<IXMLElement> getChildren(final IXMLElement elem) {
		// Always a fresh list, so callers may change it without altering the children of elem.
		final List<IXMLElement> res = new ArrayList<>();
		enumerator(elem, null, new ElementManipulator() {
			@Override
			public boolean manipulate(IXMLElement elem) {
				res.add(elem);
				return true;
			}
		});
		return res;
	}


	/**
	 * A an element, get the list of children with given name.
	 * @param elem The parent element
	 * @param name The desired element children name
	 * @return A list, can't be null
	 */
	public static List<IXMLElement> getChildren(final IXMLElement elem, String name) {
		final List<IXMLElement> res = new ArrayList<>();
		enumerator(elem, name, new ElementManipulator() {
			@Override
			public boolean manipulate(IXMLElement elem) {
				res.add(elem);
				return true;
			}
		});
		return res;
	}

	/**
	 * Parse a xml file into a IXMLDocument.
	 * @param fileName The xml file name
	 * @return A IXMLDocument or null in case of error
	 */
	public static IXMLDocument readXml(File fileName) {
		try {
			return XMLFactory.getXmlParser().parse(fileName);
		} catch (XMLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Parse and I/O failures are printed and end here, so callers must check for null.
		return null;
	}

	/**
	 * Same as the File variant: returns null when parsing or reading fails.
	 */
	public static IXMLDocument readXml(InputStream fileName) {
		try {
			return XMLFactory.getXmlParser().parse(fileName);
		} catch (XMLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parse a xml file into a IXMLElement.
	 * @param fileName The xml file name
	 * @return A IXMLElement or null in case of error
	 */
	public static IXMLElement readXmlElement(File fileName) {
		IXMLDocument xmlDoc = readXml(fileName);
		// A failed parse yields null rather than an exception.
		if (xmlDoc == null) {
			return null;
		}
		return xmlDoc.getRoot();
	}

	
	
	/**
	 * Get an element children with a given name.
	 *          
	 * @param elem
	 * @param name
	 *            The child name
	 * @return The child or null
	 */
	public static IXMLElement getChild(IXMLElement elem, String name) {
		List<IXMLElement> childList = getChildren(elem, name);
		if (childList.isEmpty()) {
			return null;
		}
		// Several children may share the name; only the first in document order is returned.
		return childList.get(0);
	}

	/**
	 * Get the text of the first child with a given name.
	 * 
	 * @param elem The element which owns the searched child
	 * @param name The name of the child
	 * @return The value of the child or null
	 */
	public static String getChildText(IXMLElement elem, String name) {
		IXMLElement child = getChild(elem, name);
		// Null means no matching child.
		if (child == null) {
			return null;
		}
		return child.getText();
	}
}
