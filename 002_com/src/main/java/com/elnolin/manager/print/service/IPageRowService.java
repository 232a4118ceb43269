package com.elnolin.manager.print.service;

import com.elnolin.print.template.bo.PageRow;
import com.elnolin.print.template.bo.RowTemplate;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 打印模板页行服务
 */
public interface IPageRowService {
	/**
	 * 返回指定的打印模板页下的行对象
	 * 
	 * @param printPageId 模板页ID
	 * @return 模板页下的行对象，是树型结构
	 */
	List<PageRow> listPageRows(String printPageId);
	
	public String saveRow(PageRow row);
	
	/**
	 * Element changes do not go through here. The element service calls refreshRow after each one.
	 */
	public void updateRow(PageRow row);

	/**
	 * 刷新模板页下行对象的冗余字段值，包括元素数量，元素的宽度
	 * @param pageRowId
	 */
	void refreshRow(String pageRowId);
	
	/**
	 * 删除模板页下的行对象，同时刷新模板页的元素数量，元素宽度等
	 * @param pageRowId
	 */
	public void deleteRow(String pageRowId);

	/**
	 * Element count of one row, the value that refreshRow keeps stored on the row.
	 */
	Integer countElements(String pageRowId);

	/**
	 * @param printPageId 模板页的ID
	 * @return 模板页下的行数量
	 */
	Integer countRows(String printPageId);

	/**
	 * Highest and lowest row sort codes within one page.
	 */
	Integer getMaxSortCode(String printPageId);

	Integer getMinSortCode(String printPageId);

	List<RowTemplate> listRowTemplates(String pageRowId,
                                       String kindPrintTemplateId);

	void deleteRowsOfPage(String pageId);

	public byte[] buildPreviewBytes(String pageId, String kindPrintTemplateId);
	
	public ByteArrayOutputStream buildPreviewStream(String pageId, String kindPrintTemplateId);

	public String getRowPreviewHtml(String pageId);
}
