/*
 * Reads experiment values from ExperimentManager and turns them into flags, an index or a type
 * code, each with a default when the value is missing. One method hashes a string to decide a
 * bucket, and loadPartUploadConfig parses a stored JSON list on the IO scheduler and saves the
 * entry picked by the experiment index. The profile-style flag is cached in a static field, so
 * isProfileNewStyle returns whatever refreshProfileNewStyle last read and is false before the
 * first refresh.
 */
package com.velbeno.gifshow.util;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.HashUtils;
import com.velbeno.utility.StringUtils;

import java.util.List;

public final class ExperimentConfigUtil {
    /**
     * Cached result of refreshProfileNewStyle; isProfileNewStyle reads this field and does not
     * query the experiment.
     */
    private static boolean profileNewStyle = false;

    public static boolean isPushFrequencyToUnlock() {
        Integer num = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.PUSH_FREQUENCY_TO_UNLOCK, Integer.class);
        // Only the value 1 enables it; null or any other number, e.g. 2, gives false.
        return num != null && num.intValue() == 1;
    }

    public static boolean isLastDigitBelowThree(String str) {
        // Appends a fixed suffix before hashing; a null hash counts as outside the bucket.
        String hash = HashUtils.hash(str + "0625");
        if (hash == null) {
            return false;
        }
        Character valueOf = Character.valueOf(hash.charAt(hash.length() - 1));
        // True only when the last hash character is '0', '1' or '2'; letters and the digits 3
        // through 9 return false.
        if ('0' > valueOf.charValue() || valueOf.charValue() >= '3') {
            return false;
        }
        return true;
    }

    private static int getUploadExperimentConfigType() {
        Integer num = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.UPLOAD_EXPERIMENT_CONFIG_TYPE, Integer.class);
        if (num == null) {
            // -1 means no experiment value, and loadPartUploadConfig checks for it.
            return -1;
        }
        return num.intValue();
    }

    // Picks the part upload config at the experiment's index from the stored list and saves it
    public static void loadPartUploadConfig() {
        // The enabled check runs at call time on the caller's thread; only the parsing and saving
        // run on the IO scheduler, and errors go to the empty error consumer.
        io.reactivex.Observable.just(Boolean.valueOf(getUploadExperimentConfigType() != -1 && !StringUtils.isEmpty(AppPreferences.getAndroidUploadExperiment()))).subscribeOn(RxSchedulers.ioScheduler).subscribe(enabled -> {
            if (enabled) {
                List list = (List) new Gson().fromJson(AppPreferences.getAndroidUploadExperiment(), new TypeToken<List<ColdStartConfigResponse.PartUploadConfigNew>>() {}.getType());
                // Read again inside the task; if it is -1 by now, the type >= 0 check skips the
                // save.
                int type = getUploadExperimentConfigType();
                // Guards the index: with a 3-entry list, type 3 saves nothing and type 2 saves the
                // last entry.
                if (list != null && type >= 0 && list.size() > type) {
                    AppPreferences.savePartUploadConfig((ColdStartConfigResponse.PartUploadConfigNew) list.get(type));
                }
            }
        }, throwable -> {
        });
    }

    public static int getShowVideoKoinWinType() {
        Integer num = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.SHOW_VIDEO_KOIN_WIN, Integer.class);
        if (num == null) {
            // A missing value maps to 0.
            return 0;
        }
        return num.intValue();
    }

    public static boolean isProfileNewStyle() {
        return profileNewStyle;
    }

    public static void refreshProfileNewStyle() {
        Integer num = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.PROFILE_NEW_STYLE, Integer.class);
        // Same rule as isPushFrequencyToUnlock: only 1 turns the style on.
        profileNewStyle = num != null && num.intValue() == 1;
    }
}
