/*
 * Removes pending file-upload rows through iBatis statements in the WaitFileUploadService
 * namespace: either every pending row together with every failed-upload record, or one pending row
 * by its id.
 */
package com.elnolin.manager.productcenter.service.dao.impl;

import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.productcenter.service.dao.IWaitFileUploadDao;

import org.springframework.stereotype.Repository;

@Repository
public class WaitFileUploadDaoImpl extends AbstractDAOImpl implements IWaitFileUploadDao {

	@Override
	public void deleteAllWaitFileUpload() {

		// Pending rows are deleted first and the failure records second, so afterwards both sets
		// are empty.
		this.getSqlMapClientTemplate().delete("WaitFileUploadService.deleteAllWaitFileUpload");
		this.getSqlMapClientTemplate().delete("WaitFileUploadService.deleteAllWaitFileUploadFailed");
	}

	@Override
	public void deleteWaitFileUpload(String id) {
		this.getSqlMapClientTemplate().delete("WaitFileUploadService.deleteWaitFileUpload", id);
	}

}
