package org.nornevio.core.service;

/**
 * How a service runs: as a service answering calls, or as a job.
 */
public enum ExecutionMode {
	SERVICE, JOB
}
