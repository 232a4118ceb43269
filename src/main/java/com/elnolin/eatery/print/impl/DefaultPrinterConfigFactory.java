/*
 * Builds printers from stored printer records. createPrinter turns the record into a PrinterConfig
 * based on its PrinterModel, passes it to the injected IPrinterFactory, and then attaches the
 * shop's attachment image when a non-empty file exists. The model's print mode chooses the config
 * kind: 1 gives a POS config and 2 gives a driver config, and any other mode fails. Charsets come
 * from the "charset" resource bundle, keyed by language. Spring injects all three services.
 */
package com.elnolin.eatery.print.impl;

import android.graphics.Bitmap;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IPrinterFactory;
import com.elnolin.eatery.print.PrinterConfig;
import com.elnolin.eatery.print.PrinterConfigFactory;
import com.elnolin.eatery.print.driver.DriverPrinterConfig;
import com.elnolin.eatery.print.pos.POSPrinterConfig;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.ShopDetail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultPrinterConfigFactory implements PrinterConfigFactory {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private IPrinterFactory printerFactory;

	@Autowired
	private IBaseService baseService;

	@Autowired
	private ISystemService systemService;

	@Override
	public final synchronized com.elnolin.eatery.print.Printer createPrinter(Printer printer) {
		logger.debug("createPrinter(printer) - start");
		IPrinterFactory factory = this.printerFactory;
		com.elnolin.eatery.print.Printer result = factory.createPrinter(createPrinterContext(printer));
		// The entity id is set from the printer only when none is set yet. This happens after the
		// config has been built.
		if (Platform.getEntityId() == null) {
			Platform.setEntityId(printer.getEntityId());
		}
		// 加载店铺附件图片到打印机
		ShopDetail shopDetail = systemService.getShopDetail();
		if (shopDetail != null && shopDetail.getAttachmentId() != null) {
			Attachment attachment = baseService.get(Attachment.class, shopDetail.getAttachmentId());
			if (attachment != null && attachment.getPath() != null) {
				// The image path is <dataRoot>/files/<attachment path in lower case>.
				File file = new File(new File(Platform.getDataRoot(), "files"), attachment.getPath().toLowerCase());
				// A missing or zero-length file is skipped. A read error is swallowed, so the
				// printer is still returned, only without an image.
				if (file.exists() && file.length() > 0L) {
					try {
						BufferedImage image = ImageIO.read(file);
						result.setImage(new Bitmap(image));
					} catch (IOException e) {
						// 异常吞没
					}
				}
			}
		}
		logger.debug("createPrinter(printer) - end");
		return result;
	}

	/**
	 * 根据打印机及其型号创建打印配置
	 */
	private PrinterConfig createPrinterContext(Printer printer) {
		logger.debug("createPrinterContext(printer) - start");
		PrinterConfig config = null;
		PrinterModel model = baseService.get(PrinterModel.class, printer.getModelId());
		// A model that is missing, or whose isValid is not PrinterModel.TRUE, stops creation with
		// a BizException.
		if (model == null || !PrinterModel.TRUE.equals(model.getIsValid())) {
			throw new BizException(new StringBuilder("Printer setting error! not valid model found! printerId: ")
					.append(printer.getId()).toString());
		}
		// Model name, interface kind and print mode must all be set. Otherwise config stays null
		// and the BizException below is thrown.
		if (model.getModel() != null && model.getInterfaceKind() != null && model.getPrintMode() != null) {
			if (model.getPrintMode().intValue() == 1) {
				config = createPOSPrinterConfig(printer, model);
			} else if (model.getPrintMode().intValue() == 2) {
				config = createDriverPrinterConfig(printer, model);
			}
		}
		if (config == null) {
			// The message is "MULTI_001032" followed directly by the model name.
			throw new BizException(new StringBuilder("MULTI_001032").append(model.getModel()).toString());
		}
		config.setPrinterMode(model.getPrintMode());
		config.setCharSet(getPrinterCharset(printer));
		config.setContextId(printer.getEntityId());
		// Beep, charset and context id are applied the same way to both config kinds.
		config.setPrinterBeep(SystemPrintConfig.getSystemPrintConfig().isPrinterBeep());
		logger.debug("createPrinterContext(printer) - end");
		return config;
	}

	/**
	 * 创建POS打印机配置，未设置的项取默认值
	 */
	private static POSPrinterConfig createPOSPrinterConfig(Printer printer, PrinterModel model) {
		POSPrinterConfig config = new POSPrinterConfig();
		config.setId(printer.getId());
		config.setPort(printer.getPort());
		// On the path from createPrinterContext, model and interface kind are already non-null, so
		// only the other fallbacks can apply. The capability ternary mixes int and double, so a
		// stored 3 becomes 3.0.
		config.setBaudrate(model.getBaudRate() != null ? model.getBaudRate().intValue() : 9600);
		config.setCharPerLine(model.getCharCount() != null ? model.getCharCount().intValue() : 42);
		config.setModel(model.getModel() != null ? model.getModel() : "TM-T88III");
		config.setCapability(model.getCapability() != null ? model.getCapability().intValue() : 4.0);
		config.setBuffer(model.getBuffer() != null ? model.getBuffer().intValue() : 4096);
		config.setTestOnPrint(model.getIsTestOnPrint() != null
				&& PrinterModel.TRUE.equals(model.getIsTestOnPrint()));
		config.setInterfaceKind(model.getInterfaceKind() != null ? model.getInterfaceKind().shortValue()
				: (short) 3);
		return config;
	}

	/**
	 * 创建驱动打印机配置，端口为打印机名称
	 */
	private static DriverPrinterConfig createDriverPrinterConfig(Printer printer, PrinterModel model) {
		DriverPrinterConfig config = new DriverPrinterConfig();
		config.setId(printer.getId());
		// The port holds the printer's name, not its port field. Any missing margin or paper size
		// becomes 0.
		config.setPort(printer.getName());
		config.setMarginLeft(model.getLeftMargin() != null ? model.getLeftMargin().intValue() : 0);
		config.setMarginRight(model.getRightMargin() != null ? model.getRightMargin().intValue() : 0);
		config.setPaperWidth(model.getPaperWidth() != null ? model.getPaperWidth().intValue() : 0);
		config.setPaperHeight(model.getPaperHeight() != null ? model.getPaperHeight().intValue() : 0);
		return config;
	}

	/**
	 * 获取当前实体下的字符集设置
	 */
	@Override
	public String getCurrentCharset() {
		String currentLanguage = Platform.getCurrentLanguage();
		return getLanguageCharset(currentLanguage);
	}

	/**
	 * 根据语言种类获取字符集
	 */
	private static String getLanguageCharset(String language) {
		String charset = null;
		try {
			// Any failure gives null: a missing bundle, a missing key, or a null language
			// (getString rejects null keys).
			charset = ResourceBundle.getBundle("charset").getString(language);
		} catch (Exception ex) {
			// 异常吞没
		};
		return charset;
	}

	/**
	 * 根据打印机获取字符集
	 */
	private static String getPrinterCharset(Printer printer) {
		// Uses the language of the printer's entity, not the current language.
		String language = Platform.getEntityLanguage(printer.getEntityId());
		return getLanguageCharset(language);
	}
}
