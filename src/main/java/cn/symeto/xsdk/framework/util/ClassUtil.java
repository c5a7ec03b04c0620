package cn.symeto.xsdk.framework.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Makes the configured plug-in by name and calls its methods by name.
 */
public class ClassUtil {
    private static String sLogTag = ClassUtil.class.getSimpleName();

    /**
     * The class's own static getInstance() when it has one, else a new instance; null when the
     * class can't be found or made.
     */
    public static Object getInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            try {
                return cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                return cls.newInstance();
            }
        } catch (Exception e) {
            XSDKLog.e(sLogTag, "getInstance: " + className + " " + e);
            return null;
        } catch (LinkageError e) {
            XSDKLog.e(sLogTag, "getInstance: " + className + " " + e);
            return null;
        }
    }

    /**
     * Calls the public method of that name whose parameters take the arguments (boxed values
     * reach primitive parameters, null reaches any object parameter). What the method throws
     * reaches the caller unchecked.
     */
    public static Object callFunction(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(target.getClass().getName() + "." + name));
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (args[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
