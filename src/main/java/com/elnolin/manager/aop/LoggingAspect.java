/*
 * Records an operation log entry after each public method annotated with OperationDescription, on
 * a bean whose class carries ServiceDescription. logAfter reads the current user id and loads that
 * User through the DAO bean. It then passes the class's module text and the method's function
 * text, with the user's name and the reserve entity id, to the log service. Both helpers read
 * those annotation values by reflection. Nothing is recorded when no current user id is set or the
 * user cannot be loaded.
 */
package com.elnolin.manager.aop;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.db.BeanFactorySupport;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.main.platform.service.ILogService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 记录日志
 * 
 */
@Aspect
public class LoggingAspect {

	private final static Logger logger = LoggerFactory.getLogger(LoggingAspect.class);

	@Pointcut("(execution(public * (@com.elnolin.main.aop.ServiceDescription *).*(..)) && (@this(com.elnolin.main.aop.ServiceDescription) && @annotation(com.elnolin.main.aop.OperationDescription)))")
	void executionOfAnyPublicMethodInAtServiceDescriptionType() {
	}

	@After("executionOfAnyPublicMethodInAtServiceDescriptionType()")
	public void logAfter(JoinPoint joinPoint) {
		logger.debug("{} ({})", joinPoint, Arrays.toString(joinPoint.getArgs()));

		final String userId = Platform.getCurrentUser();

		// A missing or empty user id ends the advice with a warning and no log entry.
		if (userId == null || userId.isEmpty()) {
			logger.warn("Platform.getCurrentUser() is empty!");
			return;
		}

		if (joinPoint.getSignature() instanceof MethodSignature) {
			MethodSignature ms = (MethodSignature) joinPoint.getSignature();
			String operation = getMethodAnnotation(ms);
			// The module text is taken from the runtime target class.
			String module = getClassAnnotation(joinPoint.getTarget().getClass());
			IBaseDAO baseDAO = BeanFactorySupport.getBeanFactory().getBean(IBaseDAO.class);
			User u = null;
			try {
				// A failed lookup is only logged and leaves u null, which skips the entry and
				// keeps the error out of the advised call.
				u = (User) baseDAO.get(User.class, userId);
			} catch (Exception e) {
				logger.error("baseDAO.get(User.class, {}): {}", userId, e.getMessage());
			}

			if (u != null) {
				if (operation != null && module != null) {
					ILogService logService = BeanFactorySupport.getBeanFactory().getBean(ILogService.class);
					logService.saveOpLog(module, operation, userId, u.getName(), Platform.getReserveEntityId());
				}
			}
		}
	}

	/**
	 * Returns the ServiceDescription value, or null when getAnnotation finds none on the class.
	 */
	String getClassAnnotation(Class<?> class1) {
		Annotation ann = class1.getAnnotation(ServiceDescription.class);

		if (ann != null && ann instanceof ServiceDescription) {
			ServiceDescription des = (ServiceDescription) ann;
			return des.value();
		}
		return null;
	}

	String getMethodAnnotation(MethodSignature ms) {
		Method method = ms.getMethod();
		OperationDescription description = method.getAnnotation(OperationDescription.class);
		// Returns the annotation's function text, which is used as the operation name.
		return description.function();
	}
}
