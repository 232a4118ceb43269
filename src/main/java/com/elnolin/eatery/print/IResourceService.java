package com.elnolin.eatery.print;

/**
 * 打印资源服务
 */
public interface IResourceService {
}
