package com.elnolin.manager.business.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.operations.vo.SelfDiagnoseVO;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.eatery.work.vo.AntiBillDetailVO;
import com.elnolin.eatery.work.vo.AreaFeeVO;
import com.elnolin.eatery.work.vo.ChangeMenuVO;
import com.elnolin.eatery.work.vo.CustomMenuVO;
import com.elnolin.eatery.work.vo.CustomerCardPayVO;
import com.elnolin.eatery.work.vo.CustomerDiscountVO;
import com.elnolin.eatery.work.vo.DiscountVO;
import com.elnolin.eatery.work.vo.GiftMenuDetailVO;
import com.elnolin.eatery.work.vo.MenuProfitVO;
import com.elnolin.eatery.work.vo.MenuRawInfoVO;
import com.elnolin.eatery.work.vo.ModifyDetailVO;
import com.elnolin.eatery.work.vo.RawStoreVO;
import com.elnolin.eatery.work.vo.RawUseMenuVO;
import com.elnolin.eatery.work.vo.ReserveInfoVO;
import com.elnolin.eatery.work.vo.ReserveStatusVO;
import com.elnolin.eatery.work.vo.ReturnMenuSumVO;
import com.elnolin.eatery.work.vo.ReturnMenuVO;
import com.elnolin.eatery.work.vo.ScoreInfoVO;

import java.util.Date;
import java.util.List;

/**
 * <p>自检相关接口</p>
 */

public interface ISelfDiagnoseService {

    /**
     * Review methods take the result list plus a time window. They return void, so findings can
     * reach the caller only through that list or other side effects.
     */
    void reviewDailyFlow(List<SelfDiagnoseVO> selfDiagnose, Date startTime,
                       Date endTime, Integer shopId);

    void reviewCashFlow(List<SelfDiagnoseVO> selfDiagnose,Date  startDate, Date  endDate, Integer productId);

    void reviewStaffShift(List<SelfDiagnoseVO> selfDiagnose, Date startCalendar, Date endCalendar, Integer planId);

    void reviewMenuTurnover(List<SelfDiagnoseVO> selfDiagnose, Date selectStartTime, Date endTime);

    void reviewTableUsage(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime, Integer dep);

    void reviewCustomerFlow(List<SelfDiagnoseVO> selfDiagnose, Date startDate, Date endDate, Integer dep);

    void reviewOrderVolume(List<SelfDiagnoseVO> selfDiagnose, Date selectStartTime, Date endTime);

    void reviewDiscountUse(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    void reviewRefundRate(List<SelfDiagnoseVO> selfDiagnose, Date startDate, Date endDate);

    /**
     * The second Date is named selectStartTime. Arguments bind by position, so pass them in the
     * order the implementation reads them, not by their names.
     */
    void reviewWasteLoss(List<SelfDiagnoseVO> selfDiagnose, Date selectTime, Date selectStartTime);

    void reviewPeakHours(List<SelfDiagnoseVO> selfDiagnose, Date startTime,Date endTime);

    /**
     * Score methods also take a ScoreInfoVO. Like the reviews they return nothing, so results come
     * back only through the list or the passed objects.
     */
    void scoreMenuSales(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreDishQuality(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    /**
     * Check methods take only the result list, with no time window or score, so the caller cannot
     * narrow what they inspect.
     */
    void checkSupplyStock(List<SelfDiagnoseVO> selfDiagnose);

    void scoreServiceSpeed(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void checkStaffRoster(List<SelfDiagnoseVO> selfDiagnose);

    void checkPrinterStatus(List<SelfDiagnoseVO> selfDiagnose);

    void scoreTableTurnover(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreCustomerReturn(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void reviewPromotionEffect(List<SelfDiagnoseVO> selfDiagnose, Date startTime,Date endTime);

    void checkCashDrawer(List<SelfDiagnoseVO> selfDiagnose);

    void reviewMemberGrowth(List<SelfDiagnoseVO> selfDiagnose, Date startTime,Date endTime);

    void checkDeviceOnline(List<SelfDiagnoseVO> selfDiagnose);

    void checkMenuPricing(List<SelfDiagnoseVO> selfDiagnose);

    void checkTaxSettings(List<SelfDiagnoseVO> selfDiagnose);

    void reviewReserveRate(List<SelfDiagnoseVO> selfDiagnose,Date startTime, Date endTime);

    void reviewTakeoutOrders(List<SelfDiagnoseVO> selfDiagnose,Date startTime, Date endTime);

    void reviewDeliveryTimes(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    void reviewInventoryTurns(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    void reviewSupplierCost(List<SelfDiagnoseVO> selfDiagnose,Date month, Date endTime);

    void reviewWasteRate(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    void reviewLaborCost(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    void checkKitchenQueue(List<SelfDiagnoseVO> selfDiagnose);

    void checkPosLogs(List<SelfDiagnoseVO> selfDiagnose);

    void checkPaymentGateway(List<SelfDiagnoseVO> selfDiagnose);

    void reviewRefundReasons(List<SelfDiagnoseVO> selfDiagnose,  Date startTime, Date endTime);

    void checkReceiptTemplates(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * Has the same parameter types as scoreTrendRange; only the method name tells the two apart.
     */
    void scoreTrendByPeriod(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo, Date startDate, Date endDate);

    void reviewVipSpend(List<SelfDiagnoseVO> selfDiagnose,Date month, Date endTime);

    void checkCouponState(List<SelfDiagnoseVO> selfDiagnose);

    void checkSeatLayout(List<SelfDiagnoseVO> selfDiagnose);

    void reviewChannelMix(List<SelfDiagnoseVO> selfDiagnose,Date month, Date endTime);

    void checkAccountBinding(List<SelfDiagnoseVO> selfDiagnose);

    void scoreStaffPerformance(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void checkBackupJobs(List<SelfDiagnoseVO> selfDiagnose);

    void scoreCategoryMix(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void checkMenuSync(List<SelfDiagnoseVO> selfDiagnose);

    void checkLicenseStatus(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * <p>菜品说明设置情况（已设置与未设置的菜品数）</p>
     */
    void checkMenuExplainInfo(List<SelfDiagnoseVO> selfDiagnose);

    void checkNetworkLatency(List<SelfDiagnoseVO> selfDiagnose);

    void checkTerminalVersion(List<SelfDiagnoseVO> selfDiagnose);

    void checkBackupTime(List<SelfDiagnoseVO> selfDiagnose);

    void checkRoleRights(List<SelfDiagnoseVO> selfDiagnose);

    void checkSettlementQueue(List<SelfDiagnoseVO> selfDiagnose);

    void checkOrderSync(List<SelfDiagnoseVO> selfDiagnose);

    void checkPrintQueue(List<SelfDiagnoseVO> selfDiagnose);

    void checkTableBinding(List<SelfDiagnoseVO> selfDiagnose);

    void reviewEmployeeAttendance(List<SelfDiagnoseVO> selfDiagnose, Date startTime, Date endTime);

    /**
     * Takes four String parameters in a row. Swapping two of them still compiles, so keep the
     * order cursor, entry, name, score.
     */
    void reviewMultiKeyRecords(List<SelfDiagnoseVO> selfDiagnose, String cursor, String entry, String name, String score, Date startTime, Date endTime);

    /**
     * <p>增加诊断项</p>
     * @param selfDiagnose
     * @param selfDiagnoseItem
     */
    void addDiagnoseItem(List<SelfDiagnoseVO> selfDiagnose, SelfDiagnoseVO selfDiagnoseItem);

    /**
     * <p>增加带分的诊断项</p>
     * @param selfDiagnose
     * @param selfDiagnoseItem
     * @param score
     */
    void addScoredDiagnoseItem(List<SelfDiagnoseVO> selfDiagnose, SelfDiagnoseVO selfDiagnoseItem, ScoreInfoVO score);

    void checkShiftHandover(List<SelfDiagnoseVO> selfDiagnose);

    void remindMonthEnd(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * <p>获取菜品利润</p>
     */
    List<MenuProfitVO> getMenuProfits(String now, String shopId, String menuName);

    /**
     * <p>根据诊断代码获得诊断明细</p>
     * @param riskCode
     * @return
     */
    SelfDiagnoseVO getDiagnoseItemByCode(String riskCode);

    /**
     * <p>获得当前总利润</p>
     */
    SelfDiagnoseVO getCurrentTotalProfit();

    /**
     * These three score methods have identical signatures; only the name selects margin, cost or
     * profit.
     */
    void scoreMarginLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreCostLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreProfitLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    /**
     * <p>查看菜品用料明细</p>
     * @param menuId
     * @param shopId
     */
    List<RawUseMenuVO> getRawUseByMenu(String menuId, String shopId);

    void scoreTrendRange(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo, Date startDate, Date endDate);

    void checkRawNoInventory(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * These modify-detail queries share one signature of two Dates and a boxed orderType. A call
     * to the wrong one still compiles, and the compiler accepts a null orderType.
     */
    List<ModifyDetailVO> getModifyDetails(Date startTime, Date endTime, Integer orderType);

    List<ModifyDetailVO> getModifyDetailsByShop(Date selectTime, Date endTime, Integer orderType);

    List<ModifyDetailVO> getModifyDetailsByStaff(Date selectTime, Date endTime, Integer orderType);

    List<AntiBillDetailVO> getAntiBillDetails(Date selectTime, Date endTime, Integer orderType);

    List<ModifyDetailVO> getModifyDetailsByTable(Date selectTime, Date endTime, Integer orderType);

    List<ReturnMenuVO> getReturnMenus(Date startTime, Date endTime, Integer status, String opTypeId);


    List<ReturnMenuSumVO> getReturnMenuSums(Date selectTime, Date selectEndTime, Integer status);

    List<GiftMenuDetailVO> getGiftMenuDetails(Date startTime, Date endTime, Integer status);

    List<DiscountVO> getDiscounts(Date startTime, Date endTime);

    List<DiscountVO> getDiscountsByStaff(Date startTime, Date endTime);

    List<DiscountVO> getDiscountsByShop(Date offDate, Date endDate);


    List<ChangeMenuVO> getChangeMenus(Date selectTime, Date endDate);


    List<CustomMenuVO> getCustomMenus(Date selectTime, Date selectEndTime);

    /**
     * Named like getCustomMenus, but its second Date is called selectStartTime; the arguments
     * still bind by position only.
     */
    List<CustomMenuVO> getCustomMenuSums(Date selectTime, Date selectStartTime);

    /**
     * 获取菜品原料信息
     *
     * @param menuId
     * @return
     */
    List<MenuRawInfoVO> getMenuRawInfos(String menuId);

    /**
     * Here and in the next three methods, the parameter names do not say which Date starts the
     * range. Arguments bind by position only.
     */
    List<CustomerDiscountVO> getCustomerDiscounts(Date customerInterval, Date businessDayConfig);

    List<CustomerCardPayVO> getCustomerCardPays(Date reserveStatus, Date reserveStartTime);


    List<ReserveInfoVO> getReserveInfos(Date getReserveVolume, Date reserveInfo, Integer requestType);


    List<ReserveStatusVO> getReserveStatuses(Date today, Date expire);


    /**
     * These detail getters take no arguments, so the caller cannot supply any shop or time scope.
     */
    List<Menu> getTwoAccountMenuNumDetail();


    List<Menu> getDeactivatedMenuNumDetail();


    List<Menu> getMenuWithPicInfoDetail();


    List<Menu> getMenuWithOutPicInfoDetail();


    List<Menu> getMenuWithExplainInfoDetail();

    List<Menu> getMenuWithOutExplainInfoDetail();


    List<Menu> getMenuWithIntroduceInfoDetail();

    List<Menu> getMenuWithOutIntroduceInfoDetail();


    /**
     * Takes an OpLog as the filter. Which of its fields narrow the result is decided by the
     * implementing class.
     */
    List<OpLog> getOpLogsByFilter(OpLog opLog);

    List<Menu> getMenuNumWihtoutConfigDetail();


    List<Menu> getMenuNumAsGiftDetail();


    List<Menu> getMenuNumWithoutPermitDetail();

    List<Menu> getMenuNumPriceChangAbleDetail();

    List<Menu> getMenuNumNotOutDetail();


    /**
     * Returns KindMenu rather than Menu, unlike the getters above.
     */
    List<KindMenu> getKindMenuWithoutTriplyDetail();


    /**
     * Returns ProducePlan entries, not Menu or KindMenu.
     */
    List<ProducePlan> getRuleWithoutTriplyDetail();

    List<AreaFeeVO> getAreaWithFeeDetail();


    /**
     * <缺库存原料数量>
     * @return
     */
    List<RawStoreVO> getRawNumNoInventoryDetail();
}
