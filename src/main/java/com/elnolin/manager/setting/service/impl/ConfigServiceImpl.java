/*
 * Reads and writes system parameters. A ConfigItem defines a parameter and its default,
 * ConfigItemOption rows list its allowed values, and Config rows hold the value actually set. Item
 * and option lookups try the cache client first; on a miss they query the base DAO through the
 * query-builder factory and fill the cache. Writes arrive either as "itemId|value" strings or by
 * parameter code, and both paths end in saveConfigValue, which leaves at most one Config row per
 * item. Value reads resolve the item by code first and return its default whenever no stored value
 * is found.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.ConfigItemOption;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.dao.IConfigItemDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统参数服务.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002418")
public class ConfigServiceImpl implements IConfigService {

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    private IBaseDAO baseDAO;

    @Autowired(required = true)
    public void setConfigItemDao(IConfigItemDao configItemDao) {
        this.configItemDao = configItemDao;
    }

    private IConfigItemDao configItemDao;

    @Autowired(required = true)
    private ISystemService systemService;

    /**
     * Holds single ConfigItem entries and whole ConfigItemOption lists; every get and set here
     * passes 2 as the last argument.
     */
    @Autowired(required = true)
    private ICacheClient cacheClient;

    /**
     * 根据类别和支持模式，查询系统参数列表.
     *
     * @param systemTypeId 所属类别.
     * @param patternMode  支持模式.
     * @param platform     平台.
     * @return 系统参数列表.
     */
    @Override
    public List<ConfigVO> searchConfigs(String systemTypeId, String patternMode, int platform) {
        // 查询系统参数
        List<ConfigVO> result = configItemDao.queryConfigItems(systemTypeId, patternMode, platform);
        // Passed straight through from the item DAO, with no caching or filtering applied here.
        return result;
    }

    /**
     * 获取系统参数.
     *
     * @param code 系统参数编码.
     * @return 系统参数.
     */
    @Override
    public ConfigItem getConfigItem(String code) {
        // The cache key joins the class name, the current platform system type and the code, so
        // one code under two system types gets two entries; code X under type T gives "<ConfigItem
        // class name>_SYSTEMTYPEID_T_CODE_X".
        ConfigItem configItem = (ConfigItem) this.cacheClient.get(String.format("%s_SYSTEMTYPEID_%s_CODE_%s", ConfigItem.class.getName(),
                Platform.getSystemTypeId(), code), 2);

        // On a miss the newest item wins: rows matching the code and system type are ordered by
        // CREATETIME descending and only the first is kept. An empty result is not cached, so a
        // code with no item queries the database on every call and the method returns null.
        if (configItem == null) {
            QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ConfigItem.class);
            qb.eq("CODE", code);
            qb.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
            qb.orderByDesc("CREATETIME");
            List<ConfigItem> systems = this.baseDAO.query(ConfigItem.class, qb);
            if (systems != null && systems.size() > 0) {
                configItem = systems.get(0);
                // The key must match the one built for the lookup above; the expiry comes from the
                // item itself.
                this.cacheClient.set(String.format("%s_SYSTEMTYPEID_%s_CODE_%s", ConfigItem.class.getName(),
                        Platform.getSystemTypeId(), code), configItem.getCacheExpireTime(), configItem, 2);
            }
        }

        return configItem;
    }

    /**
     * 获取配置项可选值.
     *
     * @param configItemId 配置项ID.
     * @return 配置项可选值列表.
     */
    @Override
    public List<ConfigItemOption> getConfigOptions(String configItemId) {
        // Options are cached as one whole list, keyed by the class name and the item id.
        List<ConfigItemOption> result = (List<ConfigItemOption>) this.cacheClient.get(String.format("%s_CONFIGITEMID_%s", ConfigItemOption.class.getName(), configItemId), 2);

        if (result == null) {
            QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ConfigItemOption.class);
            qb.eq("CONFIGITEMID", configItemId);
            // Options come back by SORTCODE, with CREATETIME breaking ties.
            qb.orderByAsc("SORTCODE");
            qb.orderByAsc("CREATETIME");
            result = this.baseDAO.query(ConfigItemOption.class, qb);
            // Only a non-empty list is cached, and its expiry is taken from the first option. An
            // empty or null DAO result is returned as is, and the next call queries again.
            if (result != null && result.size() > 0) {
                this.cacheClient.set(String.format("%s_CONFIGITEMID_%s", ConfigItemOption.class.getName(), configItemId), ((ConfigItemOption) result.get(0)).getCacheExpireTime(), result, 2);
            }
        }

        return result;
    }

    /**
     * 保存系统参数列表.
     *
     * @param params   系统参数列表.
     * @param entityId 店铺实体ID或企业实体ID.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002257")
    public void updateConfigValues(String[] params, String entityId) {
        // Null or empty input writes nothing.
        if (params == null || params.length <= 0)
            return;
        for (int i = 0; i < params.length; i++) {
            // Each entry is "configItemId|value", split on a literal pipe, and only a two-part
            // result is saved. "A1|on" saves "on" to item A1. "A1|" splits to one part because
            // trailing empty strings are dropped, and "A1|b|c" splits to three, so both are
            // skipped.
            String[] values = params[i].split("\\|");
            if (values != null && values.length == 2) {
                saveConfigValue(values[0], values[1], entityId);
            }
        }
    }

    /**
     * 保存参数值.
     *
     * @param configItemId 系统参数ID.
     * @param value        系统参数值.
     * @param entityId   企业实体ID.
     */
    private void saveConfigValue(String configItemId, String value, String entityId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Config.class);
        qb.eq("CONFIGITEMID", configItemId);
        // Rows are looked up by item id only, so entityId matters only when a new row has to be
        // created.
        List<Config> configs = this.baseDAO.query(Config.class, qb);
        if (configs != null && configs.size() > 0) {
            for (int i = 0; i < configs.size(); i++) {
                Config config = configs.get(i);

                // The first row becomes the single stored value and is written only when the value
                // actually differs, compared null-safely. Every further row for the item is
                // deleted with its own version number.
                if (i == 0) {
                    if (value == null ? config.getValue() != null
                            : !value.equals(config.getValue())) {
                        config.setValue(value);
                        this.baseDAO.update(config);
                    }
                } else {
                    this.baseDAO.delete(Config.class, config.getId(), config.getLastVer());
                }
            }
        } else {
            // When the item has no row yet, a new Config is created for it and tied to the given
            // entity.
            Config config = new Config();
            config.setConfigItemId(configItemId);
            config.setEntityId(entityId);
            config.setValue(value);
            this.baseDAO.save(config);
        }
    }

    /**
     * <pre>
     * 更新系统参数.
     * 如果无该系统参数，则抛出业务异常，有则直接修改.
     * </pre>
     *
     * @param code  系统参数编码.
     * @param value 系统参数值.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002258")
    public void updateConfigValue(String code, String value) {
        // Resolves the code through the cached lookup, so the item must exist for the current
        // system type. Otherwise a BizException with code MULTI_000146 is thrown and nothing is
        // written.
        ConfigItem configItem = this.getConfigItem(code);
        if (configItem == null)
            throw new BizException("MULTI_000146");
        // Passes the item id and the current platform entity, so the same keep-one-row rules as
        // updateConfigValues apply.
        this.saveConfigValue(configItem.getId(), value, Platform.getEntityId());
    }

    /**
     * <pre>
     * 根据系统参数编码，查找系统参数的配置值.
     * 如果店铺中存在配置值，则返回店铺中的配置值，否则返回系统参数默认值.
     * </pre>
     *
     * @param code 系统参数编码.
     * @return 系统参数配置值或默认值.
     */
    @Override
    public String getConfigValue(String code) {
        ConfigItem configItem = this.getConfigItem(code);
        if (configItem == null)
            return null;
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Config.class);
        qb.eq("CONFIGITEMID", configItem.getId());
        // Config rows are matched by item id alone, and the first one returned supplies the value
        // even if that value is null. The default is used only when no row exists.
        List<Config> configs = this.baseDAO.query(Config.class, qb);
        if (configs == null || configs.isEmpty())
            return configItem.getDefaultValue();
        return configs.iterator().next().getValue();
    }

    /**
     * <pre>
     * 根据店铺编码来获得某一参数的值
     * </pre>
     *
     * @param code     系统参数编码.
     * @param shopCode 店铺编码.
     * @return 店铺的配置值或默认值.
     */
    @Override
    public String findConfigValue(String code, String shopCode) {
        ConfigItem configItem = this.getConfigItem(code);
        if (configItem == null)
            return null;
        // 如果传入的店铺编码为空或空字符串，则直接返回该系统参数的默认值.
        if (shopCode == null || shopCode.isEmpty())
            return configItem.getDefaultValue();
        // 获取内部使用店铺编码.
        Shop shop = null;
        QueryBuilder qb = new QueryBuilder();
        // Shop codes are matched upper-cased and only valid shops count; the first match supplies
        // the entity id for the value lookup.
        qb.eq("CODE", shopCode.toUpperCase());
        qb.eq("ISVALID", Base.TRUE);
        List<Shop> shops = this.baseDAO.query(Shop.class, qb);
        // Each missing step falls back to the item default: first when there is no valid shop,
        // then when there is no valid Config row for that shop's entity.
        if (shops == null || shops.isEmpty())
            return configItem.getDefaultValue();
        shop = shops.get(0);
        // 查询配置参数.
        qb = new QueryBuilder();
        // Unlike getConfigValue, this lookup is scoped to the shop's entity and to valid rows.
        qb.eq("ENTITYID", shop.getEntityId());
        qb.eq("CONFIGITEMID", configItem.getId());
        qb.eq("ISVALID", Base.TRUE);
        List<Config> configs = this.baseDAO.query(Config.class, qb);
        if (configs == null || configs.isEmpty())
            return configItem.getDefaultValue();
        return configs.iterator().next().getValue();
    }

    /**
     * 按范围更新配置值.
     *
     * @param configParams 参数值. 格式示例： {'参数ID|参数值', '参数ID|参数值'...}
     * @param id           权限实体ID
     * @param operName     作用域名称.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateConfigValuesByScope(String[] configParams, String id, String operName) {
        // 更新参数
        this.updateConfigValues(configParams, id);

        // 查询当前权限实体并保存操作昵称
        ShopDetail sd = this.systemService.findShopDetail(id);
        // The ShopDetail for the same id stores operName as its memo. An existing record is
        // updated; otherwise a new one is created for that entity id.
        if (sd != null) {
            // 如果取到就修改
            sd.setMemo(operName);
            this.baseDAO.update(sd);
        } else {
            sd = new ShopDetail();
            sd.setEntityId(id);
            sd.setMemo(operName);
            this.baseDAO.save(sd);
        }
    }
}
