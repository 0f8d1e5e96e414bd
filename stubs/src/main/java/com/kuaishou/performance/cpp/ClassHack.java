// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// native class hack; it is never set up here.
package com.kuaishou.performance.cpp;

public final class ClassHack {
    private ClassHack() {
    }

    public static boolean isSetupSuccessed() {
        return false;
    }

    public static void setup() {
    }
}
