/*
 * Serves mobile requests to browse and edit menu items (dishes): paged and filtered listing,
 * detail, create and update with their make and spec-detail rows, bulk flag changes, and CSV
 * export. Request parameters arrive through setters, and each action method reads them, calls
 * IMenuService or a related service, and leaves its result in fields the view reads through
 * getters. The listing and detail methods enrich every Menu the same way: a picture URL from the
 * attachment service and a haveVideo flag from a query for valid video MenuDetail rows in the
 * current Platform entity. Bulk methods pass ids and flag straight to the service.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuDetail;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.CSVWriter;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.cashdesk.service.IAttachmentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuAction extends ActionSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(MenuAction.class);
	/**
	 * -1 is sent to the service when no type parameter is bound; type 1 makes the list methods
	 * load suit properties.
	 */
	private int type=-1;
	private static final long serialVersionUID = 704873590597579580L;
	private List<TreeNode> treeNodes; //树节点
	private KindMenu kindMenu;
	
	private String id;//id
	private String keyword;//关键字
	private IAttachmentService attachmentService;

	private IBaseService baseService;
	
	private IMenuService menuService;//服务类
	
	private 	IMakeService menuMakeService;
	
	private ISpecDetailService specDetailService;
	
	private String[] ids;//id数组
	
	private List<Menu> menus;
	private String kindMenuId;
	private Menu menu;
	private List<KindMenu> kindMenus;
	private List<TreeObject> kindMenuTree;
	private List<MenuMake> menuMakes;
	private List<MenuSpecDetail> menuSpecDetails;
	private int isRatio;
	private int isPrint;
	private Short isExitAuth;
	private Short isBalanceMode;
	private Short flag;

	private String fileName;
	private String fileId;
	private String requestUrl;
	private int deductKind;
	private double deduct;
	private String buyAccount;
	private String account;
	private SuitMenuProp suitMenuProp;
	private String attachmentId;
	private String attachmentPath; 
	private String currentpage; 
	private Page<Menu> page;
	/**
	 * Null means the default page size of a new Page is used.
	 */
	private Integer pageSize=null;
	private String[] searchTypes;
	/**
	 * 
	 * 功能说明:分页查询
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String listPage(){
		// Created only to read the default page size; it is replaced by the service result below.
		page=new Page<Menu>();
		if(null == pageSize){
			pageSize = page.getPageSize();
		}
		if(StringUtils.isNotEmpty(keyword))
			keyword=keyword.toUpperCase();
		// An empty page parameter means page 1; a non-numeric one throws NumberFormatException.
		int current = StringUtils.isNotEmpty(currentpage) ? Integer.parseInt(currentpage) : 1;
		page=menuService.pageMenus(kindMenuId,keyword, type,searchTypes, current, pageSize);
		// Each record costs one extra MenuDetail query, so request time grows with page size.
		for(Menu menu : page.getRecords()){
			if(!StringUtils.isEmpty(menu.getAttachmentId())){
				menu.setFilePath(attachmentService.getPicUrl(menu.getAttachmentId()));
			}
			//判断菜品是否有视频信息
			MenuDetail md=new MenuDetail();
			md.setKind(MenuDetail.KIND_VIDEO);
			md.setMenuId(menu.getId());
			md.setEntityId(Platform.getEntityId());
			md.setIsValid(Base.TRUE);
			// haveVideo is true when at least one valid video detail row exists for this menu in
			// the current entity.
			List detaillist = baseService.find(MenuDetail.class,md);
			if(detaillist!=null && detaillist.size() > 0){
				menu.setHaveVideo(true);
			}else{
				menu.setHaveVideo(false);
			}
		}
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:根据条件查询菜品
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String listCondition(){
		// Keywords are upper-cased before the search, as in the other list methods.
		if(StringUtils.isNotEmpty(keyword))
			keyword=keyword.toUpperCase();
		menus=menuService.listMenusByCriteria(kindMenuId,keyword,searchTypes,type);
		//若为套餐，设置套餐属性信息
		if(type==1)
		{
			// Suit properties are loaded one query per menu, only when type is 1.
			for(Menu m:menus){
				m.setSuitMenuProp(menuService.getSuitMenuProp(m.getId()));
			}
		}
		for(Menu menu : menus){
			if(!StringUtils.isEmpty(menu.getAttachmentId())){
				menu.setFilePath(attachmentService.getPicUrl(menu.getAttachmentId()));
			}
			MenuDetail md=new MenuDetail();
			md.setKind(MenuDetail.KIND_VIDEO);
			md.setMenuId(menu.getId());
			md.setEntityId(Platform.getEntityId());
			md.setIsValid(Base.TRUE);
			List detaillist = baseService.find(MenuDetail.class,md);
			if(detaillist!=null && detaillist.size() > 0){
				menu.setHaveVideo(true);
			}else{
				menu.setHaveVideo(false);
			}
		}
		return SUCCESS;
	}
	
	
	/**
	 * 
	 * 功能说明:获取菜品列表
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String list(){
		// The last argument -1 is passed unchanged to listMenusPaged.
		if(StringUtils.isNotEmpty(keyword))
			menus=menuService.listMenusPaged(kindMenuId,keyword.toUpperCase(), type, -1);
		else
			menus=menuService.listMenusPaged(kindMenuId,keyword, type, -1);
		//若为套餐，设置套餐属性信息
		if(type==1)
		{
			for(Menu m:menus){
				m.setSuitMenuProp(menuService.getSuitMenuProp(m.getId()));
			}
		}
		for(Menu menu : menus){
			if(!StringUtils.isEmpty(menu.getAttachmentId())){
				menu.setFilePath(attachmentService.getPicUrl(menu.getAttachmentId()));
			}
			//判断菜品是否有视频信息
			MenuDetail md=new MenuDetail();
			md.setKind(MenuDetail.KIND_VIDEO);
			md.setMenuId(menu.getId());
			md.setEntityId(Platform.getEntityId());
			md.setIsValid(Base.TRUE);
			List detaillist = baseService.find(MenuDetail.class,md);
			if(detaillist!=null && detaillist.size() > 0){
				menu.setHaveVideo(true);
			}else{
				menu.setHaveVideo(false);
			}
		}
		
		return SUCCESS;
	}
	
	
	/**
	 * 
	 * 功能说明:编辑信息
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String find(){
		// The picture URL is resolved only when the menu has a non-empty attachment id.
		menu=menuService.getMenu(id);
		if(menu.getAttachmentId()!=null&&!StringUtils.isEmpty(menu.getAttachmentId())){
			menu.setFilePath(attachmentService.getPicUrl(menu.getAttachmentId()));
		}
		//判断菜品是否有视频信息
		MenuDetail md=new MenuDetail();
		md.setKind(MenuDetail.KIND_VIDEO);
		md.setMenuId(menu.getId());
		md.setEntityId(Platform.getEntityId());
		md.setIsValid(Base.TRUE);
		List detaillist = baseService.find(MenuDetail.class,md);
		if(detaillist!=null && detaillist.size() > 0){
			menu.setHaveVideo(true);
		}else{
			menu.setHaveVideo(false);
		}
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:添加菜品
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String add(){
		// Loads categories for the given type and turns them into a tree for selection.
		kindMenus =menuService.listKindMenus(null, type);
		TreeSelectUtil treeSelectUtil=new TreeSelectUtil();
		kindMenuTree =treeSelectUtil.treeFormat(kindMenus, null);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:保存菜品
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String save(){
		// The saved menu's id links the submitted makes and spec details, and each row's sortCode
		// is its list index, so the third make gets 2.
		Menu tt=menuService.saveSuitMenu(menu, suitMenuProp);
		if(menuMakes!=null){
			if(menuMakes.size()>0){
				for(int i=0;i< menuMakes.size();i++){
					menuMakes.get(i).setMenuId(tt.getId());
					menuMakes.get(i).setSortCode(i);
					menuMakeService.saveMenuMake(menuMakes.get(i));
				}
			}
		}
		if(menuSpecDetails!=null){
			if(menuSpecDetails.size()>0){
				for(int i=0;i< menuSpecDetails.size();i++){
					menuSpecDetails.get(i).setMenuId(tt.getId());
					menuSpecDetails.get(i).setSortCode(i);
					specDetailService.saveMenuSpecDetail(menuSpecDetails.get(i));
				}
			}
		}
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:照片
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String viewPhoto(){
		if(attachmentId!=null){
			attachmentPath=attachmentService.getPicUrl(attachmentId);
		}
		return SUCCESS;
	}
	
	
	/**
	 * 
	 * 功能说明:更新信息
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String update(){
		// Only the fields copied below are taken from the submitted menu; all other stored fields,
		// such as the file paths, keep their database values.
		Menu menuOld=menuService.getMenu(menu.getId());
		menuOld.setKindMenuId(menu.getKindMenuId());
		menuOld.setCode(menu.getCode());
		menuOld.setName(menu.getName());
		menuOld.setAccount(menu.getAccount());
		menuOld.setIsTwoAccount(menu.getIsTwoAccount());
		menuOld.setIsRatio(menu.getIsRatio());
		menuOld.setBuyAccount(menu.getBuyAccount());
		menuOld.setPrice(menu.getPrice());
		menuOld.setIsBackAuth(menu.getIsBackAuth());
		menuOld.setIsGive(menu.getIsGive());
		menuOld.setIsChangePrice(menu.getIsChangePrice());
		menuOld.setIsSelf(menu.getIsSelf());
		menuOld.setBalanceMode(menu.getBalanceMode());
		menuOld.setDeductKind(menu.getDeductKind());
		menuOld.setDeduct(menu.getDeduct());
		menuOld.setMemberPrice(menu.getMemberPrice());
		menuOld.setMemo(menu.getMemo());
		menuOld.setTaste(menu.getTaste());
		SuitMenuProp proS=null;
		// The stored suit properties are loaded by id and only three fields are overwritten;
		// without submitted properties null is passed on.
		if(suitMenuProp!=null){
		proS=menuService.getSuitMenuProp(suitMenuProp.getId());
		proS.setChildCount(suitMenuProp.getChildCount());
		proS.setChildSelectMode(suitMenuProp.getChildSelectMode());
		proS.setPriceMode(suitMenuProp.getPriceMode());
		}
		menuService.updateSuitMenu(menuOld, proS);
		menu=menuService.getMenu(menuOld.getId());
		// Existing makes and spec details are deleted before the submitted lists are saved, so the
		// submitted lists replace them; a null or empty list leaves the menu with none.
		String[] aa={menu.getId()};
		menuMakeService.removeMenuMakes(aa);
		specDetailService.deleteMenuSpecDetails(aa);
		if(menuMakes!=null){
			if(menuMakes.size()>0){
				for(int i=0;i< menuMakes.size();i++){
					menuMakes.get(i).setMenuId(menu.getId());
					menuMakes.get(i).setSortCode(i);
					menuMakeService.saveMenuMake(menuMakes.get(i));
				}
			}
		}
		if(menuSpecDetails!=null){
			if(menuSpecDetails.size()>0){
				for(int i=0;i< menuSpecDetails.size();i++){
					menuSpecDetails.get(i).setMenuId(menu.getId());
					menuSpecDetails.get(i).setSortCode(i);
					specDetailService.saveMenuSpecDetail(menuSpecDetails.get(i));
				}
			}
		}
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:编辑E MENU立即更新
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateInEmenu(){
		// Unlike update, this also copies the picture and video paths, and it leaves makes and
		// spec details untouched.
		Menu menuOld=menuService.getMenu(menu.getId());
		menuOld.setKindMenuId(menu.getKindMenuId());
		menuOld.setCode(menu.getCode());
		menuOld.setName(menu.getName());
		menuOld.setAccount(menu.getAccount());
		menuOld.setIsTwoAccount(menu.getIsTwoAccount());
		menuOld.setIsRatio(menu.getIsRatio());
		menuOld.setBuyAccount(menu.getBuyAccount());
		menuOld.setPrice(menu.getPrice());
		menuOld.setFilePath(menu.getFilePath());
		menuOld.setMemberPrice(menu.getMemberPrice());
		menuOld.setMemo(menu.getMemo());
		menuOld.setTaste(menu.getTaste());
		menuOld.setVideoFilePath(menu.getVideoFilePath());
		SuitMenuProp proS=null;
    	if(suitMenuProp!=null){
    		proS=menuService.getSuitMenuProp(suitMenuProp.getId());
    		proS.setChildCount(suitMenuProp.getChildCount());
    		proS.setChildSelectMode(suitMenuProp.getChildSelectMode());
    		proS.setPriceMode(suitMenuProp.getPriceMode());
    	}
		menuService.updateSuitMenu(menuOld, proS);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:编辑照片设置立即更新
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateInPhotoSetting(){
		//记下提交的filePath和videoFilePath，重新查询后放回
		String filePath = menu.getFilePath();
		String videoFilePath = menu.getVideoFilePath();
		Menu menuOld=menuService.getMenu(menu.getId());
		menuOld.setFilePath(menu.getFilePath());
		menuOld.setVideoFilePath(menu.getVideoFilePath());
		menuOld.setMemo(menu.getMemo());
		menuOld.setTaste(menu.getTaste());
		menuService.updateSuitMenu(menuOld, null);
		//再重新查询menu 返回给页面显示数据
		menu=menuService.getMenu(menu.getId());
		// The submitted paths are put back on the reloaded menu; a non-empty attachment id then
		// overrides filePath with the attachment URL.
		menu.setFilePath(filePath);
		menu.setVideoFilePath(videoFilePath);
		if(!StringUtils.isEmpty(menu.getAttachmentId())){
			menu.setFilePath(attachmentService.getPicUrl(menu.getAttachmentId()));
		}
		//判断菜品是否有视频信息
		MenuDetail md=new MenuDetail();
		md.setKind(MenuDetail.KIND_VIDEO);
		md.setMenuId(menu.getId());
		md.setEntityId(Platform.getEntityId());
		md.setIsValid(Base.TRUE);
		List detaillist = baseService.find(MenuDetail.class,md);
		if(detaillist!=null && detaillist.size() > 0){
			menu.setHaveVideo(true);
		}else{
			menu.setHaveVideo(false);
		}
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:更新菜品
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateMenu(){		
		// The bound menu is saved as submitted, without merging it onto the stored record.
		menuService.updateSuitMenu(menu, null);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:是否有效
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateMenuExistAuths(){		
		// Passes the ids and flag unchanged to setMenusStatus.
		menuService.setMenusStatus(ids, flag);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:修改停售，启售
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateExistAuth(){		
		menuService.setMenuSort(id, isExitAuth);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:改时价
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateIsChangePrice(){		
		// Sends a fixed price of 0.00 together with the flag for every selected id.
		menuService.setMenusPrice(ids, 0.00, flag);
		return SUCCESS;
	}
	public String updateIsPrint(){
			// The int parameter is narrowed to short for the service call.
			menuService.setMenusVisible(ids,(short)isPrint);
		return SUCCESS;
	}
	public String updateIsGive(){
		menuService.setMenusSoldOut(ids, flag);
		return SUCCESS;
	}
	public String updateDeduct(){
		// deductKind and deduct are bound separately and forwarded together.
		menuService.setMenuPriceByTime(ids, deductKind, deduct);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:禁用/启用
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateBalanceModes(){
		menuService.setMenusSort(ids, flag);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:删除（进入回收站）
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String remove(){
		// Delegates to disableMenus for all selected ids.
		menuService.disableMenus(ids);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:恢复/回到分类
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String sort(){		
		menuService.sortMenus(ids);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:导出CSV
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String export() {
		// Builds a header row plus one row per menu with six columns; with no results only the
		// header is written.
		List<Menu> results=menuService.listMenusByIds(ids);
		String[][] records = null;
		if(results != null && results.size() > 0){
			records = new String[results.size()+1][6];
			records[0][0] = "MULTI_000048";
			records[0][1] = "MULTI_000064";
			records[0][2] = "MULTI_000034";
			records[0][3] = "MULTI_000203";
			records[0][4] = "MULTI_000123";
			records[0][5] = "MULTI_000504";
			
			for(int i=1;i<=results.size();i++){
				records[i][0] = results.get(i-1).getKindMenuName();
				records[i][1] = results.get(i-1).getName();
				records[i][2] = results.get(i-1).getCode();
				records[i][3] = results.get(i-1).getPrice()+"";
					records[i][4] = results.get(i-1).getBuyAccount();
				// Column 6 joins the menu's make names with commas, e.g. makes A and B give "A,B".
				List<MenuMake> menuMakeList = menuMakeService.listMenuMakes(results.get(i-1).getId(), null);
				if(menuMakeList != null && menuMakeList.size() > 0){
					for(MenuMake mm : menuMakeList){
						if(StringUtils.isNotEmpty(records[i][5]))
							records[i][5] += "," + mm.getName();
						else
							records[i][5] = mm.getName();
					}
				}
			}
		}else{
			records = new String[1][6];
			records[0][0] = "MULTI_000048";
			records[0][1] = "MULTI_000064";
			records[0][2] = "MULTI_000034";
			records[0][3] = "MULTI_000203";
			records[0][4] = "MULTI_000123";
			records[0][5] = "MULTI_000504";
		}
		// A random UUID names the file, so repeated exports never overwrite each other.
		fileId=UUIDGenerator.randomUUID().toString();
		fileName="MULTI_000066";
		CSVWriter cw = null;
		//生成到哪个路径下
		HttpServletRequest request = ServletActionContext.getRequest();
		// The file is written under download_files in the web app's real path, and requestUrl
		// points at the same file through scheme, host, port and context path.
		String filePath = request.getRealPath("/") + "download_files" +"/"+fileId+ ".csv";
		
		String contextPath = request.getContextPath();
		requestUrl = request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+contextPath+"/"+"download_files"+"/"+fileId+ ".csv";
		//生成csv的编码格式
		String encoding = "GB2312";
		try {
			// mkdir creates only the last directory level, so the real path itself must already
			// exist.
			String parent = StringUtils.substringBeforeLast(filePath, "/");
			//先判断是否有这些路径，没有就创建
			File f = new File(parent);
			if(!f.exists()) f.mkdir();
				
			FileOutputStream fos = new FileOutputStream(filePath);		
			OutputStreamWriter osw = new OutputStreamWriter(fos, encoding);//不加编码格式导出的csv中文是乱码
			cw = new CSVWriter(osw);//CSVWriter写入到osw(带了编码格式),默认分隔符是逗号
			for (int i = 0; i < records.length; i++) {
				cw.writeNext(records[i]);
			}
			// Closing the writer writes out the buffered rows; any failure is logged and turned
			// into a BizException.
			cw.close();
		}catch(Exception e) {
			logger.error(e.getMessage(), e);
			throw new BizException("MULTI_000363");
		}
		return SUCCESS; 
	}
	/**
	 * 
	 * 功能说明:更新会员价格
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateMemberPrice(){
		// Only the member price is copied onto the stored menu before saving.
		Menu menuOld=menuService.getMenu(menu.getId());
		menuOld.setMemberPrice(menu.getMemberPrice());
		menuService.updateSuitMenu(menuOld, null);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:点菜宝是否显示
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String updateIsSelf(){		
		menuService.setMenusPrintFlag(ids, flag);

		return SUCCESS;
	}

	/**
	 * 
	 * 功能说明:绑定菜品分类
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String changeKindMenu(){
		// Moves all selected menus into the category given by kindMenuId.
		menuService.moveMenusToKind(kindMenuId, ids);
		return SUCCESS;
	}
	/**
	 * 
	 * 功能说明:菜品是否为推荐
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String queryMenusByIsPrint(){
		menus=menuService.listMenusByKind(kindMenuId, isPrint);
		return SUCCESS;
	}
	
	/**
	 * 
	 * 功能说明:秤重菜
	 * 参数说明:@return 参数
	 * 返回值说明:String 返回类型
	 */
	public String changeIsRatio(){		
		// The int flag and the ids go to assignMenuCategories as they are.
		menuService.assignMenuCategories(isRatio, ids);
		return SUCCESS;
	}
	
	public String removeTwoAccount(){		
		menuService.restoreMenus(ids);
		return SUCCESS;
	}
	public String updateTwoAccount(){		
		// The same buyAccount and account values are applied to every selected id.
		menuService.updateMenuDescriptions(ids, buyAccount, account);
		return SUCCESS;
	}
	
	
	public KindMenu getKindMenu() {
		return kindMenu;
	}
	public void setKindMenu(KindMenu kindMenu) {
		this.kindMenu = kindMenu;
	}
	public List<TreeNode> getTreeNods() {
		return treeNodes;
	}
	public List<Menu> getMenus() {
		return menus;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}
	public void setIds(String[] ids) {
		this.ids = ids;
	}
	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}
	public Menu getMenu() {
		return menu;
	}
	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}
	public List<TreeObject> getKindMenuTree() {
		return kindMenuTree;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIsRatio(int isRatio) {
		this.isRatio = isRatio;
	}
	
	public void setMenuMakeService(IMakeService menuMakeService) {
		this.menuMakeService = menuMakeService;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFileId() {
		return fileId;
	}
	public String getRequestUrl() {
		return requestUrl;
	}
	public Short getFlag() {
		return flag;
	}
	public void setFlag(Short flag) {
		this.flag = flag;
	}
	public void setDeductKind(int deductKind) {
		this.deductKind = deductKind;
	}
	public void setDeduct(double deduct) {
		this.deduct = deduct;
	}
	public void setBuyAccount(String buyAccount) {
		this.buyAccount = buyAccount;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setIsPrint(int isPrint) {
		this.isPrint = isPrint;
	}
	public void setSuitMenuProp(SuitMenuProp suitMenuProp) {
		this.suitMenuProp = suitMenuProp;
	}
	public SuitMenuProp getSuitMenuProp() {
		return suitMenuProp;
	}
	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}
	public String getAttachmentId() {
		return attachmentId;
	}
	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}
	public String getAttachmentPath() {
		return attachmentPath;
	}
	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}
	public void setIsExitAuth(Short isExitAuth) {
		this.isExitAuth = isExitAuth;
	}
	
	
	public void setIsBalanceMode(Short isBalanceMode) {
		this.isBalanceMode = isBalanceMode;
	}
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	public String getCurrentpage() {
		return currentpage;
	}
	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
	public Page<Menu> getPage() {
		return page;
	}
	public void setPage(Page<Menu> page) {
		this.page = page;
	}
	public String[] getSearchTypes() {
		return searchTypes;
	}
	public void setSearchTypes(String[] searchTypes) {
		this.searchTypes = searchTypes;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}
	public void setMenuMakes(List<MenuMake> menuMakes) {
		this.menuMakes = menuMakes;
	}
	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}
	public void setMenuSpecDetails(List<MenuSpecDetail> menuSpecDetails) {
		this.menuSpecDetails = menuSpecDetails;
	}
	public void setSpecDetailService(ISpecDetailService specDetailService) {
		this.specDetailService = specDetailService;
	}
}
