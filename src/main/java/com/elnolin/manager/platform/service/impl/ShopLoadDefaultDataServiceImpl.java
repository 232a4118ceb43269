/*
 * Seeds a new shop with default data once, guarded by the IS_IMPORT_DATA config flag.
 * loadDefaultData checks the flag, binds a card to the super-admin user, then saves pay kinds,
 * makes, areas and seats, menu categories and dishes, reason dictionary items and spec details,
 * and builds standard roles. The flag is set to "1" only after all of these steps finish. Role
 * import fills two multi-maps of actions, one keyed by code and one by id. Each role template's
 * dictionary values are resolved to actions by code, and each action's ancestors are added by id.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.manager.platform.service.IShopLoadDefaultDataService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "餐店初始化加载缺省数据")
public class ShopLoadDefaultDataServiceImpl implements IShopLoadDefaultDataService {
	
	@Autowired(required=true)
	private IBaseDAO baseDAO;
	
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required=true)
	private IMenuService menuService;
	
	@Autowired(required=true)
	private IMakeService makeService;
	
	@Autowired(required=true)
	private ISpecDetailService specDetailService;
	
	@Autowired(required=true)
	private ISeatService seatService;
	
	@Autowired(required=true)
	private IConfigService configService;
	
	@Autowired(required=true)
	private IDicService dicService;
	
	@Autowired(required=true)
	private IRoleService roleService;
	
	@Override
	@Transactional(readOnly=false)
	public void loadDefaultData(String cardNo, String systemTypeId) {
		//判断是否已经加载过缺省数据
		String value = configService.getConfigValue("IS_IMPORT_DATA");
		// Only a non-empty value of exactly "0" proceeds; a missing, empty or any other value
		// throws. The super-admin binding runs first, so a missing super-admin throws before any
		// seed row is saved.
		if(!StringUtil.isEmpty(value) && value.equals("0")){//未加载缺省数据
			bindSuperAdminCard(cardNo);
			
			//初始化付款方式
			initKindPays();
			
			//初始化菜品做法
			initMakes();
			
			//初始化区位和座位
			initAreasAndSeats();
			
			//初始化菜谱
			initMenus();
			
			//初始化退赠、挂帐等原因
			initReasonDicItems();
			
			//初始化规格明细
			initSpecDetails();
			
			// Uses the systemTypeId argument to choose the actions, while the reason dictionaries
			// below are looked up under Platform.getSystemTypeId().
			importStandardRoles(systemTypeId);
			
			//更新餐店已经加载缺省数据标志 
			configService.updateConfigValue("IS_IMPORT_DATA", "1");
		}else{
			throw new BizException("餐店已经加载了缺省数据!");
		}
	}
	
	/**
	 * 绑定超级管理员的卡号
	 * @param cardNo
	 */
	private void bindSuperAdminCard(String cardNo) {
		// Any user flagged ISSUPPER matches; if several match, only the first one the DAO returns
		// gets the card number.
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(User.class);
		query.eq("ISSUPPER", Base.TRUE);
		
		List<User> users = this.baseDAO.query(User.class, query);
		
		// A null or empty result is treated as no super-admin and aborts the whole load.
		if(users!=null && users.size()>0){
			User user = users.iterator().next();
			user.setCardNo(cardNo);
			
			this.baseDAO.update(user);
		}else{
			throw new BizException("系统中不存在超级管理员用户.");
		}
	}
	
	/*
	 * 导入标准角色
	 * @param systemTypeId
	 */
	private void importStandardRoles(String systemTypeId) {
		// Each dictionary in the STANDARD_ROLE group becomes one new Role named after the
		// dictionary, and its items list the action codes it grants.
		List<Dic> roleTplDics = dicService.getDics("STANDARD_ROLE");
		
		Role role = null;
		List<String> actionIds = null;
		List<DicSysItem> items = null;
		// A MultiValueMap keeps every value put under a key, and its no-argument constructor
		// stores them in an ArrayList. That is why get results are cast to List further down.
		MultiMap actionCodeMap = new MultiValueMap();
		MultiMap actionMap = new MultiValueMap();
		
		loadActionMaps(systemTypeId, actionCodeMap, actionMap);
		
		// size() on a MultiValueMap counts keys, so this prints the number of distinct action ids.
		System.out.println("map.size:" + actionMap.size());
		
		for(Dic dic : roleTplDics){
			role = new Role();
			role.setName(dic.getName());
			actionIds = new ArrayList<String>();
			items = dicService.getDicItems(dic.getId());
			if(items!=null && items.size()>0){
				for(DicSysItem item : items){
					// The item's value is used as an action code; a code with no loaded action
					// returns null and adds nothing.
					List<Action> actions = (List<Action>)actionCodeMap.get(item.getVal());
					
					if(actions!= null && actions.size()>0){
						for(Action action : actions){
							// Each action contributes its own id plus every ancestor id, with no
							// de-duplication. An ancestor shared by two granted actions appears
							// once per action.
							List<String> ids = collectActionIds(actionMap, action);
							actionIds.addAll(ids);
						}
					}
				}
			}
			
			String[] actionIdsParam = actionIds.toArray(new String[actionIds.size()]);
			
			// Called even when actionIds is empty, so a template with no items still yields a role
			// with no actions.
			this.roleService.saveRoleActions(role, actionIdsParam);
		}
	}
	
	/**
	 * Returns the action id followed by ancestor ids, depth first. Example: C has parent B, B has
	 * parent A, and A has parent "0", so the result is [C, B, A]. If a parent id maps to several
	 * actions, each branch is followed in turn.
	 */
	private List<String> collectActionIds(MultiMap actionMap, Action action){
		List<String> actionIds = new ArrayList<String>();
		actionIds.add(action.getId());

		// An empty parent id or "0" marks a root, which ends the recursion.
		if(StringUtil.isEmpty(action.getParentId()) || action.getParentId().equals("0")){
			//已经是父节点，返回
			return actionIds;
		}else{
			// 不是父节点，将父节点的递归加进来
			List<Action> parents = (List<Action>)actionMap.get(action.getParentId());
			
			// A parent id with no loaded action also ends the walk, so ancestors outside the two
			// loaded sets are dropped.
			if(parents == null || parents.size() == 0){
				return actionIds;
			}
			
			Action parent = null;
			
			for(int i=0;i<parents.size();i++){
				parent = parents.get(i);
				actionIds.addAll(collectActionIds(actionMap, parent));
			}
		}
		
		return actionIds;
	}
	
	/*
	 * 读取当前客户方案的所有操作
	 */
	private void loadActionMaps(String systemTypeId, MultiMap actionCodeMap, MultiMap actionMap){
		// Both maps receive the same actions, one keyed by code for template lookup and one keyed
		// by id for parent walks.
		QueryBuilder actionQuery = this.queryBuilderFactory.createQueryBuilder(Action.class);
		
		actionQuery.eq("SYSTEMTYPEID", systemTypeId);
		List<Action> actions = this.baseDAO.query(Action.class, actionQuery);
		
		if(actions !=null && actions.size()>0){
			for(Action action : actions){
				actionCodeMap.put(action.getCode(), action);
				actionMap.put(action.getId(), action);
			}
		}
		SystemType systemType = null;
		
		QueryBuilder systemTypeQuery = this.queryBuilderFactory.createQueryBuilder(SystemType.class);
		// The second source is the first system type of cash type that the DAO returns. If
		// systemTypeId is that same type, its actions are put twice, and each key then holds two
		// entries.
		systemTypeQuery.eq("TYPE", SystemType.SYSTEM_TYPE_CASH);
		List<SystemType> systemTypes = this.baseDAO.query(SystemType.class, systemTypeQuery);
		
		if(systemTypes!=null && systemTypes.size()>0){
			systemType = systemTypes.get(0);
			
			QueryBuilder actionPCQuery = this.queryBuilderFactory.createQueryBuilder(Action.class);
			actionPCQuery.eq("SYSTEMTYPEID", systemType.getId());
			// Only cash-type actions whose CASHTYPE differs from PC_CASH_ACTION are added.
			actionPCQuery.ne("CASHTYPE", Action.PC_CASH_ACTION);
			actionPCQuery.orderByAsc("SORTCODE");
			List<Action> actionPCs = this.baseDAO.query(Action.class, actionPCQuery);
			
			for(Action actionPC : actionPCs){
				actionCodeMap.put(actionPC.getCode(), actionPC);
				actionMap.put(actionPC.getId(), actionPC);
			}
		}
	}
	
	@Transactional(readOnly=false)
	private void initSpecDetails() {
		SpecDetail specDetail = null;
		// Two spec details, each with raw scale 1, price scale 0 and price mode 1, and sort codes
		// 0 and 1.
		String[] specNames = {"大份","小份"};
		int sort = 0;
		for(String name : specNames){
			specDetail = new SpecDetail();
			specDetail.setName(name);
			specDetail.setRawScale(1d);
			specDetail.setPriceMode(Short.valueOf("1"));
			specDetail.setPriceScale(0d);
			specDetail.setSortCode(sort++);
			
			specDetailService.saveSpecDetail(specDetail);
		}
		
	}

	@Transactional(readOnly=false)
	private void initMakes() {
		Make make = null;
		// Two makes with sort codes 0 and 1.
		String[] makeNames = {"红烧","清蒸"};
		int sort = 0;
		for(String name : makeNames){
			make = new Make();
			make.setName(name);
			make.setSortCode(sort++);
			
			makeService.saveMake(make);
		}
		
	}

	/**
	 * 初始化菜谱
	 */
	@Transactional(readOnly=false)
	private void initMenus() {
		// Keys are top-level category names, and values are their child category names, which may
		// be empty.
		Map<String, String[]> kindMenuNames = new HashMap<String, String[]>();
		kindMenuNames.put("冷菜", new String[]{});
		kindMenuNames.put("酒水", new String[]{"饮料","啤酒"});
		
		// Keys name the category a dish goes in, either top-level or child, and every key must
		// also appear in kindMenuNames. Otherwise kindMenuMaps.get returns null at the dish loop.
		Map<String, String[]> menuNames = new HashMap<String, String[]>();
		menuNames.put("冷菜", new String[]{"水果沙拉-10-份","面酱黄瓜-10-份"});
		menuNames.put("饮料", new String[]{"可乐-5-听","雪碧-5-听"});
		menuNames.put("啤酒", new String[]{"青岛啤酒-8-瓶","百威啤酒-8-瓶"});
		
		// Holds each saved category by name so dishes can take its id.
		Map<String, KindMenu> kindMenuMaps = new HashMap<String, KindMenu>();
		
		int sort = 0;
		int sortMenu = 0;
		Set<Entry<String, String[]>> names = kindMenuNames.entrySet();
		
		KindMenu kindMenu = null;
		KindMenu child = null;
		
		String[] childKindNames = null;
		
		// HashMap iteration order, not insertion order, decides which top-level category gets sort
		// code "0".
		for(Entry<String, String[]> name : names){
			childKindNames = name.getValue();
			
			kindMenu = new KindMenu();
			kindMenu.setSortCode((sort++)+"");
			kindMenu.setParentId("0");
			kindMenu.setName(name.getKey());
			kindMenu.setDeduct(0d);
			kindMenu.setDeductKind(Base.FALSE);
			kindMenu.setIsInclude(Base.FALSE);
			menuService.saveKindMenu(kindMenu);
			
			kindMenuMaps.put(name.getKey(), kindMenu);
			if(childKindNames!=null && childKindNames.length>0){
				int childSort = 0;
				
				for(int i=0;i<childKindNames.length;i++){
					child = new KindMenu();
					child.setSortCode((childSort++)+"");
					// Reads the parent's id after saveKindMenu and uses it as the child's parent
					// id.
					child.setParentId(kindMenu.getId());
					child.setName(childKindNames[i]);
					child.setDeduct(0d);
					child.setDeductKind(Base.FALSE);
					child.setIsInclude(Base.FALSE);
					menuService.saveKindMenu(child);
					
					kindMenuMaps.put(childKindNames[i], child);
				}
			}
		}
		
		Set<Entry<String, String[]>> menuNamesSet = menuNames.entrySet();
		
		Menu menu = null;
		String[] menuDatas = null;
		String[] menuDataParts = null;
		
		for(Entry<String, String[]> menuName : menuNamesSet){
			menuDatas = menuName.getValue();
			
			if(menuDatas == null || menuDatas.length == 0){
				continue;
			}
			
			for(String menuData : menuDatas){
				// sortMenu is never reset, so dishes are numbered 1 to 6 across all categories in
				// map iteration order.
				sortMenu ++;
				
				menu = new Menu();
				menu.setKindMenuId(kindMenuMaps.get(menuName.getKey()).getId());
				
				// 格式: 名称-价格-单位
				menuDataParts = menuData.split("-");
				menu.setName(menuDataParts[0]);
				menu.setPrice(Double.valueOf(menuDataParts[1]));
				menu.setAccount(menuDataParts[2]);
				menu.setIsRatio(Base.TRUE);
				menu.setIsTwoAccount(Base.FALSE);
				// The purchase unit copies the sale unit, and the member price further down copies
				// the sale price.
				menu.setBuyAccount(menu.getAccount());
				menu.setConsume(0);
				menu.setDeductKind(Short.valueOf("1"));
				menu.setDeduct(0d);
				menu.setServiceFeeMode(Short.valueOf("0"));
				menu.setServiceFee(0d);
				menu.setIsChangePrice(Base.FALSE);
				menu.setIsBackAuth(Base.FALSE);
				menu.setIsGive(Base.FALSE);
				menu.setIsSelf(Base.TRUE);
				menu.setIsInclude(Base.FALSE);
				menu.setReservePrice(0d);
				menu.setIsUseSpec(Base.FALSE);
				menu.setBalanceMode(Base.FALSE);
				menu.setBalanceMode(Base.FALSE);
				menu.setIsStyle(Base.FALSE);
				menu.setIsConfirm(Base.FALSE);
				menu.setSpecialPrice(0d);
				menu.setIsSpecial(Base.FALSE);
				menu.setIsPrint(Base.TRUE);
				menu.setIsReserve(Base.TRUE);
				menu.setIsReserveRatio(Base.FALSE);
				menu.setMemberPrice(menu.getPrice());
				menu.setDefaultNum(0d);
				menu.setSortCode(sortMenu);
				
				menuService.saveSuitMenu(menu, null);
			}
		}
		
	}
	
	/**
	 * 初始化区位和座位
	 */
	@Transactional(readOnly=false)
	private void initAreasAndSeats() {
		// Keys are area names; each value string is code-suggested count-seat kind.
		Map<String, String[]> seatNames = new HashMap<String, String[]>();
		seatNames.put("大厅", new String[]{"101-4-1","102-4-1"});
		seatNames.put("包厢", new String[]{"B1-10-2","B2-10-2"});
		
		Set<Entry<String, String[]>> names = seatNames.entrySet();
		Area area = null;
		Seat seat = null;
		int sort = 0;
		int sortSeat = 0;
		String[] seatStrs = null;
		
		for(Entry<String, String[]> name : names){
			seatStrs = name.getValue();
			area = new Area();
			area.setSortCode(sort++);
			area.setName(name.getKey());
			
			baseDAO.save(area);
			
			// Seat sort codes restart at 0 for each area, while area sort codes keep counting.
			sortSeat = 0;
			
			for(String seatStr : seatStrs){
				seat = new Seat();
				// Uses the id read from the area after baseDAO.save.
				seat.setAreaId(area.getId());
				
				// 格式: 编号-建议人数-座位类型
				String[] seatParts = seatStr.split("-");
				seat.setName(seatParts[0]);
				seat.setCode(seatParts[0]);
				seat.setSeatKind(Short.valueOf(seatParts[2]));
				seat.setAdviseNum(Integer.valueOf(seatParts[1]));
				seat.setSortCode(sortSeat++);
				
				baseDAO.save(seat);
			}
		}
		
	}

	/**
	 * 初始化退赠、挂帐的原因
	 */
	@Transactional(readOnly=false)
	private void initReasonDicItems() {
		// Keys are dictionary codes and values are the item names to add; each key must also be
		// listed in queryReasonDics to be found.
		Map<String, String[]> dicDatas = new HashMap<String, String[]>();
		
		dicDatas.put("GJ_REASON", new String[]{"时价"});
		dicDatas.put("SERVICE_CUSTOMER", new String[]{"不放糖","不放辣","不加葱","冷上热待"});
		dicDatas.put("ACCOUNT_REASON", new String[]{"付款类型选错","钱款收错","收错台","测试"});
		dicDatas.put("XGC_REASON", new String[]{"客人要求","点错菜"});
		dicDatas.put("RATIO_REASON", new String[]{"老客户","协议单位"});
		dicDatas.put("TC_REASON", new String[]{"时间太长","有异物","点错菜","误操作"});
		dicDatas.put("CZ_REASON", new String[]{"客人有事走了","开重桌"});
		
		Map<String, Dic> dicMaps = queryReasonDics();
		
		Set<Entry<String, String[]>> names = dicDatas.entrySet();
		DicItem dicItem = null;
		Dic dic = null;
		
		String[] dicNames = null;
		int sort = 0;
		
		for(Entry<String, String[]> name : names){
			dic = dicMaps.get(name.getKey());
			
			// A code with no dictionary under the current system type is skipped silently.
			if(dic == null){
				continue;
			}
			sort = 0;
			dicNames = name.getValue();
			
			for(String dicName : dicNames){
				dicItem = new DicItem();
				dicItem.setDicId(dic.getId());
				dicItem.setSystemTypeId(dic.getSystemTypeId());
				// Sort codes restart at 0 for each dictionary, and each item uses its text as both
				// name and value.
				dicItem.setSortCode(sort++);
				dicItem.setName(dicName);
				dicItem.setVal(dicName);
				
				baseDAO.save(dicItem);
			}
		}
		
	}
	
	/**
	 * Looks up each code under the current platform system type and keys the result by the code
	 * the dictionary reports; codes not found are left out.
	 */
	private Map<String, Dic> queryReasonDics(){
		List<String> groupCodes = new ArrayList<String>();
		
		groupCodes.add("GJ_REASON");
		groupCodes.add("SERVICE_CUSTOMER");
		groupCodes.add("ACCOUNT_REASON");
		groupCodes.add("XGC_REASON");
		groupCodes.add("RATIO_REASON");
		groupCodes.add("TC_REASON");
		groupCodes.add("CZ_REASON");
		
		Dic dic = null;
		Map<String, Dic> dicMaps = new HashMap<String, Dic>();
		
		for(String groupCode : groupCodes){
			dic = dicService.getDic(groupCode, Platform.getSystemTypeId());
			
			if(dic!=null){
				dicMaps.put(dic.getCode(), dic);
			}
		}
		
		return dicMaps;
	}

	/**
	 * 初始化付款方式
	 */
	@Transactional(readOnly=false)
	private void initKindPays() {
		// Four pay kinds are saved with sort codes 0 to 3, and the stored-value card, code "004",
		// sorts before credit, code "003".
		KindPay cashPay = new KindPay();
		
		cashPay.setKind(0);
		cashPay.setSortCode(0);
		cashPay.setCode("001");
		cashPay.setName("现金");
		cashPay.setIsCharge(Base.TRUE);
		cashPay.setIsCard(Base.FALSE);
		cashPay.setIsInclude(Base.TRUE);
		cashPay.setIsSignBill(Base.FALSE);
		cashPay.setIsDegree(Base.FALSE);
		cashPay.setIsThirdPart(Base.FALSE);
		
		cashPay.setMemo("现金");
		
		baseDAO.save(cashPay);
		
		KindPay bankPay = new KindPay();
		
		bankPay.setKind(1);
		bankPay.setSortCode(1);
		bankPay.setCode("002");
		bankPay.setName("银行卡");
		bankPay.setIsCharge(Base.FALSE);
		bankPay.setIsCard(Base.FALSE);
		bankPay.setIsInclude(Base.TRUE);
		bankPay.setIsSignBill(Base.FALSE);
		bankPay.setIsDegree(Base.FALSE);
		bankPay.setIsThirdPart(Base.FALSE);
		
		bankPay.setMemo("银行卡");
		
		baseDAO.save(bankPay);
		
		String[] detailNames = {"银行","卡号"};
		
		// Must follow the save, because the details take bankPay's id; bank card details use input
		// mode.
		saveKindPayDetails(bankPay, detailNames, Base.FALSE);
		
		//储值卡
		KindPay cardPay = new KindPay();
		cardPay.setKind(5);
		cardPay.setSortCode(2);
		cardPay.setCode("004");
		cardPay.setName("储值卡");
		cardPay.setIsCharge(Base.FALSE);
		cardPay.setIsCard(Base.TRUE);
		cardPay.setIsInclude(Base.TRUE);
		cardPay.setIsSignBill(Base.FALSE);
		cardPay.setIsDegree(Base.FALSE);
		cardPay.setIsThirdPart(Base.FALSE);
		
		cardPay.setMemo("自己发行的储值卡");
		
		baseDAO.save(cardPay);
		
		KindPay creditPay = new KindPay();
		
		creditPay.setKind(2);
		creditPay.setSortCode(3);
		creditPay.setCode("003");
		creditPay.setName("挂帐");
		creditPay.setIsCharge(Base.FALSE);
		creditPay.setIsCard(Base.FALSE);
		creditPay.setIsInclude(Base.TRUE);
		creditPay.setIsDegree(Base.FALSE);
		creditPay.setIsSignBill(Base.TRUE);
		creditPay.setIsThirdPart(Base.FALSE);
		
		creditPay.setMemo("挂帐");
		
		baseDAO.save(creditPay);
		
		detailNames = new String[]{"挂帐单位","挂帐人","签字人"};
		
		// Credit details use select mode, because Base.TRUE is passed.
		saveKindPayDetails(creditPay, detailNames, Base.TRUE);
		
	}
	
	@Transactional(readOnly=false)
	private void saveKindPayDetails(KindPay kindPay, String[] detailNames, Short isSelect){
		KindPayDetail kindPayDetail = null;
		int sort = 0;
		
		for(String detailName : detailNames){
			kindPayDetail = new KindPayDetail();
			
			kindPayDetail.setName(detailName);
			kindPayDetail.setKindPayId(kindPay.getId());
			kindPayDetail.setSortCode(sort++);
			kindPayDetail.setInputMode(isSelect.equals(Base.TRUE)?KindPayDetail.SELECT_MODE:KindPayDetail.INPUT_MODE);
				
			baseDAO.save(kindPayDetail);
		}
	}

}
