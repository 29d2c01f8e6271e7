package org.nornevio.core.service;

import java.util.TreeMap;

/**
 * The parameters of an operation by index, in index order.
 */
public class OpParameterMap extends TreeMap<Integer, Parameter> {

	/**
	 * Puts the parameter at the next index.
	 */
	public void addParameter(Parameter parameter) {
		put(size(), parameter);
	}

	public void addParameter(Integer index, String name, Object value) {
		put(index, new Parameter(name, value));
	}
}
