/*
 * Shows the zero-handling settings and tail-deal records for the current entity, and deletes tail
 * deals in batches. list loads the ZERO_CONFIG configs, attaches each one's option list, then
 * loads the tail deals. batchRemove deletes the ids from the JSON array in idsStr and returns
 * through list so the refreshed data is in the response.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.manager.service.ITailDealService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ZeroDealAction extends ActionSupport {

    private static final long serialVersionUID = -1279189877613590468L;

    private Gson gson = new Gson();

    @Autowired(required = true)
    private IConfigService configService;

    @Autowired(required = true)
    private ITailDealService tailDealService;

    private List<ConfigVO> configs;

    private List<TailDeal> tailDeals;

    private String idsStr;

    public String list() {
        configs = new ArrayList<ConfigVO>();
        configs = configService.searchConfigs(Platform.getEntityId(), "ZERO_CONFIG", 1);
        for (ConfigVO vo : configs) {
            // Options are fetched per config by its id, so a list of n configs makes n extra
            // service calls.
            vo.setOptions(configService.getConfigOptions(vo.getId()));
        }
        tailDeals = tailDealService.findTailDeals(Platform.getEntityId());
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        tailDealService.deleteTailDeals(ids);
        // Reusing list after the delete refills both configs and tailDeals for the response.
        return list();
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public List<ConfigVO> getConfigs() {
        return configs;
    }

    public List<TailDeal> getTailDeals() {
        return tailDeals;
    }
}
