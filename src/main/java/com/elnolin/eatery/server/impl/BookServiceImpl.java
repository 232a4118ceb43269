/*
 * Read-only Spring service that answers menu-book queries: category trees, category menu counts, a
 * menu's makes, specs and tastes, paged show-menu lists and the page size set by a category style.
 * Simple getters hand off to one of the injected DAOs. The other methods build a QueryBuilder from
 * the factory and run it through the generic base DAO. The four category-listing methods share one
 * pattern. They fetch the normal categories, put two made-up entries with ids "0" and "1" at the
 * front (the detail methods only at the top level), fill them from ISSTYLE and ISSPECIAL counts,
 * then drop every empty entry. The paging methods write first, end and max-count into the caller's
 * params before the DAO call.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.server.IBookService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IBookDAO;
import com.elnolin.eatery.server.dao.IMenuDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.IShowMenuDAO;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.bo.KindMenuStyleOption;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.view.bo.ShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.SuitShowMenuParams;
import com.elnolin.eatery.vo.KindMenuDetail;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.vo.MenuKindTasteVO;
import com.elnolin.eatery.vo.MenuSpecDetailVO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * BookService 的默认实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class BookServiceImpl implements IBookService {

	private IBookDAO bookDAO;

	private IBaseDAO baseDAO;

	private IMenuDAO menuDAO;

	private IShowMenuDAO showMenuDAO;

	private IQueryDAO queryDAO;

	/**
	 * Creates every QueryBuilder used here; each query gets a fresh builder, so no conditions
	 * carry over between calls.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setQueryDAO(IQueryDAO queryDAO) {
		this.queryDAO = queryDAO;
	}

	@Autowired(required = true)
	public void setShowMenuDAO(IShowMenuDAO showMenuDAO) {
		this.showMenuDAO = showMenuDAO;
	}

	@Autowired
	public void setMenuDAO(IMenuDAO menuDAO) {
		this.menuDAO = menuDAO;
	}

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 获取BookDAO接口实例。
	 *
	 * @param bookDAO
	 */
	@Autowired
	public void setBookDAO(IBookDAO bookDAO) {
		this.bookDAO = bookDAO;
	}

	/**
	 * @see com.elnolin.eatery.server.IBookService#getKindBookMenuByParentId(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<KindBookMenu> getKindBookMenuByParentId(String bookId, String parentId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		qb.eq("BOOKID", bookId);
		// A null parentId selects the book's root categories with PARENTID IS NULL; an empty
		// string is matched literally instead. Results are in ascending SORTCODE order.
		if (parentId == null) {
			qb.isNull("PARENTID");
		} else {
			qb.eq("PARENTID", parentId);
		}
		qb.orderByAsc("SORTCODE");
		return baseDAO.query(KindBookMenu.class, qb);
	}

	/**
	 * @see com.elnolin.eatery.server.IBookService#getKindMenuStyleByUsage(java.lang.String,java.lang.String,java.lang.Short,java.lang.String,java.lang.String)
	 */
	@Override
	public int getKindMenuStyleByUsage(String type, String bookType, Short usage, String bookId, String kindId) {
		Assert.hasLength(type, "MULTI_000606");
		Assert.hasLength(bookType, "MULTI_000605");
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
		// type must parse as a Short, or this throws NumberFormatException before any query runs.
		qb.eq("TYPE", new Short(type));
		if (null == usage) {
			// A null usage falls back to the PC usage, which is what getKindMenuStyle always
			// relies on.
			usage = KindMenuStyle.USAGE_PC;
		}
		qb.eq("USAGE", usage);
		// A bookType of "1" matches only rows with no BOOKID. Any other bookType needs a bookId,
		// and an empty or null bookId always fails the assertion with MULTI_000593 instead of
		// querying.
		if (bookType == "1" || bookType.equals("1")) {
			qb.isNull("BOOKID");
		} else {
			if ("".equals(bookId) || bookId == null) {
				Assert.hasLength(bookId, "MULTI_000593");
			} else {
				qb.eq("BOOKID", bookId);
			}
		}
		// Only type "3" is tied to one category and needs a kindId; every other type matches only
		// rows with no KINDID.
		if (type == "3" || type.equals("3")) {
			if ("".equals(kindId) || kindId == null) {
				Assert.hasLength(kindId, "MULTI_000594");
			} else {
				qb.eq("KINDID", kindId);
			}
		} else {
			qb.isNull("KINDID");
		}
		// -1 means no page size has been found yet. The order is the exact style match, then the
		// type-4 style for the same book scope, then 36.
		int pagesize = -1;
		if (baseDAO.count(KindMenuStyle.class, qb) > 0) {
			KindMenuStyle style = baseDAO.query(KindMenuStyle.class, qb).get(0);
			pagesize = getStylePageSize(style);
		} else {
			// 已经使用 缺省值
			QueryBuilder qb4 = queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
			// The fallback ignores usage and kind and keeps only the book scope, so one type-4 row
			// can serve every type and usage.
			qb4.eq("TYPE", 4);
			if (bookType == "1" || bookType.equals("1")) {
				qb4.isNull("BOOKID");
			} else {
				if (bookId == "" || bookId == null) {
					Assert.hasLength(bookId, "MULTI_000593");
				} else {
					qb4.eq("BOOKID", bookId);
				}
			}
			if (baseDAO.query(KindMenuStyle.class, qb4).size() > 0) {
				KindMenuStyle style = baseDAO.query(KindMenuStyle.class, qb4).get(0);
				pagesize = getStylePageSize(style);
			}
		}
		// Example: no matching style, no type-4 style, or a style whose option row is missing all
		// give 36.
		if (pagesize != -1) {
			return pagesize;
		} else {
			return 36;
		}
	}

	/**
	 * @see com.elnolin.eatery.server.IBookService#getKindMenuStyle(java.lang.String,java.lang.String,java.lang.String,java.lang.String)
	 */
	@Override
	public int getKindMenuStyle(String type, String bookType, String bookId, String kindId) {
		return getKindMenuStyleByUsage(type, bookType, null, bookId, kindId);
	}

	/**
	 * Turns a style into a page size through the KindMenuStyleOption whose ID equals the style's
	 * styleId. It returns -1 for a null style or a missing option, and the caller reads that as
	 * not found.
	 */
	private int getStylePageSize(KindMenuStyle style) {
		int pagesize = -1;
		if (null != style) {
			QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(KindMenuStyleOption.class);
			qb1.eq("ID", style.getStyleId());
			if (baseDAO.query(KindMenuStyleOption.class, qb1).size() > 0) {
				KindMenuStyleOption option = baseDAO.query(KindMenuStyleOption.class, qb1).get(0);
				pagesize = option.getPageSize();
			}
		}
		return pagesize;
	}

	/**
	 * @see com.elnolin.eatery.server.IBookService#getKindBookMenuVos(java.lang.String)
	 */
	@Override
	public List<KindMenuVO> getKindBookMenuVos(String bookId) {
		// 普通分类
		List<KindMenuVO> list = menuDAO.queryKindMenuVosByShop(bookId);
		// 特殊菜品 +1
		QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(BookMenu.class);
		qb1.eq("ISSPECIAL", Base.TRUE);
		qb1.eq("BOOKID", bookId);
		int spcount = baseDAO.count(BookMenu.class, qb1);
		// 特殊做法 +1
		QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(BookMenu.class);
		qb2.eq("ISSTYLE", Base.TRUE);
		qb2.eq("BOOKID", bookId);
		int stylecount = baseDAO.count(BookMenu.class, qb2);
		// Made-up categories: id "0" carries the count of this book's ISSTYLE menus and id "1" the
		// count of its ISSPECIAL menus, both under parent "0".
		KindMenuVO vo2 = new KindMenuVO();
		vo2.setId("0");
		vo2.setName("MULTI_000906");
		vo2.setMcount(stylecount);
		vo2.setParentId("0");
		KindMenuVO vo4 = new KindMenuVO();
		vo4.setId("1");
		vo4.setName("MULTI_000905");
		vo4.setMcount(spcount);
		vo4.setParentId("0");
		// Inserting vo4 at index 0 and then vo2 at index 0 gives the order vo2, vo4, then the
		// DAO's categories. The DAO list must accept add.
		list.add(0, vo4);
		list.add(0, vo2);
		// Every entry with a null or zero count is dropped, made-up or not, so a book with no
		// special menus gets no id "1" entry.
		return filterNonEmptyVos(list);
	}

	@Override
	public List<KindMenuDetail> getKindBookMenuDetailsByParentId(String bookId, String parentId, Short isSelf) {
		// An empty bookId returns an empty list without touching the DAO.
		if (StringUtil.isEmpty(bookId))
			return new ArrayList<KindMenuDetail>();
		List<KindMenuDetail> list = queryDAO.queryKindMenuDetailsByType(bookId, parentId, isSelf);
		// The two made-up entries are added only at the top level, where parentId is empty. Their
		// childCount of 0 means only a positive mcount keeps them.
		if (StringUtil.isEmpty(parentId)) {
			// 特殊菜品 +1
			QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(BookMenu.class);
			qb1.eq("ISSPECIAL", Base.TRUE);
			qb1.eq("BOOKID", bookId);
			int spcount = baseDAO.count(BookMenu.class, qb1);
			// 特殊做法 +1
			QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(BookMenu.class);
			qb2.eq("ISSTYLE", Base.TRUE);
			qb2.eq("BOOKID", bookId);
			int stylecount = baseDAO.count(BookMenu.class, qb2);

			KindMenuDetail detail1 = new KindMenuDetail();
			detail1.setId("0");
			detail1.setName("MULTI_000906");
			detail1.setMcount(stylecount);
			detail1.setChildCount(0);
			detail1.setParentId("0");
			KindMenuDetail detail2 = new KindMenuDetail();
			detail2.setId("1");
			detail2.setName("MULTI_000905");
			detail2.setMcount(spcount);
			detail2.setChildCount(0);
			detail2.setParentId("0");
			// Same order as getKindBookMenuVos: detail1 (id "0"), then detail2 (id "1"), then the
			// queried rows.
			list.add(0, detail2);
			list.add(0, detail1);
		}
		return filterNonEmptyDetails(list);
	}

	@Override
	public List<KindMenuDetail> getKindMenuDetailsByParentId(String parentId, Short isSelf) {
		// Same as the book variant, but it counts over all Menu rows instead of one book's
		// BookMenu rows, and the made-up entries get no parentId.
		List<KindMenuDetail> list = queryDAO.queryKindMenuDetails(parentId, isSelf);
		if (StringUtil.isEmpty(parentId)) {
			// 特殊菜品 +1
			QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(Menu.class);
			qb1.eq("ISSPECIAL", Base.TRUE);
			int spcount = baseDAO.count(Menu.class, qb1);
			// 特殊做法 +1
			QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(Menu.class);
			qb2.eq("ISSTYLE", Base.TRUE);
			int stylecount = baseDAO.count(Menu.class, qb2);

			KindMenuDetail detail1 = new KindMenuDetail();
			detail1.setId("0");
			detail1.setName("MULTI_000906");
			detail1.setMcount(stylecount);
			detail1.setChildCount(0);
			KindMenuDetail detail2 = new KindMenuDetail();
			detail2.setId("1");
			detail2.setName("MULTI_000905");
			detail2.setMcount(spcount);
			detail2.setChildCount(0);
			list.add(0, detail2);
			list.add(0, detail1);
		}
		return filterNonEmptyDetails(list);
	}

	/**
	 * 过滤所有内容为空的节点
	 *
	 * @param list
	 * @return
	 */
	private static List<KindMenuDetail> filterNonEmptyDetails(List<KindMenuDetail> list) {
		List<KindMenuDetail> result = new ArrayList<KindMenuDetail>();
		for (KindMenuDetail vo : list) {
			// A category with no menus of its own but with subcategories stays, so the tree keeps
			// paths down to filled leaves.
			if ((vo.getMcount() != null && vo.getMcount() > 0) || vo.getChildCount() > 0) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * 过滤所有内容为空的节点
	 *
	 * @param list
	 * @return
	 */
	private static List<KindMenuVO> filterNonEmptyVos(List<KindMenuVO> list) {
		List<KindMenuVO> result = new ArrayList<KindMenuVO>();
		for (KindMenuVO vo : list) {
			// VOs have no child count, so only a positive mcount keeps an entry. The result is a
			// new list, and the input list is left as it was.
			if (vo.getMcount() != null && vo.getMcount() > 0) {
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * 查询菜品的所有明档
	 */
	@Override
	public List<MenuMakeView> getMenuMakes(String menuId) {
		return menuDAO.queryMenuMakeViews(menuId);
	}

	@Override
	public List<MenuKindTasteVO> getMenuTaste(String menuId) {
		return bookDAO.queryMenuKindTastes(menuId);
	}

	/**
	 * 查询规格
	 */
	@Override
	public List<MenuSpecDetailVO> getMenuSpec(String menuId) {
		return bookDAO.queryMenuSpecDetails(menuId);
	}

	/**
	 * @see com.elnolin.eatery.server.IBookService#getBookById(java.lang.String)
	 */
	@Override
	public Book getBookById(String id) {
		return baseDAO.get(Book.class, id);
	}

	@Override
	public List<ShowMenuVO> queryBookPage(BookShowMenuParams params, int page, int pageSize) {

		// Page and size are clamped to at least 1 and written into params in place. For example,
		// page 3 and pageSize 10 give first 21, end 30 and maxCount 10.
		int first = ((page > 0 ? page : 1) - 1) * (pageSize > 0 ? pageSize : 1) + 1;
		int end = first + (pageSize > 0 ? pageSize : 1) - 1;
		int maxCount = (pageSize > 0 ? pageSize : 1);

		params.setFirst(first);
		params.setEnd(end);
		params.setMaxCount(maxCount);

		// The DAO reads the paging window from params, so the three setters must run before this
		// call.
		return showMenuDAO.queryBookShowMenus(params);
	}

	@Override
	public int queryBookPageCount(BookShowMenuParams params) {
		return showMenuDAO.countBookShowMenus(params);
	}

	@Override
	public List<ShowMenuVO> queryPage(ShowMenuParams params, int page, int pageSize) {
		return this.queryPageInternal(params, page, pageSize, null);
	}

	private List<ShowMenuVO> queryPageInternal(ShowMenuParams params, int page, int pageSize, Short isSuit) {

		// Same clamped window as queryBookPage. isSuit goes into SuitShowMenuParams: null from
		// queryPage, Base.FALSE from querySuitPage.
		int first = ((page > 0 ? page : 1) - 1) * (pageSize > 0 ? pageSize : 1) + 1;
		int end = first + (pageSize > 0 ? pageSize : 1) - 1;
		int maxCount = (pageSize > 0 ? pageSize : 1);

		params.setFirst(first);
		params.setEnd(end);
		params.setMaxCount(maxCount);

		return showMenuDAO.querySuitShowMenus(new SuitShowMenuParams(params, isSuit));
	}

	@Override
	public int queryPageCount(ShowMenuParams params) {
		// The null isSuit matches queryPage, so the count and the pages use the same filter.
		return showMenuDAO.countSuitShowMenus(new SuitShowMenuParams(params, null));
	}

	@Override
	public List<ShowMenuVO> querySuitPage(ShowMenuParams params, int page, int pageSize) {
		return this.queryPageInternal(params, page, pageSize, Base.FALSE);
	}

	@Override
	public int querySuitPageCount(ShowMenuParams params) {
		// Base.FALSE matches querySuitPage, keeping this count in step with its pages.
		return showMenuDAO.countSuitShowMenus(new SuitShowMenuParams(params, Base.FALSE));
	}

	@Override
	public Menu getMenuById(String menuId) {
		return baseDAO.get(Menu.class, menuId);
	}

	@Override
	public List<ShowMenuVO> getChangeMenus(String kindId) {
		return showMenuDAO.queryShowMenusByKind(kindId);
	}

	@Override
	public List<ShowMenuVO> getChildMenus(String suitId) {
		return showMenuDAO.queryShowMenusByShop(suitId);
	}

	@Override
	public ProducePlan getKindMenuDefaultProducePlan(String kindMenuId) {
		// Follows the kind-level MenuProducePlan link for this category to its ProducePlan. It
		// returns null when no link exists; with several links only the first one returned is
		// used.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
		qb.eq("TYPE", MenuProducePlan.TYPE_KIND);
		qb.eq("MENUORKINDID", kindMenuId);
		List<MenuProducePlan> menuProdPlans = baseDAO.query(MenuProducePlan.class, qb);
		if (null != menuProdPlans && !menuProdPlans.isEmpty()) {
			MenuProducePlan menuProdPlan = menuProdPlans.iterator().next();
			return baseDAO.get(ProducePlan.class, menuProdPlan.getProdPlanId());
		}
		return null;
	}

	@Override
	public List<KindMenu> getKindMenuByParentId(String parentId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		// Same parent rule and SORTCODE order as getKindBookMenuByParentId, but across all
		// categories with no book filter.
		if (parentId == null) {
			qb.isNull("PARENTID");
		} else {
			qb.eq("PARENTID", parentId);
		}
		qb.orderByAsc("SORTCODE");
		return baseDAO.query(KindMenu.class, qb);
	}

	/**
	 * 获取所有分类(包含特殊菜品)
	 */
	@Override
	public List<KindMenuVO> getKindMenuVos() {
		// Same pattern as getKindBookMenuVos, but it counts over all Menu rows, and the made-up
		// entries get no parentId.
		List<KindMenuVO> vo = menuDAO.getKindMenuVos();
		// 特殊菜品 +1
		QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(Menu.class);
		qb1.eq("ISSPECIAL", Base.TRUE);
		int spcount = baseDAO.count(Menu.class, qb1);
		// 特殊做法 +1
		QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(Menu.class);
		qb2.eq("ISSTYLE", Base.TRUE);
		int stylecount = baseDAO.count(Menu.class, qb2);
		KindMenuVO vo2 = new KindMenuVO();
		vo2.setId("0");
		vo2.setName("MULTI_000906");
		vo2.setMcount(stylecount);
		KindMenuVO vo4 = new KindMenuVO();
		vo4.setId("1");
		vo4.setName("MULTI_000905");
		vo4.setMcount(spcount);
		vo.add(0, vo4);
		vo.add(0, vo2);
		return filterNonEmptyVos(vo);
	}

	@Override
	public List<MenuKindTasteVO> getKindTastes(String kindId) {
		return bookDAO.queryMenuKindTastesByBook(kindId);
	}

	@Override
	public MenuTime getCurrentMenuTime() {
		return queryDAO.getCurrentMenuTime();
	}

	/**
	 * 获取所有MenuTime集合
	 */
	@Override
	public List<MenuTime> getMenuTimes() {
		return queryDAO.getMenuTimes();
	}

	@Override
	public Boolean getIsAddIns(String menuId) {
		// True when the menu has any makes, any spec, or an isTwoAccount value of 1. The menu row
		// is loaded only when the first two lists are both empty.
		boolean isAdd = false;
		// later lookups only run when the earlier ones found nothing
		if (getMenuMakes(menuId).size() > 0 || getMenuSpec(menuId).size() > 0
				|| getMenuById(menuId).getIsTwoAccount() == 1) {
			isAdd = true;
		}

		return isAdd;
	}

	@Override
	public List<MenuKindCustom> getMenuKindCustoms(int kind) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuKindCustom.class);
		// kind is matched against the KIND column.
		qb.eq("KIND", kind);
		return baseDAO.query(MenuKindCustom.class, qb);
	}

	@Override
	public List<MenuCustom> getMenuCustoms() {
		// A builder with no conditions returns every MenuCustom row.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuCustom.class);
		return baseDAO.query(MenuCustom.class, qb);
	}
}
