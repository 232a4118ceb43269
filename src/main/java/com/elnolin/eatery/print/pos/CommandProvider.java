package com.elnolin.eatery.print.pos;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link PrinterController} 各方法对应的 ESC/POS 命令。
 */
public class CommandProvider {

	private final Map<String, POSCommand> commands = new HashMap<String, POSCommand>();

	public CommandProvider() {
		// ESC B n t：蜂鸣 n 次，每次 t×50ms
		add("beep", "蜂鸣", "write(CHR(27));;write(CHR(66));;write(CHR(1));;write(CHR(3))");
		add("beepTime", "蜂鸣多次", "write(CHR(27));;write(CHR(66));;write(%s);;write(CHR(3))");
		// GS a n：开启自动状态返回
		add("autoStatusReturn", "自动状态返回", "write(CHR(29));;write(CHR(97));;write(CHR(255))");
		// FS &：汉字模式
		add("chinese", "中文", "write(CHR(28));;write(CHR(38))");
		// GS V 66 0：走纸并半切
		add("cutPaper", "切纸", "write(CHR(29));;write(CHR(86));;write(CHR(66));;write(CHR(0))");
		// ESC d n：走纸 n 行
		add("feed", "走纸", "write(CHR(27));;write(CHR(100));;write(%s)");
		add("newLine", "换行", "write(CHR(10))");
		// GS ! 0：正常字号
		add("normal", "正常字体大小", "write(CHR(29));;write(CHR(33));;write(CHR(0))");
		// ESC @：初始化
		add("reset", "初始化", "write(CHR(27));;write(CHR(64))");
		// GS B n：反白开/关
		add("revers", "反白", "write(CHR(29));;write(CHR(66));;write(%s)");
		// ESC S：标准模式
		add("standard", "默认字体大小", "write(CHR(27));;write(CHR(83))");
		// ESC p 0 25 250：钱箱引脚 2 脉冲
		add("openCashDrawer", "打开钱箱", "write(CHR(27));;write(CHR(112));;write(CHR(0));;write(CHR(25));;write(CHR(250))");
		// GS ! n：字符宽高倍数
		add("fontSize", "字体大小", "write(CHR(29));;write(CHR(33));;write(%s)");
		// ESC a n：ESC 命令 a 取参数 n（如 ESC E n 加粗、ESC - n 下划线）
		add("fontStyle", "字体样式", "write(CHR(27));;write(%s);;write(%s)");
		// ESC M n：字体
		add("fontFamily", "字体", "write(CHR(27));;write(CHR(77));;write(%s)");
		// ESC E 1：加粗
		add("bold", "加粗", "write(CHR(27));;write(CHR(69));;write(CHR(1))");
		// ESC r n：颜色
		add("color", "颜色", "write(CHR(27));;write(CHR(114));;write(%s)");
		// 光栅位图数据原样输出
		add("image", "图片", "write(%[B)");
	}

	private void add(String command, String description, String argument) {
		commands.put(command, new POSCommand(command, description, argument));
	}

	/**
	 * 方法名对应的命令；没有命令的方法（如 write、flush）返回 null
	 */
	public POSCommand findCommand(String methodName) {
		return commands.get(methodName);
	}
}
