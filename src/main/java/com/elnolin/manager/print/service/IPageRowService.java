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
	List<PageRow> listRowsByPrintPage(String printPageId);
	
	public String addRow(PageRow row);
	
	/**
	 * Element changes do not go through here. The element service calls updateRowContent after each one.
	 */
	public void updateRow(PageRow row);

	/**
	 * 刷新模板页下行对象的冗余字段值，包括元素数量，元素的宽度
	 * @param pageRowId
	 */
	void updateRowContent(String pageRowId);
	
	/**
	 * 删除模板页下的行对象，同时刷新模板页的元素数量，元素宽度等
	 * @param pageRowId
	 */
	public void deleteRow(String pageRowId);

	/**
	 * 行移到同级的最前、最后，或上移、下移一位；返回行的新位置
	 */
	Integer moveRowToFirst(String pageRowId);

	Integer moveRowToLast(String pageRowId);

	Integer moveRowUp(String pageRowId);

	Integer moveRowDown(String pageRowId);

	List<RowTemplate> listRowTemplates(String kindPrintTemplateId,
                                       String parentId);

	/**
	 * 把模板页生成模板文件，保存为附件
	 */
	void uploadPageTemplateFile(String pageTemplateId);

	public byte[] renderPrintPageBytes(String pageId, String lang);
	
	public ByteArrayOutputStream renderPrintPageStream(String pageId, String lang);

	public String buildPageText(String pageId);
}
