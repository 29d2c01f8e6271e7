/*
 * Holds an interface's name and its operations; the LinkedHashSet keeps operations in the order
 * added and, since ServiceOpMeta does not override equals, drops only the very same object added
 * twice.
 */
package org.nornevio.core.service.meta;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Metadata of a service interface: its name and operations.
 */
public class InterfaceMeta {

	private String name;
	private Set<ServiceOpMeta> operations = new LinkedHashSet<ServiceOpMeta>();

	public void addOperation(ServiceOpMeta opMeta) {
		operations.add(opMeta);
	}

	public void addOperations(Collection<ServiceOpMeta> opMetas) {
		operations.addAll(opMetas);
	}

	/**
	 * A copy of the name alone.
	 */
	public InterfaceMeta lightweightCopy() {
		// The copy starts with its own empty operation set, so filling it leaves this instance
		// untouched.
		InterfaceMeta copy = new InterfaceMeta();
		copy.setName(name);
		return copy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<ServiceOpMeta> getOperations() {
		return operations;
	}

	public void setOperations(Set<ServiceOpMeta> operations) {
		this.operations = operations;
	}
}
