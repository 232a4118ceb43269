/*
 * Reads and saves shop details. find loads the detail for the entity resolved from the shop code,
 * and the password-checked execute saves the detail bound from the request.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.service.ISystemService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 店家信息更新
 */
public class PdtShopUpdateAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = -4894172480213677077L;

    @Autowired
    private IShopService shopService;

    @Autowired
    private ITypeService typeService;

    @Autowired
    private ISystemService systemService;

    private ShopDetail shopDetail;

    @Override
    public void dealBusiness() {
        // A non-empty name also refreshes the spell field from it; with an empty name the spell is
        // left as the request sent it.
        if (!StringUtil.isEmpty(shopDetail.getName())) {
            shopDetail.setSpell(StringUtil.getSpell(shopDetail.getName()));
        }
        Platform.setEntityId(null);
        shopService.saveShopDetail(shopDetail);
    }

    public String find() {
        String id = getEntityIdByShopCode(shopCode);
        shopDetail = systemService.findShopDetail(id);
        // A missing detail ends the request with BizException instead of an error message.
        if (shopDetail == null) {
            throw new BizException("店家信息不完整");
        }
        this.setSuccess(true);
        return SUCCESS;
    }

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    public ShopDetail getShopDetail() {
        return shopDetail;
    }
}
