/*
 * Stores a cover image as the value of a configuration row. saveCover resolves the item by code
 * and fails with a business error if it is unknown. It then reuses the first Config row for that
 * item or creates one for the entity. Next it saves the attachment with the row as owner and
 * writes the attachment id into the row's value only when it differs. An empty cover id leaves the
 * row unchanged, and a row created in that call keeps no value.
 */
package com.elnolin.manager.emenu.service.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.emenu.service.IEmenuCoverService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务类
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class EmenuCoverServiceImpl implements IEmenuCoverService {

    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IAttachmentService attachmentService;

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private IConfigService configService;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Transactional(readOnly = false)
    @Override
    public void saveCover(String coverAttachId, String configItemCode, String entityId) {
        ConfigItem item = configService.getConfigItem(configItemCode);
        if (item == null) {
            throw new BizException("MULTI_000275");
        }
        QueryBuilder b = queryBuilderFactory.createQueryBuilder(Config.class);
        // The lookup filters by item id only, so an existing row is reused whatever entity it was
        // saved with.
        b.eq("CONFIGITEMID", item.getId());
        List list = baseDAO.query(Config.class, b);
        Config config = null;
        Attachment attach = null;

        if (list != null && list.size() > 0) {
            // When several rows match, only the first is used.
            config = (Config) list.get(0);
        } else {
            config = new Config();
            config.setConfigItemId(item.getId());
            config.setEntityId(entityId);
            baseDAO.save(config);
        }

        if (!StringUtil.isEmpty(coverAttachId)) {
            // The row's current value, which is the previously stored attachment id, is passed
            // together with the owner type "CONFIG" and the row id.
            attach = attachmentService.saveAttachment(config.getValue(), "CONFIG", config.getId(),
                    coverAttachId.toLowerCase().trim());
            // The write is skipped when the value already matches. For example, a stored "ab12"
            // and a returned id "ab12" cause no update, while an empty value or a different id is
            // replaced.
            if (StringUtil.isEmpty(config.getValue()) || !config.getValue().equals(attach.getId())) {
                config.setValue(attach.getId());
                baseDAO.update(config);
            }
        }

    }

}
