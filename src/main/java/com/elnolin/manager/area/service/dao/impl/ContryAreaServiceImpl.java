/*
 * Implements the area listing service by building an ordered query for each entity class and
 * running it through the shared base DAO. Each getter asks the query builder factory for a new
 * builder, adds ascending sort columns, and returns whatever the DAO yields. The class keeps no
 * state beyond its three collaborators, which Spring injects through setters. The class-level
 * read-only transaction covers every public method.
 */
package com.elnolin.manager.area.service.dao.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Contry;
import com.elnolin.eatery.system.bo.Province;
import com.elnolin.eatery.system.bo.Town;
import com.elnolin.manager.area.service.IContryAreaService;
import com.elnolin.manager.area.service.dao.IContryAreaDaoService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ContryAreaServiceImpl implements IContryAreaService {

	/**
	 * Runs each built query; every getter passes it the entity class along with the builder.
	 */
	private IBaseDAO baseDao;

	/**
	 * Each getter asks this factory for its own builder, so sort settings from one call do not
	 * carry into another.
	 */
	private IQueryBuilderFactory queryBuilderFactory;
	private IContryAreaDaoService contryAreaDaoService;

	/**
	 * With required set to true, the container fails to build the bean when no matching bean
	 * exists.
	 */
	@Autowired(required = true)
	public void setContryAreaDaoService(
			IContryAreaDaoService contryAreaDaoService) {
		this.contryAreaDaoService = contryAreaDaoService;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(
			IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO dao) {
		this.baseDao = dao;
	}

	@Override
	public List<Contry> getContries() {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(Contry.class);
		// Countries come back in ascending ID order.
		builder.orderByAsc("ID");
		return this.baseDao.query(Contry.class, builder);
	}

	@Override
	public List<Province> getProvinces() {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(Province.class);
		// Sorting by country first keeps each country's provinces together, and SORTCODE then
		// orders them within that group; swapping the two calls would interleave the countries.
		builder.orderByAsc("CONTRYID");
		builder.orderByAsc("SORTCODE");
		return this.baseDao.query(Province.class, builder);
	}

	@Override
	public List<City> getCities() {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(City.class);
		// Cities are grouped by province the same way, then ordered by SORTCODE within each
		// province.
		builder.orderByAsc("PROVINCEID");
		builder.orderByAsc("SORTCODE");
		return this.baseDao.query(City.class, builder);
	}

	@Override
	public List<Town> getTowns() {
		QueryBuilder builder = queryBuilderFactory
				.createQueryBuilder(Town.class);
		// Towns are grouped by city and then ordered by SORTCODE.
		builder.orderByAsc("CITYID");
		builder.orderByAsc("SORTCODE");
		return this.baseDao.query(Town.class, builder);
	}
}
