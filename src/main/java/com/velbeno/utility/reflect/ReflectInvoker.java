package com.velbeno.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection on classes that may be absent (plugins, optional SDKs) and on hidden fields: a class,
 * member or call that fails gives null (or nothing is set) and is logged, never thrown.
 */
public class ReflectInvoker {
    private static final String TAG = "ReflectInvoker";

    /**
     * A new instance of the named class by its no-argument constructor, or null where the class
     * is not there.
     */
    @SuppressWarnings("unchecked")
    public static <T> T instantiate(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            android.util.Log.w(TAG, "instantiate " + className, e);
            return null;
        }
    }

    public static <T> T newInstance(String className) {
        return instantiate(className);
    }

    public static <T> T invokeStatic(String className, String methodName, Object... args) {
        try {
            return invoke(Class.forName(className), null, methodName, args);
        } catch (Throwable e) {
            android.util.Log.w(TAG, "invoke " + className + "." + methodName, e);
            return null;
        }
    }

    public static <T> T invokeStaticWithArg(String className, String methodName, Object... args) {
        return invokeStatic(className, methodName, args);
    }

    public static <T> T callStaticMethod(String className, String methodName, Object... args) {
        return invokeStatic(className, methodName, args);
    }

    public static <T> T invoke(String className, String methodName, Object[] args) {
        return invokeStatic(className, methodName, args);
    }

    /**
     * Calls the instance method of that name whose parameters take the arguments.
     */
    public static <T> T invokeMethod(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            return invoke(target.getClass(), target, methodName, args);
        } catch (Throwable e) {
            android.util.Log.w(TAG, "invoke " + target.getClass().getName() + "." + methodName, e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(Class<?> type, Object target, String methodName, Object[] args) throws Exception {
        Object[] actual = args == null ? new Object[0] : args;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && (target != null || Modifier.isStatic(method.getModifiers()))
                        && accepts(method.getParameterTypes(), actual)) {
                    method.setAccessible(true);
                    return (T) method.invoke(target, actual);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    protected static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            return (T) findField(target.getClass(), name).get(target);
        } catch (Throwable e) {
            android.util.Log.w(TAG, "get " + name, e);
            return null;
        }
    }

    public static void setField(Object target, String name, Object value) {
        if (target == null) {
            return;
        }
        try {
            findField(target.getClass(), name).set(target, value);
        } catch (Throwable e) {
            android.util.Log.w(TAG, "set " + name, e);
        }
    }

    public static void setFieldValue(Object target, String name, Object value) {
        setField(target, name, value);
    }
}
