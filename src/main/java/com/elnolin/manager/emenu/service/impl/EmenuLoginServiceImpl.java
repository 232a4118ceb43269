/*
 * Authenticates electronic menu users and maintains their profile, password and shop binding
 * codes. Passwords are stored and compared as MD5 of the upper-cased, trimmed input, so login and
 * changePassword must normalise input the same way. Shops are looked up as the valid shops of the
 * user's entity. login and changePassword use only the first of them, and clearShopBindCodes uses
 * every one. A ShopBind is fetched with the id of its shop.
 */
package com.elnolin.manager.emenu.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.ebook.bo.EbookUser;
import com.elnolin.eatery.emenu.vo.EmenuUserVO;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.PermissionException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopBind;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.manager.emenu.service.IEmenuLoginService;
import com.elnolin.manager.style.service.IKindMenuStyleOptionService;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class EmenuLoginServiceImpl implements IEmenuLoginService {

	private IBaseDAO baseDAO;

	private IKindMenuStyleOptionService kindMenuStyleOptionService;

	@Autowired(required = true)
	public void setKindMenuStyleOptionService(IKindMenuStyleOptionService kindMenuStyleOptionService) {
		this.kindMenuStyleOptionService = kindMenuStyleOptionService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	@Transactional(readOnly = false)
	public void changePassword(String userId, String oldPassword, String newPassword) {
		// Both passwords are hashed the same way before comparison, so "abc " and "ABC" produce
		// the same hash.
		oldPassword = MD5.encode(oldPassword.toUpperCase().trim());
		newPassword = MD5.encode(newPassword.toUpperCase().trim());

		EbookUser user = (EbookUser) baseDAO.get(EbookUser.class, userId);
		// A wrong old password throws before anything is written.
		if (!oldPassword.equals(user.getPwd())) {
			throw new BizException("MULTI_000212");
		}

		user.setPwd(newPassword);
		baseDAO.update(user);

		// 查找门店同步登录密码
		QueryBuilder b = new QueryBuilder();
		// The new hash is also copied to the ShopBind of the first valid shop, and without a valid
		// shop only the user changes.
		b.eq("ENTITYID", user.getEntityId());
		b.eq("ISVALID", Base.TRUE);
		List<Shop> shopList = baseDAO.query(Shop.class, b);
		if (shopList != null && !shopList.isEmpty()) {
			ShopBind bind = (ShopBind) baseDAO.get(ShopBind.class, shopList.get(0).getId());
			bind.setPwd(newPassword);
			baseDAO.update(bind);
		}
	}

	@Override
	public EmenuUserVO login(String username, String password) {
		// The same normalisation as changePassword applies, so a password set there matches here.
		password = MD5.encode(password.toUpperCase().trim());
		QueryBuilder b = new QueryBuilder();
		b.eq("USERNAME", username);
		b.eq("ISVALID", Base.TRUE);
		List<EbookUser> list = baseDAO.query(EbookUser.class, b);
		// An unknown or invalid username and a wrong password raise different permission errors,
		// and when several users match only the first is checked.
		if (list == null || list.isEmpty()) {
			throw new PermissionException("MULTI_000116");
		}

		if (!password.equals(list.get(0).getPwd())) {
			throw new PermissionException("MULTI_000247");
		}
		EbookUser user = list.get(0);
		EmenuUserVO vo = new EmenuUserVO();
		vo.setEbookUser(user);
		// The view object carries the user, the user's entity and, when present, the first valid
		// shop.
		vo.setEntity((Entity) baseDAO.get(Entity.class, user.getEntityId()));
		b = new QueryBuilder();
		b.eq("ENTITYID", user.getEntityId());
		b.eq("ISVALID", Base.TRUE);
		List<Shop> shopList = baseDAO.query(Shop.class, b);
		if (shopList != null && !shopList.isEmpty()) {
			vo.setShop(shopList.get(0));
			Date expire = shopList.get(0).getExpire();
			// An expire date in the past blocks login, while a null date means no limit. The
			// exception discards the partly filled view object.
			if (expire != null && expire.before(new Date())) {
				throw new PermissionException("MULTI_000077");
			}
		}
		return vo;
	}

	/**
	 * Returns the current moment moved by addDay calendar days, keeping the time of day; 30 gives
	 * the same time 30 days from now.
	 */
	private Date getExpire(int addDay) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, addDay);
		return cal.getTime();
	}

	@Override
	@Transactional(readOnly = false)
	public Boolean saveProfile(EbookUser ebookUser, Entity entity) {
		// Only name, mobile and email are copied onto the stored user, so the password and other
		// fields stay as stored.
		EbookUser eu = (EbookUser) baseDAO.get(EbookUser.class, ebookUser.getId());
		eu.setName(ebookUser.getName());
		eu.setMobile(ebookUser.getMobile());
		eu.setEmail(ebookUser.getEmail());
		baseDAO.update(eu);

		// The entity likewise receives only name, linkman, tel, address and zipcode. The method
		// returns true once both updates are issued.
		Entity e = (Entity) baseDAO.get(Entity.class, entity.getId());
		e.setName(entity.getName());
		e.setLinkman(entity.getLinkman());
		e.setTel(entity.getTel());
		e.setAddress(entity.getAddress());
		e.setZipcode(entity.getZipcode());
		baseDAO.update(e);
		return true;
	}

	/**
	 * 清空门店绑定码
	 * 
	 * @param entityId
	 */
	@Override
	@Transactional(readOnly = false)
	public void clearShopBindCodes(String entityId) {
		QueryBuilder b = new QueryBuilder();
		b.eq("ENTITYID", entityId);
		b.eq("ISVALID", Base.TRUE);
		List<Shop> shopList = baseDAO.query(Shop.class, b);

		ShopBind shopBind = null;

		// Each valid shop of the entity has its bind code set to null and saved, one update per
		// shop.
		for (Shop shop : shopList) {
			shopBind = (ShopBind) baseDAO.get(ShopBind.class, shop.getId());
			shopBind.setBindCode(null); // 清空绑定码
			baseDAO.update(shopBind);
		}
	}
}
