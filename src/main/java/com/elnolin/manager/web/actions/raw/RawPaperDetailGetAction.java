/*
 * Handles the detail lines of a raw-material paper that moves stock from a source warehouse to a
 * target warehouse. list and export set both warehouse names on the paper; list also sums line
 * totals, and export writes a seven-column grid that shows both warehouses on each line. save and
 * update first call checkStock. Unless the IS_RAW_ZORE config says otherwise, checkStock compares
 * the stock that IRawService sums for the line's source warehouse and material against the
 * requested quantity, and throws BizException when stock falls short. Services are injected
 * through setters.
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RawPaperDetailGetAction extends AbstractExportAction {

	private static final long serialVersionUID = 3894513971795690398L;
	private IRawPaperService rawPaperService;
	private List<RawPaperDetail> rawPaperDetails;
	private RawPaperDetail rawPaperDetail;
	private IWarehouseService warehouseService;
	/**
	 * Holds the paper id for list and export, but the detail line id for find and remove.
	 */
	private String id;
	/**
	 * Sum of line totals built by list; totals of 8.0 and 2.0 give 10.0.
	 */
	private double totalAllPrice;
	private RawPaper rawPaper;
	private List<Warehouse> warehouses;
	private IConfigService configService;
	/**
	 * Holds the last IS_RAW_ZORE value read by checkStock.
	 */
	private String configValue;
	private IRawService rawService;

	public String list() {
		rawPaperDetails = rawPaperService.listRawPaperDetails(id);
		rawPaper = rawPaperService.findRawPaper(id);
		rawPaper.setToRWName(warehouseService.findWarehouseByCode(
				rawPaper.getWarehouseId()).getName());
		// Both the target and source warehouse codes must resolve, because each name is read
		// directly.
		rawPaper.setFromRWName(warehouseService.findWarehouseByCode(
				rawPaper.getFromWarehouseId()).getName());
		if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
			for (RawPaperDetail rawPaperDetail : rawPaperDetails) {
				totalAllPrice +=  rawPaperDetail.getTotalPrice();
			}
		}
		warehouses = warehouseService.listAllWarehouses();
		return "success";
	}

	@Override
	public String export() {
		rawPaperDetails = rawPaperService.listRawPaperDetails(id);
		rawPaper = rawPaperService.findRawPaper(id);
		rawPaper.setToRWName(warehouseService.findWarehouseByCode(
				rawPaper.getWarehouseId()).getName());
		rawPaper.setFromRWName(warehouseService.findWarehouseByCode(
				rawPaper.getFromWarehouseId()).getName());
		String[][] cellDatas = null;
		String priceUnit = new String(this.mapService.getSourceValue(
				"MULTI_100330", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		if (rawPaperDetails != null && rawPaperDetails.size() > 0) {
			int size = rawPaperDetails.size() + 3;
			cellDatas = buildExportSheet(size, rawPaper);
			RawPaperDetail rd = null;
			for (int i = 3; i < size; i++) {
				rd = rawPaperDetails.get(i - 3);
				cellDatas[i][0] = rd.getName();
				// Each data row lists the source warehouse before the target warehouse, matching
				// the headings in row 2.
				cellDatas[i][1] = rd.getFromWarehouseName();
				cellDatas[i][2] = rd.getToWarehouseName();
				// Unit price, price unit, a slash, then the input account for price mode 1 and the
				// weight account for any other mode.
				cellDatas[i][3] = rd.getPrice()  
						+ priceUnit + "/"
						+ ((rd.getPriceMode().shortValue() == 1) ? rd
								.getInputAccount()
								: rd.getInputWeightAccount());
				cellDatas[i][4] = inputQuantityFormat(rd);
				cellDatas[i][5] = inputWeightQuantityFormat(rd);
				// Column 6 exists only because this grid is built seven cells wide.
				cellDatas[i][6] = rd.getTotalPrice()+ priceUnit;
			}
		}else {
			// With no lines only the three header rows are exported.
			cellDatas =  buildExportSheet(3, rawPaper);
		}
		
		writeExcel("MULTI_000175", cellDatas);
		return "success";
	}


	/**
	 * 生成数据行，包括出入仓 剔除供应商
	 */
	private String[][] buildExportSheet(int size, RawPaper rawPaper) {
		// Seven columns: row 0 holds the title, code and name; row 1 holds op time, input user and
		// input date as yyyy-MM-dd HH:mm; row 2 holds the seven headings, which include both
		// warehouses.
		String[][] cellData = new String[size][7];
		cellData[0][0] = new String(mapService.getSourceValue("MULTI_000175",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[0][1] = new String(rawPaper.getCode());
		cellData[0][2] = new String(mapService.getSourceValue("MULTI_100614",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[0][3] = new String(rawPaper.getName());

		cellData[1][0] = new String(mapService.getSourceValue("MULTI_100615",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[1][1] = new String(DateUtil.convertDate2String(new Date(
				rawPaper.getOpTime()), "yyyy-MM-dd HH:mm"));
		cellData[1][2] = new String(
				mapService.getSourceValue("MULTI_100616",
						Platform.getCurrentLanguage(),
						Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[1][3] = new String(rawPaper.getInputUser());
		cellData[1][4] = new String(mapService.getSourceValue("MULTI_100617",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[1][5] = new String(DateUtil.convertDate2String(new Date(
				rawPaper.getInputDate()), "yyyy-MM-dd HH:mm"));

		cellData[2][0] = new String(mapService.getSourceValue("MULTI_100618",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][1] = new String(mapService.getSourceValue("MULTI_100622",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][2] = new String(mapService.getSourceValue("MULTI_100623",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][3] = new String(mapService.getSourceValue("MULTI_100624",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][4] = new String(mapService.getSourceValue("MULTI_100625",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][5] = new String(mapService.getSourceValue("MULTI_100626",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][6] = new String(mapService.getSourceValue("MULTI_100621",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		return cellData;
	}

	public String find() {
		this.rawPaperDetail = this.rawPaperService.findRawPaperDetail(id);
		return "success";
	}

	public String save() {
		// The date is stamped first and checkStock runs before the save, so a shortfall throws
		// before anything is written.
		rawPaperDetail.setGetDate(rawPaperService.findRawPaper(
				rawPaperDetail.getPaperId()).getOpDate());
		checkStock();
		this.rawPaperService.saveRawPaperDetail(this.rawPaperDetail);
		return "success";
	}
	

	/**
	 * 如果强制出仓 直接返回
	 * 验证仓库原材料库存 保证不可强制出库
	 */
	private void checkStock() {
		// A null config or a value of 0 turns the check on, any other integer skips it, and a
		// non-numeric value makes parseInt throw NumberFormatException.
		configValue = this.configService.getConfigValue("IS_RAW_ZORE");
		if(configValue == null || Integer.parseInt(configValue) == 0){
			// Stock is summed for the line's source warehouse and material, and the map is read as
			// Double values under weightNum and num.
			Map map = rawService.sumRawStock(rawPaperDetail.getFromWarehouseId(), rawPaperDetail.getRawId());
			// Price mode 2 compares weight and price mode 1 compares count, while any other mode
			// passes unchecked; num 5.0 against an input quantity of 6 throws, and equal values
			// pass.
			if (rawPaperDetail.getPriceMode().shortValue() == 2) {
				if((Double)map.get("weightNum") < rawPaperDetail.getInputWeightQuantity()){
					throw new BizException("MULTI_000176");
				}
			}else if(rawPaperDetail.getPriceMode().shortValue() == 1){
				if((Double)map.get("num") < rawPaperDetail.getInputQuantity()){
					throw new BizException("MULTI_000176");
				}
			}
		}
		
	}

	public String update() {
		// Loads the stored line and copies price, total and the unit-matched quantities into it.
		// checkStock then tests the submitted line's source warehouse and full quantities before
		// updateRawPaperDetail writes, so a shortfall aborts the update.
		RawPaperDetail rawPaperDetailPojo = this.rawPaperService
				.findRawPaperDetail(rawPaperDetail.getId());
		rawPaperDetailPojo.setPrice(rawPaperDetail.getPrice());
		rawPaperDetailPojo.setTotalPrice(rawPaperDetail.getTotalPrice());
		// Count fields are copied only when the stored line has an input account, and weight
		// fields only when it has a weight account.
		if (rawPaperDetailPojo.getInputAccount() != null) {
			rawPaperDetailPojo.setQuantity(rawPaperDetail.getQuantity());
			rawPaperDetailPojo.setInputQuantity(rawPaperDetail
					.getInputQuantity());
		}
		if (rawPaperDetailPojo.getInputWeightAccount() != null) {
			rawPaperDetailPojo.setInputWeightQuantity(rawPaperDetail
					.getInputWeightQuantity());
			rawPaperDetailPojo.setWeightQuantity(rawPaperDetail
					.getWeightQuantity());
		}
		/**
		 * 出仓单编辑验证 
		 * 
		 * */
		checkStock();
		this.rawPaperDetail = this.rawPaperService
				.updateRawPaperDetail(rawPaperDetailPojo);
		return "success";
	}

	public String remove() {
		this.rawPaperService.deleteRawPaperDetail(id);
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

	public void setId(String id) {
		this.id = id;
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

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

}
