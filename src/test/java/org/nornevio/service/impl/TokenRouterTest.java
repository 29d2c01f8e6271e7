/*
 * Tests that TokenRouter posts each job token to the address registered for its job key,
 * encrypted, and stops on a failed reply. Before each test, a local HttpServer records every
 * request body in bodies and answers with the next status queued in statuses. A job meta for
 * "nightly" with affinity "node-a" then points at that server. Tests queue the statuses first,
 * then route tokens made by token() and inspect the recorded bodies.
 */
package org.nornevio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.nornevio.core.job.JobMeta;
import org.nornevio.core.job.token.JobToken;
import org.nornevio.core.job.token.JobTokenSet;
import org.nornevio.core.service.OpParameterMap;
import org.nornevio.marshaller.DescriptorType;
import org.nornevio.marshaller.Marshaller;
import org.nornevio.service.crypto.ContentCrypto;
import org.nornevio.service.exception.InvocationException;
import org.nornevio.service.impl.guice.ServiceStoreModule;
import org.nornevio.service.job.TokenRouter;
import org.nornevio.service.store.JobMetaRegistry;

class TokenRouterTest {

	/**
	 * Hex text that is set as the service's key setting and parsed again below to decrypt the
	 * posted token.
	 */
	private static final String KEY = "000102030405060708090a0b0c0d0e0f";

	/**
	 * JUnit makes a new test instance per test, so each test gets its own injector and router.
	 */
	private final Injector injector = Guice.createInjector(new ServiceStoreModule());
	private final TokenRouter router = injector.getInstance(TokenRouter.class);
	private final Deque<Integer> statuses = new ArrayDeque<Integer>();
	private final List<String> bodies = new ArrayList<String>();
	private HttpServer server;

	@BeforeEach
	void startJobExecService() throws Exception {
		System.setProperty(ContentCrypto.KEY_SETTING, KEY);
		// Port 0 lets the system pick a free port; the real port is read back when building the
		// job address.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// pop takes the head of the queue that add filled, so statuses answer requests in the
			// order they were queued, one per request.
			exchange.sendResponseHeaders(statuses.pop(), -1);
			exchange.close();
		});
		server.start();
		JobMeta jobMeta = new JobMeta();
		jobMeta.setAffinity("node-a");
		jobMeta.setJobExecServiceAddress("http://localhost:" + server.getAddress().getPort() + "/jobs");
		injector.getInstance(JobMetaRegistry.class).registerJobMeta("nightly", jobMeta);
	}

	@AfterEach
	void stopJobExecService() {
		server.stop(0);
	}

	private static JobToken token() {
		JobToken token = new JobToken();
		token.setJobKey("nightly");
		return token;
	}

	@Test
	void postsEncryptedTokenCarryingAffinity() throws Exception {
		statuses.add(200);
		router.routeJobToken(token());

		Marshaller marshaller = new Marshaller();
		OpParameterMap posted = marshaller.unmarshall(bodies.get(0), OpParameterMap.class, DescriptorType.JSON);
		assertEquals("token", posted.get(0).getName());
		byte[] sealed = Base64.getDecoder().decode((String) posted.get(0).getValue());
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The sealed bytes are read as a 12-byte nonce followed by ciphertext carrying a 128-bit
		// GCM tag.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(KEY), "AES"), new GCMParameterSpec(128, sealed, 0, 12));
		String json = new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
		assertEquals(Map.of("jobKey", "nightly", "jobAffinity", "node-a"), marshaller.unmarshall(json, Map.class, DescriptorType.JSON));
	}

	@Test
	void failsOnAnyStatusButOk() {
		statuses.add(201);
		assertThrows(InvocationException.class, () -> router.routeJobToken(token()));
	}

	@Test
	void stopsRoutingTokensAtFirstFailure() {
		// The first token gets 200 and the second gets 500. The third status is never used, so
		// only two bodies are recorded.
		statuses.addAll(List.of(200, 500, 200));
		JobTokenSet tokens = new JobTokenSet();
		tokens.addAll(List.of(token(), token(), token()));

		assertThrows(ServiceStoreException.class, () -> router.routeJobTokens(tokens));
		assertEquals(2, bodies.size());
	}
}
