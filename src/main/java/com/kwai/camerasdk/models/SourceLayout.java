/*
 * Provides an extension-registration hook that registers nothing, leaving registries unchanged.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ExtensionRegistryLite;

public final class SourceLayout {
    private SourceLayout() {}

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
