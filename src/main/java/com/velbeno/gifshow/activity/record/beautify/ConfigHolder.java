/*
 * Holds one BeautifyConfig reference in a final field.
 */
package com.velbeno.gifshow.activity.record.beautify;

public final class ConfigHolder {
    public final BeautifyConfig config;

    public ConfigHolder(BeautifyConfig config) {
        this.config = config;
    }
}
