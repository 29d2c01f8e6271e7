/*
 * Front over stored service metadata. When a ServiceModule binds it to an implementation,
 * ServiceEntryPoint serves each method as POST /ServiceMetaManager/<method>, with a body whose
 * parameter names match the declared ones, such as serviceMeta or name.
 */
package org.nornevio.slim.base.api;

import java.util.ArrayList;
import java.util.Collection;

import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.ServiceRoute;
import org.nornevio.core.service.meta.InterfaceMeta;
import org.nornevio.core.service.meta.ServiceMeta;
import org.nornevio.core.service.meta.ServiceOpMeta;

/**
 * Registers service metadata and answers lookups and keyword filters over it.
 */
public interface ServiceMetaManager {

	void registerServiceMeta(ServiceMeta serviceMeta);

	ServiceMeta getServiceMeta(String name);

	ServiceRoute getServiceRoute(String name);

	/**
	 * Looks up by path or signature across all services; the two-argument form searches only
	 * within the named service.
	 */
	ServiceOpMeta getOpMeta(String path);

	ServiceOpMeta getOpMeta(String service, String path);

	ServiceOpMeta getOpMeta(Long id);

	Collection<ServiceMeta> readAllServices();

	Collection<ServiceMeta> getServicesByPage(Integer startIndex, Integer pageSize);

	Collection<InterfaceMeta> getServiceInterfaces(String serviceName);

	Collection<ServiceOpMeta> getOperations(String serviceName, String interfaceName);

	Collection<ServiceMeta> getFilteredServices(String filter);

	ArrayList<Parameter> getOperationParameters(String serviceName, String interfaceName, String operationName);
}
