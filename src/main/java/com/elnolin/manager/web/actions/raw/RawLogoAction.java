/*
 * Struts action that serves a page for browsing raw infos and the logos attached to them. Services
 * and request values arrive through the setters, and each action method then fills one result
 * field that the view reads through a getter before it returns "success". pageInit builds the kind
 * tree. list builds grid rows for one kind or a keyword search. The logo methods load plain lists.
 * save and remove pass the posted ids on to the raw service. Both services must be injected before
 * any action method runs.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.raw.service.ILogoService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Logo;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawLogo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 原料标签子类
 */
public class RawLogoAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private IRawService rawService;
	private ILogoService logoService;

	/**
	 * This is exposed only through getTreeNods, so the view reads it under the property name
	 * treeNods.
	 */
	private List<TreeNode> treeNodes;
	private List<HashMap<String, String>> rawInfoGridData;
	private List<Logo> logos;
	private List<RawLogo> rawLogos;

	/**
	 * ids is shared: save passes it to moveRawInfos and remove passes it to deleteRawLogos.
	 */
	private String[] ids;
	private String kindRawId;
	private String keyword;
	/**
	 * rawId selects the raw info whose logos are loaded, and it is also the second argument of
	 * moveRawInfos in save.
	 */
	private String rawId;


	public List<RawLogo> getRawLogos() {
		return rawLogos;
	}

	public List<TreeNode> getTreeNods() {
		return treeNodes;
	}

	public List<Logo> getLogos() {
		return logos;
	}

	public void setLogoService(ILogoService logoService) {
		this.logoService = logoService;
	}

	public List<HashMap<String, String>> getRawInfoGridData() {
		return rawInfoGridData;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

	public void setKindRawId(String kindRawId) {
		this.kindRawId = kindRawId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public String pageInit() {
		List<KindRaw> kindRaws = this.rawService.listKindRaws();
		TreeBuilder treeBuilder = new TreeBuilder();
		// The root node is labelled with the key string "MULTI_000300", passed as it stands.
		treeBuilder.setRootName("MULTI_000300");
		this.treeNodes = treeBuilder.buildRootTree(kindRaws, KindRaw.class);
		return "success";
	}

	public String list() {
		List<RawInfo> rawInfos = null;
		// A null, empty or whitespace keyword lists the kind given by kindRawId. Any other keyword
		// ignores kindRawId and searches with the upper-cased keyword, so "beef" becomes "BEEF".
		if (StringUtils.isBlank(this.keyword)) {
			rawInfos = this.rawService.listRawInfosOfKind(this.kindRawId);
		} else {
			rawInfos = this.rawService.searchRawInfos(this.keyword.toUpperCase());
		}

		// The grid is never null and stays empty when no raw infos match.
		this.rawInfoGridData = new ArrayList<HashMap<String, String>>();
		if (rawInfos != null && rawInfos.size() > 0) {
			for (RawInfo rawInfo : rawInfos) {
				// Each grid row is a map with the keys id, name, code and logoNames.
				HashMap<String, String> rawInfoData = new HashMap<String, String>();
				rawInfoData.put("id", rawInfo.getId());
				rawInfoData.put("name", rawInfo.getName());
				rawInfoData.put("code", rawInfo.getCode());
				// This makes one listRawLogos call per raw info.
				List<RawLogo> rawLogos = this.rawService.listRawLogos(rawInfo.getId(), null);
				StringBuffer logoNamesSb = new StringBuffer();
				if (rawLogos != null && rawLogos.size() > 0) {
					for (RawLogo rawLogo : rawLogos) {
						// Every name gets a trailing comma, giving "a,b,". A raw info with no
						// logos gets an empty string.
						logoNamesSb.append(rawLogo.getLogoName() + ",");
					}
				}
				rawInfoData.put("logoNames", logoNamesSb.toString());
				this.rawInfoGridData.add(rawInfoData);
			}
		}
		return "success";
	}

	public String listLogo() {
		// A blank keyword lists all logos. Otherwise the upper-cased keyword goes to
		// listLogosByShop.
		if (StringUtils.isBlank(this.keyword)) {
			this.logos = this.logoService.listLogos();
		} else {
			this.logos = this.logoService.listLogosByShop(this.keyword.toUpperCase());
		}
		return "success";
	}

	public String listRawLogo() {
		this.rawLogos = this.rawService.listRawLogos(this.rawId, null);
		return "success";
	}

	public String listRawLogoCb() {
		// The list the service returns is changed in place by the insert below, not copied.
		this.rawLogos = this.rawService.listRawLogos(this.rawId, null);
		// A placeholder whose name is the key "MULTI_000280" is put first in the list. This
		// happens only when the service returns a list.
		if(rawLogos != null){
			RawLogo rawLogo  = new RawLogo();
			rawLogo.setLogoName("MULTI_000280");
			rawLogos.add(0, rawLogo);
		}
		return "success";
	}
	
	public String save() {
		this.rawService.moveRawInfos(this.ids, this.rawId);
		return "success";
	}

	public String remove() {
		// Only ids is used here, and rawId is not read.
		this.rawService.deleteRawLogos(this.ids);
		return "success";
	}

}
