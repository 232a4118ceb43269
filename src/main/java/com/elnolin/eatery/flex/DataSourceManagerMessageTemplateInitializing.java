/*
 * Spring bean whose only job is wiring: after the container injects the transaction manager and
 * the message template, afterPropertiesSet passes the template into the manager, so the manager
 * holds it from container startup on.
 */
package com.elnolin.eatery.flex;

import com.elnolin.eatery.jdbc.datasource.ZMDataSourceTransactionManager;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.flex.messaging.MessageTemplate;

public class DataSourceManagerMessageTemplateInitializing implements
		InitializingBean {

	private ZMDataSourceTransactionManager dataSourceTransactionManager;

	private MessageTemplate messageTemplate;

	public void setDataSourceTransactionManager(
			ZMDataSourceTransactionManager dataSourceTransactionManager) {
		this.dataSourceTransactionManager = dataSourceTransactionManager;
	}

	public void setMessageTemplate(MessageTemplate messageTemplate) {
		this.messageTemplate = messageTemplate;
	}

	@Override
	public void afterPropertiesSet() {
		// Runs once per bean instance; if no manager was injected this throws NullPointerException
		// during startup, while a null template is simply passed on to the manager.
		this.dataSourceTransactionManager.setMessageTemplate(messageTemplate);
	}

}
