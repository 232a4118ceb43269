/*
 * Builds a per-kind-menu view of display styles for the current shop and saves one style per
 * request. list() loads the shop's kind menus, one default option and the PDA-usage style records,
 * then makes one KindMenuStyleVO per menu. Each VO starts from the default option and is
 * overwritten by the first stored style that matches the menu. list() also fills the option lists
 * for the view. update() decodes one VO from JSON and passes it to the style service. Platform
 * supplies the entity and system-type scoping.
 */
package com.elnolin.manager.web.actions.android;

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

  @Autowired(required = true)
  private IKindMenuStyleService kindMenuStyleService;

  private List<KindMenuStyleOption> kindMenuStyleOptionsPda;

  private List<KindMenuStyleOption> kindMenuStyleOptionsPdaLess;

  /**
   * Holds one entry per kind menu, in the order listKindMenusByShop returns them.
   */
  private List<KindMenuStyleVO> kindMenuStyleVos;

  private String kindMenuStyleVOStr;

  public String list() {
    List<KindMenu> kindMenus = this.menuService.listKindMenusByShop(Platform.getEntityId());

    List<KindMenuStyleVO> list = new ArrayList<KindMenuStyleVO>();
    KindMenuStyleVO kindMenuStyleVO = null;
    // Looked up once, outside the loop; when it is null, a VO with no matching style carries no
    // style id or name.
    KindMenuStyleOption option = findMenuOption(KindMenuStyle.USAGE_PDA);
    // Fetched once for the whole shop and scanned again for each menu, so the work grows with
    // menus times styles.
    List<KindMenuStyle> styles = this.kindMenuStyleService.listStyles(KindMenuStyle.TYPE_NORMAL, KindMenuStyle.KIND_MENU, Platform.getEntityId(), KindMenuStyle.USAGE_PDA.shortValue());
    KindMenuStyleOption styleOption = null;
    KindMenuStyleOption pdaOption = null;
    for (KindMenu menu : kindMenus) {
      kindMenuStyleVO = new KindMenuStyleVO();
      kindMenuStyleVO.setKindMenuName(menu.getName());
      kindMenuStyleVO.setKindId(menu.getId());
      kindMenuStyleVO.setKind(KindMenuStyle.KIND_MENU);
      kindMenuStyleVO.setType(KindMenuStyle.TYPE_NORMAL);
      if (option != null) {
        kindMenuStyleVO.setPdaStyleId(option.getId());
        kindMenuStyleVO.setStyleName(option.getName());
      }
      // With no stored styles, every menu keeps the default taken from option.
      if (styles == null || styles.size() == 0) {
        list.add(kindMenuStyleVO);
        continue;
      }
      boolean goon = false;
      // A style applies only when its kindId equals the menu id; the first one with PC or PDA
      // usage sets goon and ends the scan, so later matches for the same menu are ignored.
      for (KindMenuStyle style : styles) {
        if (menu.getId().equals(style.getKindId()) && style.getUsage().shortValue() == KindMenuStyle.USAGE_PC.shortValue()) {
          kindMenuStyleVO.setPcId(style.getId());
          kindMenuStyleVO.setPcStyleId(style.getStyleId());
          // A missing option gives an empty style name rather than null.
          styleOption = this.kindMenuStyleOptionService.getOption(style.getStyleId());
          kindMenuStyleVO.setStyleName(styleOption != null ? styleOption.getName() : "");
          goon = true;
        } else if (menu.getId().equals(style.getKindId()) && style.getUsage().equals(KindMenuStyle.USAGE_PDA)) {
          kindMenuStyleVO.setPdaStyleId(style.getStyleId());
          // Two fixed pairs of style id and type set get fixed name keys instead of a service
          // lookup: "2" with TYPE_SET_TEMPLATE and "1" with TYPE_SET_SELF. Any other pair reads
          // the option's name, which is empty when the option is missing.
          if (style.getStyleId().equals("2") && style.getTypeSet().equals(KindMenuStyle.TYPE_SET_TEMPLATE)) {
            kindMenuStyleVO.setStyleName("MULTI_000495");
          } else if (style.getStyleId().equals("1") && style.getTypeSet().equals(KindMenuStyle.TYPE_SET_SELF)) {
            kindMenuStyleVO.setStyleName("MULTI_000122");
          } else {
            pdaOption = this.kindMenuStyleOptionService.getOption(style.getStyleId());
            kindMenuStyleVO.setStyleName(pdaOption != null ? pdaOption.getName() : "");
          }
          kindMenuStyleVO.setPdaId(style.getId());
          // Sets the same value that setPdaStyleId received above.
          kindMenuStyleVO.setPdaStyleId(style.getStyleId());
          goon = true;
        }
        if (goon) {
          break;
        }
      }
      list.add(kindMenuStyleVO);

    }
    kindMenuStyleVos = list;
    // Both lists come from listOptions with PDA usage, each from its own call.
    kindMenuStyleOptionsPda = this.loadPdaOptions(KindMenuStyle.USAGE_PDA);
    kindMenuStyleOptionsPdaLess = this.loadOptions(KindMenuStyle.USAGE_PDA);
    return "success";
  }

  public String update() {
    // A null JSON string yields null and malformed text throws JsonSyntaxException, in both cases
    // before the service is reached.
    KindMenuStyleVO kindMenuStyleVO = gson.fromJson(this.kindMenuStyleVOStr, KindMenuStyleVO.class);
    this.kindMenuStyleService.saveStyle(kindMenuStyleVO);
    return "success";
  }

  private KindMenuStyleOption findMenuOption(short usage) {
    List<KindMenuStyleOption> options = this.loadOptions(usage);
    if (options == null || options.size() == 0) {
      return null;
    }
    for (KindMenuStyleOption option : options) {
      // Matching is by exact name equality, and the first option with that name wins; null is
      // returned when there are no options or none matches.
      if (option.getName().equals("MULTI_100456")) {
        return option;
      }
    }
    return null;
  }

  private List<KindMenuStyleOption> loadPdaOptions(short usage) {
    return this.loadOptions(usage);
  }

  private List<KindMenuStyleOption> loadOptions(short usage) {
    return this.kindMenuStyleOptionService.listOptions(usage, Platform.getSystemTypeId());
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
