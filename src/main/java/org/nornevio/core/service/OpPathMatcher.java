package org.nornevio.core.service;

/**
 * Matches a request path against an operation's path template, segment by segment: a {name}
 * segment matches any one segment, so /orders/{id} matches /orders/42 but not /orders.
 */
public class OpPathMatcher {

	public boolean matchPath(String opPath, String requestPath) {
		if (opPath == null || requestPath == null)
			return false;

		String[] opSegments = opPath.split("/");
		String[] requestSegments = requestPath.split("/");
		if (opSegments.length != requestSegments.length)
			return false;

		for (int i = 0; i < opSegments.length; i++) {
			boolean template = opSegments[i].startsWith("{") && opSegments[i].endsWith("}");
			if (!template && !opSegments[i].equals(requestSegments[i]))
				return false;
		}
		return true;
	}
}
