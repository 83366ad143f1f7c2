/*
 * Base for factories whose products are found with ServiceLoader rather than a registry. A
 * subclass supplies getServiceClass, and the constructor caches it in serviceClass. generate and
 * getTypeMap reload that service's providers on every call, so each call gets newly created
 * provider instances. The static getFactory applies the same canonical-name match to the providers
 * of a factory type.
 */
package com.lanvebex.installinfra.tools.factory;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Factory class. Provides a dynamically populated "processor" object to process a given command
 */
public abstract class LoadableFactoryImpl<T extends IFactoryGenerable<T, K>, K> implements ILoadableFactory<T,K> {
    protected Class<T> serviceClass;

    public LoadableFactoryImpl() {
        // getServiceClass runs here, before the subclass's field initializers, so it must not rely
        // on subclass instance fields.
        initServiceClass();
    }


    @Override
    public void initServiceClass() {
        serviceClass = getServiceClass();
    }

    static <T extends IFactoryGenerable<T, K>, K, F extends ILoadableFactory<T,K>> ILoadableFactory<T,K> getFactory(String name, Class<F> factoryAbstractClass) throws FactoryGenerationException {
        ServiceLoader<F> repsrv = ServiceLoader.load(factoryAbstractClass);
        for (F r:repsrv) {
            // A null name takes the first provider found; otherwise the canonical class name must
            // match, ignoring case.
            if (name==null)return r;
            if (name.equalsIgnoreCase(r.getClass().getCanonicalName())) {
                return r;
            }
        }
        throw new FactoryGenerationException ("no factory of name '" + name + "' found for type '" + factoryAbstractClass.getCanonicalName() + "'" );
    }
    /**
     * @param key
     *            the key above which the class is registered
     * @return the command processor instance associated with that key
     * @throws FactoryGenerationException
     *             if a problem occurs during generation
     */
    @Override
    public T generate(K key) throws FactoryGenerationException {
        ServiceLoader<T> repsrv = ServiceLoader.load(serviceClass);
        if (key == null) {
            throw new FactoryGenerationException ("Can't generate a '" + serviceClass.getCanonicalName() + "' for a null key");
        }
        for (T r:repsrv) {

            // The factory key is tried first; for String keys, the provider's canonical class
            // name, ignoring case, is accepted too.
            if (key.equals(r.getFactoryKey())) {return r;}
            if ( (key instanceof String) && ((String)key).equalsIgnoreCase(r.getClass().getCanonicalName())) {
                return r;
            }
        }
        throw new FactoryGenerationException("No class available for key '" + key+ "' for service '" + serviceClass.getCanonicalName());
    }

    /**
     * @return the references
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<K, Class<T>> getTypeMap() {
        Map<K,Class<T>> res = new HashMap<>();
        ServiceLoader<T> repsrv = ServiceLoader.load(serviceClass);
        for (T r:repsrv) {
            // If two providers report the same key, the later one replaces the earlier.
            res.put(r.getFactoryKey(), (Class<T>) r.getClass());
        }
        return res;
    }

}
