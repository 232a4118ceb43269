/*
 * Carries the content of a printer test page: a type label chosen by the caller, fixed sample
 * texts for each enlarged-font mode and for plain text, and dash rulers whose lengths match the
 * numbers in their field names. All values are plain strings, so a print template can take
 * whichever fields it needs. Setters let a caller replace any sample before printing.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;

public class PrinterTestObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用于标记打印类型
     */

    private String type;
    /**
     * 倍宽倍高
     */
    private String w2h2;
    /**
     * 倍宽
     */
    private String w2;
    /**
     * 倍高
     */
    private String h2;
    /**
     * 倍宽倍高
     */
    private String h2w2;
    /**
     * 普通文字打印
     */
    private String comm;
    /**
     * 横线 32个减号
     */
    private String s32;
    /**
     * 线 33个减号
     */
    private String s33;
    /**
     * 线 42个减号
     */
    private String s42;
    /**
     * 线 48个减号
     */
    private String s48;
    /**
     * 线 64个减号
     */
    private String s64;

    /**
     * Only the type comes from the caller; every other field is filled with a literal. w2h2 and
     * h2w2 receive identical text, so the two fields differ only by name. Each ruler has exactly
     * as many '-' characters as its suffix, for example s42 holds 42 dashes. No field other than
     * type is null unless a setter later sets it to null.
     */
    public PrinterTestObject(String t) {
        type = t;
        w2h2 = "倍宽倍高";
        w2 = "倍宽";
        h2 = "倍高";
        h2w2 = "倍宽倍高";
        comm = "普通字符";
        s32 = "--------------------------------";
        s33 = "---------------------------------";
        s42 = "------------------------------------------";
        s48 = "------------------------------------------------";
        s64 = "----------------------------------------------------------------";
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getW2h2() {
        return w2h2;
    }

    public void setW2h2(String w2h2) {
        this.w2h2 = w2h2;
    }

    public String getW2() {
        return w2;
    }

    public void setW2(String w2) {
        this.w2 = w2;
    }

    public String getH2() {
        return h2;
    }

    public void setH2(String h2) {
        this.h2 = h2;
    }

    public String getH2w2() {
        return h2w2;
    }

    public void setH2w2(String h2w2) {
        this.h2w2 = h2w2;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getS32() {
        return s32;
    }

    public void setS32(String s32) {
        this.s32 = s32;
    }

    public String getS33() {
        return s33;
    }

    public void setS33(String s33) {
        this.s33 = s33;
    }

    public String getS42() {
        return s42;
    }

    public void setS42(String s42) {
        this.s42 = s42;
    }

    public String getS48() {
        return s48;
    }

    public void setS48(String s48) {
        this.s48 = s48;
    }

    public String getS64() {
        return s64;
    }

    public void setS64(String s64) {
        this.s64 = s64;
    }
}
