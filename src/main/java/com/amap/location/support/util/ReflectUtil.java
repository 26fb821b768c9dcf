/*
 * Wraps Java reflection to read and write fields, call instance and static methods, build objects
 * and test whether a class can be loaded. Most lookups call setAccessible(true) so non-public
 * members can be reached, and every method lets reflection exceptions propagate except
 * classExists, which turns failure into false. The varargs invokers infer parameter types from the
 * runtime classes of the arguments, so a null argument throws and the matched signature depends on
 * which wrappers are turned into primitives.
 */
package com.amap.location.support.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 * 反射相关操作
 * 
 */
public class ReflectUtil {

    /**
     * 通过反射获取指定对象 的 的指定字段值
     */
    public static Object getFieldValue(Object obj, String name) throws Exception {

        // 获取对象
        Class<?> cls = obj.getClass();

        // 获取字段值，可见
        Field field = cls.getDeclaredField(name);
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        field.setAccessible(true);

        // 获取字段值
        return field.get(obj);

    }

    /**
     * 通过反射获取指定类中的某个 int类型 static 字段值
     */
    public static int getStaticInt(String className, String fieldName) throws Exception {
        // getStaticFieldValue resolves with getField, which finds only public fields, including
        // inherited ones.
        Object object = getStaticFieldValue(className, fieldName);
        // Unboxing cast: a value that is not an Integer throws ClassCastException, and null throws
        // NullPointerException.
        return (Integer) object;
    }

    /**
     * 通过反射获取指定类中的某个 static 字段值
     */
    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {

        // 获取对象
        Class<?> cls = Class.forName(className);

        // 获取字段值
        Field field = cls.getField(fieldName);

        // 允许访问
        field.setAccessible(true);

        // 取 static 字段值
        return field.get(cls);

    }

    /**
     * 通过反射调用指定对象的指定方法，返回int类型，可传递0、一个或者多个函数参数
     */
    public static int invokeIntMethod(Object obj, String methodName, Object... parameter)
            throws Exception {

        // 获取对象
        Class<?> cls = obj.getClass();

        // 推断出参数列表
        Class<?>[] parameterTypes = new Class[parameter.length];
        // Types come from the arguments' runtime classes: Integer becomes int and every other
        // class is kept as is, so a method declared with a long or boolean parameter is not found
        // and a null argument throws NullPointerException.
        for (int i = 0, length = parameter.length; i < length; i++) {

            // 参数的类型
            Class<?> parameterClass = parameter[i].getClass();
            parameterTypes[i] = parameterClass;

            if (parameterClass == Integer.class) {
                // 把 Integer 类型，转为 int 类型
                parameterTypes[i] = int.class;
            }

        }

        // 获取方法，传递参数
        Method m = cls.getDeclaredMethod(methodName, parameterTypes);

        // 判断可访问
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }

        // 反射调用
        return (Integer) m.invoke(obj, parameter);

    }

    /**
     * 通过反射调用指定对象的指定方法，可传递0、一个或者多个函数参数
     */
    public static Object invokeMethod(Object obj, String methodName, Object... parameter)
            throws Exception {

        // 获取对象
        Class<?> cls = obj.getClass();

        // 推断出参数列表
        Class<?>[] parameterTypes = new Class[parameter.length];
        // Same inference as invokeIntMethod, and the lookup again covers only methods declared
        // directly on the runtime class, not inherited ones.
        for (int i = 0, length = parameter.length; i < length; i++) {

            // 参数的类型
            Class<?> parameterClass = parameter[i].getClass();
            parameterTypes[i] = parameterClass;

            if (parameterClass == Integer.class) {
                // 把 Integer 类型，转为 int 类型
                parameterTypes[i] = int.class;
            }

        }

        // 获取方法，传递参数
        Method m = cls.getDeclaredMethod(methodName, parameterTypes);

        // 判断可访问
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }

        // 调用
        return m.invoke(obj, parameter);

    }

    /**
     * 
     * 通过反射调用指定类中的指定 static 方法，可传递0、一个或者多个函数参数
     * 
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object... parameter)
            throws Exception {

        // 推断出参数列表
        Class<?>[] parameterTypes = new Class[parameter.length];
        // Also maps Long and Short to primitives: arguments 5 and 7L look up a method taking (int,
        // long), while a Byte or Boolean keeps its wrapper type.
        for (int i = 0, length = parameter.length; i < length; i++) {

            // 参数的类型
            Class<?> parameterClass = parameter[i].getClass();
            parameterTypes[i] = parameterClass;

            if (parameterClass == Integer.class) {
                // 把 Integer 类型，转为 int 类型
                parameterTypes[i] = int.class;
            } else if (parameterClass == Long.class) {
                parameterTypes[i] = long.class;
            } else if (parameterClass == Short.class) {
                parameterTypes[i] = short.class;
            }

        }

        // 获取方法，传递参数
        Method m = clazz.getDeclaredMethod(methodName, parameterTypes);

        // 判断可访问
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }

        // 调用
        return m.invoke(null, parameter);
    }

    /**
     * 
     * invoke the specific static method.
     * 
     */
    public static Object invokeStaticMethodByName(String className, String methodName,
            Object[] paramValues, Class<?>[] paramType) throws Exception {
        // Explicit parameter types let callers target primitive, wrapper or null-accepting
        // signatures that the varargs helpers cannot infer.
        Method m = Class.forName(className).getDeclaredMethod(methodName, paramType);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        // A null receiver works only because the target is static; naming an instance method makes
        // invoke throw NullPointerException.
        return m.invoke(null, paramValues);
    }
    
    /**
     * 
     * invoke the static method that takes no parameter.
     * 
     */
    public static Object invokeNoArgStatic(String className, String methodName) 
            throws Exception {
        
        Class<?> clazz = Class.forName(className);
        // Finds only a method with no parameters declared on this exact class.
        Method m = clazz.getDeclaredMethod(methodName);
        if(!m.isAccessible()) {
            m.setAccessible(true);
        }
        
        return m.invoke(null);
    }

    /**
     * 
     * 通过反射，构建某个对象
     * 
     */
    public static Object newInstance2(String classname, Object... parameters) throws Exception {

        // 找到对应的类
        Class<?> clazz = Class.forName(classname);

        // 推测出多个参数的类型
        Class<?>[] parameterTypes = new Class[parameters.length];
        // Unlike the invokers there is no unboxing: passing 3 looks up a constructor declared with
        // Integer, not int, and getConstructor sees only public constructors.
        for (int i = 0, length = parameters.length; i < length; i++) {
            parameterTypes[i] = parameters[i].getClass();
        }

        // 找到构造函数
        Constructor<?> constructor = clazz.getConstructor(parameterTypes);

        // 构造对象实例
        return constructor.newInstance(parameters);

    }

    /**
     * 
     * 通过反射，对指定 字段赋值
     * 
     */
    public static void setFieldValue(Object obj, String name, Object value) throws Exception {

        // 获取对象
        Class<?> cls = obj.getClass();

        // 获取字段值，可见
        Field field = cls.getDeclaredField(name);
        // Same lookup rule as getFieldValue; a value of the wrong type makes field.set throw
        // IllegalArgumentException.
        field.setAccessible(true);

        // 设置字段值
        field.set(obj, value);

    }

    /**
     * 检查某个类是否存在
     */
    public static final boolean classExists(String classname) {
        if (classname == null) {
            return false;
        }
        try {
            // 使用系统类加载器查找，不初始化类
            Class.forName(classname, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Exception e) {
            // Class.forName failures such as ClassNotFoundException end here as false.
            return false;
        }
    }

}
