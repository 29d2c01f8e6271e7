package org.nornevio.service.job;

import org.nornevio.core.job.token.JobToken;
import org.nornevio.core.job.token.JobTokenSet;

/**
 * Routes job tokens to the job execution service named in their job's metadata.
 */
public interface TokenRouter {

	void routeJobToken(JobToken token);

	void routeJobTokens(JobTokenSet tokens);
}
