/*
 * Imports raw-material records from uploaded Excel files. importRawInfo opens each upload, lets
 * the inherited createWorkBook choose the format from the file name, and passes the first sheet to
 * importSheet. importSheet turns the data rows into RawInfo objects and sends them to the service
 * in one call. Files are handled in order, so a later file's error does not undo earlier files.
 */
package com.elnolin.manager.web.actions.raw;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.raw.service.IImportExcelRawInfoDataService;
import com.elnolin.manager.web.base.AbstractExcelImportAction;
import com.elnolin.raw.bo.RawInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ImportExcelRawInfoAction extends AbstractExcelImportAction{

	private static final long serialVersionUID = 7948190993782844686L;
	@Getter@Setter
    private File[] filedata;
	@Getter@Setter
    private String[] filedataFileName;
	@Setter
    private IImportExcelRawInfoDataService importExcelRawInfoDataService;

    /**
     * SneakyThrows lets checked I/O exceptions leave without a throws clause. Only
     * IllegalStateException from sheet parsing is turned into a BizException.
     */
    @SneakyThrows
    public String importRawInfo(){
        for(int i = 0; i < filedata.length; i++ ){
            // try-with-resources closes each input stream, even when the sheet import throws.
            try (FileInputStream in = new FileInputStream(filedata[i])) {
                Workbook workBook = createWorkBook(in, filedataFileName[i]);
                // Only the first sheet of each workbook is read.
                Sheet sheet1 = workBook.getSheetAt(0);
                try {
                    importSheet(sheet1);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    throw new BizException("MULTI_000334");
                }
            }
        }
        return SUCCESS;
    }

    private void importSheet(Sheet sheet1){
        List<RawInfo> rawInfos = new ArrayList<>();


        // Row 0 is the header. getLastRowNum is inclusive, so the loop reaches the last row.
        for(int j =1; j <= sheet1.getLastRowNum(); j++){
            Row row1 = sheet1.getRow(j);
            // 空行跳过
            if(row1 == null){
                continue;
            }
            RawInfo rawInfo = new RawInfo();
            rawInfo.initDefault();
            // Columns are 0 kind id, 1 name, 2 code, 3 count unit and 4 weight unit. A row missing
            // a name or a kind id is skipped without an error.
            String name = getCellValue(row1.getCell(1));
            if(StringUtil.isEmpty(name)){
                continue;
            }
            String kindRawId = getCellValue(row1.getCell(0));
            if(StringUtil.isEmpty(kindRawId)){
                continue;
            }
            rawInfo.setKindRawId(kindRawId);
            rawInfo.setName(name);
            Integer rst = importExcelRawInfoDataService.validateImport(getCellValue(row1.getCell(2)));
            // An existing code aborts the whole sheet, and nothing from it is saved because saving
            // happens only after the loop.
            if(rst > 0){
                throw new BizException(String.format("已经存在编码为[%s]的原料类型!", getCellValue(row1.getCell(2))));
            }
            rawInfo.setCode(getCellValue(row1.getCell(2)));
            String account = getCellValue(row1.getCell(3));
            if(StringUtil.isEmpty(account)){
                account = null;
            }
            String weightAccount = getCellValue(row1.getCell(4));
            if(StringUtil.isEmpty(weightAccount)){
                weightAccount = null;
            }
            // At least one unit is required. A count unit fills all three count units, and a
            // weight unit switches the price mode to weight and fills all three weight units. Both
            // may be set.
            if(StringUtil.isEmpty(account) && StringUtil.isEmpty(weightAccount)){
                throw new BizException(rawInfo.getName()+":"+"数量单位和重量单位必须填一个");
            } else {
                if(!StringUtil.isEmpty(account)){
                    rawInfo.setAccount(account);
                    rawInfo.setBuyAccount(account);
                    rawInfo.setStoreAccount(account);
                }
                if(!StringUtil.isEmpty(weightAccount)){
                    rawInfo.setPriceMode(RawInfo.PRICEMODE_WEIGHT);
                    rawInfo.setWeightAccount(weightAccount);
                    rawInfo.setWeightBuyAccount(weightAccount);
                    rawInfo.setWeightStoreAccount(weightAccount);
                }
            }
            rawInfos.add(rawInfo);
        }
        // A sheet with no usable rows makes no service call.
        if(rawInfos == null || rawInfos.size() == 0){
            return;
        }
        importExcelRawInfoDataService.importRawInfos(rawInfos);
    }
}
