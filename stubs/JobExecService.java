// Stand-in for the framework's job execution service, another server that the Service Store posts
// job tokens to. It listens on localhost, prints each request's path and body, and answers the
// given status (200 when none is given).
// Run: java stubs/JobExecService.java <port> [status]

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class JobExecService {

	public static void main(String[] args) throws Exception {
		int status = args.length > 1 ? Integer.parseInt(args[1]) : 200;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestURI().getPath() + " " + body);
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("JobExecService stand-in listening on localhost:" + args[0] + ", answering " + status);
	}
}
