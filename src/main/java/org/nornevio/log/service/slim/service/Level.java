package org.nornevio.log.service.slim.service;

/**
 * Levels of a log line.
 */
public enum Level {
	INFO, SEVERE
}
