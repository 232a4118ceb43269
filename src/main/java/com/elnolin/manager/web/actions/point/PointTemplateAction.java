/*
 * Lists shop templates of the requested template type; listByType also puts a placeholder entry at
 * the front.
 */
package com.elnolin.manager.web.actions.point;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.manager.setting.service.IShopTemplateService;

import java.util.List;

public class PointTemplateAction extends ActionSupport {

    private static final long serialVersionUID = -2825127213334653776L;

    private IShopTemplateService shopTemplateService;

    private String templatetype;

    private List<ShopTemplate> shopTemplates;

    public String list() {
        shopTemplates = shopTemplateService.listShopTemplates(templatetype);
        return "success";
    }

    public String listByType() {
        shopTemplates = shopTemplateService.listShopTemplates(templatetype);
        // The placeholder gets id "0", the same id PointAction.find gives slots with no stored
        // template; inserting at index 0 needs a non-null, modifiable list from the service.
        ShopTemplate nullTemplate = new ShopTemplate();
        nullTemplate.setId("0");
        nullTemplate.setName("MULTI_000250");
        shopTemplates.add(0, nullTemplate);
        return "success";
    }

    public List<ShopTemplate> getShopTemplates() {
        return shopTemplates;
    }

    public void setShopTemplateService(IShopTemplateService shopTemplateService) {
        this.shopTemplateService = shopTemplateService;
    }

    public void setTemplatetype(String templatetype) {
        this.templatetype = templatetype;
    }

}
