/*
 * Resolves each plugin interface to one lazily created, process-wide instance held in a static
 * field. Each getter first tries to instantiate a named implementation class through
 * ReflectInvoker. If the field is still null, it falls back either to a Default stub or to
 * PluginLoader.getPlugin, and writes the outcome back to the field. Later calls return the cached
 * instance without reflecting again, so the first non-null resolution stays for the life of the
 * class.
 */
package com.velbeno.gifshow.plugin;

import android.os.Build;

import com.velbeno.gifshow.plugin.authorize.AuthorizePlugin;
import com.velbeno.gifshow.plugin.authorize.DefaultAuthorizePlugin;
import com.velbeno.gifshow.plugin.baidumusic.BaiduMusicPlugin;
import com.velbeno.gifshow.plugin.baidumusic.DefaultBaiduMusicPlugin;
import com.velbeno.gifshow.plugin.impl.googlepay.GooglePayPlugin;
import com.velbeno.gifshow.plugin.impl.googleplay.GooglePlayChannelPlugin;
import com.velbeno.gifshow.plugin.impl.httpdns.HttpDnsPlugin;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;
import com.velbeno.gifshow.plugin.impl.payment.PaymentPlugin;
import com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.roamcity.RoamCityPlugin;
import com.velbeno.utility.reflect.ReflectInvoker;

/**
 * Loads plugin implementations by class name and falls back to the
 * default no-op plugin when an implementation cannot be created.
 */
public final class PluginProvider
{
  /**
   * Public and mutable, unlike the other fields, so code outside this class can read or replace
   * these instances directly.
   */
  public static RoamCityPlugin roamCityPlugin;
  public static GooglePlayChannelPlugin googlePlayChannelPlugin;
  /**
   * Each cache starts null; null means either not yet resolved or that the last resolution
   * produced nothing.
   */
  private static AuthorizePlugin authorizePlugin;
  private static BaiduMusicPlugin baiduMusicPlugin;
  private static GooglePayPlugin googlePayPlugin;
  private static HttpDnsPlugin httpDnsPlugin;
  private static LivePlugin livePlugin;
  private static MagicEmojiPlugin magicEmojiPlugin;
  private static MapPlugin mapPlugin;
  private static PaymentPlugin paymentPlugin;
  private static QRCodePlugin qrCodePlugin;

  public static AuthorizePlugin getAuthorizePlugin()
  {
    // Reflection runs only while the cache is empty; once the default below has been stored, it is
    // never attempted again, even if the implementation class becomes loadable later.
    if (authorizePlugin == null)
      authorizePlugin = (AuthorizePlugin)ReflectInvoker.instantiate("com.velbeno.plugin.authorize.AuthorizePluginImpl");
    AuthorizePlugin plugin = authorizePlugin;
    if (plugin == null)
      plugin = new DefaultAuthorizePlugin();
    // Storing the fallback means every caller gets the same instance, and isAvailable() on it
    // reports false.
    authorizePlugin = plugin;
    return plugin;
  }

  public static BaiduMusicPlugin getBaiduMusicPlugin()
  {
    if (baiduMusicPlugin == null)
      baiduMusicPlugin = (BaiduMusicPlugin)ReflectInvoker.instantiate("com.velbeno.gifshow.music.baidumusic.BaiduMusicPluginImpl");
    BaiduMusicPlugin plugin = baiduMusicPlugin;
    if (plugin == null)
      plugin = new DefaultBaiduMusicPlugin();
    baiduMusicPlugin = plugin;
    return plugin;
  }

  public static GooglePayPlugin getGooglePayPlugin()
  {
    if (googlePayPlugin == null)
      googlePayPlugin = (GooglePayPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.inappbilling.GooglePayPluginImpl");
    GooglePayPlugin plugin = googlePayPlugin;
    // Unlike the authorize and music getters, this falls back to PluginLoader rather than to a
    // Default class; if that also yields null, null is cached and returned, and the next call
    // repeats the reflective attempt.
    if (plugin == null)
      plugin = PluginLoader.getPlugin(GooglePayPlugin.class);
    googlePayPlugin = plugin;
    return plugin;
  }

  public static HttpDnsPlugin getHttpDnsPlugin()
  {
    if (httpDnsPlugin == null)
      httpDnsPlugin = (HttpDnsPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.util.http.HttpDnsPluginImpl");
    HttpDnsPlugin plugin = httpDnsPlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(HttpDnsPlugin.class);
    httpDnsPlugin = plugin;
    return plugin;
  }

  public static LivePlugin getLivePlugin()
  {
    if (livePlugin == null)
      livePlugin = (LivePlugin)ReflectInvoker.instantiate("com.velbeno.plugin.live.LivePluginImpl");
    LivePlugin plugin = livePlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(LivePlugin.class);
    livePlugin = plugin;
    return plugin;
  }

  public static MagicEmojiPlugin getMagicEmojiPlugin()
  {
    // Only one implementation class is tried, chosen by SDK level: an API 21 device requests
    // MagicEmojiPluginImpl and an API 16 device the low-version class, with no fallback from one
    // to the other.
    if (magicEmojiPlugin == null)
    {
      // Devices below API 18 get the low-version implementation.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        magicEmojiPlugin = (MagicEmojiPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.magicemoji.MagicEmojiPluginImpl");
      else
        magicEmojiPlugin = (MagicEmojiPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.magicemoji.LowVersionMagicEmojiPluginImpl");
    }
    MagicEmojiPlugin plugin = magicEmojiPlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(MagicEmojiPlugin.class);
    magicEmojiPlugin = plugin;
    return plugin;
  }

  public static MapPlugin getMapPlugin()
  {
    if (mapPlugin == null)
      mapPlugin = (MapPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.util.BaiduMapPluginImpl");
    // If the Baidu class could not be created, the Google class is tried before PluginLoader, so
    // the Baidu implementation takes priority when both are present.
    if (mapPlugin == null)
      mapPlugin = (MapPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.util.GoogleMapPluginImpl");
    MapPlugin plugin = mapPlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(MapPlugin.class);
    mapPlugin = plugin;
    return plugin;
  }

  public static PaymentPlugin getPaymentPlugin()
  {
    if (paymentPlugin == null)
      paymentPlugin = (PaymentPlugin)ReflectInvoker.instantiate("com.velbeno.plugin.payment.PaymentPluginImpl");
    PaymentPlugin plugin = paymentPlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(PaymentPlugin.class);
    paymentPlugin = plugin;
    return plugin;
  }

  public static QRCodePlugin getQRCodePlugin()
  {
    if (qrCodePlugin == null)
      qrCodePlugin = (QRCodePlugin)ReflectInvoker.instantiate("com.velbeno.plugin.qrcode.QRCodePluginImpl");
    QRCodePlugin plugin = qrCodePlugin;
    if (plugin == null)
      plugin = PluginLoader.getPlugin(QRCodePlugin.class);
    qrCodePlugin = plugin;
    return plugin;
  }
}
