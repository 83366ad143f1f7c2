/*
 * Map-based factory from key to class. registerClasses builds one throwaway instance of each class
 * only to read its factory key. generate then builds a fresh instance of the class stored under a
 * key on every call, through the no-argument constructor.
 */
package com.lanvebex.installinfra.tools.factory;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory class. Provides a dynamically populated "processor" object to process a given command
 */
public class GenericFactoryImpl<T extends IFactoryGenerable<T, K>,K> implements IFactory<T,K> {

    private Map<K, Class<T> > references;

    @Override
    public T generate(K key) throws FactoryGenerationException {
        if (!references.containsKey(key)) {
            throw new FactoryGenerationException("No class registered for key '" + key + "'");
        }
        try {
            return references.get(key).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new FactoryGenerationException(e);
        }
    }

    public GenericFactoryImpl() {
        references = new HashMap<>();
    }

    /**
     * @return the references
     */
    @Override
    public Map<K, Class<T>> getTypeMap() {
        // The live map is returned, so entries a caller adds or removes change what generate
        // finds.
        return references;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void registerClasses(Class<? extends T>... classes) {
        for (Class<? extends T> currentClass : classes) {
            try {
                // A class whose instantiation fails is skipped after its stack trace is printed; a
                // later class reporting the same key replaces the earlier one.
                T processor = currentClass.newInstance();
                references.put(processor.getFactoryKey(),(Class<T>) currentClass);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
