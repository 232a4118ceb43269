/*
 * Runs a restaurant's month-to-date self-diagnosis as a Struts 2 action and serves its detail
 * views. prepareSelfDiagnose loads the month, yesterday and today business summaries, then calls
 * ISelfDiagnoseService check by check to fill one ordered list of SelfDiagnoseVO entries plus a
 * shared ScoreInfoVO. It stores that list in the HTTP session, where check() later reads back a
 * single entry by its index. The other public methods are independent queries: business summaries
 * by period, drill-down lists picked by an action code, operation logs, reservations, order
 * instances, and menu profit and raw-material figures. Setters take request parameters, and
 * getters expose each result to the view.
 */
package com.elnolin.manager.web.action.business;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.operations.vo.SelfDiagnoseVO;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.vo.AntiBillDetailVO;
import com.elnolin.eatery.work.vo.AreaFeeVO;
import com.elnolin.eatery.work.vo.BusinessSummaryVO;
import com.elnolin.eatery.work.vo.CategorySummaryVO;
import com.elnolin.eatery.work.vo.ChangeMenuVO;
import com.elnolin.eatery.work.vo.CustomMenuVO;
import com.elnolin.eatery.work.vo.CustomerCardPayVO;
import com.elnolin.eatery.work.vo.CustomerDiscountVO;
import com.elnolin.eatery.work.vo.DateArrangeVO;
import com.elnolin.eatery.work.vo.DiscountVO;
import com.elnolin.eatery.work.vo.GiftMenuDetailVO;
import com.elnolin.eatery.work.vo.KindMenuSummaryVO;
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
import com.elnolin.eatery.work.vo.SummaryOfDayVO;
import com.elnolin.eatery.work.vo.SummaryOfMonthVO;
import com.elnolin.manager.business.constants.SelfTestConstants.CategoryConst;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.business.service.ISelfDiagnoseService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SelfDiagnoseAction extends ActionSupport {
  /**
   * Pins the serialized form of this Serializable action (ActionSupport is Serializable).
   */
  private static final long serialVersionUID = 3556468193967247114L;
  /**
   * Used only by getBusinessSummaryDailyDetail, at debug level.
   */
  private static final Logger logger = LoggerFactory.getLogger(SelfDiagnoseAction.class);
  /**
   * required = true makes Spring fail wiring if no IBusinessService bean exists, so the field is
   * never left null after injection.
   */
  @Autowired(required = true)
  private IBusinessService businessService;
  /**
   * Supplies every diagnosis check, scoring step and drill-down query used below.
   */
  @Autowired(required = true)
  private ISelfDiagnoseService selfDiagnoseService;
  /**
   * 自检结果项集合
   */
  private List<SelfDiagnoseVO> selfDiagnoseVOs;

  /**
   * 查看自检项结果详情时对应的自检项
   */
  private SelfDiagnoseVO selfDiagnoseVO;

  /**
   * 上个月份的利润
   */
  private SelfDiagnoseVO totalProfit;

  /**
   * 当前利润
   */
  private SelfDiagnoseVO currentTotalProfit;

  /**
   * 自检的项目总数
   */
  private Integer totalNumber;
  /**
   * 查看的自检结果项序号
   */
  private Integer number;
  /**
   * 分类集合:区域/类别/支付方式
   */
  private List<CategorySummaryVO> categorySummaryVOByArea;
  /**
   * Filled by getBusinessSummaryDetail along with the area and pay-kind lists. Unlike those two it
   * holds KindMenuSummaryVO rather than CategorySummaryVO.
   */
  private List<KindMenuSummaryVO> categorySummaryVOByKindMenu;
  /**
   * Set only by getBusinessSummaryDetail, from the pay-kind summary for the chosen period.
   */
  private List<CategorySummaryVO> categorySummaryVOByKindPay;
  /**
   * 时间段营业概况
   */
  private BusinessSummaryVO businessSummaryVO;
  /**
   * 当月营业概况
   */
  private BusinessSummaryVO businessSummaryVOMonth;
  /**
   * 昨日营业概况
   */
  private BusinessSummaryVO businessSummaryVOYesterday;
  /**
   * 今日营业概况
   */
  private BusinessSummaryVO businessSummaryVOToday;
  /**
   * 当月营业概况
   */
  private String businessSummaryVOMonthStr;
  /**
   * 昨日营业概况
   */
  private String businessSummaryVOYesterdayStr;
  /**
   * 今日营业概况
   */
  private String businessSummaryVOTodayStr;
  /**
   * 改量明细
   */
  private List<ModifyDetailVO> modifyAmountOfFood;
  /**
   * 改价明细
   */
  private List<ModifyDetailVO> modifyPriceOfFood;
  /**
   * 改单明细
   */
  private List<ModifyDetailVO> modifyBill;
  /**
   * 反结账明细
   */
  private List<AntiBillDetailVO> antiBill;
  /**
   * 退单明细
   */
  private List<ModifyDetailVO> cancelBill;
  /**
   * 退菜明细
   */
  private List<ReturnMenuVO> returnMenu;
  /**
   * 退菜明细汇总
   */
  private List<ReturnMenuSumVO> returnMenuSum;
  /**
   * 增菜明细
   */
  private List<GiftMenuDetailVO> giftMenu;
  /**
   * 手工折扣明细
   */
  private List<DiscountVO> discountInfo;
  /**
   * 换菜明细
   */
  private List<ChangeMenuVO> changeMenu;
  /**
   * 特殊菜品
   */
  private List<CustomMenuVO> customMenu;
  /**
   * 菜品利润分析
   */
  private List<MenuProfitVO> menuProfit;
  /**
   * 菜品原料信息
   */
  private List<MenuRawInfoVO> menuRawInfo;
  /**
   * 高折扣客户
   */
  private List<CustomerDiscountVO> customerDiscount;
  /**
   * 会员支付明细
   */
  private List<CustomerCardPayVO> customerCardPay;
  /**
   * 预约信息
   */
  private List<ReserveStatusVO> reserveStatus;
  /**
   * 预约详情
   */
  private List<ReserveInfoVO> reserveInfo;
  /**
   * 菜品的报损明细
   */
  private List<RawUseMenuVO> rawUseMenu;
  /**
   * 两个以上的账户
   */
  private List<Menu> twoAccMenu;
  /**
   * 停用菜
   */
  private List<Menu> deactivatedMenu;
  /**
   * 有配置信息的菜品
   */
  private List<Menu> menuWithConfig;
  /**
   * 无配置信息的菜品
   */
  private List<Menu> menuWithOutConfig;

  /**
   * Filled only by getDetailInfo for action "20".
   */
  private List<Menu> menuWithOutRawConfig;

  /**
   * Shared by getDetailInfo actions "21" to "24". Whichever ran last determines what the view
   * sees.
   */
  private List<Menu> menuInfo;

  /**
   * Filled only by getDetailInfo for action "25".
   */
  private List<KindMenu> kindMenuWithoutTriply;

  /**
   * Filled only by getDetailInfo for action "26".
   */
  private List<ProducePlan> ruleWithoutTriply;

  /**
   * Filled only by getDetailInfo for action "27".
   */
  private List<AreaFeeVO> areaFee;

  /**
   * Filled only by getDetailInfo for action "28".
   */
  private List<RawStoreVO> rawStoreNoInventory;

  /**
   * Result of getOpLogInfo. It stays null unless all four of its filter inputs were supplied.
   */
  private List<OpLog> opLogs;
  /**
   * 动作区分
   */
  private String action;
  /**
   * 利润月份
   */
  private String profitMonth;
  /**
   * 菜品id
   */
  private String menuId;
  /**
   * 日期时间点
   */
  private String dateStr;

  /**
   * 预约状态
   */
  private String status;

  /**
   * Optional kind filter passed straight to getMenuProfits. It stays null when the request does
   * not set it.
   */
  private String kindMenuId = null;

  /**
   * Serves two roles: the keyword filter for calculateMenuProfit and the action filter for
   * getOpLogInfo.
   */
  private String keyWord;

  /**
   * Module-name filter for getOpLogInfo. It must be non-empty for that query to run.
   */
  private String moduleName;

  /**
   * Request-supplied bound for getOpLogInfo only. Methods that declare a local Date startDate hide
   * this field inside their bodies.
   */
  private Long startDate;

  /**
   * Request-supplied bound for getOpLogInfo only. Local Date endDate variables elsewhere hide this
   * field inside their bodies.
   */
  private Long endDate;

  /**
   * Passed unchanged to getInstancesByShop by checkInstanceDetail.
   */
  private String orderInfoIds;

  /**
   * Filled only by checkInstanceDetail when orderInfoIds is present.
   */
  private List<Instance> instances;

  /**
   * 当前年份
   */
  private int year = Calendar.getInstance().get(Calendar.YEAR);

  /**
   * 时间段:今日/昨日/当月
   */
  private String timeArrange;

  /**
   * 单日营业健康检测情况
   */
  private List<SummaryOfDayVO> summaryOfDayVO;

  /**
   * 月营业健康检测情况
   */
  private List<SummaryOfMonthVO> summaryOfMonthVO;

  /** 当前商户分数实体 */
  private ScoreInfoVO scoreInfoVO;

  /**
   * 请求自检
   */
  public String initCheck() {
    // Does no work. It only routes to the success result so the page can then call
    // prepareSelfDiagnose.
    return SUCCESS;
  }

  /**
   * 自检时间范围(本月1号至当前时间)
   */
  private DateArrangeVO getMonthDateRange() {
    // Builds the range from the start of the current month to now. Every diagnosis and drill-down
    // query uses this window.
    DateArrangeVO date = new DateArrangeVO();
    Date beginDate = new Date();
    Date endDate = new Date();
    // With the clock at 14:20 on the 15th, the "yyyy-MM-" text plus "01 00:00:00" becomes the 1st
    // of the same month at midnight. Reading it back with the full pattern gives the start, and
    // the untouched Date stays as the end.
    beginDate.setTime(DateUtil.dateFormat_stringToLong(
        DateUtil.convertDate2String(endDate, "yyyy-MM-") + "01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
    date.setStartTime(beginDate);
    date.setEndTime(endDate);
    return date;
  }

  /**
   * 分析利润信息
   */
  public String calculateProfit() {
    // Reads last month's stored profit by its month key and the current profit straight from the
    // service. The two are compared on the profit page.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    // add() steps back one month, so in January it gives December of the previous year, and a day
    // past the end of the shorter month is clamped to its last day.
    cal.add(Calendar.MONTH, -1);
    // A new SimpleDateFormat is created on each call because the class is not thread-safe and must
    // not be shared across requests.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
    // The "yyyy-MM" text of the previous month is used as the lookup code, so a current month of
    // 07 looks up the key ending in "-07" minus one, i.e. "-06".
    this.totalProfit = selfDiagnoseService.getDiagnoseItemByCode(formatter.format(cal.getTime()));
    // Takes no month argument; the service decides what counts as current.
    this.currentTotalProfit = selfDiagnoseService.getCurrentTotalProfit();
    return SUCCESS;
  }

  /**
   * 获取当月、昨日及今日营业概况
   */
  private void loadBusinessSummaries() {
    // 获取当前月营业概况
    businessSummaryVOMonth = businessService.getBusinessSummary(0);
    // Each string is a fixed code followed by the summary's toString(). Each service call here
    // must therefore return a non-null summary, or this line throws.
    businessSummaryVOMonthStr = "MULTI_000033" + businessSummaryVOMonth.toString();
    // 获取昨日营业概况
    businessSummaryVOYesterday = businessService.getBusinessSummaryYesterday();
    businessSummaryVOYesterdayStr = "MULTI_000501" + businessSummaryVOYesterday.toString();
    // 获取今日营业概况
    businessSummaryVOToday = businessService.getBusinessSummaryToday();
    businessSummaryVOTodayStr = "MULTI_000208" + businessSummaryVOToday.toString();
  }

  /**
   * 自检准备
   */
  public String prepareSelfDiagnose() {
    // Summaries are loaded first and do not depend on the diagnosis list built afterwards.
    this.loadBusinessSummaries();
    // 自检列表
    selfDiagnoseVOs = new ArrayList<>();

    // 本月1号至当前时间范围
    Date startDate = getMonthDateRange().getStartTime();
    Date endDate = getMonthDateRange().getEndTime();
    // prepareSelfDiagnose passes 0 to the order checks, while getDetailInfo passes 1 to its
    // drill-down queries.
    Integer oplogType = 0;

    // 初始化商户得分
    scoreInfoVO = new ScoreInfoVO();
    // Starting values for the single ScoreInfoVO. The same instance is handed to every scoring
    // call and finally to addScoredDiagnoseItem, so any changes they make add up on this one
    // object.
    scoreInfoVO.setHasWarningItem(false);
    scoreInfoVO.setScore(0);

    // 订单类
    this.checkOrderItems(startDate, endDate, oplogType);
    // 客户类
    this.checkCustomerItems(startDate, endDate);
    // 菜品类
    this.checkMenuItems(startDate, endDate);
    // 反馈与控制型
    this.runAllChecks(startDate, endDate);
    // 销售类
    this.checkSalesItems(startDate, endDate);
    //检测项汇总计算（分数计算）
    this.applyScoreSummary();

    // 自检结果数量
    this.totalNumber = this.selfDiagnoseVOs.size();

    // 缓存结果集合
    ActionContext.getContext().getSession().put("selfDiagnoseVOs", this.selfDiagnoseVOs);

    return SUCCESS;
  }

  /**
   * Runs after all groups so the summary item can see every scoring call's effect on scoreInfoVO.
   */
  private void applyScoreSummary() {
    selfDiagnoseService.addScoredDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.primaryDiagnose, scoreInfoVO);
  }

  /**
   * Collects sales checks into a local list and appends them after a category entry only if at
   * least one item was produced. An empty group therefore leaves no category entry.
   */
  private void checkSalesItems(Date startDate, Date endDate) {
    List<SelfDiagnoseVO> salesComprehensiveRatio = new ArrayList<SelfDiagnoseVO>();
    selfDiagnoseService.reviewRefundReasons(salesComprehensiveRatio, startDate, endDate);
    selfDiagnoseService.reviewVipSpend(salesComprehensiveRatio, startDate, endDate);
    // 该项直接写入自检列表
    selfDiagnoseService.scoreTrendByPeriod(this.selfDiagnoseVOs, scoreInfoVO, startDate, endDate);
    selfDiagnoseService.reviewEmployeeAttendance(salesComprehensiveRatio, startDate, endDate);
    selfDiagnoseService.checkTableBinding(salesComprehensiveRatio);
    // The category entry is added before addAll so it precedes its items in the list.
    if (salesComprehensiveRatio.size() > 0) {
      //销售部分自检类别分项
      selfDiagnoseService.addDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.senaryDiagnose);
      this.selfDiagnoseVOs.addAll(salesComprehensiveRatio);
    }
  }

  /**
   * Unlike the other groups, this one adds its category entry unconditionally and lets each check
   * write directly into the main list. The entry therefore appears even if no check adds anything.
   */
  private void runAllChecks(Date startDate, Date endDate) {
    // 反馈与控制型自检类别分项
    selfDiagnoseService.addDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.quinaryDiagnose);

    selfDiagnoseService.checkSeatLayout(this.selfDiagnoseVOs);
    this.selfDiagnoseService.scoreMenuSales(this.selfDiagnoseVOs, scoreInfoVO);
    this.selfDiagnoseService.scoreDishQuality(this.selfDiagnoseVOs, scoreInfoVO);

    // Each reviewMultiKeyRecords call passes three fixed codes, the "OP_LOG" source name and the
    // month range. Some first codes repeat across calls while the other two differ, so each call
    // is a separate check and its position sets its index.
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000503",
        "MULTI_000287", "MULTI_000288",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000503",
        "MULTI_000502", "MULTI_000490",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.checkPaymentGateway(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000475",
        "MULTI_000473", "MULTI_000474",
        "OP_LOG", startDate, endDate);

    // Score calls take scoreInfoVO alongside the list; plain check and review calls take only the
    // list or the dates.
    this.selfDiagnoseService.scoreServiceSpeed(this.selfDiagnoseVOs, scoreInfoVO);
    this.selfDiagnoseService.scoreMarginLevel(this.selfDiagnoseVOs, scoreInfoVO);

    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000429",
        "MULTI_000440", "MULTI_000441",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.checkOrderSync(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkCashDrawer(this.selfDiagnoseVOs);

    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000424",
        "MULTI_000422", "MULTI_000423",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.scoreCustomerReturn(this.selfDiagnoseVOs, scoreInfoVO);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000060",
        "MULTI_000047", "MULTI_000051",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.scoreTableTurnover(this.selfDiagnoseVOs, scoreInfoVO);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000060",
        "MULTI_000056", "MULTI_000069",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.checkSupplyStock(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkReceiptTemplates(this.selfDiagnoseVOs);

    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000071",
        "MULTI_000504", "MULTI_000506",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.checkShiftHandover(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000166",
        "MULTI_000165", "MULTI_000168",
        "OP_LOG", startDate, endDate);

    this.selfDiagnoseService.scoreCategoryMix(this.selfDiagnoseVOs, scoreInfoVO);

    this.selfDiagnoseService.scoreStaffPerformance(this.selfDiagnoseVOs, scoreInfoVO);
    this.selfDiagnoseService.scoreCostLevel(this.selfDiagnoseVOs, scoreInfoVO);

    this.selfDiagnoseService.checkStaffRoster(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkPrinterStatus(this.selfDiagnoseVOs);

    this.selfDiagnoseService.checkKitchenQueue(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkTaxSettings(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkSettlementQueue(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkAccountBinding(this.selfDiagnoseVOs);

    this.selfDiagnoseService.checkDeviceOnline(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000104",
        "MULTI_000103", "MULTI_000105",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.scoreProfitLevel(this.selfDiagnoseVOs, scoreInfoVO);

    this.selfDiagnoseService.checkPosLogs(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkMenuSync(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000060",
        "MULTI_000089", "MULTI_000398",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.checkMenuExplainInfo(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkLicenseStatus(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000142",
        "MULTI_000141", "MULTI_000143",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.checkNetworkLatency(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkTerminalVersion(this.selfDiagnoseVOs);
    this.selfDiagnoseService.checkBackupJobs(this.selfDiagnoseVOs);

    this.selfDiagnoseService.checkPrintQueue(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000060",
        "MULTI_000348", "MULTI_000402",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.checkBackupTime(this.selfDiagnoseVOs);
    this.selfDiagnoseService.reviewMultiKeyRecords(this.selfDiagnoseVOs, "MULTI_000060",
        "MULTI_000459", "MULTI_000401",
        "OP_LOG", startDate, endDate);
    this.selfDiagnoseService.checkRoleRights(this.selfDiagnoseVOs);
    this.selfDiagnoseService.remindMonthEnd(this.selfDiagnoseVOs);

    this.selfDiagnoseService.reviewChannelMix(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewTakeoutOrders(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewDeliveryTimes(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewLaborCost(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewWasteRate(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewSupplierCost(this.selfDiagnoseVOs, startDate, endDate);
    this.selfDiagnoseService.reviewInventoryTurns(this.selfDiagnoseVOs, startDate, endDate);

    this.selfDiagnoseService.checkRawNoInventory(this.selfDiagnoseVOs);

    // Called last in this group with the month range; it also receives the shared score object.
    this.selfDiagnoseService.scoreTrendRange(this.selfDiagnoseVOs, scoreInfoVO, startDate, endDate);
  }

  /**
   * Appends menu-related items after a category entry only when at least one was produced,
   * mirroring the sales and customer groups.
   */
  private void checkMenuItems(Date startDate, Date endDate) {
    // 排查菜品数据维护的项目,加入自检列表中
    List<SelfDiagnoseVO> menuData = new ArrayList<>();
    this.selfDiagnoseService.checkMenuPricing(menuData);

    this.selfDiagnoseService.reviewMemberGrowth(menuData, startDate, endDate);

    this.selfDiagnoseService.reviewReserveRate(menuData, startDate, endDate);

    if (menuData.size() > 0) {
      // 增加菜品部分自检类别分项
      this.selfDiagnoseService.addDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.quaternaryDiagnose);
      // 把menuData放到自检列表中
      this.selfDiagnoseVOs.addAll(menuData);
    }
  }

  /**
   * Only one check feeds this group, so the customer category entry appears only when
   * reviewPromotionEffect adds something.
   */
  private void checkCustomerItems(Date startDate, Date endDate) {
    // 客户部分自检项目,加入自检列表中
    List<SelfDiagnoseVO> customerData = new ArrayList<>();
    selfDiagnoseService.reviewPromotionEffect(customerData, startDate, endDate);
    if (customerData.size() > 0) {
      selfDiagnoseService.addDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.tertiaryDiagnose);
      // 把CustomerData放到自检列表中
      this.selfDiagnoseVOs.addAll(customerData);
    }
  }

  /**
   * oplogType is passed only to the reviews that take it. With 0 from prepareSelfDiagnose, these
   * differ from the drill-down queries in getDetailInfo, which use 1.
   */
  private void checkOrderItems(Date startDate, Date endDate, Integer oplogType) {
    List<SelfDiagnoseVO> orderCategoryData = new ArrayList<>();
    this.selfDiagnoseService.reviewDailyFlow(orderCategoryData, startDate, endDate, oplogType);
    this.selfDiagnoseService.reviewCashFlow(orderCategoryData, startDate, endDate, oplogType);
    this.selfDiagnoseService.reviewStaffShift(orderCategoryData, startDate, endDate, oplogType);
    this.selfDiagnoseService.reviewMenuTurnover(orderCategoryData, startDate, endDate);
    this.selfDiagnoseService.reviewCustomerFlow(orderCategoryData, startDate, endDate, oplogType);
    this.selfDiagnoseService.reviewTableUsage(orderCategoryData, startDate, endDate, oplogType);
    this.selfDiagnoseService.checkCouponState(orderCategoryData);

    this.selfDiagnoseService.reviewOrderVolume(orderCategoryData, startDate, endDate);
    this.selfDiagnoseService.reviewDiscountUse(orderCategoryData, startDate, endDate);
    this.selfDiagnoseService.reviewRefundRate(orderCategoryData, startDate, endDate);
    this.selfDiagnoseService.reviewWasteLoss(orderCategoryData, startDate, endDate);
    this.selfDiagnoseService.reviewPeakHours(orderCategoryData, startDate, endDate);

    // The order category entry and its items are appended first in the whole list, because
    // prepareSelfDiagnose calls this group before any other.
    if (orderCategoryData.size() > 0) {
      //增加订单部分的自检类别分项
      this.selfDiagnoseService.addDiagnoseItem(this.selfDiagnoseVOs, CategoryConst.secondaryDiagnose);
      // 把OrderCategoryData放到返回的集合中
      this.selfDiagnoseVOs.addAll(orderCategoryData);
    }
  }

  /**
   * 查看自检项目的结果
   */
  @SuppressWarnings("unchecked")
  public String check() {
    // Reads the list that prepareSelfDiagnose cached under the same session key. It is null if no
    // diagnosis ran in this session, and then selfDiagnoseVO stays null.
    this.selfDiagnoseVOs = (List<SelfDiagnoseVO>) ActionContext.getContext().getSession().get("selfDiagnoseVOs");
    if (this.selfDiagnoseVOs != null) {
      // number must be set and within the cached list's size. A null number or an index at or past
      // size() throws instead of returning an entry.
      this.selfDiagnoseVO = this.selfDiagnoseVOs.get(number);
    }
    return SUCCESS;
  }

  /**
   * 分析菜品利润信息
   */
  public String calculateMenuProfit() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    // Only the trimmed value "lastMonth" steps back one month. Null, blank or any other text keeps
    // the current month.
    if (profitMonth != null && !profitMonth.trim().equals("")) {
      if (profitMonth.trim().equals("lastMonth")) {
        cal.add(Calendar.MONTH, -1);
      }
    }
    // The month key here uses a hyphen ("yyyy-MM"), unlike calculateMenuUseRawInfo's "yyyyMM".
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
    this.menuProfit = selfDiagnoseService.getMenuProfits(formatter.format(cal.getTime()), kindMenuId, keyWord);
    return SUCCESS;
  }

  /**
   * 查询某个时间区间的营业概况
   */
  public String getBusinessSummaryDetail() {
    // The trimmed timeArrange must equal exactly "today", "yesterday" or "month". Null, blank or
    // any other value leaves every result field null.
    if ((timeArrange != null) && (!timeArrange.trim().equals(""))) {
      if (timeArrange.trim().equals("today")) {
        // 查询今日的营业概况
        summaryOfDayVO = businessService.getSummaryOfDays(DateUtil.convertDate2String(new Date(), "yyyy-MM-dd"));
        businessSummaryVO = businessService.getBusinessSummaryToday();
        categorySummaryVOByArea = businessService.getCategorySummaryByAreaToday();
        categorySummaryVOByKindPay = businessService.getCategorySummaryByKindPayToday();
        categorySummaryVOByKindMenu = businessService.getCategorySummaryByKindMenuToday();
      } else if (timeArrange.trim().equals("yesterday")) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Stepping by Calendar.DATE rolls across month and year ends, so on the 1st it yields the
        // last day of the previous month.
        cal.add(Calendar.DATE, -1);
        // 查询昨日的营业概况
        summaryOfDayVO = businessService.getSummaryOfDays(DateUtil.convertDate2String(cal.getTime(), "yyyy-MM-dd"));
        businessSummaryVO = businessService.getBusinessSummaryYesterday();
        categorySummaryVOByArea = businessService.getCategorySummaryByAreaYesterday();
        categorySummaryVOByKindPay = businessService.getCategorySummaryByKindPayYesterday();
        categorySummaryVOByKindMenu = businessService.getCategorySummaryByKindMenuYesterday();
      } else if (timeArrange.trim().equals("month")) {
        // 查询当月的营业概况
        String beginDate = DateUtil.convertDate2String(new Date(), "yyyy-MM") + "-01";
        String endDate = DateUtil.convertDate2String(new Date(), "yyyy-MM-dd");
        // The month view fills summaryOfMonthVO, while the day views fill summaryOfDayVO. Only one
        // of the two is set per request.
        summaryOfMonthVO = businessService.getSummaryOfMonths(beginDate, endDate, 0);
        // Uses the same getBusinessSummary(0) call that loadBusinessSummaries uses for the month.
        businessSummaryVO = businessService.getBusinessSummary(0);
        categorySummaryVOByArea = businessService.getCategorySummaryByAreaMonth();
        categorySummaryVOByKindPay = businessService.getCategorySummaryByKindPayMonth();
        categorySummaryVOByKindMenu = businessService.getCategorySummaryByKindMenuMonth();
      }
    }
    return SUCCESS;
  }

  /**
   * 查询日销售情况
   */
  public String getBusinessSummaryDailyDetail() {
    // dateStr is passed through as given, without parsing or format checks here. A missing value
    // leaves both results null.
    if (dateStr != null) {
      logger.debug("queryDate:getBusinessSummaryDailyDetail:" + dateStr);
      summaryOfDayVO = businessService.getSummaryOfDays(dateStr);
      businessSummaryVO = businessService.getBusinessSummaryByShop(dateStr);
    }
    return SUCCESS;
  }

  /**
   * 获取自检结果的详细信息
   */
  public String getDetailInfo() {
    // Every drill-down shares the month-to-date window, so the details match the range the
    // diagnosis used.
    Date startDate = this.getMonthDateRange().getStartTime();
    Date endDate = this.getMonthDateRange().getEndTime();
    Integer oplogType = 1;

    // action is compared exactly, with no trimming and case-sensitive. An unmatched or null code
    // fills nothing and still returns SUCCESS.
    if (action != null) {
      if (action.equals("1_1")) {
        // 查询改量详情
        modifyAmountOfFood = selfDiagnoseService.getModifyDetails(startDate, endDate, oplogType);
      } else if (action.equals("1_2")) {
        // 查询改价详情
        modifyPriceOfFood = selfDiagnoseService.getModifyDetailsByShop(startDate, endDate, oplogType);
      } else if (action.equals("2")) {
        // 查询改单反结账详情
        modifyBill = selfDiagnoseService.getModifyDetailsByTable(startDate, endDate, oplogType);
        // Code "2" fills two lists at once, the modified-bill list and the anti-bill list.
        antiBill = selfDiagnoseService.getAntiBillDetails(startDate, endDate, oplogType);
      } else if (action.equals("3")) {
        // 查询退单详情
        cancelBill = selfDiagnoseService.getModifyDetailsByStaff(startDate, endDate, oplogType);
      } else if (action.equals("4")) {
        // 查询换菜详情
        changeMenu = selfDiagnoseService.getChangeMenus(startDate, endDate);
      } else if (action.equals("5")) {
        // 查询赠菜详情
        giftMenu = selfDiagnoseService.getGiftMenuDetails(startDate, endDate, oplogType);
      } else if (action.equals("6")) {
        // 查询退菜汇总
        returnMenuSum = selfDiagnoseService.getReturnMenuSums(startDate, endDate, oplogType);
      } else if (action.equals("6-1")) {
        // 查询退菜详情
        returnMenu = selfDiagnoseService.getReturnMenus(startDate, endDate, oplogType, menuId);
      } else if (action.equals("7")) {
        // 查询整单折扣详情
        discountInfo = selfDiagnoseService.getDiscountsByStaff(startDate, endDate);
      } else if (action.equals("8")) {
        // 查询整单高折扣详情
        discountInfo = selfDiagnoseService.getDiscounts(startDate, endDate);
      } else if (action.equals("9")) {
        // 查询单笔折扣详情
        discountInfo = selfDiagnoseService.getDiscountsByShop(startDate, endDate);
      } else if (action.equals("10")) {
        // 查询特殊菜品详情
        customMenu = selfDiagnoseService.getCustomMenus(startDate, endDate);
      } else if (action.equals("11")) {
        // Codes "10" and "11" share customMenu, with "11" returning the summed form.
        customMenu = selfDiagnoseService.getCustomMenuSums(startDate, endDate);
      } else if (action.equals("12")) {
        reserveStatus = selfDiagnoseService.getReserveStatuses(startDate, endDate);
      } else if (action.equals("13")) {
        customerCardPay = selfDiagnoseService.getCustomerCardPays(startDate, endDate);
      } else if (action.equals("14")) {
        customerDiscount = selfDiagnoseService.getCustomerDiscounts(startDate, endDate);
      } else if (action.equals("15")) {
        twoAccMenu = selfDiagnoseService.getTwoAccountMenuNumDetail();
      } else if (action.equals("16")) {
        deactivatedMenu = selfDiagnoseService.getDeactivatedMenuNumDetail();
      } else if (action.equals("17")) {
        // Codes "17" to "19" fill the same with/without pair, each with a different attribute
        // check.
        menuWithConfig = selfDiagnoseService.getMenuWithPicInfoDetail();
        menuWithOutConfig = selfDiagnoseService.getMenuWithOutPicInfoDetail();
      } else if (action.equals("18")) {
        menuWithConfig = selfDiagnoseService.getMenuWithExplainInfoDetail();
        menuWithOutConfig = selfDiagnoseService.getMenuWithOutExplainInfoDetail();
      } else if (action.equals("19")) {
        menuWithConfig = selfDiagnoseService.getMenuWithIntroduceInfoDetail();
        menuWithOutConfig = selfDiagnoseService.getMenuWithOutIntroduceInfoDetail();
      } else if (action.equals("20")) {
        menuWithOutRawConfig = selfDiagnoseService.getMenuNumWihtoutConfigDetail();
      } else if (action.equals("21")) {
        menuInfo = selfDiagnoseService.getMenuNumAsGiftDetail();
      } else if (action.equals("22")) {
        menuInfo = selfDiagnoseService.getMenuNumNotOutDetail();
      } else if (action.equals("23")) {
        menuInfo = selfDiagnoseService.getMenuNumPriceChangAbleDetail();
      } else if (action.equals("24")) {
        menuInfo = selfDiagnoseService.getMenuNumWithoutPermitDetail();
      } else if (action.equals("25")) {
        kindMenuWithoutTriply = selfDiagnoseService.getKindMenuWithoutTriplyDetail();
      } else if (action.equals("26")) {
        ruleWithoutTriply = selfDiagnoseService.getRuleWithoutTriplyDetail();
      } else if (action.equals("27")) {
        areaFee = selfDiagnoseService.getAreaWithFeeDetail();
      } else if (action.equals("28")) {
        rawStoreNoInventory = selfDiagnoseService.getRawNumNoInventoryDetail();
      }
    }

    return SUCCESS;
  }

  /**
   * Builds an OpLog filter from the request and queries logs only when both bounds and both text
   * filters are present. Otherwise opLogs stays null.
   */
  public String getOpLogInfo() {
    OpLog opLog = new OpLog();
    // StringUtils.isEmpty treats null and "" as empty, so a whitespace-only keyWord or moduleName
    // still passes this test.
    if (startDate != null && endDate != null && !StringUtils.isEmpty(keyWord) && !StringUtils.isEmpty(moduleName)) {
      opLog.setOpDateStart(startDate);
      opLog.setOpDateEnd(endDate);
      opLog.setAction(keyWord);
      opLog.setModuleName(moduleName);

      opLogs = selfDiagnoseService.getOpLogsByFilter(opLog);
    }
    return SUCCESS;
  }

  /**
   * 查询指定状态的预约详情
   */
  public String checkReserveDetail() {
    if (status != null) {
      Date startDate = this.getMonthDateRange().getStartTime();
      Date endDate = this.getMonthDateRange().getEndTime();
      // status must be integer text such as "2". Non-numeric text makes parseInt throw
      // NumberFormatException.
      reserveInfo = selfDiagnoseService.getReserveInfos(startDate, endDate, Integer.parseInt(status));
    }
    return SUCCESS;
  }

  /**
   * Fetches order instances for the given id string. A missing orderInfoIds leaves instances null.
   */
  public String checkInstanceDetail() {
    if (orderInfoIds != null) {
      instances = businessService.getInstancesByShop(orderInfoIds);
    }
    return SUCCESS;
  }

  /**
   * 分析菜品报损情况信息
   */
  public String calculateMenuUseRawInfo() {
    // Picks the month the same way calculateMenuProfit does: "lastMonth" steps back one month and
    // anything else keeps the current one.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    if (profitMonth != null && !profitMonth.trim().equals("")) {
      if (profitMonth.trim().equals("lastMonth")) {
        cal.add(Calendar.MONTH, -1);
      }
    }
    // This key has no hyphen, so a month of 06 is sent as "yyyy06" text, not "yyyy-06".
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
    this.rawUseMenu = selfDiagnoseService.getRawUseByMenu(menuId, formatter.format(cal.getTime()));
    return SUCCESS;
  }

  /**
   * 分析菜品原料信息
   */
  public String calculateMenuRawInfo() {
    // Without menuId the query is skipped and menuRawInfo stays null.
    if (menuId != null) {
      this.menuRawInfo = selfDiagnoseService.getMenuRawInfos(menuId);
    }
    return SUCCESS;
  }

  public List<SelfDiagnoseVO> getSelfDiagnoseVOs() {
    return selfDiagnoseVOs;
  }

  /**
   * Holds the year taken when this action instance was created, unless a request overrides it
   * through setYear.
   */
  public int getYear() {
    return year;
  }

  /**
   * The index that check() used, echoed back to the view.
   */
  public Integer getNumber() {
    return number;
  }

  public SelfDiagnoseVO getSelfDiagnoseVO() {
    return selfDiagnoseVO;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public BusinessSummaryVO getBusinessSummaryVO() {
    return businessSummaryVO;
  }

  public String getTimeArrange() {
    return timeArrange;
  }

  public void setTimeArrange(String timeArrange) {
    this.timeArrange = timeArrange;
  }

  public List<CategorySummaryVO> getCategorySummaryVOByArea() {
    return categorySummaryVOByArea;
  }

  public List<KindMenuSummaryVO> getCategorySummaryVOByKindMenu() {
    return categorySummaryVOByKindMenu;
  }

  public List<CategorySummaryVO> getCategorySummaryVOByKindPay() {
    return categorySummaryVOByKindPay;
  }

  public BusinessSummaryVO getBusinessSummaryVOMonth() {
    return businessSummaryVOMonth;
  }

  public BusinessSummaryVO getBusinessSummaryVOYesterday() {
    return businessSummaryVOYesterday;
  }

  public BusinessSummaryVO getBusinessSummaryVOToday() {
    return businessSummaryVOToday;
  }

  public String getBusinessSummaryVOMonthStr() {
    return businessSummaryVOMonthStr;
  }

  public String getBusinessSummaryVOYesterdayStr() {
    return businessSummaryVOYesterdayStr;
  }

  public String getBusinessSummaryVOTodayStr() {
    return businessSummaryVOTodayStr;
  }

  public Integer getTotalNumber() {
    return totalNumber;
  }

  /**
   * Request parameter giving the index into the session list read by check().
   */
  public void setNumber(Integer number) {
    this.number = number;
  }

  public List<ModifyDetailVO> getModifyAmountOfFood() {
    return modifyAmountOfFood;
  }

  public List<ModifyDetailVO> getModifyPriceOfFood() {
    return modifyPriceOfFood;
  }

  public List<ModifyDetailVO> getModifyBill() {
    return modifyBill;
  }

  public List<AntiBillDetailVO> getAntiBill() {
    return antiBill;
  }

  public List<ModifyDetailVO> getCancelBill() {
    return cancelBill;
  }

  /**
   * Selects which drill-down getDetailInfo runs.
   */
  public void setAction(String action) {
    this.action = action;
  }

  public List<ReturnMenuSumVO> getReturnMenuSum() {
    return returnMenuSum;
  }

  public List<ReturnMenuVO> getReturnMenu() {
    return returnMenu;
  }

  public List<GiftMenuDetailVO> getGiftMenu() {
    return giftMenu;
  }

  public List<DiscountVO> getDiscountInfo() {
    return discountInfo;
  }

  public List<ChangeMenuVO> getChangeMenu() {
    return changeMenu;
  }

  public List<CustomMenuVO> getCustomMenu() {
    return customMenu;
  }

  public List<MenuProfitVO> getMenuProfit() {
    return menuProfit;
  }

  /**
   * Only "lastMonth" changes behaviour in calculateMenuProfit and calculateMenuUseRawInfo.
   */
  public void setProfitMonth(String profitMonth) {
    this.profitMonth = profitMonth;
  }

  public List<MenuRawInfoVO> getMenuRawInfo() {
    return menuRawInfo;
  }

  public void setMenuId(String menuId) {
    this.menuId = menuId;
  }

  public SelfDiagnoseVO getTotalProfit() {
    return totalProfit;
  }

  public SelfDiagnoseVO getCurrentTotalProfit() {
    return currentTotalProfit;
  }

  public void setDateStr(String dateStr) {
    this.dateStr = dateStr;
  }

  public List<CustomerDiscountVO> getCustomerDiscount() {
    return customerDiscount;
  }

  public List<CustomerCardPayVO> getCustomerCardPay() {
    return customerCardPay;
  }

  public List<ReserveStatusVO> getReserveStatus() {
    return reserveStatus;
  }

  public List<ReserveInfoVO> getReserveInfo() {
    return reserveInfo;
  }

  /**
   * Must hold integer text, since checkReserveDetail parses it.
   */
  public void setStatus(String status) {
    this.status = status;
  }

  public void setKindMenuId(String kindMenuId) {
    this.kindMenuId = kindMenuId;
  }

  /**
   * One value feeds both the menu-profit keyword and the operation-log action filter.
   */
  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public List<RawUseMenuVO> getRawUseMenu() {
    return rawUseMenu;
  }

  public List<Menu> getTwoAccMenu() {
    return twoAccMenu;
  }

  public List<Menu> getDeactivatedMenu() {
    return deactivatedMenu;
  }

  public List<Menu> getMenuWithConfig() {
    return menuWithConfig;
  }

  public List<Menu> getMenuWithOutConfig() {
    return menuWithOutConfig;
  }

  public List<OpLog> getOpLogs() {
    return opLogs;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  /**
   * Paired with setEndDate. getOpLogInfo needs both set.
   */
  public void setStartDate(Long startDate) {
    this.startDate = startDate;
  }

  public void setEndDate(Long endDate) {
    this.endDate = endDate;
  }

  public List<Menu> getMenuWithOutRawConfig() {
    return menuWithOutRawConfig;
  }

  public List<Menu> getMenuInfo() {
    return menuInfo;
  }

  public List<KindMenu> getKindMenuWithoutTriply() {
    return kindMenuWithoutTriply;
  }

  public List<ProducePlan> getRuleWithoutTriply() {
    return ruleWithoutTriply;
  }

  public List<AreaFeeVO> getAreaFee() {
    return areaFee;
  }

  public List<RawStoreVO> getRawStoreNoInventory() {
    return rawStoreNoInventory;
  }

  public List<SummaryOfDayVO> getSummaryOfDayVO() {
    return summaryOfDayVO;
  }

  /**
   * Consumed only by checkInstanceDetail.
   */
  public void setOrderInfoIds(String orderInfoIds) {
    this.orderInfoIds = orderInfoIds;
  }

  public List<Instance> getInstances() {
    return instances;
  }

  public List<SummaryOfMonthVO> getSummaryOfMonthVO() {
    return summaryOfMonthVO;
  }

  public ScoreInfoVO getScoreInfoVO() {
    return scoreInfoVO;
  }

  /**
   * A value set here is replaced by the fresh ScoreInfoVO that prepareSelfDiagnose creates on each
   * run.
   */
  public void setScoreInfoVO(ScoreInfoVO scoreInfoVO) {
    this.scoreInfoVO = scoreInfoVO;
  }
}
