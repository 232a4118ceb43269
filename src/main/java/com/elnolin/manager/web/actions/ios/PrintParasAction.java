/*
 * Struts action that collects, for display, the configuration parameters of one config kind
 * together with each parameter's options, plus the shop detail and its picture URL. list is the
 * only action method: it fills configs, shopDetail and filePath, which the view reads through the
 * getters. kindConfigCode must be set beforehand to choose the kind.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.setting.vo.ConfigVO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 打印参数管理
 */
public class PrintParasAction extends ActionSupport {

	private static final long serialVersionUID = 4775580592952439756L;

	@Autowired(required = true)
	private IConfigService configService;

	@Autowired(required = true)
	private IAttachmentService attachmentService;

	@Autowired(required = true)
	private IBaseService baseService;

	@Autowired(required = true)
	private IShopService shopService;

	private String kindConfigCode;
	// 参数组
	private List<ConfigVO> configs;

	private ShopDetail shopDetail;

	private String filePath;

	public String list() {
		configs = new ArrayList<ConfigVO>();
		// 系统配置显示系统配置+服务费配置+手动点菜配置，其他的不适配增加种类
		if ("SYS_CONFIG".equals(kindConfigCode)) {
			List<ConfigVO> configVOs1 = configService.searchConfigs(
					Platform.getEntityId(), "SYS_CONFIG", 1);
			List<ConfigVO> configVOs2 = configService.searchConfigs(
					Platform.getEntityId(), "SERVICEFEE_CONFIG", 1);
			List<ConfigVO> configVOs3 = configService.searchConfigs(
					Platform.getEntityId(), "CASHMENU_CONFIG", 1);
			// Null results from any of the three searches are skipped. The merged list keeps
			// SYS_CONFIG entries first, then SERVICEFEE_CONFIG, then CASHMENU_CONFIG.
			if (configVOs1 != null) {
				configs.addAll(configVOs1);
			}
			if (configVOs2 != null) {
				configs.addAll(configVOs2);
			}
			if (configVOs3 != null) {
				configs.addAll(configVOs3);
			}
		} else {
			configs = configService.searchConfigs(Platform.getEntityId(),
					kindConfigCode, 1);
		}
		// Runs after either branch has built the list and makes one service call per entry to
		// attach its options.
		for (int i = 0; i < configs.size(); i++) {
			ConfigVO configVO = configs.get(i);
			configVO.setOptions(configService.getConfigOptions(configVO.getId()));
		}

		// A missing shop detail is replaced by an empty one so the view always gets an object.
		// filePath is resolved only when an attachment id is present and otherwise stays null.
		shopDetail = shopService.getShopDetail();
		if (shopDetail == null) {
			shopDetail = new ShopDetail();
		}
		if (shopDetail != null
				&& !StringUtil.isEmpty(shopDetail.getAttachmentId())) {
			filePath = attachmentService.getPicUrl(shopDetail
					.getAttachmentId());
		}
		return SUCCESS;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setKindConfigCode(String kindConfigCode) {
		this.kindConfigCode = kindConfigCode;
	}

	public List<ConfigVO> getConfigs() {
		return configs;
	}

	public ShopDetail getShopDetail() {
		return shopDetail;
	}

}
