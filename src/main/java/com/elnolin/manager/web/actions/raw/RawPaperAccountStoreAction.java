/*
 * Struts2 action for raw-material account-store papers, the RawPaper records of kind
 * RAWPAPER_ACCOUNT_STORE. Request parameters arrive through the setters, each action method calls
 * the raw-paper, warehouse, user and text-map services, and the view reads results through the
 * getters; every action method returns SUCCESS. The two month checks turn yearMonth into a
 * start-to-end range of that month before counting papers. checkAccountStoreByMonth also stores
 * the month's first op date in the session under accountOpDate, and add() later reads that entry
 * to name a new paper, so running hasRawPaperAccountStoreByMonth before add() changes the proposed
 * name.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RawPaperAccountStoreAction extends ActionSupport
{
	private static final long serialVersionUID = -1834513533246984108L;

	private IRawPaperService rawPaperService;
	private IWarehouseService warehouseService;
	private IMapService mapService;
	
	private List<RawPaper> rawPapers;
	private RawPaper rawPaper;
	private String paperId;
	private String[] ids;  // 批量操作的凭证id集合
	
	private String currentPage;
	private Page<RawPaper> page;
	
	private String keyword;
	// 操作日期
	private String opDate;
	private String endDate;
	private String status;
	private int nowDateNum;          // 今天凭证数量
	private int noVerifyNum;         // 待审核的凭证数量
	private int nopassVerifyNum;     // 未通过的凭证数量
	private int passVerifyNum;       // 已通过的凭证数量
	private int noCommitNum;         // 未递交的凭证数量
	
	private String maxCode;        // 最大编号
	private String inAddOpDate;    // 进入新增页面的时间
	
	private List<Supply> supplys;  // 供货商集合
	private List<Warehouse> warehouses;  // 库房
	
	private IUserService userService;  // 用户service
	
	private String yearMonth;  //年:月
	private boolean hasRawPaper;  // 是否存在原料凭证参数
	private boolean hasRawPaperByMonth;
	
	/**
	 * First op date in milliseconds of the month checked by checkAccountStoreByMonth, or null when
	 * that month has no paper; the same value is kept in the session.
	 */
	private Long accountOpDate;
	private Integer rawPaperAccountStoreDay;
	private String price;
	
	private RawPaperDetail rawPaperDetail;  // 原料凭证明细
	
	private String wareHouseId;  //仓库编号
	/**
	 * Delegates to the service; the view reads the result through getRawPaperAccountStoreDay.
	 */
	public String calculateRawPaperAccountStoreDay() {
		rawPaperAccountStoreDay = rawPaperService.getRawPaperAccountStoreDay();
		return SUCCESS;
	}
	
	/**
	 * 
	 * @Method: find 
	 * @Description: 根据凭证Id，查询凭证详情
	 */
	public String find()
	{
		// paperId is filled from the request parameter id through setId.
		rawPaper = rawPaperService.findRawPaper(paperId);
		// The stored op date is in milliseconds and is shown at minute precision, the same pattern
		// that update and addRawPaperAccountStores parse back.
		opDate = DateUtil.convertDate2String(new Date(rawPaper.getOpDate()), "yyyy-MM-dd HH:mm");
		// Fills warehouses so the view can offer the warehouse list alongside the paper.
		loadWarehouses();
		return SUCCESS;
	}
	
	/**
	 * 加载仓库
	 */
	private List<Warehouse> loadWarehouses() {
		// 初始化仓库
		warehouses = warehouseService.listAllWarehouses();	
		return warehouses;
	}
	
	// 新增原料账本 - 原料初始化
	public String addRawPaperAccountStores()
	{
		this.loadWarehouses();
		// Creates one paper for each warehouse returned by listAllWarehouses; an empty list
		// creates none.
		for(int i=0;i<warehouses.size();i++){
			
			RawPaper rawPaper = new RawPaper();
			
			// The name is the localized text for key MULTI_000172 followed by the date part of
			// opDate: the "yyyy-MM-dd HH:mm" input is parsed to milliseconds, then formatted as
			// "yyyy-MM-dd", dropping the time.
			rawPaper.setName(new String(mapService.getSourceValue("MULTI_000172",Platform.getCurrentLanguage(),Platform.getCurrentShopKind(),Platform.getEntityId())) + 
					DateUtil.convertDate2String(new Date(DateUtil.dateFormat_stringToLong(opDate,"yyyy-MM-dd HH:mm")),
							"yyyy-MM-dd"));
			rawPaper.setEntityId(Platform.getEntityId());
			rawPaper.setKind(RawPaper.RAWPAPER_ACCOUNT_STORE.shortValue());
			rawPaper.setStatus((short) 9);
			rawPaper.setOpDate(DateUtil.dateFormat_stringToLong(opDate, "yyyy-MM-dd HH:mm"));
			rawPaper.setInputDate(System.currentTimeMillis()); // 创建凭证的时间 当前时间
			rawPaper.setWarehouseId(warehouses.get(i).getId());
			// Records the name of the logged-in user as the creator.
			rawPaper.setInputUser(userService.getUserInfo(Platform.getCurrentUser()).getName()); // 创建人
			// A code is requested inside the loop, once per paper, right before that paper is
			// saved.
			String paperCode = rawPaperService.buildRawPaperCode("HSPC", Platform.getEntityId());
			rawPaper.setCode(paperCode);
			rawPaperService.saveRawPaper(rawPaper);
		}
		return SUCCESS;
	}
	
	// 判断该月份内是否存在原料账本凭证
	public String hasRawPaperAccountStore()
	{
		// 获取该日期下的凭证数
		String dateStartStr = yearMonth + "-01" + " " + "00:00:00";
		// 当月的最大天数
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parse(yearMonth,"yyyy-MM"));
		// The last day comes from the calendar, not a fixed 31. For February in a non-leap year
		// getActualMaximum gives 28, so the end string is yearMonth + "-28 23:59:59"; April gives
		// "-30 23:59:59".
		String dateEndStr = yearMonth + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + " " + "23:59:59";
		RawPaper rawPaper = new RawPaper();
		rawPaper.setEntityId(Platform.getEntityId());
		rawPaper.setKind(RawPaper.RAWPAPER_ACCOUNT_STORE.shortValue());
		
		// Without a wareHouseId parameter the warehouse field stays unset on the filter object.
		if (wareHouseId != null)
		{
			rawPaper.setWarehouseId(wareHouseId);
		}
		
		rawPaper.setOpDateBegin(DateUtil.dateFormat_stringToLong(dateStartStr, "yyyy-MM-dd HH:mm:ss"));
		rawPaper.setOpDateEnd(DateUtil.dateFormat_stringToLong(dateEndStr, "yyyy-MM-dd HH:mm:ss"));
		// Only the count matters here; hasRawPaper is overwritten on every call, so no earlier
		// result carries over.
		if (rawPaperService.countRawPapers(rawPaper) > 0 )
		{
			hasRawPaper = true;
		}
		else
		{
			hasRawPaper = false;
		}
		
		return SUCCESS;
	}
	
	public String hasRawPaperAccountStoreByMonth()
	{
		this.checkAccountStoreByMonth();
		return SUCCESS;
	}
	
	/**
	 * 
	 * @Method: update 
	 * @Description: 更新原料凭证信息
	 */
	public String update()
	{
		// 通过凭证Id获取原料凭证对象，用于更新信息
		RawPaper rawPaperNew = rawPaperService.findRawPaper(rawPaper.getId());
		rawPaperNew.setName(rawPaper.getName());
		rawPaperNew.setWarehouseId(rawPaper.getWarehouseId());
		rawPaperNew.setMemo(rawPaper.getMemo());
		rawPaperNew.setInputPaperId(rawPaper.getInputPaperId()); // 导入的凭证号
		rawPaperNew.setFilePath(rawPaper.getFilePath());// 导入的附件
		// An empty opDate leaves the stored op date as it was.
		if(StringUtils.isNotEmpty(opDate)){
			rawPaperNew.setOpDate(DateUtil.dateFormat_stringToLong(opDate,  "yyyy-MM-dd HH:mm"));
		}
		rawPaperService.updateRawPaper(rawPaperNew);
		// Reloads after the update so the view shows the saved state, then adds the warehouse name
		// for display.
		this.rawPaper = rawPaperService.findRawPaper(rawPaper.getId());
		rawPaper.setToRWName(this.warehouseService.findWarehouse(rawPaper.getWarehouseId()).getName());
		return SUCCESS;
	}
	
	/**
	 * 
	 * @Method: add 
	 * @Description: 初始化新增原料账本凭证
	 */
	public String add()
	{
		// 凭证号的初始化
		maxCode = rawPaperService.buildRawPaperCode("HSPC", Platform.getEntityId());
		// Current time at minute precision, exposed to the view as inAdd_opDate.
		inAddOpDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()).toString();
		this.rawPaper = new RawPaper();
		// Set by checkAccountStoreByMonth; null when that check has not run in this session or
		// found no paper, and then today's date is used in the name.
		Long opDate = (Long) ActionContext.getContext().getSession().get("accountOpDate");
		if (opDate != null) {
			this.rawPaper.setName(new String(mapService.getSourceValue("MULTI_000172",Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) + 
					DateUtil.convertDate2String(new Date(opDate), "yyyy-MM-dd"));
		} else {
			this.rawPaper.setName(new String(mapService.getSourceValue("MULTI_000172",Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) + 
					DateUtil.convertDate2String(new Date(), "yyyy-MM-dd"));
		}
		return SUCCESS;
	}
	
	/**
	 * Same month range as hasRawPaperAccountStore but without a warehouse filter. The result of
	 * findFirstRawPaperOpDate is kept as accountOpDate, both on the action and in the session for
	 * add(). It is cleared to null when the month has no paper.
	 */
	private void checkAccountStoreByMonth(){
		// 获取该日期下的凭证数
		String dateStartStr = yearMonth + "-01" + " " + "00:00:00";
		// 当月的最大天数
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parse(yearMonth,"yyyy-MM"));
		String dateEndStr = yearMonth + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + " " + "23:59:59";
		RawPaper rawPaper = new RawPaper();
		rawPaper.setEntityId(Platform.getEntityId());
		rawPaper.setKind(RawPaper.RAWPAPER_ACCOUNT_STORE.shortValue());
		rawPaper.setOpDateBegin(DateUtil.dateFormat_stringToLong(dateStartStr, "yyyy-MM-dd HH:mm:ss"));
		rawPaper.setOpDateEnd(DateUtil.dateFormat_stringToLong(dateEndStr, "yyyy-MM-dd HH:mm:ss"));
		if (rawPaperService.countRawPapers(rawPaper) > 0 )
		{
			// Reuses the same filter object built for the count, so the first op date is looked up
			// in the same month range.
			this.accountOpDate = rawPaperService.findFirstRawPaperOpDate(rawPaper);
			ActionContext.getContext().getSession().put("accountOpDate", this.accountOpDate);
			this.hasRawPaperByMonth = true;
		}
		else
		{
			this.accountOpDate = null;
			// Writing null replaces a value left from an earlier month, so add() cannot pick up a
			// stale date.
			ActionContext.getContext().getSession().put("accountOpDate", null);
			this.hasRawPaperByMonth = false;
		}
	}
	
	public RawPaper getRawPaper() {
		return rawPaper;
	}
	public void setRawPaper(RawPaper rawPaper) {
		this.rawPaper = rawPaper;
	}
	public List<RawPaper> getRawPapers() {
		return rawPapers;
	}
	public void setRawPaperService(IRawPaperService rawPaperService) {
		this.rawPaperService = rawPaperService;
	}
	/**
	 * Maps the request parameter id to paperId.
	 */
	public void setId(String id) {
		this.paperId = id;
	}
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	public Page<RawPaper> getPage() {
		return page;
	}
	public void setPage(Page<RawPaper> page) {
		this.page = page;
	}
	/**
	 * The lower-case p means the request parameter is named currentpage.
	 */
	public void setCurrentpage(String currentPage) {
		this.currentPage = currentPage;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getNowDateNum() {
		return nowDateNum;
	}
	public int getNoVerifyNum() {
		return noVerifyNum;
	}
	public int getNopassVerifyNum() {
		return nopassVerifyNum;
	}
	public int getPassVerifyNum() {
		return passVerifyNum;
	}
	public int getNoCommitNum() {
		return noCommitNum;
	}
	public void setWarehouseService(IWarehouseService warehouseService) {
		this.warehouseService = warehouseService;
	}
	public String getMaxCode() {
		return maxCode;
	}
	/**
	 * The getter name makes the view property inAdd_opDate rather than inAddOpDate.
	 */
	public String getInAdd_opDate() {
		return inAddOpDate;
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
	public void setUserService(IUserService userService) {
		this.userService = userService;
	}
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	/**
	 * @return the hasRawPaper
	 */
	public boolean isHasRawPaper() {
		return hasRawPaper;
	}

	/**
	 * @return the rawPaperAccountStoreDay
	 */
	public Integer getRawPaperAccountStoreDay() {
		return rawPaperAccountStoreDay;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public RawPaperDetail getRawPaperDetail() {
		return rawPaperDetail;
	}

	public void setRawPaperDetail(RawPaperDetail rawPaperDetail) {
		this.rawPaperDetail = rawPaperDetail;
	}
	
	/**
	 * Optional filter used only by hasRawPaperAccountStore.
	 */
	public void setWareHouseId(String wareHouseId) 
	{
		this.wareHouseId = wareHouseId;
	}

	public boolean isHasRawPaperByMonth() {
		return hasRawPaperByMonth;
	}

	public Long getAccountOpDate() {
		return accountOpDate;
	}

	public void setAccountOpDate(Long accountOpDate) {
		this.accountOpDate = accountOpDate;
	}
	
	
}
