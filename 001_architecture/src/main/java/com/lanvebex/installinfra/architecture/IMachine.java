/*
 * Identifies a machine by host name and writes it under an XML element.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

public interface IMachine {

    String getHostName();

    boolean addToXml(IXMLElement element);

}
