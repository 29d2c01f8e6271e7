/*
 * Starts the Service Store process twice: once as an HTTP server on a free port and once in
 * package mode. Each run is checked by what it produces outside: the JSON answers to operation
 * calls, or the files written to a temporary folder.
 */
package org.nornevio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.nornevio.marshaller.DescriptorType;
import org.nornevio.marshaller.Marshaller;

class ServiceStoreServiceTest {

	@Test
	void servesRegisteredServiceMetaOverHttp() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; closing the socket frees it again for
		// the service to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ServiceStoreService.main(new String[] { String.valueOf(port) });
		String meta = new Marshaller().marshall(ServiceStoreTest.meta("Orders"), DescriptorType.JSON);

		// The body is an OpParameterMap in JSON: key "0" is the index, and "serviceMeta" must
		// equal the declared parameter name for the method to be found.
		HttpResponse<String> registered = post(port, "ServiceMetaManager/registerServiceMeta", "{\"0\":{\"name\":\"serviceMeta\",\"value\":" + meta + "}}");
		HttpResponse<String> read = post(port, "ServiceMetaManager/getServiceMeta", "{\"0\":{\"name\":\"name\",\"value\":\"Orders\"}}");

		assertEquals(200, registered.statusCode());
		assertEquals(200, read.statusCode());
		// The route address and the path template must survive the round trip from the JSON body
		// to the stored meta and back.
		assertTrue(read.body().contains("\"address\":\"http://localhost:9000/Orders\""));
		assertTrue(read.body().contains("\"path\":\"/orders/{id}\""));
	}

	private static HttpResponse<String> post(int port, String operation, String body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + operation))
				.POST(HttpRequest.BodyPublishers.ofString(body)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void packagesDeploymentFiles(@TempDir Path dest) throws Exception {
		ServiceStoreService.main(new String[] { "package", dest.toString() });

		assertEquals(resource("dep.yml"), Files.readString(dest.resolve("dep.yml")));
		// The packager is expected to write the resource found under app/env-config without its
		// app/ prefix.
		assertEquals(resource("app/env-config/service.properties"), Files.readString(dest.resolve("env-config/service.properties")));
	}

	private static String resource(String name) throws Exception {
		try (InputStream in = ServiceStoreServiceTest.class.getClassLoader().getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
