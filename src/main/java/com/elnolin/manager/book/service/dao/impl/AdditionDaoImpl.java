/*
 * Runs two read-only iBATIS queries through the inherited SqlMapClientTemplate, each scoped by an
 * entity id and a kind-menu id. One returns SampleMenuVO rows and the other KindMenu rows. Both
 * build a fresh parameter map on every call, so the bean keeps no state between calls.
 */
package com.elnolin.manager.book.service.dao.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.book.service.dao.IAdditionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdditionDaoImpl extends AbstractDAOImpl implements IAdditionDao {

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<SampleMenuVO> listAdditionsByKindMenu(String kindMenuId, String entityId) {
    // The map keys must match the parameter names read by the mapped statement. A null id is still
    // put into the map and passed on as a null value.
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("entityId", entityId);
    params.put("kindMenuId", kindMenuId);

    return this.getSqlMapClientTemplate().queryForList("AdditionService.listMenuAdditionsByKindMenuId", params);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<KindMenu> listKindMenusByKindMenu(String kindMenuId, String entityId) {

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("entityId", entityId);
    params.put("kindMenuId", kindMenuId);
    // Uses the same two keys as the method above but sends them to a different mapped statement,
    // which returns KindMenu rows.
    return this.getSqlMapClientTemplate().queryForList("AdditionService.listKindMenusByKindMenuId", params);
  }

}
