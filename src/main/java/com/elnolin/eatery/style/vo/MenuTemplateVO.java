package com.elnolin.eatery.style.vo;

import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.style.bo.ExtraPosition;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.bo.MetaTemplate;

/**
 * A menu template of a page template as the e-menu editor shows it (MenuTemplateAction.initPage):
 * its meta templates, its photo field, the extra language position and the matching dish style
 * template.
 */
public class MenuTemplateVO extends MenuTemplate implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private String menuKindCustomId;
	private List<MetaTemplate> metaTemplates;
	/** the meta template whose field name is PHOTO */
	private MetaTemplate picMetaTemplate;
	/** TRUE when one of the meta templates is the PHOTO field */
	private Short hasPicFlag;
	private ExtraPosition extraPosition;
	private MenuStyleTemplateVO menuStyleTemplateVO;

	public String getMenuKindCustomId() {
		return menuKindCustomId;
	}

	public void setMenuKindCustomId(String menuKindCustomId) {
		this.menuKindCustomId = menuKindCustomId;
	}

	public List<MetaTemplate> getMetaTemplates() {
		return metaTemplates;
	}

	public void setMetaTemplates(List<MetaTemplate> metaTemplates) {
		this.metaTemplates = metaTemplates;
	}

	public MetaTemplate getPicMetaTemplate() {
		return picMetaTemplate;
	}

	public void setPicMetaTemplate(MetaTemplate picMetaTemplate) {
		this.picMetaTemplate = picMetaTemplate;
	}

	public Short getHasPicFlag() {
		return hasPicFlag;
	}

	public void setHasPicFlag(Short hasPicFlag) {
		this.hasPicFlag = hasPicFlag;
	}

	public ExtraPosition getExtraPosition() {
		return extraPosition;
	}

	public void setExtraPosition(ExtraPosition extraPosition) {
		this.extraPosition = extraPosition;
	}

	public MenuStyleTemplateVO getMenuStyleTemplateVO() {
		return menuStyleTemplateVO;
	}

	public void setMenuStyleTemplateVO(MenuStyleTemplateVO menuStyleTemplateVO) {
		this.menuStyleTemplateVO = menuStyleTemplateVO;
	}
}
