/*
 * Lists the kinds of print documents. Each constant carries a Description annotation that names
 * its VO type, its provider interface and its default provider class. The getters read these
 * values by reflection, finding the public field whose name equals this.name(), and store them in
 * instance fields on first use. Action codes come from public fields of the same name on
 * PrintBill, and getChangeType maps a code back to its constant. When the class initializes, a
 * static block logs every constant in action order, with its template resource URI.
 */
package com.elnolin.eatery.print.impl;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import com.elnolin.eatery.print.provider.IBillDetailListProvider;
import com.elnolin.eatery.print.provider.ICustomerBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IFinanceBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IInstanceAddPrintDataProvider;
import com.elnolin.eatery.print.provider.IInstanceMinusPrintDataProvider;
import com.elnolin.eatery.print.provider.IInstanceUrgencyPrintDataProvider;
import com.elnolin.eatery.print.provider.IInvoiceBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IMerchantSaleBillPrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderChangeSeatPrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderCombinePrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderDetailPrintDataProvider;
import com.elnolin.eatery.print.provider.IOrderUrgencyPrintDataProvider;
import com.elnolin.eatery.print.provider.IPrintDataProvider;
import com.elnolin.eatery.print.provider.IShiftBillPrintDataProvider;
import com.elnolin.eatery.print.provider.impl.BillDetailListProvider;
import com.elnolin.eatery.print.provider.impl.ConsumeBillProvider;
import com.elnolin.eatery.print.provider.impl.CustomerBillProvider;
import com.elnolin.eatery.print.provider.impl.FinanceBillProvider;
import com.elnolin.eatery.print.provider.impl.InstanceAddProvider;
import com.elnolin.eatery.print.provider.impl.InstanceMinusProvider;
import com.elnolin.eatery.print.provider.impl.InstanceUrgencyProvider;
import com.elnolin.eatery.print.provider.impl.InvoiceBillProvider;
import com.elnolin.eatery.print.provider.impl.MerchantSaleBillProvider;
import com.elnolin.eatery.print.provider.impl.OrderChangeSeatProvider;
import com.elnolin.eatery.print.provider.impl.OrderCombineProvider;
import com.elnolin.eatery.print.provider.impl.OrderDetailProvider;
import com.elnolin.eatery.print.provider.impl.OrderUrgencyProvider;
import com.elnolin.eatery.print.provider.impl.ShiftBillProvider;
import com.elnolin.eatery.print.vo.BillDetailListVO;
import com.elnolin.eatery.print.vo.ConsumeBillVO;
import com.elnolin.eatery.print.vo.CustomerBillVO;
import com.elnolin.eatery.print.vo.FinanceBillVO;
import com.elnolin.eatery.print.vo.InstanceAddVO;
import com.elnolin.eatery.print.vo.InstanceMinusVO;
import com.elnolin.eatery.print.vo.InstanceUrgencyVO;
import com.elnolin.eatery.print.vo.InvoiceBillVO;
import com.elnolin.eatery.print.vo.MerchantSaleBillVO;
import com.elnolin.eatery.print.vo.OrderChangeSeatVO;
import com.elnolin.eatery.print.vo.OrderCombineVO;
import com.elnolin.eatery.print.vo.OrderDetailVO;
import com.elnolin.eatery.print.vo.OrderUrgencyVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.print.vo.ShiftBillVO;
import com.elnolin.eatery.work.bo.PrintBill;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see PrintVO VO接口
 */
public enum ChangeType {

	/**
	 * The getters below find this annotation by matching the public field name to name().
	 * CONSUME_BILL shares the customer bill provider interface but has its own default provider
	 * class.
	 */
	@Description(description = "", dataType = BillDetailListVO.class, providerType = IBillDetailListProvider.class, defaultProvider = BillDetailListProvider.class)
	BILL_DETAIL_LIST,

	@Description(description = "", dataType = ConsumeBillVO.class, providerType = ICustomerBillPrintDataProvider.class, defaultProvider = ConsumeBillProvider.class)
	CONSUME_BILL,

	@Description(description = "", dataType = CustomerBillVO.class, providerType = ICustomerBillPrintDataProvider.class, defaultProvider = CustomerBillProvider.class)
	CUSTOMER_BILL,

	@Description(description = "", dataType = FinanceBillVO.class, providerType = IFinanceBillPrintDataProvider.class, defaultProvider = FinanceBillProvider.class)
	FINANCE_BILL,

	@Description(description = "", dataType = InvoiceBillVO.class, providerType = IInvoiceBillPrintDataProvider.class, defaultProvider = InvoiceBillProvider.class)
	INVOICE_BILL,

	@Description(description = "", dataType = InstanceAddVO.class, providerType = IInstanceAddPrintDataProvider.class, defaultProvider = InstanceAddProvider.class)
	INSTANCE_ADD,

	@Description(description = "", dataType = InstanceMinusVO.class, providerType = IInstanceMinusPrintDataProvider.class, defaultProvider = InstanceMinusProvider.class)
	INSTANCE_MINUS,

	@Description(description = "", dataType = InstanceUrgencyVO.class, providerType = IInstanceUrgencyPrintDataProvider.class, defaultProvider = InstanceUrgencyProvider.class)
	INSTANCE_URGENCY,

	@Description(description = "", dataType = OrderChangeSeatVO.class, providerType = IOrderChangeSeatPrintDataProvider.class, defaultProvider = OrderChangeSeatProvider.class)
	ORDER_CHANGE_SEAT,

	@Description(description = "", dataType = OrderCombineVO.class, providerType = IOrderCombinePrintDataProvider.class, defaultProvider = OrderCombineProvider.class)
	ORDER_COMBINE,

	/**
	 * This constant's name is also the key for its PrintBill action field and for its template
	 * file name, so renaming it changes both lookups.
	 */
	@Description(description = "", dataType = OrderDetailVO.class, providerType = IOrderDetailPrintDataProvider.class, defaultProvider = OrderDetailProvider.class)
	ORDER_DITAIL,

	@Description(description = "", dataType = OrderUrgencyVO.class, providerType = IOrderUrgencyPrintDataProvider.class, defaultProvider = OrderUrgencyProvider.class)
	ORDER_URGENCY,

	@Description(description = "", dataType = ShiftBillVO.class, providerType = IShiftBillPrintDataProvider.class, defaultProvider = ShiftBillProvider.class)
	SHIFT_BILL,

	@Description(description = "", dataType = MerchantSaleBillVO.class, providerType = IMerchantSaleBillPrintDataProvider.class, defaultProvider = MerchantSaleBillProvider.class)
	MERCHANT_SALE_BILL;

	/** Logger for this class */
	private static final Logger logger = LoggerFactory.getLogger(ChangeType.class);

	/**
	 * Action键为key的map
	 */
	private static Map<Integer, ChangeType> actionMap;

	/**
	 * xml模板file名称
	 */
	private static final String URL_SUFFIX = "/template/%s.xml";

	/**
	 * txt模板file名称
	 */
	private static final String TEXT_URL_SUFFIX = "/template/%s.txt";

	/**
	 * 通知动作码
	 */
	private int action;

	/**
	 * 数据Provider
	 */
	private Class<? extends IPrintDataProvider<? extends PrintVO>> defaultProvider;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 提供者类型名称
	 */
	private Class<? extends IPrintDataProvider<? extends PrintVO>> providerType;

	private Class<? extends PrintVO> voType;

	static {
		logger.info("=============== Description ===============");
		// getFields returns only the enum constants here, because every other static field is
		// private. valueOf works inside this block because the constants are created before the
		// static block runs.
		Field[] fields = ChangeType.class.getFields();
		Arrays.sort(fields, new Comparator<Field>() {

			@Override
			public int compare(Field o1, Field o2) {
				// Constants are ordered by action code, and ties keep declaration order, since
				// enum compareTo compares ordinals. Every constant with no PrintBill code gets -1,
				// so these tie with each other and sort before any positive code.
				int diff = valueOf(o1.getName()).getAction() - valueOf(o2.getName()).getAction();
				if (diff == 0) {
					return valueOf(o1.getName()).compareTo(valueOf(o2.getName()));
				}
				return diff;
			}
		});
		for (Field field : fields) {
			if (field.getAnnotation(Description.class) != null) {
				Description description = field.getAnnotation(Description.class);
				logger.info(new StringBuilder().append("Name: ").append(field.getName()).append("\tDescription: ").append(description.description()).toString());
				logger.info(new StringBuilder().append("\tIndex: ").append(valueOf(field.getName()).ordinal()).toString());
				// An action of -1 is logged as manual printing, and any other code as automatic
				// printing.
				logger.info(new StringBuilder().append("\tAction: ").append(valueOf(field.getName()).getAction()).append((valueOf(field.getName()).getAction() == -1 ? "\tPrint documents manually" : "\tAutomatically print documents")).toString());
				logger.info(new StringBuilder().append("\tDataType: ").append(description.dataType()).toString());
				logger.info(new StringBuilder().append("\tPrivider: ").append(valueOf(field.getName()).getProviderType()).toString());
				logger.info(new StringBuilder().append("\tDefault Privider: ").append(valueOf(field.getName()).getDefaultProvider()).toString());
				// The template lookup runs here, during class initialization.
				logger.info(new StringBuilder().append("\tTemplateURI: ").append(valueOf(field.getName()).getTemplateUri()).toString());
			}
		}
		logger.info("**************** END! ****************");
	}

	/**
	 * 根据通知动作码获取对应的通知类型
	 */
	public static synchronized ChangeType getChangeType(int action) {
		// The map is built once, on the first call; synchronized keeps concurrent first calls from
		// building it twice. When two constants share a code, the later one in values() order
		// wins. For example, two constants that both resolve to -1 leave only the later one
		// mapped. An unknown code returns null.
		if (actionMap == null) {
			actionMap = new HashMap<Integer, ChangeType>();
			for (ChangeType product : ChangeType.values()) {
				actionMap.put(product.getAction(), product);
			}
		}
		return actionMap.get(action);
	}

	public final int getAction() {
		// Only a positive code counts as cached. A stored code of zero or below is looked up again
		// on every call.
		if (action > 0) {
			return action;
		}
		// For example, CUSTOMER_BILL reads PrintBill.CUSTOMER_BILL. The value is cast to Short,
		// unboxed and widened to int. A failure such as a non-Short type or a non-static field is
		// swallowed, and the loop goes on. If nothing matches, -1 is returned without caching, so
		// each call scans again.
		for (Field field : PrintBill.class.getFields()) {
			if (field.getName().equals(this.name())) {
				try {
					return action = (Short) field.get(PrintBill.class);
				} catch (Exception e) {
					// 异常吞没
				}
			}
		}
		return -1;
	}

	/**
	 * 获取模板URI
	 */
	private URI getTemplateUri() {
		try {
			ChangeType t = this;
			// The .txt template is tried first, then .xml. For example, SHIFT_BILL tries
			// /template/SHIFT_BILL.txt and then /template/SHIFT_BILL.xml. The leading slash makes
			// both paths absolute on the classpath.
			URL resource = t.getClass().getResource(String.format(TEXT_URL_SUFFIX, t.name()));
			if (resource == null) {
				resource = t.getClass().getResource(String.format(URL_SUFFIX, t.name()));
			}
			return resource.toURI();
		} catch (URISyntaxException e) {
			// null处理
		}
		return null;
	}

	public final Class<? extends IPrintDataProvider<? extends PrintVO>> getDefaultProvider() {
		// The provider class is read from the annotation once and then returned from the field.
		if (defaultProvider == null) {
			for (Field field : ChangeType.class.getFields()) {
				if (field.getAnnotation(Description.class) != null) {
					Description description = field.getAnnotation(Description.class);
					if (field.getName().equals(this.name())) {
						return defaultProvider = description.defaultProvider();
					}
				}
			}
		}
		return defaultProvider;
	}

	/**
	 * Returns the annotation's description text, not the enum name(). It is cached after the first
	 * read.
	 */
	public final String getName() {
		if (name == null) {
			for (Field field : ChangeType.class.getFields()) {
				if (field.getAnnotation(Description.class) != null) {
					Description description = field.getAnnotation(Description.class);
					if (field.getName().equals(this.name())) {
						return name = description.description();
					}
				}
			}
		}
		return name;
	}


    /**
     * True only for INSTANCE_ADD, INSTANCE_MINUS and INSTANCE_URGENCY.
     */
    public final boolean isInstanceChange() {
        if (this == INSTANCE_ADD || this == INSTANCE_MINUS || this == INSTANCE_URGENCY) {
            return true;
        }
        return false;
    }


    /**
     * True only for the combine, change-seat and urgency order changes. ORDER_DITAIL does not
     * count.
     */
    public final boolean isOrderChange() {
        if (this == ORDER_COMBINE || this == ORDER_CHANGE_SEAT || this == ORDER_URGENCY) {
            return true;
        }
        return false;
    }

	/**
	 * Uses the same lazy lookup as getDefaultProvider, caching the provider interface class.
	 */
	public final Class<? extends IPrintDataProvider<? extends PrintVO>> getProviderType() {
		if (providerType == null) {
			for (Field field : ChangeType.class.getFields()) {
				if (field.getAnnotation(Description.class) != null) {
					Description description = field.getAnnotation(Description.class);
					if (field.getName().equals(this.name())) {
						return providerType = description.providerType();
					}
				}
			}
		}
		return providerType;
	}

	/**
	 * RUNTIME retention is what lets getAnnotation read this annotation at run time. It targets
	 * FIELD because each enum constant is a field. dataType is read only by the static block's
	 * logging.
	 */
	@Documented
	@Retention(RUNTIME)
	@Target(FIELD)
	@interface Description {

		String description() default "";

		Class<? extends PrintVO> dataType();

		Class<? extends IPrintDataProvider<? extends PrintVO>> providerType();

		Class<? extends IPrintDataProvider<? extends PrintVO>> defaultProvider();
	}
}
