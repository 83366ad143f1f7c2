package com.lanvebex.installinfra.tools.factory;

import java.util.Map;

/**
 * Common contract for factories that map a key of type K to an implementation of T and create
 * instances by key.
 */
public interface IGenericFactory<T extends IFactoryGenerable<T, K>, K> {

    /**
     * @return the references
     */
    public Map<K, Class<T>> getTypeMap();

    /**
     * @param key
     *            the key above which the class is registered
     * @return the command processor instance associated with that key
     * @throws FactoryGenerationException
     *             if a problem occurs during generation
     */
    public T generate(K key) throws FactoryGenerationException;

}
