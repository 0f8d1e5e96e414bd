// Stand-in for org.wysaid.nativePort.LibCgeAARDistribution of wysaid's CGE image engine, which no
// registry serves: checks the engine's native library version and loads it from a path. There is no
// native library here, so nothing is loaded.
package org.wysaid.nativePort;

public class LibCgeAARDistribution {
    public static void checkVersionAndLoadLibcge(String libraryPath, int version) {
    }
}
