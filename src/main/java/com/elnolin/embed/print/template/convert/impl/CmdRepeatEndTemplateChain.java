/*
 * Collapses the closing sequence left by a unit nested inside another unit's CDATA, turning
 * </unit>]]></unit> into a single </unit> and repeating until none remain; the start-tag merge,
 * which runs after it, completes the pairing.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合并嵌套命令的结束标签
 *
 */
public class CmdRepeatEndTemplateChain extends AbstractRegexRestartTemplateChain{

	private static final String PATTERN_SOURCE="</unit>\\]\\]></unit>";
	private static final String FORMAT_RESULT="</unit>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	
	/**
	 * 默认构造函数
	 */
	public CmdRepeatEndTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public CmdRepeatEndTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	String format(Matcher m, int length) {
		return FORMAT_RESULT;
	}

	@Override
	Pattern getPattern() {
		return PATTERN;
	}

	
	
}
