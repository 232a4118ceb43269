/*
 * Runs named iBATIS statements and stored procedures for the self-diagnose checks of one store
 * entity, and returns counts, flags, single value objects or row lists. Five private builders turn
 * optional date bounds, a hide flag and the entity id from Platform into HashMaps. Each public
 * method either picks one of these builders or builds its map inline, then calls queryForObject or
 * queryForList on the inherited SqlMapClientTemplate. Many summary statements have a partner of
 * the same name under SelfTestDetailService, and each such pair shown binds its bounds as the same
 * type (millis, Date or day text). No field holds the entity id, so the scope follows whatever
 * Platform reports at each call.
 */
package com.elnolin.manager.business.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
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
import com.elnolin.manager.business.service.dao.ISelfDiagnoseServiceDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.util.DateUtil;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access for the self-diagnose checks, run through iBATIS statements. The class-level
 * annotation makes every method run in a read-write transaction, so the method-level annotations
 * below repeat the same setting. Each parameter map is scoped to Platform.getEntityId() when one
 * is set. Statements under SelfTestService return single counts or summaries, those under
 * SelfTestDetailService return row lists, and those under SelfTestProcedure return procedure
 * results.
 */
@Repository
@Transactional(readOnly = false)
public class SelfDiagnoseServiceDaoImpl extends AbstractDAOImpl implements ISelfDiagnoseServiceDao {

    /**
     * Binds the bounds as epoch milliseconds (Long): a Date whose getTime() is 1500 is bound as
     * 1500L. A null bound leaves its key out of the map rather than mapping it to null, so the
     * statement sees it as absent.
     */
    private HashMap<String, Object> timeRangeParams(Date startTime, Date endTime, Integer isHide) {

        // Each call builds a fresh map, so no map is shared between calls or threads, and callers
        // may add keys to the result without affecting other queries.
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Example: startTime set, endTime null and isHide 0 give a map with startTime as a Long
        // and isHide 0, plus entityId when one is set. endTime is simply absent. Only null is
        // tested, so isHide 0 is kept.
        if (startTime != null) {
            params.put("startTime", startTime.getTime());
        }

        if (endTime != null) {
            params.put("endTime", endTime.getTime());
        }

        if (isHide != null) {
            params.put("isHide", isHide);
        }
        // The entity id is read twice, once to test and once to store, so both reads must give the
        // same value within a call.
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        // The three range builders use the same key names and differ only in the type they bind
        // for the bounds, so a statement can move between them without renaming keys.
        return params;
    }

    /**
     * Same keys and null handling as timeRangeParams, but the bounds stay java.util.Date objects,
     * and iBATIS handles their JDBC conversion. Swapping the two builders changes the bound type
     * from Date to Long.
     */
    private HashMap<String, Object> dateRangeParams(Date startTime, Date endTime, Integer isHide) {

        // The null rules match timeRangeParams. A null bound drops its key, and isHide 0 is kept
        // because only null is tested.
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (startTime != null) {
            params.put("startTime", startTime);
        }

        if (endTime != null) {
            params.put("endTime", endTime);
        }

        if (isHide != null) {
            params.put("isHide", isHide);
        }
        // With no entity set, the statement receives no scoping key. The procedure calls further
        // down take a different approach and put entityId with a null value instead.
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }

        return params;
    }

    /**
     * Entity scope only. With no entity set, the map is empty and the statement gets no entityId
     * key.
     */
    private HashMap<String, Object> entityParams() {

        // Most parameterless checks take their map from here. The result holds at most one key.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return params;
    }

    /**
     * Same keys as dateRangeParams, but the bounds are bound as "yyyy-MM-dd" text, so the time of
     * day is dropped and only whole days reach the statement.
     */
    private HashMap<String, Object> formattedDateParams(Date startTime, Date endTime, Integer isHide) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        // Example: a startTime late in the evening and an endTime early on the same calendar day
        // both format to the same day text, so the two bounds are equal at day granularity.
        if (startTime != null) {
            // The day text is formatted in the server's zone, so it matches the local date.
            params.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(startTime));
        }

        if (endTime != null) {
            // Each bound gets its own SimpleDateFormat. SimpleDateFormat is not thread-safe, so
            // creating one per call avoids sharing a formatter between concurrent calls.
            params.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(endTime));
        }

        if (isHide != null) {
            params.put("isHide", isHide);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }

        return params;
    }


    /**
     * The dateRangeParams map plus menuId. A null menuId leaves that key out.
     */
    private HashMap<String, Object> menuRangeParams(Date startTime, Date endTime, Integer isHide, String menuId) {

        // Only queryReturnMenuDetails calls this builder. With menuId null, the map it returns
        // equals the dateRangeParams map for the same arguments.
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (startTime != null) {
            params.put("startTime", startTime);
        }

        if (endTime != null) {
            params.put("endTime", endTime);
        }

        if (isHide != null) {
            params.put("isHide", isHide);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }

        // An empty menuId is non-null and is kept. Only null drops the key.
        if (menuId != null) {
            params.put("menuId", menuId);
        }
        return params;
    }

    /**
     * Each queryForObject result in this class is cast to the method's return type, so the
     * statement's result class has to match that type or a ClassCastException is thrown here. A
     * statement that returns no row yields null, which passes through. queryModifyDetails runs the
     * detail statement of the same name with the same millis builder.
     */
    @Override
    public Integer countAntiBillNum(Date startTime, Date endTime, Integer isHide) {
        // Each statement gets the builder that matches its expected bound type: millis, Date or
        // day text. Keep the pairing when changing a statement.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getModifyAmountOfFood", timeRangeParams(startTime, endTime, isHide));
    }

    /**
     * queryDeletedModifyDetails runs the detail statement of the same name with the same millis
     * builder, so this count and that list are filtered by identical keys.
     */
    @Override
    public Integer countGiftNum(Date startTime, Date endTime, Integer isHide) {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getModifyPriceOfFood", timeRangeParams(startTime, endTime, isHide));
    }

    /**
     * The bounds are day text. queryAntiBillDetails uses the same statement name and the same
     * builder, so the count and its rows cover the same whole days.
     */
    @Override
    public Integer countDiscountNum(Date startTime, Date endTime, Integer isHide) {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getAntiBill", formattedDateParams(startTime, endTime, isHide));
    }

    /**
     * Date bounds. queryChangedModifyDetails pairs with this count through the same statement name
     * and the same builder.
     */
    @Override
    public Integer countChangeMenuNum(Date startTime, Date endTime, Integer isHide) {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getCancelBill", dateRangeParams(startTime, endTime, isHide));
    }

    /**
     * This method takes no hide flag, so null is passed and isHide never appears in the map.
     * queryChangeMenus uses the same statement name and the same builder.
     */
    @Override
    public Integer countMenuSoldNum(Date startTime, Date endTime) {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getChangeMenu", timeRangeParams(startTime, endTime, null));
    }

    /**
     * Returns one summary row rather than a list, and null when the statement finds no row.
     * queryReturnMenuSums, countReturnMenuNum and queryReturnMenuDetails build their maps the same
     * way, and the last of these adds menuId.
     */
    @Override
    public ReturnMenuVO queryReturnMenu(Date startTime, Date endTime, Integer isHide) {
        return (ReturnMenuVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getReturnMenu", dateRangeParams(startTime, endTime, isHide));
    }

    /**
     * queryForList returns a raw List, which is returned under the declared element type without
     * any check. The elements are whatever objects the statement maps.
     */
    @Override
    public List<ReturnMenuSumVO> queryReturnMenuSums(Date startTime, Date endTime, Integer isHide) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getReturnMenuSum", dateRangeParams(startTime, endTime, isHide));
    }

    /**
     * Pairs with queryGiftMenuDetails, which runs the same statement name under
     * SelfTestDetailService with the same Date builder.
     */
    @Override
    public Integer countReturnMenuNum(Date startTime, Date endTime, Integer isHide) {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getGiftMenu", dateRangeParams(startTime, endTime, isHide));
    }

    /**
     * Entity scope only. The single text value is returned as it comes, or null when the statement
     * finds no row.
     */
    @Override
    public String getRemainderDeal() {
        return (String) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getRemainderDeal", entityParams());
    }

    /**
     * Returns a list rather than one value, so several rows are possible. An empty list means the
     * statement matched nothing.
     */
    @Override
    public List<Integer> getTailDeal() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getTailDeal", entityParams());
    }

    /**
     * Both bounds are always put, even when null, so the statement sees the key with a null value.
     * valueType is added under isRatio only when it is non-null.
     */
    @Override
    public Integer countCustomerDiscountNum(Date month, Date nextMonth, Integer valueType) {
        // dateRangeParams does not fit here. It drops null bounds and stores the flag under
        // isHide, while this map keeps both bounds and uses isRatio.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", month);
        params.put("endTime", nextMonth);
        // queryDiscountDetails builds the same keys for the detail statement of the same name, so
        // the count and its rows see the same map for the same arguments.
        if (valueType != null) {
            params.put("isRatio", valueType);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getDiscountNum", params);
    }

    @Override
    public Integer countReserveNum(Date month, Date nextMonth) {
        // queryDiscounts runs the detail statement of the same name through dateRangeParams. With
        // a null month, this count's map holds startTime as null, while the list's map has no
        // startTime key at all.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", month);
        params.put("endTime", nextMonth);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getTotalDiscountNum", params);
    }

    /**
     * customMenuStatus is stored under category even when null.
     */
    @Override
    public Integer countCustomMenuNum(Date month, Date nextMonth, Integer customMenuStatus, Boolean hasChildren) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", month);
        params.put("endTime", nextMonth);
        // With customMenuStatus null, category is still present in the map, with a null value.
        params.put("category", customMenuStatus);
        // hasChildren is auto-unboxed, so passing null throws NullPointerException. The parentId
        // key is present in both branches, and only its value differs.
        if (hasChildren) {
            params.put("parentId", "");
        } else {
            params.put("parentId", null);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        // queryCustomMenus builds the same keys, including the parentId rule, for the detail
        // statement of the same name.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getCustomMenuNum", params);
    }

    /**
     * Calls getTime() on both arguments, so neither may be null. The bounds go in as millis, while
     * countReserveNum above binds the same kind of arguments as Date.
     */
    @Override
    public Integer countNewMenuNum(Date month, Date nextMonth) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // getTime() turns each bound into Long millis. A null month throws NullPointerException
        // before any query runs.
        params.put("startTime", month.getTime());
        params.put("endTime", nextMonth.getTime());
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        // queryReserveInfos also binds millis bounds for its reserve statement, and adds a status
        // key.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getReserveNum", params);
    }

    @Override
    public Integer getCustomerNum() {
        // Entity-wide count with no time range.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getCustomerNum", entityParams());
    }

    @Override
    public Integer countSignedInNum(Date startTime, Date endTime) {
        // queryCustomerCardPays uses the same statement name and the millis builder, so both see
        // the same bounds.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getCardPayNum", timeRangeParams(startTime, endTime, null));
    }

    @Override
    public Integer getAreaNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getAreaNum", entityParams());
    }

    @Override
    public Integer getSeatNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getSeatNum", entityParams());
    }

    /**
     * Returns the stored count plus one, so 3 rows give 4. A null result from the statement throws
     * NullPointerException when it is unboxed for the addition.
     */
    @Override
    public Integer getRoleNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getRoleNum", entityParams()) + 1;
    }

    @Override
    public List<SuperVO> getSuperWithoutUKey() {
        // Returns the matching SuperVO rows themselves rather than a count. An empty list means
        // none matched.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getSuperWithoutUKey", entityParams());
    }

    @Override
    public Integer getEmployeeNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getEmployeeNum", entityParams());
    }

    @Override
    public DeadLineVO getDeadLine() {
        // Returns one DeadLineVO for the entity, or null when the statement returns no row.
        return (DeadLineVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getDeadLine", entityParams());
    }

    @Override
    public Integer getKindMenuNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getKindMenuNum", entityParams());
    }

    @Override
    public Integer getKindPayNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getKindPayNum", entityParams());
    }

    @Override
    public Integer getKindRawNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getKindRawNum", entityParams());
    }

    @Override
    public Integer getRawNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getRawNum", entityParams());
    }

    @Override
    public Integer getMenuNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNum", entityParams());
    }

    /**
     * True only when the count is exactly 2. Any other value, null included, gives false.
     */
    @Override
    public Boolean getMultiBook() {
        Integer count = (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMultiBook", entityParams());
        if (count != null) {
            // count is unboxed only after the null check, so a null result gives false instead of
            // throwing. Example: 1 and 3 both give false.
            if (count == 2) return true;
        }
        return false;
    }

    @Override
    public List<BookMenuVO> getMenuNumOfMultiBook() {
        // Returns the rows behind the multi-book check as BookMenuVO entries, scoped to the entity
        // only.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getMenuNumOfMultiBook", entityParams());
    }

    @Override
    public Integer getMakeNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMakeNum", entityParams());
    }

    @Override
    public Integer getSpecNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getSpecNum", entityParams());
    }

    @Override
    public Integer getDeactivatedMenuNum() {
        // Count only. getDeactivatedMenuNumDetail runs the detail statement of the same name and
        // returns the Menu rows.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getDeactivatedMenuNum", entityParams());
    }

    @Override
    public Integer getTwoAccountMenuNum() {
        // getTwoAccountMenuNumDetail returns the Menu rows behind this count, using the same
        // statement name.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getTwoAccountMenuNum", entityParams());
    }

    @Override
    public Integer getMenuTimeNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuTimeNum", entityParams());
    }

    /**
     * The bounds are bound as Date objects and always present, null included.
     */
    @Override
    public Integer countOutputDeviceNum(Date month, Date nextMonth) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", month);
        params.put("endTime", nextMonth);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        // The bounds are kept even when null. queryCustomerDiscounts runs the detail statement of
        // the same name through dateRangeParams, which drops a null bound instead.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getCustomerDiscountNum", params);
    }

    /**
     * Both dates are dereferenced, so neither may be null. type is stored under category even when
     * null.
     */
    @Override
    public RawPaperInfoVO queryRawPaperInfo(Date month, Date nextMonth, Integer type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With type null, category is still present in the map, with a null value.
        params.put("startTime", month.getTime());
        params.put("endTime", nextMonth.getTime());
        params.put("category", type);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (RawPaperInfoVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getRawPaperInfo", params);
    }

    @Override
    public MenuSettingVO getMenuPicInfo() {
        // Pictures, explanations and introductions each have a summary getter that returns a
        // MenuSettingVO, plus two detail getters below that list menus with and without that
        // setting.
        return (MenuSettingVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuPicInfo", entityParams());
    }

    @Override
    public MenuSettingVO getMenuExplainInfo() {
        return (MenuSettingVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuExplainInfo", entityParams());
    }

    @Override
    public MenuSettingVO getMenuIntroduceInfo() {
        return (MenuSettingVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuIntroduceInfo", entityParams());
    }

    @Override
    public Integer getOutPutDeviceNum() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getOutPutDeviceNum", entityParams());
    }

    @Override
    public List<String> getAreaWithFee() {
        // Returns the area rows as strings. getAreaWithFeeDetail runs the detail statement of the
        // same name and maps each row to AreaFeeVO instead.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getAreaWithFee", entityParams());
    }

    @Override
    public Integer getKindMenuWithoutTriply() {
        // Count only. getKindMenuWithoutTriplyDetail returns the KindMenu rows for the same
        // statement name.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getKindMenuWithoutTriply", entityParams());
    }

    @Override
    public Integer getRuleWithoutTriply() {
        // getRuleWithoutTriplyDetail lists the rows for this statement name as ProducePlan
        // objects.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getRuleWithoutTriply", entityParams());
    }

    @Override
    public Integer getMenuNumNotOut() {
        // getMenuNumNotOutDetail returns the Menu rows for the same statement name.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNumNotOut", entityParams());
    }


    /**
     * True only when the count is exactly 1. Null and any other count give false.
     */
    @Override
    public Boolean getMultiOrder() {
        Integer count = (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMultiOrderNum", entityParams());
        if (count != null) {
            // Unboxing happens only after the null check. Example: counts 0 and 2 both give false.
            if (count == 1) return true;
        }
        return false;
    }

    @Override
    public Integer getMenuNumPriceChangAble() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNumPriceChangAble", entityParams());
    }

    @Override
    public List<String> getUserPriceChange() {
        // Entity scope only. The list holds one string per matching row.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getUserPriceChange", entityParams());
    }

    @Override
    public Integer getMenuNumWithoutPermit() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNumWithoutPermit", entityParams());
    }

    @Override
    public Integer getMenuNumAsGift() {
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNumAsGift", entityParams());
    }

    @Override
    public String getUsedRawInfo() {
        return (String) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getUsedRawInfo", entityParams());
    }

    @Override
    public Integer getMenuNumWihtoutConfig() {
        // getMenuNumWihtoutConfigDetail returns the Menu rows for the same statement name.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getMenuNumWihtoutConfig", entityParams());
    }

    /**
     * Any non-zero count gives true, and only zero gives false. A null count throws
     * NullPointerException on unboxing, and null dates fail at getTime().
     */
    @Override
    public Boolean isMenuLimitReached(Date startDate, Date endDate) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startDate.getTime());
        params.put("endTime", endDate.getTime());
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        // The cast applies to the query result before the comparison, which then unboxes it.
        // Example: 0 gives false and 5 gives true.
        if ((Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getExpenseInfo", params) == 0)
            return false;

        return true;
    }

    @Override
    public Integer countRawUseNum(Date startDate, Date endDate) {
        // The map has the same keys as timeRangeParams builds, but both dates are required. A null
        // date throws NullPointerException at getTime() before the query runs.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startDate.getTime());
        params.put("endTime", endDate.getTime());
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getDataCleanUpNum", params);
    }

    @Override
    public SignInfoVO querySignInfo(Date startDate, Date endDate) {
        // Range-scoped sign info as millis. getSignBillNoPay returns the same SignInfoVO type with
        // entity scope only and no range.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startDate.getTime());
        params.put("endTime", endDate.getTime());
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (SignInfoVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getSignBillHasPay", params);
    }

    @Override
    public SignInfoVO getSignBillNoPay() {
        return (SignInfoVO) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getSignBillNoPay", entityParams());
    }

    @Override
    public List<WareHouseRawVO> getRawNumNoInventory() {
        // getRawNumNoInventoryDetail runs the same statement name under SelfTestDetailService and
        // maps the rows to RawStoreVO.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getRawNumNoInventory", entityParams());
    }

    /**
     * modulename and keyWord are bound as given, null included. The bounds are millis, so the
     * dates must be non-null.
     */
    @Override
    public Integer countMenuByArea(String modulename, String keyWord, Date startDate, Date endDate) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startDate.getTime());
        params.put("endTime", endDate.getTime());
        // modulename and keyWord are put without trimming or any case change, unlike
        // queryMenuProfits, which upper-cases its keyword.
        params.put("modulename", modulename);
        params.put("keyWord", keyWord);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getOperationNum", params);
    }

    @Override
    public Integer countModifyNum(Date startDate, Date endDate) {
        // Uses timeRangeParams, so unlike the inline millis methods above, it accepts null bounds
        // and omits their keys.
        return (Integer) this.getSqlMapClientTemplate().queryForObject("SelfTestService.getAccountStoreNum", timeRangeParams(startDate, endDate, null));
    }

    /**
     * Calls a stored procedure. Every key is put even when its value is null, unlike the statement
     * builders, which leave null keys out.
     */
    @Override
    @Transactional(readOnly = false)
    public List<MenuProfitVO> queryMenuProfits(String month, String kindMenuId, String keyword) {

        // month is passed through as the caller's string, with no parsing or format check here.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("month", month);
        // Example: kindMenuId null and keyword abc give kindMenuId "0" and keyword ABC in the map,
        // along with month as given and entityId.
        if (kindMenuId != null) {
            params.put("kindMenuId", kindMenuId);
        } else {
            // A null kind id is sent as "0".
            params.put("kindMenuId", "0");
        }

        if (keyword != null) {
            // The keyword is upper-cased with the default locale, so the procedure receives it in
            // upper case.
            params.put("keyword", keyword.toUpperCase());
        } else {
            params.put("keyword", null);
        }

        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        } else {
            // entityId is present as null when no entity is set.
            params.put("entityId", null);
        }

        // Returns the procedure's rows as a MenuProfitVO list. queryTotalProfit gives a single
        // total for a month through a related procedure.
        return this.getSqlMapClientTemplate().queryForList("SelfTestProcedure.getMenuProfit", params);
    }

    @Override
    @Transactional(readOnly = false)
    public TotalProfitVO queryTotalProfit(String month) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Takes month only, with no kind or keyword filter. entityId follows the same
        // present-as-null rule as queryMenuProfits.
        params.put("month", month);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        } else {
            params.put("entityId", null);
        }
        return (TotalProfitVO) this.getSqlMapClientTemplate().queryForObject("SelfTestProcedure.getMenuTotalProfit", params);
    }

    @Override
    @Transactional(readOnly = false)
    public TotalProfitVO getCurrentTotalProfit() {
        // No month key is put, so the map always holds exactly one key, entityId, which may be
        // null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        } else {
            params.put("entityId", null);
        }
        return (TotalProfitVO) this.getSqlMapClientTemplate().queryForObject("SelfTestProcedure.getCurrentTotalProfit", params);
    }

    @Override
    public List<MenuTimeMenuVO> getMenuTimeMenuNum() {
        // Entity scope only. Returns one MenuTimeMenuVO per matching row.
        return this.getSqlMapClientTemplate().queryForList("SelfTestService.getMenuTimeMenuNum", entityParams());
    }

    @Override
    public List<ModifyDetailVO> queryModifyDetails(Date startTime, Date endTime, Integer isHide) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getModifyAmountOfFood", timeRangeParams(startTime, endTime, isHide));
    }

    @Override
    public List<ModifyDetailVO> queryDeletedModifyDetails(Date startTime, Date endTime, Integer isHide) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getModifyPriceOfFood", timeRangeParams(startTime, endTime, isHide));
    }

    @Override
    public List<ModifyDetailVO> queryRefundModifyDetails(Date startTime, Date endTime, Integer isHide) {
        // Uses the millis builder and passes the hide flag through, like the two modify-detail
        // lists above.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getModifyBill", timeRangeParams(startTime, endTime, isHide));
    }

    @Override
    public List<AntiBillDetailVO> queryAntiBillDetails(Date startTime, Date endTime, Integer isHide) {
        // Day-text bounds, so these rows match the whole-day filtering of countDiscountNum.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getAntiBill", formattedDateParams(startTime, endTime, isHide));
    }

    @Override
    public List<ModifyDetailVO> queryChangedModifyDetails(Date startTime, Date endTime, Integer isHide) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getCancelBill", dateRangeParams(startTime, endTime, isHide));
    }

    @Override
    public List<ChangeMenuVO> queryChangeMenus(Date startTime, Date endTime) {
        // No hide flag, so the map carries only the bounds and entityId.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getChangeMenu", timeRangeParams(startTime, endTime, null));
    }

    @Override
    public List<ReturnMenuVO> queryReturnMenuDetails(Date startTime, Date endTime, Integer isHide, String menuId) {
        // The only key this map adds beyond what queryReturnMenuSums builds for the same dates and
        // flag is menuId, and it is added only when menuId is non-null.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getReturnMenuList", menuRangeParams(startTime, endTime, isHide, menuId));
    }

    @Override
    public List<GiftMenuDetailVO> queryGiftMenuDetails(Date startTime, Date endTime, Integer isHide) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getGiftMenu", dateRangeParams(startTime, endTime, isHide));
    }

    /**
     * Here the flag is stored under isRatio, not isHide as in the shared builders. The bounds are
     * always present as Date, null included.
     */
    @Override
    public List<DiscountVO> queryDiscountDetails(Date startTime, Date endTime, Integer isRatio) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Example: isRatio 1 with both dates gives startTime, endTime, isRatio 1 and, when set,
        // entityId. With isRatio null, the isRatio key is left out but both bounds stay.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        if (isRatio != null) {
            params.put("isRatio", isRatio);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getDiscountNum", params);
    }

    @Override
    public List<DiscountVO> queryDiscounts(Date startTime, Date endTime) {
        // No hide flag is passed, so isHide never appears, and any null bound is dropped.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getTotalDiscountNum", dateRangeParams(startTime, endTime, null));
    }

    @Override
    public List<CustomMenuVO> queryCustomMenus(Date startTime, Date endTime, Integer category, Boolean menuCategory) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // With category null, the key stays present with a null value, as in countCustomMenuNum.
        params.put("category", category);
        // menuCategory is unboxed, so null throws. The parentId rule is the same as in
        // countCustomMenuNum: one key, with a value that differs by branch.
        if (menuCategory) {
            params.put("parentId", "");
        } else {
            params.put("parentId", null);
        }
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getCustomMenuNum", params);
    }

    @Override
    public List<ReserveStatusVO> queryReserveStatuses(Date startTime, Date endTime) {
        // Millis bounds through timeRangeParams, so null dates are accepted here, unlike
        // queryReserveInfos below, which calls getTime().
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getReserveNumByStatus", timeRangeParams(startTime, endTime, null));
    }


    @Override
    public List<Menu> getTwoAccountMenuNumDetail() {
        // Detail rows for getTwoAccountMenuNum, mapped to Menu objects, with entity scope only.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getTwoAccountMenuNum", entityParams());
    }

    @Override
    public List<Menu> getDeactivatedMenuNumDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getDeactivatedMenuNum", entityParams());
    }

    @Override
    public List<Menu> getMenuWithPicInfoDetail() {
        // The with and without variants for each setting run paired statements, and each takes
        // only entity scope.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithPicInfo", entityParams());
    }

    @Override
    public List<Menu> getMenuWithOutPicInfoDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithOutPicInfo", entityParams());
    }

    @Override
    public List<Menu> getMenuWithExplainInfoDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithExplainInfo", entityParams());
    }

    @Override
    public List<Menu> getMenuWithOutExplainInfoDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithOutExplainInfo", entityParams());
    }

    @Override
    public List<Menu> getMenuWithIntroduceInfoDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithIntroduceInfo", entityParams());
    }

    @Override
    public List<Menu> getMenuWithOutIntroduceInfoDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuWithOutIntroduceInfo", entityParams());
    }

    /**
     * The bounds are bound as millis, so both dates must be non-null. status is always present,
     * even when null.
     */
    @Override
    public List<ReserveInfoVO> queryReserveInfos(Date startTime, Date endTime, Integer status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", startTime.getTime());
        params.put("endTime", endTime.getTime());
        // With status null, the key stays present with a null value.
        params.put("status", status);

        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getReserveNumDetail", params);
    }

    @Override
    public List<CustomerDiscountVO> queryCustomerDiscounts(Date startTime, Date endTime) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getCustomerDiscountNum", dateRangeParams(startTime, endTime, null));
    }

    @Override
    public List<CustomerCardPayVO> queryCustomerCardPays(Date startTime, Date endTime) {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getCardPayNum", timeRangeParams(startTime, endTime, null));
    }

    @Override
    public List<Menu> getMenuNumWihtoutConfigDetail() {
        // The Menu rows behind getMenuNumWihtoutConfig, from the statement of the same name.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuNumWihtoutConfig", entityParams());
    }

    @Override
    public List<Menu> getMenuNumAsGiftDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuNumAsGift", entityParams());
    }

    @Override
    public List<Menu> getMenuNumWithoutPermitDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuNumWithoutPermit", entityParams());
    }

    @Override
    public List<Menu> getMenuNumPriceChangAbleDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuNumPriceChangAble", entityParams());
    }

    @Override
    public List<Menu> getMenuNumNotOutDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuNumNotOut", entityParams());
    }

    @Override
    public List<KindMenu> getKindMenuWithoutTriplyDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getKindMenuWithoutTriply", entityParams());
    }

    @Override
    public List<AreaFeeVO> getAreaWithFeeDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getAreaWithFee", entityParams());
    }

    @Override
    public List<ProducePlan> getRuleWithoutTriplyDetail() {
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getRuleWithoutTriply", entityParams());
    }

    @Override
    public List<RawStoreVO> getRawNumNoInventoryDetail() {
        // Returns RawStoreVO rows, while the summary getRawNumNoInventory maps the same statement
        // name to WareHouseRawVO.
        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getRawNumNoInventory", entityParams());
    }

    @Override
    public Integer countSeatTurnNum(Date startDate, Date endDate) {
        return null;
    }

    /**
     * menuId is always present, even when null, and only entityId is conditional.
     */
    @Override
    public List<MenuRawInfoVO> queryMenuRawInfos(String menuId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Example: a null menuId still produces a menuId key with a null value.
        params.put("menuId", menuId);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        }

        return this.getSqlMapClientTemplate().queryForList("SelfTestDetailService.getMenuRawInfo", params);
    }

    @Override
    @Transactional(readOnly = false)
    public List<RawUseMenuVO> queryRawUseMenus(String menuId, String month) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // menuId and month are both put as given, null included. entityId is present as null when
        // no entity is set, as in the other procedure calls.
        params.put("menuId", menuId);
        params.put("month", month);
        if (Platform.getEntityId() != null) {
            params.put("entityId", Platform.getEntityId());
        } else {
            params.put("entityId", null);
        }

        // Returns the procedure's rows as RawUseMenuVO. queryMenuRawInfos returns raw info for a
        // menu through a plain statement that takes no month.
        return this.getSqlMapClientTemplate().queryForList("SelfTestProcedure.getMenuUseRawInfo", params);
    }
}
