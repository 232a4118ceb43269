package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;

import java.util.List;

/**
 * Read-only lookups of additions tied to one kind menu. Every lookup is scoped by both kindMenuId
 * and entityId.
 */
public interface IAdditionDao {

  /**
   * 获取现在下的菜品加料明细
   * @param kindMenuId
   * @param entityId
   * @return List<SampleMenuVO>
   */
  public List<SampleMenuVO> listAdditionsByKindMenu(String kindMenuId, String entityId);

  /**
   * 获取 加料类别
   * @param kindMenuId
   * @param entityId
   * @return List<KindMenu>
   */
  public List<KindMenu> listKindMenusByKindMenu(String kindMenuId, String entityId);;

}
