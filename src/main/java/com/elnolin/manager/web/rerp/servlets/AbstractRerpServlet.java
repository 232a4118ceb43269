package com.elnolin.manager.web.rerp.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.Assert;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractRerpServlet extends AbstractServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
        String entityId = this.getEntityId(request);
        // The signed entity id is bound to Platform before handling, so services called during the
        // request act for that entity. It is cleared once handling ends, also when it throws.
        try {
            Platform.setEntityId(entityId);
            Platform.setUuidEntityId(entityId);
            handleRequest(request, response);
        } finally {
            Platform.clear();
        }
    }

    /**
     * Requires a non-blank entityId and a sign matching it; either failure throws BizException.
     */
    protected String getEntityId(HttpServletRequest request) {
        String entityId = gson.fromJson(request.getParameter("entityId"), String.class);
        if (StringUtils.isBlank(entityId)) {
            throw new BizException("您未选择商户哦!");
        }
        String sign = gson.fromJson(request.getParameter("sign"), String.class);
        Assert.isRightSign(sign, entityId, "未通过签名验证，非法客户端访问!");
        return entityId;
    }
}
