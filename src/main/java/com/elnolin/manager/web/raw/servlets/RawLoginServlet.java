/*
 * Logs a user into a shop, either by user name and password or by card number. It then records the
 * shop and user in Platform's current context and returns the user with a filtered list of
 * recommended actions as JSON. Both login paths follow the same steps: check the request
 * signature, validate the input, load the shop, look up the user, and call the shared
 * buildLoginResult. buildLoginResult throws a BizException with the caller's message when no user
 * was found.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.manager.web.rerp.servlets.AbstractLoginServlet;
import com.elnolin.manager.web.rerp.vo.LoginResult;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class RawLoginServlet extends AbstractLoginServlet {

  private static final long serialVersionUID = 1L;

  @Override
  protected void doLogin(HttpServletRequest req, HttpServletResponse resp) {

    String shopCode = gson.fromJson(req.getParameter("shopCode"), String.class);
    String userName = gson.fromJson(req.getParameter("username"), String.class);
    String password = gson.fromJson(req.getParameter("password"), String.class);
    // The signature covers shopCode and userName joined with no separator, so S1 and bob give
    // S1bob; it is checked before the blank checks below.
    this.checkSign(req, shopCode + userName);

    if (StringUtils.isBlank(shopCode)) {
      throw new BizException("您未选择商户哦!");
    }
    if (StringUtils.isBlank(userName)) {
      throw new BizException("请输入用户名哦!");
    }
    if (StringUtils.isBlank(password)) {
      throw new BizException("请输入密码哦!");
    }

    Shop shop = this.loadShopByCode(shopCode);
    User fullUserInfo = systemService.findUserByShop(shop, userName, password, "", "");
    LoginResult loginResult = this.buildLoginResult(shop, fullUserInfo, "用户名或密码不正确哦!");
    String jsonResultData = gson.toJson(loginResult);
    callLogService.addLog(shop.getEntityId(), 1, 3);
    writeSuccess("登录成功!", jsonResultData, resp);
  }

  @Override
  protected void doCardLogin(HttpServletRequest req, HttpServletResponse resp) {
    String shopCode = gson.fromJson(req.getParameter("shopCode"), String.class);
    String cardNo = gson.fromJson(req.getParameter("cardNo"), String.class);

    // Only the shop code is covered by the signature here; the card number is not part of it.
    this.checkSign(req, shopCode);

    if (StringUtils.isBlank(shopCode)) {
      throw new BizException("您未选择商户哦!");
    }
    if (StringUtils.isBlank(cardNo)) {
      throw new BizException("请输入卡号哦!");
    }
    Shop shop = this.loadShopByCode(shopCode);
    User fullUserInfo = systemService.findUser(shop.getEntityId(), cardNo);

    LoginResult loginResult = this.buildLoginResult(shop, fullUserInfo, "不存在这张卡对应的用户哦!");

    String jsonResultData = gson.toJson(loginResult);
    callLogService.addLog(shop.getEntityId(), 1, 3);
    writeSuccess("登录成功!", jsonResultData, resp);
  }

  private LoginResult buildLoginResult(Shop shop, User fullUserInfo, String message) {
    // A null user means the lookup found nothing; each login path passes its own message, so the
    // error names its own reason.
    if (fullUserInfo == null) {
      throw new BizException(message);
    }
    // Language and shop kind are looked up by the shop's entity id, and the same id is stored as
    // both entity ids; all of this is set before the actions are fetched.
    Platform.setCurrentLanguage(Platform.getEntityLanguage(shop.getEntityId()));
    Platform.setCurrentShopKind(Platform.getEntityKind(shop.getEntityId()));
    Platform.setCurrentUser(fullUserInfo.getId());
    Platform.setEntityId(shop.getEntityId());
    Platform.setUuidEntityId(shop.getEntityId());
    List<Action> actions = this.desktopService.getRecommendActions(fullUserInfo.getId());
    actions = this.filterActions(actions);
    return new LoginResult(fullUserInfo, actions);
  }

  // drops report actions
  private <T> List<T> filterActions(List<T> actions) {
    // A new list is always returned, never the input. Null or empty input yields an empty list,
    // and actions with a null code are kept. For example, codes ORDER, DAILY_REPORT and null leave
    // ORDER and the null-coded action.
    List<T> filterActions = new ArrayList<T>();
    if (actions != null && actions.size() > 0) {
      for (T action : actions) {
        if (((Action) action).getCode() != null && ((Action) action).getCode().endsWith("REPORT")) {
          continue;
        }
        filterActions.add(action);
      }
    }
    return filterActions;
  }

}
