/*
 * Queries raw material documents through a dedicated DAO inside read-only transactions. The paged
 * query turns optional time strings into long values before passing them to the DAO, together with
 * the other filters unchanged. The listing by operation date passes its string through as given.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IQueryRawPaperService;
import com.elnolin.manager.raw.service.dao.IQueryRawPaperDao;
import com.elnolin.raw.bo.RawPaper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 原料单据查询管理业务接口类实现
 */
@Service
@ServiceDescription("原料单据查询管理")
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class QueryRawPaperServiceImpl implements IQueryRawPaperService {

    @Autowired(required = true)
    private IQueryRawPaperDao queryRawPaperDao;

    @Override
    public Page<RawPaper> pageRawPapers(String keyword, Short paperKind, String warehouseId, String supplyId, String startTimeStr, String endTimeStr, String[] status, int showPage, int pageSize) {

        // A null here tells the DAO that this side of the time range has no bound.
        Long startTime = null;
        Long endTime = null;

        if (!StringUtil.isEmpty(startTimeStr)) {
            // The string must use the yyyy-MM-dd HH:mm:ss pattern, and a null or empty string
            // leaves the start unbounded.
            startTime = DateUtil.dateFormat_stringToLong(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        }
        if (!StringUtil.isEmpty(endTimeStr)) {
            endTime = DateUtil.dateFormat_stringToLong(endTimeStr, "yyyy-MM-dd HH:mm:ss");
        }

        // The keyword, kind, warehouse, supplier, status array and paging values reach the DAO
        // unchanged, so any further filtering and paging happens there.
        return queryRawPaperDao.pageRawPapers(keyword, paperKind, warehouseId, supplyId, startTime, endTime, status, showPage, pageSize);
    }

    @Override
    public List<RawPaper> listRawPapers(String opDate) {
        // Unlike the paged query, this date string goes to the DAO as given, without being turned
        // into a long.
        return queryRawPaperDao.listRawPapersByOpDate(opDate);
    }
}
