package com.elnolin.manager.print.service;

import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.PrintPageDemo;

import java.util.List;

/**
 * 打印模板页服务
 */
public interface IPrintPageService {
	/**
	 * 查询门店的打印模板页列表
	 * 
	 * @param kindPrintTemplateId 门店打印模板类
	 */
	List<PrintPage> listPrintPages(String kindPrintTemplateId);

	/**
	 * 保存打印模板页
	 * 
	 * @param printPage 打印模板页
	 * @return 保存后的打印模板页
	 */
	PrintPage savePrintPage(PrintPage printPage);

	PrintPage renamePrintPage(PrintPage printPage);

	/**
	 * Fails when a page is still used by a user-defined shop template. The page's rows are deleted
	 * along with it.
	 */
	void deletePrintPages(String[] printPageIds);
	
	/**
	 * 查询打印模板页模板列表
	 */
	List<PrintPageDemo> listPrintPageDemos();
}
