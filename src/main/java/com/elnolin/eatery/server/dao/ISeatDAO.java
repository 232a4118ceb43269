package com.elnolin.eatery.server.dao;

import com.elnolin.protocol.bo.WaitSendRecord;

import java.util.List;

public interface ISeatDAO {
	/**
	 * Whether the valid seat of the id has an open order (a valid order in status 1).
	 */
	boolean hasSeatRecord(String seatId);
	List<WaitSendRecord> getWaitRecord();
}
