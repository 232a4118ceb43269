/*
 * Serves lists of countries, provinces, cities and towns through a cache. Each method builds a key
 * from the entity class name, plus the country id for the per-country lists. On a miss it loads
 * the list from the base DAO or the area DAO service. Only a non-null, non-empty result is stored,
 * with its expiry taken from the first element's getCacheExpireTime. An empty result is therefore
 * queried again on every call.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Contry;
import com.elnolin.eatery.system.bo.Province;
import com.elnolin.eatery.system.bo.Town;
import com.elnolin.manager.area.service.dao.IContryAreaDaoService;
import com.elnolin.manager.setting.service.IAddressService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class AddressServiceImpl implements IAddressService
{
    /**
     * Shared by all four lists; keys differ by class name, so the lists never collide.
     */
    @Autowired(required = true)
    ICacheClient cacheClient;

    @Autowired(required = true)
    IContryAreaDaoService contryAreaDaoService;

    @Autowired(required = true)
    private IBaseDAO baseDAO;

    /**
     * The key is the Contry class name followed by "_LIST". A miss loads only valid countries,
     * ordered by ENAME.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Contry> getContrys()
    {
        List<Contry> contrys = (List<Contry>) cacheClient.get(String.format("%s_LIST", Contry.class.getName()),
                2);
        if (contrys == null)
        {
            QueryBuilder builder = new QueryBuilder();
            builder.eq("ISVALID", Base.TRUE);
            builder.orderByAsc("ENAME");
            contrys = this.baseDAO.query(Contry.class, builder);
            if (contrys != null && contrys.size() > 0)
            {
                this.cacheClient.set(String.format("%s_LIST", Contry.class.getName()), contrys.get(0)
                        .getCacheExpireTime(), contrys, 1);
            }
        }
        return contrys;
    }

    /**
     * The key is the Province class name, "_CONTRYID_" and the country id, so each country has its
     * own entry. A miss loads that country's valid provinces, ordered by SORTCODE.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Province> getProvinces(String contryId)
    {
        List<Province> provinces = (List<Province>) cacheClient.get(String.format("%s_CONTRYID_%s",
                Province.class.getName(), contryId), 2);
        if (provinces == null)
        {
            QueryBuilder builder = new QueryBuilder();
            builder.eq("ISVALID", Base.TRUE);
            builder.eq("CONTRYID", contryId);
            builder.orderByAsc("SORTCODE");
            provinces = this.baseDAO.query(Province.class, builder);
            if (provinces != null && provinces.size() > 0)
            {
                this.cacheClient.set(String.format("%s_CONTRYID_%s", Province.class.getName(), contryId), provinces
                        .get(0).getCacheExpireTime(), provinces, 2);
            }
        }
        return provinces;
    }

    /**
     * Uses the same per-country key pattern with the City class name. A miss loads through the
     * area DAO service's query by country id.
     */
    @Override
    public List<City> getCities(String contryId)
    {
        @SuppressWarnings("unchecked")
        List<City> citys = (List<City>) cacheClient.get(
                String.format("%s_CONTRYID_%s", City.class.getName(), contryId), 2);
        if (citys == null)
        {
            citys = this.contryAreaDaoService.queryCitiesByContryId(contryId);
            if (citys != null && citys.size() > 0)
            {
                this.cacheClient.set(String.format("%s_CONTRYID_%s", City.class.getName(), contryId),
                        citys.get(0).getCacheExpireTime(), citys, 2);
            }
        }
        return citys;
    }

    /**
     * Uses the same per-country caching as getCities, keyed on the Town class name and loaded
     * through the area DAO service.
     */
    @Override
    public List<Town> getTowns(String contryId)
    {
        @SuppressWarnings("unchecked")
        List<Town> towns = (List<Town>) cacheClient.get(
                String.format("%s_CONTRYID_%s", Town.class.getName(), contryId), 2);
        if (towns == null)
        {
            towns = this.contryAreaDaoService.queryTownsByContryId(contryId);
            if (towns != null && towns.size() > 0)
            {
                this.cacheClient.set(String.format("%s_CONTRYID_%s", Town.class.getName(), contryId), towns.get(0)
                        .getCacheExpireTime(), towns, 2);
            }
        }
        return towns;
    }

}
