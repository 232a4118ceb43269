package com.elnolin.embed.print.template.convert;

/**
 * 模板转换链中的一环
 */
public interface ITemplateChain {

	/**
	 * 处理模板文本，返回转换后的文本
	 */
	String process(String source);
}
