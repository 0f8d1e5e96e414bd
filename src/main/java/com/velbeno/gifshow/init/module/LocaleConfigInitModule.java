/*
 * During application creation, applies a locale tag read from TestConfig; a null or empty value
 * leaves the locale untouched.
 */
package com.velbeno.gifshow.init.module;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.init.AppInitTask;

import java.util.Locale;

public class LocaleConfigInitModule extends AppInitTask{
    @Override
    public final void onAppCreate(GifshowApplication application) {
        String localeConfig = TestConfig.getLocaleConfig();
        if (!TextUtils.isEmpty(localeConfig)) {
            Locale locale = null;
            // From Lollipop the value is parsed as a BCP 47 tag such as "en-US"; on earlier
            // releases it is split on "-", so "en-US" becomes new Locale("en", "US").
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                locale = Locale.forLanguageTag(localeConfig);
            } else {
                String[] configs = localeConfig.split("-");
                locale = new Locale(configs[0], configs[1]);
            }

            if (locale != null) {
                // From Nougat only the JVM default locale is changed; on earlier releases the
                // locale is written into the application Resources configuration and pushed with
                // updateConfiguration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Locale.setDefault(locale);
                } else {
                    Resources resources = application.getResources();
                    Configuration conf = resources.getConfiguration();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    conf.locale = locale;
                    resources.updateConfiguration(conf, dm);
                }
            }
        }
    }
}
