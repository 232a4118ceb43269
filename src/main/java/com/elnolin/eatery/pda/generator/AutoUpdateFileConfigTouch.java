package com.elnolin.eatery.pda.generator;

/**
 * PDA自动更新客户端工业PC端
 */
public class AutoUpdateFileConfigTouch {
}
