/*
 * Struts action for ads with ad mode 2, which carry a message text and no attachment. list
 * searches mode 2 with no extra filter, save forces mode 2, and update copies only name and msg
 * onto the stored ad. remove and sort pass the submitted ids straight to the service.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.manager.setting.service.IAdService;

import java.util.List;

public class AdTextAction extends ActionSupport {
    private static final long serialVersionUID = -8122016847646128139L;
    private IAdService adService;
    private List<Ad> ads; // 广告
    private String id;
    private Ad ad; // 广告
    private String keyword;
    private String[] ids; // 广告IDS

    public String list() {
        ads = adService.searchAds(keyword, 2, null);
        return SUCCESS;
    }

    public String save() {
        ad.setAdMode((short) 2);
        adService.saveAd(ad);
        return SUCCESS;
    }


    public String update() {
        // The stored ad is loaded by the submitted id, so fields other than name and msg keep
        // their stored values.
        Ad ad = adService.findAd(this.ad.getId());
        ad.setName(this.ad.getName());
        ad.setMsg(this.ad.getMsg());
        adService.updateAd(ad);
        return SUCCESS;
    }

    public String remove() {
        adService.deleteAds(ids);
        return SUCCESS;
    }

    public String sort() {
        // Hands the ids to publishAds as sent, in the order the request gave them.
        adService.publishAds(ids);
        return SUCCESS;
    }

    public String find() {
        // findAd is called even when id is empty or null.
        ad = adService.findAd(id);
        return SUCCESS;
    }


    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public List<Ad> getAds() {
        return ads;
    }


    public void setAdService(IAdService adService) {
        this.adService = adService;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


}
