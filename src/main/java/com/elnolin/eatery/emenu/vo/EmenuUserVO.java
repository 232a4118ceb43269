/*
 * Bundles an EbookUser, an Entity and a Shop into one Serializable bean. The three fields are set
 * independently and none is required, so callers must allow any of them to be null. Serializing
 * this bean also writes the referenced objects, so each of them must be serializable as well.
 */
package com.elnolin.eatery.emenu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.ebook.bo.EbookUser;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;

/**
 * Result of an e-menu login: the user, its entity and the entity's shop.
 */
public class EmenuUserVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private EbookUser ebookUser;
	private Entity entity;
	private Shop shop;

	public EbookUser getEbookUser() {
		return ebookUser;
	}

	public void setEbookUser(EbookUser ebookUser) {
		this.ebookUser = ebookUser;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}
}
