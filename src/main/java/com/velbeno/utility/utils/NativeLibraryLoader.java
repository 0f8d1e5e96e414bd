package com.velbeno.utility.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the app's native libraries (lib<name>.so), each once per process. A library that cannot
 * be loaded throws UnsatisfiedLinkError to the caller, and a later call tries again.
 */
public class NativeLibraryLoader {
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void loadLibrary(String name) {
        if (loaded.contains(name)) {
            return;
        }
        System.loadLibrary(name);
        loaded.add(name);
    }

    public static void load(String name) {
        loadLibrary(name);
    }
}
