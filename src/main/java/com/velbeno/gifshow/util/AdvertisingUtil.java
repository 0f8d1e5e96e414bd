/*
 * Shared package-level holder for the advertising ID that AdvertisingIdFetcher writes.
 */
package com.velbeno.gifshow.util;

public final class AdvertisingUtil {
    static String advertisingId;
}
