package com.elnolin.eatery.print;

/**
 * Sends the bills queued for printing once the transaction that queued them has committed.
 */
public interface IPrintBillChanedService {

	void sendPrint();
}
