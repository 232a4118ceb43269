/*
 * Turns text messages from the topic into calls on IMessageClientService, treating the first
 * pipe-separated field as a numeric code.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.eatery.exception.BizException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageClientHandler implements MessageListener {

	private final static Logger logger = LoggerFactory.getLogger(MessageClientHandler.class);

	private  IMessageClientService messageClientService;
	
	public MessageClientHandler(IMessageClientService messageClientService){
		this.messageClientService = messageClientService;
	}

	public void onMessage(Message message) {
		try {
			String text;
			// Non-text messages throw BizException, which the catch below only logs.
			if(message instanceof TextMessage){
				text = ((TextMessage) message).getText();
			}else{
				throw new BizException("非法的消息种类");
			}
			// Blank messages are dropped without a log entry.
			if(StringUtils.isBlank(text)){
				return;
			}
			logger.debug(String.format("onMessage(MqConnection) - msg = %s", text));
			// The pattern [|] splits on a literal pipe; for "4|x" msg[0] is "4", which leads to
			// refreshWaitingPayFromServer. A non-numeric first field throws NumberFormatException,
			// which is then logged.
			String[] msg = text.split("[|]");
			Integer code = Integer.parseInt(msg[0]);
			// Codes 3 to 6 map to the four refresh calls; code 2 and any other code do nothing.
			switch (code) {
				case 2:
					if("1".equals(msg[1])){
						// 暂不处理
					}
					break;
				case 3:
					messageClientService.refreshWaitOrderFromServer();
					break;
				case 4:
					messageClientService.refreshWaitingPayFromServer();
					break;
				case 5:
					messageClientService.refreshCancelWaitingOrderFromServer();
					break;
				case 6:
					messageClientService.refreshCancelCancelWaitingOrderFromServer();
					break;
				default:
					break;
			}
			logger.debug("onMessage(MqConnection) - end");
		}catch(JMSException e){
			// Every failure is logged at error level with its cause and never propagates to the JMS
			// provider.
			logger.error("mq连接出错", e);
		}catch(Exception e){
			logger.error("mq连接出错", e);
		}
	}
	
	/**
	 * ConnectionMonitorHandler reads the broker settings through this getter.
	 */
	public IMessageClientService getMessageClientService() {
		return messageClientService;
	}
	  
    public void setMessageClientService(IMessageClientService messageClientService) {
    	this.messageClientService = messageClientService;
    }
}
