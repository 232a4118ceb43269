/*
 * Dynamic-proxy handler that turns printer-interface calls into bytes on a buffered output stream.
 * Each call's method name is looked up in the command provider. For a matching command, the
 * argument text is split on ;; and each piece is reduced to a key in the Ascii table, and the
 * mapped value is written before the stream is flushed. A method with no command is forwarded by
 * reflection to the same-named public method of the output stream.
 */
package com.elnolin.eatery.print.pos;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打印机服务句柄。
 *
 */
public class PrinterServiceInvocationHandler implements InvocationHandler {

	/**
	 * 日志记录器。
	 */
	private Logger logger = LoggerFactory.getLogger(PrinterServiceInvocationHandler.class);

	/**
	 * {@link CommandProvider}。
	 */
	private final CommandProvider commandProvider;
	/**
	 * 打印机输出流。
	 */
	private OutputStream outputStream;

	/**
	 * 构造函数。
	 *
	 * @param aos             {@link OutputStream}
	 * @param commandProvider {@link CommandProvider}
	 */
	public PrinterServiceInvocationHandler(OutputStream aos, CommandProvider commandProvider) {
		super();
		this.commandProvider = commandProvider;
		// Wraps only when needed, so an already buffered stream is not buffered twice. Bytes stay
		// in the buffer until the flush that invoke issues after the call.
		this.outputStream = aos instanceof BufferedOutputStream ? aos : new BufferedOutputStream(aos); // 判断,已经是缓存的OutputStream了!
	}

	@SneakyThrows
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (outputStream == null) {
			return null;
		}
		boolean flush = false;
		// 读取方法名称
		String crtMethodName = method.getName();
		Map<String, Integer> charDic = Ascii.getValues();
		// 获取命令
		POSCommand command;
		// A NoSuchMethodException from the forwarding lookup is swallowed, so a method with
		// neither a command nor a stream counterpart returns null and writes nothing.
		if ((command = commandProvider.findCommand(crtMethodName)) == null) {
			try {
				Object value = invokeMethod(this.outputStream, method, args);
				outputStream.flush();
				return value;
			} catch (NoSuchMethodException e) {
				// 输出流没有同名方法时忽略
			}
		} else {

			// 拆分命令
			String[] cmds = command.getArgument().split(";;");

			int idx = 0;
			for (String aCmd : cmds) {
				String originalArg = aCmd;
				if (aCmd == null || aCmd.trim().length() == 0)
					continue;

				// Copies the whole byte array from the first argument to the stream, and the same
				// piece still goes on to the table lookup below.
				if (originalArg.trim().equalsIgnoreCase("write(%[B)")) {
					byte[] chars = new byte[((byte[]) args[0]).length];
					System.arraycopy(args[0], 0, chars, 0, ((byte[]) args[0]).length);
					this.outputStream.write(chars);
				}
				if (originalArg.trim().equals("write(%s)")) {
					// Substitutes the next argument's string form. idx advances once per such
					// piece, so several write(%s) pieces consume the arguments in order.
					aCmd = String.format(originalArg.trim(), args[idx++].toString());
				}
				// Peels an outer write(...) and then an outer CHR(...), so write(CHR(10)) ends as
				// the key 10.
				String charKey = extractArgument(extractArgument(aCmd, "write"), "CHR");
				if (charDic.containsKey(charKey)) {
					Integer charValue = charDic.get(charKey);
					// write(int) sends only the low eight bits of the mapped value.
					this.outputStream.write(charValue.intValue());
				} else {
					logger.debug("Command {} : {} Parms {} ignored !", command.getCommand(),
							command.getDescription(), charKey);
				}
			}
			flush = true;
		}
		if (flush) {
			outputStream.flush();
		}
		return null;
	}

	/**
	 * 提取参数。
	 *
	 * @param arg    参数
	 * @param prefix 前序
	 * @return 提取的参数信息
	 */
	private static String extractArgument(String arg, String prefix) {
		if (arg.trim().startsWith(prefix)) {
			// Drops the prefix, its opening bracket and the last character. For write(CHR(10)), of
			// length 14 with a prefix of length 5, substring(6, 13) gives CHR(10).
			return arg.substring(prefix.length() + 1, arg.trim().trim().length() - 1);
		}
		return arg.trim();
	}

	/**
	 * 调用方法</br>
	 *
	 * @param proxy  代理
	 * @param method 方法
	 * @param args   参数
	 * @return 方法返回结果<tt>{@link Object}</tt>
	 */
	@SneakyThrows
	private Object invokeMethod(Object proxy, Method method, Object[] args) throws NoSuchMethodException {
		Method m = method;
		try {
			// getMethod finds only public methods with the same name and exact parameter types.
			// When there is none, its NoSuchMethodException goes up to invoke.
			m = proxy.getClass().getMethod(method.getName(), method.getParameterTypes());
		} catch (SecurityException e) {
			logger.error(e.getMessage(), e.getCause());
		}
		if (m != null) {
			// Checked exceptions from the reflective call, such as InvocationTargetException, are
			// rethrown unchanged through SneakyThrows.
			return m.invoke(proxy, args);
		}
		return null;
	}

}
