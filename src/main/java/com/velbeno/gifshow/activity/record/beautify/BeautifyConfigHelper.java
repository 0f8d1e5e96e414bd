/*
 * Keeps the beauty presets and the preset in use in static state, loading them lazily from
 * AppPreferences JSON and falling back to defaults from the server's cold-start config or the
 * bundled beauty_list text. getConfigList fills configList from stored JSON or from clones of
 * getDefaultConfigs, and getLastConfig and getSelectedConfig pick a stored preset or the
 * default-index entry of that list. setLastConfig replaces the config in use and copies it into
 * the list entry with the same id. saveConfig then writes both as JSON on a background task, but
 * only when the config differs from the last snapshot. applyBeautifyToFilter turns a config into
 * face-deform parameters on a MagicController.
 */
package com.velbeno.gifshow.activity.record.beautify;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kwai.async.AsyncTasks;
import com.velbeno.gifshow.camerasdk.MagicController;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiTrackData;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.plugin.magicemoji.filter.morph.GPUImageFaceDeformFilter2;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.IoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BeautifyConfigHelper {
    /**
     * The config in use, shared by getLastConfig, setLastConfig and saveConfig; it stays null
     * until it is first loaded or set.
     */
    private static volatile BeautifyConfig lastConfig;
    /**
     * The last preset parsed for the live path by getSelectedConfig; a failed parse leaves the
     * earlier value here.
     */
    private static BeautifyConfig selectedConfig;
    /**
     * Snapshot of what saveConfig last treated as persisted; saveConfig compares it against
     * lastConfig to skip writes when nothing changed.
     */
    private static volatile BeautifyConfig savedConfig;
    /**
     * Lazily filled cache of all presets; getConfigList hands out clones of its entries, while
     * setLastConfig edits the entries in place.
     */
    private static final List<BeautifyConfig> configList = new ArrayList<>();
    /**
     * Presets parsed from the server config or beauty_list; when loading fails it stays empty, and
     * loading is tried again on the next call.
     */
    private static final List<BeautifyConfig> defaultConfigs = new ArrayList<>();

    /**
     * Zero-based index of the default preset in the preset list; it is replaced by the server's
     * value when the defaults come from the server.
     */
    private static int defaultSelectedIndex = 2;
    /**
     * Overwritten from the server config together with defaultSelectedIndex.
     */
    private static boolean defaultEnable = true;

    /**
     * Before track data is ready this returns the default-index preset and leaves selectedConfig
     * alone; after that it re-reads the stored live JSON on every call.
     */
    public static synchronized BeautifyConfig getSelectedConfig() {
        BeautifyConfig result = null;
        if (!MagicEmojiTrackData.isTrackDataReady()) {
            result = getDefaultSelectedConfig();
        } else {
            String data = AppPreferences.getLastLiveBeautifyConfig();
            if (!StringUtils.isEmpty(data)) {
                try {
                    selectedConfig = new Gson().fromJson(data, BeautifyConfig.class);
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // An empty stored value clears the previous pick, so only the default fallback
                // below can fill it.
                selectedConfig = null;
            }
            // A user who turned advanced beauty off by hand gets null instead of a default.
            if (selectedConfig == null && !AppPreferences.isLiveAdvanceBeautifyManuallyOff()) {
                selectedConfig = getDefaultSelectedConfig();
            }
            if (selectedConfig != null) {
                // Callers get a clone, not the held instance.
                result = selectedConfig.clone();
            }
        }
        return result;
    }

    /**
     * Returns null whenever camera beauty is disabled, even if a config is cached; otherwise it
     * returns the cached config, or on first use one loaded from preferences or the default
     * preset.
     */
    public static synchronized BeautifyConfig getLastConfig() {
        BeautifyConfig result = null;
        if (!AppPreferences.isCameraBeautifyEnabled()) {
            Log.debug("BeautifyConfigHelper", "getLastBeautyConfig: beauty is off return null");
        } else if (lastConfig != null) {
            result = lastConfig.clone();
        } else {
            String configJson = AppPreferences.getLastBeautifyConfig();
            if (!StringUtils.isEmpty(configJson)) {
                try {
                    lastConfig = new Gson().fromJson(configJson, BeautifyConfig.class);
                    // savedConfig is set to the same reference, so saveConfig sees no change
                    // until setLastConfig replaces lastConfig.
                    savedConfig = lastConfig;
                    Log.debug("BeautifyConfigHelper", "getLastBeautyConfig: last use");
                } catch (JsonSyntaxException e) {
                    // A malformed stored value is only logged; lastConfig stays null and the
                    // default below is used.
                    Log.d("BeautifyConfigHelper", "getLastBeautyConfig: config=" + configJson, e);
                }
            }
            if (lastConfig == null) {
                lastConfig = getDefaultSelectedConfig();
                // Pointing savedConfig at the default as well keeps saveConfig from writing a
                // config the user never changed.
                savedConfig = lastConfig;
                Log.debug("BeautifyConfigHelper", "getLastBeautyConfig: default selected ");
            }
            if (lastConfig == null) {
                Log.e("BeautifyConfigHelper", "getLastBeautyConfig: now config for default");
            }
            if (lastConfig != null) {
                result = lastConfig.clone();
            }
        }
        return result;
    }

    /**
     * Stores the given reference itself, then copies its values into each list entry with the same
     * id so the list that saveConfig writes carries the edit. A null config, an id with no match,
     * or a list not yet loaded leaves the list untouched.
     */
    public static synchronized void setLastConfig(BeautifyConfig config) {
        Log.debug("BeautifyConfigHelper", "setLastBeautyConfig() called with: config = [" + config + "]");
        lastConfig = config;
        if (lastConfig != null) {
            for (BeautifyConfig saveConfig : configList) {
                if (lastConfig.mId == saveConfig.mId) {
                    saveConfig.copy(lastConfig);
                }
            }
        }
    }

    /**
     * Returns null for an empty string or for malformed JSON; any id already in the JSON is
     * overwritten.
     */
    private static List<BeautifyConfig> parseConfigs(String allConfig) {
        if (!StringUtils.isEmpty(allConfig)) {
            try {
                List<BeautifyConfig> configs = (List) new Gson().fromJson(allConfig, new TypeToken<List<BeautifyConfig>>() {
                }.getType());
                Log.debug("BeautifyConfigHelper", "getConfigsFromJson: load config num=" + configs.size());
                // ids are 1-based positions in the list
                for (int i = 0; i < configs.size(); i++) {
                    // Example: a three-element array gets ids 1, 2 and 3.
                    configs.get(i).mId = i + 1;
                }
                return configs;
            } catch (JsonSyntaxException e) {
                Log.d("BeautifyConfigHelper", "getConfigsFromJson: ", e);
            }
        }
        return null;
    }

    public static synchronized List<BeautifyConfig> getConfigList() {
        // Loads only while the cache is empty: stored JSON first, then clones of the defaults if
        // that gave nothing.
        if (configList.isEmpty()) {
            List<BeautifyConfig> fromJson = parseConfigs(AppPreferences.getBeautifyConfigs());
            if (fromJson != null) {
                configList.clear();
                configList.addAll(fromJson);
            }
            if (configList.isEmpty()) {
                for (BeautifyConfig defalutConfig : getDefaultConfigs()) {
                    configList.add(defalutConfig.clone());
                }
            }
        }
        List<BeautifyConfig> ret = configList;
        // Each entry is cloned, so callers never receive configList's own objects.
        List<BeautifyConfig> arrayList = new ArrayList<>();
        for (int i = 0; i < ret.size(); i++) {
            arrayList.add(ret.get(i).clone());
        }
        return arrayList;
    }

    public static synchronized void saveConfig() {
        boolean equals;
        BeautifyConfig saved = savedConfig;
        BeautifyConfig last = lastConfig;
        // Two nulls count as unchanged; one null against a config counts as changed.
        if (saved == null || last == null) {
            equals = saved == null && last == null;
        } else {
            equals = saved.mId == last.mId && saved.equals(last);
        }
        if (equals) {
            Log.debug("BeautifyConfigHelper", "saveConfig() called no change ignore this");
        } else {
            // Snapshot taken before writing; the next call compares lastConfig against it.
            savedConfig = lastConfig != null ? lastConfig.clone() : null;
            Log.debug("BeautifyConfigHelper", "saveConfig() called");
            // Empty strings are stored when there is no config or no list; on the next load
            // isEmpty treats them as absent, so the defaults are used again.
            String newLast = "";
            String newAll = "";
            if (lastConfig != null) {
                newLast = new Gson().toJson(lastConfig);
                Log.debug("BeautifyConfigHelper", "saveConfig: write config=" + newLast);
            }
            if (!configList.isEmpty()) {
                Log.debug("BeautifyConfigHelper", "saveConfig: write config size=" + configList.size());
                newAll = new Gson().toJson(configList);
            }
            // The JSON is built here under the class lock, so the background task only receives
            // the finished strings.
            final String lastJson = newLast;
            final String allJson = newAll;
            AsyncTasks.execute(() -> {
                Log.debug("BeautifyConfigHelper", "saveConfig: write config ");
                AppPreferences.setLastBeautifyConfig(lastJson);
                AppPreferences.setBeautifyConfigs(allJson);
            });
        }
    }

    /**
     * Only called from synchronized methods here. getConfigList may load the defaults and update
     * defaultSelectedIndex before the index is read below, so the log line can show the value from
     * before that update.
     */
    private static BeautifyConfig getDefaultSelectedConfig() {
        Log.debug("BeautifyConfigHelper", "getDefaultSelectedConfig() called sDefaultSelected=" + defaultSelectedIndex);
        List<BeautifyConfig> configs = getConfigList();
        // Falls back to the first entry when the index is past the end. An empty list gives null.
        BeautifyConfig defaultSelect = configs.isEmpty() ? null : configs.size() > defaultSelectedIndex ? configs.get(defaultSelectedIndex) : configs.get(0);
        return defaultSelect;
    }

    /**
     * Searches only the default presets, not the user-edited list, and returns a clone or null;
     * since ids are 1-based positions, id 1 is the first default.
     */
    public static synchronized BeautifyConfig getDefaultConfigById(int id) {
        List<BeautifyConfig> configs = getDefaultConfigs();
        for (BeautifyConfig config : configs) {
            if (config.mId == id) {
                Log.debug("BeautifyConfigHelper", "getDefaultConfigByIndex: id=" + id);
                return config.clone();
            }
        }
        Log.e("BeautifyConfigHelper", "getDefaultConfigByIndex: cant get id=" + id);
        return null;
    }

    /**
     * Each deform value is a percentage divided by 100 and keyed by its DeformMode2 ordinal, e.g.
     * a thin-face value of 50 becomes 0.5.
     */
    public static void applyBeautifyToFilter(MagicController controller, BeautifyConfig config) {
        SparseArray<Float> params = new SparseArray<>();
        if (config != null) {
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_ThinFace.ordinal(), config.mDeformConfig.mThinFace / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_CutFace.ordinal(), config.mDeformConfig.mCutFace / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_TinyFace.ordinal(), config.mDeformConfig.mTinyFace / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Jaw.ordinal(), config.mDeformConfig.mJaw / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_EnlargeEye.ordinal(), config.mDeformConfig.mEnlargeEye / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_EyeDistance.ordinal(), config.mDeformConfig.mEyeDistance / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_ThinNose.ordinal(), config.mDeformConfig.mThinNose / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_LongNose.ordinal(), config.mDeformConfig.mLongNose / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_MouseShape.ordinal(), config.mDeformConfig.mMouseShape / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Forehead.ordinal(), config.mDeformConfig.mForeHead / 100.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Canthus.ordinal(), config.mDeformConfig.mCanthus / 100.0f);
            controller.setBeautyParams(params);
            // The smooth-skin soften and bright values are rounded and passed as the two
            // arguments, e.g. 20.4 and 59.6 give 20 and 60.
            controller.setOutputSize(Math.round(config.mSmoothSkinConfig.mSoften), Math.round(config.mSmoothSkinConfig.mBright));
        } else if (controller != null) {
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_ThinFace.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_CutFace.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_TinyFace.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Jaw.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_EnlargeEye.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_EyeDistance.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_ThinNose.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_LongNose.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_MouseShape.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Forehead.ordinal(), 0.0f);
            params.put(GPUImageFaceDeformFilter2.DeformMode2.DeformMode_Canthus.ordinal(), 0.0f);
            controller.setBeautyParams(params);
            controller.setOutputSize(0, 0);
        }
    }

    /**
     * Prefers the server's cold-start config, which also sets the default index and the enable
     * flag; otherwise it reads the bundled beauty_list text.
     */
    private static List<BeautifyConfig> getDefaultConfigs() {
        if (defaultConfigs.isEmpty()) {
            String content = null;
            ColdStartConfigResponse.BeautyConfig config = AppPreferences.getBeautyConfig();
            if (config == null || config.mConfigs == null) {
                Log.debug("BeautifyConfigHelper", "getDefaultConfigs: using data from beauty_list");
                try {
                    content = IoUtils.readToString("beauty_list");
                } catch (IOException e) {
                    // A read failure leaves content null, which parseConfigs turns into null.
                    Log.d("BeautifyConfigHelper", "readDefaultConfigs: ", e);
                }
            } else {
                // parseConfigs reads this string as a JSON array of presets.
                content = config.mConfigs.toString();
                defaultSelectedIndex = config.mDefaultSelected;
                defaultEnable = config.mDefaultEnable;
                Log.debug("BeautifyConfigHelper", "getDefaultConfigs: using data from server default select=" + defaultSelectedIndex + " sDefaultEnable=" + defaultEnable);
            }
            List<BeautifyConfig> configs = parseConfigs(content);
            if (configs == null || configs.isEmpty()) {
                Log.e("BeautifyConfigHelper", "getDefaultConfigs: cant load default configs for beautify");
            } else {
                Log.debug("BeautifyConfigHelper", "getDefaultConfigs: load configs =" + configs.size());
                // Nothing is added on failure, so the isEmpty check above triggers another load on
                // the next call.
                defaultConfigs.addAll(configs);
            }
        }
        return defaultConfigs;
    }
}
