package com.lanvebex.installinfra.architecture;

import java.io.InputStream;

/**
 * Loads a resource as a stream, relative to a default class or to a given class.
 */
public interface IConfigurationReferential {

	public InputStream getResourceAsStream(String resourcePath);

	public InputStream getResourceAsStream(String resourcePath, Class<?> clazz);
}
