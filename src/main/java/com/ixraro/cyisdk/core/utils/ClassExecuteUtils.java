/*
 * Uses reflection to test for a class, look up a public method and call it, turning every failure
 * into false or null. A null Method from getMethod flows straight into invokeMethod, which returns
 * null for it, so getClassObject needs no check of its own.
 */
package com.ixraro.cyisdk.core.utils;

import java.lang.reflect.Method;

/**
 * Reaches the optional plugins by name. A class or method that is not there gives false or null
 * and a log line, never an exception.
 */
public class ClassExecuteUtils {

	public static boolean isClass(String className) {
		if (StringUtils.isEmpty(className)) {
			return false;
		}
		try {
			// Class.forName also runs the class's static initializer, so a class whose initializer
			// fails counts as absent too.
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			LogUtil.d("ClassExecuteUtils no class: " + className);
			return false;
		}
	}

	public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
		try {
			return Class.forName(className).getMethod(methodName, parameterTypes);
		} catch (Throwable e) {
			LogUtil.d("ClassExecuteUtils no method: " + className + "." + methodName);
			return null;
		}
	}

	/**
	 * Calls a static no-argument method of the class, such as getInstance, and gives its result.
	 */
	public static Object getClassObject(String className, String methodName) {
		Method method = getMethod(className, methodName);
		return invokeMethod(method, null);
	}

	public static Object invokeMethod(Method method, Object object, Object... args) {
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(object, args);
		} catch (Throwable e) {
			LogUtil.e("ClassExecuteUtils invoke failed: " + method.getName() + " " + e);
			return null;
		}
	}
}
