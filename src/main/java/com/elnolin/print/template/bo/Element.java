package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An element (one value) of a print page row in the template designer.
 */
public class Element extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Width of an element that takes what the row leaves.
     */
    public static final int WIDTH_AUTO = 0;

    private static final Pattern NUMBER_FORMAT = Pattern.compile("f(\\d+)");

    private String code;

    private String dataFormat;

    private String fontAlign;

    private String fontMode;

    private String name;

    private String pageRowId;

    private String postfix;

    private String prefix;

    private Integer width;

    private String printPageId;

    private Integer sortCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getFontAlign() {
        return fontAlign;
    }

    public void setFontAlign(String fontAlign) {
        this.fontAlign = fontAlign;
    }

    public String getFontMode() {
        return fontMode;
    }

    public void setFontMode(String fontMode) {
        this.fontMode = fontMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageRowId() {
        return pageRowId;
    }

    public void setPageRowId(String pageRowId) {
        this.pageRowId = pageRowId;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getPrintPageId() {
        return printPageId;
    }

    public void setPrintPageId(String printPageId) {
        this.printPageId = printPageId;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * Takes the content of an element template of a row template (the new element still needs its
     * page and row).
     */
    public void convert(RowElement rowElement) {
        this.setCode(rowElement.getCode());
        this.setName(rowElement.getName());
        this.setPrefix(rowElement.getPrefix());
        this.setPostfix(rowElement.getPostfix());
        this.setWidth(rowElement.getWidth());
        this.setFontMode(rowElement.getFontMode());
        this.setFontAlign(rowElement.getFontAlign());
        this.setDataFormat(rowElement.getDataFormat());
        this.setSortCode(rowElement.getSortCode());
    }

    /**
     * Takes the content of an element of a demo page (the new element still needs its page and row).
     */
    public void convertDemo(ElementDemo demo) {
        this.setCode(demo.getCode());
        this.setName(demo.getName());
        this.setPrefix(demo.getPrefix());
        this.setPostfix(demo.getPostfix());
        this.setWidth(demo.getWidth());
        this.setFontMode(demo.getFontMode());
        this.setFontAlign(demo.getFontAlign());
        this.setDataFormat(demo.getDataFormat());
        this.setSortCode(demo.getSortCode());
    }

    /**
     * Takes id and content of a snapshot; the version stays this element's own.
     */
    public void covertSnap(ElementSnapshot snapshot) {
        setId(snapshot.getId());
        setIsValid(snapshot.getIsValid());
        this.setCode(snapshot.getCode());
        this.setName(snapshot.getName());
        this.setPrefix(snapshot.getPrefix());
        this.setPostfix(snapshot.getPostfix());
        this.setWidth(snapshot.getWidth());
        this.setFontMode(snapshot.getFontMode());
        this.setFontAlign(snapshot.getFontAlign());
        this.setDataFormat(snapshot.getDataFormat());
        this.setSortCode(snapshot.getSortCode());
        this.setPageRowId(snapshot.getPageRowId());
        this.setPrintPageId(snapshot.getPrintPageId());
    }

    /**
     * This element as print template text: prefix, value reference and postfix in one
     * {@code <c:...>} unit whose commands are the width (pN, p0 = what the row leaves), the alignment
     * and the font; a number format fN formats the value through formatUtils. E.g. code
     * "totalPay.fee", width 10, align "ar", format "f2" gives
     * {@code <c:p10:ar>${formatUtils.format(${totalPay.fee},2)}</c>}.
     */
    public String getRowCode() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('p').append(width == null ? WIDTH_AUTO : width.intValue());
        appendCommand(cmd, fontAlign);
        appendCommand(cmd, fontMode);
        String value = "";
        if (code != null && code.trim().length() > 0) {
            value = code.trim().startsWith("$") ? code.trim() : "${" + code.trim() + "}";
            Matcher format = NUMBER_FORMAT.matcher(dataFormat == null ? "" : dataFormat.trim());
            if (format.matches()) {
                value = "${formatUtils.format(" + value + "," + format.group(1) + ")}";
            } else {
                appendCommand(cmd, dataFormat);
            }
        }
        return "<c:" + cmd + ">" + text(prefix) + value + text(postfix) + "</c>";
    }

    /**
     * What the designer shows for this element in its row: prefix, name and postfix fitted to
     * {@code lineWidth} columns (a character above 0x7F takes two), cut when longer, padded with
     * spaces by the alignment ("ac" centred, "ar" right, else left).
     */
    public String getRowContent(int lineWidth) {
        String content = text(prefix) + text(name) + text(postfix);
        StringBuilder fitted = new StringBuilder();
        int used = 0;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            int w = c > 0x7F ? 2 : 1;
            if (used + w > lineWidth) {
                break;
            }
            fitted.append(c);
            used += w;
        }
        int free = Math.max(lineWidth - used, 0);
        int before = 0;
        String align = fontAlign == null ? "" : fontAlign;
        if (align.contains("ar")) {
            before = free;
        } else if (align.contains("ac")) {
            before = free / 2;
        }
        return spaces(before) + fitted + spaces(free - before);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Element)) {
            return false;
        }
        Element other = (Element) obj;
        return same(getId(), other.getId()) && same(getIsValid(), other.getIsValid())
                && same(code, other.code)
                && same(name, other.name)
                && same(prefix, other.prefix)
                && same(postfix, other.postfix)
                && same(width, other.width)
                && same(fontMode, other.fontMode)
                && same(fontAlign, other.fontAlign)
                && same(dataFormat, other.dataFormat)
                && same(sortCode, other.sortCode)
                && same(pageRowId, other.pageRowId)
                && same(printPageId, other.printPageId);
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static void appendCommand(StringBuilder cmd, String command) {
        if (command != null && command.trim().length() > 0) {
            cmd.append(':').append(command.trim());
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
