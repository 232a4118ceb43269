/*
 * Base class for printers that keeps the socket address and the config, and sends both public
 * print paths through one abstract print(Document, Priority, OutputStream). print passes a null
 * stream and ignores its context argument. printTo passes the caller's stream and rethrows
 * PrintException unchecked.
 */
package com.elnolin.eatery.print;

import android.graphics.Bitmap;

import com.elnolin.eatery.print.pos.POSPrinterConfig;
import com.elnolin.eatery.print.template.Document;

import java.io.OutputStream;
import java.net.SocketAddress;

/**
 * 打印机基类：保存地址和打印配置。print 输出到打印机本身，printTo 输出到调用方给出的流。
 */
public abstract class AbstractPrinter implements Printer {

	/**
	 * 配置中没有每行字符数时使用的值
	 */
	private static final int DEFAULT_CHAR_PER_LINE = 42;

	private final SocketAddress address;
	private final PrinterConfig context;
	private Bitmap image;

	protected AbstractPrinter(SocketAddress address, PrinterConfig context) {
		this.address = address;
		this.context = context;
	}

	/**
	 * 打印文档；stream 为空时输出到打印机本身
	 */
	protected abstract void print(Document document, Priority priority, OutputStream stream) throws PrintException;

	@Override
	public String getName() {
		// A printer's name is the port taken from its config.
		return context.getPort();
	}

	@Override
	public final void print(Document doc, Priority pri, Object context) throws PrintException {
		print(doc, pri, (OutputStream) null);
	}

	/**
	 * 打印错误不作声明地原样抛出
	 */
	@Override
	public final void printTo(Document doc, Priority pri, Object context, OutputStream outputStream) {
		try {
			print(doc, pri, outputStream);
		} catch (PrintException e) {
			throw AbstractPrinter.<RuntimeException>sneakyThrow(e);
		}
	}

	public SocketAddress getAddress() {
		return address;
	}

	public PrinterConfig getContext() {
		return context;
	}

	/**
	 * 每行字符数：POS 打印机取配置值，其余为 42
	 */
	public int getCharPerLine() {
		// For example, a POSPrinterConfig with charPerLine 32 gives 32, while a value of 0 or any
		// other config type gives 42.
		if (context instanceof POSPrinterConfig && ((POSPrinterConfig) context).getCharPerLine() > 0) {
			return ((POSPrinterConfig) context).getCharPerLine();
		}
		return DEFAULT_CHAR_PER_LINE;
	}

	public Bitmap getImage() {
		return image;
	}

	@Override
	public void setImage(Bitmap image) {
		this.image = image;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the checked exception leaves without being
		// declared. The RuntimeException return type only lets callers write throw in front of the
		// call.
		throw (T) thrown;
	}
}
