/*
 * Lists kind print templates for a system type and arranges them into a tree.
 * getKindPrintTemplates filters by the configured cash device, an optional template type and the
 * system type, then prunes the result against the current shop's sub type.
 * getKindPrintTemplateTree places those templates under a synthetic root with id 000 and hands the
 * flat list to TreeBuilder. The DAO and query factory are injected through setters, and the two
 * services through fields.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.KindPrintTemplate;
import com.elnolin.eatery.produce.vo.KindPrintTemplateVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.IKindPrintTemplateService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002421")
public class KindPrintTemplateServiceImpl implements IKindPrintTemplateService {

  private IBaseDAO baseDAO; // 搜索数据访问对象

  private IQueryBuilderFactory queryBuilderFactory;

  @Autowired(required = true)
  private IConfigService configService;

  @Autowired(required = true)
  private IShopService shopService;

  @Autowired(required = true)
  public void setBaseDAO(IBaseDAO baseDAO) {
    this.baseDAO = baseDAO;
  }

  @Autowired(required = true)
  public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
    this.queryBuilderFactory = queryBuilderFactory;
  }

  @Override
  public List<TreeNode> getKindPrintTemplateTree(Short type, String systemTypeId) {
    List<KindPrintTemplate> list = getKindPrintTemplates(type, systemTypeId);
    String rootId = "000";
    List<TreeNode> rootNodes = new ArrayList<TreeNode>();
    KindPrintTemplateVO root = new KindPrintTemplateVO();
    // type must be non-null here, although getKindPrintTemplates accepts null. The root label is
    // one of two message keys, chosen by whether type equals TYPE_HANDLE.
    if (type.equals(KindPrintTemplate.TYPE_HANDLE)) {
      root.setName("MULTI_000325");
    } else {
      root.setName("MULTI_000091");
    }
    root.setId(rootId);
    root.setParentId(null);
    rootNodes.add(root);
    if (list != null && list.size() > 0) {
      KindPrintTemplateVO kindPrintTemplateVO;
      for (KindPrintTemplate kindPrintTemplate : list) {
        kindPrintTemplateVO = new KindPrintTemplateVO();
        // Properties with matching names are copied from the entity into the VO, and every
        // template is parented to the root id.
        BeanUtils.copyProperties(kindPrintTemplate, kindPrintTemplateVO);
        kindPrintTemplateVO.setParentId(rootId);
        rootNodes.add(kindPrintTemplateVO);
      }
    }
    List<TreeNode> nodes = TreeBuilder.buildTree(rootNodes);
    return nodes;
  }

  @Override
  public List<KindPrintTemplate> getKindPrintTemplates(Short type, String systemTypeId) {

    // A system type that StringUtil reports as empty is rejected with a BizException before any
    // query runs.
    if (StringUtil.isEmpty(systemTypeId)) {
      throw new BizException("MULTI_000366");
    }

    String type_cash = configService.getConfigValue("CASH_DEVICE");
    QueryBuilder queryBuilder =
            this.queryBuilderFactory.createQueryBuilder(KindPrintTemplate.class);
    queryBuilder.orderByDesc("OPTIME");
    // Any CASH_DEVICE value other than ANDROID, including a missing one, selects PC templates.
    if ("ANDROID".equals(type_cash)) {
      queryBuilder.eq("CASHTYPE", KindPrintTemplate.CASHTYPE_PAD);
    } else {
      queryBuilder.eq("CASHTYPE", KindPrintTemplate.CASHTYPE_PC);
    }

    // A null type leaves the type unfiltered, so templates of every type are returned.
    if (type != null) {
      queryBuilder.eq("TYPE", type);
    }
    queryBuilder.eq("SYSTEMTYPEID", systemTypeId);
    queryBuilder.orderByAsc("SORTCODE");
    List<KindPrintTemplate> list =
            this.baseDAO.query(KindPrintTemplate.class, queryBuilder);
    if (list != null && list.size() > 0) {

      Shop shop = shopService.getShop();
      // Pruning happens only when a shop exists and has a non-blank sub type; otherwise the full
      // query result is returned.
      if (shop != null && StringUtils.isNotBlank(shop.getSubType())) {

        // Walking from the end means remove(i) shifts only entries that were already visited. For
        // example, with shop sub type A, a template with sub type "A,B" is kept, one with "B" is
        // removed, and one with a null sub type is kept.
        for (int i = list.size() - 1; i >= 0; i--) {

          KindPrintTemplate template = list.get(i);
          if (isSubTypeAllowed(template.getSubType(), shop.getSubType())) {

            list.remove(i);
          }
        }
      }
    }
    return list;
  }

  /**
   * Returns true when both values are present and the comma-separated
   * sub types do not contain subType2 (case-insensitive).
   */
  private boolean isSubTypeAllowed(String subType, String subType2) {

    if (null == subType || null == subType2) {
      return false;
    }

    // Entries are compared exactly as split, so for a template "A, B" the entry " B" does not
    // match shop sub type B.
    String subTypes[] = subType.split(",");
    for (String sType : subTypes) {
      if (sType.equalsIgnoreCase(subType2)) {
        return false;
      }
    }
    return true;
  }
}
