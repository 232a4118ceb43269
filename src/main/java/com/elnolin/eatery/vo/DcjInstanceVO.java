package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 点菜记录
 *
 */
public class DcjInstanceVO implements IKeepClassMember, Serializable {

    /**
     * A fixed serialVersionUID keeps existing serialized forms readable across field changes.
     */
    private static final long serialVersionUID = 3573443013445517535L;
    /**
     * 普通菜品
     */
    public static int KIND_NORMAL = 0;
    /**
     * 可换菜
     */
    public static int KIND_CHANG  = 1;
    /**
     * 可加菜
     */
    public static int KIND_ADD    = 2;

    private String  seatCode;

    private String  menuCode;

    /**
     * accountNum and num are separate nullable quantities; nothing here keeps them in step.
     */
    private Double  accountNum;

    private String  makes;

    /**
     * suitMenus is one string rather than a list; its inner format is set by whoever fills it.
     */
    private String  suitMenus;

    private Short   isWait;

    /**
     * ttime is a String, not a Date or epoch value, so ordering by it depends on its text format.
     */
    private String  ttime;

    private Double  num;

    /**
     * isChange and changId are set separately; changing one never clears the other.
     */
    private Short   isChange;

    private String  changId;

    /**
     * @return the seatCode
     */
    public String getSeatCode() {
        return seatCode;
    }

    /**
     * @param seatCode the seatCode to set
     */
    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    /**
     * @return the menuCode
     */
    public String getMenuCode() {
        return menuCode;
    }

    /**
     * @param menuCode the menuCode to set
     */
    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * @return the accountNum
     */
    public Double getAccountNum() {
        return accountNum;
    }

    /**
     * @param accountNum the accountNum to set
     */
    public void setAccountNum(Double accountNum) {
        this.accountNum = accountNum;
    }

    /**
     * @return the makes
     */
    public String getMakes() {
        return makes;
    }

    /**
     * @param makes the makes to set
     */
    public void setMakes(String makes) {
        this.makes = makes;
    }

    /**
     * @return the suitMenus
     */
    public String getSuitMenus() {
        return suitMenus;
    }

    /**
     * @param suitMenus the suitMenus to set
     */
    public void setSuitMenus(String suitMenus) {
        this.suitMenus = suitMenus;
    }

    /**
     * @return the isWait
     */
    public Short getIsWait() {
        return isWait;
    }

    /**
     * @param isWait the isWait to set
     */
    public void setIsWait(Short isWait) {
        this.isWait = isWait;
    }

    /**
     * @return the ttime
     */
    public String getTtime() {
        return ttime;
    }

    /**
     * @param ttime the ttime to set
     */
    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    /**
     * @return the num
     */
    public Double getNum() {
        return num;
    }

    /**
     * @param num the num to set
     */
    public void setNum(Double num) {
        this.num = num;
    }

    /**
     * @return the isChange
     */
    public Short getIsChange() {
        return isChange;
    }

    /**
     * @param isChange the isChange to set
     */
    public void setIsChange(Short isChange) {
        this.isChange = isChange;
    }

    /**
     * @return the changId
     */
    public String getChangId() {
        return changId;
    }

    /**
     * @param changId the changId to set
     */
    public void setChangId(String changId) {
        this.changId = changId;
    }

    /**
     * rowNo is a String, so text ordering puts "10" before "2".
     */
    private String rowNo;

    /**
     * @return the rowNo
     */
    public String getRowNo() {
        return rowNo;
    }

    /**
     * @param rowNo the rowNo to set
     */
    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

}
