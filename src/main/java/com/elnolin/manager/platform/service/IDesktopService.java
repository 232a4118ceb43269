package com.elnolin.manager.platform.service;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Desktop;
import com.elnolin.eatery.security.vo.DesktopPageAction;

import java.util.List;

public interface IDesktopService {

  /**
   * 根据shopId获得相应的Action
   * @param userId
   * @return
   */
  List<Action> getDesktopActions(String userId);

  /**
   * 根据tagId获得相应的Action
   * @param userId
   * @return
   */
  List<Action> getRecommendActions(String userId);

  /**
   * 根据moduleId获得相应的Action
   * @param entityId
   * @return
   */
  List<Action> getEnabledActions(String entityId);

  /**
   * 获得桌面中各页签中的Action信息
   * @param entityId
   * @param userId
   * @param page
   * @return
   */
  List<DesktopPageAction> getDesktopPageActions(String entityId, String userId, int page);

  /**
   * 统计shopId 的桌面数量
   * @param userId
   * @return
   */
  int countDesktops(String userId);

  /**
   * 获得功能列表
   * @return
   */
  public List<Action> getSystemActions();

  /**
   * 获得桌面列表
   * @param userId
   * @return
   */
  public List<Desktop> getDesktops(String userId);

  /**
   * 根据桌面ID统计Action信息
   * @param userId
   * @param actionId
   * @return
   */
  public int countDesktopActions(String userId, String actionId);

  /**
   * 根据桌面ID,Action 类型获取相应的ActionId
   * @param userId
   * @param page
   * @return
   */
  List<Integer> getActionIds(String userId, int page);

  /**
   * 根据shortcutId获得Action信息
   * @param code
   * @return
   */
  Action getAction(String code);

  /**
   * 更新桌面功能顺序
   * @param userId
   * @param codes
   * @param pages
   */
  void updateDesktopActionOrder(String userId, String[] codes, Integer[] pages);

  /**
   * 删除桌面
   * @param userId
   * @param codes
   */
  public void deleteDesktops(String userId, String[] codes);

  /**
   * 更新桌面
   * @param actionId
   */
  public void updateDesktopPage(String userId, String actionId, int page);

  /**
   * Counts an action on a single desktop page.
   */
  public int countPageActions(String userId, String actionId);

  /**
   * Adds actions to one desktop page.
   */
  public void saveDesktopActions(String userId, List<String> desktopIds);

}
