/*
 * Serves kind-menu requests as Struts2 (XWork) actions. The framework fills the setter-backed
 * fields from request parameters before it calls one action method, and that method stores service
 * results in fields that the getters expose to the "success" result. Reads go through the menu,
 * taste and addition services. Creates and updates decode JSON strings with one shared Gson and
 * hand the objects to the mobile REST service, while delete and reorder go to the menu service.
 * Every action method returns "success", so a failure shows up only as an exception from parsing
 * or from a service.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.KindMenuAddition;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.system.bo.KindTaste;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ITasteService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindMenuAction extends ActionSupport {

  private static final long serialVersionUID = 5057357544750788849L;

  @Autowired(required = true)
  private IMenuService menuService;
  
  @Autowired(required = true)
  private ITasteService tasteService;
  
  @Autowired(required = true)
  private IAdditionService additionService;
  
  @Autowired(required = true)
  private IMobileRestService mobileMenuService;
  
  private Gson gson = new Gson();
  
  /**
   * Stays -1 unless a type parameter arrives, and list() passes it through unchanged, so an
   * unfiltered request sends -1 to listKindMenus.
   */
  private Integer type = -1;
  
  private List<KindTaste> kindTastes;
  private List<KindMenu> kindMenus;
  private List<TreeNode> treeNodes;
  private List<Taste> tastes;
  private List<SampleMenuVO> menus;
  private List<MenuKindTaste> menuKindTastes;
  private List<KindMenuAddition> menuKindAdditions;
  
  private KindMenu kindMenu;
  /**
   * Filled only by setId, so the request parameter is named "id" rather than "kindId"; it keys the
   * taste lookups, listDetail and remove.
   */
  private String kindId;
  private String idsStr;
  private String kindMenuStr;
  private String tastesStr;
  private String additionsStr;
  
  public String list() {
    // The first argument is always null here; only type varies between requests.
    kindMenus = menuService.listKindMenus(null,type);
    return "success";
  }
  
  public String listMenuKindTastes() {
    menuKindTastes = tasteService.listMenuKindTastes(kindId);
    return "success";
  }
  
  
  public String listDetail() {
    // With a missing or empty id none of the four lookups run, so their getters return null rather
    // than empty lists.
    if (!StringUtil.isEmpty(kindId)) {
      kindTastes = tasteService.listKindTastes(kindId);
      tastes = tasteService.listTastesByKind(kindId);
      kindMenus = additionService.findKindMenus(kindId);
      menus = additionService.listSampleMenus(kindId);
    }
    return "success";
  }
  
  public String save() {
    // Gson returns null for a null kindMenuStr and throws JsonSyntaxException on malformed text;
    // the parsed object is local to this call and is not stored in the kindMenu field.
    KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
    // tastesStr is expected to be a JSON array of strings, e.g. ["a","b"]; this save variant takes
    // no additions.
    String[] tastesArr = gson.fromJson(tastesStr, String[].class);
    mobileMenuService.saveKindMenuLegacy(kindMenu,tastesArr);
    return "success";
  }
  
  public String saveKindMenu() {
    KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
    String[] tastesArr = gson.fromJson(tastesStr, String[].class);
    // Same steps as save() plus a JSON string array of additions, so this variant reads three
    // request parameters.
    String[] additionsArr = gson.fromJson(additionsStr, String[].class);
    mobileMenuService.saveKindMenu(kindMenu,tastesArr,additionsArr);
    return "success";
  }
  
  public String update() {
    KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
    String[] tastesArr = gson.fromJson(tastesStr, String[].class);
    // Counterpart of updateKindMenu that passes tastes only.
    mobileMenuService.updateKindMenuLegacy(kindMenu,tastesArr);
    return "success";
  }
  
  public String updateKindMenu() {
    KindMenu kindMenu = gson.fromJson(kindMenuStr, KindMenu.class);
    String[] tastesArr = gson.fromJson(tastesStr, String[].class);
    String[] additionsArr = gson.fromJson(additionsStr, String[].class);
    mobileMenuService.updateKindMenu(kindMenu,tastesArr,additionsArr);
    return "success";
  }
  
  public String remove() {
    menuService.deleteKindMenu(kindId);
    return "success";
  }
  
  public String sort() {
    // idsStr is a JSON string array, and its order is passed as is to sortKindMenus; for example,
    // ["k2","k1"] asks for k2 before k1.
    String[] ids = gson.fromJson(idsStr, String[].class);
    menuService.sortKindMenus(ids);
    return "success";
  }

  public List<TreeNode> getTreeNodes() {
    return treeNodes;
  }

  public void setTreeNodes(List<TreeNode> treeNodes) {
    this.treeNodes = treeNodes;
  }

  public KindMenu getKindMenu() {
    return kindMenu;
  }

  public void setKindMenu(KindMenu kindMenu) {
    this.kindMenu = kindMenu;
  }

  public List<KindMenu> getKindMenus() {
    return kindMenus;
  }

  public void setId(String id) {
    this.kindId = id;
  }

  public void setIdsStr(String idsStr) {
    this.idsStr = idsStr;
  }

  public void setKindMenuStr(String kindMenuStr) {
    this.kindMenuStr = kindMenuStr;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public List<MenuKindTaste> getMenuKindTastes() {
    return menuKindTastes;
  }
  
  public void setTastesStr(String tastesStr) {
    this.tastesStr = tastesStr;
  }

  public String getAdditionsStr() {
    return additionsStr;
  }

  public void setAdditionsStr(String additionsStr) {
    this.additionsStr = additionsStr;
  }

  public List<KindMenuAddition> getMenuKindAdditions() {
    return menuKindAdditions;
  }

  public void setMenuKindAdditions(List<KindMenuAddition> menuKindAdditions) {
    this.menuKindAdditions = menuKindAdditions;
  }

  public List<KindTaste> getKindTastes() {
    return kindTastes;
  }

  public List<Taste> getTastes() {
    return tastes;
  }

  public List<SampleMenuVO> getMenus() {
    return menus;
  }
  
  
}
