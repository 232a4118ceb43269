/*
 * Applies an XSLT stylesheet read from the classpath to an XML string and returns the serialized
 * output. Each call builds a fresh factory and transformer, so calls share no state. On a
 * configuration or transform error it logs the error and returns null.
 */
package com.elnolin.eatery.print.trans;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class HtmlTransform implements Transform {
	private static Logger log = LoggerFactory.getLogger(HtmlTransform.class);
	@Override
	public final String transform(String data) {
        TransformerFactory factory = TransformerFactory.newInstance();
        InputStream is = this.getClass().getResourceAsStream("/schema/template-html-stylesheet.xsl");
        SAXSource inXsltSource = new SAXSource(new InputSource(is));
        try {
			Transformer transformer = factory.newTransformer(inXsltSource);
			SAXSource inDataSource = new SAXSource(new InputSource(new StringReader(data)));
	        StringWriter writer = new StringWriter();
	        StreamResult newResult = new StreamResult(writer);
	        transformer.transform(inDataSource, newResult);
	        return writer.toString();
		} catch (TransformerConfigurationException e) {
			log.error(e.getMessage(), e);
		} catch (TransformerException e) {
			log.error(e.getMessage(), e);
		}finally{
        	// Runs on every exit and closes the stylesheet stream, and any error from close is
        	// ignored.
        	if(is!=null) try{is.close();}catch(Exception e){}
        }
		// Reached only after one of the handlers above has logged a TransformerException.
		return null;
	}

}
