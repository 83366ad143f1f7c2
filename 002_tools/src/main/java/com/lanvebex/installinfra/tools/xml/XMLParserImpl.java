/*
 * Builds DOM documents with a new DocumentBuilder per call and wraps each in XMLDocumentImpl. The
 * three parse methods share newParsingBuilder, which turns off external entities and external DTD
 * loading. createDocument uses a default builder, since it parses nothing. Configuration and SAX
 * errors become XMLException; file and stream parsing let IOException through, while string
 * parsing wraps it too.
 */
package com.lanvebex.installinfra.tools.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParserImpl implements IXMLParser {

    // builder that does not resolve external entities or external DTDs
    private static DocumentBuilder newParsingBuilder() throws ParserConfigurationException {
        // The factory is not namespace-aware by default, so element names keep any prefix as
        // written.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // setFeature throws ParserConfigurationException for a feature the underlying parser does
        // not know, and the parse methods report that as XMLException.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return dbf.newDocumentBuilder();
    }

    @Override
    public IXMLDocument parse(File f) throws XMLException, IOException {
        Document doc;
        try {
            doc = newParsingBuilder().parse(f);
        } catch (
            ParserConfigurationException
            | SAXException e) {
            throw new XMLException("Failed to parse xml file " + f.getAbsolutePath(), e);
        }
        return new XMLDocumentImpl(doc);
    }

    @Override
    public IXMLDocument parse(InputStream is) throws XMLException, IOException {
        Document doc;
        try {
            doc = newParsingBuilder().parse(is);
        } catch (
            ParserConfigurationException
            | SAXException e) {
            throw new XMLException("Failed to parse input stream " + is.toString(), e);
        }
        return new XMLDocumentImpl(doc);
    }

    @Override
    public IXMLDocument parse(String strxml) throws XMLException {
        Document doc;
        try {
            // Wrapped in an InputSource because DocumentBuilder.parse(String) would read its
            // argument as a URI, not as XML content.
            doc = newParsingBuilder().parse(new InputSource(new StringReader(strxml)));
        } catch (
            final SAXException
            | IOException
            | ParserConfigurationException
            e) {
            e.printStackTrace();
            throw new XMLException(e);
        }
        return new XMLDocumentImpl(doc);
    }

    @Override
    public IXMLDocument createDocument() {
        DocumentBuilder db;
        try {
            db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            // Callers get null when no builder can be configured.
            return null;
        }
        Document d = db.newDocument();
        return new XMLDocumentImpl(d);
    }

}
