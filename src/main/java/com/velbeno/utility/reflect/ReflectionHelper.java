package com.velbeno.utility.reflect;

import java.lang.reflect.Method;

/**
 * Calls methods that the SDK hides, by name; the arguments' own classes pick the method.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Object callMethod(Object target, String name, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
