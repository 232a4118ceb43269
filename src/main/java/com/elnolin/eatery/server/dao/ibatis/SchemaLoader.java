package com.elnolin.eatery.server.dao.ibatis;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.stereotype.Component;

/**
 * Creates the tables of the entities at start: runs {@code schema/eatery.sql} (every statement
 * "create table if not exists") on the first DataSource of the context as soon as that bean is
 * made, before any other bean can use it. An empty database gets the whole schema, an older one the
 * tables added since.
 */
@Component("schemaLoader")
public class SchemaLoader implements BeanPostProcessor {

	private static final Logger logger = LoggerFactory.getLogger(SchemaLoader.class);

	private static final String SCHEMA = "schema/eatery.sql";

	private volatile boolean loaded;

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof DataSource && !loaded) {
			synchronized (this) {
				if (!loaded) {
					load((DataSource) bean);
					loaded = true;
				}
			}
		}
		return bean;
	}

	private static void load(DataSource dataSource) {
		logger.info("Loading {} into the database", SCHEMA);
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
		populator.addScript(new ClassPathResource(SCHEMA));
		populator.setSqlScriptEncoding("UTF-8");
		DatabasePopulatorUtils.execute(populator, dataSource);
	}
}
