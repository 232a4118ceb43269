package com.elnolin.main.web;

import java.util.Map;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * Keeps Map setters out of by-type property wiring. Struts wires its actions by type
 * ({@code struts.objectFactory.spring.autoWire=type}); a {@code setParams(Map<String, Object>)} would
 * get every bean of the context. {@code @Autowired} members are not affected.
 */
public class MapAutowiringExclusion implements BeanFactoryPostProcessor {

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		beanFactory.ignoreDependencyType(Map.class);
	}
}
