package org.nornevio.logging.logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.nornevio.log.service.slim.service.Level;

/**
 * Builds a log line from a level, a message and metas, and writes it as one line through the
 * java.util.logging logger named org.nornevio.
 */
public class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("org.nornevio");

	static {
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new Formatter() {
			@Override
			public String format(LogRecord record) {
				return record.getLevel() + " " + record.getMessage() + System.lineSeparator();
			}
		});
		LOG.setUseParentHandlers(false);
		LOG.addHandler(handler);
	}

	private Level level = Level.INFO;
	private String message;
	private final Map<String, Object> metas = new LinkedHashMap<String, Object>();

	public Logger withLevel(Level level) {
		this.level = level;
		return this;
	}

	public Logger withMessage(String message) {
		this.message = message;
		return this;
	}

	public Logger withMeta(String name, Object value) {
		metas.put(name, value);
		return this;
	}

	/**
	 * Writes the line and forgets its metas.
	 */
	public void log() {
		StringBuilder line = new StringBuilder(message);
		metas.forEach((name, value) -> line.append(' ').append(name).append('=').append(value));
		LOG.log(java.util.logging.Level.parse(level.name()), line.toString());
		metas.clear();
	}
}
