/*
 * Web action that lists, edits and exports the detail lines of one stock in/out paper, and
 * computes stock figures for a raw item in a warehouse. Request values arrive through setters, and
 * each action method fills fields from the raw-paper, warehouse, raw and config services before
 * returning SUCCESS. The view then reads those fields through getters. Display strings in list and
 * stock sums in save and findRawInOutNum are derived here, while storage and summing stay in the
 * services.
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 出入库单明细
 */
public class RawPaperDetailStoreAction extends AbstractExportAction {

	private static final long serialVersionUID = 3894513971795690398L;
	private IRawPaperService paperService;
	private List<RawPaperDetail> paperDetails;// 多个出入库明细
	private RawPaperDetail paperDetail;// 出入库明细
	private IWarehouseService warehouseService;
	/**
	 * Set by setId. list, export, listByPage and listDetail pass it on as a paper id, while find,
	 * updatePrice and remove pass it on as a detail id.
	 */
	private String paperId;
	/**
	 * Summed by list from each detail's total price. list never resets it, so it starts from zero
	 * only on a fresh action instance.
	 */
	private double totalAllPrice;
	private RawPaper rawPaper;
	private List<Warehouse> warehouses;
	private String rawInfoId;
	private String warehouseId;
	/**
	 * Upper time bound of the period that findRawInOutNum sums.
	 */
	private Long endTime;
	private IRawService rawService;
	private Double inOutNum; // 出入库的库存数量
	private Double inOutWeightNum; // 出入库的库存数量(重量)
	private Double lastStoreNum;// 最近盘点库存数量(单品单位)
	private Double lastStoreWeightNum;// 最近盘点库存数量(重量单位)
	private Double idealStoreNum; // 理论库存
	private Double idealStoreWeightNum; // 理论库存(重量)
	private String isShowIdealQuantity;
	private IConfigService configService;
	/**
	 * ids and rawPrices are handed to the service together by updateRawPrice, as parallel arrays.
	 */
	private String[] ids;
	private String[] rawPrices;
	private Page<RawPaperDetail> page;// 出入库明细
	private Integer pageSize;
	private String keyWord;
	private Integer pageNum;
	/**
	 * Raw request text that updatePrice parses into a double.
	 */
	private String price;
	private String dateStr;

	/**
	 * Loads the paper and its details, adds display strings for ideal stock and difference to each
	 * detail, and sums their total prices.
	 */
	public String list() {
		
		paperDetails = paperService.listRawPaperDetails(paperId);
		rawPaper = paperService.findRawPaper(paperId);
		// When the paper's warehouse is found, its name is copied onto the paper as the
		// destination name. Otherwise that name is left as loaded.
		Warehouse warehouse = warehouseService.findWarehouse(rawPaper
				.getWarehouseId());
		if (warehouse != null) {
			rawPaper.setToRWName(warehouseService.findWarehouse(
					rawPaper.getWarehouseId()).getName());
		}

		if (paperDetails != null && paperDetails.size() > 0) {
			for (RawPaperDetail rawPaperDetail : paperDetails) {
				String idealStr = "";
				String differenceStr = "";
				if (StringUtils.isNotEmpty(rawPaperDetail.getInputAccount())) {
					// A null or zero ratio is replaced by 1 on the detail itself, so the division
					// below never divides by zero.
					if (rawPaperDetail.getConvertRatio() == null || rawPaperDetail.getConvertRatio() == 0)
						rawPaperDetail.setConvertRatio(1d);
					Double idealQuantity = (double)0;
					// A null or zero ideal quantity stays 0.0. Otherwise it is divided by the
					// ratio with a scale argument of 2.
					if (rawPaperDetail.getIdealQuantity() != null&&rawPaperDetail.getIdealQuantity()!=0) {
						idealQuantity = NumberUtils
								.div(rawPaperDetail.getIdealQuantity(),
										rawPaperDetail.getConvertRatio(), 2);
					}

					idealStr = idealQuantity
							+ rawPaperDetail.getInputAccount();
					// Subtraction runs before string concatenation. For example, an ideal of 10.0,
					// an input of 7.5 and an account "box" give "2.5box", and the ideal string is
					// "10.0box".
					differenceStr = idealQuantity.doubleValue()
							- rawPaperDetail.getInputQuantity() + rawPaperDetail.getInputAccount();
				} else {
					idealStr = "---";
					differenceStr = "---";
				}

				String idealWeightStr = "";
				String differenceWeightStr = "";
				// The weight side repeats the count logic with the weight ratio, ideal weight,
				// input weight and weight account. Without a weight account, both weight strings
				// are "---".
				if (StringUtils.isNotEmpty(rawPaperDetail
						.getInputWeightAccount())) {
					if (rawPaperDetail.getWeightConvertRatio() == null|| rawPaperDetail.getWeightConvertRatio()==0)
						rawPaperDetail.setWeightConvertRatio(1d);
					Double idealQuantity = Double.valueOf(0);
					if (rawPaperDetail.getIdealWeightQuantity() != null&&rawPaperDetail.getIdealWeightQuantity()!=0) {
						idealQuantity = NumberUtils.div(rawPaperDetail
								.getIdealWeightQuantity(), rawPaperDetail
								.getWeightConvertRatio(), 2);
					}

					idealWeightStr = idealQuantity
							+ rawPaperDetail.getInputWeightAccount();
					differenceWeightStr = idealQuantity
							- rawPaperDetail.getInputWeightQuantity()
							+ rawPaperDetail.getInputWeightAccount();
				} else {
					idealWeightStr = "---";
					differenceWeightStr = "---";
				}

				// Count and weight results are joined with "|". For example, a detail with only a
				// count account gives "10.0box|---".
				rawPaperDetail.setIdealStr(idealStr + "|" + idealWeightStr);
				rawPaperDetail.setDifferenceStr(differenceStr + "|"
						+ differenceWeightStr);

				totalAllPrice += rawPaperDetail.getTotalPrice();
			}
		}
		// The warehouse tree is loaded on every call, even when the paper has no details.
		warehouses = warehouseService.listWarehouseTree();
		return SUCCESS;
	}

	/**
	 * Builds a string grid for one paper, with three header rows followed by one row per detail,
	 * and hands it to writeExcel.
	 */
	@Override
	public String export() {
		paperDetails = paperService.listRawPaperDetails(paperId);
		this.rawPaper = paperService.findRawPaper(paperId);
		Warehouse warehouse = warehouseService.findWarehouse(this.rawPaper
				.getWarehouseId());
		if (warehouse != null) {
			this.rawPaper.setToRWName(warehouseService.findWarehouse(
					rawPaper.getWarehouseId()).getName());
		}
		String[][] result = null;
		// Currency unit text looked up by key for the current language, shop kind and entity, then
		// appended to price cells.
		String unit = new String(mapService.getSourceValue("MULTI_100330",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		if (paperDetails != null && paperDetails.size() > 0) {
			// With two details, rowNumber is 5, and rows 3 and 4 take details 0 and 1.
			int rowNumber = paperDetails.size() + 3;
			result = buildSheetData(rowNumber, this.rawPaper);

			for (int i = 3; i < rowNumber; ++i) {
				RawPaperDetail detail = paperDetails.get(i - 3);
				result[i][0] = detail.getName();
				// The price cell shows the price, unit, "/" and then the count account when
				// priceMode is 1, or the weight account for any other mode.
				result[i][1] = detail.getPrice()
						+ unit
						+ "/"
						+ (detail.getPriceMode().shortValue() == 1 ? detail
								.getInputAccount() : detail
								.getInputWeightAccount());
				result[i][2] = inputQuantityFormat(detail);
				result[i][3] = inputWeightQuantityFormat(detail);
				result[i][4] = detail.getTotalPrice() + unit;
			}

		} else {
			// With no details, only the three header rows are written.
			result = buildSheetData(3, this.rawPaper);
		}
		writeExcel("MULTI_100145", result);

		return SUCCESS;
	}

	/**
	 * Fills rows 0–2 of a grid with six columns. Rows 0 and 1 hold label/value pairs for the
	 * paper, and row 2 holds five column labels, so column 5 stays null in row 2 and in every
	 * detail row.
	 */
	private String[][] buildSheetData(int rowNumber, RawPaper paper) {
		int columnCount = 6;
		String[][] result = new String[rowNumber][columnCount];

		result[0][0] = new String(mapService.getSourceValue("MULTI_100145",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[0][1] = new String(paper.getCode());
		result[0][2] = new String(mapService.getSourceValue("MULTI_100614",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[0][3] = new String(paper.getName());
		result[0][4] = new String(mapService.getSourceValue("MULTI_100117",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[0][5] = new String(paper.getToRWName());

		result[1][0] = new String(mapService.getSourceValue("MULTI_100615",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		// Times are stored as epoch-millisecond Longs and formatted as yyyy-MM-dd HH:mm. A null
		// opTime or inputDate would fail to unbox here.
		result[1][1] = new String(DateUtil.convertDate2String(new Date(paper
				.getOpTime().longValue()), "yyyy-MM-dd HH:mm"));
		result[1][2] = new String(mapService.getSourceValue("MULTI_100616",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[1][3] = new String(paper.getInputUser());
		result[1][4] = new String(mapService.getSourceValue("MULTI_100617",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[1][5] = new String(DateUtil.convertDate2String(new Date(paper
				.getInputDate().longValue()), "yyyy-MM-dd HH:mm"));

		result[2][0] = new String(mapService.getSourceValue("MULTI_100618",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[2][1] = new String(mapService.getSourceValue("MULTI_100624",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[2][2] = new String(mapService.getSourceValue("MULTI_100631",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[2][3] = new String(mapService.getSourceValue("MULTI_100632",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		result[2][4] = new String(mapService.getSourceValue("MULTI_100621",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));

		return result;
	}

	/**
	 * The page size is applied only when it is positive, otherwise the Page default stays. pageNum
	 * is passed as given, including null.
	 */
	public String listByPage() {
		this.page = new Page<RawPaperDetail>();
		if (this.pageSize != null && this.pageSize > 0) {
			this.page.setPageSize(this.pageSize);
		}
		page.setShowPage(pageNum);
		paperDetails = paperService.queryRawPaperDetails(paperId, page);
		return SUCCESS;
	}
	
	/**
	 * Same paging setup as listByPage, but keyWord is passed along to filter the details.
	 */
	public String listDetail(){
		this.page = new Page<RawPaperDetail>();
		if (this.pageSize != null && this.pageSize > 0) {
			this.page.setPageSize(this.pageSize);
		}
		page.setShowPage(pageNum);
		paperDetails = paperService.pageRawPaperDetails(paperId, keyWord,
				page);
		return SUCCESS;
	}

	/**
	 * paperId holds the detail id here.
	 */
	public String find() {
		paperDetail = paperService.findRawPaperDetail(paperId);
		return SUCCESS;
	}
	
	/**
	 * 按日期和仓库列出出入库明细及对应的出入库单
	 */
	public String queryRawPaperDetail() {
		paperDetails = paperService.listRawPaperDetailsByPeriod(dateStr,
				warehouseId);
		rawPaper = paperService.findRawPaperByDate(dateStr, warehouseId);
		return SUCCESS;
	}

	/**
	 * The paper's opDate becomes the detail's date before the ideal quantities are computed,
	 * because loadIdealQuantities reads that date.
	 */
	public String save() {
		paperDetail.setGetDate(paperService.findRawPaper(
				paperDetail.getPaperId()).getOpDate());
		loadIdealQuantities(paperDetail.getRawId(),
				paperDetail.getToWarehouseId(), paperDetail.getGetDate());
		// Null sums are stored as null ideal quantities, not as zero.
		paperDetail.setIdealQuantity(this.idealStoreNum);
		paperDetail.setIdealWeightQuantity(this.idealStoreWeightNum);
		paperService.saveRawPaperDetail(paperDetail);

		return SUCCESS;
	}

	/**
	 * Reads the month sums for the raw item, warehouse and date under the keys "num" and
	 * "weightNum". A missing key sets the matching field to null, so a value from an earlier call
	 * is never kept.
	 */
	@SuppressWarnings("unchecked")
	private void loadIdealQuantities(String rawId, String warehouseId,
			Long getDate) {
		Map<String, Double> map = paperService.sumRawPaperAmountsByMonth(rawId,
				warehouseId, getDate);
		if (map.get("num") != null) {
			this.idealStoreNum = map.get("num");
		} else {
			this.idealStoreNum = null;
		}
		if (map.get("weightNum") != null) {
			this.idealStoreWeightNum = map.get("weightNum");
		} else {
			this.idealStoreWeightNum = null;
		}
	}

	/**
	 * Always copies the total price onto the stored detail. Counts are copied only when the stored
	 * detail has a count account, and weights only when it has a weight account. All other stored
	 * fields stay unchanged.
	 */
	public String update() {
		RawPaperDetail rawPaperDetail = paperService
				.findRawPaperDetail(paperDetail.getId());
		rawPaperDetail.setTotalPrice(paperDetail.getTotalPrice());
		if (rawPaperDetail.getInputAccount() != null) {
			rawPaperDetail.setQuantity(paperDetail.getQuantity());
			rawPaperDetail.setInputQuantity(paperDetail.getInputQuantity());
		}
		if (rawPaperDetail.getInputWeightAccount() != null) {
			rawPaperDetail.setInputWeightQuantity(paperDetail
					.getInputWeightQuantity());
			rawPaperDetail.setWeightQuantity(paperDetail.getWeightQuantity());
		}

		paperDetail = paperService.updateRawPaperDetail(rawPaperDetail);
		return SUCCESS;
	}
	
	public String updatePrice(){
		RawPaperDetail rawPaperDetail = paperService.findRawPaperDetail(paperId);
		// A null price throws NullPointerException, and non-numeric text throws
		// NumberFormatException, before any update is made.
		rawPaperDetail.setPrice(Double.parseDouble(price));
		paperDetail = paperService.updateRawPaperDetail(rawPaperDetail);
		return SUCCESS;
	}

	/**
	 * Deletes the detail whose id is in paperId.
	 */
	public String remove() {
		paperService.deleteRawPaperDetail(paperId);
		return SUCCESS;
	}

	/**
	 * Only the first RawWarehouse row is used. Its last count date, or 0 when that date is
	 * missing, starts the period summed up to endTime.
	 */
	public String findRawInOutNum() {
		List<RawWarehouse> rawWarehouses = rawService.listRawWarehouses(
				rawInfoId, warehouseId);
		// With no rows, lastStoreDate stays 0 and the last store quantities keep their current
		// values, null on a fresh instance.
		Long lastStoreDate = 0l;
		if (rawWarehouses != null && rawWarehouses.size() > 0) {
			if (rawWarehouses.get(0).getLastStoreDate() == null) {
				lastStoreDate = 0l;
			} else {
				lastStoreDate = rawWarehouses.get(0).getLastStoreDate();
			}
			this.lastStoreNum = rawWarehouses.get(0).getLastStoreNum();
			this.lastStoreWeightNum = rawWarehouses.get(0).getLastStoreWeightNum();
		}
		// The service sums are read under the keys "o_num" and "o_weightNum". A missing key gives
		// a null field.
		Map<String, Double> map = paperService.sumRawPaperAmounts(rawInfoId,
				warehouseId, lastStoreDate, endTime);
		if (map.get("o_num") != null) {
			this.inOutNum = map.get("o_num");
		} else {
			this.inOutNum = null;
		}
		if (map.get("o_weightNum") != null) {
			this.inOutWeightNum = map.get("o_weightNum");
		} else {
			this.inOutWeightNum = null;
		}
		return SUCCESS;
	}

	/**
	 * Reads the IS_RAW_STORE_NUMBER_ALERT config value as plain text, for the view.
	 */
	public String isShow() {
		isShowIdealQuantity = configService
				.getConfigValue("IS_RAW_STORE_NUMBER_ALERT");
		return SUCCESS;
	}
	
	public String updateRawPrice(){
		this.paperService.updateRawPaperDetailPrices(this.ids, this.rawPrices);
		return SUCCESS;
	}

	/**
	 * Exposes paperDetail under the property name rawPaperDetail, which request binding uses for
	 * save and update.
	 */
	public RawPaperDetail getRawPaperDetail() {
		return paperDetail;
	}

	public void setRawPaperDetail(RawPaperDetail paperDetail) {
		this.paperDetail = paperDetail;
	}

	public List<RawPaperDetail> getRawPaperDetails() {
		return paperDetails;
	}

	public void setRawPaperService(IRawPaperService paperService) {
		this.paperService = paperService;
	}

	/**
	 * @param paperId
	 *            the id to set
	 */
	public void setId(String paperId) {
		this.paperId = paperId;
	}

	/**
	 * @return the totalAllPrice
	 */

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

	public Double getInOutNum() {
		return inOutNum;
	}

	public Double getInOutWeightNum() {
		return inOutWeightNum;
	}

	public void setRawInfoId(String rawInfoId) {
		this.rawInfoId = rawInfoId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Double getLastStoreNum() {
		return lastStoreNum;
	}

	public Double getLastStoreWeightNum() {
		return lastStoreWeightNum;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

	public Double getIdealStoreNum() {
		return idealStoreNum;
	}

	public Double getIdealStoreWeightNum() {
		return idealStoreWeightNum;
	}

	public String getIsShowIdealQuantity() {
		return isShowIdealQuantity;
	}

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setRawPrices(String[] rawPrices) {
		this.rawPrices = rawPrices;
	}

	public Page<RawPaperDetail> getPage() {
		return page;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
}
