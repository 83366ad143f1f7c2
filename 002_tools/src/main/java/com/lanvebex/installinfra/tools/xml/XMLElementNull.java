/*
 * Null-object element returned for missing children. Reads give null, an empty name or list, or
 * the caller's default, and writes do nothing. Navigation returns the shared instance, so a chain
 * such as getChild("a").getChild("b").getText() ends in null instead of throwing.
 */
package com.lanvebex.installinfra.tools.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XMLElementNull implements IXMLElement {
    /**
     * One shared instance, created at class load, serves every missing-child result in this class
     * and in XMLElementImpl.
     */
    protected static IXMLElement myInstance= new XMLElementNull();
    public static IXMLElement instance() {
        return myInstance;
    }
    @Override
    public String getAttribute(String name) {
        return null;
    }

    @Override
    public IXMLElement getFirstChild() {
        return myInstance;
    }

    @Override
    public List<IXMLElement> getChildren(String childName) {
        return new ArrayList<>();
    }

    @Override
    public List<IXMLElement> getChildren() {
        return new ArrayList<>();
    }

    @Override
    public IXMLElement getChild(String childName) {
        return myInstance;
    }

    @Override
    public IXMLElement getChild() {
        return myInstance;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setAttribute(String attrname, String attrvalue) {
    }

    @Override
    public void appendChild(IXMLElement c) {
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public String getChildText(String elementName) {
        return null;
    }

    @Override
    public boolean getChildBoolean(String childName, boolean defaultValue) {
        // The caller's default comes back unchanged, as for a missing child in XMLElementImpl.
        return defaultValue;
    }

    @Override
    public IXMLElement createChild(String name) {
        // Unlike navigation, this builds a new detached null element on each call, and nothing is
        // attached anywhere.
        return new XMLElementNull();
    }

    @Override
    public Collection<String> getAttributeNames() {
        return new ArrayList<>();
    }

    @Override
    public String getChildParameterValue(String paramName, String nameAttName, String valueAttName,
        String valueAttValue) {
        return null;
    }

}
