/*
 * Thin wrappers over Java reflection that read or write fields, call methods and build objects by
 * name. Each one calls setAccessible(true) before use, so private members can be reached. The
 * method helpers build parameter types from the runtime classes of the arguments, so a null
 * argument throws at getClass(). All checked reflection exceptions are passed on to the caller.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
	
	/**
	 * 以字符串形式给类的域赋值（仅查找该对象所属类中声明的域）
	 * @param obj
	 * @param fieldName
	 * @param value
	 * @throws Exception
	 */
	public static void setField(Object obj, String fieldName, Object value) throws Exception {
		// getDeclaredField only sees fields declared on the object's own runtime class, not on its
		// superclasses.
		Field f = obj.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		f.set(obj, value);
	}
	
	public static void setInheritedField(Object obj, String fieldName, Object value) throws Exception {
		//查找该域
		Field f = null;
		Class<?> clazz = obj.getClass();
		// Climbs the superclass chain until a class declares the field, stopping before Object.
		while (!(clazz == Object.class)) {
			try {
				f = clazz.getDeclaredField(fieldName);	
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
				continue;
			}
			break;
		}
		
		f.setAccessible(true);
		f.set(obj, value);	
	}
	
	/**
	 * 以字符串形式根据域名获取类的域<br/>
	 * <b>注意：该方法只能获取公共域，若要访问包级访问或私有访问属性，请使用getDeclaredField2</b>
	 * @param obj 要获取域的对象
	 * @param fieldName 域名
	 * @return
	 * @throws Exception
	 */
	public static Object getField2(Object obj, String fieldName) throws Exception {
		// getField finds public fields only, but it does include inherited ones.
		Field f = obj.getClass().getField(fieldName);
		f.setAccessible(true);
		return f.get(obj);
	}
	
	/**
	 * 以字符串形式根据域名获取类中声明的域
	 * @param obj
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public static Object getDeclaredField2(Object obj, String fieldName) throws Exception {
		Field f = obj.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		return f.get(obj);
	}
	
	public static Object getStaticField(String clazzName, String fieldName)  throws Exception {
		Class<?> clazz = Class.forName(clazzName);
		Field f = clazz.getField(fieldName);
		f.setAccessible(true);
		// The field is static, so the object argument to get is ignored.
		return f.get(clazz);
	}

	public static Object getStaticDeclaredField(String clazzName, String fieldName) throws Exception {
		Class<?> clazz = Class.forName(clazzName);
		Field f = clazz.getDeclaredField(fieldName);	
		f.setAccessible(true);
		return f.get(clazz);
	}	
	
	public static Object invokeMethod(Object obj, String name, Object... args) throws Exception {
		Class<?> clazz = obj.getClass();
		Class<?>[] paramClazzes = new Class[args.length];
		int paramIdx;
		for (paramIdx = 0; paramIdx < args.length; ++paramIdx) {
			// Integer, Float and Double arguments are looked up as int, float and double, so
			// calling invokeMethod(o, "f", 3, "a") resolves f(int, String). Other wrappers such as
			// Long keep their boxed class.
			if (args[paramIdx].getClass() == Integer.class) {
				paramClazzes[paramIdx] = Integer.TYPE;
			} else if (args[paramIdx].getClass() == Float.class) {
				paramClazzes[paramIdx] = Float.TYPE;
			} else if (args[paramIdx].getClass() == Double.class) {
				paramClazzes[paramIdx] = Double.TYPE;
			} else {
				paramClazzes[paramIdx] = args[paramIdx].getClass();
			}
		}
		Method method = clazz.getDeclaredMethod(name, paramClazzes);
		method.setAccessible(true);
		return method.invoke(obj, args);
	}
	
	public static Object invokeInheritedMethod(Object obj, String name, Object... args) throws Exception {
		//查找该方法
		Method method = null;
		Class<?> clazz = obj.getClass();
		Class<?>[] paramClazzes = new Class[args.length];
		int paramIdx;
		for (paramIdx = 0; paramIdx < args.length; ++paramIdx) {
			if (args[paramIdx].getClass() == Integer.class) {
				paramClazzes[paramIdx] = Integer.TYPE;
			} else if (args[paramIdx].getClass() == Float.class) {
				paramClazzes[paramIdx] = Float.TYPE;
			} else if (args[paramIdx].getClass() == Double.class) {
				paramClazzes[paramIdx] = Double.TYPE;
			} else {
				paramClazzes[paramIdx] = args[paramIdx].getClass();
			}
		}
		// Same climb as setInheritedField: the first class up the hierarchy that declares a method
		// with exactly these parameter types wins.
		while (!(clazz == Object.class)) {
			try {
				method = clazz.getDeclaredMethod(name, paramClazzes);
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
				continue;
			}
			break;
		}
		
		method.setAccessible(true);
		return method.invoke(obj, args);
	}	
	
	public static Object invokeStaticMethod(String clazzName, String name, Object... args) throws Exception {
		Class<?> clazz = Class.forName(clazzName);
		Class<?>[] paramClazzes = new Class[args.length];
		int paramIdx;
		for (paramIdx = 0; paramIdx < args.length; ++paramIdx) {
			// No primitive mapping here, and getMethod matches public methods only, so a static
			// f(int) is not found when called with an Integer.
			paramClazzes[paramIdx] = args[paramIdx].getClass();
		}
		Method method = clazz.getMethod(name, paramClazzes);
		method.setAccessible(true);
		return method.invoke(null, args);
	}
	
	public static Object newInstance(String clazzName, Object[] args) throws NoSuchMethodException,
						SecurityException, ClassNotFoundException, InstantiationException, 
						IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return newInstance(clazzName, args, null);
	}
	
	public static Object newInstance(String clazzName, Object[] args, Class<?>[] paramClassz) throws NoSuchMethodException,
						SecurityException, ClassNotFoundException, InstantiationException, 
						IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Object ret = null;
		Class<?> clazz = Class.forName(clazzName);
		// A null args array uses the public no-arg constructor.
		if (args == null) {
			Constructor<?> constructor = clazz.getConstructor();
			constructor.setAccessible(true);
			ret = constructor.newInstance();
		} else {
			Constructor<?> constructor;
			if (paramClassz == null) {
				Class<?>[] paramClazzes = new Class[args.length];
				for (int i = 0, len = args.length; i < len; ++i) {
					paramClazzes[i] = args[i].getClass();
				}
				constructor = clazz.getConstructor(paramClazzes);
			} else {
				// An explicit type array lets callers pick constructors with primitive or
				// supertype parameters, which the runtime classes of the arguments would not
				// match.
				constructor = clazz.getConstructor(paramClassz);
			}
			constructor.setAccessible(true);
			ret = constructor.newInstance(args);
		}
		return ret;
	}
	
	public static boolean isInstance(Object o, Class<?> clazz) {
		return clazz.isInstance(o);
	}
	
	public static Class<?> getPackageClass(String pPackageName) {
		return Package.getPackage(pPackageName).getClass();
	}
}
