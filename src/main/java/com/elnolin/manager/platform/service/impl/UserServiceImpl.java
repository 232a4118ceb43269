/*
 * Manages employees and their login users: it creates, updates and removes an employee together
 * with the user's role, area and extra-action rows, and it serves the read queries behind the role
 * and permission screens. Writes and most reads go through baseDAO, with conditions built by
 * queryBuilderFactory. The keyword and role list queries go to userDAO. saveEmployee,
 * updateEmployee and updateAdmin share private helpers that check card numbers and extra-action
 * values and store the role, area and extra-action links. A separate activation check reads a code
 * from the user's home directory and verifies it against the machine's MAC address and an RSA
 * public key, which afterPropertiesSet loads at startup unless this instance is a server.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.ExtraActionOption;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopBind;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserExtraAction;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.RoleEmployeeVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.RsaMessage;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.mac.IMac;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.user.service.dao.IUserDao;
import com.elnolin.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 员工管理
 * 
 */
@Service
@ServiceDescription("MULTI_002400")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class UserServiceImpl implements IUserService, InitializingBean {


  /**
   * Generic DAO for get, query, count, save, update and delete by entity class; every write in
   * this service goes through it.
   */
  private IBaseDAO baseDAO;

  /**
   * DAO for the employee and user list queries that take an entity id and a keyword.
   */
  private IUserDao userDAO;

  private IQueryBuilderFactory queryBuilderFactory;

  /**
   * Read only in afterPropertiesSet, to skip loading the activation key on a server instance.
   */
  private ITypeService typeService;

  @Autowired(required = true)
  public void setTypeService(ITypeService typeService) {
    this.typeService = typeService;
  }

  @Autowired(required = true)
  public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
    this.queryBuilderFactory = queryBuilderFactory;
  }

  @Autowired(required = true)
  public void setBaseDAO(IBaseDAO baseDAO) {
    this.baseDAO = baseDAO;
  }

  @Autowired(required = true)
  public void setUserDAO(IUserDao userDAO) {
    this.userDAO = userDAO;
  }

  @Override
  public Employee getEmployee(String employeeId) {
    return baseDAO.get(Employee.class, employeeId);
  }

  @Override
  public List<Employee> queryEmployeeByRole(String roleId, String keyword, String entityId) {
    // The argument order differs from the DAO call, which takes the entity id first, then the role
    // id, then the keyword.
    return this.userDAO.queryEmployeesByRole(entityId, roleId, keyword);
  }

  @Override
  public List<Employee> queryEmployeeBySupper(String keyword, String entityId) {
    return this.userDAO.queryEmployeesBySupper(keyword, entityId);
  }

  @Override
  public List<Employee> queryAllEmployee(String entityId, short isSupper) {
    return this.userDAO.queryAllEmployees(entityId, isSupper);
  }

  /**
   * Builds one group per role for display. A synthetic first group with role id "0" holds the
   * super users, and one group follows for each stored role.
   */
  @Override
  public List<RoleEmployeeVO> queryRoleEmployee() {
    List<RoleEmployeeVO> roleEmployeeVOs = new ArrayList<>();

    Role role = new Role();
    // Id "0" follows the convention in saveEmployee, where choosing role "0" sets isSupper and
    // stores no UserRole row.
    role.setId("0");
    role.setName("MULTI_000085");
    List<Employee> employeeList = this.queryEmployeeBySupper(null, Platform.getEntityId());
    RoleEmployeeVO vo = new RoleEmployeeVO();
    vo.setRole(role);
    vo.setEmployees(employeeList);
    roleEmployeeVOs.add(vo);

    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Role.class);
    // Roles come back in ascending OPTIME order, so the groups after the first follow that column.
    queryBuilder.orderByAsc("OPTIME");
    List<Role> roles = this.baseDAO.query(Role.class, queryBuilder);
    for (int i = 0; i < roles.size(); i++) {
      vo = new RoleEmployeeVO();
      vo.setRole(roles.get(i));
      queryBuilderFactory.createQueryBuilder(Employee.class).orderByAsc("SORTCODE");
      // One DAO query runs per role, so N roles cost N+1 employee queries once the super-user
      // query is counted.
      vo.setEmployees(this.queryEmployeeByRole(roles.get(i).getId(), null,
          Platform.getEntityId()));
      roleEmployeeVOs.add(vo);
    }
    return roleEmployeeVOs;
  }

  /**
   * 移除员工，并且删除固定的用户角色、 用户权限、用户的空间权限
   * 
   * @param employeeIds
   */
  @Transactional(readOnly = false)
  @Override
  @OperationDescription(function = "MULTI_002163")
  public void removeEmployee(String[] employeeIds) {
    // Each id is looked up as a User id. Ids with no user are skipped, so a mix of valid and
    // unknown ids removes only the valid ones.
    for (int i = 0; i < employeeIds.length; i++) {
      User user = this.baseDAO.get(User.class, employeeIds[i]);
      if (user != null) {
        // Dependent rows are removed first, in this order: area grants, role links, then
        // extra-action values. Each is deleted with the lastVer read here.
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserArea.class);
        queryBuilder.eq("USERID", employeeIds[i]);
        List<UserArea> userAreas = this.baseDAO.query(UserArea.class, queryBuilder);
        if (userAreas != null && userAreas.size() > 0) {
          for (UserArea ua : userAreas) {
            this.baseDAO.delete(UserArea.class, ua.getId(), ua.getLastVer());
          }
        }
        queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserRole.class);
        queryBuilder.eq("USERID", employeeIds[i]);
        List<UserRole> userRoles = this.baseDAO.query(UserRole.class, queryBuilder);
        if (userRoles != null && userRoles.size() > 0) {
          for (UserRole ur : userRoles) {
            this.baseDAO.delete(UserRole.class, ur.getId(), ur.getLastVer());
          }
        }
        queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserExtraAction.class);
        queryBuilder.eq("USERID", employeeIds[i]);
        List<UserExtraAction> userExtraActions =
            this.baseDAO.query(UserExtraAction.class, queryBuilder);
        if (userExtraActions != null && userExtraActions.size() > 0) {
          for (UserExtraAction uea : userExtraActions) {
            this.baseDAO.delete(UserExtraAction.class, uea.getId(), uea.getLastVer());
          }
        }
        // The employee is found through the user's employeeId, not through the passed id. If that
        // employee no longer exists, only the user row is deleted.
        Employee e = this.baseDAO.get(Employee.class, user.getEmployeeId());
        if (e != null) {
          this.baseDAO.delete(Employee.class, e.getId(), e.getLastVer());
        }
        // The user row goes last, after every row queried above by its USERID.
        this.baseDAO.delete(User.class, user.getId(), user.getLastVer());

      }
    }
  }


  /**
   * 查找用户对应的权限
   */
  @Override
  public List<Area> queryCheckArea(String userId, String entityId) {
    // When the user has any UserArea rows, only the matching areas get ischeck true. When the user
    // has none, every area is marked. Example: for areas A, B and C with user rows for B, only B
    // is checked; with no rows, all three are checked.
    QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserArea.class);
    queryBuilder.eq("USERID", userId);
    List<UserArea> userAreas = this.baseDAO.query(UserArea.class, queryBuilder);

    queryBuilder = this.queryBuilderFactory.createQueryBuilder(Area.class);
    List<Area> areas = this.baseDAO.query(Area.class, queryBuilder);
    if (areas != null && areas.size() > 0) {
      for (Area area : areas) {
        if (userAreas != null && userAreas.size() > 0) {
          for (UserArea ua : userAreas) {
            if (area.getId().equals(ua.getAreaId())) {
              area.setIscheck(true);
            }
          }
        } else {
          area.setIscheck(true);
        }
      }
    }
    return areas;
  }

  /**
   * 查询用户额外权限信息
   * 
   * @param userId
   */
  @Override
  public List<ExtraAction> queryUserExtraActionAndExtraAction(String userId) {

    // 搜索单钮
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ExtraAction.class);
    // Only actions of the current system type are listed, sorted by SORTCODE. A null or empty
    // result is returned as it is.
    queryBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
    queryBuilder.orderByAsc("SORTCODE");
    List<ExtraAction> extraActions = this.baseDAO.query(ExtraAction.class, queryBuilder);
    if (extraActions == null || extraActions.size() <= 0) {
      return extraActions;
    }

    for (ExtraAction ea : extraActions) {
      // 得到用户对该单钮的设置
      queryBuilder = queryBuilderFactory.createQueryBuilder(UserExtraAction.class);
      queryBuilder.eq("USERID", userId);
      queryBuilder.eq("ACTIONID", ea.getId());
      List<UserExtraAction> uactions = this.baseDAO.query(UserExtraAction.class, queryBuilder);
      if (uactions != null && uactions.size() > 0) {
        // If the user has several rows for one action, the first one returned overwrites
        // defaultValue. With none, the action's own defaultValue is left unchanged.
        ea.setDefaultValue(uactions.get(0).getVal());
      }

      // 得到单钮对应的选择项
      queryBuilder = queryBuilderFactory.createQueryBuilder(ExtraActionOption.class);
      queryBuilder.eq("EXTRAACTIONID", ea.getId());
      queryBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
      List<ExtraActionOption> eatas =
          this.baseDAO.query(ExtraActionOption.class, queryBuilder);
      ea.setExtraActionOptions(eatas);
    }
    return extraActions;
  }

  /**
   * 查询用户信息
   * 
   * @param userId
   */
  @Override
  public User getUserInfo(String userId) {
    User user = this.baseDAO.get(User.class, userId);
    return user;
  }

  /**
   * 根据名称查询用户信息
   * 
   * @param name
   */
  @Override
  public List<User> queryUserInfo(String name) {
    QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(User.class);
    // This is an eq match on USERNAME. saveEmployee, saveAdmin and updateEmployee store usernames
    // upper-cased.
    queryBuilder.eq("USERNAME", name);
    return this.baseDAO.query(User.class, queryBuilder);
  }

  /**
   * 查询总数
   */
  @Override
  public int queryUserCount() {
    QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(User.class);
    // No conditions are added to the builder before counting.
    return this.baseDAO.count(User.class, queryBuilder);
  }

  /**
   * The employee is saved first because the user stores the id of the saved employee. The user
   * comes next, then its role link, extra-action values and area grants. The card check runs
   * before any save, so a duplicate card aborts the call before anything is written.
   */
  @Transactional(readOnly = false)
  @Override
  @OperationDescription(function = "MULTI_002164")
  public void saveEmployee(Employee employee, User user, String roleId, String[] extraActions,
      String[] areaIds) {
    this.checkCardNoUnique(user.getCardNo(), user.getEntityId(), null);
    employee.setDepartmentId("0");
    employee.setSpell(StringUtil.getSpell(employee.getName()));
    employee = this.baseDAO.save(employee);
    // Passwords are upper-cased, trimmed, then MD5-encoded. " secret " becomes "SECRET" before
    // hashing, so it stores the same hash as "SECRET"; changePassword uses the same steps.
    user.setPwd(MD5.encode(user.getPwd().toUpperCase().trim()));
    user.setUsername(user.getUsername().toUpperCase());
    user.setEmployeeId(employee.getId());
    // Role id "0" marks a super user: isSupper is set to TRUE and no UserRole row is stored. Any
    // other value, including null, gives isSupper FALSE.
    if ("0".equals(roleId)) {
      user.setIsSupper(Base.TRUE);
    } else {
      user.setIsSupper(Base.FALSE);
    }
    user.setName(employee.getName());
    user = this.baseDAO.save(user);
    // A null or empty role id stores no role link, and isSupper stays FALSE.
    if (!StringUtil.isEmpty(roleId) && !roleId.equals("0")) {
      this.saveUserRole(user, roleId);
    }

    if (extraActions != null && extraActions.length > 0) {
      for (String extraAction : extraActions) {
        // Each entry has the form actionId|value. Limit -1 keeps a trailing empty value, so "A1|"
        // yields ["A1", ""]. An entry without "|" has only one element, and reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] extraActionArray = extraAction.split("\\|", -1);
        // 判断额外控制权限的值
        this.checkExtraActionValue(extraActionArray);
        // New rows are inserted directly here. updateEmployee instead goes through
        // saveUserExtraAction, which reuses an existing row for the same action.
        UserExtraAction ua = new UserExtraAction();
        ua.setActionId(extraActionArray[0]);
        ua.setVal(extraActionArray[1]);
        ua.setUserId(user.getId());
        this.baseDAO.save(ua);
      }
    }
    if (areaIds != null && areaIds.length > 0) {
      for (String areaId : areaIds) {
        this.saveUserArea(user, areaId);
      }
    }
  }

  /**
   * Throws BizException when another valid user of the same entity already holds the card number,
   * and an empty card number skips the check. userId, when given, excludes that user from the
   * count. Example: user U1 holds card 123 and is saved again with card 123; the ID-not-U1
   * condition leaves zero matches, so no exception is thrown.
   */
  private void checkCardNoUnique(String cardNo, String entityId, String userId) {
    if (StringUtil.isEmpty(cardNo))
      return;

    QueryBuilder qb = new QueryBuilder();
    qb.eq("CARDNO", cardNo);
    if (!StringUtil.isEmpty(userId)) {
      qb.ne("ID", userId);
    }
    qb.eq("ISVALID", Base.TRUE);
    qb.eq("ENTITYID", entityId);
    int count = this.baseDAO.count(User.class, qb);
    if (count > 0) {
      throw new BizException("当前卡号关联他人,请换卡！");
    }
  }

  /**
   * Copies only selected fields onto freshly loaded Employee and User rows instead of saving the
   * passed objects, so the stored password and employeeId stay unchanged. Role, area and
   * extra-action links are then reconciled against the passed ids.
   */
  @Override
  @Transactional(readOnly = false)
  @OperationDescription(function = "MULTI_002165")
  public void updateEmployee(Employee employee, User user, String roleId, String[] extraActions,
      String[] areaIds) {
    Employee employee_ = this.baseDAO.get(Employee.class, employee.getId());
    employee_.setName(employee.getName());
    employee_.setMobile(employee.getMobile());
    employee_.setIdCard(employee.getIdCard());
    // Spell is rebuilt from the new name so it stays in step with it.
    employee_.setSpell(StringUtil.getSpell(employee_.getName()));
    this.baseDAO.update(employee_);
    User user_ = this.baseDAO.get(User.class, user.getId());
    user_.setName(employee_.getName());
    // The username is upper-cased as in saveEmployee. Unlike saveEmployee, isSupper is copied from
    // the passed user rather than derived from roleId.
    user_.setUsername(user.getUsername().toUpperCase());
    user_.setIsSupper(user.getIsSupper());
    user_.setCardNo(user.getCardNo());
    user_.setIsAllShop(user.getIsAllShop());
    user_.setUkey(user.getUkey());
    user_.setIsCardSeller(user.getIsCardSeller());
    // The card check runs after the employee update but before the user update, with the edited
    // user's own id excluded.
    checkCardNoUnique(user.getCardNo(), user_.getEntityId(), user.getId());
    this.baseDAO.update(user_);

    // 更新角色信息
    QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserRole.class);
    queryBuilder.eq("USERID", user_.getId());
    List<UserRole> roles = this.baseDAO.query(UserRole.class, queryBuilder);
    // The helper matches UserRole rows by getRoleId against the single passed role id. In the code
    // below, entries of the exist list are used as UserRole row ids to delete, and entries of the
    // not-exist list as role ids to link.
    ListCompareUtil<UserRole, String> roleCompareUtil = new ListCompareUtil<UserRole, String>();
    roleCompareUtil.setRelationIdMethod("getRoleId");
    String[] roleIds = new String[] {roleId};
    List<String> removeList = roleCompareUtil.getExistList(roles, roleIds);
    if (removeList != null && removeList.size() > 0) {
      for (String id : removeList) {
        UserRole ur = this.baseDAO.get(UserRole.class, id);
        this.baseDAO.delete(UserRole.class, id, ur.getLastVer());
      }
    }
    List<String> saveList = roleCompareUtil.getNotExistList(roles, roleIds);
    if (saveList != null && saveList.size() > 0) {
      for (String id : saveList) {
        // saveUserRole ignores null and "0", so choosing the super-user role adds no link.
        this.saveUserRole(user_, id);
      }
    }

    // 更新区域信息
    queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserArea.class);
    queryBuilder.eq("USERID", user_.getId());
    List<UserArea> userAreas = this.baseDAO.query(UserArea.class, queryBuilder);
    // Areas are reconciled the same way, keyed by getAreaId. New area ids are linked first, then
    // the listed UserArea rows are loaded by id and deleted.
    ListCompareUtil<UserArea, String> compareUtil = new ListCompareUtil<UserArea, String>();
    compareUtil.setRelationIdMethod("getAreaId");
    List<String> saveAreaList = compareUtil.getNotExistList(userAreas, areaIds);
    if (saveAreaList != null && saveAreaList.size() > 0) {
      for (String id : saveAreaList) {
        this.saveUserArea(user_, id);
      }
    }
    List<String> removerAreaList = compareUtil.getExistList(userAreas, areaIds);
    if (removerAreaList != null && removerAreaList.size() > 0) {
      UserArea ur = null;
      for (String id : removerAreaList) {
        ur = this.baseDAO.get(UserArea.class, id);
        this.baseDAO.delete(UserArea.class, id, ur.getLastVer());
      }
    }

    // 更新额外控制权限
    if (extraActions != null && extraActions.length > 0) {
      for (String extraAction : extraActions) {
        this.saveUserExtraAction(user_, extraAction);
      }
    }
  }


  /**
   * Keeps one value per user and action. When rows exist, the first one returned is updated and
   * any further rows are deleted; otherwise a new row is inserted. Example: for rows R1, R2 and
   * R3, R1 gets the value and R2 and R3 are deleted.
   */
  @Transactional(readOnly = false)
  @OperationDescription(function = "MULTI_002166")
  private void saveUserExtraAction(User detial, String extraAction) {
    String[] extraActionArry = extraAction.split("\\|", -1);
    String actionId = extraActionArry[0];
    String value = extraActionArry[1];
    // The range check runs before any query, so an out-of-range value leaves existing rows
    // untouched.
    this.checkExtraActionValue(extraActionArry);
    QueryBuilder queryBuilder =
        this.queryBuilderFactory.createQueryBuilder(UserExtraAction.class);
    queryBuilder.eq("USERID", detial.getId());
    queryBuilder.eq("ACTIONID", actionId);
    List<UserExtraAction> uactions = this.baseDAO.query(UserExtraAction.class, queryBuilder);
    if (uactions != null && uactions.size() > 0) {
      // saveFlag is true only on the first pass through the loop.
      boolean saveFlag = true;
      for (UserExtraAction uea : uactions) {
        if (saveFlag) {
          uea.setVal(value);
          this.baseDAO.update(uea);
        } else {
          this.baseDAO.delete(UserExtraAction.class, uea.getId(), uea.getLastVer());
        }
        saveFlag = false;
      }
    } else {
      UserExtraAction ua = new UserExtraAction();
      ua.setActionId(actionId);
      ua.setUserId(detial.getId());
      ua.setVal(value);
      this.baseDAO.save(ua);
    }
  }

  @Transactional(readOnly = false)
  @OperationDescription(function = "MULTI_002167")
  private void saveUserRole(User user, String id) {
    // Stores nothing for null or "0", the super-user id. The new row copies the user's entity id.
    if (id != null && !id.equals("0")) {
      UserRole ur = new UserRole();
      ur.setEntityId(user.getEntityId());
      ur.setRoleId(id);
      ur.setUserId(user.getId());
      this.baseDAO.save(ur);
    }
  }

  /**
   * Only actions whose stored name equals one of two fixed names are checked, and any other action
   * accepts any value. For the checked ones, the value must parse as a double from 0 to 100
   * inclusive. Example: "50" passes, while "150" or "-1" throws a BizException whose message
   * starts with the action name. A non-numeric value makes Double.valueOf throw
   * NumberFormatException.
   */
  private void checkExtraActionValue(String[] extraActionArray) {
    if (this.baseDAO
        .get(ExtraAction.class, extraActionArray[0])
        .getName()
        .equals("MULTI_000270")
        || this.baseDAO
            .get(ExtraAction.class, extraActionArray[0])
            .getName()
            .equals("MULTI_000269")) {
      if (Double.valueOf(extraActionArray[1]) > 100
          || Double.valueOf(extraActionArray[1]) < 0) {
        throw new BizException(this.baseDAO.get(ExtraAction.class, extraActionArray[0])
            .getName()
            + "MULTI_000332");
      }
    }
  }

  @Transactional(readOnly = false)
  private void saveUserArea(User detial, String id) {
    // Inserts one UserArea row per call and does not check for an existing row.
    UserArea ua = new UserArea();
    ua.setEntityId(detial.getEntityId());
    ua.setAreaId(id);
    ua.setUserId(detial.getId());
    this.baseDAO.save(ua);
  }


  @Override
  public List<ExtraAction> queryExtraActionAndOption() {
    // 搜索单钮
    QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(ExtraAction.class);
    // Only actions with STATUS 1 are listed, and no user values are filled in. The options below
    // are filtered by action id only, not by system type.
    queryBuilder.eq("STATUS", (short) 1);
    queryBuilder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
    queryBuilder.orderByAsc("SORTCODE");
    List<ExtraAction> extraActions = this.baseDAO.query(ExtraAction.class, queryBuilder);
    if (extraActions != null && extraActions.size() > 0) {
      for (ExtraAction ea : extraActions) {
        queryBuilder = this.queryBuilderFactory.createQueryBuilder(ExtraActionOption.class);
        queryBuilder.eq("EXTRAACTIONID", ea.getId());
        List<ExtraActionOption> eatas =
            this.baseDAO.query(ExtraActionOption.class, queryBuilder);
        ea.setExtraActionOptions(eatas);
      }
    }
    return extraActions;
  }

  @Transactional(readOnly = false)
  @OperationDescription(function = "MULTI_002168")
  @Override
  public void changePassword(String userId, String newPassword) {
    // The password goes through the same upper-case, trim and MD5 steps as saveEmployee. An
    // unknown user id throws a BizException with the id placed before the message code.
    User user = this.getUserInfo(userId);
    if (user != null) {
      user.setPwd(MD5.encode(newPassword.toUpperCase().trim()));
      this.baseDAO.update(user);
    } else {
      throw new BizException(userId + "MULTI_000003");
    }
  }

  private static final Logger logger = LoggerFactory.getLogger(UserServiceImpl.class);

  /*
   * (non-Javadoc)
   * 
   * @see com.elnolin.manager.platform.service.IUserService#checkIsActive()
   */
  @Override
  public boolean checkIsActive() {

    // Returns true only when the code read from disk passes every check below. Each failed check,
    // and any exception during decryption or verification, returns false instead of throwing.
    String actionValue = this.readActivationCode();

    if (StringUtils.isEmpty(actionValue)) {
      return false;
    }

    // The code must split into exactly five '-'-separated parts. Part 0 is checked against the MD5
    // of this machine's MAC address, part 2 is a signature, part 3 is RSA-encrypted data and part
    // 4 is a checksum. Part 1 enters only the checksum.
    String[] parts = actionValue.split("[-]");

    if (parts.length != 5) {
      return false;
    }

    String mac = this.mac.getMacAsString();
    if (StringUtils.isEmpty(mac)) {
      return false;
    }

    // Ties the code to this machine: a code whose part 0 is not the MD5 of the local MAC fails
    // here.
    if (!MD5.encode(mac).equals(parts[0])) {
      return false;
    }
    String encryptData = parts[3];
    String signData = parts[2];
    try {
      // Decrypts part 3 with the public key, then verifies part 2 as a signature over the
      // decrypted text.
      byte[] bytes = this.rsa.decrypt(encryptData, this.publickKey);
      String str = new String(bytes);
      if (!this.rsa.verifySign(str, signData, this.publickKey)) {
        return false;
      }
    } catch (NumberFormatException e) {
      logger.error(e.getMessage(), e);
      return false;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return false;
    }
    // The checksum input is the MD5 of the MAC followed by parts 1 to 3, each followed by '-',
    // giving "h-p1-p2-p3-" where h is that MD5. Its MD5 must equal part 4.
    StringBuilder sb = new StringBuilder();
    sb.append(MD5.encode(mac)).append("-").append(parts[1]).append("-").append(parts[2])
        .append("-").append(parts[3]).append("-");
    if (!parts[4].equals(MD5.encode(sb.toString()))) {
      return false;
    }
    return true;

  }

  /**
   * rsa and publickKey are set in afterPropertiesSet, and only when this instance is not a server.
   */
  private RsaMessage rsa;
  private RSAPublicKey publickKey;

  /**
   * Returns the first line of the file named nc in the user's home directory. It returns null if
   * the file is missing or empty, or if any exception occurs. The reader is closed in finally, and
   * errors on close are ignored.
   */
  private String readActivationCode() {
    BufferedReader bf = null;
    try {
      String homePath = System.getProperty("user.home");
      File homeFile = new File(homePath);
      File ncFile = new File(homeFile, "nc");
      if (!ncFile.exists()) {
        return null;
      }
      FileInputStream fis = new FileInputStream(ncFile);
      bf = new BufferedReader(new InputStreamReader(fis));
      return bf.readLine();
    } catch (Exception e) {
      return null;
    } finally {
      if (bf != null) {
        try {
          bf.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Supplies the MAC address string that part 0 of the activation code must match.
   */
  @Autowired(required = true)
  private IMac mac;

  @Override
  public void afterPropertiesSet() {

    if (typeService.isServer()) {
      return;
    }
    this.rsa = new RsaMessage();
    try {
      // The key is read from the classpath resource /pk.dat. Any Throwable is caught, so bean
      // startup continues with a null key.
      this.publickKey =
          (RSAPublicKey) RsaMessage.readFromStream(UserServiceImpl.class.getClassLoader()
              .getResourceAsStream("/pk.dat"));
    } catch (Throwable e) {
      this.publickKey = null;
    }
  }

  @Override
  public List<UserVO> listUserVOs(String keyword) {
    // Results are limited to the current entity from Platform.
    return this.userDAO.queryUserVOs(Platform.getEntityId(), keyword);
  }

  @Override
  @Transactional(readOnly = false)
  public void saveAdmin(String shopPwd, Employee employee, User user) {
    // The first Shop returned supplies the id of the ShopBind row. That row must exist, and its
    // pwd must equal the MD5 of the upper-cased shopPwd, compared ignoring case. A missing shop, a
    // missing binding and a mismatch all throw the same BizException.
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
    List<Shop> shops = this.baseDAO.query(Shop.class, queryBuilder);

    if (shops == null || shops.size() == 0) {
      throw new BizException("商户密码验证失败!");
    }
    String id = shops.get(0).getId();

    ShopBind bind = this.baseDAO.get(ShopBind.class, id);
    if (bind == null || !bind.getPwd().equalsIgnoreCase(MD5.encode(shopPwd.toUpperCase())))
      throw new BizException("商户密码验证失败!");

    // The employee and user are created as in saveEmployee, but isSupper is always TRUE. No card
    // check runs, and no role, area or extra-action rows are written.
    employee.setDepartmentId("0");
    employee.setSpell(StringUtil.getSpell(employee.getName()));
    employee = this.baseDAO.save(employee);
    user.setPwd(MD5.encode(user.getPwd().toUpperCase().trim()));
    user.setUsername(user.getUsername().toUpperCase());
    user.setEmployeeId(employee.getId());
    user.setIsSupper(Base.TRUE);
    user.setName(employee.getName());
    user = this.baseDAO.save(user);


  }

  @Override
  @Transactional(readOnly = false)
  public void updateAdmin(User user, String[] extraActions) {
    // Only the card number and the card-seller flag are copied, and the card is checked against
    // other users. Name, username and password stay as stored, and the extra actions are then
    // upserted.
    User user_ = this.baseDAO.get(User.class, user.getId());

    user_.setCardNo(user.getCardNo());
    user_.setIsCardSeller(user.getIsCardSeller());

    checkCardNoUnique(user.getCardNo(), user_.getEntityId(), user.getId());
    this.baseDAO.update(user_);


    if (extraActions != null && extraActions.length > 0) {
      for (String extraAction : extraActions) {
        this.saveUserExtraAction(user_, extraAction);
      }
    }
  }

}
