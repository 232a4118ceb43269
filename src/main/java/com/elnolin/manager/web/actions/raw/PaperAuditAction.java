/*
 * Action for listing, inspecting and auditing raw-material papers of kinds such as RAWPAPER_IN,
 * RAWPAPER_BUY and RAWPAPER_STORE. list() turns request fields into filter criteria, pages the
 * matching papers and fills in supplier and warehouse names. It also counts the papers in status
 * 1. listPaperDetail() loads one paper's lines, sums their total prices and, when a config flag is
 * "1", formats ideal and difference quantities for store lines. audit() records the result: a pass
 * sets status 9 and, depending on the paper kind, updates raw prices and raw-warehouse rows, while
 * a fail sets status 2. Services are injected through setters, not annotations.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.manager.raw.service.IPaperAuditService;
import com.elnolin.manager.raw.service.IRawMonthService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawMonth;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PaperAuditAction extends ActionSupport {

    private static final long serialVersionUID = -8669600621403507650L;

    //审核的记录信息
    private PaperAudit        paperAudit;

    private IPaperAuditService paperAuditService;

    private IRawMonthService   rawMonthService;

    private IRawPaperService   rawPaperService;

    private ISupplyService     supplyService;

    private IWarehouseService  warehouseService;

    private IConfigService     configService;

    private IRawService        rawService;

    //原料本月时间
    private long               lastMonthTime;

    /**
     * Filled by setId, so the request parameter is "id", not "paperId".
     */
    private String             paperId;

    private String             keyword;            //查询：单据名称

    private String             opDate;

    private String             endDate;

    //单据类型
    private int                kind;

    //单据状态
    private int                status;

    //当前页位置
    private int                currPage;

    private Page<RawPaper>     page;

    private List<RawPaper>     rawPapers;

    private int                noVerifyNum;

    private List<PaperAudit>   paperAudits;

    private List<RawPaperDetail> rawPaperDetails;

    private String             isShowIdealQuantity;

    /**
     * Sum of the lines' total prices, added up in listPaperDetail.
     */
    private double             totalAllPrice;

    public String view() {
        // The query takes an example PaperAudit with only paperId set.
        PaperAudit paper = new PaperAudit();
        paper.setPaperId(paperId);
        paperAudits = paperAuditService.queryPaperAudits(paper);
        return SUCCESS;
    }

    public String list() {
        // The page starts at currPage and is handed to the query, which applies the paging.
        page = new Page<RawPaper>();
        page.setShowPage(currPage);
        RawPaper paper = new RawPaper();
        if (StringUtils.isNotEmpty(keyword)) {
            //单据名
            paper.setKeyword(keyword);
        }
        // Status and kind are copied into the criteria only when they differ from RAWPAPER_ALL,
        // and each value is cast to short.
        if (status != RawPaper.RAWPAPER_ALL.shortValue()) {
            //状态
            paper.setStatus((short) status);
        }
        if (kind != RawPaper.RAWPAPER_ALL.shortValue()) {
            paper.setKind((short) kind);
        }
        // The date range applies only when both ends are given. The start gets 00:00:00 and the
        // end 24:00:00 appended before parsing with the yyyy-MM-dd HH:mm:ss pattern. With only one
        // end given, no date filter is set.
        if (StringUtils.isNotEmpty(opDate) && StringUtils.isNotEmpty(endDate)) {
            String sdate = opDate + " " + "00:00:00";
            String edate = endDate + " " + "24:00:00";
            paper.setOpDateBegin(DateUtil.dateFormat_stringToLong(sdate, "yyyy-MM-dd HH:mm:ss"));
            paper.setOpDateEnd(DateUtil.dateFormat_stringToLong(edate, "yyyy-MM-dd HH:mm:ss"));
        }
        rawPapers = rawPaperService.queryRawPaperRecords(paper, page);
        // Supplier and warehouse ids are resolved by code with one lookup per id, and a null id
        // leaves the matching name unset.
        for (RawPaper tempPaper : rawPapers) {
            if (tempPaper.getSupplyId() != null) {
                tempPaper.setSupplyName(supplyService.findSupplyByCode(tempPaper.getSupplyId()).getName());
            }

            if (tempPaper.getWarehouseId() != null) {
                Warehouse warehouse = warehouseService.findWarehouseByCode(tempPaper.getWarehouseId());
                tempPaper.setToRWName(warehouse.getName());
            }
            if (tempPaper.getFromWarehouseId() != null) {
                Warehouse fromWarehouse = warehouseService.findWarehouseByCode(tempPaper.getFromWarehouseId());
                tempPaper.setFromRWName(fromWarehouse.getName());
            }
        }
        // Counts papers in status 1 whatever filters were applied above, giving noVerifyNum.
        RawPaper rawPaper = new RawPaper();
        rawPaper.setStatus((short) 1);
        noVerifyNum = rawPaperService.countRawPapers(rawPaper);
        return SUCCESS;
    }

    public String listPaperDetail() {
        // A missing config value counts as "0", so the ideal and difference strings are built only
        // when the value is exactly "1".
        isShowIdealQuantity = configService.getConfigValue("IS_RAW_STORE_NUMBER_ALERT");
        if (isShowIdealQuantity == null) {
            isShowIdealQuantity = "0";
        }

        rawPaperDetails = this.rawPaperService.listRawPaperDetails(paperId);
        if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
            for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
                // Every line's total price is added, whatever its kind.
                totalAllPrice += rawPaperDetail.getTotalPrice();

                // Only store lines get idealStr and differenceStr, and only while the flag is "1";
                // other lines keep their own values.
                if (RawPaper.RAWPAPER_STORE.equals(rawPaperDetail.getKind()) && isShowIdealQuantity.equals("1")) {
                    String ideastr = "---";
                    String differencestr = "---";
                    //如果存在入库单位
                    if (StringUtils.isNotEmpty(rawPaperDetail.getInputAccount())) {
                        // A null or 0 ratio is replaced by 1 on the line itself, so the division
                        // below never divides by zero and the quantity goes through unconverted.
                        if (rawPaperDetail.getConvertRatio() == null || rawPaperDetail.getConvertRatio() == 0) {
                            rawPaperDetail.setConvertRatio(1d);
                        }
                        Double idealQuantityConvert = 0d;
                        // The ideal quantity is divided by the ratio through NumberUtils.div with
                        // 2 as the last argument; for example, an ideal of 10 with ratio 4 divides
                        // 10 by 4. A null or 0 ideal leaves 0.0.
                        if (rawPaperDetail.getIdealQuantity() != null && rawPaperDetail.getIdealQuantity() != 0) {
                            idealQuantityConvert = NumberUtils
                                    .div(rawPaperDetail.getIdealQuantity(), rawPaperDetail.getConvertRatio(), 2);
                        }
                        // Adding a Double to a String concatenates, so each text is the number
                        // followed by the input unit. The subtraction runs first, left to right,
                        // so the difference is ideal minus input quantity; for example, 2.5 and
                        // 1.0 give 1.5 followed by the unit.
                        ideastr = idealQuantityConvert + rawPaperDetail.getInputAccount();
                        differencestr = idealQuantityConvert - rawPaperDetail.getInputQuantity()
                                + rawPaperDetail.getInputAccount();
                    }

                    // The same steps for the weight unit, using its own ratio and ideal weight.
                    // Without a weight unit both weight texts stay "---".
                    String ideastrWeight = "---";
                    String differencestrWeight = "---";
                    if (StringUtils.isNotEmpty(rawPaperDetail.getInputWeightAccount())) {
                        if (rawPaperDetail.getWeightConvertRatio() == null || rawPaperDetail.getWeightConvertRatio() == 0) {
                            rawPaperDetail.setWeightConvertRatio(1d);
                        }
                        Double idealQuantityConvert = 0d;
                        if (rawPaperDetail.getIdealWeightQuantity() != null && rawPaperDetail.getIdealWeightQuantity() != 0) {
                            idealQuantityConvert = NumberUtils.div(rawPaperDetail.getIdealWeightQuantity(),
                                    rawPaperDetail.getWeightConvertRatio(), 2);
                        }
                        ideastrWeight = idealQuantityConvert + rawPaperDetail.getInputWeightAccount();
                        differencestrWeight = idealQuantityConvert - rawPaperDetail.getInputWeightQuantity()
                                + rawPaperDetail.getInputWeightAccount();
                    }
                    // The count part and the weight part are joined with "|", so a line with only
                    // a count unit ends in "|---".
                    rawPaperDetail.setIdealStr(ideastr + "|" + ideastrWeight);
                    rawPaperDetail.setDifferenceStr(differencestr + "|" + differencestrWeight);
                }
            }
        }
        List<RawMonth> list = rawMonthService.listRawMonths();
        // The first RawMonth in the service's order supplies lastMonthTime.
        if (list != null && list.size() > 0) lastMonthTime = list.get(0).getMonthTime();
        return SUCCESS;
    }

    public String audit() {
        // Stamps the audit with the current time and user before the paper is loaded.
        paperAudit.setAuditDate(System.currentTimeMillis());
        //USER ID
        paperAudit.setAuditUser(Platform.getCurrentUser());
        RawPaper paper = rawPaperService.findRawPaper(paperAudit.getPaperId());
        // A result of 1 means pass, and any other value marks the paper with status 2.
        if (paperAudit.getResult().shortValue() == 1) {
            //成功
            paper.setStatus((short) 9);
            //如果是进货那么更新原料的价格
            if (RawPaper.RAWPAPER_IN.equals(paper.getKind())) {
                // For RAWPAPER_IN papers, a line's price becomes the raw's current price when it
                // is non-null and differs from the current one; a price that has not changed is
                // not written back.
                List<RawPaperDetail> details = rawPaperService.listRawPaperDetails(paper.getId());
                for (RawPaperDetail detail : details) {
                    RawInfo info = rawService.findRawInfo(detail.getRawId());
                    if (info != null && detail.getPrice() != null
                            && !detail.getPrice().equals(info.getCurrPrice())) {
                        info.setCurrPrice(detail.getPrice());
                        rawService.updateRawInfo(info);
                    }
                }
            }
            //如果是采购单，那么入账的时候不需要操作原料原仓位库存
            if (!RawPaper.RAWPAPER_BUY.equals(paper.getKind())) {
                // Every kind except RAWPAPER_BUY goes through this raw-warehouse step, and the
                // lines are fetched again for it.
                List<RawPaperDetail> details = rawPaperService.listRawPaperDetails(paper.getId());
                for (RawPaperDetail detail : details) {
                    // Looks up the raw's rows for the line's target warehouse. Only the first row
                    // is updated, and only for store papers, so other kinds with an existing row
                    // change nothing here.
                    List<RawWarehouse> rawWarehouses = rawService.listRawWarehouses(detail.getRawId(),
                            detail.getToWarehouseId());
                    if (rawWarehouses != null && rawWarehouses.size() > 0) {
                        if (RawPaper.RAWPAPER_STORE.equals(paper.getKind())) {
                            RawWarehouse temp = rawWarehouses.get(0);
                            temp.setLastStoreDate(detail.getGetDate());
                            temp.setLastStoreNum(detail.getInputQuantity());
                            temp.setLastStoreWeightNum(detail.getInputWeightQuantity());
                            rawService.updateRawWarehouse(temp);
                        }
                    } else {
                        // When no row exists yet, one is created for every kind that reaches this
                        // step. The last-store fields are filled only for store papers.
                        RawWarehouse rawWarehouse = new RawWarehouse();
                        rawWarehouse.setRawId(detail.getRawId());
                        rawWarehouse.setWarehouseId(detail.getToWarehouseId());
                        if (RawPaper.RAWPAPER_STORE.equals(paper.getKind())) {
                            rawWarehouse.setLastStoreDate(detail.getGetDate());
                            rawWarehouse.setLastStoreNum(detail.getInputQuantity());
                            rawWarehouse.setLastStoreWeightNum(detail.getInputWeightQuantity());
                        }
                        //最小库存数量默认为0
                        rawWarehouse.setIdealQuantity(0d);
                        rawService.saveRawWarehouse(rawWarehouse);
                    }
                }
            }

        } else {
            //失败
            paper.setStatus((short) 2);
        }
        // The paper is updated before the audit record is saved, and both steps run for a pass and
        // for a fail.
        rawPaperService.updateRawPaper(paper);
        paperAuditService.savePaperAudit(paperAudit);

        return SUCCESS;
    }

    public PaperAudit getPaperAudit() {
        return paperAudit;
    }

    public void setPaperAudit(PaperAudit paperAudit) {
        this.paperAudit = paperAudit;
    }

    public List<PaperAudit> getPaperAudits() {
        return paperAudits;
    }

    public void setConfigService(IConfigService configService) {
        this.configService = configService;
    }

    public void setPaperAuditService(IPaperAuditService paperAuditService) {
        this.paperAuditService = paperAuditService;
    }

    public long getLastMonthTime() {
        return lastMonthTime;
    }

    public void setRawMonthService(IRawMonthService rawMonthService) {
        this.rawMonthService = rawMonthService;
    }

    public void setId(String paperId) {
        this.paperId = paperId;
    }

    public Page<RawPaper> getPage() {
        return page;
    }

    public List<RawPaper> getRawPapers() {
        return rawPapers;
    }

    public int getNoVerifyNum() {
        return noVerifyNum;
    }

    public void setRawPaperService(IRawPaperService rawPaperService) {
        this.rawPaperService = rawPaperService;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setRawService(IRawService rawService) {
        this.rawService = rawService;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the totalAllPrice
     */
    public double getTotalAllPrice() {
        return totalAllPrice;
    }

    public String getIsShowIdealQuantity() {
        return isShowIdealQuantity;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RawPaperDetail> getRawPaperDetails() {
        return rawPaperDetails;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setSupplyService(ISupplyService supplyService) {
        this.supplyService = supplyService;
    }

    public void setWarehouseService(IWarehouseService warehouseService) {
        this.warehouseService = warehouseService;
    }

}
