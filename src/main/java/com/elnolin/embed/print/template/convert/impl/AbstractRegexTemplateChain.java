/*
 * Regex replacement step making a single left-to-right pass: each match is replaced by the
 * subclass's format result, and the text between matches is copied unchanged.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.AbstractTemplateChain;
import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 基于正则表达式的抽象类
 *
 */
public abstract class AbstractRegexTemplateChain extends AbstractTemplateChain {

	public AbstractRegexTemplateChain(){
		
	}
	
	public AbstractRegexTemplateChain(ITemplateChain nextChain) {
		super(nextChain);
	}

	@Override
	protected String doProcess(String source) {
		Matcher m=getPattern().matcher(source);
		int begin=0;
		StringBuilder sb=new StringBuilder();
		while(m.find()){
			int start=m.start();
			int end=m.end();
			sb.append(source.substring(begin, start));
			// length is the matched span in characters, e.g. 10 for a 7-character placeholder plus
			// three spaces, which a subclass can turn into a command value.
			sb.append(format(m,end-start));
			begin=end;
		}
		if(begin<source.length()){
			sb.append(source.substring(begin));
		}
		// A source with no match comes back equal to the input.
		return sb.toString();
	}
	
	/**
	 * 获取用到的正则表达式
	 * @return
	 */
	abstract Pattern getPattern();
	
	/**
	 * 转换成指定的格式
	 * @param m
	 * @param length
	 * @return
	 */
	abstract String format(Matcher m,int length);
	
}
