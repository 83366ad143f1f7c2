/*
 * Deprecated load-balancer external server named "haproxy" that declares itself unique on a host
 * and lists no files for any step.
 */
package com.lanvebex.installinfra.architecture.steps.external_servers;

import com.lanvebex.installinfra.architecture.I3DEXPExternalServer;
import com.lanvebex.installinfra.architecture.IPrereqServerDetails;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class X3DEXPExternalServerLoadBalancer extends X3DEXPExternalServer implements I3DEXPExternalServer		{

	public X3DEXPExternalServerLoadBalancer(ResponseFile rf)	{
		super("haproxy", rf);
	}
	
	@Override
	public boolean isUniqueOnHost()								{
		return true;
	}
	
	@Override
	public Set<File> getFiles(Step step, IPrereqServerDetails from)	{
		// Each call returns a new empty set, so a caller adding to it affects no other caller.
		return new HashSet<File>();
	}

}
