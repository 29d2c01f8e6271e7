/*
 * Keeps job metadata in a plain HashMap keyed by job key. Registering an existing key replaces the
 * earlier entry, and looking up an unknown key returns null.
 */
package org.nornevio.service.impl.store;

import java.util.HashMap;

import org.nornevio.core.job.JobMeta;
import org.nornevio.service.store.JobMetaRegistry;

public class JobMetaRegistryImpl implements JobMetaRegistry{

	private HashMap<String, JobMeta> jobMetaMap = new HashMap<String, JobMeta>();

	private HashMap<String, JobMeta> getJobMetaMap() {
		return jobMetaMap;
	}

	public void registerJobMeta(String jobKey, JobMeta jobMeta) {
		getJobMetaMap().put(jobKey, jobMeta);
	}

	@Override
	public JobMeta getJobMeta(String jobKey) {
		return getJobMetaMap().get(jobKey);
	}

	/**
	 * Returns the live backing map, so any change a caller makes to it changes the registry
	 * itself.
	 */
	public HashMap<String, JobMeta> getAllJobMeta() {
		return getJobMetaMap();
	}
	
}
