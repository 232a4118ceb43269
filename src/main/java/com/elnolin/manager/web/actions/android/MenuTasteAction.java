/*
 * Handles tastes and taste categories for a client. Each request's inputs arrive as JSON strings,
 * an id or a relation flag through setters, and methods decode them with one shared Gson instance
 * before calling the taste service. Results are kept in fields (tastes, kindTastes, taste) for the
 * "success" result to read through getters. Every method returns "success", including when an
 * empty id makes it skip the delete.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.ITasteService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 口味
 * 
 *
 */
public class MenuTasteAction extends ActionSupport {

	private static final long serialVersionUID = 3173689208586244934L;
	/**
	 * Gson is used here only to decode JSON strings such as ["a","b"] into String[] or into Taste
	 * and KindTaste objects.
	 */
	private Gson gson = new Gson();
	@Autowired(required=true)
	private ITasteService tasteService;// 口味
	@Autowired(required=true)
	private IBaseService baseService;//公共
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	private List<Taste> tastes;// 口味
	private List<KindTaste> kindTastes;// 口味分类
	private Taste taste;// 口味实体
	private String isRelation; // 是否关联
	private String idsStr; // IDS
	private String tasteStr;
	private String tasteKindStr;
	private String tasteId;//口味ID
	
	public String listAll(){
		Taste taste = new Taste();
		taste.setEntityId(Platform.getEntityId());
		tastes = tasteService.listTastes(taste);//加载口味
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindTaste.class);
		// The sort code is the main order and creation time breaks ties, newest first, so two
		// categories that share a sort code show the newer one first.
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("CREATETIME");
		kindTastes = baseService.query(KindTaste.class, queryBuilder);
		return "success";
	}

	/**
	 * 查询口味列表
	 * 
	 * @return
	 */
	public String list() {
		Taste taste = new Taste();
		taste.setEntityId(Platform.getEntityId());
		tastes = tasteService.listTastes(taste);//加载口味
		return "success";
	}

	/**
	 * 排序
	 * 
	 * @return
	 */
	public String sort() {
		// idsStr is a JSON array whose element order is the new order handed to sortTastes.
		String[] ids = gson.fromJson(idsStr, String[].class);
		tasteService.sortTastes(ids);
		// The list is reloaded after sorting so the response carries the tastes in their new
		// order.
		return this.list();
	}

	/**
	 * 保存
	 * 
	 * @return
	 */
	public String save() {
		Taste vo = gson.fromJson(tasteStr, Taste.class);
		// Only the name and category are copied from the decoded input, so any id or other field
		// the client sends is dropped. The sort code 999 is a fixed starting value for every new
		// taste.
		Taste taste = new Taste();
		taste.setName(vo.getName());
		taste.setKindTasteId(vo.getKindTasteId());
		taste.setSortCode(999);
		// A missing or empty flag counts as Base.FALSE. Any other value must parse as a short, or
		// Short.valueOf throws NumberFormatException. The relation flag passed on is true only
		// when the parsed value equals Base.TRUE.
		Short s = StringUtil.isEmpty(isRelation)?Base.FALSE:Short.valueOf(isRelation);
		this.taste = tasteService.saveTaste(taste, s.equals(Base.TRUE));
		return "success";
	}

	/**
	 * 更新
	 * 
	 * @return
	 */
	public String update() {
		Taste vo = gson.fromJson(tasteStr, Taste.class);
		tasteService.updateTaste(vo);
		// The taste is read back by id after the update, so the response shows the stored record
		// rather than the client's input.
		taste = tasteService.getTaste(vo.getId());
		return "success";
	}

	/**
	 * 删除
	 * 
	 * @return
	 */
	public String remove() {
		if (StringUtil.isEmpty(tasteId)) {
			return "success";
		}
		// A single id is wrapped in a one-element array so it can reuse the batch delete in
		// deleteTastes.
		String[] ids = new String[1];
		ids[0] = this.tasteId;
		tasteService.deleteTastes(ids);
		return "success";
	}

	/**
	 * 批量删除
	 * 
	 * @return
	 */
	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		tasteService.deleteTastes(ids);
		return "success";
	}
	
	/**
	 * 保存口味分类
	 * @return
	 */
	public String saveKindTaste(){
		KindTaste vo = gson.fromJson(tasteKindStr, KindTaste.class);
		// As with tastes, only the name is taken from the input, and a new category starts with
		// sort code 999.
		KindTaste actionTaste = new KindTaste();
		actionTaste.setName(vo.getName());
		actionTaste.setSortCode(999);
		tasteService.saveKindTaste(actionTaste);
		return "success";
	}


	/**
	 * 更新口味分类
	 * @return
	 */
	public String updateKindTaste(){
		KindTaste vo = gson.fromJson(tasteKindStr, KindTaste.class);
		vo.setId(vo.getId());
		tasteService.updateKindTaste(vo);
		return "success";
	}
	
	/**
	 * 口味分类排序
	 * @return
	 */
	public String sortKindTaste(){
		String[] ids = gson.fromJson(idsStr, String[].class);
		tasteService.sortKindTastes(ids);
		return "success";
	}
	
	/**
	 * 删除口味分类
	 * @return
	 */
	public String removeKindTaste(){
		if(StringUtil.isEmpty(tasteId)){
			return "success";
		}
		tasteService.deleteKindTaste(tasteId);
		return "success";
	}
	
	/**
	 * 批量删除口味分类
	 * @return
	 */
	public String batchRemoveKindKindTaste(){
		String[] ids = gson.fromJson(idsStr, String[].class);
		// Categories are deleted one service call at a time, in the order the ids appear in the
		// JSON array.
		for (String id : ids) {
			tasteService.deleteKindTaste(id);
		}
		return "success";
	}
	
	/**
	 * @return the tastes
	 */
	public List<Taste> getTastes() {
		return tastes;
	}

	/**
	 * @param idsStr
	 *            the idsStr to set
	 */
	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	/**
	 * @param tasteStr
	 *            the tasteStr to set
	 */
	public void setTasteStr(String tasteStr) {
		this.tasteStr = tasteStr;
	}


	/**
	 * @param tasteId
	 *            the tasteId to set
	 */
	public void setId(String tasteId) {
		// The request parameter is named "id" but fills tasteId, which both remove and
		// removeKindTaste read.
		this.tasteId = tasteId;
	}

	/**
	 * @param isRelation
	 *            the isRelation to set
	 */
	public void setIsRelation(String isRelation) {
		this.isRelation = isRelation;
	}

	/**
	 * @return the taste
	 */
	public Taste getTaste() {
		return taste;
	}

	/**
	 * @return the kindTastes
	 */
	public List<KindTaste> getKindTastes() {
		return kindTastes;
	}

	/**
	 * @return the tasteKindStr
	 */
	public String getTasteKindStr() {
		return tasteKindStr;
	}

	/**
	 * @param tasteKindStr the tasteKindStr to set
	 */
	public void setTasteKindStr(String tasteKindStr) {
		this.tasteKindStr = tasteKindStr;
	}
}
