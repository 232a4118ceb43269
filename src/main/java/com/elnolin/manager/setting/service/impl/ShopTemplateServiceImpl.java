/*
 * Serves a shop's print templates, system demo print pages and user-defined print pages, all
 * through one DAO and query builders from the factory. The class is read-only transactional by
 * default, and each write method opens a writable transaction. Listing methods query rows first
 * and then fill in preview image URLs from the attachment service. Demo pages are filtered by one
 * shared predicate, using the configured default language and the current shop's sub-type. Saving
 * or updating a template first queues an attachment sync record, then writes the template in the
 * same transaction. listPrintTemplateVOs merges filtered system demos and unfiltered user pages
 * into a single list of view objects.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.eatery.produce.bo.PrintTemplate;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.produce.vo.PrintTemplateVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.IShopTemplateService;
import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.PrintPageDemo;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002433")
public class ShopTemplateServiceImpl implements
        IShopTemplateService {

    /**
     * Every read and write in this class goes through this DAO; it is injected by setter.
     */
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IAttachmentService attachmentService;

    /**
     * This static generator is shared by all instances and is only used to give new sync records
     * their ids.
     */
    private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

    @Autowired(required = true)
    private ITypeService typeService;

    @Autowired(required = true)
    private IShopService shopService;

    @Autowired(required = true)
    private IConfigService configService;

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setQueryBuilderFactory(
            IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 获取
     *
     * @param templateType
     * @return
     */
    @Override
    public List<ShopTemplate> listShopTemplates(String templateType) {
        return listShopTemplatesByType(templateType, null);
    }

    @Override
    public List<ShopTemplate> listShopTemplatesByType(String templateType, Short source) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(ShopTemplate.class);
        queryBuilder.eq("TEMPLATETYPE", templateType);
        queryBuilder.eq("KIND", source);
        queryBuilder.orderByAsc("CREATETIME");

        // Rows come back oldest first, ordered by CREATETIME.
        List<ShopTemplate> templateList = baseDAO.query(ShopTemplate.class, queryBuilder);
        if (templateList != null && templateList.size() > 0) {
            // 模板附件
        	PrintTemplate printTemplate = null;
        	
        	
            // When a template is linked to a system print template, its file path is replaced by
            // that template's preview URL. Unlinked templates keep the file path they were loaded
            // with. The shared printTemplate variable is reassigned before each use.
            for (ShopTemplate template : templateList) {
            	
            	//如果元模板id不为空，那么预览地址取系统模板的。
            	if (!StringUtil.isEmpty(template.getPrintTemplateId())) {
            		
            		printTemplate = baseDAO.get(PrintTemplate.class, template.getPrintTemplateId());
            		// If the linked print template is missing or has no preview id, the file path
            		// stays unchanged.
            		if (printTemplate != null && !StringUtil.isEmpty(printTemplate.getPreviewId())) {
                		template.setFilePath(attachmentService.getPicUrl(printTemplate.getPreviewId()));
                	}
            		
            	}
            }
        }
        return templateList;
    }

	/**
     * 获取商户模板
     * @param id
     * @return
     */
    @Override
    public ShopTemplate getShopTemplate(String id) {

    	// A null result is returned as it is, with no file path lookup.
    	ShopTemplate st = baseDAO.get(ShopTemplate.class, id);
    	
    	if (st != null && !StringUtil.isEmpty(st.getAttachmentId())) {
    		
    		// Unlike the list methods, this takes the preview from the template's own attachment,
    		// not from a linked system template.
    		st.setFilePath(attachmentService.getPicUrl(st.getAttachmentId()));
    	}

    	return st;
    }

    /**
     * 保存
     *
     * @param shopTemplate
     * @return
     */
    @Override
    @OperationDescription(function = "MULTI_002323")
    @Transactional(readOnly = false)
    public ShopTemplate saveShopTemplate(ShopTemplate shopTemplate) {

        // The sync record is queued before the save, so both writes share this writable
        // transaction.
        pushAttachmentSync(shopTemplate);

        return baseDAO.save(shopTemplate);
    }

    private void pushAttachmentSync(ShopTemplate shopTemplate) {

        // A record is queued only when running as server and only when the template has an
        // attachment id; otherwise nothing is queued.
        if (typeService.isServer() && !StringUtil.isEmpty(shopTemplate.getAttachmentId())) {
            //需要同步附件

            //获取附件
            Attachment attachment = baseDAO.get(Attachment.class, shopTemplate.getAttachmentId());

            // If the referenced attachment row is not found, no record is queued and the save
            // still goes ahead.
            if (attachment != null) {
                WaitSendRecord2 wsr = new WaitSendRecord2();
                wsr.setName("ATTACHMENT");
                wsr.setSourceId(attachment.getId());
                wsr.setLastVer(attachment.getLastVer());
                // The target falls back to the current platform entity when the template has no
                // entity id of its own.
                wsr.setTargetId(shopTemplate.getEntityId() != null ? shopTemplate.getEntityId() : Platform.getEntityId());
                // The id is generated here, and saveWithId stores the record under that given id.
                wsr.setId((String) uuidGenerator.generate());

                baseDAO.saveWithId(wsr);
            }


        }

    }

    /**
     * 更新
     *
     * @param shopTemplate
     */
    @Override
    @OperationDescription(function = "MULTI_002324")
    @Transactional(readOnly = false)
    public void updateShopTemplate(ShopTemplate shopTemplate) {

        pushAttachmentSync(shopTemplate);

        // The same sync step as in save runs first, so the template's attachment is queued again
        // on every update.
        baseDAO.update(shopTemplate);
    }


    /**
     * 根据id删除
     *
     * @param shopTemplateId
     */
    @Override
    @OperationDescription(function = "MULTI_002325")
    @Transactional(readOnly = false)
    public void deleteShopTemplate(String shopTemplateId) {
        // The template is loaded first so its id and version are at hand for the final delete.
        ShopTemplate dao = baseDAO.get(ShopTemplate.class, shopTemplateId);
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PointTemplate.class);
        queryBuilder.eq("SHOPTEMPLATEID", shopTemplateId);
        // Point templates that reference this shop template are deleted before it, each with its
        // own version.
        List<PointTemplate> list = this.baseDAO.query(PointTemplate.class, queryBuilder);
        if (list != null && list.size() > 0) {
            for (PointTemplate pointTemplate : list) {
                baseDAO.delete(PointTemplate.class, pointTemplate.getId(), pointTemplate.getLastVer());
            }
        }
        // The parent row is deleted last, after all of its point templates are gone.
        baseDAO.delete(ShopTemplate.class, dao.getId(), dao.getLastVer());
    }

    @Override
    public List<ShopTemplate> listShopTemplatesByShop(String templateType, String printTemplateId) {
        // Only valid templates of the current entity are returned, matched on type and on the
        // linked print template id.
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("TEMPLATETYPE", templateType);
        queryBuilder.eq("PRINTTEMPLATEID", printTemplateId);
        queryBuilder.eq("ENTITYID", Platform.getEntityId());
        queryBuilder.eq("ISVALID", ShopTemplate.TRUE);
        return baseDAO.query(ShopTemplate.class, queryBuilder);
    }

    @Override
    public List<PrintPageDemo> listPrintPageDemos(String kindPrintTemplateId) {
        // The default language is read once and reused for every demo in the loop.
        String defaultLanguage = configService.getConfigValue("DEFAULT_LANGUAGE");
        QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PrintPageDemo.class);
        queryBuilder.eq("KINDPRINTTEMPLATEID", kindPrintTemplateId);
        queryBuilder.orderByAsc("CREATETIME");

        List<PrintPageDemo> list = this.baseDAO.query(PrintPageDemo.class, queryBuilder);
        Shop shop = shopService.getShop();
        if (list != null && list.size() > 0) {
            // The loop walks backwards so remove(i) never shifts an entry not yet visited. For
            // example, with three entries, removing index 2 leaves index 1 still pointing at the
            // right item.
            for (int i = list.size() - 1; i >= 0; i--) {
                PrintPageDemo pp = list.get(i);
                if (isDemoExcluded(pp.getLang(), pp.getSubType(), defaultLanguage, shop)) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    /**
     * A demo is excluded when its language is non-blank and differs from the default; a blank
     * language always passes this check. If the demo has a sub-type list and the shop has a
     * non-blank sub-type, the demo is kept only when one comma-separated entry matches the shop's
     * sub-type, ignoring case. For example, "A,B" is kept for shop "b" and excluded for shop "C".
     * Entries are not trimmed, so " B" does not match "B". A null list or a shop with no sub-type
     * keeps the demo.
     */
    private boolean isDemoExcluded(String demoLang, String demoSubType,
            String defaultLanguage, Shop shop) {
        if (StringUtils.isNotBlank(demoLang) && !demoLang.equals(defaultLanguage)) {
            return true;
        }
        if (demoSubType != null
                && shop != null
                && StringUtils.isNotBlank(shop.getSubType())) {
            String[] subTypes = demoSubType.split(",");
            for (String subType : subTypes) {
                if (subType.equalsIgnoreCase(shop.getSubType())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sets each page's file path from its preview id and returns the same list, changed in place.
     */
    private List<PrintPageDemo> fillPreviewPaths(List<PrintPageDemo> list) {
        if (list != null && list.size() > 0) {
            // 模板附件
            for (PrintPageDemo template : list) {

                if (!StringUtil.isEmpty(template.getPreviewId())) {
                    template.setFilePath(attachmentService.getPicUrl(template.getPreviewId()));
                }
            }
        }
        return list;
    }

    @Override
    public List<PrintTemplateVO> listPrintTemplateVOs(String templateType, Integer lineWidth) {
        List<PrintTemplateVO> vos = new ArrayList<PrintTemplateVO>();
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(PrintPageDemo.class);
        queryBuilder.eq("TEMPLATETYPE", templateType);
        // Only rows that have an attachment are listed.
        queryBuilder.isNotNull("ATTACHMENTID");
        if (lineWidth != 0) {
            // 传入为0时，不分纸张大小
            queryBuilder.eq("LINEWIDTH", lineWidth);
        }
        queryBuilder.orderByAsc("CREATETIME");
        List<PrintPageDemo> systemList = this.baseDAO.query(PrintPageDemo.class, queryBuilder);
        if (systemList != null && systemList.size() > 0) {
            // The config value and the shop are looked up only when there are results to filter.
            String defaultLanguage = configService.getConfigValue("DEFAULT_LANGUAGE");
            Shop shop = shopService.getShop();
            for (int i = systemList.size() - 1; i >= 0; i--) {
                PrintPageDemo ppd = systemList.get(i);
                // 移除语言与店铺类型不符的模版
                if (isDemoExcluded(ppd.getLang(), ppd.getSubType(), defaultLanguage, shop)) {
                    systemList.remove(i);
                }
            }
        }
        // Preview paths are filled after filtering, so pages that were removed are never looked
        // up.
        systemList = fillPreviewPaths(systemList);
        //查询自定义模板数据
        queryBuilder = queryBuilderFactory
                .createQueryBuilder(PrintPage.class);
        queryBuilder.eq("TEMPLATETYPE", templateType);
        queryBuilder.isNotNull("ATTACHMENTID");
        if (lineWidth != 0) {
            // 传入为0时，不分纸张大小
            queryBuilder.eq("LINEWIDTH", lineWidth);
        }

        // User-defined pages skip the language and sub-type filter and come back with no ordering.
        List<PrintPage> userDefinelist = this.baseDAO.query(PrintPage.class, queryBuilder);
        PrintTemplateVO vo = null;
        // System entries come first in the result, followed by user entries. Only system entries
        // carry a file path.
        for (PrintPageDemo system : systemList) {
            vo = new PrintTemplateVO();
            vo.setId(system.getId());
            vo.setKindPrintTemplateId(system.getKindPrintTemplateId());
            vo.setTemplateType(system.getTemplateType());
            vo.setName(system.getName());
            vo.setLineWidth(system.getLineWidth());
            vo.setAttachmentId(system.getAttachmentId());
            vo.setPrintMode(system.getPrintMode());
            // The source field tells a caller which of the two tables an entry's id belongs to.
            vo.setTemplateSource(ShopTemplate.SOURCE_SYSTEM);
            vo.setFilePath(system.getFilePath());
            vos.add(vo);
        }
        for (PrintPage user : userDefinelist) {
            vo = new PrintTemplateVO();
            vo.setId(user.getId());
            vo.setKindPrintTemplateId(user.getKindPrintTemplateId());
            vo.setTemplateType(user.getTemplateType());
            vo.setName(user.getName());
            vo.setLineWidth(user.getLineWidth());
            vo.setAttachmentId(user.getAttachmentId());
            vo.setPrintMode(user.getPrintMode());
            vo.setTemplateSource(ShopTemplate.SOURCE_USERDEFINE);
            vos.add(vo);
        }
        return vos;
    }
}
