/*
 * Saves and lists custom menu styles for the menu manager. save inserts or updates the bound
 * custom together with filePath, reloads its style template by the returned id, and adds a random
 * parameter to the template's source path. view lists the customs for menuKindCustomId and the
 * current platform entity. For each entry with an attachment id, it swaps in a cache-busting
 * picture URL from attachmentService. The services arrive through setters, and the results are
 * read back through the getters.
 */
package com.elnolin.manager.web.actions.style;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.style.service.IMenuCustomService;

import java.util.List;

public class MenuCustomStyleAction extends ActionSupport {

	private static final long serialVersionUID = 3980919800336890917L;
	private IMenuCustomService menuCustomService;
	private IAttachmentService attachmentService;

	/**
	 * Bound custom for save. An empty id selects insert, and any other id selects update.
	 */
	private MenuCustom menuCustom;

	/**
	 * Image path passed to the insert and the update calls alike.
	 */
	private String filePath;

	/**
	 * Chooses which customs view lists, together with the current entity from Platform.
	 */
	private String menuKindCustomId;

	private MenuStyleTemplateVO menuStyleTemplateVO;

	private List<MenuCustomVO> menuCustomVOs;

	public void setMenuCustomService(IMenuCustomService menuCustomService) {
		this.menuCustomService = menuCustomService;
	}

	public String save() {
		String id = null;
		// A custom with no id yet is new and is inserted, and one that carries an id is updated.
		// Both calls return the id used to reload the style template.
		if (StringUtil.isEmpty(menuCustom.getId())) {
			id = menuCustomService.saveMenuCustomWithImage(menuCustom, filePath);
		} else {
			id = menuCustomService.updateMenuCustomWithImage(menuCustom, filePath);
		}
		menuStyleTemplateVO = menuCustomService.getMenuStyleTemplate(id);
		// The random value is always joined with "&", so "x?id=5" becomes "x?id=5&ran=0.42".
		String sourceFilePath = menuStyleTemplateVO.getSourceFilePath();
		// 追加随机参数
		menuStyleTemplateVO.setSourceFilePath(sourceFilePath + "&ran=" + Math.random());
		return SUCCESS;
	}

	/**
	 * Attaches a cache-busting picture URL to each custom that has an attachment. Entries without
	 * an attachment id, or whose URL comes back empty, keep their existing file path.
	 */
	public String view() {
		menuCustomVOs = menuCustomService.listMenuCustoms(this.menuKindCustomId, Platform.getEntityId());
		// A null or empty list is returned as it is, without any URL lookups.
		if (menuCustomVOs != null && menuCustomVOs.size() != 0) {
			for (MenuCustomVO customVO : menuCustomVOs) {
				if (StringUtil.isEmpty(customVO.getAttachmentId())) {
					continue;
				}
				// One lookup per entry that has an attachment, so three such entries cost three
				// service calls.
				String picUrl = attachmentService.getPicUrl(customVO.getAttachmentId());
				if (!StringUtil.isEmpty(picUrl)) {
					// The separator depends on whether a query string is already present. "a.png"
					// becomes "a.png?ran=0.42", and "a.png?x=1" becomes "a.png?x=1&ran=0.42".
					int idx = picUrl.indexOf("?");
					customVO.setFilePath(picUrl + (idx == -1 ? "?" : "&") + "ran=" + Math.random());
				}
			}
		}
		return SUCCESS;
	}

	public MenuCustom getMenuCustom() {
		return menuCustom;
	}

	public void setMenuCustom(MenuCustom menuCustom) {
		this.menuCustom = menuCustom;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public MenuStyleTemplateVO getMenuStyleTemplateVO() {
		return menuStyleTemplateVO;
	}

	public void setMenuStyleTemplateVO(MenuStyleTemplateVO menuStyleTemplateVO) {
		this.menuStyleTemplateVO = menuStyleTemplateVO;
	}

	public String getMenuKindCustomId() {
		return menuKindCustomId;
	}

	public void setMenuKindCustomId(String menuKindCustomId) {
		this.menuKindCustomId = menuKindCustomId;
	}

	public List<MenuCustomVO> getMenuCustomVOs() {
		return menuCustomVOs;
	}

	public void setMenuCustomVOs(List<MenuCustomVO> menuCustomVOs) {
		this.menuCustomVOs = menuCustomVOs;
	}

	/**
	 * Only view uses this service, and save relies on menuCustomService alone.
	 */
	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

}
