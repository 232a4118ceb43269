/*
 * Struts2 action for managing menu items: listing, viewing, editing, bulk flag changes and
 * spreadsheet export. Request values arrive through the setters into fields, each public action
 * method reads them, delegates to menuService, baseService or attachmentService, and leaves
 * results in fields read back through the getters. Most list and view methods then enrich every
 * Menu with a picture URL and a haveVideo flag, found by querying valid video MenuDetail rows for
 * the current entity. export builds a string grid whose first row holds localized headers, writes
 * it as an .xls file with Apache POI under download_files, and publishes a download URL in
 * requestUrl.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuDetail;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeSelectUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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

public class MenuAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(MenuAction.class);

	/**
	 * Defaults to -1 when no type is submitted; list, listCondition and listMenuCustom load
	 * SuitMenuProp for each menu only when it equals 1.
	 */
	private int type = -1;
	private static final long serialVersionUID = 704873590597579580L;
	// 分类
	private List<TreeNode> treeNods;
	private KindMenu kindMenu;
	/**
	 * Filled through setId, so the request property is "id" rather than "menuId"; no getter
	 * exists.
	 */
	private String menuId;
	// 关键字
	private String keyword;
	// 提供附件操作服务
	private IAttachmentService attachmentService;

	/**
	 * Used with MenuDetail or MenuCustom templates whose set fields (kind, menu id, entity,
	 * validity) are the search conditions, plus get, query and update calls.
	 */
	private IBaseService baseService;

	private IMenuService menuService;
	/**
	 * Read only by export, to collect the making names of each menu.
	 */
	private IMakeService menuMakeService;
	
	/**
	 * Turns MULTI_ keys into text for the current language, shop kind and entity; export and its
	 * helpers use it for headers, the sheet name and the ratio column.
	 */
	@Autowired(required = true)
	private IMapService mapService;

	// 选中的id
	private String[] ids;

	private List<Menu> menus;
	private String kindMenuId;
	private Menu menu;
	private List<KindMenu> kindMenus;
	private List<TreeObject> kindMenuTree;
	/**
	 * Only changeIsRatio reads it, boxing it with Integer.valueOf before the service call.
	 */
	private int isRatio;
	/**
	 * Shared by updateIsPrint, which casts it to short, and queryMenusByIsPrint, which passes it
	 * as is.
	 */
	private int isPrint;
	private Short isExitAuth;

	private double price;
	/**
	 * One boxed flag reused by several bulk updates; each passes it unchanged, so a request that
	 * omits it sends null.
	 */
	private Short flag;
	private String fileName;
	private String fileId;
	/**
	 * Set by export to the absolute URL of the written .xls file.
	 */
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
	 * Null means the request gave no size; listPage then falls back to the default of a new Page.
	 */
	private Integer pageSize = null;
	private String[] searchTypes;
	private Integer kind;
	private String content;

	/**
	 * Used only by viewFiles, to build an ordered MenuDetail query.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * Filled by viewFiles with the non-video details only; listPage, listCondition, list, find and
	 * updateInPhotoSetting declare local lists of the same name that hide this field.
	 */
	private List<MenuDetail> menuDetails;
	
	/**
	 * @Fields serviceFee : 服务费
	 */
	private double serviceFee;
	/**
	 * @Fields serviceFeeMode : 服务费模式
	 */
	private Short serviceFeeMode;
	
	/**
	 * 
	 * 功能概要：列出所有菜品或套菜
	 * 
	 * @return
	 */
	public String listPage() {
		// This Page is built only to read its default page size; the service result replaces it.
		page = new Page<Menu>();

		if (this.pageSize == null) {
			this.pageSize = page.getPageSize();
		}
		// The keyword is upper-cased before the search, e.g. "abc" becomes "ABC"; null or empty
		// stays as it is.
		if (StringUtils.isNotEmpty(keyword)) {
			this.keyword = keyword.toUpperCase();		
		}
		// A missing currentpage means the first page; other text must hold an integer string.
		page = menuService.pageMenus(kindMenuId, this.keyword, this.type, this.searchTypes,
				StringUtils.isNotEmpty(currentpage) ? Integer.parseInt(currentpage) : 1, pageSize);
		
		// listPage asks for thumbnail URLs, while the other list methods ask for full picture
		// URLs.
		for (Menu menu : page.getRecords()) {
			if (!StringUtils.isEmpty(menu.getAttachmentId())) {
				// 设置缩略图路径
				menu.setFilePath(this.attachmentService.getThumbUrl(menu.getAttachmentId()));
			}

			// The template matches valid video details of this menu in the current entity; one
			// query runs per record, so a page of 20 menus makes 20 queries.
			MenuDetail menuDetail = new MenuDetail();
			menuDetail.setKind(MenuDetail.KIND_VIDEO);
			menuDetail.setMenuId(menu.getId());
			menuDetail.setEntityId(Platform.getEntityId());
			menuDetail.setIsValid(Base.TRUE);
			
			List<MenuDetail> menuDetails = baseService.find(MenuDetail.class, menuDetail);
			// A null or empty result sets haveVideo to false; one or more rows set it to true.
			if (menuDetails != null && menuDetails.size() > 0) {
				menu.setHaveVideo(true);
			}else {
				menu.setHaveVideo(false);
			}
		}

		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：列出所有菜品或套菜
	 * 
	 * @return
	 */
	public String listCondition() {
		if (StringUtils.isNotEmpty(keyword)) {
			this.keyword = keyword.toUpperCase();		
		}
		// Unlike listPage, the result is not paged; searchTypes and type are both passed to the
		// criteria search.
		menus = menuService.listMenusByCriteria(kindMenuId, keyword, searchTypes,this.type);
		// Suit properties matter only for type 1, so other types skip the extra lookup per menu.
		if(this.type==1){
			for (Menu menu : menus) {
				menu.setSuitMenuProp(menuService.getSuitMenuProp(menu.getId()));
			}
		}

		for (Menu menu : menus) {
			if (!StringUtils.isEmpty(menu.getAttachmentId())) {
				menu.setFilePath(this.attachmentService.getPicUrl(menu.getAttachmentId()));
			}

			MenuDetail menuDetail = new MenuDetail();
			menuDetail.setKind(MenuDetail.KIND_VIDEO);
			menuDetail.setMenuId(menu.getId());
			menuDetail.setEntityId(Platform.getEntityId());
			menuDetail.setIsValid(Base.TRUE);
			
			List<MenuDetail> menuDetails = baseService.find(MenuDetail.class, menuDetail);
			if (menuDetails != null && menuDetails.size() > 0) {
				menu.setHaveVideo(true);
			}else {
				menu.setHaveVideo(false);
			}
		}
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：列出所有菜品或套菜
	 * 
	 * @return
	 */
	public String list() {
		// A non-empty keyword goes in upper case; otherwise the raw null or empty value is passed,
		// always with -1 as the last argument.
		if (StringUtils.isNotEmpty(keyword)) {
			menus = menuService.listMenusPaged(kindMenuId, keyword.toUpperCase(), this.type, -1);
		} else {
			menus = menuService.listMenusPaged(kindMenuId, keyword, this.type, -1);
		}
		if(this.type==1){
			for (Menu menu : menus) {
				menu.setSuitMenuProp(menuService.getSuitMenuProp(menu.getId()));
			}
		}
		// Same picture and video enrichment as listCondition, using the full picture URL.
		for (Menu menu : menus) {
			if (!StringUtils.isEmpty(menu.getAttachmentId())) {
				menu.setFilePath(this.attachmentService.getPicUrl(menu.getAttachmentId()));
			}
			
			MenuDetail menuDetail = new MenuDetail();
			menuDetail.setKind(MenuDetail.KIND_VIDEO);
			menuDetail.setMenuId(menu.getId());
			menuDetail.setEntityId(Platform.getEntityId());
			menuDetail.setIsValid(Base.TRUE);
			
			List<MenuDetail> menuDetails = baseService.find(MenuDetail.class, menuDetail);
			if (menuDetails != null && menuDetails.size() > 0) {
				menu.setHaveVideo(true);
			}else {
				menu.setHaveVideo(false);
			}
		}
		return Action.SUCCESS;
	}

	/**
	 * 查询List<Menu> 
	 * 
	 * @return
	 */
	public String listMenuCustom() {
		if (StringUtils.isNotEmpty(keyword)) {
			menus = menuService.listMenusPaged(kindMenuId, keyword.toUpperCase(), this.type, -1);
		} else {
			menus = menuService.listMenusPaged(kindMenuId, keyword, this.type, -1);
		}
		if(this.type==1){
			for (Menu menu : menus) {
				menu.setSuitMenuProp(menuService.getSuitMenuProp(menu.getId()));
			}
		}
		// hasBinded becomes true when at least one valid MenuCustom row exists for the menu in the
		// current entity; this method sets no picture or video data.
		for (Menu menu : menus) {
			MenuCustom menuCustom = new MenuCustom();
			menuCustom.setMenuId(menu.getId());
			menuCustom.setEntityId(Platform.getEntityId());
			menuCustom.setIsValid(Base.TRUE);
			List<MenuCustom> menuCustoms = baseService.find(MenuCustom.class, menuCustom);
			if (menuCustoms != null && menuCustoms.size() > 0) {
				menu.setHasBinded(true);
			}else {
				menu.setHasBinded(false);
			}
		}
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：查找一个菜品或套菜
	 * 
	 * @return
	 */
	public String find() {
		// The returned menu is used at once, so getMenu must find a menu for the id given through
		// setId.
		menu = menuService.getMenu(menuId);
		if (!StringUtils.isEmpty(menu.getAttachmentId())) {
			menu.setFilePath(this.attachmentService.getPicUrl(menu.getAttachmentId()));
		}
		
		MenuDetail menuDetail = new MenuDetail();
		menuDetail.setKind(MenuDetail.KIND_VIDEO);
		menuDetail.setMenuId(menu.getId());
		menuDetail.setEntityId(Platform.getEntityId());
		menuDetail.setIsValid(Base.TRUE);
		
		List<MenuDetail> menuDetails = baseService.find(MenuDetail.class, menuDetail);
		if (menuDetails != null && menuDetails.size() > 0) {
			menu.setHaveVideo(true);
		}else {
			menu.setHaveVideo(false);
		}
		return Action.SUCCESS;
	}

	public String add() {
		// kindMenus keeps the flat list of kinds for the type, and kindMenuTree holds the same
		// kinds arranged by TreeSelectUtil for a tree select.
		kindMenus = menuService.listKindMenus(null, this.type);
		kindMenuTree = new TreeSelectUtil().treeFormat(kindMenus, null);
		return Action.SUCCESS;
	}

	/**
	 * 新增菜品
	 * 
	 * @return
	 */
	public String save() {
		// The bound menu and suit properties go to the service as submitted; suitMenuProp stays
		// null when the form sends none.
		this.menuService.saveSuitMenu(menu, this.suitMenuProp);
		return Action.SUCCESS;
	}
	
	/**
	 * 查看图片
	 * @return
	 */
	
	public String viewPhoto() {
		// attachmentPath is null when no attachmentId was submitted.
		attachmentPath = this.resolveFilePath(this.attachmentId);
		return Action.SUCCESS;
	}
	
	/**
	 * 获取文件路径
	 * 
	 * @param filePath
	 * @return
	 */
	private String resolveFilePath(String filePath) {
		// Callers pass attachment ids; only null is screened, so an empty id still reaches
		// getPicUrl.
		if (filePath != null) {
			return this.attachmentService.getPicUrl(filePath);
		}

		return null;
	}
	/**
	 * 
	 * <pre>
	 * 查看图片
	 * </pre>
	 *
	 * @return
	 */
	public String viewFiles() {
		// The menu comes from baseService.get rather than menuService.getMenu, and its picture URL
		// is null when it has no attachment.
		this.menu = this.baseService.get(Menu.class,this.menuId);
		this.menu.setFilePath(this.resolveFilePath(this.menu.getAttachmentId()));
		
		// haveVideo is reset first and turns true only if a video detail shows up in the loop
		// below.
		this.menu.setHaveVideo(false);
		QueryBuilder<MenuDetail> builder = this.queryBuilderFactory.createQueryBuilder(MenuDetail.class);
		
		// The query filters by menu id alone, without the entity and validity conditions the other
		// methods use, and sorts by sort code ascending, then newest OPTIME first.
		builder.eq("MENUID",this.menuId);
		builder.orderByAsc("SORTCODE");
		builder.orderByDesc("OPTIME");
		
		
		List<MenuDetail> videoDetails = this.baseService.query(MenuDetail.class, builder);
		this.menuDetails = new ArrayList<MenuDetail>();
		if (videoDetails != null && videoDetails.size() >0) {
			// Video details are not added to menuDetails; if several video rows exist, the last
			// one in query order sets videoFilePath and videoDetailId. Each detail must have a
			// non-null kind.
			for (MenuDetail detail : videoDetails) {
				if (detail.getKind().equals(MenuDetail.KIND_VIDEO)) {
					//这里是取出原图
					menu.setVideoFilePath(this.resolveFilePath(detail.getAttachmentId()));
					menu.setVideoDetailId(detail.getId());
					menu.setHaveVideo(true);
				}else {
					
					detail.setFilePath(this.resolveFilePath(detail.getAttachmentId()));
					menuDetails.add(detail);
				}
			}
		}
		return Action.SUCCESS;
	}
	
	/**
	 * 
	 * <pre>
	 * 更新电子菜谱的内容
	 * </pre>
	 *
	 * @return
	 */
	public String updateEMenuContent() {
		// Passes menuId, content and kind to updateKindMenuField unchanged.
		this.menuService.updateKindMenuField(menuId, content, kind);
		return Action.SUCCESS;
	}
	
	/**
	 * 
	 * <pre>
	 * 删除电子菜谱的附件信息
	 * </pre>
	 *
	 * @return
	 */
	public String removeEMenuFiles() {
		// Delegates menuId and kind to setMenuSortCode.
		this.menuService.setMenuSortCode(menuId, this.kind);
		return Action.SUCCESS;
	}

	/**
	 * 更新菜品
	 * 
	 * @return
	 */
	public String update() {
		// Only the listed fields are copied from the submitted menu onto the stored one, so fields
		// left out, such as memo, taste and file paths, keep their stored values.
		Menu temp = menuService.getMenu(this.menu.getId());
		temp.setKindMenuId(this.menu.getKindMenuId());
		temp.setCode(this.menu.getCode());
		temp.setName(this.menu.getName());
		temp.setAccount(this.menu.getAccount());
		temp.setIsTwoAccount(this.menu.getIsTwoAccount());
		temp.setIsRatio(this.menu.getIsRatio());
		temp.setBuyAccount(this.menu.getBuyAccount());
		temp.setPrice(this.menu.getPrice());
		temp.setMemberPrice(this.menu.getMemberPrice());
		temp.setConsume(this.menu.getConsume());

		SuitMenuProp sp = null;
		// Suit properties change only when submitted; the stored one is looked up by menu id and
		// must exist, since it is used without a null check.
		if (this.suitMenuProp != null) {
			sp = menuService.getSuitMenuProp(temp.getId());
			sp.setChildCount(this.suitMenuProp.getChildCount());
			sp.setChildSelectMode(this.suitMenuProp.getChildSelectMode());
			sp.setPriceMode(this.suitMenuProp.getPriceMode());
		}
		this.menuService.updateSuitMenu(temp, sp);
		// After saving, the menu is reloaded and given its kind name and picture URL for display.
		this.menu = menuService.getMenu(temp.getId());
		this.menu.setKindMenuName(menuService.getKindMenu(this.menu.getKindMenuId()).getName());
		if (!StringUtils.isEmpty(this.menu.getAttachmentId())) {
			this.menu.setFilePath(this.attachmentService.getPicUrl(this.menu.getAttachmentId()));
		}
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：显示E菜谱内的菜品信息,只有主数据的修改
	 * 
	 * @return
	 */
	public String updateInEmenu() {
		// Copies a wider set of fields than update, including file paths, memo and taste, but not
		// consume; nothing is reloaded afterwards.
		Menu temp = menuService.getMenu(this.menu.getId());
		temp.setKindMenuId(this.menu.getKindMenuId());
		temp.setCode(this.menu.getCode());
		temp.setName(this.menu.getName());
		temp.setAccount(this.menu.getAccount());
		temp.setIsTwoAccount(this.menu.getIsTwoAccount());
		temp.setIsRatio(this.menu.getIsRatio());
		temp.setBuyAccount(this.menu.getBuyAccount());
		temp.setPrice(this.menu.getPrice());
		temp.setFilePath(this.menu.getFilePath());
		temp.setMemberPrice(this.menu.getMemberPrice());
		temp.setMemo(this.menu.getMemo());
		temp.setTaste(this.menu.getTaste());
		temp.setVideoFilePath(this.menu.getVideoFilePath());

		SuitMenuProp sp = null;
		if (this.suitMenuProp != null) {
			// Here the stored suit properties are found by the submitted suitMenuProp id, not by
			// the menu id as in update.
			sp = menuService.getSuitMenuProp(this.suitMenuProp.getId());
			sp.setChildCount(this.suitMenuProp.getChildCount());
			sp.setChildSelectMode(this.suitMenuProp.getChildSelectMode());
			sp.setPriceMode(this.suitMenuProp.getPriceMode());
		}
		this.menuService.updateSuitMenu(temp, sp);
		return Action.SUCCESS;
	}

	// / 编辑菜品相册的信息
	public String updateInPhotoSetting() {
		// The submitted paths are kept aside because this.menu is replaced by the reload below,
		// and then put back on it.
		String filePath = this.menu.getFilePath();
		String videoFilePath = this.menu.getVideoFilePath();
		Menu temp = this.menuService.getMenu(this.menu.getId());

		temp.setFilePath(this.menu.getFilePath());
		temp.setVideoFilePath(this.menu.getVideoFilePath());
		temp.setMemo(this.menu.getMemo());
		temp.setTaste(this.menu.getTaste());

		this.menuService.updateSuitMenu(temp, null);
		this.menu = this.menuService.getMenu(this.menu.getId());
		this.menu.setFilePath(filePath);
		this.menu.setVideoFilePath(videoFilePath);

		// With an attachment id, filePath is overwritten by the picture URL, so the restored
		// submitted path survives only for menus without an attachment.
		if (!StringUtils.isEmpty(this.menu.getAttachmentId())) {
			this.menu.setFilePath(this.attachmentService.getPicUrl(this.menu.getAttachmentId()));
		}
		
		MenuDetail menuDetail = new MenuDetail();
		menuDetail.setKind(MenuDetail.KIND_VIDEO);
		menuDetail.setMenuId(this.menu.getId());
		menuDetail.setEntityId(Platform.getEntityId());
		menuDetail.setIsValid(Base.TRUE);
		
		List<MenuDetail> menuDetails = baseService.find(MenuDetail.class, menuDetail);
		if (menuDetails != null && menuDetails.size() > 0) {
			this.menu.setHaveVideo(true);
		}else {
			this.menu.setHaveVideo(false);
		}

		return Action.SUCCESS;

	}

	public String updateMenu() {
		// The submitted menu is saved as bound, with no merge onto the stored copy, so fields
		// missing from the request go to the service as they were bound.
		menuService.updateSuitMenu(this.menu, null);

		return Action.SUCCESS;
	}

	// / 修改菜品存在授权
	public String updateMenuExistAuths() {
		// Passes the selected ids and flag to setMenusStatus.
		menuService.setMenusStatus(ids, flag);

		return Action.SUCCESS;
	}

	public String updateExistAuth() {
		// Passes menuId and isExitAuth to setMenuSort.
		menuService.setMenuSort(this.menuId, isExitAuth);
		return Action.SUCCESS;
	}

	public String updateExistIsReserve() {
		menuService.saveMenu(this.menu);
		return Action.SUCCESS;
	}

	public String updateIsChangePrice() {
		// The same price and flag are applied to every selected id.
		menuService.setMenusPrice(ids, price, flag);
		return Action.SUCCESS;
	}

	public String updateIsPrint() {
		// isPrint is narrowed to short before the call.
		menuService.setMenusVisible(ids, (short) isPrint);
		return Action.SUCCESS;
	}

	public String updateIsGive() {
		menuService.setMenusSoldOut(ids, flag);
		return Action.SUCCESS;
	}

	public String updateDeduct() {
		// deductKind and deduct are passed unchanged for all selected ids.
		menuService.setMenuPriceByTime(ids, deductKind, deduct);
		return Action.SUCCESS;
	}

	public String updateBalanceModes() {
		menuService.setMenusSort(ids, flag);
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：批量删除菜品
	 * 
	 * @return
	 */
	public String remove() {
		// Passes the selected ids to disableMenus.
		menuService.disableMenus(this.ids);
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：批量排序
	 * 
	 * @return
	 */
	public String sort() {
		// The ids array is handed over in the order it was submitted.
		menuService.sortMenus(ids);
		return Action.SUCCESS;
	}

	// 导出数据
	public String export() {

		// Only the menus whose ids were selected are exported.
		List<Menu> mlist = menuService.listMenusByIds(this.ids);

		String[][] data = null;
		if (mlist != null && mlist.size() > 0) {
			// The grid has one header row plus one row per menu, so 3 menus give a 4 by 9 grid
			// with menu k in row k.
			data = createHeaderRows(mlist.size() + 1);
			for (int i = 1; i <= mlist.size(); i++) {
				Menu menu = mlist.get(i - 1);
				data[i][0] = menu.getKindMenuName();
				data[i][1] = menu.getName();
				data[i][2] = menu.getCode();
				data[i][3] = menu.getPrice()+"";
				data[i][4] = menu.getAccount();
				// Column 5 is filled only for two-account menus; otherwise it stays null and
				// buildWorkbook writes an empty cell.
				if (Base.TRUE.equals(menu.getIsTwoAccount())) {
					data[i][5] = menu.getBuyAccount(); 
				}
				// Column 6 holds one of two localized texts, chosen by the ratio flag.
				if (Base.TRUE.equals(menu.getIsRatio())) {
					data[i][6] = new String(this.mapService.getSourceValue("MULTI_000323", Platform.getCurrentLanguage(), 
							Platform.getCurrentShopKind(), Platform.getEntityId()));
				} else {
					data[i][6] = new String(this.mapService.getSourceValue("MULTI_100297", Platform.getCurrentLanguage(), 
							Platform.getCurrentShopKind(), Platform.getEntityId()));
				}
				data[i][7] = menu.getMemo();
				// Making names are joined with commas in column 8, e.g. makes A and B give "A,B";
				// with none, the cell stays null.
				List<MenuMake> menuMakes = menuMakeService.listMenuMakes(menu.getId(), null);
				if(menuMakes != null && menuMakes.size()>0){
					for (MenuMake menuMake : menuMakes) {
						if (StringUtils.isNotEmpty(data[i][8])) {
							data[i][8] = data[i][8] +","+menuMake.getName();
						}else {
							data[i][8] = menuMake.getName();
						}
					}
				}
			}
		} else {
			// With no menus, only the header row is written.
			data = createHeaderRows(1);
		}

		// 生成uuid
		fileId = UUIDGenerator.randomUUID().toString();
		// fileName carries a MULTI_ key string, not a file name with an extension.
		fileName = "MULTI_000066";

		HttpServletRequest request = ServletActionContext.getRequest();

		String filePath = request.getRealPath("/") + "download_files" + "/" + fileId + ".xls";

		String rootPath = request.getContextPath();
		requestUrl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + rootPath + "/" + "download_files" + "/" + fileId + ".xls";

		try {
			// The parent directory is cut at the last "/" and created with mkdir, which makes only
			// that one level.
			String dirPath = StringUtils.substringBeforeLast(filePath, "/");
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			FileOutputStream stream = new FileOutputStream(filePath);
			buildWorkbook(data).write(stream);
			stream.close();
			return Action.SUCCESS;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BizException("MULTI_000363");
		}
	}

	/**
	 * Sheet name comes from a localized key; each row gets as many cells as its array, nine for
	 * grids from createHeaderRows.
	 */
	private HSSFWorkbook buildWorkbook(String[][] rows) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(new String(this.mapService.getSourceValue("MULTI_000056", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId())));
		HSSFRow row = null;

		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			row = sheet.createRow(rowIndex);
			for (int colIndex = 0; colIndex < rows[rowIndex].length; colIndex++) {
				// Null or empty values, as judged by StringUtil.isEmpty, become empty rich text
				// cells, so missing columns never break the sheet.
				row.createCell(colIndex).setCellValue(new HSSFRichTextString(StringUtil.isEmpty(rows[rowIndex][colIndex]) ? "" : rows[rowIndex][colIndex]));
			}
		}
		return workbook;
	}

	private String[][] createHeaderRows(int length) {
		// Only row 0 is filled here; the other rows stay null until export fills them, and the
		// column order must match the indexes export uses.
		String[][] headers = new String[length][9];
		headers[0][0] = new String(this.mapService.getSourceValue("MULTI_000048", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][1] = new String(this.mapService.getSourceValue("MULTI_000064", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][2] = new String(this.mapService.getSourceValue("MULTI_100312", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][3] = new String(this.mapService.getSourceValue("MULTI_000203", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][4] = new String(this.mapService.getSourceValue("MULTI_001132", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][5] = new String(this.mapService.getSourceValue("MULTI_000123", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][6] = new String(this.mapService.getSourceValue("MULTI_001133", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][7] = new String(this.mapService.getSourceValue("MULTI_100532", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		headers[0][8] = new String(this.mapService.getSourceValue("MULTI_000504", Platform.getCurrentLanguage(), 
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		return headers;
	}

	/**
	 * 更新会员价
	 * 
	 * @return
	 */
	public String updateMemberPrice() {
		// Only the member price is copied onto the stored menu, and it is saved through
		// baseService.update rather than menuService.
		Menu _menu = menuService.getMenu(this.menu.getId());
		_menu.setMemberPrice(this.menu.getMemberPrice());
		baseService.update(_menu);
		return Action.SUCCESS;
	}

	/**
	 * 
	 * 功能概要：设置是否为自助商品
	 * 
	 * @return
	 */
	public String updateIsSelf() {
		// Passes the selected ids and flag to setMenusPrintFlag.
		menuService.setMenusPrintFlag(this.ids, flag);
		return Action.SUCCESS;
	}

	public String changeKindMenu() {
		// The target kind id comes first, then the ids of the menus to move.
		menuService.moveMenusToKind(this.kindMenuId, this.ids);
		return Action.SUCCESS;
	}

	public String queryMenusByIsPrint() {
		// Lists the menus of kindMenuId filtered by isPrint into menus.
		menus = menuService.listMenusByKind(this.kindMenuId, this.isPrint);
		return Action.SUCCESS;
	}

	public String changeIsRatio() {
		this.menuService.assignMenuCategories(Integer.valueOf(this.isRatio), this.ids);
		return Action.SUCCESS;
	}

	// ///取消两重账
	public String removeTwoAccount() {
		this.menuService.restoreMenus(this.ids);
		return Action.SUCCESS;
	}

	// ///两重账修改
	public String updateTwoAccount() {
		this.menuService.updateMenuDescriptions(this.ids, this.buyAccount, this.account);
		return Action.SUCCESS;
	}

	// 批量修改服务费
	public String updateServiceFee() {
		// serviceFeeMode is unboxed here, so a request without it throws NullPointerException.
		this.menuService.setMenusDiscount(this.ids, this.serviceFee, this.serviceFeeMode.shortValue());
		return Action.SUCCESS;
	}

	public KindMenu getKindMenu() {
		return kindMenu;
	}

	public void setKindMenu(KindMenu kindMenu) {
		this.kindMenu = kindMenu;
	}

	public List<TreeNode> getTreeNods() {
		return treeNods;
	}

	public List<Menu> getMenus() {
		return menus;
	}

	/**
	 * The request property "id" is bound here into menuId.
	 */
	public void setId(String menuId) {
		this.menuId = menuId;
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

	public void setPrice(double price) {
		this.price = price;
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

	public List<MenuDetail> getMenuDetails() {
		return menuDetails;
	}

	public void setMenuDetails(List<MenuDetail> menuDetails) {
		this.menuDetails = menuDetails;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public Short getServiceFeeMode() {
		return serviceFeeMode;
	}

	public void setServiceFeeMode(Short serviceFeeMode) {
		this.serviceFeeMode = serviceFeeMode;
	}
}
