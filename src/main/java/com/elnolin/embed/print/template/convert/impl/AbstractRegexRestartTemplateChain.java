/*
 * Regex replacement step that repeats full passes until a pass finds no match, so a replacement
 * whose result forms a new match gets folded again. Subclasses supply the pattern and the
 * replacement for each match, which also receives the matched length.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.AbstractTemplateChain;
import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractRegexRestartTemplateChain extends AbstractTemplateChain{

	public AbstractRegexRestartTemplateChain(){
		
	}
	
	public AbstractRegexRestartTemplateChain(ITemplateChain nextChain) {
		super(nextChain);
	}

	@Override
	protected String doProcess(String source) {
		Matcher m=getPattern().matcher(source);
		int begin=0;
		StringBuilder sb=new StringBuilder();
		boolean isProccessed=false;
		while(m.find()){
			int start=m.start();
			int end=m.end();
			sb.append(source.substring(begin, start));
			sb.append(format(m,end-start));
			begin=end;
			isProccessed=true;
		}
		if(begin<source.length()){
			sb.append(source.substring(begin));
		}
		if(!isProccessed){
			return sb.toString();
		}else{
			// Recurses on the rewritten text; for example, with the end-tag pattern,
			// </unit>]]></unit>]]></unit> becomes </unit>]]></unit> on the first pass and </unit>
			// on the second.
			return doProcess(sb.toString());
		}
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
