/*
 * Builds client log packages that describe beauty presets, magic faces, music and filter choices,
 * and sends them through ErrorLogger or the application's LogManager. buildBeautyStats turns a
 * preset into four item entries. Each entry reports "default" when it matches the same-id default
 * preset from BeautifyConfigHelper, and otherwise the value's position in the item's seek-bar
 * range, from getItemRatio. logCaptureFinish merges those stats with the magic face and music used
 * for a capture, and the other methods log single click, tab, filter and aggregation events.
 */
package com.velbeno.gifshow.activity.record.beautify;

import com.kuaishou.client.log.content.packages.nano.ClientContent.BeautifyItemPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.BeautifyPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.EffectPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.FeaturePackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MagicFacePackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.log.BaseLogger;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.record.FilterConfig;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

public final class BeautifyLogger extends BaseLogger {
    /**
     * Looks up the default preset with the config's id and compares only this item's value; the
     * caller supplies the log id.
     */
    private static void fillItemLog(BeautifyItemPackage itemLog, BeautifyConfig config, BeautyFilterItem item, int id) {
        BeautifyConfig defaultConfig = BeautifyConfigHelper.getDefaultConfigById(config.mId);
        if (item.getFilterValue(config) == item.getFilterValue(defaultConfig)) {
            itemLog.value = "default";
            Log.info("BeautifyLogger", String.format("%s default", item.mDescription));
        } else {
            // Example: soften at 60 in its 20..100 range gives "0.5".
            itemLog.value = String.valueOf(getItemRatio(config, item));
            Log.info("BeautifyLogger", String.format("%s %s", item.mDescription, itemLog.value));
        }
        itemLog.id = id;
    }

    public static void logCaptureFinish(BeautifyConfig config, MagicEmoji.MagicFace magicEmoji, Music music, boolean leftMode, boolean live) {
        Log.info("BeautifyLogger", "onCaptureFinish " + getPresetName(config) + " " + leftMode + " " + live);
        // buildBeautyStats returns null for a null config or a negative id, so an empty package is
        // used to carry the face and music anyway.
        ContentPackage beauty_stats = buildBeautyStats(config);
        if (beauty_stats == null) {
            beauty_stats = new ContentPackage();
        }
        if (magicEmoji != null) {
            MagicFacePackage magicStat = new MagicFacePackage();
            magicStat.id = magicEmoji.faceId;
            magicStat.name = magicEmoji.name;
            // The effect package is created only when the beauty stats did not already supply one.
            if (beauty_stats.effectPackage == null) {
                beauty_stats.effectPackage = new EffectPackage();
            }
            beauty_stats.effectPackage.magicFaces = new MagicFacePackage[]{magicStat};
        }
        if (music != null) {
            if (beauty_stats.effectPackage == null) {
                beauty_stats.effectPackage = new EffectPackage();
            }
            MusicPackage musicPackage = new MusicPackage();
            musicPackage.name = StringUtils.nullToEmpty(music.name);
            // A missing music id is logged as "-1" and a missing type as UNSPECIFIED.
            musicPackage.id = music.id == null ? "-1" : music.id;
            musicPackage.type = music.type != null ? music.type.mValue : MusicType.UNSPECIFIED.mValue;
            beauty_stats.effectPackage.music = musicPackage;
        }
        // The live and leftMode flags choose the two request codes.
        LogManager.ElementRequest request = LogManager.ElementRequest.create(live ? 7 : 8, leftMode ? 3 : 1017);
        request.params = beauty_stats;
        ErrorLogger.log(request);
    }

    /**
     * Returns null for a null config or a negative id. Otherwise it returns the preset id plus
     * four items in fixed order (soften, thin face, jaw, enlarge eye) with log ids 1, 3, 4 and 5.
     */
    static ContentPackage buildBeautyStats(BeautifyConfig config) {
        BeautifyPackage beauty = null;
        ContentPackage params = null;
        if (!(config == null || config.mId < 0)) {
            if (config != null) {
                beauty = new BeautifyPackage();
                beauty.presetId = config != null ? config.mId : 0;
                beauty.items = new BeautifyItemPackage[4];
                beauty.items[0] = new BeautifyItemPackage();
                fillItemLog(beauty.items[0], config, BeautyFilterItem.ITEM_SOFTEN, 1);
                beauty.items[1] = new BeautifyItemPackage();
                fillItemLog(beauty.items[1], config, BeautyFilterItem.ITEM_THIN_FACE, 3);
                beauty.items[2] = new BeautifyItemPackage();
                fillItemLog(beauty.items[2], config, BeautyFilterItem.ITEM_JAW, 4);
                beauty.items[3] = new BeautifyItemPackage();
                fillItemLog(beauty.items[3], config, BeautyFilterItem.ITEM_ENLARGE_EYE, 5);
            }
            EffectPackage magicBeauty = new EffectPackage();
            magicBeauty.beauty = beauty;
            magicBeauty.beautyEnabled = config != null;
            ContentPackage stat = new ContentPackage();
            stat.effectPackage = magicBeauty;
            params = stat;
        }
        return params;
    }

    /**
     * Uses the same guard as buildBeautyStats; the feature package carries type 4, the action type
     * as identity and its parameters as name.
     */
    static ContentPackage buildPresetLog(BeautifyConfig config, String actionType, String actionParams) {
        FeaturePackage magicPreset = null;
        ContentPackage params = null;
        if (!(config == null || config.mId < 0)) {
            if (config != null) {
                magicPreset = new FeaturePackage();
                magicPreset.type = 4;
                magicPreset.identity = actionType;
                magicPreset.name = actionParams;
            }
            params = new ContentPackage();
            params.featurePackage = magicPreset;
        }
        return params;
    }

    static float getItemRatio(BeautifyConfig config, BeautyFilterItem item) {
        // symmetric ranges are reported relative to the end value
        if (item.mSeekBarStartValue + item.mSeekBarEndValue == 0) {
            // Example: jaw ranges from -100 to 100, so -50 gives -0.5 rather than the 0.25 that
            // the general formula would give.
            return item.getFilterValue(config) / item.mSeekBarEndValue;
        }
        // Example: enlarge eye at 30 in its 0..75 range gives 30 / 75 = 0.4.
        return (item.getFilterValue(config) - item.mSeekBarStartValue) / (item.mSeekBarEndValue - item.mSeekBarStartValue);
    }

    static String getPresetName(BeautifyConfig config) {
        // A null config and id -1 both map to preset_0; other ids, e.g. 3, give preset_3.
        if (config == null || config.mId == -1) {
            return "preset_0";
        }
        return "preset_" + config.mId;
    }

    /**
     * Logs value 1.0 for a video and 2.0 otherwise; liveMode picks the is_duet string sent with
     * it.
     */
    public static void logPrettifyAggregation(boolean liveMode, boolean videoType, FilterConfig config) {
        double value;
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.key = "prettify_aggregation";
        if (videoType) {
            value = 1.0d;
        } else {
            value = 2.0d;
        }
        eventStat.value = value;
        ErrorLogger.logEvent(liveMode ? "is_duet=true" : "is_duet=false", 1, eventStat, null);
    }

    public static void logSelectFilter(String name, int type, boolean selected, int pos) {
        ClientEventStat event = new ClientEventStat();
        event.key = "select_filter";
        event.position = pos;
        event.count = 1;
        FeaturePackage filter = new FeaturePackage();
        filter.type = 8;
        filter.identity = String.valueOf(type);
        filter.name = name;
        ContentPackage stat = new ContentPackage();
        stat.featurePackage = filter;
        // Status 3 marks a selection and 4 a deselection; the login state string goes with the
        // click.
        int status = 4;
        String loginStatus = GifshowApplication.entityInfo.isLogined() ? "login" : "logout";
        if (selected) {
            status = 3;
        }
        GifshowApplication.getLogManager().logClickEvent2(loginStatus, 1, event, stat, status);
    }

    /** A click on the camera's beauty button: value 1.0 with the filters downloaded, 2.0 without. */
    public static void logBeautifyClick(boolean isDuet, boolean filterDownloaded, ContentPackage content) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.key = "camera_beautify";
        eventStat.value = filterDownloaded ? 1.0d : 2.0d;
        ErrorLogger.logEvent(isDuet ? "is_duet=true" : "is_duet=false", 1, eventStat, content);
    }

    /** The beauty panel's tab the user switched to ("filter_tab" or "beauty_tab"). */
    public static void logTabSelected(String tab) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.key = tab;
        // The tab string itself is the event key, sent with the current login state.
        ErrorLogger.logEvent(GifshowApplication.entityInfo.isLogined() ? "login" : "logout", 1, eventStat, null);
    }
}
