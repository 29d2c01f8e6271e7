package org.nornevio.logging.impl;

import org.nornevio.logging.logger.Logger;

/**
 * Hands out loggers that write to the framework's root log.
 */
public class LogManager {

	public Logger getRootLogger() {
		return new Logger();
	}
}
