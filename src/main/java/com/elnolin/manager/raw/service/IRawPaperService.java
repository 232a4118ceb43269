package com.elnolin.manager.raw.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;

import java.util.List;
import java.util.Map;

public interface IRawPaperService {

    RawPaper saveRawPaper(RawPaper rawPaper);

    int updateRawPaper(RawPaper rawPaper);

    void deleteRawPapers(String[] ids);

    RawPaper findRawPaper(String id);

    /**
     * Submit handles one paper, while auditRawPapers takes an id array.
     */
    void submitRawPaper(String paperId);

    List<RawPaper> queryRawPapers(RawPaper query, Page<RawPaper> page);

    /**
     * 动碰的单，包括没审核的，已审核,不包括数的（移仓单、报溢报损单、盘点单）
     *
     * @param query
     * @param page
     * @return
     */
    List<RawPaper> queryRawPaperRecords(RawPaper query, Page<RawPaper> page);

    /**
     * Returns the Page itself, unlike queryRawPapers, which returns a List and takes the page as
     * an argument.
     */
    Page<RawPaper> pageRawPapersByFilter(RawPaper query, Page<RawPaper> page);

    /**
     * Returns int, while sumRawPaperQuantity and countRawPaperItems return Long.
     */
    int countRawPapers(RawPaper query);

    /**
     * The paper type is a String here, unlike the Short type in
     * IQueryRawPaperService.pageRawPapers.
     */
    String buildRawPaperCode(String shopId, String type);

    void auditRawPapers(String[] ids);

    List<RawPaperDetail> listRawPaperDetails(String parentId);

    RawPaperDetail saveRawPaperDetail(RawPaperDetail detail);

    RawPaperDetail updateRawPaperDetail(RawPaperDetail detail);

    RawPaperDetail findRawPaperDetail(String detailId);

    void deleteRawPaperDetail(String detailId);

    /**
     * 按日期段查询采购金额
     *
     * @param shopId
     * @param startTime
     * @param endTime
     * @param paperTypes
     * @return
     */
    Map<String, Double> sumRawPaperAmounts(String shopId, String paperTypes, Long startTime, Long endTime);

    /**
     * 按月查询采购金额
     *
     * @param shopId
     * @param paperTypes
     * @param accountTimeEnd
     * @return
     */
    Map<String, Double> sumRawPaperAmountsByMonth(String shopId, String paperTypes, Long accountTimeEnd);

    Map<String, Double> sumRawPaperStock(String shopId);

    int getRawPaperAccountStoreDay();

    void updateRawPaperStatus(String[] ids, String[] paperStatuses);

    List<RawPaperDetail> pageRawPaperDetails(String shopId, String warehouseId, Page<RawPaperDetail> page);

    List<RawPaperDetail> queryRawPaperDetails(String shopId, Page<RawPaperDetail> page);

    /**
     * 根据条件查询总数量
     *
     * @param query
     * @return
     */
    Long sumRawPaperQuantity(RawPaper query);

    List<RawPaperDetail> listRawPaperDetailsByPeriod(String paperType, String period);

    RawPaper findRawPaperByDate(String id, String shopId);

    /**
     * rawId is a Long here, while raw ids elsewhere in these services are Strings.
     */
    List<RawPaperDetail> listRawPaperDetailsByRange(String rawPaperId, String warehouseId, Long rawId);

    /**
     * 根据条件查询总数量
     *
     * @param query
     * @param paperType
     * @return
     */
    Long countRawPaperItems(RawPaper query, String paperType);
}
