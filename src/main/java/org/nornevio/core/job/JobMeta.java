package org.nornevio.core.job;

/**
 * Metadata of a job: its affinity and the address of the job execution service that runs it.
 */
public class JobMeta {

	private String affinity;
	private String jobExecServiceAddress;

	public String getAffinity() {
		return affinity;
	}

	public void setAffinity(String affinity) {
		this.affinity = affinity;
	}

	public String getJobExecServiceAddress() {
		return jobExecServiceAddress;
	}

	public void setJobExecServiceAddress(String jobExecServiceAddress) {
		this.jobExecServiceAddress = jobExecServiceAddress;
	}
}
