/*
 * Renders a receipt template into printer bytes. The template is evaluated by Velocity against a
 * context seeded in the constructor and filled through put. The result is wrapped in a bill root
 * and parsed as XML whose line elements hold text and cmd-tagged child elements. These become
 * source lines laid out for the given width, are expanded into target lines, and are written
 * between the provider's init and end sequences, each node bracketed by its command's bytes. The
 * provider and charset can be changed before build, and the latest build's bytes stay readable
 * through getOutputBytes.
 */
package com.elnolin.embed.print.template;

import com.elnolin.embed.print.Common;
import com.elnolin.embed.print.ICommonProvider;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;
import com.elnolin.embed.print.template.source.bo.SBill;
import com.elnolin.embed.print.template.source.bo.SLine;
import com.elnolin.embed.print.template.source.bo.SNode;
import com.elnolin.embed.print.template.target.bo.TBill;
import com.elnolin.embed.print.template.target.bo.TLine;
import com.elnolin.embed.print.template.target.bo.TNode;
import com.elnolin.embed.print.template.utils.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class PrintBuilder {

	private String template;
	private VelocityContext velocityContext;
	private ICommonProvider commonProvider;
	/**
	 * Replaced on every build call, so it holds only the latest output; it is null until the first
	 * build.
	 */
	private ByteArrayOutputStream out; 
	private String charset;
	
	/**
	 * Seeds the context with a FormatUtils under formatUtils, which the f-format placeholders
	 * emitted by the template converter call, and the construction time under now; the output
	 * charset defaults to GB2312.
	 */
	public PrintBuilder(String template){
		this.template=template;
		this.commonProvider=new DefaultESCPOSProvider();
		this.velocityContext = new VelocityContext();
		velocityContext.put("formatUtils", new FormatUtils());
		velocityContext.put("now", new Date());
		this.charset="GB2312";
	}
	
	/**
	 * A value put under formatUtils or now replaces the default set by the constructor.
	 */
	public void put(String key,Object value){
		velocityContext.put(key, value);
	}
	
	public void setCommonProvider(ICommonProvider commonProvider){
		this.commonProvider=commonProvider;
	}
	
	public void setOutputCharset(String charset){
		this.charset=charset;
	}
	
	public byte[] build(int width) throws DocumentException, UnsupportedEncodingException, IOException{
		StringWriter writer=new StringWriter();
		// The rendered text must be well-formed XML once wrapped in a bill element, otherwise
		// parseText throws DocumentException; substituted values containing markup characters
		// outside CDATA can break this.
		Velocity.evaluate(velocityContext, writer, "mystring", template);
		Document document = DocumentHelper.parseText(String.format("<bill>%s</bill>", writer.toString()));  
        Element element = document.getRootElement();
        SBill sBill=new SBill(width);
        // Only direct children named line are read, so text outside them, such as lines starting
        // with # in converted templates, is dropped.
        for(Iterator<Element> iterator=element.elementIterator("line");iterator.hasNext();){
        	Element line=iterator.next();
        	SLine sLine=new SLine();
        	sBill.addLine(sLine);
        	for(Iterator<Node> nodeIterator=line.nodeIterator();nodeIterator.hasNext();){
        		Node node=nodeIterator.next();
        		// Within a line, text nodes become plain nodes and element children become command
        		// nodes carrying their cmd attribute and full text; nodes of any other type are
        		// skipped.
        		if(Node.TEXT_NODE==node.getNodeType()){
        			SNode textNode=new SNode(node.getText());
        			sLine.addNode(textNode);
        		}else if(Node.ELEMENT_NODE==node.getNodeType()){
        			Element childElement=(Element)node;
        			SNode cmdNode=new SNode(childElement.attributeValue("cmd"), childElement.getText());
        			sLine.addNode(cmdNode);
        		}
        	}
        }
        TBill tBill=new TBill();
        List<SLine> lineList=sBill.getSlineList();
        // Each source line converts to a list of target lines, which are appended in source order.
        for(SLine line:lineList){
        	List<TLine> tlineList=line.toTLine();
        	tBill.getLineList().addAll(tlineList);
        }
        // Falls back to GB2312 if setOutputCharset was given null.
        String outputCharset=charset!=null?charset:"GB2312";
        out=new ByteArrayOutputStream();
        out.write(commonProvider.initPrinter());
        for(TLine line:tBill.getLineList()){
        	List<TNode> nodeList=line.getNodeList();
        	for(TNode node:nodeList){
        		System.out.print(node.getText());
        		String cmd=node.getCmd();
        		// The node's command name picks a Common from the provider, whose begin and end
        		// bytes bracket the text encoded in the output charset.
        		Common common=commonProvider.getCommond(cmd);
        		common.printBegin(out);
        		out.write(node.getText().getBytes(outputCharset));
        		common.printEnd(out);
        	}
        	// A newline byte ends every target line, the last one included, before the end
        	// sequence.
        	out.write('\n');
        }
        out.write(commonProvider.endPrint());
        return out.toByteArray();
	}
	
	/**
	 * Returns an empty array before any build, otherwise the bytes of the latest build.
	 */
	public byte[] getOutputBytes(){
		if(null!=out){
			return out.toByteArray();
		}else{
			return new byte[0];
		}
	}
	
}
