/*
 * Replaces each <c:cmd>...</c> tag with a unit element that carries cmd and holds the enclosed
 * text in CDATA.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.AbstractTemplateChain;
import com.elnolin.embed.print.template.convert.ITemplateChain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理<c:命令>...</c>标签
 *
 */
public class TagTemplateChain extends AbstractTemplateChain{

	private static final String PATTERN_SOURCE="< *c *:([^>]+)>";
	private static final String PATTERN_SOURCE_END="</c>";
	private static final String FORMAT_RESULT="<unit cmd='%1$s'><![CDATA[%2$s]]></unit>";
	private static final Pattern PATTERN=Pattern.compile(PATTERN_SOURCE);
	
	
	/**
	 * 默认构造函数
	 */
	public TagTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public TagTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	
	@Override
	protected String doProcess(String source) {
		Matcher m=PATTERN.matcher(source);
		int begin=0;
		StringBuilder sb=new StringBuilder();
		int contentEnd;
		while(m.find(begin)){
			int start=m.start();
			int end=m.end();
			// The content runs to the first </c> after the open tag and the search resumes past
			// it, so an open tag inside that content stays as text; a missing close tag throws a
			// RuntimeException.
			contentEnd=source.indexOf(PATTERN_SOURCE_END, end);
			if(contentEnd==-1){
				throw new RuntimeException("您的模板不正确！");
			}
			sb.append(source.substring(begin, start));
			String cmd=m.group(1);
			String content=source.substring(end, contentEnd);
			// Spaces are removed from the command, e.g. < c : b , p10 >hi</c> becomes <unit
			// cmd='b,p10'><![CDATA[hi]]></unit>.
			sb.append(String.format(FORMAT_RESULT, cmd.trim().replaceAll(" ", ""), content));
			begin=contentEnd+PATTERN_SOURCE_END.length();
		}
		if(begin<source.length()){
			sb.append(source.substring(begin));
		}
		return sb.toString();
	}

	
	
}
