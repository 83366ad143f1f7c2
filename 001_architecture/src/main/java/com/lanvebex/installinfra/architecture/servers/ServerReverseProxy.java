/*
 * Deprecated reverse-proxy server that passes the id "apache_httpd" and its action factory to
 * ServerImpl.
 */
package com.lanvebex.installinfra.architecture.servers;

import com.lanvebex.installinfra.architecture.IInstanceInformation;
import com.lanvebex.installinfra.architecture.IServer;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionFactory;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

@Deprecated
public class ServerReverseProxy extends ServerImpl implements IServer			{

	public ServerReverseProxy(IActionFactory af) 	{
		super("apache_httpd", af);
	}
	
	@Override
	public boolean isLocal()						{
		// Always reports the reverse proxy as not local.
		return false;
	}

	@Override
	public void setResponseFile(ResponseFile rf)	{
	
	}

	@Override
	public IAction createInstance(IInstanceInformation ii)	{
		return null;
	}

}
