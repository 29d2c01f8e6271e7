/*
 * Answers service-metadata queries by delegating to the injected ServiceMetaRegistry, and adds two
 * things of its own. First, an INFO operation log for three read calls, written only once a
 * service named "LogService" is registered. Second, keyword filtering of the whole service tree.
 * The registry arrives through the constructor and the logger through a setter, and a logged call
 * needs both in place. The filter walks services, then interfaces, operations and parameters,
 * building lightweight copies that hold only the matching children.
 */
package org.nornevio.service.impl.store;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.nornevio.core.service.OpParameterMap;
import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.ServiceRoute;
import org.nornevio.core.service.meta.InterfaceMeta;
import org.nornevio.core.service.meta.ServiceMeta;
import org.nornevio.core.service.meta.ServiceOpMeta;
import org.nornevio.log.service.slim.service.Level;
import org.nornevio.logging.logger.Logger;
import org.nornevio.service.impl.ServiceStoreException;
import org.nornevio.service.store.ServiceMetaRegistry;
import org.nornevio.slim.base.api.ServiceMetaManager;
import org.nornevio.slim.base.core.ServiceStore;

public class ServiceMetaManagerImpl implements ServiceMetaManager {


	private ServiceMetaRegistry serviceMetaRegistry;
	private Logger logger;
	
	@Inject
	public ServiceMetaManagerImpl(ServiceMetaRegistry serviceMetaRegistry) {
		this.serviceMetaRegistry = serviceMetaRegistry;
	}

	@Override
	public void registerServiceMeta(ServiceMeta serviceMeta) {
		serviceMetaRegistry.addServiceMeta(serviceMeta);

	}

	@Override
	public ServiceMeta getServiceMeta(String name) {
		return getServiceMetaRegistry().getServiceMeta(name);
	}

	@Override
	public ServiceRoute getServiceRoute(String name) {
		// With ServiceMetaRegistryImpl, an unknown, null or empty name throws
		// ServiceStoreException before getRoute is reached.
		ServiceMeta meta = getServiceMetaRegistry().getServiceMeta(name);
		return meta.getRoute();	
	}

	@Override
	public ServiceOpMeta getOpMeta(String path) {
		return getServiceMetaRegistry().getOpMeta(path);	
	}

	@Override
	public ServiceOpMeta getOpMeta(String service, String path) {
		return getServiceMetaRegistry().getOpMeta(service, path);	
	}

	@Override
	public ServiceOpMeta getOpMeta(Long id) {
		// Matches each operation's own getId(), not the service id that addServiceMeta assigns.
		return getServiceMetaRegistry().getOpMetaById(id);
	}

	/**
	 * Gets the service meta registry.
	 *
	 * @return the service meta registry
	 */
	public ServiceMetaRegistry getServiceMetaRegistry() {
		return serviceMetaRegistry;
	}

	@Override
	public Collection<ServiceMeta> readAllServices() {
		// The log check scans every stored service first, so each call makes an extra pass over
		// the registry.
		if (isLogServiceStarted()) {
			saveOpLog(ServiceStore.class.getSimpleName(),"readAllServices");
		}
		return getServiceMetaRegistry().getAllServiceMetas();
	}

	/**
	 * Returns true once any stored service's name equals "LogService" exactly, case-sensitively.
	 * The flag is overwritten on every pass, so the break is what keeps a match from being reset
	 * by later services. An empty registry gives false.
	 */
	private boolean isLogServiceStarted() {
		boolean isLogServiceExists=false;
		Collection<ServiceMeta> serviceMetas = getServiceMetaRegistry().getAllServiceMetas();
		for(ServiceMeta serviceMeta: serviceMetas){
			isLogServiceExists=serviceMeta.getName().equals("LogService");
			if(isLogServiceExists==true){
				break;
			}
		}
		return isLogServiceExists;
	}

	@Override
	public Collection<ServiceMeta> getServicesByPage(Integer startIndex, Integer pageSize) {
		if (isLogServiceStarted()) {
			saveOpLog(ServiceStore.class.getSimpleName(),"getServicesByPage");
			}
		// Pages by stored service id: startIndex 0 with pageSize 10 returns the services with ids
		// 1 to 10.
		return getServiceMetaRegistry().getServicesByPage(startIndex, pageSize);
	}

	@Override
	public Collection<InterfaceMeta> getServiceInterfaces(String serviceName) {
		if (isLogServiceStarted()) {
			saveOpLog(ServiceStore.class.getSimpleName(),"getServiceInterfaces");
		}
		return getServiceMetaRegistry().getInterfaces(serviceName);
	}

	@Override
	public Collection<ServiceOpMeta> getOperations(String serviceName, String interfaceName) {
		return getServiceMetaRegistry().getOperations(serviceName, interfaceName);
	}
    
	@Override
	public Collection<ServiceMeta> getFilteredServices(String filter){
		
		try{
			// Starting from readAllServices means filtering also writes that call's log entry when
			// LogService is registered. Any exception in the walk, including contains failing on a
			// null filter, becomes a ServiceStoreException carrying the keyword but not the
			// original exception.
			return filterServices(filter, readAllServices(), true);
		} catch(Exception e){
			throw new ServiceStoreException("Failed to filter services using keyword(s) ->" + filter);
		}
		
	}

	@Override
	public ArrayList<Parameter>  getOperationParameters(String serviceName,
			String interfaceName, String operationName) {
		return getServiceMetaRegistry().getParameters(serviceName, interfaceName, operationName);
	}
	
	/**
	 * A service is kept only if its own name contains the filter, case-sensitively, so interfaces
	 * under a non-matching service are never examined. For example, filter "Order" keeps
	 * "OrderService", but its interface "PaymentApi" is dropped from the copy. Results go into a
	 * HashSet, so copies that compare equal collapse into one.
	 */
	private Collection<ServiceMeta> filterServices(String filter, Collection<ServiceMeta> services, boolean deepFilter){
		Set<ServiceMeta> listToReturn = new HashSet<ServiceMeta>();
		
		for(ServiceMeta service: services){
			if(service.getName().contains(filter)){
			//if name of service contains the filter string then
			//we need to create a lightweight copy for the service
	
				ServiceMeta filteredCopy = service.lightweightCopy();
				//if deep filter operation is needed then need to process and add
				//to the copy a set of interfaces -> that match the token
				if(deepFilter){
				     //SERVICE LEVEL DEEP FILTERING = READ ACROSS INTERFACES
					filteredCopy.addInterfaces(filterInterfaces(filter, service.getInterfaces(), deepFilter));
				}
				listToReturn.add(filteredCopy);
			}
		}
		return listToReturn;
	}
	
	/**
	 * Applies the same rule one level down: each interface must itself contain the filter, and its
	 * copy receives only the operations that also match.
	 */
	private Collection<InterfaceMeta> filterInterfaces(String filter, Collection<InterfaceMeta> interfaces, boolean deepFilter){
		Set<InterfaceMeta> listToReturn = new HashSet<InterfaceMeta>();
        
		for(InterfaceMeta interf: interfaces){
			if(interf.getName().contains(filter)){
				InterfaceMeta filteredCopy = interf.lightweightCopy();
				//if deep filter operation is needed then need to process and add
				//to the copy a set of operations -> that match the token
				if(deepFilter){
					//INTERFACE LEVEL DEEP FILTERING = READ ACROSS THE OPERATIONS
					filteredCopy.addOperations(filterOperations(filter, interf.getOperations(), deepFilter));
				}
				listToReturn.add(filteredCopy);
			}
		}
		
		return listToReturn;
	}
	
    /**
     * As called from getFilteredServices, deepFilter is always true, so every kept operation gets
     * its parameters replaced by the matching subset. An operation whose name matches but none of
     * whose parameters do ends up with an empty OpParameterMap.
     */
    private Collection<ServiceOpMeta> filterOperations(String filter, Set<ServiceOpMeta> operations, boolean deepFilter){
    	Set<ServiceOpMeta> operationList = new HashSet<ServiceOpMeta>();
    	
    	for(ServiceOpMeta operation: operations){
    		if(operation.getName().contains(filter)){
    			ServiceOpMeta filteredCopy = operation.lightweightCopy();
    			if(deepFilter){
				     //OPERATION LEVEL DEEP FILTERING = READ ACROSS THE PARAMETERS
    				filteredCopy.setParameters(filterParameters(filter, operation.getParameterSet()));
    			}
    			operationList.add(filteredCopy);
    		}
    	}
    	
    	return operationList;
    }

    /**
     * Builds a new map rather than editing the operation's own parameters, so the stored metadata
     * is left unchanged.
     */
    private OpParameterMap filterParameters(String filter, Set<Parameter> parameterSet){
    	OpParameterMap parameterMap = new OpParameterMap();
    	
    	for(Parameter parameter: parameterSet){
    		if(parameter.getName().contains(filter)){
    			parameterMap.addParameter(parameter);
    		}
    	}
    	
    	return parameterMap;
    }
	
	/**
	 * Save op log.
	 *
	 * @param serviceName
	 *            the service name
	 * @param opName
	 *            the operation name
	 */
	private void saveOpLog(String serviceName, String opName) {
		// For readAllServices the message reads: Service operation log :  Service_Name ->
		// ServiceStore, OperationName -> readAllServices , Detailed message :- Started operation
		// execution.
		String logMessage = "Service operation log :  Service_Name -> " + serviceName
				+ ", OperationName -> " + opName
				+ " , Detailed message :- Started operation execution";
		// The logger must already have been set through setRootLogger; if it is still null, the
		// read call that triggered logging fails here.
		logger.withLevel(Level.INFO).withMessage(logMessage).log();
	}

	public Logger getRootLogger() {
		return logger;
	}

	/**
	 * Guice calls this setter after the constructor, so an injected instance has its logger before
	 * any method is invoked on it.
	 */
	@Inject
	public void setRootLogger(Logger rootLogger) {
		this.logger = rootLogger;
	}
	

}
