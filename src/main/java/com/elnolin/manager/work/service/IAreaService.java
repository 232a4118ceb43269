package com.elnolin.manager.work.service;

import com.elnolin.eatery.work.bo.Area;

import java.util.List;

/**
 * 餐区相关Service接口
 */
public interface IAreaService {
	/**
	 * 获取餐区列表
	 * 
	 * @return 返回餐区列表
	 */
	public List<Area> findAreas();
}
