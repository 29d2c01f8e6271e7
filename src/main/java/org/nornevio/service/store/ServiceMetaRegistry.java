/*
 * Stores service metadata and answers lookups at each level: a service by name, an interface
 * within a service, an operation by path, signature or id, and the lists held below a service, an
 * interface or an operation.
 */
package org.nornevio.service.store;

import java.util.ArrayList;
import java.util.Collection;

import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.meta.InterfaceMeta;
import org.nornevio.core.service.meta.ServiceMeta;
import org.nornevio.core.service.meta.ServiceOpMeta;

/**
 * Service metadata: services, their interfaces, operations and parameters.
 */
public interface ServiceMetaRegistry {

	ServiceMeta getServiceMeta(String name);

	boolean isServiceExists(String name);

	InterfaceMeta getInterfaceMeta(String service, String name);

	/**
	 * The key is named as either a request path like /orders/42 or a signature like
	 * getOrder(id,currency), the form ServiceOpSignatureBuilder writes.
	 */
	ServiceOpMeta getOpMeta(String pathOrSignature);

	ServiceOpMeta getOpMeta(String service, String pathOrSignature);

	ServiceOpMeta getOpMetaById(Long id);

	void addServiceMeta(ServiceMeta serviceMeta);

	/**
	 * Interfaces and operations are added under the names of the service and interface that hold
	 * them.
	 */
	void addInterfaceMeta(String service, InterfaceMeta intrfcMeta);

	void addOpMeta(String service, String intrfc, ServiceOpMeta opMeta);

	Collection<ServiceMeta> getAllServiceMetas();

	Collection<ServiceMeta> getServicesByPage(Integer startIndex, Integer pageSize);

	Collection<InterfaceMeta> getInterfaces(String serviceName);

	Collection<ServiceOpMeta> getOperations(String serviceName, String interfaceName);

	ArrayList<Parameter> getParameters(String serviceName, String interfaceName, String operationName);
}
