/*
 * Compiles a Java source tree with the Eclipse batch compiler and packs a directory into a jar.
 * compile takes its class path from the context class loader, copies the source tree into the
 * output directory and writes compiler output under logs. createJar walks the directory
 * recursively and writes each file as an entry named by its relative path.
 */
package com.elnolin.eatery.print.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.eclipse.jdt.core.compiler.batch.BatchCompiler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileSystemUtils;

public final class JavaCompiler {

	private static final Logger log = LoggerFactory.getLogger(JavaCompiler.class);
	
	public static boolean compile(File src,File dist){
		final String encode="UTF-8";
		log.debug("compile(File, File) - start");

		ClassLoader classLoader=Thread.currentThread().getContextClassLoader();
		URL[] urls=null;
		// Only a URLClassLoader exposes its URLs; with any other context loader the class path is
		// just ".".
		if(classLoader instanceof URLClassLoader){
			urls=((URLClassLoader)classLoader).getURLs();			
		}
		StringBuffer sb=new StringBuffer();
		sb.append(".");
		if(urls!=null){
			for(URL url:urls){
				log.debug("Class Path Append: {}", url.toExternalForm());
				// Only file URLs are added; a URL that cannot be turned into a URI is logged and
				// skipped.
				if(url.getProtocol().equalsIgnoreCase("file")){
					try {
						sb.append(File.pathSeparator).append(new File(url.toURI()).getAbsolutePath());
					} catch (URISyntaxException e) {
						log.error(e.getMessage());
					}
				}
			}
		}
		log.info("Class Path: {}", sb);
		String[] cmd=new String[]{
				"-encoding",encode,
				"-time",
				"-verbose",
				"-cp",sb.toString(),
				"-"+System.getProperty("java.specification.version"),
				src.getAbsolutePath(),
				"-d",dist.getAbsolutePath()
				
				};
		log.info("Command Line: {}", Arrays.toString(cmd));
		
		log.debug("copyResourceFile(File, File) - start");
		try {
			// The copy runs before compilation and a failure is only logged, so compilation still
			// goes ahead; the output directory also receives the source files.
			FileSystemUtils.copyRecursively(src, dist);
		} catch (IOException e) {
			log.warn("复制资源文件(包括java源文件)出错!错误信息： {}", e.getMessage());
		}
		log.debug("copyResourceFile(File, File) - end");
		File logPath=new File("logs");
		if(!logPath.exists()){
			logPath.mkdirs();
		}
		FileOutputStream ofs=null;
		try {
			File log=new File(logPath,"compile.log");
			// Each run overwrites the log files; if one cannot be opened, the matching writer
			// below falls back to System.out or System.err.
			ofs = new FileOutputStream(log);
		} catch (FileNotFoundException e) {
			log.error(e.getMessage());
		}
		FileOutputStream efs=null;
		try {
			File errlog=new File(logPath,"compile_error.log");
			efs = new FileOutputStream(errlog);
		} catch (FileNotFoundException e) {
			log.error(e.getMessage());
		}
		PrintWriter outWriter=new PrintWriter(ofs==null?System.out:ofs);
		PrintWriter errWriter=new PrintWriter(efs==null?System.err:efs);
		boolean suc;
		try {
			suc=BatchCompiler.compile(cmd, outWriter, errWriter, null);
		} finally {
			outWriter.flush();
			errWriter.flush();
			// Only writers over the log files are closed, so System.out and System.err stay open.
			if(ofs!=null){
				outWriter.close();
			}
			if(efs!=null){
				errWriter.close();
			}
		}
		
		log.debug("compile(File, File) - end");
		
		return suc;
	}

	@SneakyThrows
	public static final boolean createJar(File src,File tar){
		JarOutputStream jos;
		log.info("Target {} start", tar);
		// list() is null when src is not a readable directory; then, or when it is empty, no jar
		// is created and false is returned.
		if(src.list()==null||src.list().length==0){
			log.info("no file to package {}", src);
			return false;
		}
		
		jos = new JarOutputStream(new FileOutputStream(tar));
		zipRecursively(jos,src,"");
		jos.close();		
		log.info("Target: {} end", tar);
		return true;

	}

	@SneakyThrows
	private static void zipRecursively(ZipOutputStream zos, File file,String parent) {
		log.debug("zip(ZipOutputStream, File, String) - start");
		if(file.isDirectory()){
			File[] f=file.listFiles();
			for (int i = 0; i < f.length; i++) {
				// Children of the root get bare names and deeper files get parent + File.separator
				// + name, e.g. "com/A.class" where the separator is "/"; directories get no
				// entries.
				zipRecursively(zos, f[i], (parent.trim().length()==0?parent.trim():parent.trim()+File.separator)+f[i].getName());
			}
		}else{
			log.info(parent);
			zos.putNextEntry(new JarEntry(parent));
			FileInputStream fis = new FileInputStream(file);
			int data;
			while((data=fis.read())!=-1){
				zos.write(data);
			}
			fis.close();
		}
		log.debug("zip(ZipOutputStream, File, String) - end");
	}
}
