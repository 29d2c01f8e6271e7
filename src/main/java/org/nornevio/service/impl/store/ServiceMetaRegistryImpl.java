/*
 * Stores service metadata in a Guava table keyed by service name and execution mode. It answers
 * lookups by name, by operation path or signature, by operation id and by id-based page. Each
 * lookup walks the table's services, then their interfaces and operations, returns the first
 * match, and throws ServiceStoreException when nothing matches. addServiceMeta must run for a
 * service before its interfaces and operations can be added, since those additions go through
 * getServiceMeta.
 */
package org.nornevio.service.impl.store;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nornevio.core.service.ExecutionMode;
import org.nornevio.core.service.OpParameterMap;
import org.nornevio.core.service.OpPathMatcher;
import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.meta.InterfaceMeta;
import org.nornevio.core.service.meta.ServiceMeta;
import org.nornevio.core.service.meta.ServiceOpMeta;
import org.nornevio.core.service.signature.ServiceOpSignatureBuilder;
import org.nornevio.service.impl.ServiceStoreException;
import org.nornevio.service.store.ServiceMetaRegistry;

public class ServiceMetaRegistryImpl implements ServiceMetaRegistry {
	
	/** Table to collect all {@link ServiceMeta} elements (Grid - DS where each cell can be uniquely identified by row key & column key */
	private Table<String, ExecutionMode, ServiceMeta> serviceMetaTable = HashBasedTable.create();
	/**
	 * Set by Guice setter injection. matchSign uses it for every operation whose path does not
	 * match, so path lookups need it injected before first use.
	 */
	private ServiceOpSignatureBuilder signatureBuilder;
	/**
	 * Static, so the counter is shared by all instances in the JVM and never reset. The first
	 * stored service gets id 1 and the next gets 2; a skipped duplicate consumes no id.
	 */
	private static Long serviceId = 0L;

	@Override
	public ServiceMeta getServiceMeta(String name) {
		if(!isServiceExists(name))
			throw new ServiceStoreException("Service with name -> " + name + " does not exist.");
		
		// addServiceMeta stores one mode per name, so for names added there at most one of the
		// SERVICE and JOB cells is filled. SERVICE is checked first.
		ServiceMeta serviceMeta = serviceMetaTable.get(name, ExecutionMode.SERVICE);
		
		if(serviceMeta != null){
			return serviceMeta;
		}
	
		return serviceMetaTable.get(name, ExecutionMode.JOB);
	}
	
		
	/**
	 * Rejects null or empty names with an exception rather than returning false, so getServiceMeta
	 * and addServiceMeta also fail on such names.
	 */
	public boolean isServiceExists(String name){
		if(name == null || name.isEmpty())
			throw new ServiceStoreException("Null or empty service name passed with service meta");
		
		return serviceMetaTable.containsRow(name);
	}
	
	public InterfaceMeta getInterfaceMeta(String service, String name) {
		if(name == null || name.isEmpty())
			throw new ServiceStoreException("Null or empty interface name passed, cannot add interfaceMeta.");
		
		// Interface names are compared with equals, case-sensitively, and the first match wins.
		for(InterfaceMeta intrfcMeta: getServiceMeta(service).getInterfaces()){
			if(intrfcMeta.getName().equals(name)){
				return intrfcMeta;
			}
		}
		
		throw new ServiceStoreException("Interface with name -> " + name + " does not exist under service ->" + service);
	}


	/**
	 * Each operation is tested by path before signature, and the scan stops at the first hit
	 * across all services. When paths overlap in different services, the one that comes first in
	 * the table's iteration order wins.
	 */
	@Override
	public ServiceOpMeta getOpMeta(String pathOrSignature) {
		if(pathOrSignature == null)
			throw new ServiceStoreException("Null Path / Signature passed, cannot find service op meta");
		
		for(ServiceMeta serviceMeta: serviceMetaTable.values()){
			for(InterfaceMeta intrfcMeta: serviceMeta.getInterfaces()){
				for(ServiceOpMeta opMeta: intrfcMeta.getOperations()){
					if(matchPath(opMeta.getPath(), pathOrSignature) || matchSign(opMeta, pathOrSignature))
						return opMeta;
				}
			}
		}
		throw new ServiceStoreException("Operation with path/signature -> " + pathOrSignature + " does not exist.");
	}


	@Override
	public ServiceOpMeta getOpMeta(String service ,String pathOrSignature) {
		if(pathOrSignature == null)
			throw new ServiceStoreException("Null Path / Signature passed, cannot find service op meta");
		
		for(ServiceMeta serviceMeta: serviceMetaTable.values()){
			
			// A null or unknown service name matches no entry, so the search ends in the
			// does-not-exist exception.
			if(!serviceMeta.getName().equals(service))continue;
			
			for(InterfaceMeta intrfcMeta: serviceMeta.getInterfaces()){
				for(ServiceOpMeta opMeta: intrfcMeta.getOperations()){
					if(matchPath(opMeta.getPath(), pathOrSignature) || matchSign(opMeta, pathOrSignature))
						return opMeta;
				}
			}
		}
		throw new ServiceStoreException("Operation with path/signature -> " + pathOrSignature + " does not exist.");
	}

	
	private boolean matchSign(ServiceOpMeta opMeta, String expectedSign){
		// The signature is rebuilt on every comparison; a null built signature never matches.
		String opSign = getSignatureBuilder().buildOpSignature(opMeta);
		
		return expectedSign != null && opSign != null && opSign.equals(expectedSign);
	}
	
	private boolean matchPath(String opPath, String requestPath){
		return new OpPathMatcher().matchPath(opPath, requestPath);
	}

	@Override
	public ServiceOpMeta getOpMetaById(Long id) {
		if(id == null)
			throw new ServiceStoreException("Null id passed, cannot find service op meta");
		
		for(ServiceMeta serviceMeta: serviceMetaTable.values()){
			for(InterfaceMeta intrfcMeta: serviceMeta.getInterfaces()){
				for(ServiceOpMeta opMeta: intrfcMeta.getOperations()){
					// Comparing with Long.equals means an operation whose id is null is skipped
					// rather than causing a failure.
					if(id.equals(opMeta.getId()))
						return opMeta;
				}
			}
		}
		throw new ServiceStoreException("Operation with id -> " + id + " does not exist.");
	}
	

	@Override
	public void addServiceMeta(ServiceMeta serviceMeta) {
		if(serviceMeta == null)
			throw new ServiceStoreException("Cannot store null service meta");
		
		// A name that is already stored is ignored without error: the earlier meta stays, and the
		// new one gets no id. A null or empty name throws from isServiceExists.
		if(isServiceExists(serviceMeta.getName()))
			return;
		
		serviceMeta.setId(++serviceId);
		
		// A null mode is stored as SERVICE, so a meta named "A" with no mode lands in cell (A,
		// SERVICE). setId changes the caller's object.
		ExecutionMode executionMode = serviceMeta.getExecutionMode() == null ? ExecutionMode.SERVICE : serviceMeta.getExecutionMode();
		
		serviceMetaTable.put(serviceMeta.getName(), executionMode, serviceMeta);
	}


	public void addInterfaceMeta(String service,InterfaceMeta intrfcMeta) {
		if(intrfcMeta == null)
			throw new ServiceStoreException("Cannot store null interface meta under service -> " + service);
		
		// The service must already be stored; an unknown name throws from getServiceMeta.
		getServiceMeta(service).addInterface(intrfcMeta);
	}

	public void addOpMeta(String service,String intrfc, ServiceOpMeta opMeta) {
		if(opMeta == null)
			throw new ServiceStoreException("Cannot store null service op meta under service -> " + service);
		
		// Both the service and the interface must already exist; the interface is found by exact
		// name.
		getInterfaceMeta(service, intrfc).addOperation(opMeta);
	}
	

	/**
	 * Gets the signature builder.
	 *
	 * @return the signature builder
	 */
	public ServiceOpSignatureBuilder getSignatureBuilder() {
		return signatureBuilder;
	}
	
	/**
	 * @param signatureBuilder the signatureBuilder to set
	 */
	@Inject
	public void setSignatureBuilder(ServiceOpSignatureBuilder signatureBuilder) {
		this.signatureBuilder = signatureBuilder;
	}


	@Override
	public Collection<ServiceMeta> getAllServiceMetas() {
		// Returns the table's live values view, so services added later appear in a collection
		// obtained earlier.
		return serviceMetaTable.values();
	}


	@Override
	public Collection<ServiceMeta> getServicesByPage(Integer startIndex, Integer pageSize) {
		// Selects by stored id, not by position. With startIndex 2 and pageSize 3, endIndex is 5
		// and ids 3 through 5 inclusive are returned. Nothing is returned when startIndex equals
		// the number of stored services. Null arguments or ids are rethrown as
		// ServiceStoreException.
		try {
			// The page follows the table's iteration order, not id order.
			List<ServiceMeta> listToReturn = new ArrayList<ServiceMeta>();
			
			// A sum past Integer.MAX_VALUE wraps to a negative endIndex, which with a non-negative
			// startIndex gives an empty page.
			int endIndex = startIndex + pageSize;
			
			Collection<ServiceMeta> serviceMetas = getAllServiceMetas();
			Iterator<ServiceMeta> iterator = serviceMetas.iterator();
			while (iterator.hasNext()) {
				ServiceMeta element = iterator.next();
				if (element.getId() > startIndex && element.getId() <= endIndex && serviceMetas.size() != startIndex) {
					listToReturn.add(element);
				}
			}
			return listToReturn;
		} catch (NullPointerException e) {
			throw new ServiceStoreException(e.getMessage());
		}
	}


	@Override
	public Collection<InterfaceMeta> getInterfaces(String serviceName) {
		return getServiceMeta(serviceName).getInterfaces();
	}


	/**
	 * Only the first interface with the given name contributes. An unknown interface name gives an
	 * empty set, whereas an unknown service throws.
	 */
	@Override
	public Collection<ServiceOpMeta> getOperations(String serviceName, String interfaceName) {
		Set<ServiceOpMeta> opMetas = new HashSet<ServiceOpMeta>();
		
		for(InterfaceMeta interfaceMeta: getInterfaces(serviceName)){
			if(interfaceMeta.getName().equals(interfaceName)){
				opMetas.addAll(interfaceMeta.getOperations());
				break;
			}
		}
		
		return opMetas;
	}

	/**
	 * The break leaves only the operation loop, so the interface loop keeps scanning. The first
	 * operation with the given name in each interface of that name adds its parameters in the
	 * map's entry order. An unknown interface or operation name gives an empty list.
	 */
	@Override
	public ArrayList<Parameter> getParameters(String serviceName,
			String interfaceName, String operationName) {
		OpParameterMap opMap = new OpParameterMap();
		ArrayList<Parameter> paramList = new ArrayList<Parameter>();
		Collection<InterfaceMeta>  interfaceMetaSet = getInterfaces(serviceName);
		
	  for(InterfaceMeta interfaceMeta : interfaceMetaSet){
		  if(interfaceMeta.getName().equals(interfaceName)){
			  Set<ServiceOpMeta> serviceOpmetaSet = interfaceMeta.getOperations();
			  for(ServiceOpMeta opMeta : serviceOpmetaSet){
				  if(opMeta.getName().equals(operationName)){
					  opMap = opMeta.getParameters();
					 for(Map.Entry<Integer, Parameter> entry : opMap.entrySet()){
						 paramList.add(entry.getValue());
					 }
					  break;
				  }
			  }
		  }
	  }
		
		return paramList;
	}

	
}
