package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.KindPrintTemplate;
import com.elnolin.eatery.tree.TreeNode;

import java.util.List;

/**
 * 栏目打印模板接口
 */
public interface IKindPrintTemplateService {

    /**
     * 栏目打印模板树
     *
     * @param isPrint
     * @param removeCategoryId
     * @return
     */
    List<TreeNode> getKindPrintTemplateTree(Short isPrint, String removeCategoryId);

    /**
     * 栏目打印模板列表
     *
     * @param isPrint
     * @param removeCategoryId
     * @return
     */
    List<KindPrintTemplate> getKindPrintTemplates(Short isPrint, String removeCategoryId);
}
