package com.elnolin.manager.print.service;

/**
 * 打印设置的快照拍摄服务。
 */
public interface IPrintSetSnapshotService {
	/**
	 * 保存门店的指定打印模板的快照
	 * @param kindPrintTemplateId
	 */
	void createSnapshot(String kindPrintTemplateId);
	/**
	 * 按快照恢复门店的指定打印模板
	 * @param kindPrintTemplate
	 */
	void restoreSnapshot(String kindPrintTemplate);
	
}
