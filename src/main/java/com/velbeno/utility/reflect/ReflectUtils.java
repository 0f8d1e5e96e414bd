package com.velbeno.utility.reflect;

/**
 * Another name of ReflectInvoker, with the forms its callers use.
 */
public class ReflectUtils extends ReflectInvoker {
    public static void setValue(Object target, String name, Object value) {
        setField(target, name, value);
    }

    public static <T> T invokeStaticMethod(String className, String methodName, Object... args) {
        return invokeStatic(className, methodName, args);
    }

    /**
     * Sets the static field back to null (0 or false for a primitive).
     */
    public static void resetStaticField(Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = findField(type, name);
            Class<?> fieldType = field.getType();
            // A new array of a primitive type holds that type's zero.
            field.set(null, fieldType.isPrimitive()
                    ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(fieldType, 1), 0) : null);
        } catch (Throwable e) {
            android.util.Log.w("ReflectUtils", "reset " + name, e);
        }
    }
}
