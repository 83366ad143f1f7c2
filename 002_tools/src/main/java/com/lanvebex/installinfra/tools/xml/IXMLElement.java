package com.lanvebex.installinfra.tools.xml;

import java.util.Collection;
import java.util.List;

/**
 * In the implementations shown, lookups that find nothing return the XMLElementNull instance
 * rather than null. This lets calls be chained.
 */
public interface IXMLElement {
    /**
     * Returns the first child that is not a blank text node.
     *
     * @return the first child, or a null element if there is none
     */
    IXMLElement getFirstChild();

    /**
     * XMLElementImpl matches names ignoring case and skips whitespace-only text children.
     */
    List<IXMLElement> getChildren(String childName);
    List<IXMLElement> getChildren();

    IXMLElement getChild(String childName);
    IXMLElement getChild();
    /**
     * Return the name of the attribute or element in the XML Schema.
     *
     * @return Attribute / Element name.
     */
    String getName();
    /**
     * Return the value of the TEXT node associated with the XML Schema element.
     *
     * @return Content of the TEXT node, or null on error.
     */
    String getText();
    /**
     * Get an attribute of the XML Schema element.
     *
     * @param attrName Attribute name.
     * @return Attribute value, or null if not set.
     */
    String getAttribute(String attrName);

    /**
     * Sets the XML Schema element attribute value.
     *
     * @param attrname
     *            Attribute name.
     * @param attrvalue
     *            Attribute value.
     */
    void setAttribute(String attrname, String attrvalue);

    /**
     * Append a child XML Schema element to this XML element.
     *
     * @param c
     *            Child XML element.
     */
    void appendChild(IXMLElement c);

    /**
     * Replace the text content of this element.
     *
     * @param text
     *            Text.
     */
    void setText(String text);
    String getChildText(String elementName);
    /**
     * Returns the opposite of defaultValue only when the child text is that literal ("true" or
     * "false"), ignoring case. Anything else, or a missing child, gives defaultValue.
     */
    boolean getChildBoolean(String childName, boolean defaultValue);
    IXMLElement createChild(String name);
    Collection<String> getAttributeNames();
    /**
     * Returns, from the first paramName child whose attribute named by the second argument equals
     * the third argument (ignoring case), the attribute named by the fourth argument.
     */
    String getChildParameterValue(String paramName, String nameAttName, String valueAttName, String valueAttValue);

}
