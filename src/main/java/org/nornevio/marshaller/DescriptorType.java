package org.nornevio.marshaller;

/**
 * Formats the marshaller reads and writes.
 */
public enum DescriptorType {
	JSON
}
