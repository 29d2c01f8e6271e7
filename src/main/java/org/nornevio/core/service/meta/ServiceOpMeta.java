/*
 * Describes one operation: id, name, a path template such as /orders/{id}, and parameters keyed by
 * index.
 */
package org.nornevio.core.service.meta;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashSet;
import java.util.Set;

import org.nornevio.core.service.OpParameterMap;
import org.nornevio.core.service.Parameter;

/**
 * Metadata of an operation: its id, name, path template and parameters.
 */
public class ServiceOpMeta {

	private Long id;
	private String name;
	private String path;
	/**
	 * A TreeMap by index, so values() yields index order, the order ServiceOpSignatureBuilder
	 * lists names in: id at 0 and currency at 1 give getOrder(id,currency).
	 */
	private OpParameterMap parameters = new OpParameterMap();

	/**
	 * A copy of all but the parameters.
	 */
	public ServiceOpMeta lightweightCopy() {
		// The copy gets its own empty OpParameterMap.
		ServiceOpMeta copy = new ServiceOpMeta();
		copy.setId(id);
		copy.setName(name);
		copy.setPath(path);
		return copy;
	}

	/**
	 * The parameters in index order.
	 */
	@JsonIgnore
	public Set<Parameter> getParameterSet() {
		// @JsonIgnore keeps this derived view out of the JSON, which already carries parameters;
		// each call returns a fresh set.
		return new LinkedHashSet<Parameter>(parameters.values());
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public OpParameterMap getParameters() {
		return parameters;
	}

	public void setParameters(OpParameterMap parameters) {
		this.parameters = parameters;
	}
}
