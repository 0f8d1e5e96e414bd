/*
 * Handles a tap on a locale row: it saves the tag through TestConfig, toasts the display language,
 * and two seconds later runs RestartAppRunnable, which reaches the activity through the stored
 * view holder.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.HandlerUtils;

import java.util.Locale;

final class LocaleItemClickListener implements View.OnClickListener {
    final LocaleConfigActivity.LocaleViewHolder viewHolder;
    final String languageTag;
    final Locale locale;

    LocaleItemClickListener(LocaleConfigActivity.LocaleViewHolder viewHolder, String languageTag, Locale locale) {
        this.viewHolder = viewHolder;
        this.languageTag = languageTag;
        this.locale = locale;
    }

    @Override
    public final void onClick(View v) {
        com.velbeno.gifshow.debug.TestConfig.setLocaleConfig(languageTag);
        ToastUtil.info("即将切换为:" + locale.getDisplayLanguage());
        // The restart runs 2000 ms later, so the toast is still on screen before the process ends.
        HandlerUtils.postDelayed(new RestartAppRunnable(this), 2000);
    }
}
