/*
 * Immutable SDK configuration holding the allowed message types, sub app id, device and version
 * strings, log level, app key and secret, debug mode and retry count. cacheDir stays mutable and
 * is filled by KwaiIMClient.init. Builder holds defaults and builds the read-only type set.
 * checkNotNull throws IllegalArgumentException naming a missing field.
 */
package com.kwai.imsdk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class KwaiIMConfig {
    /**
     * Prefix used in checkNotNull's message.
     */
    static final String TAG = "KwaiIMConfig";

    public final Set<Integer> allowedTypes;
    public final String deviceName;
    public final int subAppId;
    public final String osVersion;
    public final String appVersion;
    public final int logLevel;
    public final String appKey;
    public final String appSecret;
    public final boolean debugMode;
    public final int retryCount;
    /** Where sent images are copied before upload. */
    public String cacheDir;

    // byte 参数仅用于区分重载
    public KwaiIMConfig(Set allowedTypes, int subAppId, String deviceName, String osVersion, String appVersion, int logLevel, String appKey, String appSecret, boolean debugMode, int retryCount, byte unused) {
        // Fields are forwarded unchanged, and allowedTypes is kept by reference.
        this(allowedTypes, subAppId, deviceName, osVersion, appVersion, logLevel, appKey, appSecret, debugMode, retryCount);
    }

    private KwaiIMConfig(Set<Integer> allowedTypes, int subAppId, String deviceName, String osVersion, String appVersion, int logLevel, String appKey, String appSecret, boolean debugMode, int retryCount) {
        this.allowedTypes = allowedTypes;
        this.subAppId = subAppId;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.logLevel = logLevel;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.debugMode = debugMode;
        this.retryCount = retryCount;
    }

    public static final class Builder {
        private final static int DEFAULT_RETRY_COUNT = 0;
        public Set<Integer> allowedTypes = null;
        /**
         * Defaults: sub app id -1, device and version strings "unknown", log level 0, and
         * allowedTypes null until setAllowedTypes runs.
         */
        public int subAppId = -1;
        public String deviceName = "unknown";
        public String osVersion = "unknown";
        public String appVersion = "unknown";
        public int logLevel = 0;
        public String appKey;
        public String appSecret;
        public boolean debugMode;
        public int retryCount = DEFAULT_RETRY_COUNT;

        // byte 参数仅用于区分重载
        public Builder(byte unused) {
            this();
        }

        private Builder() {
        }

        /**
         * Every given type is added; type 0 is
         * always added. The resulting set is read-only.
         */
        public final Builder setAllowedTypes(int... types) {
            Set types1 = new HashSet();
            // setAllowedTypes(3, 3, 5) yields {0, 3, 5}, and a call with no arguments yields {0}.
            types1.add(0);
            for (int i = 0; i < types.length; i++)
                types1.add(Integer.valueOf(types[i]));
            allowedTypes = Collections.unmodifiableSet(types1);
            return this;
        }

        public static void checkNotNull(Object obj, String pars_filed_name) {
            if (obj == null) {
                // For the field name appKey the message reads "KwaiIMConfig:appKeymust be set!".
                throw new IllegalArgumentException(String.format("%s:%smust be set!", TAG, pars_filed_name));
            }
        }
    }
}
