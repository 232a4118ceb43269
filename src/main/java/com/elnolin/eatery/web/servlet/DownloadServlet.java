/*
 * Streams a file from the files directory under the platform data root and honours a single HTTP
 * Range header, so that downloads can resume. GET and POST both go to serveFile. It resolves the
 * filename parameter and answers 404 for paths outside the directory or for missing files. It then
 * turns the range into inclusive start and end offsets and answers 416 when they cannot be met.
 * Otherwise it writes the selected bytes in 128 KB chunks.
 */
package com.elnolin.eatery.web.servlet;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 提供文件下载，支持断点续传<br />
 * 请求参数：<br />
 * filename <span class="spanFlag">*</span><br />
 */
public class DownloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	public void destroy(){
		super.destroy();
	}
	
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		serveFile(request, response);
	}
	
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		serveFile(request, response);
	}

	@Override
	public void init(){

	}
	
	private static void serveFile(HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		long start = 0, end = 0;
		RandomAccessFile raf = null;
		boolean endReached = false;
		final int BUFFER_SIZE = 1024 * 128;
		OutputStream outputStream = null;
		String filename = request.getParameter("filename");
		File file = new File(String.format("%s/files/%s", Platform.getDataRoot(), filename));
		File filesDir = new File(String.format("%s/files", Platform.getDataRoot()));
		response.reset();
		// 拒绝指向 files 目录之外的路径
		if(!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !file.exists()){
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.flushBuffer();
			return;
		}
		
		// By default the whole file is sent, and end is inclusive. An empty file gives end -1 and
		// start 0, so the check below rejects it as start >= length.
		end = file.length() - 1;

		String rangeValue = request.getHeader("range");
		if (rangeValue != null){
			// The header bytes=100-199 gives range ["100","199"]. For bytes=100- the split drops
			// the trailing empty string, so range has length 1 and end stays at the last byte.
			String range[] = rangeValue.split("=")[1].split("-");
			if (NumberUtils.isNumber(range[0])){
				start = Long.parseLong(range[0]);
			}
			if (range.length > 1 && NumberUtils.isNumber(range[1])){
				// For a 1000-byte file, bytes=-200 gives start 800 and end 999.
				if (range[0].isEmpty()){
					// bytes=-N asks for the last N bytes of the file
					start = Math.max(0, file.length() - Long.parseLong(range[1]));
				} else {
					// An end past the file is clamped, so bytes=500-5000 on a 1000-byte file
					// becomes 500-999.
					end = Long.parseLong(range[1]);
					end = Math.min(end, file.length() - 1);
				}
			}
		}
		
		if (start >= file.length() || end < start){// 请求范围无效
			response.setStatus(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
			response.flushBuffer();
			return;
		}
				
		raf = new RandomAccessFile(file, "r");
		response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
		response.setHeader("Accept-Ranges", "bytes");
		response.setHeader("Content-Range", new StringBuilder("bytes ").append(start).append("-").append(end)
				.append("/").append(file.length()).toString());
		// The filename bytes in the default charset are read as ISO-8859-1, so non-ASCII names go
		// into the header as raw bytes.
		response.setHeader("Content-Disposition", 
				new StringBuilder("attachment; filename=\"").append(new String(filename.getBytes(), "ISO8859_1"))
				.append("\"").toString());
		
		//Content-Length为服务端的实际响应长度
		response.setHeader("Content-Length", new StringBuilder((end - start + 1) + "").toString());
		raf.seek(start);
	
		int len = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		outputStream = response.getOutputStream();
		try {
			while ((len = raf.read((buffer))) > 0){
				// A read can go past end. The pointer then sits one past the last byte read, and
				// the excess is cut from len. With start 0, end 99 and 1000 bytes read, the
				// pointer is 1000, so len becomes 1000 - 900 = 100.
				if ((raf.getFilePointer() - 1) > end){
					len -= (raf.getFilePointer() - end - 1);
					endReached = true;	// 请求范围已读完
				}
				outputStream.write(buffer, 0, len);
				if (endReached){
					break;
				}
			}
	
			outputStream.flush();
			outputStream.close();
		} finally {
			// The file handle is released even when writing to the client fails.
			raf.close();
		}
		response.flushBuffer();
	}
}
