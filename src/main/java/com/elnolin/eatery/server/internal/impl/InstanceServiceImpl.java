/*
 * Fills an order-line Instance with menu data before it is stored. addInstance copies fields from
 * a BookMenu and its Menu, and updateInstance copies them from the Menu plus an optional time-slot
 * price taken from the instance's Order. Both then run the same four steps in a fixed order: spec
 * pricing (removeInstance), billing-unit rules (applyAccountRules), preparation-method pricing
 * (settleInstance) and the production-plan lookup (cancelInstance). Each step changes the passed
 * Instance in place and reads data only through baseDAO, using queries built by
 * queryBuilderFactory. findOrderByInstance loads the Order on its own and fills in the instance's
 * wait flag and worker when they are missing.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.internal.IInstanceService;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

/**
 * 菜品实例 服务处理类
 *
 */
@Repository
@Configurable(dependencyCheck = true)
public class InstanceServiceImpl implements IInstanceService {

    /**
     * 基础dao
     */
    private IBaseDAO baseDAO;

    /**
     * Injected directly into the field and used to build every filtered query in this class.
     */
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Setter injection for the DAO that performs every get and query here.
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 查询生产规划
     *
     * @param id
     * @param type
     * @return
     */
    private MenuProducePlan loadProducePlan(String id, Short type) {

        // Returns the first plan whose MENUORKINDID and TYPE both match, or null when the query
        // returns null or an empty list.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
        builder.eq("MENUORKINDID", id);
        builder.eq("TYPE", type);
        List<MenuProducePlan> plans = baseDAO.query(MenuProducePlan.class, builder);
        if (plans != null && !plans.isEmpty()) {
            return plans.iterator().next();
        }

        return null;
    }

    /**
     * 实例 数量计算
     *
     * @param instance
     */
    private void applyAccountRules(Instance instance) {
        Assert.notNull(instance, "MULTI_000616");
        Assert.hasLength(instance.getMenuId(), "MULTI_000615");

        // The Menu is loaded by the instance's menu id and its fields are read without a null
        // check, so it must exist.
        Menu menu = baseDAO.get(Menu.class, instance.getMenuId());

        // The buy number counts as changeable by default. It is switched off only for a menu that
        // is not marked included and uses two-account billing, and only that case copies the
        // menu's account unit onto the instance.
        instance.setIsBuyNumberChanged(Base.TRUE);
        if (!Base.TRUE.equals(menu.getIsInclude())
                && menu.getIsTwoAccount().equals(Base.TRUE)) { // 不包含时，计费单位才可以生效
            instance.setIsBuyNumberChanged(Base.FALSE);
            instance.setAccountUnit(menu.getAccount());
        }

        // With two-account billing, an accountNum supplied by the caller is kept and only a null
        // one falls back to num. Otherwise accountNum always mirrors num and the unit is cleared.
        // Example: num 3 with accountNum 2.5 stays 2.5 under two-account billing and becomes 3
        // without it.
        if (Base.TRUE.equals(menu.getIsTwoAccount())) {
            if (null == instance.getAccountNum()) {
                instance.setAccountNum(instance.getNum());
            }
        } else {
            instance.setAccountNum(instance.getNum());
            instance.setAccountUnit(null);
        }

    }

    /**
     * 处理 做法
     *
     * @param instance
     */
    @Override
    public final void settleInstance(Instance instance) {
        Assert.notNull(instance, "MULTI_000616");
        Assert.hasLength(instance.getMenuId(), "MULTI_000615");

        // Empty strings become null so the emptiness check below and the stored values treat an
        // empty string and null alike.
        instance.setMakeId(StringUtil.emptyToNull(instance.getMakeId()));
        instance.setMakeName(StringUtil.emptyToNull(instance.getMakeName()));

        if (!StringUtil.isEmpty(instance.getMakeId())) { // 做法不为空
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuMakeView.class);
            builder.eq("MENUID", instance.getMenuId());
            builder.eq("MAKEID", instance.getMakeId());
            List<MenuMakeView> makes = baseDAO.query(MenuMakeView.class, builder);
            MenuMakeView make;
            // Only the first matching make row is used: its name, price and price mode replace
            // what the caller sent, and the method returns early.
            if (makes != null && !makes.isEmpty() && (make = makes.iterator().next()) != null) {
                instance.setMakeName(make.getName());
                instance.setMakePrice(make.getMakePrice());
                instance.setMakePriceMode(make.getMakePriceMode());
                return;
            }
        }

        // Reached when no make is set or no row matches the menu and make. The price becomes 0
        // with total mode, while a make name given by the caller is left as it is.
        instance.setMakePrice(0.0);
        instance.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);

    }

    /**
     * 处理生产规划
     *
     * @param instance
     */
    @Override
    public final void cancelInstance(Instance instance) {

        // The menu-level plan is tried first, and the instance's kind id is where the fallback
        // walk up the kind tree starts.
        MenuProducePlan plan = this.loadProducePlan(instance.getMenuId(), MenuProducePlan.TYPE_MENU);
        String id = instance.getKindMenuId();
        // 重新设置生产规划
        while ((plan == null || StringUtil.isEmpty(plan.getProdPlanId()))
                && id != null && !"0".equals(id)) { // 取上级菜品种类的生产规划

            // 查询菜品种类的生产规划，没有则取上级种类
            plan = this.loadProducePlan(id, MenuProducePlan.TYPE_KIND);
            // When this kind has no usable plan, the walk steps to its parent kind; a missing
            // KindMenu row sets id to null, which ends the loop. Example: if the menu and kind K
            // have no plan and K's parent P has one, the loop stops with P's plan.
            if (plan == null || StringUtil.isEmpty(plan.getProdPlanId())) {
                KindMenu kindMenu = baseDAO.get(KindMenu.class, id);
                id = kindMenu == null ? null : kindMenu.getParentId();
            }
        }
        // If nothing up to the top had a plan id, plan is either null, giving null, or a row with
        // an empty plan id, which is copied as it is.
        instance.setProdPlanId(plan == null ? null : plan.getProdPlanId());

    }

    /**
     * 处理规格
     *
     * @param instance
     */
    @Override
    public final void removeInstance(Instance instance) {

        Assert.notNull(instance, "MULTI_000616");
        Assert.hasLength(instance.getMenuId(), "MULTI_000615");
        // Spec pricing applies only when a spec detail id is set. The price comes from the
        // menu-specific MenuSpecDetail row and the display name from the shared SpecDetail row.
        if (!StringUtil.isEmpty(instance.getSpecDetailId())) {// 规格不为空
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuSpecDetail.class);
            builder.eq("MENUID", instance.getMenuId());
            builder.eq("SPECITEMID", instance.getSpecDetailId());
            SpecDetail specDetail = baseDAO.get(SpecDetail.class, instance.getSpecDetailId());
            List<MenuSpecDetail> details = baseDAO.query(MenuSpecDetail.class, builder);
            MenuSpecDetail detail;
            // Without a menu-specific row, the spec price and mode keep their previous values and
            // only the name is updated.
            if (details != null && !details.isEmpty() && (detail = details.iterator().next()) != null) {
                instance.setSpecDetailPrice(detail.getPriceScale());
                instance.setSpecPriceMode(detail.getPriceMode());
                // updatePrice runs against the price already set by addInstance or updateInstance,
                // so those callers assign the price before calling this method.
                instance.updatePrice();
            }
            instance.setSpecDetailName(specDetail.getName());
            return;
        }
        // With no spec, the name is cleared and the price factor is 0 with add mode.
        instance.setSpecDetailName(null);
        instance.setSpecDetailPrice(0.0);
        instance.setSpecPriceMode(SpecDetail.PRICE_MODE_ADD);
    }

    /**
     * 按预订菜品设置菜品实例
     *
     * @param instance
     */
    @Override
    public final void addInstance(Instance instance) {
        // Requires a book menu id, and the BookMenu and its Menu must both exist because their
        // fields are read without null checks.
        Assert.hasLength(instance.getBookMenuId());

        BookMenu bookMenu = baseDAO.get(BookMenu.class, instance.getBookMenuId());

        Menu menu = baseDAO.get(Menu.class, bookMenu.getMenuId());
        instance.setMenuId(bookMenu.getMenuId());
        // A null kind becomes "0", the value at which cancelInstance stops climbing the kind tree.
        instance.setKindMenuId(menu.getKindMenuId() == null ? "0" : menu.getKindMenuId());// 0屏蔽顶层分类
        instance.setIsBackAuth(menu.getIsBackAuth());
        instance.setName(menu.getName());
        instance.setUnit(menu.getBuyAccount());
        instance.setIsRatio(bookMenu.getIsRatio());
        instance.setBookMenuId(bookMenu.getId());
        // The booked show price seeds both the current and the original price before
        // removeInstance may apply spec pricing.
        instance.setPrice(bookMenu.getShowPrice());
        instance.setMemberPrice(bookMenu.getMemberPrice());
        instance.setOriginalPrice(bookMenu.getShowPrice());
        instance.setKindBookMenuId(bookMenu.getKindBookMenuId());
        instance.setTaste(StringUtil.emptyToNull(instance.getTaste()));
        // A missing service fee and fee mode default to 0 and no-fee mode.
        instance.setServiceFee(NumberUtils.nullToZero(menu.getServiceFee()));
        instance.setServiceFeeMode(menu.getServiceFeeMode() == null ? Menu.SERVICEFEEMODE_NO : menu.getServiceFeeMode());

        // Order matters here: spec pricing needs the price set above, and the production-plan walk
        // needs the kind id set above.
        this.removeInstance(instance); // 处理 规格
        this.applyAccountRules(instance); // 处理 计费规则
        this.settleInstance(instance); // 处理 做法
        this.cancelInstance(instance); // 处理 生产规划

    }

    /**
     * 取订单
     *
     * @param instance
     * @return
     */
    @Override
    public final Order findOrderByInstance(Instance instance) {
        // The Order must exist for the instance's order id. Values already on the instance win;
        // only a null wait flag or an empty worker id is filled from the order.
        Order order = baseDAO.get(Order.class, instance.getOrderId());

        if (instance.getIsWait() == null) {
            instance.setIsWait(order.getIsWait());
        }

        if (StringUtil.isEmpty(instance.getWorkerId())) {
            instance.setWorkerId(order.getWorkerId());
        }
        return order;
    }

    /**
     * 更新菜品
     *
     * @param instance
     */
    @Override
    public final void updateInstance(Instance instance) {

        Assert.hasLength(instance.getMenuId());

        // Both the Menu and the instance's Order are loaded, and the order only supplies the
        // time-slot id used for pricing.
        Menu menu = baseDAO.get(Menu.class, instance.getMenuId());
        Order order = baseDAO.get(Order.class, instance.getOrderId());
        instance.setKindMenuId(menu.getKindMenuId() == null ? "0" : menu.getKindMenuId());// 0屏蔽顶层分类
        instance.setName(menu.getName());
        instance.setUnit(menu.getBuyAccount());
        instance.setIsRatio(menu.getIsRatio());
        instance.setIsBackAuth(menu.getIsBackAuth());
        // Clears the book-menu link, as the kind-book-menu reset below also does, so the line is
        // priced from the menu alone.
        instance.setBookMenuId(null);
        instance.setServiceFee(NumberUtils.nullToZero(menu.getServiceFee()));
        instance.setServiceFeeMode(menu.getServiceFeeMode() == null ? Menu.SERVICEFEEMODE_NO : menu.getServiceFeeMode());

        Double price = menu.getShowPrice();

        // The show price is the default. When the order has a menu time id and a MenuTimePrice row
        // exists for this menu and slot, the first row's price and ratio flag replace it. Example:
        // show price 30 with a slot row price of 25 gives a price and original price of 25.
        if (!StringUtil.isEmpty(order.getMenuTimeId())) {

            QueryBuilder query = queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
            query.eq("MENUID", menu.getId());
            query.eq("MENUTIMEID", order.getMenuTimeId());

            List<MenuTimePrice> prices = baseDAO.query(MenuTimePrice.class, query);

            if (prices != null && !prices.isEmpty()) {
                MenuTimePrice plan = prices.iterator().next();
                price = plan.getPrice();
                instance.setIsRatio(plan.getIsRatio());
            }
        }

        instance.setPrice(price);
        instance.setOriginalPrice(price);
        instance.setKindBookMenuId(null);
        instance.setMemberPrice(menu.getMemberPrice());
        instance.setTaste(StringUtil.emptyToNull(instance.getTaste()));

        // The same four steps as in addInstance, run in the same order for the same reasons.
        this.removeInstance(instance); // 处理 规格
        this.applyAccountRules(instance); // 处理 计费规则
        this.settleInstance(instance); // 处理 做法
        this.cancelInstance(instance); // 处理 生产规划

    }

}
