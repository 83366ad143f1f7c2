/*
 * Gives the key a factory registers or looks up this class under.
 */
package com.lanvebex.installinfra.tools.factory;

public interface IFactoryGenerable<T,K> {
    public K getFactoryKey();
}
