package com.velbeno.gifshow.activity.record;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures the Map<String, Float> type so Gson can rebuild saved intensities.
 */
final class FilterIntensityHelper$2 extends TypeToken<Map<String, Float>> {}
