package com.velbeno.utility.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the app's native libraries (lib<name>.so), each once per process. A library that cannot
 * be loaded throws UnsatisfiedLinkError to the caller, and a later call tries again. load is for
 * the classes that only wrap the app's own engine ("videoprocessor", which the build does not ship):
 * their class still loads without it, and each native call then fails on its own.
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
        try {
            loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            android.util.Log.w("NativeLibraryLoader", "lib" + name + " not shipped: " + e.getMessage());
        }
    }
}
