/*
 * Manages per-entity language messages: paging through them, saving an edited text, and resetting
 * a code to its source text. Every call scopes the map service by Platform's current entity id,
 * plus that entity's language and kind where needed. Saving and resetting change the LangDic rows
 * through baseService first, then update the map service cache for the entity. The class defaults
 * to read-only transactions, and the two writing methods switch that off.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.LangDic;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.manager.setting.service.IMsgService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MsgServiceImpl implements IMsgService {

  @Autowired(required = true)
  IMapService mapService;

  @Autowired(required = true)
  IBaseService baseService;

  @Autowired(required = true)
  IQueryBuilderFactory queryBuilderFactory;

  @Override
  public Page<Lang> pageLangs(String key, int type, Page<Lang> page) {
    // The language and kind come from the current entity, not from the caller. Only showPage and
    // pageSize are read from page, and the map service's page is returned as the result.
    return mapService.rechieveLangByPage(Platform.getEntityId(), Platform.getEntityLanguage(Platform.getEntityId()),
            Platform.getEntityKind(Platform.getEntityId()), key, page.getShowPage(), page.getPageSize());
  }

  @Override
  @Transactional(readOnly = false)
  public void saveLangMsg(String code, String value) {

    // Only codes starting with MULTI_ may be edited. A null code throws before the check can
    // reject it.
    if (!code.startsWith("MULTI_")) {
      throw new BizException("不能修改此项");
    }

    // Rows are matched on an exact CODE value, so every duplicate of the code is returned.
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(LangDic.class);
    queryBuilder.eq("CODE", code);
    List<LangDic> langDicList = this.baseService.query(LangDic.class, queryBuilder);
    // The first row with this code is kept and updated only when its text differs. The stored name
    // must not be null. Every further row with the same code is deleted, leaving one.
    if (langDicList != null && langDicList.size() > 0) {
      for (int i = 0; i < langDicList.size(); i++) {
        LangDic langDic = langDicList.get(i);
        if (i == 0) {
          if (!langDic.getName().equals(value)) {
            langDic.setName(value);
            this.baseService.update(langDic);
          }
        } else {
          // Each extra row is deleted by its id together with its lastVer.
          this.baseService.delete(LangDic.class, langDic.getId(), langDic.getLastVer());
        }
      }
    } else {
      // No row yet for this code, so a new entry is stored.
      LangDic o = new LangDic();
      o.setCode(code);
      o.setName(value);
      // The new row sets only code and name.
      this.baseService.save(o);

    }
    // 增加缓存记录
    this.mapService.putValue(code, value, Platform.getEntityId());
  }

  @Override
  @Transactional(readOnly = false)
  public String getMsg(String code) {

    // Resets a code: every LangDic row with it is deleted and the entity's cached value is
    // dropped. The source value for the entity's language and kind is then returned. It writes
    // data, hence readOnly false.
    String entityId = Platform.getEntityId();
    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(LangDic.class);
    queryBuilder.eq("CODE", code);
    List<LangDic> langDicList = this.baseService.query(LangDic.class, queryBuilder);
    if (langDicList != null && langDicList.size() > 0) {
      for (int i = 0; i < langDicList.size(); i++) {
        LangDic langDic = langDicList.get(i);
        this.baseService.delete(LangDic.class, langDic.getId(), langDic.getLastVer());
      }
    }
    // The cache entry goes only after the rows are deleted, and it is keyed by the same entity id
    // used for the lookup below.
    this.mapService.delValue(code, entityId);
    return new String(this.mapService.getSourceValue(code, Platform.getEntityLanguage(entityId),
            Platform.getEntityKind(entityId), entityId));

  }

}
