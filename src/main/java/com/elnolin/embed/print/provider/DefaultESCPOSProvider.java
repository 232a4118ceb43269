/*
 * Produces ESC/POS byte sequences for a receipt printer: fixed sequences for init, paper end, cash
 * drawer and printer selection, a style command built from a colon-separated command string, and a
 * raster image. getCommond returns a Common whose begin bytes set size, bold and underline and
 * whose end bytes undo them, so begin, text and end are written around each styled piece.
 */
package com.elnolin.embed.print.provider;

import android.graphics.Bitmap;

import com.elnolin.embed.print.Common;
import com.elnolin.embed.print.ICommonProvider;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ESC/POS 命令集。命令串由 ':' 分隔：wN 字符宽度倍率，hN 高度倍率（1-8），b 加粗，u 下划线，
 * fd 默认字体；未知的部分忽略。
 */
public class DefaultESCPOSProvider implements ICommonProvider {

	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;

	/** 位图居中打印的宽度（点），58mm 纸为 384 点 */
	private static final int IMAGE_WIDTH = 384;

	/**
	 * One digit only, and find is repeated, so the last match in a part wins: "w2w3" gives width
	 * 3.
	 */
	private static final Pattern WIDTH = Pattern.compile("w(\\d)");
	private static final Pattern HEIGHT = Pattern.compile("h(\\d)");
	/** GS ! 0：恢复正常字号 */
	private static final byte[] NORMAL_SIZE = { GS, '!', 0 };

	@Override
	public byte[] initPrinter() {
		// ESC @ 初始化打印机
		return new byte[] { ESC, '@' };
	}

	@Override
	public byte[] endPrint() {
		// ESC d 4 走纸 4 行，GS V 1 半切
		return new byte[] { ESC, 'd', 4, GS, 'V', 1 };
	}

	@Override
	public Common getCommond(String cmd) {
		// These defaults give GS ! 0, the normal size, for "fd", a null command or unknown parts.
		int width = 1;
		int height = 1;
		boolean bold = false;
		boolean underline = false;
		if (cmd != null) {
			for (String part : cmd.split(":")) {
				Matcher w = WIDTH.matcher(part);
				while (w.find()) {
					width = range(Integer.parseInt(w.group(1)));
				}
				Matcher h = HEIGHT.matcher(part);
				while (h.find()) {
					height = range(Integer.parseInt(h.group(1)));
				}
				// Bold and underline need a part of exactly "b" or "u"; "w2b" sets the width but
				// not bold.
				if ("b".equals(part)) {
					bold = true;
				} else if ("u".equals(part)) {
					underline = true;
				}
			}
		}
		ByteArrayOutputStream begin = new ByteArrayOutputStream();
		ByteArrayOutputStream end = new ByteArrayOutputStream();
		// GS ! n：高 4 位为宽度倍率-1，低 4 位为高度倍率-1
		begin.write(GS);
		begin.write('!');
		// E.g. "w2:h3" gives width 2 and height 3, so (1 << 4) | 2 = 0x12.
		begin.write(((width - 1) << 4) | (height - 1));
		// The size reset is written every time, even when the size stayed normal.
		end.write(NORMAL_SIZE, 0, NORMAL_SIZE.length);
		if (bold) {
			// ESC E n 加粗开/关
			begin.write(ESC);
			begin.write('E');
			begin.write(1);
			end.write(ESC);
			end.write('E');
			end.write(0);
		}
		if (underline) {
			// ESC - n 下划线开/关
			begin.write(ESC);
			begin.write('-');
			begin.write(1);
			end.write(ESC);
			end.write('-');
			end.write(0);
		}
		return new Common(begin.toByteArray(), end.toByteArray());
	}

	/**
	 * Clamps a magnification to 1..8, e.g. 0 becomes 1 and 9 becomes 8.
	 */
	private static int range(int n) {
		return Math.max(1, Math.min(8, n));
	}

	@Override
	public byte[] openCashDrawer() {
		// ESC p m t1 t2：钱箱引脚 2，脉冲 25*2ms 开、250*2ms 关
		return new byte[] { ESC, 'p', 0, 25, (byte) 250 };
	}

	@Override
	public byte[] getSelectPrinter() {
		// ESC = 1 选中打印机
		return new byte[] { ESC, '=', 1 };
	}

	@Override
	public byte[] printImage(Bitmap bitmap) {
		CenteredImage image = new CenteredImage(bitmap, IMAGE_WIDTH);
		// Rounds up to whole bytes: width 384 gives 48 and width 10 gives 2, with the unused low
		// bits of the last byte left 0.
		int bytesPerRow = (image.getWidth() + 7) / 8;
		int height = image.getHeight();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// GS v 0 m xL xH yL yH d1...dk 光栅位图，每字节 8 个点，高位在左
		out.write(GS);
		out.write('v');
		out.write('0');
		// Mode 0 is normal density.
		out.write(0);
		// Sizes go out as little-endian byte pairs, e.g. height 300 is written as 44 then 1.
		out.write(bytesPerRow & 0xFF);
		out.write((bytesPerRow >> 8) & 0xFF);
		out.write(height & 0xFF);
		out.write((height >> 8) & 0xFF);
		for (int y = 0; y < height; y++) {
			for (int col = 0; col < bytesPerRow; col++) {
				int b = 0;
				for (int bit = 0; bit < 8; bit++) {
					int x = col * 8 + bit;
					if (x < image.getWidth() && image.isDarkPixel(x, y)) {
						// Pixel x = col * 8 + bit sets bit 7 - bit, so the leftmost pixel of each
						// byte is its most significant bit.
						b |= 0x80 >> bit;
					}
				}
				out.write(b);
			}
		}
		return out.toByteArray();
	}
}
