/*
 * Builds prerequisite servers from XML. The element's "type" attribute picks the implementation
 * through the inherited factory lookup, and the new instance then loads the rest of the same
 * element itself.
 */
package com.lanvebex.installinfra.architecture.prereq_server;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

public class PrereqServerFactory extends LoadableFactoryImpl<IPrereqServer, String> {
	
	private static final String PREREQ_TYPE_TAG = "type";
	
	@Override
	public Class<IPrereqServer> getServiceClass() {
		return IPrereqServer.class;
	}
	
	public IPrereqServer generate(IXMLElement element) {
		String prereqType = element.getAttribute(PREREQ_TYPE_TAG);
		try {
			IPrereqServer prereqServer = generate(prereqType);
			prereqServer.load(element);
			return prereqServer;
		} catch (FactoryGenerationException e) {
			e.printStackTrace();
		}
		return null;
	}

}
