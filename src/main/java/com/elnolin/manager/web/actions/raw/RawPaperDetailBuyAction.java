/*
 * Handles the detail lines of a raw-material purchase paper: listing them with a price total,
 * exporting the paper and its lines to a spreadsheet, and finding, saving, updating and removing
 * single lines. The id field holds a paper id for list and export but a detail id for find and
 * remove. export builds a string grid whose first three rows come from buildExcelRows and whose
 * later rows hold one detail each, then passes it to writeExcel. mapService, writeExcel and the
 * quantity formatters are inherited.
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RawPaperDetailBuyAction extends AbstractExportAction {

    private static final long serialVersionUID = 3894513971795690398L;

    private IRawPaperService rawPaperService;

    private List<RawPaperDetail> rawPaperDetails;
    private RawPaperDetail rawPaperDetail;

    private String id;

    /**
     * Sum of getTotalPrice over the listed details, accumulated by list starting from 0.
     */
    private double totalAllPrice;

    private RawPaper rawPaper;
    /**
     * Raw material id whose stock findGoodNum sums.
     */
    private String rawId;
    private Double goodNum;
    private Double goodWeightNum;
    private ISupplyService supplyService;


    /**
     * With no supplier id, the supply name is set to the untranslated key MULTI_000364, whereas
     * export translates that key. A supplier id must resolve to a supply, because its name is read
     * directly. totalAllPrice then adds each detail's total; for example, totals 10.5 and 4.5 give
     * 15.0.
     */
    public String list() {
        rawPaperDetails = rawPaperService.listRawPaperDetails(id);
        rawPaper = rawPaperService.findRawPaper(id);
        if (StringUtils.isNotEmpty(rawPaper.getSupplyId())) {
            rawPaper.setSupplyName(supplyService.findSupply(rawPaper.getSupplyId()).getName());
        } else {
            rawPaper.setSupplyName("MULTI_000364");
        }
        if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
            for (RawPaperDetail detail : rawPaperDetails) {
                totalAllPrice += detail.getTotalPrice();
            }
        }
        return SUCCESS;
    }


    @Override
    public String export() {
        rawPaperDetails = rawPaperService.listRawPaperDetails(id);
        rawPaper = rawPaperService.findRawPaper(id);
        if (StringUtils.isNotEmpty(rawPaper.getSupplyId())) {
            rawPaper.setSupplyName(supplyService.findSupply(rawPaper.getSupplyId()).getName());
        } else {
            rawPaper.setSupplyName(new String(mapService.getSourceValue(
                    "MULTI_000364", Platform.getCurrentLanguage(),
                    Platform.getCurrentShopKind(), Platform.getEntityId())));
        }
        String[][] result = null;
        String unitTemp = new String(mapService.getSourceValue(
                "MULTI_100330", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        // With no details, the grid is only the three header rows.
        if (rawPaperDetails == null || rawPaperDetails.size() <= 0) {

            result = this.buildExcelRows(3, rawPaper);
        } else {
            // Three header rows plus one row per detail; for example, 4 details give a 7-row grid,
            // with detail i at row i + 3.
            int rowCount = rawPaperDetails.size() + 3;
            String[][] firstThreeRows = buildExcelRows(rowCount, rawPaper);
            RawPaperDetail temp = null;

            for (int i = 3; i < rowCount; i++) {
                temp = rawPaperDetails.get(i - 3);

                firstThreeRows[i][0] = temp.getName();
                // The price cell is price, unit text, a slash, then the input account when
                // priceMode is 1 and the input weight account for any other mode. For example,
                // price 12.0 in mode 1 gives 12.0, the unit, / and the inputAccount value.
                firstThreeRows[i][1] = temp.getPrice()
                        + unitTemp
                        + "/"
                        + ((temp.getPriceMode().shortValue() == 1) ? temp
                        .getInputAccount() : temp.getInputWeightAccount());
                firstThreeRows[i][2] = inputQuantityFormat(temp);
                firstThreeRows[i][3] = inputWeightQuantityFormat(temp);
                // Detail rows fill columns 0 to 4; column 5 stays null, as it does in header row
                // 2.
                firstThreeRows[i][4] = temp.getTotalPrice()
                        + unitTemp;
            }
            result = firstThreeRows;
        }

        this.writeExcel("MULTI_100149", result);


        return SUCCESS;
    }

    /**
     * rowCount must be at least 3. Row 0 holds label and value pairs for code, name and supplier
     * name, and row 1 for operation time, input user and input date. Row 2 holds the five detail
     * column labels. Labels are fetched from mapService for the current language, shop kind and
     * entity. supplyName, opTime, inputUser and inputDate are read without null checks, so they
     * must be set.
     */
    private String[][] buildExcelRows(int rowCount, RawPaper rawPaper) {
        String[][] firstThreeRows = new String[rowCount][6];
        firstThreeRows[0][0] = new String(mapService
                .getSourceValue("MULTI_100149", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[0][1] = new String(rawPaper.getCode());
        firstThreeRows[0][2] = new String(mapService
                .getSourceValue("MULTI_100614", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[0][3] = new String(rawPaper.getName());
        firstThreeRows[0][4] = new String(mapService
                .getSourceValue("MULTI_100118", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[0][5] = new String(rawPaper.getSupplyName());

        firstThreeRows[1][0] = new String(mapService
                .getSourceValue("MULTI_100615", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[1][1] = new String(DateUtil.convertDate2String(new Date(
                rawPaper.getOpTime().longValue()), "yyyy-MM-dd HH:mm"));
        firstThreeRows[1][2] = new String(mapService
                .getSourceValue("MULTI_100616", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[1][3] = new String(rawPaper.getInputUser());
        firstThreeRows[1][4] = new String(mapService
                .getSourceValue("MULTI_100617", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[1][5] = new String(DateUtil.convertDate2String(new Date(
                rawPaper.getInputDate().longValue()), "yyyy-MM-dd HH:mm"));

        firstThreeRows[2][0] = new String(mapService
                .getSourceValue("MULTI_100618", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[2][1] = new String(mapService
                .getSourceValue("MULTI_100624", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[2][2] = new String(mapService
                .getSourceValue("MULTI_100635", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[2][3] = new String(mapService
                .getSourceValue("MULTI_100636", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));
        firstThreeRows[2][4] = new String(mapService
                .getSourceValue("MULTI_100621", Platform.getCurrentLanguage(), Platform
                        .getCurrentShopKind(), Platform.getEntityId()));

        return firstThreeRows;
    }

    public String find() {
        rawPaperDetail = rawPaperService.findRawPaperDetail(id);
        return SUCCESS;
    }

    /**
     * The detail's get date is copied from its parent paper's operation date, so paperId must name
     * an existing paper.
     */
    public String save() {
        rawPaperDetail.setGetDate(rawPaperService.findRawPaper(
                rawPaperDetail.getPaperId()).getOpDate());
        rawPaperService.saveRawPaperDetail(rawPaperDetail);
        return SUCCESS;
    }

    /**
     * Copies price, total price and target warehouse onto the stored detail. Quantity and input
     * quantity are copied only when the stored detail has an input account, and the weight
     * quantities only when it has an input weight account; otherwise the stored amounts are kept.
     */
    public String update() {
        RawPaperDetail unsavedRawPaperDetail = rawPaperService
                .findRawPaperDetail(rawPaperDetail.getId());
        unsavedRawPaperDetail.setPrice(rawPaperDetail.getPrice());
        unsavedRawPaperDetail.setTotalPrice(rawPaperDetail.getTotalPrice());
        unsavedRawPaperDetail.setToWarehouseId(rawPaperDetail.getToWarehouseId());

        if (unsavedRawPaperDetail.getInputAccount() != null) {
            unsavedRawPaperDetail.setQuantity(rawPaperDetail.getQuantity());
            unsavedRawPaperDetail.setInputQuantity(rawPaperDetail.getInputQuantity());
        }
        if (unsavedRawPaperDetail.getInputWeightAccount() != null) {
            unsavedRawPaperDetail.setInputWeightQuantity(rawPaperDetail.getInputWeightQuantity());
            unsavedRawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightQuantity());
        }

        // The view receives the detail the service returns.
        rawPaperDetail = rawPaperService
                .updateRawPaperDetail(unsavedRawPaperDetail);
        return SUCCESS;
    }

    public String remove() {
        rawPaperService.deleteRawPaperDetail(id);
        return SUCCESS;
    }


    /**
     * Reads num and weightNum from the service's stock sum for rawId. Each value must be a Double
     * or null, or the cast throws ClassCastException.
     */
    public String findGoodNum() {

        Map map = rawPaperService.sumRawPaperStock(rawId);
        goodNum = (Double) map.get("num");
        goodWeightNum = (Double) map.get("weightNum");
        return SUCCESS;
    }


    public RawPaperDetail getRawPaperDetail() {
        return rawPaperDetail;
    }

    public void setRawPaperDetail(RawPaperDetail rawPaperDetail) {
        this.rawPaperDetail = rawPaperDetail;
    }

    public List<RawPaperDetail> getRawPaperDetails() {
        return rawPaperDetails;
    }

    public void setRawPaperService(IRawPaperService rawPaperService) {
        this.rawPaperService = rawPaperService;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTotalAllPrice() {
        return totalAllPrice;
    }

    public RawPaper getRawPaper() {
        return rawPaper;
    }

    public Double getGoodNum() {
        return goodNum;
    }

    public Double getGoodWeightNum() {
        return goodWeightNum;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public void setSupplyService(ISupplyService supplyService) {
        this.supplyService = supplyService;
    }
}
