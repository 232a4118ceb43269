/*
 * Merges a Velocity template with the context passed to setObject and returns the result.
 * transform picks a path by searching the template for marker words. Marked templates are
 * evaluated as given by a new engine. Other templates are first rewritten by TemplateConvert and
 * then evaluated by the static Velocity singleton, with formatUtils and now added to the context.
 * setObject must be called first, and every failure is rethrown unwrapped.
 */
package com.elnolin.eatery.print.trans;

import com.elnolin.embed.print.template.convert.TemplateConvert;
import com.elnolin.embed.print.template.utils.FormatUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelocityTransform implements Transform{
	private VelocityContext context;
	private Logger log = LoggerFactory.getLogger(this.getClass());
	public void setObject(VelocityContext context){
		this.context = context;
	}
	@Override
	public final String transform(String template) {
		try{
			if(context == null) throw new NullPointerException("VelocityContext context is null!");
			// Each marker counts only past index 0, so "<?xml" qualifies ("?xml" is at 1) but a
			// template that begins with "template" does not.
			if((template.indexOf("?xml")>0 || template.indexOf("template")>0) && template.indexOf("element")>0){
				if(context == null) throw new NullPointerException("VelocityContext context is null!");
				StringWriter writer = new StringWriter();
				StringReader reader = new StringReader(template);
				boolean result = new VelocityEngine().evaluate(context, writer, this.getClass().getSimpleName(), reader);
				if(result){
					return writer.toString();
				}else{
					// evaluate returned false, so the template comes back unchanged.
					return template;
				}
			}else{
				String source = new TemplateConvert(template).toString();
				// These entries go into the shared context, so they stay there for later calls and
				// replace any entries with the same names.
				context.put("formatUtils", new FormatUtils());
				context.put("now", new Date());
				StringWriter writer = new StringWriter();
				try{
					boolean result = Velocity.evaluate(context, writer, "mystring", source);
					if(result){
						return writer.toString();
					}
				}catch(Exception e){
					log.error(e.getMessage());
					log.error(template);
					log.error(source);
				}
				throw new IOException("Template evaluate error!");
			}
		}catch(Throwable e){
			// Rethrows the original Throwable as is, including the IOException above and the
			// NullPointerException raised for a null template or context.
			throw VelocityTransform.<RuntimeException>sneakyThrow(e);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
