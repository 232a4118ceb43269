/*
 * Moves f-digit format flags out of a unit's command into a formatUtils.format call around its
 * placeholder; units whose command has no such flag pass through unchanged.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatTemplateChain extends AbstractRegexTemplateChain{

	/**
	 * The placeholder must fill the unit alone, with or without a CDATA wrapper; a unit holding
	 * other text around it is not matched.
	 */
	private static final String PATTERN_SOURCE="<unit cmd='([^']+)'>(<\\!\\[CDATA\\[)?[$][{]([^}]+)[}](\\]\\]>)?</unit>";
	private static final String PATTERN_FORMAT_SOURCE="[ ]*f([\\d]+)[ ]*[:]?";
	private static final String FORMAT_RESULT="<unit cmd='%2$s'><![CDATA[${formatUtils.format(${%1$s},%3$s)}]]></unit>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	private static final Pattern PATTERN_FORMAT=Pattern.compile(PATTERN_FORMAT_SOURCE);

	/**
	 * 默认构造函数
	 */
	public FormatTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public FormatTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	String format(Matcher m, int length) {
		String cmd=m.group(1);
		String content=m.group(3);
		// Every f-digit occurrence is cut from the command along with its surrounding spaces and
		// one trailing colon; if several appear, the digits of the last one are used.
		Matcher formatMatcher=PATTERN_FORMAT.matcher(cmd);
		int end=0;
		StringBuilder sb=new StringBuilder();
		String format=null;
		while(formatMatcher.find()){
			sb.append(cmd.substring(end, formatMatcher.start()));
			format=formatMatcher.group(1);
			end=formatMatcher.end();
		}
		if(end<cmd.length()){
			sb.append(cmd.substring(end));
		}
		if(format==null){
			return m.group();
		}else{
			// E.g. <unit cmd='f2:p10'><![CDATA[${total}]]></unit> becomes <unit
			// cmd='p10'><![CDATA[${formatUtils.format(${total},2)}]]></unit>, while a command of
			// only f2 leaves an empty cmd.
			return String.format(FORMAT_RESULT, content,sb.toString(),format);
		}
	}

	@Override
	Pattern getPattern() {
		return PATTERN;
	}

	
	
}
