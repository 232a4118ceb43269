/*
 * Maintains logos through the logo service: list with an optional keyword filter, save and update,
 * remove for several ids, and sort, which renumbers sort codes from the order of the posted ids.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.raw.service.ILogoService;
import com.elnolin.raw.bo.Logo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LogoAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private ILogoService logoService;
	private List<String> ids;
	private Logo logo;
	private List<Logo> logos;
	private String keyword;

	/**
	 * @return the logo
	 */
	public Logo getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(Logo logo) {
		this.logo = logo;
	}

	/**
	 * @return the logos
	 */
	public List<Logo> getLogos() {
		return logos;
	}

	/**
	 * @param logoService
	 *            the logoService to set
	 */
	public void setLogoService(ILogoService logoService) {
		this.logoService = logoService;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String list() {
		// A blank keyword lists every logo. Otherwise the upper-cased keyword is passed to
		// listLogosByShop.
		if (StringUtils.isBlank(this.keyword))
			logos = logoService.listLogos();
		else
			logos = logoService.listLogosByShop(this.keyword.toUpperCase());
		return SUCCESS;
	}

	public String save() {
		// New logos get sort code 99 until sort assigns their position.
		logo.setSortCode(99);
		logoService.saveLogo(logo);
		return SUCCESS;
	}

	public String update() {
		// Only the name is copied onto the stored logo.
		Logo oldLogo = logoService.findLogo(logo.getId());
		oldLogo.setName(logo.getName());
		logoService.updateLogo(oldLogo);
		return SUCCESS;
	}

	public String remove() {
		if (ids != null && ids.size() > 0) {
			// Each id is deleted with its own service call.
			for (String id : ids) {
				logoService.deleteLogo(id);
			}
		}
		return SUCCESS;
	}

	public String sort() {
		if (this.ids != null && this.ids.size() > 0) {
			// The list order becomes the sort code, so ids [b, a] give b code 0 and a code 1. Each
			// id costs one find and one update.
			for (int i = 0; i < this.ids.size(); i++) {
				Logo lessLogo = logoService.findLogo(ids.get(i));
				lessLogo.setSortCode(i);
				logoService.updateLogo(lessLogo);
			}
		}
		return SUCCESS;
	}
}
