/*
 * Deprecated step that builds a reverse-proxy external server from a response file and hands it to
 * the external-server step base.
 */
package com.lanvebex.installinfra.architecture.steps;

import com.lanvebex.installinfra.architecture.IServiceInstallationStep;
import com.lanvebex.installinfra.architecture.steps.external_servers.X3DEXPExternalServerReverseProxy;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

/**
 * 
 * This step aims to install the reverse proxy external server (currently apache_httpd)
 *
 */
@Deprecated
public class ServiceInstallationStepReverseProxy extends ServiceInstallationStepExternalServer implements IServiceInstallationStep		{

	public ServiceInstallationStepReverseProxy(ResponseFile response)		{
		// A fresh server object is built for each step, so steps never share one.
		super(new X3DEXPExternalServerReverseProxy(response));
	}
	
}
