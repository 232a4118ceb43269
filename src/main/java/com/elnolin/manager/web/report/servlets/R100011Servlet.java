/*
 * Answers one report query. init fetches the service bean from the Spring web context, and
 * handleRequest runs listDetail when method is "list". listDetail checks the sign and both dates,
 * queries detail rows by entity, date range and user id, and returns them as JSON. Every failure
 * is caught and written as an error.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.report.service.IR100011Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R100011Servlet extends AbstractRerpServlet {
    private static final long serialVersionUID = 1L;

    private IR100011Service service;

    @Override
    public void init(ServletConfig config) {
        // init has to run before any request, because the service is only set here; a missing bean
        // name or a bean of another type fails at this point.
        beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
        service = (IR100011Service) beanFactory.getBean("r100011ServiceImpl");
    }

    @Override
    protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        try {
            String method = gson.fromJson(request.getParameter("method"), String.class);
            if ("list".equals(method)) {
                listDetail(request, response);
            }
        } catch (Throwable e) {
            if (e instanceof BizException || e instanceof BizValidateException) {
                //业务或验证异常写入异常信息
                writeError(e.getMessage(), response);
            } else {
                writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
            }
        }
    }

    private void listDetail(HttpServletRequest request, HttpServletResponse response) {
        String entityId = gson.fromJson(request.getParameter("entityId"), String.class);
        String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
        String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
        String userId = gson.fromJson(request.getParameter("userId"), String.class);
        String sign = gson.fromJson(request.getParameter("sign"), String.class);
        // The signature check on entityId runs first, ahead of the date checks and the service
        // call.
        Assert.isRightSign(sign, entityId, "未通过签名验证，非法客户端访问!");
        if (StringUtils.isBlank(startDate)) {
            throw new BizException("请输入开始查询日期哦!");
        }
        if (StringUtils.isBlank(endDate)) {
            throw new BizException("请输入结束查询日期哦!");
        }
        // userId is not checked, so a null or blank value goes to the service as it is; only the
        // two dates must be non-blank.
        List list = service.queryDetailList(entityId, startDate, endDate, userId);
        writeSuccess("获得详细列表数据成功!", gson.toJson(list), response);
    }
}
