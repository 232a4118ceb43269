/*
 * Rewrites placeholders of the form ${name,cmd} into unit elements tagged with cmd that wrap
 * ${name} in CDATA.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssignLengthTemplateChain extends AbstractRegexTemplateChain {

	private static final String PATTERN_SOURCE="[$][{]([\\w.\\s]+),([^}]+)[}]";
	private static final String FORMAT_RESULT="<unit cmd='%2$s'><![CDATA[${%1$s}]]></unit>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	
	/**
	 * 默认构造函数
	 */
	public AssignLengthTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public AssignLengthTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	String format(Matcher m, int length) {
		// The name is trimmed and every space is removed from the command, so ${order.total, f2}
		// becomes <unit cmd='f2'><![CDATA[${order.total}]]></unit>; names may hold only word
		// characters, dots and whitespace.
		return String.format(FORMAT_RESULT, m.group(1).trim(),m.group(2).replaceAll(" ", ""));
	}

	@Override
	Pattern getPattern() {
		return PATTERN;
	}

	
	
}
