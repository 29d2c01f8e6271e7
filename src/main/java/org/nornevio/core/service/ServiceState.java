package org.nornevio.core.service;

/**
 * States of a running service instance.
 */
public enum ServiceState {
	RUNNING, STOPPED
}
