/*
 * Pushes change and print notifications after each JDBC transaction commits. doCommit first lets
 * Spring commit, then reads the changed data kinds from the shared ObjectChangedRegist and routes
 * them as the body of one AsyncMessage to the MessageTemplate's default destination. On a server,
 * a DSSubtopic header carries the entity id. Finally, if MessagePlatform asks for printing, it
 * calls the print service. The three collaborators arrive through setters.
 */
package com.elnolin.eatery.jdbc.datasource;

import com.elnolin.core.MessagePlatform;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.offline.service.impl.ObjectChangedRegist;
import com.elnolin.eatery.print.IPrintBillChanedService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.utils.StringUtil;

import flex.messaging.messages.AsyncMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.flex.messaging.MessageTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * Spring数据库事务管理类
 */
public class ZMDataSourceTransactionManager extends DataSourceTransactionManager {
	private static final long serialVersionUID = 1L;
	private ObjectChangedRegist objectChangedRegist = ObjectChangedRegist.getInstance();
	private MessageTemplate messageTemplate;
	private ITypeService typeService;
	private IPrintBillChanedService printBillChanedService;
	private static final Logger logger = LoggerFactory.getLogger(ZMDataSourceTransactionManager.class);
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	/**
	 * SimpleDateFormat is not thread-safe and this instance is static, so every format call is
	 * wrapped in synchronized.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public void setMessageTemplate(MessageTemplate messageTemplate) {
		this.messageTemplate = messageTemplate;
	}

	/**
	 * 提交方法
	 */
	@Override
	protected void doCommit(DefaultTransactionStatus status) {
		// The commit runs first, so listeners hear only about committed data; if it throws,
		// nothing is sent or printed.
		super.doCommit(status);
		if (objectChangedRegist.isChanged() && messageTemplate != null) {
			String keys = objectChangedRegist.takeChangedKinds();
			if (!StringUtil.isEmpty(keys)) {
				AsyncMessage message = messageTemplate
						.createMessageForDestination(messageTemplate.getDefaultDestination());
				// typeService is dereferenced here without a null check, so it must be injected
				// before any commit that has changed kinds to send.
				if (typeService.isServer()) {
					message.setHeader("DSSubtopic", Platform.getEntityId());// 通过header来区分企业号
				}
				message.setBody(keys);
				String time;
				synchronized (dateFormat) {
					time = dateFormat.format(new Date());
				}
				// The timestamp is used only in this console line; it is not part of the message.
				System.out.println(String.format("time = %s ;keys = %s", time, keys));
				messageTemplate.getMessageBroker().routeMessageToService(message, null);
			}
		}
		//发送打印
		if(MessagePlatform.isNeedPrint()){
			logger.debug("printBillChanedService = "
					+ printBillChanedService);
			printBillChanedService.sendPrint();
		}

	}
	/**
	 * With required = true, the container fails to start if no IIPrintBillChanedService bean
	 * exists.
	 */
	@Autowired(required = true)
	public void setPrintBillChanedService(
			IPrintBillChanedService printBillChanedService) {
		this.printBillChanedService = printBillChanedService;
	}

}
