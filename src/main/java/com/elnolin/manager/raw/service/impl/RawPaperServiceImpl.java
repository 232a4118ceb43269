/*
 * Manages raw-material papers and their detail lines: lookups, paged queries, saving, updating,
 * auditing, deleting and stock sums. Saving or updating a paper first moves detail dates to a
 * changed paper date, then writes the paper's own fields. It then rebuilds the details, either
 * from an uploaded spreadsheet through openWorkbookSheet, importRow and getCellText, or by copying
 * them from the input paper. Every import deletes the paper's valid details first, so importing
 * again replaces lines instead of adding to them. All methods share the injected DAOs and the
 * query builder factory and keep no other state.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.core.CorePlatform;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.dao.IRawPaperDao;
import com.elnolin.manager.raw.service.dao.IRawPaperDetailDao;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.Warehouse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default at class level, and each public method that writes
 * overrides this with readOnly = false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002405")
public class RawPaperServiceImpl implements IRawPaperService {

    /**
     * Generic entity DAO used for get, find, query, save, update, delete and count. The shown find
     * calls pass a prototype object whose set fields (entity, paper id, validity flag, code)
     * describe what to match.
     */
    private IBaseDAO baseDao;

    /**
     * Creates a QueryBuilder per entity class, and criteria name columns by uppercase strings such
     * as "CODE" and "PAPERID".
     */
    private IQueryBuilderFactory queryBuilderFactory;
    /**
     * Used only by buildRawPaperCode.
     */
    private IRawPaperDao rawPaperDao;
    /**
     * Serves detail listing and paging and the aggregate sums read by the sum methods and by
     * computeIdealQuantities.
     */
    private IRawPaperDetailDao rawPaperDetailDao;
    /**
     * Records errors that are swallowed (URISyntaxException) or wrapped into BizException during
     * spreadsheet import.
     */
    private static final Logger logger = LoggerFactory.getLogger(RawPaperServiceImpl.class);

    /**
     * @param queryBuilderFactory value to be assigned to property queryBuilderFactory
     */
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        // With required = true the container rejects the bean when no matching dependency exists,
        // so the four DAO and factory fields are set before any service call.
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /**
     * @param baseDao value to be assigned to property baseDao
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDao) {
        this.baseDao = baseDao;
    }

    /**
     * @param rawPaperDao value to be assigned to property rawPaperDao
     */
    @Autowired(required = true)
    public void setRawPaperDao(IRawPaperDao rawPaperDao) {
        this.rawPaperDao = rawPaperDao;
    }

    /**
     * @param rawPaperDetailDao value to be assigned to property rawPaperDetailDao
     */
    @Autowired(required = true)
    public void setRawPaperDetailDao(IRawPaperDetailDao rawPaperDetailDao) {
        this.rawPaperDetailDao = rawPaperDetailDao;
    }

    @Override
    public RawPaper findRawPaper(String id) {
        // Primary-key lookup, and the same call re-reads a paper after saveRawPaper has saved it.
        return baseDao.get(RawPaper.class, id);
    }

    @Override
    public int getRawPaperAccountStoreDay() {
        // Looks up the configuration item whose CODE is ACCOUNT_STORE_DAY and uses its default
        // value.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ConfigItem.class);
        queryBuilder.eq("CODE", "ACCOUNT_STORE_DAY");
        List<ConfigItem> configItemList = baseDao.query(ConfigItem.class, queryBuilder);
        if (configItemList != null && configItemList.size() != 0) {
            // Only the first match counts, and a default value that is not an integer, or is null,
            // ends in NumberFormatException.
            return Integer.parseInt(configItemList.get(0).getDefaultValue());
        }
        // With no matching configuration item the result is 1.
        return 1;
    }

    /**
     * 修改明细单价
     *
     * @param detailIds 明细ID
     * @param prices    单价
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002182")
    @Override
    public void updateRawPaperDetailPrices(String[] detailIds, String[] prices) {
        // detailIds and prices are paired by index, so prices must be at least as long as detailIds.
        if (detailIds != null && detailIds.length > 0) {
            // Each id is loaded, given its paired price and written back one at a time within the
            // one transaction.
            for (int i = 0; i < detailIds.length; i++) {
                RawPaperDetail detail = baseDao.get(RawPaperDetail.class, detailIds[i]);
                if (!Double.valueOf(detail.getPrice()).equals(prices[i])) {
                    // A price string that is not a number throws NumberFormatException, which
                    // under Spring's default rollback rule undoes the updates already made in this
                    // call.
                    detail.setPrice(Double.valueOf(prices[i]));
                }
                // The update call is made for every listed detail, whether or not its price was
                // set.
                baseDao.update(detail);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002183")
    public void deleteRawPapers(String[] ids) {
        // Each id goes through deleteRawPaper, which deletes the paper together with all its
        // details.
        for (String paperId : ids) {
            // A null ids array throws NullPointerException in the loop, and an empty one deletes
            // nothing.
            this.deleteRawPaper(paperId);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002184")
    public RawPaper saveRawPaper(RawPaper rawPaper) {
        // For a new paper (null id) this does nothing, and for an existing one it moves detail
        // dates when the paper date has changed.
        updateDetailDates(rawPaper);

        // The prototype matches valid papers of the current entity with the same code, so a code
        // may repeat across entities or among invalid papers.
        RawPaper temp = new RawPaper();
        temp.setIsValid((short) 1);
        temp.setCode(rawPaper.getCode());
        temp.setEntityId(Platform.getEntityId());
        List<RawPaper> pageList = baseDao.find(RawPaper.class, temp);
        if (pageList != null && pageList.size() > 0) {
            // The duplicate check runs before the save, so a paper with a taken code is never
            // written.
            throw new BizException("MULTI_000130");
        }
        // The saved paper supplies the id that imported or copied details point to.
        RawPaper paper = baseDao.save(rawPaper);
        // A file path means the details come from the spreadsheet for in and store papers only,
        // and papers of other kinds with a file path get no details at all.
        if (StringUtils.isNotEmpty(rawPaper.getFilePath())) {
            try {
                if (RawPaper.RAWPAPER_IN.equals(rawPaper.getKind())) {
                    importInDetails(rawPaper.getFilePath(), paper);
                } else if (RawPaper.RAWPAPER_STORE.equals(rawPaper.getKind())) {
                    importStoreDetails(rawPaper.getFilePath(), paper);
                }
            } catch (URISyntaxException e) {
                // The error is only logged, so the paper stays saved without imported details.
                logger.error(e.getMessage(), e);
            }

        } else {
            // Without a file, details are copied from the input paper, and only when one is set.
            copyDetailsFromInputPaper(paper);
        }
        // The paper is read again so the caller gets the stored state after the detail work.
        return baseDao.get(RawPaper.class, paper.getId());
    }

    /**
     * Replaces this paper's details with copies of the input paper's valid details from the same
     * entity, doing nothing when inputPaperId is blank.
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002185")
    private void copyDetailsFromInputPaper(RawPaper rawPaper) {
        if (StringUtils.isNotBlank(rawPaper.getInputPaperId())) {
            // The existing details go first, so copying twice does not double the lines.
            deleteDetails(rawPaper);
            RawPaperDetail queryDetail = new RawPaperDetail();
            queryDetail.setPaperId(rawPaper.getInputPaperId());
            queryDetail.setEntityId(rawPaper.getEntityId());
            queryDetail.setIsValid((short) 1);
            List<RawPaperDetail> list = baseDao.find(RawPaperDetail.class, queryDetail);
            for (int i = 0; i < list.size(); i++) {
                RawPaperDetail rawPaperDetail = list.get(i);
                // Each copy takes this paper's op date and id in place of the source's.
                rawPaperDetail.setGetDate(rawPaper.getOpDate());
                rawPaperDetail.setPaperId(rawPaper.getId());
                // The id is cleared before save so the copy is not tied to the source detail's id.
                rawPaperDetail.setId(null);
                // A buy-kind line becomes an in-kind line aimed at this paper's warehouse, while
                // lines of other kinds keep their kind and target warehouse.
                if (RawPaper.RAWPAPER_BUY.equals(rawPaperDetail.getKind())) {
                    rawPaperDetail.setToWarehouseId(rawPaper.getWarehouseId());
                    rawPaperDetail.setKind(RawPaper.RAWPAPER_IN);
                }
                baseDao.save(rawPaperDetail);
            }
        }
    }

    /**
     * Rebuilds an in paper's details from the first sheet of the uploaded workbook, and the
     * in-specific columns are read inside importRow from paper.getKind().
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002186")
    private void importInDetails(String filePath, RawPaper paper) throws URISyntaxException {
        try {
            deleteDetails(paper);
            Sheet sheet = openWorkbookSheet(filePath);
            // Row 0 is a header and is skipped, and getLastRowNum is the zero-based index of the
            // last row, hence the + 1. A header plus three data rows gives a last index of 3 and
            // visits rows 1, 2 and 3.
            for (int i = 1; i < sheet.getLastRowNum() + 1; i++) {
                Row row = sheet.getRow(i);
                // Null rows are passed on and skipped in importRow.
                importRow(paper, row);
            }
        } catch (FileNotFoundException e) {
            logger.error(e.getMessage(), e);
            // Read errors become BizException carrying the IO message, so the save fails for the
            // caller.
            throw new BizException(e.getMessage());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BizException(e.getMessage());
        }
    }

    private RawInfo findRawInfoByCode(String code) {
        // An empty code returns null without querying, which makes importRow skip the row.
        if (!StringUtil.isEmpty(code)) {
            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(RawInfo.class);
            queryBuilder.eq("CODE", code);
            List<RawInfo> list = baseDao.query(RawInfo.class, queryBuilder);
            if (list != null && list.size() > 0) {
                // Only the first RawInfo with the given CODE is used when several match.
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Opens the first sheet of a workbook, read from the local files directory under the data root
     * or from the attachment service when its URL is configured.
     */
    private Sheet openWorkbookSheet(String unitFile) throws IOException {
        InputStream stream;
        // 未配置附件服务地址时从本地数据目录读取
        if (StringUtil.isEmpty(Platform.getGetAttachmentUrl())) {
            // The base is made canonical so the containment check below compares resolved paths on
            // both sides.
            File baseDir = new File(CorePlatform.getDataRoot() + "/files/").getCanonicalFile();
            File file = new File(baseDir, unitFile).getCanonicalFile();
            // The canonical form of the requested file must still lie under the files directory,
            // so a name like "a/../../x" that resolves outside it is reported as not found.
            // Callers log it and fail the save like any other missing file.
            if (!file.toPath().startsWith(baseDir.toPath())) {
                throw new FileNotFoundException(unitFile);
            }
            stream = new FileInputStream(file);
        } else {
            // With an attachment URL the file name is appended after a slash and fetched over that
            // URL.
            stream = new URL(Platform.getGetAttachmentUrl() + "/" + unitFile).openStream();
        }
        // HSSFWorkbook reads the binary .xls format, and only sheet 0 is used.
        return new HSSFWorkbook(stream).getSheetAt(0);
    }

    /**
     * Deletes the paper's valid details in the current platform entity, and runs before each
     * import and copy so the new lines replace the old ones.
     */
    private void deleteDetails(RawPaper paper) {
        RawPaperDetail queryDetail = new RawPaperDetail();
        queryDetail.setPaperId(paper.getId());
        queryDetail.setEntityId(Platform.getEntityId());
        queryDetail.setIsValid((short) 1);
        List<RawPaperDetail> list = baseDao.find(RawPaperDetail.class, queryDetail);
        if (null != list && list.size() > 0) {
            for (RawPaperDetail rawPaperDetail : list) {
                // Each delete passes the detail's last version as read with its id.
                baseDao.delete(RawPaperDetail.class, rawPaperDetail.getId(), rawPaperDetail.getLastVer());
            }
        }
    }

    /**
     * Rebuilds a store paper's details from the first sheet. Its body matches importInDetails, and
     * the store-specific handling is chosen in importRow from paper.getKind().
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002187")
    private void importStoreDetails(String filePath, RawPaper paper) throws URISyntaxException {
        try {
            deleteDetails(paper);
            Sheet sheet = openWorkbookSheet(filePath);
            // Data rows start at 1 below the header and run through the last row index inclusive.
            for (int i = 1; i < sheet.getLastRowNum() + 1; i++) {
                Row row = sheet.getRow(i);
                importRow(paper, row);
            }
        } catch (FileNotFoundException e) {
            logger.error(e.getMessage(), e);
            // Missing files, including names that resolve outside the files directory, fail the
            // save with BizException.
            throw new BizException(e.getMessage());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BizException(e.getMessage());
        }
    }

    /**
     * A missing cell yields "", a blank cell yields null, and callers treat both as zero through
     * StringUtil.isEmpty. Numeric cells come back in Double text form, so 5 becomes "5.0", which
     * Double.valueOf reads back. Formula cells return their cached numeric result, or else the formula text.
     */
    private String getCellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
            return null;
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            return cell.getNumericCellValue() + "";
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            return cell.getStringCellValue();
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
            return cell.getBooleanCellValue() + "";
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
            if (cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC) {
                return cell.getNumericCellValue() + "";
            }
            return cell.getCellFormula();
        } else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
            // Error cells, like any unlisted type, yield "", which callers read as zero.
            return "";
        } else {
            return "";
        }
    }

    /**
     * Turns one sheet row into a saved detail, with column 0 as the material code, column 1 the
     * quantity and column 2 the weight quantity; in papers also use column 3 as price and column 4
     * as total price.
     */
    private void importRow(RawPaper paper, Row row) {
        // DataFormatter returns column 0 as displayed, so a numeric code cell of 1001 matches
        // "1001" rather than "1001.0". Null rows and codes with no RawInfo are skipped silently.
        RawInfo rawInfo = row == null ? null : findRawInfoByCode(new DataFormatter().formatCellValue(row.getCell(0)));

        if (rawInfo != null) {
            RawPaperDetail rawPaperDetail = new RawPaperDetail();
            rawPaperDetail.setPaperId(paper.getId());
            rawPaperDetail.setKind(paper.getKind());
            // The detail takes its target warehouse, get date and kind from the paper.
            rawPaperDetail.setToWarehouseId(paper.getWarehouseId());
            rawPaperDetail.setGetDate(paper.getOpDate());
            rawPaperDetail.setRawId(rawInfo.getId());
            rawPaperDetail.setName(rawInfo.getName());
            rawPaperDetail.setAccount(rawInfo.getAccount());
            // The weight account comes from the buy weight account whatever the paper kind.
            rawPaperDetail.setWeightAccount(rawInfo.getWeightBuyAccount());
            rawPaperDetail.setPriceMode(rawInfo.getPriceMode());
            // An empty or missing cell gives 0, a numeric cell such as "5.0" gives 5.0, and text
            // that is not a number throws NumberFormatException and stops the import.
            String quantityData = this.getCellText(row.getCell(1));
            if (StringUtil.isEmpty(quantityData)) {
                rawPaperDetail.setInputQuantity(0d);
            } else {
                rawPaperDetail.setInputQuantity(Double.valueOf(quantityData));
            }
            String weightQuantityData = this.getCellText(row.getCell(2));
            if (StringUtil.isEmpty(weightQuantityData)) {
                rawPaperDetail.setInputWeightQuantity(0d);
            } else {
                rawPaperDetail.setInputWeightQuantity(Double.valueOf(weightQuantityData));
            }
            // In papers take accounts and ratios from the buy settings and price and total from
            // the sheet, and set both ideal quantities to zero.
            if (RawPaper.RAWPAPER_IN.equals(paper.getKind())) {
                rawPaperDetail.setInputAccount(rawInfo.getBuyAccount());
                rawPaperDetail.setInputWeightAccount(rawInfo.getWeightBuyAccount());
                rawPaperDetail.setConvertRatio(rawInfo.getBuyConvertRatio());
                rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightBuyConvertRatio());
                String moneyData = this.getCellText(row.getCell(3));
                if (StringUtil.isEmpty(moneyData)) {
                    rawPaperDetail.setPrice(0d);
                } else {
                    rawPaperDetail.setPrice(Double.valueOf(moneyData));
                }
                String totalPriceData = this.getCellText(row.getCell(4));
                if (StringUtil.isEmpty(totalPriceData)) {
                    rawPaperDetail.setTotalPrice(0d);
                } else {
                    rawPaperDetail.setTotalPrice(Double.valueOf(totalPriceData));
                }
                rawPaperDetail.setIdealWeightQuantity(0d);
                rawPaperDetail.setIdealQuantity(0d);
            } else if (RawPaper.RAWPAPER_STORE.equals(paper.getKind())) {
                rawPaperDetail.setInputAccount(rawInfo.getStoreAccount());
                rawPaperDetail.setInputWeightAccount(rawInfo.getWeightStoreAccount());
                rawPaperDetail.setConvertRatio(rawInfo.getStoreConvertRatio());
                rawPaperDetail.setWeightConvertRatio(rawInfo.getWeightStoreConvertRatio());
                rawPaperDetail.setPrice(rawInfo.getCurrPrice());
                // Price mode 1 prices by count and any other mode by weight. At price 2.5, 4 units
                // give 10, while 3 weight units in another mode give 7.5. A null price mode throws
                // NullPointerException here.
                if (rawPaperDetail.getPriceMode().shortValue() == 1) {
                    // The total uses the unscaled input quantity, because the ratio-scaled
                    // quantity is only set further down.
                    rawPaperDetail.setTotalPrice(rawPaperDetail.getInputQuantity() * rawPaperDetail.getPrice());
                } else {
                    rawPaperDetail.setTotalPrice(rawPaperDetail.getInputWeightQuantity() * rawPaperDetail.getPrice());
                }
                // This runs after the warehouse and date are set, since the monthly sums are
                // looked up by both.
                computeIdealQuantities(rawInfo, rawPaperDetail);
            } else {
                // saveRawPaper and updateRawPaper import only in and store papers.
                throw new BizException("UnSupported paper kind");
            }
            // Stored quantities are input quantities scaled by the ratio the kind branch chose,
            // buy or store. For example, 3 input units at a ratio of 12 give a quantity of 36.
            // This step must run after the branch has set the ratios. A missing ratio leaves the
            // input quantity unscaled.
            rawPaperDetail.setQuantity(rawPaperDetail.getConvertRatio() == null ? rawPaperDetail.getInputQuantity()
                    : rawPaperDetail.getInputQuantity() * rawPaperDetail.getConvertRatio());
            rawPaperDetail.setWeightQuantity(rawPaperDetail.getWeightConvertRatio() == null ? rawPaperDetail.getInputWeightQuantity()
                    : rawPaperDetail.getInputWeightQuantity() * rawPaperDetail.getWeightConvertRatio());
            // Each matched row is saved at once, so a failure on a later row comes after earlier
            // rows were already saved in the transaction.
            baseDao.save(rawPaperDetail);
        }
    }

    /**
     * 计算两个理论数量 ：数量/转换刻度、重量/转换率
     *
     * @param rawInfo      原料
     * @param rawPaperDetail 项目
     */
    private void computeIdealQuantities(RawInfo rawInfo, RawPaperDetail rawPaperDetail) {
        // Sums come back under the keys "num" and "weightNum", for this material and target
        // warehouse in the month of the get date.
        Map<String, Double> data = sumRawPaperAmountsByMonth(rawInfo.getId(),
                rawPaperDetail.getToWarehouseId(), rawPaperDetail.getGetDate());
        Double num = null;
        // A missing sum leaves that ideal quantity null rather than zero.
        if (data.get("num") != null) {
            // A null or zero ratio leaves the sum as it is, which also avoids division by zero. A
            // sum of 120 at ratio 12 gives an ideal quantity of 10.
            if (rawPaperDetail.getConvertRatio() == null
                    || rawPaperDetail.getConvertRatio() == 0) {
                num = data.get("num");
            } else {
                num = data.get("num") / rawPaperDetail.getConvertRatio();
            }
        }
        Double weightNum = null;
        // The weight sum follows the same rule with the weight ratio.
        if (data.get("weightNum") != null) {
            if (rawPaperDetail.getWeightConvertRatio() == null
                    || rawPaperDetail.getWeightConvertRatio() == 0) {
                weightNum = data.get("weightNum");
            } else {
                weightNum = data.get("weightNum")
                        / rawPaperDetail.getWeightConvertRatio();
            }
        }
        rawPaperDetail.setIdealQuantity(num);
        rawPaperDetail.setIdealWeightQuantity(weightNum);
    }

    @Transactional(readOnly = false)
    private void updateDetailDates(RawPaper rawPaper) {
        // Only existing papers are compared, and both the stored and incoming op dates must be
        // non-null for the unboxing below.
        if (rawPaper.getId() != null) {
            RawPaper paper = baseDao.get(RawPaper.class, rawPaper.getId());
            //只有在修改单据日期的时候，才去修改明细的日期
            if (paper.getOpDate().longValue() != rawPaper.getOpDate().longValue()) {
                RawPaperDetail queryDetail = new RawPaperDetail();
                queryDetail.setEntityId(rawPaper.getEntityId());
                queryDetail.setPaperId(rawPaper.getId());
                queryDetail.setIsValid((short) 1);
                List<RawPaperDetail> list = baseDao.find(RawPaperDetail.class, queryDetail);
                if (list != null && list.size() > 0) {
                    for (RawPaperDetail rawPaperDetail : list) {
                        // Each detail is loaded by id again and only its get date changes before
                        // the update.
                        RawPaperDetail temp = baseDao.get(RawPaperDetail.class, rawPaperDetail.getId());
                        temp.setGetDate(rawPaper.getOpDate());
                        baseDao.update(temp);
                    }
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002188")
    public int updateRawPaper(RawPaper rawPaper) {
        // Stored and incoming paper values are compared here and below, and the paper itself is
        // written last, so every comparison still sees the old stored values.
        updateDetailDates(rawPaper);
        if (rawPaper.getId() != null) {
            if (RawPaper.RAWPAPER_GET.equals(rawPaper.getKind())) {
                // For get papers, a change of either source or target warehouse is pushed to every
                // valid detail. The incoming warehouse ids must be non-null for equals.
                if (!rawPaper.getFromWarehouseId().equals(baseDao.get(RawPaper.class, rawPaper.getId()).getFromWarehouseId()) || !rawPaper.getWarehouseId().equals(baseDao.get(RawPaper.class, rawPaper.getId()).getWarehouseId())) {
                    RawPaperDetail queryDetail = new RawPaperDetail();
                    queryDetail.setPaperId(rawPaper.getId());
                    queryDetail.setEntityId(rawPaper.getEntityId());
                    queryDetail.setIsValid((short) 1);
                    List<RawPaperDetail> list = baseDao.find(RawPaperDetail.class, queryDetail);
                    if (list != null && list.size() > 0) {
                        for (RawPaperDetail detail : list) {
                            detail.setToWarehouseId(rawPaper.getWarehouseId());
                            detail.setFromWarehouseId(rawPaper.getFromWarehouseId());
                            baseDao.update(detail);
                        }
                    }
                }
            } else if (RawPaper.RAWPAPER_STORE.equals(rawPaper.getKind())) {
                // For store papers only the target warehouse is compared and pushed, since these
                // details carry no source warehouse.
                if (!rawPaper.getWarehouseId().equals(baseDao.get(RawPaper.class, rawPaper.getId()).getWarehouseId())) {
                    RawPaperDetail queryDetail = new RawPaperDetail();
                    queryDetail.setPaperId(rawPaper.getId());
                    queryDetail.setEntityId(rawPaper.getEntityId());
                    queryDetail.setIsValid((short) 1);
                    List<RawPaperDetail> list = baseDao.find(RawPaperDetail.class, queryDetail);
                    if (list != null && list.size() > 0) {
                        for (RawPaperDetail detail : list) {
                            detail.setToWarehouseId(rawPaper.getWarehouseId());
                            baseDao.update(detail);
                        }
                    }
                }
            }
        }
        // A file path rebuilds the details from the spreadsheet, which replaces the warehouse
        // changes just pushed to them with the paper's current warehouse.
        if (StringUtils.isNotEmpty(rawPaper.getFilePath())) {
            try {
                if (RawPaper.RAWPAPER_IN.equals(rawPaper.getKind())) {
                    importInDetails(rawPaper.getFilePath(), rawPaper);
                } else if (RawPaper.RAWPAPER_STORE.equals(rawPaper.getKind())) {
                    importStoreDetails(rawPaper.getFilePath(), rawPaper);
                }
            } catch (URISyntaxException e) {
                logger.error(e.getMessage(), e);
            }
        } else {
            // Without a file, details are replaced from the input paper only when inputPaperId is
            // set, and otherwise they stay as they are.
            copyDetailsFromInputPaper(rawPaper);
        }
        // The DAO's update result is returned unchanged.
        return baseDao.update(rawPaper);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002189")
    public void deleteRawPaper(String id) {
        // 统一删除明细
        QueryBuilder detailQuery = queryBuilderFactory
                .createQueryBuilder(RawPaperDetail.class);
        // This query matches every detail with this PAPERID regardless of validity or entity,
        // which is broader than deleteDetails.
        detailQuery.eq("PAPERID", id);
        List<RawPaperDetail> rawPaperDetailList = baseDao.query(RawPaperDetail.class, detailQuery);
        if (rawPaperDetailList != null && rawPaperDetailList.size() > 0) {
            for (RawPaperDetail rawPaperDetail : rawPaperDetailList) {
                baseDao.delete(RawPaperDetail.class, rawPaperDetail.getId(), rawPaperDetail.getLastVer());
            }
        }
        // The paper is deleted after its details, so no detail is left pointing at a removed
        // paper, and its last version is read first for the delete call.
        RawPaper rawPaper = baseDao.get(RawPaper.class, id);
        baseDao.delete(RawPaper.class, id, rawPaper.getLastVer());
    }

    @Override
    public List<RawPaper> queryRawPapers(RawPaper rawPaper, Page<RawPaper> page) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        // The kind filter is always applied, even when the kind is null.
        queryBuilder.eq("KIND", rawPaper.getKind());
        if (rawPaper.getOpDateBegin() != null) {
            // Both date bounds are exclusive, and the end bound is applied whenever a begin is
            // set, so callers setting a begin should also set an end.
            queryBuilder.gt("OPDATE", rawPaper.getOpDateBegin());
            queryBuilder.lt("OPDATE", rawPaper.getOpDateEnd());
        }
        if (StringUtils.isNotEmpty(rawPaper.getWarehouseId())) {
            queryBuilder.eq("WAREHOUSEID", rawPaper.getWarehouseId());
        }
        if (StringUtils.isNotEmpty(rawPaper.getSupplyId())) {
            queryBuilder.eq("SUPPLYID", rawPaper.getSupplyId());
        }
        if (rawPaper.getStatus() != null) {
            // Status -1 selects statuses 0 and 2, the same papers auditRawPapers moves to status
            // 1.
            if (rawPaper.getStatus().equals(new Short("-1"))) {
                List<Short> sts = new ArrayList<Short>();
                sts.add(new Short("0"));
                sts.add(new Short("2"));
                queryBuilder.in("STATUS", sts);
            } else {
                queryBuilder.eq("STATUS", rawPaper.getStatus());
            }

        }

        queryBuilder.orderByDesc("CREATETIME"); // 按创建时间排序
        if (StringUtils.isNotBlank(rawPaper.getKeyword())) {
            // The keyword matches a name exactly or a code by substring, escaped by escapeSql
            // before it goes into the SQL text.
            String keyword = escapeSql(rawPaper.getKeyword());
            queryBuilder.addSql("(name='" + keyword + "' or code like '%" + keyword + "%') ");
        }

        // The passed page supplies the requested page and size and gets back the paging values and
        // record count, while the records are returned.
        Page<RawPaper> temp = baseDao.query(RawPaper.class, queryBuilder, page.getShowPage(), page.getPageSize());
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    @Override
    public List<RawPaper> queryRawPaperRecords(RawPaper rawPaper,
                                               Page<RawPaper> page) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        // Works like queryRawPapers but without warehouse or supply filters.
        queryBuilder.eq("KIND", rawPaper.getKind());
        if (rawPaper.getOpDateBegin() != null) {
            queryBuilder.gt("OPDATE", rawPaper.getOpDateBegin());
            queryBuilder.lt("OPDATE", rawPaper.getOpDateEnd());
        }
        if (rawPaper.getStatus() != null) {
            queryBuilder.eq("STATUS", rawPaper.getStatus());

        }

        queryBuilder.orderByDesc("CREATETIME"); // 按创建时间排序
        if (StringUtils.isNotBlank(rawPaper.getKeyword())) {
            String keyword = escapeSql(rawPaper.getKeyword());
            // The keyword must equal the name or the code exactly here, and status 0 is always
            // excluded.
            queryBuilder.addSql("((name='" + keyword
                + "' or code='" + keyword + "') and status!="
                + 0 + ")");
        } else {
            // Since status 0 is always excluded, a status filter of 0 returns an empty page.
            queryBuilder.addSql("(status!=0)");
        }

        Page<RawPaper> temp = baseDao.query(RawPaper.class, queryBuilder,
            page.getShowPage(), page.getPageSize());
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    @Override
    public Page<RawPaper> pageRawPapersByFilter(RawPaper rawPaper,
                                                Page<RawPaper> page) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        // Unlike queryRawPapers, each date bound here is applied on its own.
        queryBuilder.eq("KIND", rawPaper.getKind());
        if (rawPaper.getOpDateBegin() != null) {
            queryBuilder.gt("OPDATE", rawPaper.getOpDateBegin());
        }
        if (rawPaper.getOpDateEnd() != null) {
            queryBuilder.lt("OPDATE", rawPaper.getOpDateEnd());
        }
        if (rawPaper.getStatus() != null) {
            queryBuilder.eq("STATUS", rawPaper.getStatus());

        }
        // Supply or warehouse "-1" means no filter on that field.
        if (rawPaper.getSupplyId() != null
                && !rawPaper.getSupplyId().equals("-1")) {
            queryBuilder.eq("SUPPLYID", rawPaper.getSupplyId());
        }
        if (rawPaper.getWarehouseId() != null
                && !rawPaper.getWarehouseId().equals("-1")) {
            queryBuilder.eq("WAREHOUSEID", rawPaper.getWarehouseId());
        }
        if (StringUtils.isNotBlank(rawPaper.getKeyword())) {
            String keyword = escapeSql(rawPaper.getKeyword());
            // Name and code both match by substring.
            queryBuilder.addSql("(name like '%" + keyword
                + "%' or code like '%" + keyword + "%')");
        }
        queryBuilder.orderByDesc("CREATETIME"); // 按创建时间排序

        // The DAO's page is returned directly, and the passed page object is left unchanged.
        return baseDao.query(RawPaper.class, queryBuilder, page.getShowPage(),
            page.getPageSize());
    }

    /**
     * 转义拼接进SQL字符串常量的关键字
     */
    private static String escapeSql(String value) {
        // Backslashes are doubled, then single quotes are doubled, so O'Brien becomes O''Brien and
        // a\b becomes a\\b. Callers check that the keyword is not blank first, so null never
        // reaches this method.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public int countRawPapers(RawPaper rawPaper) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        queryBuilder.eq("KIND", rawPaper.getKind());
        // Ordering has no effect on the count.
        queryBuilder.orderByAsc("CREATETIME"); // 按创建时间排序
        // Dates filter only when both bounds are set, and each is exclusive.
        if (rawPaper.getOpDateBegin() != null && rawPaper.getOpDateEnd() != null) {
            queryBuilder.gt("OPDATE", rawPaper.getOpDateBegin());
            queryBuilder.lt("OPDATE", rawPaper.getOpDateEnd());
        }
        if (rawPaper.getStatus() != null) {
            queryBuilder.eq("STATUS", rawPaper.getStatus());

        }
        // Any non-null warehouse id filters, including "-1", which pageRawPapersByFilter treats as
        // no filter.
        if (rawPaper.getWarehouseId() != null) {
            queryBuilder.eq("WAREHOUSEID", rawPaper.getWarehouseId());
        }
        return baseDao.count(RawPaper.class, queryBuilder);
    }

    @Override
    public Long findFirstRawPaperOpDate(RawPaper rawPaper) {
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        queryBuilder.eq("KIND", rawPaper.getKind());
        // Ascending CREATETIME makes the first row the earliest created match, which need not have
        // the smallest op date.
        queryBuilder.orderByAsc("CREATETIME"); // 按创建时间排序
        if (rawPaper.getOpDateBegin() != null && rawPaper.getOpDateEnd() != null) {
            queryBuilder.gt("OPDATE", rawPaper.getOpDateBegin());
            queryBuilder.lt("OPDATE", rawPaper.getOpDateEnd());
        }
        if (rawPaper.getStatus() != null) {
            queryBuilder.eq("STATUS", rawPaper.getStatus());

        }
        if (rawPaper.getWarehouseId() != null) {
            queryBuilder.eq("WAREHOUSEID", rawPaper.getWarehouseId());
        }
        List<RawPaper> list = baseDao.query(RawPaper.class, queryBuilder);
        if (list != null && list.size() > 0) {
            // The result is the op date of that first match, or null when nothing matches.
            return list.get(0).getOpDate();
        }
        return null;
    }

    @Override
    public String buildRawPaperCode(String kind, String entityId) {
        return rawPaperDao.buildCode(kind, entityId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002190")
    public void auditRawPapers(String[] ids) {
        // A null or empty array changes nothing.
        if (ids != null && ids.length > 0) {
            RawPaper temp;
            for (String id : ids) {
                temp = baseDao.get(RawPaper.class, id);
                // Only statuses 0 and 2 are moved to 1, and papers in other statuses are left as
                // they are.
                if (temp.getStatus().intValue() == 0 || temp.getStatus().intValue() == 2) {
                    temp.setStatus((short) 1);
                    baseDao.update(temp);
                }
            }
        }
    }

    @Override
    public List<RawPaperDetail> listRawPaperDetails(String paperId) {
        RawPaperDetail rawPaperDetail = new RawPaperDetail();
        rawPaperDetail.setPaperId(paperId);
        // Filters by paper and current platform entity, and validity is not set on the prototype.
        rawPaperDetail.setEntityId(Platform.getEntityId());
        return rawPaperDetailDao.listRawPaperDetails(rawPaperDetail);
    }

    @Override
    public List<RawPaperDetail> pageRawPaperDetails(String paperId, String keyword, Page<RawPaperDetail> page) {
        // The DAO takes the page size before the page number, the reverse of the order used by the
        // baseDao.query calls.
        Page<RawPaperDetail> temp = rawPaperDetailDao.pageRawPaperDetails(paperId, keyword,
                Integer.valueOf(page.getPageSize()), Integer.valueOf(page.getShowPage()));
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    @Override
    public List<RawPaperDetail> listRawPaperDetailsByPeriod(String period, String warehouseId) {
        // Null when the period has no account-store paper for the warehouse.
        RawPaper rawPaper = findRawPaperByDate(period, warehouseId);
        if (rawPaper != null) {
            return listRawPaperDetails(rawPaper.getId());
        }
        return null;
    }

    @Override
    public RawPaper findRawPaperByDate(String period, String warehouseId) {
        // period is the year-month part ("yyyy-MM"), and day 01 at midnight is appended to get the
        // month start.
        Long startLong = DateUtil.dateFormat_stringToLong(period + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startLong);
        // getActualMaximum gives the month's true length, leap years included, so a 30-day month
        // ends at day 30 23:59:59. Calendar uses the default time zone.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        String dateDateStr = DateUtil.convertDate2String(c.getTime(),
                "yyyy-MM-dd");
        Long endLong = DateUtil.dateFormat_stringToLong(dateDateStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        QueryBuilder queryBuilder = queryBuilderFactory
                .createQueryBuilder(RawPaper.class);
        queryBuilder.eq("WAREHOUSEID", warehouseId);
        // Both bounds are inclusive here, covering the whole month.
        queryBuilder.le("OPDATE", endLong);
        queryBuilder
                .eq("KIND", RawPaper.RAWPAPER_ACCOUNT_STORE);
        queryBuilder.ge("OPDATE", startLong);
        List<RawPaper> list = baseDao.query(RawPaper.class, queryBuilder);
        if (list != null && list.size() > 0) {
            // When several account-store papers fall in the month, only the first returned is
            // used.
            RawPaper rawPaper = list.get(0);
            if (rawPaper.getWarehouseId() != null) {
                Warehouse warehouse = baseDao.get(Warehouse.class,
                        rawPaper.getWarehouseId());
                // The warehouse name is set on the returned paper for display and is not saved.
                rawPaper.setToRWName(warehouse.getName());
            }
            return rawPaper;
        }
        return null;
    }

    @Override
    public List<RawPaperDetail> queryRawPaperDetails(String paperId,
                                                     Page<RawPaperDetail> page) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(RawPaperDetail.class);
        // A null paper id pages details of all papers.
        if (paperId != null) {
            queryBuilder.eq("PAPERID", paperId);
        }
        Page<RawPaperDetail> temp = baseDao.query(RawPaperDetail.class,
            queryBuilder, page.getShowPage(), page.getPageSize());
        page.setShowPage(temp.getShowPage());
        page.setPageSize(temp.getPageSize());
        page.setRecordCount(temp.getRecordCount());
        return temp.getRecords();
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002191")
    @Override
    public RawPaperDetail saveRawPaperDetail(RawPaperDetail rawPaperDetail) {
        RawPaperDetail saved = baseDao.save(rawPaperDetail);
        return saved;
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002192")
    @Override
    public RawPaperDetail updateRawPaperDetail(RawPaperDetail rawPaperDetail) {
        baseDao.update(rawPaperDetail);
        // The detail is read back after the update so the caller sees the stored state.
        return baseDao.get(RawPaperDetail.class, rawPaperDetail.getId());
    }

    @Override
    public RawPaperDetail findRawPaperDetail(String id) {
        return baseDao.get(RawPaperDetail.class, id);
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002193")
    @Override
    public void deleteRawPaperDetail(String id) {
        // The detail is read first to get the last version the delete call needs.
        baseDao.delete(RawPaperDetail.class, id, baseDao.get(RawPaperDetail.class, id).getLastVer());
    }

    @Override
    public Map<String, Double> sumRawPaperAmounts(String rawId,
                                                  String warehouseId, Long startOpDate, Long endOpDate) {
        // Delegates to the detail DAO for sums over an op-date range.
        return rawPaperDetailDao.getRawInOutNum(rawId, warehouseId,
                startOpDate, endOpDate);
    }

    @Override
    public Map<String, Double> sumRawPaperAmountsByMonth(String rawId, String warehouseId,
                                                         Long opDate) {
        // Monthly sums by op date, the same lookup computeIdealQuantities uses during store
        // imports.
        return rawPaperDetailDao.getIdealStoreNum(rawId, warehouseId, opDate);
    }

    @Override
    public List<RawPaperDetail> listRawPaperDetailsByRange(String warehouseId,
                                                            String rawId, Long opDate) {
        // Delegates listing for one warehouse, material and op date to the detail DAO.
        return rawPaperDetailDao.listRawPaperDetailsByRawId(warehouseId, rawId, opDate);
    }

    @Override
    public Map<String, Double> sumRawPaperStock(String rawId) {
        // Base store values come from the material, which is fetched again by id for each field
        // and ratio read below.
        double baseStore = baseDao.get(RawInfo.class, rawId).getBaseStore();
        double baseWeightStore = baseDao.get(RawInfo.class, rawId)
                .getBaseWeightStore();
        Double num;
        // Totals over all details of the material are divided by the buy ratios, and a null or
        // zero ratio leaves a total as it is.
        Map<String, Double> rawPaperData = rawPaperDetailDao.getAllRawNum(rawId);
        if (baseDao.get(RawInfo.class, rawId).getBuyConvertRatio() == null
                || baseDao.get(RawInfo.class, rawId).getBuyConvertRatio() == 0) {
            num = rawPaperData.get("num");
        } else {
            num = rawPaperData.get("num")
                    / baseDao.get(RawInfo.class, rawId).getBuyConvertRatio();
        }
        Double weightNum;
        if (baseDao.get(RawInfo.class, rawId).getWeightBuyConvertRatio() == null
                || baseDao.get(RawInfo.class, rawId)
                .getWeightBuyConvertRatio() == 0) {
            weightNum = rawPaperData.get("weightNum");
        } else {
            weightNum = rawPaperData.get("weightNum")
                    / baseDao.get(RawInfo.class, rawId)
                    .getWeightBuyConvertRatio();
        }
        Map<String, Double> map = new HashMap<String, Double>();
        // A converted total above the base store yields 0, and otherwise the converted total
        // itself is stored. With base 10, a total of 12 gives 0 and a total of 4 gives 4.
        if (baseStore - num < 0) {
            map.put("num", 0d);
        } else {
            map.put("num", num);
        }
        if (baseWeightStore - weightNum < 0) {
            map.put("weightNum", 0d);
        } else {
            map.put("weightNum", weightNum);
        }
        return map;
    }

    @Override
    @Transactional(readOnly = false)
    public Long updateAccountStorePapers(RawPaper rawPaper, String time) {
        // The stored paper supplies the op date, and the argument supplies only the id, name and
        // memo.
        RawPaper rp = this.findRawPaper(rawPaper.getId());

        QueryBuilder queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(RawPaper.class);

        // Matches every account-store paper with exactly that op date, across all warehouses.
        queryBuilder.eq("OPDATE", rp.getOpDate());
        queryBuilder.eq("KIND", RawPaper.RAWPAPER_ACCOUNT_STORE);

        List<RawPaper> list = this.baseDao
                .query(RawPaper.class, queryBuilder);
        Long dd = null;
        if (list != null && list.size() > 0) {
            // The time ("yyyy-MM-dd HH:mm") is parsed once, only when matches exist, and is what
            // the method returns.
            dd = DateUtil.dateFormat_stringToLong(time, "yyyy-MM-dd HH:mm");

            for (RawPaper o : list) {

                o.setName(rawPaper.getName());
                if (StringUtils.isNotEmpty(time)) {
                    // An empty time keeps each paper's op date.
                    o.setOpDate(dd);
                }
                o.setMemo(rawPaper.getMemo());
                // The full update runs for each paper. A changed op date moves the detail dates,
                // and with no file path the details are replaced only when an input paper is set.
                this.updateRawPaper(o);
            }
        }
        // Null when no account-store paper matched.
        return dd;
    }

}
