/*
 * Forwards each service call to the injected ServiceRegistry with no checks of its own, so its
 * behaviour on unknown or duplicate names is the registry's. Because the registry is bound as a
 * singleton, state changed here is seen by every other holder of it.
 */
package org.nornevio.service.impl.store;

import com.google.inject.Inject;

import org.nornevio.core.service.Service;
import org.nornevio.core.service.ServiceState;
import org.nornevio.service.store.ServiceRegistry;
import org.nornevio.service.store.api.ServiceManager;

public class ServiceManagerImpl implements ServiceManager{

	private ServiceRegistry serviceRegistry;

	/**
	 * Instantiates a new service manager impl.
	 *
	 * @param serviceRegistry the service registry
	 */
	@Inject
	public ServiceManagerImpl(ServiceRegistry serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}
	
	public void registerService(Service service) {
		serviceRegistry.register(service);
	}

	/**
	 * With ServiceRegistryImpl, an unregistered name yields a null service and the state change
	 * fails with a NullPointerException, so check isRegistered first.
	 */
	public void changeState(String serviceName, ServiceState newState) {
		serviceRegistry.changeState(serviceName, newState);
	}

	public Service getService(String serviceName) {
		return serviceRegistry.getService(serviceName);
	}

	public boolean isRegistered(String serviceName) {
		return serviceRegistry.isRegistered(serviceName);
	}
}
