/*
 * Handles the mobile client's menu requests: listing menus, saving and updating plain and suit
 * menus, reading makes, specs and images, and changing the flags, category, order and availability
 * of menus. Request parameters arrive through the setters, JSON strings among them are decoded
 * with Gson, and results are read back through the getters. Update methods load the stored menu,
 * copy selected fields from the decoded JSON onto it and pass the stored object to a service, so
 * fields that are not copied keep their stored values. Each action method returns "success" unless
 * it throws.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuDetail;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 菜品接口
 * 
 */
public class MenuAction extends ActionSupport {
	
	private static final long serialVersionUID = -5708776454535224394L;

	@Autowired(required=true)
	private IMenuService menuService;//菜品接口
	@Autowired(required=true)
	private IBaseService baseService;//公共
	@Autowired(required=true)
	private IMobileRestService mobileMenuService;//移动端接口
	@Autowired(required=true)
	private IAttachmentService attachmentService;//附件接口
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required=true)
	private ISpecDetailService specDetailService;//规格接口
	private Gson gson = new Gson();
	@Autowired(required=true)
	private IMakeService makeService;//做法接口
	private List<MenuMake> menuMakes;
	private List<MenuSpecDetail> menuSpecDetails;
	private List<Menu> menus;//菜品列表
	private List<MenuDetail> menuDetails;//菜品图片列表
	private String kindMenuId;//菜品分类ID
	private String menuStr;//菜品实体
	private String suitPropStr;//套菜实体
	private String suitMenuDetailStr;//套菜明细
	/**
	 * Filled by setId from the request parameter "id", and read by listMenuMakeSpecs, viewImgs,
	 * stopMenu, saveMenuImg, delImg and remove.
	 */
	private String menuId;//菜品ID
	private String idsStr;//IDS
	private String makeIds;//做法IDS
	private String specIds;//规格IDS
	/**
	 * This one field feeds stopMenu, updateIsSelf, updateIsRatio, updateIsPrint and
	 * updateIsReserve, and each passes it to a different service call.
	 */
	private Short flag;//标识
	private String keyword;//关键字
	/**
	 * A primitive, so it stays 0 when the request sets no type.
	 */
	private int type;//类型
	private String filePath;//附件路径
	private String kind;//图片类型
	private Short isAdditional;	//是否加料
	
	/**
	 * 查询菜品列表
	 * 
	 * @return
	 */
	public String list(){
		// A null or false isAdditional lists ordinary menus with -1 as the last argument. Any
		// other value lists menus only when it equals Menu.TRUE and kindMenuId is "0", and then
		// passes isAdditional itself. Otherwise menus stays null.
		if(isAdditional==null||isAdditional.equals(Menu.FALSE)){
			menus = menuService.listMenusPaged(kindMenuId,keyword,type,-1);
			// With type 1, each listed menu gets its suit property attached, at one
			// getSuitMenuProp call per menu.
			if(type==1){
				for(Menu menu : menus){
					SuitMenuProp suitMenuProp = menuService.getSuitMenuProp(menu.getId());
					menu.setSuitMenuProp(suitMenuProp);
				}
			}
		}else{
			if(isAdditional.equals(Menu.TRUE)&&kindMenuId.equals("0")){
				menus = menuService.listMenusPaged(kindMenuId,keyword,type,isAdditional);
			}
		}
			
		return "success";
	}
	
	/**
	 * 保存套菜
	 * @return
	 */
	public String saveSuit(){
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		SuitMenuProp suitMenuProp = gson.fromJson(suitPropStr, SuitMenuProp.class);//套菜实体
		// The child select mode is forced to 1 whatever the JSON carried, so suitPropStr must hold
		// a JSON object.
		suitMenuProp.setChildSelectMode((short) 1);
		menuService.saveSuitMenu(menu, suitMenuProp);
		return "success";
	}
	
	public String saveSuitMenu(){
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		// suitMenuDetailStr must hold a JSON array of detail objects. menuStr and suitPropStr are
		// read the same way as in saveSuit.
		SuitMenuDetail[] SuitMenuDetails = gson.fromJson(suitMenuDetailStr,SuitMenuDetail[].class);// 套菜明细实体
		SuitMenuProp suitMenuProp = gson.fromJson(suitPropStr, SuitMenuProp.class);//套菜实体
		suitMenuProp.setChildSelectMode((short) 1);
		menuService.saveSuitMenuWithDetails(menu, SuitMenuDetails, suitMenuProp);
		return "success";
	}
	
	/** 更新套菜 */
	public String updateSuit() {
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		SuitMenuProp suitMenuProp = gson.fromJson(suitPropStr, SuitMenuProp.class);//套菜实体
		// The stored menu is found by the id in the JSON and must exist. Only the fields set below
		// are copied onto it.
		Menu dbMenu = menuService.getMenu(menu.getId());
		dbMenu.setKindMenuId(menu.getKindMenuId());//分类ID
		dbMenu.setCode(menu.getCode());//编号
		dbMenu.setName(menu.getName());//名称
		dbMenu.setAccount(menu.getAccount());//单位
		dbMenu.setIsTwoAccount(menu.getIsTwoAccount());//双单位
		dbMenu.setIsRatio(menu.getIsRatio());//是否可打折
		dbMenu.setBuyAccount(menu.getBuyAccount());//副单位
		dbMenu.setPrice(menu.getPrice());//价格
		dbMenu.setMemberPrice(menu.getMemberPrice());//会员价格
		dbMenu.setConsume(menu.getConsume());//销售分成
		SuitMenuProp dbSuiProp = null;
		// When suitPropStr decodes to null, the suit property is left alone and null goes to
		// updateSuitMenu. Unlike saveSuit, the child select mode here comes from the JSON.
		if(suitMenuProp != null){
			dbSuiProp = menuService.getSuitMenuProp(dbMenu.getId());
			dbSuiProp.setChildCount(suitMenuProp.getChildCount());
			dbSuiProp.setChildSelectMode(suitMenuProp.getChildSelectMode());
			dbSuiProp.setPriceMode(suitMenuProp.getPriceMode());
		} 
		menuService.updateSuitMenu(dbMenu, dbSuiProp);
		return "success";
	}
	
	/**
	 * Same flow as updateSuit, but fewer menu fields are copied: the two-account flag, buy
	 * account, member price and consume keep their stored values.
	 */
	public String updateSuitMenu() {
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		SuitMenuProp suitMenuProp = gson.fromJson(suitPropStr, SuitMenuProp.class);//套菜实体
		Menu dbMenu = menuService.getMenu(menu.getId());
		dbMenu.setKindMenuId(menu.getKindMenuId());//分类ID
		dbMenu.setCode(menu.getCode());//编号
		dbMenu.setName(menu.getName());//名称
		dbMenu.setAccount(menu.getAccount());//单位
		dbMenu.setIsRatio(menu.getIsRatio());//是否可打折
		dbMenu.setPrice(menu.getPrice());//价格
		SuitMenuProp dbSuiProp = null;
		if(suitMenuProp != null){
			dbSuiProp = menuService.getSuitMenuProp(dbMenu.getId());
			dbSuiProp.setChildCount(suitMenuProp.getChildCount());
			dbSuiProp.setChildSelectMode(suitMenuProp.getChildSelectMode());
			dbSuiProp.setPriceMode(suitMenuProp.getPriceMode());
		} 
		menuService.updateSuitMenu(dbMenu, dbSuiProp);
		return "success";
	}

	/**
	 * 保存普通菜单
	 * @return
	 */
	public String save(){
		// makeIds and specIds must hold JSON arrays of ids. The decoded menu goes to the service
		// as is, without loading a stored one.
		String[] MakeIdArr = gson.fromJson(makeIds, String[].class);
		String[] SpecIdArr = gson.fromJson(specIds, String[].class);
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		mobileMenuService.saveMenu(menu,MakeIdArr,SpecIdArr);
		return "success";
	}
	
	/**
	 * 更新普通菜单
	 * @return
	 */
	public String update(){
		String[] MakeIdArr = gson.fromJson(makeIds, String[].class);
		String[] SpecIdArr = gson.fromJson(specIds, String[].class);
		Menu menu = gson.fromJson(menuStr, Menu.class);//菜品实体
		// Loaded through baseService by the JSON id. The fields copied below replace the stored
		// ones, and the make and spec id arrays go along to updateMenu.
		Menu dbMenu = baseService.get(Menu.class,menu.getId());
		dbMenu.setKindMenuId(menu.getKindMenuId());
		dbMenu.setName(menu.getName());
		dbMenu.setCode(menu.getCode());
		dbMenu.setPrice(menu.getPrice());
		dbMenu.setAccount(menu.getAccount());
		dbMenu.setIsRatio(menu.getIsRatio());
		dbMenu.setIsTwoAccount(menu.getIsTwoAccount());
		dbMenu.setBuyAccount(menu.getBuyAccount());
		dbMenu.setConsume(menu.getConsume());
		dbMenu.setDeductKind(menu.getDeductKind());
		dbMenu.setDeduct(menu.getDeduct());
		dbMenu.setServiceFee(menu.getServiceFee());
		dbMenu.setServiceFeeMode(menu.getServiceFeeMode());
		dbMenu.setIsChangePrice(menu.getIsChangePrice());
		dbMenu.setIsBackAuth(menu.getIsBackAuth());
		dbMenu.setIsGive(menu.getIsGive());
		dbMenu.setIsSelf(menu.getIsSelf());
		dbMenu.setIsAdditional(menu.getIsAdditional());
		mobileMenuService.updateMenu(dbMenu,MakeIdArr,SpecIdArr);
		return "success";
	}
	
	/**
	 * 查询菜品规格和做法
	 * @return
	 */
	public String listMenuMakeSpecs(){
		menuSpecDetails = specDetailService.listMenuSpecDetails(menuId);//规格明细列表
		// The cast chooses the listMenuMakes overload whose second parameter is a String.
		menuMakes = makeService.listMenuMakes(menuId, (String) null);//做法列表
		return "success";
	}
	
	/**
	 * 查询图片列表
	 * @return
	 */
	public String viewImgs(){
		// The menu must exist, since its attachment id is read right away.
		Menu dbMenu = baseService.get(Menu.class, this.menuId);
		menuDetails = new ArrayList<MenuDetail>();
		// filePath, which getFilePath returns, is set only when the menu has a main attachment.
		if(!StringUtil.isEmpty(dbMenu.getAttachmentId())){
			filePath = attachmentService.getPicUrl(dbMenu.getAttachmentId());
		}
		// The details of this menu come back ordered by SORTCODE ascending, then by OPTIME
		// descending.
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuDetail.class);
		queryBuilder.eq("MENUID", this.menuId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("OPTIME");
		List<?> _list = baseService.query(MenuDetail.class, queryBuilder);
		menuDetails = new ArrayList<MenuDetail>();
		boolean flag =false;
		if(_list != null && _list.size() > 0){
			for(Object o : _list){
				MenuDetail md = (MenuDetail)o;
				// The match is checked before videos are skipped, so a video that shares the main
				// attachment also counts. Example: main attachment A, with detail B as an image
				// and detail C as a video on A. flag turns true on C, nothing is prepended, and
				// the list holds only B.
				if(StringUtil.isEquals(dbMenu.getAttachmentId(), md.getAttachmentId())){
					flag = true;
				}
				if(md.getKind().equals(MenuDetail.KIND_VIDEO)  ){
					continue;
				}
				// Each kept detail gets its picture URL from its own attachment.
				md.setFilePath(attachmentService.getPicUrl(md.getAttachmentId()));
				menuDetails.add(md);
			}
		}
		// 主图不在明细中时补到列表首位
		if(!StringUtil.isEmpty(dbMenu.getAttachmentId()) && !flag){
			MenuDetail md = new MenuDetail();
			// The prepended entry has kind 3, reuses the menu id as its own id and carries the
			// main image path found above.
			md.setKind(Short.valueOf("3"));
			md.setFilePath(filePath);
			md.setMenuId(dbMenu.getId());
			md.setId(dbMenu.getId());
			menuDetails.add(0,md);
		}
		return "success";
	}
	
	/**
	 * 停售菜品
	 * @return String
	 */
	public String stopMenu(){
		// An empty menuId changes nothing.
		if(StringUtil.isEmpty(menuId)){
			return "success";
		}
		String [] ids = new String[1];
		ids[0] = menuId;
		// The single id is wrapped in an array for the same service call that updateIsSelf makes
		// with many ids.
		menuService.setMenusPrintFlag(ids, flag);
		return "success";
	}
	
	/**
	 * 保存菜品图片
	 * @return String
	 */
	public String saveMenuImg(){
		if(StringUtil.isEmpty(kind)){
			// kind must be non-empty and numeric. new Integer throws NumberFormatException for
			// text that is not a whole number.
			throw new BizException("kind不能为空!");
		}
		menuService.updateKindMenuField(menuId,filePath,new Integer(kind));
		return "success";
	}
	
	/**
	 * 删除菜品图片
	 * @return
	 */
	public String delImg(){
		if(StringUtil.isEmpty(kind)){
			throw new BizException("kind不能为空!");
		}
		// Same kind check as saveMenuImg. The parsed kind and menuId go to setMenuSortCode.
		menuService.setMenuSortCode(menuId, new Integer(kind));
		return "success";
	}
	
	public String sort(){
		// The service receives the ids in the order of the JSON array.
		String[] ids = gson.fromJson(idsStr,String[].class);
		menuService.sortMenus(ids);
		return "success";
	}
	
	/**
	 * 删除菜品
	 * @return
	 */
	public String remove(){
		if(StringUtil.isEmpty(menuId)){
			return "success";
		}
		String[] ids = new String[1];
		ids[0] = menuId;
		// A single id goes to disableMenus, the same call that batchRemove makes with the decoded
		// idsStr array.
		menuService.disableMenus(ids);
		return "success";
	}
	
	/**
	 * 批量删除菜品
	 * @return
	 */
	public String batchRemove(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		menuService.disableMenus(ids);
		return "success";
	}
	
	
	
	/**
	 * 修改菜品的自助点餐
	 * @return
	 */
	public String updateIsSelf(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		menuService.setMenusPrintFlag(ids, flag);
		return "success";
	}
	
	/**
	 * 修改菜品是否打折
	 * @return
	 */
	public String updateIsRatio(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		// flag must be set here, because it is unboxed and widened to int, and a null flag throws
		// NullPointerException.
		menuService.assignMenuCategories(Integer.valueOf(flag),ids);
		return "success";
	}
	
	/**
	 * 修改菜品是否打印
	 * @return
	 */
	public String updateIsPrint(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		menuService.setMenusVisible(ids, flag);
		return "success";
	}
	
	/**
	 * 修改菜品是否可预点
	 * @return
	 */
	public String updateIsReserve(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		menuService.setMenusFlag(ids, flag);
		return "success";
	}
	
	/**
	 * 修改菜品预点菜信息
	 * @return
	 */
	public String updateMenuReserve(){
		Menu menu = gson.fromJson(menuStr,Menu.class);
		// Only the reserve flag, member price and memo are copied. Null is passed as the suit
		// property, as updateSuit does when no suit JSON arrives.
		Menu dbMenu = baseService.get(Menu.class, menu.getId());
		dbMenu.setIsReserve(menu.getIsReserve());
		dbMenu.setMemberPrice(menu.getMemberPrice());
		dbMenu.setMemo(menu.getMemo());
		menuService.updateSuitMenu(dbMenu, null);
		return "success";
	}
	
	/**
	 * 改变菜品分类
	 * @return
	 */
	public String changeKindMenu(){
		String[] ids = gson.fromJson(idsStr,String[].class);
		// Each menu id in the array is moved into the category given by kindMenuId.
		menuService.moveMenusToKind(kindMenuId,ids);
		return "success";
	}
	
	/**
	 * @return the menus
	 */
	public List<Menu> getMenus() {
		return menus;
	}

	/**
	 * @param kindMenuId the kindMenuId to set
	 */
	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	/**
	 * @param menuStr the menuStr to set
	 */
	public void setMenuStr(String menuStr) {
		this.menuStr = menuStr;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @param idsStr the idsStr to set
	 */
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	/**
	 * @param makeIds the makeIds to set
	 */
	public void setMakeIds(String makeIds) {
		this.makeIds = makeIds;
	}

	/**
	 * @param specIds the specIds to set
	 */
	public void setSpecIds(String specIds) {
		this.specIds = specIds;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(Short flag) {
		this.flag = flag;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param suitPropStr the suitPropStr to set
	 */
	public void setSuitPropStr(String suitPropStr) {
		this.suitPropStr = suitPropStr;
	}

	/**
	 * @return the menuDetails
	 */
	public List<MenuDetail> getMenuDetails() {
		return menuDetails;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @param kind the kind to set
	 */
	public void setKind(String kind) {
		this.kind = kind;
	}
	
	/**
	 * @return the menuMakes
	 */
	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}

	/**
	 * @return the menuSpecDetails
	 */
	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}
	
	/**
	 * @param isAdditional the isAdditional to set
	 */
	public void setIsAdditional(Short isAdditional) {
		this.isAdditional = isAdditional;
	}

	/** getter */
	public String getSuitMenuDetailStr() {
		return suitMenuDetailStr;
	}

	/**setter*/
	public void setSuitMenuDetailStr(String suitMenuDetailStr) {
		this.suitMenuDetailStr = suitMenuDetailStr;
	}
}
