/*
 * Looks up dictionary data through a read-through cache. Each public lookup first asks the cache
 * client under a key built from the class name and the lookup values. Only on a miss does it query
 * the DAO with a query builder, then it stores the first match or the whole list. Kind
 * dictionaries lead to their dictionaries, and dictionaries lead to their items. Item lookups by
 * value or name first resolve the dictionary through getDic, so they reuse its cache entries. Each
 * entry expires after the cache-expire time of the stored object, or of the first element for
 * lists.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.KindDic;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002395")
public class DicServiceImpl implements IDicService {

	private IQueryBuilderFactory queryBuilderFactory;
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private ICacheClient cacheClient;

	/**
	 * @param queryBuilderFactory
	 *            the queryBuilderFactory to set
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * @param baseDAO
	 *            the baseDAO to set
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * Resolves a kind dictionary by its code and keeps only the first row when several match. When
	 * no row matches it returns null and writes nothing to the cache, so the next call queries the
	 * DAO again.
	 */
	private KindDic findKindDicByCode(String code) {
		KindDic kindDic = (KindDic) cacheClient.get(String.format("%s_CODE_%s", KindDic.class.getName(), code), 2);
		if (kindDic == null) {
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindDic.class);
			queryBuilder.eq("CODE", code);
			List<KindDic> kindDics = baseDAO.query(KindDic.class, queryBuilder);
			if (kindDics != null && kindDics.size() > 0) {
				kindDic = kindDics.get(0);
				cacheClient.set(String.format("%s_CODE_%s", KindDic.class.getName(), code), kindDic.getCacheExpireTime(), kindDic,
						2);
			}
		}
		return kindDic;
	}

	/**
	 * The key holds both the system type and the code; for example, system type S1 and code SEX
	 * give the Dic class name followed by _SYSTEMTYPEID_S1_CODE_SEX.
	 */
	@Override
	public Dic getDic(String code, String systemTypeId) {
		Dic dic = (Dic) cacheClient.get(String.format("%s_SYSTEMTYPEID_%s_CODE_%s", Dic.class.getName(), systemTypeId, code),
				2);
		if (dic == null) {
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Dic.class);
			queryBuilder.eq("CODE", code);
			queryBuilder.eq("SYSTEMTYPEID", systemTypeId);
			List<Dic> dics = baseDAO.query(Dic.class, queryBuilder);
			if (dics != null && dics.size() > 0) {
				dic = dics.get(0);
				cacheClient.set(String.format("%s_SYSTEMTYPEID_%s_CODE_%s", Dic.class.getName(), StringUtil.nullToEmpty(systemTypeId), code),
						dic.getCacheExpireTime(), dic, 2);
			}
		}
		return dic;
	}

	/**
	 * Returns null rather than an empty list when no dictionary matches the code and system type;
	 * otherwise it delegates to getDicItems with the dictionary id.
	 */
	@Override
	public List<DicSysItem> getDicSysItems(String dicCode, String systemTypeId) {
		Dic dic = this.getDic(dicCode, systemTypeId);
		if (dic != null) {
			return this.getDicItems(dic.getId());
		} else {
			return null;
		}
	}

	/**
	 * Lists the items of the given dictionary by its id, and returns null for a null dictionary.
	 */
	@Override
	public List<DicSysItem> getSubDicItems(Dic dic, String envId) {
		if (dic != null) {
			return this.getDicItems(dic.getId());
		} else {
			return null;
		}
	}

	@Override
	public List<DicSysItem> getDicItems(String dicId) {
		List<DicSysItem> dicSysItems = (List<DicSysItem>) cacheClient.get(String.format("%s_DICID_%s", DicSysItem.class.getName(), dicId), 2);
		if (dicSysItems == null) {
			QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DicSysItem.class);
			queryBuilder.eq("DICID", dicId);
			// Items are sorted ascending by SORTCODE before they are cached, so cached and freshly
			// queried lists have the same order.
			queryBuilder.orderByAsc("SORTCODE");
			dicSysItems = baseDAO.query(DicSysItem.class, queryBuilder);
			// An empty result is not cached, so a dictionary with no items reaches the DAO on
			// every call.
			if (dicSysItems != null && dicSysItems.size() > 0) {
				// The whole list shares one expiry, taken from its first item.
				cacheClient
						.set(String.format("%s_DICID_%s", DicSysItem.class.getName(), dicId), dicSysItems.get(0).getCacheExpireTime(), dicSysItems, 2);
			}
		}
		return dicSysItems;
	}

	/**
	 * Finds one item by its value inside the dictionary that getDic resolves, with envId passed as
	 * the system type id. It returns null when either the dictionary or the item is missing.
	 */
	@Override
	public DicSysItem getDicSysItem(String envId, String dicCode, String val) {
		DicSysItem dicSysItem;
		Dic dic = this.getDic(dicCode, envId);
		if (dic != null) {
			// The key joins the dictionary id and the value, so the same value in different
			// dictionaries is cached separately.
			dicSysItem = (DicSysItem) cacheClient.get(String.format("%s_DICID_%s_VAL_%s", DicSysItem.class.getName(), dic.getId(), val), 2);
			if (dicSysItem == null) {
				QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DicSysItem.class);
				queryBuilder.eq("DICID", dic.getId());
				queryBuilder.eq("VAL", val);
				List<DicSysItem> dicSysItems = baseDAO.query(DicSysItem.class, queryBuilder);
				if (dicSysItems != null && dicSysItems.size() > 0) {
					dicSysItem = dicSysItems.get(0);
					cacheClient.set(String.format("%s_DICID_%s_VAL_%s", DicSysItem.class.getName(), dic.getId(), val), dicSysItem.getCacheExpireTime(),
							dicSysItem, 2);
				}
			}
		} else {
			dicSysItem = null;
		}
		return dicSysItem;
	}

	/**
	 * Follows the same flow as getDicSysItem but matches the NAME column under a _NAME_ key, so
	 * lookups by value and by name never share cache entries.
	 */
	@Override
	public DicSysItem findDicSysItem(String envId, String dicCode, String name) {
		DicSysItem dicSysItem;
		Dic dic = this.getDic(dicCode, envId);
		if (dic != null) {
			dicSysItem = (DicSysItem) cacheClient.get(String.format("%s_DICID_%s_NAME_%s", DicSysItem.class.getName(), dic.getId(), name), 2);
			if (dicSysItem == null) {
				QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DicSysItem.class);
				queryBuilder.eq("DICID", dic.getId());
				queryBuilder.eq("NAME", name);
				List<DicSysItem> dicSysItems = baseDAO.query(DicSysItem.class, queryBuilder);
				if (dicSysItems != null && dicSysItems.size() > 0) {
					dicSysItem = dicSysItems.get(0);
					cacheClient.set(String.format("%s_DICID_%s_NAME_%s", DicSysItem.class.getName(), dic.getId(), name), dicSysItem.getCacheExpireTime(),
							dicSysItem, 2);
				}
			}
		} else {
			dicSysItem = null;
		}
		return dicSysItem;
	}

	/**
	 * Resolves the kind dictionary by code first, then lists its dictionaries by KINDDICID. It
	 * returns null when the kind is unknown, and returns an empty list without caching it.
	 */
	@Override
	public List<Dic> getDics(String kindDicCode) {
		List<Dic> dics;
		KindDic kindDic = this.findKindDicByCode(kindDicCode);
		if (kindDic != null) {
			dics = (List<Dic>) cacheClient.get(String.format("%s_KINDDICID_%s", Dic.class.getName(), kindDic.getId()), 2);
			if (dics == null) {
				QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Dic.class);
				queryBuilder.eq("KINDDICID", kindDic.getId());
				dics = baseDAO.query(Dic.class, queryBuilder);
				if (dics != null && dics.size() > 0) {
					cacheClient.set(String.format("%s_KINDDICID_%s", Dic.class.getName(), kindDic.getId()), dics.get(0).getCacheExpireTime(), dics,
							2);
				}
			}

		} else {
			dics = null;
		}
		return dics;
	}
}
