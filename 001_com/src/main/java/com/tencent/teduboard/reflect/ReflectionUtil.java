/*
 * Provides the reflective lookups, construction and calls that the wrappers in this package depend
 * on. The class-name getMethod overload, which is the one they use, loads the class and walks up
 * its superclasses until it finds a declared method with the exact parameter types. The other
 * helpers derive parameter types from the runtime classes of the arguments, construct objects
 * through public no-argument constructors, or look up and call a method in one step; they report a
 * failed lookup or call as null.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtil {
    //通过反射获取函数的对象
    public static Method getMethod(String className, String methodName, Class... parameterTypes) {
        Method method = null;
        Class<?> sourceClazz = null;
        try {
            // An unknown class leaves sourceClazz null, so the loop is skipped and null is
            // returned without any printout.
            sourceClazz = Class.forName(className);
        } catch (Exception e) {
            // Silence
        }
        // Search up sourceClazz class tree for executable declarations
        while (sourceClazz != null && sourceClazz != Object.class) {
            try {
                method = sourceClazz.getDeclaredMethod(methodName,parameterTypes);
                break;
            } catch (Exception e) {
                sourceClazz = sourceClazz.getSuperclass();
            }
        }
        return method;
    }

    public static Method getMethod(Object object, String methodName, Object ... pars){
        // Parameter types are taken from the arguments' runtime classes, so a method declared with
        // a primitive, interface or supertype parameter is not matched, and only the object's own
        // class is searched.
        Class<?>[] parType = new Class<?>[pars.length];
        for(int i = 0;i<pars.length;i++){
            parType[i] = pars[i].getClass();
        }
        Method method = null;
        try {
            method = object.getClass().getDeclaredMethod(methodName,parType);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return method;

    }
    
    //通过类名反射创建对象
    public static Object TConstructor(String className){
        Object o = null;
        try {
            Class<?> mClass = Class.forName(className);
            // A public no-argument constructor is required; otherwise the exception is printed and
            // null is returned.
            Constructor<?> constructor = mClass.getConstructor();
            o = constructor.newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return o;
    }
    
    public static Object invoke(Object object, String methodName, Object ... pars){
        Class<?>[] parType = new Class<?>[pars.length];
        for(int i = 0;i<pars.length;i++){
            parType[i] = pars[i].getClass();
        }
        Class<?> sourceClazz = object.getClass();
        Method method = null;
        while(sourceClazz != null && sourceClazz != Object.class){
            try {
                method = sourceClazz.getDeclaredMethod(methodName,parType);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            sourceClazz = sourceClazz.getSuperclass();
        }
        if(method != null){
            try {
                return method.invoke(object,pars);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return  null;
    }
    
    public static Object invoke(String className, String methodName, Object ... pars){
        Class<?> mClass =  null;
        Object object = null;
        Object ret = null;
        try {
            mClass = Class.forName(className);
            // The call is made on a fresh instance built with the no-argument constructor, so no
            // existing object's state takes part.
            object = mClass.newInstance();
            ret = invoke(object,methodName,pars);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }
}
