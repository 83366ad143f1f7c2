/*
 * Loadable factory for service deployment elements, with a replaceable static instance reached
 * through the getter and setter.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;

public class ServiceDeploymentElementFactoryImpl extends
		LoadableFactoryImpl<IServiceElementDeployment, String> implements
		IServiceDeploymentElementFactory {

	/**
	 * Shared instance; setCurrentFactory replaces it for every later caller of getCurrentFactory.
	 */
	private static IServiceDeploymentElementFactory currentFactory=new ServiceDeploymentElementFactoryImpl();
	
	@Override
	public Class<IServiceElementDeployment> getServiceClass() {
		return IServiceElementDeployment.class;
	}

	public static IServiceDeploymentElementFactory getCurrentFactory() {
		return currentFactory;
	}

	public static void setCurrentFactory(IServiceDeploymentElementFactory currentFactory) {
		ServiceDeploymentElementFactoryImpl.currentFactory = currentFactory;
	}

}
