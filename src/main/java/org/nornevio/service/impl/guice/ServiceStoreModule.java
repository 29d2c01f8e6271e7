/*
 * Binds the store's registry and manager interfaces to their implementations for Guice when
 * configureModule runs. The three registries are singletons, so every component injected with one
 * of them shares the same in-memory store. The two managers shown hold no data of their own and
 * reach it only through those injected registries.
 */
package org.nornevio.service.impl.guice;

import com.google.inject.Singleton;

import org.nornevio.core.annotation.ImplModule;
import org.nornevio.service.impl.store.JobMetaRegistryImpl;
import org.nornevio.service.impl.store.ServiceManagerImpl;
import org.nornevio.service.impl.store.ServiceMetaManagerImpl;
import org.nornevio.service.impl.store.ServiceMetaRegistryImpl;
import org.nornevio.service.impl.store.ServiceRegistryImpl;
import org.nornevio.service.impl.store.TokenRouterImpl;
import org.nornevio.service.injection.ServiceModule;
import org.nornevio.service.job.TokenRouter;
import org.nornevio.service.store.JobMetaRegistry;
import org.nornevio.service.store.ServiceMetaRegistry;
import org.nornevio.service.store.ServiceRegistry;
import org.nornevio.service.store.api.ServiceManager;
import org.nornevio.slim.base.api.ServiceMetaManager;
import org.nornevio.slim.base.core.ServiceStore;

@ServiceStore
@ImplModule(serviceName = ServiceStore.class)
public class ServiceStoreModule extends ServiceModule {

	public void configureModule() {
		// Singleton scope is what makes the store shared: without it each injection point would
		// get its own empty map, and a service registered through one manager would be invisible
		// to another.
		bind(ServiceRegistry.class)
				.to(ServiceRegistryImpl.class)
				.in(Singleton.class);
		
		bind(JobMetaRegistry.class)
				.to(JobMetaRegistryImpl.class)
				.in(Singleton.class);
		
		bind(ServiceMetaRegistry.class)
				.to(ServiceMetaRegistryImpl.class)
				.in(Singleton.class);

		// No scope is given, so each injection point gets a fresh manager. This is harmless for
		// ServiceMetaManagerImpl because it keeps all metadata in the singleton
		// ServiceMetaRegistry.
		bind(ServiceMetaManager.class)
				.to(ServiceMetaManagerImpl.class);
		
		bind(ServiceManager.class)
				.to(ServiceManagerImpl.class);
		
		bind(TokenRouter.class)
		.to(TokenRouterImpl.class);
		
	}

}
