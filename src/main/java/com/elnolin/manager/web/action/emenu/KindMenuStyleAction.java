/*
 * Struts action that edits and lists kind-menu styles for the current shop. listCustomKind merges
 * the special and the common PDA custom kind menus into one list and builds a tree from it.
 * listKindMenuStyleVosInMenu builds one row per kind menu: it starts from the default option for
 * the requested usage and then overlays the first saved style that matches that kind. remove, save
 * and saveList hand the bound request values straight to the style service. The usage and
 * kindStyleId fields must be bound from the request before the actions that read them run.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.KindMenuStyleVO;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.bo.KindMenuStyleOption;
import com.elnolin.eatery.style.vo.CustomKindMenu;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.style.service.IKindMenuStyleOptionService;
import com.elnolin.manager.style.service.IKindMenuStyleService;

import java.util.ArrayList;
import java.util.List;

public class KindMenuStyleAction extends ActionSupport {

    private static final long serialVersionUID = 2120413359642768050L;

    /**
     * 菜品菜单样式选项
     */
    private IKindMenuStyleOptionService kindMenuStyleOptionService;

    /**
     * 菜品样式
     */
    private IKindMenuStyleService kindMenuStyleService;

    /**
     * 菜品
     */
    private IMenuService menuService;

    /**
     * 菜品类目样式
     */
    private KindMenuStyleVO kindMenuStyleVO;

    /**
     * 指定用法下的菜品样式选项
     */
    private List<KindMenuStyleOption> kindMenuStyleOptionsPda;

    /**
     * 指定用法下的菜品样式选项
     */
    private List<KindMenuStyleOption> kindMenuStyleOptionsPdaLess;

    /**
     * 菜品类目样式vo
     */
    private List<KindMenuStyleVO> kindMenuStyleVos;

    /**
     * 自定义菜品分类
     */
    private List<CustomKindMenu> customKindMenus;

    /**
     * 树形列表
     */
    private List<TreeNode> treeNods;
    
    /**
     * 菜品分类样式id
     */
    private String kindStyleId;
    
    /**
     * 用法
     */
    private short usage;

    /**
     * 查询自定义菜品分类并构建树形列表
     */
    public String listCustomKind() {

        List<CustomKindMenu> commonCustomMenus = kindMenuStyleService.listCommonCustomKindMenus(KindMenuStyle.USAGE_PDA, KindMenuStyle.TYPE_SET_SELF,
                KindMenuStyle.KIND_MENU, Platform.getEntityId());

        List<CustomKindMenu> specialCustomMenus = kindMenuStyleService.listSpecialCustomKindMenus(KindMenuStyle.USAGE_PDA, KindMenuStyle.TYPE_SET_SELF,
                KindMenuStyle.KIND_MENU, Platform.getEntityId());

        // Special menus are renamed by their type to fixed name keys and given the ids s0, s1 or
        // s2. A special menu whose type is none of the three keeps its own name and id, and a null
        // type throws here. A null or empty result is replaced by a new list so the common menus
        // can still be appended.
        if (specialCustomMenus != null && specialCustomMenus.size() > 0) {
            for (CustomKindMenu customKindMenuPDA : specialCustomMenus) {
                if (customKindMenuPDA.getType().equals(KindMenuStyle.TYPE_DEFAULT)) {
                    customKindMenuPDA.setName("MULTI_000250");
                    customKindMenuPDA.setId("s0");
                } else if (customKindMenuPDA.getType().equals(KindMenuStyle.TYPE_CHARACTERISTIC)) {
                    customKindMenuPDA.setName("MULTI_000343");
                    customKindMenuPDA.setId("s1");
                } else if (customKindMenuPDA.getType().equals(KindMenuStyle.TYPE_SPECIAL)) {
                    customKindMenuPDA.setName("MULTI_000342");
                    customKindMenuPDA.setId("s2");
                }
            }
        }else{
            specialCustomMenus=new ArrayList<CustomKindMenu>();
        }
        
        // Common menus are appended to the list the service returned, so that list must accept
        // add. In the merged list the special entries come first.
        if (commonCustomMenus != null && commonCustomMenus.size() > 0) {
            for (CustomKindMenu customKindMenu : commonCustomMenus) {
                specialCustomMenus.add(customKindMenu);
            }
        }
        
        customKindMenus=specialCustomMenus;

        // The tree is built from the merged list, special entries first, and the same list is also
        // exposed as customKindMenus.
        treeNods = TreeBuilder.buildTree(customKindMenus);
        return "success";
    }

    /**
     * 删除指定的菜品分类样式
     */
    public String remove() {
        // kindStyleId comes from the request; nothing here checks it before the delete.
        kindMenuStyleService.deleteStyle(this.kindStyleId);
        return "success";
    }

    /**
     * 保存一个菜品分类样式
     */
    public String save() {

        kindMenuStyleService.saveStyle(kindMenuStyleVO);
        return "success";
    }

    /**
     * 保存多个菜品分类样式
     */
    public String saveList() {
        kindMenuStyleService.saveStyles(kindMenuStyleVos);
        return "success";
    }

    /**
     * 返回指定用法及当前系统类型的kindMenuStyleOption 列表
     * 
     * @param usage
     */
    private List<KindMenuStyleOption> listKindMenuStyleOptions(short usage) {
        // Options are filtered by both the given usage and the platform's current system type.
        return kindMenuStyleOptionService.listOptions(usage, Platform.getSystemTypeId());
    }

    /**
     * 获取指定用法的默认样式选项
     * 
     * @param usage
     */
    private KindMenuStyleOption findDefaultOption(short usage) {
        // Returns the first option whose name equals the fixed key MULTI_100456, or null when the
        // list is null, empty or has no such option. An option with a null name throws.
        List<KindMenuStyleOption> options = listKindMenuStyleOptions(usage);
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
    
    /**
     * 获取指定用法的菜品样式选项
     * 
     * @param usage
     */
    private List<KindMenuStyleOption> listKindMenuStyleOptionsPda(short usage) {
        // Returns exactly the same list as listKindMenuStyleOptions; it is kept as a separate
        // method only for the PDA list.
        return listKindMenuStyleOptions(usage);
    }
    
    /**
     * 
     * 查询菜品分类并返回菜品分类VO表
     * 
     */
    public String listKindMenuStyleVosInMenu() {
    	
    	//查询本餐饮实体下的所有菜品分类
        List<KindMenu> kindMenus = menuService.listKindMenusByShop(Platform.getEntityId());
        //存放菜品分类VO的列表
        List<KindMenuStyleVO> kindMenuStyleVosInMenu = new ArrayList<KindMenuStyleVO>();
        //该用法下，选择的系统默认样式
        KindMenuStyleOption chooseType = null;
        //本餐饮实体下普通类型的菜品分类样式
        List<KindMenuStyle> kindMenuStyles =null;
        //查询默认样式选项
        chooseType = findDefaultOption(usage);
        //查询指定用法下的样式
        kindMenuStyles = kindMenuStyleService.listStyles(KindMenuStyle.TYPE_NORMAL,  KindMenuStyle.KIND_MENU, Platform.getEntityId(),usage);
        
        // One vo is created per kind menu and added to the result whether or not a saved style
        // exists for it.
        KindMenuStyleVO vo = null;
        //查询普通样式
        for (KindMenu kind : kindMenus) {
        	vo = new KindMenuStyleVO();
        	vo.setKindMenuName(kind.getName());
        	vo.setKindId(kind.getId());
        	vo.setKind(KindMenuStyle.KIND_MENU);
        	vo.setType(KindMenuStyle.TYPE_NORMAL);
        	
        	//给vo设置默认的样式
        	if(chooseType != null) {
        		// The default goes to pcStyleId only when usage equals USAGE_PC. Every other
        		// value, including an unbound usage of 0, puts it in pdaStyleId.
        		if(usage == KindMenuStyle.USAGE_PC.shortValue()) {
        			vo.setPcStyleId(chooseType.getId());
        			vo.setStyleName(chooseType.getName());
        		}else {
        			vo.setPdaStyleId(chooseType.getId());
        			vo.setStyleName(chooseType.getName());
        		}
        	}

            if (kindMenuStyles != null && kindMenuStyles.size() != 0) {
				
			    // Only the first style in the list with this kind's id and PC or PDA usage is
			    // applied, because of the break. If a kind has both, whichever comes first in the
			    // list wins and replaces the default name.
			    for (KindMenuStyle kindMenuStyle : kindMenuStyles) {
			        // For PC the style name is looked up from the option; a missing option gives
			        // an empty name.
			        if (kind.getId().equals(kindMenuStyle.getKindId()) && kindMenuStyle.getUsage().shortValue() == KindMenuStyle.USAGE_PC.shortValue()) {//菜品分类样式PC的用法
			            vo.setPcId(kindMenuStyle.getId());
			            vo.setPcStyleId(kindMenuStyle.getStyleId());
			            KindMenuStyleOption kindMenuStyleOption = this.kindMenuStyleOptionService.getOption(kindMenuStyle.getStyleId());
			            vo.setStyleName(kindMenuStyleOption != null ? kindMenuStyleOption.getName() : "");//设置样式名称
			            break;
			        } else if (kind.getId().equals(kindMenuStyle.getKindId()) && kindMenuStyle.getUsage().equals(KindMenuStyle.USAGE_PDA)) {//菜品分类样式为PDA用法
			        	
			        	vo.setPdaStyleId(kindMenuStyle.getStyleId());
			        	
			        	// For PDA, styleId "2" with the template type set and styleId "1" with the
			        	// self type set get fixed name keys without any lookup. Every other style
			        	// looks up its option, so a style whose option is missing shows "". A null
			        	// typeSet throws here.
			        	if(kindMenuStyle.getStyleId().equals("2") && kindMenuStyle.getTypeSet().equals(KindMenuStyle.TYPE_SET_TEMPLATE))
			        		vo.setStyleName("MULTI_000495");//样式ID为2且为模板类型
				        else if(kindMenuStyle.getStyleId().equals("1") && kindMenuStyle.getTypeSet().equals(KindMenuStyle.TYPE_SET_SELF))
				        	vo.setStyleName("MULTI_000122");//样式ID为1且为自定义类型
			        	else {
			        		KindMenuStyleOption kindMenuStyleOption = this.kindMenuStyleOptionService.getOption(kindMenuStyle.getStyleId());
				            vo.setStyleName(kindMenuStyleOption != null ? kindMenuStyleOption.getName() : "");//设置样式名称
			        	}
			            vo.setPdaId(kindMenuStyle.getId());
			            vo.setPdaStyleId(kindMenuStyle.getStyleId());
			            break;
			        }
			    }
			    
				kindMenuStyleVosInMenu.add(vo);
				
			} else {
				
				kindMenuStyleVosInMenu.add(vo);
			}
		}
        
        kindMenuStyleVos = kindMenuStyleVosInMenu;
        // Both option lists come from the same usage and system-type query, made twice.
        kindMenuStyleOptionsPda = listKindMenuStyleOptionsPda(usage);
        kindMenuStyleOptionsPdaLess=listKindMenuStyleOptions(usage);
        return "success";
    }

    public void setKindMenuStyleOptionService(IKindMenuStyleOptionService kindMenuStyleOptionService) {
        this.kindMenuStyleOptionService = kindMenuStyleOptionService;
    }

    public void setKindMenuStyleService(IKindMenuStyleService kindMenuStyleService) {
        this.kindMenuStyleService = kindMenuStyleService;
    }

    public com.elnolin.eatery.emenu.vo.KindMenuStyleVO getKindMenuStyleVO() {
        return kindMenuStyleVO;
    }

    public void setKindMenuStyleVO(com.elnolin.eatery.emenu.vo.KindMenuStyleVO kindMenuStyleVO) {
        this.kindMenuStyleVO = kindMenuStyleVO;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }

    public List<KindMenuStyleOption> getKindMenuStyleOptionsPda() {
        return kindMenuStyleOptionsPda;
    }

    public void setKindMenuStyleOptionsPda(List<KindMenuStyleOption> kindMenuStyleOptionsPda) {
        this.kindMenuStyleOptionsPda = kindMenuStyleOptionsPda;
    }

    public List<KindMenuStyleOption> getKindMenuStyleOptionsPdaLess() {
        return kindMenuStyleOptionsPdaLess;
    }

    public void setKindMenuStyleOptionsPdaLess(List<KindMenuStyleOption> kindMenuStyleOptionsPdaLess) {
        this.kindMenuStyleOptionsPdaLess = kindMenuStyleOptionsPdaLess;
    }

    public List<KindMenuStyleVO> getKindMenuStyleVos() {
        return kindMenuStyleVos;
    }

    public void setKindMenuStyleVos(List<KindMenuStyleVO> kindMenuStyleVos) {
        this.kindMenuStyleVos = kindMenuStyleVos;
    }

    public List<CustomKindMenu> getCustomKindMenus() {
        return customKindMenus;
    }

    public void setCustomKindMenus(List<CustomKindMenu> customKindMenus) {
        this.customKindMenus = customKindMenus;
    }

    public List<TreeNode> getTreeNods() {
        return treeNods;
    }

    public void setTreeNods(List<TreeNode> treeNods) {
        this.treeNods = treeNods;
    }
    
    public String getKindStyleId() {
		return kindStyleId;
	}

	public void setKindStyleId(String kindStyleId) {
		this.kindStyleId = kindStyleId;
	}
    public short getUsage() {
		return usage;
	}

	/**
	 * Read by listKindMenuStyleVosInMenu. Because the field is a primitive short, an unbound usage
	 * stays 0 and is treated as a non-PC usage.
	 */
	public void setUsage(short usage) {
		this.usage = usage;
	}

}
