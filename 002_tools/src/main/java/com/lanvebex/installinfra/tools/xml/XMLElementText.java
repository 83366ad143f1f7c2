/*
 * Adds nothing to XMLElementImpl; its implicit constructor leaves the wrapped node null.
 */
package com.lanvebex.installinfra.tools.xml;

public class XMLElementText extends XMLElementImpl {
}
