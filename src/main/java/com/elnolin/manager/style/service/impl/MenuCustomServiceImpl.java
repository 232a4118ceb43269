/*
 * Builds and stores a picture for each menu-item customization record from a drawing template, and
 * manages those records and their page-level groups. Rendering runs from a MenuCustom through its
 * PageMenuTemplate to a MenuTemplate. The Menu's bean properties are read into an upper-case-keyed
 * string map, and each template element is drawn onto an ARGB image: either the source photo, or
 * text with ${name} placeholders filled in. The PNG is then uploaded in server mode or copied
 * under the data root otherwise, recorded as an Attachment and linked back to the record.
 * System-wide MetaCustomStyle rows, keyed by field name, replace an element's own font and color.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.emenu.vo.MenuCustomVO;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.style.bo.MenuKindCustom;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.bo.MetaCustomStyle;
import com.elnolin.eatery.style.bo.MetaTemplate;
import com.elnolin.eatery.style.bo.PageMenuTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.FileUtil;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.style.service.IMenuCustomService;
import com.elnolin.manager.style.service.IMenuTemplateService;
import com.elnolin.manager.style.service.IMetaCustomStyleService;
import com.elnolin.manager.style.service.dao.IMenuCustomDAO;
import com.elnolin.query.QueryBuilder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileCopyUtils;

/**
 * 功能描述: 图片风格定制管理
 *
 */
@Service
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002437")
@Configurable(dependencyCheck = true)
public class MenuCustomServiceImpl implements IMenuCustomService {
	/**
	 * Generic DAO behind every get, query, save, update and versioned delete in this class.
	 */
	private IBaseDAO baseDAO;

	/**
	 * Makes a QueryBuilder per entity class; conditions name database columns in upper case.
	 */
	private IQueryBuilderFactory queryBuilderFactory;
	/**
	 * Source of the system-wide style overrides loaded by getMetaCustomStyleMap.
	 */
	private IMetaCustomStyleService metaCustomStyleService;

	/**
	 * Also has an autowired setter below; both write this same field.
	 */
	@Autowired(required = true)
	private IAttachmentService attachmentService;


	/**
	 * Read only for the EMENU_NUMFORMAT setting when price placeholders are formatted.
	 */
	private IConfigService configService;

	/**
	 * Used only by listMenuIds and listMenuCustoms.
	 */
	private IMenuCustomDAO menuCustomDAO;

	/**
	 * Supplies the ordered element list of a template to renderTemplateImage.
	 */
	private IMenuTemplateService menuTemplateService;

	/**
	 * isServer() picks remote upload and URL image reads, or local file I/O under
	 * Platform.getDataRoot().
	 */
	@Autowired(required = true)
	private ITypeService typeService;

	/**
	 * Argument array passed to every getter call in menuToPropertyMap.
	 */
	private static final Object[] emptyArgs = new Object[0];

	private static final Logger log = LoggerFactory.getLogger(MenuCustomServiceImpl.class);



	/**
	 * Setter injection; each setter only stores the bean in its field.
	 */
	@Autowired(required = true)
	public void setMenuTemplateService(IMenuTemplateService menuTemplateService) {
		this.menuTemplateService = menuTemplateService;
	}

	@Autowired(required = true)
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	@Autowired(required = true)
	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	@Autowired(required = true)
	public void setMenuCustomDAO(IMenuCustomDAO menuCustomDAO) {
		this.menuCustomDAO = menuCustomDAO;
	}

	@Autowired(required = true)
	public void setMetaCustomStyleService(IMetaCustomStyleService metaCustomStyleService) {
		this.metaCustomStyleService = metaCustomStyleService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * 说明: 根据菜品传入的参数查询该样式下此菜品的模版列表
	 *
	 * @param menuId::菜品ID
	 * @return List<MenuCustom>
	 */
	public List<MenuCustom> queryCustomsByMenuId(String menuId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuCustom.class);
		queryBuilder.eq("MENUID", menuId);

		return baseDAO.query(MenuCustom.class, queryBuilder);
	}

	/**
	 * 功能描述: 根据菜品id重新生成图片定制
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002339")
	public void regenerateMenuCustomsOfMenu(String menuId) {

		// A null or empty result skips loading the style map.
		List<MenuCustom> menuCustoms = queryCustomsByMenuId(menuId);

		if (menuCustoms != null && menuCustoms.size() > 0) {
			// The style map is built once and shared by every record in the loop, so styles are
			// read at most once per call.
			Map<String, MetaCustomStyle> metaCustomStyleMap = getMetaCustomStyleMap();
			for (MenuCustom menuCustom : menuCustoms) {
				// 生成并保存
				generateAndSaveImage(menuCustom, metaCustomStyleMap);
			}
		}
	}

	/**
	 * 功能描述: 重新生成所有带模板的图片定制
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002340")
	public void regenerateTemplatedMenuCustoms() {

		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuCustom.class);
		// Only records that point at a template are redrawn; the rest have nothing to render.
		queryBuilder.isNotNull("MENUTEMPLATEID");

		List<MenuCustom> menuCustoms = baseDAO.query(MenuCustom.class, queryBuilder);

		// Styles are loaded once for the whole batch, as in regenerateMenuCustomsOfMenu.
		Map<String, MetaCustomStyle> metaCustomStyleMap = getMetaCustomStyleMap();
		for (MenuCustom menuCustom : menuCustoms) {
			// 生成并保存
			generateAndSaveImage(menuCustom, metaCustomStyleMap);
		}
	}

	/**
	 * Keys are MetaCustomStyle field names; when two rows share a name, the later one in the list
	 * wins. The result is empty, never null, when no styles exist, and drawTextTemplate then keeps
	 * each element's own settings.
	 */
	private Map<String, MetaCustomStyle> getMetaCustomStyleMap() {
		Map<String, MetaCustomStyle> metaCustomStyleMap = new HashMap<String, MetaCustomStyle>();
		// 取系统图片属性
		List<MetaCustomStyle> metaCustomStyles = this.metaCustomStyleService.listMetaCustomStyles();
		if (metaCustomStyles != null && metaCustomStyles.size() != 0) {
			for (MetaCustomStyle metaCustomStyle : metaCustomStyles) {
				metaCustomStyleMap.put(metaCustomStyle.getFieldName(), metaCustomStyle);
			}
		}
		return metaCustomStyleMap;
	}

	/**
	 * 功能描述: 根据模板生成图片，并保存
	 *
	 * @param menuCustom
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002341")
	private void generateAndSaveImage(MenuCustom menuCustom, Map<String, MetaCustomStyle> metaCustomStyleMap) {
		// The record's menuTemplateId is looked up as a PageMenuTemplate id. That row's own
		// menuTemplateId then names the MenuTemplate that is drawn.
		PageMenuTemplate pageMenuTemplate = this.baseDAO.get(PageMenuTemplate.class,
				menuCustom.getMenuTemplateId());

		// A missing page template, or one without a template id, ends quietly and leaves the
		// existing attachment unchanged.
		if (pageMenuTemplate == null) {
			// 数据可能异常
			return;
		}

		// 模板ID
		String menuTemplateId = pageMenuTemplate.getMenuTemplateId();

		if(StringUtil.isEmpty(menuTemplateId)){
			return;
		}

		// The MenuTemplate and the Menu must exist, because renderTemplateImage reads from both
		// directly.
		MenuTemplate menuTemplate = this.baseDAO.get(MenuTemplate.class,
				menuTemplateId);

		Menu menu = this.baseDAO.get(Menu.class, menuCustom.getMenuId());

		try {
			File image = renderTemplateImage(menuTemplate, menu, menuCustom, metaCustomStyleMap);
			// Null means the template has no elements, so nothing is stored.
			if(image == null){
				return;
			}
			// 上传文件
			String filePathOld = null;
			String rootPath = "";
			URI menucustomImageUri = null;
			// 判断原始附件ID是否存在
			if (!StringUtil.isEmpty(menuCustom.getAttachmentId())) {
				Attachment attachment = this.baseDAO.get(Attachment.class,
						menuCustom.getAttachmentId());
				if (attachment != null && !StringUtil.isEmpty(attachment.getPath())) {
					filePathOld = attachment.getPath();
				}
			}

			String rootEntityId = this.attachmentService.getDefaultEntityId();
			// A first render gets a fresh path, e.g. entity "E1" gives "E1/menucustom/<uuid>.png",
			// which is lower-cased just below.
			if (filePathOld == null) {
				String fileUUID = UUIDGenerator.randomUUID().toString();
				filePathOld = rootEntityId + "/" + "menucustom" + "/" + fileUUID + ".png";
			}

			// 路径需要统一
			String filePath = filePathOld.toLowerCase().trim();
			int lastIndex = filePath.lastIndexOf("/");
			if (lastIndex != -1) {

				rootPath = filePath.substring(0,lastIndex);
			}

			// Server mode hands the file to FileUtil. Otherwise it is copied to
			// <dataRoot>/files/<path>, after any missing parent directories are created.
			if(typeService.isServer()){
				FileUtil.uploadFile(image, filePath);
			}else {
				String outfilePath = Platform.getDataRoot() + "/files/" + filePath;

				String rootFullPath = Platform.getDataRoot() + "/files/" + rootPath;

				File rootFile = new File(rootFullPath);
				if(!rootFile.exists()){
					rootFile.mkdirs();
				}

				File outfile = new File(outfilePath);
				FileCopyUtils.copy(image, outfile);
			}
			// The rendered file is only a staging copy; the return value of delete is not checked.
			image.delete();

			// 保存附件
			Attachment saveAttachment = this.attachmentService.saveAttachment(menuCustom.getAttachmentId(),
					"MENUCUSTOM", menuCustom.getId(), filePath);

			// 更新定制表附件信息
			if (StringUtil.isEmpty(menuCustom.getAttachmentId())) {
				// 设置ID
				menuCustom.setAttachmentId(saveAttachment.getId());
				// 更新
				this.baseDAO.update(menuCustom);
			}

		} catch (IllegalArgumentException e) {
			// Each listed checked failure is logged and swallowed, so callers such as
			// saveMenuCustomWithImage return normally and the record keeps its previous image.
			log.error(e.getMessage(), e);
		} catch (IntrospectionException e) {
			log.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			log.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (URISyntaxException e) {
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * 功能描述: 绘制模板图片
	 *
	 * @param menuTemplate
	 * @param menu
	 * @param menuCustom
	 * @return
	 */
	private File renderTemplateImage(MenuTemplate menuTemplate, Menu menu,
			MenuCustom menuCustom, Map<String, MetaCustomStyle> metaCustomStyleMap)
			throws IllegalArgumentException, IntrospectionException, IllegalAccessException,
			InvocationTargetException, IOException, URISyntaxException {
		// 构造所有可替换属性
		Map<String, String> menuPropMap = menuToPropertyMap(menu);

		// 创建图片变量
		BufferedImage textBufferImage = new BufferedImage(
				menuTemplate.getPicWidth(), menuTemplate.getPicHeight(),
				BufferedImage.TYPE_INT_ARGB);
		// The canvas size comes from the MenuTemplate. Every element below draws onto this one
		// context in list order, so later elements paint over earlier ones.
		Graphics2D graphics = textBufferImage.createGraphics();

		// 取模板明细
		List<MetaTemplate> metaTemplates = this.menuTemplateService
				.listMetaTemplates(menuTemplate.getId());
		// An element-less template produces no file, which generateAndSaveImage treats as nothing
		// to store.
		if (metaTemplates == null || metaTemplates.isEmpty()) {
			return null;
		}

		// 绘制模板图片属性
		for (MetaTemplate metaTemplate : metaTemplates) {
			// The field name "PHOTO", in any letter case, draws the record's source attachment;
			// every other field is treated as text.
			if (metaTemplate.getFieldName().toUpperCase().equals("PHOTO")) {
				drawImageAttachment(graphics, menuCustom.getSourceAttachmentId(),
						metaTemplate);
			} else {
				drawTextTemplate(graphics, metaTemplate, menuPropMap,metaCustomStyleMap);
			}
		}
		// The context is released before the buffer is encoded.
		graphics.dispose();
		// 保存产生文件
		String rootPath = this.getClass().getClassLoader().getResource("/").toURI().getPath();
		// Every render writes its own file at the classpath root.
		File image = File.createTempFile("default", ".png", new File(rootPath));
		// PNG keeps the ARGB alpha channel, so undrawn areas stay transparent.
		ImageIO.write(textBufferImage, "PNG", image);
		// 写出后暂停一点时间
		SleepUtils.sleep(50);
		return image;
	}

	/**
	 * 功能描述: 文本折行处理
	 *
	 * @param text
	 * @param width 绘制区域范围宽，如果小于区域宽度，就不折行
	 * @param height 绘制区域范围高，如果小于区域高度，一行都画不下了，就别画了
	 * @param font
	 * @param frc
	 * @return
	 */
	private Vector<String> wrapText(String text, int width, int height,
									Font font, FontRenderContext frc) {
		// Each character is measured on its own and the widths are added, so kerning between
		// characters is ignored. sumWidth is an int, so every += drops the fraction of the running
		// total. Worked case, each char 10 wide and 12 high, width 30, text "abcdefg": with no
		// height limit the result is ["abc","def","g"]. With height 20, sumHeight reaches 24 when
		// "d" wraps, and the loop stops at "e", returning only ["abc"].
		Vector<String> result = new Vector<String>();
		char[] chars = text.toCharArray();
		StringBuffer chu = new StringBuffer();
		// 当前字符串的整体宽度
		int sumWidth = 0;
		// 当前字符串的整体高度
		int sumHeight = 0;
		// 设定的高度
		boolean heightFlag = height > 0;
		// Only the first line's height is added through this flag; later lines add theirs when a
		// wrap happens.
		boolean newLine = true;
		for (int i = 0; i < chars.length; i++) {
			Rectangle2D rc = font.getStringBounds(String.valueOf(chars[i]), frc);
			sumWidth += rc.getWidth();
			if (newLine) {
				sumHeight += rc.getHeight();
				newLine = false;
			}
			// A height of zero or less means no height limit.
			if (heightFlag) {
				if (sumHeight > height) {
					// The loop stops only once at least one line has been collected; when the
					// first line alone is too high, it keeps going.
					if(result.size()>0){
						break;
					}else {
						//第一个字符，就超过高度了，不绘制
					}
				}
			}
			// The overflowing character starts the next line. If that one character is itself
			// wider than the area, wrapping stops there and it is dropped.
			if (sumWidth > width) { // 是否超出了宽度
				sumHeight += rc.getHeight();
				result.add(chu.toString());
				chu = new StringBuffer();
				sumWidth = 0;
				sumWidth += rc.getWidth();
				if (sumWidth > width)
					break;
			}
			// 追加到当前行
			chu.append(chars[i]);
			// 字符到了字符串的末端时，把最后一行加入结果
			if ((i == chars.length - 1) && sumWidth <= width) {
				result.add(chu.toString());
			}
		}
		return result;
	}

	/**
	 * 功能描述: 用菜品属性替换文本中的占位符
	 *
	 * @param tempText
	 * @param menuPropMap
	 * @return
	 */
	private String fillPlaceholders(String tempText,
			Map<String, String> menuPropMap) {
		// 先找所有占位符
		Pattern pattern = Pattern.compile("\\$\\{[\\w]+\\}");
		// A placeholder is "${" plus one or more word characters plus "}"; other text is left as
		// it is.
		Matcher matcher = pattern.matcher(tempText);

		// key是完整占位符,value是字段名
		Map<String, String> placeholderKeyNameMap = new HashMap<String, String>();

		// 找完整占位符
		while (matcher.find()) {
			String matchedText = tempText.substring(matcher.start(),
					matcher.end());

			String key = extractPlaceholderName(matchedText);
			// Keying by the full placeholder merges repeats, so "${name}" used twice is looked up
			// once and replaced everywhere by replaceAll.
			placeholderKeyNameMap.put(matchedText, key);
		}

		// 用菜品属性替换占位符
		if (placeholderKeyNameMap.entrySet().size() > 0) {

			for (Entry<String, String> entry : placeholderKeyNameMap.entrySet()) {
				// Names hold only word characters, so building a regex from them needs no extra
				// escaping.
				String placeholder = "\\$\\{" + entry.getValue().toString()
						+ "\\}";

				// 如果没值直接用空替换
				if (!menuPropMap.containsKey(entry.getValue().toString()
						.toUpperCase())
						|| StringUtil
								.isEmpty(menuPropMap.get(entry.getValue()
										.toString().toUpperCase()))) {
					// Menu keys are upper case, so "${price}" and "${PRICE}" both find PRICE. A
					// missing or empty value removes the placeholder.
					tempText = replaceAllByRegex(placeholder, tempText, "");
				} else {
					String filed = entry.getValue().toString().toUpperCase();
					String value = menuPropMap.get(filed).toString();

					// 价格特殊处理,根据配置格式化
					if (filed.equals("PRICE") || filed.equals("SPECIALPRICE")
							|| filed.equals("MEMBERPRICE")) {

						// EMENU_NUMFORMAT "0", "1" or "2" sets the number of decimals; any other
						// or empty value keeps "#". Example: value "12.5" gives "12.5" under "1",
						// "12.50" under "2", and "12" under "0", because DecimalFormat rounds
						// half-even.
						String numFormatVal = this.configService
								.getConfigValue("EMENU_NUMFORMAT");
						// Price text must parse as a number here.
						Double dPrice = new Double(value);
						NumberFormat nf = new DecimalFormat("#");
						if (!StringUtil.isEmpty(numFormatVal)) {

							if (numFormatVal.equals("0")) {
								nf = new DecimalFormat("#");
							} else if (numFormatVal.equals("1")) {
								nf = new DecimalFormat("#.0");
							} else if (numFormatVal.equals("2")) {
								nf = new DecimalFormat("#.00");
							}
						}
						value = nf.format(dPrice);
					}

					tempText = replaceAllByRegex(placeholder, tempText, value);
				}
			}
		}

		return tempText;
	}

	/**
	 * 功能描述: 找占位符名称
	 *
	 * @param tempPlaceholder
	 * @return
	 */
	private String extractPlaceholderName(String tempPlaceholder) {
		String placeholderName = null;
		Pattern pattern = Pattern.compile("[\\w]+");
		Matcher matcher = pattern.matcher(tempPlaceholder);
		if (matcher.find()) {
			// Returns the first run of word characters, e.g. "${price}" gives "price"; it is null
			// only if none is found.
			placeholderName = tempPlaceholder.substring(matcher.start(),
					matcher.end());
		}
		return placeholderName;
	}

	private String replaceAllByRegex(String regex, String text,
			String replacement) {
		Pattern pattern = Pattern.compile(regex);
		// quoteReplacement makes "$" and "\" in menu values literal instead of group references.
		text = pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
		return text;
	}

	/**
	 * 功能描述: 绘制文字属性
	 *
	 * @param graphics
	 * @param metaTemplate
	 * @param menuPropMap
	 * @param metaCustomStyleMap
	 */
	private void drawTextTemplate(Graphics2D graphics,
			MetaTemplate metaTemplate, Map<String, String> menuPropMap,
			Map<String, MetaCustomStyle> metaCustomStyleMap) {
		// An element without text draws nothing.
		String tempText = metaTemplate.getTextValue();
		if (StringUtil.isEmpty(tempText)) {
			return;
		}

		// 填充值
		String text = fillPlaceholders(tempText, menuPropMap);
		// Skips text that fills to nothing or to exactly "null", the form a null bean property
		// takes in menuPropMap.
		if (StringUtil.isEmpty(text) || text.equals("null")) {
			return;
		}

		// 颜色
		String defaultColor = metaTemplate.getFontColor();

		// 样式
		Integer defaultStyle = metaTemplate.getFontType().intValue();

		// 字体
		String defaultFont = metaTemplate.getFontName();
		// 大小
		Integer defaultSize = metaTemplate.getFontSize();

		// 如果包含,取系统控制的属性
		if (metaCustomStyleMap.containsKey(metaTemplate.getFieldName())) {
			defaultColor = metaCustomStyleMap.get(metaTemplate.getFieldName())
					.getFontColor();

			Short bselfSty =  metaCustomStyleMap.get(metaTemplate.getFieldName()).getFontType();
			Integer selfSty = bselfSty==null?0 : bselfSty.intValue();
			defaultStyle = selfSty;

			defaultFont = metaCustomStyleMap.get(metaTemplate.getFieldName())
					.getFontName();
			defaultSize = metaCustomStyleMap.get(metaTemplate.getFieldName())
					.getFontSize();
		}
		// 绘制颜色
		this.setPaintColor(graphics, defaultColor);
		// 绘制字体
		Font font = this.applyFont(graphics, defaultStyle, defaultFont,
				defaultSize);
		// 设置抗锯齿
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		// 绘制文字
		FontRenderContext context = graphics.getFontRenderContext();
		Rectangle2D strBounds = font.getStringBounds(text, context);

		// 首行基线位置
		int ypos = (int) (metaTemplate.getYpos() + strBounds.getHeight());

		// Wrapping applies only when the element has a positive width; otherwise the text is drawn
		// on one line without clipping.
		if (metaTemplate.getPicWidth() > 0) {
			// 操作行
			Vector<String> lines = wrapText(text, metaTemplate.getPicWidth(), metaTemplate.getPicHeight(),
					font, context);
			for (String line : lines) {
				// 折多行输出
				graphics.drawString(line, metaTemplate.getXpos(), ypos);
				// 计算行高
				ypos += strBounds.getHeight();
			}
			return;
		}

		graphics.drawString(text, metaTemplate.getXpos(), ypos);
	}

	/**
	 * 功能描述:绘制字体和大小
	 *
	 * @param graphics
	 * @param fontType
	 * @param fontName
	 * @param fontSize
	 * @return
	 */
	private Font applyFont(Graphics2D graphics, Integer fontType,
			String fontName, Integer fontSize) {
		// Sizes that are null or 10 and below become 10, e.g. 8 becomes 10 while 14 stays 14.
		int fSize = 10;
		if (fontSize != null && fontSize > 10) {
			fSize = fontSize;
		}
		// Used as the font family whenever the element names none.
		String fName = "MULTI_000338";
		if (!StringUtil.isEmpty(fontName)) {
			fName = fontName;
		}

		int fType = Font.PLAIN;

		// A null or unrecognised type gives Font.PLAIN; the italic-bold constant combines both
		// style bits.
		if (fontType==null || fontType.equals(MetaTemplate.FONTTYPE_PLAIN)) {
			// 普通
			fType = Font.PLAIN;
		} else if (fontType.equals(MetaTemplate.FONTTYPE_ITALIC)) {
			// 斜体
			fType = Font.ITALIC;
		} else if (fontType.equals(MetaTemplate.FONTTYPE_BOLD)) {
			// 加粗
			fType = Font.BOLD;
		} else if (fontType.equals(MetaTemplate.FONTTYPE_ITALIC_BOLD)) {
			fType = Font.BOLD | Font.ITALIC;
		}
		// 字体名,字体样式,字体大小
		Font font = new Font(fName, fType, fSize);
		// The font is set on the shared context as well as returned, so the caller can measure
		// with it.
		graphics.setFont(font);
		return font;
	}

	/**
	 * 功能描述: 设置画笔颜色
	 *
	 * @param graphics Graphics2D
	 * @param hexColor 字符串色值
	 */
	private void setPaintColor(Graphics2D graphics, String hexColor) {
		// 默认黑色
		Color color = Color.black;

		try {
			if (!StringUtil.isEmpty(hexColor)) {
				// Text is read as base-16 RGB, e.g. "FF0000" is red. Color(int) ignores alpha
				// bits, so the paint is opaque, and text that does not parse, such as "#FF0000",
				// leaves black.
				color = new Color(Integer.parseInt(hexColor, 16));
			}
		} catch (NumberFormatException e) {
			// 解析失败时使用默认颜色
		}
		graphics.setPaint(color);
	}

	/**
	 * 功能描述: 绘制图片附件
	 *
	 * @param graphics
	 * @param attachmentId
	 * @param metaTemplate
	 */
	private void drawImageAttachment(Graphics2D graphics, String attachmentId,
			MetaTemplate metaTemplate) throws IOException {
		// 设置抗锯齿
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		BufferedImage img = null;
		// 服务端取远程图片
		if (this.typeService.isServer()) {
			// Server mode fetches the source image by URL from the attachment service; otherwise
			// it is read from <dataRoot>/files/<attachment path>.
			String picPath = this.attachmentService.getPicUrl(attachmentId);
			URL resourceURL = new URL(picPath);
			img = ImageIO.read(resourceURL);
		}else{
			Attachment attachment = this.baseDAO.get(Attachment.class,
					attachmentId);
			if (attachment != null
					&& !StringUtil.isEmpty(attachment.getPath())) {

				String path = Platform.getDataRoot() + "/files/" + attachment.getPath();
				File file = new File(path);
				if (file.exists()) {
					img = ImageIO.read(file);
				}

			}
		}

		// A missing attachment, file or unreadable image leaves the canvas unchanged.
		if (img == null) {
			return;
		}

		// The photo always starts at the top-left corner and is scaled to the element's width and
		// height; the element's x and y are not used.
		graphics.drawImage(img, 0, 0, metaTemplate.getPicWidth(),
				metaTemplate.getPicHeight(), null);
	}

	/**
	 * 说明: 菜品对象转属性MAP
	 *
	 * @return
	 */
	private Map<String, String> menuToPropertyMap(Menu menu)
			throws IntrospectionException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		// Falls back to the buy account when account is empty; this changes the Menu object passed
		// in.
		if (StringUtil.isEmpty(menu.getAccount())) {
			menu.setAccount(menu.getBuyAccount());
		}
		// Stopping at Object leaves out getClass, so only the Menu's own bean properties become
		// keys.
		BeanInfo beanInfo = Introspector.getBeanInfo(menu.getClass(),Object.class);
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
		Map<String, String> menuPropMap = new HashMap<String, String>();
		for (int i = 0; i < props.length; i++) {
			Method readMethod = props[i]
					.getReadMethod();
			// String concatenation turns a null property into "null", and fillPlaceholders treats
			// that as a real value.
			String value = ""
					+ readMethod.invoke(menu, emptyArgs);
			// Keys are upper case, e.g. property "price" becomes "PRICE", matching the lookups in
			// fillPlaceholders.
			menuPropMap.put(props[i].getName().toUpperCase(), value);
		}
		return menuPropMap;
	}

	/**
	 * 功能描述: 新增图片定制
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002342")
	public String saveMenuCustomWithImage(MenuCustom menuCustom, String filePath) {
		// One UUID serves as both the record id and the entity id of its source attachment.
		String fileUUID = UUIDGenerator.randomUUID().toString();
		menuCustom.setId(fileUUID);

		Attachment attachment = null;
		if (!StringUtil.isEmpty(filePath)) {
			filePath = filePath.toLowerCase().trim();
			// The uploaded path is stored as the source image, lower-cased and trimmed like
			// generated paths.
			attachment = this.attachmentService.saveAttachment(null, "MENUCUSTOM",
					fileUUID, filePath);
		}

		menuCustom.setId(fileUUID);
		if (attachment != null) {
			menuCustom.setSourceAttachmentId(attachment.getId());
		}

		// 插入定制表
		this.baseDAO.saveWithId(menuCustom);
		// 产生图片,保存结果
		generateAndSaveImage(menuCustom, this.getMetaCustomStyleMap());

		return menuCustom.getId();
	}

	/**
	 * 功能描述: 更新图片定制
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002343")
	public String updateMenuCustomWithImage(MenuCustom menuCustom, String filePath) {
		// Changes are applied to the stored row, so fields not copied below, such as the generated
		// attachment id, are kept.
		MenuCustom dbMenuCustom = this.baseDAO.get(MenuCustom.class,
				menuCustom.getId());

		Attachment attachment = null;
		if (!StringUtil.isEmpty(filePath)) {
			// 路径需要统一
			filePath = filePath.toLowerCase().trim();
			// A new upload is saved against the existing source attachment id, which is null when
			// there was none.
			attachment = this.attachmentService.saveAttachment(
					dbMenuCustom.getSourceAttachmentId(), "MENUCUSTOM",
					menuCustom.getId(), filePath);

			dbMenuCustom
					.setSourceAttachmentId(attachment.getId());
		} else {
			// 如果路径为空说明是删除，把数据库的原始图删除
			if (!StringUtil.isEmpty(dbMenuCustom.getSourceAttachmentId())) {
				Attachment delAtt = this.baseDAO.get(Attachment.class,
						dbMenuCustom.getSourceAttachmentId());
				// 删除附件
				if (delAtt != null) {
					this.attachmentService.deleteAttachment(delAtt.getId(),delAtt.getLastVer());
				}

				dbMenuCustom.setSourceAttachmentId(null);
			}
		}

		// Only these layout and link fields come from the caller's object.
		dbMenuCustom.setMenuKindCustomId(menuCustom.getMenuKindCustomId());
		dbMenuCustom.setMenuId(menuCustom.getMenuId());
		dbMenuCustom.setImgLengh(menuCustom.getImgLengh());
		dbMenuCustom.setImgHigh(menuCustom.getImgHigh());
		dbMenuCustom.setImgPosX(menuCustom.getImgPosX());
		dbMenuCustom.setImgPosY(menuCustom.getImgPosY());
		dbMenuCustom.setMenuTemplateId(menuCustom.getMenuTemplateId());
		this.baseDAO.update(dbMenuCustom);
		// 产生图片,保存结果
		generateAndSaveImage(dbMenuCustom, this.getMetaCustomStyleMap());

		return menuCustom.getId();
	}

	/**
	 * 功能描述: 获取图片模板属性
	 */
	@Override
	public MenuStyleTemplateVO getMenuStyleTemplate(String id) {
		MenuStyleTemplateVO result = new MenuStyleTemplateVO();
		MenuCustom dbMenuCustom = this.baseDAO.get(MenuCustom.class, id);
		// 查菜品属性
		Menu dbMenu = this.baseDAO.get(Menu.class, dbMenuCustom.getMenuId());
		// Spring copies the Menu's properties that share a name with the VO's properties.
		BeanUtils.copyProperties(dbMenu, result);
		result.setSourceAttachmentId(dbMenuCustom.getSourceAttachmentId());
		result.setMenuCustomId(dbMenuCustom.getId());
		result.setMenuTemplateId(dbMenuCustom.getMenuTemplateId());
		// Picture URLs are filled only for attachments that are set, the generated one first and
		// then the source.
		if (!StringUtil.isEmpty(dbMenuCustom.getAttachmentId())) {
			result.setAttachmentId(dbMenuCustom.getAttachmentId());
			String filePathAfter = this.attachmentService.getPicUrl(dbMenuCustom
					.getAttachmentId());
			result.setFilePath(filePathAfter);
		}
		if (!StringUtil.isEmpty(dbMenuCustom.getSourceAttachmentId())) {
			result.setSourceAttachmentId(dbMenuCustom.getSourceAttachmentId());
			String filePathAfter = this.attachmentService.getPicUrl(dbMenuCustom
					.getSourceAttachmentId());
			result.setSourceFilePath(filePathAfter);
		}
		return result;
	}

	@Override
	public MenuKindCustom getMenuKindCustom(String id) {
		MenuKindCustom dbMenuKindCustom = this.baseDAO.get(
				MenuKindCustom.class, id);
		return dbMenuKindCustom;
	}

	@Override
	public List<MenuKindCustom> listMenuKindCustoms(
			MenuKindCustom param) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(
				MenuKindCustom.class);
		// All five conditions apply together, and pages come back in PAGENO order.
		queryBuilder.eq("KIND", param.getKind());
		queryBuilder.eq("TYPE", param.getType());
		queryBuilder.eq("BOOKID", param.getBookId());
		queryBuilder.eq("KINDID", param.getKindId());
		queryBuilder.eq("USAGE", param.getUsage());
		queryBuilder.orderByAsc("PAGENO");

		return this.baseDAO.query(MenuKindCustom.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002345")
	public void deleteMenuKindCustom(String id) {
		MenuKindCustom menuKindCustom = this.baseDAO.get(
				MenuKindCustom.class, id);
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(
				MenuCustom.class);
		queryBuilder.eq("MENUKINDCUSTOMID", id);

		List<MenuCustom> menuCustoms = this.baseDAO.query(
				MenuCustom.class, queryBuilder);

		// Each child's generated attachment and row are removed with their lastVer values before
		// the kind itself.
		for (MenuCustom menuCustom : menuCustoms) {
			Attachment attachment = this.baseDAO.get(Attachment.class,
					menuCustom.getAttachmentId());
			// 删除附件
			if (attachment != null) {
				this.baseDAO.delete(Attachment.class, attachment.getId(), attachment.getLastVer());
			}
			this.baseDAO.delete(MenuCustom.class, menuCustom.getId(), menuCustom.getLastVer());
		}

		// 删除附件
		Attachment attachment = this.baseDAO.get(Attachment.class,
				menuKindCustom.getAttachmentId());
		// 删除附件
		if (attachment != null) {
			this.baseDAO.delete(Attachment.class, attachment.getId(), attachment.getLastVer());
		}
		this.baseDAO.delete(MenuKindCustom.class, menuKindCustom.getId(), menuKindCustom.getLastVer());
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002346")
	public MenuKindCustom saveMenuKindCustom(
			MenuKindCustom menuKindCustom) {
		return this.baseDAO.save(menuKindCustom);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002347")
	public void sortMenuKindCustoms(String[] ids) {
		// Page numbers start at 1 and follow array order, e.g. ids ["b","a"] give b page 1 and a
		// page 2.
		int i = 1;
		for (i = 1; i <= ids.length; i++) {

			MenuKindCustom menuKindCustom = this.baseDAO.get(
					MenuKindCustom.class, ids[i - 1]);
			menuKindCustom.setPageNo(i);
			this.baseDAO.update(menuKindCustom);
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002348")
	public void updateMenuKindCustom(
			MenuKindCustom menuKindCustom, String filePath) {
		// 产生附件
		Attachment attachment = null;
		// With an empty path nothing is saved, not even other changed fields of the kind.
		if (!StringUtil.isEmpty(filePath)) {
			// 如果有老附件先删除老附件
			if (!StringUtil.isEmpty(menuKindCustom.getAttachmentId())) {
				Attachment dbAttachment = this.baseDAO.get(Attachment.class,
						menuKindCustom.getAttachmentId());
				if (dbAttachment != null) {
					// The old attachment is deleted directly through the DAO before the new one is
					// saved.
					this.baseDAO.delete(Attachment.class, dbAttachment.getId(), dbAttachment.getLastVer());
				}
			}

			filePath = filePath.toLowerCase().trim();
			attachment = this.attachmentService.saveAttachment(null,
					"MENUKINDCUSTOM", menuKindCustom.getId(), filePath);
			// 附件值
			menuKindCustom.setAttachmentId(attachment.getId());
			this.baseDAO.update(menuKindCustom);
		}

	}

	@Override
	public MenuCustom getMenuCustom(String id) {
		MenuCustom menuCustom = this.baseDAO.get(MenuCustom.class, id);
		return menuCustom;
	}

	@Override
	public List<String> listMenuIds(String kindMenuId) {
		// Delegates to the custom DAO.
		return this.menuCustomDAO.listMenuIds(kindMenuId);
	}

	@Override
	public List<MenuCustomVO> listMenuCustoms(
			String menuKindCustomId, String entityId) {
		// Only valid rows for the given entity and kind are requested.
		MenuCustom param = new MenuCustom();
		param.setEntityId(entityId);
		param.setIsValid(Base.TRUE);
		param.setMenuKindCustomId(menuKindCustomId);
		return this.menuCustomDAO.listMenuCustoms(param);
	}

	@Override
	public List<MenuKindCustom> listKindCustomsByKindMenuId(
			String kindMenuId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(
				MenuKindCustom.class);
		// The given kindMenuId is matched against KINDID, and only rows with a page template are
		// returned.
		queryBuilder.eq("KINDID", kindMenuId);
		queryBuilder.isNotNull("PAGETEMPLATEID");
		queryBuilder.orderByAsc("PAGENO");
		List<MenuKindCustom> kindCustomList = this.baseDAO.query(
				MenuKindCustom.class, queryBuilder);

		return kindCustomList;
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002350")
	public void deleteMenuCustomVersioned(String id, Integer version) {
		// Versioned delete of the record only; its attachments stay.
		this.baseDAO.delete(MenuCustom.class, id, version);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002351")
	public void saveMenuCustom(MenuCustom menuCustom) {
		// Plain insert with no attachment handling or picture generation, unlike
		// saveMenuCustomWithImage.
		this.baseDAO.save(menuCustom);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002352")
	public void updateMenuCustom(MenuCustom menuCustom) {
		// Plain update with no redraw, unlike updateMenuCustomWithImage.
		this.baseDAO.update(menuCustom);
	}

}
