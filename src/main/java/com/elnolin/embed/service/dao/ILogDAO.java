package com.elnolin.embed.service.dao;

import com.elnolin.eatery.view.internal.bo.SourceEntity;

import java.util.List;

/**
 * 操作日志
 */
public interface ILogDAO {

	/**
	 * Logs an action by opUserId, with one sub-record per source entity (may be null).
	 */
	void addOpLog(Short action, String sourceId, String oldValue, String newValue, String memo,
			List<SourceEntity> sourceIds, String opUserId);

	/**
	 * Same as addOpLog, with the user who passed the permission check as the operator.
	 */
	void addOpLogByValidateUserId(Short action, String sourceId, String oldValue, String newValue, String memo,
			String validateUserId, List<SourceEntity> sourceIds);
}
