/*
 * Static map from plugin interface class names to their candidate implementations, which
 * PluginLoader fills when it is null.
 */
package com.velbeno.gifshow.plugin.impl;

import com.kwai.annotation.ImplInfo;

import java.util.List;
import java.util.Map;

public final class ImplRegistry {
	static Map<String, List<ImplInfo>> implInfos;
}
