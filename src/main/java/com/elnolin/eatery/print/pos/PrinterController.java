package com.elnolin.eatery.print.pos;

import java.io.IOException;

/**
 * Operations a POS printer supports. PrinterServiceInvocationHandler picks its command by method
 * name alone, so renaming a method here changes which command a proxy sends. Overloads that share
 * a name also share a command. Methods that declare IOException write to the device. The others
 * may only buffer bytes, depending on the implementation.
 */
public interface PrinterController {
    /**
     * 蜂鸣
     */
    void beep();

    /**
     * 蜂鸣</br>
     *
     * @param timers 鸣叫次数
     */
    void beepTime(int timers);

    /**
     * 自动状态返回
     */
    void autoStatusReturn();

    /**
     * 中文
     */
    void chinese();

    /**
     * 按张切纸
     *
     * @throws IOException 异常
     */
    void cutPaper() throws IOException;

    /**
     * 走纸</br>
     *
     * @param step 走动距离
     * @throws IOException 异常
     */
    void feed(int step) throws IOException;

    /**
     * 回车</br>
     *
     * @throws IOException 异常
     */
    void newLine() throws IOException;

    /**
     * 正常字体大小
     */
    void normal();

    /**
     * 打印机复位</br>
     *
     * @throws IOException 异常
     */
    void reset() throws IOException;

    /**
     * 反色打印，黑底白字</br>
     *
     * @throws IOException 异常
     */
    void revers(int revers) throws IOException;

    /**
     * 默认字体大小
     */
    void standard();


    /**
     * 打开钱箱</br>
     *
     * @throws IOException 异常
     */
    void openCashDrawer() throws IOException;


    /**
     * 直接写入</br>
     *
     * @param chars 字符数组
     */
    void write(byte[] chars);

    /**
     * 设置字体大小</br>
     *
     * @param otherOper 参数
     */
    void fontSize(int otherOper);

    /**
     * 设置字体风格</br>
     *
     * @param otherAtt      字体类型
     * @param otherOperator 参数
     */
    void fontStyle(int otherAtt, int otherOperator);

    /**
     * 设置打印字体</br>
     *
     * @param z 参数
     * @throws IOException 异常
     */
    void fontFamily(int z) throws IOException;

    /**
     * 粗体
     */
    void bold();

    /**
     * 颜色
     *
     * @param color 颜色值
     */
    void color(int color);

    /**
     * 打印位图</br>
     *
     * @param png 图片数据
     * @throws IOException 异常
     */
    void image(byte[] png) throws IOException;
}
