package com.elnolin.manager.style.service;

import com.elnolin.eatery.style.bo.KindMenuStyleOption;

import java.util.List;

/**
 * Read access to style options; listOptions narrows by usage and system type.
 */
public interface IKindMenuStyleOptionService {
	
	/**
	 * 根据使用类型识别号和系统类型获得模板列表。
	 * 
	 * @param usage
	 * @param systemTypeId
	 */
	List<KindMenuStyleOption> listOptions(short usage, String systemTypeId);
	
	/**
	 * 获得option
	 * @param id
	 */
	KindMenuStyleOption getOption(String id);
}
