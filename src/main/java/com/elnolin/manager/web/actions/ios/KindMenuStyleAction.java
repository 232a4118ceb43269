/*
 * Pairs each kind menu of the current shop with its display style as a Struts action. list builds
 * one view object per kind menu, starts it from a default PDA option, then overrides that with the
 * first stored style record for the same kind. It also loads the PDA option lists for the style
 * picker. update parses one view object from JSON, copies its Orign_Id into id and saves it
 * through the style service. The two private helpers fetch options for the current system type and
 * pick the default option by its fixed name.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.KindMenuStyleVO;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.bo.KindMenuStyleOption;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.style.service.IKindMenuStyleOptionService;
import com.elnolin.manager.style.service.IKindMenuStyleService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindMenuStyleAction extends ActionSupport {	
	private static final long serialVersionUID = -4176622596387814293L;

	private Gson gson = new Gson();
	
	@Autowired(required = true)
	private IMenuService menuService;
	@Autowired(required = true)
	private IKindMenuStyleOptionService kindMenuStyleOptionService;
	@Autowired(required=true)
	private IKindMenuStyleService kindMenuStyleService;
	
	private List<KindMenuStyleOption> kindMenuStyleOptionsPda;//PDA样式，使用标记（前端新增或修改样式显示）
	private List<KindMenuStyleOption> kindMenuStyleOptionsPdaLess;//PDA样式，使用标记
	private List<KindMenuStyleVO> kindMenuStyleVos;
	private String kindMenuStyleVOStr;
	
	public String list(){
		List<KindMenu> menus = menuService.listKindMenusByShop(
				Platform.getEntityId());
		List<KindMenuStyleVO> vos = new ArrayList<KindMenuStyleVO>();
		KindMenuStyleVO vo = null;
		KindMenuStyleOption defaultPdaOption = null;
		// Looked up once before the loop, then used as the starting style for every menu.
		defaultPdaOption = getKindMenuStyleDefaultOptionName(
				KindMenuStyle.USAGE_PDA);
		// Stored styles for normal kind-menu records of this shop are fetched once with PDA usage,
		// then scanned for every menu, so the work grows as menus times styles.
		List<KindMenuStyle> styles = kindMenuStyleService.listStyles(
				KindMenuStyle.TYPE_NORMAL, KindMenuStyle.KIND_MENU,
				Platform.getEntityId(), KindMenuStyle.USAGE_PDA.shortValue());
		KindMenuStyleOption style = null;
		for (KindMenu menu : menus) {
			vo = new KindMenuStyleVO();
			vo.setKindMenuName(menu.getName());
			vo.setKindId(menu.getId());
			vo.setKind(KindMenuStyle.KIND_MENU);
			vo.setType(KindMenuStyle.TYPE_NORMAL);
			if (defaultPdaOption != null) {
				vo.setPdaStyleId(defaultPdaOption.getId());
				vo.setStyleName(defaultPdaOption.getName());
			}
			// With no stored styles, each menu keeps the default option and is added as is.
			if (styles == null || styles.size() == 0) {
				vos.add(vo);
				continue;
			}
			for (KindMenuStyle menuStyle : styles) {
				// Only the first style whose kindId matches the menu is applied, because both
				// branches break. A matching record with PC usage fills the PC fields, and one
				// with PDA usage fills the PDA fields.
				if (menu.getId().equals(menuStyle.getKindId())
						&& menuStyle.getUsage().shortValue() == KindMenuStyle.USAGE_PC
								.shortValue()) {
					vo.setPcId(menuStyle.getId());
					vo.setPcStyleId(menuStyle.getStyleId());
					style = kindMenuStyleOptionService.getOption(menuStyle
							.getStyleId());
					vo.setStyleName(style != null ? style.getName() : "");
					break;
				} else if (menu.getId().equals(menuStyle.getKindId())
						&& menuStyle.getUsage().equals(KindMenuStyle.USAGE_PDA)) {
					vo.setPdaStyleId(menuStyle.getStyleId());
					// styleId "2" with a template type set and styleId "1" with a self type set
					// get fixed name keys. Any other combination takes the name of the option with
					// that styleId, or "" when there is no such option.
					if (menuStyle.getStyleId().equals("2")
							&& menuStyle
									.getTypeSet()
									.equals(KindMenuStyle.TYPE_SET_TEMPLATE)) {
						vo.setStyleName("MULTI_000495");
					} else if (menuStyle.getStyleId().equals("1")
							&& menuStyle.getTypeSet().equals(
									KindMenuStyle.TYPE_SET_SELF)) {
						vo.setStyleName("MULTI_000122");
					} else {
						style = kindMenuStyleOptionService.getOption(menuStyle
								.getStyleId());
						vo.setStyleName(style != null ? style.getName() : "");
					}
					
					vo.setPdaId(menuStyle.getId());
					vo.setPdaStyleId(menuStyle.getStyleId());
					break;
				}

			}
			vos.add(vo);
		}
		kindMenuStyleVos = vos;
		kindMenuStyleOptionsPda = getKindMenuStyleOptions(KindMenuStyle.USAGE_PDA);
		// Fetched with the same usage and system type as kindMenuStyleOptionsPda above.
		kindMenuStyleOptionsPdaLess = kindMenuStyleOptionService.listOptions(
				KindMenuStyle.USAGE_PDA, Platform.getSystemTypeId());

		return "success";
	}
	
	public String update(){
		
		KindMenuStyleVO vo = gson.fromJson(kindMenuStyleVOStr, KindMenuStyleVO.class);
		// The stored key arrives as Orign_Id and is copied into id before saving;
		// kindMenuStyleVOStr must be present.
		vo.setId(vo.getOrign_Id());
		kindMenuStyleService.saveStyle(vo);
		return "success";
	}
	
	/**
	 * 默认样式
	 */
	private KindMenuStyleOption getKindMenuStyleDefaultOptionName(short usage) {
		// Returns the first option whose name equals the fixed default key, or null when the list
		// is empty or no name matches. Option names must be non-null for the comparison.
		List<KindMenuStyleOption> options = getKindMenuStyleOptions(usage);

		if (options == null || options.size() == 0) {
			return null;
		}

		for (KindMenuStyleOption option : options) {
			if (option.getName().equals("MULTI_100456")) {
				return option;
			}
		}

		return null;
	}
	
	private List<KindMenuStyleOption> getKindMenuStyleOptions(short usage) {
		// Options are scoped to the platform's current system type, so the same usage can yield
		// different lists for different system types.
		String typeId = Platform.getSystemTypeId();
		return kindMenuStyleOptionService.listOptions(usage, typeId);
	}
	
	public List<KindMenuStyleVO> getKindMenuStyleVos() {
		return kindMenuStyleVos;
	}

	public List<KindMenuStyleOption> getKindMenuStyleOptionsPdaLess() {
		return kindMenuStyleOptionsPdaLess;
	}

	public List<KindMenuStyleOption> getKindMenuStyleOptionsPda() {
		return kindMenuStyleOptionsPda;
	}

	public void setKindMenuStyleVOStr(String kindMenuStyleVOStr) {
		this.kindMenuStyleVOStr = kindMenuStyleVOStr;
	}
	
}
