package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.produce.vo.PrintTemplateVO;
import com.elnolin.print.template.bo.PrintPageDemo;

import java.util.List;

/**
 * 分店模板接口
 */
public interface IShopTemplateService {

    /**
     * 查询当前shopId下的所有模板
     *
     * @param shopId
     * @return
     */
    List<ShopTemplate> listShopTemplates(String shopId);

    /**
     * Same as listShopTemplates, but narrowed to one template type given as a Short.
     */
    List<ShopTemplate> listShopTemplatesByType(String shopId, Short type);

    /**
     * 获取模板详情
     *
     * @param id
     * @return
     */
    ShopTemplate getShopTemplate(String id);

    /**
     * 保存分店模板
     *
     * @param shopTemplate
     */
    ShopTemplate saveShopTemplate(ShopTemplate shopTemplate);

    /**
     * 编辑分店模板
     *
     * @param shopTemplate
     */
    void updateShopTemplate(ShopTemplate shopTemplate);

    /**
     * 删除分店模板
     *
     * @param id
     */
    void deleteShopTemplate(String id);

    /**
     * 查询当前商户id一下条件的模板
     *
     * @param shopId
     * @param id
     */
    List<ShopTemplate> listShopTemplatesByShop(String shopId, String id);

    /**
     * 获取分页打印打印页
     *
     * @param id
     * @return
     */
    List<PrintPageDemo> listPrintPageDemos(String id);

    /**
     * contentType is an Integer, so the signature allows null. The result holds PrintTemplateVO
     * views for the shop rather than ShopTemplate entities.
     */
    List<PrintTemplateVO> listPrintTemplateVOs(String shopId, Integer contentType);
}
