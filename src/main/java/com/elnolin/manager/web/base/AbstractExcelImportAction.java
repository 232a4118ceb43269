/*
 * Builds Apache POI workbooks from uploaded streams, choosing the format from the file name, and
 * reads cells back as strings for import actions built on Struts ActionSupport. Numeric cells are
 * formatted to two decimals, and any value ending in ".0" or ".00" has that suffix removed.
 */
package com.elnolin.manager.web.base;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 此类增加POI工作簿相关的功能
 * 
 */
public abstract class AbstractExcelImportAction extends ActionSupport {
	private static final long serialVersionUID = 8218939446134415758L;

	/**
	 * 根据文件扩展名创建工作簿，无法识别时返回null
	 * 
	 * @param is
	 * @param fileName
	 * */
	public Workbook createWorkBook(InputStream is, String fileName) throws IOException {
		// The match is case-insensitive and has no dot, so "REPORT.XLS" gives an HSSF workbook;
		// any other ending, such as "csv", returns null.
		if (fileName.toLowerCase().endsWith("xls")) {
			return new HSSFWorkbook(is);
		} else if (fileName.toLowerCase().endsWith("xlsx")) {
			return new XSSFWorkbook(is);
		} else {
			return null;
		}
	}

	/**
	 * 此方法用来获取Cell中的值，保证数据类型是正确的
	 */
	@SuppressWarnings("deprecation")
	public String getCellValue(Cell cell) {
		// Null covers missing, blank, error and unlisted cell types; a formula cell yields its
		// formula text, not its computed value.
		if (cell == null)
			return null;
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
			return null;
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
			return formatCellNumber(cell.getNumericCellValue());
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
			return trimTrailingZeros(cell.getStringCellValue());
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN)
			return trimTrailingZeros("" + cell.getBooleanCellValue());
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA)
			return trimTrailingZeros(cell.getCellFormula());
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR)
			return null;
		else
			return null;
	}

	/**
	 * Excel中的日期数值转换为日期，不是有效的Excel日期时返回null
	 */
	public Date convertNum2Date(double num) {
		return DateUtil.getJavaDate(num);
	}

	private String formatCellNumber(Double doubleData) {
		// Examples: 3.0 gives "3.00", then "3"; 2.5 stays "2.50"; 1.234 gives "1.23".
		DecimalFormat df = new DecimalFormat("0.00");
		return trimTrailingZeros(df.format(doubleData));
	}

	private String trimTrailingZeros(String str) {
		// This also applies to text cells, so "v1.0" becomes "v1".
		if (str.endsWith(".0"))
			str = str.substring(0, str.length() - 2);
		if (str.endsWith(".00"))
			str = str.substring(0, str.length() - 3);
		return str;
	}
}
