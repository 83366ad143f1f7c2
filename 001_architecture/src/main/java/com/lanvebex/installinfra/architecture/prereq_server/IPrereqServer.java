/*
 * Contract for a prerequisite server that is built from XML by factory key and written back to
 * XML. Services can be attached to it, and it turns its settings into packaging needs for a build.
 */
package com.lanvebex.installinfra.architecture.prereq_server;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeployment;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public interface IPrereqServer extends IFactoryGenerable<IPrereqServer, String> {
	
	public boolean load(IXMLElement element);
	
	public Set<IMachine> getMachines();

	public boolean writeToXml(IXMLElement element);

	public PackagingPrereqNeeds getBuildPrereqNeed(
			File rpDir, DeploymentBasicParams params, HashMap<String, String> serviceURL);
	
	/**
	 * Services added here are the ones the reverse-proxy implementation configures, one by one, in
	 * getBuildPrereqNeed.
	 */
	public void addService(IServiceDeployment service);
	
	public String getValue(String param);
}
