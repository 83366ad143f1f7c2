/*
 * Deprecated step that builds a load-balancer external server from a response file and hands it to
 * the external-server step base.
 */
package com.lanvebex.installinfra.architecture.steps;

import com.lanvebex.installinfra.architecture.IServiceInstallationStep;
import com.lanvebex.installinfra.architecture.steps.external_servers.X3DEXPExternalServerLoadBalancer;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

/**
 * 
 * This step aims to install the load balancer external server (currently haproxy)
 *
 */
@Deprecated
public class ServiceInstallationStepLoadBalancer extends ServiceInstallationStepExternalServer implements IServiceInstallationStep			{
	
	public ServiceInstallationStepLoadBalancer(ResponseFile response)			{
		// A fresh server object is built for each step, so two steps never share one.
		super(new X3DEXPExternalServerLoadBalancer(response));
	}
	
	
	
}
