/*
 * Starts a service process from its command-line arguments. Two arguments beginning with "package"
 * hand the destination folder to the first DeploymentPackager found through ServiceLoader, and
 * nothing else runs. Otherwise a Guice injector is built from the first ServiceModule found, every
 * interface bound to an implementation is recorded under its simple name, and an HttpServer sends
 * all paths to handle. Each request is resolved to an interface method by path and by the body's
 * parameter names; the arguments are converted to the declared types, and the result goes back as
 * JSON.
 */
package org.nornevio.service.entrypoint;

import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.spi.LinkedKeyBinding;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.nornevio.core.ServiceException;
import org.nornevio.core.mime.MimeType;
import org.nornevio.core.service.OpParameterMap;
import org.nornevio.core.service.Parameter;
import org.nornevio.log.service.slim.service.Level;
import org.nornevio.logging.impl.LogManager;
import org.nornevio.marshaller.DescriptorType;
import org.nornevio.marshaller.Marshaller;
import org.nornevio.service.deployment.DeploymentPackager;
import org.nornevio.service.injection.ServiceModule;

/**
 * Starts a service. With "package destDir" its DeploymentPackager copies the deployment files;
 * otherwise every interface its ServiceModule binds is served over HTTP on the given port (8080 by
 * default) as POST /interface/method, with the method's OpParameterMap as the JSON body.
 */
public abstract class ServiceEntryPoint {

	/**
	 * Both are set in startService before the server starts, and handle reads them on the server's
	 * thread.
	 */
	private Injector injector;
	private Marshaller marshaller;
	private final Map<String, Class<?>> interfaces = new HashMap<String, Class<?>>();

	public void startService(String[] args) throws IOException, ServiceException {
		if (args.length == 2 && args[0].equals("package")) {
			find(DeploymentPackager.class).packageDep(new File(args[1]));
			return;
		}
		// A non-numeric port throws NumberFormatException; port 0 lets the system pick one, which
		// the closing log line reports.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		injector = Guice.createInjector(find(ServiceModule.class));
		marshaller = injector.getInstance(Marshaller.class);
		for (Binding<?> binding : injector.getBindings().values()) {
			Class<?> type = binding.getKey().getTypeLiteral().getRawType();
			// Only bind(X).to(Y) bindings of interfaces qualify; of two interfaces with the same
			// simple name, only the last one seen stays.
			if (binding instanceof LinkedKeyBinding && type.isInterface())
				interfaces.put(type.getSimpleName(), type);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
		injector.getInstance(LogManager.class).getRootLogger().withLevel(Level.INFO)
				.withMessage(getClass().getSimpleName() + " listening on port " + server.getAddress().getPort()).log();
	}

	private static <T> T find(Class<T> type) throws ServiceException {
		// Needs a provider entry under META-INF/services; without one, startup stops with
		// ServiceException.
		return ServiceLoader.load(type).findFirst().orElseThrow(() -> new ServiceException("No " + type.getSimpleName() + " registered"));
	}

	/**
	 * Calls the method named by the path whose parameter names equal the body's, in index order.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer = "";
		try {
			String[] path = exchange.getRequestURI().getPath().split("/");
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A blank body becomes an empty map, which matches only methods with no parameters.
			OpParameterMap params = body.isBlank() ? new OpParameterMap() : marshaller.unmarshall(body, OpParameterMap.class, DescriptorType.JSON);
			// "/ServiceMetaManager/getServiceMeta" splits into "", "ServiceMetaManager" and
			// "getServiceMeta", so only paths of exactly two segments can match.
			Class<?> type = path.length == 3 ? interfaces.get(path[1]) : null;
			Method method = type == null ? null : findMethod(type, path[2], params);
			if (method == null) {
				status = 404;
				answer = "No operation " + exchange.getRequestURI().getPath();
			} else {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				int i = 0;
				for (Parameter param : params.values()) {
					// Round-trips each value through JSON into the declared type, so a map from
					// the body becomes, for example, a ServiceMeta; values[i] fits types[i]
					// because findMethod matched the names in index order.
					values[i] = marshaller.unmarshall(marshaller.marshall(param.getValue(), DescriptorType.JSON), types[i], DescriptorType.JSON);
					i++;
				}
				// The target is fetched from the injector on each request, so the binding's scope
				// decides whether calls share one instance.
				Object result = method.invoke(injector.getInstance(type), values);
				if (method.getReturnType() != void.class)
					answer = marshaller.marshall(result, DescriptorType.JSON);
			}
		} catch (Exception e) {
			status = 500;
			// Unwraps the exception thrown inside the invoked method; a null message is sent as
			// the text "null".
			answer = String.valueOf((e instanceof InvocationTargetException ? e.getCause() : e).getMessage());
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? MimeType.JSON.getContentType() : "text/plain");
		// -1 tells HttpServer there is no body, as happens for void methods.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Method findMethod(Class<?> type, String name, OpParameterMap params) {
		List<String> names = params.values().stream().map(Parameter::getName).toList();
		for (Method method : type.getMethods()) {
			// These are the source names only when the class was compiled with javac -parameters;
			// otherwise they read arg0, arg1 and so on.
			List<String> declared = Arrays.stream(method.getParameters()).map(java.lang.reflect.Parameter::getName).toList();
			if (method.getName().equals(name) && declared.equals(names))
				return method;
		}
		return null;
	}
}
