/*
 * Serves the detail rows of one paper (报损单 in the class comment) to a web view and to a
 * spreadsheet export, and finds, creates, updates and deletes single detail rows through
 * IRawPaperService. Request values arrive through setters before an action method runs: setId
 * fills paperId and setRawPaperDetail binds a submitted detail. The action method then loads or
 * changes data, and getters hand the results to the view. list() and export() both load the paper
 * and its details by paperId and resolve the warehouse name through IWarehouseService. export()
 * then lays the data out in a String grid built by buildHeader and passes it to the inherited
 * writeExcel. Every action method returns "success".
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;

/**
 * 报损单明细操作类.
 */
public class RawPaperDetailLoseAction extends AbstractExportAction {

    /**
     * 版本号.
     */
    private static final long serialVersionUID = 3894513971795690398L;

    /**
     * 生鲜单 服务类接口
     */
    private IRawPaperService rawPaperService;

    /**
     * 生鲜单明细集合
     */
    private List<RawPaperDetail> rawPaperDetails;

    /**
     * 生鲜单明细
     */
    private RawPaperDetail rawPaperDetail;

    /**
     * 仓库 服务类接口
     */
    private IWarehouseService warehouseService;
    /**
     * 单据ID
     */
    private String paperId;

    /**
     * 所有明细总金额
     */
    private double totalAllPrice;

    /**
     * 报损单
     */
    private RawPaper rawPaper;

    /**
     * 仓库列表
     */
    private List<Warehouse> warehouses;

    /**
     * 明细列表
     */
    public String list() {
        // Requires paperId to be set through setId and a paper to exist for it, because the paper
        // returned on the next line is used without a null check.
        rawPaperDetails = rawPaperService.listRawPaperDetails(paperId);
        rawPaper = rawPaperService.findRawPaper(paperId);
        // The warehouse found by the paper's warehouse id supplies the name stored as the paper's
        // ToRWName for display.
        rawPaper.setToRWName(warehouseService.findWarehouseByCode(rawPaper.getWarehouseId()).getName());
        // A null or empty detail list skips the sum and leaves totalAllPrice unchanged.
        if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
            for (RawPaperDetail rawPaperDetail : rawPaperDetails) {

                // Adds each row's total price to the field. For example, rows totaling 12.5 and
                // 7.5 add 20.0 to its current value, which is 0.0 on a fresh instance.
                totalAllPrice += rawPaperDetail.getTotalPrice();
            }
        }
        // The full warehouse list is exposed through getWarehouses and does not depend on the
        // paper.
        warehouses = this.warehouseService.listAllWarehouses();
        return "success";
    }

    @Override
    public String export() {
        rawPaperDetails = rawPaperService.listRawPaperDetails(paperId);
        rawPaper = rawPaperService.findRawPaper(paperId);
        rawPaper.setToRWName(warehouseService.findWarehouseByCode(rawPaper.getWarehouseId()).getName());
        String[][] data = null;
        // Localized text for key MULTI_100330, looked up for the current language, shop kind and
        // entity. It is appended after the price and after the total in every detail row.
        String yuan = new String(mapService.getSourceValue("MULTI_100330", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
            // Rows 0 to 2 hold the header, so the grid needs size + 3 rows. For example, 2 details
            // give offset 5, and rows 3 and 4 take details 0 and 1.
            int offset = this.rawPaperDetails.size() + 3;
            data = buildHeader(offset, rawPaper);
            RawPaperDetail rp = null;
            for (int i = 3; i < offset; i++) {
                rp = rawPaperDetails.get(i - 3);
                data[i][0] = rp.getName();
                data[i][1] = rp.getToWarehouseName();
                // The price cell is the price, the localized text, a slash, and then the input
                // account when price mode is 1, otherwise the input weight account.
                data[i][2] = rp.getPrice() + yuan + "/" + (rp.getPriceMode() == 1 ? rp.getInputAccount() : rp.getInputWeightAccount());
                data[i][3] = inputQuantityFormat(rp);
                data[i][4] = inputWeightQuantityFormat(rp);
                data[i][5] = rp.getTotalPrice() + yuan;
            }
        } else {
            // With no details, the grid is only the three header rows.
            data = buildHeader(3, rawPaper);
        }
        // Hands the finished grid to the inherited writeExcel under key MULTI_000016.
        writeExcel("MULTI_000016", data);
        return "success";
    }

    /**
     * 构造报表头数据
     */
    private String[][] buildHeader(int offset, RawPaper rawPaper) {
        // Each row has six cells. Rows 0 and 1 alternate label and value cells, and any cell not
        // assigned here stays null, such as row 0 columns 4 and 5.
        String[][] data = new String[offset][6];
        data[0][0] = new String(mapService.getSourceValue("MULTI_100151", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[0][1] = new String(rawPaper.getCode());
        data[0][2] = new String(mapService.getSourceValue("MULTI_100614", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[0][3] = new String(rawPaper.getName());
        data[1][0] = new String(mapService.getSourceValue("MULTI_100615", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        // The op time is wrapped in a Date and formatted as yyyy-MM-dd HH:mm. The input date in
        // row 1 uses the same pattern.
        data[1][1] = new String(DateUtil.convertDate2String(new Date(rawPaper.getOpTime()), "yyyy-MM-dd HH:mm"));
        data[1][2] = new String(mapService.getSourceValue("MULTI_100616", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[1][3] = new String(rawPaper.getInputUser());
        data[1][4] = new String(mapService.getSourceValue("MULTI_100617", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[1][5] = new String(DateUtil.convertDate2String(new Date(rawPaper.getInputDate()), "yyyy-MM-dd HH:mm"));
        // Row 2 carries six column titles, in the same order as the detail cells written in
        // export().
        data[2][0] = new String(mapService.getSourceValue("MULTI_100618", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[2][1] = new String(mapService.getSourceValue("MULTI_100117", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[2][2] = new String(mapService.getSourceValue("MULTI_100624", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[2][3] = new String(mapService.getSourceValue("MULTI_100627", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[2][4] = new String(mapService.getSourceValue("MULTI_100628", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        data[2][5] = new String(mapService.getSourceValue("MULTI_100621", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        return data;
    }

    /**
     * 查询明细
     */
    public String find() {
        // The value set through setId is used here as a detail id, not a paper id.
        rawPaperDetail = rawPaperService.findRawPaperDetail(paperId);
        return "success";
    }

    /**
     * 新增明细
     */
    public String save() {
        // The new detail takes its get date from the op date of the paper named by its own
        // paperId, so that paper must exist.
        rawPaperDetail.setGetDate(rawPaperService.findRawPaper(rawPaperDetail.getPaperId()).getOpDate());
        this.rawPaperService.saveRawPaperDetail(rawPaperDetail);
        return "success";
    }

    /**
     * 更新明细
     */
    public String update() {
        // Reloads the stored detail and copies only selected fields from the submitted one, so all
        // other stored fields keep their values.
        RawPaperDetail rpd = this.rawPaperService.findRawPaperDetail(rawPaperDetail.getId());
        rpd.setPrice(rawPaperDetail.getPrice());
        rpd.setTotalPrice(rawPaperDetail.getTotalPrice());
        rpd.setToWarehouseId(rawPaperDetail.getToWarehouseId());
        // Count quantities are overwritten only when the stored detail has an input account, and
        // weight quantities only when it has an input weight account. Otherwise the submitted
        // values for them are ignored.
        if (rpd.getInputAccount() != null) {
            rpd.setQuantity(rawPaperDetail.getQuantity());
            rpd.setInputQuantity(rawPaperDetail.getInputQuantity());
        }
        if (rpd.getInputWeightAccount() != null) {
            rpd.setInputWeightQuantity(rawPaperDetail.getInputWeightQuantity());
            rpd.setWeightQuantity(rawPaperDetail.getWeightQuantity());
        }
        // The detail returned by the service replaces the bound one, so the view reads the saved
        // state.
        rawPaperDetail = this.rawPaperService.updateRawPaperDetail(rpd);
        return "success";
    }

    /**
     * 删除明细
     */
    public String remove() {
        // As in find(), the value from setId is passed as the id of the detail to delete.
        rawPaperService.deleteRawPaperDetail(paperId);
        return "success";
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

    /**
     * The request's id lands in paperId, which list() and export() treat as a paper id and find()
     * and remove() treat as a detail id.
     */
    public void setId(String paperId) {
        this.paperId = paperId;
    }

    public double getTotalAllPrice() {
        return totalAllPrice;
    }

    public RawPaper getRawPaper() {
        return rawPaper;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public void setWarehouseService(IWarehouseService warehouseService) {
        this.warehouseService = warehouseService;
    }

}
