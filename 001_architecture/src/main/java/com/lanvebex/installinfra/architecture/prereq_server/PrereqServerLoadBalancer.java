/*
 * Load-balancer prerequisite server, registered under factory key "lb", the value the factory
 * matches against the XML type attribute. Loading, parameters and XML output come unchanged from
 * PrereqServerImpl.
 */
package com.lanvebex.installinfra.architecture.prereq_server;

import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;

import java.io.File;
import java.util.HashMap;

public class PrereqServerLoadBalancer extends PrereqServerImpl implements IPrereqServer {
	
	public static final String FACTORY_KEY = "lb";
	public static final String PORT_TAG = "input_port";
	public static final String URI_TAG = "uri";

	public static final String PROTOCOL = "http";

	public PrereqServerLoadBalancer() {
		super(FACTORY_KEY);
	}

	@Override
	public PackagingPrereqNeeds getBuildPrereqNeed(File rpDir, DeploymentBasicParams params, HashMap<String, String> serviceURL) {
	
		return null;
	}
}
