/*
 * Serves dictionary items and online-pay settings through a generic DAO, a query-builder factory,
 * a config service and a cache client, all injected by Spring. Reads run in the class-wide
 * read-only transaction, and every method that writes overrides it with readOnly = false. A
 * dictionary lookup by code checks the cache first, then queries the database within a system type
 * resolved from Platform, and caches the Dic it finds. Items keep their order in SORTCODE, which
 * sortDicItems rewrites and findDicItems reads back in ascending order.
 */
package com.elnolin.manager.service.impl;

import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.service.ISettingService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基本设置业务
 *
 */
@ServiceDescription(value = "MULTI_002413")
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SettingServiceImpl implements ISettingService {

    /**
     * Set through setBaseDAO; every query, get, save, update and delete below goes through it.
     */
    private IBaseDAO baseDao;

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private IConfigService configService;

    @Autowired(required = true)
    private ICacheClient cacheClient;


    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDao = baseDAO;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#saveOnlinePaySettings
     * (java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    @Transactional(readOnly = false)
    public void saveOnlinePaySettings(String taobaoAccount, String accountType, String
            onlinePayEnable, String onlinePayRatio, String onlinePayRatioMode) {

        // These three keys are stored as given, before the enable check and whatever its outcome.
        configService.updateConfigValue("TAOBAO_ACCOUNT", taobaoAccount);
        configService.updateConfigValue("ACCOUNT_TYPE", accountType);
        configService.updateConfigValue("ONLINEPAY_ENABLE", onlinePayEnable);
        // onlinePayEnable must be non-null, since equals is called on it. For example, enable "0"
        // with ratio "15" and mode "2" stores ratio "0" and mode null; any other enable value
        // stores ratio and mode as passed.
        if (onlinePayEnable.equals("0")) {//当未使用在线支付时，设置为0和空值
            onlinePayRatio = "0";
            onlinePayRatioMode = null;
        }
        configService.updateConfigValue("ONLINEPAY_RATIO", onlinePayRatio);

        configService.updateConfigValue("ONLINEPAY_RATIOMODE", onlinePayRatioMode);

    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#findDicItems(java .lang.String)
     */
    @Override
    public List<DicItem> findDicItems(String dicId) {
        // Returns the dictionary's items in ascending SORTCODE order, which is the order
        // sortDicItems writes.
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(DicItem.class);
        queryBuilder.eq("DICID", dicId);
        queryBuilder.orderByAsc("SORTCODE");
        return baseDao.query(DicItem.class, queryBuilder);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#findDicByCode (java.lang.String)
     */
    @Override
    public Dic findDicByCode(String code) {
        // With a null system type, the SYSTEMTYPEID condition is left out of the query, so a Dic
        // of any system type with this code can match.
        String systemTypeId = getSystemType();
        // For example, code PAY_TYPE under system type 7 gives the key
        // com.elnolin.eatery.system.bo.Dic_SYSTEMTYPEID_7_CODE_PAY_TYPE.
        String key = String.format("%s_SYSTEMTYPEID_%s_CODE_%s", Dic.class.getName(), StringUtil.nullToEmpty(systemTypeId), code);
        Dic dic = (Dic) this.cacheClient.get(key, 2);
        if (dic == null) {
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Dic.class);
            queryBuilder.eq("CODE", code);
            if (systemTypeId != null) {
                queryBuilder.eq("SYSTEMTYPEID", systemTypeId);
            }

            // When several rows match, the first one returned is used. When none match, null is
            // returned and nothing is cached, so the next call queries again.
            List<Dic> dics = baseDao.query(Dic.class, queryBuilder);
            if (dics != null && dics.size() > 0) {
                dic = dics.get(0);
                // The expiry time comes from the Dic itself.
                this.cacheClient.set(key, dic.getCacheExpireTime(), dic, 2);
            }
        }
        return dic;
    }

    /**
     * Resolves the system type that scopes Dic lookups. It returns the platform's own type id when
     * that type is SYSTEM_TYPE_REST; otherwise it returns the id of the first SYSTEM_TYPE_REST
     * type found, or null when the platform has no id or no such type exists.
     */
    private String getSystemType() {
        String systemTypeId = Platform.getSystemTypeId();
        if (StringUtil.isEmpty(systemTypeId)) {
            return null;
        }
        // The platform's type id must name a stored SystemType, since getType is called on the
        // result at once.
        SystemType systemType = (SystemType) baseDao.get(SystemType.class, systemTypeId);
        if (systemType.getType().equals(SystemType.SYSTEM_TYPE_REST)) {
            return systemTypeId;
        }
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("TYPE", SystemType.SYSTEM_TYPE_REST);
        List<SystemType> systemTypes = baseDao.query(SystemType.class, queryBuilder);
        if (systemTypes != null && systemTypes.size() != 0) {
            return systemTypes.get(0).getId();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#saveDicItem(com .elnolin.eatery.system.bo.DicItem)
     */
    @OperationDescription(function = "MULTI_002245")
    @Override
    @Transactional(readOnly = false)
    public void saveDicItem(DicItem dicItem) {
        // The system type comes from Platform and replaces any value set on the argument.
        dicItem.setSystemTypeId(Platform.getSystemTypeId());
        baseDao.save(dicItem);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#updateDicItem (com.elnolin.eatery.system.bo.DicItem)
     */
    @OperationDescription(function = "MULTI_002246")
    @Override
    @Transactional(readOnly = false)
    public void updateDicItem(DicItem dicItem) {
        // Only name and val are copied onto the stored item, so its other fields, sort code
        // included, keep their stored values. The id must exist, because the loaded item is used
        // directly.
        DicItem newDicItem = (DicItem) baseDao.get(DicItem.class, dicItem.getId());
        newDicItem.setName(dicItem.getName());
        newDicItem.setVal(dicItem.getVal());
        baseDao.update(newDicItem);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#
     * deleteDicItemsWithVersions(java.lang.String[], java.lang.Integer[])
     */
    @OperationDescription(function = "MULTI_002247")
    @Override
    @Transactional(readOnly = false)
    public void deleteDicItemsWithVersions(String[] dicItemIds,
                                           Integer[] dicItemVersions) {
        // Null or empty ids mean there is nothing to delete. dicItemVersions must be at least as
        // long as dicItemIds, with each version paired with the id at its index.
        if (dicItemIds == null || dicItemIds.length == 0) {
            return;
        }
        for (int i = 0; i < dicItemIds.length; i++) {
            baseDao.delete(DicItem.class, dicItemIds[i], dicItemVersions[i]);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#sortDicItems (java.lang.String[])
     */
    @Override
    @Transactional(readOnly = false)
    public void sortDicItems(final String[] dicItemIds) {
        // Each item's sort code becomes its array index; for example, ids [b, a, c] give b=0, a=1
        // and c=2. Items not listed keep their old codes.
        if (dicItemIds == null || dicItemIds.length == 0) {
            return;
        }
        DicItem dicItem = null;
        for (int i = 0; i < dicItemIds.length; i++) {
            dicItem = (DicItem) baseDao.get(DicItem.class, dicItemIds[i]);
            dicItem.setSortCode(i);
            this.baseDao.update(dicItem);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.ISettingService#deleteDicItems (java.lang.String[])
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteDicItems(final String[] dicItemIds) {
        if (dicItemIds == null || dicItemIds.length == 0) {
            return;
        }
        DicItem dicItem = null;
        for (int i = 0; i < dicItemIds.length; i++) {
            // The version is read from the stored item, so callers pass no versions, unlike
            // deleteDicItemsWithVersions; every id must exist.
            dicItem = (DicItem) baseDao.get(DicItem.class, dicItemIds[i]);
            baseDao.delete(DicItem.class, dicItemIds[i], dicItem.getLastVer());
        }
    }

}
