/*
 * Handles the detail lines of a raw-material paper that may name a supplier. list and export set
 * the supplier name and the target warehouse name on the paper; list also sums line totals and
 * loads every warehouse, and export builds a six-column grid whose first row also carries the
 * supplier. find, save, update and remove act on single lines through IRawPaperService. update
 * copies the submitted price, total, target warehouse and the quantities that match the stored
 * line's units. Services are injected through setters.
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RawPaperDetailInAction extends AbstractExportAction {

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
	 * Sum of line totals built by list; totals of 6.0 and 1.5 give 7.5.
	 */
	private double totalAllPrice;
	private RawPaper rawPaper;
	private List<Warehouse> warehouses;
	private ISupplyService supplyService;

	public String list() {
		rawPaperDetails = rawPaperService.listRawPaperDetails(id);
		rawPaper = rawPaperService.findRawPaper(id);
		// With a non-empty supply id the name comes from supplyService, and that supplier must
		// exist; with a null or empty id, list stores the key text MULTI_000364 itself as the
		// name.
		if (StringUtils.isNotEmpty(rawPaper.getSupplyId())) {
			rawPaper.setSupplyName(this.supplyService.findSupply(
					rawPaper.getSupplyId()).getName());
		} else {
			rawPaper.setSupplyName("MULTI_000364");
		}
		rawPaper.setToRWName(warehouseService.findWarehouseByCode(
				rawPaper.getWarehouseId()).getName());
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
		if (StringUtils.isNotEmpty(rawPaper.getSupplyId())) {
			rawPaper.setSupplyName(this.supplyService.findSupply(
					rawPaper.getSupplyId()).getName());
		} else {
			// Export resolves the same key through mapService instead, because the name is written
			// straight into a sheet cell.
			rawPaper.setSupplyName(new String(this.mapService.getSourceValue(
					"MULTI_000364", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())));
		}
		rawPaper.setToRWName(warehouseService.findWarehouseByCode(
				rawPaper.getWarehouseId()).getName());
		String[][] cellDatas = null;
		// Resolved once for the current language, shop kind and entity, then appended to the price
		// and total columns.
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
				cellDatas[i][1] = rd.getToWarehouseName();
				// Unit price, price unit, a slash, then the input account for price mode 1 and the
				// weight account for any other mode.
				cellDatas[i][2] = rd.getPrice()
						+ priceUnit + "/"
						+ ((rd.getPriceMode().shortValue() == 1) ? rd
								.getInputAccount()
								: rd.getInputWeightAccount());
				// The count and weight columns both use the inherited formatters.
				cellDatas[i][3] = inputQuantityFormat(rd);
				cellDatas[i][4] = inputWeightQuantityFormat(rd);
				cellDatas[i][5] = rd.getTotalPrice()+ priceUnit;
			}
		}else {
			// With no lines the sheet holds only the three header rows.
			cellDatas =  buildExportSheet(3, rawPaper);
		}
		
		writeExcel("MULTI_100144", cellDatas);
		return "success";
	}

	/**
	 * 生成数据行，包括供应商字段，不包括出入仓
	 */
	private String[][] buildExportSheet(int size, RawPaper rawPaper) {
		// Six columns: row 0 holds the title, code, name and the supplier label and name; row 1
		// holds op time, input user and input date as yyyy-MM-dd HH:mm; row 2 holds the headings.
		String[][] cellData = new String[size][6];
		cellData[0][0] = new String(mapService.getSourceValue("MULTI_100144",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[0][1] = new String(rawPaper.getCode());
		cellData[0][2] = new String(mapService.getSourceValue("MULTI_100614",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[0][3] = new String(rawPaper.getName());
		cellData[0][4] = new String(mapService.getSourceValue("MULTI_100118",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		// export sets the supplier name before calling this method, so the value here is already
		// filled.
		cellData[0][5] = new String(rawPaper.getSupplyName());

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
		cellData[2][1] = new String(mapService.getSourceValue("MULTI_100117",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][2] = new String(mapService.getSourceValue("MULTI_100624",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][3] = new String(mapService.getSourceValue("MULTI_100633",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][4] = new String(mapService.getSourceValue("MULTI_100634",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		cellData[2][5] = new String(mapService.getSourceValue("MULTI_100621",
				Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		return cellData;
	}

	public String find() {
		this.rawPaperDetail = this.rawPaperService.findRawPaperDetail(id);
		return "success";
	}

	public String save() {
		// Stamps the line with the parent paper's op date before saving, so paperId must name an
		// existing paper.
		rawPaperDetail.setGetDate(rawPaperService
				.findRawPaper(rawPaperDetail.getPaperId()).getOpDate());
		this.rawPaperService.saveRawPaperDetail(rawPaperDetail);
		return "success";
	}

	public String update() {
		// Loads the stored line and copies only selected submitted fields into it, so every other
		// stored field keeps its value.
		RawPaperDetail rawPaperDetailPojo = this.rawPaperService
				.findRawPaperDetail(rawPaperDetail.getId());
		rawPaperDetailPojo.setPrice(rawPaperDetail.getPrice());
		rawPaperDetailPojo.setTotalPrice(rawPaperDetail.getTotalPrice());
		rawPaperDetailPojo.setToWarehouseId(rawPaperDetail.getToWarehouseId());
		// Count fields are copied only when the stored line has an input account, and weight
		// fields only when it has a weight account; a line with both gets both.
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
		// The record returned by the service replaces the submitted one for the view.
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

	public void setSupplyService(ISupplyService supplyService) {
		this.supplyService = supplyService;
	}

}
