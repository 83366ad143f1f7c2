package com.lanvebex.installinfra.tools.factory;

/**
 * Factory whose implementations are registered explicitly by class.
 */
public interface IFactory<T extends IFactoryGenerable<T, K>, K> extends
    IGenericFactory<T, K> {

    /**
     * Registers a given array of classes as processors
     *
     * @param classes
     */
    public void registerClasses(Class<? extends T>... classes);


}
