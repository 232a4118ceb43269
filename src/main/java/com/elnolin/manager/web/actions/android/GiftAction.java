package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Gift;
import com.elnolin.manager.card.service.IGiftService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 礼品>>管理
 */
public class GiftAction extends ActionSupport {

    private static final long serialVersionUID = -8510267554320496173L;
    @Autowired(required = true)
    private IGiftService giftService;
    /**
     * 名称：gson
     * 类型：Gson 类型<br>
     */
    private Gson gson = new Gson();

    /**
     * 名称：gifts
     * 类型：List<Gift> 类型<br>
     */
    private List<Gift> gifts;

    /**
     * 前台提交的ID数组(JSON)
     */
    private String idsStr;
    /**
     * 名称：giftStr
     * 类型：String 类型<br>
     */
    private String giftStr;

    /**
     * 方法名： list <br>
     * 功能描述：查式所有的礼品<br>
     *
     * @return String
     */
    public String list() {
        gifts = giftService.listGifts();
        return SUCCESS;
    }

    /**
     * 方法名： save <br>
     * 功能描述：礼品增加信息<br>
     *
     * @return String
     */
    public String save() {
        Gift gift = gson.fromJson(giftStr, Gift.class);
        giftService.saveGift(gift);
        return SUCCESS;
    }

    /**
     * 方法名： update <br>
     * 功能描述：礼品修改信息<br>
     *
     * @return String
     */
    public String update() {
        Gift gift = gson.fromJson(giftStr, Gift.class);
        giftService.updateGift(gift);
        return SUCCESS;
    }

    /**
     * 方法名： remove <br>
     * 功能描述：礼品删除信息<br>
     *
     * @return String
     */
    public String remove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        giftService.deleteGifts(ids);
        return SUCCESS;
    }

    /**
     * @param idsStr 要设置的 idsStr
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @return gifts
     */
    public List<Gift> getGifts() {
        return gifts;
    }

    /**
     * @param giftStr 要设置的 giftStr
     */
    public void setGiftStr(String giftStr) {
        this.giftStr = giftStr;
    }


}
