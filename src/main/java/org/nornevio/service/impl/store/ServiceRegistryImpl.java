/*
 * Keeps running services in a HashMap keyed by service name. Registering a name again replaces the
 * earlier service, and getService returns null for an unknown name. changeState on an unknown name
 * fails with a NullPointerException because it calls setState on that null.
 */
package org.nornevio.service.impl.store;

import java.util.HashMap;
import java.util.Map;

import org.nornevio.core.service.Service;
import org.nornevio.core.service.ServiceState;
import org.nornevio.service.store.ServiceRegistry;

public class ServiceRegistryImpl implements ServiceRegistry {

	private Map<String, Service> serviceMap = new HashMap<String, Service>();
	
	@Override
	public void register(Service service) {
		serviceMap.put(service.getName(), service);
	}

	@Override
	public void changeState(String serviceName, ServiceState newState) {
		Service service = getService(serviceName);
		service.setState(newState);
	}

	@Override
	public Service getService(String serviceName) {
		return serviceMap.get(serviceName);
	}
	

	@Override
	public boolean isRegistered(String serviceName){
		return serviceMap.containsKey(serviceName);
	}
	
	
}
