/*
 * Runs named statements of the PrintTemplateService SQL map through the inherited SQL map client
 * template, passing each one a HashMap of parameters. Every call adds the current entity ID from
 * Platform, so results and deletions are limited to that entity.
 */
package com.elnolin.manager.print.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.print.service.dao.IPrintTemplateDao;
import com.elnolin.print.template.bo.RowElement;
import com.elnolin.print.template.bo.RowSelectElement;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class PrintTemplateDaoImpl extends AbstractDAOImpl implements
		IPrintTemplateDao {

	@SuppressWarnings("unchecked")
	@Override
	public List<RowElement> listRowElements(String templatePageId) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The templatePageId argument is bound under the key rowTemplateId, the name the mapped
		// statement receives.
		param.put("rowTemplateId", templatePageId);
		param.put("entityId", Platform.getEntityId());

		return this.getSqlMapClientTemplate().queryForList(
				"PrintTemplateService.listRowElement", param);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RowSelectElement> listRowSelectElements(
			String elementTemplateId, String kindPrintTemplateId) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Likewise, elementTemplateId is bound as rowTemplateId, next to the kind print template
		// ID.
		param.put("rowTemplateId", elementTemplateId);
		param.put("kindPrintTemplateId", kindPrintTemplateId);
		param.put("entityId", Platform.getEntityId());

		return this.getSqlMapClientTemplate().queryForList(
				"PrintTemplateService.listRowSelectElement", param);
	}
	
	@Override
	public void deleteRowSnapshots() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("entityId", Platform.getEntityId());
		// Removes the current entity's row snapshots; the count returned by delete is discarded.
		getSqlMapClientTemplate().delete("PrintTemplateService.deleteRowSnap", param);
	}
	@Override
	public void deleteElementSnapshots() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("entityId", Platform.getEntityId());
		getSqlMapClientTemplate().delete("PrintTemplateService.deleteElementSnap", param);
		
	}

}
