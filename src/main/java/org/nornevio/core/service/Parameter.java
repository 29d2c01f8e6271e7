/*
 * Mutable name/value pair; its no-argument constructor and setters let Jackson build it from JSON
 * such as {"name":"id","value":42}.
 */
package org.nornevio.core.service;

/**
 * A named operation parameter and its value.
 */
public class Parameter {

	private String name;
	private Object value;

	public Parameter() {
	}

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
