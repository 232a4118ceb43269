/*
 * Serves a byte range of a file under the platform file root: it confines the path, turns a Range
 * value into begin and end offsets, reads that slice into memory and returns it as a 206 response;
 * bad paths give 404 and empty ranges 416.
 */
package com.elnolin.embed.cash.remote.server;

import com.elnolin.eatery.Platform;
import com.elnolin.embed.util.NumberUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadServlet {
	public Response doDownload(String filename, String range) throws IOException {
		File root = Platform.getFileRoot();
		// Canonical paths must start with the root plus a separator, so ".." escapes and the root
		// itself get 404.
		File file = new File(root, filename);
		// 只允许下载文件根目录下的文件
		if(!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.exists())
		{
			return new Response("404 Not Found", null, "");	
		}
		long begin=0l;
		long end=0;
		end=file.length()-1;
		
		if(range!=null)
		{
		// For a 1000-byte file, "bytes=100-199" gives begin 100, end 199; with no number before
		// the dash the second part is a suffix length, so "bytes=-300" gives 700 to 999.
		range=range.split("=")[1];
		String rs[]=range.split("-");
		
		
		if(NumberUtils.isNumber(rs[0]))
		{
			begin=Long.parseLong(rs[0]);
		}
		if(rs.length>1)
		{
			if(NumberUtils.isNumber(rs[1]))
			{
				if(NumberUtils.isNumber(rs[0]))
				{
					end=Math.min(end, Long.parseLong(rs[1]));
				}
				else
				{
					begin=Math.max(0, file.length()-Long.parseLong(rs[1]));
				}
			}
		}
		}
		
		if(begin>=file.length()||end<begin)
		{
			return new Response("416 IS END", null, "");	
		}
			

		RandomAccessFile rf = new RandomAccessFile(file, "r");
		Response resp = new Response();
		resp.status = "206 Partial Content";
		resp.mimeType = "application/octet-stream";
		resp.addHeader("Accept-Ranges", "bytes");
		
		resp.addHeader("Content-Range", "bytes "+begin+"-"+end+"/"+file.length());
		resp.addHeader("Content-Disposition", "attachment; filename=\"" + new String(filename.getBytes(), "ISO8859_1") + "\"");
		resp.addHeader("Content-Length", (end-begin+1)+"");
		rf.seek(begin);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[128*1024];
		int len=0;
		boolean full=false;
		try {
			while ((len=rf.read(buffer)) > 0) {
				
				// 读过了请求范围的末尾，截掉多余部分
				if(rf.getFilePointer() - 1 >end){
					
					
					// The pointer sits one past the last byte read: with begin 0, end 99 and 1000
					// bytes read, len becomes 1000-(1000-99-1) = 100.
					len=(int)(len-(rf.getFilePointer()-end-1));
					
					full=true;
				}
				
				out.write(buffer,0,len);
				if(full)
				{
					break;
				}
				
			}
			out.flush();
			out.close();
		} finally {
			if (rf != null) {
				rf.close();
			}
		}
		resp.data = new ByteArrayInputStream(out.toByteArray());
		return resp;
	}
	
	
}
