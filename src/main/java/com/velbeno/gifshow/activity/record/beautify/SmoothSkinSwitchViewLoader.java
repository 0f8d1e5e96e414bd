package com.velbeno.gifshow.activity.record.beautify;

import android.view.View;

import com.kwai.mercury.R;

/**
 * The camera's beauty button: which panel it opens (FilterBeautyFragment's modes: 1 beauty only,
 * 3 filters and beauty), whether the filters it needs are downloading, and whether it may be used.
 */
public final class SmoothSkinSwitchViewLoader {
    private SmoothSkinSwitchViewLoader() {
    }

    public static int getBeautifyMode(View button) {
        Object mode = button.getTag(R.id.beautify_mode);
        return mode instanceof Integer ? (Integer) mode : 1;
    }

    /** The advanced mode offers the filters beside beauty. */
    public static void setAdvancedMode(View button, boolean advanced) {
        button.setTag(R.id.beautify_mode, advanced ? 3 : 1);
    }

    public static boolean isFilterMode(View button) {
        return getBeautifyMode(button) != 1;
    }

    public static boolean isDownloading(View button) {
        return Boolean.TRUE.equals(button.getTag(R.id.beautify_downloading));
    }

    /** The button dims while the filters download. */
    public static void showDownloading(View button) {
        button.setTag(R.id.beautify_downloading, true);
        button.setAlpha(0.4f);
    }

    public static void setSwitchEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
