/*
 * Describes one service: id, name, execution mode, route and an insertion-ordered set of
 * interfaces. InterfaceMeta does not override equals, so the set drops only an instance added
 * twice, not a second interface with the same name.
 */
package org.nornevio.core.service.meta;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.nornevio.core.service.ExecutionMode;
import org.nornevio.core.service.ServiceRoute;

/**
 * Metadata of a service: its id, name, execution mode, route and interfaces.
 */
public class ServiceMeta {

	private Long id;
	private String name;
	private ExecutionMode executionMode;
	private ServiceRoute route;
	/**
	 * setInterfaces replaces this set outright, so a set taken earlier from getInterfaces no
	 * longer reflects later addInterface calls.
	 */
	private Set<InterfaceMeta> interfaces = new LinkedHashSet<InterfaceMeta>();

	public void addInterface(InterfaceMeta interfaceMeta) {
		interfaces.add(interfaceMeta);
	}

	public void addInterfaces(Collection<InterfaceMeta> interfaceMetas) {
		interfaces.addAll(interfaceMetas);
	}

	/**
	 * A copy of all but the interfaces.
	 */
	public ServiceMeta lightweightCopy() {
		ServiceMeta copy = new ServiceMeta();
		copy.setId(id);
		copy.setName(name);
		copy.setExecutionMode(executionMode);
		// The route object is shared, not cloned: changing the address through the copy changes it
		// for the original too.
		copy.setRoute(route);
		return copy;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ExecutionMode getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(ExecutionMode executionMode) {
		this.executionMode = executionMode;
	}

	public ServiceRoute getRoute() {
		return route;
	}

	public void setRoute(ServiceRoute route) {
		this.route = route;
	}

	public Set<InterfaceMeta> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(Set<InterfaceMeta> interfaces) {
		this.interfaces = interfaces;
	}
}
