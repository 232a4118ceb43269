/*
 * Wraps one template text and the transform that renders it, checks the text against a classpath
 * XML schema, and can defer to a pre-handler. execute checks its own text, returns the
 * pre-handler's non-null result if there is one, and otherwise renders its own text. Handlers
 * therefore form a chain in which the deepest non-null result wins, and a schema failure at any
 * level yields null for that level.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.ITransformHandler;
import com.elnolin.eatery.print.trans.Transform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * 模板渲染器<br>
 * 校验并转换模板内容的包装类
 */
public class TransformHandler implements ITransformHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private Transform transform;

	private SchemaFactory schemaFactory = null;

	/**
	 * Built once per handler in the constructor; null turns validation off.
	 */
	private Schema schema = null;

	/**
	 * 模板xml文本内容
	 */
	private String content;

	private ITransformHandler preHandler;

	/**
	 * Constructor. 构建一个TransformHandler,其中的模板内容能够被transform渲染.
	 */
	public TransformHandler(final Transform transform, final String content) {
		this.transform = transform;
		this.content = content;
		try {
			// If the schema cannot be created, it stays null and execute skips validation
			// entirely.
			this.schemaFactory = SchemaFactory
					.newInstance("http://www.w3.org/2001/XMLSchema");
			this.schema = this.schemaFactory.newSchema(this.getClass().getClassLoader()
					.getResource("/schema/print-template.xsd"));
		} catch (final Exception ex) {
			// 无法加载schema时不做校验
		}
	}

	/**
	 * 执行transform的渲染,返回字符串值.
	 * 
	 * @return 返回渲染后的String文本
	 */
	@SneakyThrows
	@Override
	public final String execute() {
		logger.debug("execute() - start");
		// 验证
		if (this.schema != null) {
			// The content is read as characters, so no charset conversion is involved.
			StringReader reader = new StringReader(this.content);
			final StreamSource source = new StreamSource(reader);
			try {
				// An IOException from validate is not caught here and leaves execute through
				// @SneakyThrows.
				this.schema.newValidator().validate(source);
			} catch (final SAXException e) {
				logger.error(e.getMessage(), e);
				// Null is how an outer handler learns to render its own text instead, which
				// renderTemplate relies on.
				return null;
			}
		}

		if (this.preHandler != null) {
			try {
				final String string = this.preHandler.execute();
				if (string != null) {
					logger.debug("execute() - end");
					return string;
				}
			} catch (final IOException e) {
				// A pre-handler that throws is treated like one that returned null: this handler
				// renders its own text.
				logger.error(e.getMessage(), e);
			}
		}
		final String string = this.transform.transform(this.content);
		logger.debug("execute() - end");
		return string;
	}

	/**
	 * 设置前置模板渲染器.
	 * 
	 * @param preHandler
	 */
	@Override
	public void setPreHandler(final ITransformHandler preHandler) {
		this.preHandler = preHandler;
	}
}
