package org.nornevio.core.exception;

/**
 * Unchecked base of the framework's exceptions.
 */
public class CoreException extends RuntimeException {

	public CoreException(String message) {
		super(message);
	}

	public CoreException(Throwable cause) {
		super(cause);
	}
}
