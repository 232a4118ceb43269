/*
 * Reads menu-book data through mapped statements in the BookService namespace: area books, kind
 * book menus with or without an inner-code filter, book menus matching an example object, and
 * menus not yet in a book. Each method packs its arguments into a new map and returns the query
 * result directly. The one computed value is the next kind-book-menu code, which appends a
 * two-digit suffix to a parent code and stops with a BizException once that suffix reaches 99.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.AreaBook;
import com.elnolin.manager.book.service.dao.IBookDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class BookDaoImpl extends AbstractDAOImpl implements IBookDao {

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<AreaBook> listAreaBooks(String entityId, String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("bookId", bookId);
        return this.getSqlMapClientTemplate().queryForList("BookService.queryAreaBookByBookId", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<KindBookMenu> listKindBookMenusNoMenus(String entityId, int isInclude, String bookId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        // A value of -1 means no filter, so the isInclude key is left out of the map entirely
        // rather than passed as -1.
        if (isInclude != -1) {
            params.put("isInclude", isInclude);
        }
        params.put("bookId", bookId);
        return this.getSqlMapClientTemplate().queryForList("BookService.queryKindBookMenusNoMenus", params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String nextKindBookMenuCode(String code, String entityId, String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("entityId", entityId);
        params.put("bookId", bookId);
        //取当前最大编码，末两位加一
        String maxCode = (String) this.getSqlMapClientTemplate().queryForObject("BookService.getMaxKindBookMenuCode",
                params);
        // The whole maxCode is parsed as an int, incremented, left-padded with 00 and cut to its
        // last two digits. For example, maxCode 010105 gives 10106, then 0010106, then 06, so the
        // result is code plus 06. maxCode must be all digits and fit in an int, or parseInt throws
        // NumberFormatException.
        if (null != maxCode && !"".equals(maxCode)) {
            String codeSuffix = "00" + String.valueOf((Integer.parseInt(maxCode) + 1));
            codeSuffix = codeSuffix.substring(codeSuffix.length() - 2, codeSuffix.length());
            // A computed suffix of 99 or higher is refused with a BizException, so 98 is the last
            // suffix handed out. For example, maxCode 0198 gives 199, which yields suffix 99 and
            // throws.
            if (Integer.parseInt(codeSuffix) >= 99) {
                throw new BizException("MULTI_000046");
            }
            return code + StringUtil.zeroPadString(codeSuffix, 2);
        }
        // A null or empty maximum means no child code exists yet, so the sequence starts at 01
        // under the given parent code.
        return code + "01";
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<BookMenu> listBookMenus(BookMenu bookMenu) {
        // The BookMenu is passed whole as the parameter object, and the mapped statement reads its
        // properties as the criteria.
        return this.getSqlMapClientTemplate().queryForList("BookService.queryBookMenus", bookMenu);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Menu> listMenusNotInBookMenu(String kindMenuId, String bookId, String entityId, String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("kindMenuId", kindMenuId);
        params.put("entityId", entityId);
        params.put("bookId", bookId);
        // keyword is passed exactly as given, including null. No trimming or case change is
        // applied here, unlike in the language DAO.
        params.put("keyword", keyword);
        return this.getSqlMapClientTemplate().queryForList("BookService.queryMenusNotInBookMenu", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<KindBookMenu> listKindBookMenusByInnerCode(String entityId, String innerCode, String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        params.put("innerCode", innerCode);
        params.put("bookId", bookId);
        return this.getSqlMapClientTemplate().queryForList("BookService.queryKindBookMenusByInnerCode", params);
    }

}
