/*
 * Gives every PrinterController operation except image an empty body and keeps the output stream
 * it was given. A subclass then overrides only the commands its printer supports and writes their
 * bytes through getOutputStream.
 */
package com.elnolin.eatery.print.pos;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The class is abstract because image is not implemented here, so a concrete subclass must provide
 * it. Any other command it does not override does nothing.
 */
public abstract class PrinterControllerAdapter implements PrinterController {

    /**
     * 输出流
     */
    private final OutputStream outputStream;

    /**
     * 构造函数</br>
     *
     * @param _output 用于打印输出的输出流
     */
    public PrinterControllerAdapter(OutputStream _output) {
        // The stream is stored as given, with no null check or wrapping, and this class never
        // closes it.
        this.outputStream = _output;
    }

    @Override
    public void beep() {
    }

    @Override
    public void beepTime(int timers) {
    }

    @Override
    public void autoStatusReturn() {
    }

    @Override
    public void chinese() {
    }

    @Override
    public void cutPaper() throws IOException {

    }

    @Override
    public void feed(int step) throws IOException {

    }

    @Override
    public void newLine() throws IOException {

    }

    @Override
    public void normal() {
    }

    @Override
    public void reset() throws IOException {

    }

    @Override
    public void revers(int revers) throws IOException {

    }

    @Override
    public void standard() {
    }

    @Override
    public void openCashDrawer() throws IOException {

    }

    /**
     * Discards the given bytes, so direct output reaches the printer only if a subclass overrides
     * this.
     */
    @Override
    public void write(byte[] chars) {

    }

    @Override
    public void fontSize(int otherOper) {
    }

    @Override
    public void fontStyle(int otherAtt, int otherOperator) {
    }

    @Override
    public void fontFamily(int z) throws IOException {

    }

    @Override
    public void bold() {
    }

    @Override
    public void color(int color) {
    }

    /**
     * 得到输出流</br>
     *
     * @return 用于打印输出的输出流
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }

}
