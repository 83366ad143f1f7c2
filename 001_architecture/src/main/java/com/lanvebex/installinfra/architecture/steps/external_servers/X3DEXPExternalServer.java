/*
 * Abstract base for external servers identified by a name that also serves as their factory key.
 * It keeps a map from installation step to action and leaves host uniqueness and file listing to
 * subclasses.
 */
package com.lanvebex.installinfra.architecture.steps.external_servers;

import com.lanvebex.installinfra.architecture.I3DEXPExternalServer;
import com.lanvebex.installinfra.architecture.IPrereqFileReq;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 
 * A class representing a 3DEXPERIENCE external server (currently apache_httpd or haproxy)
 *
 */

@Deprecated
public abstract class X3DEXPExternalServer implements I3DEXPExternalServer		{

	/**
	 * Keyed by Step; getActions returns null for a step with no entry.
	 */
	private HashMap<Step, IAction> actions = new HashMap<Step, IAction>();
	
	private String serverName;

	public X3DEXPExternalServer(String name, ResponseFile def)	{
		this.serverName = name;
		// load runs from this constructor after serverName is set, so a subclass override runs
		// before that subclass's own fields are initialised.
		this.load();
	}
	
	protected void load()											{
		
	}
	
	@Override
	public IAction getActions(Step step)						{
		return actions.get(step);
	}

	@Override
	public List<IPrereqFileReq> requiredFiles(GlobalOs os)			{
		throw new NotImplementedException("X3DEXPExternalServer.requiredFiles is not implemented");
	}

	@Override
	public String getFactoryKey()								{
		// Returns the constructor's name, which is "haproxy" or "apache_httpd" in the subclasses
		// shown.
		return this.serverName;
	}

}
