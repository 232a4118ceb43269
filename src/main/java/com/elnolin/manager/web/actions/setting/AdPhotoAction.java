/*
 * Struts action for ads saved and searched with ad mode 1, each of which can carry an attachment.
 * Request parameters reach the fields through the setters, one action method runs, and the view
 * reads the results through the getters. Read paths turn an ad's attachment id into a URL: find
 * uses the full picture URL, while list and the two keyword queries use the thumbnail URL. Writes
 * take the path from the separate filePath parameter, not from the bound ad. The Ad objects
 * returned by the service have their filePath changed in memory only; nothing is written back.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.eatery.ad.bo.AdAdress;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.setting.service.IAdService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AdPhotoAction extends ActionSupport {
    private static final long serialVersionUID = 8592760526746921748L;
    private IAttachmentService attachmentService;
    private IAdService adService;
    private List<Ad> ads; // 广告
    private Ad ad;
    /**
     * Read only by find; when it is empty or null, find loads nothing and ad stays as bound.
     */
    private String id;
    private String[] ids;
    private String keyword;
    /**
     * Used by save and update in place of ad.filePath, so a path submitted inside the ad object is
     * ignored.
     */
    private String filePath;// 文件路径
    private AdAdress adAdress;

    public String find() {
        if (StringUtils.isNotEmpty(id)) {
            ad = adService.findAd(id);
            // An ad whose attachment id is null or empty keeps the filePath that findAd returned.
            if (!StringUtils.isEmpty(ad.getAttachmentId())) {
                ad.setFilePath(attachmentService.getPicUrl(ad.getAttachmentId()));
            }
        }
        return SUCCESS;
    }

    public String save() {
        // Duration 30, sort code 99 and mode 1 are always forced, whatever the request held for
        // those fields.
        ad.setDuration(30);
        ad.setSortCode(99);
        ad.setFilePath(filePath);
        ad.setAdMode((short) 1);
        adService.saveAd(ad);
        return SUCCESS;
    }

    public String list() {
        // Mode 1 with a null third argument; the keyword queries below differ only in passing
        // "back" or "before" there.
        ads = adService.searchAds(keyword, 1, null);
        for (Ad ad : ads) {
            if (!StringUtils.isEmpty(ad.getAttachmentId())) {
                ad.setFilePath(attachmentService.getThumbUrl(ad.getAttachmentId()));
            }
        }
        return SUCCESS;
    }

    public String remove() {
        adService.deleteAds(ids);
        return SUCCESS;
    }

    public String update() {
        // Only duration, name and filePath are copied onto the stored ad, so other stored fields
        // survive. filePath is copied even when no parameter was sent, which stores null.
        Ad ad = adService.findAd(this.ad.getId());
        ad.setDuration(this.ad.getDuration());
        ad.setName(this.ad.getName());
        ad.setFilePath(this.filePath);
        adService.updateAd(ad);
        return SUCCESS;
    }

    public String sort() {
        // Passes the submitted ids to publishAds unchanged, even when null.
        adService.publishAds(ids);
        return SUCCESS;
    }

    public String queryAdsByNameBack() {
        ads = adService.searchAds(keyword, 1, "back");
        for (Ad ad : ads) {
            if (!StringUtils.isEmpty(ad.getAttachmentId())) {
                ad.setFilePath(attachmentService.getThumbUrl(ad.getAttachmentId()));
            }
        }
        return SUCCESS;
    }

    public String queryAdsByNameBefore() {
        ads = adService.searchAds(keyword, 1, "before");
        for (Ad ad : ads) {
            if (!StringUtils.isEmpty(ad.getAttachmentId())) {
                ad.setFilePath(attachmentService.getThumbUrl(ad.getAttachmentId()));
            }
        }
        return SUCCESS;
    }


    public String findAdAdress() {
        // Always looks up the address with key 1; the id parameter plays no part.
        adAdress = adService.findAdAddress(1);
        return SUCCESS;
    }

    public Ad getAd() {
        return ad;
    }


    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public List<Ad> getAds() {
        return ads;
    }

    public void setAttachmentService(IAttachmentService attachmentService) {
        this.attachmentService = attachmentService;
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


    public AdAdress getAdAdress() {
        return adAdress;
    }

    public void setAdAdress(AdAdress adAdress) {
        this.adAdress = adAdress;
    }
}
