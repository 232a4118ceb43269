package com.elnolin.eatery.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a file or a directory tree into a zip archive.
 */
public class ZipUtils {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ZipUtils.class);
	
	/**
	 * Failures are logged and passed on to the caller, so an incomplete archive is not used.
	 */
	public static void zipFile(File inputFile, File zipfile) {
		ZipOutputStream z = null;
		try {
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(zipfile));
			z = new ZipOutputStream(os);
			// A directory's contents sit at the archive root; a single file becomes one entry
			// under its bare name.
			String rootPath = inputFile.isDirectory()?inputFile.getPath():inputFile.getParent();
			addFilesToZip(inputFile, rootPath, z);
			z.closeEntry();
		} catch (Exception e) {
			LOGGER.error("zip(java.io.File,java.io.File) - 压缩文件出错！", e);
			throw new IllegalStateException("zip(java.io.File,java.io.File) - 压缩文件出错！", e);
		} finally {
			IOUtils.closeQuietly(z);
		}
	}

	/**
	 * 将文件或目录下的全部文件写入压缩流，条目名为相对 basePath 的路径
	 * 
	 * @param inputFile
	 * @param basePath
	 * @param z
	 */
	private static void addFilesToZip(File inputFile, String basePath, ZipOutputStream z) {
		final int BUFFER_SIZE = 1024;
		File[] files = inputFile.isDirectory()? inputFile.listFiles():new File[]{inputFile};
		byte[] buf = new byte[BUFFER_SIZE];
		try{
			for(File file : files){
				if(file.isDirectory()){
					// The +1 drops the separator after basePath: basePath "/data" with "/data/a"
					// gives "a/". The trailing "/" marks a directory entry.
					String dirName = file.getPath().substring(basePath.length()+1) + "/";
					z.putNextEntry(new ZipEntry(dirName));
					addFilesToZip(file, basePath, z);
				}else{
					String fileName = file.getPath().substring(basePath.length()+1);
					BufferedInputStream bis = null;
					try {
						bis = new BufferedInputStream(new FileInputStream(file));
						ZipEntry entry = new ZipEntry(fileName);
						z.putNextEntry(entry);
						int len = 0;
						while((len = bis.read(buf))>0){
							z.write(buf, 0, len);
						}
					} finally {
						IOUtils.closeQuietly(bis);
					}
					
				}
			}
		}catch(Exception e){
			// An error stops the remaining files and is passed on to the caller, so a partial
			// tree is not silently accepted.
			throw new IllegalStateException("zipFile(java.io.File, java.lang.String, java.util.zip.ZipOutputStream) - 压缩文件出错！", e);
		}
	}
	
	
}
