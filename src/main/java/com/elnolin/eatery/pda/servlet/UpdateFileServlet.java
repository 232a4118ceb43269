/*
 * Streams update files to PDA clients over GET or POST. The method parameter picks one of three
 * update directories configured at init, fileName names the file inside it, and the bytes are
 * copied to the response unchanged. A file that is missing, or whose canonical path falls outside
 * the chosen directory, yields a single zero byte instead.
 */
package com.elnolin.eatery.pda.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PDA客户端自动更新中客户端请求文件Servlet
 */
public class UpdateFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	//功能，通过下载servlet将文件的二进制信息封装至HttpServletResponse的IO通道
	private	String updateRoot35=null;//3.5客户端版本更新配置文件根目录
	private	String updateRoot7=null;//7客户端版本更新配置文件根目录
	private	String updateRootTouch=null;//客户端版本更新配置文件根目录
	
	/**
	 * The web application's real filesystem root; each served path begins with it.
	 */
	private String rootPath=null;
    public UpdateFileServlet() {
		super();
	}
	
	/**
	 * Init reads the three root names once. They are later joined to rootPath as plain text, so
	 * each piece must carry its own separator, e.g. '/app/' + 'update35/' + 'emenu.exe'.
	 */
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		this.updateRoot7=config.getInitParameter("updateRoot7");
		this.updateRoot35=config.getInitParameter("updateRoot35");
		this.updateRootTouch=config.getInitParameter("updateRootTouch");
		this.rootPath=config.getServletContext().getRealPath("/");
	}
	
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException{
		serveFile(request, response);
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException{
		serveFile(request, response);
	}
	
	/**
	 * GET and POST behave the same. An unknown method serves no file; a single zero byte is written
	 * instead.
	 */
	private void serveFile(HttpServletRequest request,HttpServletResponse response) throws IOException{
		String method=request.getParameter("method");
		String fileName=request.getParameter("fileName");
		String path=rootPath;
		// Matching is exact and case-sensitive against the three names.
		if(method.equals("pdaUpdate35")){
			path+=updateRoot35;
		}else if(method.equals("pdaUpdate7")){
			path+=updateRoot7;
		}else if(method.equals("pdaUpdateTouch")){
			path+=updateRootTouch;
		}else{
			OutputStream os=response.getOutputStream();
			os.write(0);
			os.flush();
			return;
		}
		// 只允许读取更新目录下的文件
		String rootDir=new File(path).getCanonicalPath();
		// fileName is appended raw; the canonical check below is what keeps the result inside the
		// chosen root.
		path+=fileName;
		File file=new File(path);
		OutputStream os=response.getOutputStream();
		// Canonical paths resolve '..' and links, so e.g. fileName '../WEB-INF/web.xml' resolves
		// above the root, fails startsWith and gets the zero byte. The added separator also
		// rejects a sibling folder whose name merely begins with the root's name.
		if(!file.exists() || !file.getCanonicalPath().startsWith(rootDir+File.separator)){
			os.write(0);
		}else{
			FileInputStream fis=new FileInputStream(file);
			try{
				// Copies in 8 KB chunks; the input stream is closed in finally even if writing to
				// the client fails.
				byte[] buf=new byte[8192];
				int l=0;
				while((l=fis.read(buf))!=-1){
					os.write(buf,0,l);
				}
			}finally{
				fis.close();
			}
		}
		os.flush();
	}
}
