/*
 * Spring AspectJ aspect that writes an operation log entry after any method of a Service class
 * under the manager or brand packages returns normally. The log text comes from a class-level
 * ServiceDescription annotation and a method-level OperationDescription annotation on the target
 * object's runtime class. The method annotation is found by matching the intercepted call against
 * that class's public methods, with primitive and wrapper parameter types treated as equal.
 * Nothing is logged unless both descriptions and a current user exist.
 */
package com.elnolin.main.aop;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.platform.service.ILogService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
public class LoggingAdvice {

	private ILogService logService;

	private IBaseDAO baseDAO;

	/**
	 * Holds the eight primitive types (void excluded) with their wrappers, so reflective type
	 * checks treat int and Integer alike.
	 */
	private static Map<Class, Class> primitiveToWrapper;

	static {
		primitiveToWrapper = new HashMap<Class, Class>();
		primitiveToWrapper.put(Short.TYPE, Short.class);
		primitiveToWrapper.put(Integer.TYPE, Integer.class);
		primitiveToWrapper.put(Long.TYPE, Long.class);
		primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
		primitiveToWrapper.put(Byte.TYPE, Byte.class);
		primitiveToWrapper.put(Character.TYPE, Character.class);
		primitiveToWrapper.put(Float.TYPE, Float.class);
		primitiveToWrapper.put(Double.TYPE, Double.class);
	}

	@Autowired(required = true)
	public void setLogService(ILogService logService) {
		this.logService = logService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}


	/**
	 * 自动保存操作日志 
	 * @param call 连接点
	 */
	@AfterReturning("execution(* com.elnolin.manager..*Service.*(..)) || execution(* com.elnolin.brand..*Service.*(..))")
	public void logSave(JoinPoint call) {
		// Logging needs both descriptions and a current user; the user's name is loaded as a User
		// entity on every logged call.
		if(getServiceDescription(call) != null
				&& getOperationDescription(call) != null && Platform.getCurrentUser() != null) {
			logService.saveOpLog(getServiceDescription(call), getOperationDescription(call), 
					Platform.getCurrentUser(), baseDAO.get(User.class, Platform.getCurrentUser()).getName(), Platform.getReserveEntityId());
		}
	}

	/**
	 * 获取业务类说明
	 * @param call 连接点
	 * @return 说明 
	 */
	private String getServiceDescription(JoinPoint call) {
		// Read from the target's runtime class, so an annotation that appears only on the
		// interface is not found.
		Annotation annotation = call.getTarget().getClass().getAnnotation(ServiceDescription.class);
		if(annotation != null) {
			return ((ServiceDescription)annotation).value();
		}
		return null;
	}

	/**
	 * 获取业务操作说明
	 * @param call 连接点
	 * @return 说明
	 */
	private String getOperationDescription(JoinPoint call) {
		//如果当前被拦截方法是在接口中定义
		if(call.getSignature() instanceof MethodSignature) {
			Method currentMethod = ((MethodSignature)call.getSignature()).getMethod();
			// The first candidate with the same name, a compatible return type and the same
			// parameter count that passes the parameter check decides the result. It returns that
			// method's annotation text or null, and later overloads are not examined.
			for(Method declaredMethod : call.getTarget().getClass().getMethods()) {
				if(currentMethod.getName().equals(declaredMethod.getName())
						&& (currentMethod.getReturnType().equals(declaredMethod.getReturnType())
								|| currentMethod.getReturnType().isAssignableFrom(declaredMethod.getReturnType()))
						&& currentMethod.getParameterTypes().length == declaredMethod.getParameterTypes().length) {
					Class[] currentParameterTypes = currentMethod.getParameterTypes();
					Class[] declaredParameterTypes = declaredMethod.getParameterTypes();
					boolean isValidateMethod = true;
					for(int i = 0, n = currentParameterTypes.length; i < n; i++) {
						// Parameters are compared after boxing, so an intercepted save(int)
						// matches a declared save(Integer).
						if(!toWrapperClass(currentParameterTypes[i]).isAssignableFrom(toWrapperClass(declaredParameterTypes[i]))
								&& !toWrapperClass(declaredParameterTypes[i]).equals(toWrapperClass(currentParameterTypes[i]))) {
							isValidateMethod = false;
						}
					}
					if(isValidateMethod) {
						Annotation annotation = declaredMethod.getAnnotation(OperationDescription.class);
						if(annotation != null) {
							return ((OperationDescription)annotation).function();
						} 
						return null;
					}
				}
			}
		} 

		//获取实现类类中的方法定义
		for(Method method : call.getTarget().getClass().getMethods()) {
			if(call.getSignature().getName().equals(method.getName()) 
					&& call.getArgs().length == method.getGenericParameterTypes().length) {
				Object[] argValues = call.getArgs();
				Class[] paramClasses = method.getParameterTypes();
				boolean isValidateMethod = true;
				for(int i=0; i < argValues.length; i++) {
					if(argValues[i] != null
							&& !toWrapperClass(paramClasses[i]).isInstance(argValues[i])) {
						isValidateMethod = false;
						break;    	 
					}   	 
				}
				if(isValidateMethod){
					Annotation annotation = method.getAnnotation(OperationDescription.class);
					if(annotation != null) {
						return ((OperationDescription)annotation).function();
					} 
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the wrapper class for a primitive and any other class unchanged.
	 */
	private Class toWrapperClass(Class clazz) {
		if(primitiveToWrapper.containsKey(clazz)) {
			return primitiveToWrapper.get(clazz);
		}
		return clazz;
	}
}
