/*
 * Manages contacts stored through the generic baseDAO. Adding a contact is refused once the number
 * of contacts flagged for SMS reaches a configured cap. Adding and updating both recompute the
 * spell field from the name before saving. Deleting loads each contact first so that its current
 * version can be passed to the delete. Mobile validation is delegated to the SMS deal service.
 * Transactions are read-only by default, and each writing method overrides that.
 */
package com.elnolin.manager.sms.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.sms.service.ILinkManService;
import com.elnolin.manager.sms.service.ISmsDealService;
import com.elnolin.query.QueryBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class LinkManServiceImpl implements ILinkManService {

	private IConfigService configService;
	private IBaseDAO baseDAO;
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * Used only to delegate isMobileValid, so both services apply the same rule.
	 */
	private ISmsDealService smsDealService;


	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
	
	@Autowired
	public void setSmsDealService(ISmsDealService smsDealService) {
		this.smsDealService = smsDealService;
	}	

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002326")
	public void deleteLinkMen(String[] ids) {
		LinkMan linkMan = null;
		for (int i = 0; i < ids.length; i++) {
			// The row is loaded only to obtain its id and lastVer, which the delete call needs.
			linkMan = (LinkMan) baseDAO.get(LinkMan.class, ids[i]);
			baseDAO.delete(LinkMan.class, linkMan.getId(), linkMan.getLastVer());
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002327")
	public void addLinkMan(LinkMan linkman) {
		// The cap comes from config key LINKMAN_LIMIT and defaults to 5 when that value is empty;
		// a non-numeric value makes new Integer throw NumberFormatException.
		String maxStr = configService.getConfigValue("LINKMAN_LIMIT");
		if (StringUtil.isEmpty(maxStr))
			maxStr = "5";
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(LinkMan.class);
		// The count covers every LinkMan row with ISSMS true, whatever flag the contact being
		// added has.
		builder.eq("ISSMS", Base.TRUE);
		// The check uses >=, so with a cap of 5 and 5 flagged rows already saved the add is
		// rejected with a BizException.
		if (baseDAO.count(LinkMan.class, builder) >= new Integer(maxStr)) {
			throw new BizException("MULTI_000227" + maxStr + "MULTI_000305");
		}
		linkman.setSpell(StringUtil.getSpell(linkman.getName()));
		baseDAO.save(linkman);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002328")
	public void updateLinkMan(LinkMan linkman) {
		// Spell is derived from the name on every update, so a renamed contact gets a fresh value.
		linkman.setSpell(StringUtil.getSpell(linkman.getName()));
		baseDAO.update(linkman);
	}

	@Override
	public boolean isMobileValid(String mobile) {
		return smsDealService.isMobileValid(mobile);
	}

}
