/*
 * Manages shop print templates: init builds the print template category tree, pageList searches
 * print templates page by page, and save, update, remove and list work on shop templates through
 * IShopTemplateService. save and update check the name and copy the attachment id from the chosen
 * print template onto the shop template, throwing BizException with a message key when a check
 * fails. Request values come in through the setters and results leave through the getters.
 */
package com.elnolin.manager.web.actions.point;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.KindPrintTemplate;
import com.elnolin.eatery.produce.bo.PrintTemplate;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.setting.service.IKindPrintTemplateService;
import com.elnolin.manager.setting.service.IPrintTemplateService;
import com.elnolin.manager.setting.service.IShopTemplateService;

import java.util.List;

public class ShopTemplateAction extends ActionSupport {

    private static final long serialVersionUID = -2226352064501396908L;

    private IPrintTemplateService printTemplateService;
    private IKindPrintTemplateService kindPrintTemplateService;
    private IShopTemplateService shopTemplateService;

    private List<TreeNode> treeNodes;
    private List<PrintTemplate> printTemplates;
    private List<ShopTemplate> shopTemplates;

    /**
     * Compared with KindPrintTemplate.TYPE_HANDLE in save, which calls equals on it, so save needs
     * it set.
     */
    private Short kindPrintTemplateType;
    private String kindPrintTemplateId;
    private String templateType;
    private String shopTemplateId;

    private ShopTemplate shopTemplate;
    private PrintTemplate printTemplate;

    private Page<PrintTemplate> page;
    private String currentpage;// 当前页
    private String keyWord;// 筛选文件名称
    private String pageSize;// 没页显示条数

    /**
     * The tree depends on both the category type and the current system type id.
     */
    public String init() {
        treeNodes = kindPrintTemplateService.getKindPrintTemplateTree(kindPrintTemplateType,
                Platform.getSystemTypeId());
        return "success";
    }

    public String remove() {
        // An empty id skips the delete, and the call still returns "success".
        if (!StringUtil.isEmpty(shopTemplateId)) {
            shopTemplateService.deleteShopTemplate(shopTemplateId);
        }
        return "success";
    }

    public String save() {
        // For the handle type any stored shop template of the same template type refuses the new
        // one, before the name is checked.
        if (kindPrintTemplateType.equals(KindPrintTemplate.TYPE_HANDLE)) {
            shopTemplates = shopTemplateService.listShopTemplates(shopTemplate.getTemplateType());
            // 判断手动分类的模版是否重复添加
            if ((shopTemplates != null) && (shopTemplates.size() > 0)) {
                throw new BizException("MULTI_000326");// 该类型模板只能添加一个
            }
        }
        // The name check comes first; the attachment id is copied only when the name is present
        // and a print template id was chosen, and stays as submitted if that print template is not
        // found.
        if (StringUtil.isEmpty(shopTemplate.getName())) {
            throw new BizException("MULTI_000106");
        } else if (!StringUtil.isEmpty(shopTemplate.getPrintTemplateId())) {
            printTemplate = printTemplateService.getPrintTemplate(shopTemplate.getPrintTemplateId());
            if (printTemplate != null) {
                shopTemplate.setAttachmentId(printTemplate.getAttachmentId());
            }
        }
        shopTemplateService.saveShopTemplate(shopTemplate);
        return "success";
    }

    public String update() {
        // Starts from the stored template and copies only name, file path and print template id
        // from the submitted one, so other submitted fields do not reach the update.
        ShopTemplate temShopTemplate = shopTemplateService.getShopTemplate(shopTemplate.getId());
        temShopTemplate.setName(shopTemplate.getName());
        temShopTemplate.setFilePath(shopTemplate.getFilePath());
        // The attachment id is refreshed only when a non-null print template id differs from the
        // stored one; stored "A" with submitted "B" copies B's attachment, submitted "A" keeps the
        // old one.
        if ((shopTemplate.getPrintTemplateId() != null)
                && !shopTemplate.getPrintTemplateId().equals(temShopTemplate.getPrintTemplateId())) {
            printTemplate = printTemplateService.getPrintTemplate(shopTemplate.getPrintTemplateId());
            if (printTemplate != null) {
                temShopTemplate.setAttachmentId(printTemplate.getAttachmentId());
            }
        }
        // Copied even when null, so a null id clears the link while the old attachment id stays.
        temShopTemplate.setPrintTemplateId(shopTemplate.getPrintTemplateId());
        // Checks run after the copy but before updateShopTemplate, so a failed check never reaches
        // the update call.
        if (StringUtil.isEmpty(temShopTemplate.getName())) {
            throw new BizException("MULTI_000106");
        }
        // A null print template id passes; a non-null value that StringUtil.isEmpty reports as
        // empty is refused.
        if (StringUtil.isEmpty(temShopTemplate.getPrintTemplateId())
                && (temShopTemplate.getPrintTemplateId() != null)) {
            throw new BizException("MULTI_000238");
        }

        shopTemplateService.updateShopTemplate(temShopTemplate);
        return "success";
    }

    public String list() {
        shopTemplates = shopTemplateService.listShopTemplates(templateType);
        return "success";
    }


    /**
     * pageSize defaults to 4 when missing or blank; both pageSize and currentpage go through
     * Integer.parseInt, so currentpage is required and non-numeric text in either throws
     * NumberFormatException.
     */
    public String pageList() {
        page = new Page<PrintTemplate>();
        if ((pageSize != null) && !pageSize.trim().equals("")) {
            page.setPageSize(Integer.parseInt(pageSize));
        } else {
            page.setPageSize(4);
        }
        page.setShowPage(Integer.parseInt(currentpage));
        // The search filter carries the category id and keyWord as the name; the service receives
        // the same page object that getPage exposes afterwards.
        PrintTemplate printTemplate = new PrintTemplate();
        printTemplate.setKindPrintTemplateId(kindPrintTemplateId);
        printTemplate.setName(keyWord);
        printTemplates = printTemplateService.searchPrintTemplates(printTemplate, page);
        return "success";
    }
    public void setPrintTemplateService(IPrintTemplateService printTemplateService) {
        this.printTemplateService = printTemplateService;
    }

    public void setKindPrintTemplateService(IKindPrintTemplateService kindPrintTemplateService) {
        this.kindPrintTemplateService = kindPrintTemplateService;
    }

    public void setShopTemplateService(IShopTemplateService shopTemplateService) {
        this.shopTemplateService = shopTemplateService;
    }

    public Short getKindPrintTemplateType() {
        return kindPrintTemplateType;
    }

    public void setKindPrintTemplateType(Short kindPrintTemplateType) {
        this.kindPrintTemplateType = kindPrintTemplateType;
    }

    public List<PrintTemplate> getPrintTemplates() {
        return printTemplates;
    }

    public void setPrintTemplates(List<PrintTemplate> printTemplates) {
        this.printTemplates = printTemplates;
    }

    public String getKindPrintTemplateId() {
        return kindPrintTemplateId;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public List<ShopTemplate> getShopTemplates() {
        return shopTemplates;
    }

    public void setShopTemplates(List<ShopTemplate> shopTemplates) {
        this.shopTemplates = shopTemplates;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getShopTemplateId() {
        return shopTemplateId;
    }

    public void setShopTemplateId(String shopTemplateId) {
        this.shopTemplateId = shopTemplateId;
    }

    public ShopTemplate getShopTemplate() {
        return shopTemplate;
    }

    public void setShopTemplate(ShopTemplate shopTemplate) {
        this.shopTemplate = shopTemplate;
    }

    public PrintTemplate getPrintTemplate() {
        return printTemplate;
    }

    public void setPrintTemplate(PrintTemplate printTemplate) {
        this.printTemplate = printTemplate;
    }

    public List<TreeNode> getTreeNodes() {
        return treeNodes;
    }

    public void setTreeNodes(List<TreeNode> treeNodes) {
        this.treeNodes = treeNodes;
    }

    public String getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(String currentpage) {
        this.currentpage = currentpage;
    }

    public Page<PrintTemplate> getPage() {
        return page;
    }

    public void setPage(Page<PrintTemplate> page) {
        this.page = page;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
