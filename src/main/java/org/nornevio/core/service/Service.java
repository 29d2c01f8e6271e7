/*
 * Mutable pair of a service instance's name and its RUNNING or STOPPED state; both stay null until
 * set.
 */
package org.nornevio.core.service;

/**
 * A running service instance and its state.
 */
public class Service {

	private String name;
	private ServiceState state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ServiceState getState() {
		return state;
	}

	public void setState(ServiceState state) {
		this.state = state;
	}
}
