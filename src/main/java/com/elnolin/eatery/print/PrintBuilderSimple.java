/*
 * Turns XML line markup into printer bytes. The instance initializer installs an ESC/POS provider,
 * which setCommonProvider can replace before a build. buildBytes wraps the content in a root,
 * parses each line into source nodes of text and command-tagged text, and expands each source line
 * into one or more target lines. It then writes the init bytes, then each node with its padding
 * and command brackets and a line feed per line, then the end bytes. The stream stays in a field,
 * so getOutputBytes returns the last build's bytes.
 */
package com.elnolin.eatery.print;

import android.graphics.Bitmap;

import com.elnolin.embed.print.Common;
import com.elnolin.embed.print.ICommonProvider;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;
import com.elnolin.embed.print.template.source.bo.SBill;
import com.elnolin.embed.print.template.source.bo.SLine;
import com.elnolin.embed.print.template.source.bo.SNode;
import com.elnolin.embed.print.template.target.bo.TBill;
import com.elnolin.embed.print.template.target.bo.TLine;
import com.elnolin.embed.print.template.target.bo.TNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class PrintBuilderSimple {

	/**
	 * Holds sibling line elements without a common root; buildBytes adds the root.
	 */
	private String xmlContent;
	private ICommonProvider commonProvider;
	/**
	 * Replaced on every build; writeSpaces writes into it, so it is only valid during buildBytes.
	 */
	private ByteArrayOutputStream outputStream;
	/**
	 * Printed only for nodes whose command contains logo; while it is null, such nodes print
	 * nothing at all.
	 */
	private Bitmap logo;
	//输出编码
	private String outputCharset;

	{
		// The initializer runs before the constructor body, so every instance starts with the
		// default provider.
		commonProvider = new DefaultESCPOSProvider();
	}

	/**
	 * 默认ESCPOS打印，整理Xml为Object，生成输出字节数组。
	 *
	 * @param xmlContent 打印的XmlContent内容
	 * @param outputCharset 输出编码
	 */
	public PrintBuilderSimple(String xmlContent, String outputCharset) {
		this.xmlContent = xmlContent;
		this.outputCharset = outputCharset;
	}

	public void setCommonProvider(ICommonProvider commonProvider) {
		this.commonProvider = commonProvider;
	}

	public void setOutputCharset(String outputCharset) {
		this.outputCharset = outputCharset;
	}

	/**
	 * @param printerWidth 打印宽度
	 */
	public final byte[] buildBytes(int printerWidth) throws DocumentException, IOException {

		try {
			// Wrapping gives the fragments one root so parseText accepts several lines, e.g.
			// <line>a</line><line>b</line> becomes <bill><line>a</line><line>b</line></bill>.
			String strRootContent = String.format("<bill>%s</bill>",
					xmlContent);
			Document doc = DocumentHelper.parseText(strRootContent);

			Element root = doc.getRootElement();

			SBill bill = new SBill(printerWidth);

			Element eleLine;
			// Only direct children named line are read; any other top-level content is skipped.
			Iterator iterator = root.elementIterator("line");
			while (iterator.hasNext()) {
				eleLine = (Element) iterator.next();

				SLine line = new SLine();
				bill.addLine(line);

				// Text and child elements are visited in document order, so plain and
				// command-tagged runs keep their sequence; other node types are dropped.
				Iterator itemIterator = eleLine.nodeIterator();
				while (itemIterator.hasNext()) {
					Node item = (Node) itemIterator.next();
					if (Node.TEXT_NODE == item.getNodeType()) {
						SNode perItem = new SNode(item.getText());
						line.addNode(perItem);
					} else if (Node.ELEMENT_NODE == item.getNodeType()) {
						Element ele = (Element) item;
						// The command comes from the cmd attribute, and getText takes only the
						// element's direct text.
						SNode perItem = new SNode(ele.attributeValue("cmd"), ele.getText());
						line.addNode(perItem);
					}
				}
			}

			TBill tBill = new TBill();
			Iterator<SLine> itSLine = bill.getSlineList().iterator();
			while (itSLine.hasNext()) {
				SLine tLine = itSLine.next();
				// One source line may expand to several target lines, which are appended in order.
				List<TLine> tmpLines = tLine.toTLine();
				tBill.getLineList().addAll(tmpLines);
			}


			// A fresh stream per call keeps a repeated build from appending to earlier output.
			outputStream = new ByteArrayOutputStream();
			// 输出初始化
			outputStream.write(commonProvider.initPrinter());

			Iterator<TLine> lines = tBill.getLineList().iterator();
			while (lines.hasNext()) {
				TLine line = lines.next();
				Iterator<TNode> perNodes = line.getNodeList().iterator();

				while (perNodes.hasNext()) {
					TNode node = perNodes.next();

					int perSpace = node.getPreSpace();
					if (perSpace > 0) {
						writeSpaces(perSpace);
					}

					String cmd = node.getCmd();

					if (cmd != null) {
						// Any command containing logo as a substring takes the image branch, and
						// that node's text is not printed.
						if (cmd.indexOf("logo") != -1) {

							if (logo != null) {
								outputStream.write(commonProvider.getSelectPrinter());
								outputStream.write(commonProvider.printImage(logo));
							}
						} else {
							// The begin and end bytes bracket just this node's text, so the
							// command applies only to it.
							Common common = commonProvider.getCommond(cmd);
							common.printBegin(outputStream);
							// An unsupported outputCharset throws UnsupportedEncodingException,
							// which is passed on unchanged.
							outputStream.write(node.getText().getBytes(outputCharset));
							common.printEnd(outputStream);
						}
					} else {
						outputStream.write(node.getText().getBytes(outputCharset));
					}

					int endSpace = node.getEndSpace();
					if (endSpace > 0) {
						writeSpaces(endSpace);
					}
				}

				// Each target line ends with a line feed, even an empty one.
				outputStream.write(0x0a);
			}

			outputStream.write(commonProvider.endPrint());

			return outputStream.toByteArray();
		} catch (Throwable error) {
			// rethrow throws the original throwable without wrapping, so DocumentException,
			// IOException and errors reach the caller as-is; the throw statement is never
			// completed by a return.
			throw rethrow(error);
		}
	}

	/**
	 * Writes count spaces inside the fd command bracket, e.g. count 3 gives the begin bytes, three
	 * encoded spaces, then the end bytes.
	 */
	private void writeSpaces(int count) throws IOException {

		StringBuilder spacesStr = new StringBuilder();
		for (int j = 0; j < count; j++) {
			spacesStr.append(' ');
		}

		Common common = commonProvider.getCommond("fd");
		common.printBegin(outputStream);
		outputStream.write(spacesStr.toString().getBytes(outputCharset));
		common.printEnd(outputStream);

	}

	/**
	 * Returns the bytes from the most recent build, or an empty array if buildBytes has not run
	 * yet.
	 */
	public byte[] getOutputBytes() {
		if (outputStream != null) {
			return outputStream.toByteArray();
		} else {
			return new byte[0];
		}
	}

	public void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	/**
	 * The cast to the erased T is unchecked, so checked throwables pass the compiler; the return
	 * type lets callers write throw rethrow(x).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}
}
