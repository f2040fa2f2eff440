/*
 * Looks up classes, builds Fragments and calls methods by name through reflection. Every method
 * catches any exception, logs it through LogUtil.e with the class and method name, and returns
 * null. A null result can therefore mean a failure, a void method, or a method that itself
 * returned null.
 */
package com.zenbefen.android.util;

import android.support.v4.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 按类名反射取类、建 Fragment、调方法；找不到或调用失败时返回 null
 */
public class ReflectUtil {

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "getClass " + className + ": " + e);
            return null;
        }
    }

    public static Fragment getFragment(String className) {
        try {
            // Needs an accessible no-argument constructor. A class that is not a Fragment fails
            // the cast and also returns null.
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "getFragment " + className + ": " + e);
            return null;
        }
    }

    /**
     * 用无参构造建出 className 的对象，调用其 methodName 方法，返回方法的返回值
     */
    public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod finds only public methods, inherited ones included. parameterTypes must
            // match the declared types exactly, e.g. int.class rather than Integer.class.
            Method method = clazz.getMethod(methodName, parameterTypes);
            // An instance is built with the no-argument constructor only for a non-static method;
            // a static method is invoked with a null target.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : clazz.newInstance();
            return method.invoke(target, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invoke " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * 调用 className 的静态方法 methodName
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            // A non-static method gets a null target here, so the call throws and null is
            // returned.
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invokeByStaticMethod " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * 用给定构造参数建出 className 的对象并调用其 methodName 方法（静态方法不需建对象），返回方法的返回值
     */
    public static Object invokeByConstructor(String className, Class<?>[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, parameterTypes);
            Object target = null;
            // The constructor is looked up and run only for instance methods, so for static
            // methods constructorTypes and constructorArgs are ignored.
            if (!Modifier.isStatic(method.getModifiers())) {
                Constructor<?> constructor = clazz.getConstructor(constructorTypes);
                target = constructor.newInstance(constructorArgs);
            }
            return method.invoke(target, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invokeByConstructor " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
