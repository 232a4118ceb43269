/*
 * Declares read operations that return the full lists of countries, provinces, cities and towns,
 * each without filter parameters.
 */
package com.elnolin.manager.area.service;

import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Contry;
import com.elnolin.eatery.system.bo.Province;
import com.elnolin.eatery.system.bo.Town;

import java.util.List;

public interface IContryAreaService {
	List<Contry> getContries();

	List<Province> getProvinces();

	List<City> getCities();

	List<Town> getTowns();

}
