/*
 * Manages custom print pages. It lists the sample pages with their preview picture URLs, lists the
 * kind templates of the current system type, lists the pages under one kind template, resolves
 * attachment URLs, and saves, renames or deletes pages in bulk. Each page that the list, save and
 * update methods expose gets its kind template name copied in by fillKindPrintTemplateName. That
 * helper reads the template once per page through baseService.
 */
package com.elnolin.manager.web.actions.print;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.KindPrintTemplate;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.print.service.IPrintPageService;
import com.elnolin.manager.setting.service.IKindPrintTemplateService;
import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.PrintPageDemo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 自定义打印页管理
 * 
 *
 */
public class SelfPrintPageAction extends ActionSupport {

    private static final long serialVersionUID = -4144793395326106221L;
    @Autowired(required = true)
    private IBaseService baseService;
    /**
     * 小票设置维护的管理类
     */
    @Autowired(required = true)
    private IPrintPageService printPageService;
    /**
     * 附件服务
     */
    @Autowired(required = true)
    private IAttachmentService attachmentService;
    /**
     * 种类小票模板相关方法类
     */
    @Autowired(required = true)
    private IKindPrintTemplateService kindPrintTemplateService;
    /**
     * 所有的种类小票模板
     */
    private List<KindPrintTemplate> kindPrintTemplates;
    /**
     * 所有的打印页
     */
    private List<PrintPage> printPages;
    /**
     * 所有打印页示例
     */
    private List<PrintPageDemo> printPageDemos;
    /**
     * 种类小票模板
     */
    private String kindPrintTemplateId;
    /**
     * 自定义打印页
     */
    private PrintPage printPage;
    /**
     * 所有自定义打印页的ID
     */
    private String[] ids;
    /**
     * 附件ID
     */
    private String attachmentId;
    /**
     * 附件路径
     */
    private String path;

    /**
     * 获得打印页示例
     * 
     * @return
     */
    public String listPageDemo() {
        printPageDemos = printPageService.listPrintPageDemos();
        // A null or empty demo list is returned as it is. Demos without a previewId keep whatever
        // filePath they already had.
        if (printPageDemos != null && printPageDemos.size() > 0) {
            for (PrintPageDemo printPageDemo : printPageDemos) {
                if (!StringUtil.isEmpty(printPageDemo.getPreviewId())) {
                    printPageDemo.setFilePath(attachmentService.getPicUrl(printPageDemo.getPreviewId()));
                }
            }
        }
        return SUCCESS;
    }

    /**
     * 获得种类小票模板
     * 
     * @return
     */
    public String listKind() {
        // The first filter argument is passed as null, and the templates are limited to the
        // current system type.
        kindPrintTemplates = kindPrintTemplateService.getKindPrintTemplates(null, Platform.getSystemTypeId());
        return SUCCESS;
    }

    /**
     * 获得自定义打印页
     * 
     * @return
     */
    public String listPrintPages() {
        // kindPrintTemplateId comes from the request. For n pages, the loop below makes n separate
        // template reads.
        printPages = printPageService.listPrintPages(kindPrintTemplateId);
        if (printPages != null && printPages.size() > 0) {
            for (PrintPage printPage : printPages) {
                fillKindPrintTemplateName(printPage);
            }
        }
        return SUCCESS;
    }

    // printPage填充名
    private void fillKindPrintTemplateName(PrintPage printPage) {
        // The template is used without a null check, so each page's kindPrintTemplateId must name
        // a stored template.
        KindPrintTemplate temp = baseService.get(KindPrintTemplate.class, printPage.getKindPrintTemplateId());
        printPage.setKindPrintTemplateName(temp.getName());
    }

    // 获取图片文件全路径
    public String find() {
        path = resolveAttachmentPath(attachmentId);
        return SUCCESS;
    }

    // 获取图片文件全路径
    private String resolveAttachmentPath(String attachmentId) {
        // A null attachmentId yields a null path without calling the attachment service. An empty
        // string is still passed on.
        String path = null;
        if (attachmentId != null) {
            path = attachmentService.getPicUrl(attachmentId);
        }
        return path;
    }

    // 保存自定义打印页
    public String save() {
    	// printPage is replaced by the object the service returns, and the name is filled on that
    	// returned object.
    	printPage = printPageService.savePrintPage(printPage);
    	fillKindPrintTemplateName(printPage);
        return SUCCESS;
    }

    // 修改自定义打印页
    public String update() {
        // As in save, the returned page replaces the request's page before its template name is
        // filled.
        printPage = printPageService.renamePrintPage(printPage);
        fillKindPrintTemplateName(printPage);
        return SUCCESS;
    }

    // 删除打印页
    public String remove() {
        // All selected ids go to the service in one call.
        printPageService.deletePrintPages(ids);
        return SUCCESS;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public List<KindPrintTemplate> getKindPrintTemplates() {
        return kindPrintTemplates;
    }

    public void setKindPrintTemplates(List<KindPrintTemplate> kindPrintTemplates) {
        this.kindPrintTemplates = kindPrintTemplates;
    }

    public PrintPage getPrintPage() {
        return printPage;
    }

    public void setPrintPage(PrintPage printPage) {
        this.printPage = printPage;
    }

    public List<PrintPage> getPrintPages() {
        return printPages;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public List<PrintPageDemo> getPrintPageDemos() {
        return printPageDemos;
    }

    public String getPath() {
        return path;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
}
