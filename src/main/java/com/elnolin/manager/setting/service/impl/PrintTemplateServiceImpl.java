/*
 * Reads print templates and, for any template with a preview id, sets its file path to a picture
 * URL from the attachment service. Listing filters by the current platform's system type and by
 * template kind, in ascending creation time. Searching returns one page and writes the paging
 * details back into the caller's Page. Both list methods share fillPreviewFilePaths, and
 * getPrintTemplate applies the same fill to a single record.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.produce.bo.PrintTemplate;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.setting.service.IPrintTemplateService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002428")
public class PrintTemplateServiceImpl implements IPrintTemplateService {

    @Autowired(required = true)
    private IBaseDAO baseDAO;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired(required = true)
    private IAttachmentService attachmentService;

    @Override
    public List<PrintTemplate> listPrintTemplates(String kindPrintTemplateId) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(PrintTemplate.class);
        // Templates of other system types, as reported by Platform.getSystemTypeId(), are
        // excluded.
        qb.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
        qb.eq("KINDPRINTTEMPLATEID", kindPrintTemplateId);
        qb.orderByAsc("CREATETIME");
        return fillPreviewFilePaths(this.baseDAO.query(PrintTemplate.class, qb));
    }

    @Override
    public PrintTemplate getPrintTemplate(String id) {
        PrintTemplate pt = this.baseDAO.get(PrintTemplate.class, id);
        // A missing template is returned as null, and a template without a preview id keeps its
        // file path unchanged.
        if (pt != null && !StringUtil.isEmpty(pt.getPreviewId()))
            pt.setFilePath(this.attachmentService.getPicUrl(pt.getPreviewId()));
        return pt;
    }

    @Override
    public List<PrintTemplate> searchPrintTemplates(PrintTemplate search,
                                                    Page<PrintTemplate> page) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(PrintTemplate.class);
        // A null kind adds no kind filter, and unlike listPrintTemplates, search adds no system
        // type filter.
        if (search.getKindPrintTemplateId() != null)
            qb.eq("KINDPRINTTEMPLATEID", search.getKindPrintTemplateId());
        // The name filter applies only when the name is non-blank after trimming, but the
        // untrimmed name is what gets passed to like.
        if (search.getName() != null && !search.getName().trim().equals(""))
            qb.like("NAME", search.getName());
        Page<PrintTemplate> result = this.baseDAO.query(PrintTemplate.class, qb, page.getShowPage(),
                page.getPageSize());
        // The page number, size and record count come from the DAO result, so the caller's Page
        // reflects what was actually returned, while the records themselves are returned
        // separately.
        page.setShowPage(result.getShowPage());
        page.setPageSize(result.getPageSize());
        page.setRecordCount(result.getRecordCount());
        return fillPreviewFilePaths(result.getRecords());
    }

    /**
     * Sets file paths on the list's entries in place and returns the same list. A null or empty
     * list is returned as it is.
     */
    private List<PrintTemplate> fillPreviewFilePaths(List<PrintTemplate> ptList) {
        if (ptList == null || ptList.size() <= 0)
            return ptList;
        for (PrintTemplate pt : ptList) {
            if (!StringUtil.isEmpty(pt.getPreviewId()))
                pt.setFilePath(this.attachmentService
                        .getPicUrl(pt.getPreviewId()));
        }
        return ptList;
    }
}
