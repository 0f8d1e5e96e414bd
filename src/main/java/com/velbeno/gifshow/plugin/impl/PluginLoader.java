/*
 * Resolves plugin interfaces to instances, falling back to a dynamic proxy that answers with
 * default values when no implementation applies. initialize maps each interface class to one
 * implementation class name, picked by SDK level from the registry, and fills the registry with a
 * fixed table when it is null. getPlugin and peekPlugin initialize on demand and load the lazy dex
 * unless the interface is exempt. They then instantiate the mapped class by reflection or build a
 * proxy; getPlugin caches the result per interface and peekPlugin does not. All state lives in
 * static fields shared by these methods.
 */
package com.velbeno.gifshow.plugin.impl;

import android.os.Build;
import android.text.TextUtils;

import com.kwai.annotation.ImplInfo;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.module.LazyLoadDexInitModule;
import com.velbeno.gifshow.plugin.impl.httpdns.HttpDnsPlugin;
import com.velbeno.gifshow.plugin.impl.map.MapPlugin;
import com.velbeno.gifshow.util.ProcessSetup;
import com.velbeno.utility.reflect.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginLoader {

	/**
	 * Interface class to chosen implementation class name; only interfaces whose pick was
	 * non-empty get an entry.
	 */
	private static final Map<Class<?>, String> implClassNames = new HashMap<>();

	/**
	 * One instance per interface, real or proxy, returned by every later getPlugin call for that
	 * interface.
	 */
	private static final Map<Class<? extends PluginAvailability>, PluginAvailability> pluginCache
			= new HashMap<>();

	private static final ClassLoader classLoader = PluginLoader.class.getClassLoader();

	/**
	 * Default-value handler, reused by every proxy, including nested ones returned by annotated
	 * methods.
	 */
	private static InvocationHandler handler;

	/**
	 * Interfaces exempt from ensureDexLoaded.
	 */
	private static final List<Class<? extends PluginAvailability>> pluginClasses = new ArrayList<>();

	/**
	 * Set only at the end of initialize, so if a registry interface class is missing the flag
	 * stays false and the next lookup runs initialize again.
	 */
	private static boolean initialized = false;

	private PluginLoader() {
	}

	public static void initialize() {
		// plugins that are used without making sure the lazy dex is loaded
		pluginClasses.add(MapPlugin.class);
		pluginClasses.add(HttpDnsPlugin.class);

		// fallback for plugins without an implementation: answers with default values
		handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Primitive and boxed forms both match, so wrapper returns also get zero. Float
				// and Double match only the primitive, so boxed float or double returns fall
				// through to null.
				Class<?> returnType = method.getReturnType();
				if (returnType == byte.class || returnType == Byte.class) {
					return (byte) 0;
				} else if (returnType == char.class || returnType == Character.class) {
					return (char) 0;
				} else if (returnType == short.class || returnType == Short.class) {
					return (short) 0;
				} else if (returnType == int.class || returnType == Integer.class) {
					return 0;
				} else if (returnType == long.class || returnType == Long.class) {
					return 0L;
				} else if (returnType == float.class) {
					return 0f;
				} else if (returnType == double.class) {
					return 0d;
				} else if (returnType == boolean.class || returnType == Boolean.class) {
					return false;
				} else if (returnType == String.class) {
					return "";
				} else if (returnType.isInterface() && method.getAnnotation(com.kwai.annotation.ReturnProxy.class) != null) {
					return com.google.common.reflect.Reflection.newProxy(returnType, this);
				}
				// Other object types, arrays and void methods yield null.
				return null;
			}
		};

		Map<String, List<ImplInfo>> implInfos;
		// A registry filled elsewhere takes precedence; the table below is built only when it is
		// null.
		if (ImplRegistry.implInfos != null) {
			implInfos = ImplRegistry.implInfos;
		} else {
			ImplRegistry.implInfos = new HashMap<>();
			List<ImplInfo> paintHandlerImpls = new ArrayList<>();
			// The second argument is the minimum SDK level compared in pickImplClassName.
			paintHandlerImpls.add(new ImplInfo("com.velbeno.plugin.magicemoji.MagicEmojiPaintHandlerImpl", 18));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPaintHandler", paintHandlerImpls);
			List<ImplInfo> windowFilterImpls = new ArrayList<>();
			windowFilterImpls.add(new ImplInfo("com.velbeno.plugin.magicemoji.KSImageMovieWindowFilterImpl", 18));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.magicemoji.KSImageMovieWindowFilterHandler", windowFilterImpls);
			List<ImplInfo> magicEmojiImpls = new ArrayList<>();
			magicEmojiImpls.add(new ImplInfo("com.velbeno.plugin.magicemoji.MagicEmojiPluginImpl", 18));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin", magicEmojiImpls);
			List<ImplInfo> loginImpls = new ArrayList<>();
			loginImpls.add(new ImplInfo("com.velbeno.gifshow.login.LoginPluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.login.LoginPlugin", loginImpls);
			List<ImplInfo> pushImpls = new ArrayList<>();
			pushImpls.add(new ImplInfo("com.velbeno.gifshow.push.PushPluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.push.PushPlugin", pushImpls);
			List<ImplInfo> webViewImpls = new ArrayList<>();
			webViewImpls.add(new ImplInfo("com.velbeno.gifshow.webview.WebViewPluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.webview.WebViewPlugin", webViewImpls);
			List<ImplInfo> accountSwitchImpls = new ArrayList<>();
			accountSwitchImpls.add(new ImplInfo("com.velbeno.plugin.accountswitch.iml.AccountSwitchImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.account_switch.AccountSwitchPlugin", accountSwitchImpls);
			List<ImplInfo> cameraImpls = new ArrayList<>();
			cameraImpls.add(new ImplInfo("com.velbeno.gifshow.CameraPluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.camera.CameraPlugin", cameraImpls);
			List<ImplInfo> googlePayImpls = new ArrayList<>();
			googlePayImpls.add(new ImplInfo("com.velbeno.plugin.inappbilling.GooglePayPluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.googlepay.GooglePayPlugin", googlePayImpls);
			List<ImplInfo> qrCodeImpls = new ArrayList<>();
			qrCodeImpls.add(new ImplInfo("com.velbeno.plugin.qrcode.QRCodePluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin", qrCodeImpls);
			List<ImplInfo> liveImpls = new ArrayList<>();
			liveImpls.add(new ImplInfo("com.velbeno.plugin.live.LivePluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.live.LivePlugin", liveImpls);
			List<ImplInfo> authorizeImpls = new ArrayList<>();
			authorizeImpls.add(new ImplInfo("com.velbeno.plugin.authorize.AuthorizePluginImpl", 1));
			ImplRegistry.implInfos.put("com.velbeno.gifshow.plugin.impl.authorize.AuthorizePlugin", authorizeImpls);
			implInfos = ImplRegistry.implInfos;
		}
		for (String relInterfaceName : implInfos.keySet()) {
			try {
				Class<?> inf = classLoader.loadClass(relInterfaceName);
				// Example: a single candidate with minSdk 18 on an SDK 17 device yields an empty
				// name, so no mapping is stored and getPlugin falls back to a proxy.
				String impl = pickImplClassName(implInfos.get(relInterfaceName));
				if (!TextUtils.isEmpty(impl)) {
					implClassNames.put(inf, impl);
				}
			} catch (ClassNotFoundException e) {
				// A registry key naming a class the loader cannot find aborts initialization with
				// an unchecked exception.
				throw new RuntimeException("Interface class is not found. This should not happen", e);
			}
		}

		initialized = true;
	}

	public static <T extends PluginAvailability> T getPlugin(Class<T> interfaceClazz) {
		if (!initialized) {
			initialize();
		}
		// Exempt interfaces skip the dex check; all others make sure the lazy dex is loaded before
		// their implementation is instantiated by name.
		if (!pluginClasses.contains(interfaceClazz)) {
			ensureDexLoaded();
		}
		PluginAvailability plugin = pluginCache.get(interfaceClazz);
		if (plugin == null) {
			if (implClassNames.containsKey(interfaceClazz)) {
				// A null from reflective construction becomes an exception instead of being
				// replaced by a proxy.
				plugin = (PluginAvailability) ReflectUtils.newInstance(implClassNames.get(interfaceClazz));
				if (plugin == null) {
					throw new RuntimeException("new instance of "+interfaceClazz+"failed.");
				}
			}
			if (plugin == null) {
				// Reached only for interfaces with no mapped implementation.
				plugin = createProxy(interfaceClazz);
			}
			// Cached either way, so a proxy stays in use for that interface on every later call.
			pluginCache.put(interfaceClazz, plugin);
		}
		//noinspection unchecked
		return (T) plugin;
	}

	/**
	 * Creates a new plugin instance without caching it.
	 */
	public static <T extends PluginAvailability> T peekPlugin(Class<T> interfaceClazz) {
		// Same resolution as getPlugin without touching pluginCache, and a null from newInstance
		// is returned as is instead of throwing.
		if (!initialized) {
			initialize();
		}
		if (!pluginClasses.contains(interfaceClazz)) {
			ensureDexLoaded();
		}
		if (implClassNames.containsKey(interfaceClazz)) {
			return (T) ReflectUtils.newInstance(implClassNames.get(interfaceClazz));
		}
		return createProxy(interfaceClazz);
	}

	private static <T extends PluginAvailability> T createProxy(Class<T> clazz) {
		// Each call builds a new proxy, all sharing the single default-value handler.
		return com.google.common.reflect.Reflection.newProxy(clazz, handler);
	}

	private static String pickImplClassName(List<ImplInfo> implInfos) {
		// Sorts the caller's list in place, highest minSdk first, so the first match is the
		// candidate with the highest requirement the device meets. Example: candidates 21 and 18
		// on SDK 19 sort to 21, 18; 21 fails and 18 is returned.
		Collections.sort(implInfos, new Comparator<ImplInfo>() {
			@Override
			public int compare(ImplInfo o1, ImplInfo o2) {
				return o2.getMinSdk() - o1.getMinSdk();
			}
		});
		for (ImplInfo implInfo : implInfos) {
			if (Build.VERSION.SDK_INT >= implInfo.getMinSdk()) {
				return implInfo.getClassName();
			}
		}
		// Empty when the list is empty or every candidate needs a newer SDK.
		return "";
	}

	private static void ensureDexLoaded() {
		// Process setup runs only while the lazy dex module reports the dex as not yet loaded.
		if (!LazyLoadDexInitModule.isDexLoaded()) {
			ProcessSetup.setup(GifshowApplication.getInstance());
		}
	}
}
