/*
 * Turns a command and text into printable TNodes in one step. The constructor reads
 * width-multiple, alignment and width tokens from the command, strips the alignment and width
 * tokens, and at once wraps the text into pieces that fill the width. It follows the same wrapping
 * and padding rules as SNode, but with three differences: p0 has no special meaning, a declared
 * width trims the text, and the default width ignores the multiple. The setters only change
 * fields, so the pieces built at construction are not rebuilt.
 */
package com.elnolin.embed.print.template.target.bo;

import com.elnolin.embed.print.PrintException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertNode {
    private static final int DEFAULT_WIDTH_MULTIPLE = 1;// 默认字符宽度倍率
    //字符对齐格式
    private static final int ALIGN_LEFT = 1;// 左对齐
    private static final int ALIGN_CENTER = 2;// 居中
    private static final int ALIGN_RIGHT = 3;// 右对齐
    //对齐标签，跟在a后面
    private static final String TAG_CENTER = "c";
    private static final String TAG_RIGHT = "r";

    private static final String WIDTH_MULTIPLE_PATTERN_REGEX = "w(\\d)";
    private static final int DOUBLE_SPLIE = 0x007F;// 大于此值的字符，都占两个字符位
    private static final Pattern WIDTH_MULTIPLE_PATTERN = Pattern.compile(WIDTH_MULTIPLE_PATTERN_REGEX);// 倍数

    private static final String LENGTH_PATTERN_REGEX = "p(\\d+)[:]?";
    private static final Pattern LENGTH_PATTERN = Pattern.compile(LENGTH_PATTERN_REGEX);// p代表长度

    private static final String ALIGN_REGEX = "a([cr])[:]?";
    private static final Pattern ALIGN_PATTERN = Pattern.compile(ALIGN_REGEX);// a代表对齐方式

    private String text;
    private int width;// 节点长度
    private String cmd;

    private int widthMultiple = DEFAULT_WIDTH_MULTIPLE;// 字符宽度倍率
    private int alignType = ALIGN_LEFT;
    private List<TNode> nodeList;//一个发生切行的单元，可能会导致多个字符串输出，此列表，就保存了多个切过行的字符串输出
    /**
     * Set once any pN token is found. It decides between wrapping the text and passing it through
     * whole.
     */
    private boolean isLengthed = false;

    /**
     * 指令中 wX 表示字符宽度倍率，pX 表示节点宽度，ac / ar 表示居中 / 右对齐，
     * 未指定时左对齐。构造时即按宽度切行。
     */
    public ConvertNode(String cmd, String text) {
        this.cmd = cmd;
        this.text = text;
        parseLengthAndWidthMultiple();
        // Wrapping reads width, widthMultiple and alignType, so parsing must come first.
        processMultiLine();
    }

    private void processMultiLine() {
        // 根据声明的长度，拆成多行，如果处理完了，还有长度，补齐
        nodeList = new ArrayList<TNode>();
        int len = 0;
        StringBuilder sb;
        if (!isLengthed) {//未设置宽度，直接用指定的字体，处理一下，转换成TNode
            TNode tNode = new TNode(cmd, text);
            nodeList.add(tNode);
            return;
        }
        char[] cs = text.toCharArray();
        len = 0;
        sb = new StringBuilder();
        // Each char costs widthMultiple, and a char above 0x7F costs twice that. Example: width 4,
        // multiple 1, text "ab中c" gives "ab中" and then "c   ".
        for (char c : cs) {
            len += widthMultiple;
            if (c > DOUBLE_SPLIE) {
                len += widthMultiple;
            }

            // Example: width 3, multiple 1, text "ab中". 中 brings len to 4, and 4 minus 1 still
            // fits, so the closed piece gets a trailing space: "ab ". 中 then opens the next piece
            // with len 2.
            if (len > width) {
                //处理中文被切开的情况
                if (len - widthMultiple <= width) {
                    //发生了中文被切开的情况，要让前一个变成空格，以对齐
                    sb.append(' ');
                }
                TNode tNode = new TNode(cmd, sb.toString());
                nodeList.add(tNode);
                // 超过范围，完成了一个切行了
                sb = new StringBuilder();
                sb.append(c);
                len = widthMultiple;
                if (c > DOUBLE_SPLIE) {
                    len += widthMultiple;
                }
            } else if (len == width) {
                sb.append(c);
                TNode tNode = new TNode(cmd, sb.toString());
                nodeList.add(tNode);
                // 超过范围，完成了一个切行了，要记得把长度清了
                sb = new StringBuilder();
                // With len reset, text that ends exactly on the width adds no padded trailing
                // piece, and empty text produces no pieces.
                len = 0;
            } else {
                sb.append(c);
            }

        }

        // Each padding space counts as one multiple. With width 6, multiple 2 and text "ab", len
        // is 4, so one space is added: left gives "ab ", right gives " ab".
        if (len != 0) {
            StringBuilder appendSpace = new StringBuilder();
            while (len < width) {
                appendSpace.append(' ');
                len += widthMultiple;
            }
            if (alignType == ALIGN_LEFT) {
                sb.append(appendSpace.toString());
            } else if (alignType == ALIGN_RIGHT) {
                sb.insert(0, appendSpace.toString());
            } else {
                String s = appendSpace.toString();
                // The shorter half of the padding goes on the left, so 3 spaces give 1 before and
                // 2 after.
                int splitPosition = s.length() / 2;
                sb.insert(0, s.substring(0, splitPosition)).append(s.substring(splitPosition));
            }
            TNode tNode = new TNode(cmd, sb.toString());
            nodeList.add(tNode);
        }
    }

    private String parseLengthAndWidthMultiple() {
        Matcher widthMultipleMatcher = WIDTH_MULTIPLE_PATTERN.matcher(this.cmd);
        StringBuilder builder = new StringBuilder();
        int end = 0;
        while (widthMultipleMatcher.find()) {

            // The last wX wins, and the token is left in cmd.
            widthMultiple = Integer.parseInt(widthMultipleMatcher.group(1));
        }
        // 对齐标识匹配
        Matcher alignMatcher = ALIGN_PATTERN.matcher(this.cmd);
        builder = new StringBuilder();
        end = 0;
        while (alignMatcher.find()) {
            String align = alignMatcher.group(1);
            if (TAG_CENTER.equals(align)) {
                alignType = ALIGN_CENTER;
            } else if (TAG_RIGHT.equals(align)) {
                alignType = ALIGN_RIGHT;
            }

            builder.append(this.cmd.substring(end, alignMatcher.start()));
            end = alignMatcher.end();
        }
        if (end != 0) {
            builder.append(this.cmd.substring(end));
            this.cmd = builder.toString();
        }
        // p匹配
        Matcher lengthMatcher = LENGTH_PATTERN.matcher(this.cmd);

        end = 0;
        builder = new StringBuilder();
        // Any pN, including p0, sets a declared width, and the last one wins. Each match is cut
        // out of cmd, along with an optional colon.
        while (lengthMatcher.find()) {
            width = Integer.parseInt(lengthMatcher.group(1));
            isLengthed = true;
            builder.append(this.cmd.substring(end, lengthMatcher.start()));
            end = lengthMatcher.end();
        }

        if (end != 0) {
            builder.append(this.cmd.substring(end));
            this.cmd = builder.toString();
        }

        if (!isLengthed) {// 未设置宽度，用default
            try {
                // Unlike SNode, this byte count is not multiplied by widthMultiple.
                width = text.getBytes("GB2312").length;
            } catch (UnsupportedEncodingException e) {
                throw new PrintException("不支持的字符集,GB2312", e);
            }
        } else {// 设置了宽度时，去掉前后空白
            // Trimming happens only with a declared width, so leading and trailing blanks do not
            // take room in wrapped pieces.
            text = text.trim();
        }
        return this.cmd;
    }

    public int getWidthMultiple() {
        return widthMultiple;
    }

    /**
     * Setters only update fields; getNodes still returns the pieces built in the constructor.
     */
    public void setWidthMultiple(int widthMultiple) {
        this.widthMultiple = widthMultiple;
    }

    public String getCmd() {
        return this.cmd;
    }

    public int getWidth() {
        return this.width;
    }

    public String getText() {
        return text;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setWidth(int length) {
        this.width = length;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The number of wrapped pieces built at construction. It is 1 when no width was declared.
     */
    public int getShowLineNumber() {
        return nodeList.size();
    }

    public List<TNode> getNodes() {
        return nodeList;
    }

}
