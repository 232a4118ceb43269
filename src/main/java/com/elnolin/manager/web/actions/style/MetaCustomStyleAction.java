/*
 * Action for the font styles applied to menu meta fields. list offers a fixed set of five fields
 * (name, price, account, taste, memo), minus those that already have a custom style, together with
 * the FONTNAME dictionary items. listCustom returns the existing styles and a font list headed by
 * a default-font entry. The other methods find, save, update, bulk-save and delete styles through
 * IMetaCustomStyleService, and updatePic asks IMenuCustomService to regenerate templated menu
 * customs.
 */
package com.elnolin.manager.web.actions.style;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.style.bo.MetaCustomStyle;
import com.elnolin.eatery.style.vo.MetaFieldVO;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.style.service.IMenuCustomService;
import com.elnolin.manager.style.service.IMetaCustomStyleService;

import java.util.ArrayList;
import java.util.List;

public class MetaCustomStyleAction extends ActionSupport {

	private static final long serialVersionUID = 26990959031226161L;

	private IMetaCustomStyleService metaCustomStyleService;
	private IMenuCustomService menuCustomService;

	private IDicService dicService;

	private List<MetaCustomStyle> metaCustomStyles;

	private List<DicSysItem> fontNames;

	private List<MetaFieldVO> metaFieldVOs;

	private MetaCustomStyle metaCustomStyle;

	private String id;

	private String[] ids;

	public String list() {

		// This must run first, because the filtering below removes entries from the metaFieldVOs
		// list it builds.
		getDefaultMetaFieldVOs();

		fontNames = dicService.getDicSysItems("FONTNAME", Platform.getSystemTypeId());
		metaCustomStyles = metaCustomStyleService.listMetaCustomStyles();
		// 去掉已有自定义样式的字段
		if (metaCustomStyles != null && metaCustomStyles.size() > 0) {
			// Matches are gathered in rms and removed afterwards, because removing from
			// metaFieldVOs while the inner loop iterates over it would throw
			// ConcurrentModificationException. For example, existing styles for price and memo
			// leave name, account and taste.
			List<MetaFieldVO> rms = new ArrayList<MetaFieldVO>();
			for (MetaCustomStyle metaCustomStyle : metaCustomStyles) {
				for (MetaFieldVO vo : metaFieldVOs) {
					if (vo.getVal().equals(metaCustomStyle.getFieldName())) {
						rms.add(vo);
					}
				}
			}
			for (MetaFieldVO vo : rms) {
				metaFieldVOs.remove(vo);
			}
		}

		return SUCCESS;
	}

	public String listCustom() {

		fontNames = dicService.getDicSysItems("FONTNAME", Platform.getSystemTypeId());
		// A placeholder item with id 0 and the default-font name and value is inserted at index 0,
		// ahead of the dictionary items.
		DicSysItem ds = new DicSysItem();
		ds.setId("0");
		ds.setName("默认字体");
		ds.setVal("默认字体");
		fontNames.add(0, ds);

		metaCustomStyles = metaCustomStyleService.listMetaCustomStyles();

		return SUCCESS;
	}

	/**
	 * Rebuilds metaFieldVOs from scratch on every call. Each entry pairs a fixed name code with
	 * the field value that list compares against MetaCustomStyle.getFieldName().
	 */
	private void getDefaultMetaFieldVOs() {
		metaFieldVOs = new ArrayList<MetaFieldVO>();

		MetaFieldVO vo = new MetaFieldVO();
		vo.setName("MULTI_000064");
		vo.setVal("name");
		metaFieldVOs.add(vo);

		MetaFieldVO vo1 = new MetaFieldVO();
		vo1.setName("MULTI_000061");
		vo1.setVal("price");
		metaFieldVOs.add(vo1);

		MetaFieldVO vo2 = new MetaFieldVO();
		vo2.setName("MULTI_000057");
		vo2.setVal("account");
		metaFieldVOs.add(vo2);

		MetaFieldVO vo3 = new MetaFieldVO();
		vo3.setName("MULTI_000264");
		vo3.setVal("taste");
		metaFieldVOs.add(vo3);

		MetaFieldVO vo4 = new MetaFieldVO();
		vo4.setName("MULTI_000063");
		vo4.setVal("memo");
		metaFieldVOs.add(vo4);
	}

	public String find() {
		metaCustomStyle = metaCustomStyleService.getMetaCustomStyle(id);
		return SUCCESS;
	}

	public String save() {
		metaCustomStyleService.saveMetaCustomStyle(metaCustomStyle);
		return SUCCESS;
	}

	public String updatePic() {
		this.menuCustomService.regenerateTemplatedMenuCustoms();
		return SUCCESS;
	}

	public String update() {
		// Only the four font attributes from the submitted style are copied onto the stored
		// record; its other fields keep their saved values.
		MetaCustomStyle tempMetaCustomStyle = metaCustomStyleService.getMetaCustomStyle(this.metaCustomStyle.getId());
		tempMetaCustomStyle.setFontColor(metaCustomStyle.getFontColor());
		tempMetaCustomStyle.setFontName(metaCustomStyle.getFontName());
		tempMetaCustomStyle.setFontSize(metaCustomStyle.getFontSize());
		tempMetaCustomStyle.setFontType(metaCustomStyle.getFontType());
		metaCustomStyleService.updateMetaCustomStyle(tempMetaCustomStyle);
		return SUCCESS;
	}

	public String updateCustom() {
		// Saves the metaCustomStyles list as bound from the request parameters.
		metaCustomStyleService.saveMetaCustomStyles(metaCustomStyles);
		return SUCCESS;
	}

	public String remove() {
		metaCustomStyleService.deleteMetaCustomStyles(ids);

		return SUCCESS;
	}

	public MetaCustomStyle getMetaCustomStyle() {
		return metaCustomStyle;
	}

	public void setMetaCustomStyle(MetaCustomStyle metaCustomStyle) {
		this.metaCustomStyle = metaCustomStyle;
	}

	public List<MetaCustomStyle> getMetaCustomStyles() {
		return metaCustomStyles;
	}

	public void setMetaCustomStyles(List<MetaCustomStyle> metaCustomStyles) {
		this.metaCustomStyles = metaCustomStyles;
	}

	public void setMetaCustomStyleService(IMetaCustomStyleService metaCustomStyleService) {
		this.metaCustomStyleService = metaCustomStyleService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public List<DicSysItem> getFontNames() {
		return fontNames;
	}

	public void setFontNames(List<DicSysItem> fontNames) {
		this.fontNames = fontNames;
	}

	public List<MetaFieldVO> getMetaFieldVOs() {
		return metaFieldVOs;
	}

	public void setMetaFieldVOs(List<MetaFieldVO> metaFieldVOs) {
		this.metaFieldVOs = metaFieldVOs;
	}

	public void setDicService(IDicService dicService) {
		this.dicService = dicService;
	}

	public void setMenuCustomService(IMenuCustomService menuCustomService) {
		this.menuCustomService = menuCustomService;
	}

}
