/*
 * Reverse-proxy instance information type with no members of its own.
 */
package com.lanvebex.installinfra.architecture.servers;

import com.lanvebex.installinfra.architecture.IInstanceInformation;

public class InstInfoReverseProxy implements IInstanceInformation			{

	
}
