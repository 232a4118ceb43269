package com.elnolin.eatery.offline.service.impl;

import com.elnolin.eatery.server.dao.IBeforeSaveTrigger;
import com.elnolin.eatery.system.bo.Attachment;

import org.springframework.stereotype.Repository;

@Repository("beforeSaveTrigger")
public class BeforeSaveTriggerImpl implements IBeforeSaveTrigger {

	public Boolean shouldSave(Object object) {
		if (object instanceof Attachment) {
			Attachment att = (Attachment) object;

			if ("MENU".equals(att.getTableName()) || "MENUDETAIL".equals(att.getTableName()) || "SHOPIMG".equals(att.getTableName())) {
				return true;
			}

			return false;
		}

		return true;
	}

}
