/*
 * Checked exception for XML failures; XMLParserImpl wraps parser configuration and SAX errors in
 * it, plus I/O errors for string input. The constructors pass through to Exception.
 */
package com.lanvebex.installinfra.tools.xml;

public class XMLException extends Exception {
    private static final long serialVersionUID = -7220724305346204237L;

    public XMLException() {
        super();
    }

    public XMLException(String message) {
        super(message);
    }

    public XMLException(Throwable cause) {
        super(cause);
    }

    public XMLException(String message, Throwable cause) {
        super(message, cause);
    }

    public XMLException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }


}
