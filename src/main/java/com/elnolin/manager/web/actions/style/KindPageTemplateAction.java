/*
 * Action that lists kind page templates for the configured EMENU_RESOLUTION and arranges them as a
 * tree. list reads the resolution from IConfigService and falls back to 1024_768 when it is empty.
 * It then fetches the templates for that resolution from IPageTemplateService and passes them to
 * TreeBuilder, keeping both results in fields for the view.
 */
package com.elnolin.manager.web.actions.style;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.style.bo.KindPageTemplate;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.style.service.IPageTemplateService;

import java.util.List;

public class KindPageTemplateAction extends ActionSupport {

	private static final long serialVersionUID = -1786287105447272450L;

	private List<KindPageTemplate> kindPageTemplates;

	private List<TreeNode> treeNods;

	private IPageTemplateService pageTemplateService;

	private IConfigService configService;

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public String list() {
		String resolution = configService.getConfigValue("EMENU_RESOLUTION");
		// 未配置分辨率时使用默认值
		if (StringUtil.isEmpty(resolution)) {
			resolution = "1024_768";
		}
		kindPageTemplates = pageTemplateService.listKindPageTemplates(resolution);
		// TreeBuilder.buildTree turns the flat list into a list of TreeNode; the flat list itself
		// remains available through getKindPageTemplates.
		treeNods = TreeBuilder.buildTree(kindPageTemplates);
		return SUCCESS;
	}

	public List<KindPageTemplate> getKindPageTemplates() {
		return kindPageTemplates;
	}

	public void setKindPageTemplates(List<KindPageTemplate> kindPageTemplates) {
		this.kindPageTemplates = kindPageTemplates;
	}

	public List<TreeNode> getTreeNods() {
		return treeNods;
	}

	public void setTreeNods(List<TreeNode> treeNods) {
		this.treeNods = treeNods;
	}

	public void setPageTemplateService(IPageTemplateService pageTemplateService) {
		this.pageTemplateService = pageTemplateService;
	}

}
