/*
 * Turns objects into JSON text and back with one ObjectMapper held per instance; Jackson's checked
 * processing errors surface as the unchecked CoreException, with the original as its cause.
 */
package org.nornevio.marshaller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.nornevio.core.exception.CoreException;

/**
 * Writes objects as JSON and reads them back, with Jackson.
 */
public class Marshaller {

	private final ObjectMapper mapper = new ObjectMapper();

	public String marshall(Object content, DescriptorType type) {
		try {
			return mapper.writeValueAsString(content);
		} catch (JsonProcessingException e) {
			throw new CoreException(e);
		}
	}

	public <T> T unmarshall(String content, Class<T> targetType, DescriptorType type) {
		try {
			// Fails with CoreException when the text is not valid JSON or does not fit targetType.
			return mapper.readValue(content, targetType);
		} catch (JsonProcessingException e) {
			throw new CoreException(e);
		}
	}
}
