package com.elnolin.embed.print;

import android.graphics.Bitmap;

/**
 * 打印机命令集：把模板中的命令串转换为打印机字节。
 */
public interface ICommonProvider {

	/**
	 * 打印开始前的初始化字节
	 */
	byte[] initPrinter();

	/**
	 * 打印结束的字节（走纸、切纸）
	 */
	byte[] endPrint();

	/**
	 * 命令串（如 "w2h2"、"b:fd"）对应的命令
	 */
	Common getCommond(String cmd);

	/**
	 * 打开钱箱
	 */
	byte[] openCashDrawer();

	/**
	 * 选中打印机（外设）
	 */
	byte[] getSelectPrinter();

	/**
	 * 位图的打印字节
	 */
	byte[] printImage(Bitmap bitmap);
}
