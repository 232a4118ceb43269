/*
 * Per-thread print flag. needPrint sets it and isNeedPrint both reads and clears it, so each mark
 * is seen by exactly one read on the same thread.
 */
package com.elnolin.core;

/**
 * 本线程的消息标记：保存打印单据时标记"需要打印"，事务提交后由事务管理器取走并通知打印。
 */
public class MessagePlatform {

	private static final ThreadLocal<Boolean> NEED_PRINT = new ThreadLocal<Boolean>();

	private MessagePlatform() {
	}

	/**
	 * 标记本线程有待打印的单据。
	 */
	public static void needPrint() {
		NEED_PRINT.set(Boolean.TRUE);
	}

	/**
	 * 本线程是否有待打印的单据；取后即清除，下一个事务重新标记。
	 */
	public static boolean isNeedPrint() {
		boolean needPrint = Boolean.TRUE.equals(NEED_PRINT.get());
		NEED_PRINT.remove();
		return needPrint;
	}
}
