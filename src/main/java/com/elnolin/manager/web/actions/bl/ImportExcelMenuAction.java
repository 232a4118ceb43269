/*
 * Reads uploaded spreadsheets and turns the rows of each file's first sheet into KindMenu or Menu
 * objects. Those objects are handed to the import service as one batch per file. The upload
 * setters fill files and fileNames in parallel, and the two must line up by index before
 * importKindMenu or importMenu runs. Each import opens a workbook through the inherited
 * createWorkBook and reads rows below the header. Menu rows start from initMenuDefaults, and then
 * cell values override those defaults. mapService supplies localized fallback text for accounts
 * and for the discount flag.
 */
package com.elnolin.manager.web.actions.bl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.IImportExcelMenuDataService;
import com.elnolin.manager.web.base.AbstractExcelImportAction;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 批量导入菜系、菜品
 */
public class ImportExcelMenuAction extends AbstractExcelImportAction {
    private static final long serialVersionUID = -968529218933822703L;

    /**
     * Uploaded files. The entry at the same index in fileNames is the name passed to
     * createWorkBook with that file's stream.
     */
    private File[] files;
    private String[] fileNames;

    private IImportExcelMenuDataService importService;

    private IMapService mapService;

    /**
     * 导入菜系
     *
     * @return
     */
    @SneakyThrows
    public String importKindMenu() {
        for (int i = 0; i < files.length; i++) {
            // Only sheet 0 of each workbook is read, and each file is read and imported before the
            // next one is opened.
            Sheet sheet = this.createWorkBook(new FileInputStream(files[i]), fileNames[i]).getSheetAt(0);
            try {
                readKindMenus(sheet);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new BizException("MULTI_000334");
            }
        }
        return "success";
    }

    /**
     * 读取菜系
     *
     * @param sheet
     */
    private void readKindMenus(Sheet sheet) {
        // Column 0 holds the kind name and column 1 its code. Rows with no name are skipped, so
        // blank rows between entries are harmless.
        List<KindMenu> kindMenus = new ArrayList<KindMenu>();
        // 第一行为标题，所以从第二行开始
        for (int j = 1; j <= sheet.getLastRowNum(); j++) {
            Row r = sheet.getRow(j);
            if (r == null) {
                continue;
            }
            KindMenu kindMenu = new KindMenu();
            kindMenu.setName(getCellValue(r.getCell(0)));
            if (StringUtil.isEmpty(kindMenu.getName())) {
                continue;
            }
            kindMenu.setCode(getCellValue(r.getCell(1)));
            kindMenus.add(kindMenu);
        }
        // A sheet with only a header, or with every name blank, makes no service call.
        if (kindMenus != null && kindMenus.size() != 0) {
            importService.importExcelKindMenus(kindMenus);
        }
    }

    /**
     * 导入菜品
     *
     * @return
     */
    @SneakyThrows
    public String importMenu() {
        // 得到第一个sheet
        for (int i = 0; i < files.length; i++) {
            Sheet sheet = this.createWorkBook(new FileInputStream(files[i]), fileNames[i]).getSheetAt(0);

            // 读取菜品
            try {
                readMenus(sheet);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new BizException("MULTI_000334");
            }
        }
        return "success";

    }

    /**
     * 读取菜品
     *
     * @param sheet
     */
    private void readMenus(Sheet sheet) {
        List<Menu> menus = new ArrayList<Menu>();
        // 第一行为标题，所以从第二行开始
        // 菜系ID|菜品名称|编号|价格|科目|进货科目|是否打折|说明
        for (int j = 1; j <= sheet.getLastRowNum(); j++) {
            Row r = sheet.getRow(j);
            if (r == null) {
                continue;
            }
            // Defaults are applied first so that every field the sheet does not supply still has a
            // value.
            Menu menu = this.initMenuDefaults(new Menu());
            // 判断菜品名称
            String menuName = this.getCellValue(r.getCell(1));
            if (StringUtil.isEmpty(menuName)) {
                continue;
            }

            // 判断菜系
            String kindMenuName = this.getCellValue(r.getCell(0));
            if (StringUtil.isEmpty(kindMenuName)) {
                continue;
            }
            // The text of the kind cell is stored as the kind menu id as it is, with no lookup in
            // this class.
            menu.setKindMenuId(kindMenuName);
            menu.setName(menuName);
            menu.setCode(getCellValue(r.getCell(2)));
            // 设置价格
            String menuPriceStr = getCellValue(r.getCell(3));
            try {
                // A blank price becomes 0. Text that Double cannot parse, such as "12a", raises
                // MULTI_000062 before importExcelMenus is reached, so no row of that sheet is
                // imported.
                menu.setPrice(StringUtil.isEmpty(menuPriceStr) ? 0 : new Double(menuPriceStr));
            } catch (Exception ex) {
                throw new BizException("MULTI_000062");
            }
            // The member price always starts equal to the sheet price.
            menu.setMemberPrice(menu.getPrice());
            // 得到科目，未给进货科目时两个科目相同
            String account = getCellValue(r.getCell(4));
            String buyAccount = getCellValue(r.getCell(5));
            // With no buy account, both accounts take the account cell, or the localized
            // MULTI_000136 text if that cell is also blank. For example, account "A" with a blank
            // buy account gives both "A". With a buy account present, it is kept and only the
            // account falls back.
            if (StringUtil.isEmpty(buyAccount)) {
                menu.setBuyAccount(StringUtil.isEmpty(account) ? new String(mapService.getSourceValue("MULTI_000136", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : account);
                menu.setAccount(StringUtil.isEmpty(account) ? new String(mapService.getSourceValue("MULTI_000136", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : account);
            } else {
                menu.setAccount(StringUtil.isEmpty(account) ? new String(mapService.getSourceValue("MULTI_000136", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())) : account);
                menu.setBuyAccount(buyAccount);
            }

            // 得到折扣
            String ir = getCellValue(r.getCell(6));
            // A blank cell, "t" in either case, or the localized MULTI_000323 text all mean the
            // dish takes discounts. Any other text, such as "no", turns discounts off.
            if (!StringUtil.isEmpty(ir) && !("t".equalsIgnoreCase(ir)) && !(ir.equals(new String(mapService.getSourceValue("MULTI_000323", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))))) {
                menu.setIsRatio(Base.FALSE);
            } else {
                menu.setIsRatio(Base.TRUE);
            }

            // 说明
            String memo = getCellValue(r.getCell(7));
            if (!StringUtil.isEmpty(memo)) {
                menu.setMemo(memo);
            }

            // The flag is TRUE only when the account is non-empty and differs from the buy
            // account. For example, "A"/"B" gives TRUE and "A"/"A" gives FALSE.
            menu.setIsTwoAccount(StringUtil.isEmpty(menu.getAccount()) || menu.getAccount().equals(menu.getBuyAccount()) ? Base.FALSE : Base.TRUE);
            menus.add(menu);
        }
        if (menus != null && menus.size() != 0)
            importService.importExcelMenus(menus);
    }

    /**
     * Menu设置默认值
     *
     * @param menu
     */
    private Menu initMenuDefaults(Menu menu) {
        // The same instance is returned so that the call can wrap a new Menu. readMenus later
        // overwrites isRatio set here from the discount column.
        menu.setConsume(new Integer(0));
        menu.setDeduct(Double.valueOf(0.0));
        menu.setDefaultNum(Double.valueOf(0.0));
        menu.setIsUseSpec(Base.FALSE);
        menu.setBalanceMode((short) 0);
        menu.setIsInclude(Base.FALSE);
        menu.setIsStyle(Base.FALSE);
        menu.setSortCode(Integer.valueOf(0));
        menu.setIsRatio(Base.TRUE);
        menu.setIsReserveRatio(Base.FALSE);
        menu.setIsSpecial(Base.FALSE);
        menu.setIsConfirm(Base.FALSE);
        menu.setIsGive(Base.FALSE);
        menu.setIsSelf(Base.TRUE);
        menu.setIsPrint(Base.TRUE);
        menu.setIsChangePrice(Base.FALSE);
        menu.setIsBackAuth(Base.TRUE);
        menu.setDeductKind((short) 0);
        menu.setSpecialPrice(0.0);
        menu.setServiceFeeMode(Menu.SERVICEFEEMODE_NO);
        menu.setServiceFee(0.0);
        menu.setIsReserve(Base.TRUE);
        return menu;
    }

    public void setImportExcelMenuDataService(IImportExcelMenuDataService importService) {
        this.importService = importService;
    }

    /**
     * The names filedata and filedataFileName follow the Struts2 upload convention, which binds
     * the uploaded file array and the matching name array.
     */
    public File[] getFiledata() {
        return files;
    }

    public void setFiledata(File[] filedata) {
        this.files = filedata;
    }

    public String[] getFiledataFileName() {
        return fileNames;
    }

    public void setFiledataFileName(String[] filedataFileName) {
        this.fileNames = filedataFileName;
    }

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }

}
