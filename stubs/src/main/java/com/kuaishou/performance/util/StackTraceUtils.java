// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): a stack
// trace as text, one frame a line.
package com.kuaishou.performance.util;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static String formatStackTrace(StackTraceElement[] frames) {
        StringBuilder builder = new StringBuilder();
        if (frames != null) {
            for (StackTraceElement frame : frames) {
                builder.append("at ").append(frame).append('\n');
            }
        }
        return builder.toString();
    }
}
