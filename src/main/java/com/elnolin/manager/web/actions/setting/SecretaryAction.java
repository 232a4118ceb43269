/*
 * Handles secretary requests for a Struts2 page. Posted parameters arrive through the setters, and
 * each action method passes them to IBrandSecretaryService or IUserService. The page then reads
 * userVOs, bossStatus or result through the getters. Spring injects both services through
 * @Autowired with required = true. userList and list only read data; every other method makes one
 * service call, keyed by bossBrandId, or by userId, mobile and name for registration.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.secretary.service.IBrandSecretaryService;
import com.elnolin.zm.secretary.vo.BossStatus;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Actions for secretary status. Each write action stores the service's boolean in result for the
 * page.
 */
public class SecretaryAction extends ActionSupport {

	private static final long serialVersionUID = -6568130911887586844L;

	@Autowired(required = true)
	private IBrandSecretaryService brandSecretaryService;

	@Autowired(required = true)
	private IUserService userService;

	private List<UserVO> userVOs;

	private List<BossStatus> bossStatus;

	private String bossBrandId;

	private String name;
	private String mobile;

	private String userId;

	/**
	 * result is a primitive boolean, so it is false until a write action sets it; because it also
	 * has a setter, a posted value survives when only userList or list runs.
	 */
	private boolean result;

	/**
	 * Both userList and list use condition, but only userList turns a blank value into null; list
	 * passes it on as posted.
	 */
	private String condition;

	private Short auditStatus;

	private Short status;

	public String userList() {
		// Blank and missing input both reach listUserVOs as null.
		if (StringUtil.isEmpty(condition)) {
			condition = null;
		}
		userVOs = userService.listUserVOs(condition);
		return SUCCESS;
	}

	/**
	 * auditStatus and status are Short rather than short, so they stay null when not posted
	 * instead of becoming 0.
	 */
	public String list() {
		bossStatus = brandSecretaryService.listBossStatuses(condition,
				auditStatus, status);
		return SUCCESS;
	}

	public String applyRegist() {
		result = brandSecretaryService.registerMobile(userId, mobile, name);
		return SUCCESS;
	}

	public String open() {
		result = brandSecretaryService.enableSecretary(bossBrandId);
		return SUCCESS;
	}

	/**
	 * Struts maps requests to these method names, so renaming one changes which request it
	 * answers; the effect comes from the service call inside, here cancelSecretary.
	 */
	public String firbid() {
		result = brandSecretaryService.cancelSecretary(bossBrandId);
		return SUCCESS;
	}

	public String remove() {
		result = brandSecretaryService.activateSecretary(bossBrandId);
		return SUCCESS;
	}

	public String cancelApply() {
		result = brandSecretaryService.disableSecretary(bossBrandId);
		return SUCCESS;
	}

	public List<BossStatus> getBossStatus() {
		return bossStatus;
	}

	public void setBossBrandId(String bossBrandId) {
		this.bossBrandId = bossBrandId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setAuditStatus(Short auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public List<UserVO> getUserVOs() {
		return userVOs;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
