/*
 * Wraps a DOM Document so callers can read its root, create elements and write the tree out as
 * indented XML. Elements are handed out as XMLElementImpl wrappers around DOM nodes of the same
 * document, or as the shared XMLElementNull object when there is no root. formatToString and
 * writeToFile both go through formatToStream, so all output gets the same 2-space indentation.
 */
package com.lanvebex.installinfra.tools.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DOM-backed document built by XMLParserImpl.
 */
public class XMLDocumentImpl implements IXMLDocument {

    /**
     * Every element returned by this class is made by or attached to this document, so the DOM
     * lets them be appended to one another.
     */
    protected Document document;

    public XMLDocumentImpl(Document document) {
        this.document = document;
    }

    @Override
    public IXMLElement getRoot() {
        Element root = document.getDocumentElement();
        // An empty document yields the null element rather than null, so callers can chain
        // getChild or getChildText without checking.
        if (root == null) {
            return XMLElementNull.instance();
        }
        return new XMLElementImpl(root);
    }

    @Override
    public IXMLElement createElement(String name) {
        // The new element is owned by the document but not yet in the tree; it appears in the
        // output only once it is appended somewhere.
        return new XMLElementImpl(document.createElement(name));
    }

    @Override
    public IXMLElement createRoot(String name) {
        Element root = document.createElement(name);
        // A DOM document holds one element child, so calling createRoot a second time makes
        // appendChild throw.
        document.appendChild(root);
        return new XMLElementImpl(root);
    }

    @Override
    public String formatToString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            formatToStream(out);
        } catch (XMLException e) {
            e.printStackTrace();
            // Formatting errors are printed and turned into a null result instead of an exception.
            return null;
        }
        return out.toString();
    }

    @Override
    public void formatToStream(OutputStream outf) throws XMLException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // INDENT alone does not fix the width; this implementation-specific property sets each
            // nesting level to 2 spaces.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(outf));
        } catch (TransformerException e) {
            throw new XMLException("Failed to format xml document", e);
        }
    }

    @Override
    public void writeToFile(File f) throws XMLException {
        // The stream is closed even when formatting fails, and errors opening or closing the file
        // are wrapped with its absolute path.
        try (OutputStream out = new FileOutputStream(f)) {
            formatToStream(out);
        } catch (IOException e) {
            throw new XMLException("Failed to write xml file " + f.getAbsolutePath(), e);
        }
    }
}
