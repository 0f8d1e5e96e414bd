/*
 * Finds a country name, dialing code and flag drawable on a background thread, then hands them to
 * a Callback on the main thread. With no code given, run turns the device's country ISO into a
 * phone code through lookupCountry and the countries.txt asset, then searches a string-array
 * resource for the entry ending in that code. With a code given, it searches the same array for
 * entries whose trailing code the given number starts with. The public cancelled flag is checked
 * before the work and again just before the callback, so setting it suppresses delivery.
 */
package com.velbeno.gifshow.follow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Locale;

public final class CountryCodeDetector extends Thread {

    /**
     * Read both in run and in the posted main-thread task, so a cancel after the lookup still
     * stops the callback.
     */
    public boolean cancelled = false;
    final Callback callback;
    private final WeakReference<Context> contextRef;
    /**
     * Bound to the main looper so onCountryDetected always runs on the UI thread, whatever thread
     * run was on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null from the two-argument constructor, which makes run take the device-country path instead
     * of the prefix-matching path.
     */
    private final String countryCode;

    public interface Callback {
        void onCountryDetected(String countryName, String countryCode, int iconResId, String countryIso);
    }

    public CountryCodeDetector(final Context context, final Callback callback) {
        this(context, null, callback);
    }

    public CountryCodeDetector(final Context context, String countryCode, final Callback callback) {
        super("getcountrycode");
        this.callback = callback;
        // Held weakly so a queued detector does not keep a finished Activity alive; if it has been
        // collected, run ends without any callback.
        this.contextRef = new WeakReference<Context>(context);
        this.countryCode = countryCode;
    }

    /**
     * 根据设备国家或传入的号码前缀匹配国家信息，结果在主线程回调
     */
    @Override
    public final void run() {
        try {
            String phoneCode = null;
            int flagResId = 0;
            Context context = this.contextRef.get();
            if (!this.cancelled && context != null) {
                // Each entry is read positionally: from index 1 up to the first space after it is
                // the drawable name, the text after the last space is the dialing code, and the
                // text before that code is the country name.
                String[] countryEntries = context.getResources().getStringArray(2131427328);
                String iso = HexUtils.normalize(getDeviceCountryIso());
                String country = "";
                String flagName = "";
                String prefix;
                // Both null and "" select the device path.
                if (TextUtils.isEmpty(this.countryCode)) {
                    String deviceIso = getDeviceCountryIso();
                    if (!TextUtils.isEmpty(deviceIso)) {
                        // true makes lookupCountry match the ISO column and return the phone-code
                        // column of countries.txt.
                        String found = lookupCountry(HexUtils.canonicalize(deviceIso), true);
                        if (found != null) {
                            phoneCode = HexUtils.normalize(found);
                        }
                    }
                    if (TextUtils.isEmpty(phoneCode)) {
                        // No phone code means no callback at all, not a callback with empty
                        // values.
                        return;
                    }
                    // The entry's code is compared with a leading "+", e.g. phone code 44 gives
                    // prefix "+44", so only entries ending in "+44" qualify.
                    prefix = "+" + phoneCode;
                    for (String entry : countryEntries) {
                        // The entry must also carry the device ISO at index 1; the first such
                        // entry wins because of the break.
                        if (entry.endsWith(prefix) && entry.startsWith(iso, 1)) {
                            country = entry.substring(0, entry.indexOf(prefix)).trim();
                            flagName = entry.substring(1, entry.indexOf(' ', 1));
                            flagResId = context.getResources().getIdentifier(flagName, "drawable", GifshowApplication.getInstance().getPackageName());
                            break;
                        }
                    }
                } else {
                    // Here prefix starts null and ends as the code of the chosen entry, or stays
                    // null if nothing matched.
                    prefix = null;
                    for (String entry : countryEntries) {
                        String code = entry.substring(entry.lastIndexOf(' ') + 1);
                        // The first entry whose code begins the given number is taken whatever its
                        // ISO; after that, later matches replace it only if they also carry the
                        // device ISO. There is no break, so the last accepted entry wins, e.g.
                        // "+4471" is matched by an entry ending "+44".
                        if (this.countryCode.startsWith(code) && (TextUtils.isEmpty(prefix) || entry.startsWith(iso, 1))) {
                            country = entry.substring(0, entry.indexOf(code)).trim();
                            flagName = entry.substring(1, entry.indexOf(' ', 1));
                            flagResId = context.getResources().getIdentifier(flagName, "drawable", GifshowApplication.getInstance().getPackageName());
                            prefix = code;
                        }
                    }
                }
                // A name starting with "#" loses everything up to its first space.
                final String countryName = country.startsWith("#") ? country.substring(country.indexOf(" ") + 1) : country;
                final String detectedCode = prefix;
                final int iconResId = flagResId;
                final String iconName = flagName;
                // Still posted when no entry matched, in which case the name and flag name are ""
                // and the icon id is 0.
                this.mainHandler.post(new BaseTask() {
                    @Override
                    public final void doRun() {
                        if (!CountryCodeDetector.this.cancelled && CountryCodeDetector.this.callback != null) {
                            CountryCodeDetector.this.callback.onCountryDetected(countryName, detectedCode, iconResId, iconName);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during the lookup is only printed, and the callback is not invoked.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Tries the SIM country, then the network country, and finally the default locale's country;
     * exceptions from either telephony call are ignored so the next source is tried.
     */
    public static String getDeviceCountryIso() {
        String countryIso;
        TelephonyManager telephonyManager = (TelephonyManager) GifshowApplication.getInstance().getSystemService("phone");
        try {
            countryIso = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                return countryIso;
            }
        } catch (Exception e) {
        }
        try {
            countryIso = telephonyManager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                return countryIso;
            }
        } catch (Exception e) {
        }
        return Locale.getDefault().getCountry();
    }

    /**
     * 从assets中的countries.txt查到对应string
     *
     * @param what:        待解析的字符串：isoCode, 或phoneCode
     * @param isLookupISO: 当前what填入的是否是isoCode
     * @return：不满足匹配时，返回null.
     */
    public static String lookupCountry(String what, boolean isLookupISO) {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(GifshowApplication.getInstance().getResources().getAssets().open("countries.txt")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Column 0 is compared in ISO mode and column 1 otherwise; the other column is
                // returned.
                String[] split = readLine.split(",");
                if (isLookupISO) {
                    // The first matching line wins. A line without a comma throws, which ends the
                    // scan with result still null.
                    if (split[0].equals(what)) {
                        result = split[1];
                        break;
                    }
                } else if (split[1].equals(what)) {
                    result = split[0];
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, so the asset stream is closed after both a match and a failure.
            IoUtils.closeQuietly(bufferedReader);
        }
        return result;
    }
}
