package com.elnolin.eatery.server.dao;

import com.elnolin.protocol.bo.WaitSendRecord;

import java.util.List;

public interface ISeatDAO {
	/**
	 * Returns a plain boolean for one seat id.
	 */
	boolean hasSeatRecord(String seatId);
	List<WaitSendRecord> getWaitRecord();
}
