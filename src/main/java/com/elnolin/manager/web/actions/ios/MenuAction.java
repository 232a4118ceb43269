/*
 * Struts actions for the menu screens: each public method reads values bound through the setters,
 * calls the menu, make, spec, attachment or mobile services, keeps the results in fields read back
 * through the getters, and returns "success". The bound values are JSON strings such as menuStr,
 * idsStr, makeIds and specIds, plus plain ids and flags. Edits follow one pattern: parse the JSON,
 * take the key from Orign_Id, load the stored record, copy a fixed set of fields onto it, and pass
 * that record to the service. Saved and viewed menus get their server and path filled from their
 * attachment through applyAttachment.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuDetail;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.system.bo.Attachment;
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

public class MenuAction extends ActionSupport {

	private static final long serialVersionUID = -5708776454535224394L;
	@Autowired(required=true)
	private IMenuService menuService;
	@Autowired(required=true)
	private IBaseService baseService;
	@Autowired(required=true)
	private IMobileRestService mobileMenuService;
	@Autowired(required=true)
	private IAttachmentService attachmentService;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required=true)
	private ISpecDetailService specDetailService;
	private Gson gson=new Gson();
	@Autowired(required=true)
	private IMakeService makeService;
	private List<MenuMake> menuMakes;
	private List<MenuSpecDetail> menuSpecDetails;
	private List<KindMenu> kindMenus;
	private List<Menu> menus;
	private List<SampleMenuVO> sampleMenus;
	private List<MenuDetail> menuDetails;
	private String kindMenuId;
	private String menuStr;
	private Attachment attachment;
	private String suitPropStr;
	private String id;
	private String idsStr;
	private String makeIds;
	private String specIds;
	private Short flag;
	private String keyword;
	private int type;
	private String filePath;
	private String kind;
	private Menu menu;
	@Autowired(required=true)
	private ITypeService typeService;
	/**
	 * Loads the kind list for the current type, then delegates to list, so one call fills both
	 * kindMenus and menus.
	 */
	public String listAll(){
		kindMenus=menuService.listKindMenus(null,type);
		return list();
	}
	
	/**
	 * When type is 1, each listed menu gets its SuitMenuProp attached. That costs one extra
	 * service lookup per menu, so the number of calls grows with the list size.
	 */
	public String list(){
		menus=menuService.listMenusPaged(kindMenuId,keyword,type,-1);
		if(type==1){
			for(Menu menu:menus){
				menu.setSuitMenuProp(menuService.getSuitMenuProp(menu.getId()));
			}
		}
		return"success";
	}
	
	/**
	 * Fills both the kind list and the sample menus, filtering the samples by kindMenuId, keyword
	 * and type.
	 */
	public String listSample() {
		kindMenus=menuService.listKindMenus(null,type);
		sampleMenus=menuService.listSampleMenus(kindMenuId,keyword,type);

		return "success";
	}

	
	/**
	 * The child select mode from the JSON is always overwritten with 1 before the suit menu and
	 * its property are saved together.
	 */
	public String saveSuit() {
		Menu menu=gson.fromJson(menuStr, Menu.class);
		SuitMenuProp prop=gson.fromJson(suitPropStr,SuitMenuProp.class);
		prop.setChildSelectMode((short) 1);
		menuService.saveSuitMenu(menu, prop);
		return "success";
	}
	
	/**
	 * Only the fields copied below reach the stored menu, and anything else in menuStr is ignored.
	 * When suitPropStr is absent, Gson yields null, tprop stays null, and updateSuitMenu receives
	 * only the menu.
	 */
	public String updateSuit() {
		Menu menu=gson.fromJson(menuStr, Menu.class);
		menu.setId(menu.getOrign_Id());
		
		SuitMenuProp prop=gson.fromJson(suitPropStr,SuitMenuProp.class);
		if(prop!=null) prop.setId(prop.getOrign_Id());
		Menu tmenu=menuService.getMenu(menu.getId());
		tmenu.setKindMenuId(menu.getKindMenuId());
		tmenu.setCode(menu.getCode());
		tmenu.setName(menu.getName());
		tmenu.setAccount(menu.getAccount());
		tmenu.setIsTwoAccount(menu.getIsTwoAccount());
		tmenu.setIsRatio(menu.getIsRatio());
		tmenu.setBuyAccount(menu.getBuyAccount());
		tmenu.setPrice(menu.getPrice());
		tmenu.setMemberPrice(menu.getMemberPrice());
		tmenu.setConsume(menu.getConsume());
		SuitMenuProp tprop=null;
		// The stored property is loaded, and only child count, select mode and price mode are
		// taken from the request.
		if(prop!=null) {
			tprop=menuService.getSuitMenuProp(tmenu.getId());
			tprop.setChildCount(prop.getChildCount());
			tprop.setChildSelectMode(prop.getChildSelectMode());
			tprop.setPriceMode(prop.getPriceMode());
		}
		menuService.updateSuitMenu(tmenu, tprop);
		return "success";
	}
	
	/**
	 * makeIds and specIds are JSON string arrays. The menu returned by saveMenu, not the parsed
	 * one, becomes the result menu and gets its attachment fields.
	 */
	public String save() {
		String[] makeId=gson.fromJson(makeIds, String[].class);
		String[] specId=gson.fromJson(specIds, String[].class);
		Menu tmenu=gson.fromJson(menuStr, Menu.class);
		menu=mobileMenuService.saveMenu(tmenu, makeId, specId);
		applyAttachment(menu);
		return "success";
	}
	
	/**
	 * Copies server and path from the menu's Attachment onto the menu. A menu with an empty
	 * attachment id is left unchanged.
	 */
	private void applyAttachment(Menu menu) {
		if (!StringUtil.isEmpty(menu.getAttachmentId())) {
			Attachment attachment=baseService.get(Attachment.class, menu.getAttachmentId());
			menu.setServer(attachment.getServer());
			menu.setPath(attachment.getPath());
		}
	}
	
	/**
	 * Follows the same merge pattern as updateSuit but copies more fields, including deduction,
	 * service fee, and the change-price, back-auth, give and self flags.
	 */
	public String update() {
		String[] makeId=gson.fromJson(makeIds, String[].class);
		String[] specId=gson.fromJson(specIds, String[].class);
		Menu tmenu=gson.fromJson(menuStr, Menu.class);
		tmenu.setId(tmenu.getOrign_Id());
		// 需要查询库中菜品数据做持久层返回
		Menu tmenu1 = baseService.get(Menu.class, tmenu.getId());
		tmenu1.setKindMenuId(tmenu.getKindMenuId());
		tmenu1.setName(tmenu.getName());
		tmenu1.setCode(tmenu.getCode());

        //单价修改
        tmenu1.setPrice(tmenu.getPrice());
        tmenu1.setAccount(tmenu.getAccount());
		tmenu1.setIsRatio(tmenu.getIsRatio());
        tmenu1.setIsTwoAccount(tmenu.getIsTwoAccount());
		tmenu1.setBuyAccount(tmenu.getBuyAccount());

		tmenu1.setConsume(tmenu.getConsume());

		tmenu1.setDeductKind(tmenu.getDeductKind());
		tmenu1.setDeduct(tmenu.getDeduct());

		tmenu1.setServiceFee(tmenu.getServiceFee());
		tmenu1.setServiceFeeMode(tmenu.getServiceFeeMode());

		tmenu1.setIsChangePrice(tmenu.getIsChangePrice());
		tmenu1.setIsBackAuth(tmenu.getIsBackAuth());

	    tmenu1.setIsGive(tmenu.getIsGive());
	    tmenu1.setIsSelf(tmenu.getIsSelf());

	    // isAdditional is always reset to Base.FALSE, whatever the request sent.
	    tmenu1.setIsAdditional(Base.FALSE);

		// The menu returned by updateMenu is the one exposed through getMenu.
		menu=mobileMenuService.updateMenu(tmenu1, makeId, specId);
		applyAttachment(menu);
		return "success";
	}

	/**
	 * Fills menu, its spec details and its makes for the same id, so one request returns all
	 * three.
	 */
	public String listMenuMakeSpecs() {
		menu=baseService.get(Menu.class, this.id);
		menuSpecDetails=specDetailService.listMenuSpecDetails(this.id);
		this.menuMakes=makeService.listMenuMakes(this.id, null);
		return "success";
	}

	
	/**
	 * Builds the preview list from the menu's details, ordered by SORTCODE ascending then OPTIME
	 * descending, with videos dropped and each entry given server, path and picture URL. The
	 * menu's own picture goes first when no detail shares its attachment id. Example: details A
	 * (image, attachment x) and B (video, attachment y) with menu attachment z give [entry for z,
	 * A].
	 */
	public String viewImgs() {
		menu=baseService.get(Menu.class, this.id);
		menuDetails=new ArrayList<MenuDetail>();
		if(!StringUtil.isEmpty(menu.getAttachmentId())) {
			filePath=attachmentService.getPicUrl(menu.getAttachmentId());
		}
		QueryBuilder builder=queryBuilderFactory.createQueryBuilder(MenuDetail.class);
		builder.eq("MENUID", this.id);
		builder.orderByAsc("SORTCODE");
		builder.orderByDesc("OPTIME");
		List<MenuDetail> menuDetailList=baseService.query(MenuDetail.class, builder);
		menuDetails=new ArrayList<MenuDetail>();
		boolean isMenuImgInList=false;
		MenuDetail menuDetail=null;
		if (menuDetailList!=null&&menuDetailList.size()>0) {
			for(MenuDetail detail:menuDetailList) {
				// This match is checked before the video skip, so a video detail carrying the
				// menu's attachment id still stops the menu picture from being added.
				if(StringUtil.isEquals(menu.getAttachmentId(), detail.getAttachmentId())){
					isMenuImgInList=true;
				}
				//视频不能预览
				if(detail.getKind().equals(MenuDetail.KIND_VIDEO)){
					continue;
				}
				if(!StringUtil.isEmpty(detail.getAttachmentId())) {
					Attachment attachment=baseService.get(Attachment.class, detail.getAttachmentId());
					detail.setServer(attachment.getServer());
					detail.setPath(attachment.getPath());
				}
				detail.setFilePath(attachmentService.getPicUrl(detail.getAttachmentId()));
				menuDetails.add(detail);
			}
		}
		// The added entry reuses the menu id as its own id and takes the URL already computed into
		// filePath.
		if(!StringUtil.isEmpty(menu.getAttachmentId())&&!isMenuImgInList) {  //菜品图片不在列表中添加
			menuDetail=new MenuDetail();
			Attachment attachment=baseService.get(Attachment.class, menu.getAttachmentId());
			
			menuDetail.setServer(attachment.getServer());
			menuDetail.setPath(attachment.getPath());
			menuDetail.setKind(Short.valueOf("3"));
			menuDetail.setFilePath(filePath);
			menuDetail.setMenuId(menu.getId());
			menuDetail.setId(menu.getId());

			menuDetails.add(0,menuDetail);	//列表最前面
		}
		applyAttachment(menu);
		return "success";
	}

	/**
	 * An empty id returns without calling the service. Otherwise the single id is passed with flag
	 * to setMenusPrintFlag.
	 */
	public String stopMenu() {
		if(StringUtil.isEmpty(this.id)) return "success";
		this.menuService.setMenusPrintFlag(new String[] { this.id }, this.flag.shortValue());
		return "success";
	}

	
	/**
	 * kind is parsed with new Integer, so a non-numeric value throws NumberFormatException after
	 * the empty check. With kind 1, the menu's attachment is also loaded into attachment for the
	 * result.
	 */
	public String saveMenuImg() {
		if(StringUtil.isEmpty(kind)) throw new BizException("kind不能为空!");
		menuService.updateKindMenuField(this.id, this.filePath, new Integer(kind).intValue());
		if(new Integer(kind).intValue()==1) {
			Menu menu=baseService.get(Menu.class, this.id);
			if(menu!=null&&!StringUtil.isEmpty(menu.getAttachmentId())) {
				attachment=baseService.get(Attachment.class, menu.getAttachmentId());
			}
		}
		return "success";
	}
	
	/**
	 * kind becomes the Integer argument of setMenuSortCode, under the same empty check and parse
	 * rules as saveMenuImg.
	 */
	public String delImg() {
		if(StringUtil.isEmpty(kind)) throw new BizException("kind不能为空!");
		menuService.setMenuSortCode(this.id, new Integer(kind));
		return "success";
	}
	
	/**
	 * idsStr is a JSON string array, and its order is handed to sortMenus as is.
	 */
	public String sort() {
		String[] ids=this.gson.fromJson(idsStr, String[].class);
		menuService.sortMenus(ids);
		return "success";
	}

	/**
	 * Removal disables menus rather than deleting them, here for a single id, and an empty id is
	 * ignored.
	 */
	public String remove() {
		if(StringUtil.isEmpty(this.id)) return "success";
		String[] ids=new String[] { this.id };
		this.menuService.disableMenus(ids);
		return "success";
	}
	
	/**
	 * Same as remove for every id in the JSON array, but with no empty check.
	 */
	public String batchRemove() {
		String[] ids=gson.fromJson(idsStr, String[].class);
		menuService.disableMenus(ids);
		return "success";
	}

	/**
	 * This and the next three batch actions share one shape: parse idsStr and apply
	 * flag.shortValue() to every id through the named service call. updateIsRatio passes the flag
	 * as an Integer first argument.
	 */
	public String updateIsSelf() {
		String[] ids=gson.fromJson(this.idsStr, String[].class);
		this.menuService.setMenusPrintFlag(ids, this.flag.shortValue());
		return "success";
	}

	public String updateIsRatio() {
		String[] ids=gson.fromJson(this.idsStr, String[].class);
		this.menuService.assignMenuCategories(Integer.valueOf(this.flag.shortValue()), ids);
		return "success";
	}

	public String updateIsPrint() {
		String[] ids=gson.fromJson(this.idsStr, String[].class);
		this.menuService.setMenusVisible(ids, this.flag.shortValue());
		return "success";
	}

	public String updateIsReserve() {
		String[] ids=gson.fromJson(this.idsStr, String[].class);
		this.menuService.setMenusFlag(ids, this.flag.shortValue());
		return "success";
	}

	/**
	 * Copies reservation, member price, memo, acrid level and style onto the stored menu, which
	 * stays in the menu field for the result. It then saves the menu through updateSuitMenu with
	 * no suit property.
	 */
	public String updateMenuReserve() {
		Menu menu=gson.fromJson(menuStr, Menu.class);
		menu.setId(menu.getOrign_Id());
		this.menu=baseService.get(Menu.class, menu.getId());
		this.menu.setIsReserve(menu.getIsReserve());
		this.menu.setMemberPrice(menu.getMemberPrice());
		this.menu.setMemo(menu.getMemo());
		this.menu.setAcridLevel(menu.getAcridLevel());
		this.menu.setIsStyle(menu.getIsStyle());
		menuService.updateSuitMenu(this.menu, null);
		return "success";
	}

	/**
	 * 菜品归类
	 */
	public String changeKindMenu() {
		// Moves every id in the idsStr JSON array under kindMenuId.
		String[] ids=this.gson.fromJson(idsStr, String[].class);
		menuService.moveMenusToKind(this.kindMenuId, ids);
		return "success";
	}
	
	
	public List<Menu> getMenus() {
		return menus;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public void setMenuStr(String menuStr) {
		this.menuStr = menuStr;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setMakeIds(String makeIds) {
		this.makeIds = makeIds;
	}

	public void setSpecIds(String specIds) {
		this.specIds = specIds;
	}

	public void setFlag(Short flag) {
		this.flag = flag;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setType(int type) {
		this.type = type;
	}


	public void setSuitPropStr(String suitPropStr) {
		this.suitPropStr = suitPropStr;
	}

	public List<MenuDetail> getMenuDetails() {
		return menuDetails;
	}

	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
	
	public List<MenuMake> getMenuMakes() {
		return menuMakes;
	}

	public List<MenuSpecDetail> getMenuSpecDetails() {
		return menuSpecDetails;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public Menu getMenu() {
		return menu;
	}

	public List<SampleMenuVO> getSampleMenus() {
		return sampleMenus;
	}

	public Attachment getAttachment() {
		return attachment;
	}

}
