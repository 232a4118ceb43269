package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.Supply;

import java.util.List;

public interface ISupplyService {

    Supply saveSupply(Supply supply);

    void sortSupplies(String[] ids);

    Supply findSupply(String supplyId);

    /**
     * Removing is separate from sortSupplies, and both take id arrays.
     */
    void removeSupplies(String[] supplyIds);

    int updateSupply(Supply supply);

    /**
     * 查询供应商信息，不需要传入shopId
     *
     * @return
     */
    List<Supply> getSupplys();

    /**
     * Like getSupplys, this takes no shop id.
     */
    Supply findSupplyByCode(String supplyCode);

}
