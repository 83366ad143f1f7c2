/*
 * Contract for building a full service deployment from its string key.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;

public interface IServiceDeploymentFactory {

	IServiceDeployment generate(String key) throws FactoryGenerationException;

}
