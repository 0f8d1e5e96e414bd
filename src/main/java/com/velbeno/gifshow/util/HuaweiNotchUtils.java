package com.velbeno.gifshow.util;

import com.velbeno.utility.reflect.ReflectUtils;

/** Whether an EMUI device's screen has a notch, as the system's HwNotchSizeUtil tells it. */
final class HuaweiNotchUtils {

    private HuaweiNotchUtils() {
    }

    /** False where the system class is missing or gives no answer. */
    static boolean hasNotch() {
        Boolean result = ReflectUtils.invokeStaticMethod("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
        return result != null && result.booleanValue();
    }
}
