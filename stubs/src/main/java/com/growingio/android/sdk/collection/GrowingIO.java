// Stand-in for com.growingio.android.sdk.collection.GrowingIO (GrowingIO analytics SDK, on no registry):
// the analytics service is not rebuilt; it keeps what the app gives it (configuration, the custom
// user fields, the location) and sends nothing anywhere.
package com.growingio.android.sdk.collection;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GrowingIO {
    private static GrowingIO instance;

    private final Configuration configuration;
    private final Map<String, String> customFields = new HashMap<String, String>();
    private double latitude;
    private double longitude;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static synchronized GrowingIO startWithConfiguration(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO(configuration);
        }
        return instance;
    }

    /** The started instance; before startWithConfiguration, one with the default configuration. */
    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO(new Configuration());
        }
        return instance;
    }

    public GrowingIO setCS1(String key, String value) {
        customFields.put(key, value);
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        customFields.put(key, value);
        return this;
    }

    public GrowingIO setGeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }
}
