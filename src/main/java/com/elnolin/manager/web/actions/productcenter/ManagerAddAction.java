/*
 * Creates an admin user after a chain of checks: captcha, password and confirmation, username,
 * real name, shop password and username uniqueness. Each failed check sets an error message and
 * returns SUCCESS at once, so a later check, and user creation, runs only when all earlier ones
 * pass. On success the created User is exposed through getUser.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.productcenter.service.IManagerOperateService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 增加管理员
 */
public class ManagerAddAction extends BaseMsgAction {

    private static final long serialVersionUID = -783433741190554893L;

    @Autowired(required = true)
    private IManagerOperateService managerOperateService;

    private User user;

    private String shopPwd;

    private String pwd;

    private String rePwd;

    private String username;

    private String realName;

    private String kaptcha;

    @Override
    public String execute() {

        // The captcha is removed from the session as it is read, so a stored code can be compared
        // only once and a retry needs a new captcha. The comparison ignores case.
        final String code = (String) ActionContext.getContext().getSession().remove("KAPTCHA_SESSION_KEY");
        if (StringUtil.isEmpty(code)
                || StringUtil.isEmpty(kaptcha)
                || !code.equalsIgnoreCase(kaptcha)) {
            this.setErrorMessage("您输入的验证码不正确!");
            return SUCCESS;
        }

        if (StringUtil.isEmpty(pwd)) {
            this.setErrorMessage("您输入的密码不能为空!");
            return SUCCESS;
        }

        if (StringUtil.isEmpty(rePwd)) {
            this.setErrorMessage("您输入的确认密码不能为空!");
            return SUCCESS;
        }

        if (!pwd.equals(rePwd)) {
            this.setErrorMessage("密码和确认密码不同!");
            return SUCCESS;
        }

        if (StringUtil.isEmpty(username)) {
            this.setErrorMessage("用户名不能为空!");
            return SUCCESS;
        }

        // Only a length over 20 is rejected; a username of exactly 20 characters passes.
        if (username.length() > 20) {
            this.setErrorMessage("用户名长度过长!");
            return SUCCESS;
        }

        if (StringUtil.isEmpty(realName)) {
            this.setErrorMessage("真实姓名不能为空!");
            return SUCCESS;
        }

        // 验证店家密码
        try {
            // Unlike the base password action, any exception here, network errors included,
            // reports its own message.
            if (!managerOperateService.verifyShopPwd(shopPwd)) {
                this.setErrorMessage("店家密码不正确!");
                return SUCCESS;
            }
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
            return SUCCESS;
        }

        // The existence check is given the uppercased username, while createAdminUser below gets
        // it as entered.
        if (managerOperateService.hasUsername(username.toUpperCase())) {
            this.setErrorMessage("用户名已存在！");
            return SUCCESS;
        }

        try {
            user = managerOperateService.createAdminUser(username, realName, pwd);
        } catch (Exception e) {
            this.setErrorMessage(e.getMessage());
            return SUCCESS;
        }

        // Every failing path has already returned, so success is set true here for the created
        // user.
        success = true;
        return SUCCESS;
    }

    public void setKaptcha(String kaptcha) {
        this.kaptcha = kaptcha;
    }

    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRePwd(String rePwd) {
        this.rePwd = rePwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
