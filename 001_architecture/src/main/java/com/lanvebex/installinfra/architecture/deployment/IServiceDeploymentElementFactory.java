/*
 * Loadable factory type that builds service deployment elements from string keys.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.factory.ILoadableFactory;

public interface IServiceDeploymentElementFactory extends ILoadableFactory<IServiceElementDeployment,String> {

}
