/*
 * Restarts the service by starting an external command taken from a system property. The call
 * returns once the process has started and never waits for it, and any missing setting or start
 * failure is only logged.
 */
package com.elnolin.eatery.utils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统服务控制
 */
public class SystemUtil {

	/**
	 * 系统属性：重启本服务的命令行（按空格分开参数），由安装环境给出，例如服务管理器的重启命令。
	 */
	public static final String RESTART_COMMAND_PROPERTY = "eatery.restart.command";

	private static final Logger logger = LoggerFactory.getLogger(SystemUtil.class);

	private SystemUtil() {
	}

	/**
	 * 重启本服务：在独立进程中执行 {@value #RESTART_COMMAND_PROPERTY} 给出的命令，不等它结束。
	 * 没有配置命令或命令启动失败时只记日志，服务继续运行。
	 */
	public static void restartService() {
		String command = System.getProperty(RESTART_COMMAND_PROPERTY);
		if (StringUtil.isEmpty(command)) {
			logger.warn("restartService() - 未配置重启命令(系统属性 {})，服务未重启", RESTART_COMMAND_PROPERTY);
			return;
		}
		try {
			logger.info("restartService() - 执行重启命令: {}", command);
			// The command is split on runs of whitespace, so an argument cannot contain a space;
			// inheritIO sends the child's output to this process's stdout and stderr.
			new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start();
		} catch (IOException e) {
			logger.error("restartService() - 重启命令执行失败: " + command, e);
		}
	}
}
