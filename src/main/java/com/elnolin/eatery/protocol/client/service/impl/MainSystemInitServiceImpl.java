/*
 * Spring service that, at startup, stores the machine's MAC string and the id of the SystemType
 * row matching the configured system type in Platform. Once the three setters have run,
 * afterPropertiesSet calls loadSystem. It also reports whether the current entity has a valid,
 * initialized, running shop. Login is forwarded to the cluster client that
 * SystemInitServiceImpl.started() returns. reconnect always throws and getAgentInfo always returns
 * null.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.protocol.client.service.ISystemInitService;
import com.elnolin.eatery.security.bo.Agent;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.mac.IMac;
import com.elnolin.platform.system.ISystemSetting;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("systemInitService")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MainSystemInitServiceImpl implements ISystemInitService, InitializingBean {

    private static final Logger logger = LoggerFactory.getLogger(MainSystemInitServiceImpl.class);

    private ISystemSetting systemSetting;

    private IBaseDAO baseDAO;

    private IMac mac;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setMac(IMac mac) {
        this.mac = mac;
    }

    @Autowired(required = true)
    public void setSystemSetting(ISystemSetting systemSetting) {
        this.systemSetting = systemSetting;
    }

    @Override
    @Transactional(readOnly = false)
    public void connectAndLogin(String code, String appKey) {
        // the shop server of this program holds the link to the cluster
        ISystemInitService clusterClient = SystemInitServiceImpl.started();
        // With no started client there is nothing to forward to, so the call fails.
        if (clusterClient == null) {
            throw new UnsupportedOperationException();
        }
        // code and appKey are passed on unchanged.
        clusterClient.connectAndLogin(code, appKey);
    }

    /**
     * 当前实体存在有效、已初始化且运行中的店铺时返回 true
     *
     * @return
     */
    @Override
    public boolean isShopInited() {
        QueryBuilder qb = new QueryBuilder();
        qb.eq("ENTITYID", Platform.getEntityId());
        qb.eq("ISVALID", Base.TRUE);
        qb.eq("ISINIT", Base.TRUE);
        qb.eq("STATUS", Shop.STATUS_RUN);

        // True when at least one Shop row meets the conditions above; zero rows gives false.
        return baseDAO.count(Shop.class, qb) > 0;
    }

    @Override
    public void reconnect() {
        // Not supported here.
        throw new UnsupportedOperationException();

    }

    @Override
    public void afterPropertiesSet() {
        loadSystem();
    }

    public void loadSystem() {
        if (logger.isDebugEnabled()) {
            logger.debug("loadSystem() - 加载系统基础信息");
        }

        // The MAC string is set before the system type lookup.
        Platform.setMacString(mac.getMacAsString());
        QueryBuilder qb = new QueryBuilder();
        qb.eq("TYPE", systemSetting.getSystemType());
        List<SystemType> types = baseDAO.query(SystemType.class, qb);
        // When several rows share the type, the first is used. With none, the stored system type
        // id is left as it was.
        if (types != null && types.size() > 0) {
            Platform.setStaticSystemTypeId(types.get(0).getId());
        }
    }

    @Override
    public Agent getAgentInfo() {
        // Always null here.
        return null;
    }
}
