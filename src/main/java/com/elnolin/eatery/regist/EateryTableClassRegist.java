package com.elnolin.eatery.regist;

import com.elnolin.bo.Base;
import com.elnolin.protocol.ITableClassRegist;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * The tables the shop server synchronises with the cluster: every entity class (a concrete
 * {@link Base} in a {@code com.elnolin..bo} package, view classes excepted), found on the class
 * path at start.
 */
@Component("tableClassRegist")
public class EateryTableClassRegist implements ITableClassRegist {

	private static final Logger logger = LoggerFactory.getLogger(EateryTableClassRegist.class);

	/**
	 * Version of the table set, sent with the logins to the cluster.
	 */
	public static final Double VERSION = 1.0;

	/**
	 * Only the bo packages are read: the scan reads the superclasses' class files, which Spring's
	 * ASM cannot parse for the newer Android classes (embed/cash/CashRegisterService).
	 */
	private static final String ENTITY_ROOT = "com.elnolin.**.bo";

	private final Map<String, Class<? extends Base>> classByTable = new ConcurrentHashMap<String, Class<? extends Base>>();

	public EateryTableClassRegist() {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(Base.class));
		List<String> classNames = new ArrayList<String>();
		for (BeanDefinition definition : scanner.findCandidateComponents(ENTITY_ROOT)) {
			String className = definition.getBeanClassName();
			String packageName = ClassUtils.getPackageName(className);
			if (packageName.endsWith(".bo") && !packageName.contains(".view.") && !packageName.contains(".embed.")) {
				classNames.add(className);
			}
		}
		Collections.sort(classNames);
		ClassLoader classLoader = ClassUtils.getDefaultClassLoader();
		for (String className : classNames) {
			Class<? extends Base> clazz = ClassUtils.resolveClassName(className, classLoader).asSubclass(Base.class);
			String tableName = getTableName(clazz);
			Class<? extends Base> registered = classByTable.get(tableName);
			if (registered == null) {
				classByTable.put(tableName, clazz);
			} else {
				logger.warn("Table {} of {} is already registered for {}", tableName, className, registered.getName());
			}
		}
	}

	@Override
	public String getTableName(Class<?> clazz) {
		try {
			Field field = clazz.getField("TABLE_NAME");
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				return ((String) field.get(null)).toUpperCase(Locale.ENGLISH);
			}
		} catch (NoSuchFieldException e) {
			// no TABLE_NAME: the class name is the table name
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(clazz.getName(), e);
		}
		return clazz.getSimpleName().toUpperCase(Locale.ENGLISH);
	}

	@Override
	public Class<? extends Base> getClass(String tableName) {
		return tableName == null ? null : classByTable.get(tableName.toUpperCase(Locale.ENGLISH));
	}
}
