/*
 * The four refresh methods are called by MessageClientHandler for message codes 3 to 6, and
 * getMqServerParam gives ConnectionMonitorHandler the broker address and credentials.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.server.message.vo.MqServerParamVo;

public interface IMessageClientService extends IKeepClass {

	void refreshWaitOrderFromServer();
	
	void loginFailed(String msg);
	
	void loginSuccess();
	
	void refreshWaitingPayFromServer();
	
	void refreshCancelWaitingOrderFromServer();
	
	void refreshCancelCancelWaitingOrderFromServer();
	
	String[]  sendClientMessage(WaitingMessage[] params);

	MqServerParamVo getMqServerParam();
	
}
