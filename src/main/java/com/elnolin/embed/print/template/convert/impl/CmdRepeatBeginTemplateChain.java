/*
 * Merges a unit whose CDATA opens straight into another unit into a single unit whose command is
 * outer:inner, repeating until none remain.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合并嵌套命令的开始标签
 *
 */
public class CmdRepeatBeginTemplateChain extends AbstractRegexRestartTemplateChain{

	private static final String PATTERN_SOURCE="<unit cmd='([^']+)'><\\!\\[CDATA\\[<unit cmd='([^']+)'>";
	private static final String FORMAT_RESULT="<unit cmd='%1$s:%2$s'>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	
	/**
	 * 默认构造函数
	 */
	public CmdRepeatBeginTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public CmdRepeatBeginTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	String format(Matcher m, int length) {
		// E.g. <c:b>${x,p10}</c> arrives as <unit cmd='b'><![CDATA[<unit
		// cmd='p10'><![CDATA[${x}]]></unit> after end-tag merging and leaves as <unit
		// cmd='b:p10'><![CDATA[${x}]]></unit>.
		return String.format(FORMAT_RESULT, m.group(1),m.group(2));
	}

	@Override
	Pattern getPattern() {
		return PATTERN;
	}

	
	
}
