/*
 * Data-access contract for reading stored text message history.
 */
package com.elnolin.manager.sms.service.dao;

import com.elnolin.eatery.sms.vo.SmsHistoryVO;

import java.util.Date;
import java.util.List;

public interface ISmsDAO {

	/**
	 * Selects entries by begin and end dates, a keyword and impl.
	 */
	List<SmsHistoryVO> listSmsHistories(Date begin, Date end, String keyword, String impl);

}
