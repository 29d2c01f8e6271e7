/*
 * Stores JobMeta under a job key and returns one by key, or all of them as a HashMap.
 */
package org.nornevio.service.store;

import java.util.HashMap;

import org.nornevio.core.job.JobMeta;

/**
 * Job metadata by job key.
 */
public interface JobMetaRegistry {

	void registerJobMeta(String jobKey, JobMeta jobMeta);

	JobMeta getJobMeta(String jobKey);

	HashMap<String, JobMeta> getAllJobMeta();
}
