/*
 * Turns a placeholder followed by spaces into a unit with a p command whose number is the
 * placeholder's full length, trailing spaces included.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认长度
 *
 */
public class DefaultLengthTemplateChain  extends AbstractRegexTemplateChain{

	private static final String PATTERN_SOURCE="[$][{]([^}]+)[}] +";
	private static final String UNEXPECT_REGEX_SOURCE=",[^p]*p\\d+";
	private static final String FORMAT_RESULT="<unit cmd='p%2$s'><![CDATA[${%1$s}]]></unit>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	private static final Pattern UNEXPECT_PATTERN=Pattern.compile(UNEXPECT_REGEX_SOURCE);
	
	/**
	 * 默认构造函数
	 */
	public DefaultLengthTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public DefaultLengthTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	String format(Matcher m, int length) {
		// Content holding a comma followed later by p and digits already carries a p command and
		// is returned unchanged.
		String content=m.group(1);
		Matcher unMatcher=UNEXPECT_PATTERN.matcher(content);
		if(unMatcher.find()){
			return m.group();
		}else{
			// E.g. ${name} followed by three spaces is 10 characters long, giving <unit
			// cmd='p10'><![CDATA[${name}]]></unit>; the trailing spaces are consumed.
			return String.format(FORMAT_RESULT, content,length);
		}
	}

	@Override
	Pattern getPattern() {
		return PATTERN;
	}

	
	
}
