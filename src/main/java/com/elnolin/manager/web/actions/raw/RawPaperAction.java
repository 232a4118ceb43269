/*
 * Serves web requests for raw-material papers in the current entity: filtered and paged listing,
 * counts by status, loading one paper, preparing and saving new ones, editing, deleting and
 * committing them. Request parameters are bound into the fields through the setters. An action
 * method reads them, calls IRawPaperService and leaves its results in fields such as rawPapers,
 * page and rawPaper, which the view reads through the getters. Supplier and warehouse ids on
 * loaded papers are turned into display names, by fillPaperNames for lists and by the same lookups
 * repeated in save and update. Numbering and default names for new papers come from PAPERCODE and
 * PAPERNAME indexed by paperKind minus one, so paperKind must be bound before add or save.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RawPaperAction extends ActionSupport {

    private static final long serialVersionUID = 6431344709183984182L;
    private IMapService mapService; //处理多语言
    private IRawPaperService rawPaperService;

    private List<RawPaper> rawPapers;
    /**
     * Zero keeps the Page default size; list and listForInput override it only when a positive
     * value was bound.
     */
    private int pageSize = 0;// 每页显示的记录数
    /**
     * Values of zero or below are raised to 1 before use, so an unset parameter shows the first
     * page.
     */
    private int currentPage;// 当前页号

    private Page<RawPaper> page;
    private RawPaper rawPaper;
    //查看详情
    private String paperId;
    /**
     * Paper ids for remove and paperCommitBatch, passed to the service as given.
     */
    private String[] ids;
    /**
     * save and add treat this as a 1-based index into PAPERCODE and PAPERNAME.
     */
    private Short paperKind;
    /**
     * Either the literal pending, sent as status -1, or text that Short.parseShort accepts; any
     * other text makes list throw NumberFormatException.
     */
    private String status;
    private String keyword;
    /**
     * Holds a bare day as a range start in list and findNum and a yyyy-MM-dd HH:mm string in save
     * and update. find overwrites it with the paper's formatted date, and
     * updateRawPaperAccountStore overwrites it with a millisecond number.
     */
    private String opDate;
    private String endDate;
    /**
     * Filled by findNum; the four count fields after it hold the counts for statuses 1, 2, 9 and
     * 0, in that order.
     */
    private int nowDateNum;
    private int noVerifyNum;
    private int nopassVerifyNum;
    private int passVerifyNum;
    private int noCommitNum;

    /**
     * Only a preview from add; save builds the code again, so the value shown here is not
     * necessarily the one stored.
     */
    private String maxCode;//新单据编号
    private String addOpDate;//新增时默认当前日期

    /**
     * find compares this flag, and needWarehouse below, with Base.TRUE to decide whether to load
     * the supplier and warehouse choice lists.
     */
    private Short needSupply;
    private Short needWarehouse;

    /**
     * Set only by find through loadSupplys, and only when needSupply is Base.TRUE.
     */
    private List<Supply> supplys;
    private List<Warehouse> warehouses;

    private String warehouseId;
    private String supplyId;

    private ISupplyService supplyService;

    private IWarehouseService warehouseService;
    private IUserService userService;



    /**
     * Builds a query paper from the bound filters, passes it with page to the service, then
     * resolves supplier and warehouse names on the result. Filters left empty are not set on the
     * query, except kind, which is copied even when null.
     */
    public String list() {
        page = new Page<RawPaper>();
        if (pageSize > 0) {
            page.setPageSize(pageSize);
        }
        if (currentPage <= 0) {
            currentPage = 1;
        }
        page.setShowPage(currentPage);

        RawPaper tempRawPaper = new RawPaper();
        tempRawPaper.setEntityId(Platform.getEntityId());
        if (StringUtils.isNotEmpty(keyword)) {
            tempRawPaper.setKeyword(keyword);
        }
        if (StringUtils.isNotEmpty(status)) {
            // pending becomes status -1; any other value is parsed as a short, so 9 becomes status
            // 9.
            if (!status.equals("pending")) {
                tempRawPaper.setStatus(Short.parseShort(status));
            } else {
                tempRawPaper.setStatus(Short.parseShort("-1"));
            }
        }

        tempRawPaper.setKind(paperKind);
        // The date range applies only when both ends are given; a lone start or end date is
        // ignored.
        if (StringUtils.isNotEmpty(opDate) && StringUtils.isNotEmpty(endDate)) {
            // Both bounds go through the yyyy-MM-dd HH:mm:ss pattern, so opDate and endDate must
            // be bare yyyy-MM-dd days; the start gets 00:00:00 and the end 24:00:00.
            String startDateTemp = opDate + " " + "00:00:00";
            String endDateTemp = endDate + " " + "24:00:00";

            tempRawPaper.setOpDateBegin(DateUtil.dateFormat_stringToLong(
                    startDateTemp, "yyyy-MM-dd HH:mm:ss"));
            tempRawPaper.setOpDateEnd(DateUtil.dateFormat_stringToLong(
                    endDateTemp, "yyyy-MM-dd HH:mm:ss"));

        }
        if (StringUtils.isNotEmpty(warehouseId)) {
            tempRawPaper.setWarehouseId(warehouseId);
        }
        if (StringUtils.isNotEmpty(supplyId)) {
            tempRawPaper.setSupplyId(supplyId);
        }
        // page carries the page size and current page set above into the query.
        rawPapers = rawPaperService.queryRawPapers(tempRawPaper, page);
        fillPaperNames();
        return SUCCESS;
    }

    /**
     * Same paging as list, but filters only by keyword, kind and entity; the status, date,
     * supplier and warehouse parameters are ignored.
     */
    public String listForInput() {
        page = new Page<RawPaper>();
        if (pageSize > 0) {
            page.setPageSize(pageSize);
        }
        if (currentPage <= 0) {
            currentPage = 1;
        }
        page.setShowPage(currentPage);

        RawPaper paper = new RawPaper();
        if (StringUtils.isNotEmpty(keyword)) {
            paper.setKeyword(keyword);
        }
        paper.setKind(paperKind);
        paper.setEntityId(Platform.getEntityId());
        rawPapers = rawPaperService.queryRawPapers(paper, page);
        fillPaperNames();
        return SUCCESS;
    }

    /**
     * Runs five counts on one reused query paper, limited to valid papers of paperKind in the
     * current entity. Each status count overwrites the status first. Status is cleared to null
     * before the last count, so nowDateNum covers every status, limited to opDate's day when
     * opDate is set.
     */
    public String findNum() {
        RawPaper rawPaper = new RawPaper();
        rawPaper.setEntityId(Platform.getEntityId());
        rawPaper.setIsValid(Base.TRUE);
        rawPaper.setKind(paperKind);

        rawPaper.setStatus((short) 1);
        noVerifyNum = rawPaperService.countRawPapers(rawPaper);
        rawPaper.setStatus((short) 2);
        nopassVerifyNum = rawPaperService.countRawPapers(rawPaper);
        rawPaper.setStatus((short) 9);
        passVerifyNum = rawPaperService.countRawPapers(rawPaper);
        rawPaper.setStatus((short) 0);
        noCommitNum = rawPaperService.countRawPapers(rawPaper);
        rawPaper.setStatus(null);
        // Only null is checked here, unlike list, so an empty opDate reaches the date parser.
        if (opDate != null) {
            String startDateTemp = opDate + " " + "00:00:00";
            String endDateTemp = opDate + " " + "24:00:00";
            rawPaper.setOpDateBegin(DateUtil.dateFormat_stringToLong(
                    startDateTemp, "yyyy-MM-dd HH:mm:ss"));
            rawPaper.setOpDateEnd(DateUtil.dateFormat_stringToLong(
                    endDateTemp, "yyyy-MM-dd HH:mm:ss"));
        }
        nowDateNum = rawPaperService.countRawPapers(rawPaper);
        return SUCCESS;
    }

    /**
     * Sets opDate to the paper's operation time as yyyy-MM-dd HH:mm, or to the current time when
     * no paper is found for paperId.
     */
    public String find() {
        rawPaper = rawPaperService.findRawPaper(paperId);
        Date date = new Date();
        if (rawPaper != null) {
            date = new Date(rawPaper.getOpDate().longValue());
        }
        opDate = DateUtil.convertDate2String(date, "yyyy-MM-dd HH:mm");
        if (Base.TRUE.equals(needSupply)) {
            loadSupplys();
        }

        if (Base.TRUE.equals(needWarehouse)) {
            loadWarehouses();
        }
        return SUCCESS;
    }

    public String save() {
        // paperKind indexes PAPERCODE as paperKind - 1, so only 1 up to PAPERCODE.length passes.
        // For example, kind 1 uses PAPERCODE[0], and kind 0 raises BizException.
        if (paperKind <= 0 || paperKind > RawPaper.PAPERCODE.length) {
            throw new BizException("MULTI_000243");
        }
        rawPaper.setEntityId(Platform.getEntityId());
        rawPaper.setKind(paperKind);

        // opDate must match yyyy-MM-dd HH:mm here, the format that find and add produce.
        rawPaper.setOpDate(DateUtil.dateFormat_stringToLong(opDate,
                "yyyy-MM-dd HH:mm"));
        rawPaper.setInputDate(System.currentTimeMillis());

        // When the user lookup returns null, the input user stays unset and the save still goes
        // ahead.
        User up_user = userService.getUserInfo(Platform.getCurrentUser());
        if (up_user != null) {
            rawPaper.setInputUser(up_user.getName());
        }
        // The code is built at save time from the kind's PAPERCODE entry and the entity, whatever
        // code the form submitted.
        rawPaper.setCode(rawPaperService.buildRawPaperCode(
                RawPaper.PAPERCODE[paperKind - 1], Platform.getEntityId()));
        // rawPaper is replaced by the instance the service returns, and names are resolved on that
        // instance for the view. A supply or warehouse that is not found leaves its name unset.
        rawPaper = rawPaperService.saveRawPaper(rawPaper);
        if (rawPaper.getSupplyId() != null) {
            Supply supply = supplyService.findSupply(rawPaper.getSupplyId());
            if (supply != null) {
                rawPaper.setSupplyName(supply.getName());
            }
        }

        // 目标仓库名称
        if (rawPaper.getWarehouseId() != null) {
            Warehouse warehouse = warehouseService.findWarehouseByCode(rawPaper.getWarehouseId());
            if (warehouse != null) {
                rawPaper.setToRWName(warehouse.getName());
            }
        }

        // 源仓库名称
        if (rawPaper.getFromWarehouseId() != null) {
            Warehouse warehouse = warehouseService.findWarehouseByCode(rawPaper.getFromWarehouseId());
            if (warehouse != null) {
                rawPaper.setFromRWName(warehouse.getName());
            }
        }
        return SUCCESS;
    }

    /**
     * Copies only name, supplier, warehouse, memo, input paper id and file path from the submitted
     * paper onto the stored one, so kind, code and status keep their stored values. opDate
     * replaces the operation time only when non-empty. The paper for rawPaper.getId() must exist,
     * because its setters are called without a null check.
     */
    public String update() {
        RawPaper unsavedRawPaper = rawPaperService.findRawPaper(rawPaper.getId());
        unsavedRawPaper.setName(rawPaper.getName());
        unsavedRawPaper.setSupplyId(rawPaper.getSupplyId());
        unsavedRawPaper.setWarehouseId(rawPaper.getWarehouseId());
        unsavedRawPaper.setMemo(rawPaper.getMemo());
        unsavedRawPaper.setInputPaperId(rawPaper.getInputPaperId());
        unsavedRawPaper.setFilePath(rawPaper.getFilePath());
        if (StringUtils.isNotEmpty(opDate)) {
            unsavedRawPaper.setOpDate(DateUtil.dateFormat_stringToLong(opDate,
                    "yyyy-MM-dd HH:mm"));
        }

        rawPaperService.updateRawPaper(unsavedRawPaper);

        // The view gets the stored copy with names resolved, not the submitted form object.
        rawPaper = unsavedRawPaper;
        if (rawPaper.getSupplyId() != null) {
            Supply supply = supplyService.findSupply(rawPaper.getSupplyId());
            if (supply != null) {
                rawPaper.setSupplyName(supply.getName());
            }
        }

        // 目标仓库名称
        if (rawPaper.getWarehouseId() != null) {
            Warehouse warehouse = warehouseService.findWarehouseByCode(rawPaper.getWarehouseId());
            if (warehouse != null) {
                rawPaper.setToRWName(warehouse.getName());
            }
        }

        // 源仓库名称
        if (rawPaper.getFromWarehouseId() != null) {
            Warehouse warehouse = warehouseService.findWarehouseByCode(rawPaper.getFromWarehouseId());
            if (warehouse != null) {
                rawPaper.setFromRWName(warehouse.getName());
            }
        }
        return SUCCESS;
    }

    /**
     * The service gets the submitted paper and the raw opDate string. A non-null Long it returns
     * replaces opDate as decimal text; otherwise opDate stays as submitted.
     */
    public String updateRawPaperAccountStore() {

        Long opDate = rawPaperService.updateAccountStorePapers(rawPaper, this.opDate);
        if (opDate != null) {
            this.opDate = opDate + "";
        }
        return SUCCESS;
    }

    /**
     * Prepares a blank form without saving anything: a preview code, the current time as
     * yyyy-MM-dd HH:mm, and a default name made of the localized PAPERNAME entry for the kind, a
     * hyphen and today's yyyy-MM-dd date.
     */
    public String add() {
        if (paperKind <= 0 || paperKind > RawPaper.PAPERCODE.length) {
            throw new BizException("MULTI_000243");
        }
        maxCode = rawPaperService.buildRawPaperCode(
                RawPaper.PAPERCODE[paperKind - 1], Platform.getEntityId());
        addOpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())
                .toString();
        rawPaper = new RawPaper();
        rawPaper.setName(new String(mapService.getSourceValue(
                RawPaper.PAPERNAME[paperKind - 1], Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()))
                + "-"
                + DateUtil.convertDate2String(new Date(), "yyyy-MM-dd"));
        return SUCCESS;
    }

    /**
     * Deletes the bound ids through one service call.
     */
    public String remove() {
        rawPaperService.deleteRawPapers(ids);
        return SUCCESS;
    }

    /**
     * Moves a paper to status 1 only from null, 0 or 2; any other status is left alone and nothing
     * is written. The null test comes first, so the later comparisons never unbox a null Short.
     */
    public String paperCommit() {
        RawPaper unsavedRawPaper = rawPaperService.findRawPaper(rawPaper.getId());
        if (unsavedRawPaper.getStatus() == null || unsavedRawPaper.getStatus() == 0 || unsavedRawPaper.getStatus() == 2) {
            unsavedRawPaper.setStatus((short) 1);
            rawPaperService.updateRawPaper(unsavedRawPaper);
        }
        return SUCCESS;
    }


    /**
     * Batch form handed wholly to auditRawPapers with the bound ids; the status checks of
     * paperCommit are not applied here.
     */
    public String paperCommitBatch() {
        rawPaperService.auditRawPapers(ids);
        return SUCCESS;
    }


    /**
     * Fetches all supplies and inserts at index 0 a blank supply for the current entity named with
     * the key MULTI_000279. The view therefore gets one more entry than the service returned, and
     * the service's list must accept add.
     */
    private List<Supply> loadSupplys() {
        Supply supplySearch = new Supply();
        supplySearch.setEntityId(Platform.getEntityId());
        supplys = supplyService.getSupplys();
        Supply newSupply = new Supply();
        newSupply.setEntityId(Platform.getEntityId());
        newSupply.setName("MULTI_000279");
        supplys.add(0, newSupply);
        return supplys;
    }

    private List<Warehouse> loadWarehouses() {
        warehouses = warehouseService.listAllWarehouses();
        return warehouses;
    }

    /**
     * Fills in the supplier, target warehouse and source warehouse names for each paper in
     * rawPapers. Names found are kept in two maps local to this call, one for supplies and one
     * shared by target and source warehouses, keyed by the found object's id. A later paper whose
     * id is already a key reuses that name instead of doing another lookup. A lookup that returns
     * null leaves that name unset.
     */
    private void fillPaperNames() {
        if (rawPapers == null || rawPapers.size() == 0) {
            return;
        }
        Map<String, String> supplyMap = new HashMap<String, String>();
        Map<String, String> warehouseMap = new HashMap<String, String>();
        for (RawPaper paper : rawPapers) {
            if (paper.getSupplyId() != null) {
                if (supplyMap.containsKey(paper.getSupplyId())) {
                    paper.setSupplyName(supplyMap.get(paper.getSupplyId()));
                } else {
                    Supply supply = supplyService.findSupply(paper.getSupplyId());
                    if (supply != null) {
                        supplyMap.put(supply.getId(), supply.getName());
                        paper.setSupplyName(supply.getName());
                    }
                }
            }
            if (paper.getWarehouseId() != null) {
                if (warehouseMap.containsKey(paper.getWarehouseId())) {
                    paper.setToRWName(warehouseMap.get(paper.getWarehouseId()));
                } else {
                    Warehouse warehouse = warehouseService.findWarehouseByCode(paper.getWarehouseId());
                    if (warehouse != null) {
                        warehouseMap.put(warehouse.getId(), warehouse.getName());
                        paper.setToRWName(warehouse.getName());
                    }
                }
            }
            if (paper.getFromWarehouseId() != null) {
                if (warehouseMap.containsKey(paper.getFromWarehouseId())) {
                    paper.setFromRWName(warehouseMap.get(paper.getFromWarehouseId()));
                } else {
                    Warehouse warehouse = warehouseService.findWarehouseByCode(paper.getFromWarehouseId());
                    if (warehouse != null) {
                        warehouseMap.put(warehouse.getId(), warehouse.getName());
                        paper.setFromRWName(warehouse.getName());
                    }
                }
            }
        }

    }


    public List<RawPaper> getRawPapers() {
        return rawPapers;
    }

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }

    public void setRawPaperService(IRawPaperService rawPaperService) {
        this.rawPaperService = rawPaperService;
    }

    public Page<RawPaper> getPage() {
        return page;
    }

    public void setPage(Page<RawPaper> page) {
        this.page = page;
    }

    /**
     * The setter is spelled currentpage, so that is the property a request binds to fill
     * currentPage.
     */
    public void setCurrentpage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public void setSupplyService(ISupplyService supplyService) {
        this.supplyService = supplyService;
    }

    public void setWarehouseService(IWarehouseService warehouseService) {
        this.warehouseService = warehouseService;
    }

    public void setUserService(IUserService userService) {
        this.userService = userService;
    }

    public String getOpDate() {
        return opDate;
    }


    public List<Supply> getSupplys() {
        return supplys;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public Short getPaperKind() {
        return paperKind;
    }

    public void setPaperKind(Short paperKind) {
        this.paperKind = paperKind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getNowDateNum() {
        return nowDateNum;
    }

    public void setNowDateNum(int nowDateNum) {
        this.nowDateNum = nowDateNum;
    }

    public int getNoVerifyNum() {
        return noVerifyNum;
    }

    public void setNoVerifyNum(int noVerifyNum) {
        this.noVerifyNum = noVerifyNum;
    }

    public int getNopassVerifyNum() {
        return nopassVerifyNum;
    }

    public void setNopassVerifyNum(int nopassVerifyNum) {
        this.nopassVerifyNum = nopassVerifyNum;
    }

    public int getPassVerifyNum() {
        return passVerifyNum;
    }

    public void setPassVerifyNum(int passVerifyNum) {
        this.passVerifyNum = passVerifyNum;
    }

    public int getNoCommitNum() {
        return noCommitNum;
    }

    public void setNoCommitNum(int noCommitNum) {
        this.noCommitNum = noCommitNum;
    }

    public RawPaper getRawPaper() {
        return rawPaper;
    }

    public void setRawPaper(RawPaper rawPaper) {
        this.rawPaper = rawPaper;
    }

    /**
     * The web property id maps to paperId, which find uses.
     */
    public String getId() {
        return paperId;
    }

    public void setId(String paperId) {
        this.paperId = paperId;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Short getNeedSupply() {
        return needSupply;
    }

    public void setNeedSupply(Short needSupply) {
        this.needSupply = needSupply;
    }

    public Short getNeedWarehouse() {
        return needWarehouse;
    }

    public void setNeedWarehouse(Short needWarehouse) {
        this.needWarehouse = needWarehouse;
    }

    public String getMaxCode() {
        return maxCode;
    }

    public void setMaxCode(String maxCode) {
        this.maxCode = maxCode;
    }

    /**
     * Exposes addOpDate under the property name add_opDate.
     */
    public String getAdd_opDate() {
        return addOpDate;
    }

    public void setAdd_opDate(String addOpDate) {
        this.addOpDate = addOpDate;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }


}
