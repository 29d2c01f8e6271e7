package org.nornevio.service.store.api;

import org.nornevio.core.service.Service;
import org.nornevio.core.service.ServiceState;

/**
 * Registers running service instances and changes their state.
 */
public interface ServiceManager {

	void registerService(Service service);

	void changeState(String serviceName, ServiceState newState);

	Service getService(String serviceName);

	boolean isRegistered(String serviceName);
}
