package com.velbeno.gifshow.experiment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AppPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The server's A/B experiment values for the signed-in user. refresh() fetches them and keeps
 * them in AppPreferences, so that the next start reads the last known values before the fetch
 * answers. A value set in experimentOverrides wins over the server's.
 */
public final class ExperimentManager {
    private static final ExperimentManager instance = new ExperimentManager();
    private static final Gson gson = new Gson();

    /** Experiment keys; the server names each by its enum name in lower case. */
    public enum ExperimentKey {
        ENABLE_MULTI_RATE,
        FEED_NEW_STYLE,
        H265_DECODER_NAME,
        OVERSEA_GET_PUSH_TYPE_NETWORK,
        OVERSEA_GET_PUSH_TYPE_PRESS_HOME,
        OVERSEA_GET_PUSH_TYPE_SCREEN_ON,
        OVERSEA_GET_PUSH_TYPE_UNLOCKED,
        PROFILE_NEW_STYLE,
        PUSH_FREQUENCY_TO_UNLOCK,
        SHOW_KWAI_POINT_ACTIVITY,
        SHOW_MORE_BUTTON,
        SHOW_VIDEO_KOIN_WIN,
        UPLOAD_EXPERIMENT_CONFIG_TYPE;

        public final String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public JsonObject experimentConfig;
    public Map<String, String> experimentGroups;
    public JsonObject experimentOverrides;
    /** The experiment groups as the client logs send them. */
    public Map<String, String> params = new HashMap<>();

    private ExperimentManager() {
        experimentConfig = AppPreferences.getAbTestConfig();
    }

    public static ExperimentManager getInstance() {
        return instance;
    }

    public void refresh() {
        GifshowApplication.getApiService().experiment()
            .subscribe(response -> update(response.data), error -> {
            });
    }

    synchronized void update(ExperimentResponse response) {
        if (response == null) {
            return;
        }
        experimentConfig = response.config;
        experimentGroups = response.groups;
        params = response.groups != null ? new HashMap<>(response.groups) : new HashMap<>();
        AppPreferences.setAbTestConfig(experimentConfig);
    }

    /** The value of the key as type, or null when neither an override nor the server gives one. */
    public <T> T getValue(ExperimentKey key, Class<T> type) {
        return getValue(key, type, null);
    }

    public synchronized <T> T getValue(ExperimentKey key, Class<T> type, T defaultValue) {
        JsonElement element = find(experimentOverrides, key);
        if (element == null) {
            element = find(experimentConfig, key);
        }
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        try {
            T value = gson.fromJson(element, type);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public <T> T getExperimentValue(ExperimentKey key, Class<T> type) {
        return getValue(key, type, null);
    }

    private static JsonElement find(JsonObject values, ExperimentKey key) {
        return values != null ? values.get(key.getName()) : null;
    }
}
