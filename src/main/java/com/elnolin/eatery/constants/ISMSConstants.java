package com.elnolin.eatery.constants;

/**
 * 短信种类
 */
public interface ISMSConstants {

	/** 通知短信（营业统计、会员卡变动等） */
	Short NOTIFY_KIND = 1;

	/** 广告短信（群发给会员） */
	Short AD_KIND = 2;
}
