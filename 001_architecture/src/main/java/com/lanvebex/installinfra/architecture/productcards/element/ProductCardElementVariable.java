package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * this class is used to identify a card parameter and the other specialized informations
 */
public class ProductCardElementVariable {
    public static final String VARIABLE_TAG = "variable";
    public static final String VARIABLE_ATTRIBUTE_SOURCE = "source";
    public static final String VARIABLE_ATTRIBUTE_NAME = "name";
    public static final String VARIABLE_ATTRIBUTE_DEFAULT = "default";
    public static final String VARIABLE_ATTRIBUTE_TYPE = "type";

    public String name;
    public String source = null;
    public String defaultValue = null;
    public String type = null;

    protected HashMap<String, String> otherAttributeMap = new HashMap<String, String>();

    // methods
    /**
     * getSource
     */
    public String getSource() {
        // A variable with no name reports no source, so loadVariablesFromXml drops it even when a
        // source attribute is set.
        if (name == null) {
            return null;
        }
        return source;
    }

    // response file tags
    public static final String RESPONSE_FILE_VARIABLE_ROOT_TAG = "SetVariable";
    public static final String RESPONSE_FILE_VARIABLE_ATTRIBUTE_NAME = "name";
    public static final String RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_BY_USER = "setByUser";
    public static final String RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_BY_USER_VALUE = "true";
    public static final String RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_TYPE = "setType";
    public static final String RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_TYPE_VALUE = "default";
    public static final String RESPONSE_FILE_VARIABLE_VALUE_TEXT_TAG = "SetText";
    public static final String RESPONSE_FILE_VARIABLE_VALUE_VALUE_TAG = "value";

    /**
     * constructor from XML node
     * @param xml
     */
    public ProductCardElementVariable(IXMLElement xml) {
        // Any attribute absent from the node leaves its field null.
        name = xml.getAttribute(VARIABLE_ATTRIBUTE_NAME);

        source = xml.getAttribute(VARIABLE_ATTRIBUTE_SOURCE);
        defaultValue = xml.getAttribute(VARIABLE_ATTRIBUTE_DEFAULT);
        // type is optional
        type = xml.getAttribute(VARIABLE_ATTRIBUTE_TYPE);
        // nothing else compulsory
        // let's identify the other attributes now
        for (final String curA : xml.getAttributeNames()) {
            // Every attribute beyond name, source, default and type is kept as is, so cards can
            // add extra settings without changes here.
            if (!KNOW_ATTRIBUTES.contains(curA)) {
                otherAttributeMap.put(curA, xml.getAttribute(curA));
            }
        }
    }

    /**
     * Leaves source null, so getSource returns null for variables built this way.
     */
    public ProductCardElementVariable(String name) {
        this.name = name;
    }

    /**
     * Filled once at class load; lists the attributes the XML constructor stores in dedicated
     * fields.
     */
    protected static final ArrayList<String> KNOW_ATTRIBUTES = new ArrayList<String>();
    static {
        KNOW_ATTRIBUTES.add(VARIABLE_ATTRIBUTE_DEFAULT);
        KNOW_ATTRIBUTES.add(VARIABLE_ATTRIBUTE_NAME);
        KNOW_ATTRIBUTES.add(VARIABLE_ATTRIBUTE_SOURCE);
        KNOW_ATTRIBUTES.add(VARIABLE_ATTRIBUTE_TYPE);
    }

    /**
     * add variable in response file variables node
     * @param responseVariables the node to add the xml
     * @param theValue the value to set, the default value if null
     * @return true if the nodes were created
     */
    public boolean addToXml(IXMLElement responseVariables, String theValue) {
        // Produces SetVariable name, setByUser="true", setType="default", with a SetText child
        // whose value attribute holds the value.
        IXMLElement curEl = responseVariables.createChild(RESPONSE_FILE_VARIABLE_ROOT_TAG);
        if (curEl == null) {
            return false;
        }
        curEl.setAttribute(RESPONSE_FILE_VARIABLE_ATTRIBUTE_NAME, name);
        curEl.setAttribute(RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_BY_USER, RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_BY_USER_VALUE);
        curEl.setAttribute(RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_TYPE, RESPONSE_FILE_VARIABLE_ATTRIBUTE_SET_TYPE_VALUE);
        IXMLElement curTextEl = curEl.createChild(RESPONSE_FILE_VARIABLE_VALUE_TEXT_TAG);
        if (curTextEl == null) {
            return false;
        }
        // we use the incoming value, else the variable default one
        String realValue = theValue;
        // Only null falls back; an empty string is written as given.
        if (realValue == null) {
            realValue = defaultValue;
        }
        // Can still be null when there is no value and no default.
        curTextEl.setAttribute(RESPONSE_FILE_VARIABLE_VALUE_VALUE_TAG, realValue);
        return true;
    }

    @Override
    public String toString() {
        return "ProductCardElementVariable [name=" + name + ", source=" + source + ", defaultValue=" + defaultValue + ", type=" + type + ", otherAttributeMap=" + otherAttributeMap + "]";
    }

}
