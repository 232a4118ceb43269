/*
 * Base for export actions: a subclass implements export(), builds a grid of strings and calls
 * writeExcel. writeExcel writes the grid as a one-sheet .xls file under the web root's
 * download_files directory, then stores the translated file name and the absolute download URL in
 * fileName and requestUrl for the result page to read. The two format helpers build display
 * strings for quantity cells.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.raw.bo.RawPaperDetail;

import java.io.File;
import java.io.FileOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * function:抽象导出
 */
public abstract class AbstractExportAction extends ActionSupport {

    private static final long serialVersionUID = 3278671687694255575L;
    /**
     * Used only to turn the export type key into the file name for the current language, shop kind
     * and entity.
     */
    @Autowired(required = true)
    protected IMapService mapService;

    /**
     * 由子类实现
     */
    public abstract String export();


    /**
     * 写EXCEL
     */
    protected void writeExcel(String typeName, String[][] exportValues) {
        // A random UUID names the file on disk, so exports with the same display name still get
        // separate files.
        String uuid = UUIDGenerator.randomUUID().toString();
        String fileExt = "xls";
        // 国际化导出的文件名
        fileName = new String(this.mapService.getSourceValue(typeName,
                Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(),
                Platform.getEntityId()));
        HttpServletRequest request = ServletActionContext.getRequest();
        // Path on disk. It must use the same "download_files/<uuid>.xls" tail as the URL built
        // below, or the link will not reach the file.
        String downloadName = Platform.getWebRoot() + "/" + "download_files" + "/" + uuid + "." + fileExt;
        String contextPath = request.getContextPath();
        requestUrl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + contextPath + "/" + "download_files" + "/" + uuid + "." + fileExt;
        try {
            // The parent is the web root plus "/download_files". mkdir creates only that last
            // directory, so the web root itself must already exist.
            String parentPath = StringUtils.substringBeforeLast(downloadName, "/");
            File parentFile = new File(parentPath);
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            // The finally block closes the stream even when building or writing the workbook
            // throws.
            FileOutputStream outStream = new FileOutputStream(downloadName);
            try {
                HSSFWorkbook workbook = buildWorkbook(fileName, exportValues);
                workbook.write(outStream);
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            // Any failure here (directory, stream, workbook) is reported as a BizException with a
            // fixed message key, and the cause is not attached.
            throw new BizException("MULTI_000363");
        }
    }

    /**
     * build workbook
     */
    private HSSFWorkbook buildWorkbook(String sheetName, String[][] exportValues) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        // The translated file name also becomes the sheet name.
        HSSFSheet sheet = workbook.createSheet(sheetName);
        HSSFRow row = null;
        // Outer index i becomes sheet row i and inner index k becomes cell k, so inner arrays may
        // have different lengths.
        for (int i = 0; i < exportValues.length; i++) {
            row = sheet.createRow(i);
            for (int k = 0; k < exportValues[i].length; k++) {
                // A null or empty value becomes an empty string. Every cell is written as rich
                // text, so numbers in the grid are stored as text.
                row.createCell(k).setCellValue(new HSSFRichTextString(StringUtil.isEmpty(exportValues[i][k]) ? "" : exportValues[i][k]));
            }
        }
        return workbook;
    }

    /**
     * function:输入数量格式化
     */
    protected String inputQuantityFormat(RawPaperDetail detail) {
        // With no input unit the result is "---". Otherwise the quantity is followed directly by
        // the unit with no space, such as 5 and "kg" giving "5kg".
        return StringUtil.isEmpty(detail.getInputAccount()) ? "---" : detail.getInputQuantity() + detail.getInputAccount();
    }

    /**
     * function:输入重量数量格式化
     */
    protected String inputWeightQuantityFormat(RawPaperDetail detail) {
        // Same rule as inputQuantityFormat, but for the weight quantity and weight unit.
        return StringUtil.isEmpty(detail.getInputWeightAccount()) ? "---" : detail.getInputWeightQuantity() + detail.getInputWeightAccount();
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }


    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the requestUrl
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * @param requestUrl the requestUrl to set
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Set by writeExcel to the translated name and read back through getFileName.
     */
    protected String fileName;

    /**
     * Absolute URL of the written file, set by writeExcel.
     */
    protected String requestUrl;
}
