package com.elnolin.core.multi;

import java.util.Map;
import java.util.Properties;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.vo.Lang;

/**
 * 多语言文字服务：把 MULTI_nnnnnn 形式的文字键换成某商户、语言、业态下的文字。
 * 商户可以改写文字（LangDic），改写的文字按商户保存在服务中。
 */
public interface IMapService {

	/**
	 * 取文字：先取商户改写的文字，再取该语言和业态的原文；都没有时为键本身。
	 *
	 * @param code 文字键，如 MULTI_000292
	 * @param language 语言
	 * @param kind 商户业态
	 * @param entityId 商户 id
	 * @return 文字按平台默认字符集编码的字节（调用方以 new String(bytes) 还原）
	 */
	byte[] getSourceValue(String code, String language, String kind, String entityId);

	/**
	 * 是否已载入该商户改写的文字。
	 */
	boolean mapExists(String entityId);

	/**
	 * 以 properties（键为 MULTI_ 文字键）替换该商户改写的全部文字。
	 */
	void reloadEntityMap(String entityId, Properties properties);

	/**
	 * 该商户在该语言和业态下的全部文字（键到文字），原文被商户改写的文字覆盖。
	 */
	Map<String, String> rechieveEntityMap(String entityId, String language, String kind);

	/**
	 * 按键排序分页列出该商户的文字。
	 *
	 * @param keyword 键或文字（大写后）含有它的才列出；空则全部列出
	 * @param showPage 页号，从 1 开始
	 * @param pageSize 每页条数
	 */
	Page<Lang> rechieveLangByPage(String entityId, String language, String kind, String keyword, int showPage,
			int pageSize);

	/**
	 * 商户改写一条文字。
	 */
	void putValue(String code, String value, String entityId);

	/**
	 * 删除商户改写的一条文字，恢复原文。
	 */
	void delValue(String code, String entityId);
}
