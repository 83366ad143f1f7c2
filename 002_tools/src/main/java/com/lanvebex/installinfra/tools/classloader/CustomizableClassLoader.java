/*
 * Picks one ServiceLoader provider of an interface, with a static map letting callers pin the
 * exact implementation class wanted per interface. fixDefaultImpl sets or clears that pin.
 * loadLoadableImplementingClass walks the providers and returns the pinned class if it is among
 * them, else the first provider, and throws when none is declared.
 */
package com.lanvebex.installinfra.tools.classloader;

import java.util.HashMap;
import java.util.ServiceLoader;

public class CustomizableClassLoader {
    protected static final HashMap<Class<?>,Class<?>> defaultImpl = new HashMap<>();
    /**
     * @param serviceType
     * Interface for which we want an implementation
     * @param desiredClass
     * Desired implementation
     * @param <T>
     * Just to catch compile errors
     */
    public static <T> void fixDefaultImpl(Class<T> serviceType, Class<T> desiredClass) {
        // A null desiredClass clears the pin; a null serviceType with a non-null desiredClass
        // changes nothing.
        if (desiredClass==null || serviceType==null) {
            if (desiredClass==null) {
                defaultImpl.remove(serviceType);
            }
            return;
        }
        defaultImpl.put(serviceType, desiredClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T loadLoadableImplementingClass(Class<T> serviceType)  {
        ServiceLoader<T> serviceLoader = ServiceLoader.load(serviceType);
        Object found = null;
        Class<?> desired = defaultImpl.get(serviceType);
        for (Object o : serviceLoader) {
            // The first provider is kept as the fallback for a pinned class that is not among the
            // providers.
            if (found==null) {found=o;};
            if (desired==null || o.getClass().equals(desired)) {
                return (T) o;
            };
        }
        if (found!=null) {
            return (T) found;
        }
        throw new RuntimeException ("no declared class implementing '" + serviceType.getCanonicalName() + "' found");

    }
}
