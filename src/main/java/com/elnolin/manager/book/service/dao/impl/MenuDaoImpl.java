/*
 * Reads dish categories and dishes through MenuService mapped statements, builds the next category
 * code, and pages dish lists. Several methods copy their arguments into a fresh parameter map and
 * leave out isInclude or isAdditional when the caller passes -1. pageMenus and listMenusWithFilter
 * share the same parameter building and merge a caller's filter map into the query parameters.
 * pageMenus then runs a count query before the page query, because the page window is derived from
 * the total. nextKindMenuCode follows the same two-digit-suffix scheme as the book DAO.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.dao.IMenuDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MenuDaoImpl extends AbstractDAOImpl implements IMenuDao {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<KindMenu> listKindMenusNoMenus(String entityId, int isInclude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        // Unlike the list methods below, isInclude is always put here, so -1 reaches the mapped
        // statement as a real value.
        params.put("isInclude", isInclude);
        return this.getSqlMapClientTemplate().queryForList("MenuService.queryKindMenusNoMenus", params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<KindMenu> listParentKindMenus(String entityId, int isInclude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("isInclude", isInclude);
        return this.getSqlMapClientTemplate().queryForList("MenuService.queryParentKindMenus", params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<KindMenu> listEndKindMenus(String entityId) {
        // The entity id string itself is the parameter object, with no map around it.
        return this.getSqlMapClientTemplate().queryForList("MenuService.getEndKindMenus", entityId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<KindMenu> listKindMenusByInnerCode(String entityId, String innerCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entityId", entityId);
        params.put("innerCode", innerCode);
        return this.getSqlMapClientTemplate().queryForList("MenuService.queryKindMenusByInnerCode", params);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String nextKindMenuCode(String code, String entityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("entityId", entityId);
        //取当前最大编码，末两位加一
        String maxCode = (String) this.getSqlMapClientTemplate().queryForObject("MenuService.getMaxKindMenuCode",
                params);
        // A null or empty maxCode yields code plus 01. Otherwise maxCode is parsed whole,
        // incremented, and only its last two digits are kept. For example, 0307 becomes 308, then
        // 00308, then suffix 08, returning code plus 08. maxCode must be numeric and fit in an
        // int, or parseInt throws.
        if (null != maxCode && !"".equals(maxCode)) {
            String codeSuffix = "00" + String.valueOf((Integer.parseInt(maxCode) + 1));
            codeSuffix = codeSuffix.substring(codeSuffix.length() - 2, codeSuffix.length());
            if (Integer.parseInt(codeSuffix) >= 99) {
                // A suffix of 99 or above stops code generation with a BizException, so 98 is the
                // highest suffix ever returned.
                throw new BizException("");
            }
            return code + StringUtil.zeroPadString(codeSuffix, 2);
        }
        return code + "01";
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Menu> listMenus(String keyword, String entityId, String kindCode, int isInclude, int isAdditional) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("entityId", entityId);
        params.put("kindCode", kindCode);
        // Each -1 sentinel drops its key from the map, so the caller can ask for dishes whatever
        // their additional or include status. Any other value is passed on as a filter value.
        if (isAdditional != -1) {
            params.put("isAdditional", isAdditional);
        }
        if (isInclude != -1) {
            params.put("isInclude", isInclude);
        }

        return this.getSqlMapClientTemplate().queryForList("MenuService.getMenus", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Menu> listMenusByKindMenuIds(String[] kindMenuIds) {
        // The array is copied into a List under the key idsList for the mapped statement to use. A
        // null array throws NullPointerException at length, and an empty array sends an empty
        // list. No entityId key is put, unlike in the other methods here.
        List<String> idList = new ArrayList<String>();
        for (int i = 0; i < kindMenuIds.length; i++) {
            idList.add(kindMenuIds[i]);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("idsList", idList);
        return getSqlMapClientTemplate().queryForList("MenuService.queryMenuByKindMenuIds", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Page<Menu> pageMenus(String keyword, String entityId, String kindCode, int isInclude,
            Map<String, Integer> filter,
            int showPage, int pageSize) {
        // The requested page and page size are set before the count is known, and page() is only
        // called after setRecordCount below.
        Page<Menu> page = new Page<Menu>();
        page.setShowPage(showPage);
        page.setPageSize(pageSize);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("entityId", entityId);
        params.put("kindCode", kindCode);
        //设置过滤条件
        if (filter != null && filter.size() > 0) {
            // Filter entries are copied after keyword, entityId and kindCode, so a filter key with
            // one of those names overwrites the argument. isInclude is put afterwards, so a non -1
            // isInclude wins over a filter entry of that name. A null or empty filter adds
            // nothing.
            for (Map.Entry<String, Integer> entry : filter.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        if (isInclude != -1) {
            params.put("isInclude", isInclude);
        }
        // The count uses the same parameter map as the page query, so both see identical criteria.
        // The total must be fetched first because it is set on the page before page() runs.
        Integer totalCount = (Integer) getSqlMapClientTemplate().queryForObject("MenuService.getMenuCounts", params);
        page.setRecordCount(totalCount);
        page.page();
        // first and end form a one-based inclusive row window: with getFirstResult 20 and pageSize
        // 10, first is 21 and end is 30, while maxCount carries the page size alone. These keys
        // are added only after the count query ran, so the count is not limited by them.
        params.put("first", page.getFirstResult() + 1);
        params.put("end", page.getFirstResult() + pageSize);
        params.put("maxCount", pageSize);
        List<Menu> menuList = getSqlMapClientTemplate().queryForList("MenuService.getPageMenus", params);
        page.setRecords(menuList);
        return page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Menu> listMenusWithFilter(String keyword, String entityId, String kindCode,
            Map<String, Integer> filter,
            int isInclude) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("entityId", entityId);
        params.put("kindCode", kindCode);
        //设置过滤条件
        if (filter != null && filter.size() > 0) {
            for (Map.Entry<String, Integer> entry : filter.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        // The override order is the same as in pageMenus: isInclude, when not -1, replaces any
        // filter entry with that key.
        if (isInclude != -1) {
            params.put("isInclude", isInclude);
        }
        // Uses the same getMenus statement as listMenus, so filter keys must be names that
        // statement reads. isAdditional only arrives here if the filter map carries it.
        return this.getSqlMapClientTemplate().queryForList("MenuService.getMenus", params);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SampleMenuVO> listSampleMenus(String keyword, String entityId, String kindCode, int isInclude, Short isAdditional) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("entityId", entityId);
        params.put("kindCode", kindCode);
        if (isInclude != -1) {
            params.put("isInclude", isInclude);
        }

        // isAdditional is a Short and is always put, even when null, so unlike listMenus there is
        // no -1 sentinel for it here.
        params.put("isAdditional", isAdditional);

        return this.getSqlMapClientTemplate().queryForList("MenuService.getSampleMenus", params);
    }
}
