/*
 * Calls checkPayFinished on the operate service. Any exception becomes an error message; otherwise
 * success stays true. The call returns nothing, so only the flag and message carry the result.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 检查服务器端支付结果
 */
public class PdtCheckPayResultAction extends BaseMsgAction {

    private static final long serialVersionUID = -7550409052235661166L;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    @Override
    public String execute() {
        try {
            managerOperateService.checkPayFinished();
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
        }
        return SUCCESS;
    }
}
