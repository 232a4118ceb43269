/*
 * Renders a template document into ESC/POS bytes and sends them in one write. print builds a
 * dynamic proxy of PrinterController whose calls become bytes in a memory buffer, and renders the
 * whole document through it. Only then does it open a port, unless the caller gave a stream, so a
 * rendering error sends nothing to the printer. render fixes the order: reset, optional cash
 * drawer, header, blocks, footer, cut, optional beep. Each line is laid out into fixed-width text
 * cells that are wrapped and padded so the columns stay aligned.
 */
package com.elnolin.eatery.print.pos;

import android.graphics.Bitmap;

import com.elnolin.eatery.print.AbstractPrinter;
import com.elnolin.eatery.print.OpenCashDrawerType;
import com.elnolin.eatery.print.PrintException;
import com.elnolin.eatery.print.PrinterConfig;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.template.Block;
import com.elnolin.eatery.print.template.Command;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.Element;
import com.elnolin.eatery.print.template.Line;
import com.elnolin.eatery.print.template.Style;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * ESC/POS 打印机：把文档排成每行 charPerLine 列的文字，经 {@link PrinterController} 转为 ESC/POS
 * 字节，写到调用方给出的流，或写到打印机端口（网口、串口、并口）。
 */
public class POSPrinter extends AbstractPrinter {

	/**
	 * One factory is shared by every POSPrinter instance.
	 */
	private static final IPortFactory PORT_FACTORY = new PortFactory();

	/** GS ! n 中的字符倍数，1 至 8 */
	private static final int MAX_MULTIPLE = 8;

	public POSPrinter(SocketAddress address, PrinterConfig config) {
		super(address, config);
		// The check runs after the super call; a null or unresolved address fails construction
		// with IllegalArgumentException.
		if (address == null || address instanceof ErrorAddress) {
			throw new IllegalArgumentException("Invalid printer address: " + address);
		}
	}

	@Override
	protected void print(Document document, Priority priority, OutputStream stream) throws PrintException {
		// Every controller call adds its bytes to this buffer, so the finished document goes out
		// as a single byte array.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrinterController controller = (PrinterController) Proxy.newProxyInstance(
				PrinterController.class.getClassLoader(), new Class<?>[] { PrinterController.class },
				new PrinterServiceInvocationHandler(bytes, new CommandProvider()));
		IPort port = null;
		try {
			render(document, controller);
			OutputStream out = stream;
			// A stream given by the caller is written and flushed but not closed here; only a port
			// opened here is closed, in the finally block.
			if (out == null) {
				port = PORT_FACTORY.createPort(getAddress(), null);
				out = port.getOutputStream();
			}
			out.write(bytes.toByteArray());
			out.flush();
		} catch (IOException e) {
			throw new PrintException(String.format("%s: %s", getAddress(), e.getMessage()), e);
		} catch (RuntimeException e) {
			throw new PrintException(String.format("%s: %s", getAddress(), e.getMessage()), e);
		} finally {
			// The port is closed whether the write succeeds or fails.
			if (port != null) {
				port.close();
			}
		}
	}

	private void render(Document document, PrinterController controller) throws IOException {
		controller.reset();
		// The drawer opens before any text only when the document asks for BEFORE_PRINT.
		if (document.getOpenCashDrawerType() == OpenCashDrawerType.BEFORE_PRINT) {
			controller.openCashDrawer();
		}
		if (document.getHeader() != null) {
			renderBlock(document.getHeader(), controller);
		}
		for (Block block : document.getBlocks()) {
			renderBlock(block, controller);
		}
		if (document.getFooter() != null) {
			renderBlock(document.getFooter(), controller);
		}
		// The cut follows the footer, and the beep, when the context enables it, comes after the
		// cut.
		controller.cutPaper();
		if (getContext().isPrinterBeep()) {
			controller.beep();
		}
	}

	private void renderBlock(Block block, PrinterController controller) throws IOException {
		if (block.getCommand() != null) {
			invokeCommand(block.getCommand(), controller);
		}
		for (Line line : block.getLines()) {
			renderLine(line, controller);
		}
	}

	/**
	 * 块命令：调用同名、参数个数相同的控制方法，参数为整数
	 */
	private static void invokeCommand(Command command, PrinterController controller) throws IOException {
		// A null argument array can only match a method that takes no parameters.
		String[] arguments = command.getAguments() == null ? new String[0] : command.getAguments();
		// Calls the first public method whose name, parameter count and all-int parameter types
		// match. Each argument is trimmed and parsed as a decimal number, so " 3" becomes 3 and
		// "x" throws NumberFormatException before any call. Methods with other parameter types,
		// such as write(byte[]), cannot be reached from a block command.
		for (Method method : PrinterController.class.getMethods()) {
			if (method.getName().equals(command.getMethod()) && method.getParameterTypes().length == arguments.length
					&& allInt(method.getParameterTypes())) {
				Object[] values = new Object[arguments.length];
				for (int i = 0; i < arguments.length; i++) {
					values[i] = Integer.valueOf(arguments[i].trim());
				}
				try {
					method.invoke(controller, values);
				} catch (Exception e) {
					// Reflection wraps failures from the invoked method, and they are reported
					// here as IOException naming the command.
					throw new IOException("Command error: " + command, e);
				}
				return;
			}
		}
		// Reached when no method matches the name, the count and the int types.
		throw new IOException("Unknown command: " + command);
	}

	private static boolean allInt(Class<?>[] types) {
		for (Class<?> type : types) {
			if (type != int.class) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 一行可能因单元格折行而输出多行；较短的单元格以空格补齐，保持各列对齐。
	 */
	private void renderLine(Line line, PrinterController controller) throws IOException {
		// Lets the line adjust its cells' widths to the printer's columns before the cells are
		// laid out.
		line.fitToWidth(getCharPerLine());
		List<Element> texts = new ArrayList<Element>();
		List<List<String>> cells = new ArrayList<List<String>>();
		int rows = 0;
		for (Element element : line.getElements()) {
			Style style = element.getStyle();
			// An image element is sent at once as raster data and takes no column, so it prints
			// ahead of the line's text rows.
			if (style != null && style.getContentType() == Style.ContentType.IMAGE && element.getImage() != null) {
				controller.image(new DefaultESCPOSProvider().printImage(new Bitmap(element.getImage())));
				continue;
			}
			List<String> cell = layout(element);
			texts.add(element);
			cells.add(cell);
			rows = Math.max(rows, cell.size());
		}
		// A line made only of images prints no text rows, while a line with no elements still
		// prints one blank row through Math.max(rows, 1).
		if (texts.isEmpty() && line.getElements().length > 0) {
			return;
		}
		// GBK is used when the context sets no charset.
		String charset = getContext().getCharSet() == null ? "GBK" : getContext().getCharSet();
		for (int row = 0; row < Math.max(rows, 1); row++) {
			for (int i = 0; i < texts.size(); i++) {
				Element element = texts.get(i);
				List<String> cell = cells.get(i);
				// A cell with fewer rows than the tallest one gets blank padding. Dividing by the
				// width multiple keeps the printed width, so width 12 at 2x gives 6 double-width
				// spaces.
				String text = row < cell.size() ? cell.get(row) : spaces(element.getWidth() / widthMultiple(element));
				boolean bold = element.getStyle() != null
						&& element.getStyle().getFontWeight() == Style.FontWeight.BOLD;
				// GS ! n takes width-1 in the high nibble and height-1 in the low nibble. "2x3"
				// gives (1<<4)|2 = 18, while 1x1 gives 0 and no size command is sent.
				int size = ((widthMultiple(element) - 1) << 4) | (heightMultiple(element) - 1);
				if (size != 0) {
					controller.fontSize(size);
				}
				if (bold) {
					controller.bold();
				}
				controller.write(text.getBytes(charset));
				if (bold) {
					// ESC E 0 turns bold off after each cell so the style does not carry into the
					// next cell.
					controller.fontStyle('E', 0);
				}
				if (size != 0) {
					// The size is reset after each cell for the same reason.
					controller.normal();
				}
			}
			controller.newLine();
		}
	}

	/**
	 * 把单元格的值按宽度切成若干行并按对齐方式补空格。值为 "{c}+" 时以字符 c 填满宽度。
	 * 宽度以列计：字符宽度倍数为 w 时每个字符占 w 列，0x7F 以上的字符再加倍。
	 */
	private static List<String> layout(Element element) {
		int multiple = widthMultiple(element);
		// The width is at least one character at this multiple, so width 0 at 2x becomes 2.
		int width = Math.max(element.getWidth(), multiple);
		String value = element.getFormattedValue();
		if (value == null) {
			value = "";
		}
		List<String> rows = new ArrayList<String>();
		// For a fill value "{-}+" with width 10 and multiple 2, used runs 2, 4, 6, 8, 10, giving
		// five dashes that fill 10 columns.
		if (value.length() == 4 && value.startsWith("{") && value.endsWith("}+")) {
			StringBuilder sb = new StringBuilder();
			for (int used = multiple; used <= width; used += multiple) {
				sb.append(value.charAt(1));
			}
			rows.add(sb.toString());
			return rows;
		}
		StringBuilder sb = new StringBuilder();
		int used = 0;
		for (char c : value.toCharArray()) {
			// A char above 0x7F counts double, so one such character at 2x takes 4 columns.
			int columns = (c > 0x7F ? 2 : 1) * multiple;
			// Wraps before a character that would overflow, but never on an empty row, so a
			// character wider than the cell still gets a row of its own. "abcdefg" at width 5
			// gives "abcde" and "fg   ".
			if (used + columns > width && used > 0) {
				rows.add(pad(sb.toString(), width - used, multiple, element.getAlign()));
				sb = new StringBuilder();
				used = 0;
			}
			sb.append(c);
			used += columns;
		}
		// An empty value still yields one row made entirely of padding.
		if (used > 0 || rows.isEmpty()) {
			rows.add(pad(sb.toString(), width - used, multiple, element.getAlign()));
		}
		return rows;
	}

	private static String pad(String text, int freeColumns, int multiple, Element.Align align) {
		// Free columns become spaces at the current multiple, rounding down; a negative count from
		// an oversized character gives no padding.
		int count = Math.max(freeColumns, 0) / multiple;
		if (align == Element.Align.RIGHT) {
			return spaces(count) + text;
		} else if (align == Element.Align.CENTER) {
			// Any odd space goes to the right: 5 spaces split as 2 before and 3 after.
			return spaces(count / 2) + text + spaces(count - count / 2);
		}
		return text + spaces(count);
	}

	private static String spaces(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}

	private static int widthMultiple(Element element) {
		return multiple(element, 0);
	}

	private static int heightMultiple(Element element) {
		return multiple(element, 1);
	}

	/**
	 * posFontSize "WxH" 的第 index 个数，缺省为 1
	 */
	private static int multiple(Element element, int index) {
		Style style = element.getStyle();
		if (style != null && style.getPosFontSize() != null) {
			// "2x3" gives 2 for index 0 and 3 for index 1. Values are clamped to 1..8, so "10x0"
			// gives 8 and 1, and text that is non-numeric or not two parts gives 1.
			String[] size = style.getPosFontSize().split("x");
			if (size.length == 2) {
				try {
					return Math.max(1, Math.min(MAX_MULTIPLE, Integer.parseInt(size[index].trim())));
				} catch (NumberFormatException e) {
					return 1;
				}
			}
		}
		return 1;
	}
}
