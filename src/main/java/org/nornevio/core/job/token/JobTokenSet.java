package org.nornevio.core.job.token;

import java.util.LinkedHashSet;

/**
 * Job tokens in insertion order.
 */
public class JobTokenSet extends LinkedHashSet<JobToken> {
}
