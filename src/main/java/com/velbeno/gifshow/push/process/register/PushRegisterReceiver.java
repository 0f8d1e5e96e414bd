/*
 * Registers push provider tokens with the app's server and keeps track of what was bound. A
 * broadcast with the register action binds one provider, and the register-all action rebinds every
 * stored provider. bind issues the API request: on success the token and bind time are saved to
 * AppPreferences, and on failure the request goes through retryBind. The three static maps are
 * shared by every receiver instance, and the static initializer reloads the tokens and times from
 * preferences.
 */
package com.velbeno.gifshow.push.process.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.push.PushService;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushRegisterReceiver extends BroadcastReceiver
{

    /**
     * Maps each provider to the time of its last successful bind, in epoch milliseconds.
     */
    private static final Map<String, Long> bindTimes = new ConcurrentHashMap<>();
    /**
     * Maps each provider to the last token bound successfully, and is used to skip rebinding an
     * unchanged token.
     */
    private static final Map<String, String> providerTokens = new ConcurrentHashMap<>();
    /**
     * Maps each provider to the retries used for its current bind; bind must seed this before
     * retryBind reads it.
     */
    private static final Map<String, Integer> retryCounts = new ConcurrentHashMap<>();

    public PushRegisterReceiver()
    {
    }

    static void retryBind(final String provider, final String token)
    {
        Map map = retryCounts;
        // Unboxing here assumes bind has already stored a count for this provider.
        int retryCount = retryCounts.get(provider).intValue();
        // Retry at most twice, 30 seconds apart
        if (retryCount < 2)
        {
            map.put(provider, Integer.valueOf(retryCount + 1));
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {

                @Override
                public final void run()
                {
                    // A retry passes force false, so it is skipped if the same token was saved in
                    // the meantime, and reset false, so the count keeps growing. Example: the
                    // first failure sets the count to 1, the second sets it to 2, and the third
                    // records net error, for three attempts in all.
                    PushRegisterReceiver.bind(provider, token, false, false);
                }

            }, 30000L);
            return;
        } else
        {
            recordError(provider, "net error");
            return;
        }
    }

    static void bind(String provider, String token, boolean force, boolean reset)
    {
        // A null token is recorded as an error and never sent.
        if (token == null)
        {
            recordError(provider, "provider token is null");
        } else
        if ((force || !token.equals(providerTokens.get(provider))) && !TextUtils.isEmpty(provider) && !TextUtils.isEmpty(token))
        {
            // Reached only when the provider and token are non-empty and either the token differs
            // from the saved one or force is set; otherwise bind does nothing. A reset, or a first
            // bind for the provider, starts the retry count at 0.
            if (reset || !retryCounts.containsKey(provider))
            {
                retryCounts.put(provider, Integer.valueOf(0));
            }
            // The response goes through ModelDataMapper before either consumer runs, and both
            // consumers carry this provider and token.
            GifshowApplication.getApiService().pushBind(provider, token, PushService.StartupInfo.source).map(new ModelDataMapper()).subscribe(new BindSuccessConsumer(provider, token), new BindFailureConsumer(provider, token));
            return;
        }
    }

    static final void saveBinding(String provider, String token)
    {
        // The in-memory map is updated first and then written whole, so the stored copy holds
        // every provider.
        providerTokens.put(provider, token);
        AppPreferences.setPushRegisterProviderTokens(providerTokens);
        Long bindTime = Long.valueOf(System.currentTimeMillis());
        bindTimes.put(provider, bindTime);
        AppPreferences.setLastPushRegisterTime(bindTimes);
        HashMap params = new HashMap();
        params.put("provider", provider);
        params.put("token", token);
    }

    private static void recordError(String provider, String desc)
    {
        HashMap params = new HashMap();
        params.put("provider", provider);
        params.put("desc", desc);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The provider, token and both flags come from extras, and missing booleans default to
        // false.
        if (StringUtils.equals(intent.getAction(), "kwai.intent.action.PUSH_REGISTER"))
        {
            bind(intent.getStringExtra("kwai.intent.extra.PUSH_PROVIDER"), intent.getStringExtra("kwai.intent.extra.PUSH_PROVIDER_TOKEN"), intent.getBooleanExtra("kwai.intent.extra.FORCE_REGISTER", false), intent.getBooleanExtra("kwai.intent.extra.RESET_REGISTER", false));
        } else
        if (StringUtils.equals(intent.getAction(), "kwai.intent.action.PUSH_REGISTER_ALL"))
        {
            // Every stored provider is rebound with force and reset set, so unchanged tokens are
            // sent again and retry counts restart.
            for (Map.Entry<String, String> entry : providerTokens.entrySet())
            {
                bind(entry.getKey(), entry.getValue(), true, true);
            }

        }
    }

    public static void registerReceiver(Context context)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kwai.intent.action.PUSH_REGISTER");
        intentFilter.addAction("kwai.intent.action.PUSH_REGISTER_ALL");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // send it these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            context.registerReceiver(new PushRegisterReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            context.registerReceiver(new PushRegisterReceiver(), intentFilter);
        }
    }

    static 
    {
        // Copies saved tokens into the in-memory map before any bind compares against them; a
        // missing or empty stored map leaves it empty.
        Object stored = AppPreferences.getPushRegisterProviderTokens();
        if (stored != null && !((Map) (stored)).isEmpty())
        {
            Map.Entry entry;
            for (stored = ((Map) (stored)).entrySet().iterator(); ((Iterator) (stored)).hasNext(); ((Map) (providerTokens)).put(entry.getKey(), entry.getValue()))
            {
                entry = (java.util.Map.Entry)((Iterator) (stored)).next();
            }

        }
        // The same copy is made for the last bind times, reusing the variable for the iterator.
        stored = AppPreferences.getLastPushRegisterTime();
        if (stored != null && !((Map) (stored)).isEmpty())
        {
            java.util.Map.Entry timeEntry;
            for (stored = ((Map) (stored)).entrySet().iterator(); ((Iterator) (stored)).hasNext(); ((Map) (bindTimes)).put(timeEntry.getKey(), timeEntry.getValue()))
            {
                timeEntry = (java.util.Map.Entry)((Iterator) (stored)).next();
            }

        }
    }
}
