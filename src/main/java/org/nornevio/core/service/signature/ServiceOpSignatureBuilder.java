package org.nornevio.core.service.signature;

import java.util.StringJoiner;

import org.nornevio.core.service.Parameter;
import org.nornevio.core.service.meta.ServiceOpMeta;

/**
 * Builds an operation's signature: its name and its parameter names in index order, as
 * getOrder(id,currency).
 */
public class ServiceOpSignatureBuilder {

	public String buildOpSignature(ServiceOpMeta opMeta) {
		StringJoiner signature = new StringJoiner(",", opMeta.getName() + "(", ")");
		for (Parameter parameter : opMeta.getParameters().values())
			signature.add(parameter.getName());
		return signature.toString();
	}
}
