/*
 * Declares the operations on raw papers and their detail lines: create, update, delete and find,
 * paged queries and counts, code building, auditing, and amount or stock sums returned as maps
 * from String to Double. Paper queries take a RawPaper query object, usually with a Page. Detail
 * operations are reached by paper id or detail id.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;

import java.util.List;
import java.util.Map;

public interface IRawPaperService {

    RawPaper saveRawPaper(RawPaper rawPaper);

    int updateRawPaper(RawPaper rawPaper);

    /**
     * Deletes several papers by id, while deleteRawPaper below takes a single paper id.
     */
    void deleteRawPapers(String[] ids);

    RawPaper findRawPaper(String id);

    void deleteRawPaper(String paperId);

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
     * Takes the same arguments as queryRawPapers but returns a Page instead of a List.
     */
    Page<RawPaper> pageRawPapersByFilter(RawPaper query, Page<RawPaper> page);

    /**
     * Returns int, while findFirstRawPaperOpDate and updateAccountStorePapers return Long.
     */
    int countRawPapers(RawPaper query);

    String buildRawPaperCode(String kind, String entityId);

    /**
     * Audits several papers in one call, given their ids.
     */
    void auditRawPapers(String[] ids);

    List<RawPaperDetail> listRawPaperDetails(String paperId);

    RawPaperDetail saveRawPaperDetail(RawPaperDetail detail);

    /**
     * Unlike the int-returning paper update, this returns a RawPaperDetail.
     */
    RawPaperDetail updateRawPaperDetail(RawPaperDetail detail);

    RawPaperDetail findRawPaperDetail(String detailId);

    void deleteRawPaperDetail(String detailId);

    /**
     * 按日期段查询采购金额
     *
     * @param rawId
     * @param warehouseId
     * @param startTime
     * @param endTime
     * @return
     */
    Map<String, Double> sumRawPaperAmounts(String rawId, String warehouseId, Long startTime, Long endTime);

    /**
     * 按月查询采购金额
     *
     * @param rawId
     * @param warehouseId
     * @param opDate
     * @return
     */
    Map<String, Double> sumRawPaperAmountsByMonth(String rawId, String warehouseId, Long opDate);

    Map<String, Double> sumRawPaperStock(String rawId);

    int getRawPaperAccountStoreDay();

    /**
     * Ids and prices are passed as two separate String arrays.
     */
    void updateRawPaperDetailPrices(String[] detailIds, String[] prices);

    /**
     * Takes the same arguments as queryRawPaperDetails below, plus a keyword.
     */
    List<RawPaperDetail> pageRawPaperDetails(String paperId, String keyword, Page<RawPaperDetail> page);

    List<RawPaperDetail> queryRawPaperDetails(String paperId, Page<RawPaperDetail> page);

    /**
     * 根据条件查询最早创建的凭证的日期
     *
     * @param query
     * @return
     */
    Long findFirstRawPaperOpDate(RawPaper query);

    /**
     * The period is a String here, while the sum methods above take Long times.
     */
    List<RawPaperDetail> listRawPaperDetailsByPeriod(String period, String warehouseId);

    RawPaper findRawPaperByDate(String period, String warehouseId);

    List<RawPaperDetail> listRawPaperDetailsByRange(String warehouseId, String rawId, Long opDate);

    /**
     * 根据条件查询总数量
     *
     * @param query
     * @param time
     * @return
     */
    Long updateAccountStorePapers(RawPaper query, String time);
}
