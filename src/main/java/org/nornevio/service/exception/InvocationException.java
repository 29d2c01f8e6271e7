package org.nornevio.service.exception;

import org.nornevio.core.exception.CoreException;

/**
 * Raised when a remote invocation fails.
 */
public class InvocationException extends CoreException {

	public InvocationException(String message) {
		super(message);
	}
}
