package com.lanvebex.installinfra.tools.xml;

import java.io.File;
import java.io.OutputStream;

/**
 * XML document returned by IXMLParser. formatToString handles its own errors, while the stream and
 * file forms throw XMLException.
 */
public interface IXMLDocument {
    IXMLElement getRoot();
    IXMLElement createElement(String name);
    IXMLElement createRoot(String name);
    /**
     * Pretty-prints the document to string.
     * Exceptions are managed internally.
     *
     * @return the document, as it is delivered to the formatter, with indentation & line breaks(system default).
     */
    String formatToString ();

    /**
     * Pretty-prints the document to a stream.
     *
     * @throws XMLException if errors occured during the formatting phase.
     */
    void formatToStream (OutputStream outf) throws XMLException;
    /**
     * Pretty-prints the document to a file.
     *
     * @throws XMLException if errors occured during the formatting phase.
     */
    void writeToFile(File f) throws XMLException;
}
