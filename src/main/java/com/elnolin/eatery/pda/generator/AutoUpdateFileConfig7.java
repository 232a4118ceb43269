package com.elnolin.eatery.pda.generator;

/**
 * PDA自动更新客户端7.0端
 */
public class AutoUpdateFileConfig7 {
}
