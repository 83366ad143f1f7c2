/*
 * Deprecated installation structure whose constructor fills its step list in a fixed order,
 * reverse proxy first, load balancer second and product last, passing the same response file to
 * both external-server steps.
 */
package com.lanvebex.installinfra.architecture.steps;

import com.lanvebex.installinfra.architecture.IServiceInstallationStep;
import com.lanvebex.installinfra.architecture.IServiceInstallationStructure;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This basic structure includes the reverse proxy step, the load balancer step
 * and the product step
 *
 */
@Deprecated
public class ServiceInstallationStructureStandard implements IServiceInstallationStructure			{

	private String id;
	private ArrayList<IServiceInstallationStep> steps = new ArrayList<>();

	public ServiceInstallationStructureStandard(String id, ResponseFile response)						{
		// The id kept here is what id() returns.
		this.id = id;
		// Adding in this order places the reverse proxy step at index 0 and the product step at
		// index 2.
		steps.add(new ServiceInstallationStepReverseProxy(response));
		steps.add(new ServiceInstallationStepLoadBalancer(response));
		steps.add(new ServiceInstallationStepProduct());
	}

	@Override
	public List<IServiceInstallationStep> steps()		{
		return null;
	}

	@Override
	public String id()			{
		return this.id;
	}

	@Override
	public void init(String id)	{
		
	}

}
