package com.elnolin.core.multi.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.vo.Lang;

/**
 * 多语言文字服务. The original texts come from the class-path bundle
 * {@code com/elnolin/core/multi/messages[_language[_COUNTRY[_kind]]].properties}: the language
 * ("zh_CN", "en") gives the locale and the shop kind its variant, so a kind's bundle only needs
 * the texts that differ from its language's. A text found in no bundle (or no bundle at all) is
 * the key itself. The shops' own texts (LangDic, loaded by the callers) are kept here per entity
 * and win over the original texts. The servlets look the bean up as "mapService".
 */
@Service("mapService")
public class MapServiceImpl implements IMapService {

	private static final String BUNDLE_NAME = "com.elnolin.core.multi.messages";

	private static final String KEY_PREFIX = "MULTI_";

	/**
	 * Only the bundles named by the locale: no fall-back to the JVM's default locale.
	 */
	private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	/**
	 * entity id → (key → the shop's text)
	 */
	private final ConcurrentHashMap<String, Map<String, String>> entityMaps = new ConcurrentHashMap<String, Map<String, String>>();

	@Override
	public byte[] getSourceValue(String code, String language, String kind, String entityId) {
		String text = null;
		Map<String, String> entityMap = entityId == null ? null : entityMaps.get(entityId);
		if (entityMap != null) {
			text = entityMap.get(code);
		}
		if (text == null) {
			ResourceBundle bundle = getBundle(language, kind);
			if (bundle != null && bundle.containsKey(code)) {
				text = bundle.getString(code);
			}
		}
		return (text == null ? code : text).getBytes();
	}

	@Override
	public boolean mapExists(String entityId) {
		return entityMaps.containsKey(entityId);
	}

	@Override
	public void reloadEntityMap(String entityId, Properties properties) {
		Map<String, String> entityMap = new ConcurrentHashMap<String, String>();
		for (String code : properties.stringPropertyNames()) {
			entityMap.put(code, properties.getProperty(code));
		}
		entityMaps.put(entityId, entityMap);
	}

	/**
	 * Sorted by key; only MULTI_ keys.
	 */
	@Override
	public Map<String, String> rechieveEntityMap(String entityId, String language, String kind) {
		Map<String, String> result = new TreeMap<String, String>();
		ResourceBundle bundle = getBundle(language, kind);
		if (bundle != null) {
			for (String code : bundle.keySet()) {
				if (code.startsWith(KEY_PREFIX)) {
					result.put(code, bundle.getString(code));
				}
			}
		}
		Map<String, String> entityMap = entityId == null ? null : entityMaps.get(entityId);
		if (entityMap != null) {
			for (Map.Entry<String, String> entry : entityMap.entrySet()) {
				if (entry.getKey().startsWith(KEY_PREFIX)) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}

	@Override
	public Page<Lang> rechieveLangByPage(String entityId, String language, String kind, String keyword, int showPage,
			int pageSize) {
		List<Lang> langs = new ArrayList<Lang>();
		for (Map.Entry<String, String> entry : rechieveEntityMap(entityId, language, kind).entrySet()) {
			if (StringUtils.isEmpty(keyword) || entry.getKey().contains(keyword)
					|| entry.getValue().toUpperCase().contains(keyword)) {
				langs.add(new Lang(entry.getKey(), entry.getValue()));
			}
		}
		Page<Lang> page = new Page<Lang>();
		page.setShowPage(showPage);
		page.setPageSize(pageSize);
		page.setRecordCount(langs.size());
		page.page();
		int first = page.getFirstResult();
		int end = Math.min(first + page.getPageSize(), langs.size());
		page.setRecords(new ArrayList<Lang>(langs.subList(first, end)));
		return page;
	}

	@Override
	public void putValue(String code, String value, String entityId) {
		Map<String, String> entityMap = entityMaps.get(entityId);
		if (entityMap == null) {
			entityMap = new ConcurrentHashMap<String, String>();
			Map<String, String> existing = entityMaps.putIfAbsent(entityId, entityMap);
			if (existing != null) {
				entityMap = existing;
			}
		}
		entityMap.put(code, value);
	}

	@Override
	public void delValue(String code, String entityId) {
		Map<String, String> entityMap = entityMaps.get(entityId);
		if (entityMap != null) {
			entityMap.remove(code);
		}
	}

	/**
	 * The bundle of the language and kind, null when there is none.
	 */
	private ResourceBundle getBundle(String language, String kind) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, toLocale(language, kind), CONTROL);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * "zh_CN" (or "zh-CN") and kind → zh, CN, kind; null language → the base bundle only.
	 */
	private static Locale toLocale(String language, String kind) {
		if (language == null || language.length() == 0) {
			return Locale.ROOT;
		}
		String[] parts = language.split("[_-]", 2);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", kind == null ? "" : kind);
	}
}
