/*
 * Holds one printer command, built by CommandProvider under a PrinterController method name. It
 * keeps the name, a description and the ";;"-separated output sequence, all fixed at construction.
 * Nothing here parses the sequence.
 */
package com.elnolin.eatery.print.pos;

/**
 * 一条打印机命令：{@link PrinterController} 的方法名、说明和输出序列。输出序列由 ";;" 分隔，
 * 每段为 write(CHR(n))（写出字节 n）、write(%s)（写出下一个参数的值）或 write(%[B)（写出第一个参数的字节数组）。
 */
public class POSCommand {

	private final String command;
	private final String description;
	private final String argument;

	public POSCommand(String command, String description, String argument) {
		this.command = command;
		this.description = description;
		this.argument = argument;
	}

	public String getCommand() {
		return command;
	}

	public String getDescription() {
		return description;
	}

	public String getArgument() {
		return argument;
	}
}
