/*
 * Declares print template queries: a list filtered by an isPrint string, one template by id, and a
 * paged search that takes a template as its criteria.
 */
package com.elnolin.manager.setting.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.produce.bo.PrintTemplate;

import java.util.List;

/**
 * 打印模板接口
 */
public interface IPrintTemplateService {

    /**
     * 打印模板列表
     *
     * @param isPrint
     * @return
     */
    List<PrintTemplate> listPrintTemplates(String isPrint);


    /**
     * Returns a single template for the given id, where the other two methods return lists.
     */
    PrintTemplate getPrintTemplate(String id);

    /**
     * 搜索打印模板
     *
     * @param printTemplate
     * @param pageRequest
     * @return
     */
    List<PrintTemplate> searchPrintTemplates(PrintTemplate printTemplate, Page<PrintTemplate> pageRequest);
}
