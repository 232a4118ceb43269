/*
 * Reads uploaded spreadsheet files and turns the rows of the first sheet of each into MenuLanguage
 * translation records, which it passes to the import service one sheet at a time. filedata[i] is
 * paired with filedataFileName[i], and the name is given to createWorkBook together with the
 * stream, so both arrays must be the same length and in the same order. A sheet that yields no
 * usable rows makes no service call.
 */
package com.elnolin.manager.web.actions.setting;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.setting.service.IImportExcelLanMenuDataService;
import com.elnolin.manager.web.base.AbstractExcelImportAction;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 导入菜品多语言action
 */
public class ImportExcelLanMenuAction extends AbstractExcelImportAction {

	private static final long serialVersionUID = -7910145951074868749L;

	/**
	 * required = true makes wiring fail when no bean of this service type exists.
	 */
	@Autowired(required = true)
	private IImportExcelLanMenuDataService importExcelLanMenuDataService;

	private File[] filedata;

	private String[] filedataFileName;

	/**
	 * SneakyThrows lets checked exceptions from opening or reading a file escape without a throws
	 * clause.
	 */
	@SneakyThrows
	public String importData() {
		// Files are handled one after another, and each file's sheet gets its own service call, so
		// if a later file fails, the calls for earlier files have already been made.
		for (int i = 0; i < filedata.length; i++) {
			try (FileInputStream in = new FileInputStream(filedata[i])) {
				Workbook wb = this.createWorkBook(in, filedataFileName[i]);

				Sheet sheetMode = wb.getSheetAt(0);
				try {
					importSheet(sheetMode);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					throw new BizException("MULTI_000334");
				}
			}
		}

		return "success";
	}

	/**
	 * 导入excel表每个sheet页
	 *
	 * @param sheetMode
	 */
	private void importSheet(Sheet sheetMode) {
		List<MenuLanguage> lstMenuLanguages = new ArrayList<MenuLanguage>();
		Row row = null;
		// Row 0 is skipped as a header, and the loop runs up to and including getLastRowNum, which
		// is the zero-based index of the last row; rows POI returns as null are skipped.
		for (int j = 1; j <= sheetMode.getLastRowNum(); j++) {
			row = sheetMode.getRow(j);
			if (row == null)
				continue;
			MenuLanguage menuLanguage = new MenuLanguage();
			// Expected columns: 0 menu id, 1 language id, 2 name, 3 account, 4 memo.
			String menuId = getCellValue(row.getCell(0));
			// A row missing its menu id, language id or name is dropped without any error; account
			// and memo are optional and are stored as "" when empty.
			if (StringUtil.isEmpty(menuId))
				continue;
			String groupId = getCellValue(row.getCell(1));
			if (StringUtil.isEmpty(groupId))
				continue;
			String name = getCellValue(row.getCell(2));
			if (StringUtil.isEmpty(name))
				continue;
			String account = getCellValue(row.getCell(3));
			String memo = getCellValue(row.getCell(4));

			menuLanguage.setMenuId(menuId);
			menuLanguage.setLanguageId(groupId);
			menuLanguage.setName(name);
			menuLanguage.setAccount(StringUtil.isEmpty(account) ? "" : account);
			menuLanguage.setMemo(StringUtil.isEmpty(memo) ? "": memo);
			lstMenuLanguages.add(menuLanguage);
		}

		// The list is never null here, so in practice this only stops a sheet whose rows were all
		// skipped from reaching the service.
		if (null == lstMenuLanguages || lstMenuLanguages.size() == 0) {
			return;
		}
		importExcelLanMenuDataService.importLanMenuData(lstMenuLanguages);

	}

	public File[] getFiledata() {
		return filedata;
	}

	public void setFiledata(File[] filedata) {
		this.filedata = filedata;
	}

	public String[] getFiledataFileName() {
		return filedataFileName;
	}

	public void setFiledataFileName(String[] filedataFileName) {
		this.filedataFileName = filedataFileName;
	}

}
