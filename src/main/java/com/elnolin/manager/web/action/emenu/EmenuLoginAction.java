/*
 * Handles e-menu user sessions. login() authenticates, sets the Platform entity, and writes the
 * user id and entity id into the session under CURRENT_USER_ID and CURRENT_ENTITY. update() and
 * cancelBind() read those keys back: update() rejects submitted user or entity ids that differ
 * from the session before saving the profile, and cancelBind() clears bind codes for the session
 * entity. logout() removes both keys, and changPwd() takes the user from Platform.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.ebook.bo.EbookUser;
import com.elnolin.eatery.emenu.vo.EmenuUserVO;
import com.elnolin.eatery.exception.PermissionException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.manager.emenu.service.IEmenuLoginService;

public class EmenuLoginAction extends ActionSupport {

	/**
	 * 电子点菜登入页面
	 */
	private static final long serialVersionUID = 52839233251084644L;

	private IEmenuLoginService emenuLoginService;

	private String username;
	private String password;
	private String oldpassword;

	private EmenuUserVO emenuUserVO;

	private EbookUser ebookUser;
	private String shopCode;
	private Entity entity;

	public String cancelBind() {

		// The entity comes from the session set at login, not from request values.
		String entityId = (String) ActionContext.getContext().getSession().get("CURRENT_ENTITY");
		this.emenuLoginService.clearShopBindCodes(entityId);

		return SUCCESS;
	}

	/**
	 * Does no work and only returns SUCCESS.
	 */
	public String register() {

		return SUCCESS;
	}

	/**
	 * 保存信息
	 */
	public String update() {

		Object currentUserId = ActionContext.getContext().getSession().get("CURRENT_USER_ID");
		Object currentEntityId = ActionContext.getContext().getSession().get("CURRENT_ENTITY");
		// Each check is skipped when the submitted id is null. Otherwise it must equal the session
		// value; for example session entity A with submitted entity B throws PermissionException
		// and nothing is saved.
		if (ebookUser != null) {
			if (ebookUser.getId() != null && !ebookUser.getId().equals(currentUserId)) {
				throw new PermissionException("MULTI_000430"); //$NON-NLS-1$
			}
			if (ebookUser.getEntityId() != null && !ebookUser.getEntityId().equals(currentEntityId)) {
				throw new PermissionException("MULTI_000430"); //$NON-NLS-1$
			}
		}
		if (entity != null && entity.getId() != null && !entity.getId().equals(currentEntityId)) {
			throw new PermissionException("MULTI_000430"); //$NON-NLS-1$
		}

		// 保存公司注册信息
		this.emenuLoginService.saveProfile(ebookUser, entity);

		return SUCCESS;
	}

	public String login() {

		this.emenuUserVO = this.emenuLoginService.login(username, password);

		this.setEmenuUserVO(emenuUserVO);
		// A null result, or one without an ebook user, throws before the session or Platform is
		// changed.
		if (this.emenuUserVO == null || this.emenuUserVO.getEbookUser() == null) {
			throw new PermissionException("MULTI_000430"); //$NON-NLS-1$
		}

		this.setEbookUser(emenuUserVO.getEbookUser());
		this.setEntity(emenuUserVO.getEntity());
		// The result must include an entity, because its id is read here without a null check.
		Platform.setEntityId(emenuUserVO.getEntity().getId());

		// The shop is optional; without one, shopCode keeps its previous value.
		if (emenuUserVO.getShop() != null) {
			shopCode = this.emenuUserVO.getShop().getCode();
		}
		if (this.emenuUserVO != null && this.emenuUserVO.getEbookUser() != null) {
			// These two keys are the ones update() and cancelBind() read and logout() removes.
			ActionContext.getContext().getSession().put("CURRENT_USER_ID", emenuUserVO.getEbookUser().getId());
			ActionContext.getContext().getSession().put("CURRENT_ENTITY", emenuUserVO.getEbookUser().getEntityId());
			return SUCCESS;
		} else {
			throw new PermissionException("MULTI_000430"); //$NON-NLS-1$
		}
	}

	public String changPwd() {
		// The user comes from Platform.getCurrentUser(), not from the CURRENT_USER_ID session key,
		// and the old and new passwords go to the service as submitted.
		String ebookUserId = Platform.getCurrentUser();

		this.emenuLoginService.changePassword(ebookUserId, oldpassword, password);

		return SUCCESS;
	}

	public String logout() {

		// Only the two session keys set by login are removed; the Platform entity is left as it
		// is.
		ActionContext.getContext().getSession().remove("CURRENT_USER_ID"); //$NON-NLS-1$
		ActionContext.getContext().getSession().remove("CURRENT_ENTITY"); //$NON-NLS-1$

		return SUCCESS;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public EmenuUserVO getEmenuUserVO() {
		return emenuUserVO;
	}

	public void setEmenuUserVO(EmenuUserVO emenuUserVO) {
		this.emenuUserVO = emenuUserVO;
	}

	public void setEmenuLoginService(IEmenuLoginService emenuLoginService) {
		this.emenuLoginService = emenuLoginService;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public EbookUser getEbookUser() {
		return ebookUser;
	}

	public void setEbookUser(EbookUser ebookUser) {
		this.ebookUser = ebookUser;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

}
