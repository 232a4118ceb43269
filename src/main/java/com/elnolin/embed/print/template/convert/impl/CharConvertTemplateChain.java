/*
 * Normalizes characters before every other step: carriage returns are removed and tabs become
 * single spaces, so CRLF sources split into lines the same way as LF ones.
 */
package com.elnolin.embed.print.template.convert.impl;

import com.elnolin.embed.print.template.convert.AbstractTemplateChain;

import java.util.HashMap;
import java.util.Map;

public class CharConvertTemplateChain extends AbstractTemplateChain {

	private static final Map<Character, String> charConvert=new HashMap<Character, String>();
	
	static{
		charConvert.put('\r', "");
		charConvert.put('\t', " ");
	}
	
	@Override
	protected String doProcess(String source) {
		char[] chars=source.toCharArray();
		StringBuilder sb=new StringBuilder();
		for(char c:chars){
			if(charConvert.containsKey(c)){
				sb.append(charConvert.get(c));
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
