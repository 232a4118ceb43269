/*
 * Declares an IResourceService bean whose only member is a setter that requires the container to
 * supply a ClassloaderProvider.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IResourceService;
import com.elnolin.eatery.print.provider.ClassloaderProvider;

import org.springframework.beans.factory.annotation.Autowired;

public class ResourceServiceImpl implements IResourceService {

 

	@Autowired(required = true)
	public void setClassloaderProvider(ClassloaderProvider classloaderProvider) {
	 
	}

 

}
