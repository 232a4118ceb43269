/*
 * Declares lookups that return the cities or the towns belonging to a country id given as a
 * string.
 */
package com.elnolin.manager.area.service.dao;

import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Town;

import java.util.List;

public interface IContryAreaDaoService {
	List<City> queryCitiesByContryId(String contryId);

	List<Town> queryTownsByContryId(String contryId);

}
