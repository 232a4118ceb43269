/*
 * Saves shop configuration values after the shop password check, and separately loads the default
 * language setting for the current entity.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 配置
 */
public class PdtConfigSetAction extends AbstractPassCheckAction {

    private static final long serialVersionUID = -4292543204586869297L;

    @Autowired(required = true)
    private IConfigService configService;

    @Autowired
    private IBaseService baseService;

    private String[] arr;

    private Config config;

    @Override
    public void dealBusiness() {
        // Resolves the entity id again from the shop code instead of reading the one prepare gave
        // Platform; arr is passed as bound and is null when no arr parameter was sent.
        configService
                .updateConfigValues(arr, getEntityIdByShopCode(getCode()));
    }

    /**
     * Looks up the valid Config rows for the DEFAULT_LANGUAGE item and the entity id in Platform.
     * With a match the first row is used; with none, an unsaved Config holding the item's default
     * value is built, so the page always has a config to show.
     */
    public String language() {
        ConfigItem configItem = configService.getConfigItem("DEFAULT_LANGUAGE");
        QueryBuilder query = new QueryBuilder();
        query.eq("ISVALID", Config.TRUE);
        query.eq("ENTITYID", Platform.getEntityId());
        query.eq("CONFIGITEMID",
                configItem.getId());
        @SuppressWarnings("unchecked")
        final List<Config> list = this.baseService.query(Config.class, query);

        if (!list.isEmpty()) {
            config = list.iterator().next();
        } else {
            config = new Config();
            config.setConfigItemId(configItem.getId());
            config.setValue(configItem.getDefaultValue());
        }

        return SUCCESS;
    }

    public void setArr(String[] arr) {
        this.arr = arr;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

}
