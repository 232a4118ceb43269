/*
 * Counts and pages menu listings for books and suits, and lists menus by kind or by suit. The
 * count and page methods write the current entity id onto the caller's params object before
 * querying, so that object is changed. Calling a count and a page with the same params keeps both
 * under one entity. The kind and suit lookups pass only the id string.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IShowMenuDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.SuitShowMenuParams;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ShowMenuDAOImpl extends AnnotationSqlMapClientDaoSupport implements
        IShowMenuDAO {

    @Override
    public final Integer countBookShowMenus(final BookShowMenuParams params) {
        // This overwrites any entity id the caller set. The Integer cast expects the count
        // statement to return a single number.
        params.setEntityId(Platform.getEntityId());
        return (Integer) this.getSqlMapClientTemplate().queryForObject("BookShowMenuVO.countPage", params);
    }

    @Override
    public final Integer countSuitShowMenus(final SuitShowMenuParams params) {
        params.setEntityId(Platform.getEntityId());
        // The suit variant uses the ShowMenuVO statements rather than the BookShowMenuVO ones.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("ShowMenuVO.countPage", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ShowMenuVO> queryBookShowMenus(final BookShowMenuParams params) {
        params.setEntityId(Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList("BookShowMenuVO.queryPage", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ShowMenuVO> querySuitShowMenus(final SuitShowMenuParams params) {
        params.setEntityId(Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList("ShowMenuVO.queryPage", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ShowMenuVO> queryShowMenusByKind(final String kindId) {
        // The kind id alone is the parameter object, and no entity id is added.
        return this.getSqlMapClientTemplate().queryForList(
                "ShowMenuVO.querySuitChangeMenus", kindId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ShowMenuVO> queryShowMenusByShop(final String suitId) {
        // The suitId string alone is the parameter for "querySuitSelectMenus".
        return this.getSqlMapClientTemplate().queryForList(
                "ShowMenuVO.querySuitSelectMenus", suitId);
    }

}
