/*
 * Pairs a start call with a stop call, neither taking arguments nor returning values.
 */
package com.elnolin.eatery.server.message;

public interface IWaitingMessageUploadService {

	
    /**
     * 开始上传缓存的排队订单
     */
	void startUpload();
	
	/**
     * 关闭上传缓存的排队订单
     */
	void stopUpload();

}
