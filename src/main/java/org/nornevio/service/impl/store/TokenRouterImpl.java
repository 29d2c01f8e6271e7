/*
 * Routes job tokens to remote execution services: each token's job metadata is looked up in a
 * registry, the job's affinity is copied onto the token, and the token is posted to the job's
 * exec-service address. The token is marshalled to JSON, encrypted and wrapped as the "token"
 * parameter of a parameter map, which is marshalled again as the request body. Registry, web
 * client and marshaller are injected through setters, and the logger through the constructor.
 */
package org.nornevio.service.impl.store;

import com.google.inject.Inject;

import org.nornevio.core.job.JobMeta;
import org.nornevio.core.job.token.JobToken;
import org.nornevio.core.job.token.JobTokenSet;
import org.nornevio.core.mime.MimeType;
import org.nornevio.core.service.OpParameterMap;
import org.nornevio.log.service.slim.service.Level;
import org.nornevio.logging.impl.LogManager;
import org.nornevio.logging.logger.Logger;
import org.nornevio.marshaller.DescriptorType;
import org.nornevio.marshaller.Marshaller;
import org.nornevio.service.crypto.ContentCrypto;
import org.nornevio.service.exception.InvocationException;
import org.nornevio.service.impl.ServiceStoreException;
import org.nornevio.service.job.TokenRouter;
import org.nornevio.service.store.JobMetaRegistry;
import org.nornevio.web.common.client.ServerResponse;
import org.nornevio.web.common.client.WebClient;

public class TokenRouterImpl implements TokenRouter {

	private JobMetaRegistry	jobMetaRegistry;

	private WebClient<?>	webClient;

	private Marshaller		marshaller;
	
	private Logger logger;
	

	/**
	 * Leaves the logger unset; only the injected constructor assigns it.
	 */
	public TokenRouterImpl() {
	}

	@Inject
	public TokenRouterImpl(LogManager logManager) {
		logger = logManager.getRootLogger();
	}

	@Override
	public void routeJobToken(JobToken token) {
		// A null token is skipped without sending any request.
		if (token != null) {
			JobMeta jobMeta = getJobMetaRegistry().getJobMeta(token.getJobKey());
			String restUrl = null;
			if (jobMeta != null) {
				// Affinity is set before marshalling, so it travels in the posted payload.
				token.setJobAffinity(jobMeta.getAffinity());
				restUrl = jobMeta.getJobExecServiceAddress();
			} else
				throw new ServiceStoreException("Job meta with key -> " + token.getJobKey() + " does not exist.");
			// pick url from job meta and fire rest request
			String opParamJson = populateOpParamMapJson(token);
			ServerResponse serverResponse = getWebClient().post(restUrl, opParamJson, MimeType.JSON);
			// Any status other than 200, even another 2xx code, is logged as severe and raised as
			// an InvocationException.
			if(serverResponse.getStatus()!=200){
				logger.withLevel(Level.SEVERE).withMessage("Rest invocation failed :"+restUrl).withMeta("ErrorCode", serverResponse.getStatus()).log();
				throw new InvocationException("Rest invocation failed, url -> "+restUrl+", error code -> "+serverResponse.getStatus());
			}
		}
	}

	@Override
	public void routeJobTokens(JobTokenSet tokens) {
		// Stops at the first failing token: earlier tokens are already posted and later ones are
		// not sent. Every exception, even a ServiceStoreException, is wrapped in a new
		// ServiceStoreException.
		for (JobToken token : tokens) {
			try {
				routeJobToken(token);
			} catch (Exception e) {
				throw new ServiceStoreException(e);
			}
		}
	}

	private String populateOpParamMapJson(JobToken token) {
		String tokenJson = getMarshaller().marshall(token, DescriptorType.JSON);

		// Only the token JSON is encrypted; the surrounding parameter map stays plain JSON.
		tokenJson = new ContentCrypto().encrypt(tokenJson);

		OpParameterMap map = new OpParameterMap();
		map.addParameter(0, "token", tokenJson);

		return getMarshaller().marshall(map, DescriptorType.JSON);
	}

	public JobMetaRegistry getJobMetaRegistry() {
		return jobMetaRegistry;
	}

	@Inject
	public void setJobMetaRegistry(JobMetaRegistry jobMetaRegistry) {
		this.jobMetaRegistry = jobMetaRegistry;
	}

	public WebClient<?> getWebClient() {
		return webClient;
	}

	@Inject
	public void setWebClient(WebClient webClient) {
		this.webClient = webClient;
	}

	public Marshaller getMarshaller() {
		return marshaller;
	}

	@Inject
	public void setMarshaller(Marshaller marshaller) {
		this.marshaller = marshaller;
	}

}
