/*
 * Factory mapping keys to classes and creating instances reflectively. registerClasses
 * instantiates each class through its no-argument constructor to read its factory key, so a later
 * class with the same key replaces an earlier one; generate builds a fresh instance for a
 * registered key or throws FactoryGenerationException.
 */
package com.lanvebex.installinfra.tools.actions;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.IFactory;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;

import java.util.HashMap;
import java.util.Map;

public class GenericFactoryImpl<T extends IFactoryGenerable<T, K>, K> implements IFactory<T, K>
{
	private Map<K, Class<T>> references = new HashMap<>();

	@Override
	public T generate(final K type) throws FactoryGenerationException
	{
		if (!references.containsKey(type))
		{
			throw new FactoryGenerationException("No class registered for key '" + type + "'");
		}
		try
		{
			return references.get(type).newInstance();
		}
		catch (InstantiationException | IllegalAccessException e)
		{
			throw new FactoryGenerationException(e);
		}
	}

	@Override
	public Map<K, Class<T>> getTypeMap()
	{
		return references;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void registerClasses(final Class<? extends T>... actionsClasses)
	{
		for (final Class<? extends T> actionClass : actionsClasses)
		{
			try
			{
				final T action = actionClass.newInstance();
				references.put(action.getFactoryKey(), (Class<T>) actionClass);
			}
			catch (InstantiationException | IllegalAccessException e)
			{
				// A class that cannot be instantiated is skipped after printing the trace; the
				// remaining classes are still registered.
				e.printStackTrace();
			}
		}
	}

}
