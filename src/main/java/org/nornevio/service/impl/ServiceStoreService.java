package org.nornevio.service.impl;

import java.io.IOException;

import org.nornevio.core.ServiceException;
import org.nornevio.service.entrypoint.ServiceEntryPoint;

public class ServiceStoreService extends ServiceEntryPoint {
	
	/**
	 * Starts the Service Store service.
	 *
	 * @param args             
	 * 			runtime arguments
	 * @throws IOException 
	 * 			if an I/O error occurs while starting the service
	 * @throws ServiceException 
	 * 			if the service fails to start
	 */
	public static void main(String[] args) throws IOException, ServiceException{
		
		 // Entry point for the Service Store process. Argument handling and startup come from
		 // ServiceEntryPoint.startService.
		 new ServiceStoreService().startService(args);
		
	}
}
