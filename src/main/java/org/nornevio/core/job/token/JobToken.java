package org.nornevio.core.job.token;

/**
 * A token of work for the job with the given key.
 */
public class JobToken {

	private String jobKey;
	private String jobAffinity;

	public String getJobKey() {
		return jobKey;
	}

	public void setJobKey(String jobKey) {
		this.jobKey = jobKey;
	}

	public String getJobAffinity() {
		return jobAffinity;
	}

	public void setJobAffinity(String jobAffinity) {
		this.jobAffinity = jobAffinity;
	}
}
