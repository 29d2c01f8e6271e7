package org.nornevio.service.impl;

import org.nornevio.core.exception.CoreException;

/**
 * Raised by the service store registries when a name is null, empty or unknown, or when a lookup
 * or filter fails.
 */
public class ServiceStoreException extends CoreException {

	/**
	 * Instantiates a new service store exception.
	 *
	 * @param message
	 *            the message
	 */
	public ServiceStoreException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new service store exception.
	 *
	 * @param caught
	 *            the caught
	 */
	public ServiceStoreException(Throwable caught) {
		super(caught);
	}

}
