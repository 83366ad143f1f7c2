/*
 * Checked exception thrown by the factories when no class is registered or found for a key, or
 * when instantiating one fails; every constructor passes its arguments straight to Exception.
 */
package com.lanvebex.installinfra.tools.factory;

public class FactoryGenerationException extends Exception {
    private static final long serialVersionUID = -6844165919063767287L;

    public FactoryGenerationException() {
        super();
    }

    public FactoryGenerationException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public FactoryGenerationException(String message, Throwable cause) {
        super(message, cause);
    }

    public FactoryGenerationException(String message) {
        super(message);
    }

    public FactoryGenerationException(Throwable cause) {
        super(cause);
    }

}
