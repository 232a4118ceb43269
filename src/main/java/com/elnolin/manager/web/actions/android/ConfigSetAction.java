/*
 * Struts action that lists configuration entries for the current entity and writes updated values
 * back. list fills configs from the config service and then attaches each entry's options. save
 * and savePrintPara decode a JSON string array from idsStr and hand it to the service;
 * savePrintPara also passes shopMemo. The setters must run before the matching method, because
 * those properties are the methods' only request inputs.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ConfigSetAction extends ActionSupport {
    private static final long serialVersionUID = 8930794896728111978L;
    private Gson gson = new Gson();
    @Autowired(required = true)
    private IConfigService configService;
    private String kindConfigCode;
    private List<ConfigVO> configs;
    private String idsStr;
    private String shopMemo;

    public String list() {
        configs = new ArrayList<ConfigVO>();
        // The system kind is widened to also pull the service fee and cash menu kinds, added in
        // that order; a null result from any of the three is skipped rather than added.
        if ("SYS_CONFIG".equals(kindConfigCode)) {
            List<ConfigVO> list = configService.searchConfigs(Platform.getEntityId(),
                    "SYS_CONFIG", 1);
            List<ConfigVO> list1 = configService.searchConfigs(Platform.getEntityId(),
                    "SERVICEFEE_CONFIG", 1);
            List<ConfigVO> list2 = configService.searchConfigs(Platform.getEntityId(),
                    "CASHMENU_CONFIG", 1);
            if (list != null)
                configs.addAll(list);
            if (list1 != null)
                configs.addAll(list1);
            if (list2 != null)
                configs.addAll(list2);
        } else {
            // Any other code, including null, is passed to the service unchanged, and the returned
            // list replaces the empty one built above.
            configs = configService.searchConfigs(Platform.getEntityId(), kindConfigCode, 1);
        }
        // Each entry costs one extra service call for its options, so a list of ten entries makes
        // ten option lookups after the search.
        Iterator<ConfigVO> iterator = configs.iterator();
        while (iterator.hasNext()) {
            ConfigVO config = iterator.next();
            config.setOptions(configService.getConfigOptions(config.getId()));
        }
        return SUCCESS;
    }

    public String save() {
        // idsStr is expected to be a JSON array of strings such as ["a","b"]; a null or empty
        // idsStr makes Gson return null, which is forwarded as is.
        String[] values = gson.fromJson(this.idsStr, String[].class);
        this.configService.updateConfigValues(values, Platform.getEntityId());
        return SUCCESS;
    }

    public String savePrintPara() {
        // Decoded the same way as in save, but the update is scoped by shopMemo, which stays null
        // if its setter was never called.
        String[] values = gson.fromJson(this.idsStr, String[].class);
        this.configService.updateConfigValuesByScope(values, Platform.getEntityId(), this.shopMemo);
        return SUCCESS;
    }

    public List<ConfigVO> getConfigs() {
        return configs;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setKindConfigCode(String kindConfigCode) {
        this.kindConfigCode = kindConfigCode;
    }

    public void setShopMemo(String shopMemo) {
        this.shopMemo = shopMemo;
    }
}
