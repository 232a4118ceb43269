/*
 * Reads and saves the e-menu cover or background picture. pos chooses the setting: "BG" uses
 * EMENU_BG, and any other value uses EMENU_COVER. find() looks up the attachment id stored under
 * that setting and turns it into a URL in coverPath. saveCover() stores the submitted coverPath
 * under the chosen setting for the current entity.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.emenu.service.IEmenuCoverService;
import com.elnolin.manager.setting.service.IConfigService;

/**
 * 电子菜谱封面
 */
public class EmenuCoverAction extends ActionSupport {
	
	/**
	 * 电子菜谱封面设置页面
	 */
	private static final long serialVersionUID = -5455064315391326810L;
	private IEmenuCoverService emenuCoverService;
	private IAttachmentService attachmentService;
	private IConfigService configService;
	
	private String coverPath;
	
	private String pos;
	
	public String find() {
	
		String coverConfigCode="EMENU_COVER";
		// pos must not be null here, because equals is called on it; the same holds in saveCover.
		if(pos.equals("BG")){
			coverConfigCode="EMENU_BG";
		}
		
		
		//得到电子菜谱封面设置
		String coverPicId=this.configService.getConfigValue(coverConfigCode);
		// If no picture is set, coverPath keeps whatever value it already had.
		if(!StringUtil.isEmpty(coverPicId)){
			coverPath=this.attachmentService.getPicUrl(coverPicId);
		}
		return SUCCESS;
		
	}
	
	
	public String saveCover(){
		
		String coverConfigCode="EMENU_COVER";
		if(pos.equals("BG")){
			coverConfigCode="EMENU_BG";
		}
		
		//保存电子菜谱封面的路径信息
		this.emenuCoverService.saveCover(coverPath,coverConfigCode,Platform.getEntityId());
		return SUCCESS;
	}

	
	
	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}


	public String getPos() {
		return pos;
	}


	public void setPos(String pos) {
		this.pos = pos;
	}


	public void setEmenuCoverService(IEmenuCoverService emenuCoverService) {
		this.emenuCoverService = emenuCoverService;
	}


	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}


	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
	
	
}
