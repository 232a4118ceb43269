package com.elnolin.manager.platform.service;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Desktop;
import com.elnolin.eatery.security.vo.DesktopPageAction;

import java.util.List;

/**
 * Desktop, page and action lookups and updates. Desktops are found by shop id, pages by desktop id
 * or desktop page id, and actions by desktop, tag, module or action id.
 */
public interface IDesktopService {

  /**
   * 根据shopId获得相应的Action
   * @param desktopId
   * @return
   */
  List<Action> getDesktopActions(String desktopId);

  /**
   * 根据tagId获得相应的Action
   * @param tagId
   * @return
   */
  List<Action> getRecommendActions(String tagId);

  /**
   * 根据moduleId获得相应的Action
   * @param moduleId
   * @return
   */
  List<Action> getEnabledActions(String moduleId);

  /**
   * 获得桌面中各页签中的Action信息
   * @param desktopId
   * @param moduleId
   * @param page
   * @return
   */
  List<DesktopPageAction> getDesktopPageActions(String desktopId, String moduleId, int page);

  /**
   * 统计shopId 的桌面数量
   * @param shopId
   * @return
   */
  int countDesktops(String shopId);

  /**
   * 获得功能列表
   * @return
   */
  public List<Action> getSystemActions();

  /**
   * 获得桌面列表
   * @param shopId
   * @return
   */
  public List<Desktop> getDesktops(String shopId);

  /**
   * 根据桌面ID统计Action信息
   * @param desktopId
   * @return
   */
  public int countDesktopActions(String desktopId, String actionId);

  /**
   * 根据桌面ID,Action 类型获取相应的ActionId
   * @param desktopId
   * @param actionKind
   * @return
   */
  List<Integer> getActionIds(String desktopId, int actionKind);

  /**
   * 根据shortcutId获得Action信息
   * @param actionId
   * @return
   */
  Action getAction(String actionId);

  /**
   * 更新桌面功能顺序
   * @param desktopId
   * @param actionIds
   * @param sortOrders
   */
  void updateDesktopActionOrder(String desktopId, String[] actionIds, Integer[] sortOrders);

  /**
   * 删除桌面
   * @param desktopId
   */
  public void deleteDesktops(String shopId, String[] desktopId);

  /**
   * 更新桌面
   * @param actionId
   */
  public void updateDesktopPage(String desktopId, String actionId, int moduleId);

  /**
   * Counts an action on a single desktop page. countDesktopActions takes a desktop id instead.
   */
  public int countPageActions(String desktopPageId, String actionId);

  /**
   * Adds actions to one desktop page. The actions are given by URI, not by the action ids the
   * other methods use.
   */
  public void saveDesktopActions(String desktopPageId, List<String> actionUris);

}
