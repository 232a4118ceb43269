/*
 * Manages menu books for the current entity: a book, the areas it is linked to through AreaBook
 * rows, and a per-book copy of the category tree (KindBookMenu) with its dishes (BookMenu).
 * Creating a book copies every KindMenu and its Menu rows into the book. The copy walks the
 * category tree from root to leaf so each child row can point at its parent's new id. Category
 * rows carry an inner code derived from their parent's code, so updating a category regenerates
 * its code and rewrites the codes stored under the old one. Deletes pass each row's lastVer to
 * IBaseDAO, and every writing public method opts out of the class-wide read-only transaction.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.tree.ITreeNode;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaBook;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IBookService;
import com.elnolin.manager.book.service.dao.IBookDao;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002363")
public class BookServiceImpl implements IBookService {

	/**
	 * Generic persistence used here for get, query, count, save, update and versioned delete of
	 * every entity type.
	 */
	private IBaseDAO baseDao;

	/**
	 * Book-specific queries: area links, filtered category lists, inner-code generation and
	 * lookup, and menus not yet in a book.
	 */
	private IBookDao bookDao;

	/**
	 * Produces a new QueryBuilder per entity class; each query in this class builds its own and
	 * adds eq filters and sort order to it.
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * required = true makes the container fail if no matching bean can be injected; the same holds
	 * for the two setters below.
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	@Autowired(required = true)
	public void setBookDao(IBookDao bookDao) {
		this.bookDao = bookDao;
	}

	@Override
	public Book getBook(String id) {
		return baseDao.get(Book.class, id);
	}

	@Override
	public List<Book> listBooks() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Book.class);
		// Books come back oldest first by CREATETIME.
		queryBuilder.orderByAsc("CREATETIME");
		return baseDao.query(Book.class, queryBuilder);
	}

	@Override
	@OperationDescription(function = "MULTI_002000")
	@Transactional(readOnly = false)
	public void deleteBooks(String[] bookIds) {

		QueryBuilder areaBookQueryBuilder = queryBuilderFactory.createQueryBuilder(AreaBook.class);
		QueryBuilder kindBookMenuQueryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		QueryBuilder bookMenuQueryBuilder = queryBuilderFactory.createQueryBuilder(BookMenu.class);

		// For each book, link rows go first (area links, then categories, then dishes) and the
		// Book row last; each delete passes the version read just before it.
		for (String bookId : bookIds) {
			// 删除Book与Area关系
			areaBookQueryBuilder = queryBuilderFactory.createQueryBuilder(AreaBook.class);
			kindBookMenuQueryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
			bookMenuQueryBuilder = queryBuilderFactory.createQueryBuilder(BookMenu.class);
			areaBookQueryBuilder.eq("BOOKID", bookId);
			kindBookMenuQueryBuilder.eq("BOOKID", bookId);
			bookMenuQueryBuilder.eq("BOOKID", bookId);
			List<AreaBook> areaBookList = baseDao.query(AreaBook.class, areaBookQueryBuilder);
			if (areaBookList != null && areaBookList.size() > 0) {
				for (AreaBook areaBook : areaBookList) {
					baseDao.delete(AreaBook.class, areaBook.getId(), areaBook.getLastVer());
				}
			}

			// 删除Book对应的二级分类
			List<KindBookMenu> kindBookMenuList = baseDao.query(KindBookMenu.class, kindBookMenuQueryBuilder);
			if (kindBookMenuList != null && kindBookMenuList.size() > 0) {
				for (KindBookMenu kindBookMenu : kindBookMenuList) {
					baseDao.delete(KindBookMenu.class, kindBookMenu.getId(), kindBookMenu.getLastVer());
				}
			}

			// 删除Book对应的BookMenu
			List<BookMenu> bookMenuList = baseDao.query(BookMenu.class, bookMenuQueryBuilder);
			if (bookMenuList != null && bookMenuList.size() > 0) {
				for (BookMenu bookMenu : bookMenuList) {
					baseDao.delete(BookMenu.class, bookMenu.getId(), bookMenu.getLastVer());
				}
			}

			// 删除本体
			Book book = (Book) baseDao.get(Book.class, bookId);
			baseDao.delete(Book.class, bookId, book.getLastVer());
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002001")
	@Transactional(readOnly = false)
	public Book saveBook(Book entity, String[] areaIds) {
		// The book is saved first because the saved book's id is the key stored in the AreaBook,
		// KindBookMenu and BookMenu rows created below.
		Book book = (Book) baseDao.save(entity);
		// 保存Book和Area的关系
		if (areaIds != null && areaIds.length > 0) {
			for (String areaId : areaIds) {
				AreaBook areaBook = new AreaBook();
				areaBook.setBookId(book.getId());
				areaBook.setAreaId(areaId);
				// New area links start with both isDate and isTime set to 0; updateBook uses the
				// same defaults.
				areaBook.setIsDate((short) 0);
				areaBook.setIsTime((short) 0);
				baseDao.save(areaBook);
			}
		}

		// 查询出所有的分类
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		List<KindMenu> KindMenuList = baseDao.query(KindMenu.class, queryBuilder);
		// buildTree returns only roots with their children attached beneath them; rows whose
		// parent is not in the list are left out of the copy.
		List<TreeNode> treeNodeList = buildTree(KindMenuList);

		// 循环从根到叶新增KindBookMenu和BookMenu
		if (KindMenuList != null && KindMenuList.size() > 0) {
			for (TreeNode treeNode : treeNodeList) {
				// 只有根节点需要循环，子节点由copyKindMenuTree递归处理
				copyKindMenuTree(book.getId(), null, treeNode);
			}
		}
		return book;
	}

	/**
	 * 复制各个层级的分类节点（树）
	 * @param bookId
	 *            菜谱ID
	 * @param parentId
	 *            父KindBookMenu的ID
	 * @param treeNode
	 *            分类节点
	 */
	@Transactional(readOnly = false)
	private void copyKindMenuTree(String bookId, String parentId, TreeNode treeNode) {
		KindMenu curKindMenu = (KindMenu) treeNode.getOrign();
		// The category copy is saved before its dishes and children so they can reference its new
		// id; a null parentId marks a root.
		KindBookMenu curKindBookMenu = this.createKindBookMenu(bookId, parentId, curKindMenu);

		// 复制该分类下的菜品
		this.copyMenus(bookId, curKindMenu, curKindBookMenu);

		if (treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
			// Pre-order recursion: each child gets this copy's id as its parent. Example: root
			// Drinks with child Tea saves Drinks with parent "0", then the Drinks dishes, then Tea
			// with its parent set to the Drinks copy's id.
			for (TreeNode child : (List<TreeNode>) (List) treeNode.getChildren()) {
				this.copyKindMenuTree(bookId, curKindBookMenu.getId(), child);
			}
		}
	}

	/**
	 * 验证分类是否能移入指定分类
	 * @param bookId
	 *            菜谱ID
	 * @param dropFolderId
	 *            目标分类ID
	 * @param kindBookMenu
	 *            待验证的分类
	 * @return
	 */
	@Transactional(readOnly = false)
	private boolean canMoveChildren(String bookId, String dropFolderId, KindBookMenu kindBookMenu) {

		// Returns false when this node is itself the drop target. Otherwise it queries the node's
		// direct children within the node's own bookId, calls itself on each, and returns true.
		if (kindBookMenu.getId().equals(dropFolderId))
			return false;

		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		queryBuilder.eq("PARENTID", kindBookMenu.getId());
		queryBuilder.eq("BOOKID", kindBookMenu.getBookId());
		List<KindBookMenu> KindBookMenuList = this.baseDao.query(KindBookMenu.class, queryBuilder);

		if (KindBookMenuList != null && KindBookMenuList.size() > 0) {
			for (KindBookMenu k : KindBookMenuList) {
				canMoveChildren(bookId, dropFolderId, k);
			}
		}

		return true;
	}

	/**
	 * 复制菜单资料
	 * @param bookId
	 *            菜谱ID
	 * @param currKindMenu
	 *            源分类
	 * @param currKindBookMenu
	 *            分类节点
	 */
	private void copyMenus(String bookId, KindMenu currKindMenu, KindBookMenu currKindBookMenu) {

		// 根据源分类编号查询菜品并复制到菜谱
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Menu.class);
		// Dishes are matched to the source category by KINDMENUID, so only dishes directly in this
		// category are copied here; subcategory dishes are copied when the recursion reaches those
		// categories.
		queryBuilder.eq("KINDMENUID", currKindMenu.getId());

		List<Menu> menuList = baseDao.query(Menu.class, queryBuilder);
		if (menuList != null && menuList.size() > 0) {
			for (Menu menu : menuList) {
				// Each copy points at the new category copy and keeps the menu's prices, flags and
				// sort code; menuId links it back to the source dish.
				BookMenu bookMenu = new BookMenu();
				bookMenu.setBookId(bookId);
				bookMenu.setIsChangeprice(menu.getIsChangePrice());
				bookMenu.setIsGive(menu.getIsGive());
				bookMenu.setIsInclude(menu.getIsInclude());
				bookMenu.setIsRatio(menu.getIsRatio());
				bookMenu.setIsSelf(menu.getIsSelf());
				bookMenu.setIsSpecial(menu.getIsSpecial());
				bookMenu.setIsStyle(menu.getIsStyle());
				bookMenu.setKindBookMenuId(currKindBookMenu.getId());
				bookMenu.setMemberPrice(menu.getMemberPrice());
				bookMenu.setMenuId(menu.getId());
				bookMenu.setPrice(menu.getPrice());
				bookMenu.setSortCode(menu.getSortCode());
				bookMenu.setSpecialPrice(menu.getSpecialPrice());
				baseDao.save(bookMenu);
			}
		}
	}

	/**
	 * 根据分类创建一个新的二级分类
	 * @param bookId
	 *            菜谱ID
	 * @param parentId
	 *            父KindBookMenu的ID
	 * @param KindMenu
	 *            源分类
	 * @return
	 */
	@Transactional(readOnly = false)
	private KindBookMenu createKindBookMenu(String bookId, String parentId, KindMenu KindMenu) {
		KindBookMenu kindBookMenu = new KindBookMenu();
		kindBookMenu.setBookId(bookId);
		kindBookMenu.setInnerCode(KindMenu.getInnerCode());
		kindBookMenu.setIsInclude(KindMenu.getIsInclude());
		kindBookMenu.setName(KindMenu.getName());
		kindBookMenu.setParentId(StringUtil.isEmpty(parentId) ? "0" : parentId);// 根，parent的KindMenu的ID为0
		kindBookMenu.setSortCode(Integer.valueOf(KindMenu.getSortCode()));
		// Returns the saved row, whose id copyKindMenuTree hands to the category's dishes and
		// children.
		return (KindBookMenu) baseDao.save(kindBookMenu);
	}

	/**
	 * 树形结构
	 * @param treeNodes
	 * @return
	 */
	private List<TreeNode> buildTree(List<? extends ITreeNode> treeNodes) {

		// Null or empty input yields an immutable empty list, so callers must not add to the
		// result.
		if (treeNodes != null && !treeNodes.isEmpty()) {
			Map<String, TreeNode> treeNodeMap = new HashMap<String, TreeNode>();
			List<TreeNode> rootList = new ArrayList<TreeNode>();
			List<TreeNode> childList = new ArrayList<TreeNode>();

			// 数据暂存，注意子节点不能丢失
			for (ITreeNode treeNode : treeNodes) {
				TreeNode node = new TreeNode(treeNode);
				// TreeNode.isRoot splits roots from children. Every node is also indexed by id, so
				// the second pass finds parents regardless of input order.
				if (node.isRoot())
					rootList.add(node);
				else
					childList.add(node);

				treeNodeMap.put(node.getId(), node);
			}

			// 把当前节点放到父节点下
			for (TreeNode child : childList) {
				// A child whose parentId has no node in the map is attached nowhere and is absent
				// from the returned trees. Example: rows A (root), B (parent A) and C (parent X,
				// not in the list) give one tree, A with child B, and C is dropped.
				if (treeNodeMap.containsKey(child.getParentId())) {
					TreeNode parent = treeNodeMap.get(child.getParentId());
					parent.addChild(child);
				}
			}

			return rootList;
		}
		return Collections.emptyList();
	}

	@Override
	@OperationDescription(function = "MULTI_002002")
	@Transactional(readOnly = false)
	public int updateBook(Book entity, String[] areaIds) {
		// Only the name is copied from the incoming entity; every other Book field keeps its
		// stored value.
		Book book = (Book) baseDao.get(Book.class, entity.getId());
		book.setName(entity.getName());
		int u = baseDao.update(book);

		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(AreaBook.class);
		queryBuilder.eq("BOOKID", entity.getId());
		List<AreaBook> areaBookList = baseDao.query(AreaBook.class, queryBuilder);
		// When links already exist, the new set is reconciled against them; when there are none,
		// every given areaId is linked as new.
		if (areaBookList != null && areaBookList.size() > 0) {
			// 原有关联关系不为空，需要和新修改与关联关系进行比较。
			ListCompareUtil listCompareUtil = new ListCompareUtil();
			// The method name set here is used by ListCompareUtil for both comparisons against
			// areaIds below.
			listCompareUtil.setRelationIdMethod("getAreaId");
			// 过滤出areaId，比较areaBookList与areaIds两个数组哪些areaId在areaBookList没有，那么就需要添加
			List<String> saveList = (List<String>) listCompareUtil.getNotExistList(areaBookList, areaIds);
			if (saveList != null && saveList.size() > 0) {
				for (String areaId : saveList) {
					AreaBook areaBook = new AreaBook();
					areaBook.setAreaId(areaId);
					areaBook.setBookId(entity.getId());
					areaBook.setIsDate((short) 0);
					areaBook.setIsTime((short) 0);
					baseDao.save(areaBook);
				}
			}
			// 过滤出需要删除的关联关系
			List<String> delList = listCompareUtil.getExistList(areaBookList, areaIds);
			if (delList != null && delList.size() > 0) {
				for (String areaId : delList) {
					AreaBook ab = (AreaBook) baseDao.get(AreaBook.class, areaId);
					baseDao.delete(AreaBook.class, areaId, ab.getLastVer());
				}
			}
		} else {
			// 新增时添加新的关联关系
			if (areaIds != null && areaIds.length > 0) {
				for (String areaId : areaIds) {
					AreaBook areaBook = new AreaBook();
					areaBook.setBookId(entity.getId());
					areaBook.setAreaId(areaId);
					areaBook.setIsDate((short) 0);
					areaBook.setIsTime((short) 0);
					baseDao.save(areaBook);
				}
			}
		}
		// Returns the count from the Book row update only; link changes do not affect it.
		return u;
	}

	@Override
	public List<Area> listBookAreas(String bookId) {
		QueryBuilder areaBookQueryBuilder = queryBuilderFactory.createQueryBuilder(AreaBook.class);
		// Both this query and the area query below are limited to the current entity from
		// Platform.
		areaBookQueryBuilder.eq("ENTITYID", Platform.getEntityId());
		areaBookQueryBuilder.eq("BOOKID", bookId);
		List<AreaBook> areaBookList = baseDao.query(AreaBook.class, areaBookQueryBuilder);

		// 查询所有的区域
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Area.class);
		queryBuilder.eq("ENTITYID", Platform.getEntityId());
		queryBuilder.orderByAsc("SORTCODE");
		List<Area> areaList = baseDao.query(Area.class, queryBuilder);
		// Every area of the entity is returned, ordered by SORTCODE. Only areas linked to this
		// book get ischeck set to true; the others are left unchanged. Each area is compared with
		// every link, so the work is areas times links.
		if (areaList != null && areaList.size() > 0) {
			// 区域信息存在时
			for (Area area : areaList) {
				if (areaBookList != null && areaBookList.size() > 0) {
					// 区域信息存在，区域和菜谱对应关系存在时循环比对，找出areaBookList中areId与areaList里的area相同
					for (AreaBook areaBook : areaBookList) {
						if (area.getId().equals(areaBook.getAreaId())) {
							area.setIscheck(true);// 在区域表中标识是否选择
						}
					}
				}
			}
		}
		return areaList;
	}

	@Override
	public int countBooks(String bookId) {
		// Counts this book's AreaBook links in the current entity, not Book rows; zero means the
		// book is linked to no area.
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(AreaBook.class);
		queryBuilder.eq("ENTITYID", Platform.getEntityId());
		queryBuilder.eq("BOOKID", bookId);
		return baseDao.count(AreaBook.class, queryBuilder);
	}

	@Override
	public List<AreaBook> listAreaBooks(String bookId) {
		// Passes the current entity from Platform so the DAO query is scoped to it.
		return bookDao.listAreaBooks(Platform.getEntityId(), bookId);
	}

	@Override
	public AreaBook getAreaBook(String Id) {
		return (AreaBook) baseDao.get(AreaBook.class, Id);
	}

	@Override
	@OperationDescription(function = "MULTI_002003")
	@Transactional(readOnly = false)
	public void deleteAreaBooks(String[] areaBookIds) {
		// Each id is read first to get its lastVer for the versioned delete.
		for (String areaBookId : areaBookIds) {
			AreaBook areaBook = (AreaBook) baseDao.get(AreaBook.class, areaBookId);
			baseDao.delete(AreaBook.class, areaBookId, areaBook.getLastVer());
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002004")
	@Transactional(readOnly = false)
	public AreaBook saveAreaBook(AreaBook entity) {
		return (AreaBook) baseDao.save(entity);
	}

	@Override
	@OperationDescription(function = "MULTI_002005")
	@Transactional(readOnly = false)
	public int updateAreaBook(AreaBook entity) {
		return baseDao.update(entity);
	}

	@Override
	public BookMenu getBookMenu(String id) {
		return (BookMenu) this.baseDao.get(BookMenu.class, id);
	}

	@Override
	public KindBookMenu getKindBookMenu(String id) {
		return (KindBookMenu) this.baseDao.get(KindBookMenu.class, id);
	}

	@Override
	public List<BookMenu> listBookMenus(BookMenu bookMenu) {

		return bookDao.listBookMenus(bookMenu);
	}

	@Override
	public List<KindBookMenu> listKindBookMenus(String bookId, int isInclude) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		queryBuilder.eq("BOOKID", bookId);
		// An isInclude of 0 or 1 filters on ISINCLUDE; any other value returns all categories of
		// the book. Rows with equal SORTCODE are ordered by CREATETIME.
		if (isInclude == 0) {
			queryBuilder.eq("ISINCLUDE", 0);
		} else if (isInclude == 1) {
			queryBuilder.eq("ISINCLUDE", 1);
		}
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return this.baseDao.query(KindBookMenu.class, queryBuilder);
	}

	@Override
	@OperationDescription(function = "MULTI_002006")
	@Transactional(readOnly = false)
	public void deleteBookMenus(String[] bookMenuIds) {
		for (String id : bookMenuIds) {
			BookMenu bookMenu = (BookMenu) this.baseDao.get(BookMenu.class, id);
			this.baseDao.delete(BookMenu.class, id, bookMenu.getLastVer());
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002007")
	@Transactional(readOnly = false)
	public void deleteKindBookMenu(String kindBookMenuId) {

		// Dishes in the category are deleted before the category row itself; only BookMenu rows
		// with this KINDBOOKMENUID are touched.
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(BookMenu.class);
		queryBuilder.eq("KINDBOOKMENUID", kindBookMenuId);

		List<BookMenu> bookMenuList = baseDao.query(BookMenu.class, queryBuilder);
		if (bookMenuList != null && bookMenuList.size() > 0) {
			for (BookMenu bookMenu : bookMenuList) {
				baseDao.delete(BookMenu.class, bookMenu.getId(), bookMenu.getLastVer());
			}
		}

		KindBookMenu kindBookMenu = (KindBookMenu) this.baseDao.get(KindBookMenu.class, kindBookMenuId);
		this.baseDao.delete(KindBookMenu.class, kindBookMenuId, kindBookMenu.getLastVer());
	}

	@Override
	@OperationDescription(function = "MULTI_002009")
	@Transactional(readOnly = false)
	public KindBookMenu saveKindBookMenu(KindBookMenu kindBookMenu) {
	    // The entity id is set first so that the child branch below can read it back through
	    // getEntityId.
	    kindBookMenu.setEntityId(Platform.getEntityId());

		// Categories allow two levels: the chosen parent must itself be a root (parentId empty or
		// "0"), otherwise a BizException is thrown. Example: root A accepts child B, but saving C
		// under B fails because B's parentId is A's id.
		if (kindBookMenu.getParentId() != null && !kindBookMenu.getParentId().equals("0")) {
			KindBookMenu parentKindBookMenu = (KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenu.getParentId());
			if (!StringUtil.isEmpty(parentKindBookMenu.getParentId()) && !parentKindBookMenu.getParentId().equals("0")) {
				throw new BizException("MULTI_000045");
			}
			kindBookMenu.setInnerCode(generateInnerCode(kindBookMenu.getParentId(), kindBookMenu.getEntityId(), kindBookMenu.getBookId()));
		} else {
			kindBookMenu.setInnerCode(generateInnerCode(null, Platform.getEntityId(), kindBookMenu.getBookId()));
		}
		return (KindBookMenu) this.baseDao.save(kindBookMenu);
	}

	private String generateInnerCode(String parentId, String entityId, String bookId) {
		String r = "";

		// For a child, the parent's inner code is passed to nextKindBookMenuCode; a root passes an
		// empty string instead. The DAO produces the actual code.
		if (parentId != null && !parentId.equals("0")) {
			KindBookMenu kbn = (KindBookMenu) baseDao.get(KindBookMenu.class, parentId);
			r = bookDao.nextKindBookMenuCode(kbn.getInnerCode(), entityId, bookId);
		} else {
			r = bookDao.nextKindBookMenuCode("", entityId, bookId);
		}

		return r;
	}

	@Override
	@OperationDescription(function = "MULTI_002010")
	@Transactional(readOnly = false)
	public int updateBookMenu(BookMenu bookMenu) {
		return baseDao.update(bookMenu);
	}

	@Override
	@OperationDescription(function = "MULTI_002011")
	@Transactional(readOnly = false)
	public int updateKindBookMenu(KindBookMenu kindBookMenu) {

		// Each direct child is checked before anything is written, so a BizException here leaves
		// the category and its children as they were.
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		queryBuilder.eq("PARENTID", kindBookMenu.getId());
		queryBuilder.eq("BOOKID", kindBookMenu.getBookId());
		List<KindBookMenu> KindBookMenuList = this.baseDao.query(KindBookMenu.class, queryBuilder);

		// 验证子分类是否可以随之移动到目标父分类下
		if (KindBookMenuList != null && KindBookMenuList.size() > 0) {
			int i = 1;
			for (KindBookMenu k : KindBookMenuList) {
				if (canMoveChildren(kindBookMenu.getBookId(), kindBookMenu.getParentId(), k) != true) {
					throw new BizException("MULTI_000311");
				}
			}
		}

		// The same two-level rule as in saveKindBookMenu applies to the new parent.
		if (kindBookMenu.getParentId() != null && !kindBookMenu.getParentId().equals("0")) {
			KindBookMenu parentKindBookMenu = (KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenu.getParentId());
			if (!StringUtil.isEmpty(parentKindBookMenu.getParentId()) && !parentKindBookMenu.getParentId().equals("0")) {
				throw new BizException("MULTI_000045");
			}
			// The new code is generated first. The old code is read from the stored row, not from
			// the incoming entity, before the final update overwrites it.
			String newInnerCode = generateInnerCode(kindBookMenu.getParentId(), kindBookMenu.getEntityId(), kindBookMenu.getBookId());
			updateChildInnerCodes(kindBookMenu.getId(), newInnerCode, ((KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenu.getId()))
					.getInnerCode(), kindBookMenu.getBookId());
			kindBookMenu.setInnerCode(newInnerCode);
		} else {
			// A root always gets a freshly generated code, even when it was already a root.
			String newInnerCode = generateInnerCode(null, Platform.getEntityId(), kindBookMenu.getBookId());
			updateChildInnerCodes(kindBookMenu.getId(), newInnerCode, ((KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenu.getId()))
					.getInnerCode(), kindBookMenu.getBookId());
			kindBookMenu.setInnerCode(newInnerCode);
		}
		return baseDao.update(kindBookMenu);
	}

	private void updateChildInnerCodes(String id, String newInnerCode, String oldInnerCode, String bookId) {
		// Rows are fetched by the old code within the current entity and book, and each keeps the
		// part of its code after the old code's length. Example: old "001", new "003" turns row
		// "001002" into "003002". A row whose code is shorter than the old code throws
		// StringIndexOutOfBoundsException.
		List<KindBookMenu> list = bookDao.listKindBookMenusByInnerCode(Platform.getEntityId(), oldInnerCode, bookId);
		for (KindBookMenu kbm : list) {
			String ob = kbm.getInnerCode().substring(oldInnerCode.length());
			kbm.setInnerCode(newInnerCode + ob);
			baseDao.update(kbm);
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002012")
	@Transactional(readOnly = false)
	public void sortBookMenus(String[] ids) {
		// Sort codes follow array position, so ids [x, y, z] get 0, 1 and 2; a null array does
		// nothing.
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
			    BookMenu bookMenu = (BookMenu) baseDao.get(BookMenu.class, ids[i]);
				bookMenu.setSortCode(i);
				baseDao.update(bookMenu);
			}
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002013")
	@Transactional(readOnly = false)
	public void sortKindBookMenus(String[] kindIds) {
		// The same positional scheme as sortBookMenus, applied to categories.
		if (kindIds != null) {
			for (int i = 0; i < kindIds.length; i++) {
			    KindBookMenu porductPackageItem = (KindBookMenu) baseDao.get(KindBookMenu.class, kindIds[i]);
			    porductPackageItem.setSortCode(i);
				baseDao.update(porductPackageItem);
			}
		}
	}

	@Override
	public List<KindBookMenu> listKindBookMenusByKind(String kindId, String bookId) {

		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindBookMenu.class);
		// Returns the direct child categories of kindId in the given book. moveBookMenusToKind and
		// copyBookMenus reject a target whose result is non-empty.
		queryBuilder.eq("PARENTID", kindId);
		queryBuilder.eq("BOOKID", bookId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return this.baseDao.query(KindBookMenu.class, queryBuilder);
	}

	@Override
	public List<KindBookMenu> listKindBookMenusFiltered(String entityId, int isInclude, String bookId) {
		return this.bookDao.listKindBookMenusNoMenus(entityId, isInclude, bookId);
	}

	@Override
	@OperationDescription(function = "MULTI_002014")
	@Transactional(readOnly = false)
	public void setBookMenusRatio(String[] bookMenuIds, int isRatio) {
		for (String bookMenuId : bookMenuIds) {
			BookMenu bookMenu = (BookMenu) this.baseDao.get(BookMenu.class, bookMenuId);
			// The int is narrowed to short, so values outside the short range wrap around.
			bookMenu.setIsRatio((short) isRatio);
			this.baseDao.update(bookMenu);
		}
	}

	@Override
	@OperationDescription(function = "MULTI_002015")
	@Transactional(readOnly = false)
	public void moveBookMenusToKind(String[] bookMenuIds, String kindBookMenuId) {
		for (String bookMenuId : bookMenuIds) {
			BookMenu bookMenu = (BookMenu) this.baseDao.get(BookMenu.class, bookMenuId);
			// The target category is re-read for every dish, and a dish whose isInclude differs
			// from the target's is rejected.
			if (!bookMenu.getIsInclude().equals(((KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenuId)).getIsInclude())) {
				throw new BizException("MULTI_000268");
			}

			// Dishes may only be placed in a category without subcategories. BizException is
			// unchecked, so a failure in any iteration aborts the call and rolls back the dishes
			// already moved in this transaction.
			List<KindBookMenu> kindBookMenus = this.listKindBookMenusByKind(kindBookMenuId, bookMenu.getBookId());
			if (kindBookMenus != null && kindBookMenus.size() > 0) {
				throw new BizException("MULTI_000037");
			}

			bookMenu.setKindBookMenuId(kindBookMenuId);
			this.baseDao.update(bookMenu);
		}
	}

	@Override
	public List<Menu> listBookMenuCandidates(String kindMenuId, String bookId, String keyword) {

		// Delegates with the current entity id; the keyword is passed through unchanged.
		return this.bookDao.listMenusNotInBookMenu(kindMenuId, bookId, Platform.getEntityId(), keyword);
	}

	@Override
	@OperationDescription(function = "MULTI_002016")
	@Transactional(readOnly = false)
	public void copyBookMenus(String[] menuIds, String bookId, String kindBookMenuId) {
		for (String menuId : menuIds) {
			Menu menu = (Menu) this.baseDao.get(Menu.class, menuId);
			if (!menu.getIsInclude().equals(((KindBookMenu) baseDao.get(KindBookMenu.class, kindBookMenuId)).getIsInclude())) {
				throw new BizException("MULTI_000268");
			}

			List<KindBookMenu> kindBookMenus = this.listKindBookMenusByKind(kindBookMenuId, bookId);
			if (kindBookMenus != null && kindBookMenus.size() > 0) {
				throw new BizException("MULTI_000037");
			}
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(BookMenu.class);
			queryBuilder.eq("BOOKID", bookId);
			queryBuilder.eq("KINDBOOKMENUID", kindBookMenuId);
			queryBuilder.eq("MENUID", menuId);
			// A menu already present in this category of the book is skipped, so repeating the
			// call adds no duplicates.
			if (baseDao.count(BookMenu.class, queryBuilder) <= 0) {
				BookMenu bookMenu = new BookMenu();

				bookMenu.setBookId(bookId);
				bookMenu.setKindBookMenuId(kindBookMenuId);
				bookMenu.setMenuId(menuId);

				// 以下是menu里的配置
				bookMenu.setBuyAccount(menu.getBuyAccount());
				bookMenu.setIsGive(menu.getIsGive());
				bookMenu.setPrice(menu.getPrice());
				bookMenu.setIsChangeprice(menu.getIsChangePrice());
				bookMenu.setIsInclude(menu.getIsInclude());
				bookMenu.setIsRatio(menu.getIsRatio());
				bookMenu.setIsSelf(menu.getIsSelf());
				bookMenu.setIsSpecial(menu.getIsSpecial());
				bookMenu.setIsStyle(menu.getIsStyle());
				bookMenu.setMemberPrice(menu.getMemberPrice());
				bookMenu.setSortCode(99);
				bookMenu.setSpecialPrice(menu.getSpecialPrice());
				this.baseDao.save(bookMenu);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void copyBookMenusWithPrices(String[] menuIdsNeedToAdd, String bookId, String kindBookMenuId, String[] bookMenuIdsNeedToDelete) {
		// Additions run before deletions, inside this one writable transaction; a null or empty
		// array is skipped.
		if (menuIdsNeedToAdd != null && menuIdsNeedToAdd.length > 0) {
			this.copyBookMenus(menuIdsNeedToAdd, bookId, kindBookMenuId);
		}

		if (bookMenuIdsNeedToDelete != null && bookMenuIdsNeedToDelete.length > 0) {
			this.deleteBookMenus(bookMenuIdsNeedToDelete);
		}
	}

}
