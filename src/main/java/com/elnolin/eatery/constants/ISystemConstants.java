package com.elnolin.eatery.constants;

/**
 * 系统常量
 */
public interface ISystemConstants {

	/** 性别：男 */
	Short SEX_MALE = 1;

	/** 性别：女 */
	Short SEX_FEMALE = 2;

	/** 运行位置：公有云（服务器模式），即 ISSERVER 为真 */
	Short PUBLIC_CLOUD = 1;

	/** 运行位置：私有云（店内本地服务器） */
	Short PRIVATE_CLOUD = 0;

	/** 待执行命令：清除运营数据 */
	Short CMD_CLEARDATA = 1;
}
