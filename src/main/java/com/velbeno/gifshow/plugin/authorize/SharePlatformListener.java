/*
 * Empty marker interface accepted as the listener argument of shareTencentUrl.
 */
package com.velbeno.gifshow.plugin.authorize;

public abstract interface SharePlatformListener
{
}
