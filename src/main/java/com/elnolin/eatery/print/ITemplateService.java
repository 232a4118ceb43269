/*
 * Loads print page definitions by uuid and renders the template at a uri into a string, using a
 * view object, a change type and a printer type. It also returns shop templates, either all of
 * them or one for a plan and change type.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.vo.AbstractVO;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.print.template.bo.PrintPageDemo;

/**
 * 模板加载类
 */
public interface ITemplateService {

    PrintPageDemo getPrintPage(String uuid);

    /**
     * 根据uri渲染出模板
     */
    String renderTemplate(String uri, AbstractVO vo, ChangeType changeType, Short printerType);

    ShopTemplate[] getShopTemplates();

    ShopTemplate getShopTemplate(String planId, ChangeType changeType);
}
