package org.nornevio.core.service;

/**
 * Where a service is reached.
 */
public class ServiceRoute {

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
