/*
 * Serves classpath resources as streams through one shared instance from getReferential; one form
 * resolves paths against this class, the other against a given class.
 */
package com.lanvebex.installinfra.architecture;

import java.io.InputStream;

public class ConfigurationReferential implements IConfigurationReferential {
	private static IConfigurationReferential referential = new ConfigurationReferential();

	public static IConfigurationReferential getReferential() {
		return referential;
	}

	@Override
	public InputStream getResourceAsStream(String resourcePath) {
		return getClass().getResourceAsStream(resourcePath);
	}

	@Override
	public InputStream getResourceAsStream(String resourcePath, Class<?> klass) {
		return klass.getResourceAsStream(resourcePath);
	}
}
