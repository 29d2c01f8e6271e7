package org.nornevio.service.deployment;

import java.io.File;

/**
 * Copies a service's deployment files into a destination folder.
 */
public abstract class DeploymentPackager {

	public abstract void packageDep(File destPath);
}
