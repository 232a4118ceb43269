/*
 * Declares the self-diagnosis contract in two halves. Every void method takes the caller's
 * List<SelfDiagnoseVO> first and differs only in what else it reads: two Dates, sometimes with a
 * boxed oplogType, a ScoreInfoVO, a single SelfDiagnoseVO, or nothing more. The get methods
 * instead return lists of view or business objects for a time window, a menu, a month or no
 * argument, while getDiagnoseItemByCode and getCurrentTotalProfit return a single item. Month is
 * passed as a String, first in getMenuProfits but second in getRawUseByMenu, and swapping either
 * method's String arguments still compiles.
 */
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
     * Shares its list, two Dates and boxed oplogType with reviewCashFlow, reviewStaffShift,
     * reviewTableUsage and reviewCustomerFlow, so calling the wrong one of these still compiles;
     * beginTime comes before endTime.
     */
    void reviewDailyFlow(List<SelfDiagnoseVO> selfDiagnose, Date beginTime,
                       Date endTime, Integer oplogType);

    void reviewCashFlow(List<SelfDiagnoseVO> selfDiagnose,Date  beginTime, Date  endTime, Integer oplogType);

    void reviewStaffShift(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime, Integer oplogType);

    /**
     * Unlike reviewStaffShift and reviewTableUsage on either side, this takes no oplogType.
     */
    void reviewMenuTurnover(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewTableUsage(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime, Integer oplogType);

    void reviewCustomerFlow(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime, Integer oplogType);

    void reviewOrderVolume(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewDiscountUse(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    /**
     * reviewRefundRate and reviewRefundReasons take the same arguments, as do reviewWasteLoss and
     * reviewWasteRate, so picking the wrong one of either pair compiles.
     */
    void reviewRefundRate(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewWasteLoss(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewPeakHours(List<SelfDiagnoseVO> selfDiagnose, Date beginTime,Date endTime);

    /**
     * The score methods take the caller's ScoreInfoVO after the list; scoreTrendByPeriod and
     * scoreTrendRange add a pair of Dates after it.
     */
    void scoreMenuSales(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreDishQuality(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    /**
     * Check methods like this take the list and nothing else, so no time window or ScoreInfoVO is
     * passed to them.
     */
    void checkSupplyStock(List<SelfDiagnoseVO> selfDiagnose);

    void scoreServiceSpeed(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void checkStaffRoster(List<SelfDiagnoseVO> selfDiagnose);

    void checkPrinterStatus(List<SelfDiagnoseVO> selfDiagnose);

    void scoreTableTurnover(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreCustomerReturn(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void reviewPromotionEffect(List<SelfDiagnoseVO> selfDiagnose, Date beginTime,Date endTime);

    void checkCashDrawer(List<SelfDiagnoseVO> selfDiagnose);

    void reviewMemberGrowth(List<SelfDiagnoseVO> selfDiagnose, Date beginTime,Date endTime);

    void checkDeviceOnline(List<SelfDiagnoseVO> selfDiagnose);

    void checkMenuPricing(List<SelfDiagnoseVO> selfDiagnose);

    void checkTaxSettings(List<SelfDiagnoseVO> selfDiagnose);

    void reviewReserveRate(List<SelfDiagnoseVO> selfDiagnose,Date beginTime, Date endTime);

    void reviewTakeoutOrders(List<SelfDiagnoseVO> selfDiagnose,Date beginTime, Date endTime);

    void reviewDeliveryTimes(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewInventoryTurns(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewSupplierCost(List<SelfDiagnoseVO> selfDiagnose,Date beginTime, Date endTime);

    void reviewWasteRate(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void reviewLaborCost(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    void checkKitchenQueue(List<SelfDiagnoseVO> selfDiagnose);

    void checkPosLogs(List<SelfDiagnoseVO> selfDiagnose);

    void checkPaymentGateway(List<SelfDiagnoseVO> selfDiagnose);

    void reviewRefundReasons(List<SelfDiagnoseVO> selfDiagnose,  Date beginTime, Date endTime);

    void checkReceiptTemplates(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * Same parameter types as scoreTrendRange, whose Dates are named beginTime and endTime rather
     * than beginDate and endDate; swapping the two Dates of either still compiles.
     */
    void scoreTrendByPeriod(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo, Date beginDate, Date endDate);

    void reviewVipSpend(List<SelfDiagnoseVO> selfDiagnose,Date beginTime, Date endTime);

    void checkCouponState(List<SelfDiagnoseVO> selfDiagnose);

    void checkSeatLayout(List<SelfDiagnoseVO> selfDiagnose);

    void reviewChannelMix(List<SelfDiagnoseVO> selfDiagnose,Date beginTime, Date endTime);

    void checkAccountBinding(List<SelfDiagnoseVO> selfDiagnose);

    void scoreStaffPerformance(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    /**
     * checkBackupJobs and checkBackupTime share one signature, as do checkPrinterStatus and
     * checkPrintQueue.
     */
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

    void reviewEmployeeAttendance(List<SelfDiagnoseVO> selfDiagnose, Date beginTime, Date endTime);

    /**
     * Takes four String parameters in a row. Swapping two of them still compiles, so keep the
     * order moduleName, keyWord, title, memo.
     */
    void reviewMultiKeyRecords(List<SelfDiagnoseVO> selfDiagnose, String moduleName, String keyWord, String title, String memo, Date beginTime, Date endTime);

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
    List<MenuProfitVO> getMenuProfits(String month, String kindMenuId, String keyword);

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
     * scoreMarginLevel, scoreCostLevel and scoreProfitLevel have the same signature as the other
     * score methods, so only the method name separates them.
     */
    void scoreMarginLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreCostLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    void scoreProfitLevel(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo);

    /**
     * <p>查看菜品用料明细</p>
     * @param menuId
     * @param month
     */
    List<RawUseMenuVO> getRawUseByMenu(String menuId, String month);

    void scoreTrendRange(List<SelfDiagnoseVO> selfDiagnose, ScoreInfoVO scoreInfo, Date beginTime, Date endTime);

    /**
     * Has the list-only shape of the other check methods; the related query
     * getRawNumNoInventoryDetail takes no arguments and returns RawStoreVO rows.
     */
    void checkRawNoInventory(List<SelfDiagnoseVO> selfDiagnose);

    /**
     * These modify-detail queries share one signature of two Dates and a boxed oplogType. A call
     * to the wrong one still compiles, and the compiler accepts a null oplogType.
     */
    List<ModifyDetailVO> getModifyDetails(Date start, Date end, Integer oplogType);

    List<ModifyDetailVO> getModifyDetailsByShop(Date start, Date end, Integer oplogType);

    List<ModifyDetailVO> getModifyDetailsByStaff(Date start, Date end, Integer oplogType);

    /**
     * Takes the same arguments as the modify-detail queries but returns AntiBillDetailVO rows, so
     * its result cannot be assigned to a List<ModifyDetailVO>.
     */
    List<AntiBillDetailVO> getAntiBillDetails(Date start, Date end, Integer oplogType);

    List<ModifyDetailVO> getModifyDetailsByTable(Date start, Date end, Integer oplogType);

    /**
     * Adds a String menuId after oplogType; its ReturnMenuVO rows differ from the ReturnMenuSumVO
     * rows of getReturnMenuSums, which takes no menuId.
     */
    List<ReturnMenuVO> getReturnMenus(Date start, Date end, Integer oplogType, String menuId);


    List<ReturnMenuSumVO> getReturnMenuSums(Date start, Date end, Integer oplogType);

    List<GiftMenuDetailVO> getGiftMenuDetails(Date start, Date end, Integer oplogType);

    /**
     * getDiscounts, getDiscountsByStaff and getDiscountsByShop all take two Dates and return
     * List<DiscountVO>, so neither the compiler nor the result type shows which one filled a list.
     */
    List<DiscountVO> getDiscounts(Date start, Date end);

    List<DiscountVO> getDiscountsByStaff(Date start, Date end);

    List<DiscountVO> getDiscountsByShop(Date start, Date end);


    List<ChangeMenuVO> getChangeMenus(Date start, Date end);


    List<CustomMenuVO> getCustomMenus(Date start, Date end);

    /**
     * Returns the same CustomMenuVO type as getCustomMenus for the same two Dates, so a caller
     * must track which method produced a given list.
     */
    List<CustomMenuVO> getCustomMenuSums(Date start, Date end);

    /**
     * 获取菜品原料信息
     *
     * @param menuId
     * @return
     */
    List<MenuRawInfoVO> getMenuRawInfos(String menuId);

    /**
     * getCustomerDiscounts and getCustomerCardPays take only the two Dates, with no oplogType.
     */
    List<CustomerDiscountVO> getCustomerDiscounts(Date start, Date end);

    List<CustomerCardPayVO> getCustomerCardPays(Date start, Date end);


    /**
     * The Integer third argument is named status, but its type matches the oplogType of the
     * modify-detail queries, so passing an oplogType here still compiles; getReserveStatuses takes
     * no status at all.
     */
    List<ReserveInfoVO> getReserveInfos(Date start, Date end, Integer status);


    List<ReserveStatusVO> getReserveStatuses(Date start, Date end);


    /**
     * The Menu detail queries that follow take no arguments and return List<Menu>; the With and
     * WithOut getters come in pairs with identical signatures, so only the name separates the two
     * halves of a pair.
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
     * The one query in this run that takes an argument: it takes an OpLog and returns OpLog rows.
     */
    List<OpLog> getOpLogsByFilter(OpLog opLog);

    List<Menu> getMenuNumWihtoutConfigDetail();


    List<Menu> getMenuNumAsGiftDetail();


    List<Menu> getMenuNumWithoutPermitDetail();

    List<Menu> getMenuNumPriceChangAbleDetail();

    List<Menu> getMenuNumNotOutDetail();


    /**
     * The last four queries leave List<Menu> behind, returning KindMenu, ProducePlan, AreaFeeVO
     * and RawStoreVO rows in turn, still with no arguments.
     */
    List<KindMenu> getKindMenuWithoutTriplyDetail();


    List<ProducePlan> getRuleWithoutTriplyDetail();

    List<AreaFeeVO> getAreaWithFeeDetail();


    /**
     * <缺库存原料数量>
     * @return
     */
    List<RawStoreVO> getRawNumNoInventoryDetail();
}
