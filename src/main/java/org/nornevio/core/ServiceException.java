package org.nornevio.core;

/**
 * Raised when a service cannot be started.
 */
public class ServiceException extends Exception {

	public ServiceException(String message) {
		super(message);
	}
}
