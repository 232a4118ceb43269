package com.elnolin.manager.productcenter.service.dao;

/**
 * Description: 服务类
 */
public interface IWaitFileUploadDao {

	/**
	 * 删除所有WaitFileUpload及上传失败记录
	 */
	void deleteAllWaitFileUpload();

	/**
	 * 根据id删除WaitFileUpload
	 * 
	 * @param id
	 */
	void deleteWaitFileUpload(String id);

}
