/*
 * Keeps one shared list object, whose contents setModelPaths replaces.
 */
package com.velbeno.plugin.magicemoji.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the hand-gesture models were installed (CameraSdkTool).
 */
public final class HandGestureLoader {
    public static final List<String> modelPaths = new ArrayList<>();

    private HandGestureLoader() {
    }

    /**
     * Clears first, so a null list throws after emptying the old entries.
     */
    public static void setModelPaths(List<String> paths) {
        modelPaths.clear();
        modelPaths.addAll(paths);
    }
}
