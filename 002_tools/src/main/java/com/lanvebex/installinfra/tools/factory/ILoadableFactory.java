/*
 * Factory whose products are found through a service class it initializes itself.
 */
package com.lanvebex.installinfra.tools.factory;

public interface ILoadableFactory<T extends IFactoryGenerable<T, K>, K> extends IGenericFactory<T, K> {
    void initServiceClass();
    Class<T> getServiceClass();
}
