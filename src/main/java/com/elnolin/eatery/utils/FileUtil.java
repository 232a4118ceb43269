/*
 * Static file helpers. writeFile writes a string to a local file and creates any missing folders.
 * uploadFile sends a file as a multipart HTTP POST to the attachment URL that Platform provides
 * and reports failures as BizException. getScaleRatio works out the factor for resizing an image
 * into a target box, where a side of 0 places no limit on that side.
 */
package com.elnolin.eatery.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;

/**
 * 文件工具：写文本文件、上传到文件服务器、算图片缩放比例。
 */
public class FileUtil {

	/**
	 * 缩放方式：图片整个放进目标框（取宽、高两个比例中较小的），用于大图。
	 */
	public static final int COMPRESS_MAX = 1;

	/**
	 * 缩放方式：图片铺满目标框（取宽、高两个比例中较大的），用于缩略图。
	 */
	public static final int COMPRESS_MIN = 2;

	private FileUtil() {
	}

	/**
	 * 以 UTF-8 写文本文件，已有的文件被覆盖，上级目录不存在时创建。
	 */
	public static void writeFile(String path, String content) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// The return value of mkdirs is not checked; if the folder still cannot be made, the
		// FileOutputStream below fails with an IOException.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			// A null content gives an empty file rather than an exception.
			writer.write(content == null ? "" : content);
		} finally {
			// Closed in finally so the file handle is released even when the write fails.
			writer.close();
		}
	}

	/**
	 * 把文件上传到文件服务器（服务器模式下附件不在本机）：向 Platform.getPostAttachmentUrl() 以
	 * multipart/form-data POST，字段 path 为存储键（相对文件根目录的路径），字段 file 为文件内容。
	 * 服务器应答不是 200 或网络出错时抛出 BizException。
	 */
	public static void uploadFile(File file, String path) {
		PostMethod method = new PostMethod(Platform.getPostAttachmentUrl());
		try {
			// The storage key goes in as UTF-8 text, so paths with non-ASCII characters reach the
			// server unchanged.
			Part[] parts = { new StringPart("path", path, "UTF-8"), new FilePart("file", file) };
			method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
			int status = new HttpClient().executeMethod(method);
			// This BizException is unchecked and is not an IOException, so it passes through the
			// catch below unchanged.
			if (status != HttpStatus.SC_OK) {
				throw new BizException("上传文件失败: " + path + ", HTTP " + status);
			}
		} catch (IOException e) {
			throw new BizException("上传文件失败: " + path, e);
		} finally {
			// Always returns the connection, whether the upload succeeded, was refused or failed
			// on the network.
			method.releaseConnection();
		}
	}

	/**
	 * 图片缩放比例。width、height 为目标框，其中为 0 的一边不限制；compressLimit 为 COMPRESS_MAX
	 * 或 COMPRESS_MIN。例如 800x600 的图、目标 400x400：COMPRESS_MAX 得 0.5，COMPRESS_MIN 得 0.6667。
	 * 返回值不小于 1 时调用者不缩放。
	 */
	public static float getScaleRatio(int imageWidth, int imageHeight, int width, int height, int compressLimit) {
		// A ratio is only computed for a side that limits, so an unlimited side never divides by
		// its target.
		float widthRatio = width > 0 ? (float) width / imageWidth : 0;
		float heightRatio = height > 0 ? (float) height / imageHeight : 0;
		// With neither side limited, 1 is returned. For example, width 0 and height 300 on a 600
		// px tall image gives 0.5.
		if (width <= 0) {
			return height > 0 ? heightRatio : 1;
		}
		if (height <= 0) {
			return widthRatio;
		}
		// Example: 800x600 into 400x400 gives ratios 0.5 and 0.6667. COMPRESS_MIN takes 0.6667 and
		// fills the box, while any other value takes 0.5 and fits the image inside it.
		if (compressLimit == COMPRESS_MIN) {
			return Math.max(widthRatio, heightRatio);
		}
		return Math.min(widthRatio, heightRatio);
	}
}
