/*
 * Builds a full service deployment from a key. It first asks a new element factory, then falls
 * back to a plain ServiceDeploymentImpl when that factory cannot generate the key.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;

public class ServiceDeploymentFactoryImpl implements IServiceDeploymentFactory {

	private static IServiceDeploymentFactory currentFactory = new ServiceDeploymentFactoryImpl();

	@Override
	public IServiceDeployment generate(String key) throws FactoryGenerationException {
		if (key == null)
			throw new FactoryGenerationException("key is null for ServiceDeployment generation");

		try {
			IServiceElementDeployment servElemDepl = new ServiceDeploymentElementFactoryImpl()
					.generate(key);

			// An element built for the key that is not a full deployment gives null rather than
			// the fallback.
			if (!(servElemDepl instanceof IServiceDeployment))
				return null;
			return (IServiceDeployment) servElemDepl;

		} catch (FactoryGenerationException e) {
			return new ServiceDeploymentImpl(key);
		}
	}

	public static IServiceDeploymentFactory getCurrentFactory() {
		return currentFactory;
	}

	public static void setCurrentFactory(IServiceDeploymentFactory currentFactory) {
		ServiceDeploymentFactoryImpl.currentFactory = currentFactory;
	}

}
