/*
 * Two operation-log writers taking the same values, differing only in the order of the userId and
 * sources parameters, so check argument order at each call.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.view.internal.bo.SourceEntity;

import java.util.List;

/**
 * Operation log (OpInfo, with one OpSubInfo per source).
 */
public interface ILogDAO {

	void saveOpInfo(Short action, String objectId, String oldValue, String newValue, String memo,
			List<SourceEntity> sources, String userId);

	void saveOpInfoWithSources(Short action, String objectId, String oldValue, String newValue, String memo,
			String userId, List<SourceEntity> sources);
}
