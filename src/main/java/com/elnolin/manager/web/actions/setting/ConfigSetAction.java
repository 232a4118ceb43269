/*
 * Struts action that reads and writes configuration values for the current entity, whose id comes
 * from Platform. list loads the configs of the requested kind, passing 1 as the third argument,
 * and fills each config's options. save and savePrintPara send the raw arr values to the service.
 * savePrintPara also passes shopMemo, which goes to updateConfigValuesByScope.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.List;

public class ConfigSetAction extends ActionSupport {

    private static final long serialVersionUID = 1829894751722817775L;
    private List<ConfigVO> configs;
    private String kindConfigCode;
    private IConfigService configService;
    private String[] arr;
    private String shopMemo;

    public void setConfigService(IConfigService configService) {
        this.configService = configService;
    }

    public String list() {
        configs = configService.searchConfigs(Platform.getEntityId(), kindConfigCode, 1);
        // Makes one getConfigOptions call per config, so a list of 20 configs costs 21 service
        // calls.
        for (ConfigVO configVO : configs) {
            configVO.setOptions(configService.getConfigOptions(configVO.getId()));
        }
        return SUCCESS;
    }

    public String save() {
        // arr is passed as submitted; any parsing or checking of its entries is left to the
        // service.
        configService.updateConfigValues(arr, Platform.getEntityId());
        return SUCCESS;
    }

    // 保存小票配置
    public String savePrintPara() {
        configService.updateConfigValuesByScope(arr, Platform.getEntityId(), shopMemo);
        return SUCCESS;
    }

    public void setConfigs(List<ConfigVO> configs) {
        this.configs = configs;
    }

    public List<ConfigVO> getConfigs() {
        return configs;
    }

    public String getKindConfigCode() {
        return kindConfigCode;
    }

    public void setKindConfigCode(String kindConfigCode) {
        this.kindConfigCode = kindConfigCode;
    }

    public String[] getArr() {
        return arr;
    }

    public void setArr(String[] arr) {
        this.arr = arr;
    }

    public void setShopMemo(String shopMemo) {
        this.shopMemo = shopMemo;
    }

}
