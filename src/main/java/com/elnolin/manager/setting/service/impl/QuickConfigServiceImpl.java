/*
 * Seeds a venue's basic setup: roles with granted actions and their users, numbered seats in two
 * areas, payment kinds, menu categories with optional produce plans, and printer output devices.
 * Every read and write goes through baseDao, using QueryBuilder criteria made by
 * queryBuilderFactory with column names and values. The saveMissing methods query by name first
 * and insert only names not already stored, while seats, employees and users are added on every
 * call. Category creation uses menuDao for inner codes and the KITCHEN_PRINT config value to
 * decide whether a produce plan is also created. The class defaults to read-only transactions, and
 * each public write method overrides that with readOnly = false.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.RoleAction;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.dao.IMenuDao;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IQuickConfigService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002431")
@Configurable(dependencyCheck = true)
public class QuickConfigServiceImpl implements IQuickConfigService {

    /**
     * Every query, count, get, save and update in this class goes through this DAO, so all
     * persistence is owned by it.
     */
    private IBaseDAO baseDao;

    private IQueryBuilderFactory queryBuilderFactory;

    private IMenuDao menuDao;

    /**
     * Supplies the dictionary items whose values are the action codes granted to a newly created
     * role.
     */
    @Autowired(required = true)
    private IDicService dicService;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setMenuDao(IMenuDao menuDao) {
        this.menuDao = menuDao;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    @Override
    @OperationDescription(function = "MULTI_002308")
    @Transactional(readOnly = false)
    public void assignRolesToUsers(List<Role> roles, List<User> users) {
        // Roles is iterated without a null check, so callers must pass a list (it may be empty).
        // Each role is matched by name, and only the first match is used.
        for (Role role : roles) {
            Role findRole = new Role();
            QueryBuilder findRoleBuilder = queryBuilderFactory.createQueryBuilder(Role.class);
            findRoleBuilder.eq("NAME", role.getName());
            List<Role> findRoles = baseDao.query(Role.class, findRoleBuilder);
            // An existing role only has its memo replaced; the continue below skips action
            // granting for it.
            if (findRoles != null && findRoles.size() > 0) {
                findRole = findRoles.get(0);
                findRole.setMemo(role.getMemo());
                baseDao.update(findRole);
                findRole = (Role) baseDao.get(Role.class, findRole.getId());
                // an existing role only gets its memo refreshed, no actions are granted
                continue;
            } else {
                // The returned saved instance supplies the id that grantActionToRole writes into
                // each RoleAction.
                findRole = (Role) baseDao.save(role);
            }

            // begin grant action to role
            List<DicSysItem> dicSysItems = dicService.getDicSysItems(role.getName(), Platform.getSystemTypeId());

            // Each dictionary item's value is an action code, matched against Action rows of the
            // current system type; every matching action gets its own RoleAction row, so a code
            // matching two actions grants both.
            if (dicSysItems != null && dicSysItems.size() > 0) {
                for (DicSysItem dicSysItem : dicSysItems) {
                    QueryBuilder actionBuilder = queryBuilderFactory.createQueryBuilder(Action.class);
                    actionBuilder.eq("CODE", dicSysItem.getVal());
                    actionBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
                    List<Action> actions = baseDao.query(Action.class, actionBuilder);
                    if (actions != null && actions.size() > 0) {
                        for (Action action : actions) {
                            grantActionToRole(action, findRole);
                        }
                    }
                }

            }
            // end

        }

        // begin assign role to user
        if (users != null && users.size() > 0) {
            // No lookup precedes these saves, so calling again with the same users inserts further
            // employee and user rows.
            for (User user : users) {
                Employee em = new Employee();
                // Each user gets a fresh Employee whose saved id becomes the user's employeeId, so
                // the employee must be saved first.
                em.setDepartmentId("0");
                em.setName(user.getName());
                // The spell field is derived from the same name through StringUtil.getSpell.
                em.setSpell(StringUtil.getSpell(em.getName()));
                Employee findEm = (Employee) baseDao.save(em);

                User findUser = new User();
                findUser.setName(user.getName());
                findUser.setUsername(user.getUsername());
                findUser.setEmployeeId(findEm.getId());
                findUser.setIsSupper(Base.FALSE);
                // The password is uppercased, then trimmed, then hashed, so " abc " and "ABC" give
                // the same stored hash; getPwd() must be non-null here.
                findUser.setPwd(MD5.encode(user.getPwd().toUpperCase().trim()));
                findUser = (User) baseDao.save(findUser);

                QueryBuilder roleBuilder = queryBuilderFactory.createQueryBuilder(Role.class);
                roleBuilder.eq("NAME", user.getRoleName());
                List<Role> findRoles1 = baseDao.query(Role.class, roleBuilder);
                // The role is found by the user's role name; when none matches, roleId stays null
                // and assignUserRole writes no link.
                String roleId = (findRoles1 != null && findRoles1.size() > 0) ? findRoles1.get(0).getId() : null;
                assignUserRole(findUser, roleId);
            }
        }
        // end

    }

    /**
     * Links one action to one role, copying the action's system type onto the link row.
     */
    private void grantActionToRole(Action action, Role role) {
        RoleAction roleAction = new RoleAction();
        roleAction.setActionId(action.getId());
        roleAction.setRoleId(role.getId());
        roleAction.setSystemTypeId(action.getSystemTypeId());
        baseDao.save(roleAction);
    }

    /**
     * Both null and "0" mean no role was picked, and then nothing is saved; otherwise one UserRole
     * row joins the user's id to the role id.
     */
    private void assignUserRole(User user, String pickRole) {
        if (pickRole != null && !pickRole.equals("0")) {
            UserRole userRole = new UserRole();
            userRole.setRoleId(pickRole);
            userRole.setUserId(user.getId());
            baseDao.save(userRole);
        }
    }

    @Override
    public int countUsersByRoleName(String pickRole) {
        Role role = new Role();
        QueryBuilder roleBuilder = queryBuilderFactory.createQueryBuilder(Role.class);
        roleBuilder.eq("NAME", pickRole);
        List<Role> roles = baseDao.query(Role.class, roleBuilder);
        if (roles != null && roles.size() > 0) {
            role = (Role) roles.get(0);
            QueryBuilder userRoleBuilder = queryBuilderFactory.createQueryBuilder(UserRole.class);
            userRoleBuilder.eq("ROLEID", role.getId());
            List<UserRole> userRoles = baseDao.query(UserRole.class, userRoleBuilder);
            if (userRoles != null && userRoles.size() > 0) {
                return userRoles.size();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Appends seats to two fixed-name areas, creating an area the first time it is needed; zero or
     * negative counts skip that part entirely.
     */
    @Override
    @OperationDescription(function = "MULTI_002309")
    @Transactional(readOnly = false)
    public void saveCommonSeatsAndBoxes(int commonPlaceNum, int boxNum) {

        // add commonPlace
        if (commonPlaceNum > 0) {
            QueryBuilder areaBuilder = queryBuilderFactory.createQueryBuilder(Area.class);
            areaBuilder.eq("NAME", "MULTI_000107");
            List<Area> areas = baseDao.query(Area.class, areaBuilder);
            if (areas != null && areas.size() > 0) {
                QueryBuilder seatBuilder = queryBuilderFactory.createQueryBuilder(Seat.class);
                seatBuilder.eq("AREAID", ((Area) areas.get(0)).getId());
                // Existing seats in the area are counted so new names continue the numbering: with
                // 5 seats already there and commonPlaceNum 3, the new names are "6", "7" and "8".
                int count = baseDao.count(Seat.class, seatBuilder);
                for (int i = 0; i < commonPlaceNum; i++) {
                    Seat seat = new Seat();
                    seat.setName((count + i + 1) + "");
                    seat.setAreaId(((Area) areas.get(0)).getId());
                    seat.setSeatKind(Seat.SEAT_KIND_COMMON);
                    // Every seat gets the same defaults: advise number 4, code equal to its name,
                    // reserve flag 1 and sort code 99.
                    seat.setAdviseNum(4);
                    seat.setCode(seat.getName());
                    seat.setIsReserve((short) 1);
                    seat.setSortCode(99);
                    baseDao.save(seat);
                }
            } else {
                Area area = new Area();
                area.setName("MULTI_000107");
                area.setSortCode(99);
                area = (Area) baseDao.save(area);
                // A newly created area has no seats, so numbering starts at "1".
                for (int i = 0; i < commonPlaceNum; i++) {
                    Seat seat = new Seat();
                    seat.setName((i + 1) + "");
                    seat.setAreaId(area.getId());
                    seat.setSeatKind(Seat.SEAT_KIND_COMMON);
                    seat.setAdviseNum(4);
                    seat.setCode(seat.getName());
                    seat.setIsReserve((short) 1);
                    seat.setSortCode(99);
                    baseDao.save(seat);
                }
            }
        }

        // add box
        if (boxNum > 0) {
            QueryBuilder areaBuilder = queryBuilderFactory.createQueryBuilder(Area.class);
            areaBuilder.eq("NAME", "MULTI_000014");
            List<Area> areas = baseDao.query(Area.class, areaBuilder);
            if (areas != null && areas.size() > 0) {
                QueryBuilder seatBuilder = queryBuilderFactory.createQueryBuilder(Seat.class);
                seatBuilder.eq("AREAID", ((Area) areas.get(0)).getId());
                // Boxes use the same counting with a "B" prefix: 2 existing boxes and boxNum 2
                // give "B3" and "B4".
                int count = baseDao.count(Seat.class, seatBuilder);
                for (int i = 0; i < boxNum; i++) {
                    Seat seat = new Seat();
                    seat.setName("B" + (count + i + 1));
                    seat.setAreaId(((Area) areas.get(0)).getId());
                    seat.setSeatKind(Seat.SEAT_KIND_BALCONY);
                    seat.setAdviseNum(4);
                    seat.setCode(seat.getName());
                    seat.setIsReserve((short) 1);
                    seat.setSortCode(99);
                    baseDao.save(seat);
                }
            } else {
                Area area = new Area();
                area.setName("MULTI_000014");
                area.setSortCode(99);
                area = (Area) baseDao.save(area);
                // In a new box area the names start at "B1".
                for (int i = 0; i < boxNum; i++) {
                    Seat seat = new Seat();
                    seat.setName("B" + (i + 1));
                    seat.setAreaId(area.getId());
                    seat.setSeatKind(Seat.SEAT_KIND_BALCONY);
                    seat.setAdviseNum(4);
                    seat.setCode(seat.getName());
                    seat.setIsReserve((short) 1);
                    seat.setSortCode(99);
                    baseDao.save(seat);
                }
            }
        }
    }

    /**
     * Inserts each payment kind name that has no stored row yet; a null or empty array does
     * nothing.
     */
    @Override
    @OperationDescription(function = "MULTI_002310")
    @Transactional(readOnly = false)
    public void saveMissingKindPays(String[] kinPayNames) {
        if (kinPayNames != null && kinPayNames.length > 0) {
            for (int i = 0; i < kinPayNames.length; i++) {
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindPay.class);
                builder.eq("NAME", kinPayNames[i]);
                int count = baseDao.count(KindPay.class, builder);
                if (count == 0) {
                    KindPay kindPay = new KindPay();
                    kindPay.setName(kinPayNames[i]);
                    // Flags and memo are chosen by exact name match; the name checks are distinct,
                    // so at most one of the memo assignments applies to a given kind.
                    if (kindPay.getName().equals("MULTI_000092")) {
                        kindPay.setIsCard((short) 1);
                        kindPay.setMemo("MULTI_000497");
                    } else {
                        kindPay.setIsCard((short) 0);
                    }
                    if (kindPay.getName().equals("MULTI_000390")) {
                        kindPay.setIsCharge((short) 1);
                        kindPay.setMemo("MULTI_000390");
                    } else {
                        kindPay.setIsCharge((short) 0);
                    }

                    if (kindPay.getName().equals("MULTI_000249")) {
                        kindPay.setMemo("MULTI_000462");
                    }
                    if (kindPay.getName().equals("MULTI_000433")) {
                        kindPay.setMemo("MULTI_000462");
                    }

                    if (kindPay.getName().equals("MULTI_000472")) {
                        kindPay.setMemo("MULTI_000419");
                    }
                    if (kindPay.getName().equals("MULTI_000337")) {
                        kindPay.setMemo("MULTI_000419");
                    }
                    // This name alone sets both the sign-bill and extra flags; every other kind
                    // gets 0 for both.
                    if (kindPay.getName().equals("MULTI_000161")) {
                        kindPay.setIsSignBill((short) 1);
                        kindPay.setMemo("MULTI_000161");
                        kindPay.setIsExtra((short) 1);
                    } else {
                        kindPay.setIsSignBill((short) 0);
                        kindPay.setIsExtra((short) 0);
                    }
                    // The remaining fields are the same for every new kind: degree 0, sort code
                    // 99, include 1 and third-party 0.
                    kindPay.setIsDegree((short) 0);
                    kindPay.setSortCode(99);

                    kindPay.setIsInclude((short) 1);
                    kindPay.setIsThirdPart((short) 0);
                    baseDao.save(kindPay);
                }
            }
        }
    }

    /**
     * First inserts missing top-level categories by name, then inserts missing subcategories under
     * one fixed-name parent category.
     */
    @Override
    @OperationDescription(function = "MULTI_002311")
    @Transactional(readOnly = false)
    public void saveMissingKindMenus(String[] kindMenuNames, String[] submenuNames) {
        if (kindMenuNames != null && kindMenuNames.length > 0) {
            for (int i = 0; i < kindMenuNames.length; i++) {
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
                builder.eq("NAME", kindMenuNames[i]);
                int count = baseDao.count(KindMenu.class, builder);
                if (count == 0) {
                    KindMenu kindMenu = new KindMenu();
                    kindMenu.setEntityId(Platform.getEntityId());
                    kindMenu.setName(kindMenuNames[i]);
                    // Top-level categories use "0" as parent id, which generateInnerCode also
                    // treats as no parent.
                    kindMenu.setParentId("0");
                    kindMenu.setDeductKind((short) 1);
                    kindMenu.setDeduct(0.0d);
                    kindMenu.setIsInclude((short) 0);
                    // A null parent makes generateInnerCode ask menuDao for the next code from an
                    // empty prefix.
                    kindMenu.setInnerCode(generateInnerCode(null, Platform.getEntityId()));
                    kindMenu.setSortCode("99");
                    kindMenu = (KindMenu) baseDao.save(kindMenu);

                    // The config is read again for each created category; a produce plan is made
                    // only when the value is exactly "0", and a missing item or value skips it.
                    String kitchenPrint = getConfigValue("KITCHEN_PRINT");
                    if (kitchenPrint != null && kitchenPrint.equals("0")) {

                        ProducePlan producePlan = new ProducePlan();
                        // The plan is named by appending a fixed string to the category name, and
                        // is saved before the link so its id exists.
                        producePlan.setName(kindMenu.getName() + "MULTI_000263");
                        producePlan = (ProducePlan) baseDao.save(producePlan);

                        // Type 0 on the link row means the id stored in menuOrKindId is this
                        // category's id.
                        MenuProducePlan entity = new MenuProducePlan();
                        entity.setType((short) 0);
                        entity.setMenuOrKindId(kindMenu.getId());
                        entity.setProdPlanId(producePlan.getId());
                        baseDao.save(entity);

                    }
                }
            }
        }

        // Only the first category with this fixed name serves as the parent.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
        builder.eq("NAME", "MULTI_000210");
        List<KindMenu> menus = baseDao.query(KindMenu.class, builder);
        KindMenu parent = new KindMenu();
        if (menus != null && menus.size() > 0) {
            parent = menus.get(0);
        }

        // When no parent was found, the placeholder KindMenu's id is checked; if that id is null,
        // no subcategories are added.
        if (parent.getId() != null && submenuNames != null && submenuNames.length > 0) {
            for (int i = 0; i < submenuNames.length; i++) {
                QueryBuilder builder2 = queryBuilderFactory.createQueryBuilder(KindMenu.class);
                builder2.eq("PARENTID", parent.getId());
                builder2.eq("NAME", submenuNames[i]);
                // Subcategory uniqueness is checked within this parent only, so the same name
                // under another parent does not block insertion.
                int count = baseDao.count(KindMenu.class, builder2);

                if (count == 0) {
                    KindMenu kindMenu2 = new KindMenu();
                    kindMenu2.setEntityId(Platform.getEntityId());
                    kindMenu2.setParentId(parent.getId());
                    kindMenu2.setName(submenuNames[i]);
                    kindMenu2.setIsInclude((short) 0);
                    kindMenu2.setDeductKind((short) 1);
                    kindMenu2.setDeduct(0.0d);
                    // The parent id is non-null here, so the code is derived from the parent's
                    // inner code.
                    kindMenu2.setInnerCode(generateInnerCode(kindMenu2.getParentId(), kindMenu2.getEntityId()));
                    // The sort code is the parent's sort code with "99" appended, so a parent
                    // sorted "99" gives "9999".
                    kindMenu2.setSortCode(parent.getSortCode() + "99");
                    kindMenu2 = (KindMenu) baseDao.save(kindMenu2);

                    String kitchenPrint = getConfigValue("KITCHEN_PRINT");
                    if (kitchenPrint != null && kitchenPrint.equals("0")) {

                        ProducePlan producePlan = new ProducePlan();
                        producePlan.setName(kindMenu2.getName() + "MULTI_000263");
                        producePlan = (ProducePlan) baseDao.save(producePlan);

                        MenuProducePlan menuProductPlan = new MenuProducePlan();
                        menuProductPlan.setType((short) 0);
                        menuProductPlan.setMenuOrKindId(kindMenu2.getId());
                        menuProductPlan.setProdPlanId(producePlan.getId());
                        baseDao.save(menuProductPlan);
                    }

                }

            }
        }
    }

    /**
     * A real parent id loads that parent and uses its inner code as the prefix for
     * menuDao.nextKindMenuCode; null or "0" uses an empty prefix. The parent row must exist, since
     * its inner code is read directly.
     */
    private String generateInnerCode(String parentKindMenuId, String entityId) {
        if (parentKindMenuId != null && !parentKindMenuId.equals("0")) {
            KindMenu parentKindMenu = (KindMenu) baseDao.get(KindMenu.class, parentKindMenuId);
            return menuDao.nextKindMenuCode(parentKindMenu.getInnerCode(), entityId);
        }
        return menuDao.nextKindMenuCode("", entityId);
    }

    /**
     * Resolves a config code to its item, then to the item's Config rows, returning the first
     * row's value; either lookup coming back empty yields null.
     */
    private String getConfigValue(String configCode) {
        ConfigItem item = getConfigItem(configCode);
        if (item == null) {
            return null;
        }
        QueryBuilder configQueryBuilder = queryBuilderFactory.createQueryBuilder(Config.class);
        configQueryBuilder.eq("CONFIGITEMID", item.getId());
        List<Config> configs = baseDao.query(Config.class, configQueryBuilder);
        if (configs == null || configs.isEmpty()) {
            return null;
        }

        return configs.iterator().next().getValue();
    }

    /**
     * Looks up by code within the current system type only and returns the first match, or null
     * when there is none.
     */
    public ConfigItem getConfigItem(String code) {
        QueryBuilder configItemQueryBuilder = queryBuilderFactory.createQueryBuilder(ConfigItem.class);
        configItemQueryBuilder.eq("CODE", code);
        configItemQueryBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
        List<ConfigItem> items = baseDao.query(ConfigItem.class, configItemQueryBuilder);
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0);

    }

    /**
     * Creates each named device that does not exist yet, copying its name and ip and filling in
     * fixed printer defaults.
     */
    @Override
    @OperationDescription(function = "MULTI_002312")
    @Transactional(readOnly = false)
    public void saveMissingOutputDevices(List<OutputDevice> quickOutputDevices, List<DicSysItem> dicSysItems) {
        if (quickOutputDevices != null && quickOutputDevices.size() > 0) {
            for (OutputDevice outputDevice : quickOutputDevices) {
                QueryBuilder quickOutputDeviceBuilder = queryBuilderFactory
                        .createQueryBuilder(OutputDevice.class);
                quickOutputDeviceBuilder.eq("NAME", outputDevice.getName());
                int count = baseDao.count(OutputDevice.class, quickOutputDeviceBuilder);
                if (count == 0) {
                    OutputDevice oDevice = new OutputDevice();
                    oDevice.setName(outputDevice.getName());
                    oDevice.setIp(outputDevice.getIp());
                    // The incoming model is a dictionary item name and is stored as that item's
                    // value; if no name matches, the model is left unset. Each dictionary item
                    // name must be non-null for equals to be called on it.
                    if (dicSysItems != null && dicSysItems.size() > 0) {
                        for (DicSysItem dicSysItem : dicSysItems) {
                            if (dicSysItem.getName().equals(outputDevice.getModel())) {
                                oDevice.setModel(dicSysItem.getVal());
                                break;
                            }
                        }
                    } else {
                        oDevice.setModel(null);
                    }
                    // The device kind, print mode and interface kind are fixed at 1, 1 and 3.
                    // Margins are 0 and the line width is 42 characters. Delay is 1000, retry 0,
                    // buffer 4096 and interval 5. All test flags and the finance flag are 0.
                    oDevice.setDeviceKind((short) 1);
                    oDevice.setCode(oDevice.getName());
                    // The init string joins the ip and port 9100 with a comma, so an ip of X is
                    // stored as "X,9100".
                    oDevice.setInitString(outputDevice.getIp() + ",9100");
                    oDevice.setPrintMode((short) 1);
                    oDevice.setInterfaceKind((short) 3);
                    oDevice.setLeftMargin(0);
                    oDevice.setRightMargin(0);
                    oDevice.setCharCount(42);
                    oDevice.setDelay(1000);
                    oDevice.setCapability(4.0);
                    oDevice.setRetry(0);
                    oDevice.setBuffer(4096);
                    oDevice.setIsTestAfterPrint((short) 0);
                    oDevice.setIsTestBeforePrint((short) 0);
                    oDevice.setIsTestOnPrint((short) 0);
                    oDevice.setIsFinance((short) 0);
                    oDevice.setInterval(5);
                    baseDao.save(oDevice);
                }
            }
        }
    }

}
