/*
 * execute returns the rendered text and may throw IOException, and handlers can be linked to one
 * another through setPreHandler.
 */
package com.elnolin.eatery.print;

import java.io.IOException;

/**
 * 模板渲染器；渲染结果为空时由调用方改用下一个模板
 */
public interface ITransformHandler {

	String execute() throws IOException;

	void setPreHandler(ITransformHandler preHandler);
}
