/*
 * Describes one stock paper, such as an inbound, purchase, issue or count document. It holds the
 * paper's code, its kind and status, its warehouses, its supplier and its dates. The kind value
 * from 1 to 8 selects the code prefix in PAPERCODE and the name key in PAPERNAME at index kind -
 * 1. A separate zero-based print code selects the report file in paperLocation. Only kinds 1, 3,
 * 5, 7 and 8 have named constants; kinds 2, 4 and 6 appear only in the two arrays.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.BaseDiff;

public class RawPaper extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Listing filter: every kind / status.
     */
    public static final Short RAWPAPER_ALL = Short.valueOf((short) 0);

    /**
     * 入库.
     */
    public static final Short RAWPAPER_IN = Short.valueOf((short) 1);

    /**
     * 采购.
     */
    public static final Short RAWPAPER_BUY = Short.valueOf((short) 3);

    /**
     * 领用.
     */
    public static final Short RAWPAPER_GET = Short.valueOf((short) 5);

    /**
     * 盘点.
     */
    public static final Short RAWPAPER_STORE = Short.valueOf((short) 7);

    /**
     * 期末盘存.
     */
    public static final Short RAWPAPER_ACCOUNT_STORE = Short.valueOf((short) 8);

    /**
     * Code prefix of a paper, by kind (index kind - 1): 1 入库 (RAWPAPER_IN), 2 出库, 3 采购 (RAWPAPER_BUY),
     * 4 调拨, 5 领用 (RAWPAPER_GET), 6 报损, 7 盘点 (RAWPAPER_STORE), 8 期末盘存 (RAWPAPER_ACCOUNT_STORE).
     */
    public static final String[] PAPERCODE = {"RK", "CK", "CG", "DB", "LY", "BS", "PD", "QC"};

    /**
     * Text key of the paper name, by kind (index kind - 1); IMapService returns an unknown key as it is.
     */
    public static final String[] PAPERNAME = {"入库单", "出库单", "采购单", "调拨单", "领料单", "报损单", "盘点单", "期末盘存单"};

    /**
     * Print codes start at 0, one below the matching kind: RAWPAPER_GET is kind 5 but
     * RAWPAPER_PRINT_GET is 4, and paperLocation[4] is "rawPaperGet".
     */
    public static final Short RAWPAPER_PRINT_IN = Short.valueOf((short) 0);

    public static final Short RAWPAPER_PRINT_OUT = Short.valueOf((short) 1);

    public static final Short RAWPAPER_PRINT_BUY = Short.valueOf((short) 2);

    public static final Short RAWPAPER_PRINT_CHANGE = Short.valueOf((short) 3);

    public static final Short RAWPAPER_PRINT_GET = Short.valueOf((short) 4);

    public static final Short RAWPAPER_PRINT_LOSE = Short.valueOf((short) 5);

    public static final Short RAWPAPER_PRINT_STORE = Short.valueOf((short) 6);

    /**
     * This print code has no matching paper kind; it selects the ideal-quantity count report,
     * paperLocation[7] "rawPaperStoreIdeal".
     */
    public static final Short RAWPAPER_PRINT_STORE_IDEAL = Short.valueOf((short) 7);

    /**
     * This is the last valid index; paperLocation has 9 entries (0 to 8), one per RAWPAPER_PRINT_*
     * value.
     */
    public static final Short RAWPAPER_PRINT_ACCOUNT_STORE = Short.valueOf((short) 8);

    /**
     * Report file of each print type (index = RAWPAPER_PRINT_*).
     */
    public static final String[] paperLocation = {"rawPaperIn", "rawPaperOut", "rawPaperBuy", "rawPaperChange", "rawPaperGet", "rawPaperLose", "rawPaperStore", "rawPaperStoreIdeal", "rawPaperAccountStore"};

    private Long addOpDate;

    private String code;

    private String filePath;

    private String fromWarehouseId;

    private Long inputDate;

    private String inputPaperId;

    private String inputUser;

    private String keyword;

    /**
     * Holds one of the RAWPAPER_* kind values; setKind does not check the range, so a value
     * outside 1 to 8 breaks the PAPERCODE and PAPERNAME lookups.
     */
    private Short kind;

    private String memo;

    private String name;

    private Long opDate;

    /**
     * opDateBegin and opDateEnd are stored independently of opDate, and the setters do not check
     * that begin is not after end.
     */
    private Long opDateBegin;

    private Long opDateEnd;

    private Short status;

    /**
     * supplyId and supplyName are set separately, as are fromWarehouseId and warehouseId with
     * fromRWName and toRWName; nothing here keeps an id and its name in step.
     */
    private String supplyId;

    private String supplyName;

    private String toRWName;

    private String warehouseId;

    private String fromRWName;

    public Long getAddOpDate() {
        return addOpDate;
    }

    public void setAddOpDate(Long addOpDate) {
        this.addOpDate = addOpDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFromWarehouseId() {
        return fromWarehouseId;
    }

    public void setFromWarehouseId(String fromWarehouseId) {
        this.fromWarehouseId = fromWarehouseId;
    }

    public Long getInputDate() {
        return inputDate;
    }

    public void setInputDate(Long inputDate) {
        this.inputDate = inputDate;
    }

    public String getInputPaperId() {
        return inputPaperId;
    }

    public void setInputPaperId(String inputPaperId) {
        this.inputPaperId = inputPaperId;
    }

    public String getInputUser() {
        return inputUser;
    }

    public void setInputUser(String inputUser) {
        this.inputUser = inputUser;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOpDate() {
        return opDate;
    }

    public void setOpDate(Long opDate) {
        this.opDate = opDate;
    }

    public Long getOpDateBegin() {
        return opDateBegin;
    }

    public void setOpDateBegin(Long opDateBegin) {
        this.opDateBegin = opDateBegin;
    }

    public Long getOpDateEnd() {
        return opDateEnd;
    }

    public void setOpDateEnd(Long opDateEnd) {
        this.opDateEnd = opDateEnd;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getToRWName() {
        return toRWName;
    }

    public void setToRWName(String toRWName) {
        this.toRWName = toRWName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getFromRWName() {
        return fromRWName;
    }

    public void setFromRWName(String fromRWName) {
        this.fromRWName = fromRWName;
    }
}
