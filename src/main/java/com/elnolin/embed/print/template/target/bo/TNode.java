/*
 * Carries one printed piece: the command string and the text printed under it.
 */
package com.elnolin.embed.print.template.target.bo;

public class TNode {
    private String cmd;
    private String text;
    /**
     * No member of this class assigns this field or endSpace, so both getters return 0.
     */
    private int preSpace;// 节点前补的空格数
    private int endSpace;// 节点后补的空格数

    public TNode(String cmd, String text) {
        this.cmd = cmd;
        this.text = text;
    }

    public String getCmd() {
        return cmd;
    }

    public String getText() {
        return text;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPreSpace() {
        return preSpace;
    }

    public int getEndSpace() {
        return endSpace;
    }

}
