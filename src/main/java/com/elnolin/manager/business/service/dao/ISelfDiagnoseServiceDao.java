package com.elnolin.manager.business.service.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.work.vo.AntiBillDetailVO;
import com.elnolin.eatery.work.vo.AreaFeeVO;
import com.elnolin.eatery.work.vo.BookMenuVO;
import com.elnolin.eatery.work.vo.ChangeMenuVO;
import com.elnolin.eatery.work.vo.CustomMenuVO;
import com.elnolin.eatery.work.vo.CustomerCardPayVO;
import com.elnolin.eatery.work.vo.CustomerDiscountVO;
import com.elnolin.eatery.work.vo.DeadLineVO;
import com.elnolin.eatery.work.vo.DiscountVO;
import com.elnolin.eatery.work.vo.GiftMenuDetailVO;
import com.elnolin.eatery.work.vo.MenuProfitVO;
import com.elnolin.eatery.work.vo.MenuRawInfoVO;
import com.elnolin.eatery.work.vo.MenuSettingVO;
import com.elnolin.eatery.work.vo.MenuTimeMenuVO;
import com.elnolin.eatery.work.vo.ModifyDetailVO;
import com.elnolin.eatery.work.vo.RawPaperInfoVO;
import com.elnolin.eatery.work.vo.RawStoreVO;
import com.elnolin.eatery.work.vo.RawUseMenuVO;
import com.elnolin.eatery.work.vo.ReserveInfoVO;
import com.elnolin.eatery.work.vo.ReserveStatusVO;
import com.elnolin.eatery.work.vo.ReturnMenuSumVO;
import com.elnolin.eatery.work.vo.ReturnMenuVO;
import com.elnolin.eatery.work.vo.SignInfoVO;
import com.elnolin.eatery.work.vo.SuperVO;
import com.elnolin.eatery.work.vo.TotalProfitVO;
import com.elnolin.eatery.work.vo.WareHouseRawVO;

import java.util.Date;
import java.util.List;

/**
 * Counts and detail lists behind the self-diagnosis checks. Many counters have a matching Detail
 * method that returns the rows behind the number, such as getTwoAccountMenuNum with
 * getTwoAccountMenuNumDetail, or getMenuNumAsGift with getMenuNumAsGiftDetail. The number and the
 * list only agree if both use the same conditions. Return types are boxed Integer and Boolean, and
 * nothing here rules out null, so check before unboxing. No method takes the entity as an
 * argument.
 */
public interface ISelfDiagnoseServiceDao {
	// 查询订单反结算数量
	public Integer countAntiBillNum(Date startTime, Date endTime, Integer isHide);

	// 查询赠送数量
	public Integer countGiftNum(Date startTime, Date endTime, Integer isHide);

	// 查询订单打折数量
	public Integer countDiscountNum(Date startTime, Date endTime, Integer isHide);

	// 查询订单换菜数量
	public Integer countChangeMenuNum(Date startTime, Date endTime, Integer isHide);

	// 查询售卖菜品数量
	public Integer countMenuSoldNum(Date startTime, Date endTime);

	// 查询退菜数据
	public ReturnMenuVO queryReturnMenu(Date startTime, Date endTime, Integer isHide);

	// 查询每个菜的退菜数据
	public List<ReturnMenuSumVO> queryReturnMenuSums(Date startTime, Date endTime,
			Integer isHide);

	// 查询订单退菜数量
	public Integer countReturnMenuNum(Date startTime, Date endTime, Integer isHide);

	// 查询订单员工改价
	public Integer countCustomerDiscountNum(Date month, Date nextMonth, Integer valueType);

	// 查询员工预定数量
	public Integer countReserveNum(Date month, Date nextMonth);

	// 查询订单特例菜数量
	public Integer countCustomMenuNum(Date month, Date nextMonth, Integer customMenuStatus,
			Boolean hasChildren);

	// 查询区域数量
	public Integer getAreaNum();

	// 查询座位数量
	public Integer getSeatNum();

	// 查询角色数量
	public Integer getRoleNum();

	// 查询员工数量
	public Integer getEmployeeNum();

	// 查询菜品类型
	public Integer getKindMenuNum();

	// 查询菜品数量
	public Integer getMenuNum();

	// 查询活动数量
	public Integer getMakeNum();

	// 查询规格数量
	public Integer getSpecNum();

	// 查询签到员工数量
	public Integer countSignedInNum(Date startTime, Date endTime);

	// 查询会员数量
	public Integer getCustomerNum();

	// 查询新菜数量
	public Integer countNewMenuNum(Date month, Date nextMonth);

	// 查询二账口菜品个数
	public Integer getTwoAccountMenuNum();
	
	// 查询停用菜品数量
	public Integer getDeactivatedMenuNum();
	
	// 查询有限时菜品数量
	public Integer getMenuTimeNum();

	// 查询出品设备数量
	public Integer countOutputDeviceNum(Date month, Date nextMonth);
	
	// 查询打印机/纸张信息
	public RawPaperInfoVO queryRawPaperInfo(Date month,Date nextMonth,Integer type);

	// 出品设备数量
	public Integer getOutPutDeviceNum();

	// 限时菜品数量
	public List<MenuTimeMenuVO> getMenuTimeMenuNum();

	// 是否开启多次点单
	public Boolean getMultiOrder();

	// 查询原材料使用数量
	public Integer countRawUseNum(Date startDate, Date endDate);

	// 没有带电子签章的超级管理员
	public List<SuperVO> getSuperWithoutUKey();

	// 到期信息
	public DeadLineVO getDeadLine();

	// 是否达到点单上限
	public Boolean isMenuLimitReached(Date startDate, Date endDate);

	// 查询翻座率
	public Integer countSeatTurnNum(Date startDate, Date endDate);

	// 末位处理
	public List<Integer> getTailDeal();

	// 有无设置零头处理
	public String getRemainderDeal();

	// 没有三方菜品类型
	public Integer getKindMenuWithoutTriply();

	// 没有三方规则
	public Integer getRuleWithoutTriply();

	// 菜品未出品数量
	public Integer getMenuNumNotOut();

	// 菜品介绍信息
	public MenuSettingVO getMenuIntroduceInfo();

	// 菜品说明信息
	public MenuSettingVO getMenuExplainInfo();

	// 菜品图片信息
	public MenuSettingVO getMenuPicInfo();

	// 没有授权但是未授权之外操作的数量
	public Integer getMenuNumWithoutPermit();

	// 赠菜数量
	public Integer getMenuNumAsGift();

	// 未配置数量
	public Integer getMenuNumWihtoutConfig();

	// 收取服务费未设置费用金额或费用方式的区域
	public List<String> getAreaWithFee();

	// 原料的使用情况
	public String getUsedRawInfo();

	// 允许改价数量
	public Integer getMenuNumPriceChangAble();

	// 可改价的操作员
	public List<String> getUserPriceChange();

	// 查询工作（签退）
	public SignInfoVO querySignInfo(Date startDate, Date endDate);

	// 有账单未结账
	public SignInfoVO getSignBillNoPay();

	// 某个区域的菜品数量
	public Integer countMenuByArea(String modulename, String keyWord,
			Date startDate, Date endDate);

	/**
	 * Despite the Num in its name, this returns a list of BookMenuVO rows, not a count, so callers
	 * wanting a number must take its size. It takes no date range and no entity argument.
	 */
	public List<BookMenuVO> getMenuNumOfMultiBook();

	/**
	 * This returns a boxed Boolean, like getMultiOrder. A null result is not ruled out, so compare
	 * with Boolean.TRUE rather than unboxing.
	 */
	public Boolean getMultiBook();

	/**
	 * This returns WareHouseRawVO rows, while getRawNumNoInventoryDetail returns RawStoreVO rows
	 * for the same check. The two shapes are not interchangeable, so one call cannot replace the
	 * other without changing the caller.
	 */
	public List<WareHouseRawVO> getRawNumNoInventory();

	// 查询所有菜品毛利
	public List<MenuProfitVO> queryMenuProfits(String month, String kindMenuId,
			String keyword);

	// 查询净利
	public TotalProfitVO queryTotalProfit(String month);

	// 查询营业毛利
	public TotalProfitVO getCurrentTotalProfit();

	// 原料数量
	public Integer getRawNum();

	// 原材料分类数量
	public Integer getKindRawNum();

	// 原材料支出项数量
	public Integer getKindPayNum();

	// 查询所有原材料被使用到的菜品信息
	public List<RawUseMenuVO> queryRawUseMenus(String menuId,
			String month);

	// 总改单数量
	public Integer countModifyNum(Date startDate, Date endDate);

	// 查询改单明细数量
	public List<ModifyDetailVO> queryModifyDetails(Date startTime,Date endTime,Integer isHide);
	
	// 查询删单明细数量
	public List<ModifyDetailVO> queryDeletedModifyDetails(Date startTime,Date endTime,Integer isHide);
	
	// 查询换菜明细数量
	public List<ModifyDetailVO> queryChangedModifyDetails(Date startTime,Date endTime,Integer isHide);
	
	// 查询反结账明细
	public List<AntiBillDetailVO> queryAntiBillDetails(Date startTime,Date endTime, Integer isHide);
	
	// 查询退款明细
	public List<ModifyDetailVO> queryRefundModifyDetails(Date startTime,Date endTime, Integer isHide);
	
	// 查询退菜明细
	public List<ReturnMenuVO> queryReturnMenuDetails(Date startTime,Date endTime, Integer isHide, String menuId);
	
	// 查询赠菜明细
	public List<GiftMenuDetailVO> queryGiftMenuDetails(Date startTime,Date endTime, Integer isHide);
	
	// 查询打折明细
	public List<DiscountVO> queryDiscountDetails(Date startTime,Date endTime, Integer isRatio);
	
	// 查询打折明细
	public List<DiscountVO> queryDiscounts(Date startTime,Date endTime);
	
	// 查询换菜明细
	public List<ChangeMenuVO> queryChangeMenus(Date startTime,Date endTime);
	
	// 特例菜数量
	public List<CustomMenuVO> queryCustomMenus(Date startTime,Date endTime, Integer category, Boolean menuCategory);
	
	// 菜品原料
	public List<MenuRawInfoVO> queryMenuRawInfos(String menuId);
	
	// 查询折扣
	public List<CustomerDiscountVO> queryCustomerDiscounts(Date startTime,Date endTime);
	
	// 查询会员消费
	public List<CustomerCardPayVO> queryCustomerCardPays(Date startTime,Date endTime);
	
	// 查询预定状态
	public List<ReserveStatusVO> queryReserveStatuses(Date startTime,Date endTime);
	
	// 查询预定信息
	public List<ReserveInfoVO> queryReserveInfos(Date startTime,Date endTime,Integer status);
	
	//查询二账口菜品明细
	public List<Menu> getTwoAccountMenuNumDetail();
	
	//查询停用菜品明细
	public List<Menu> getDeactivatedMenuNumDetail();
	
	//查询有菜品图片信息明细
	public List<Menu> getMenuWithPicInfoDetail();
	
	//查询无菜品图片信息明细
	public List<Menu> getMenuWithOutPicInfoDetail();
	
	//查询有菜品说明信息明细
	public List<Menu> getMenuWithExplainInfoDetail();
	
	//查询无菜品说明信息明细
	public List<Menu> getMenuWithOutExplainInfoDetail();
	
	//查询有菜品介绍信息明细
	public List<Menu> getMenuWithIntroduceInfoDetail();
	
	//查询无菜品介绍信息明细
	public List<Menu> getMenuWithOutIntroduceInfoDetail();
	
	//查询未配置属性明细
	public List<Menu> getMenuNumWihtoutConfigDetail();
	
	//查询赠菜明细
	public List<Menu> getMenuNumAsGiftDetail();
	
	//查询未指定数量明细
	public List<Menu> getMenuNumWithoutPermitDetail();
	
	//查询允许改价数量明细
	public List<Menu> getMenuNumPriceChangAbleDetail();
	
	//查询未出品数量明细
	public List<Menu> getMenuNumNotOutDetail();
	
	//查询缺失三方收银菜品类型数量
	public List<KindMenu> getKindMenuWithoutTriplyDetail();
	
	//查询缺失三方收银规则数量
	public List<ProducePlan> getRuleWithoutTriplyDetail();
	
	// 查询服务费用未设置服务费金额或方式
	public List<AreaFeeVO> getAreaWithFeeDetail();
	
	// 查询原料未设置库存
	public List<RawStoreVO> getRawNumNoInventoryDetail();
}
