/*
 * Tests the Service Store through the ServiceStoreModule injector. The cases cover registering
 * service metadata and reading it back by name, path, signature, id and page, as well as keyword
 * filtering and the service instance and job metadata registries. They also check that bad names
 * are rejected and that the operation log appears only once a service named LogService is
 * registered.
 */
package org.nornevio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.nornevio.core.job.JobMeta;
import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.Service;
import org.nornevio.core.service.ServiceRoute;
import org.nornevio.core.service.ServiceState;
import org.nornevio.core.service.meta.InterfaceMeta;
import org.nornevio.core.service.meta.ServiceMeta;
import org.nornevio.core.service.meta.ServiceOpMeta;
import org.nornevio.service.impl.guice.ServiceStoreModule;
import org.nornevio.service.store.JobMetaRegistry;
import org.nornevio.service.store.ServiceMetaRegistry;
import org.nornevio.service.store.api.ServiceManager;
import org.nornevio.slim.base.api.ServiceMetaManager;

class ServiceStoreTest {

	/**
	 * JUnit Jupiter creates a new test instance for each test method, so every test builds its own
	 * injector and manager.
	 */
	private final Injector injector = Guice.createInjector(new ServiceStoreModule());
	private final ServiceMetaManager manager = injector.getInstance(ServiceMetaManager.class);

	/**
	 * Package-private so the HTTP test builds the same meta; getOrder has id at index 0 and
	 * currency at 1, so its signature is getOrder(id,currency).
	 */
	static ServiceMeta meta(String name) {
		ServiceMeta meta = new ServiceMeta();
		meta.setName(name);
		meta.setRoute(new ServiceRoute());
		meta.getRoute().setAddress("http://localhost:9000/" + name);
		meta.addInterface(api("OrderApi", op(42L, "getOrder", "/orders/{id}", "id", "currency")));
		meta.addInterface(api("Billing", op(7L, "bill", "/bills/{id}/pay", "id")));
		return meta;
	}

	private static InterfaceMeta api(String name, ServiceOpMeta op) {
		InterfaceMeta api = new InterfaceMeta();
		api.setName(name);
		api.addOperation(op);
		return api;
	}

	private static ServiceOpMeta op(Long id, String name, String path, String... params) {
		ServiceOpMeta op = new ServiceOpMeta();
		op.setId(id);
		op.setName(name);
		op.setPath(path);
		for (String param : params)
			op.getParameters().addParameter(new Parameter(param, null));
		return op;
	}

	@Test
	void registersServiceMetaAndReadsItBack() {
		ServiceMeta meta = meta("Orders");
		manager.registerServiceMeta(meta);

		// assertSame requires the stored meta to be the registered object itself, not a copy.
		assertSame(meta, manager.getServiceMeta("Orders"));
		assertEquals("http://localhost:9000/Orders", manager.getServiceRoute("Orders").getAddress());
		assertEquals(2, manager.getServiceInterfaces("Orders").size());
		assertEquals("getOrder", manager.getOperations("Orders", "OrderApi").iterator().next().getName());
		assertEquals(List.of("id", "currency"), manager.getOperationParameters("Orders", "OrderApi", "getOrder").stream().map(Parameter::getName).toList());
	}

	@Test
	void findsOperationByPathSignatureServiceAndId() {
		manager.registerServiceMeta(meta("Orders"));

		// /orders/42 and /orders/{id} both split into three segments, "", "orders" and the id,
		// with {id} taking 42.
		assertEquals(42L, manager.getOpMeta("/orders/42").getId());
		// This is the signature ServiceOpSignatureBuilder builds for operation 42 from its name
		// and its parameter names in index order.
		assertEquals(42L, manager.getOpMeta("getOrder(id,currency)").getId());
		// The first argument is a service name; /bills/5/pay matches /bills/{id}/pay segment by
		// segment.
		assertEquals(7L, manager.getOpMeta("Orders", "/bills/5/pay").getId());
		assertEquals("bill", manager.getOpMeta(7L).getName());
	}

	@Test
	void pathTemplateMatchesOneSegmentPerPlaceholder() {
		manager.registerServiceMeta(meta("Orders"));

		// Two segments against the three of /orders/{id}.
		assertThrows(ServiceStoreException.class, () -> manager.getOpMeta("/orders"));
		assertThrows(ServiceStoreException.class, () -> manager.getOpMeta("/orders/42/items"));
		// Billing names an interface, not a service, so the lookup scoped to a service finds
		// nothing and throws.
		assertThrows(ServiceStoreException.class, () -> manager.getOpMeta("Billing", "/orders/42"));
	}

	@Test
	void listsAllServices() {
		manager.registerServiceMeta(meta("Orders"));
		manager.registerServiceMeta(meta("Stock"));

		assertEquals(2, manager.readAllServices().size());
	}

	@Test
	void filtersServicesByKeyword() {
		manager.registerServiceMeta(meta("Orders"));
		manager.registerServiceMeta(meta("Stock"));

		// "Ord" matches the Orders service and its OrderApi interface but nothing in Stock or
		// Billing; the match must come back without Billing, with its operations stripped of
		// parameters.
		Collection<ServiceMeta> filtered = manager.getFilteredServices("Ord");
		ServiceMeta found = filtered.iterator().next();
		assertEquals(1, filtered.size());
		InterfaceMeta api = found.getInterfaces().iterator().next();
		assertEquals("OrderApi", api.getName());
		assertEquals(1, found.getInterfaces().size());
		assertEquals("getOrder", api.getOperations().iterator().next().getName());
		assertTrue(api.getOperations().iterator().next().getParameters().isEmpty());
		// A null filter must throw ServiceStoreException.
		assertThrows(ServiceStoreException.class, () -> manager.getFilteredServices(null));
	}

	@Test
	void registersServiceInstanceAndChangesItsState() {
		ServiceManager services = injector.getInstance(ServiceManager.class);
		Service service = new Service();
		service.setName("Orders");
		service.setState(ServiceState.RUNNING);
		services.registerService(service);

		// A second instance from the injector must see the service registered through the first,
		// so both reach the same stored state.
		injector.getInstance(ServiceManager.class).changeState("Orders", ServiceState.STOPPED);

		assertEquals(ServiceState.STOPPED, services.getService("Orders").getState());
	}

	@Test
	void registersJobMetaAndReadsIt() {
		JobMeta jobMeta = new JobMeta();
		injector.getInstance(JobMetaRegistry.class).registerJobMeta("nightly", jobMeta);

		// Same check for JobMetaRegistry: the stored object comes back unchanged under its key.
		assertSame(jobMeta, injector.getInstance(JobMetaRegistry.class).getJobMeta("nightly"));
	}

	@Test
	void keepsFirstMetaUnderATakenName() {
		ServiceMeta first = meta("Orders");
		ServiceMeta second = meta("Orders");
		manager.registerServiceMeta(first);
		manager.registerServiceMeta(second);

		assertSame(first, manager.getServiceMeta("Orders"));
		// A second registration under a taken name is ignored and leaves the rejected meta without
		// an id.
		assertNull(second.getId());
	}

	@Test
	void rejectsNullEmptyAndUnknownNames() {
		assertThrows(ServiceStoreException.class, () -> manager.getServiceMeta(null));
		assertThrows(ServiceStoreException.class, () -> manager.getServiceMeta(""));
		assertThrows(ServiceStoreException.class, () -> manager.getServiceRoute("Nope"));
	}

	@Test
	void pagesNeitherOverlapNorExceedPageSize() {
		// Ids count across the JVM: push them past this registry's size, so that no page starts at it.
		ServiceMetaRegistry other = Guice.createInjector(new ServiceStoreModule()).getInstance(ServiceMetaRegistry.class);
		for (int i = 0; i < 7; i++)
			other.addServiceMeta(meta("Padding" + i));
		for (int i = 0; i < 6; i++)
			manager.registerServiceMeta(meta("Service" + i));
		// Unboxes the Long id and narrows it to int for the Integer startIndex; if the six
		// services got ids 8 to 13, start is 7 and the second page starts at 10.
		int start = (int) (long) manager.getServiceMeta("Service0").getId() - 1;

		List<ServiceMeta> first = new ArrayList<ServiceMeta>(manager.getServicesByPage(start, 3));
		List<ServiceMeta> second = new ArrayList<ServiceMeta>(manager.getServicesByPage(start + 3, 3));
		Set<Long> ids = new HashSet<Long>();
		first.forEach(meta -> ids.add(meta.getId()));
		second.forEach(meta -> ids.add(meta.getId()));

		assertTrue(first.size() <= 3 && second.size() <= 3);
		// Six distinct ids across two pages of at most three means no overlap and no service
		// missed.
		assertEquals(6, ids.size());
	}

	@Test
	void writesOperationLogOnlyOnceLogServiceIsRegistered() {
		List<String> lines = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Listens on the same java.util.logging logger the framework Logger writes to; turning off
		// its parent handlers does not stop handlers added here.
		Logger.getLogger("org.nornevio").addHandler(handler);
		manager.registerServiceMeta(meta("Orders"));
		manager.readAllServices();
		// While no service named LogService is registered, neither registering nor reading writes
		// a line.
		assertTrue(lines.isEmpty());

		manager.registerServiceMeta(meta("LogService"));
		manager.readAllServices();
		// Removed before the assertions because the logger is shared across the JVM, and a
		// leftover handler would gather later tests' lines.
		Logger.getLogger("org.nornevio").removeHandler(handler);

		// Exactly one line: registering LogService writes nothing, and the read after it writes
		// one line naming the operation.
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).contains("OperationName -> readAllServices"));
	}
}
