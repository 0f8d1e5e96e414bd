// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// reflection handles the activity hooks use; none is looked up here, so the hooks stay off.
package com.kuaishou.performance.reflect;

import java.lang.reflect.Field;

public final class ReflectHelper {
    public static Field activityManagerSingletonField;
    public static Field defaultActivityManagerField;
    public static Field singletonInstanceField;
    public static Field currentActivityThreadField;
    public static Field activityThreadHandlerField;
    public static Field handlerCallbackField;
    public static Class<?> activityManagerInterface;

    private ReflectHelper() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void init() {
    }
}
