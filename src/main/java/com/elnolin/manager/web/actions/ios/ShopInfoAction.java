/*
 * Reads and writes the current shop's detail record, its gallery images and its remote shop entry,
 * delegating storage to IShopService, picture URLs to IAttachmentService and single-record lookups
 * to IBaseService. Request values arrive through setters: shopDetailStr is a ShopDetail as JSON,
 * idsStr a JSON array of ids, and shopCode selects the remote shop. filePath is shared, carrying a
 * client-supplied path into saveShopImg and updateLogo and returning the logo URL from find. find
 * and findBase fill shopDetail with the same fallbacks, while save builds a RemoteShopVO from the
 * posted detail and hands both to one saveRemoteShop call.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopTag;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.ShopImg;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.protocol.cluster.vo.RemoteShopVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ShopInfoAction extends ActionSupport {


    private static final long serialVersionUID = -6034667087222393584L;

    private Gson gson = new Gson();

    @Autowired(required = true)
    private IAttachmentService attachmentService;

    @Autowired(required = true)
    private IBaseService baseService;

    @Autowired(required = true)
    private IShopService shopService;

    private List<ConfigVO> configs;

    private List<ShopImg> shopImgs;

    private List<ShopTag> shopTags;

    private ShopDetail shopDetail;

    private String idsStr;

    private String isAuto;

    private String shopDetailStr;

    private String filePath;

    private String shopCode;

    private RemoteShopVO remoteShop;

    /**
     * Uses the stored detail or a new empty one, and when its name is blank takes the name from
     * the Shop record.
     */
    public String findBase() {
        shopDetail = shopService.getShopDetail();
        if (shopDetail == null) {
            shopDetail = new ShopDetail();
        }
        if (StringUtil.isEmpty(shopDetail.getName())) {
            Shop shop = shopService.getShop();
            shopDetail.setName(shop.getName());
        }
        return SUCCESS;
    }

    public String saveBase() {
        ShopDetail detail = gson.fromJson(shopDetailStr, ShopDetail.class);
        // The posted JSON holds the key in orign_Id, and copying it into id lets updateShopDetail
        // address the existing record.
        detail.setId(detail.getOrign_Id());
        shopService.updateShopDetail(detail);
        return SUCCESS;
    }

    /**
     * Applies the same fallback as findBase, then adds the remote shop for shopCode, the logo URL
     * in filePath when an attachment id is set, the shop tags, and a resolved URL on each gallery
     * image.
     */
    public String find() {
        shopDetail = shopService.getShopDetail();
        if (shopDetail == null) {
            shopDetail = new ShopDetail();
        }
        if (StringUtil.isEmpty(shopDetail.getName())) {
            Shop shop = shopService.getShop();
            shopDetail.setName(shop.getName());
        }
        remoteShop = shopService.getRemoteShopByCode(shopCode);
        if (shopDetail != null && !StringUtil.isEmpty(shopDetail.getAttachmentId())) {
            filePath = attachmentService.getPicUrl(shopDetail.getAttachmentId());
        }
        shopImgs = shopService.getShopImgs();
        shopTags = shopService.getShopTags();
        for (ShopImg img : shopImgs) {
            img.setFilePath(attachmentPath(img.getAttachmentId()));
        }
        return SUCCESS;
    }

    public String save() {
        ShopDetail detail = gson.fromJson(shopDetailStr, ShopDetail.class);
        detail.setId(detail.getOrign_Id());
        // idsStr is parsed as a JSON array and passed unchanged to saveRemoteShop together with
        // the detail.
        String[] ids = gson.fromJson(idsStr, String[].class);
        // Only a record with a non-empty id is merged; a blank stored value is written as null
        // rather than an empty string, and a new record keeps whatever the client posted.
        if (!StringUtil.isEmpty(detail.getId())) {
            // name, contact and zip code are taken from the stored record
            ShopDetail oldDetail = baseService.get(ShopDetail.class, detail.getId());
            detail.setName(StringUtil.isEmpty(oldDetail.getName()) ? null : oldDetail.getName());
            detail.setLinkman(StringUtil.isEmpty(oldDetail.getLinkman()) ? null : oldDetail.getLinkman());
            detail.setPhone1(StringUtil.isEmpty(oldDetail.getPhone1()) ? null : oldDetail.getPhone1());
            detail.setZipCode(StringUtil.isEmpty(oldDetail.getZipCode()) ? null : oldDetail.getZipCode());
        }
        // The VO gets shopCode always, and each optional value below only when present, so absent
        // fields stay unset on the VO.
        RemoteShopVO vo = new RemoteShopVO();
        vo.setShopCode(shopCode);
        if (!StringUtil.isEmpty(detail.getLatitude())) {
            // The coordinate strings are parsed with Double.valueOf, so "31.2" becomes 31.2 and
            // non-numeric text throws NumberFormatException.
            vo.setLatitude(Double.valueOf(detail.getLatitude()));
        }
        if (!StringUtil.isEmpty(detail.getLongitude())) {
            vo.setLongtitude(Double.valueOf(detail.getLongitude()));
        }
        if (!StringUtil.isEmpty(isAuto)) {
            // isAuto is parsed as a Short, so "1" becomes 1, while non-numeric text or a value
            // outside the short range throws NumberFormatException.
            vo.setIsAuto(Short.valueOf(isAuto));
        }
        if (!StringUtil.isEmpty(detail.getCityId())) {
            vo.setCityId(detail.getCityId());
        }
        if (!StringUtil.isEmpty(detail.getProvinceId())) {
            vo.setProvinceId(detail.getProvinceId());
        }
        shopService.saveRemoteShop(vo, detail, ids);
        return SUCCESS;
    }

    /**
     * Lists the gallery images with each one's filePath resolved from its attachment id.
     */
    public String listImg() {
        shopImgs = shopService.getShopImgs();
        for (ShopImg img : shopImgs) {
            img.setFilePath(attachmentPath(img.getAttachmentId()));
        }
        return SUCCESS;
    }

    public String saveShopImg() {
        // filePath here is whatever the request set; find reuses the same field to return the logo
        // URL.
        shopService.saveShopImg(filePath);
        return SUCCESS;
    }

    public String updateLogo() {
        shopService.saveShopLogo(filePath);
        return SUCCESS;
    }

    public String delImgs() {
        // idsStr must hold a JSON array of image ids, such as ["a","b"], which is deleted in one
        // call.
        String[] ids = gson.fromJson(idsStr, String[].class);
        shopService.deleteShopImgs(ids);
        return SUCCESS;
    }

    /**
     * A null attachment id yields a null path without calling the attachment service, so images
     * without an attachment still list.
     */
    private String attachmentPath(String attachmentId) {
        if (attachmentId != null) {
            return attachmentService.getPicUrl(attachmentId);
        }
        return null;
    }

    public ShopDetail getShopDetail() {
        return shopDetail;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    public List<ConfigVO> getConfigs() {
        return configs;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setShopDetailStr(String shopDetailStr) {
        this.shopDetailStr = shopDetailStr;
    }


    public List<ShopImg> getShopImgs() {
        return shopImgs;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<ShopTag> getShopTags() {
        return shopTags;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public RemoteShopVO getRemoteShop() {
        return remoteShop;
    }

}
