/*
 * Creates login and share platform objects from integer ids. Two static maps link ids to class
 * names, which are loaded by reflection; ids in the proxy lists are instead built through a plugin
 * proxy class that receives the class name. createSharePlatform chooses, per id, between plugin
 * factories, createLocalSharePlatform and direct constructors. getPlatformId maps a stored
 * platform name back to a login id. Every creation path returns null on an unknown id or a failed
 * reflective call, so callers must null-check.
 */
package com.velbeno.gifshow.account;

import android.app.Activity;
import android.content.Context;

import com.velbeno.gifshow.account.login.EmailLoginPlatform;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.account.share.AlbumShare;
import com.velbeno.gifshow.account.share.BbmShare;
import com.velbeno.gifshow.account.share.ClipboardShare;
import com.velbeno.gifshow.account.share.EmailShare;
import com.velbeno.gifshow.account.share.FacebookShare;
import com.velbeno.gifshow.account.share.InstagramShare;
import com.velbeno.gifshow.account.share.KakaoTalkShare;
import com.velbeno.gifshow.account.share.LineShare;
import com.velbeno.gifshow.account.share.MessengerShare;
import com.velbeno.gifshow.account.share.PinterestShare;
import com.velbeno.gifshow.account.share.SmsShare;
import com.velbeno.gifshow.account.share.ViberShare;
import com.velbeno.gifshow.account.share.WhatsappShare;
import com.velbeno.gifshow.account.share.YoutubeShare;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.authorize.AuthorizePlugin;
import com.velbeno.gifshow.plugin.impl.googleplay.GooglePlayChannelPlugin;
import com.velbeno.utility.TextNormalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public final class SharePlatformFactory {
    /**
     * Read only by createLocalSharePlatform.
     */
    private static final HashMap<Integer, String> localSharePlatformClasses = new HashMap<>();
    private static final HashMap<Integer, String> loginPlatformClasses = new HashMap<>();
    /**
     * Each of these ids is also a key in loginPlatformClasses, so each reaches the proxy branch.
     */
    private static final List<Integer> proxyLoginIds = Arrays.asList(new Integer[]{Integer.valueOf(2131492951), Integer.valueOf(2131492954), Integer.valueOf(2131492949)});
    /**
     * An id here takes the proxy path only if it is also a key in localSharePlatformClasses,
     * because the lookup returns null first otherwise.
     */
    private static final List<Integer> proxyShareIds = Arrays.asList(new Integer[]{Integer.valueOf(2131492984), Integer.valueOf(2131492951), Integer.valueOf(2131492946)});

    static {
        loginPlatformClasses.put(Integer.valueOf(2131492950), "com.velbeno.plugin.login.TencentPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492954), "com.velbeno.plugin.login.SinaWeiboPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492951), "com.velbeno.plugin.login.TwitterPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492946), "com.velbeno.gifshow.share.login.FacebookPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492953), "com.velbeno.plugin.login.WechatLoginPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492947), "com.velbeno.gifshow.share.login.GooglePlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492949), "com.velbeno.plugin.login.LinePlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492952), "com.velbeno.plugin.login.VkPlatform");
        loginPlatformClasses.put(Integer.valueOf(2131492948), "com.velbeno.plugin.login.KakaotalkPlatform");
        localSharePlatformClasses.put(Integer.valueOf(2131492972), "com.velbeno.gifshow.account.share.FacebookShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492984), "com.velbeno.plugin.share.WeiboShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492988), "com.velbeno.plugin.share.TwitterShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492991), "com.velbeno.plugin.share.VkLocalSharePlatform");
        localSharePlatformClasses.put(Integer.valueOf(2131492995), "com.velbeno.gifshow.account.share.YoutubeShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492979), "com.velbeno.gifshow.account.share.MessengerShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492975), "com.velbeno.gifshow.account.share.InstagramShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492977), "com.velbeno.plugin.share.KikShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492981), "com.velbeno.gifshow.account.share.PinterestShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492994), "com.velbeno.gifshow.account.share.WhatsappShare");
        localSharePlatformClasses.put(Integer.valueOf(2131492964), "com.velbeno.gifshow.account.share.BbmShare");
    }

    public static List<Integer> getLoginPlatformIds() {
        // A copy, so changing it leaves the map alone; the order follows HashMap iteration and is
        // not fixed.
        return new ArrayList<>(loginPlatformClasses.keySet());
    }

    /**
     * Builds the list in a fixed order: Facebook, email, then three optional platforms. Only
     * platforms reporting isAvailable are added. The plugin and reflective factories can return
     * null, hence the null checks; the first two are constructed directly.
     */
    public static JSONArray getLoginPlatforms(Context context) {
        JSONArray platforms = new JSONArray();
        LoginPlatform facebookPlatform = new FacebookPlatform(context);
        if (facebookPlatform.isAvailable()) {
            platforms.put(LoginPlatform.getForwardObject(facebookPlatform));
        }
        LoginPlatform emailLoginPlatform = new EmailLoginPlatform(context);
        if (emailLoginPlatform.isAvailable()) {
            platforms.put(LoginPlatform.getForwardObject(emailLoginPlatform));
        }
        LoginPlatform sinaWeiboPlatform = PluginLoader.getPlugin(AuthorizePlugin.class).newSinaWeiboLoginPlatform(context);
        if (sinaWeiboPlatform != null && sinaWeiboPlatform.isAvailable()) {
            platforms.put(LoginPlatform.getForwardObject(sinaWeiboPlatform));
        }
        // This id is in proxyLoginIds, so it is built through the proxy and comes back null if
        // that fails.
        LoginPlatform twitterPlatform = createLoginPlatform(2131492951, context);
        if (twitterPlatform != null && twitterPlatform.isAvailable()) {
            platforms.put(LoginPlatform.getForwardObject(twitterPlatform));
        }
        LoginPlatform linePlatform = PluginLoader.getPlugin(AuthorizePlugin.class).newLineLoginPlatform(context);
        if (linePlatform != null && linePlatform.isAvailable()) {
            platforms.put(LoginPlatform.getForwardObject(linePlatform));
        }
        return platforms;
    }

    public static LoginPlatform createLoginPlatform(int platformId, Context context) {
        LoginPlatform platform = null;
        // An id not in the map, including the 0 that getPlatformId returns for unknown names,
        // yields null.
        String platformClass = loginPlatformClasses.get(Integer.valueOf(platformId));
        if (platformClass == null) {
            return null;
        }
        // Platforms living in a plugin are created through the plugin's proxy class.
        if (proxyLoginIds.contains(Integer.valueOf(platformId))) {
            try {
                // The proxy gets the real class name as a String and must have a public (Context,
                // String) constructor.
                return (LoginPlatform) Class.forName("com.velbeno.plugin.share.LoginPlatformProxy").getConstructor(new Class[]{Context.class, String.class}).newInstance(new Object[]{context, platformClass});
            } catch (Exception e) {
                // A proxy failure returns null without printing a trace, unlike the direct path
                // below.
                return null;
            }
        }
        try {
            // getConstructor finds only public constructors, so the class needs a public one
            // taking just a Context.
            return (LoginPlatform) Class.forName(platformClass).getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
        } catch (Exception e2) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
            return platform;
        }
    }

    public static SharePlatform createLocalSharePlatform(Integer platformId, Activity activity) {
        SharePlatform platform = null;
        // A null id finds no entry and returns null.
        String platformClass = localSharePlatformClasses.get(platformId);
        if (platformClass == null) {
            return null;
        }
        // Platforms living in a plugin are created through the plugin's proxy class.
        if (proxyShareIds.contains(platformId)) {
            try {
                // The constructors are looked up with a GifshowActivity parameter, so passing any
                // other Activity makes newInstance throw IllegalArgumentException, which is caught
                // and turned into null.
                return (SharePlatform) Class.forName("com.velbeno.plugin.share.LocalSharePlatformProxy").getConstructor(new Class[]{GifshowActivity.class, String.class}).newInstance(new Object[]{activity, platformClass});
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                return platform;
            }
        }
        try {
            return (SharePlatform) Class.forName(platformClass).getConstructor(new Class[]{GifshowActivity.class}).newInstance(new Object[]{activity});
        } catch (Exception e2) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
            return platform;
        }
    }

    /**
     * The first matching id wins. The two ids routed through createLocalSharePlatform can yield
     * null, and an unmatched id returns null.
     */
    public static SharePlatform createSharePlatform(int platformId, GifshowActivity activity) {
        if (platformId == 2131492993) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newWechatTimeLineSharePlatform(activity);
        }
        if (platformId == 2131492992) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newWechatFriendsSharePlatform(activity);
        }
        if (platformId == 2131492987) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newTencentZoneSharePlatform(activity);
        }
        if (platformId == 2131492986) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newTencentFriendsSharePlatform(activity);
        }
        if (platformId == 2131492984) {
            // This id is a key in both localSharePlatformClasses and proxyShareIds, so it is built
            // by the share proxy.
            return createLocalSharePlatform(Integer.valueOf(2131492984), activity);
        }
        if (platformId == 2131492972) {
            return new FacebookShare(activity);
        }
        if (platformId == 2131492988) {
            // This id is in localSharePlatformClasses but not in proxyShareIds, so its class is
            // loaded directly with the activity constructor.
            return createLocalSharePlatform(Integer.valueOf(2131492988), activity);
        }
        if (platformId == 2131492994) {
            return new WhatsappShare(activity);
        }
        if (platformId == 2131492979) {
            return new MessengerShare(activity);
        }
        if (platformId == 2131492995) {
            return new YoutubeShare(activity);
        }
        if (platformId == 2131492981) {
            return new PinterestShare(activity);
        }
        if (platformId == 2131492976) {
            return new KakaoTalkShare(activity);
        }
        if (platformId == 2131492977) {
            return PluginLoader.getPlugin(AuthorizePlugin.class).newKikSharePlatform(activity);
        }
        if (platformId == 2131492975) {
            return new InstagramShare(activity);
        }
        if (platformId == 2131492991) {
            return PluginLoader.getPlugin(GooglePlayChannelPlugin.class).newVkSharePlatform(activity);
        }
        if (platformId == 2131492990) {
            return new ViberShare(activity);
        }
        if (platformId == 2131492978) {
            return new LineShare(activity);
        }
        if (platformId == 2131492964) {
            return new BbmShare(activity);
        }
        // This id and the three after it are not in ShareIdsProvider's list, so the head-image
        // dialog never offers them.
        if (platformId == 2131492969) {
            return new EmailShare(activity);
        }
        if (platformId == 2131492985) {
            return new SmsShare(activity);
        }
        if (platformId == 2131492963) {
            return new AlbumShare(activity);
        }
        if (platformId == 2131492966) {
            return new ClipboardShare(activity);
        }
        return null;
    }

    public static int getPlatformId(String platformName) {
        // The name is normalized before matching. Example: "twitter" gives 2131492951, which
        // createLoginPlatform builds through the proxy, and any other name gives 0.
        switch (TextNormalizer.normalize(platformName)) {
            case "weixin":
                return 2131492953;
            case "qq2.0":
                return 2131492950;
            case "sina2.0":
                return 2131492954;
            case "facebook_lite":
                return 2131492946;
            case "twitter":
                return 2131492951;
            case "google":
                return 2131492947;
            case "kakaotalk":
                return 2131492948;
            case "vk":
                return 2131492952;
            case "line":
                return 2131492949;
            default:
                return 0;
        }
    }
}
