/*
 * Serves ad records from the iBatis statement AdService.getAdInfos, filtered by ad mode and
 * address code.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.eatery.server.IPcService;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class PcServiceImpl extends AnnotationSqlMapClientDaoSupport implements
		IPcService {

	@Override
	public void getPcOnline(String kindMenuId) {
	}

	@Override
	public List<Ad> getAdMsg(Double adMode, String adAddressCode) {
		// The keys AdMode and AdAdresscode must match the parameter names the mapped statement
		// reads.
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("AdMode", adMode);
		condition.put("AdAdresscode", adAddressCode);
		return this.getSqlMapClientTemplate().queryForList(
				"AdService.getAdInfos", condition);
	}

}
