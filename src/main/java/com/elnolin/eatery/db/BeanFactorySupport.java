package com.elnolin.eatery.db;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.stereotype.Component;

/**
 * Keeps the Spring bean factory of the web app for code that Spring does not create (aspects,
 * static helpers). Must be a bean of the context.
 */
@Component
public class BeanFactorySupport implements BeanFactoryAware {

	private static BeanFactory beanFactory;

	public static BeanFactory getBeanFactory() {
		return beanFactory;
	}

	@Override
	public void setBeanFactory(BeanFactory factory) throws BeansException {
		beanFactory = factory;
	}
}
