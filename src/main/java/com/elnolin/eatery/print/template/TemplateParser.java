package com.elnolin.eatery.print.template;

import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a rendered print template into a {@link Document}. Two forms are accepted.
 * <p>
 * The XML form has a {@code template} root:
 *
 * <pre>
 * &lt;template id="" title="" version="" linePerPage="40"&gt;
 *   &lt;attribute name="" value=""/&gt;
 *   &lt;header&gt;line...&lt;/header&gt;
 *   &lt;block&gt;
 *     &lt;command method="feed"&gt;&lt;argument&gt;3&lt;/argument&gt;&lt;/command&gt;
 *     &lt;line height="0"&gt;
 *       &lt;element width="10" align="left|center|right" format="0.00"&gt;
 *         &lt;style fontFamily="" fontSize="12pt" fontWeight="bold" fontStyle="italic" color="#000000"
 *                posFontSize="2x2" contentType="text"/&gt;
 *         &lt;value&gt;text&lt;/value&gt;
 *       &lt;/element&gt;
 *     &lt;/line&gt;
 *   &lt;/block&gt;
 *   &lt;footer&gt;line...&lt;/footer&gt;
 * &lt;/template&gt;
 * </pre>
 *
 * An element without {@code value} children takes its text content as its value.
 * <p>
 * Any other text is the output of the text templates ({@code TemplateConvert} rendered by
 * Velocity): a sequence of {@code <line>} elements, each holding plain text and
 * {@code <unit cmd='...'>} cells. All lines go into one block. Plain text prints as it is; a unit's
 * command sets its cell: {@code pN} width in characters ({@code p0} takes the rest of the line),
 * {@code wN}/{@code hN} character width/height multiple, {@code ac}/{@code ar} centre/right
 * alignment, {@code b} bold. A cell without {@code pN} is as wide as its text, characters above
 * 0x7F counting two columns. Text between lines (such as '#' comment lines) is ignored.
 */
public final class TemplateParser {

	private static final Pattern WIDTH_MULTIPLE = Pattern.compile("w(\\d)");
	private static final Pattern HEIGHT_MULTIPLE = Pattern.compile("h(\\d)");
	private static final Pattern LENGTH = Pattern.compile("p(\\d+)");
	private static final Pattern ALIGN = Pattern.compile("a([cr])");
	private static final Pattern XML_DECLARATION = Pattern.compile("^\\s*<\\?xml[^>]*\\?>");

	private TemplateParser() {
	}

	public static Document parse(String text) throws SAXException, IOException {
		String source = XML_DECLARATION.matcher(text).replaceFirst("").trim();
		boolean template = source.startsWith("<template");
		if (!template) {
			source = String.format("<bill>%s</bill>", source);
		}
		org.w3c.dom.Element root = newBuilder().parse(new InputSource(new StringReader(source))).getDocumentElement();
		Document document = new Document();
		if (template) {
			readTemplate(root, document);
		} else {
			Block block = new Block();
			for (org.w3c.dom.Element line : children(root, "line")) {
				block.addLine(readTextLine(line));
			}
			document.addBlock(block);
		}
		return document;
	}

	private static DocumentBuilder newBuilder() throws SAXException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setCoalescing(true);
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	private static void readTemplate(org.w3c.dom.Element root, Document document) throws SAXException {
		document.setId(attribute(root, "id"));
		document.setTitle(attribute(root, "title"));
		document.setVersion(attribute(root, "version"));
		document.setLinePerPage(intAttribute(root, "linePerPage"));
		for (org.w3c.dom.Element child : children(root, null)) {
			String name = child.getTagName();
			if ("attribute".equals(name)) {
				document.putAttribute(attribute(child, "name"), attribute(child, "value"));
			} else if ("header".equals(name)) {
				document.setHeader(readBlock(child));
			} else if ("footer".equals(name)) {
				document.setFooter(readBlock(child));
			} else if ("block".equals(name)) {
				document.addBlock(readBlock(child));
			}
		}
	}

	private static Block readBlock(org.w3c.dom.Element node) throws SAXException {
		Block block = new Block();
		for (org.w3c.dom.Element commandNode : children(node, "command")) {
			Command command = new Command();
			command.setMethod(attribute(commandNode, "method"));
			List<String> arguments = new ArrayList<String>();
			for (org.w3c.dom.Element argument : children(commandNode, "argument")) {
				arguments.add(argument.getTextContent());
			}
			command.setAguments(arguments.toArray(new String[arguments.size()]));
			block.setCommand(command);
		}
		for (org.w3c.dom.Element lineNode : children(node, "line")) {
			Line line = new Line();
			line.setHeight(intAttribute(lineNode, "height"));
			for (org.w3c.dom.Element elementNode : children(lineNode, "element")) {
				line.addElement(readElement(elementNode));
			}
			block.addLine(line);
		}
		return block;
	}

	private static Element readElement(org.w3c.dom.Element node) throws SAXException {
		Element element = new Element();
		element.setWidth(intAttribute(node, "width"));
		element.setFormat(attribute(node, "format"));
		String align = attribute(node, "align");
		if (align != null) {
			element.setAlign(Element.Align.valueOf(align.trim().toUpperCase()));
		}
		for (org.w3c.dom.Element styleNode : children(node, "style")) {
			element.setStyle(readStyle(styleNode));
		}
		List<org.w3c.dom.Element> values = children(node, "value");
		if (values.isEmpty()) {
			element.setValue(node.getTextContent().trim());
		} else {
			for (org.w3c.dom.Element value : values) {
				element.setValue(value.getTextContent());
			}
		}
		return element;
	}

	private static Style readStyle(org.w3c.dom.Element node) throws SAXException {
		Style style = new Style();
		style.setFontFamily(attribute(node, "fontFamily"));
		style.setFontSize(attribute(node, "fontSize"));
		style.setPosFontSize(attribute(node, "posFontSize"));
		try {
			if (attribute(node, "fontWeight") != null) {
				style.setFontWeight(Style.FontWeight.valueOf(attribute(node, "fontWeight").trim().toUpperCase()));
			}
			if (attribute(node, "fontStyle") != null) {
				style.setFontStyle(Style.FontStyle.valueOf(attribute(node, "fontStyle").trim().toUpperCase()));
			}
			if (attribute(node, "contentType") != null) {
				style.setContentType(Style.ContentType.valueOf(attribute(node, "contentType").trim().toUpperCase()));
			}
			if (attribute(node, "color") != null) {
				style.setColor(Color.decode(attribute(node, "color").trim()));
			}
		} catch (IllegalArgumentException e) {
			throw new SAXException("Invalid style: " + e.getMessage(), e);
		}
		return style;
	}

	/**
	 * One line of the text form: plain text and unit cells, in order.
	 */
	private static Line readTextLine(org.w3c.dom.Element lineNode) {
		Line line = new Line();
		NodeList nodes = lineNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				addCell(line, "", node.getNodeValue());
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				org.w3c.dom.Element unit = (org.w3c.dom.Element) node;
				addCell(line, unit.getAttribute("cmd"), unit.getTextContent());
			}
		}
		return line;
	}

	private static void addCell(Line line, String cmd, String text) {
		int widthMultiple = lastNumber(WIDTH_MULTIPLE, cmd, 1);
		int heightMultiple = lastNumber(HEIGHT_MULTIPLE, cmd, 1);
		int width = lastNumber(LENGTH, cmd, -1);
		if (width < 0) {
			// no pN: as wide as the text; an empty cell adds nothing
			width = textWidth(text) * widthMultiple;
			if (width == 0) {
				return;
			}
		}
		Element element = new Element();
		element.setValue(text);
		element.setWidth(width);
		Matcher align = ALIGN.matcher(cmd);
		while (align.find()) {
			element.setAlign("c".equals(align.group(1)) ? Element.Align.CENTER : Element.Align.RIGHT);
		}
		boolean bold = false;
		for (String part : cmd.split(":")) {
			if ("b".equals(part.trim())) {
				bold = true;
			}
		}
		if (widthMultiple != 1 || heightMultiple != 1 || bold) {
			Style style = new Style();
			style.setPosFontSize(widthMultiple + "x" + heightMultiple);
			if (bold) {
				style.setFontWeight(Style.FontWeight.BOLD);
			}
			element.setStyle(style);
		}
		line.addElement(element);
	}

	/**
	 * Printed columns of the text: characters above 0x7F count two.
	 */
	private static int textWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += text.charAt(i) > 0x7F ? 2 : 1;
		}
		return width;
	}

	private static int lastNumber(Pattern pattern, String cmd, int defaultValue) {
		int value = defaultValue;
		Matcher m = pattern.matcher(cmd);
		while (m.find()) {
			value = Integer.parseInt(m.group(1));
		}
		return value;
	}

	private static List<org.w3c.dom.Element> children(org.w3c.dom.Element parent, String name) {
		List<org.w3c.dom.Element> result = new ArrayList<org.w3c.dom.Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(node.getNodeName()))) {
				result.add((org.w3c.dom.Element) node);
			}
		}
		return result;
	}

	private static String attribute(org.w3c.dom.Element node, String name) {
		return node.hasAttribute(name) ? node.getAttribute(name) : null;
	}

	private static int intAttribute(org.w3c.dom.Element node, String name) throws SAXException {
		String value = attribute(node, name);
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new SAXException(String.format("Attribute %s of %s is not a number: %s", name, node.getTagName(), value));
		}
	}
}
