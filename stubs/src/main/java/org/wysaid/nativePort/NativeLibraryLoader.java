// Stand-in for org.wysaid.nativePort.NativeLibraryLoader of wysaid's CGE image engine, which no
// registry serves: loads the engine's native libraries. There are none here, so it loads nothing.
package org.wysaid.nativePort;

public class NativeLibraryLoader {
    public static void load() {
    }
}
