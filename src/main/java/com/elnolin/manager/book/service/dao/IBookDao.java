package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.work.bo.AreaBook;

import java.util.List;

/**
 * Queries for books and their kind book menus, scoped by entityId and usually bookId. In the
 * implementation, an isInclude of -1 drops that condition. nextKindBookMenuCode appends a
 * two-digit suffix and throws BizException when the next suffix would be 99.
 */
public interface IBookDao {

    /**
     * 查看所有AreaBook
     *
     * @param entityId
     * @param bookId
     * @return List<AreaBook>
     */
    public List<AreaBook> listAreaBooks(String entityId, String bookId);

    /**
     * 获取所有菜谱对应的 菜品类别，不显示菜品
     *
     * @param entityId
     * @param isInclude
     * @param bookId
     * @return List<KindBookMenu>
     */
    public List<KindBookMenu> listKindBookMenusNoMenus(String entityId, int isInclude, String bookId);

    /**
     * 获取下一个可用的菜谱类别编码
     *
     * @param code
     * @param entityId
     * @param bookId
     * @return String
     */
    public String nextKindBookMenuCode(String code, String entityId, String bookId);

    /**
     * 根据对象内容查询list
     * @param bookMenu BookMenu的实体类
     * @return List<BookMenu>
     */
    public List<BookMenu> listBookMenus(BookMenu bookMenu);

    /**
     * 获取不在菜谱菜品类别下的 菜品list
     *
     * @param kindMenuId
     * @param bookId
     * @param entityId
     * @param keyword
     * @return List<Menu>
     */
    public List<Menu> listMenusNotInBookMenu(String kindMenuId, String bookId, String entityId,
            String keyword);

    /**
     * 获取 菜谱类别下的 菜单类别
     *
     * @param entityId
     * @param innerCode
     * @param bookId
     * @return List<KindBookMenu>
     */
    public List<KindBookMenu> listKindBookMenusByInnerCode(String entityId, String innerCode, String bookId);

}
