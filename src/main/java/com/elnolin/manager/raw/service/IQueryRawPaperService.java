/*
 * Declares raw paper lookups: a Page filtered by keyword, kind, warehouse, supplier, date strings
 * and statuses, and a list for one operation date.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaper;

import java.util.List;

public interface IQueryRawPaperService {


    Page<RawPaper> pageRawPapers(String keyword, Short paperKind, String warehouseId, String supplyId, String startDate, String endDate, String[] status, int showPage, int pageSize);

    /**
     * 列出某仓库的原料单
     *
     * @param opDate
     * @return
     */
    List<RawPaper> listRawPapers(String opDate);

}
