/*
 * Struts actions that read address data from the address service. listCoutry loads all countries,
 * and listAllByContryId loads the provinces, cities and towns for one country id in a single
 * request. addressService and contryId must be set through their setters first, and results are
 * read back through the getters.
 */
package com.elnolin.manager.web.actions.area;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.system.bo.City;
import com.elnolin.eatery.system.bo.Contry;
import com.elnolin.eatery.system.bo.Province;
import com.elnolin.eatery.system.bo.Town;
import com.elnolin.manager.setting.service.IAddressService;

import java.util.List;

public class ContryAreaAction extends ActionSupport {

	private static final long serialVersionUID = -3769789269133987429L;
	private IAddressService addressService;

	private List<Contry> contries;
	private Contry contry;
	private String contryId;

	private List<Province> provinces;
	private Province province;

	private List<City> cities;
	private City city;

	private List<Town> towns;
	private Town town;

	public String listAllByContryId() {
		// All three lookups use the same country id, so cities and towns come back for the whole
		// country rather than for a selected province or city.
		provinces = addressService.getProvinces(contryId);
		cities = addressService.getCities(contryId);
		towns = addressService.getTowns(contryId);
		return SUCCESS;
	}

	public String listCoutry() {
		contries = addressService.getContrys();
		return SUCCESS;
	}

	public List<Contry> getContries() {
		return contries;
	}

	public Contry getContry() {
		return contry;
	}

	public void setAddressService(IAddressService addressService) {
		this.addressService = addressService;
	}

	public void setContryId(String contryId) {
		this.contryId = contryId;
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	public Province getProvince() {
		return province;
	}

	public List<City> getCities() {
		return cities;
	}

	public City getCity() {
		return city;
	}

	public List<Town> getTowns() {
		return towns;
	}

	public Town getTown() {
		return town;
	}

}
