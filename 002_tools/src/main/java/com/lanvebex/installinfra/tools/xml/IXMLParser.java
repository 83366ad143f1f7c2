/*
 * Turns XML from a file, stream or string into an IXMLDocument, or makes an empty one; XMLFactory
 * hands out the XMLParserImpl implementation.
 */
package com.lanvebex.installinfra.tools.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface IXMLParser {
    IXMLDocument parse(File file) throws XMLException, IOException;

    IXMLDocument parse(InputStream is) throws XMLException, IOException;

    IXMLDocument parse(String strxml) throws XMLException;

    IXMLDocument createDocument();

}
