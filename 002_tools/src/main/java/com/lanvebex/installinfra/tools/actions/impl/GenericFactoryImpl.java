/*
 * Reflection-based factory that maps keys to classes. registerClasses makes one instance of each
 * class only to ask it for its factory key. generate then makes a new instance per call through
 * the no-argument constructor. getTypeMap returns the live map, so changes made through it also
 * affect generate.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.IFactory;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;

import java.util.HashMap;
import java.util.Map;

/** Implementation generique d'une factory
 * Basee la reflection pour les instantiations
 * 
 */
public class GenericFactoryImpl<T extends IFactoryGenerable<T,K>,K> implements IFactory<T,K> {
	/** Map des classes disponibles */
	private Map<K,Class<T>> references=new HashMap<>();

	@Override
	public T generate(K type) throws FactoryGenerationException {
		T instance;
		// An unregistered key fails with an exception rather than returning null.
		if(!references.containsKey(type)) {
			throw new FactoryGenerationException("No class registered for key '"+type+"'");
		}
		try {
			// Needs an accessible no-arg constructor.
			instance = references.get(type).newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new FactoryGenerationException(e);
		}
		return instance;
	}
	@Override
	public Map<K, Class<T>> getTypeMap() {
		return references;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void registerClasses(Class<? extends T>... classes) {
		for(Class<? extends T> cl :classes) {
			try {
				// A class that cannot be instantiated is skipped with a printed stack trace, and a
				// later class with the same key replaces the earlier one.
				IFactoryGenerable<T,K> instance=cl.newInstance();
				references.put(instance.getFactoryKey(),(Class<T>)cl);
			} catch (InstantiationException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

}
