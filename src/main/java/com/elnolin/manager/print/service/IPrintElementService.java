/*
 * Declares the print element operations: listing elements by page or by row, adding, editing and
 * deleting them, reordering them within their row, and listing row-select settings and data format
 * options.
 */
package com.elnolin.manager.print.service;

import com.elnolin.print.template.bo.DataFormatOption;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.RowSelectElement;

import java.util.List;

/**
 * 打印元素服务
 */
public interface IPrintElementService {
	/**
	 * 查询指定打印模板页的打印元素列表
	 * 
	 * @param printPageId 打印模板页ID
	 * @return 打印元素列表
	 */
	List<Element> listElementsByPrintPage(String printPageId);

	/**
	 * The argument is a page row ID, and the result is in display order, by sort code and then
	 * operation time.
	 */
	List<Element> listElementsByPageRow(String rowId);

	void addElement(Element element);

	void updateElement(Element element);

	void deleteElement(String elementId);
	
	/**
	 * All four move methods reorder an element only among the elements of its own page row.
	 */
	public void moveElementToFirst(String elementId);
	
	public void moveElementUp(String elementId);
	
	public void moveElementDown(String elementId);
	
	public void moveElementToLast(String elementId);

	/**
	 * 查询指定菜品分类的打印排序设置列表
	 * 
	 * @param kindPrintTemplateId 菜品分设定的分类ID
	 */
	List<RowSelectElement> listRowSelectElements(String rowTemplateId,
                                                 String kindPrintTemplateId);
	
	public List<DataFormatOption> listDataFormatOptions();
}
