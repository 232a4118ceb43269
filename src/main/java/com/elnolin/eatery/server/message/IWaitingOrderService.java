/*
 * Converts arrays of order, payment and cancel detail objects into lists of the docking-layer
 * WaitingMessage, a different type from this package's WaitingMessage, which is why it is written
 * fully qualified.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.work.vo.NetPayConfig;

import java.util.List;

public interface IWaitingOrderService {

	List<com.elnolin.docking.bo.WaitingMessage> buildWaitingMessages (WaitingOrderDetail[] waitingOrderDetails, ReserveSet reserveSet);
	
	List<com.elnolin.docking.bo.WaitingMessage> buildWaitingMessages (WaitingPayDetail[] waitingPayDetailDetails, NetPayConfig payConfigs);
	
	List<com.elnolin.docking.bo.WaitingMessage> buildCancelWaitingMessages (CancelWaitingOrderDetail[] cancelWaitingOrderDetails);
	
}
