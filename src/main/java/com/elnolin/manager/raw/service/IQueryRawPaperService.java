package com.elnolin.manager.raw.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaper;

import java.util.List;

public interface IQueryRawPaperService {


    /**
     * Paging takes plain index and size ints, and dates are passed as strings.
     */
    Page<RawPaper> pageRawPapers(String shopId, Short type, String code, String warehouseId, String startDate, String endDate, String[] ids, int pageIndex, int pageSize);

    /**
     * 列出某仓库的原料单
     *
     * @param warehouseId
     * @return
     */
    List<RawPaper> listRawPapers(String warehouseId);

}
