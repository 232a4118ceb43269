/*
 * Stores uploaded files under <data root>/files/<path>, each under a random UUID plus its
 * lowercased original extension, and can also delete a stored file. upload writes a copy shrunk to
 * the width and height limits and, when either small limit is set, an "_s" thumbnail beside it.
 * The original name and relative path of the last file are kept in fileName and filePath for the
 * result view. remove deletes by filePath. Both methods check every target against the files root.
 */
package com.elnolin.manager.web.actions.file;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.FileUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.local.init.Messages;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadAction extends ActionSupport {

	private static final Logger logger = LoggerFactory.getLogger(UploadAction.class);

	private static final long serialVersionUID = 6549493178231721355L;

	/**
	 * uploadFiles and uploadFileNames are parallel: index i of the names array is the client name
	 * of the file at index i.
	 */
	private File[] uploadFiles; // 文件
	private String[] uploadFileNames;// 文件名
	private String path;//图片路径
	
	private String fileId;

	/**
	 * When both limits are 0, the file is copied unscaled; the same rule holds for the thumbnail
	 * limits.
	 */
	private int width = 0;
	private int height = 0;

	private int smallWidth = 0;
	private int smallHeight = 0;
	
	//上传文件的名称
	private String fileName;
	//数据库实体id
	private String targetId;
	//上传文件的路径
	private String filePath;

	public String upload() {
		String file = this.path+"/";
		try {
			// fileName and filePath are overwritten on each pass, so after several uploads they
			// describe only the last file.
			for (int i = 0; i < uploadFiles.length; i++) {
				String setName = UUIDGenerator.randomUUID().toString();
				String datapath = Platform.getDataRoot() + "/files/" + file;
				
				String fileNames = setName + "." + getFileExtension(uploadFileNames[i]);
				File f = new File(datapath, fileNames);
				File base = new File(Platform.getDataRoot() + "/files");
				// Both the main file and its "_s" thumbnail are checked before anything is
				// written, so a rejected path leaves no partial output.
				if (!isWithin(base, f) || !isWithin(base, new File(datapath, fileNames + "_s"))) {
					throw new BizException("Invalid path: " + this.path);
				}

				// 生成大图
				scaleImage(uploadFiles[i], f, this.width, this.height, FileUtil.COMPRESS_MAX);
				
				// 生成缩略图
				if (this.smallWidth > 0 || this.smallHeight > 0) {
					 // The thumbnail is scaled from the original upload, not from the image just
					 // written.
					 f = new File(datapath, fileNames+"_s");
					 scaleImage(uploadFiles[i], f, this.smallWidth, this.smallHeight, FileUtil.COMPRESS_MIN);
				}
				
				this.fileName = uploadFileNames[i];
				this.filePath = file+fileNames;
			}
			return "success";
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BizException(Messages.localize("UploadAction.6"));
		}
	}
	
	/*
	 * 删除上传文件
	 * */
	public String remove(){
		try {
			// filePath is relative to the files directory, in the same form upload returns. A null
			// filePath is caught by the check below before anything is deleted.
			String datapath = Platform.getDataRoot() + "/files/" + this.filePath;
			File f = new File(datapath);
			if (this.filePath != null && isWithin(new File(Platform.getDataRoot() + "/files"), f)) {
				f.delete();
			}
		} catch (Exception e) {
			// A failure is logged with the target id only, and the method still reports success.
			logger.info(Messages.localize("UploadAction.8")+this.targetId);
		}
		return "success";
	}

	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * For example "Photo.JPG" gives "jpg" and "a.b.png" gives "png". A name with no dot gives "",
	 * so the stored name ends in a bare dot.
	 */
	private String getFileExtension(String file) {
		String[] ss = file.split("\\.");
		if (ss.length > 1) {
			return ss[ss.length - 1].toLowerCase();
		} else {
			return "";
		}
	}
	
	
	
	/**
	 * The ratio comes from FileUtil.getScaleRatio; at 1 or more the file is copied as is. For
	 * example w=2000, h=1500 and s=0.5 give a 1000x750 image. It is drawn onto a white RGB canvas,
	 * so transparency becomes white, then sharpened and always written as JPEG whatever the file's
	 * extension.
	 */
	private void scaleImage(File bigFile, File smallFile, int width, int height, int compressLimit) {
		try {
			if(!smallFile.getParentFile().exists()){
				if (!smallFile.getParentFile().mkdirs()) {
					logger.error("Create dir error: " + smallFile.getParentFile());
					throw new BizException("生成目录失败");
				}
			}
			if (width == 0 && height == 0) {
				FileUtils.copyFile(bigFile, smallFile);
				return;
			}

			Image bigImage = javax.imageio.ImageIO.read(bigFile);
			int w = bigImage.getWidth(null);
			int h = bigImage.getHeight(null);
			float s = FileUtil.getScaleRatio(w, h, width, height, compressLimit);
			
			// 当前图片比上传的图片要小，就直接复制，不压缩了
			if (s >= 1) {
				FileUtils.copyFile(bigFile, smallFile);
				return;
			}

			logger.debug("image Scale: " + s);

			int ww = (int) (w * s);
			int hh = (int) (h * s);
			Image smallImage = bigImage.getScaledInstance(ww, hh, Image.SCALE_AREA_AVERAGING);

			BufferedImage tag = new BufferedImage(ww, hh, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = tag.createGraphics();
			g.drawImage(smallImage, 0, 0, ww, hh, Color.white, null);
			g.dispose();

			// The centre weight is 2 and the eight neighbours are -0.125 each, so the weights sum
			// to 1 and overall brightness is kept. EDGE_NO_OP leaves the border pixels unfiltered.
			float[] sharpKernel = { -0.125f, -0.125f, -0.125f, -0.125f, 2f, -0.125f, -0.125f, -0.125f, -0.125f };
			// 锐化
			Kernel kernel = new Kernel(3, 3, sharpKernel);
			ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
			BufferedImage image = cOp.filter(tag, null);

			ImageIO.write(image, "jpeg", smallFile);

		} catch (Exception e) {
			// The caught exception itself is not logged, only the localized message.
			logger.error(Messages.localize("UploadAction.15"));
			throw new BizException(Messages.localize("UploadAction.16"));
		}

	}

	public void setFiledata(File[] uploadFiles) {
		this.uploadFiles = uploadFiles;
	}

	public void setFiledataFileName(String[] uploadFileNames) {
		this.uploadFileNames = uploadFileNames;
	}

	public String getFileId() {
		return fileId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSmallWidth(int smallWidth) {
		this.smallWidth = smallWidth;
	}

	public void setSmallHeight(int smallHeight) {
		this.smallHeight = smallHeight;
	}

	public String getFileName() {
		return fileName;
	}

	public void setId(String targetId) {
		this.targetId = targetId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	

}
