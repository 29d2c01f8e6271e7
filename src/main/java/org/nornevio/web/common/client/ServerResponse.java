package org.nornevio.web.common.client;

/**
 * The answer of a server to a request.
 */
public class ServerResponse {

	private final int status;

	public ServerResponse(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
