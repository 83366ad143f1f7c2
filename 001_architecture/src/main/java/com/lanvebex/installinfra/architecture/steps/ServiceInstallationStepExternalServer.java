/*
 * Base for installation steps that each wrap one external server, given at construction and kept
 * in a package-visible field.
 */
package com.lanvebex.installinfra.architecture.steps;

import com.lanvebex.installinfra.architecture.I3DEXPExternalServer;
import com.lanvebex.installinfra.architecture.IServiceInstallationStep;

public abstract class ServiceInstallationStepExternalServer implements 	IServiceInstallationStep		{

	I3DEXPExternalServer externalServer;
	
	public ServiceInstallationStepExternalServer(I3DEXPExternalServer externalServer)			{
		this.externalServer = externalServer;
	}
}
