/*
 * Deprecated base for server types that keeps a list of prerequisite servers and an installation
 * action, and runs its private load step from the constructor.
 */
package com.lanvebex.installinfra.architecture.servers;

import com.lanvebex.installinfra.architecture.IPrereqServerDetails;
import com.lanvebex.installinfra.architecture.IServer;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionFactory;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ServerImpl implements IServer			{
	
	private ArrayList<IPrereqServerDetails> prereqServers = new ArrayList<>();
	
	private IAction installationAction = null;

	public ServerImpl(String id, IActionFactory af)				{
		this.load();
	}

	@Override
	public List<IPrereqServerDetails> getPrereqServers() {
		// Returns the stored list itself, so changes made by callers alter this server's list.
		return this.prereqServers;
	}
	
	@Override
	public IAction installationAction()	
	{
		return installationAction;
	}
	
	private void load()										{
	}
}
