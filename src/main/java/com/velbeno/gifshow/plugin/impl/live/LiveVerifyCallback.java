/*
 * An empty callback type passed to LivePlugin.verifyRealNameInfo; it declares no methods.
 */
package com.velbeno.gifshow.plugin.impl.live;

public interface LiveVerifyCallback {
}
