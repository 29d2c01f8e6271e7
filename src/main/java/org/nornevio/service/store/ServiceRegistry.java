/*
 * Keeps running Service instances under their names; changeState sets the state of the one
 * registered under serviceName.
 */
package org.nornevio.service.store;

import org.nornevio.core.service.Service;
import org.nornevio.core.service.ServiceState;

/**
 * Running service instances by name.
 */
public interface ServiceRegistry {

	void register(Service service);

	void changeState(String serviceName, ServiceState newState);

	Service getService(String serviceName);

	boolean isRegistered(String serviceName);
}
