package org.nornevio.web.common.client;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.nornevio.core.exception.CoreException;
import org.nornevio.core.mime.MimeType;

/**
 * Sends requests to other services over HTTP.
 */
public class WebClient<T> {

	private final HttpClient client = HttpClient.newHttpClient();

	/**
	 * Posts the body with the content type of the given MIME type.
	 */
	public ServerResponse post(String url, String body, MimeType mimeType) {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", mimeType.getContentType())
				.POST(HttpRequest.BodyPublishers.ofString(body))
				.build();
		try {
			return new ServerResponse(client.send(request, HttpResponse.BodyHandlers.discarding()).statusCode());
		} catch (IOException | InterruptedException e) {
			throw new CoreException(e);
		}
	}
}
