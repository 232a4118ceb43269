/*
 * Serves menu lookups for an ordering screen as a Struts action: the setters take the request
 * parameters, each action method queries bookService or baseService, and the getters expose the
 * results, with SUCCESS returned every time. FindMenus and SearchMenus both branch on bookType:
 * "1" matches valid menus by their own kind id, and "2" goes through BookMenu rows of a kind book
 * menu. Both methods fill findMenus and showPrices as parallel lists. MenuDetail gathers the spec,
 * taste and make lists and the menu record for one menuId.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IBookService;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单查询操作
 */
public class BookAction extends ActionSupport {

	private static final long serialVersionUID = -7206335902599735785L;
	
	/**
	 * Injected by setter; both services must be set before any action method runs, because each
	 * method calls at least one of them.
	 */
	private IBookService bookService;
	private IBaseService baseService;
	
	/**
	 * Filled by FindKindBookMnuVOs and FindKindMnuVOs, and also replaced by SearchMenus with the
	 * categories it searched.
	 */
	private List<KindMenuVO> kindMenuVOs; 
	/**
	 * FindMenus and SearchMenus keep findMenus and showPrices parallel: the text at index i is the
	 * show price of the menu at index i. MenuDetail replaces findMenus only.
	 */
	private List<Menu> findMenus;
	private List<String> showPrices;
	
	private List<MenuSpecDetailVO> menuSpecDetailVOs;
	private List<MenuKindTasteVO> menuKindTasteVOs;
	private List<MenuMakeView> menuMakeViews;
	
	private String bookId;
	private String kindBookMenuId;
	private String menuId;
	/**
	 * The mode switch read by FindMenus and SearchMenus. It must be non-null, since equals is
	 * called on it. Only "1" and "2" produce results; any other value leaves the result lists
	 * empty.
	 */
	private String bookType;
	private String searchKey;
	
	/**
	 * 临时查询经营视图分类
	 */
     public String FindKindBookMnuVOs(){
		
		// Loads the categories of the book given by bookId.
		kindMenuVOs = this.bookService.getKindBookMenuVos(bookId);
		return  SUCCESS;
	}

	/**
	 * 临时查询 分类视图
	 */
	public String FindKindMnuVOs(){
		
		kindMenuVOs =  this.bookService.getKindMenuVos();
		return  SUCCESS;
	}
	
	/**
	 * 查询可用的菜品
	 */
	public String FindMenus(){
		// Fresh lists on each call, so results from an earlier call on this instance are not mixed
		// in.
		findMenus = new ArrayList<Menu>();
		showPrices = new ArrayList<String>();
		QueryBuilder builder = null;
		//获取所有可点的菜品
		builder = new QueryBuilder();
		builder.eq("ISVALID",Base.TRUE);
		List<Menu> menuList = this.baseService.query(Menu.class,builder);
		
		// In mode 2, the valid BookMenu rows of the chosen kind book menu decide which menus
		// appear, in BookMenu order. A menu linked by two rows is added twice, and only valid
		// menus can match because menuList holds nothing else.
		if(bookType.equals("2")){
			builder = new QueryBuilder();
			builder.eq("ISVALID",Base.TRUE);
			builder.eq("KINDBOOKMENUID",kindBookMenuId);
			List<BookMenu> bookmenuList = this.baseService.query(BookMenu.class, builder);
			if(bookmenuList.size()>0){
				for(int i = 0;i<bookmenuList.size();i++){
				    for(int j=0;j<menuList.size();j++){
				    	if(menuList.get(j).getId().equals(bookmenuList.get(i).getMenuId())){
							findMenus.add(menuList.get(j));
							showPrices.add(String.valueOf(menuList.get(j).getShowPrice()));
						}
					}
				}
			}
		}
		
		// In mode 1, kindBookMenuId is compared with each valid menu's kind menu id, so here it
		// carries a kind menu id. Results keep menuList order.
		if(bookType.equals("1")){
			if(menuList.size()>0){
				for(int i =0;i<menuList.size();i++){
					if (menuList.get(i).getKindMenuId().equals(kindBookMenuId)) {
						findMenus.add(menuList.get(i));
						showPrices.add(String.valueOf(menuList.get(i).getShowPrice()));
					}
				}
			}
		}
		return SUCCESS;
	}
	
	/**
	 * 查询菜品详情
	 */
	public String MenuDetail(){
		
		this.menuMakeViews = new ArrayList<MenuMakeView>();
		this.menuSpecDetailVOs = new ArrayList<MenuSpecDetailVO>();
		this.menuKindTasteVOs = new ArrayList<MenuKindTasteVO>();
		try{
			// Each detail list is fetched separately. A failure in one sets only that list to null
			// while the others still load, so views must accept null lists.
			menuSpecDetailVOs = this.bookService.getMenuSpec(menuId);
		}catch (Exception e){
			menuSpecDetailVOs = null;
		}
		
		try{
			menuKindTasteVOs = this.bookService.getMenuTaste(menuId);
		}catch (Exception e){
			menuKindTasteVOs = null;
		}
		
		try{
			menuMakeViews = this.bookService.getMenuMakes(menuId);
		}catch (Exception e){
			menuMakeViews = null;
		}
		
		// Looks the menu up by ID with no validity condition, so an invalid menu still shows its
		// detail.
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ID",menuId);
		findMenus = this.baseService.query(Menu.class, builder);
		return SUCCESS;
	}
	
	/**
	 * 按关键字查询可用的菜品
	 */
	public String SearchMenus(){
		findMenus = new ArrayList<Menu>();
		showPrices = new ArrayList<String>();
		 
		QueryBuilder builder = null;
		//获取所有可点的菜品
		builder = new QueryBuilder();
		builder.eq("ISVALID",Base.TRUE);
		List<Menu> menuList = this.baseService.query(Menu.class,builder);
		
		// Walks every kind menu category and, inside each one, the valid menus of that category,
		// so matches come out grouped in category order. A menu whose kind id matches no category
		// is never tested.
		if(bookType.equals("1")){
			kindMenuVOs = bookService.getKindMenuVos();
			for(int i=0;i<kindMenuVOs.size();i++){
				if(menuList.size()>0){
					for(int j=0;j<menuList.size();j++){
						if(menuList.get(j).getKindMenuId().equals(kindMenuVOs.get(i).getId())){
							// An exception while testing one menu skips only that menu; the loops
							// carry on.
							try{
								String spell2 = menuList.get(j).getSpell2();
								String spell = menuList.get(j).getSpell();
								// A menu matches when the key equals its code exactly, when spell2
								// starts with the upper-cased key, or when spell contains the
								// upper-cased key. Example: key "gb" becomes "GB" and matches
								// spell2 "GBJD" or spell "XGB", but a code match needs "gb"
								// itself. A null key matches nothing.
								if(searchKey != null && (searchKey.equals(menuList.get(j).getCode())
								||(spell2 != null && spell2.startsWith(searchKey.toUpperCase()))
								||(spell != null && spell.indexOf(searchKey.toUpperCase())>=0))){
									findMenus.add(menuList.get(j));
									showPrices.add(String.valueOf(menuList.get(j).getShowPrice()));
								}
							}catch(Exception e){
								
							}
						}
					}
				}
			}
			
		}
		// Mode 2 replaces kindMenuVOs with the book's categories and queries the valid BookMenu
		// rows of each one. Each linked valid menu is tested by the same key rule, so a menu
		// linked in several categories can appear several times.
		if(bookType.equals("2")){
			kindMenuVOs= bookService.getKindBookMenuVos(bookId);
			for(int i=0;i<kindMenuVOs.size();i++){
				builder = new QueryBuilder();
			    builder.eq("ISVALID",Base.TRUE);
			    builder.eq("KINDBOOKMENUID",kindMenuVOs.get(i).getId());
			    List<BookMenu> bookMenuList = this.baseService.query(BookMenu.class, builder);
				if(bookMenuList.size()>0){
					for(int j=0;j<bookMenuList.size();j++){
						for(int k=0;k<menuList.size();k++){
							if(menuList.get(k).getId().equals(bookMenuList.get(j).getMenuId())){
								try{
									String spell2 = menuList.get(k).getSpell2();
									String spell = menuList.get(k).getSpell();
									if(searchKey != null && (searchKey.equals(menuList.get(k).getCode())
									||(spell2 != null && spell2.startsWith(searchKey.toUpperCase()))
									||(spell != null && spell.indexOf(searchKey.toUpperCase())>=0))){
										findMenus.add(menuList.get(k));
										showPrices.add(String.valueOf(menuList.get(k).getShowPrice()));
									}
								}catch(Exception e){
									
								}
								
							}
						}
						
					}
				}
			}
		}
		return SUCCESS;
	}
	/**
	 * @return the findMenus
	 */
	public List<Menu> getFindMenus() {
		return findMenus;
	}

	/**
	 * @return the showPrice
	 */
	public List<String> getShowPrice() {
		// Published under the property name showPrice, not showPrices.
		return showPrices;
	}

    /**
     * @return the menuSpecDetailVOs
     */
    public List<MenuSpecDetailVO> getMenuSpecDetailVOs() {
        return menuSpecDetailVOs;
    }

    /**
     * @return the menuMakeViews
     */
    public List<MenuMakeView> getMenuMakeViews() {
        return menuMakeViews;
    }

    /**
     * @return the menuKindTasteVOs
     */
    public List<MenuKindTasteVO> getMenuKindTasteVOs() {
        return menuKindTasteVOs;
    }

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @param kindBookMenuId the kindBookMenuId to set
	 */
	public void setKindBookMenuId(String kindBookMenuId) {
		this.kindBookMenuId = kindBookMenuId;
	}

	/**
	 * @param baseService the baseService to set
	 */
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

    /**
     * @return the kindMenuVOs
     */
    public List<KindMenuVO> getKindMenuVOs() {
        return kindMenuVOs;
    }

	/**
	 * @param bookId the bookId to set
	 */
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	/**
	 * @param bookService the bookService to set
	 */
	public void setBookService(IBookService bookService) {
		this.bookService = bookService;
	}

	/**
	 * @param bookType the bookType to set
	 */
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	/**
	 * @param searchKey the searchKey to set
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
