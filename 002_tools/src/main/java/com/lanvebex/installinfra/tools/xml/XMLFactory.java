/*
 * Static entry point: each call gets a new XMLParserImpl, and createElement makes its element
 * inside a fresh empty document.
 */
package com.lanvebex.installinfra.tools.xml;

public class XMLFactory {


    protected XMLFactory() {

    }

    public static IXMLParser getXmlParser()  {
        return new XMLParserImpl();
    }

    public static IXMLElement createElement(String name) {
        return getXmlParser().createDocument().createElement(name);
    }
}
