/*
 * Renders a print template for a shop by chaining Velocity handlers that all share one context
 * built from the value object. The system template, read from the classpath, is the fallback; a
 * shop's own template row or, failing that, a demo print page is tried first as a pre-handler.
 * Only the system-template result is passed through a WriterWrapper for the shop's kind and
 * language. Template texts from the classpath and from attachment files share one synchronized
 * cache, keyed by resource path or by file path plus modification time. The remaining methods
 * query valid shop templates by type and shop.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.core.multi.WriterWrapper;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.ITemplateService;
import com.elnolin.eatery.print.ITransformHandler;
import com.elnolin.eatery.print.provider.ClassloaderProvider;
import com.elnolin.eatery.print.trans.VelocityTransform;
import com.elnolin.eatery.print.utils.ResourceUtil;
import com.elnolin.eatery.print.vo.AbstractVO;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.util.BeanIntrospector;
import com.elnolin.print.template.bo.PrintPageDemo;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用于获取服务器上保存的billTemplate名称,或者获取定制用户的同名billTemplate创建一个Transform对象
 */
public class TemplateServiceImpl implements ITemplateService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private IBaseService baseService;
	
	/**
	 * Used only when the system-template result is written through the WriterWrapper at the end of
	 * renderTemplate.
	 */
	@Autowired
	private IMapService mapService = null;

	private ClassloaderProvider classloaderProvider;

	/**
	 * Keys are classpath paths such as "/template/X.txt" for system templates, or an absolute file
	 * path followed by its lastModified value for attachments, so an edited file gets a new key;
	 * nothing here removes entries.
	 */
	private final Map<String, String> contentCache = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * 根据对象,模板类型,店铺ID渲染模板内容<br>
	 * 
	 * @param shopId
	 *            (required) 店铺id
	 * @param vo
	 *            (required) 模板值对象,AbstractVO子类
	 * @param tp
	 *            (required) change type 变更类型枚举
	 * @param kind
	 *            自定义模板的种类
	 * @return 返回渲染后的字符串
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final String renderTemplate(final String shopId, final AbstractVO vo,
			final ChangeType tp, final Short kind) {
		// The system template becomes the outer handler. Custom and demo templates are attached to
		// it as pre-handlers, so the system text is rendered only when a pre-handler yields null.
		// If the system template fails the schema, execute returns null before any pre-handler is
		// tried.
		final String templateText = getResourceAsString(tp.name());
		// One transform serves the system, custom and demo handlers, so every template is rendered
		// against the same values from vo.
		final VelocityTransform trans = createTransform(vo);
		final ITransformHandler proxy = new TransformHandler(trans, templateText);
		// 用户可以自定义模板
		final String templateType = tp.name();

		// Validity, type, kind and shopId filter these rows. The
		// first row returned is used.
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ISVALID", ShopTemplate.TRUE);
		builder.eq("TEMPLATETYPE", templateType);
		builder.eq("KIND", kind);
		builder.eq("ENTITYID", shopId);
		// No ordering is requested here, whereas getShopTemplate sorts by LASTVER but does not
		// filter by kind.
		List<ShopTemplate> r = this.baseService.query(ShopTemplate.class, builder);
		final ShopTemplate template;
		if (!r.isEmpty())
			template = r.iterator().next();
		else
			template = null;

		if (template != null) {
			// A row with no attachment id, a missing attachment or an unreadable file yields null,
			// and then the demo template is tried.
			final String customerTemplateText = readAttachment(template != null
					&& template.getAttachmentId() != null ? this.baseService.get(Attachment.class,
					template.getAttachmentId()) : null);
			if (customerTemplateText != null) {
				proxy.setPreHandler(new TransformHandler(trans, customerTemplateText));
				try {
					// A custom result is returned as is, without the WriterWrapper step applied to
					// the system result below; if the custom text fails the schema, the proxy
					// falls back and this returns the system rendering.
					return proxy.execute();
				} catch (IOException e) {
					// An IOException falls through to the demo template, which replaces this
					// pre-handler on the same proxy.
					logger.warn("Customer template {} parse error: {}", tp.name(), e.getMessage());
				}
			}
		}

		// Reached when no shop template matches, its text could not be read, or its rendering
		// threw.
		final PrintPageDemo printPageTemplate = getPrintPage(tp.name());
		if (printPageTemplate != null) {
			String demoText = renderDemoTemplate(tp, trans, proxy, printPageTemplate);
			if(demoText != null)
				return demoText;
		}

		try {
			String text = proxy.execute();
			StringWriter out = new StringWriter();
			// The wrapper gets the shop id, its entity kind and language and mapService; the
			// method returns what the wrapper wrote into out, not the raw rendering.
			WriterWrapper wrapper = new WriterWrapper(out, shopId, Platform.getEntityKind(shopId),Platform.getEntityLanguage(shopId), mapService);
			wrapper.write(text);
			wrapper.close();
			return out.toString();
		} catch (IOException e) {
			throw new BizException("System template " + tp.name() + " parse error!", e);
		}

	}

	private String renderDemoTemplate(ChangeType tp, VelocityTransform trans,
			ITransformHandler proxy, PrintPageDemo t) {
		// A null page, a null attachment id or an unreadable file all give null, so the caller
		// moves on to the system template.
		final String printTemplate = readAttachment(t != null && t.getAttachmentId() != null ? this.baseService
				.get(Attachment.class, t.getAttachmentId()) : null);
		if (printTemplate != null) {
			// Setting the pre-handler replaces any custom handler set earlier on the same proxy.
			proxy.setPreHandler(new TransformHandler(trans, printTemplate));
			try {
				return proxy.execute();
			} catch (IOException e) {
				logger.warn("Shop selected template {} parse error!", tp.name(), e.getMessage());
			}
		}
		// Null tells renderTemplate to render the system template itself.
		return null;
	}

	/**
	 * 用户存放的默认字符串模板
	 * 
	 * @param type
	 *            (required) 模板类型
	 * @return 返回PrintPageDemo entity模板
	 * @see com.elnolin.eatery.print.ITemplateService#getPrintPage(String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final PrintPageDemo getPrintPage(final String type) {
		logger.debug("getPrintTemplate(String) - start");

		QueryBuilder builder = new QueryBuilder();
		builder.eq("TEMPLATETYPE", type);
		builder.eq("ISVALID", PrintPageDemo.TRUE);
		// Rows come back with ISDEFAULT descending, so a default page, if there is one, is first
		// and is the one getLastTemplate returns.
		builder.orderByDesc("ISDEFAULT");

		List<PrintPageDemo> result = baseService.query(PrintPageDemo.class, builder);
		if (result != null && !result.isEmpty()) {
			final PrintPageDemo template = getLastTemplate(result);
			logger.debug("getPrintTemplate(String) - end");
			return template;
		}

		logger.debug("getPrintTemplate(String) - end");
		return null;
	}

	/**
	 * 从查询结果中取第一个模板
	 */
	private PrintPageDemo getLastTemplate(final List<PrintPageDemo> templates) {
		logger.debug("getLastTemplate(List<PrintPageDemo>) - start");
		if (templates == null || templates.isEmpty()) {
			throw new BizException("No template found");
		}
		final PrintPageDemo template;
		// Both branches take the first element, so for the list [default, other] the default row
		// is returned; the empty check above is not reached from getPrintPage, which checks first.
		if (templates.size() == 1)
			template = templates.get(0);
		else
			template = templates.iterator().next();
		logger.debug("getLastTemplate(List<PrintPageDemo>) - end");
		return template;
	}

	/**
	 * 根据模板类型从类路径 /template 目录下对应的txt或xml模板中读取其字符串内容
	 */
	private String getResourceAsString(final String name) {
		logger.debug("getResourceAsString(String) - start");

		// The ".txt" resource is tried before ".xml", so when both exist for a type the text file
		// wins.
		String resPath = String.format("/template/%s.txt", name);
		InputStream resourceAsStream = getClass().getResourceAsStream(resPath);
		if (resourceAsStream == null) {
			resPath = String.format("/template/%s.xml", name);
			resourceAsStream = getClass().getResourceAsStream(resPath);
		}
		if (resourceAsStream == null) {
			// With neither resource present, a fixed code string is returned instead of null, and
			// renderTemplate then uses it as the system template text.
			return String.format("MULTI_001048", resPath);
		}

		// The stream is opened before the cache check because the cache key is whichever path
		// resolved, so a cache hit only has to close it.
		if (contentCache.containsKey(resPath)) {
			try {
				resourceAsStream.close();
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
			}
			return contentCache.get(resPath);
		}

		String text = null;
		try {
			text = ResourceUtil.readStream(resourceAsStream);
			contentCache.put(resPath, text);
		} catch (IOException e) {
			logger.error("getResourceAsString(String)", e);
			// A failed read is not cached, so the next call for the same type reads the resource
			// again.
			text = "MULTI_001049" + e.getMessage();
		} finally {
			if (resourceAsStream != null) {
				try {
					resourceAsStream.close();
				} catch (IOException e) {
					logger.warn(e.getMessage(), e);
				}
			}
		}
		logger.debug("getResourceAsString(String) - end");
		return text;
	}

	private String readAttachment(final Attachment attachment) {
		if (attachment == null || attachment.getPath() == null) {
			return null;
		}
		final File file = new File(Platform.getDataRoot(), "files");
		// The stored path is lowercased under the data root's "files" folder, so "Shop/A.XML"
		// resolves to files/shop/a.xml there.
		final File templateFile = new File(file, attachment.getPath().toLowerCase());
		if (!templateFile.exists() || !templateFile.canRead())
			return null;
		// Because lastModified is part of the key, a file rewritten since it was cached misses
		// here and is read again.
		if (contentCache.containsKey(templateFile.getAbsolutePath() + templateFile.lastModified())) {
			return contentCache.get(templateFile.getAbsolutePath() + templateFile.lastModified());
		}
		InputStream is = null;
		try {
			is = new FileInputStream(templateFile);
			final String text = ResourceUtil.readStream(is);
			logger.debug("readAttachment(final Attachment attachment) - end");
			contentCache.put(templateFile.getAbsolutePath() + templateFile.lastModified(), text);
			return text;
		} catch (final IOException e) {
			logger.error("readAttachment(final Attachment attachment)", e);
			logger.debug("readAttachment(final Attachment attachment) - end");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					logger.warn(e.getMessage());
				}
			}
		}
		// Reached only after a read error; null makes the caller skip this template.
		return null;
	}

	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	private VelocityTransform createTransform(final AbstractVO vo) {
		logger.debug("createTransform(AbstractVO) - start");

		final VelocityTransform trans = new VelocityTransform();
		// Velocity references in every template resolve against the map BeanIntrospector builds
		// from vo.
		final Map map = BeanIntrospector.introspectToMap(vo);

		trans.setObject(new VelocityContext(map));
		logger.debug("createTransform(AbstractVO) - end");
		return trans;
	}

	@Autowired(required = true)
	public void setClassloaderProvider(ClassloaderProvider classloaderProvider) {
		this.classloaderProvider = classloaderProvider;
	}

	public ClassloaderProvider getClassloaderProvider() {
		return classloaderProvider;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ShopTemplate[] getShopTemplates() {
		final QueryBuilder builder = new QueryBuilder();
		builder.eq("ISVALID", ShopTemplate.TRUE);
		final List<ShopTemplate> templates = this.baseService.query(ShopTemplate.class, builder);
		// A null query result becomes an empty array, so callers always get an array.
		if (templates == null)
			return new ShopTemplate[0];
		return templates.toArray(new ShopTemplate[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final ShopTemplate getShopTemplate(String shopId, ChangeType type) {
		QueryBuilder builder = new QueryBuilder();
		builder.eq("TEMPLATETYPE", type.name());
		builder.eq("ISVALID", ShopTemplate.TRUE);
		// With a null shopId the entity filter is left out, and valid templates of that type from
		// every shop are considered.
		if (shopId != null)
			builder.eq("ENTITYID", shopId);
		// Descending LASTVER makes the first row the one with the highest LASTVER.
		builder.orderByDesc("LASTVER");
		List<ShopTemplate> r = this.baseService.query(ShopTemplate.class, builder);
		return r != null && !r.isEmpty() ? r.iterator().next() : null;
	}
}
