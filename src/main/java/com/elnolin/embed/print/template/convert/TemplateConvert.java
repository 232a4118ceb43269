/*
 * Converts a plain-text receipt template into the line and unit markup with Velocity placeholders
 * that PrintBuilder renders and parses. Source text comes from a stream or a string and is run
 * once through a shared static chain at construction. The result is read back through toString or
 * written as UTF-8 to a stream or a file.
 */
package com.elnolin.embed.print.template.convert;

import com.elnolin.embed.print.template.convert.impl.AssignLengthTemplateChain;
import com.elnolin.embed.print.template.convert.impl.CharConvertTemplateChain;
import com.elnolin.embed.print.template.convert.impl.CmdRepeatBeginTemplateChain;
import com.elnolin.embed.print.template.convert.impl.CmdRepeatEndTemplateChain;
import com.elnolin.embed.print.template.convert.impl.FormatTemplateChain;
import com.elnolin.embed.print.template.convert.impl.LineTemplateChain;
import com.elnolin.embed.print.template.convert.impl.TagTemplateChain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class TemplateConvert {

	/**
	 * Because each link runs its wrapped link first, the steps run innermost-out: character
	 * cleanup, c tags, sized placeholders, f formats, end-tag merging, start-tag merging, and line
	 * wrapping last.
	 */
	private static final LineTemplateChain lineTemplateChain=
			new LineTemplateChain(
				new CmdRepeatBeginTemplateChain(
					new CmdRepeatEndTemplateChain(
						new FormatTemplateChain(
								new AssignLengthTemplateChain(
									new TagTemplateChain(
										new CharConvertTemplateChain()))))));
	
	public TemplateConvert(InputStream in) throws IOException{
		this(in,"UTF8");
	}
	
	/**
	 * Reads the whole stream in 1024-character chunks using the given charset; the stream is not
	 * closed here.
	 */
	public TemplateConvert(InputStream in,String charset) throws IOException{
		InputStreamReader reader=new InputStreamReader(in,charset);
		int len=0;
		char[] buffer=new char[1024];
		StringBuilder sb=new StringBuilder();
		while((len=reader.read(buffer))!=-1){
			sb.append(buffer, 0, len);
		}
		init(sb.toString());
	}
	
	public TemplateConvert(String sourceTemplate){
		this.init(sourceTemplate);
	}
	
	private void init(String sourceTemplate){
		templateResult=lineTemplateChain.process(sourceTemplate);
	}
	
	private String templateResult=null;
	
	@Override
	public String toString(){
		return templateResult;
	}
	
	public void write(OutputStream out) throws UnsupportedEncodingException, IOException{
		out.write(templateResult.getBytes("UTF8"));
	}
	
	/**
	 * Missing parent directories and the file are created first, an existing file is overwritten,
	 * and the stream is closed even if writing fails.
	 */
	public void write(File file) throws IOException{
		File parentFile=file.getParentFile();
		if(parentFile!=null&&!parentFile.exists()){
			parentFile.mkdirs();
		}
		if(!file.exists()){
			file.createNewFile();
		}
		FileOutputStream out=new FileOutputStream(file);
		try{
			write(out);
		}finally{
			out.flush();
			out.close();
		}
	}
	
}
