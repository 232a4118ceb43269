/*
 * Backs a quick setup flow for a shop. Each add-style method prepares data for a form: role rows
 * with current staff counts and the user limit, two default menu-kind trees, or a batch of
 * proposed output devices. Each save-style method passes values bound from the request to the
 * quick-config service. Form values arrive through the setters before an action method runs, and
 * results are read back through the getters. All services are injected through setters and must be
 * set before any action method is called.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.IOutputDeviceService;
import com.elnolin.manager.setting.service.IQuickConfigService;

import java.util.ArrayList;
import java.util.List;

public class QuickConfigAction extends ActionSupport {
	
	private static final long serialVersionUID = 1495547553025054736L;
	
	/**
	 * Built fresh by add(): one Role per standard-role dictionary entry, with an add count of 0
	 * and the current number of users holding that role name.
	 */
	private List<Role> roles;
	/**
	 * Bound from the request and passed, together with usersArrSave, to assignRolesToUsers in
	 * saveRole().
	 */
	private List<Role> rolesArrSave;
	private List<User> usersArrSave;
	private IQuickConfigService quickConfigService;
	private IDicService dicService;
	/**
	 * dtNum and bxNum are bound from the request and used only by saveArea().
	 */
	private int dtNum;
	private int bxNum;
	private String[] kindPayArr;
	
	private List<TreeObject> chinaKindMenuTree;
	private List<TreeObject> westKindMenuTree;
	private String[] names;
	private String[] sonNames;
	
	private List<DicSysItem> models;
	private List<OutputDevice> outputDevices;
	/**
	 * Number of device rows addOutputDevice() proposes; zero or a negative value gives an empty
	 * list.
	 */
	private int outputDeviceNum;
	private List<OutputDevice> outputDevicesArrSave;
	private IOutputDeviceService outputDeviceService;
	
	private IUserService userService;
	private IConfigService configService;
	/**
	 * limitCount and nowCount are filled by add() so the view can compare the user limit with the
	 * current user count.
	 */
	private int limitCount;
	private int nowCount;
	
	public String add() {
		
		//获取设置限制总数
		limitCount = 10;
		String limitValue = this.configService.getConfigValue("USER_COUNT");
		// Without a USER_COUNT value the default of 10 stays. A value such as "25" gives
		// limitCount 25, and a non-numeric value makes parseInt throw NumberFormatException.
		if (limitValue != null) {
			limitCount = Integer.parseInt(limitValue);
		}
		//获取当前总数
		nowCount = userService.queryUserCount();
		roles = new ArrayList<Role>();
		List<Dic> dics = dicService.getDics("STANDARD_ROLE");
		// A null or empty dictionary result leaves roles as an empty list rather than null, so the
		// view can still iterate it.
		if (dics != null && dics.size() > 0) {
			for (Dic dic : dics) {
				Role role = new Role();
				role.setName(dic.getName());
				role.setAddEmployeeNum(0);
				// The name must be set before this line because the user count is looked up by
				// role name.
				role.setEmployeeNum(quickConfigService.countUsersByRoleName(role.getName()));
				role.setMemo(dic.getMemo());
				roles.add(role);
			}
		}
		
		return SUCCESS;
	}
	public String saveRole() {
		quickConfigService.assignRolesToUsers(rolesArrSave, usersArrSave);
		return SUCCESS;
	}
	public String saveArea() {
		quickConfigService.saveCommonSeatsAndBoxes(dtNum, bxNum);
		return SUCCESS;
	}
	public String saveKindPay() {
		quickConfigService.saveMissingKindPays(kindPayArr);
		return SUCCESS;
	}
	
	public String addKindMenu() {
		String[] chinaNames = { "MULTI_000343", "MULTI_000304",
				"MULTI_000233", "MULTI_000124", 
				"MULTI_000170", 
				"MULTI_000405", "MULTI_000341",
				"MULTI_000487", "MULTI_000210" };
		String[] chinaSonNames = { "MULTI_000216",
				"MULTI_000478", "MULTI_000260",
				"MULTI_000265", "MULTI_000395", 
				"MULTI_000086", "MULTI_000213",
				"MULTI_000344", "MULTI_000015", "MULTI_000204",
				"MULTI_000341", "MULTI_000084", "MULTI_000169",
				"MULTI_000210" };
		
		String[] chinaDrinkSonNames = { "MULTI_000420", "MULTI_000266",
				"MULTI_000173", "MULTI_000012", 
				"MULTI_000388", 
				"MULTI_000392", "MULTI_000181"};
		
		List<KindMenu> chinaKinds = new ArrayList<KindMenu>();
		List<KindMenu> westKinds = new ArrayList<KindMenu>();
		
		KindMenu menu = null;
		for(int i=0;i<chinaNames.length;i++) {
			menu = new KindMenu();
			menu.setName(chinaNames[i]);
			menu.setIsInclude(Base.FALSE);
			// Parent "0" places each entry directly under the tree root.
			menu.setParentId("0");
			//子类通过父ID "11" 挂在此分类下
			if(menu.getName().equals("MULTI_000210")){
				menu.setId("11");
			}
			chinaKinds.add(menu);
		}
		for(int i=0;i<chinaDrinkSonNames.length;i++) {
			menu = new KindMenu();
			menu.setName(chinaDrinkSonNames[i]);
			menu.setIsInclude(Base.FALSE);
			// These entries use parent "11", matching the id given to one top-level entry above,
			// so TreeUtil nests them under that entry instead of under the root.
			menu.setParentId("11");
			chinaKinds.add(menu);
		}
		
		// Entries of chinaSonNames go into westKinds, all at top level with parent "0" and no id.
		for(int i=0;i<chinaSonNames.length;i++) {
			menu = new KindMenu();
			menu.setName(chinaSonNames[i]);
			menu.setIsInclude(Base.FALSE);
			menu.setParentId("0");
			westKinds.add(menu);
		}
		// TreeUtil reads each item through the method names given here. One instance serves both
		// trees, so the root name must be reset before each treeFormat call, since it is the only
		// setting that differs.
		TreeUtil util = new TreeUtil();
		util.setPropMethod("getIsInclude");
		util.setParentIdMethod("getParentId");
		util.setRootName("MULTI_000301");
		chinaKindMenuTree = util.treeFormat(chinaKinds);
		util.setRootName("MULTI_000299");
		westKindMenuTree = util.treeFormat(westKinds);
		
		return SUCCESS;
	}
	
	public String saveKindMenu() {
		quickConfigService.saveMissingKindMenus(names, sonNames);
		return SUCCESS;
	}
	
	public String addOutputDevice() {
		//获取现在总数
		List<OutputDevice> list = outputDeviceService.listOutputDevicesByType((Short) null);
		int nowNum = 0;
		if(list != null && list.size() > 0) {
			nowNum = list.size();
		}
		models = dicService.getDicSysItems("PRINTER_MODEL",Platform.getSystemTypeId());
		outputDevices = new ArrayList<OutputDevice>();
		OutputDevice outputDevice;
		// Numbering continues after the existing devices. With 3 existing and outputDeviceNum 2,
		// the names end in 4 and 5 and the address suffixes are 103 and 104. Every proposed device
		// gets the same fixed model.
		for (int i = 0; i < outputDeviceNum; i++) {
			outputDevice = new OutputDevice();
			outputDevice.setName("MULTI_000090"+(i+1+nowNum));
			outputDevice.setIp("192.168.16."+(100+i+nowNum));
			outputDevice.setModel("BTP-2002CP");
			outputDevices.add(outputDevice);
		}
		return SUCCESS;
	}
	
	public String saveOutputDevice() {
		// The printer-model list is fetched again and passed with the submitted devices to the
		// service.
		models = dicService.getDicSysItems("PRINTER_MODEL",Platform.getSystemTypeId());
		quickConfigService.saveMissingOutputDevices(outputDevicesArrSave, models);
		return SUCCESS;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public List<Role> getRolesArrSave() {
		return rolesArrSave;
	}

	public void setRolesArrSave(List<Role> rolesArrSave) {
		this.rolesArrSave = rolesArrSave;
	}
	public List<User> getUsersArrSave() {
		return usersArrSave;
	}

	public void setUsersArrSave(List<User> usersArrSave) {
		this.usersArrSave = usersArrSave;
	}
	public void setQuickConfigService(IQuickConfigService quickConfigService) {
		this.quickConfigService = quickConfigService;
	}
	
	public void setDicService(IDicService dicService) {
		this.dicService = dicService;
	}
	
	public void setDtNum(int dtNum) {
		this.dtNum = dtNum;
	}

	public void setBxNum(int bxNum) {
		this.bxNum = bxNum;
	}

	public String[] getKindPayArr() {
		return kindPayArr;
	}

	public void setKindPayArr(String[] kindPayArr) {
		this.kindPayArr = kindPayArr;
	}

	public List<TreeObject> getChinaKindMenuTree() {
		return chinaKindMenuTree;
	}

	public List<TreeObject> getWestKindMenuTree() {
		return westKindMenuTree;
	}

	public String[] getNames() {
		return names;
	}

	public String[] getSonNames() {
		return sonNames;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public void setSonNames(String[] sonNames) {
		this.sonNames = sonNames;
	}
	
	public List<DicSysItem> getModels() {
		return models;
	}
	public List<OutputDevice> getOutputDevices() {
		return outputDevices;
	}
	public void setOutputDeviceNum(int outputDeviceNum) {
		this.outputDeviceNum = outputDeviceNum;
	}
	public List<OutputDevice> getOutputDevicesArrSave() {
		return outputDevicesArrSave;
	}
	public void setOutputDevicesArrSave(List<OutputDevice> outputDevicesArrSave) {
		this.outputDevicesArrSave = outputDevicesArrSave;
	}
	public void setOutputDeviceService(IOutputDeviceService outputDeviceService) {
		this.outputDeviceService = outputDeviceService;
	}
	public int getLimitCount() {
		return limitCount;
	}
	public int getNowCount() {
		return nowCount;
	}
	public void setUserService(IUserService userService) {
		this.userService = userService;
	}
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
}
