/*
 * Logs a local install into the cloud using a shop code and password, then switches the current
 * session to the entity the cloud returns. execute checks both credentials, sends them to
 * publicService together with an MD5 digest of the machine's MAC string, and passes the result to
 * cloudService to apply locally. The returned entity id is kept both on the action and in the
 * session. The getters expose the result and the entity id after execute.
 */
package com.elnolin.manager.web.actions.shop;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.vo.CloudLoginResult;
import com.elnolin.local.init.Messages;
import com.elnolin.mac.IMac;
import com.elnolin.manager.local.service.ICloudService;
import com.elnolin.protocol.cluster.server.IPublicService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 使用云端帐号登录到本地
 */
public class CloudLoginAction extends ActionSupport {

	private static final long serialVersionUID = 3469198768227814058L;
	private IPublicService publicService;
	private ICloudService cloudService;
	/**
	 * Source of the MAC string whose MD5 digest goes out with each login request.
	 */
	private IMac mac;
	private String shopCode;
	private String shopPass;
	
	
	private String entityId;
	/**
	 * Filled by execute from the remote call and read back through the getter.
	 */
	private CloudLoginResult cloudLoginResult;
	
	
	
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setCloudLoginResult(CloudLoginResult cloudLoginResult) {
		this.cloudLoginResult = cloudLoginResult;
	}

	public CloudLoginResult getCloudLoginResult() {
		return cloudLoginResult;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setShopPass(String shopPass) {
		this.shopPass = shopPass;
	}

	@Autowired
	public void setPubliceService(IPublicService publicService) {
		this.publicService = publicService;
	}

	@Autowired
	public void setCloudService(ICloudService cloudService) {
		this.cloudService = cloudService;
	}
	
	/**
	 * With required=true, Spring fails to build this action when no IMac bean is available.
	 */
	@Autowired(required=true)
	public void setMac(IMac mac) {
		this.mac = mac;
	}


	
	@Override
	public String execute() {
		// Both the shop code and password must be non-empty; otherwise a BizException is thrown
		// before any remote call is made.
		if(shopCode==null || shopCode.isEmpty() || shopPass==null || shopPass.isEmpty()){
			throw new BizException(Messages.localize("CloudLoginAction.0"));
		}
	
		//云端登录
		cloudLoginResult = publicService.cloudLogin(shopCode, shopPass,MD5.encode(this.mac.getMacAsString()));
		//保存结果到本地
		cloudService.applyLoginResult(cloudLoginResult);
		// The result is applied locally before the session is switched. If cloudLogin throws,
		// nothing is applied and the session keeps its old entity.
		entityId = cloudLoginResult.getEntityId();
		// the session goes on with the entity the shop's rows have moved to
		ActionContext.getContext().getSession().put("CURRENT_ENTITY", entityId);
		// Both session keys get the same id, so they stay in step after a cloud login.
		ActionContext.getContext().getSession().put("CURRENT_UUID_ENTITY", entityId);
		return SUCCESS;
	}

   
}
