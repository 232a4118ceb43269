/*
 * Handles app logins for reports, either by password or by card number. Both paths check the
 * request signature against the shop code, reject blank fields, load the shop and then the user,
 * and pass both to buildLoginResult. buildLoginResult fails on a missing user; otherwise it
 * assembles the shop, the user and a filtered action list. A call log entry is added and the
 * result is written as JSON only after that succeeds.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.manager.report.service.IReportService;
import com.elnolin.manager.web.rerp.servlets.AbstractLoginServlet;
import com.elnolin.manager.web.rerp.vo.LoginResult;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ReportLoginServlet extends AbstractLoginServlet {

    private static final long serialVersionUID = 1L;

    private IReportService reportService;


    @Override
    public void init(ServletConfig config) throws ServletException {
        // super.init runs first, so the parent's setup is in place before this servlet assigns
        // beanFactory and fetches the report service bean.
        super.init(config);
        beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        reportService = (IReportService) beanFactory.getBean("reportServiceImpl");
    }

    @Override
    protected void doLogin(HttpServletRequest request, HttpServletResponse response) {
        String shopCode = gson.fromJson(request.getParameter("shopCode"), String.class);
        String username = gson.fromJson(request.getParameter("username"), String.class);
        String password = gson.fromJson(request.getParameter("password"), String.class);
        // The signature is checked before the blank checks, so it receives shopCode even when that
        // value is empty or null.
        checkSign(request, shopCode);
        if (StringUtils.isBlank(shopCode)) {
            throw new BizException("您未选择商户哦!");
        }
        if (StringUtils.isBlank(username)) {
            throw new BizException("请输入用户名哦!");
        }
        if (StringUtils.isBlank(password)) {
            throw new BizException("请输入密码哦!");
        }
        Shop shop = loadShopByCode(shopCode);//根据商户号查询商户
        // The two empty strings are passed as given. A null result becomes the "wrong username or
        // password" error inside buildLoginResult.
        User user = systemService.findUserByShop(shop, username, password, "", "");
        LoginResult result = buildLoginResult(shop, user, "用户名或密码不正确哦!");
        String resultJson = gson.toJson(result); //登录成功返回
        // Logging comes after buildLoginResult, so a login that fails leaves no log entry.
        callLogService.addLog(shop.getEntityId(), 1, 4);
        writeSuccess("登录成功!", resultJson, response);

    }


    @Override
    protected void doCardLogin(HttpServletRequest request, HttpServletResponse response) {
        String shopCode = gson.fromJson(request.getParameter("shopCode"), String.class);
        String cardNo = gson.fromJson(request.getParameter("cardNo"), String.class);

        checkSign(request, shopCode);
        if (StringUtils.isBlank(shopCode)) {
            throw new BizException("您未选择商户哦!");
        }
        if (StringUtils.isBlank(cardNo)) {
            throw new BizException("请输入卡号哦!");
        }
        Shop shop = loadShopByCode(shopCode);//根据商户号查询商户
        // A card that matches no user yields null, which buildLoginResult turns into the
        // card-specific not-found message.
        User user = systemService.findUser(shop.getEntityId(), cardNo);
        LoginResult result = buildLoginResult(shop, user, "不存在这张卡对应的用户哦!");
        String resultJson = gson.toJson(result); //登录成功返回
        callLogService.addLog(shop.getEntityId(), 1, 4);
        writeSuccess("登录成功!", resultJson, response);
    }

    /**
     * 创建登录响应结果
     */
    protected LoginResult buildLoginResult(Shop shop, User user, String notFoundErrorMsg) {
        if (user == null) {
            throw new BizException(notFoundErrorMsg);
        }
        Platform.setCurrentUser(user.getId());
        List<Action> actions = reportService.getActions();
        Iterator<Action> iterator = actions.iterator();
        // Entries are removed through the iterator so they can be dropped during the loop;
        // list.remove inside a for-each would throw ConcurrentModificationException. Because
        // equals is called on the constant, actions whose isPrivate is null are kept.
        while (iterator.hasNext()) {//移除不用于返回给app的功能操作
            Action action = iterator.next();
            if (Action.LOCAL_ACTION.equals(action.getIsPrivate())) {
                iterator.remove();
            }
        }
        ShopDetail shopDetail = systemService.findShopDetail(shop.getEntityId());
        // The shop's name is overwritten only by a non-blank detail name. A missing detail, or a
        // name of " ", keeps the name that was loaded by shop code.
        if (shopDetail != null && StringUtils.isNotBlank(shopDetail.getName())) {
            shop.setName(shopDetail.getName());
        }
        return new LoginResult(shop, user, actions);
    }


}
