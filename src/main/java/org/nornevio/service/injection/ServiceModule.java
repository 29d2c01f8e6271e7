package org.nornevio.service.injection;

import com.google.inject.AbstractModule;

/**
 * The Guice module of a service: its bindings come from configureModule.
 */
public abstract class ServiceModule extends AbstractModule {

	@Override
	protected void configure() {
		configureModule();
	}

	public abstract void configureModule();
}
