/*
 * Struts2 action that manages raw-material records: it lists them by kind or keyword, builds the
 * kind tree for the page, saves, updates and deletes records, generates codes, binds records to a
 * warehouse, and exports selected records to an .xls file. Request values arrive through the
 * setters (ids, keyword, kindRawId, rawInfo, warehouseId) before an action method runs, and
 * results go back to the view through the getters. Export works in order: listRawInfosByIds, then
 * createHeaderRows builds a String matrix with a localized header row, the loop fills one row per
 * record, and buildWorkbook writes it to disk. fileId, fileName and requestUrl then tell the
 * client where to download the file.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.TreeSelectUtilNoIsInclude;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.web.actions.book.MenuAction;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.Warehouse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 原料信息子类
 *
 */
public class RawInfoAction extends ActionSupport {

	private static final Logger logger = LoggerFactory.getLogger(MenuAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Injected through setRawService; every action method delegates to it.
	 */
	private IRawService rawService;
	@Autowired(required = true)
	private IMapService mapService;

	/**
	 * Exposed through getTreeNods; filled by pageInit.
	 */
	private List<TreeNode> treeNodes;
	private List<TreeObject> kindRawTree;
	private List<RawInfo> rawInfos;
	private String kindRawId;
	private String keyword;
	private String code;
	/**
	 * Selected record ids, shared by remove, changeKindRaw, export and imports.
	 */
	private String[] ids;
	private RawInfo rawInfo;
	private String fileName;
	/**
	 * Random UUID that names both the file on disk and its download URL, so the two always match.
	 */
	private String fileId;
	private String requestUrl;
	private List<Warehouse> warehouses;
	private String warehouseId;


	public void setRawInfo(RawInfo rawInfo) {
		this.rawInfo = rawInfo;
	}

	public RawInfo getRawInfo() {
		return rawInfo;
	}

	public String getFileName() {
		return this.fileName;
	}

	
	public String getFileId() {
		return this.fileId;
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getCode() {
		return code;
	}

	public List<TreeObject> getKindRawTree() {
		return kindRawTree;
	}

	public void setKindRawId(String kindRawId) {
		this.kindRawId = kindRawId;
	}

	public List<RawInfo> getRawInfos() {
		return rawInfos;
	}

	public List<TreeNode> getTreeNods() {
		return treeNodes;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

	/**
	 * A blank keyword (null, empty or only whitespace) lists the records of kindRawId; otherwise
	 * the keyword is upper-cased before it is passed to the search.
	 */
	public String list() {
		if (StringUtils.isBlank(this.keyword)) {
			this.rawInfos = this.rawService.listRawInfosOfKind(this.kindRawId);
		} else {
			this.rawInfos = this.rawService.searchRawInfos(this.keyword.toUpperCase());
		}
		return "success";
	}

	/**
	 * One kindRaws list feeds both the navigation tree and the select tree, so both show the same
	 * kinds; rawInfos holds every record, whatever its kind.
	 */
	public String pageInit() {
		List<KindRaw> kindRaws = this.rawService.listKindRaws();
		TreeBuilder treeBuilder = new TreeBuilder();
		treeBuilder.setRootName("MULTI_000300");
		this.treeNodes = treeBuilder.buildRootTree(kindRaws, KindRaw.class);
		this.rawInfos = this.rawService.listAllRawInfos();

		TreeSelectUtilNoIsInclude treeSelectUtil = new TreeSelectUtilNoIsInclude();
		this.kindRawTree = treeSelectUtil.treeFormat(kindRaws, null);
		return "success";
	}

	public String remove() {
		this.rawService.deleteRawInfos(this.ids);
		return "success";
	}

	/**
	 * Loads the stored record and copies only the editable fields onto it, so any field not copied
	 * here keeps its stored value.
	 */
	public String update() {
		RawInfo infoTemp = this.rawService.findRawInfo(this.rawInfo.getId());
		infoTemp.setName(this.rawInfo.getName());
		infoTemp.setCurrPrice(this.rawInfo.getCurrPrice());
		infoTemp.setWeightAccount(this.rawInfo.getWeightAccount());
		infoTemp.setAccount(this.rawInfo.getAccount());
		infoTemp.setIsAlert(this.rawInfo.getIsAlert());
		infoTemp.setIsWeightAlert(this.rawInfo.getIsWeightAlert());
		infoTemp.setMinWeightStore(this.rawInfo.getMinWeightStore());
		infoTemp.setBaseWeightStore(this.rawInfo.getBaseWeightStore());
		infoTemp.setMinStore(this.rawInfo.getMinStore());
		infoTemp.setBaseStore(this.rawInfo.getBaseStore());
		infoTemp.setStoreAccount(this.rawInfo.getStoreAccount());
		infoTemp.setStoreConvertRatio(this.rawInfo.getStoreConvertRatio());
		infoTemp.setWeightStoreAccount(this.rawInfo.getWeightStoreAccount());
		infoTemp.setWeightStoreConvertRatio(this.rawInfo.getWeightStoreConvertRatio());
		infoTemp.setBuyAccount(this.rawInfo.getBuyAccount());
		infoTemp.setBuyConvertRatio(this.rawInfo.getBuyConvertRatio());
		infoTemp.setWeightBuyAccount(this.rawInfo.getWeightBuyAccount());
		infoTemp.setWeightBuyConvertRatio(this.rawInfo.getWeightBuyConvertRatio());
		infoTemp.setPriceMode(this.rawInfo.getPriceMode());// 原材料计价方式

		// 分类不一样
		if (!infoTemp.getKindRawId().equals(this.rawInfo.getKindRawId())) {
			infoTemp.setKindRawId(this.rawInfo.getKindRawId());
		}

		// 代码不一样
		if (!this.rawInfo.getCode().equals(infoTemp.getCode())) {
			RawInfo raw = this.rawService.findRawInfoByCode(this.rawInfo.getCode());
			if (raw != null) {
				// 代码重复
				throw new BizException("MULTI_000093");
			}
			infoTemp.setCode(this.rawInfo.getCode());
		}
		this.rawService.updateRawInfo(infoTemp);
		return "success";
	}

	public String save() {
		this.rawService.saveRawInfo(this.rawInfo);
		return "success";
	}

	/**
	 * The new code depends on kindRawId and is returned through getCode.
	 */
	public String findCode() {
		this.code = this.rawService.buildRawCode(this.kindRawId);
		return "success";
	}

	public String changeKindRaw() {
		this.rawService.deleteRawInfosOfKind(this.kindRawId, this.ids);
		return "success";
	}

	/**
	 * Row 0 is the header and row i holds record i-1; for example, 3 records give a 4×6 matrix. A
	 * null or empty result gives a file with only the header row.
	 */
	public String export() {
		String[][] content = null;
		List<RawInfo> rawInfos = this.rawService.listRawInfosByIds(this.ids);
		if (rawInfos != null && rawInfos.size() > 0) {
			content = this.createHeaderRows(rawInfos.size() + 1);
			for (int i = 1; i <= rawInfos.size(); i++) {
				content[i][0] = rawInfos.get(i - 1).getKindRawName();
				content[i][1] = rawInfos.get(i - 1).getName();
				content[i][2] = rawInfos.get(i - 1).getCode();
				content[i][3] = rawInfos.get(i - 1).getAccount();
				content[i][4] = rawInfos.get(i - 1).getWeightAccount();
				// With no current price, column 5 stays null and buildWorkbook writes it as an
				// empty cell.
				if (rawInfos.get(i - 1).getCurrPrice() != null) {
					// With both units set, price mode "2" uses the weight unit and "1" the count
					// unit; for example, price 12.5, mode 2 and weight unit kg gives "12.5元/kg".
					// Any other mode leaves the cell empty. With neither unit set, only "元" is
					// appended; with one unit set, that unit is used.
					if(rawInfos.get(i - 1).getAccount() !=null && rawInfos.get(i - 1).getWeightAccount() != null){
						if(rawInfos.get(i - 1).getPriceMode().toString().equalsIgnoreCase("2")){
							content[i][5] = rawInfos.get(i - 1).getCurrPrice().toString() +"元/" +rawInfos.get(i - 1).getWeightAccount();
						}
						if(rawInfos.get(i - 1).getPriceMode().toString().equalsIgnoreCase("1")){
							content[i][5] = rawInfos.get(i - 1).getCurrPrice().toString() +"元/" +rawInfos.get(i - 1).getAccount();
						}
					}else if(rawInfos.get(i - 1).getAccount() ==null && rawInfos.get(i - 1).getWeightAccount() == null){
						content[i][5] = rawInfos.get(i - 1).getCurrPrice().toString()+"元";
					}else if(rawInfos.get(i - 1).getWeightAccount() == null && rawInfos.get(i - 1).getAccount() !=null){
						content[i][5] = rawInfos.get(i - 1).getCurrPrice().toString()+"元/" +rawInfos.get(i - 1).getAccount();
					}else{
						content[i][5] = rawInfos.get(i - 1).getCurrPrice().toString()+"元/" +rawInfos.get(i - 1).getWeightAccount();
					}
				}
			}
		} else {
			content = this.createHeaderRows(1);
		}
		this.fileId = UUIDGenerator.randomUUID().toString();
		this.fileName = "原料导出表.xls";
		final HttpServletRequest request = ServletActionContext.getRequest();
		// The file lives at <web root>/download_files/<fileId>.xls; requestUrl points to the same
		// file over HTTP, built from the scheme, host, port and context path.
		String currentRealPath = new StringBuilder().append(request.getRealPath("/"))
				.append("download_files").append("/").append(this.fileId).append(".xls").toString();
		String currentContextPath = request.getContextPath();
		this.requestUrl = new StringBuilder().append(request.getScheme()).append("://").append(request.getServerName())
				.append(":").append(request.getServerPort()).append(currentContextPath).append("/")
				.append("download_files").append("/").append(this.fileId).append(".xls").toString();
		try {
			// The folder is the path before the last "/"; mkdir creates only that last level when
			// it is missing.
			String folderPath = StringUtils.substringBeforeLast(currentRealPath, "/");
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdir();
			}
			FileOutputStream outStream = new FileOutputStream(currentRealPath);
			// The inner finally closes the stream even if writing fails; any exception is logged
			// and turned into a BizException.
			try {
				this.buildWorkbook(content).write(outStream);
			} finally {
				outStream.close();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BizException("MULTI_000363");
		}
		return "success";
	}

	/**
	 * Builds a single sheet named by localized text and writes every matrix cell as rich text,
	 * with null or empty values turned into "".
	 */
	private HSSFWorkbook buildWorkbook(String[][] content) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(new String(this.mapService.getSourceValue("原料", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId())));
		for (int row = 0; row < content.length; row++) {
			HSSFRow currentRow = sheet.createRow(row);
			for (int cell = 0; cell < content[row].length; cell++) {
				currentRow.createCell(cell).setCellValue(new HSSFRichTextString(StringUtil.isEmpty(content[row][cell]) ? "" : content[row][cell]));
			}
		}
		return workbook;
	}

	/**
	 * Allocates countRows rows of 6 columns but fills only row 0 with localized labels, whose
	 * order matches the column indexes export uses.
	 */
	private String[][] createHeaderRows(final int countRows) {
		String[][] result = new String[countRows][6];
		result[0][0] = new String(this.mapService.getSourceValue("原料分类", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		result[0][1] = new String(this.mapService.getSourceValue("原料名称", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		result[0][2] = new String(this.mapService.getSourceValue("原料编码", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		result[0][3] = new String(this.mapService.getSourceValue("数量单位", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		result[0][4] = new String(this.mapService.getSourceValue("重量单位", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		result[0][5] = new String(this.mapService.getSourceValue("最新采购价", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		return result;
	}

	/**
	 * Binds every selected id to warehouseId in one service call.
	 */
	public String imports() {
		this.rawService.bindRawInfosToWarehouse(this.ids, this.warehouseId);
		return SUCCESS;
	}

	/**
	 * Keeps only warehouses whose parentId is null, removing the others in place from the list the
	 * service returned. The loop runs backwards so that a removal never shifts an entry not yet
	 * checked.
	 */
	public String listWareHouse() {
		this.warehouses = this.rawService.listWarehouses();
		for (int i = this.warehouses.size() - 1; i >= 0; i--) {
			if (!(this.warehouses.get(i).getParentId() == null)) {
				this.warehouses.remove(i);
			}
		}
		return SUCCESS;
	}

	public List<Warehouse> getWarehouses() {
		return this.warehouses;
	}

	public void setWarehouses(List<Warehouse> warehouses) {
		this.warehouses = warehouses;
	}

	public String getWarehouseId() {
		return this.warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}
}
