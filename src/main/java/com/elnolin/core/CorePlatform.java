/*
 * Static access point that returns the data root directory by delegating to Platform.
 */
package com.elnolin.core;

import java.io.File;

import com.elnolin.eatery.Platform;

/**
 * 公共层可用的平台信息，取自 com.elnolin.eatery.Platform。
 */
public class CorePlatform {

	private CorePlatform() {
	}

	/**
	 * 数据根目录（附件在其下的 files 目录中）。
	 */
	public static File getDataRoot() {
		return Platform.getDataRoot();
	}
}
