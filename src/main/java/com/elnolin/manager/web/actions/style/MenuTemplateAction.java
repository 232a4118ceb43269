/*
 * Action that builds the view model for a page template's menu layout. initPage loads the menu ids
 * of a kind menu, the MenuTemplates of the page template and the style templates of one
 * MenuKindCustom, and resolves picture URLs for the styles. It then copies each MenuTemplate into
 * a MenuTemplateVO and adds its meta templates, a photo flag, an optional extra position and the
 * matching style template. The VOs keep the order in which listMenuTemplates returned the
 * templates.
 */
package com.elnolin.manager.web.actions.style;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.bo.MetaTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;
import com.elnolin.eatery.style.vo.MenuTemplateVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.style.service.IMenuCustomService;
import com.elnolin.manager.style.service.IMenuTemplateService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class MenuTemplateAction extends ActionSupport {

	private static final long serialVersionUID = -5964733181727777888L;

	private List<MenuTemplateVO> menuTemplateVOs;

	private IMenuTemplateService menuTemplateService;
	
	private IAttachmentService attachmentService;

	private String pageTemplateId;

	private String menuKindCustomId;
	
	private List<String> menuIds;
	private IMenuCustomService menuCustomService;
	
	private String kindMenuId;
	
	public String initPage() {
		menuTemplateVOs = new ArrayList<MenuTemplateVO>();
		menuIds = this.menuCustomService.listMenuIds(kindMenuId);
		List<MenuTemplate> menuTemplates = menuTemplateService.listMenuTemplates(this.pageTemplateId);
		List<MenuStyleTemplateVO> menuStylesTemplates = menuTemplateService.listMenuStyleTemplates(this.menuKindCustomId);
		// Each style template gets its picture URL from its attachment id. The source path is
		// looked up only when the source attachment id is non-empty; otherwise it stays as loaded.
		for(MenuStyleTemplateVO menuStyle:menuStylesTemplates){
			menuStyle.setFilePath(attachmentService.getPicUrl(menuStyle.getAttachmentId()));
			if(!StringUtil.isEmpty(menuStyle.getSourceAttachmentId())){
				menuStyle.setSourceFilePath(attachmentService.getPicUrl(menuStyle.getSourceAttachmentId()));
			}
		}
		 MenuTemplateVO menuTemplateVO = null;
		 List<MetaTemplate> metaTemplates = null;
		 for(MenuTemplate menuTemplate:menuTemplates){
			 menuTemplateVO =new MenuTemplateVO();
			 // Spring BeanUtils copies the matching properties of the MenuTemplate into the new VO
			 // before the fields that only the VO has are filled.
			 BeanUtils.copyProperties(menuTemplate, menuTemplateVO);
			 metaTemplates = menuTemplateService.listMetaTemplates(menuTemplate.getId());
			 menuTemplateVO.setMenuKindCustomId(this.menuKindCustomId);
			 if (metaTemplates != null && !metaTemplates.isEmpty()) {
				 // The first meta template whose field name equals PHOTO, ignoring case, becomes
				 // the picture meta template and sets the flag to TRUE. Templates without such a
				 // field, or with no meta templates at all, get FALSE.
				 Short hasPic = Base.FALSE;
					for (MetaTemplate template : metaTemplates) {
						if (template.getFieldName().toUpperCase().equals("PHOTO")) {
							menuTemplateVO.setPicMetaTemplate(template);
							hasPic = Base.TRUE;
							break;
						}
					}
					menuTemplateVO.setHasPicFlag(hasPic);
				} else {
					menuTemplateVO.setHasPicFlag(Base.FALSE);
				}
			 // The extra position is fetched only when isLanguage equals Base.TRUE; a null
			 // isLanguage counts as not set.
			 if (menuTemplate.getIsLanguage() != null && menuTemplate.getIsLanguage().equals(Base.TRUE)) {
					menuTemplateVO.setExtraPosition(menuTemplateService.getExtraPosition(menuTemplate.getId()));
				}
			 menuTemplateVO.setMetaTemplates(metaTemplates);
			 menuTemplateVOs.add(menuTemplateVO);
			 // The VO has already been added above, so with no style templates it stays in the
			 // list, just without a style template.
			 if(menuStylesTemplates==null || menuStylesTemplates.isEmpty()){
				 continue;
			 }
			 for(MenuStyleTemplateVO menuStyleTemplate:menuStylesTemplates){
				 // A style template matches when its menuTemplateId equals this template's
				 // pageMenuTemplateId; only the first match is attached.
				 if(menuStyleTemplate.getMenuTemplateId().equals(menuTemplate.getPageMenuTemplateId())){
					 menuTemplateVO.setMenuStyleTemplateVO(menuStyleTemplate);
					 break;
				 }
			 }
			
		 }
		return SUCCESS;
	}

	public List<MenuTemplateVO> getMenuTemplateVOs() {
		return menuTemplateVOs;
	}

	public void setMenuTemplateVOs(List<MenuTemplateVO> menuTemplateVOs) {
		this.menuTemplateVOs = menuTemplateVOs;
	}

	public String getPageTemplateId() {
		return pageTemplateId;
	}

	public void setPageTemplateId(String pageTemplateId) {
		this.pageTemplateId = pageTemplateId;
	}

	public String getMenuKindCustomId() {
		return menuKindCustomId;
	}

	public void setMenuKindCustomId(String menuKindCustomId) {
		this.menuKindCustomId = menuKindCustomId;
	}

	public void setMenuTemplateService(IMenuTemplateService menuTemplateService) {
		this.menuTemplateService = menuTemplateService;
	}

	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	public List<String> getMenuIds() {
		return menuIds;
	}

	public void setMenuIds(List<String> menuIds) {
		this.menuIds = menuIds;
	}

	public void setMenuCustomService(IMenuCustomService menuCustomService) {
		this.menuCustomService = menuCustomService;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

}
