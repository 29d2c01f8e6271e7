package org.nornevio.service.impl;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.nornevio.service.deployment.DeploymentPackager;

public class ServiceStoreDepPackager extends DeploymentPackager {

	/**
	 * Copies the env-config folder and dep.yml from the classpath into destPath. Any failure,
	 * including a missing resource, is thrown to the caller as a ServiceStoreException.
	 */
	public void packageDep(File destPath) {
		
		try{
			//Obtain the environment configuration folder : app/env-config
			URL appDirUrl = getClass().getClassLoader().getResource("app");
			
			// Copies the env-config folder from the app resource folder to the destination directory
			
			FileUtils.copyDirectory(new File(appDirUrl.getPath() + "/env-config"), 
					new File(destPath.getPath() + "/env-config"));
			
			// Send the deployment file : to destination directory
			URL depFileUrl = getClass().getClassLoader().getResource("dep.yml");
			
			FileUtils.copyFile(new File(depFileUrl.getPath()), 
					new File(destPath.getPath() + "/dep.yml"));
		}
		catch(Exception e){
			throw new ServiceStoreException(e);
		}
		
	}

}
