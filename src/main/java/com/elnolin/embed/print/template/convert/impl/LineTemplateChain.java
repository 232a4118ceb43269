/*
 * Wraps each line of the template in line tags; this is the last step of the converter chain.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.AbstractTemplateChain;
import com.elnolin.embed.print.template.convert.ITemplateChain;

/**
 * 给每一行加上行标签,以#开头的行不加
 *
 */
public class LineTemplateChain extends AbstractTemplateChain {

	private static final String LINE_BEGIN="<line>";
	private static final String LINE_END="</line>";
	//行注释
	private static final char IGNORE='#';
	
	/**
	 * 默认构造函数
	 */
	public LineTemplateChain(){
		
	}
	
	/**
	 * 指定下一个处理链
	 * @param nextChain
	 */
	public LineTemplateChain(ITemplateChain nextChain){
		super(nextChain);
	}
	
	@Override
	protected String preProcess(String source) {
		// The appended newline ensures the newline branch closes the last line, and an empty
		// template still yields one empty line element.
		return source+"\n";
	}

	@Override
	protected String doProcess(String source) {
		char[] chars=source.toCharArray();
		StringBuilder sb=new StringBuilder();
		boolean lineEnded=true;//true表示上一个行已经终止,需要增加行头;false表示当前行已经已经增加了行头,准备输出;
		boolean ignoreLine=false;//true表示这一行会被忽略;false表示不会被忽略.
		for(char c:chars){
			if(lineEnded){
				// Only a # as the very first character of a line marks it ignored; such a line
				// keeps its text but gets no line tags, so PrintBuilder, which reads only line
				// elements, drops it.
				if(c==IGNORE){
					ignoreLine=true;
				}else{
					sb.append(LINE_BEGIN);
				}
			}
			lineEnded=false;
			if(c=='\n'){
				if(!ignoreLine){
					sb.append(LINE_END);
				}
				lineEnded=true;
				ignoreLine=false;
			}
			// Each newline is kept after the closing tag; e.g. a\n#c gives <line>a</line>\n#c\n.
			sb.append(c);
		}
		if(!lineEnded){
			sb.append(LINE_END);
		}
		return sb.toString();
	}

	
}
