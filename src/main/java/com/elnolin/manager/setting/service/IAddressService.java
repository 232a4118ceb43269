package com.elnolin.manager.setting.service;

import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Contry;
import com.elnolin.eatery.system.bo.Province;
import com.elnolin.eatery.system.bo.Town;

import java.util.List;

/**
 * 区域地址接口
 */
public interface IAddressService {

    /**
     * 查询一级区域
     *
     * @return
     */
    List<Contry> getContrys();

    /**
     * 查询二级区域
     *
     * @return
     */
    List<Province> getProvinces(String parentId);

    /**
     * 查询三级区域
     *
     * @return
     */
    List<City> getCities(String parentId);

    /**
     * 查询四级区域
     *
     * @return
     */
    List<Town> getTowns(String parentId);
}
