/*
 * Pairs each body type with its Content-Type header value; JSON, "application/json", is the only
 * one.
 */
package org.nornevio.core.mime;

/**
 * Content types of request bodies.
 */
public enum MimeType {

	JSON("application/json");

	private final String contentType;

	MimeType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}
}
